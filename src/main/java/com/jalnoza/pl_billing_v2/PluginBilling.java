/*
 * Wraps the Play Billing client for in-app products. The host calls startConnection, which
 * connects, reports setupFinished and then queries owned purchases. getProductDetails caches
 * SkuDetails by SKU so that buy can launch the purchase flow. Purchases from the query and from
 * the purchase listener both go through handlePurchase. It checks the signature against the public
 * key, then consumes consumable SKUs or acknowledges non-consumable ones, and reports completion
 * through IPluginCallbacks once that call succeeds. Every request goes through
 * executeServiceRequest, which reconnects first when the service is marked disconnected.
 */
package com.jalnoza.pl_billing_v2;

import android.app.Activity;
import android.os.Build;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginBilling {

	// Whether the billing service is currently connected
	private boolean mIsServiceConnected;

	private Activity mActivity;
	private BillingClient billingClient;
	/**
	 * Only getProductDetails fills this cache, and buy and subscribe read it, so product details
	 * must be loaded before buying.
	 */
	private Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
	/**
	 * Maps a purchase token to its SKU while a consume or acknowledge call is in flight. The entry
	 * is added before the call and removed when its response arrives, whatever the result.
	 */
	private Map<String,String> tokens = new HashMap<>();
	private IPluginCallbacks pIPlugin;
	private Utils utils;

	//region SERVER
	// used for security verify purchases
	private String base64EncodedPublicKey = "";
	//endregion

	private List<String> skuList;
	/**
	 * Maps each SKU to true when it is consumable; its keys are the SKUs that are queried for
	 * details.
	 */
	private Map<String, Boolean> products;
	private static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
	/**
	 * Holds the last setup response code and stays -1 until the first setup finishes.
	 */
	private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

	private final List<String> mNonConsumableProducts = new ArrayList<>();
	/**
	 * Own codes sent to transactionFailed: 9 when no product details are cached, 10 when signature
	 * verification fails.
	 */
	private final int MY_CODE_PRODUCT_DETAILS_EMPTY = 9;
	private final int MY_CODE_VERIFICATION_FAILED = 10;

	public PluginBilling(Activity activity, String base64EncodedPublicKey, Map<String, Boolean> products, boolean enableLogging, IPluginCallbacks pIPlugin) {
		mActivity = activity;
		this.pIPlugin = pIPlugin;
		this.base64EncodedPublicKey = base64EncodedPublicKey;
		utils = new Utils(mActivity, enableLogging);
		this.products = products;
		// The SKU list is copied from the map's keys once, at construction.
		this.skuList = new ArrayList<>(products.keySet());

		// Field initializers have already run by this point, so purchasesUpdatedListener is set
		// when the client is built here.
		billingClient = getBillingClient();
	}

	/**
	 * Builds the client once and reuses it, with pending purchases enabled. After destroy sets the
	 * field to null, the next call builds a new client.
	 */
	private BillingClient getBillingClient(){
		if (billingClient == null) {
			billingClient = BillingClient.newBuilder(mActivity)
					.setListener(purchasesUpdatedListener)
					.enablePendingPurchases()
					.build();
		}
		return billingClient;
	}

	/**
	 * A SKU missing from the map counts as consumable, so it is consumed rather than acknowledged.
	 */
	private boolean isConsumableProduct(final String sku){
		Boolean isConsumable = products.get(sku);
		if (isConsumable != null){
			return isConsumable;
		}
		return true;
	}

	/**
	 * Returns true only for an OK response; any other code is logged and gives false.
	 */
	public boolean isSubscriptionsSupported() {
		BillingResult billingResult = getBillingClient().isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
		int responseCode = billingResult.getResponseCode();
		if (responseCode != BillingClient.BillingResponseCode.OK) {
			utils.printLog("isSubscriptionsSupported() got an error response: " + responseCode);
		}
		return responseCode == BillingClient.BillingResponseCode.OK;
	}

	public void startConnection(){
		utils.printLog("startConnection");
		// Because setupFinished runs before queryPurchases, the host is told about setup before
		// any purchaseCompleted for an owned purchase arrives.
		startServiceConnection(new Runnable() {
			@Override
			public void run() {
				utils.printLog("+++++Setup successful.");
				pIPlugin.setupFinished();
				queryPurchases();
			}
		});
	}

	/**
	 * Checks whether the billing setup finished with an OK response
	 * @return boolean
	 */
	public boolean isBillingResponseOK(){
		return getBillingClient() != null && mBillingClientResponseCode == BillingClient.BillingResponseCode.OK;
	}

	/**
	 * Starts the billing connection and stores the setup response code.
	 *
	 * @param executeOnSuccess runs when the setup finished with an OK response
	 */
	private void startServiceConnection(final Runnable executeOnSuccess) {

		getBillingClient().startConnection(new BillingClientStateListener() {

			@Override
			public void onBillingSetupFinished(BillingResult billingResult) {
				utils.printLog("Setup finished. Response code: " + billingResult.getResponseCode());

				// If setup fails, the runnable is dropped and the host hears nothing. The flag is
				// set before the runnable runs so that nested executeServiceRequest calls inside
				// it run directly instead of reconnecting.
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					mIsServiceConnected = true;
					if (executeOnSuccess != null) {
						executeOnSuccess.run();
					}
				}
				// The code is stored after the runnable, so inside the runnable
				// isBillingResponseOK still sees the previous value (-1 on the first setup).
				mBillingClientResponseCode = billingResult.getResponseCode();
			}

			@Override
			public void onBillingServiceDisconnected() {
				// Only the flag is cleared; the next executeServiceRequest starts a new
				// connection.
				mIsServiceConnected = false;
			}
		});
	}

	/**
	 * Retrieve all the available SKU metadata for the registered SKUs.
	 * This involves a query to Google Play.
	 */
	public void getProductDetails(){
		utils.printLog("===getProductDetails");
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
				// Details are requested as INAPP products for every SKU in skuList.
				params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

				getBillingClient().querySkuDetailsAsync(params.build(),
						new SkuDetailsResponseListener() {
							@Override
							public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
								utils.printLog("+++++onSkuDetailsResponse");
								int responseCode = billingResult.getResponseCode();
								// On an error code or a null list, productDetails is not called at
								// all, so the host gets no reply.
								if (responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
									List<Product> products = new ArrayList<>();
									for (SkuDetails skuDetails : skuDetailsList) {
										utils.printLog(skuDetails.getSku() + " :: " +  skuDetails.getPrice() + " :: " +  skuDetails.getPriceAmountMicros() + " :: " +  skuDetails.getPriceCurrencyCode());
										// The first SkuDetails seen for a SKU is kept in the
										// cache, but every returned entry is still added to the
										// list for the host.
										if (skuDetailsMap.get(skuDetails.getSku()) == null){
											skuDetailsMap.put(skuDetails.getSku(), skuDetails);
										}
										products.add(new Product(skuDetails.getSku(),
												skuDetails.getPrice(),
												skuDetails.getPriceAmountMicros(),
												skuDetails.getPriceCurrencyCode()));
									}
									pIPlugin.productDetails(products);
								}
							}
						});
			}
		});
	}

	/**
	 * Handle a result from querying of purchases.
	 *
	 * @param result containing the purchases
	 */
	private void onQueryPurchasesFinished(Purchase.PurchasesResult result) {
		// Have we been disposed of in the meantime? If so, or bad result code, then quit
		if (billingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
			utils.printLog("Billing client was null or result code (" + result.getResponseCode() + ") was bad - quitting");
			return;
		}
		utils.printLog("+++Query inventory was successful.");

		List<Purchase> purchasesList = result.getPurchasesList();

		if (purchasesList != null) {

			// update Non-Consumable Products
			updateNonConsumableProducts(purchasesList);

			// Owned purchases take the same path as new ones. An already-acknowledged
			// non-consumable is therefore reported as purchaseCompleted again on every query.
			for (Purchase purchase : purchasesList){
				handlePurchase(purchase);
			}
		}
	}

	/**
	 * Query owned in-app purchases and handle the result
	 */
	public void queryPurchases() {
		utils.printLog("queryPurchases");
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				// This query returns its result directly, so the result is handled inside this
				// runnable.
				Purchase.PurchasesResult result = getBillingClient().queryPurchases(BillingClient.SkuType.INAPP);
				int responseCode = result.getResponseCode();
				if (responseCode != BillingClient.BillingResponseCode.OK) {
					utils.printLog("queryPurchases() got an error response code: " + responseCode);
				}
				// An error result is still passed on; onQueryPurchasesFinished logs it and
				// returns.
				onQueryPurchasesFinished(result);
			}
		});
	}

	public void restorePurchases(){
		utils.printLog("===restorePurchases");
		// Restored items reach the host through purchaseCompleted or pendingPurchase, via the
		// owned-purchase query.
		queryPurchases();
	}

	public void restorePurchasesHistory(){
	}

	public void buy(final String sku){
		utils.printLog("buy: " + sku);
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				// With an empty cache no flow starts, and the host gets transactionFailed with
				// code 9.
				if (skuDetailsMap != null && !skuDetailsMap.isEmpty()){
					BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
							.setSkuDetails( skuDetailsMap.get(sku) )
							.build();
					// The outcome arrives later in purchasesUpdatedListener, not here.
					getBillingClient().launchBillingFlow(mActivity, purchaseParams);
				}else {
					utils.printLog("-----transactionFailed: skuDetailsMap is empty");
					pIPlugin.transactionFailed(MY_CODE_PRODUCT_DETAILS_EMPTY);
				}
			}
		});
	}

	public void subscribe(final String sku){
		utils.printLog("subscribe: " + sku);
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
						.setSkuDetails( skuDetailsMap.get(sku) )
						.build();
				// As with buy, the outcome arrives in purchasesUpdatedListener.
				getBillingClient().launchBillingFlow(mActivity, purchaseParams);
			}
		});
	}

	/**
	 * PurchasesUpdatedListener implementation
	 */
	private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			utils.printLog("=====onPurchasesUpdated: " + billingResult.getResponseCode());
			// Every non-OK code, including a user cancellation, is passed raw to
			// transactionFailed. An OK result with a null list also lands there, with code 0.
			if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
				for (Purchase purchase : purchases) {
					handlePurchase(purchase);
				}
			} else {
				utils.printLog("-----transactionFailed: " + billingResult.getResponseCode());
				pIPlugin.transactionFailed(billingResult.getResponseCode());
			}
		}
	};

	private void handlePurchase(final Purchase purchase){
		// Starts false, so an exception during verification counts as an invalid signature and is
		// reported with code 10.
		boolean isPurchaseSignatureValid = false;
		//region SERVER
		String sku = purchase.getSku();
		utils.printLog("****Billing Got an OK response on Activity Result with sku: " + sku);
		utils.printLog("****Billing orderID: " + purchase.getOrderId() + "::" + purchase.getSignature() + "::" + Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			String accountIdentifiers = "NullHashedAccountID";
			String profileIdentifiers = "NullHashedProfileID";
			// These identifiers are only logged; the placeholder strings appear when the purchase
			// carries none.
			if (purchase.getAccountIdentifiers() != null){
				accountIdentifiers = purchase.getAccountIdentifiers().getObfuscatedAccountId();
				profileIdentifiers = purchase.getAccountIdentifiers().getObfuscatedProfileId();
			}
			utils.printLog("Get accountID: " + accountIdentifiers);
			utils.printLog("Get profileID: " + profileIdentifiers);
		}
		try {
			isPurchaseSignatureValid = SecurityV4.verifyPurchase(base64EncodedPublicKey, purchase.getOriginalJson(),
					purchase.getSignature());
			utils.printLog("****isPurchaseSignatureValid: " + isPurchaseSignatureValid);
		} catch (Exception e) {
			utils.printLog("isPurchaseSignatureValid exception: " + e);
		}
		if (isPurchaseSignatureValid)
		{
			if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
				// A consumable is consumed every time it shows as PURCHASED. A non-consumable is
				// acknowledged once; after that it goes straight to purchaseCompleted, with no
				// tokens entry.
				if (isConsumableProduct(sku)){
					consumptionPurchase(sku, purchase.getPurchaseToken(), true);
				} else {
					if (!purchase.isAcknowledged()){
						consumptionPurchase(sku, purchase.getPurchaseToken(), false);
					} else {
						purchaseCompleted(sku);
					}
				}
			}else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
				ArrayList<String> skuPendingPurchase = new ArrayList<>();
				skuPendingPurchase.add(sku);
				pIPlugin.pendingPurchase(skuPendingPurchase);
			}
		}else {
			utils.printLog("-----transactionFailed: isPurchaseSignatureValid=fals");
			pIPlugin.transactionFailed(MY_CODE_VERIFICATION_FAILED);
		}
		//endregion
	}

	private void consumptionPurchase(final String sku, final String token, final boolean isConsumable){
		utils.printLog("===consumptionPurchase: " + sku + " :: " + isConsumable);
		for (Map.Entry<String, String> entry : tokens.entrySet()){
			utils.printLog("Key: " + entry.getKey() + " Value: " + entry.getValue());
		}
		// A token already in the map means a call is still in flight, so a duplicate is ignored.
		// This happens, for example, when an onResume query sees a purchase whose consume has not
		// yet answered.
		if (!tokens.containsKey(token)){
			tokens.put(token, sku);
			if (isConsumable) {
				consumeAsync(token);
			} else {
				acknowledgePurchase(token);
			}
		}
	}

	/**
	 * Consume the last purchase.
	 */
	private void consumeAsync(final String purchaseToken) {

		utils.printLog("===consumeAsync");
		// Generating Consume Response listener
		final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
				utils.printLog("+++++Consumption purchase completed: " + purchaseToken + ", result: " + billingResult.getResponseCode());

				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
					// The SKU is looked up by token before the entry is removed. Because the entry
					// is removed on failure too, a later query can retry a failed consume.
					purchaseCompleted(tokens.get(purchaseToken));
				}

				utils.printLog("tokens size: " + tokens.size());
				tokens.remove(purchaseToken);
				utils.printLog("tokens size: " + tokens.size());
			}
		};

		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				// Consume the purchase async
				ConsumeParams consumeParams =
						ConsumeParams.newBuilder()
								.setPurchaseToken(purchaseToken)
								.build();
				getBillingClient().consumeAsync(consumeParams, onConsumeListener);
			}
		});
	}

	/**
	 * acknowledge the last purchase.
	 */
	private void acknowledgePurchase(final String purchaseToken) {

		utils.printLog("===acknowledgePurchase");
		// Generating acknowledge purchase response listener
		final AcknowledgePurchaseResponseListener onAcknowledgeListener = new AcknowledgePurchaseResponseListener() {
			@Override
			public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
				// The acknowledge callback carries no token, so the captured purchaseToken
				// identifies the entry.
				utils.printLog("+++++Consumption purchase completed: " + purchaseToken + ", result: " + billingResult.getResponseCode());

				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
					purchaseCompleted(tokens.get(purchaseToken));
				}

				utils.printLog("tokens size: " + tokens.size());
				tokens.remove(purchaseToken);
				utils.printLog("tokens size: " + tokens.size());
			}
		};

		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				// Acknowledge the purchase async
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchaseToken)
								.build();
				getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, onAcknowledgeListener);
			}
		});
	}

	/**
	 * If the billing service is connected, run the provided runnable. Otherwise,
	 * connect to the service and run it once setup succeeds.
	 *
	 * @param runOnSuccess - runnable to execute on response OK.
	 */
	private void executeServiceRequest(Runnable runOnSuccess) {
		utils.printLog("===executeServiceRequest");
		// Only the flag is checked. When it is false, each call starts its own connection attempt,
		// and the runnable runs only if that setup returns OK.
		if (mIsServiceConnected) {
			runOnSuccess.run();
		} else {
			startServiceConnection(runOnSuccess);
		}
	}

	public void onResume(){
		utils.printLog("onResume");
		// Re-queries only after a setup has finished with OK; before that, startConnection's own
		// query covers owned purchases.
		if (isBillingResponseOK()) {
			queryPurchases();
		}
	}

	public void destroy(){
		utils.printLog("destroy");
		// Only a ready client is ended and cleared; a client that is not ready is kept.
		if (billingClient != null && billingClient.isReady()) {
			billingClient.endConnection();
			billingClient = null;
		}
	}

	private void updateNonConsumableProducts(List<Purchase> purchases) {
	}

	/**
	 * Notifies the plugin listener that a purchase has been completed.
	 */
	private void purchaseCompleted(final String sku) {
		utils.printLog(">>>>>>>>>>purchaseCompleted: " + sku);

		pIPlugin.purchaseCompleted(sku);
	}

	//region SERVER
	/**
	 * Verifies that the purchase was signed correctly for this developer's public key.
	 *
	 * @param signedData    signed data
	 * @param signature     signature
	 * @return boolean
	 */
	private boolean verifyValidSignature(String signedData, String signature){
		// Delegates to SecurityV4 with the key passed to the constructor; handlePurchase makes the
		// same call inline.
		return SecurityV4.verifyPurchase(base64EncodedPublicKey, signedData, signature);
	}
	//endregion

}
