/*
 * Singleton implementing INotifier that turns requests into NotificationContent filled from a
 * fixed Config and hands them to AlarmService for scheduling or cancelling. The same instance
 * supplies the Config that AlarmService and NotificationReceiver read for the extra key, so all
 * three agree on it.
 */
package com.jalnoza.doodlejewels.notifications.managers;

import android.content.Context;

import com.jalnoza.doodlejewels.R;
import com.jalnoza.doodlejewels.notifications.interfaces.INotifier;

import java.util.Calendar;

public class NotificationsController implements INotifier {

    /**
     * Created lazily by getInstance and shared by the scheduler, the receiver and callers.
     */
    private static NotificationsController notificationsController;
    /**
     * Id 101, extra key "notification", launcher icon as large icon and bar icon as small icon.
     */
    private Config config = new Config(101, "notification", R.drawable.ic_launcher, R.drawable.icon_bar);

    private NotificationsController() {

    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static NotificationsController getInstance() {
        if (notificationsController == null) {
            notificationsController = new NotificationsController();
        }

        return notificationsController;
    }

    private NotificationContent getNotificationContent(String time, String msg, Calendar date) {

        NotificationContent content = new NotificationContent();
        // Every notification gets the same id from Config, so a newly shown one replaces the
        // previous one.
        content.setId(config.getNotifyId());
        // The time argument becomes the title, not part of the fire time; date alone decides when
        // the alarm fires.
        content.setTitle(time);
        content.setContent(msg);
        content.setDate(date);
        content.setBigIconDrawableId(config.getBigIconDrawable());
        content.setSmallIconDrawableId(config.getSmallIconDrawable());

        return content;
    }

    /**
     * A null message makes addLocalNotification do nothing, with no error reported.
     */
    private boolean isValid(String msg) {
        return (msg != null && config != null);
    }

    @Override
    public void addLocalNotification(Context context, String time, String msg,
                                     Calendar date, boolean repeat, long interval) {
        if (isValid(msg)) {
            NotificationContent content = getNotificationContent(time, msg, date);
            if (content != null) {
                AlarmService.add(content, context, repeat, interval);
            }
        }
    }

    @Override
    public void cancelAll(Context context) {
        // A null context skips cancelling instead of throwing.
        if (config != null && context != null) {
            AlarmService.clearAll(context);
        }
    }

    public Config getConfig() {
        return config;
    }
}
