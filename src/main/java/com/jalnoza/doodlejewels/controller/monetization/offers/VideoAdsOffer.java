/*
 * Starts ready and counts shows while unblocked. After sessionLimit shows it goes inactive, not
 * ready and blocked, and records a block in Data for the interval set by OffersFactory.
 */
package com.jalnoza.doodlejewels.controller.monetization.offers;

import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.enums.EOffers;

public class VideoAdsOffer extends Offer {

    private final int sessionLimit;
    private int counter = 0;


    public VideoAdsOffer(EOffers offerType, Data data, int activationLevel, int sessionLimit) {
        super(offerType, data, activationLevel);
        this.sessionLimit = sessionLimit;
        setReady(true);
    }

    @Override
    public void didShow() {
        super.didShow();
        // Once blocked, further shows are not counted.
        if (!isBlocked()) {
            counter++;
            if (counter >= sessionLimit) {
                counter = 0;
                setReady(false);
                setActive(false);
                setBlocked(true);
                block();
            } else {
                // Needed because super.didShow cleared isReady. With a limit of 3, the first two
                // shows leave it ready and the third blocks it.
                setReady(true);
            }
        }
    }
}
