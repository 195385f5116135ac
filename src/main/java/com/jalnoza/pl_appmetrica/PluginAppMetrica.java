/*
 * Wraps the AppMetrica analytics library for a host activity. The constructor activates the
 * library with the given API key and starts automatic activity tracking, and it is the only place
 * activation happens. Each public method logs its arguments through Utils and then forwards them
 * as an event, a custom string profile attribute, or a revenue record.
 */
package com.jalnoza.pl_appmetrica;

import android.app.Activity;

import com.yandex.metrica.Revenue;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.UserProfile;

import java.util.Currency;
import java.util.Map;

public class PluginAppMetrica {

    private Activity mActivity;
    private Utils utils;

    public PluginAppMetrica(String apiKey, Activity activity, boolean enableLogging){
        mActivity = activity;
        // Utils stores the logging flag in a static field, so building this object also turns
        // logging on or off for every other printLog call in this package.
        utils = new Utils(mActivity, enableLogging);

        //region SERVER
        YandexMetrica.activate(mActivity, YandexMetricaConfig.newConfigBuilder(apiKey)
                .withSessionTimeout(1200)
                .withCrashReporting(false)
                .build());
        YandexMetrica.enableActivityAutoTracking(mActivity.getApplication());
        //endregion
    }

    public void reportEvent(String key, Map<String, Object> parameters){
        utils.printLog("**reportEvent: " + key);
        // The parameters map must not be null: iterating it throws before the event is sent.
        for (Map.Entry<String, Object> entry : parameters.entrySet()){
            utils.printLog(entry.getKey() + " :: " + entry.getValue());
        }
        YandexMetrica.reportEvent(key, parameters);
    }
    public void setUserProperty(String key, String value){
        utils.printLog("**setUserProperty: " + key + " :: " + value);
        YandexMetrica.reportUserProfile(UserProfile.newBuilder()
                .apply(Attribute
                        .customString(key)
                        .withValue(value))
                .build());
    }
    public void reportRevenue(String sku, long price, String currencyCode){
        utils.printLog("**reportRevenue: " + sku + " :: " + price + " :: " + currencyCode);
        // The price is read as micro units, so 990000 with "USD" records 0.99 USD.
        // Currency.getInstance throws IllegalArgumentException for an unknown code, and then
        // nothing is reported.
        YandexMetrica.reportRevenue(Revenue.newBuilderWithMicros(price, Currency.getInstance(currencyCode))
                .withProductID(sku)
                .build());
    }

}
