/*
 * Gives the player one more hammer, drags from the hammer icon onto a board cell, takes the first
 * score as the sign that the hammer hit a jewel, and checks that the stock fell by exactly one.
 */
package com.jalnoza.doodlejewels.play;

import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import org.junit.Test;

import static org.junit.Assert.*;

/** The hammer dragged from its icon onto a jewel destroys it and uses one hammer. */
public class BoosterTest {
    private final GameRunner game;

    public BoosterTest() throws Exception {
        game = new GameRunner();
    }

    @Test
    public void aBoosterIsUsedOnAJewel() throws Exception {
        SGame sg = PlayDriver.startLevel(game, 1);
        game.onGdx(() -> { GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BHummer, 1, false); return null; });
        // Read after the grant, so the expected value is this count minus one, whatever the stock
        // was before.
        int hammers = game.onGdx(() -> GameCurrencyManager.getInstance().getHummerCount());

        // The target multiplies 3 by a 70-pixel step and 4 by a 71-pixel step: x = 104 + 210 + 35
        // = 349, y = 787 - 284 + 35 = 538.
        game.drag(152, 118, 104 + 70 * 3 + 35, 787 - 71 * 4 + 35); // the hammer icon onto cell (4, 3)
        game.waitFor("the hammer to score", () -> sg.getGame().getCurrentState().getScore() > 0);

        assertEquals(hammers - 1, (int) game.onGdx(() -> GameCurrencyManager.getInstance().getHummerCount()));
    }
}
