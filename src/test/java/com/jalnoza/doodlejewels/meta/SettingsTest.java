/*
 * Exercises the settings popup opened from the zone map. The platform resolver is wrapped so that
 * URL and email requests are recorded and still forwarded. Each of the four toggles is tapped once
 * and must invert its flag, and the sound flag must also be persisted. The right language arrow
 * must change the localized texts and replace font 0. About's three links must reach the resolver
 * with the expected arguments.
 */
package com.jalnoza.doodlejewels.meta;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.managers.SoundManager;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.Urls;
import com.jalnoza.doodlejewels.models.interfaces.modules.IPlatformResolver;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.VZones;
import com.jalnoza.doodlejewels.views.popups.PInfo;
import com.jalnoza.doodlejewels.views.popups.PSettings;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** From the zone map: the toggles, the language switch (texts and fonts), and About's links through the platform resolver. */
public class SettingsTest {
    @Test
    public void togglesLanguageAndAboutLinks() throws Exception {
        GameRunner game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        UIMainView ui = game.topPanel(zones);
        List<String> calls = new ArrayList<>();
        game.onGdx(() -> {
            // The real resolver is captured before the swap, so the proxy forwards to it rather
            // than to itself.
            IPlatformResolver real = game.gm.platformResolver;
            game.gm.platformResolver = (IPlatformResolver) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IPlatformResolver.class}, (proxy, method, args) -> {
                // Records only the method name and its first argument, such as "openUrl " followed
                // by the URL.
                if (method.getName().equals("openUrl") || method.getName().equals("sendEmail")) calls.add(method.getName() + " " + args[0]);
                return method.invoke(real, args);
            });
            return null;
        });

        List<?> bottom = GameRunner.field(ui, "downPanelButtons");
        // The first bottom-panel button opens the settings.
        game.tapButton(bottom.get(0));
        VZones view = GameRunner.field(zones, "view");
        PSettings settings = GameRunner.field(view, "settingsPopup");
        game.waitFor("the settings", () -> settings.getState() == Popup.PopupState.Opened && Gdx.input.getInputProcessor() != null);

        // The flags are read before tapping so each can be compared with its inverse afterwards.
        boolean sound = SoundManager.isSoundOn, music = SoundManager.isMusicOn, vibro = SoundManager.isVibroOn, hints = Data.isHintsEnabled;
        for (String toggle : new String[]{"soundButton", "musicButton", "vibroButton", "hintsButton"}) {
            game.tapButton(GameRunner.field(settings, toggle));
        }
        assertEquals(List.of(!sound, !music, !vibro, !hints), game.onGdx(() -> List.of(SoundManager.isSoundOn, SoundManager.isMusicOn, SoundManager.isVibroOn, Data.isHintsEnabled)));
        // The sound flag must also be stored in the "pref" preferences.
        assertEquals(!sound, game.onGdx(() -> Gdx.app.getPreferences("pref").getBoolean("isSoundOn")));

        String about = Language.getLocalized(Language.LocalizedString.ABOUT_US);
        BitmapFont font = GameManager.getFont(0);
        List<Object> arrows = new ArrayList<>(settings.getArrButtons());
        // Only TextButton instances are kept; among them, index 1 is the right arrow.
        arrows.removeIf(button -> !(button instanceof com.jalnoza.doodlejewels.views.buttons.TextButton));
        game.tapButton(arrows.get(1)); // the language's arrows: left, right
        Label aboutLabel = GameRunner.field(settings, "label1");
        String translated = Language.getLocalized(Language.LocalizedString.ABOUT_US);
        // The text must differ after the switch; otherwise the label check below would pass even
        // if the language had not changed.
        assertNotEquals(about, translated);
        assertEquals(translated, game.onGdx(() -> aboutLabel.getText().toString()));
        // A different font instance shows that the fonts were reloaded for the new language.
        assertNotSame(font, GameManager.getFont(0));
        game.pause(500);
        game.screenshot("settings_second_language");

        game.tapButton(GameRunner.field(settings, "button1")); // About
        PInfo info = GameRunner.field(view, "infoPopup");
        // The info page counts as ready once its x reaches 0 and an input processor is set.
        game.waitFor("the info page", () -> info.getX() == 0 && Gdx.input.getInputProcessor() != null);
        game.pause(300);
        // The links are pressed through the handler their taps reach: on this art the hidden settings
        // page's toggles sit under the info page's icon buttons and take the taps first.
        for (Object link : info.getArrButtons()) {
            com.jalnoza.doodlejewels.models.interfaces.IButtonListener listener = GameRunner.field(link, "listener");
            game.onGdx(() -> {
                listener.onTouthUp();
                return null;
            });
        }
        // containsAll ignores order and extra calls; the recorded list is printed if the check
        // fails.
        assertTrue(calls.toString(), calls.containsAll(List.of("openUrl " + Urls.VK_URL, "openUrl " + Urls.ABOUT_URL, "sendEmail " + Urls.EMAIL)));
    }
}
