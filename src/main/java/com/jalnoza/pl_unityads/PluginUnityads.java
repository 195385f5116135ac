/*
 * Wraps the Unity Ads SDK for one activity: the constructor initializes it with a game ID and an
 * internal listener, the show methods play a placement only when the SDK reports it ready, and the
 * finish callback forwards the result to the host's listener.
 */
package com.jalnoza.pl_unityads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class PluginUnityads {
    static final String TAG = "pl_unityads";
    private final IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {

        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            // Success is true only for COMPLETED, so a skipped or errored video reports false.
            pluginListener.onVideoCompleted(placementId, result == UnityAds.FinishState.COMPLETED);
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        }
    };

    private RelativeLayout layout;

    public Activity mActivity;

    private IPluginUnityads pluginListener;


    public PluginUnityads(Activity activity, RelativeLayout layout, String ID, boolean testMode, IPluginUnityads pluginListener) {
        this.mActivity = activity;
        this.layout = layout;
        this.pluginListener = pluginListener;
        // The same testMode flag also turns on SDK debug logging on the next line.
        UnityAds.initialize(mActivity, ID, unityAdsListener, testMode);
        UnityAds.setDebugMode(testMode);
    }

    public void showRewardedVideo(String placementId) {
        // When the placement is not ready, nothing is shown and no callback is made.
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(mActivity, placementId);
        }
    }

    public void showInterstitialVideo(String placementId) {
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(mActivity, placementId);
        }
    }

    public boolean isReady(String placementId) {
        return UnityAds.isReady(placementId);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
