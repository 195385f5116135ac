/*
 * Receiver of billing results, set through IBillingResolver.setBillingManager. It covers product
 * details, pending and completed purchases keyed by product id, failures by error code, restore
 * results as a list of ids, and setup completion.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

import com.jalnoza.doodlejewels.models.objects.BillingProduct;

import java.util.List;

public interface IBillingManager {
    void productDetails(List<BillingProduct> product);
    void pendingPurchase(String productID);
    void purchaseCompleted(String productID);
    void transactionFailed(int errorCode);
    void transactionRestoreCompleted(List<String> ids);
    void transactionRestoreFailed();
    void setupFinished();
}
