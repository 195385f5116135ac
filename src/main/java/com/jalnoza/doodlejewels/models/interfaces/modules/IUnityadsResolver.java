/*
 * Shows rewarded or interstitial ads by placement id, checks readiness, forwards app lifecycle
 * events and registers the callback.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

public interface IUnityadsResolver {

    void showRewardedVideo(String placementId);

    void showInterstitialVideo(String placementId);

    boolean isReady(String placementId);

    void onPause();

    void onResume();

    void onDestroy();

    void setUnityadsManager(IUnityadsManager unityadsManager);
}
