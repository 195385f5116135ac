/*
 * Adapts the game's IAdsResolver calls to a PluginAds instance and relays the plugin's ad events
 * back to an IAdsManager. Calls from the game go straight through to the plugin for native,
 * banner, fullscreen and rewarded video ads and for the activity lifecycle. Events travel the
 * other way: each plugin callback posts a Runnable with Gdx.app.postRunnable, so the manager runs
 * on the libGDX render thread whatever thread the plugin calls from. The manager starts as an
 * AdsManagerSt and is replaced through setAdsManager; because the field is read inside each
 * Runnable, a posted event goes to whichever manager is set when it runs.
 */
package com.jalnoza.doodlejewels;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsResolver;
import com.jalnoza.doodlejewels.models.resolvers.AdsManagerSt;
import com.jalnoza.pl_ads.IPluginCallbacks;
import com.jalnoza.pl_ads.PluginAds;

public class AdsResolver implements IAdsResolver {

    /**
     * Default manager gives callbacks that arrive before setAdsManager a non-null target.
     */
    private IAdsManager pIAdsManager = new AdsManagerSt();
    /**
     * Receives the activity and the same RelativeLayout that AndroidActivity puts the game view
     * in; every forwarding method below calls through this single instance.
     */
    private final PluginAds mPluginAds;

    public AdsResolver(Activity activity, RelativeLayout layout) {
        // The anonymous callback object is the only route for plugin events; its methods capture
        // their parameters in Runnables, which Java allows because they are effectively final.
        mPluginAds = new PluginAds(activity, layout, true, true,"YOUR_ADS_APP_KEY",false, new IPluginCallbacks() {
            @Override
            public void onInitializationComplete() {
                // Posting defers the call to the render thread, where posted runnables run in
                // order, so the manager never runs inside the plugin's own callback.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onInitializationComplete();
                    }
                });
            }

            @Override
            public void onBannerAdLoaded() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onBannerAdLoaded();
                    }
                });
            }

            @Override
            public void onFullscreenAdLoaded(String pUnitId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The unit id lets the manager tell apart events from different fullscreen
                        // ad units.
                        pIAdsManager.onFullscreenAdLoaded(pUnitId);
                    }
                });
            }

            @Override
            public void onFullscreenAdShowed(String pUnitId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdShowed(pUnitId);
                    }
                });
            }

            @Override
            public void onFullscreenAdDismissed(String pUnitId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdDismissed(pUnitId);
                    }
                });
            }

            @Override
            public void onFullscreenAdFailedToLoad(String pUnitId, int pErrorCode, String pErrorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Error code and message pass through unchanged; what they mean is left to
                        // the manager.
                        pIAdsManager.onFullscreenAdFailedToLoad(pUnitId, pErrorCode, pErrorMessage);
                    }
                });
            }

            @Override
            public void onFullscreenAdFailedToShow(String pUnitId, int pErrorCode, String pErrorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onFullscreenAdFailedToShow(pUnitId, pErrorCode, pErrorMessage);
                    }
                });
            }

            @Override
            public void onVideoAdLoaded(String pUnitId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdLoaded(pUnitId);
                    }
                });
            }

            @Override
            public void onVideoAdShowed(String pUnitId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdShowed(pUnitId);
                    }
                });
            }

            @Override
            public void onVideoAdDismissed(String pUnitId) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdDismissed(pUnitId);
                    }
                });
            }

            @Override
            public void onVideoAdRewarded(String pUnitId, String pType, int pAmount) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The reward type and amount from the plugin are handed to the manager
                        // unchanged.
                        pIAdsManager.onVideoAdRewarded(pUnitId, pType, pAmount);
                    }
                });
            }

            @Override
            public void onVideoAdFailedToLoad(String pUnitId, int pErrorCode, String pErrorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdFailedToLoad(pUnitId, pErrorCode, pErrorMessage);
                    }
                });
            }

            @Override
            public void onVideoAdFailedToShow(String pUnitId, int pErrorCode, String pErrorMessage) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIAdsManager.onVideoAdFailedToShow(pUnitId, pErrorCode, pErrorMessage);
                    }
                });
            }
        });
    }

    @Override
    public void initialize() {
        // Starts the plugin; completion is reported later through onInitializationComplete on the
        // render thread.
        mPluginAds.initialize();
    }

    @Override
    public void setAdsManager(IAdsManager pAdsManager) {
        // Events already posted but not yet run also go to this new manager, since each Runnable
        // reads the field only when it runs.
        this.pIAdsManager = pAdsManager;
    }

    /**
     * Native ad
     */

    @Override
    public void initNativeAdSB2(String pAdUnitID, int pAlign, int pHeight, int pX, int pY, int pLocation) {
        // The SB2, DJ and DM variants take identical arguments and each forwards to the plugin
        // method of the same name.
        mPluginAds.initNativeAdSB2(pAdUnitID, pAlign, pHeight, pX, pY, pLocation);
    }

    @Override
    public void initNativeAdDJ(String pAdUnitID, int pAlign, int pHeight, int pX, int pY, int pLocation) {
        mPluginAds.initNativeAdDJ(pAdUnitID, pAlign, pHeight, pX, pY, pLocation);
    }

    @Override
    public void initNativeAdDM(String pAdUnitID, int pAlign, int pHeight, int pX, int pY, int pLocation) {
        mPluginAds.initNativeAdDM(pAdUnitID, pAlign, pHeight, pX, pY, pLocation);
    }

    @Override
    public void requestNativeAd() {
        mPluginAds.requestNativeAd();
    }

    @Override
    public void setPositionNativeAd(int pLocation) {
        mPluginAds.setPositionNativeAd(pLocation);
    }

    @Override
    public void setVisibleNativeAd(boolean pVisible) {
        mPluginAds.setVisibleNativeAd(pVisible);
    }

    @Override
    public void closeNativeAd() {
        mPluginAds.closeNativeAd();
    }

    /**
     * Banner ad
     */

    @Override
    public void initBannerAd(String pAdUnitID, int pAdSize, int pHeight, int pX, int pY, int pLocation) {
        // pLocation is taken by every banner and native init and by the setPosition methods; its
        // values are defined by the plugin, not here.
        mPluginAds.initBannerAd(pAdUnitID, pAdSize, pHeight, pX, pY, pLocation);
    }

    @Override
    public void initCustomSizeBannerAd(String pAdUnitID, int pHeight, int pWidth, int pX, int pY, int pLocation) {
        mPluginAds.initCustomSizeBannerAd(pAdUnitID, pHeight, pWidth, pX, pY, pLocation);
    }

    @Override
    public void initAdaptiveBannerAd(String pAdUnitID, float pScale, int pAlign, int pMode, int pLocation) {
        // Unlike the other banner inits this takes a scale and mode instead of fixed size and
        // coordinates; the resulting size can be read back through getWidthBannerAd and
        // getHeightBannerAd.
        mPluginAds.initAdaptiveBannerAd(pAdUnitID, pScale, pAlign, pMode, pLocation);
    }

    @Override
    public int getWidthBannerAd() {
        // Returns whatever the plugin reports for its current banner, synchronously on the calling
        // thread.
        return mPluginAds.getWidthBannerAd();
    }

    @Override
    public int getHeightBannerAd() {
        return mPluginAds.getHeightBannerAd();
    }

    @Override
    public void requestBannerAd() {
        mPluginAds.requestBannerAd();
    }

    @Override
    public void setPositionBannerAd(int pLocation) {
        mPluginAds.setPositionBannerAd(pLocation);
    }

    @Override
    public void setXYBannerAd(int pX, int pY) {
        // Moves both axes in one call; setXBannerAd and setYBannerAd below change one axis each.
        mPluginAds.setXYBannerAd(pX, pY);
    }

    @Override
    public void setXBannerAd(int pX) {
        mPluginAds.setXBannerAd(pX);
    }

    @Override
    public void setYBannerAd(int pY) {
        mPluginAds.setYBannerAd(pY);
    }

    @Override
    public void setVisibleBannerAd(boolean pVisible) {
        mPluginAds.setVisibleBannerAd(pVisible);
    }

    @Override
    public void closeBannerAd() {
        mPluginAds.closeBannerAd();
    }

    /**
     * Fullscreen ad
     */

    @Override
    public void initFullscreenAd(String pAdUnitID) {
        mPluginAds.initFullscreenAd(pAdUnitID);
    }

    @Override
    public void loadFullscreenAd(String pAdUnitID) {
        // The outcome arrives later through onFullscreenAdLoaded or onFullscreenAdFailedToLoad;
        // isFullscreenAdLoaded can be polled instead.
        mPluginAds.loadFullscreenAd(pAdUnitID);
    }

    @Override
    public void showFullscreenAd(String pAdUnitID) {
        mPluginAds.showFullscreenAd(pAdUnitID);
    }

    @Override
    public boolean isFullscreenAdLoaded(String pAdUnitID) {
        // Answered synchronously on the caller's thread, unlike the posted event callbacks.
        return mPluginAds.isFullscreenAdLoaded(pAdUnitID);
    }

    /**
     * Rewarded video ad
     */

    @Override
    public void initRewardedVideo(String pAdUnitID) {
        mPluginAds.initRewardedVideo(pAdUnitID);
    }

    @Override
    public void loadRewardedVideo(String pAdUnitID) {
        // The outcome arrives through onVideoAdLoaded or onVideoAdFailedToLoad; a reward is
        // reported separately through onVideoAdRewarded.
        mPluginAds.loadRewardedVideo(pAdUnitID);
    }

    @Override
    public void showRewardedVideo(String pAdUnitID) {
        mPluginAds.showRewardedVideo(pAdUnitID);
    }

    @Override
    public boolean isRewardedVideoLoaded(String pAdUnitID) {
        return mPluginAds.isRewardedVideoLoaded(pAdUnitID);
    }

    /**
     * Lifecycle
     */

    @Override
    public void onPause() {
        // These lifecycle methods are driven by AndroidActivity's matching overrides; the plugin
        // gets lifecycle events only through them.
        mPluginAds.onPause();
    }

    @Override
    public void onResume() {
        mPluginAds.onResume();
    }

    @Override
    public void onStart() {
        mPluginAds.onStart();
    }

    @Override
    public void onStop() {
        mPluginAds.onStop();
    }

    @Override
    public void onDestroy() {
        mPluginAds.onDestroy();
    }
}
