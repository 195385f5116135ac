/*
 * Plays level 1 and drives its popups through the scene's PopupController, whose last title and
 * last popup the helper opened waits on. The first half flips the four in-game settings toggles
 * and checks the static flags, plus, for the three sound flags, the "pref" preferences. The second
 * half sets up the instant offer's conditions on the render thread, forces a loss and takes Play
 * again. It then accepts the offer and checks that gems fell by 29 and the BHummer count rose by
 * 3.
 */
package com.jalnoza.doodlejewels.meta;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler.ETouchMode;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController.EPopupsGameScene;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** In a level: Pause → Settings toggles flip and are saved; after a third loss in a row, Play again shows the instant offer, whose accept sells 3 of each booster for 29 gems. */
public class InGameSettingsAndInstantTest {
    @Test
    public void shortSettingsThenInstantOffer() throws Exception {
        GameRunner game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        SGame level = WinOffersTest.playLevel(game, zones, 1);
        PopupController popups = level.getGameView().getPopupController();

        game.tapButton(level.getGameView().getPauseButton());
        Popup pause = opened(game, popups, EPopupsGameScene.Pause);
        game.tapButton(pause.getArrButtons().get(3)); // Resume, Restart, Settings, Map after the cross
        Popup settings = opened(game, popups, EPopupsGameScene.Settings);
        // The flags are read before the taps, so each expectation is the negation of that starting
        // value.
        boolean sound = SoundManager.isSoundOn, music = SoundManager.isMusicOn, vibro = SoundManager.isVibroOn, hints = Data.isHintsEnabled;
        for (String toggle : new String[]{"soundButton", "musicButton", "vibroButton", "hintsButton"}) {
            game.tapButton(GameRunner.field(settings, toggle));
        }
        assertEquals(List.of(!sound, !music, !vibro, !hints), game.onGdx(() -> List.of(SoundManager.isSoundOn, SoundManager.isMusicOn, SoundManager.isVibroOn, Data.isHintsEnabled)));
        // Only the three sound flags are read back from the "pref" preferences; hints are checked
        // only through Data.
        assertEquals(List.of(!sound, !music, !vibro), game.onGdx(() -> List.of(Gdx.app.getPreferences("pref").getBoolean("isSoundOn"),
                Gdx.app.getPreferences("pref").getBoolean("isMusicOn"), Gdx.app.getPreferences("pref").getBoolean("isVibroOn"))));

        game.onGdx(() -> { // the offer's unlock level reached, two levels lost before this one, gems bought
            GameManager.getData().completeLevel(47);
            SellingsTracker.getInstance().didFinishLevel();
            // Two losses recorded here, plus the loseGame below, make the third loss in a row that
            // the offer needs.
            SellingsTracker.getInstance().didLoseGame();
            SellingsTracker.getInstance().didLoseGame();
            GameCurrencyManager.getInstance().addDiamonds(20);
            level.loseGame();
            return null;
        });
        Popup lose = opened(game, popups, EPopupsGameScene.Lose);
        // The pause lets the Lose popup settle before Play again is tapped.
        game.pause(1000);
        game.tapButton(lose.getButtons().get(0)); // Play again
        Popup instant = opened(game, popups, EPopupsGameScene.InstantOffer);
        game.screenshot("instant_offer");
        GameCurrencyManager wallet = GameCurrencyManager.getInstance();
        // Both values are read on the render thread before the accept, so each expectation is
        // relative to them.
        int gems = game.onGdx(wallet::getDiamondsCount), hammers = game.onGdx(() -> wallet.getCount(ETouchMode.BHummer));
        game.tapButton(instant.getButtons().get(0));
        // StoreTest.closeReward is called before the wallet is read back.
        StoreTest.closeReward(game);
        // Of the boosters, only the BHummer count is checked.
        assertEquals(List.of(gems - 29, hammers + 3), game.onGdx(() -> List.of(wallet.getDiamondsCount(), wallet.getCount(ETouchMode.BHummer))));
    }

    private static Popup opened(GameRunner game, PopupController popups, EPopupsGameScene title) throws Exception {
        // Matching the title as well as the state keeps the previous popup, which is still Opened,
        // from ending the wait early.
        game.waitFor(title.toString(), () -> popups.getLastTitle() == title && popups.getLastPopup().getState() == Popup.PopupState.Opened
                && Gdx.input.getInputProcessor() != null);
        game.pause(300);
        return game.onGdx(popups::getLastPopup);
    }
}
