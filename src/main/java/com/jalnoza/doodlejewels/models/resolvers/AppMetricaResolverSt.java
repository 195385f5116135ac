/*
 * Implements IAppMetricaResolver by discarding every event, user property and revenue report it
 * receives. It keeps no state, and null arguments are accepted.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.IAppMetricaResolver;

import java.util.Map;

public class AppMetricaResolverSt implements IAppMetricaResolver {
    @Override
    public void reportEvent(String event, Map<String, Object> params) {

    }

    @Override
    public void setUserProperty(String name, String value) {

    }

    @Override
    public void reportRevenue(String price, long priceMicros, String currency) {

    }
}
