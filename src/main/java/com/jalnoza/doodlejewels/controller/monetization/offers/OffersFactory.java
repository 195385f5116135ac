/*
 * Builds the Offer for each EOffers type with its unlock level and block interval. A type that
 * Data reports as blocked, or RateUs once the player has rated, gets a plain base Offer forced
 * inactive. That base Offer has none of the subclasses' ready logic. Other types get their
 * subclass, and types without a case get null. activationLevelFor reads OffersConfig at call time,
 * so a change made by ABFactory.run affects only offers built afterwards.
 */
package com.jalnoza.doodlejewels.controller.monetization.offers;

import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.enums.EOffers;

public class OffersFactory {

    public static Offer getOfferWithType(EOffers offerType, Data data) {
        Offer offer;
        int activationLevel = activationLevelFor(offerType);
        // Checked before the switch, so a blocked type never gets its subclass for this build.
        if (data.isBlocked(offerType) || (offerType == EOffers.Offer_RateUs && Data.ratedUs())) {
            offer = new Offer(offerType, data, activationLevel);
            // The constructor may already have activated it if the level is reached, so it is
            // switched off here.
            offer.setActive(false);
            return offer;
        }
        switch (offerType) {
            case Offer_RateUs: {
                offer = new RateOffer(offerType, data, activationLevel);
                offer.setBlockInterval(OffersConfig.BLOCK_INTERVAL_RATE_US);
                return offer;
            }
            case Offer_Instant: {
                offer = new InstantOffer(offerType, data, activationLevel);
                offer.setBlockInterval(OffersConfig.BLOCK_INTERVAL_INSTANT);
                return offer;
            }
            case Offer_BestOffer: {
                offer = new BestOffer(offerType, data, activationLevel);
                offer.setBlockInterval(OffersConfig.BLOCK_INTERVAL_BEST_OFFER);
                return offer;
            }
            // Its level is Integer.MAX_VALUE, so activate never turns it on.
            case Offer_WatchVideo: return new Offer(offerType, data, activationLevel);
            // No block interval is set, so it stays 0. The true flag becomes firstLaunchBlockade,
            // which keeps it inactive on the first launch.
            case Offer_Interstitial: return new InterstitialOffer(offerType, data, activationLevel, true);
            case Offer_RemoveAds: {
                offer = new RemoveAdsOffer(offerType, data, activationLevel, true);
                offer.setBlockInterval(OffersConfig.BLOCK_INTERVAL_REMOVE_ADS);
                return offer;
            }
            case Offer_VideoAdsGame: {
                offer = new VideoAdsOffer(offerType, data, activationLevel, OffersConfig.VIDEO_ADS_GAME_SESSION_LIMIT);
                offer.setBlockInterval(OffersConfig.BLOCK_INTERVAL_VIDEO_ADS_GAME);
                offer.setReady(true);
                return offer;
            }
            case Offer_VideoAdsStore: {
                offer = new VideoAdsOffer(offerType, data, activationLevel, OffersConfig.VIDEO_ADS_STORE_SESSION_LIMIT);
                offer.setBlockInterval(OffersConfig.BLOCK_INTERVAL_VIDEO_ADS_STORE);
                offer.setReady(true);
                return offer;
            }

        }
        // Types with no case above return null.
        return null;
    }

    private static int activationLevelFor(EOffers offerType) {
        switch (offerType) {
            case Offer_RateUs: return OffersConfig.UNLOCK_LEVEL_RATE;
            case Offer_Instant: return OffersConfig.UNLOCK_INSTANT;
            case Offer_BestOffer: return OffersConfig.UNLOCK_BEST_OFFER_RATE;
            case Offer_WatchVideo: return Integer.MAX_VALUE;
        }
        // Other types unlock at level 0, so they activate when built unless blocked or held back
        // by the first-launch blockade.
        return 0;
    }
}
