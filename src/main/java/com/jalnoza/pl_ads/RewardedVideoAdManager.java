/*
 * Bridges IronSource's rewarded video listener to IPluginCallbacks, always passing the fixed id
 * "VIDEO_AD_ID". Showing checks availability first and reports a local failure code when no video
 * is ready. Open, close, availability, reward and show-failure events are relayed, while start,
 * end and click events only log.
 */
package com.jalnoza.pl_ads;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class RewardedVideoAdManager implements RewardedVideoListener {

    private IPluginCallbacks pIPlugin;

    /**
     * Code passed with onVideoAdFailedToShow when a show is requested while no video is available;
     * it is set here, unlike the SDK codes relayed by onRewardedVideoAdShowFailed.
     */
    public static final int ERROR_CODE_SHOW_AD_NOT_LOADED = 4;

    public RewardedVideoAdManager(IPluginCallbacks pIPlugin) {
        this.pIPlugin = pIPlugin;
    }

    public void loadRewardedVideo() {
        // Only logs; a ready video is signalled through onRewardedVideoAvailabilityChanged
        // instead.
        Utils.printLog("===loadRewardedVideo");

    }

    public void showRewardedVideo() {
        Utils.printLog("===showRewardedVideo");
        // Availability is checked first, so a missing video becomes an immediate
        // onVideoAdFailedToShow with code 4 rather than a call into the SDK.
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        } else {
            // error
            pIPlugin.onVideoAdFailedToShow("VIDEO_AD_ID", ERROR_CODE_SHOW_AD_NOT_LOADED, "ad not loaded");
        }
    }

    public boolean isRewardedVideoLoaded() {
        Utils.printLog("===isRewardedVideoAvailable: " + IronSource.isRewardedVideoAvailable());
        return IronSource.isRewardedVideoAvailable();
    }

    // RewardedVideoListener
    @Override
    public void onRewardedVideoAdOpened() {
        Utils.printLog("===onRewardedVideoAdOpened");
        pIPlugin.onVideoAdShowed("VIDEO_AD_ID");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Utils.printLog("===onRewardedVideoAdClosed");
        pIPlugin.onVideoAdDismissed("VIDEO_AD_ID");
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Utils.printLog("===onRewardedVideoAvailabilityChanged: " + available);
        // Only a change to true is reported, as onVideoAdLoaded; a change to false sends nothing,
        // and isRewardedVideoLoaded then shows it.
        if (available) {
            pIPlugin.onVideoAdLoaded("VIDEO_AD_ID");
        }
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Utils.printLog("===onRewardedVideoAdStarted");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Utils.printLog("===onRewardedVideoAdEnded");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Utils.printLog("===onRewardedVideoAdRewarded: " + placement);
        // A null placement yields reward type "" and amount 0 instead of throwing.
        pIPlugin.onVideoAdRewarded("VIDEO_AD_ID",
                placement != null ? placement.getRewardName() : "",
                placement != null ? placement.getRewardAmount() : 0);
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        Utils.printLog("===onRewardedVideoAdShowFailed");
        pIPlugin.onVideoAdFailedToShow("VIDEO_AD_ID",
                ironSourceError.getErrorCode(),
                ironSourceError.getErrorMessage());
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
        Utils.printLog("===onRewardedVideoAdClicked: " + placement);
    }
}
