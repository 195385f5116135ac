/*
 * Builds the twelve gem-shop Lot entries from the rows of
 * MonetizationConfig.GEMS_STORE_PAGE_CONFIG and picks a picture for each lot. Each row is read by
 * position: index 0 is the gem count, 1 to 4 are booster amounts, 5 is the product ordinal whose
 * price InAppPurchaseManager supplies, and 6 and 7 are the best-seller and best-choice flags.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.badlogic.gdx.graphics.Texture;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.resources.Resources;
import com.jalnoza.doodlejewels.models.Language;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopAssistanceFacade {


    public static ArrayList<Lot> gemsLots() {
        ArrayList<Lot> lots = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Inserting each lot at index 0 reverses the order, so config row 11 ends up first in
            // the list and row 0 last.
            lots.add(0, getLootForGemsShopWithPosition(i));
        }
        return lots;
    }

    private static Lot getLootForGemsShopWithPosition(int i) {
        float[] config = MonetizationConfig.GEMS_STORE_PAGE_CONFIG[i];
        InAppPurchaseManager.Products product = InAppPurchaseManager.Products.values()[(int) config[5]];
        String price = InAppPurchaseManager.getInstance().getProductPrice(product);

        Lot lot = new Lot((int) config[0], price);

        HashMap<TouchHandler.ETouchMode, Integer> offers = new HashMap<>();
        // Booster columns 1 to 4 map through getBoosterTypeForConfigIndex(k - 1), and zero amounts
        // are skipped. A row with no boosters yields an empty map, and the lot is not marked
        // special.
        for (int k = 1; k < 5; k++) {
            if (config[k] != 0) {
                TouchHandler.ETouchMode type = getBoosterTypeForConfigIndex(k - 1);
                offers.put(type, (int) config[k]);
            }
        }
        lot.setOffers(offers);
        if (MonetizationConfig.LOTS_TITLES[i] != null) {
            lot.setOfferTitle(Language.getLocalized(MonetizationConfig.LOTS_TITLES[i]));
        } else lot.setOfferTitle("");
        if (!offers.isEmpty()) lot.setSpecialType(true);
        // The best-seller flag wins; best choice is applied only when column 6 is zero.
        if (config[6] != 0) {
            lot.setBestSeller(true);
            lot.setBestSellerText(Language.LocalizedString.BEST_SELLER);
        } else if (config[7] != 0) {
            lot.setBestChoice(true);
            lot.setBestSellerText(Language.LocalizedString.BEST_OFFER);
        }
        return lot;
    }


    private static TouchHandler.ETouchMode getBoosterTypeForConfigIndex(int i) {
        switch (i) {
            case 0:
                return TouchHandler.ETouchMode.BHummer;
            case 1:
                return TouchHandler.ETouchMode.BDoubler;
            case 2:
                return TouchHandler.ETouchMode.BSwiper;
            case 3:
                return TouchHandler.ETouchMode.BShaking;
            default:
                return null;
        }
    }

    public static Texture getMainImageForLootNumber(int i) {
        // 11 - i undoes the reversal in gemsLots to recover the config row. Position 0 maps to row
        // 11 and gets the default shop_treasure1, while position 10 maps to row 1 and gets
        // shop_treasure2.
        int actualIndex = 11 - i;
        switch (actualIndex) {
            case 1:
                return Resources.getTextures().get("shop_treasure2");
            case 2:
                return Resources.getTextures().get("shop_treasure3");
            case 3:
                return Resources.getTextures().get("shop_treasure4");
            case 4:
                return Resources.getTextures().get("shop_treasure5");
            case 5:
                return Resources.getTextures().get("shop_treasure6");
            default:
                return Resources.getTextures().get("shop_treasure1");
        }
    }

}
