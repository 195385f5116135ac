/*
 * Plays one level through two losses. The first time the continue popup comes, a video tap leaves
 * it open with no moves, giving up opens the lose popup, and Play again restarts with the starting
 * moves at the cost of one heart. The second time, paying gems continues with five moves. lastMove
 * stands in for running out of moves by zeroing the steps and calling didLoseGame directly.
 */
package com.jalnoza.doodlejewels.play;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController.EPopupsGameScene;
import org.junit.Test;

import static org.junit.Assert.*;

/** Out of moves opens the continue popup (a video answers that none is loaded), giving up the lose popup, and Play again costs a heart. */
public class LoseLevelTest {
    private final GameRunner game;

    public LoseLevelTest() throws Exception {
        game = new GameRunner();
    }

    @Test
    public void outOfMovesOffersToContinueThenLosesAndPlayAgainCostsAHeart() throws Exception {
        SGame sg = PlayDriver.startLevel(game, 1);
        // The level's starting moves, which should come back after Play again.
        int steps = game.onGdx(() -> sg.getGame().getCurrentState().getSteps());
        lastMove(sg);

        game.tap(414, 270); // continue for a video: none is loaded, so nothing is granted
        game.pause(500);
        assertEquals(EPopupsGameScene.Almost, PlayDriver.popup(game, sg));
        assertEquals(0, (int) game.onGdx(() -> sg.getGame().getCurrentState().getSteps()));

        game.tap(601, 700); // give up
        game.waitFor("the lose popup", () -> sg.getGameView().getPopupController().getLastTitle() == EPopupsGameScene.Lose
                && Gdx.input.getInputProcessor() != null);
        game.pause(1500);
        // Read only once the lose popup is up, so the heart that Play again takes is the only
        // change measured.
        int hearts = game.onGdx(() -> GameCurrencyManager.getInstance().getHeartsCount());
        game.tap(411, 398); // Play again
        PlayDriver.waitPlaying(game, sg);
        assertEquals(steps, (int) game.onGdx(() -> sg.getGame().getCurrentState().getSteps()));
        assertEquals(hearts - 1, (int) game.onGdx(() -> GameCurrencyManager.getInstance().getHeartsCount()));

        lastMove(sg);
        // Read just before the tap, so the 9-gem price is the only change counted.
        int gems = game.onGdx(() -> GameCurrencyManager.getInstance().getDiamondsCount());
        game.tap(414, 368); // continue for 9 gems: five more moves
        PlayDriver.waitPlaying(game, sg);
        assertEquals(5, (int) game.onGdx(() -> sg.getGame().getCurrentState().getSteps()));
        assertEquals(gems - 9, (int) game.onGdx(() -> GameCurrencyManager.getInstance().getDiamondsCount()));
    }

    /** Runs the level out of moves, as the game coordinator reports it, and waits for the continue popup. */
    private void lastMove(SGame sg) throws Exception {
        game.onGdx(() -> {
            // Steps go to zero first, so after the later video tap the test can see that no moves
            // were added.
            sg.getGame().getCurrentState().setSteps(0);
            sg.getStateManager().didLoseGame(null);
            return null;
        });
        // Both the popup title and a connected input processor must hold before any tap is made.
        game.waitFor("the continue popup", () -> sg.getGameView().getPopupController().getLastTitle() == EPopupsGameScene.Almost
                && Gdx.input.getInputProcessor() != null);
        game.pause(1500);
    }
}
