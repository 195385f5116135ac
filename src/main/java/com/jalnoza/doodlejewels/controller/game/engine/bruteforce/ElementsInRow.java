/*
 * Describes a straight row made of the anchor plus inputSize cells to its right. Each offset is
 * flagged Left in getCheckableWalls, the side facing the anchor. Bottom, Left and Top are listed
 * as rotations because the run extends one way only.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

import java.util.List;

public class ElementsInRow extends Pattern {

    /**
     * @param inputSize - how many elements should be valid in the sequence
     * */
    public ElementsInRow(JewelType powerUpType, int inputSize) {
        // A size of 3 maps to FourInTheRow and 2 to ThreeInTheRow, counting the anchor; any other
        // size gives NOT_RECOGNIZED.
        super(powerUpType, inputSize == 3 ? Patterns.FourInTheRow : inputSize == 2 ? Patterns.ThreeInTheRow : Patterns.NOT_RECOGNIZED);
        List<Position> pattern = getPatternPositions();
        for(int i = 0; i < inputSize;) {
            // Pre-increment makes the first offset (0,1), so for inputSize 3 the loop adds (0,1),
            // (0,2) and (0,3).
            pattern.add(Position.withIndexes(0, ++i));
        }

        for(int i = 0; i < inputSize;) {
            // Post-increment flags wall rows 0 to inputSize-1, one for each offset just added.
            getCheckableWalls()[i++][SearchDirectionsEnum.Left.ordinal()] = true;
        }

        List<SearchDirectionsEnum> permutations = getRotations();
        permutations.add(SearchDirectionsEnum.Bottom);
        permutations.add(SearchDirectionsEnum.Left);
        permutations.add(SearchDirectionsEnum.Top);
    }

}
