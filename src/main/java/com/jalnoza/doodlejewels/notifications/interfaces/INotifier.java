/*
 * Declares scheduling and cancelling of local notifications against an Android Context.
 * NotificationsController implements it and uses the time argument as the notification's title.
 */
package com.jalnoza.doodlejewels.notifications.interfaces;

import android.content.Context;

import java.util.Calendar;

public interface INotifier {
	public void addLocalNotification(Context context, String time, String msg, Calendar date, boolean repeat, long interval);
	public void cancelAll(Context context);
}
