/*
 * Schedules local notifications as AlarmManager alarms that broadcast to NotificationReceiver. add
 * serializes a NotificationContent into a Bundle stored under the extra key from the controller's
 * Config, and clearAll cancels by rebuilding a matching PendingIntent. The key derivation and
 * request code 0 must stay identical to the ones NotificationReceiver and clearAll use, or
 * delivery and cancelling stop matching.
 */
package com.jalnoza.doodlejewels.notifications.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Static helpers schedule and cancel the notification alarms; the service itself neither binds nor
 * keeps running.
 */
public class AlarmService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY means the system will not recreate the service after it is killed.
		return START_NOT_STICKY;
	}
	
	public AlarmService() {
	}
	
	/**
	 * Schedules a single, non-repeating alarm at the content's date.
	 */
	protected static void add(NotificationContent content, Context context) {
		add(content, context, false, 0);
	}
	
	protected static void add(NotificationContent content, Context context, boolean repeat, long interval) {
		Intent myIntent = new Intent(context, NotificationReceiver.class);

		Bundle bundle = new Bundle();
		// Class.toString gives "class " plus the fully qualified name; cutting after the first
		// space leaves just the qualified name, the same key the receiver reads.
		String className = NotificationContent.class.toString();
		className = className.substring(className.indexOf(" ")+1);
		bundle.putSerializable(className, content);

		// The outer extra name comes from Config and must match what NotificationReceiver reads,
		// or the bundle is not found.
		myIntent.putExtra(NotificationsController.getInstance().getConfig().getNotificationExtra(), bundle);

		// Request code 0 is used every time, and PendingIntent matching ignores extras, so
		// FLAG_CANCEL_CURRENT makes each add replace the previously scheduled alarm: only the most
		// recent one stays pending.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		// For repeating alarms, interval is the period in milliseconds between firings, starting
		// from the content's date; content.getDate() must be non-null here.
		if(repeat)
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, content.getDate().getTimeInMillis(), interval, pendingIntent);
		else
		{
			// From KitKat on, plain set may be delivered late, so setExact is used to fire at the
			// exact time; older versions fire exactly with set.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				alarmManager.setExact(AlarmManager.RTC_WAKEUP, content.getDate().getTimeInMillis(), pendingIntent);
			else
				alarmManager.set(AlarmManager.RTC_WAKEUP, content.getDate().getTimeInMillis(), pendingIntent);
		}
	}
	
	/**
	 * The PendingIntent built here matches the one add creates (same receiver, request code 0), so
	 * cancel removes any pending alarm; below API 21 this call cancels nothing.
	 */
	protected static void clearAll(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= 21)
			alarmManager.cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE));
	}
}
