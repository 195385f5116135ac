/*
 * Wraps the static IronSource interstitial API and reports its listener events to IPluginCallbacks
 * under the fixed id "FULLSCREEN_AD_ID". loadFullscreenAd starts a load. The ready, load-failed,
 * opened and closed callbacks map to loaded, failed-to-load, showed and dismissed.
 * showFullscreenAd checks readiness first and reports a failure itself when no ad is ready.
 */
package com.jalnoza.pl_ads;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class FullscreenAdManager implements InterstitialListener {
    private IPluginCallbacks pIPlugin;

    /**
     * Code passed with the failure report when a show is requested before an ad is ready.
     */
    public static final int ERROR_CODE_SHOW_AD_NOT_LOADED = 4;

    public FullscreenAdManager(IPluginCallbacks iPluginCallbacks) {
        pIPlugin = iPluginCallbacks;
    }

    public void loadFullscreenAd() {
        Utils.printLog("===loadFullscreenAd");
        IronSource.loadInterstitial();
    }

    public void showFullscreenAd() {
        Utils.printLog("===showFullscreenAd");
        // Calling show without a ready ad never reaches the SDK. The plugin hears about it through
        // the same failed-to-show callback used for SDK show errors.
        if (IronSource.isInterstitialReady())
            IronSource.showInterstitial();
        else {
            pIPlugin.onFullscreenAdFailedToShow("FULLSCREEN_AD_ID", ERROR_CODE_SHOW_AD_NOT_LOADED, "ad not loaded");
        }
    }

    public boolean isFullscreenAdLoaded() {
        Utils.printLog("===isFullscreenAdLoaded: " + IronSource.isInterstitialReady());
        return IronSource.isInterstitialReady();
    }

    public void onInterstitialAdReady() {
        Utils.printLog("===onInterstitialAdReady");
        pIPlugin.onFullscreenAdLoaded("FULLSCREEN_AD_ID");
    }

    public void onInterstitialAdLoadFailed(IronSourceError error) {
        Utils.printLog("===onInterstitialAdLoadFailed");
        pIPlugin.onFullscreenAdFailedToLoad("FULLSCREEN_AD_ID", error.getErrorCode(), error.getErrorMessage());
    }

    public void onInterstitialAdOpened() {
        Utils.printLog("===onInterstitialAdOpened");
        pIPlugin.onFullscreenAdShowed("FULLSCREEN_AD_ID");
    }

    public void onInterstitialAdClosed() {
        Utils.printLog("===onInterstitialAdClosed");
        pIPlugin.onFullscreenAdDismissed("FULLSCREEN_AD_ID");
    }

    /**
     * Only logs; the plugin's showed event comes from onInterstitialAdOpened instead.
     */
    public void onInterstitialAdShowSucceeded() {
        Utils.printLog("===onInterstitialAdShowSucceeded");
    }

    public void onInterstitialAdShowFailed(IronSourceError error) {
        Utils.printLog("===onInterstitialAdShowFailed");
        pIPlugin.onFullscreenAdFailedToShow("FULLSCREEN_AD_ID", error.getErrorCode(), error.getErrorMessage());
    }

    public void onInterstitialAdClicked() {
        Utils.printLog("===onInterstitialAdClicked");
    }
}
