/*
 * Checks that hearts regenerate over time spent paused and that BACK on the zone map leads to
 * quitting. After two hearts are spent and the hammer count is set to 2, the saved exit time is
 * moved back between pause and resume, so resume counts 1900 seconds away. The wallet, the saved
 * preferences and the current scene are then checked. Around the quit tap Gdx.app is swapped for a
 * proxy that records exit instead of performing it, and it is restored afterwards.
 */
package com.jalnoza.doodlejewels.meta;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.monetization.GameCurrencyManager;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.VZones;
import com.jalnoza.doodlejewels.views.popups.PText;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Spent hearts come back over a pause, wallet and scene survive it; BACK on the map asks to quit and Yes exits. */
public class PauseQuitTest {
    @Test
    public void heartsRegenerateOverAPauseThenQuit() throws Exception {
        GameRunner game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        UIMainView ui = GameRunner.field(zones, "uiView");
        game.waitFor("the top panel", ui::isShowing);
        GameCurrencyManager wallet = GameCurrencyManager.getInstance();

        game.onGdx(() -> {
            wallet.removeHearts(2); // as two levels entered
            wallet.updateBonusCount(TouchHandler.ETouchMode.BHummer, 2, false);
            return null;
        });
        // Spending from a full count starts the countdown at about 1800 seconds; the assertion
        // allows 2 seconds of drift.
        assertEquals(1799, (int) game.onGdx(wallet::getTimeForNextLife), 2);

        // Paused for half an hour: the saved exit time is moved back, and resume counts the time away.
        game.onGdx(() -> {
            game.gm.pause();
            Data data = GameManager.getData();
            java.lang.reflect.Field exit = Data.class.getDeclaredField("lastTimeExit");
            exit.setAccessible(true);
            // 1900 seconds passes the first countdown of about 1800 seconds but not a second one,
            // so hearts go from 3 to 4 and not to 5.
            exit.setLong(data, data.getLastTimeExit() - 1900_000L);
            game.gm.resume();
            return null;
        });
        assertEquals(4, (int) game.onGdx(wallet::getHeartsCount));
        assertSame(zones, game.gm.getScene());
        Preferences saved = game.onGdx(() -> Gdx.app.getPreferences("pref"));
        // Expects 20 untouched gems and the 4 hearts, both read from the "pref" preferences, plus
        // the hammer count set above.
        assertEquals(List.of(20, 4, 2), game.onGdx(() -> List.of(saved.getInteger(Data.DataKeys.Diamonds.toString()),
                saved.getInteger(Data.DataKeys.Hearts.toString()), wallet.getCount(TouchHandler.ETouchMode.BHummer))));

        game.key(Input.Keys.BACK);
        VZones view = GameRunner.field(zones, "view");
        PText quit = view.getQuitPopoup();
        game.waitFor("the quit question", () -> quit.getState() == Popup.PopupState.Opened && Gdx.input.getInputProcessor() != null);
        List<String> exits = new ArrayList<>();
        Application app = Gdx.app;
        game.onGdx(() -> {
            Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Application.class}, (proxy, method, args) -> {
                // Only exit is intercepted and recorded; every other call goes to the real
                // application.
                if (method.getName().equals("exit")) return exits.add("exit") ? null : null;
                return method.invoke(app, args);
            });
            return null;
        });
        game.tapButton(quit.getArrButtons().get(1)); // Yes
        // The real application is put back before the assertion.
        game.onGdx(() -> Gdx.app = app);
        assertEquals(List.of("exit"), exits);
    }
}
