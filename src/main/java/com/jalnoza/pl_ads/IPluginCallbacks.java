/*
 * Declares the events the ad plugin reports back to its host: SDK initialization; load, show,
 * dismiss and failure events for fullscreen and video ads, keyed by a string id; a video reward
 * with its type and amount; and a banner load with no id.
 */
package com.jalnoza.pl_ads;

public interface IPluginCallbacks {
    public void onInitializationComplete();

    public void onFullscreenAdShowed(String id);
    public void onFullscreenAdDismissed(String id);
    public void onFullscreenAdFailedToShow(String id, int code, String reason);
    public void onFullscreenAdLoaded(String id);
    public void onFullscreenAdFailedToLoad(String id, int code, String reason);

    public void onVideoAdShowed(String id);
    public void onVideoAdDismissed(String id);
    public void onVideoAdFailedToShow(String id, int code, String reason);
    public void onVideoAdLoaded(String id);
    public void onVideoAdFailedToLoad(String id, int code, String reason);
    public void onVideoAdRewarded(String id, String type, int amount);

    public void onBannerAdLoaded();
}
