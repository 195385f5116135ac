/*
 * Describes five cells in a row centred on the anchor, listed as offsets of one and two columns
 * each way. Offsets to the right are flagged Left and those to the left Right, each the side
 * facing the anchor. Only Bottom is added as a rotation, since a half turn maps the row onto
 * itself.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

public class FiveInARow extends Pattern {

    public FiveInARow(JewelType powerUpType) {
        super(powerUpType, Patterns.FiveInTheRow);
        List<Position> pattern = getPatternPositions();
        pattern.add(Position.withIndexes(0, 1));
        pattern.add(Position.withIndexes(0, 2));
        pattern.add(Position.withIndexes(0, -1));
        pattern.add(Position.withIndexes(0, -2));
        getRotations().add(SearchDirectionsEnum.Bottom);

        getCheckableWalls()[0][SearchDirectionsEnum.Left.ordinal()] = true;
        getCheckableWalls()[1][SearchDirectionsEnum.Left.ordinal()] = true;

        getCheckableWalls()[2][SearchDirectionsEnum.Right.ordinal()] = true;
        getCheckableWalls()[3][SearchDirectionsEnum.Right.ordinal()] = true;
    }


}
