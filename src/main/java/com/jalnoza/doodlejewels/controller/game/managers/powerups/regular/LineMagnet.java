/*
 * Combines a Line with a Magnet by running the inherited Magnet use, with the jewel that passes
 * the single-jewel check as its first argument. Each attracted jewel becomes a Line when its
 * movement ends.
 */
package com.jalnoza.doodlejewels.controller.game.managers.powerups.regular;

import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.scenes.game.IGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.List;

public class LineMagnet extends Magnet {

    public LineMagnet(GameField gameField, IGame iGame) {
        super(gameField, iGame);
    }


    @Override
    public boolean canApply(Jewel touched, Jewel draged) {
        return combined(touched, draged, JewelType.Line, JewelType.Magnet);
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
        // A backwards pass that leaves jewels already showing a bonus appearance alone; each other
        // jewel's type is reported to the field before setType turns it into a Line and its
        // appearing animation plays.
        for (int i = jewels.size() - 1; i >= 0; i--) {
            if (!jewels.get(i).isBonusAppearing()) {
                getGameField().directlyReportType(jewels.get(i).getRealType());
                jewels.get(i).setType(JewelType.Line);
                jewels.get(i).performAppearingAnimation(true);
            }
        }
    }
}
