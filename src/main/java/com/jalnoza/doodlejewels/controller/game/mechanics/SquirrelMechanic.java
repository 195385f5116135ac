package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.field.PlaceManagerHelper;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.models.enums.JewelType;
import com.jalnoza.doodlejewels.models.level.SpecialGameData;

import java.util.ArrayList;

public class SquirrelMechanic extends GameMechanic {

    private final SpecialGameData gameData;
    private boolean active = true;

    public SquirrelMechanic(IReportable iReportable, SpecialGameData gameData) {
        super(iReportable);
        this.gameData = gameData;
        if (gameData == null) {
            active = false;
        }
    }

    @Override
    public void dismissed(Jewel jewel) {
        if (!active) {
            return;
        }

        if (gameData.getCount() <= 0) {
            active = false;
            // Runs once only, because active is cleared before the sweep and every handler returns
            // early afterwards.
            for (Jewel j : jewel.getGameField().getPlaceManager().getJewels()) {
                if (isEatableForThisObject(j, gameData.getType())) {
                    j.setDestructible(true);
                    j.dismiss();
                }
            }
        }
    }

    @Override
    public void swapped(Jewel jewel1, Jewel jewel2) {
        if (!active) {
            return;
        }
        dropped(jewel1);
        dropped(jewel2);
    }

    @Override
    public void dropped(Jewel jewel) {
        if (!active) {
            return;
        }
        if (jewel.getType() == JewelType.Squirrel) {
            droppedSquirrel(jewel);
        } else if (gameData != null && jewel.getType() == gameData.getType()) {
            droppedDefaultObject(jewel);
        }
    }

    private boolean isEatableForThisObject(Jewel jewel, JewelType type) {
        // Argument order matters: the jewel checked must be the squirrel and the type must be
        // Nuts, so each caller passes the squirrel first.
        return jewel.getType() == JewelType.Squirrel && type == JewelType.Nuts;
    }

    private void droppedSquirrel(Jewel jewel) {
        ArrayList<Jewel> list = PlaceManagerHelper.getObjectsAround(jewel.getGameField(), jewel.getPosition());
        for (int i = 0; i < list.size(); i++) {
            Jewel j = list.get(i);
            // Every Nuts neighbour is made destructible and dismissed.
            if (j != null && isEatableForThisObject(jewel, j.getType())) {
                j.setDestructible(true);
                j.dismiss();
            }
        }
    }

    private void droppedDefaultObject(Jewel jewel) {
        ArrayList<Jewel> list = PlaceManagerHelper.getObjectsAround(jewel.getGameField(), jewel.getPosition());
        for (int i = 0; i < list.size(); i++) {
            Jewel j = list.get(i);
            // Here the dropped jewel itself is dismissed once any neighbour is a squirrel, so the
            // loop stops at the first one found.
            if (j != null && isEatableForThisObject(j, jewel.getType())) {
                jewel.setDestructible(true);
                jewel.dismiss();
                break;
            }
        }
    }
}
