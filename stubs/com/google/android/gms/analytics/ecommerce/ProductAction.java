// Stand-in for Google Analytics v4's ecommerce ProductAction.
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {
    /**
     * The action name is ignored.
     */
    public ProductAction(String action) {
    }

    public ProductAction setTransactionId(String id) {
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        return this;
    }
}
