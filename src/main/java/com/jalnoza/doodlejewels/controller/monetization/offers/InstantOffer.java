/*
 * Refusing and accepting both record a block in Data and leave the offer inactive, not ready and
 * blocked. A refusal uses BLOCK_INTERVAL_INSTANT, while acceptance uses the after-purchase
 * interval.
 */
package com.jalnoza.doodlejewels.controller.monetization.offers;

import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.enums.EOffers;

//This offer becomes ready after a number of lost games
public class InstantOffer extends Offer {

    private int loseCount = 0;

    public InstantOffer(EOffers offerType, Data data, int activationLevel) {
        super(offerType, data, activationLevel);
    }

    @Override
    public void didRefused() {
        super.didRefused();
        // The interval must be set before block, which passes the stored value to Data.
        setBlockInterval(OffersConfig.BLOCK_INTERVAL_INSTANT);
        block();
        setActive(false);
        setReady(false);
        setBlocked(true);
    }

    @Override
    public void didAccept() {
        super.didAccept();
        setBlockInterval(OffersConfig.BLOCK_INTERVAL_INSTANT_AFTER_PURCHASE);
        block();
        setActive(false);
        setReady(false);
        setBlocked(true);
    }

    @Override
    public void didLoseGame() {
        super.didLoseGame();
        loseCount++;
        // With a limit of 3, three losses make it ready and restart the count.
        if (loseCount >= OffersConfig.INSTANT_OFFER_LOSES_COUNT) {
            loseCount = 0;
            setReady(true);
        }
    }

    @Override
    public void didWinGame() {
        super.didWinGame();
        // A win before the limit resets the count, but once the offer is ready, wins leave the
        // count alone.
        if (!isReady()) {
            loseCount = 0;
        }
    }

    @Override
    public void clearCollectedData() {
        super.clearCollectedData();
        setBlocked(false);
        setActive(false);
        setReady(false);
        // isReady was cleared just above, so the count is reset here.
        if (!isReady()) {
            loseCount = 0;
        }
    }
}
