/*
 * Schedules and checks the daily lottery: roll stores in Data the next 19:00 after the current
 * time, and isAvailable reports true once that moment has passed. setData must be called before
 * onFirstLaunch, onLotteryShow or isAvailable, because each one dereferences the static data.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.badlogic.gdx.utils.TimeUtils;
import com.jalnoza.doodlejewels.models.Data;

import java.util.Calendar;

public class LotteryTracker {

    public static final int LOTTERY_ACTIVATION_HOUR = 19;

    private static Data data;



    public static void onFirstLaunch() {
        roll();
    }

    public static void onLotteryShow() {
        roll();
    }

    private static void roll() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        calendar.set(Calendar.HOUR_OF_DAY, LOTTERY_ACTIVATION_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // At 18:30 the target is 19:00 today; at 19:00 or later it moves to 19:00 tomorrow, so the
        // stored time lies ahead.
        if (hour >= LOTTERY_ACTIVATION_HOUR) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        long lotteryDate = calendar.getTimeInMillis();
        data.updateLottery(lotteryDate);
    }

    public static boolean isAvailable() {
        if (!LifeRegeneration.isValid(0))
            return false;

        long currentTime = TimeUtils.millis();
        long lastLotteryCall = data.getCurrentLottery();

        // Both sides are epoch milliseconds; because showing the lottery re-rolls, it stays hidden
        // until the next 19:00.
        if (lastLotteryCall < currentTime) {
            return true;
        }
        return false;
    }

    private static void print(Calendar calendar) {
        // Calendar.MONTH is zero-based, hence the +1.
        System.out.println("LOTTERY PRINT " + calendar.get(Calendar.DAY_OF_MONTH) + " " + (calendar.get(Calendar.MONTH) + 1)
                + " " + calendar.get(Calendar.YEAR) + " " + calendar.get(Calendar.HOUR_OF_DAY) + " " + calendar.get(Calendar.MINUTE)
                + " " + calendar.get(Calendar.SECOND));
    }

    public static void setData(Data data) {
        LotteryTracker.data = data;
    }
}
