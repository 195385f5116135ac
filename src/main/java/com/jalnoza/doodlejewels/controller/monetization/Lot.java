/*
 * Holds one shop lot: a gem count and a price string set at construction, plus an optional title,
 * a map of Integer values keyed by touch mode, a localized best-seller caption and three display
 * flags. Every setter stores the given value or reference directly, so a map passed to setOffers
 * is shared with the caller, and getOffers returns null until setOffers has been called.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.models.Language;

import java.util.HashMap;

public class Lot {
    private String  offerTitle;
    private int     gemsCount;
    private String  price;
    /**
     * Null until setOffers, so readers must allow for a missing map rather than an empty one.
     */
    private HashMap<TouchHandler.ETouchMode, Integer>    offers;
    private Language.LocalizedString bestSellerText;
    /**
     * All three flags start false, so a lot is a plain entry unless a setter marks it.
     */
    private boolean specialType = false;
    private boolean bestChoice = false;
    private boolean bestSeller = false;

    public Lot(int gems, String price) {
        this.gemsCount = gems;
        this.price = price;
    }

    public HashMap<TouchHandler.ETouchMode, Integer> getOffers() {
        return offers;
    }

    public int getGemsCount() {
        return gemsCount;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSpecialType() {
        return specialType;
    }

    public void setOffers(HashMap<TouchHandler.ETouchMode, Integer> offers) {
        this.offers = offers;
    }

    public void setGemsCount(int gemsCount) {
        this.gemsCount = gemsCount;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSpecialType(boolean specialType) {
        this.specialType = specialType;
    }

    public boolean isBestSeller() {
        return bestSeller;
    }

    public void setBestSeller(boolean bestSeller) {
        this.bestSeller = bestSeller;
    }

    public boolean isBestChoice() {
        return bestChoice;
    }

    public void setBestChoice(boolean bestChoice) {
        this.bestChoice = bestChoice;
    }

    public Language.LocalizedString getBestSellerText() {
        return bestSellerText;
    }

    public void setBestSellerText(Language.LocalizedString bestSellerText) {
        this.bestSellerText = bestSellerText;
    }
}
