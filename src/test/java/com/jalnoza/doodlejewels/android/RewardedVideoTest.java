/*
 * With a recording ads manager, initializes ads, sets up and requests one rewarded video, then
 * shows it while it is still not loaded. The recorder must see exactly two calls, in order:
 * initialization complete, then a show failure with the ad id, code 4 and ad not loaded. No reward
 * callback appears among them.
 */
package com.jalnoza.doodlejewels.android;

import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Asking for a rewarded video when no ad is loaded reports the failure and grants nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RewardedVideoTest {
    @Test
    public void rewardedVideoWithNoAdLoadedReportsIt() throws Exception {
        AndroidHost host = new AndroidHost();
        List<String> calls = new ArrayList<>();
        host.gm.adsResolver.setAdsManager(AndroidHost.recorder(IAdsManager.class, calls));

        host.gm.adsResolver.initialize();
        host.gm.adsResolver.initRewardedVideo("VIDEO_AD_ID");
        host.gm.adsResolver.loadRewardedVideo("VIDEO_AD_ID");
        shadowOf(host.activity.getMainLooper()).idle();
        assertFalse(host.gm.adsResolver.isRewardedVideoLoaded("VIDEO_AD_ID"));
        host.gm.adsResolver.showRewardedVideo("VIDEO_AD_ID");
        // Both reports are checked only after runGdx has drained the libGDX queue.
        host.runGdx();

        assertEquals(List.of("onInitializationComplete", "onVideoAdFailedToShow VIDEO_AD_ID 4 ad not loaded"), calls);
    }
}
