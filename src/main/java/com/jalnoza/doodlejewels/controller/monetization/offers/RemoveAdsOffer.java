/*
 * Accepting or refusing deactivates and blocks it without writing to Data. Reaching the count, by
 * contrast, records a block in Data at once while the offer stays ready.
 */
package com.jalnoza.doodlejewels.controller.monetization.offers;

import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.enums.EOffers;

//Offer becomes ready after a set number of watched interstitials while active
public class RemoveAdsOffer extends Offer {

    private int watchedInterstitialCount = 0;

    public RemoveAdsOffer(EOffers offerType, Data data, int activationLevel, boolean blocked) {
        super(offerType, data, activationLevel, blocked);
    }

    @Override
    public void didRefused() {
        super.didRefused();
        setActive(false);
        setReady(false);
        setBlocked(true);
    }

    @Override
    public void didAccept() {
        super.didAccept();
        setActive(false);
        setReady(false);
        setBlocked(true);
    }

    /**
     * Left empty, so showing neither clears isReady nor sets didShow as the base method would.
     */
    @Override
    public void didShow() {

    }

    @Override
    public void tick() {
        // Ticks while inactive are ignored and do not advance the count.
        if (isActive()) {
            super.tick();
            this.watchedInterstitialCount++;
            // With the count at 1, each tick while active makes it ready.
            if (watchedInterstitialCount >= OffersConfig.REMOVE_ADS_INTERSTITIAL_COUNT) {
                watchedInterstitialCount = 0;
                setReady(true);
                block();
            }
        }
    }
}
