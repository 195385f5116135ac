/*
 * Receives the alarm broadcasts scheduled by AlarmService and posts the notification. onReceive
 * takes the Bundle stored under the Config extra key, reads the NotificationContent under its
 * class-name key, builds a notification only when both icon ids are set, and posts it under the
 * content's id. Any failure along the way is printed and swallowed, so a bad broadcast never
 * crashes the receiver.
 */
package com.jalnoza.doodlejewels.notifications.managers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import com.jalnoza.doodlejewels.AndroidActivity;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try
		{
			String notificationExtra = NotificationsController.getInstance().getConfig().getNotificationExtra();
			// If the intent carries no extras, getExtras returns null and the resulting exception
			// ends in the catch below.
			Bundle bundle = intent.getExtras().getBundle(notificationExtra);
			// Rebuilds the same key AlarmService used: the text after "class " in Class.toString,
			// i.e. the fully qualified class name.
			String className = NotificationContent.class.toString();
			className = className.substring(className.indexOf(" ")+1);

			NotificationContent content = null;

			if(bundle != null) 
				content = (NotificationContent) bundle.getSerializable(className);

			if(content != null) {
				Notification notification = getNotification(context, content);
				// getNotification returns null when an icon id is -1, in which case nothing is
				// shown.
				if(notification != null)
					notify(context, content, notification);
			}
		}
		catch (Exception ex)
		{
			// Only the message is printed; the broadcast is otherwise dropped silently.
			System.out.println("e = " + ex.getMessage());
		}
	}
	
	@SuppressWarnings("deprecation")
	private Notification getNotification(Context context, NotificationContent content) {
		Notification notification = null;
		
		// Both icons are required because setSmallIcon and setLargeIcon are given the stored
		// resource ids directly.
		if(hasIcons(content)) {
			Intent scene = new Intent(context, AndroidActivity.class);
			scene.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Resources resources = context.getResources();
			// Tapping the notification opens AndroidActivity; FLAG_ACTIVITY_NEW_TASK is added
			// because the launch comes from a receiver context.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, scene, PendingIntent.FLAG_IMMUTABLE);
			Notification.Builder notificationBuilder = new Notification.Builder(context)
				.setContentTitle(content.getTitle())
				.setContentText(content.getContent())
				.setSmallIcon(content.getSmallIconDrawableId())
				.setLargeIcon(BitmapFactory.decodeResource(resources, content.getBigIconDrawableId()))
				.setContentIntent(pIntent)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setAutoCancel(true);

			// build() exists from Jelly Bean on; earlier versions need the deprecated
			// getNotification().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				notification = notificationBuilder.build();
			else
				notification = notificationBuilder.getNotification();
		}
		
		return notification;
	}
	
	private boolean hasIcons(NotificationContent content) {
		return content.getSmallIconDrawableId() != -1 && content.getBigIconDrawableId() != -1;
	}
	
	private void notify(Context context, NotificationContent content, Notification notification) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with an id already on screen replaces that notification instead of adding
		// another.
		notificationManager.notify(content.getId(), notification);
	}
}
