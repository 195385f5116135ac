/*
 * Callback through which the ad wrapper reports each finished video.
 */
package com.jalnoza.pl_unityads;

public interface IPluginUnityads {
    void onVideoCompleted(String placementId, boolean success);
}
