/*
 * Replaces the game-services manager with a recorder, starts sign-in, and answers the started
 * activity with RESULT_OK but no data. The leaderboard and score calls made afterwards must add no
 * report. The only recorded call is signedOut, and isSignedIn stays false.
 */
package com.jalnoza.doodlejewels.android;

import android.app.Activity;

import com.jalnoza.doodlejewels.models.interfaces.modules.IGameServicesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Signing in to game services answers "not signed in". */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class GameServicesTest {
    @Test
    public void signingInAnswersNotSignedIn() throws Exception {
        AndroidHost host = new AndroidHost();
        // Startup posts are drained before the recorder is set, so none of them reach it.
        host.runGdx();
        List<String> calls = new ArrayList<>();
        host.gm.gameServicesResolver.setGameServicesManager(AndroidHost.recorder(IGameServicesManager.class, calls));

        host.gm.gameServicesResolver.signIn();
        // signIn must have started an activity for a result. The test checks its request code and
        // feeds the answer back with that same intent.
        ShadowActivity.IntentForResult request = shadowOf(host.activity).getNextStartedActivityForResult();
        assertEquals(9001, request.requestCode);
        shadowOf(host.activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        host.gm.gameServicesResolver.showAllLeaderboards();
        host.gm.gameServicesResolver.submitScore("YOUR_LEADERBOARD_ID", 100);
        host.runGdx();

        assertEquals(List.of("signedOut"), calls);
        assertFalse(host.gm.gameServicesResolver.isSignedIn());
    }
}
