/*
 * A game mechanic with only a constructor, which passes the reportable and scene to GameMechanic.
 */
package com.jalnoza.doodlejewels.controller.game.mechanics;

import com.jalnoza.doodlejewels.controller.game.logic.IReportable;
import com.jalnoza.doodlejewels.controller.scenes.SGame;

public class MovingElementMechnic extends GameMechanic {
    public MovingElementMechnic(IReportable reportable, SGame game) {
        super(reportable, game);
    }
}
