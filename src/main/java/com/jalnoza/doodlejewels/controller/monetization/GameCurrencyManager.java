/*
 * Keeps the player's diamonds, hearts and four bonus counts in one lazily created instance, and
 * writes most changes through the attached Data store. Hearts come back on a scene2d action: the
 * actor's X is set to the seconds still to wait and moved to 0 over that time, then a heart is
 * added and the countdown restarts while below the cap. On calculateLifeTimerValue,
 * LifeRegeneration receives the time since the last exit and answers through the listener
 * callbacks below. setData has to run before any method that saves, because data starts out null.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.TimeUtils;
import com.jalnoza.doodlejewels.controller.GameManager;
import com.jalnoza.doodlejewels.controller.game.field.GameField;
import com.jalnoza.doodlejewels.controller.game.managers.powerups.regular.PowerUp;
import com.jalnoza.doodlejewels.controller.game.touchhandler.TouchHandler;
import com.jalnoza.doodlejewels.controller.scenes.editor.EditorController;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.configs.LotteryLot;
import com.jalnoza.doodlejewels.models.enums.PresentType;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Actor only so the heart countdown can run as an action, which advances only while the
 * actor's act method is being called.
 */
public class GameCurrencyManager extends Actor implements LifeRegeneration.ILifeRegenerationListener {

    /**
     * Seconds between regenerated hearts, one short of 30 minutes; it is also saved as the wait
     * when the timer is reset.
     */
    public static final int HEART_REGENERATION_SECONDS = 1799;
    /**
     * Cap for regeneration only; addHearts stops the timer once the count passes 4, but purchases
     * may still push the count above five.
     */
    public static final int MAX_HEARTS = 5;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile GameCurrencyManager instance;

    private LifeRegeneration lifeRegeneration;

    private int diamondsCount;
    private int heartsCount;
    private int hummerCount;
    private int doublerCount;
    private int swiperCount;
    private int shakerCount;

    private Data data;

    private GameCurrencyManager() {
        hummerCount = 0;
        doublerCount = 0;
        swiperCount = 0;
        shakerCount = 0;
        diamondsCount = 0;
        heartsCount = 0;
        lifeRegeneration = new LifeRegeneration(this);
    }

    public static GameCurrencyManager getInstance() {
        GameCurrencyManager localInstance = instance;
        if (localInstance == null) {
            // The lock is the GameField class object, so any other code synchronizing on it
            // contends with this creation.
            synchronized (GameField.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new GameCurrencyManager();
                }
            }
        }
        return localInstance;
    }

    /**
     * Modes not listed here leave every count untouched.
     */
    public void updateBonusCount(TouchHandler.ETouchMode bonus, int value, boolean remove) {
        switch (bonus) {
            case BHummer:
                hummerCount = updateCount(bonus, hummerCount, value, remove);
                break;

            case BDoubler:
                doublerCount = updateCount(bonus, doublerCount, value, remove);
                break;

            case BSwiper:
                swiperCount = updateCount(bonus, swiperCount, value, remove);
                break;

            case BShaking:
                shakerCount = updateCount(bonus, shakerCount, value, remove);
                break;
        }
    }

    /**
     * Adding always saves; a removal that would go below zero is ignored without saving, e.g.
     * count 2 minus 3 gives -1, so 2 is returned unchanged.
     */
    private int updateCount(TouchHandler.ETouchMode key, int currentCount, int val, boolean remove) {
        if (!remove) {
            currentCount += val;
            data.saveCountForKey(key.toString(), currentCount);
        } else {
            int candidateCount = currentCount - val;
            if (candidateCount >= 0) {
                currentCount = candidateCount;
                data.saveCountForKey(key.toString(), currentCount);
            }
        }
        return currentCount;
    }

    public void startTimerForLife(boolean addIfElapsed, int timeFrom) {
        if (addIfElapsed) {
            timerFrom(timeFrom);
        }
    }

    // The actor's X position holds the remaining seconds until the next heart.
    public void timerFrom(final int timeFrom) {
        // Cancels any countdown in progress so two timers never run at once and X has a single
        // source.
        clearActions();
        setX(timeFrom);
        // moveTo also moves Y to 0; with timeFrom 1799, X falls linearly from 1799 and reads about
        // 900 halfway through.
        addAction(Actions.sequence(Actions.moveTo(0, 0, timeFrom), new RunnableAction() {
            @Override
            public void run() {
                addHearts(1);
                // If this heart reached five, addHearts has already cleared actions and zeroed X,
                // and no new countdown is started.
                if (getHeartsCount() < MAX_HEARTS) {
                    startTimerForLife(true, HEART_REGENERATION_SECONDS);
                }
            }
        }));
    }

    static public enum PurchasePlace {Store, Game, LevelDescription, Lose}

    /**
     * value is the diamonds charged and price the bonus quantity credited, e.g. 10 diamonds, value
     * 8, price 3 leaves 2 diamonds and three more of the bonus; the event is sent before the
     * charge.
     */
    public boolean buyBonus(TouchHandler.ETouchMode bonus, int price, int value, PurchasePlace place) {
        if (getDiamondsCount() - value >= 0) {
            AnalyticsTracker.getInstance().sendBought(place, bonus.toString(), price, value);
            removeDiamonds(value);
            updateBonusCount(bonus, price, false);
            return true;
        }
        return false;
    }

    /**
     * Same balance check as buyBonus, crediting price hearts; it then plays the purchase animation
     * with a single Heart lot of that amount.
     */
    public boolean buyLifes(int price, int value, PowerUp.ICompletion completionInfo, PurchasePlace place) {
        GameCurrencyManager currencyManager = GameCurrencyManager.getInstance();
        if (currencyManager.getDiamondsCount() - value >= 0) {
            AnalyticsTracker.getInstance().sendBought(place, "Lifes", price, value);
            currencyManager.removeDiamonds(value);
            currencyManager.addHearts(price);
            List<LotteryLot> ll = new ArrayList<>();
            ll.add(new LotteryLot(PresentType.Heart, price));
            GameManager.animatePurchase(ll, completionInfo);
            return true;
        }
        return false;
    }

    /**
     * Modes without a case return 0.
     */
    public int getCount(TouchHandler.ETouchMode key) {
        int res = 0;

        switch (key) {
            case BHummer:
                res = getHummerCount();
                break;

            case BDoubler:
                res = getDoublerCount();
                break;

            case BSwiper:
                res = getSwiperCount();
                break;

            case BShaking:
                res = getShakerCount();
                break;
        }

        return res;
    }

    /**
     * No lower bound here; the buy methods check the balance before calling.
     */
    public void removeDiamonds(int d) {
        diamondsCount -= d;
        data.saveCountForKey(Data.DataKeys.Diamonds.toString(), diamondsCount);
    }

    /**
     * Clamped at zero; any result below five starts a fresh full countdown, replacing one already
     * running.
     */
    public void removeHearts(int h) {
        heartsCount -= h;
        heartsCount = MathUtils.clamp(heartsCount, 0, Integer.MAX_VALUE);
        data.saveCountForKey(Data.DataKeys.Hearts.toString(), heartsCount);
        if (heartsCount < MAX_HEARTS)
            startTimerForLife(true, HEART_REGENERATION_SECONDS);
    }

    public void addDiamonds(int d) {
        diamondsCount += d;
        data.saveCountForKey(Data.DataKeys.Diamonds.toString(), diamondsCount);
    }

    /**
     * At five or more hearts the countdown stops, X returns to 0 and the full interval is stored
     * as the next wait.
     */
    public void addHearts(int h) {
        heartsCount += h;
        data.saveCountForKey(Data.DataKeys.Hearts.toString(), heartsCount);
        if (heartsCount > 4) {
            clearActions();
            setX(0);
            data.saveCountForKey(Data.DataKeys.TimeToLifeRegeneration.toString(), HEART_REGENERATION_SECONDS);
        }
    }

    public void addHummer(int h) {
        hummerCount += h;
        data.saveCountForKey(TouchHandler.ETouchMode.BHummer.toString(), hummerCount);
    }

    /**
     * Unlike updateCount, this subtracts without checking for going below zero.
     */
    public void removeHUmmer(int h) {
        hummerCount -= h;
        data.saveCountForKey(TouchHandler.ETouchMode.BHummer.toString(), hummerCount);
    }

    @Override
    public void startTimerForRegeneration(long timeToFill) {
        startTimerForLife(true, (int) timeToFill);
    }

    @Override
    public void regenerationImpossible() {
        data.saveCountForKey(Data.DataKeys.TimeToLifeRegeneration.toString(), HEART_REGENERATION_SECONDS);
        data.saveCountForKey(Data.DataKeys.LastTimeExit.toString(), TimeUtils.millis());
    }

    @Override
    public void regenerate(int regeneratedAmount) {
        addHearts(regeneratedAmount);
    }

    @Override
    public void onError() {
        // Adds exactly the deficit, e.g. -2 hearts gets 2 added to reach 0; in unlimited mode the
        // getter reads 100, so this never fires.
        if (getHeartsCount() < 0) {
            addHearts(-getHeartsCount());
            startTimerForLife(true, HEART_REGENERATION_SECONDS);
        }
    }

    @Override
    public void onCheatDetected() {
        data.saveCountForKey(Data.DataKeys.TimeToLifeRegeneration.toString(), HEART_REGENERATION_SECONDS);
        data.saveCountForKey(Data.DataKeys.LastTimeExit.toString(), TimeUtils.millis());
        data.saveCountForKey(Data.DataKeys.ReadElapsedTimeFromBoot.toString(), TimeUtils.millis());
    }

    public void calculateLifeTimerValue(long elapsedTimeFromBoot) {
        long lastTimeExit = data.getLastTimeExit();
        // Integer division truncates, so 90500 ms since exit counts as 90 seconds.
        long secondsElapsed = (TimeUtils.millis() - lastTimeExit) / 1000;
        int timeToNextLife = data.getTimeToNextLive();
        lifeRegeneration.regenerate(elapsedTimeFromBoot, secondsElapsed, timeToNextLife, getHeartsCount());
    }

    public int getDiamondsCount() {
        return diamondsCount;
    }

    /**
     * Setters assign without saving, unlike the add and remove methods.
     */
    public void setDiamondsCount(int diamondsCount) {
        this.diamondsCount = diamondsCount;
    }

    public int getHeartsCount() {
        // The override changes only what callers read; with it on, the timer's cap check sees 100
        // and stops restarting.
        return EditorController.UNLIMITED_RESOURCES ? 100 : heartsCount;
    }

    public void setHeartsCount(int heartsCount) {
        this.heartsCount = heartsCount;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        // The store is set before init receives this manager, so init may call back into it.
        this.data = data;
        this.data.init(this);
    }

    public int getHummerCount() {
        return hummerCount;
    }

    public void setHummerCount(int hummerCount) {
        this.hummerCount = hummerCount;
    }

    public int getDoublerCount() {
        return doublerCount;
    }

    public void setDoublerCount(int doublerCount) {
        this.doublerCount = doublerCount;
    }

    public int getSwiperCount() {
        return swiperCount;
    }

    public void setSwiperCount(int swiperCount) {
        this.swiperCount = swiperCount;
    }

    public int getShakerCount() {
        return shakerCount;
    }

    public void setShakerCount(int shakerCount) {
        this.shakerCount = shakerCount;
    }

    // Remaining seconds of the running life timer.
    public int getTimeForNextLife() {
        // The cast drops the fraction, so an X of 12.7 reports 12 seconds.
        return (int) getX();
    }
}
