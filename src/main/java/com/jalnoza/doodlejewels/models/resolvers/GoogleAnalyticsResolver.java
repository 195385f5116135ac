/*
 * Implements the analytics resolver interface with methods that do nothing: user ids, sessions,
 * screens, custom dimensions and metrics, events and purchases passed in are dropped without being
 * recorded or sent.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.IGoogleAnalyticsResolver;

public class GoogleAnalyticsResolver implements IGoogleAnalyticsResolver {

    @Override
    public void setUserId(final String id) {

    }

    @Override
    public void setNewSession() {

    }

    @Override
    public void setNewSession(final String id) {

    }

    @Override
    public void setScreen(final String screen) {

    }

    @Override
    public void setCustomDimension(final int index, final String value) {

    }

    @Override
    public void setCustomMetric(int index, float value) {

    }

    @Override
    public void setCurrencyCode(final String code) {

    }

    @Override
    public void sendEvent(final String category, final String action, final String label, final long value) {

    }

    /**
     * Both productPurchase overloads ignore their arguments, so neither the full form nor the
     * short form records anything.
     */
    @Override
    public void productPurchase(String sku, float value, String currency, String transaction_id, String name, long quantity) {

    }

    @Override
    public void productPurchase(String sku, float value, String currency) {

    }

}
