/*
 * Picks a super jewel for each found combination that lacks one: the first White jewel, in the
 * combination's own order, becomes it. A combination that already has a super jewel, or holds no
 * White jewel, is left as it was.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.engine.Combination;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelType;

public class CocoaMechanic extends GameMechanic {
    public CocoaMechanic(IReportable reportable, SGame game) {
        super(reportable, game);
    }

    @Override
    public void combinationFounded(Combination combination) {
        if (combination.getSuperJewel() == null)
        {
            for(Jewel jewel : combination.getCombination())
            {
                if(jewel.getType() == JewelType.White)
                {
                    combination.setSuperJewel(jewel);
                    break;
                }
            }


        }

    }
}
