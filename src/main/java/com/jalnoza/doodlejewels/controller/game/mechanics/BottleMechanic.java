/*
 * Activates and clears bottles next to base jewels that start being dismissed. A bottle takes the
 * type of the first plain jewel cleared beside it, and is then dismissed by jewels of that type.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.jewel.behaviour.BBottle;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.enums.JewelState;
import com.jalnoza.doodlejewels.models.enums.JewelType;

import java.util.ArrayList;

public class BottleMechanic extends GameMechanic {

    public BottleMechanic(IReportable reportable, SGame game) {
        super(reportable, game);
    }

    @Override
    public void startedDismiss(Jewel jewel) {
        if (jewel.getRealType().isPureBaseType()) {//Only base jewels can activate bottle
            // Only neighbours in straight directions are checked, and bottles in any state other
            // than NORMAL or Shaking are ignored.
            ArrayList<Jewel> list = PlaceManagerHelper.getJewelsInStraigthDirections(jewel);
            for (Jewel bottle : list) {
                if (bottle.getRealType() == JewelType.Bottle) {
                    if (bottle.getState() == JewelState.NORMAL || bottle.getState() == JewelState.Shaking) {
                        // Power-upped jewels never set a color but can still clear an activated
                        // bottle. Example: a plain jewel of type X beside an unactivated bottle
                        // sets the bottle's color to X and dismisses it in the same call, while a
                        // jewel of another type leaves an activated bottle alone.
                        if (!jewel.isPowerUpped()) {
                            if (!((BBottle) bottle.getBehaviour()).isActivated()) {
                                ((BBottle) bottle.getBehaviour()).setActivated(true);
                                ((BBottle) bottle.getBehaviour()).setupColor(jewel.getRealType());
                            }
                        }
                        if (bottle.getBehaviour() instanceof BBottle) {
                            if (((BBottle) bottle.getBehaviour()).isActivated()) {
                                if (jewel.getRealType() == ((BBottle) bottle.getBehaviour()).getBottleColor()) {
                                    bottle.dismiss();
                                }
                            }
                        }
                    }
                }
            }
            list.clear();
        }
    }

    @Override
    public void dismissed(Jewel jewel) {
    }
}
