/*
 * Lets game code schedule and cancel local notifications through the NotificationsController
 * singleton. The Application given at construction is passed as the context on every call, so
 * callers never supply one.
 */
package com.jalnoza.doodlejewels;

import android.app.Application;

import com.jalnoza.doodlejewels.models.interfaces.modules.INotificationResolver;
import com.jalnoza.doodlejewels.notifications.managers.NotificationsController;

import java.util.Calendar;

public class NotificationResolver implements INotificationResolver {

	public static final int NOTIFY_ID = 101;
	private Application application;

	public NotificationResolver(Application app) {
		this.application = app;
	}

	@Override
	public void addLocalNotification(String title, String text, Calendar executeTime, boolean loop, long loopTime) {
		// Title, text, first run time and repeat settings go through unchanged; only the stored
		// Application is added.
		NotificationsController.getInstance().addLocalNotification(application, title, text, executeTime, loop, loopTime);
	}

	@Override
	public void cancelAll() {
		NotificationsController.getInstance().cancelAll(application);
	}
}
