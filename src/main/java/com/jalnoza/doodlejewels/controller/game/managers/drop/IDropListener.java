/*
 * Callback contract used to request a jewel for a given row and cell, and to reach the game field.
 */
package com.jalnoza.doodlejewels.controller.game.managers.drop;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;

public interface IDropListener {
    void demandObjectOnPosition(int row, int cell, Jewel usedJewel, boolean wasUsedAlready, int poolIndex);

    GameField getGameField();
}
