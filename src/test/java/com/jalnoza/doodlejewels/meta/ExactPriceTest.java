/*
 * Sets the wallet to exactly 9 gems, opens the store through the hearts button and taps the third
 * ScrollableButton on the first store page. It then waits for whichever comes first: the reward
 * animation opens, or the not-enough-gems popup leaves Closed. It requires that popup to still be
 * Closed, with 0 gems and 10 hearts left in the wallet.
 */
package com.jalnoza.doodlejewels.meta;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.store.SStore;
import com.jalnoza.doodlejewels.controller.scenes.store.StorePage;
import com.jalnoza.doodlejewels.views.PurchaseCompletionAnimation;
import com.jalnoza.doodlejewels.views.ScrollableButton;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The store's price check at its edge: gems exactly the lot's price buy it and leave none (StoreTest has the refusal). */
public class ExactPriceTest {
    @Test
    public void gemsExactlyThePriceBuyTheLot() throws Exception {
        GameRunner game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        UIMainView ui = game.topPanel(zones);
        GameCurrencyManager wallet = GameCurrencyManager.getInstance();
        game.onGdx(() -> {
            // Removes the count minus 9, so a wallet with 40 gems loses 31 and holds 9.
            wallet.removeDiamonds(wallet.getDiamondsCount() - 9);
            return null;
        });

        game.tapButton(ui.getHeartsButton());
        // Field reads throw checked exceptions, so the wait's lambda wraps them in AssertionError.
        game.waitFor("the store", () -> {
            try {
                SStore store = GameRunner.field(zones, "store");
                return store != null && GameRunner.field(store, "state") == Popup.PopupState.Opened;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        SStore store = GameRunner.field(zones, "store");
        List<StorePage> pages = GameRunner.field(store, "pages");
        List<Actor> lots = new ArrayList<>();
        // Only ScrollableButton children count as lots, so index 2 is the third lot, not the third
        // child.
        for (Actor actor : pages.get(0).getChildren()) if (actor instanceof ScrollableButton) lots.add(actor);
        Popup shortOfGems = GameRunner.field(store, "needMoreGemsPopup");
        PurchaseCompletionAnimation reward = GameManager.getPurchaseCompletionAnimation();
        game.tapButton(lots.get(2)); // 5 hearts for 9 gems
        // The wait takes either outcome, so a refusal ends it quickly and the assertion below can
        // report it.
        game.waitFor("the reward or the not-enough popup", () -> reward.getPopupState() == Popup.PopupState.Opened
                || shortOfGems.getState() != Popup.PopupState.Closed);
        assertEquals(Popup.PopupState.Closed, shortOfGems.getState());
        // 10 hearts after a 5-heart lot means the test expects 5 hearts before the purchase.
        assertEquals(List.of(0, 10), game.onGdx(() -> List.of(wallet.getDiamondsCount(), wallet.getHeartsCount())));
    }
}
