/*
 * Starts level 1, checks that hints are on, then polls the HintManager's private fields until a
 * hint is showing with an acting jewel. It looks up the jewels at both cells of the hinted pair
 * and expects each to run a RepeatAction first. It then swaps that pair and waits for a score,
 * which shows that the hint named a real match.
 */
package com.jalnoza.doodlejewels.play;

import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.game.jewel.Jewel;
import com.jalnoza.doodlejewels.controller.game.managers.HintManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;
import org.junit.Test;

import static org.junit.Assert.*;

/** With hints on, as they are for a new player, a few idle seconds show a hint and wiggle the two jewels of a matching swap. */
public class HintTest {
    private final GameRunner game;

    public HintTest() throws Exception {
        game = new GameRunner();
    }

    @Test
    public void anIdlePlayerIsShownAHint() throws Exception {
        SGame sg = PlayDriver.startLevel(game, 1);
        assertTrue(game.onGdx(() -> Data.isHintsEnabled));
        HintManager hints = GameRunner.field(sg, "hintManager");

        // showHint alone is not enough: oneActingJewel must also be set before the jewels are
        // inspected.
        game.waitFor("a hint", () -> {
            try {
                return GameRunner.<Boolean>field(hints, "showHint") && GameRunner.field(hints, "oneActingJewel") != null;
            } catch (Exception e) {
                // Any exception from reading the fields is rethrown as a RuntimeException.
                throw new RuntimeException(e);
            }
        });
        ObjectPair pair = GameRunner.field(hints, "currentPair");
        // Both cells are checked, since the hint moves both jewels of the pair.
        for (com.jalnoza.doodlejewels.tools.Position p : new com.jalnoza.doodlejewels.tools.Position[]{pair.getaPosition(), pair.getbPosition()}) {
            Jewel jewel = game.onGdx(() -> sg.getGameField().getPlaceManager().getJewelWithPosition(p));
            assertTrue(game.onGdx(() -> jewel.getActions().size > 0 && jewel.getActions().get(0) instanceof RepeatAction));
        }
        game.swap(pair.getaPosition(), pair.getbPosition()); // the hinted swap matches
        game.waitFor("the swap to score", () -> sg.getGame().getCurrentState().getScore() > 0);
    }
}
