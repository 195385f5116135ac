/*
 * Wave power-up: a single wave jewel fires waves from itself. In a pair, when defaultUsage
 * accepts, waves are fired with the power-up partner's position in the arguments decided by its
 * displayed type. When defaultUsage rejects and both jewels are waves, a wave explosion starts
 * instead.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class Waves extends PowerUp {

    public Waves(GameField gameField, IGame game) {
        super(gameField, game);
    }

    @Override
    public boolean canApply(Jewel object) {
        // Checks the real type after the base PowerUp check.
        return super.canApply(object) && object.getRealType() == JewelType.Wave;
    }

    @Override
    public boolean canApply(Jewel object, Jewel otherObject) {
        // One wave in the pair is enough for this handler to accept it.
        return canApply(object) || canApply(otherObject);
    }

    @Override
    public void apply(Jewel object) {
        // A lone wave passes itself as both arguments to fireWaves.
        this.fireWaves(object, object);
    }

    @Override
    public void apply(Jewel object, Jewel otherObject) {
        if (defaultUsage(otherObject, object)) {
            // Uses the displayed type, not the real one, to decide the argument order for
            // fireWaves.
            if (otherObject.getType().isPowerUp()) {
                this.fireWaves(object, otherObject);
            } else {
                this.fireWaves(otherObject, object);
            }
        } else if (canApply(object) && canApply(otherObject)) {
            this.startExplosion(object, otherObject, JewelType.Wave);
        }
    }

}
