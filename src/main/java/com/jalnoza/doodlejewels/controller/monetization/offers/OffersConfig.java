/*
 * Shared, mutable tuning values for offers: unlock levels, event counts and durations in
 * milliseconds. The fields are not final, so ABFactory.run can overwrite them, and readers get
 * whatever value is current when they look.
 */
package com.jalnoza.doodlejewels.controller.monetization.offers;

public abstract class OffersConfig {
    public static int UNLOCK_INSTANT = 47;
    public static int UNLOCK_BEST_OFFER_RATE = 23;
    public static int UNLOCK_LEVEL_RATE = 5;
    public static int INSTANT_OFFER_LOSES_COUNT = 3;
    public static int VIDEO_ADS_GAME_SESSION_LIMIT = 3;
    public static int VIDEO_ADS_STORE_SESSION_LIMIT = 5;
    public static int WIN_COUNTS_FOR_RATE = 2;
    public static int CLOSED_BOOSTER_SHOP_TIMES_COUNT = 3;
    public static int REMOVE_ADS_INTERSTITIAL_COUNT = 1;

    /**
     * The product is computed in int and then widened to long: 172,800,000 here.
     */
    public static long BEST_OFFER_DURATION = 2 * 24 * 3600 * 1000;

    /**
     * Computed in int: 7 days is 604,800,000 and 15 days is 1,296,000,000, both under the int
     * limit of 2,147,483,647. Any interval longer than about 24.8 days would overflow.
     */
    public static int BLOCK_INTERVAL_RATE_US = 7 * 24 * 3600 * 1000; //7 days
    public static int BLOCK_INTERVAL_INSTANT = 2 * 24 * 3600 * 1000; // 2 days
    public static int BLOCK_INTERVAL_INSTANT_AFTER_PURCHASE = 5 * 24 * 3600 * 1000; // 5 days
    public static int BLOCK_INTERVAL_BEST_OFFER = 15 * 24 * 3600 * 1000; // 15 days
    public static int BLOCK_INTERVAL_REMOVE_ADS = 5 * 24 * 3600 * 1000; // 5 days
    public static int BLOCK_INTERVAL_VIDEO_ADS_STORE =  6 * 3600 * 1000; // 6 hours
    public static int BLOCK_INTERVAL_VIDEO_ADS_GAME =  6 * 3600 * 1000; // 6 hours

}
