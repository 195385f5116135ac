/*
 * Analytics and remote-config bridge. It logs screen names, item selection and content events, and
 * user properties. It logs custom events through overloads taking variadic Strings or a single
 * long, float or int value. It also logs virtual-currency earn and spend events.
 * createRemoteConfig takes a config map, and fetch results come back through the IFirebaseManager
 * set with setFirebaseManager.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

import java.util.HashMap;

public interface IFirebaseResolver {
    void setCurrentScreen(String screenName);
    void logSelectItem(String contentType, String itemId);
    void logContentEvent(String contentType, String itemId);
    void logCustomEvent(String eventName, String... params);
    void logCustomEvent(String eventName, String param, long value);
    void logCustomEvent(String eventName, String param, float value);
    void logCustomEvent(String eventName, String param, int value);

    void setFirebaseManager(IFirebaseManager firebaseManager);
    void createRemoteConfig(HashMap<String, Object> config);

    void setUserProperty(String key, String value);

    void logEarnVirtualCurrencyEvent(String currency, long amountEarned);
    void logSpendVirtualCurrencyEvent(String item, String currency, long amountSpent);
}
