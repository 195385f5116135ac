/*
 * Combines a Bomb with a Magnet by running the inherited Magnet use, with the jewel that passes
 * the single-jewel check as its first argument. When the attracted jewels finish moving, each of
 * them is turned into a Bomb.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.List;

public class BombMagnet extends Magnet {
    public BombMagnet(GameField gameField, IGame iGame) {
        super(gameField, iGame);
    }


    @Override
    public boolean canApply(Jewel touched, Jewel draged) {
        return combined(touched, draged, JewelType.Bomb, JewelType.Magnet);
    }

    @Override
    public void apply(Jewel touched, Jewel draged) {
        if(canApply(touched)){
            use(touched, draged);
        }else{
            use(draged, touched);
        }
    }

    @Override
    protected void handlePowerUpsOnEndMovement(List<Jewel> jewels, boolean isMagnetJewel) {
        // Walks backwards and skips jewels already showing a bonus appearance; for each other
        // jewel the type is reported to the field before setType turns it into a Bomb.
        for (int i = jewels.size() - 1; i >= 0; i--) {
            if (!jewels.get(i).isBonusAppearing()) {
                getGameField().directlyReportType(jewels.get(i).getRealType());
                jewels.get(i).setType(JewelType.Bomb);
                jewels.get(i).performAppearingAnimation(true);
            }
        }
    }
}
