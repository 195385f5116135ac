// Stand-in for Google Play Billing's BillingClient: setup OK, products priced from the requested skus, purchases cancelled unless a test injects one; listeners answer on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Here build accepts a null listener and skips the pending-purchases check; Play Billing's
         * build throws IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static Purchase testPurchase;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test-only hook: the next launchBillingFlow delivers this purchase instead of a cancel. */
    public static void setTestPurchase(Purchase purchase) {
        testPurchase = purchase;
    }

    /**
     * Every feature is reported unsupported, whatever is asked; Play Billing answers per feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            // Every requested sku gets the same price, even one that does not exist, while Play
            // Billing returns only known products.
            list.add(new SkuDetails(sku, "$0.99", 990000L, "USD"));
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), Collections.<Purchase>emptyList());
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = testPurchase;
        testPurchase = null;
        // The params are ignored. Without an injected purchase the launch itself returns
        // USER_CANCELED, whereas Play Billing shows its purchase screen and reports the choice
        // later.
        BillingResult result = new BillingResult(purchase != null ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED);
        post(() -> listener.onPurchasesUpdated(result, purchase != null ? Collections.singletonList(purchase) : null));
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        post(() -> responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
