/*
 * Bridges the game's billing calls and a PluginBillingV4 instance. The constructor obtains the
 * plugin with the public key string, the product lists from BillingData and a callback object.
 * Callbacks post a Runnable through Gdx.app.postRunnable, so the IBillingManager handles setup,
 * product details, purchases, failures and restores on the libGDX render thread. The manager
 * starts as a BillingManagerSt and is swapped by setBillingManager, and each Runnable reads the
 * field when it runs. The game's getProductDetails, buy and onResume calls go straight to the
 * plugin.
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
import com.jalnoza.pl_billing_v2.PluginBillingV4;
import com.jalnoza.pl_billing_v2.Product;

import java.util.ArrayList;
import java.util.List;

public class BillingResolverV4 implements IBillingResolver {

    private final String base64EncodedPublicKey =
            "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Default manager gives callbacks that arrive before setBillingManager a non-null target.
     */
    private IBillingManager pIBillingManager = new BillingManagerSt();
    private PluginBillingV4 mPluginBilling;
    /**
     * Kept because the plugin's buy call takes the activity on every purchase.
     */
    private Activity mActivity;

    public BillingResolverV4(Activity activity) {
        mActivity = activity;

        mPluginBilling = PluginBillingV4.getInstance(activity, base64EncodedPublicKey, BillingData.INAPP_SKUS, null, BillingData.AUTO_CONSUME_SKUS, false, new IPluginCallbacks() {
            @Override
            public void setupFinished() {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        pIBillingManager.setupFinished();
                    }
                });
            }

            @Override
            public void productDetails(List<Product> list) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Plugin Product objects are copied into the game's BillingProduct type on
                        // the render thread, keeping sku, price, price in micros and currency
                        // code, so the manager gets only game types.
                        List<BillingProduct> BillingProductList = new ArrayList<>();
                        for (Product product : list) {
                            BillingProductList.add(new BillingProduct(product.getSku(), product.getPrice(), product.getPriceAmountMicros(), product.getPriceCurrencyCode()));
                        }
                        pIBillingManager.productDetails(BillingProductList);
                    }
                });
            }

            @Override
            public void purchaseCompleted(String pSku) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // pSku names the product just bought; what follows is left to the manager.
                        pIBillingManager.purchaseCompleted(pSku);
                    }
                });
            }

            @Override
            public void pendingPurchase(ArrayList<String> pSkuList) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void transactionFailed(int pResponseCode) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The response code is passed on exactly as the plugin reports it.
                        pIBillingManager.transactionFailed(pResponseCode);
                    }
                });
            }

            @Override
            public void transactionRestoreCompleted(List<String> pSkuList) {
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // The restored sku list is handed over as the same list object the plugin
                        // supplied.
                        pIBillingManager.transactionRestoreCompleted(pSkuList);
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
        });
    }

    @Override
    public void setBillingManager(IBillingManager pBillingManager) {
        this.pIBillingManager = pBillingManager;
    }

    @Override
    public void onResume() {
        // Called from AndroidActivity.onResume; no matching pause is forwarded.
        mPluginBilling.onResume();
    }

    @Override
    public void getProductDetails() {
        mPluginBilling.getProductDetails();
    }

    @Override
    public void buy(String sku) {
        // Results come back asynchronously through purchaseCompleted or transactionFailed, not as
        // a return value.
        mPluginBilling.buy(mActivity, sku);
    }

    @Override
    public void subscribe(String s) {

    }

    @Override
    public void restorePurchases() {

    }

    @Override
    public void onDestroy() {

    }
}
