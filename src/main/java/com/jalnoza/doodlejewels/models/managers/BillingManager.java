/*
 * Receives price and purchase results from the billing platform for consumable and premium
 * products. It logs each result and passes it on to an optional IBillingEvent listener. Prices
 * arrive as arrays that are paired by index with the SKU arrays in BillingData.
 */
package com.jalnoza.doodlejewels.models.managers;

import com.badlogic.gdx.Gdx;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.models.Urls;
import com.jalnoza.doodlejewels.models.data.BillingData;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingEvent;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingManager;

public class BillingManager implements IBillingManager {
    private GameManager gm;
    private IBillingEvent eventListener = null;

    public BillingManager(GameManager gm) {
        this.gm  = gm;
    }

    @Override
    public void consumablePrice(String[] price) {
        // The SKU is looked up by the same index i, so price must not be longer than
        // CONSUMABLE_SKU or the loop throws ArrayIndexOutOfBoundsException. A null array throws
        // before logging.
        for (int i = 0; i < price.length; i++) {
            Gdx.app.log(Urls.TAG, "consumable price: " + BillingData.CONSUMABLE_SKU[i] + ": " + price[i]);
        }
        // The listener is optional; without one, results are only logged.
        if (eventListener != null) {
            eventListener.consumablePrice(price);
        }
    }

    @Override
    public void premiumPrice(String[] price) {
        // The same index pairing applies against PREMIUM_SKU.
        for (int i = 0; i < price.length; i++) {
            Gdx.app.log(Urls.TAG, "premium price: " + BillingData.PREMIUM_SKU[i] + ": " + price[i]);
        }
        if (eventListener != null) {
            eventListener.premiumPrice(price);
        }
    }

    @Override
    public void consumablePurchase(String sku) {
        Gdx.app.log(Urls.TAG, "---consumablePurchase: " + sku);
        if (eventListener != null) {
            eventListener.consumablePurchase(sku);
        }
    }

    @Override
    public void premiumPurchase(String sku) {
        Gdx.app.log(Urls.TAG, "---premiumPurchase: " + sku);
        if (eventListener != null) {
            eventListener.premiumPurchase(sku);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding.
     */
    public void setEventListener(IBillingEvent eventListener) {
        this.eventListener = eventListener;
    }
}
