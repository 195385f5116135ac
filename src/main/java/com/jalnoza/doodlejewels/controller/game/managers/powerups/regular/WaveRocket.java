/*
 * Wave plus Rocket combination: the pair is ordered so that startExplosion always receives the
 * non-Wave jewel first and the Wave second, with Rocket as the explosion type.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class WaveRocket extends PowerUp {

    public WaveRocket(GameField gameField, IGame game) {
        super(gameField, game);
    }

    @Override
    public boolean canApply(Jewel object, Jewel otherObject) {
        // True only for a Wave and a Rocket, in either order.
        return combined(object, otherObject, JewelType.Wave, JewelType.Rocket);
    }

    @Override
    public void apply(Jewel object, Jewel otherObject) {
        // Checks the real type to find which of the two is the Wave.
        if (otherObject.getRealType() == JewelType.Wave) {
            this.startExplosion(object, otherObject, JewelType.Rocket);
        } else {
            this.startExplosion(otherObject, object, JewelType.Rocket);
        }
    }

}
