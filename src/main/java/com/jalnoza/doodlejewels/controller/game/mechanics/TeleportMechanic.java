package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.level.RestrictionElement;

public class TeleportMechanic extends GameMechanic {
    private final RestrictionElement teleportIn;
    private final RestrictionElement teleportOut;


    public TeleportMechanic(IReportable iReportable, SGame game, RestrictionElement teleportIn, RestrictionElement teleportOut) {
        super(iReportable, game);
        this.teleportIn = teleportIn;
        this.teleportOut = teleportOut;
    }


    @Override
    public void dropped(Jewel jewel) {
        jewel.getPosition().equals(teleportIn.getPositionA());
    }

    private void teleport(Jewel jewel) {

    }

    @Override
    public void dropDemanded() {

    }


    /**
     * Returns true, so the mechanic counts as one that runs an action after each step.
     */
    @Override
    public boolean hasPostAction() {
        return true;
    }
}
