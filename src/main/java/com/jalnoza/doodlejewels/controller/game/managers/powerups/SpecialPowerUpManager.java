/*
 * Holds one special power-up per EPowerUps constant and applies the first one that accepts a
 * requested type and jewel. All of them share the animations manager passed in. Only Doubles also
 * gets the power-up creator, and it is kept in a field for getDoubles.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.PowerUpCreator;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.special.Doubles;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.special.Hammer;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.special.Rockets;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.special.Shuffling;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.special.SpecialPowerUp;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.special.Swiper;

import java.util.ArrayList;
import java.util.List;

public class SpecialPowerUpManager {

    private List<SpecialPowerUp> specialPowerUps = new ArrayList<>();
    private Doubles doubles;

    /**
     * Entries are created in enum declaration order, Doubles through Shuffling, which is also the
     * order use checks them in.
     */
    public SpecialPowerUpManager(AnimationsManager animationsManager, PowerUpCreator powerUpCreator) {
        EPowerUps[] pows = EPowerUps.values();
        for (EPowerUps p : pows) {
            specialPowerUps.add(getPowerUpWithType(p, animationsManager, powerUpCreator));
        }
    }

    /**
     * Stops after the first entry whose canApply accepts the type and jewel, so at most one effect
     * fires; with no match nothing happens.
     */
    public void use(EPowerUps type, Jewel j) {
        for (int i = 0; i < specialPowerUps.size(); i++) {
            if (specialPowerUps.get(i).canApply(type, j)) {
                specialPowerUps.get(i).apply(j);
                break;
            }
        }
    }

    private SpecialPowerUp getPowerUpWithType(EPowerUps type, AnimationsManager animationsManager, PowerUpCreator powerUpCreator) {
        switch (type) {
            case Hammer:
                return new Hammer(animationsManager);
            case Doubles:
                // Kept so getDoubles can return this instance; it is set once the constructor
                // reaches the Doubles constant.
                doubles = new Doubles(animationsManager, powerUpCreator);
                return doubles;
            case Rockets:
                return new Rockets(animationsManager);
            case Swiper:
                return new Swiper(animationsManager);
            case Shuffling:
                return new Shuffling(animationsManager);
            // Every current constant has its own case; the default yields a Hammer.
            default:
                return new Hammer(animationsManager);
        }
    }

    public Doubles getDoubles() {
        return doubles;
    }

    public enum EPowerUps {
        Doubles,
        Hammer,
        Rockets,
        Swiper,
        Shuffling
    }
}
