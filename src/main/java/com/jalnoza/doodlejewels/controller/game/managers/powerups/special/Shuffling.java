/*
 * A Shuffling booster: canApply matches only EPowerUps.Shuffling, and the apply override has an
 * empty body, so it skips even the step setup that the other boosters run.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.special;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;

public class Shuffling extends SpecialPowerUp {

    public Shuffling(AnimationsManager animationsManager) {
        super(animationsManager);
    }

    @Override public boolean canApply(SpecialPowerUpManager.EPowerUps powerUp, Jewel jewel) {
        return powerUp == SpecialPowerUpManager.EPowerUps.Shuffling;
    }

    @Override public void apply(Jewel jewel) {

    }
}
