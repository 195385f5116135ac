/*
 * Starts level 1, checks that this cost one heart, then compares one screen pixel on the pause
 * button with the same plate's pixel in the atlas to show that the button is drawn. The button
 * opens the pause popup and Resume returns to play. The back key opens the popup again, and its
 * last button leads to the level list with the heart given back. waitPause waits until the popup
 * is fully opened and accepting input, and asserts that the scene reports itself paused.
 */
package com.jalnoza.doodlejewels.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController.EPopupsGameScene;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The pause button shows and, like the back key, opens the pause popup; Map before any move goes to the
 * level list and gives the heart back.
 */
public class PauseTest {
    private final GameRunner game;

    public PauseTest() throws Exception {
        game = new GameRunner();
    }

    @Test
    public void pauseThenMapRefundsTheHeart() throws Exception {
        int hearts = game.onGdx(() -> GameCurrencyManager.getInstance().getHeartsCount());
        SGame sg = PlayDriver.startLevel(game, 1);
        assertEquals(hearts - 1, (int) game.onGdx(() -> GameCurrencyManager.getInstance().getHeartsCount()));
        game.pause(1000);
        float[] centre = game.centre(sg.getGameView().getPauseButton());
        assertEquals("the Pause plate's colour, above its label", plateColour(), (int) game.onGdx(() -> {
            // A 1x1 pixmap read from the frame buffer at an offset from the button's centre; it is
            // disposed at once, since a Pixmap holds native memory.
            Pixmap screen = Pixmap.createFromFrameBuffer(Math.round(centre[0]) - 84, Math.round(centre[1]) + 30, 1, 1);
            int pixel = screen.getPixel(0, 0);
            screen.dispose();
            return pixel;
        }));

        game.tapButton(sg.getGameView().getPauseButton());
        Popup pause = waitPause(sg);
        game.tapButton(pause.getArrButtons().get(1)); // Resume
        PlayDriver.waitPlaying(game, sg);
        assertFalse(game.onGdx(sg::isPaused));

        game.key(Input.Keys.BACK);
        pause = waitPause(sg);
        game.screenshot("pause");
        // Resume is the second button and Map the last, so these indexes depend on the popup's
        // button order.
        game.tapButton(pause.getArrButtons().get(pause.getArrButtons().size() - 1)); // Map
        game.waitForScene(SLevels.class);
        // Back to the count before the start: leaving before any move refunds the heart that
        // starting took.
        assertEquals(hearts, (int) game.onGdx(() -> GameCurrencyManager.getInstance().getHeartsCount()));
    }

    /** The colour of the Pause region in the atlas, left of its middle where the plate carries no word. */
    private int plateColour() throws Exception {
        return game.onGdx(() -> {
            TextureRegion plate = Resources.getAtlas().get("Pause");
            TextureData data = plate.getTexture().getTextureData();
            // consumePixmap needs prepared data, and a texture's data may not hold its pixels
            // until it is prepared.
            if (!data.isPrepared()) data.prepare();
            Pixmap page = data.consumePixmap();
            int pixel = page.getPixel(plate.getRegionX() + 6, plate.getRegionY() + plate.getRegionHeight() / 2);
            // disposePixmap tells whether the caller owns the pixmap, so a pixmap the texture
            // keeps is not freed here.
            if (data.disposePixmap()) page.dispose();
            return pixel;
        });
    }

    private Popup waitPause(SGame sg) throws Exception {
        // All three conditions must hold, so the buttons are read from a popup that has finished
        // opening while input is connected.
        game.waitFor("the pause popup", () -> sg.getGameView().getPopupController().getLastTitle() == EPopupsGameScene.Pause
                && sg.getGameView().getPopupController().getLastPopup().getState() == Popup.PopupState.Opened && Gdx.input.getInputProcessor() != null);
        assertTrue(game.onGdx(sg::isPaused));
        return game.onGdx(() -> sg.getGameView().getPopupController().getLastPopup());
    }
}
