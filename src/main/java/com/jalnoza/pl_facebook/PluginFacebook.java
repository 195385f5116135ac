/*
 * Wraps a Facebook AppEventsLogger for one Activity; the constructor's testMode switches the
 * static debug logging in Utils, and logEvent sends only the event name to the logger.
 */
package com.jalnoza.pl_facebook;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;

public class PluginFacebook {

	private Activity mActivity;
    private Utils utils;
	
	private AppEventsLogger logger;
	
	public PluginFacebook(Activity activity, boolean testMode) {
		mActivity = activity;
        utils = new Utils(activity, testMode);

		logger = AppEventsLogger.newLogger(mActivity);
	}
	
	public void logEvent(String event, String... params) {
        Utils.printLog("**logEvent(): " + event + " :: items.length: " + params.length);

		logger.logEvent(event);
	}
	
}
