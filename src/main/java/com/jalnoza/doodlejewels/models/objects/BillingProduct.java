/*
 * A read-only record of a purchasable product: its SKU, its price as a display string, and the
 * price's numeric amount and currency code. All four values are set once in the constructor and
 * exposed only through getters.
 */
package com.jalnoza.doodlejewels.models.objects;

public class BillingProduct {

    private String sku;
    private String price;
    private long priceAmountMicros;
    private String priceCurrencyCode;

    public BillingProduct(String sku, String price, long priceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

}
