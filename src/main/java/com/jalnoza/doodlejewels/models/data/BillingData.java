/*
 * Lists in-app product identifiers and fixed price strings. Most SKUs differ by platform: Android
 * uses the doodlejewels prefix and every other platform the jewels prefix, decided once from
 * Data.CUR_PLATFORM during class initialization. INAPP_SKUS gathers all fifteen products, and
 * AUTO_CONSUME_SKUS holds the thirteen that remain after excluding the two ad-removal products.
 */
package com.jalnoza.doodlejewels.models.data;

import com.jalnoza.doodlejewels.models.Data;

public final class BillingData {
    /**
     * Fixed price texts in US dollars, paired by name with the products below.
     */
    public static final String PRODUCT_DEF_PRICE_BESTOFFER = "$3.99";
    public static final String PRODUCT_DEF_PRICE_BESTOFFER_REMOVE_ADS = "$4.99";

    public static final String PRODUCT_DEF_PRICE_REMOVE_ADS = "$0.99";

    /**
     * Gem prices rise with the pack number, from $0.99 to $74.99, and booster prices likewise rise
     * from $1.99 to $108.99.
     */
    public static final String PRODUCT_DEF_PRICE_GEMS_1 = "$0.99";
    public static final String PRODUCT_DEF_PRICE_GEMS_2 = "$4.99";
    public static final String PRODUCT_DEF_PRICE_GEMS_3 = "$8.99";
    public static final String PRODUCT_DEF_PRICE_GEMS_4 = "$19.99";
    public static final String PRODUCT_DEF_PRICE_GEMS_5 = "$39.99";
    public static final String PRODUCT_DEF_PRICE_GEMS_6 = "$74.99";

    public static final String PRODUCT_DEF_PRICE_GEMS_BOOSTER_1 = "$1.99";
    public static final String PRODUCT_DEF_PRICE_GEMS_BOOSTER_2 = "$7.49";
    public static final String PRODUCT_DEF_PRICE_GEMS_BOOSTER_3 = "$16.49";
    public static final String PRODUCT_DEF_PRICE_GEMS_BOOSTER_4 = "$32.49";
    public static final String PRODUCT_DEF_PRICE_GEMS_BOOSTER_5 = "$54.49";
    public static final String PRODUCT_DEF_PRICE_GEMS_BOOSTER_6 = "$108.99";

    /**
     * These values depend on Data.CUR_PLATFORM, so they are not compile-time constants and are set
     * in textual order during class initialization.
     */
    public static final String BESTOFFER_REMOVE_ADS_SKU = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? "jalnoza.doodlejewels.bestofferremoveads" : "jalnoza.jewels.bestofferremoveads";
    public static final String REMOVE_ADS_SKU = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? "jalnoza.doodlejewels.removeads" : "jalnoza.jewels.removeads";
    public static final String BESTOFFER_SKU = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? "jalnoza.doodlejewels.bestoffer" : "jalnoza.jewels.bestoffer";
    public static final String GEMS_1_SKU = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? "jalnoza.doodlejewels.gems1" : "jalnoza.jewels.gems1";
    public static final String GEMS_2_SKU = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? "jalnoza.doodlejewels.gems2" : "jalnoza.jewels.gems2";
    public static final String GEMS_3_SKU = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? "jalnoza.doodlejewels.gems3" : "jalnoza.jewels.gems3";
    public static final String GEMS_4_SKU = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? "jalnoza.doodlejewels.gems4" : "jalnoza.jewels.gems4";
    public static final String GEMS_5_SKU = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? "jalnoza.doodlejewels.gems5" : "jalnoza.jewels.gems5";
    public static final String GEMS_6_SKU = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? "jalnoza.doodlejewels.gems6" : "jalnoza.jewels.gems6";

    /**
     * The six booster SKUs use the doodlejewels prefix on every platform.
     */
    public static final String BOOSTER_1_SKU = "jalnoza.doodlejewels.gemsbooster1";
    public static final String BOOSTER_2_SKU = "jalnoza.doodlejewels.gemsbooster2";
    public static final String BOOSTER_3_SKU = "jalnoza.doodlejewels.gemsbooster3";
    public static final String BOOSTER_4_SKU = "jalnoza.doodlejewels.gemsbooster4";
    public static final String BOOSTER_5_SKU = "jalnoza.doodlejewels.gemsbooster5";
    public static final String BOOSTER_6_SKU = "jalnoza.doodlejewels.gemsbooster6";


    /**
     * Must stay below the SKU fields, because an array initialized above them would capture nulls
     * for the platform-dependent entries. The order follows the declarations: best offers and ad
     * removal first, then gems and boosters.
     */
    public static final String[] INAPP_SKUS = {
            BESTOFFER_REMOVE_ADS_SKU,
            REMOVE_ADS_SKU,
            BESTOFFER_SKU,
            GEMS_1_SKU,
            GEMS_2_SKU,
            GEMS_3_SKU,
            GEMS_4_SKU,
            GEMS_5_SKU,
            GEMS_6_SKU,
            BOOSTER_1_SKU,
            BOOSTER_2_SKU,
            BOOSTER_3_SKU,
            BOOSTER_4_SKU,
            BOOSTER_5_SKU,
            BOOSTER_6_SKU,
    };

    /**
     * Matches INAPP_SKUS without the two ad-removal SKUs, so only best-offer, gem and booster
     * products appear here.
     */
    public static final String[] AUTO_CONSUME_SKUS = {
            BESTOFFER_SKU,
            GEMS_1_SKU,
            GEMS_2_SKU,
            GEMS_3_SKU,
            GEMS_4_SKU,
            GEMS_5_SKU,
            GEMS_6_SKU,
            BOOSTER_1_SKU,
            BOOSTER_2_SKU,
            BOOSTER_3_SKU,
            BOOSTER_4_SKU,
            BOOSTER_5_SKU,
            BOOSTER_6_SKU,
    };

}
