/*
 * Implements the ad-serving interface IAdsResolver with methods that show, load and track nothing.
 * Void methods return at once. Queries give fixed answers: banner width and height are 0, and both
 * "is loaded" checks are false. The manager passed to setAdsManager is not kept, so no IAdsManager
 * callback is ever raised from here. Callers that wait for a load or reward callback before going
 * on will wait forever. Callers that gate on the "is loaded" checks simply never show an ad. There
 * is no state, so setup, lifecycle and request calls need no particular order.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IAdsResolver;

public class AdsResolverSt implements IAdsResolver {
    /**
     * The argument is discarded rather than stored. No load, show or reward event can reach it,
     * whatever is called afterwards.
     */
    @Override
    public void setAdsManager(IAdsManager adsManager) {

    }

    @Override
    public void initialize() {

    }

    @Override
    public void initBannerAd(String adUnitId, int gravityVertical, int gravityHorizontal, int offsetX, int offsetY, int adPosition) {

    }

    @Override
    public void initFullscreenAd(String adUnitId) {

    }

    @Override
    public void initRewardedVideo(String adUnitId) {

    }

    @Override
    public void initNativeAdDM(String adUnitId, int gravityVertical, int gravityHorizontal, int offsetX, int offsetY, int adPosition) {

    }

    @Override
    public void initNativeAdDJ(String adUnitId, int gravityVertical, int gravityHorizontal, int offsetX, int offsetY, int adPosition) {

    }

    @Override
    public void initNativeAdSB2(String adUnitId, int gravityVertical, int gravityHorizontal, int offsetX, int offsetY, int adPosition) {

    }

    @Override
    public void initAdaptiveBannerAd(String adUnitId, float width, int gravityVertical, int gravityHorizontal, int adPosition) {

    }

    @Override
    public void requestBannerAd() {

    }

    /**
     * Always 0. Layout code that reserves space from this value reserves none, and any division by
     * it must guard against zero.
     */
    @Override
    public int getWidthBannerAd() {
        return 0;
    }

    @Override
    public int getHeightBannerAd() {
        return 0;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Nothing is requested, so isRewardedVideoLoaded stays false for this adUnitId afterwards.
     */
    @Override
    public void loadRewardedVideo(String adUnitId) {

    }

    /**
     * Always false, for every adUnitId including null. A caller that checks before calling
     * showRewardedVideo never shows a video.
     */
    @Override
    public boolean isRewardedVideoLoaded(String adUnitId) {
        return false;
    }

    @Override
    public void requestNativeAd() {

    }

    @Override
    public void closeBannerAd() {

    }

    @Override
    public void closeNativeAd() {

    }

    @Override
    public void setVisibleBannerAd(boolean isVisible) {

    }

    @Override
    public void setVisibleNativeAd(boolean isVisible) {

    }

    @Override
    public void setPositionBannerAd(int adPosition) {

    }

    @Override
    public void setPositionNativeAd(int adPosition) {

    }

    @Override
    public void setXBannerAd(int offsetX) {

    }

    @Override
    public void setYBannerAd(int offsetY) {

    }

    @Override
    public void setXYBannerAd(int offsetX, int offsetY) {

    }

    @Override
    public void initCustomSizeBannerAd(String adUnitId, int width, int height, int gravityVertical, int gravityHorizontal, int adPosition) {

    }

    /**
     * Requests nothing, so isFullscreenAdLoaded keeps returning false.
     */
    @Override
    public void loadFullscreenAd(String adUnitId) {

    }

    @Override
    public void showRewardedVideo(String adUnitId) {

    }

    /**
     * Always false, so a "load, then show when ready" flow never reaches showFullscreenAd.
     */
    @Override
    public boolean isFullscreenAdLoaded(String adUnitId) {
        return false;
    }

    @Override
    public void showFullscreenAd(String adUnitId) {

    }
}
