/*
 * Swaps in a recording IFirebaseManager, then makes each kind of analytics call and asks for
 * remote config with one default value. The main looper and the libGDX queue are then drained.
 * After that the recorder must have seen no call at all, so no reply of any kind, including a
 * remote config answer, reaches the game.
 */
package com.jalnoza.doodlejewels.android;

import com.jalnoza.doodlejewels.models.interfaces.modules.IFirebaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Analytics calls run and send nothing; remote config fetches nothing, so no values arrive. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AnalyticsTest {
    @Test
    public void analyticsSendNothingAndRemoteConfigFetchesNothing() throws Exception {
        AndroidHost host = new AndroidHost();
        List<String> calls = new ArrayList<>();
        host.gm.firebaseResolver.setFirebaseManager(AndroidHost.recorder(IFirebaseManager.class, calls));

        host.gm.firebaseResolver.setCurrentScreen("MAIN_SCENE");
        host.gm.firebaseResolver.setUserProperty("user_type", "premium");
        host.gm.firebaseResolver.logCustomEvent("level_win", "level", 5);
        host.gm.firebaseResolver.logEarnVirtualCurrencyEvent("gems", 10);
        HashMap<String, Object> defaults = new HashMap<>();
        defaults.put("rate_popup_timing", 5L);
        host.gm.firebaseResolver.createRemoteConfig(defaults);
        shadowOf(host.activity.getMainLooper()).idle();
        host.runGdx();

        // An empty list: any callback reaching the manager, even one carrying only the defaults,
        // would appear here as a recorded entry.
        assertEquals(List.of(), calls);
    }
}
