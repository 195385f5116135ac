/*
 * Walks through the store opened from the hearts button on the zone map, starting from 20 gems and
 * 5 hearts. Two heart lots are bought with gems. A third lot that costs more than is left opens
 * the not-enough-gems popup, whose button moves the store to the gems page. A real-money lot on
 * that page must reach the recording billing resolver without granting anything, and the close
 * cross must hand input back to the zone map. The closeReward and buttons helpers are shared with
 * the other tests in this package.
 */
package com.jalnoza.doodlejewels.meta;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.views.PurchaseCompletionAnimation;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.store.GemsPage;
import com.jalnoza.doodlejewels.controller.scenes.store.LifePage;
import com.jalnoza.doodlejewels.controller.scenes.store.RemoveAdsPage;
import com.jalnoza.doodlejewels.controller.scenes.store.SStore;
import com.jalnoza.doodlejewels.controller.scenes.store.StorePage;
import com.jalnoza.doodlejewels.views.PageView;
import com.jalnoza.doodlejewels.views.ScrollableButton;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the zone map: the store's pages, hearts for gems, short of gems, a real-money lot. */
public class StoreTest {
    @Test
    public void heartsForGemsThenShortOfGemsThenAnUnpaidGemLot() throws Exception {
        GameRunner game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        UIMainView ui = game.topPanel(zones);
        GameCurrencyManager wallet = GameCurrencyManager.getInstance();
        assertEquals(20, (int) game.onGdx(wallet::getDiamondsCount));
        assertEquals(5, (int) game.onGdx(wallet::getHeartsCount));

        game.tapButton(ui.getHeartsButton());
        SStore store = opened(game, zones);
        List<StorePage> pages = GameRunner.field(store, "pages");
        // The page order is checked because the later steps pick pages by index.
        assertTrue(pages.get(0) instanceof LifePage && pages.get(1) instanceof GemsPage && pages.get(2) instanceof RemoveAdsPage);
        game.screenshot("store_hearts");

        // Lots are 1 heart for 3 gems, 5 for 9, 10 for 12.
        List<ScrollableButton> lots = buttons(pages.get(0));
        game.tapButton(lots.get(1));
        // 1 heart for 3 gems gives 5 + 1 = 6 hearts and 20 - 3 = 17 gems.
        game.waitFor("1 heart bought", () -> wallet.getHeartsCount() == 6 && wallet.getDiamondsCount() == 17);
        closeReward(game);
        game.tapButton(lots.get(3));
        // 10 hearts for 12 gems gives 6 + 10 = 16 hearts and 17 - 12 = 5 gems.
        game.waitFor("10 hearts bought", () -> wallet.getHeartsCount() == 16 && wallet.getDiamondsCount() == 5);
        closeReward(game);

        // The 5-heart lot costs 9 gems but only 5 are left, so the purchase is refused and the
        // heart count stays at 16.
        game.tapButton(lots.get(2));
        Popup shortOfGems = GameRunner.field(store, "needMoreGemsPopup");
        game.waitFor("the not-enough-gems popup", () -> shortOfGems.getState() == Popup.PopupState.Opened);
        assertEquals(16, (int) game.onGdx(wallet::getHeartsCount));
        game.tapButton(GameRunner.field(shortOfGems, "button"));
        PageView pageView = GameRunner.field(store, "pageView");
        // Also waits for the page scroll to stop; the reflectively read moving field is cast to
        // Boolean.
        game.waitFor("the gems page", () -> pageView.getSelectedPage() == 1 && !(Boolean) moving(store));
        game.screenshot("store_gems");

        // A real-money lot, tapped on the gems page, goes to the billing resolver (the desktop's placeholder): nothing is granted.
        List<String> calls = WinOffersTest.recordResolvers(game);
        game.tapButton(buttons(pages.get(1)).get(11)); // the second lot from the top: lots stack upward, the scroll opens at the top
        game.pause(1500);
        // There must be exactly one recorded call: the purchase request for this lot's SKU.
        assertTrue(calls.toString(), calls.size() == 1 && calls.get(0).equals("buy " + com.jalnoza.doodlejewels.models.data.BillingData.BOOSTER_2_SKU));
        assertEquals(5, (int) game.onGdx(wallet::getDiamondsCount));

        // Index 0 is the gems page's close cross.
        game.tapButton(buttons(pages.get(1)).get(0));
        game.waitFor("the store closed", () -> zones.getInputMultiplexer() == com.badlogic.gdx.Gdx.input.getInputProcessor());
    }

    private static SStore opened(GameRunner game, SZones zones) throws Exception {
        // The store field may still be null before the store first opens; reflection failures
        // become an AssertionError that fails the wait.
        game.waitFor("the store", () -> {
            try {
                SStore store = GameRunner.field(zones, "store");
                return store != null && GameRunner.field(store, "state") == Popup.PopupState.Opened;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return GameRunner.field(zones, "store");
    }

    /** The reward overlay shows what was bought; a tap closes it. */
    static void closeReward(GameRunner game) throws Exception {
        // The overlay comes from GameManager, so this one helper serves the store, roulette and
        // lottery rewards.
        PurchaseCompletionAnimation reward = GameManager.getPurchaseCompletionAnimation();
        game.waitFor("the reward overlay", () -> reward.getPopupState() == Popup.PopupState.Opened);
        // A tap at a fixed point on the overlay closes it.
        game.tap(384, 512);
        game.waitFor("the reward overlay closed", () -> reward.getPopupState() == Popup.PopupState.Closed);
    }

    private static Object moving(SStore store) {
        try {
            return GameRunner.field(store, "moving");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The page's buttons in the order it adds them: the close cross first, then its lots. */
    private static List<ScrollableButton> buttons(StorePage page) {
        // Only ScrollableButton children are collected, kept in child order.
        List<ScrollableButton> found = new ArrayList<>();
        for (Actor actor : page.getChildren()) {
            if (actor instanceof ScrollableButton) found.add((ScrollableButton) actor);
        }
        return found;
    }
}
