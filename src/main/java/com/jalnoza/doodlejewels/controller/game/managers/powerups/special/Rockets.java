/*
 * A Rockets booster: after starting a step, it sets up the MegaShakerAnimation provided for the
 * Rockets type on the chosen jewel and runs it; apply makes no other change to the field.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.special;

import com.jalnoza.doodlejewels.controller.game.animations.field.MegaShakerAnimation;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;

public class Rockets extends SpecialPowerUp {

    public Rockets(AnimationsManager animationsManager) {
        super(animationsManager);
    }

    @Override public boolean canApply(SpecialPowerUpManager.EPowerUps powerUp, Jewel jewel) {
        return powerUp == SpecialPowerUpManager.EPowerUps.Rockets;
    }

    @Override public void apply(Jewel jewel) {
        setupGameFiledForBuster();
        MegaShakerAnimation animation = (MegaShakerAnimation) animationsManager.provide(AnimationsManager.FieldAnimationType.Rockets);
        animation.setup(jewel);
        // Uses performOnTopLevel, unlike Hammer, which goes through perform.
        animationsManager.performOnTopLevel(animation);
    }
}
