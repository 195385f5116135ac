/*
 * A Swiper booster: it uses a power-up judged by the shown type, unlike Hammer's real-type check,
 * and does so before the step setup. It then plays the line sound and calls doubleLine(jewel,
 * false).
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.special;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.AnimationsManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.SpecialPowerUpManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.models.enums.SoundName;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;

public class Swiper extends SpecialPowerUp {

    public Swiper(AnimationsManager animationsManager) {
        super(animationsManager);
    }

    @Override public boolean canApply(SpecialPowerUpManager.EPowerUps powerUp, Jewel jewel) {
        return powerUp == SpecialPowerUpManager.EPowerUps.Swiper;
    }

    @Override public void apply(Jewel jewel) {

        /** Активирует бонус под свайпером, если он есть, и взрывает
         * линии через выбранный джевел. */

        if (jewel.getType().isPowerUp())
            getGameField().getBonusManager().use(jewel);
        setupGameFiledForBuster();
        SoundManager.play(SoundName.LINE);
        // The interface is locked only when doubleLine returns true and the scene is not in
        // booster shop mode.
        if (getGameField().getBonusManager().doubleLine(jewel, false))
            if (!getGameField().getGameScene().isBoosterShopMode())
                UserInterfaceController.getInstance().lockUserInterface();
    }
}
