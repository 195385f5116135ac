/*
 * Connects the game's Firebase interface to PluginFirebase. Logging calls and user-property calls
 * pass straight through to the plugin. Remote-config fetch results come back through a callback,
 * which forwards them to the registered IFirebaseManager. The manager is set separately from
 * construction, so if a fetch completes before setFirebaseManager is called, its result is
 * dropped.
 */
package com.jalnoza.doodlejewels;

import android.app.Activity;

import com.jalnoza.doodlejewels.models.interfaces.modules.IFirebaseManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IFirebaseResolver;
import com.jalnoza.pl_firebase.IRemoteConfigCallbacks;
import com.jalnoza.pl_firebase.PluginFirebase;

import java.util.HashMap;

public class FirebaseResolver implements IFirebaseResolver {
    /**
     * Created once in the constructor and used by every method below; the second constructor
     * argument is passed as false.
     */
    private PluginFirebase mPluginFirebase;
    /**
     * Null until setFirebaseManager is called. The fetch callback reads it when the fetch
     * completes, not when createRemoteConfig is called, so a manager set in between still receives
     * the result.
     */
    private IFirebaseManager pIFirebaseManager;

    public FirebaseResolver(Activity activity) {
        mPluginFirebase = new PluginFirebase(activity, false);
    }

    @Override
    public void setFirebaseManager(IFirebaseManager iFirebaseManager) {
        pIFirebaseManager = iFirebaseManager;
    }

    @Override
    public void createRemoteConfig(HashMap<String, Object> config) {
        mPluginFirebase.createRemoteConfig(config, new IRemoteConfigCallbacks() {
            @Override
            public void fetchCompleted(HashMap<String, Integer> map) {
                // With no manager set, the fetched map is discarded rather than queued.
                if (pIFirebaseManager != null) {
                    pIFirebaseManager.fetchCompleted(map);
                }
            }
        });
    }

    @Override
    public void logCustomEvent(String eventName, String... params) {
        mPluginFirebase.logCustomEvent(eventName, params);
    }

    @Override
    public void logCustomEvent(String eventName, String itemName, long value) {
        mPluginFirebase.logCustomEvent(eventName, itemName, value);
    }

    /**
     * Java picks among the long, int and float overloads by the static type of value. Passing 5
     * reaches this int version, 5L the long one and 5f the float one, and each goes to the
     * matching plugin overload.
     */
    @Override
    public void logCustomEvent(String eventName, String itemName, int value) {
        mPluginFirebase.logCustomEvent(eventName, itemName, value);
    }

    @Override
    public void logCustomEvent(String eventName, String itemName, float value) {
        mPluginFirebase.logCustomEvent(eventName, itemName, value);
    }

    @Override
    public void logContentEvent(String contentType, String itemId) {
        mPluginFirebase.logContentEvent(contentType, itemId);
    }

    @Override
    public void logSelectItem(String itemId, String contentType) {
        mPluginFirebase.logSelectItem(itemId, contentType);
    }

    // Track virtual currency
    @Override
    public void logEarnVirtualCurrencyEvent(String itemName, long value) {
        mPluginFirebase.logEarnVirtualCurrencyEvent(itemName, value);
    }

    // Track virtual currency
    @Override
    public void logSpendVirtualCurrencyEvent(String itemName, String virtualCurrencyName, long value) {
        mPluginFirebase.logSpendVirtualCurrencyEvent(itemName, virtualCurrencyName, value);
    }

// A user property is an attribute that describes segments of your user base, such as language preference or geographic location.

    @Override
    public void setUserProperty(String name, String value) {
        mPluginFirebase.setUserProperty(name, value);
    }

    // Screen view events
    @Override
    public void setCurrentScreen(String screenName) {
        mPluginFirebase.setCurrentScreen(screenName);
    }

}
