/*
 * Handles swapping a Line jewel with a Rocket. The jewel that passes the single-argument canApply
 * goes to use, the other fires a line bonus, and a rocket that reaches a target fires another line
 * bonus there.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class LineRocket extends Rocket {

    public LineRocket(GameField gameField, IGame iGame) {
        super(gameField, iGame);
    }

    @Override
    public boolean canApply(Jewel movable, Jewel movableTo) {
        return combined(movable, movableTo, JewelType.Line, JewelType.Rocket);
    }

    @Override
    public void apply(Jewel movable, Jewel movableTo) {
        Combination.CombinationType combinationType = defineComboType(movable, movableTo, true);

        // Whichever jewel passes the inherited single-argument check is launched, and its partner
        // gets the line bonus with the combo type computed above.
        if (canApply(movable)) {
            use(movable, true);
            gameField.getBonusManager().line(movableTo, combinationType);
        } else {
            use(movableTo, true);
            gameField.getBonusManager().line(movable, combinationType);
        }
    }

    @Override
    public int rocketCount() {
        return 2;
    }

    @Override
    protected void rocketReachedTarget(Jewel target) {
        // A target that is not normal for dismiss gets no line bonus.
        if (target.isJewelNormalForDismiss()) {
            gameField.getBonusManager().line(target);
        }
    }
}
