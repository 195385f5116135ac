/*
 * Declares a single no-argument callback, onAdBannerLoaded, for a host to implement.
 */
package com.jalnoza.pl_ads;

public interface IPluginAds {
    public abstract void onAdBannerLoaded();
}
