/*
 * Checks whether the place manager has a jewel at a given row and column whose base type equals a
 * given type; an empty cell counts as no match.
 */
package com.jalnoza.doodlejewels.controller.game.jewel;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.models.enums.JewelType;

/**
 * Helper for checking jewel types on the game field.
 */
public class JewelHelper {

    private static boolean hasTheSameTypeAtPosition(GameField gameField, int row, int coloumn, JewelType type) {
        return (gameField.getPlaceManager().getJewelWithIndexes(row, coloumn) != null && gameField.getPlaceManager().getJewelWithIndexes(row, coloumn).getType() == type);
    }
}
