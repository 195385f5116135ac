/*
 * Billing callbacks written as an abstract class with empty method bodies. It mirrors
 * IBillingManager but has no setupFinished, so a subclass overrides only the events it handles.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

import com.jalnoza.doodlejewels.models.objects.BillingProduct;

import java.util.List;

public abstract class IBillingEvent {
    public void productDetails(List<BillingProduct> product){}
    public void pendingPurchase(String productID){}
    public void purchaseCompleted(String productID){}
    public void transactionFailed(int errorCode){}
    public void transactionRestoreCompleted(List<String> ids){}
    public void transactionRestoreFailed(){}
}
