/*
 * Rocket plus Magnet combination built on Magnet: the rocket is always passed to use first. When
 * collected jewels finish moving, each one that is not already appearing has its current type
 * reported to the field, becomes a Rocket and plays its appearing animation.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.List;

public class RocketMagnet extends Magnet {

    public RocketMagnet(GameField gameField, IGame game) {
        super(gameField, game);
    }

    @Override
    public boolean canApply(Jewel object, Jewel otherObject) {
        // True only for a Rocket and a Magnet, in either order.
        return combined(object, otherObject, JewelType.Rocket, JewelType.Magnet);
    }

    @Override
    public void apply(Jewel object, Jewel otherObject) {
        if (canApply(object)) {
            use(object, otherObject);
        } else {
            use(otherObject, object);
        }
    }

    @Override
    protected void handlePowerUpsOnEndMovement(List<Jewel> power, boolean isMainPower) {
        // Iterates from the end, skipping jewels whose bonus is already appearing, so they are not
        // converted twice.
        for (int i = power.size() - 1; i >= 0; i--) {
            if (!power.get(i).isBonusAppearing()) {
                getGameField().directlyReportType(power.get(i).getRealType());
                power.get(i).setType(JewelType.Rocket);
                power.get(i).performAppearingAnimation(true);
            }
        }
    }

}
