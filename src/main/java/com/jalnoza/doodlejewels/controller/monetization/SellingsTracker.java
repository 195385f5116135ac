/*
 * A singleton actor that keeps one Offer per EOffers value and routes game events to them: shows,
 * refusals, accepts, wins, losses, level ends and ticks. It also runs two countdowns as scene2d
 * moveTo actions. The actor's own x holds the seconds left on the best offer, and an inner actor's
 * x holds the seconds left until the roulette unlocks. onStart rebuilds the offers and restores
 * both timers from GameManager data, and must run before events are routed. act must be called
 * every frame for either countdown to progress.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.monetization.offers.BestOffer;
import com.jalnoza.doodlejewels.controller.monetization.offers.Offer;
import com.jalnoza.doodlejewels.controller.monetization.offers.OffersConfig;
import com.jalnoza.doodlejewels.controller.monetization.offers.OffersFactory;
import com.jalnoza.doodlejewels.models.enums.EOffers;

import java.util.Calendar;
import java.util.HashMap;

public class SellingsTracker extends Actor {

    /**
     * Double-checked locking; volatile ensures other threads see the fully built instance.
     */
    private static volatile SellingsTracker instance = null;
    private boolean bestOfferTimerStarted = false;

    /**
     * onStart fills this map with one entry per EOffers value. Before that, lookups return null
     * and the per-type methods do nothing.
     */
    private HashMap<EOffers, Offer> offerHashMap = new HashMap<>();

    private long currentSession = 0;
    /**
     * A bare Actor used only as a timer: its x counts down from the seconds left to 0.
     */
    private Actor rouletteTracker;
    private PowerUp.ICompletion endRouletteTimeListener;

    public SellingsTracker() {
        offerHashMap = new HashMap<>();
        rouletteTracker = new Actor();
    }

    public static SellingsTracker getInstance() {
        if (instance == null) {
            synchronized (SellingsTracker.class) {
                if (instance == null) {
                    instance = new SellingsTracker();
                }
            }
        }
        return instance;
    }

    public void didShow(EOffers type) {
        Offer offer = offerHashMap.get(type);
        if (offer != null)
            offer.didShow();
    }

    public void didRefused(EOffers type) {
        Offer offer = offerHashMap.get(type);
        if (offer != null)
            offer.didRefused();
    }

    public void didAccept(EOffers type) {
        Offer offer = offerHashMap.get(type);
        if (offer != null)
            offer.didAccept();
    }

    public void didLoseGame() {
        Offer offer;
        // Only active offers receive win and loss events, whereas didFinishLevel reaches every
        // offer.
        for (EOffers event : offerHashMap.keySet()) {
            offer = offerHashMap.get(event);
            if (offer != null && offer.isActive()) offer.didLoseGame();
        }
    }

    public void didWinGame() {
        Offer offer;
        for (EOffers event : offerHashMap.keySet()) {
            offer = offerHashMap.get(event);
            if (offer != null && offer.isActive()) offer.didWinGame();
        }
    }

    public void didFinishLevel() {
        Offer offer;
        for (EOffers event : offerHashMap.keySet()) {
            offer = offerHashMap.get(event);
            if (offer != null) offer.didFinishLevel();
        }
    }

    public void tick(EOffers type) {
        Offer offer = offerHashMap.get(type);
        if (offer != null)
            offer.tick();
    }

    public boolean isReady(EOffers type) {
        Offer offer = offerHashMap.get(type);
        // An offer that is missing or inactive is never ready.
        if (offer == null || !offer.isActive()) return false;
        return offer.isReady();
    }

    public void onStart() {
        // Clearing the map first means each call replaces every offer with a fresh one from
        // OffersFactory.
        offerHashMap.clear();
        setupOffers();
        resolveBestOfferTimestamps();

        AnalyticsTracker.getInstance().sendSessionStarted(getCurrentSession());
        // This is the number of seconds until the stored unlock time; 90,000 ms ahead gives 90. A
        // value of zero or less starts no timer.
        long rouletteTimeInSeconds = (GameManager.getData().getCurrentRoulette() - Calendar.getInstance().getTimeInMillis()) / 1000;
        if (rouletteTimeInSeconds > 0) {
            startTimerForRoulette(rouletteTimeInSeconds);
        }
    }

    private void setupOffers() {
        for (EOffers r : EOffers.values()) {
            offerHashMap.put(r, OffersFactory.getOfferWithType(r, GameManager.getData()));
        }
    }

    /**
     * For an active best offer with a start timestamp other than -1, elapsed time is |now -
     * start|. If it is below the duration, the countdown resumes with the remaining (duration -
     * elapsed)/1000 seconds and the offer is marked ready. Otherwise the offer is refused and the
     * timer is reset. A timestamp of -1 leaves the timer as it is.
     */
    private void resolveBestOfferTimestamps() {
        Offer offer = offerHashMap.get(EOffers.Offer_BestOffer);
        if (offer.isActive()) {
            BestOffer bestOffer = (BestOffer)offer;
            long startTimestamp = bestOffer.getData().getBestOfferStartTimestamp();
            if (startTimestamp != -1) {

                long bestOfferTime = Math.abs(Calendar.getInstance().getTimeInMillis() - startTimestamp);
                if (bestOfferTime < OffersConfig.BEST_OFFER_DURATION) {
                    // Clearing actions first stops an earlier countdown from running alongside the
                    // new one.
                    clearActions();
                    startTimerOnBestOffer((OffersConfig.BEST_OFFER_DURATION - bestOfferTime)/1000);
                    bestOffer.setReady(true);
                } else {
                    didRefused(EOffers.Offer_BestOffer);
                    clearActions();
                    setX(0);
                    bestOfferTimerStarted = false;
                }
            }
        } else {
            bestOfferTimerStarted = false;
            clearActions();
            setX(0);
        }
    }

    public void userDecisionForOffer(EOffers offerType, boolean isAccept) {
        if (isAccept) {
            didAccept(offerType);
        } else {
            didRefused(offerType);
        }
        // An accept, or any decision while the countdown is running, stops the timer. A refusal
        // before the countdown starts records the start time in Data and begins a full-length
        // countdown, so the first refusal opens the timed window.
        if (offerType == EOffers.Offer_BestOffer) {
            if (isAccept || bestOfferTimerStarted) {
                stopOffer();
                bestOfferTimerStarted = false;
            } else {
                Offer offer = offerHashMap.get(offerType);
                if (offer instanceof BestOffer) {
                    ((BestOffer)offer).getData().bestOfferStarted();
                    startTimerOnBestOffer(OffersConfig.BEST_OFFER_DURATION/1000);
                }
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        rouletteTracker.act(delta);
    }

    public void startTimerOnBestOffer(long timeInSeconds) {
        setX(timeInSeconds);
        bestOfferTimerStarted = true;

        // moveTo animates x linearly from timeInSeconds to 0 over timeInSeconds, so x always reads
        // the seconds left; with 600, after 150 s x is 450. When it finishes, the offer is refused
        // and the flag is cleared.
        addAction(Actions.sequence(Actions.moveTo(0f, 0f, timeInSeconds), new RunnableAction() {
            @Override
            public void run() {
                didRefused(EOffers.Offer_BestOffer);
                bestOfferTimerStarted = false;
            }
        }));
    }

    public void stopOffer() {
        // Stopping resets x to the full duration in seconds, not to 0.
        setX(OffersConfig.BEST_OFFER_DURATION / 1000);
        clearActions();
    }

    public float getBestOfferTimerInSeconds() {
        return getX();
    }

    public int getBestOfferTimerValue() {
        // Whole minutes left, truncated: 125.5 seconds gives 2.
        return (int) (getX() / 60f);
    }

    public boolean isBestOfferTimerStarted() {
        return bestOfferTimerStarted;
    }

    public long getCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(long currentSession) {
        this.currentSession = currentSession;
    }

    public int getRouletteTime() {
        return (int)rouletteTracker.getX();
    }

    public void startTimerForRoulette(long timeInSeconds) {
        // A new countdown starts only when x is 0, so one already running is never restarted. x
        // reaches 0 again once it finishes, which allows the next one.
        if (rouletteTracker.getX() == 0) {
            rouletteTracker.clearActions();
            rouletteTracker.setX(timeInSeconds);
            rouletteTracker.addAction(Actions.sequence(Actions.moveTo(0f, 0f, timeInSeconds), Actions.run(new Runnable() {
                @Override
                public void run() {
                    onRouletteReady();
                }
            })));
        }
    }

    public void setEndRouletteTimeListener(PowerUp.ICompletion endRouletteTimeListener) {
        this.endRouletteTimeListener = endRouletteTimeListener;
    }

    private void onRouletteReady() {
        if (endRouletteTimeListener != null) {
            // The listener receives this tracker as the completion argument.
            endRouletteTimeListener.onComplete(this);
        }
    }
}
