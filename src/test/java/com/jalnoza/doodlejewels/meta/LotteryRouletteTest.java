/*
 * Drives the running game from the zone map through the roulette and then the daily lottery,
 * reaching the live objects by reflection. A free spin must change the wallet and use up the free
 * spin. With the gems emptied, the paid spin must open the store on its gems page. The saved data
 * is then edited between pause and resume so the lottery falls due, and entering zone 1 must show
 * it. Opening a chest must change the wallet and leave the lottery unavailable.
 */
package com.jalnoza.doodlejewels.meta;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SLevels;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController;
import com.jalnoza.doodlejewels.controller.scenes.store.SStore;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.views.PageView;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.VZones;
import com.jalnoza.doodlejewels.views.popups.PLottery;
import com.jalnoza.doodlejewels.views.popups.PRoulette;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** The roulette's free spin grants a prize, a paid spin without gems opens the store; the daily lottery grants a prize. */
public class LotteryRouletteTest {
    @Test
    public void rouletteThenLottery() throws Exception {
        GameRunner game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        UIMainView ui = game.topPanel(zones);

        game.tapButton(GameRunner.field(ui, "buttonRoulette"));
        VZones view = GameRunner.field(zones, "view");
        PRoulette roulette = GameRunner.field(view, "roulette");
        // Both conditions are awaited so the next tap reaches an open popup that already takes
        // input.
        game.waitFor("the roulette", () -> roulette.getState() == Popup.PopupState.Opened && Gdx.input.getInputProcessor() != null);
        game.pause(500);
        game.screenshot("roulette");
        // The snapshot is read on the render thread; a change to any of the six counts after the
        // spin counts as the prize.
        String before = game.onGdx(LotteryRouletteTest::wallet);
        game.tapButton(GameRunner.field(roulette, "button"));
        StoreTest.closeReward(game);
        game.waitFor("the prize granted", () -> !wallet().equals(before));
        // The free spin is used up once its prize is granted.
        assertFalse(game.onGdx(() -> GameManager.getData().hasFreeRoulette()));

        // The next spin costs 9 gems; without them the roulette gives way to the store's gems page.
        game.onGdx(() -> {
            // Removes exactly the current count, leaving 0 gems, so the 9-gem spin cannot be paid.
            GameCurrencyManager.getInstance().removeDiamonds(GameCurrencyManager.getInstance().getDiamondsCount());
            return null;
        });
        com.badlogic.gdx.InputProcessor buySpin = GameRunner.field(roulette, "actionBtn");
        // The spin button is tapped only once it is back in the roulette's multiplexer and that
        // multiplexer is the active input processor, that is, after the free spin has finished.
        game.waitFor("the paid-spin button", () -> roulette.getInputMutliPlexer().getProcessors().contains(buySpin, true)
                && Gdx.input.getInputProcessor() == roulette.getInputMutliPlexer());
        game.pause(300);
        game.tapButton(buySpin);
        game.waitFor("the store", () -> {
            try {
                SStore store = GameRunner.field(zones, "store");
                return store != null && GameRunner.field(store, "state") == Popup.PopupState.Opened;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        SStore store = GameRunner.field(zones, "store");
        // Page 1 is the gems page; StoreTest checks the page order as life, gems, remove ads.
        assertEquals(1, ((PageView) GameRunner.field(store, "pageView")).getSelectedPage());

        // A later day: a new session, with the lottery's 19:00 passed. The level list opens it.
        game.onGdx(() -> {
            // The edits happen between pause and resume, so resume sees a session start of 0 and a
            // lottery time one second in the past.
            game.gm.pause();
            Data data = GameManager.getData();
            data.saveCountForKey(Data.DataKeys.SessionStartTimeStamp.toString(), 0L);
            data.updateLottery(System.currentTimeMillis() - 1000);
            game.gm.resume();
            return null;
        });
        game.onGdx(() -> {
            // The shop is closed by event rather than by tap, and the roulette under it must
            // become the open popup again.
            store.handleEvent(com.jalnoza.doodlejewels.views.VGame.GameEventsEnum.CLOSE_SHOP);
            return null;
        });
        game.waitFor("the roulette back", () -> roulette.getState() == Popup.PopupState.Opened);
        game.waitFor("input back", () -> Gdx.input.getInputProcessor() != null);
        game.tapButton(closeOf(roulette));
        game.waitFor("the roulette closed", () -> roulette.getState() == Popup.PopupState.Closed);

        game.tap(300, 240); // zone 1 on the map
        SLevels levels = game.waitForScene(SLevels.class);
        PopupController popups = GameRunner.field(GameRunner.field(levels, "view"), "popupController");
        // The level scene's popups are keyed by EPopupsGameScene; the live map is kept, so the
        // wait sees the lottery once it is added.
        java.util.Map<?, Popup> opened = GameRunner.field(popups, "popupMap");
        game.waitFor("the lottery", () -> opened.get(PopupController.EPopupsGameScene.Lottery) != null
                && opened.get(PopupController.EPopupsGameScene.Lottery).getState() == Popup.PopupState.Opened && Gdx.input.getInputProcessor() != null);
        PLottery lottery = (PLottery) opened.get(PopupController.EPopupsGameScene.Lottery);
        game.screenshot("lottery");
        String beforeLottery = game.onGdx(LotteryRouletteTest::wallet);
        List<com.badlogic.gdx.scenes.scene2d.Actor> chests = GameRunner.field(lottery, "chests");
        com.badlogic.gdx.scenes.scene2d.Actor chest = chests.get(4);
        // Taps the centre of the fifth chest, with the fixed 68 added to its x.
        game.tap(chest.getX() + 68 + chest.getWidth() / 2, chest.getY() + chest.getHeight() / 2);
        StoreTest.closeReward(game);
        assertNotEquals(beforeLottery, game.onGdx(LotteryRouletteTest::wallet));
        // Only one chest can be opened: after the draw LotteryTracker must report the lottery
        // unavailable.
        assertFalse(game.onGdx(com.jalnoza.doodlejewels.controller.monetization.LotteryTracker::isAvailable));
    }

    /**
     * Takes the roulette's last button as its close button; PrizeDrawTest and WinOffersTest close
     * the roulette the same way.
     */
    private static Object closeOf(PRoulette roulette) throws Exception {
        List<?> buttons = roulette.getButtons();
        return buttons.get(buttons.size() - 1);
    }

    /**
     * Joins six counts with spaces in a fixed order, gems first, so 20 gems and 5 hearts give a
     * string starting "20 5 ". PrizeDrawTest.plusGems relies on gems being the first token.
     */
    static String wallet() {
        GameCurrencyManager w = GameCurrencyManager.getInstance();
        return w.getDiamondsCount() + " " + w.getHeartsCount() + " " + w.getHummerCount() + " " + w.getDoublerCount() + " " + w.getSwiperCount() + " " + w.getShakerCount();
    }
}
