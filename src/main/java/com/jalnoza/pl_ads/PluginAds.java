/*
 * Acts as the single entry point a host calls for ads. The constructor builds the rewarded video
 * and fullscreen managers, and builds a banner manager only when banners are enabled. initialize()
 * then registers the two managers as IronSource listeners and starts the SDK on the UI thread.
 * Banner, fullscreen and video calls are logged and passed to the matching manager, and the
 * getters return 0 or false when that manager is absent. Native ad calls and some lifecycle hooks
 * only log, while onPause and onResume pass the host activity's lifecycle on to IronSource.
 */
package com.jalnoza.pl_ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;

import java.util.ArrayList;
import java.util.List;

public class PluginAds {
    public Activity mActivity;
    private RelativeLayout layout;
    private IPluginCallbacks pIPlugin;
    private String isAppKey;
    private boolean useBannerAd;
    private boolean useRewardedVideo;

    private RewardedVideoAdManager mRewardedVideoAdManager;
    private FullscreenAdManager mFullscreenAdManager;
    private BannerAdManager mBannerAdManager;

    public PluginAds(Activity activity,
                     RelativeLayout layout,
                     boolean useBannerAd,
                     boolean useRewardedVideo,
                     String isAppKey,
                     boolean testMode,
                     IPluginCallbacks pIPlugin) {
        mActivity = activity;
        this.layout = layout;
        this.pIPlugin = pIPlugin;
        this.isAppKey = isAppKey;
        this.useRewardedVideo = useRewardedVideo;
        this.useBannerAd = useBannerAd;

        // Sets the shared static flag that Utils.printLog and the integration check in
        // initialize() read, so whichever PluginAds or Utils was constructed last decides whether
        // logging happens.
        Utils.TEST_MODE = testMode;

        // Both of these managers are always created, so their null checks below always pass. The
        // banner manager exists only when useBannerAd is true; without it, every banner method
        // does nothing and the size getters return 0.
        mRewardedVideoAdManager = new RewardedVideoAdManager(pIPlugin);
        mFullscreenAdManager = new FullscreenAdManager(pIPlugin);
        if (useBannerAd) {
            mBannerAdManager = new BannerAdManager(activity, layout, pIPlugin);
        }
    }

    // PluginAds
    public void initialize() {
        Utils.printLog("**initialize");
        // The whole SDK setup runs later on the UI thread, so initialize() can return before it
        // finishes, and the host learns of completion only through onInitializationComplete.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Consent and the metadata flags are set before IronSource.init is called.
                IronSource.setConsent(true);
                IronSource.setMetaData("UnityAds_coppa", "true");
                IronSource.setMetaData("AdColony_COPPA", "true");

                // Listeners are registered before init, so the two managers receive the SDK's
                // events from the start and relay them to pIPlugin.
                IronSource.setRewardedVideoListener(mRewardedVideoAdManager);
                IronSource.setInterstitialListener(mFullscreenAdManager);

                // Interstitial is always requested. For example, with useRewardedVideo true and
                // useBannerAd false, the list becomes INTERSTITIAL, REWARDED_VIDEO.
                List<IronSource.AD_UNIT> useAdUnits = new ArrayList<>();
                useAdUnits.add(IronSource.AD_UNIT.INTERSTITIAL);

                if (useRewardedVideo) {
                    useAdUnits.add(IronSource.AD_UNIT.REWARDED_VIDEO);
                }

                if (useBannerAd) {
                    useAdUnits.add(IronSource.AD_UNIT.BANNER);
                }

                IronSource.AD_UNIT[] adUnitsArray = new IronSource.AD_UNIT[useAdUnits.size()];
                useAdUnits.toArray(adUnitsArray);

                IronSource.init(mActivity, isAppKey, adUnitsArray);
                // IronSource's integration validation runs after init only in test mode.
                if (Utils.TEST_MODE) {
                    IntegrationHelper.validateIntegration(mActivity);
                }
                // Called right after init returns, in the same UI-thread runnable; it is not tied
                // to any completion event from the SDK.
                pIPlugin.onInitializationComplete();
            }
        });
    }

    // nativeAds
    public void initNativeAdSB2(String id, int isLandscape, int x, int y, int width, int height) {
        // The native ad entry points here only log and do not reach NativeAdManager.
        Utils.printLog("**initNativeAdSB2");
    }

    public void initNativeAdDJ(String id, int isLandscape, int x, int y, int width, int height) {
        Utils.printLog("**initNativeAdDJ");
    }

    public void initNativeAdDM(String id, int isLandscape, int x, int y, int width, int height) {
        Utils.printLog("**initNativeAdDM");
    }

    public void requestNativeAd() {
        Utils.printLog("**requestNativeAd");
    }

    public void setPositionNativeAd(int id) {
        Utils.printLog("**setPositionNativeAd: " + id);
    }

    public void setVisibleNativeAd(boolean isVisible) {
        Utils.printLog("**setVisibleNativeAd: " + isVisible);
    }

    public void closeNativeAd() {
        Utils.printLog("**closeNativeAd");
    }

    // BannerAd
    public void initBannerAd(String id, int bannerSize, int isBottom, int x, int y, int autoReload) {
        Utils.printLog("**initBannerAd");
        // Banner calls reach BannerAdManager only if the constructor built it, that is, only if
        // useBannerAd was true.
        if (mBannerAdManager != null) {
            mBannerAdManager.initBannerAd(id, bannerSize, isBottom, x, y, autoReload);
        }
    }

    public void initCustomSizeBannerAd(String id, int isBottom, int x, int y, int width, int height) {
        Utils.printLog("**initCustomSizeBannerAd");
        if (mBannerAdManager != null) {
            mBannerAdManager.initCustomSizeBannerAd(id, isBottom, x, y, width, height);
        }
    }

    public void initAdaptiveBannerAd(String id, float widthMax, int isBottom, int x, int y) {
        Utils.printLog("**initAdaptiveBannerAd");
    }

    public int getWidthBannerAd() {
        return mBannerAdManager != null ? mBannerAdManager.getWidthBannerAd() : 0;
    }

    public int getHeightBannerAd() {
        return mBannerAdManager != null ? mBannerAdManager.getHeightBannerAd() : 0;
    }

    public void requestBannerAd() {
        Utils.printLog("**requestBannerAd");
        if (mBannerAdManager != null) {
            mBannerAdManager.requestBannerAd();
        }
    }

    public void setPositionBannerAd(int id) {
        Utils.printLog("**setPositionBannerAd: " + id);
        if (mBannerAdManager != null) {
            mBannerAdManager.setPositionBannerAd(id);
        }
    }

    public void setXYBannerAd(int x, int y) {
        Utils.printLog("**setXYBannerAd: " + x + " " + y);
        if (mBannerAdManager != null) {
            mBannerAdManager.setXYBannerAd(x, y);
        }
    }

    public void setXBannerAd(int x) {
        Utils.printLog("**setXBannerAd: " + x);
        if (mBannerAdManager != null) {
            mBannerAdManager.setXBannerAd(x);
        }
    }

    public void setYBannerAd(int y) {
        Utils.printLog("**setYBannerAd: " + y);
        if (mBannerAdManager != null) {
            mBannerAdManager.setYBannerAd(y);
        }
    }

    public void setVisibleBannerAd(boolean isVisible) {
        Utils.printLog("**setVisibleBannerAd: " + isVisible);
        if (mBannerAdManager != null) {
            mBannerAdManager.setVisibleBannerAd(isVisible);
        }
    }

    public void closeBannerAd() {
        Utils.printLog("**closeBannerAd");
        if (mBannerAdManager != null) {
            mBannerAdManager.closeBannerAd();
        }
    }

    // Fullscreen Ad
    public void initFullscreenAd(String id) {
        // Only logs and does not store the id; the fullscreen load and show calls below also
        // ignore their id argument.
        Utils.printLog("**initFullscreenAd: " + id);
    }

    public void loadFullscreenAd(String id) {
        Utils.printLog("**loadFullscreenAd: " + id);
        if (mFullscreenAdManager != null) {
            mFullscreenAdManager.loadFullscreenAd();
        }
    }

    public void showFullscreenAd(String id) {
        Utils.printLog("**showFullscreenAd: " + id);
        if (mFullscreenAdManager != null) {
            mFullscreenAdManager.showFullscreenAd();
        }
    }

    public boolean isFullscreenAdLoaded(String id) {
        return mFullscreenAdManager != null && mFullscreenAdManager.isFullscreenAdLoaded();
    }

    // Rewarded Video Ad
    public void initRewardedVideo(String id) {
        // Only logs; video loading and showing go through the manager without using this id.
        Utils.printLog("**initRewardedVideo: " + id);
    }

    public void loadRewardedVideo(String id) {
        Utils.printLog("**loadRewardedVideo: " + id);
        if (mRewardedVideoAdManager != null) {
            mRewardedVideoAdManager.loadRewardedVideo();
        }
    }

    public void showRewardedVideo(String id) {
        Utils.printLog("**showRewardedVideo: " + id);
        if (mRewardedVideoAdManager != null) {
            mRewardedVideoAdManager.showRewardedVideo();
        }
    }

    public boolean isRewardedVideoLoaded(String id) {
        // Reports the current rewarded video availability through the manager; the id argument
        // does not select anything.
        return mRewardedVideoAdManager != null && mRewardedVideoAdManager.isRewardedVideoLoaded();
    }

    // Activity
    public void onPause() {
        Utils.printLog("**onPause");
        // onPause and onResume forward the activity to IronSource, while onStart, onStop and
        // onDestroy only log.
        IronSource.onPause(mActivity);
    }

    public void onResume() {
        Utils.printLog("**onResume");
        IronSource.onResume(mActivity);
    }

    public void onStart() {
        Utils.printLog("**onStart");
    }

    public void onStop() {
        Utils.printLog("**onStop");
    }

    public void onDestroy() {
        Utils.printLog("**onDestroy");
    }
}
