/*
 * Collects the game's fixed monetization numbers as interface constants: rewards, prices, and time
 * and step bonuses, plus tables for heart lots, booster prices and the gem store page.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.jalnoza.doodlejewels.models.Language;

/**
 * That class allows to change monetization concept for this game
 * @see Lot
 * @see LifeRegeneration
 * */
public interface MonetizationConfig {
    int GEMS_COUNT_FOR_VIDEO = 5;
    int TIME_FOR_DIAMONDS_VIDEO = 10;
    int ADDITIONAL_STEPS_COUNT_FOR_DIAMONDS_VIDEO = 3;
    int TIME_FOR_DIAMONDS = 20;
    int ADDITIONAL_STEPS_COUNT_FOR_DIAMONDS = 5;
    int RATE_GEMS_COUNT = 3;
    int FIRST_RATE_GEMS_COUNT = 10;
    int CONTINUE_PLAY_PRICE = 9;
    int BEST_OFFER_GEMS_COUNT = 300;
    int BEST_OFFER_HEARTS_COUNT = 20;
    int REMOVE_ADS_GEMS_COUNT = 50;
    int INSTANT_BONUS_COUNT = 3;
    int INSTANT_PRICE_IN_GEMS = 29;
    int ROULETTE_GEMS = 9;

    int[][] HEARTS_LOTS = {{1, 5, 10, 1}, {3, 9, 12, 0}};

    /**
     * Five rows of three values, each row ascending, for example 3, 9, 18 in the first.
     */
    int[][] BOOSTER_SHOP_CONFIG = {
            {3, 9, 18},
            {19, 49, 89},
            {39, 99, 179},
            {29, 79, 129},
            {69, 129, 229}
    };

    // each row: gems count, four lot parameters, product ordinal, two trailing zeros
    float[][] GEMS_STORE_PAGE_CONFIG = {
            {10, 2, 1, 1, 0, InAppPurchaseManager.Products.GemsBooster1.ordinal(), 0, 0},
            {65, 6, 3, 2, 0, InAppPurchaseManager.Products.GemsBooster2.ordinal(), 0, 0},
            {150, 10, 5, 3, 2, InAppPurchaseManager.Products.GemsBooster3.ordinal(), 0, 0},
            {340, 20, 10, 7, 3, InAppPurchaseManager.Products.GemsBooster4.ordinal(), 0, 0},
            {730, 30, 15, 12, 5, InAppPurchaseManager.Products.GemsBooster5.ordinal(), 0, 0},
            {1550, 40, 30, 25, 15, InAppPurchaseManager.Products.GemsBooster6.ordinal(), 0, 0},
            {10, 0, 0, 0, 0, InAppPurchaseManager.Products.Gems1.ordinal(), 0, 0},
            {65, 0, 0, 0, 0, InAppPurchaseManager.Products.Gems2.ordinal(), 0, 0},
            {150, 0, 0, 0, 0, InAppPurchaseManager.Products.Gems3.ordinal(), 0, 0},
            {340, 0, 0, 0, 0, InAppPurchaseManager.Products.Gems4.ordinal(), 0, 0},
            {730, 0, 0, 0, 0, InAppPurchaseManager.Products.Gems5.ordinal(), 0, 0},
            {1550, 0, 0, 0, 0, InAppPurchaseManager.Products.Gems6.ordinal(), 0, 0},
    };

    /**
     * Parallel to GEMS_STORE_PAGE_CONFIG by row index: its 12 entries match that table's 12 rows,
     * the first six titled and the last six null, which are the rows whose four lot parameters are
     * all zero. A row added to one table needs an entry at the same index in the other. Product
     * ordinals in that table are stored as floats, which hold these small integers exactly but
     * must be cast back to int before use.
     */
    Language.LocalizedString[] LOTS_TITLES = {
            Language.LocalizedString.SHOP_GEM_BOOSTER_LOT_TITLE_1,
            Language.LocalizedString.SHOP_GEM_BOOSTER_LOT_TITLE_2,
            Language.LocalizedString.SHOP_GEM_BOOSTER_LOT_TITLE_3,
            Language.LocalizedString.SHOP_GEM_BOOSTER_LOT_TITLE_4,
            Language.LocalizedString.SHOP_GEM_BOOSTER_LOT_TITLE_5,
            Language.LocalizedString.SHOP_GEM_BOOSTER_LOT_TITLE_6,
            null,
            null,
            null,
            null,
            null,
            null,
    };



}
