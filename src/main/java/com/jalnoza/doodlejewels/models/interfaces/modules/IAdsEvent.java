/*
 * Ad callbacks written as an abstract class whose methods all have empty bodies, so a subclass
 * overrides only the banner, video or fullscreen events it handles. onBannerAdLoaded receives a y
 * value, onVideoAdRewarded receives a reward name and amount, and onFullscreenAdFailedToLoad
 * receives an error code.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

public abstract class IAdsEvent {

    public void onBannerAdLoaded(int y) {
    }

    public void onVideoAdLoaded() {
    }

    public void onVideoAdClosed() {
    }

    public void onVideoAdRewarded(String rewardName, int amount) {
    }

    public void onFullscreenAdLoaded() {
    }

    public void onFullscreenAdFailedToLoad(int errorCode) {
    }

    public void onFullscreenAdOpened() {
    }

    public void onFullscreenAdClosed() {
    }

    public void onFullscreenAdLeftApplication() {
    }

    public void onFullscreenAdClicked() {
    }

}
