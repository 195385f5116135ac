/*
 * On first launch clears all pending local notifications and schedules the lottery reminder for
 * the same next-19:00 moment that LotteryTracker computes, passing an interval of 86,400,000 ms,
 * one day.
 */
package com.jalnoza.doodlejewels.controller.monetization;

import com.jalnoza.doodlejewels.models.Language;
import com.jalnoza.doodlejewels.models.interfaces.modules.INotificationResolver;

import java.util.Calendar;

public class NotificationTracker {


    public static void onFirstLaunch(INotificationResolver notificationResolver) {
        notificationResolver.cancelAll();
        Calendar date = getFirstLotteryDate();
        notificationResolver.addLocalNotification(Language.getLocalized(Language.LocalizedString.LOTTERY_TITLE), Language.getLocalized(Language.LocalizedString.PUSH_NOTIFICATION_1), date, true, 3600 * 24 * 1000L);
    }

    public static Calendar getFirstLotteryDate() {
        Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        calendar.set(Calendar.HOUR_OF_DAY, LotteryTracker.LOTTERY_ACTIVATION_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // 19:00 or later moves the date to tomorrow; for example 20:15 gives 19:00:00 the next
        // day.
        if (hour >= LotteryTracker.LOTTERY_ACTIVATION_HOUR) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }
}
