/*
 * A Hammer booster that runs in a fixed order: step setup, explodeStraight on the chosen jewel,
 * use of the jewel when its real type is a power-up, and then the hammer animation set up on the
 * jewel and performed.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.special;

import com.jalnoza.doodlejewels.controller.game.animations.field.HummerAnimation;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

public class Hammer extends SpecialPowerUp {

    public Hammer(AnimationsManager animationsManager) {
        super(animationsManager);
    }

    @Override public boolean canApply(SpecialPowerUpManager.EPowerUps powerUp, Jewel jewel) {
        return powerUp == SpecialPowerUpManager.EPowerUps.Hammer;
    }

    @Override public void apply(Jewel jewel) {

        /** Взрывает выбранный джевел, активирует его, если это бонус,
         * и проигрывает анимацию молотка. */

        setupGameFiledForBuster();
        // The interface is locked only when explodeStraight returns true and the scene is not in
        // booster shop mode.
        if (getGameField().getBonusManager().explodeStraight(jewel))
            if (!getGameField().getGameScene().isBoosterShopMode())
                UserInterfaceController.getInstance().lockUserInterface();
        // Checks the real type, not the shown one, and fires the power-up after the explosion call
        // above.
        if (jewel.getRealType().isPowerUp())
            getGameField().getBonusManager().use(jewel);
        HummerAnimation animation = (HummerAnimation) animationsManager.provide(AnimationsManager.FieldAnimationType.Hammer);
        animation.setup(jewel);
        animationsManager.perform(animation);
    }
}
