/*
 * Sends Google Analytics hits through one Tracker created in the constructor from the given
 * tracking string. Some methods send a hit right away, such as screen views, events and purchase
 * ecommerce hits. Others only set a field with Tracker.set, which is then carried on later hits.
 * Every method does nothing when the tracker is null.
 */
package com.jalnoza.pl_google_analytics;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

public class PluginGoogleAnalytics {
    // Debug tag, for logging
    static final String TAG = "pl_google_analytics";
    public Activity mActivity;

    private Tracker mTracker;

    public PluginGoogleAnalytics(Activity a, String t, boolean advertisingIdCollection) {
        mActivity = a;
        mTracker = GoogleAnalytics.getInstance(mActivity).newTracker(t);

        if (mTracker != null) {
            mTracker.enableAdvertisingIdCollection(advertisingIdCollection);
            // A screen view goes out as soon as the object is constructed, before any screen name
            // has been set.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void sendEvent(String category, String action, String label, long value) {
        if (mTracker != null) {
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }

    public void setScreen(String screen) {
        if (mTracker != null) {
            mTracker.setScreenName(screen);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void productPurchase(String productName, float revenue, String screen) {
        if (mTracker != null) {

            // Ids are built from the name, so "gems" gives product id "PID_gems" and transaction
            // id "TID_gems". Repeated purchases of one product therefore share a transaction id.
            // Quantity is always 1, and revenue serves as both the unit price and the transaction
            // revenue.
            Product product = new Product()
                    .setId("PID_" + productName)
                    .setName(productName)
                    .setPrice(revenue)
                    .setQuantity(1);

            ProductAction productAction = new ProductAction("purchase")
                    .setTransactionId("TID_" + productName)
                    .setTransactionRevenue(revenue);

            // The screen name stays set on the tracker, so later hits carry it too.
            mTracker.setScreenName(screen);

            mTracker.send(new HitBuilders.ScreenViewBuilder()
                    .addProduct(product)
                    .setProductAction(productAction)
                    .build());
        }
    }

    public void productPurchase(String productName, float revenue, String category, String action, String label, long value) {
        if (mTracker != null) {

            Product product = new Product()
                    .setId("PID_" + productName)
                    .setName(productName)
                    .setPrice(revenue)
                    .setQuantity(1);

            ProductAction productAction = new ProductAction("purchase")
                    .setTransactionId("TID_" + productName)
                    .setTransactionRevenue(revenue);

            // Carries the same product data as the screen-view overload, but on an event hit, and
            // leaves the tracker's screen name unchanged.
            mTracker.send(new HitBuilders.EventBuilder()
                    .addProduct(product)
                    .setProductAction(productAction)
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());
        }
    }

    public void setUserId(String id) {
        if (mTracker != null) {
            // The user id stays on the tracker for later hits; the screen view sends it right
            // away.
            mTracker.set("&uid", id);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void setCurrencyCode(String code) {
        if (mTracker != null) {
            // Only sets the field, so it takes effect from the next hit; call it before
            // productPurchase for the currency to apply.
            mTracker.set("&cu", code);
        }
    }

    public void setNewSession(String screen) {
        if (mTracker != null) {
            mTracker.setScreenName(screen);
            // Sends a session-start screen view immediately, unlike the no-argument overload.
            mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
        }
    }

    public void setNewSession() {
        if (mTracker != null) {
            // Nothing is sent here; the session-control field stays set on the tracker and goes
            // out with later hits.
            mTracker.set("&sc", "start");
        }
    }

    public void setCustomDimension(int index, String data) {
        if (mTracker != null) {
            // The key is built from the index, so index 3 becomes "&cd3".
            mTracker.set("&cd" + index, data);
        }
    }

    public void setCustomMetric(int index, float data) {
        if (mTracker != null) {
            // The float is turned into text by string concatenation; for example, index 2 with
            // 1.5f sets "&cm2" to "1.5".
            mTracker.set("&cm" + index, data + "");
        }
    }
}
