/*
 * Commands a native ad implementation offers: request, position, visibility and close.
 */
package com.jalnoza.pl_ads;

public interface INativeAds {
    void requestNativeAds();
    void setPositionAd(int position);
    void setVisibleAd(boolean isVisible);
    void closeAd();
}
