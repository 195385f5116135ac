/*
 * Gets from the zone map into a level through the same listener and popup button that the player's
 * taps reach, then waits until the board accepts a move. openLevel stops as soon as the game scene
 * exists, for callers that must see popups first, and startLevel adds the wait for the player's
 * turn. swapAMatch asks the field generator for a matching swap, and popup reports the open
 * popup's title or null.
 */
package com.jalnoza.doodlejewels.play;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController.EPopupsGameScene;
import com.jalnoza.doodlejewels.models.objects.ObjectPair;
import com.jalnoza.doodlejewels.tools.UserInterfaceController;
import com.jalnoza.doodlejewels.views.popups.Popup;


/** Drives a level as a player does: into it from the zone map, waits for the player's turn, makes the hint's swap. */
public final class PlayDriver {
    private PlayDriver() {
    }

    /** Zone 1 on the map, the level's icon in the list, Play on its description (the handlers those taps reach). */
    public static SGame startLevel(GameRunner game, int level) throws Exception {
        SGame sg = openLevel(game, level);
        waitPlaying(game, sg);
        return sg;
    }

    public static SGame openLevel(GameRunner game, int level) throws Exception {
        SZones zones = game.waitForScene(SZones.class);
        game.onGdx(() -> { zones.getListener().didSelectObjectWithTag("Zon1"); return null; });
        SLevels levels = game.waitForScene(SLevels.class);
        // Levels are counted from 1 here, but the description takes a zero-based string: level 1
        // asks for "0".
        game.onGdx(() -> { levels.showDescriptionOfLevel("" + (level - 1)); return null; });
        // The description popup must be fully opened, with input connected, before its Play button
        // is tapped.
        game.waitFor("the level description", () -> Gdx.input.getInputProcessor() != null
                && levels.getView().getPopupController().getLastTitle() == EPopupsGameScene.LevelDescription
                && levels.getView().getPopupController().getLastPopup().getState() == Popup.PopupState.Opened);
        // The Play button is a private field of the popup, read by name.
        game.tapButton(GameRunner.field(levels.getView().getPopupController().getLastPopup(), "button")); // Play
        return game.waitForScene(SGame.class);
    }

    public static void waitPlaying(GameRunner game, SGame sg) throws Exception {
        // A level that opens with a popup, such as a tutorial, does not pass this check until the
        // popup is closed.
        game.waitFor("the player's turn", () -> sg.getStateManager().getGameState() == GameStatusManager.EGameState.Playing
                && UserInterfaceController.getInstance().isUserInteractionEnabled() && !sg.getGameView().getPopupController().isOpened());
    }

    /** Makes the swap the hint would show. */
    public static void swapAMatch(GameRunner game, SGame sg) throws Exception {
        ObjectPair pair = game.onGdx(() -> sg.getGameField().getGameFieldGenerator().searchComboSwapWhenRegenerating(false));
        game.swap(pair.getaPosition(), pair.getbPosition());
    }

    public static EPopupsGameScene popup(GameRunner game, SGame sg) throws Exception {
        // Null when no popup is open, so a closed popup's stale last title is never reported.
        return game.onGdx(() -> sg.getGameView().getPopupController().isOpened() ? sg.getGameView().getPopupController().getLastTitle() : null);
    }

}
