/*
 * Implements the ad callback interface IAdsManager with bodies that do nothing, so every ad event
 * handed to it is ignored. This covers initialization, banner, video and fullscreen loads, load
 * and show failures, shows, dismissals and rewards. It keeps no state, so its methods can be
 * called in any order, any number of times, with any arguments, including null.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsManager;

public class AdsManagerSt implements IAdsManager{
    @Override
    public void onInitializationComplete() {

    }

    @Override
    public void onBannerAdLoaded() {

    }

    @Override
    public void onVideoAdLoaded(String adUnitId) {

    }

    @Override
    public void onVideoAdFailedToLoad(String adUnitId, int errorType, String description) {

    }

    @Override
    public void onFullscreenAdLoaded(String adUnitId) {

    }

    @Override
    public void onFullscreenAdFailedToLoad(String adUnitId, int errorType, String description) {

    }

    @Override
    public void onVideoAdShowed(String adUnitId) {

    }

    @Override
    public void onVideoAdDismissed(String adUnitId) {

    }

    @Override
    public void onVideoAdFailedToShow(String adUnitId, int errorType, String description) {

    }

    /**
     * The reward type and amount are dropped, so nothing is granted when this object receives a
     * reward event.
     */
    @Override
    public void onVideoAdRewarded(String adUnitId, String type, int amount) {

    }

    @Override
    public void onFullscreenAdShowed(String adUnitId) {

    }

    @Override
    public void onFullscreenAdDismissed(String adUnitId) {

    }

    @Override
    public void onFullscreenAdFailedToShow(String adUnitId, int errorType, String description) {

    }
}
