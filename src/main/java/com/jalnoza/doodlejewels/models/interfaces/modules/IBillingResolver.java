/*
 * Billing controller: fetch product details, buy or subscribe by product id, restore purchases,
 * and forward resume and destroy.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

public interface IBillingResolver {
    void setBillingManager(IBillingManager billingManager);
    void getProductDetails();
    void buy(String productID);
    void subscribe(String productID);
    void restorePurchases();
    void onResume();
    void onDestroy();
}
