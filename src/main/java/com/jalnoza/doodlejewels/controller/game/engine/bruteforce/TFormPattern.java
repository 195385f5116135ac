/*
 * Matches a T of five same-valued cells: the anchor with neighbours above and below, plus two
 * cells running right. It is tried in four orientations. Each offset's wall mask flags the side
 * facing the previous cell of its arm, so a wall there breaks the T.
 */
package com.jalnoza.doodlejewels.controller.game.engine.bruteforce;

import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.enums.SearchDirectionsEnum;
import com.jalnoza.doodlejewels.tools.Position;

class TFormPattern extends Pattern {

    public TFormPattern(JewelType type) {
        super(type, Patterns.TFormed);
        getPatternPositions().add(Position.withIndexes(-1, 0));
        getPatternPositions().add(Position.withIndexes(1, 0));
        getPatternPositions().add(Position.withIndexes(0, 1));
        getPatternPositions().add(Position.withIndexes(0, 2));
        getCheckableWalls()[0][SearchDirectionsEnum.Bottom.ordinal()] = true;
        getCheckableWalls()[1][SearchDirectionsEnum.Top.ordinal()] = true;
        getCheckableWalls()[2][SearchDirectionsEnum.Left.ordinal()] = true;
        getCheckableWalls()[3][SearchDirectionsEnum.Left.ordinal()] = true;
        getRotations().add(SearchDirectionsEnum.Bottom);
        getRotations().add(SearchDirectionsEnum.Left);
        getRotations().add(SearchDirectionsEnum.Top);
    }
}
