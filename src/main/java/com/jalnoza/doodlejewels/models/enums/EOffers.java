/*
 * Eight bare constants; only the built-in name and ordinal apply.
 */
package com.jalnoza.doodlejewels.models.enums;

public enum EOffers {
    Offer_BestOffer,
    Offer_Instant,
    Offer_RateUs,
    Offer_WatchVideo,
    Offer_RemoveAds,
    Offer_Interstitial,
    Offer_VideoAdsStore,
    Offer_VideoAdsGame
}
