/*
 * Holds the activity, layout and callback target for native ads, and forwards request, position,
 * visibility and close calls to an INativeAds instance. Each forwarding method checks mNativeAds
 * for null first, so while none is set every call does nothing.
 */
package com.jalnoza.pl_ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class NativeAdManager {
    private Activity mActivity;
    private RelativeLayout layout;

    private IPluginCallbacks pIPlugin;
    /**
     * Starts as null, and the four forwarding methods below do nothing while it stays null.
     */
    private INativeAds mNativeAds = null;

    public NativeAdManager(Activity activity, RelativeLayout layout, IPluginCallbacks pIPlugin) {
        mActivity = activity;
        this.layout = layout;
        this.pIPlugin = pIPlugin;
    }

    // nativeAds
    public void initNativeAdSB2(String id, int isLandscape, int x, int y, int width, int height) {
    }

    public void initNativeAdDJ(String id, int isLandscape, int x, int y, int width, int height) {
    }

    public void initNativeAdDM(String id, int isLandscape, int x, int y, int width, int height) {
    }

    public void requestNativeAd() {
        if (mNativeAds != null) {
            mNativeAds.requestNativeAds();
        }
    }

    public void setPositionNativeAd(int id) {
        if (mNativeAds != null) {
            mNativeAds.setPositionAd(id);
        }
    }

    public void setVisibleNativeAd(boolean isVisible) {
        if (mNativeAds != null) {
            mNativeAds.setVisibleAd(isVisible);
        }
    }

    public void closeNativeAd() {
        if (mNativeAds != null) {
            mNativeAds.closeAd();
        }
    }
}
