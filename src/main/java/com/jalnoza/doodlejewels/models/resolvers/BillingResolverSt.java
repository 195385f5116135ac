/*
 * Implements IBillingResolver with methods that query, sell and restore nothing. The manager is
 * not stored, so no IBillingManager callback is ever raised as a result of these calls.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingResolver;

public class BillingResolverSt implements IBillingResolver {
    /**
     * The manager is dropped. Flows that wait for setupFinished or purchaseCompleted never
     * continue.
     */
    @Override
    public void setBillingManager(IBillingManager billingManager) {

    }

    @Override
    public void getProductDetails() {

    }

    @Override
    public void subscribe(String productID) {

    }

    @Override
    public void buy(String productID) {

    }

    @Override
    public void restorePurchases() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }
}
