/*
 * Becomes ready after any loss or after enough wins. Showing it leaves it inactive, not ready and
 * blocked. The constructor's blocked argument becomes Offer's firstLaunchBlockade.
 */
package com.jalnoza.doodlejewels.controller.monetization.offers;

import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.enums.EOffers;

public class InterstitialOffer extends Offer {

    private int firstWin = 0;

    public InterstitialOffer(EOffers offerType, Data data, int activationLevel, boolean blocked) {
        super(offerType, data, activationLevel, blocked);
    }

    @Override
    public void didShow() {
        super.didShow();
        setActive(false);
        setReady(false);
        setBlocked(true);
    }

    @Override
    public void didWinGame() {
        super.didWinGame();
        // firstWin tracks wins up to 2, and the first win never makes it ready. A non-premium
        // player is ready on the second win; a premium player only on the third.
        if (firstWin == 0) {
            firstWin = 1;
        } else {
            if (firstWin == 1 && getData().isPremiumUser()) {
                firstWin = 2;
            } else {
                setReady(true);
            }
        }
    }

    @Override
    public void didLoseGame() {
        super.didLoseGame();
        // A loss makes it ready whatever firstWin holds.
        setReady(true);
    }
}
