/*
 * Describes a six-cell T: five cells in a row centred on the anchor, plus the cell at offset
 * (-1,0). The wall flags face the anchor: offsets left of it get Right, offsets right of it get
 * Left, and the extra cell gets Bottom. Flag rows are indexed by each offset's place in the list,
 * so inserting an offset shifts which flags apply to which cells. Bottom, Left and Top are listed
 * as rotations.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

public class FiveInTheRowWithSpecialCenterPattern extends Pattern {

    public FiveInTheRowWithSpecialCenterPattern(JewelType powerUpType) {
        super(powerUpType, Patterns.FiveInTheRowWithCenter);
        List<Position> pattern = getPatternPositions();
        pattern.add(Position.withIndexes(0, -1));
        pattern.add(Position.withIndexes(0, -2));
        pattern.add(Position.withIndexes(0, 1));
        pattern.add(Position.withIndexes(0, 2));
        pattern.add(Position.withIndexes(-1, 0));

        getCheckableWalls()[0][SearchDirectionsEnum.Right.ordinal()] = true;
        getCheckableWalls()[1][SearchDirectionsEnum.Right.ordinal()] = true;

        getCheckableWalls()[2][SearchDirectionsEnum.Left.ordinal()] = true;
        getCheckableWalls()[3][SearchDirectionsEnum.Left.ordinal()] = true;

        // Offset index 4 is (-1, 0), so it gets the Bottom flag.
        getCheckableWalls()[4][SearchDirectionsEnum.Bottom.ordinal()] = true;

        List<SearchDirectionsEnum> permutations = getRotations();
        permutations.add(SearchDirectionsEnum.Bottom);
        permutations.add(SearchDirectionsEnum.Left);
        permutations.add(SearchDirectionsEnum.Top);
    }


}
