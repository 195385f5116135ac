/*
 * With a recording ads manager, sets up a visible banner and an interstitial, then searches the
 * window's view tree for the banner layout and checks that it is shown. The interstitial, asked to
 * load, is still not loaded after the main looper idles. Showing it anyway reports one failure
 * carrying the ad id, code 4 and the text ad not loaded.
 */
package com.jalnoza.doodlejewels.android;

import android.view.View;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The banner view joins the layout but no ad ever loads; an interstitial with no ad reports it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class InterstitialBannerTest {
    @Test
    public void bannerShowsNoAdAndInterstitialReportsNotLoaded() throws Exception {
        AndroidHost host = new AndroidHost();
        List<String> calls = new ArrayList<>();
        host.gm.adsResolver.setAdsManager(AndroidHost.recorder(IAdsManager.class, calls));

        host.gm.adsResolver.initBannerAd("BANNER_AD_ID", 320, 150, 0, 0, 0);
        host.gm.adsResolver.setVisibleBannerAd(true);
        host.gm.adsResolver.initFullscreenAd("FULLSCREEN_AD_ID");
        host.gm.adsResolver.loadFullscreenAd("FULLSCREEN_AD_ID");
        // Idling the main looper lets the banner attach to the window before the view tree is
        // searched.
        shadowOf(host.activity.getMainLooper()).idle();
        View banner = find(host.activity.getWindow().getDecorView());
        assertNotNull(banner);
        assertEquals(View.VISIBLE, banner.getVisibility());

        assertFalse(host.gm.adsResolver.isFullscreenAdLoaded("FULLSCREEN_AD_ID"));
        host.gm.adsResolver.showFullscreenAd("FULLSCREEN_AD_ID");
        host.runGdx();
        // Exactly one entry: the init and load calls report nothing to the manager, and only the
        // failed show does.
        assertEquals(List.of("onFullscreenAdFailedToShow FULLSCREEN_AD_ID 4 ad not loaded"), calls);
    }

    /**
     * Depth-first search that returns the first IronSourceBannerLayout found, or null when there
     * is none.
     */
    private static View find(View view) {
        if (view instanceof IronSourceBannerLayout) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
