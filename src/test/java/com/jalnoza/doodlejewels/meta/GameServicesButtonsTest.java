/*
 * Taps Leaderboard, Achievements and then Settings on the bottom panel, and in the settings popup
 * taps its button2, with every resolver call recorded. The filter keeps only signIn, show and
 * "isSignedIn true" entries, so the expected three signIn calls and nothing else mean no show call
 * was made and nothing reported being signed in. The settings' label2 must still show the
 * localized SIGN_IN text.
 */
package com.jalnoza.doodlejewels.meta;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.GameRunner;
import com.jalnoza.doodlejewels.controller.scenes.SZones;
import com.jalnoza.doodlejewels.views.UIMainView;
import com.jalnoza.doodlejewels.views.VZones;
import com.jalnoza.doodlejewels.views.popups.PSettings;
import com.jalnoza.doodlejewels.views.popups.Popup;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** On the zone map: Leaderboard, Achievements and the settings' Sign in ask the (placeholder) resolver to sign in, which answers not signed in. */
public class GameServicesButtonsTest {
    @Test
    public void leaderboardAchievementsAndSignInAnswerNotSignedIn() throws Exception {
        GameRunner game = new GameRunner();
        SZones zones = game.waitForScene(SZones.class);
        UIMainView ui = game.topPanel(zones);
        List<String> calls = WinOffersTest.recordResolvers(game);

        List<?> bottom = GameRunner.field(ui, "downPanelButtons"); // Settings, Leaderboard, Achievements, Shop
        game.tapButton(bottom.get(1));
        game.tapButton(bottom.get(2));
        game.tapButton(bottom.get(0));
        PSettings settings = GameRunner.field((VZones) GameRunner.field(zones, "view"), "settingsPopup");
        // The settings popup must own input before button2 is tapped.
        game.waitFor("the settings", () -> settings.getState() == Popup.PopupState.Opened && Gdx.input.getInputProcessor() != null);
        game.tapButton(GameRunner.field(settings, "button2"));
        assertEquals(List.of("signIn", "signIn", "signIn"), calls.stream().filter(c -> c.startsWith("signIn") || c.startsWith("show") || c.equals("isSignedIn true")).toList());
        com.badlogic.gdx.scenes.scene2d.ui.Label label = GameRunner.field(settings, "label2");
        // The label is read on the render thread.
        assertEquals(com.jalnoza.doodlejewels.models.Language.getLocalized(com.jalnoza.doodlejewels.models.Language.LocalizedString.SIGN_IN), game.onGdx(() -> label.getText().toString()));
    }
}
