/*
 * Offer that turns ready whenever it is activated. Once accepted, it stays inactive and blocked,
 * so didFinishLevel cannot activate it again.
 */
package com.jalnoza.doodlejewels.controller.monetization.offers;

import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.enums.EOffers;

public class BestOffer extends Offer {


    public BestOffer(EOffers offerType, Data data, int activationLevel) {
        super(offerType, data, activationLevel);
    }

    @Override
    public void didAccept() {
        super.didAccept();
        setReady(false);
        setBlocked(true);
        this.isActive = false;
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        // Offer's constructor reaches this override through activate, so an offer built at or past
        // its level starts ready.
        if (active) {
            setReady(true);
        }
    }
}
