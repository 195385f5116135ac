/*
 * Implements the notification resolver interface with methods that do nothing: scheduling a local
 * notification and cancelling all notifications both have no effect.
 */
package com.jalnoza.doodlejewels.models.resolvers;

import com.jalnoza.doodlejewels.models.interfaces.modules.INotificationResolver;

import java.util.Calendar;

public class NotificationResolver implements INotificationResolver {

    @Override
    public void addLocalNotification(String title, String msg, Calendar calendar, boolean repeat, long interval) {

    }

    @Override
    public void cancelAll() {

    }

}
