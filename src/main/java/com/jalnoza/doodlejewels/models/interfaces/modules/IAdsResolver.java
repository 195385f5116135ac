/*
 * Platform-side ad controller. Each ad format is first set up with an init method that takes an ad
 * unit id; banner and native ads also take a size, a position value and x/y. Ads are then
 * requested, loaded, shown, closed or queried per ad unit id. Results come back through the
 * IAdsManager given to setAdsManager. The onResume to onDestroy methods forward host lifecycle
 * events.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

public interface IAdsResolver {
    void initialize();

    void initBannerAd(String adUnitId, int width, int height, int position, int x, int y);
    void initAdaptiveBannerAd(String adUnitId, float widthDp, int position, int x, int y);
    void initCustomSizeBannerAd(String adUnitId,int width, int height, int position, int x, int y);
    void initRewardedVideo(String adUnitId);
    void initFullscreenAd(String adUnitId);
    void initNativeAdSB2(String adUnitId, int width, int height, int position, int x, int y);
    void initNativeAdDJ(String adUnitId, int width, int height, int position, int x, int y);
    void initNativeAdDM(String adUnitId, int width, int height, int position, int x, int y);


    void requestBannerAd();
    void closeBannerAd();
    void showRewardedVideo(String adUnitId);
    void loadFullscreenAd(String adUnitId);
    void showFullscreenAd(String adUnitId);
    void loadRewardedVideo(String adUnitId);
    void requestNativeAd();
    void closeNativeAd();
    /**
     * Lets a caller check whether a fullscreen ad for this unit is loaded before calling
     * showFullscreenAd.
     */
    boolean isFullscreenAdLoaded(String adUnitId);
    boolean isRewardedVideoLoaded(String adUnitId);

    void setAdsManager(IAdsManager adsManager);
    void setXBannerAd(int x);
    void setYBannerAd(int y);
    void setXYBannerAd(int x, int y);

    void setVisibleBannerAd(boolean visible);
    void setVisibleNativeAd(boolean visible);
    void setPositionNativeAd(int position);
    void setPositionBannerAd(int position);

    /**
     * Banner size getters, read alongside the setters above that move and show the banner.
     */
    int getHeightBannerAd();
    int getWidthBannerAd();

    void onResume();
    void onPause();
    void onStart();
    void onStop();
    void onDestroy();
}
