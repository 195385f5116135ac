/*
 * Implements INotificationResolver by scheduling and cancelling nothing. Any title, message, time
 * or repeat interval is ignored.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.INotificationResolver;

import java.util.Calendar;

public class NotificationResolverSt implements INotificationResolver{
    /**
     * The calendar is not read or kept, so the caller may change it afterwards without effect.
     */
    @Override
    public void addLocalNotification(String title, String msg, Calendar mCalendar, boolean repeat, long repeatTime) {

    }

    @Override
    public void cancelAll() {

    }
}
