/*
 * Stores, in the shared Data object, the time when the roulette next unlocks, and reports whether
 * that time has passed. setData must be called before roll or isAvailable, because both read the
 * static field.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.badlogic.gdx.utils.TimeUtils;
import com.jalnoza.doodlejewels.models.Data;
import com.jalnoza.doodlejewels.models.configs.RouletteConfig;

import java.util.Calendar;

public class RouletteTracker {

    private static Data data;

    public static void roll() {
        // The next unlock is the current time with seconds set to zero (milliseconds are kept)
        // plus the configured lock hours. For example, 14:37:52 with a 24-hour lock gives 14:37:00
        // the next day.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.SECOND, 0);
        today.add(Calendar.HOUR_OF_DAY, RouletteConfig.getInstance().getLockTimeInHours());
        data.updateRoulette(today.getTimeInMillis());
    }

    private static void print(Calendar today) {
        System.out.println("RouletteTracker " + "PRINT " + today.get(Calendar.DATE) + " " + (today.get(Calendar.MONTH) + 1) + " " + today.get(Calendar.YEAR) + " " + today.get(Calendar.HOUR_OF_DAY) + " " + today.get(Calendar.MINUTE) + " " + today.get(Calendar.SECOND));
    }

    public static boolean isAvailable() {
        // This returns false whenever LifeRegeneration.isValid(0) fails, whatever the stored time
        // is.
        if (!LifeRegeneration.isValid(0)) return false;

        long now = TimeUtils.millis();
        long currentRoulette = data.getCurrentRoulette();
        return currentRoulette < now;
    }

    public static void setData(Data data) {
        RouletteTracker.data = data;
    }

    public static boolean didBuySpinOn() {
        return false;
    }

    public static void boughtSpinOn() {

    }
}
