/*
 * Wraps IabHelper in-app billing for a host Activity and reports results to an IPluginBilling
 * listener. Construct it with the key and SKU arrays, then call setupBilling, which creates the
 * helper and, once asynchronous setup succeeds, queries the items already owned; restorePurchases
 * reruns that query. buy starts a purchase flow whose result the host must route back through
 * handleActivityResult. Premium SKUs are reported straight away, while consumable SKUs are
 * consumed first and reported only after consumption succeeds. onDestroy disposes the helper, and
 * every entry point and listener checks mHelper for null, so calls arriving after disposal do
 * nothing.
 */
package com.jalnoza.pl_billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.jalnoza.pl_billing.util.IabHelper;
import com.jalnoza.pl_billing.util.IabResult;
import com.jalnoza.pl_billing.util.Inventory;
import com.jalnoza.pl_billing.util.Purchase;

import java.util.Arrays;

public class PluginBilling {
	// Debug tag, for logging
	static final String TAG = "pl_billing";

	// Listener that's called when we finish querying the items we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Serves both the setup query and restorePurchases. Every owned premium SKU is reported,
		// but for consumables only the first owned one found is passed to consumeAsync.
		// verDevPayload always returns true, so it never filters anything here.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null || result.isFailure()) return;

			if (PREMIUM_SKU != null) {
				for (int i = 0; i < PREMIUM_SKU.length; ++i) {
					Purchase PremiumPurchase = inventory.getPurchase(PREMIUM_SKU[i]);

					if (PremiumPurchase != null && verDevPayload(PremiumPurchase)) {
						premiumPurchase(PremiumPurchase.getSku());
					}
				}
			}

			if (CONSUMABLE_SKU != null) {
				for (int i = 0; i < CONSUMABLE_SKU.length; ++i) {
					Purchase ConsumablePurchase = inventory.getPurchase(CONSUMABLE_SKU[i]);

					if (ConsumablePurchase != null && verDevPayload(ConsumablePurchase)) {
						try {
							mHelper.consumeAsync(ConsumablePurchase, mConsumeFinishedListener);
						} catch (MyIllegalStateException e) {
							e.printStackTrace();
						}

						// Returning here means at most one consumable is consumed per query. A
						// second owned consumable stays in the inventory until the next
						// restorePurchases or setup.
						return;
					}
				}
			}
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// A SKU listed in both arrays is reported as premium and then also consumed. Consumables
		// are not reported here; consumablePurchase fires only from mConsumeFinishedListener once
		// consumption succeeds.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null || result.isFailure()) return;

			if (verDevPayload(purchase)) {
				if (PREMIUM_SKU != null) {
					for (int i = 0; i < PREMIUM_SKU.length; ++i) {
						if (purchase.getSku().equals(PREMIUM_SKU[i])) {
							premiumPurchase(purchase.getSku());
							break;
						}
					}
				}

				if (CONSUMABLE_SKU != null) {
					for (int i = 0; i < CONSUMABLE_SKU.length; ++i) {
						if (purchase.getSku().equals(CONSUMABLE_SKU[i])) {
							try {
								mHelper.consumeAsync(purchase, mConsumeFinishedListener);
							} catch (MyIllegalStateException e) {
								e.printStackTrace();
							}

							return;
						}
					}
				}
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// A failed consumption returns without reporting, so the item stays owned and is picked up
		// again by the next inventory query.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (mHelper == null || !result.isSuccess()) return;

			if (CONSUMABLE_SKU != null) {
				for (int i = 0; i < CONSUMABLE_SKU.length; ++i) {
					if (purchase.getSku().equals(CONSUMABLE_SKU[i])) {
						consumablePurchase(purchase.getSku());
						break;
					}
				}
			}
		}
	};

	// Listener that's called when we finish querying the details
	IabHelper.QueryInventoryFinishedListener mPremiumPriceInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null || inventory == null || result.isFailure()) return;

			if (PREMIUM_SKU == null) return;
			// Each price slot lines up with PREMIUM_SKU by index, and slots for SKUs without
			// details stay null. For example, with PREMIUM_SKU {"a","b"} and details only for "b",
			// the host receives {null, price of b}.
			String[] price = new String[PREMIUM_SKU.length];

			for (int i = 0; i < PREMIUM_SKU.length; ++i) {
				if (inventory.getSkuDetails(PREMIUM_SKU[i]) != null) {
					price[i] = inventory.getSkuDetails(PREMIUM_SKU[i]).getPrice();
				}
			}

			pIPlugin.premiumPrice(price);
		}
	};

	// Listener that's called when we finish querying the details
	IabHelper.QueryInventoryFinishedListener mConsumePriceInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null || inventory == null || result.isFailure()) return;

			if (CONSUMABLE_SKU == null) return;
			// Same index alignment as the premium listener, with null for SKUs that have no
			// details.
			String[] price = new String[CONSUMABLE_SKU.length];

			for (int i = 0; i < CONSUMABLE_SKU.length; ++i) {
				if (inventory.getSkuDetails(CONSUMABLE_SKU[i]) != null) {
					price[i] = inventory.getSkuDetails(CONSUMABLE_SKU[i]).getPrice();
				}
			}

			pIPlugin.consumablePrice(price);
		}
	};

	// Forward purchases to the plugin listener
	public void premiumPurchase(String product) {
		pIPlugin.premiumPurchase(product);
	}

	public void consumablePurchase(String product) {
		pIPlugin.consumablePurchase(product);
	}

	/**
	 * Runs the query on the UI thread. flagEndAsync is called first so the helper's in-progress
	 * marker is cleared before this query starts. Passing true with the SKU list makes the
	 * inventory carry details, which the listener reads with getSkuDetails.
	 */
	public void getPremiumPrice() {
		if (mHelper != null && PREMIUM_SKU != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mHelper.flagEndAsync();
						mHelper.queryInventoryAsync(true, Arrays.asList(PREMIUM_SKU), mPremiumPriceInventoryListener);
					} catch (MyIllegalStateException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Mirrors getPremiumPrice for CONSUMABLE_SKU and answers through consumablePrice.
	 */
	public void getConsumablePrice() {
		if (mHelper != null && CONSUMABLE_SKU != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mHelper.flagEndAsync();
						mHelper.queryInventoryAsync(true, Arrays.asList(CONSUMABLE_SKU), mConsumePriceInventoryListener);
					} catch (MyIllegalStateException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	// Developer payload check; every purchase is accepted.
	boolean verDevPayload(Purchase p) {
		// This is the only payload check, so the payload built in buy is sent but never compared
		// when a purchase comes back.
		return true;
	}

	/**
	 * Only stores its arguments; no billing work happens until setupBilling. Either SKU array may
	 * be null, which turns off that kind of product in every listener and price query. DEBUG_MODE
	 * is static, so the last instance constructed sets it for all instances.
	 */
	public PluginBilling(Activity activity, String base64EncodedPublicKey, String[] SKU_PREMIUM, String[] SKU_CONSUMABLE, boolean debugMode, IPluginBilling iPlugin) {
		mActivity = activity;
		pIPlugin = iPlugin;

		this.base64EncodedPublicKey = base64EncodedPublicKey;
		PREMIUM_SKU = SKU_PREMIUM;
		CONSUMABLE_SKU = SKU_CONSUMABLE;
		DEBUG_MODE = debugMode;
	}

	/**
	 * Must run before buy, restorePurchases or the price queries; until then mHelper is null and
	 * those calls return without effect. If setup fails, nothing is queried and the host gets no
	 * callback.
	 */
	public void setupBilling() {
		// Create the helper with our context and public key
		mHelper = new IabHelper(mActivity, base64EncodedPublicKey);

		// Enable debug logging
		try {
			mHelper.enableDebugLogging(DEBUG_MODE);
		} catch (MyIllegalStateException e2) {
			e2.printStackTrace();
		}

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		try {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (result.isSuccess()) {
						try {
							// IAB is set up; query the items we own.
							mHelper.queryInventoryAsync(mGotInventoryListener);
						} catch (MyIllegalStateException e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (MyIllegalStateException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Null before setupBilling and after onDestroy; the listeners check it, so callbacks that
	 * arrive late are dropped.
	 */
	private IabHelper mHelper;

	private Activity mActivity;
	private IPluginBilling pIPlugin;

	// SKUs for our products
	private String[] PREMIUM_SKU;
	private String[] CONSUMABLE_SKU;

	// request code for the purchase flow
	private static final int RC_REQUEST = 10001;

	// Debug mode
	public static boolean DEBUG_MODE = false;

	private String base64EncodedPublicKey = "";

	/**
	 * Reruns the owned-items query on the UI thread, so premium ownership is reported again and
	 * one pending consumable is consumed.
	 */
	public void restorePurchases() {
		if (mHelper != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					} catch (MyIllegalStateException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void buy(String sku) {
		// The fixed prefix is 6 characters, so after cutting to 31, at most 25 characters of
		// serial, manufacturer and model remain. For example, a 40-character concatenation keeps
		// only its first 31.
		String payload = "brl117" + Build.SERIAL + Build.MANUFACTURER + Build.MODEL;
		if (payload.length() > 31) {
			payload = payload.substring(0, 31);
		}

		if (mHelper != null) {
			try {
				mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST, mPurchaseFinishedListener, payload);
			} catch (MyIllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The host Activity must forward onActivityResult here so purchase flows can finish and reach
	 * mPurchaseFinishedListener. Returns false when the helper is missing, throws, or does not
	 * claim the result, so the host can handle it itself.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handleResult = false;

		if (mHelper != null) {
			try {
				handleResult = mHelper.handleActivityResult(requestCode, resultCode, data);
			} catch (MyIllegalStateException e) {
				e.printStackTrace();
			}
		}

		return handleResult;
	}

	/**
	 * Nulling mHelper after dispose makes later calls and late listener callbacks into no-ops.
	 */
	public void onDestroy() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}
}
