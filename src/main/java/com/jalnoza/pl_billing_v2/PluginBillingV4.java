/*
 * Builds the parent billing plugin from plain arrays of product IDs. getInstance turns the arrays
 * into a map from each product to whether it is consumed on purchase. It then constructs the
 * plugin and calls startConnection and getProductDetails, in that order, before handing it back.
 */
package com.jalnoza.pl_billing_v2;

import android.app.Activity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The billing plugin as BillingResolverV4 uses it: made once with the product lists, it connects
 * and fetches the product details at once, so that a purchase can start with the caller's
 * activity.
 */
public class PluginBillingV4 extends PluginBilling {

	private PluginBillingV4(Activity activity, String base64EncodedPublicKey, Map<String, Boolean> products, boolean enableLogging, IPluginCallbacks pIPlugin) {
		super(activity, base64EncodedPublicKey, products, enableLogging, pIPlugin);
	}

	/**
	 * Inapp SKUs listed in autoConsumeSkus are consumed on purchase; the others and the
	 * subscriptions are acknowledged.
	 */
	public static PluginBillingV4 getInstance(Activity activity, String base64EncodedPublicKey, String[] inappSkus, String[] subsSkus,
			String[] autoConsumeSkus, boolean enableLogging, IPluginCallbacks pIPlugin) {
		// Keeps insertion order, with inapp products first and then subscriptions. Example: inapp
		// {a, b}, autoConsume {b} and subs {s} give {a=false, b=true, s=false}.
		Map<String, Boolean> products = new LinkedHashMap<>();
		// inappSkus must not be null; a null autoConsumeSkus marks nothing for consumption.
		for (String sku : inappSkus) {
			products.put(sku, autoConsumeSkus != null && Arrays.asList(autoConsumeSkus).contains(sku));
		}
		if (subsSkus != null) {
			for (String sku : subsSkus) {
				// Subscriptions are never consumed. An ID listed in both arrays ends up false,
				// because this put replaces the inapp entry.
				products.put(sku, false);
			}
		}
		// Each call builds and connects a fresh plugin; nothing is cached between calls.
		PluginBillingV4 plugin = new PluginBillingV4(activity, base64EncodedPublicKey, products, enableLogging, pIPlugin);
		plugin.startConnection();
		plugin.getProductDetails();
		return plugin;
	}

	public void buy(Activity activity, String sku) {
		// The activity argument is not used; the purchase goes through the parent's buy(sku).
		buy(sku);
	}
}
