/*
 * Implements the billing resolver interface with methods that do nothing: purchases, price queries
 * and restores have no effect, and activity results are never claimed.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingResolver;

public class BillingResolver implements IBillingResolver {

    @Override
    public void buy(String productIdentifier) {

    }

    /**
     * Always returns false, whatever data is passed, including none.
     */
    @Override
    public boolean handleActivityResult(Object... data) {
        return false;
    }

    @Override
    public void getConsumablePrice() {

    }

    @Override
    public void getPremiumPrice() {

    }

    @Override
    public void setBillingManager(IBillingManager billingManager) {

    }

    @Override
    public void restorePurchases() {

    }

    @Override
    public void onDestroy() {

    }
}
