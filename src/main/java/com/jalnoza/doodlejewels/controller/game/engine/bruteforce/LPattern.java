/*
 * Describes a five-cell right angle with the anchor at the corner: two cells along the row at
 * (0,1) and (0,2), and two along the column at (1,0) and (2,0). Row-arm offsets are flagged Left
 * and column-arm offsets Top, each the side facing the anchor. Flag rows follow list order.
 * Bottom, Left and Top are listed as rotations.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

public class LPattern extends Pattern {

    public LPattern(JewelType powerUpType) {
        super(powerUpType, Patterns.RightAngle);
        List<Position> pattern = getPatternPositions();

        pattern.add(Position.withIndexes(0, 1));
        pattern.add(Position.withIndexes(0, 2));
        pattern.add(Position.withIndexes(1, 0));
        pattern.add(Position.withIndexes(2, 0));

        getCheckableWalls()[0][SearchDirectionsEnum.Left.ordinal()] = true;
        getCheckableWalls()[1][SearchDirectionsEnum.Left.ordinal()] = true;

        getCheckableWalls()[2][SearchDirectionsEnum.Top.ordinal()] = true;
        getCheckableWalls()[3][SearchDirectionsEnum.Top.ordinal()] = true;

        List<SearchDirectionsEnum> permutations = getRotations();
        permutations.add(SearchDirectionsEnum.Bottom);
        permutations.add(SearchDirectionsEnum.Left);
        permutations.add(SearchDirectionsEnum.Top);
    }


}
