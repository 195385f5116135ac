/*
 * Plays the best-offer path on the zone map with resolver calls recorded by
 * WinOffersTest.recordResolvers, so the purchase shows up as a "buy" entry and not as a real
 * payment. The offer is unlocked on the render thread, then the Jewels button in the top panel
 * opens it. Buying leaves gems and the popup unchanged. The cross then opens the store on page
 * index 1 and starts the offer timer. The store is closed through its event handler, and once
 * input is back with the zone map, the timer button must reopen the same PSBestOffer.
 */
package com.jalnoza.doodlejewels.meta;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.DBPreferences;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.monetization.PSBestOffer;
import com.jalnoza.doodlejewels.controller.monetization.SellingsTracker;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.store.SStore;
import com.jalnoza.doodlejewels.models.data.BillingData;
import com.jalnoza.doodlejewels.views.PageView;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.VZones;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** On the zone map: once unlocked, the Jewels tap shows the best offer first; buying it comes back unpaid; closing it opens the store and leaves a timer button that reopens it. */
public class BestOfferTest {
    @Test
    public void bestOfferBeforeTheStoreThenFromItsTimerButton() throws Exception {
        GameRunner game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        UIMainView ui = game.topPanel(zones);
        List<String> calls = WinOffersTest.recordResolvers(game);
        game.onGdx(() -> { // the offer's unlock level won: the tracker hears of it as after any finished level
            DBPreferences.clearAndCompleteLevelsUpTo(23);
            GameManager.getData().completeLevel(23);
            SellingsTracker.getInstance().didFinishLevel();
            return null;
        });

        List<?> top = GameRunner.field(ui, "upPanelButtons");
        game.tapButton(top.get(0)); // Jewels
        VZones view = GameRunner.field(zones, "view");
        PSBestOffer offer = view.getBestOffer();
        // Input must be active too, so the buy tap that follows is handled rather than dropped.
        game.waitFor("the best offer", () -> offer.getState() == Popup.PopupState.Opened && Gdx.input.getInputProcessor() != null);
        game.pause(500);
        game.screenshot("best_offer");
        int gems = game.onGdx(GameCurrencyManager.getInstance()::getDiamondsCount);
        // Button index 1 is the buy button, as the SKU the resolver then receives shows.
        game.tapButton(offer.getArrButtons().get(1));
        game.pause(1500);
        // calls.toString() is the failure message, so a missing buy prints every recorded call.
        assertTrue(calls.toString(), calls.contains("buy " + BillingData.BESTOFFER_REMOVE_ADS_SKU));
        assertEquals(gems, (int) game.onGdx(GameCurrencyManager.getInstance()::getDiamondsCount));
        // The offer is still Opened after the buy attempt, so the purchase did not close it.
        assertEquals(Popup.PopupState.Opened, offer.getState());

        game.tapButton(offer.getCrossButton());
        game.waitFor("the store on its gems page", () -> {
            // GameRunner.field throws checked exceptions, which the wait's lambda cannot, so they
            // are rethrown as AssertionError.
            try {
                SStore store = GameRunner.field(zones, "store");
                return store != null && GameRunner.field(store, "state") == Popup.PopupState.Opened
                        && ((PageView) GameRunner.field(store, "pageView")).getSelectedPage() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The timer button is taken before the store closes and tapped later.
        Object timer = GameRunner.field(ui, "timerButton");
        assertNotNull(timer);
        assertTrue(game.onGdx(SellingsTracker.getInstance()::isBestOfferTimerStarted));

        SStore store = GameRunner.field(zones, "store");
        game.onGdx(() -> {
            // The store is closed through its event handler on the render thread, not with a tap.
            store.handleEvent(com.jalnoza.doodlejewels.views.VGame.GameEventsEnum.CLOSE_SHOP);
            return null;
        });
        // The timer is tapped only once the zone map's multiplexer has input again.
        game.waitFor("the store closed", () -> zones.getInputMultiplexer() == Gdx.input.getInputProcessor());
        game.pause(500);
        game.tapButton(timer);
        game.waitFor("the best offer again", () -> offer.getState() == Popup.PopupState.Opened);
    }
}
