/*
 * Base offer state shared by the offer types. An offer turns active once the last completed level
 * reaches its activation level and it is not blocked. Subclass event handlers then make it ready.
 * didShow, didAccept and didRefused record what happened, and the accept and refuse outcomes are
 * reported to AnalyticsTracker. block stores a block in Data for blockInterval milliseconds and
 * sets the in-memory flag. Of the event hooks, only didFinishLevel does anything here, retrying
 * activation while the offer is inactive.
 */
package com.jalnoza.doodlejewels.controller.monetization.offers;

import com.jalnoza.doodlejewels.controller.monetization.AnalyticsTracker;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.enums.EOffers;

public class Offer {
    private boolean isBlocked = false;
    private boolean isReady = false;
    private boolean didShow = false;
    protected boolean isActive = false;
    /**
     * Milliseconds passed to Data by block; stays 0 unless a caller sets it.
     */
    private long blockInterval = 0L;
    /**
     * When true, activate keeps the offer inactive throughout the first launch, even past its
     * level.
     */
    private boolean firstLaunchBlockade;

    private EOffers offerType;
    private Data data;
    private int activationLevel;

    public Offer(EOffers offerType, Data data, int activationLevel, boolean firstLaunchBlockade) {
        this.firstLaunchBlockade = firstLaunchBlockade;
        this.offerType = offerType;
        this.data = data;
        this.activationLevel = activationLevel;
        // activate runs inside the constructor, so a subclass's setActive override runs before
        // that subclass's own field initializers.
        activate(data, activationLevel);
    }

    public Offer(EOffers offerType, Data data, int activationLevel) {
        this(offerType, data, activationLevel, false);
    }

    public void activate(Data data, int activationLevel) {
        // For example, with activationLevel 5, a last completed level of 4 leaves it inactive, and
        // didFinishLevel retries after each level. A blocked offer is not activated here.
        if (data.getCurrentLastCompletedLevel() >= activationLevel && !isBlocked) {
            if (firstLaunchBlockade && getData().isThisFirstlaunch()) return;
            setActive(true);
        }
    }

    public void tick() {

    }

    /**
     * Subclasses that must stay ready after a show set it ready again after calling this.
     */
    public void didShow() {
        isReady = false;
        didShow = true;
    }

    public void didRefused() {
        AnalyticsTracker.getInstance().showedOffer(this.getOfferType(), false);
    }

    public void didAccept() {
        AnalyticsTracker.getInstance().showedOffer(this.getOfferType(), true);
    }

    public void didLoseGame() {

    }

    public void didWinGame() {

    }

    public void didFinishLevel() {
        if (!isActive()) activate(getData(), activationLevel);
    }

    /**
     * Leaves the blocked and active flags as they are.
     */
    public void clearCollectedData() {
        setReady(false);
        this.didShow = false;
    }

    /**
     * Subclasses set blockInterval before calling this, since Data receives whatever value is
     * stored.
     */
    protected void block() {
        getData().blockOfferFor(getOfferType(), getBlockInterval());
        setBlocked(true);
    }


    public boolean isDidShow() {
        return didShow;
    }

    public EOffers getOfferType() {
        return offerType;
    }

    public Data getData() {
        return data;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        this.isActive = active;
    }

    public long getBlockInterval() {
        return blockInterval;
    }

    public void setBlockInterval(long blockInterval) {
        this.blockInterval = blockInterval;
    }

    public boolean isFirstLaunchBlockade() {
        return firstLaunchBlockade;
    }

    public void setFirstLaunchBlockade(boolean firstLaunchBlockade) {
        this.firstLaunchBlockade = firstLaunchBlockade;
    }

    public int getActivationLevel() {
        return activationLevel;
    }
}
