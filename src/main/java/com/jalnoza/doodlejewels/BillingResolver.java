/*
 * Bridges the game's billing interface to the billing plugin and sends plugin results back to an
 * IBillingManager. Game code calls buy, subscribe, restorePurchases or getProductDetails, and the
 * plugin reports the outcome later through the IPluginCallbacks instance built in the constructor.
 * Most of those callbacks re-post themselves onto the libGDX application thread before they reach
 * the manager. setBillingManager has to be called before anything else, because it installs the
 * real manager and only then opens the plugin connection.
 */
package com.jalnoza.doodlejewels;

import android.app.Activity;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.models.data.BillingData;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingResolver;
import com.jalnoza.doodlejewels.models.objects.BillingProduct;
import com.jalnoza.doodlejewels.models.resolvers.BillingManagerSt;
import com.jalnoza.pl_billing_v2.IPluginCallbacks;
import com.jalnoza.pl_billing_v2.PluginBilling;
import com.jalnoza.pl_billing_v2.Product;

import java.util.ArrayList;
import java.util.List;

public class BillingResolver implements IBillingResolver {
    /**
     * Starts as a BillingManagerSt default. The callbacks read this field when they fire, so
     * whichever manager is set at that moment receives them.
     */
    private IBillingManager pIBillingManager = new BillingManagerSt();
    private final String base64EncodedPublicKey;
    private PluginBilling mPluginBilling;

    public BillingResolver(Activity activity){
        base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        // Builds the plugin with the product list from BillingData, but no connection is opened
        // yet; setBillingManager starts it.
        mPluginBilling = new PluginBilling(
                activity,
                "YOUR_BASE64_ENCODED_PUBLIC_KEY",
                BillingData.getProducts(),
                false,
                new IPluginCallbacks() {
                    @Override
                    public void setupFinished() {
                        // Gdx.app.postRunnable queues the call for the libGDX render thread, so
                        // manager code runs alongside game logic instead of on the plugin's
                        // thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIBillingManager.setupFinished();
                            }
                        });
                    }

                    @Override
                    public void productDetails(List<Product> productDetailsList) {
                        // Copies each plugin Product into a BillingProduct, keeping the SKU, the
                        // formatted price, the price in micros and the currency code. An empty
                        // input list gives an empty list.
                        List<BillingProduct> billingProductList = new ArrayList<>();

                        for (Product product : productDetailsList) {
                            billingProductList.add(new BillingProduct(
                                    product.getSku(),
                                    product.getPrice(),
                                    product.getPriceAmountMicros(),
                                    product.getPriceCurrencyCode()));
                        }

                        // Unlike the other callbacks, this one is not posted through postRunnable,
                        // so the manager is called on whatever thread the plugin uses for this
                        // callback.
                        pIBillingManager.productDetails(billingProductList);
                    }

                    @Override
                    public void purchaseCompleted(final String sku) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIBillingManager.purchaseCompleted(sku);
                            }
                        });
                    }

                    @Override
                    public void pendingPurchase(final String sku) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }

                    @Override
                    public void transactionFailed(final int responseCode) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The plugin's response code is passed on unchanged for the
                                // manager to interpret.
                                pIBillingManager.transactionFailed(responseCode);
                            }
                        });
                    }

                    @Override
                    public void transactionRestoreCompleted(final List<String> skuList) {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The restored SKU list is handed over as the same list object the
                                // plugin supplied.
                                pIBillingManager.transactionRestoreCompleted(skuList);
                            }
                        });
                    }

                    @Override
                    public void transactionRestoreFailed() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                pIBillingManager.transactionRestoreFailed();
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void setBillingManager(IBillingManager IBillingManager) {
        // The manager is stored before startConnection, so setupFinished and every later callback
        // reach it rather than the default instance.
        this.pIBillingManager = IBillingManager;
        mPluginBilling.startConnection();
    }

    @Override
    public void onResume() {
        // Purchases are queried on resume only after billing has reported an OK response, so a
        // resume before setup completes does nothing.
        if (mPluginBilling != null && mPluginBilling.isBillingResponseOK()) {
            mPluginBilling.queryPurchases();
        }
    }

    @Override
    public void onDestroy() {
        // Calls destroy without a null check, relying on the constructor having assigned the
        // plugin.
        mPluginBilling.destroy();
    }

    @Override
    public void buy(String sku) {
        // Purchase results do not come back as a return value; they arrive later through
        // purchaseCompleted or transactionFailed above.
        mPluginBilling.buy(sku);
    }

    @Override
    public void subscribe(String subscribeKey) {
        mPluginBilling.subscribe(subscribeKey);
    }

    @Override
    public void restorePurchases() {
        mPluginBilling.restorePurchases();
    }

    @Override
    public void getProductDetails() {
        mPluginBilling.getProductDetails();
    }
}
