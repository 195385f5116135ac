/*
 * Becomes ready when the player finishes exactly its activation level while it is active, or after
 * WIN_COUNTS_FOR_RATE wins in a row. Accepting only marks it blocked in memory. Refusing also
 * records a block in Data for the interval set by OffersFactory.
 */
package com.jalnoza.doodlejewels.controller.monetization.offers;

import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.enums.EOffers;

public class RateOffer extends Offer {

    private int winningStreak = 0;


    public RateOffer(EOffers offerType, Data data, int activationLevel) {
        super(offerType, data, activationLevel);
    }



    @Override
    public void didWinGame() {
        super.didWinGame();
        winningStreak++;
        // With a count of 2, two wins in a row make it ready and restart the streak, and a loss
        // before then resets it.
        if (winningStreak == OffersConfig.WIN_COUNTS_FOR_RATE) {
            winningStreak = 0;
            setReady(true);
        }
    }

    @Override
    public void didFinishLevel() {
        super.didFinishLevel();
        if (isActive()) {
            // With activationLevel 5, finishing level 5 makes it ready, but finishing level 6 does
            // not.
            if (getData().getCurrentLastCompletedLevel() == getActivationLevel()) {
                setReady(true);
            }
        }
    }

    @Override
    public void didLoseGame() {
        super.didLoseGame();
        if (!isReady()) {
            winningStreak = 0;
        }
    }

    @Override
    public void didAccept() {
        // No block is written to Data here, unlike didRefused.
        super.didAccept();
        setActive(false);
        setReady(false);
        setBlocked(true);
    }

    @Override
    public void didRefused() {
        super.didRefused();
        block();
        setActive(false);
        setReady(false);
        setBlocked(true);
    }




}
