/*
 * Cross plus Rocket combination: the rocket fires two rockets with diagonal target search while
 * the cross partner is set off through the bonus manager. Each rocket turns a base-type target
 * into a Cross and triggers it, or applies the cross effect to any other target.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class RocketDiagonal extends Rocket {

    public RocketDiagonal(GameField gameField, IGame game) {
        super(gameField, game);
    }

    @Override
    public boolean canApply(Jewel object, Jewel otherObject) {
        // True only for a Cross and a Rocket, in either order.
        return combined(object, otherObject, JewelType.Cross, JewelType.Rocket);
    }

    @Override
    public void apply(Jewel object, Jewel otherObject) {
        // Whichever jewel is the rocket fires, and the other goes to the bonus manager.
        if (this.canApply(object)) {
            this.use(object, true);
            this.gameField.getBonusManager().use(otherObject);
        } else {
            this.use(otherObject, true);
            this.gameField.getBonusManager().use(object);
        }
    }

    @Override
    protected void rocketReachedTarget(Jewel target) {
        if (target.isJewelNormalForDismiss()) {
            // The target's original type is reported to the field before it is retyped to Cross
            // and triggered at near-zero scale.
            if (target.getRealType().isBaseType()) {
                this.gameField.directlyReportType(target.getRealType());
                target.setType(JewelType.Cross);
                target.setScale(0.01f);
                this.gameField.getBonusManager().use(target);
            } else {
                this.gameField.getBonusManager().cross(target);
            }
        }
    }

    @Override
    public int rocketCount() {
        // Two rockets per use, against one for the plain rocket.
        return 2;
    }

}
