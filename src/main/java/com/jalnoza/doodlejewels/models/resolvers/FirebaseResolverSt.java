/*
 * Implements IFirebaseResolver by discarding everything passed to it. That includes the manager,
 * remote-config defaults, user properties, screen names, and every currency, item, content and
 * custom event. It holds no state, so the methods can be called in any order.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.IFirebaseManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IFirebaseResolver;

import java.util.HashMap;

public class FirebaseResolverSt implements IFirebaseResolver {
    /**
     * The manager is not kept, so it receives no remote-config or other callbacks from this
     * object.
     */
    @Override
    public void setFirebaseManager(IFirebaseManager firebaseManager) {

    }

    /**
     * The default map is neither stored nor read back, so it can be changed or reused freely after
     * this call.
     */
    @Override
    public void createRemoteConfig(HashMap<String, Object> defaultConfigMap) {

    }

    @Override
    public void setUserProperty(String property, String value) {

    }

    @Override
    public void setCurrentScreen(String screenName) {

    }

    @Override
    public void logEarnVirtualCurrencyEvent(String virtualCurrencyName, long value) {

    }

    @Override
    public void logSpendVirtualCurrencyEvent(String itemName, String virtualCurrencyName, long value) {

    }

    @Override
    public void logSelectItem(String itemName, String id) {

    }

    @Override
    public void logContentEvent(String contentType, String id) {

    }

    /**
     * Each overload of logCustomEvent, whatever its value type or number of params, does nothing.
     */
    @Override
    public void logCustomEvent(String eventName, String param1, int value1) {

    }

    @Override
    public void logCustomEvent(String eventName, String param1, float value1) {

    }

    @Override
    public void logCustomEvent(String eventName, String param1, long value1) {

    }

    @Override
    public void logCustomEvent(String eventName,String... params) {

    }
}
