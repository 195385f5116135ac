/*
 * Starts level 1 with no swipers left, taps the booster at (272, 118) with a drag that starts and
 * ends on the same point, and waits for the booster shop popup. It then reads the shop's private
 * game field by reflection and checks that the shop runs a level of its own, with its tutorial
 * active and a board built.
 */
package com.jalnoza.doodlejewels.play;

import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SGame;
import com.jalnoza.doodlejewels.controller.scenes.game.PopupController.EPopupsGameScene;
import com.jalnoza.doodlejewels.views.popups.PShopBoosters;
import org.junit.Test;

import static org.junit.Assert.*;

/** A booster with none left opens the booster shop, which runs its demo level with the booster tutorial. */
public class BoosterShopTest {
    private final GameRunner game;

    public BoosterShopTest() throws Exception {
        // JUnit builds a fresh instance for each test method, so every test gets its own runner.
        game = new GameRunner();
    }

    @Test
    public void aBoosterWithNoneLeftOpensTheShopWithItsDemo() throws Exception {
        SGame sg = PlayDriver.startLevel(game, 1);
        game.onGdx(() -> { GameCurrencyManager.getInstance().setSwiperCount(0); return null; });
        game.drag(272, 118, 272, 118);
        game.waitFor("the booster shop", () -> sg.getGameView().getPopupController().getLastTitle() == EPopupsGameScene.BusterShop);
        game.pause(3000);
        PShopBoosters shop = (PShopBoosters) game.onGdx(() -> sg.getGameView().getPopupController().getLastPopup());
        // The shop keeps its demo scene in a private field named game, which has no getter, so it
        // is read here by reflection.
        java.lang.reflect.Field demo = PShopBoosters.class.getDeclaredField("game");
        demo.setAccessible(true);
        SGame demoGame = (SGame) demo.get(shop);
        assertTrue(game.onGdx(() -> demoGame.getTutorialController().isActive() && demoGame.getGameField() != null));
        game.screenshot("booster_shop");
    }
}
