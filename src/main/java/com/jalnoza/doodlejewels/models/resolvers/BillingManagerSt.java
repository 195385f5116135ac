/*
 * Implements the purchase callback interface IBillingManager with empty bodies. Setup completion,
 * product lists, completed and pending purchases, restores and failures are all ignored, and no
 * state is kept.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingManager;
import com.jalnoza.doodlejewels.models.objects.BillingProduct;

import java.util.List;

public class BillingManagerSt implements IBillingManager{
    @Override
    public void setupFinished() {

    }

    @Override
    public void productDetails(List<BillingProduct> productDetails) {

    }

    /**
     * The sku is not recorded, so a purchase reported here unlocks nothing.
     */
    @Override
    public void purchaseCompleted(String sku) {

    }

    @Override
    public void pendingPurchase(String sku) {

    }

    @Override
    public void transactionRestoreCompleted(List<String> restoreSKU) {

    }

    @Override
    public void transactionRestoreFailed() {

    }

    @Override
    public void transactionFailed(int responseCode) {

    }
}
