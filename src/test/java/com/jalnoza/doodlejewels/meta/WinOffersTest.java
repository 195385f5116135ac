/*
 * Plays level 5 twice from a prepared save and follows what Next on the win popup offers. Before
 * play, levels up to 4 are marked complete and the session start is zeroed across pause and
 * resume, so the run counts as a later session. The first win must submit a score and lead to the
 * Rate offer. Accepting it grants 10 gems, opens the rating URL and marks the game rated. The
 * second win must lead to the remove-ads offer, whose purchase reaches the billing resolver but
 * grants nothing.
 */
package com.jalnoza.doodlejewels.meta;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.DBPreferences;
import com.jalnoza.doodlejewels.controller.monetization.GameCenterTracker;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.InAppPurchaseManager;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController.EPopupsGameScene;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Urls;
import com.jalnoza.doodlejewels.models.data.BillingData;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesResolver;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformResolver;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** After won levels: the score goes to game services, Next shows Rate (gems, store link), then Remove ads (unpaid). */
public class WinOffersTest {
    @Test
    public void wonLevelsSubmitTheScoreThenRateThenRemoveAds() throws Exception {
        GameRunner game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        List<String> calls = recordResolvers(game);
        game.onGdx(() -> { // a returning player (a later session; ads stay off on the first) with four levels won
            DBPreferences.clearAndCompleteLevelsUpTo(4);
            GameManager.getData().completeLevel(4);
            // The session timestamp is edited between pause and resume so that resume sees it.
            game.gm.pause();
            GameManager.getData().saveCountForKey(Data.DataKeys.SessionStartTimeStamp.toString(), 0L);
            game.gm.resume();
            return null;
        });
        GameCurrencyManager wallet = GameCurrencyManager.getInstance();

        // Level 5 is Rate's unlock level: winning it readies the offer, and Next opens it.
        SGame level = playLevel(game, zones, 5);
        // The win is triggered directly rather than played out.
        game.onGdx(() -> { level.winGame(); return null; });
        // The score argument must be exactly 4 * 1234, following the leaderboard id as written.
        assertTrue(calls.toString(), calls.contains("submitScore YOUR_LEADERBOARD_ID " + (4 * 1234)));
        Popup rate = next(game, level, EPopupsGameScene.Rate);
        game.screenshot("rate_offer");
        int gems = game.onGdx(wallet::getDiamondsCount);
        // Index 1 is taken as the accept button, which leaves the level for the level list.
        game.tapButton(rate.getArrButtons().get(1));
        game.waitForScene(SLevels.class);
        // Accepting the Rate offer must grant exactly 10 gems.
        assertEquals(gems + 10, (int) game.onGdx(wallet::getDiamondsCount));
        assertTrue(calls.toString(), calls.contains("openUrl " + Urls.RATE_IT_URL));
        assertTrue(game.onGdx(Data::ratedUs));

        // A second win in a row (level 5 again) readies the interstitial; after it the remove-ads offer opens. Buying comes back unpaid.
        SGame next = playLevel(game, null, 5);
        game.onGdx(() -> { next.winGame(); return null; });
        Popup removeAds = next(game, next, EPopupsGameScene.RemoveAds);
        game.screenshot("remove_ads_offer");
        int gemsBefore = game.onGdx(wallet::getDiamondsCount);
        game.tapButton(removeAds.getArrButtons().get(1));
        game.pause(1500);
        assertTrue(calls.toString(), calls.contains("buy " + BillingData.REMOVE_ADS_SKU));
        // An unpaid purchase changes no gems, leaves remove-ads unpurchased and keeps the offer
        // open.
        assertEquals(gemsBefore, (int) game.onGdx(wallet::getDiamondsCount));
        assertFalse(game.onGdx(Data::purchaicedRemoveAds));
        assertEquals(Popup.PopupState.Opened, removeAds.getState());
    }

    /** Taps Next on the win popup and waits for the popup it opens. */
    private static Popup next(GameRunner game, SGame level, EPopupsGameScene expected) throws Exception {
        PopupController popups = level.getGameView().getPopupController();
        Popup win = game.onGdx(() -> popups.getPopupWithTitle(EPopupsGameScene.Win));
        game.waitFor("the win popup", () -> win.getState() == Popup.PopupState.Opened && Gdx.input.getInputProcessor() != null);
        game.pause(1500); // its buttons appear after the stars
        // button1 is Next.
        game.tapButton(GameRunner.field(win, "button1"));
        // The popup that Next opens must be the controller's last popup, open, with input set.
        game.waitFor(expected.toString(), () -> popups.getLastTitle() == expected && popups.getLastPopup().getState() == Popup.PopupState.Opened
                && Gdx.input.getInputProcessor() != null);
        game.pause(500);
        return popups.getLastPopup();
    }

    /** From the zone map (or zone 1's list if zones is null): zone 1's list, the level's icon, Play on its description; waits for play. */
    static SGame playLevel(GameRunner game, SZones zones, int number) throws Exception {
        if (zones != null) {
            UIMainView ui = GameRunner.field(zones, "uiView");
            game.waitFor("the top panel", ui::isShowing);
            game.tap(300, 240); // zone 1 on the map
        }
        SLevels levels = game.waitForScene(SLevels.class);
        PopupController popups = GameRunner.field(GameRunner.field(levels, "view"), "popupController");
        // A fixed wait so that any popup shown on entering the list has opened before the top
        // popup is inspected.
        game.pause(2000);
        Popup top = game.onGdx(popups::getLastPopup);
        if (top instanceof com.jalnoza.doodlejewels.views.popups.PRoulette && top.getState() == Popup.PopupState.Opened) { // a returning player's free spin: closed
            game.tapButton(top.getButtons().get(top.getButtons().size() - 1));
            game.waitFor("the roulette closed", () -> top.getState() == Popup.PopupState.Closed && Gdx.input.getInputProcessor() != null);
        }
        Popup description = game.onGdx(() -> popups.getPopupWithTitle(EPopupsGameScene.LevelDescription));
        // The description may already be open. Otherwise the level's icon, named by its 0-based
        // index, is tapped, so level 5 is " icon 4".
        if (game.onGdx(() -> description.getState() != Popup.PopupState.Opened)) game.tapListObject(levels.getScroll(), " icon " + (number - 1));
        game.waitFor("the level's description", () -> description.getState() == Popup.PopupState.Opened && Gdx.input.getInputProcessor() != null);
        game.tapButton(GameRunner.field(description, "button"));
        SGame level = game.waitForScene(SGame.class);
        // Returns only once the state is Playing, so the caller can win at once.
        game.waitFor("play", () -> level.getStateManager().getGameState() == com.jalnoza.doodlejewels.controller.game.managers.GameStatusManager.EGameState.Playing);
        return level;
    }

    /** Wraps the billing, game-services and platform resolvers in recorders, joined the way GameManager.create joins them. */
    static List<String> recordResolvers(GameRunner game) throws Exception {
        List<String> calls = new ArrayList<>();
        game.onGdx(() -> {
            GameManager gm = game.gm;
            // Each resolver field is replaced by a recorder that wraps the current resolver.
            gm.billingResolver = recorder(IBillingResolver.class, gm.billingResolver, calls);
            gm.gameServicesResolver = recorder(IGameServicesResolver.class, gm.gameServicesResolver, calls);
            gm.platformResolver = recorder(IPlatformResolver.class, gm.platformResolver, calls);
            // Setup runs again after the swap so these two managers are set up with the recording
            // resolvers.
            InAppPurchaseManager.getInstance().setup(gm);
            GameCenterTracker.getInstance().setup(gm);
            return null;
        });
        return calls;
    }

    private static <T> T recorder(Class<T> type, T real, List<String> calls) {
        // Logs the method name and each argument separated by spaces, forwards the call to the
        // real object, and appends the result for boolean methods; a purchase, for example, reads
        // "buy " followed by the SKU.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            if (args != null) for (Object arg : args) call.append(' ').append(arg);
            // The call is logged only after the real method returns, so a call that throws is
            // never recorded.
            Object result = method.invoke(real, args);
            calls.add(call + (method.getReturnType() == boolean.class ? " " + result : ""));
            return result;
        }));
    }
}
