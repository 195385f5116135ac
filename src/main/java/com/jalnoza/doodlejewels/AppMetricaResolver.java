/*
 * Forwards analytics events, user properties and revenue reports to a PluginAppMetrica built once
 * in the constructor from an API key string and the activity.
 */
package com.jalnoza.doodlejewels;

import android.app.Activity;

import com.jalnoza.doodlejewels.models.interfaces.IAppMetricaResolver;
import com.jalnoza.pl_appmetrica.PluginAppMetrica;

import java.util.Map;

public class AppMetricaResolver implements IAppMetricaResolver {
    private PluginAppMetrica mPluginAppMetrica;

    public AppMetricaResolver(Activity activity) {
        mPluginAppMetrica = new PluginAppMetrica("YOUR_APPMETRICA_API_KEY", activity, false);
    }

    @Override
    public void reportEvent(String pEvent, Map<String, Object> pParams) {
        mPluginAppMetrica.reportEvent(pEvent, pParams);
    }

    @Override
    public void setUserProperty(String pName, String pValue) {
        mPluginAppMetrica.setUserProperty(pName, pValue);
    }

    @Override
    public void reportRevenue(String pCurrencyCode, long pPriceMicros, String pProductId) {
        // The price is in micros, millionths of the currency unit, so 0.99 in that currency
        // arrives as 990000.
        mPluginAppMetrica.reportRevenue(pCurrencyCode, pPriceMicros, pProductId);
    }
}
