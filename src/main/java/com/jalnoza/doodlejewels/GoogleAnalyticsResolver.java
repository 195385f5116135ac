/*
 * Adapts the game's analytics interface to PluginGoogleAnalytics. The constructor builds one
 * plugin instance from the activity and TRACKING_ID. Each method then forwards its arguments
 * unchanged to the plugin method of the same name. The only state is that single plugin reference,
 * which is set once and never replaced.
 */
package com.jalnoza.doodlejewels;

import android.app.Activity;

import com.jalnoza.doodlejewels.models.interfaces.modules.IGoogleAnalyticsResolver;
import com.jalnoza.pl_google_analytics.PluginGoogleAnalytics;

public class GoogleAnalyticsResolver implements IGoogleAnalyticsResolver {

	public static final String TRACKING_ID = "UA-00000000-0";
	private PluginGoogleAnalytics mPluginGoogleAnalytics;

	public GoogleAnalyticsResolver(Activity activity) {
		// The third argument, true, is passed to the plugin as is; its effect is decided inside
		// PluginGoogleAnalytics.
		mPluginGoogleAnalytics = new PluginGoogleAnalytics(activity, TRACKING_ID, true);
	}

	@Override
	public void setScreen(String screenName) {
		mPluginGoogleAnalytics.setScreen(screenName);
	}

	@Override
	public void setUserId(String id) {
		mPluginGoogleAnalytics.setUserId(id);
	}

	@Override
	public void setCustomDimension(int index, String value) {
		mPluginGoogleAnalytics.setCustomDimension(index, value);
	}

	@Override
	public void setCustomMetric(int index, float value) {
		mPluginGoogleAnalytics.setCustomMetric(index, value);
	}

	@Override
	public void setCurrencyCode(String currencyCode) {
		mPluginGoogleAnalytics.setCurrencyCode(currencyCode);
	}

	@Override
	public void productPurchase(String productId, float price, String currencyCode) {
		mPluginGoogleAnalytics.productPurchase(productId, price, currencyCode);
	}

	@Override
	public void productPurchase(String productId, float price, String currencyCode, String productName, String category, long quantity) {
		mPluginGoogleAnalytics.productPurchase(productId, price, currencyCode, productName, category, quantity);
	}

	@Override
	public void sendEvent(String eventCategory, String eventAction, String eventLabel, long eventValue) {
		mPluginGoogleAnalytics.sendEvent(eventCategory, eventAction, eventLabel, eventValue);
	}

	@Override
	public void setNewSession(String sessionID) {
		mPluginGoogleAnalytics.setNewSession(sessionID);
	}

	@Override
	public void setNewSession() {
		mPluginGoogleAnalytics.setNewSession();
	}

}
