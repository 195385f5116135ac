/*
 * Singleton that connects the game's store screens to the platform billing resolver and turns
 * completed store transactions into in-game rewards. A purchase starts at buy, which stores an
 * optional completion listener and calls requestPurchase; that either asks billingResolver to buy
 * the SKU or, in test mode, fakes a didPurchase one second later. On iOS the request also shows
 * the waiting indicator and detaches touch input, and the resolver callbacks (purchaseCompleted,
 * transactionFailed, restore completed or failed) all end in updateMultiplexer, which puts the
 * saved input processor back. didPurchase maps the SKU back to a Products value, grants currency
 * and boosters, then plays an animation whose completion fires and clears the listener. setup must
 * run before any call that reaches billingResolver.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.utils.Timer;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.data.BillingData;
import com.jalnoza.doodlejewels.models.enums.PresentType;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingManager;
import com.jalnoza.doodlejewels.models.interfaces.modules.IBillingResolver;
import com.jalnoza.doodlejewels.models.objects.BillingProduct;
import com.jalnoza.doodlejewels.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class InAppPurchaseManager implements IBillingManager {
    private GameManager gameManager;
    /**
     * Input processor detached while an iOS store operation is open; it is reinstalled and cleared
     * only by updateMultiplexer.
     */
    private InputMultiplexer suspendedMultiPlexer;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * object to other threads.
     */
    private static volatile InAppPurchaseManager instance = null;
    private IBillingResolver billingResolver;
    /**
     * Holds at most one pending completion callback; the three-argument buy overwrites it, the
     * two-argument buy leaves it as it is, and the animation completion in didPurchase clears it.
     */
    private PurchaseComplection listener;

    /**
     * Called once, after the reward animation for a purchase has finished.
     */
    public interface PurchaseComplection {
        void didCompletePurchase();
    }

    /**
     * Every constant except Roulette has a SKU in getSKUforProduct and a reverse entry in
     * getProductWithSku; Roulette maps to an empty SKU and an empty default price, so it can never
     * come back from a store callback.
     */
    public enum Products {
        BestOfferRemoveAds,
        RemoveAds,
        BestOffer,
        Gems1,
        Gems2,
        Gems3,
        Gems5,
        Gems6,
        GemsBooster1,
        GemsBooster2,
        GemsBooster3,
        GemsBooster4,
        GemsBooster5,
        GemsBooster6,
        Roulette, Gems4
    }

    private InAppPurchaseManager() {
    }

    /**
     * The volatile field is read once into a local so the common, already-created path takes no
     * lock; the second check inside the lock stops two racing threads from both creating an
     * instance.
     */
    public static InAppPurchaseManager getInstance() {
        InAppPurchaseManager localInstance = instance;
        if (localInstance == null) {
            synchronized (InAppPurchaseManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new InAppPurchaseManager();
                }
            }
        }
        return localInstance;
    }

    /**
     * billingResolver is copied here only, so buy, both restorePurchases and getProductDetails
     * throw NullPointerException if called before setup.
     */
    public void setup(GameManager gameManager) {
        this.gameManager = gameManager;
        billingResolver = gameManager.billingResolver;
    }

    @Override
    public void setupFinished() {
        Utils.printLog("---BillingManager setupFinished");
        if (Data.CUR_PLATFORM == Data.PlatformValue.IOS) {
            getProductDetails();
        }
    }

    @Override
    public void productDetails(List<BillingProduct> list) {
        Utils.printLog("---BillingManager productDetails size: " + list.size());

        for (BillingProduct product : list) {
            setProductDetails(product.getSku(), product.getPrice(), product.getPriceAmountMicros(), product.getPriceCurrencyCode());
        }
        GameManager.getData().saveAll();
    }

    public void setProductDetails(String sku, String price, long priceAmountMicros, String currencyCode) {
        // A null or empty price is skipped, so an earlier cached or saved price stays in force;
        // the micros amount and currency code are not stored.
        if (price != null && !price.equals("")) {
            Data.getInAppPrices().put(sku, price);
            GameManager.getData().savePriceForSku(sku, price);
        }
    }

    //---------Methods for working with purchases------------//
    private void requestPurchase(final Products product, InputMultiplexer suspendedMultiPlexer) {
        Utils.printLog("---BillingManager requestPurchase: " + product);
        String sku = getSKUforProduct(product);
        // Test mode never contacts the store: after a one-second timer it calls didPurchase with
        // the same SKU, so rewards, analytics and the listener all run as for a real purchase.
        if (EditorController.TEST_PURCHASES) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    didPurchase(getSKUforProduct(product));
                }
            }, 1);
        } else {
            billingResolver.buy(sku);
        }

        // Input is cut only after the request is issued, and on iOS it stays off until one of the
        // callbacks reaches updateMultiplexer.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            GameManager.waiting(true);
            saveMultiPlexer(suspendedMultiPlexer);
        }

    }

    /**
     * Only the two remove-ads products have a restorable effect; any other SKU, known or not, just
     * gets input back.
     */
    public void didRestore(String sku) {
        updateMultiplexer();
        Products product = getProductWithSku(sku);//sku restoring
        if (product != null) {
            switch (product) {
                case RemoveAds:
                case BestOfferRemoveAds:
                    GameManager.getData().didPurchaseRemoveAds();
                    break;
                default:
                    break;
            }
        }
    }

    public void didPurchase(String sku) {
        // Input is restored first, so even an unknown SKU, which grants nothing and never calls
        // the listener, leaves the game responsive.
        updateMultiplexer();
        Products product = getProductWithSku(sku);//sku purchased
        if (product != null) {
            // The premium analytics event goes out only on the first purchase of any kind, while
            // the premium flag is saved on every one.
            if (!GameManager.getData().isPremiumUser()) {
                AnalyticsTracker.getInstance().sendPremiumUserType();
            }
            GameManager.getData().savePremiumUser();

            // Collects exactly what was granted so the animation can show it; it stays empty for a
            // repeat RemoveAds delivery.
            List<LotteryLot> presents = new ArrayList<>();

            switch (product) {
                case RemoveAds: {
                    // The 50-diamond bonus is guarded by isPurchased so a repeated delivery or
                    // purchase gives it once, but ads removal is applied every time.
                    if (!GameManager.getData().isPurchased(product)) {
                        AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                        GameCurrencyManager.getInstance().addDiamonds(50);
                        GameManager.getData().savePremiumPurchase(product);
                        LotteryLot lottery = new LotteryLot(PresentType.Diamonds, 50);
                        presents.add(lottery);
                    }
                    GameManager.getData().didPurchaseRemoveAds();
                }
                break;
                case BestOfferRemoveAds: {
                    if (!GameManager.getData().isPurchased(product)) {
                        AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                        GameCurrencyManager.getInstance().addHearts(20);
                        GameCurrencyManager.getInstance().addDiamonds(300);
                        GameManager.getData().savePremiumPurchase(product);
                        presents.add(new LotteryLot(PresentType.Heart, 20));
                        presents.add(new LotteryLot(PresentType.Diamonds, 300));
                    }
                    GameManager.getData().didPurchaseRemoveAds();
                }
                break;
                // BestOffer has no first-purchase guard, so each delivery adds 20 hearts and 300
                // diamonds again.
                case BestOffer: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    GameCurrencyManager.getInstance().addHearts(20);
                    GameCurrencyManager.getInstance().addDiamonds(300);
                    presents.add(new LotteryLot(PresentType.Heart, 20));
                    presents.add(new LotteryLot(PresentType.Diamonds, 300));
                }
                break;
                case Gems1: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    // Gems1 to Gems6 read config rows 6 to 11, while GemsBooster1 to GemsBooster6
                    // further down read rows 0 to 5.
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[6]));
                }
                break;
                case Gems2: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[7]));
                }
                break;
                case Gems3: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[8]));
                }
                break;
                case Gems4: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[9]));
                }
                break;
                case Gems5: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[10]));
                }
                break;
                case Gems6: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[11]));
                }
                break;
                case GemsBooster1: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[0]));
                }
                break;
                case GemsBooster2: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[1]));
                }
                break;
                case GemsBooster3: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[2]));
                }
                break;
                case GemsBooster4: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[3]));
                }
                break;
                case GemsBooster5: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[4]));
                }
                break;
                case GemsBooster6: {
                    AnalyticsTracker.getInstance().didPurchased(product, getProductPrice(product));
                    presents.addAll(completeGemPurchase(MonetizationConfig.GEMS_STORE_PAGE_CONFIG[5]));
                }
                break;
                default:
                break;
            }

            // The completion callback fires the stored listener once and then nulls it, so a later
            // purchase made through the two-argument buy cannot trigger it again.
            GameManager.animatePurchase(presents, new PowerUp.ICompletion() {
                @Override
                public void onComplete(Object object) {
                    if (listener != null) {
                        listener.didCompletePurchase();
                    }
                    listener = null;
                }
            });
        }
    }

    /**
     * items is one config row: index 0 diamonds, 1 Hummer, 2 Doubler, 3 Swiper, 4 Shaking, so it
     * needs at least five entries. Each amount is rounded and granted even when it is zero, but a
     * present is listed only for non-zero amounts, in the order diamonds, Hummer, Swiper, Doubler,
     * Shaker. For example {100, 2, 0, 1, 0} grants all five and returns Diamonds 100, Hummer 2,
     * Swiper 1.
     */
    public List<LotteryLot> completeGemPurchase(float[] items) {
        List<LotteryLot> presentsGem = new ArrayList<>();
        GameCurrencyManager.getInstance().addDiamonds(Math.round(items[0]));
        if (items[0] != 0) {
            presentsGem.add(new LotteryLot(PresentType.Diamonds, (int) Math.round(items[0])));
        }
        GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BHummer, Math.round(items[1]), false);
        if (items[1] != 0) {
            presentsGem.add(new LotteryLot(PresentType.Hummer, (int) Math.round(items[1])));
        }
        GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BSwiper, Math.round(items[3]), false);
        if (items[3] != 0) {
            presentsGem.add(new LotteryLot(PresentType.Swiper, (int) Math.round(items[3])));
        }
        GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BDoubler, Math.round(items[2]), false);
        if (items[2] != 0) {
            presentsGem.add(new LotteryLot(PresentType.Doubler, (int) Math.round(items[2])));
        }
        GameCurrencyManager.getInstance().updateBonusCount(TouchHandler.ETouchMode.BShaking, Math.round(items[4]), false);
        if (items[4] != 0) {
            presentsGem.add(new LotteryLot(PresentType.Shaker, (int) Math.round(items[4])));
        }
        return presentsGem;
    }

    /**
     * Last fallback for getProductPrice, used when neither the store nor saved data gave a price;
     * a product with no case here gets an empty string.
     */
    private String defPriceFor(Products product) {
        switch (product) {
            case RemoveAds: {
                return "$0.99";
            }
            case BestOfferRemoveAds: {
                return "$4.99";
            }
            case BestOffer: {
                return "$3.99";
            }
            case Gems1: {
                return "$0.99";
            }
            case Gems2: {
                return "$4.99";
            }
            case Gems3: {
                return "$8.99";
            }
            case Gems4: {
                return "$19.99";
            }
            case Gems5: {
                return "$39.99";
            }
            case Gems6: {
                return "$74.99";
            }
            case GemsBooster1: {
                return "$1.99";
            }
            case GemsBooster2: {
                return "$7.49";
            }
            case GemsBooster3: {
                return "$16.49";
            }
            case GemsBooster4: {
                return "$32.49";
            }
            case GemsBooster5: {
                return "$54.49";
            }
            case GemsBooster6: {
                return "$108.99";
            }
        }
        return "";
    }

    /**
     * A null sku throws NullPointerException at the first equals; an unrecognised one returns
     * null, which didPurchase and didRestore both check for. The booster literals here must match
     * those in getSKUforProduct character for character.
     */
    private Products getProductWithSku(String sku) {
        if (sku.equals(BillingData.BESTOFFER_REMOVE_ADS_SKU)) {
            return Products.BestOfferRemoveAds;
        } else if (sku.equals(BillingData.REMOVE_ADS_SKU)) {
            return Products.RemoveAds;
        } else if (sku.equals(BillingData.BESTOFFER_SKU)) {
            return Products.BestOffer;
        } else if (sku.equals(BillingData.GEMS_1_SKU)) {
            return Products.Gems1;
        } else if (sku.equals(BillingData.GEMS_2_SKU)) {
            return Products.Gems2;
        } else if (sku.equals(BillingData.GEMS_3_SKU)) {
            return Products.Gems3;
        } else if (sku.equals(BillingData.GEMS_4_SKU)) {
            return Products.Gems4;
        } else if (sku.equals(BillingData.GEMS_5_SKU)) {
            return Products.Gems5;
        } else if (sku.equals(BillingData.GEMS_6_SKU)) {
            return Products.Gems6;
        } else if (sku.equals("jalnoza.doodlejewels.gemsbooster1")) {
            return Products.GemsBooster1;
        } else if (sku.equals("jalnoza.doodlejewels.gemsbooster2")) {
            return Products.GemsBooster2;
        } else if (sku.equals("jalnoza.doodlejewels.gemsbooster3")) {
            return Products.GemsBooster3;
        } else if (sku.equals("jalnoza.doodlejewels.gemsbooster4")) {
            return Products.GemsBooster4;
        } else if (sku.equals("jalnoza.doodlejewels.gemsbooster5")) {
            return Products.GemsBooster5;
        } else if (sku.equals("jalnoza.doodlejewels.gemsbooster6")) {
            return Products.GemsBooster6;
        }

        return null;
    }

    /**
     * Inverse of getProductWithSku; a product added to one mapping has to be added to the other or
     * its purchases will be ignored.
     */
    private String getSKUforProduct(Products product) {
        switch (product) {
            case RemoveAds:
                return BillingData.REMOVE_ADS_SKU;
            case BestOfferRemoveAds:
                return BillingData.BESTOFFER_REMOVE_ADS_SKU;
            case BestOffer:
                return BillingData.BESTOFFER_SKU;
            case Gems1:
                return BillingData.GEMS_1_SKU;
            case Gems2:
                return BillingData.GEMS_2_SKU;
            case Gems3:
                return BillingData.GEMS_3_SKU;
            case Gems4:
                return BillingData.GEMS_4_SKU;
            case Gems5:
                return BillingData.GEMS_5_SKU;
            case Gems6:
                return BillingData.GEMS_6_SKU;
            case GemsBooster1:
                return "jalnoza.doodlejewels.gemsbooster1";
            case GemsBooster2:
                return "jalnoza.doodlejewels.gemsbooster2";
            case GemsBooster3:
                return "jalnoza.doodlejewels.gemsbooster3";
            case GemsBooster4:
                return "jalnoza.doodlejewels.gemsbooster4";
            case GemsBooster5:
                return "jalnoza.doodlejewels.gemsbooster5";
            case GemsBooster6:
                return "jalnoza.doodlejewels.gemsbooster6";
            default:
                return "";
        }
    }

    /**
     * Follows the same iOS pattern as requestPurchase: input stays off until completeRestoring,
     * didRestore or a restore-completed or restore-failed callback restores it.
     */
    public void restorePurchases(InputMultiplexer suspendedMultiPlexer) {
        Utils.printLog("---BillingManager restorePurchases");
        billingResolver.restorePurchases();
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            GameManager.waiting(true);
            saveMultiPlexer(suspendedMultiPlexer);
        }
    }

    /**
     * Looks in three places in order: the in-memory price map, then saved data, then defPriceFor.
     * For example, Gems3 with nothing cached and nothing saved yields "$8.99".
     */
    public String getProductPrice(Products product) {
        String price = (String) Data.getInAppPrices().get(getSKUforProduct(product));
        if (price == null || price.equals("")) {
            price = GameManager.getData().getPriceFor(getSKUforProduct(product));
            if (price == null || price.equals("")) {
                price = defPriceFor(product);
            }
        }
        return price;
    }

    public void completeRestoring() {
        // updateMultiplexer repeats this iOS check, so this check only skips the call on other
        // platforms.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            updateMultiplexer();
        }
    }
    //------Methods for working with purchases------//

    private void saveMultiPlexer(InputMultiplexer suspendedMultiPlexer) {
        this.suspendedMultiPlexer = suspendedMultiPlexer;
        // A null processor drops all touch input until updateMultiplexer reinstalls the saved one.
        Gdx.input.setInputProcessor(null);
    }

    public void didFail() {
        // On other platforms a failure does nothing here: no analytics event is sent, and the
        // stored listener is kept.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            Utils.printLog("---BillingManager didFail");
            AnalyticsTracker.getInstance().didFailPurchased();
            updateMultiplexer();
        }
    }

    private void updateMultiplexer() {
        // No-op outside iOS. Clearing the field after reinstalling means a second callback for the
        // same operation cannot bring back a stale processor.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            Utils.printLog("---BillingManager updateMultiplexer");
            GameManager.waiting(false);
            if (suspendedMultiPlexer != null) {
               Gdx.input.setInputProcessor(suspendedMultiPlexer);
            }
            suspendedMultiPlexer = null;
        }
    }

    @Override
    public void purchaseCompleted(String sku) {
        Utils.printLog("---BillingManager purchaseCompleted: " + sku);
        didPurchase(sku);
    }

    @Override
    public void pendingPurchase(String sku) {
        // A pending purchase grants nothing; rewards wait for purchaseCompleted.
        Utils.printLog("---BillingManager pendingPurchase: " + sku);
    }

    @Override
    public void transactionFailed(int responseCode) {
        Utils.printLog("---BillingManager transactionFailed: " + responseCode);
        didFail();
    }

    @Override
    public void transactionRestoreCompleted(List<String> list) {
        // Only gives input back; the remove-ads effect of a restore is applied in didRestore.
        Utils.printLog("---BillingManager transactionRestoreCompleted");
        updateMultiplexer();
    }

    @Override
    public void transactionRestoreFailed() {
        Utils.printLog("---BillingManager transactionRestoreFailed");
        updateMultiplexer();
    }

    public void buy(Products product, InputMultiplexer suspendedMultiPlexer, PurchaseComplection listener) {
        // The listener is stored before the request, so it is in place even when the test-mode
        // timer delivers the purchase.
        this.listener = listener;
        requestPurchase(product, suspendedMultiPlexer);
    }

    public void buy(Products product, InputMultiplexer suspendedMultiPlexer) {
        // Leaves any listener stored by an earlier buy in place.
        requestPurchase(product, suspendedMultiPlexer);
    }

    public void getProductDetails() {
        billingResolver.getProductDetails();
    }

    public void restorePurchases(boolean addDelay) {
        // Unlike the InputMultiplexer overload, this shows no waiting indicator and keeps input
        // active during the restore.
        billingResolver.restorePurchases();
    }
}
