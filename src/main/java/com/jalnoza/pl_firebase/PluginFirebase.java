/*
 * Wraps Firebase Analytics for one Activity and starts Remote Config on request. Each log method
 * calls Utils.printLog, packs its arguments into a Bundle under the given or predefined Firebase
 * keys and hands it to FirebaseAnalytics.logEvent. createRemoteConfig builds a
 * RemoteConfigManager, which fetches at once and reports through the given callbacks. Only
 * setCurrentScreen is moved onto the UI thread; the other methods run on the caller's thread.
 */
package com.jalnoza.pl_firebase;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class PluginFirebase {

    private Activity mActivity;
    private Utils utils;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Null until createRemoteConfig runs; each further call replaces it with a new manager, which
     * starts another fetch.
     */
    private RemoteConfigManager mRemoteConfigManager;

    public PluginFirebase(Activity activity, boolean testMode) {
        mActivity = activity;
        utils = new Utils(activity, testMode);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
    }

    public void createRemoteConfig(final HashMap<String, Object> remoteConfig, IRemoteConfigCallbacks callbacks) {
        mRemoteConfigManager = new RemoteConfigManager(mActivity, remoteConfig, callbacks);
    }

    public void logCustomEvent(final String event, String... params) {
        Utils.printLog("**logEvent(): " + event + " :: items.length: " + params.length);

        Bundle bundle = new Bundle();
        // Params are read as key/value pairs and the bound drops a trailing odd item: with 5
        // params the bound is 4, so i takes 0 and 2, storing params[0]->params[1] and
        // params[2]->params[3] while params[4] is ignored.
        for (int i = 0; i < params.length - (params.length % 2); i += 2) {
            bundle.putString(params[i], params[i + 1]);
        }
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * The three single-value overloads differ only in the Bundle put type; Java picks one by the
     * static type of value, so a literal 5 reaches the int version and 5L this long one.
     */
    public void logCustomEvent(final String event, final String param, final long value) {
        Utils.printLog("**logEvent(): " + event + " :: param: " + param + " :: value: " + value);

        Bundle bundle = new Bundle();
        bundle.putLong(param, value);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    public void logCustomEvent(final String event, final String param, final int value) {
        Utils.printLog("**logEvent(): " + event + " :: param: " + param + " :: value: " + value);

        Bundle bundle = new Bundle();
        bundle.putInt(param, value);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    public void logCustomEvent(final String event, final String param, final float value) {
        Utils.printLog("**logEvent(): " + event + " :: param: " + param + " :: value: " + value);

        Bundle bundle = new Bundle();
        bundle.putFloat(param, value);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * logSelectItem below puts the same two keys but under the SELECT_ITEM event instead of
     * SELECT_CONTENT.
     */
    public void logContentEvent(String type, String id) {
        Utils.printLog("**logContentEvent(): " + type + " :: " + id);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void logSelectItem(String type, String id) {
        Utils.printLog("**logSelectItem(): " + type + " :: " + id);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, type);
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle);
    }

    /**
     * score goes under the shared VALUE key, as in logSpendVirtualCurrencyEvent.
     */
    public void logEarnVirtualCurrencyEvent(final String name, final long score) {
        Utils.printLog("**logEarnVirtualCurrencyEvent(): " + name + " :: " + score);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, name);
        bundle.putLong(FirebaseAnalytics.Param.VALUE, score);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, bundle);
    }

    public void logSpendVirtualCurrencyEvent(final String itemName, final String virtualCurrencyName, final long score) {
        Utils.printLog("**logSpendVirtualCurrencyEvent(): " + itemName + " :: " + virtualCurrencyName + " :: " + score);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, virtualCurrencyName);
        bundle.putLong(FirebaseAnalytics.Param.VALUE, score);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
    }

    /**
     * type is the property name and id the value set for it.
     */
    public void setUserProperty(final String type, final String id) {
        Utils.printLog("**setUserProperty(): " + type + " :: " + id);

        mFirebaseAnalytics.setUserProperty(type, id);
    }

    public void setCurrentScreen(final String screenName) {
        Utils.printLog("**setScreen(): " + screenName);

		// Dispatched through runOnUiThread, so the Firebase call runs on the main thread even when
		// this is called from another one.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
                mFirebaseAnalytics.setCurrentScreen(mActivity, screenName, null /* class override */);
			}
		});
    }
}
