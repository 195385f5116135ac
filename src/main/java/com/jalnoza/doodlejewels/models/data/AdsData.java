/*
 * Holds ad identifiers and banner position codes. The banner, fullscreen and rewarded video IDs
 * are chosen for the current platform from Data.CUR_PLATFORM when the class initializes, while
 * both app IDs are exposed as they are.
 */
package com.jalnoza.doodlejewels.models.data;

import com.jalnoza.doodlejewels.models.Data;

public final class AdsData {

    public static final String AD_APP_ID_ANDROID = "ADMOB_APP_ID_ANDROID";
    public static final String AD_APP_ID_IOS = "ADMOB_APP_ID_IOS";

    private static final String AD_BANNER_ID_ANDROID = "ADMOB_BANNER_ID_ANDROID";
    private static final String AD_BANNER_ID_IOS = "ADMOB_BANNER_ID_IOS";

    private static final String AD_FULLSCREEN_ID_ANDROID = "ADMOB_FULLSCREEN_ID_ANDROID";
    private static final String AD_FULLSCREEN_ID_IOS = "ADMOB_FULLSCREEN_ID_IOS";

    private static final String AD_REWARDED_VIDEO_ID_ANDROID = "ADMOB_REWARDED_VIDEO_ID_ANDROID";
    private static final String AD_REWARDED_VIDEO_ID_IOS = "ADMOB_REWARDED_VIDEO_ID_IOS";

    /**
     * Position codes 0 to 5 run through the bottom row as left, center and right, then the top row
     * in the same order.
     */
    public static final int AD_POS_BOTTOM_LEFT = 0;
    public static final int AD_POS_BOTTOM_CENTER = 1;
    public static final int AD_POS_BOTTOM_RIGHT = 2;
    public static final int AD_POS_TOP_LEFT = 3;
    public static final int AD_POS_TOP_CENTER = 4;
    public static final int AD_POS_TOP_RIGHT = 5;

    /**
     * Any platform other than Android gets the iOS value.
     */
    public static final String AD_BANNER_ID = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? AD_BANNER_ID_ANDROID : AD_BANNER_ID_IOS;
    public static final String AD_FULLSCREEN_ID = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? AD_FULLSCREEN_ID_ANDROID : AD_FULLSCREEN_ID_IOS;
    public static final String AD_REWARDED_VIDEO_ID = Data.CUR_PLATFORM == Data.PlatformValue.ANDROID ? AD_REWARDED_VIDEO_ID_ANDROID : AD_REWARDED_VIDEO_ID_IOS;

}
