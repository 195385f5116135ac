/*
 * A base class for the special power-ups. Each subclass answers canApply for its own EPowerUps
 * value and performs its effect in apply on the chosen super jewel. The field is always reached
 * through animationsManager, so that field must be non-null.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.special;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.PowerUpCreator;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;

public class SpecialPowerUp {

    protected AnimationsManager animationsManager;
    /**
     * Set only by the two-argument constructor; it stays null for subclasses built with the
     * one-argument one, such as Hammer.
     */
    protected PowerUpCreator unionCoordinator;

    public SpecialPowerUp(AnimationsManager animationsManager) {
        this.animationsManager = animationsManager;
    }
    public SpecialPowerUp(AnimationsManager animationsManager, PowerUpCreator unionCoordinator) {
        this.animationsManager = animationsManager;
        this.unionCoordinator = unionCoordinator;
    }

    /**
     * Returns false by default, so a subclass that does not override it never matches.
     */
    public boolean canApply(SpecialPowerUpManager.EPowerUps powerUp, Jewel jewel) {
        return false;
    }

    public void apply(Jewel jewel) {
        // jewel is super jewel
    }

    /**
     * Marks a step as started and calls didStep(false) before a booster changes the field.
     */
    protected void setupGameFiledForBuster() {
        getGameField().direcltySetStepStarted(true);
        getGameField().didStep(false);
    }

    public GameField getGameField() {
        return animationsManager.getGameField();
    }
}
