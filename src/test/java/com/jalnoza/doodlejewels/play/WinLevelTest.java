/*
 * Plays level 1 through PlayDriver until the game reports a win. It then taps Next and checks two
 * things: the level list opens with the following level described, and zone 1 counts at least one
 * completed level. Before each move it waits for the board to settle, and it tries at most 26
 * moves.
 */
package com.jalnoza.doodlejewels.play;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController.EPopupsGameScene;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;
import org.junit.Test;

import static org.junit.Assert.*;

/** A level played to its goal shows the win popup; Next opens the level list at the next level. */
public class WinLevelTest {
    private final GameRunner game;

    public WinLevelTest() throws Exception {
        game = new GameRunner();
    }

    @Test
    public void aWonLevelShowsTheWinPopupAndOpensTheNext() throws Exception {
        SGame sg = PlayDriver.startLevel(game, 1);
        for (int move = 0; move < 26 && PlayDriver.popup(game, sg) != EPopupsGameScene.Win; move++) {
            // Waits until either a popup has opened or the game is back in Playing with input
            // enabled, so that no swap is sent while the previous move is still resolving.
            game.waitFor("a turn or the end", () -> sg.getGameView().getPopupController().isOpened()
                    || sg.getStateManager().getGameState() == GameStatusManager.EGameState.Playing && UserInterfaceController.getInstance().isUserInteractionEnabled());
            if (PlayDriver.popup(game, sg) == null) PlayDriver.swapAMatch(game, sg);
        }
        // Also waits for an input processor, because the tap below needs one to reach the screen.
        game.waitFor("the win popup", () -> sg.getGameView().getPopupController().getLastTitle() == EPopupsGameScene.Win
                && Gdx.input.getInputProcessor() != null);
        assertTrue(game.onGdx(() -> sg.isWon()));
        game.pause(1500);

        game.tap(459, 328); // Next
        game.waitForScene(SLevels.class);
        // A getLevel() of 1 is what this test treats as level 2.
        game.waitFor("the description of level 2", () -> game.gm.getLevelInfo() != null && game.gm.getLevelInfo().getLevel() == 1);
        assertTrue(game.onGdx(() -> com.jalnoza.doodlejewels.controller.managers.DBPreferences.getCountOfCompletedLevelsInZone(1)) >= 1);
    }
}
