/*
 * Integer codes shared by the ad classes. Codes 0–5 are banner positions read by
 * BannerAdManager.setParamsAd, and the higher codes name ad commands.
 */
package com.jalnoza.pl_ads;

public final class AdsData {
	
	static final int AD_POS_BOTTOM_LEFT = 0;
	static final int AD_POS_BOTTOM_CENTER = 1;
	static final int AD_POS_BOTTOM_RIGHT = 2;
	static final int AD_POS_TOP_LEFT = 3;
	static final int AD_POS_TOP_CENTER = 4;
	static final int AD_POS_TOP_RIGHT = 5;
	
	/**
	 * Banner commands travel as Message.what values to BannerAdManager's handler. All codes are
	 * distinct, so positions and commands cannot be confused.
	 */
	static final int AD_BANNER_INIT = 6;
	static final int AD_ADD_BANNER_TO_LAYOUT = 7;
	static final int AD_BANNER_REQUEST = 8;
	static final int AD_SET_LAYOUT_PARAMS = 9;
	static final int AD_VISIBLE_ON = 10;
	static final int AD_VISIBLE_OFF = 11;
	static final int AD_CLOSE = 12;
	
	static final int AD_FULLSCREEN_INIT = 13;
	static final int AD_FULLSCREEN_LOAD = 14;
	static final int AD_FULLSCREEN_SHOW = 15;
	
	static final int AD_ADD_BANNER_INSTALL_APP_TO_LAYOUT = 16;
	static final int AD_ADD_BANNER_CONTENT_TO_LAYOUT = 17;
	static final int AD_ADD_BANNER_UNIFIED_TO_LAYOUT = 18;

	static final int AD_VIDEO_INIT = 19;
	static final int AD_VIDEO_LOAD = 20;
	static final int AD_VIDEO_SHOW = 21;
}
