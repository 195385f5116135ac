/*
 * Methods the host implements to receive billing results from PluginBilling.
 */
package com.jalnoza.pl_billing_v2;

import java.util.ArrayList;
import java.util.List;

public interface IPluginCallbacks {
	void setupFinished();
	void productDetails(List<Product> product);
	void purchaseCompleted(final String sku);
	void pendingPurchase(final ArrayList<String> skuPendingPurchase);
	void transactionRestoreCompleted(List<String> skuActive);
	void transactionRestoreFailed();
	/**
	 * errorCode is either a raw BillingClient response code or one of PluginBilling's own codes, 9
	 * or 10.
	 */
	void transactionFailed(int errorCode);
}
