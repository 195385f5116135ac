/*
 * Handles swapping a Line jewel with a Wave: the jewel that is not the Wave fires a line bonus
 * with the combo type from defineComboType, and an explosion starts with Line as its type.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class LineWave extends PowerUp {

    public LineWave(GameField gameField, IGame iGame) {
        super(gameField, iGame);
    }

    @Override
    public boolean canApply(Jewel movable, Jewel movableTo) {
        return combined(movable, movableTo, JewelType.Line, JewelType.Wave);
    }

    @Override
    public void apply(Jewel movable, Jewel movableTo) {
        Combination.CombinationType combinationType = defineComboType(movable, movableTo, true);
        // Both branches start the same explosion and differ only in which jewel fires the line;
        // for example, dragging a Line onto a Wave fires it at the dragged jewel.
        if (movableTo.getType() == JewelType.Wave) {
            gameField.getBonusManager().line(movable, combinationType);
            startExplosion(movableTo, movable, JewelType.Line);
        } else {
            gameField.getBonusManager().line(movableTo, combinationType);
            startExplosion(movableTo, movable, JewelType.Line);
        }
    }
}
