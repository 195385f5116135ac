/*
 * Schedules a local notification with a title, message and Calendar time, plus an isAlarm flag and
 * a nextDate long, and can cancel all scheduled notifications.
 */
package com.jalnoza.doodlejewels.models.interfaces.modules;

import java.util.Calendar;

public interface INotificationResolver {
    void addLocalNotification(String title, String message, Calendar calendar, boolean isAlarm, long nextDate);

    void cancelAll();
}
