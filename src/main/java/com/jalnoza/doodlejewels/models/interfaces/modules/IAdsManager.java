/*
 * Receiver for ad results, handed to IAdsResolver through setAdsManager. Fullscreen and video
 * events are keyed by ad unit id, and every failure callback, whether for loading or showing, adds
 * an int error code and a message. Initialization and banner loading are reported without any id.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

public interface IAdsManager {
    void onInitializationComplete();
    void onBannerAdLoaded();

    void onFullscreenAdLoaded(String adUnitId);
    void onFullscreenAdFailedToLoad(String adUnitId, int errorCode, String errorMessage);
    void onFullscreenAdFailedToShow(String adUnitId, int errorCode, String errorMessage);
    void onFullscreenAdShowed(String adUnitId);
    void onFullscreenAdDismissed(String adUnitId);

    void onVideoAdLoaded(String adUnitId);
    void onVideoAdFailedToLoad(String adUnitId, int errorCode, String errorMessage);
    void onVideoAdFailedToShow(String adUnitId, int errorCode, String errorMessage);
    void onVideoAdDismissed(String adUnitId);
    void onVideoAdShowed(String adUnitId);
    void onVideoAdRewarded(String adUnitId, String amount, int rewardItem);

}
