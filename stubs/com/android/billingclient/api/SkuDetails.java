// Stand-in for Google Play Billing's SkuDetails.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;
    private final long micros;
    private final String currency;

    /**
     * Takes plain values, where the real constructor parses one JSON string.
     */
    SkuDetails(String sku, String price, long micros, String currency) {
        this.sku = sku;
        this.price = price;
        this.micros = micros;
        this.currency = currency;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return micros;
    }

    public String getPriceCurrencyCode() {
        return currency;
    }
}
