/*
 * Opens level 12 without waiting for play, because its tutorial popup comes up first. Checks the
 * tutorial type, and the batch alpha once the popup's button has faded, then keeps tapping until
 * the level is playing.
 */
package com.jalnoza.doodlejewels.play;

import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController.EPopupsGameScene;
import com.jalnoza.doodlejewels.views.popups.PTutorial;
import com.jalnoza.doodlejewels.models.enums.TutorialType;
import org.junit.Test;

import static org.junit.Assert.*;

/** A tutorial level opens its tutorial popup; its proceed button starts the level. */
public class TutorialTest {
    private final GameRunner game;

    public TutorialTest() throws Exception {
        game = new GameRunner();
    }

    @Test
    public void aTutorialLevelShowsItsTutorial() throws Exception {
        SGame sg = PlayDriver.openLevel(game, 12);
        game.waitFor("the tutorial popup", () -> sg.getGameView().getPopupController().getLastTitle() == EPopupsGameScene.Tutorial);
        PTutorial tutorial = (PTutorial) game.onGdx(() -> sg.getGameView().getPopupController().getLastPopup());
        assertEquals(TutorialType.Bumps, game.onGdx(() -> sg.getTutorialController().getType()));
        game.screenshot("tutorial_bumps");
        // the popup's fading proceed button leaves the batch's colour as it found it
        game.pause(1500);
        assertEquals(1f, game.onGdx(() -> game.gm.getBatch().getColor().a), 0.001f);

        // the proceed button shows after the demonstration's first round
        for (int i = 0; i < 60 && game.onGdx(() -> sg.getStateManager().getGameState() != GameStatusManager.EGameState.Playing); i++) {
            game.pause(1000);
            game.tap(384, 315);
        }
        // Playing alone is not enough: this also waits until interaction is on and no popup is
        // open.
        PlayDriver.waitPlaying(game, sg);
    }
}
