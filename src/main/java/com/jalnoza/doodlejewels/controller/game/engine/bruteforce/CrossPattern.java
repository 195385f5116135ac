/*
 * Describes a plus shape: the anchor cell with neighbours at offsets (0,1), (-1,0), (1,0) and
 * (0,-1), given as row and column. Each offset gets one flag in getCheckableWalls, on the side
 * facing the anchor; for example, (0,1), one column to the right, gets Left. No rotations are
 * listed, since a quarter turn gives the same cells.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

public class CrossPattern extends Pattern {

    public CrossPattern(JewelType powerUpType) {
        super(powerUpType, Patterns.Cross);
        List<Position> pattern = getPatternPositions();
        pattern.add(Position.withIndexes(0, 1));
        pattern.add(Position.withIndexes(-1, 0));
        pattern.add(Position.withIndexes(1, 0));
        pattern.add(Position.withIndexes(0, -1));

        getCheckableWalls()[0][SearchDirectionsEnum.Left.ordinal()] = true;
        getCheckableWalls()[1][SearchDirectionsEnum.Bottom.ordinal()] = true;
        getCheckableWalls()[2][SearchDirectionsEnum.Top.ordinal()] = true;
        getCheckableWalls()[3][SearchDirectionsEnum.Right.ordinal()] = true;
    }


}
