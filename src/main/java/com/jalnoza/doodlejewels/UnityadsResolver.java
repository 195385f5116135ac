/*
 * Wraps PluginUnityads for showing video ads. The constructor creates the plugin with the
 * activity, a layout, UNITY_ADS_ID and false. It also registers a listener that passes each
 * video-completion event to the IUnityadsManager set later. Show, readiness and lifecycle calls
 * are forwarded to the plugin unchanged.
 */
package com.jalnoza.doodlejewels;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.jalnoza.doodlejewels.models.interfaces.modules.IUnityadsManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IUnityadsResolver;
import com.jalnoza.pl_unityads.IPluginUnityads;
import com.jalnoza.pl_unityads.PluginUnityads;

public class UnityadsResolver implements IUnityadsResolver {

	public static final String UNITY_ADS_ID = "0000000";
	private PluginUnityads mPluginUnityads;
	/**
	 * Set only by setUnityadsManager; the completion listener dereferences it without a null
	 * check, so it must be set before any video can complete.
	 */
	private IUnityadsManager pIUnityadsManager;

	public UnityadsResolver(Activity activity, RelativeLayout rl) {
		mPluginUnityads = new PluginUnityads(activity, rl, UNITY_ADS_ID, false, new IPluginUnityads() {
			@Override
			public void onVideoCompleted(String placementID, boolean skipped) {
				// Called directly on whatever thread the plugin uses, with no hand-off to the
				// render thread.
				pIUnityadsManager.onVideoCompleted(placementID, skipped);
			}
		});
	}

	@Override
	public void showInterstitialVideo(String placementID) {
		mPluginUnityads.showInterstitialVideo(placementID);
	}

	@Override
	public void showRewardedVideo(String placementID) {
		mPluginUnityads.showRewardedVideo(placementID);
	}

	@Override
	public boolean isReady(String placementID) {
		return mPluginUnityads.isReady(placementID);
	}

	@Override
	public void onPause() {
		// onPause, onResume and onDestroy should be driven from the matching activity lifecycle
		// callbacks.
		mPluginUnityads.onPause();
	}

	@Override
	public void onResume() {
		mPluginUnityads.onResume();
	}

	@Override
	public void onDestroy() {
		mPluginUnityads.onDestroy();
	}

	@Override
	public void setUnityadsManager(IUnityadsManager pIUnityadsManager) {
		this.pIUnityadsManager = pIUnityadsManager;
	}
}
