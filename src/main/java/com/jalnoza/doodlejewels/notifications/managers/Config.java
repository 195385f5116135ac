/*
 * Holds the fixed settings for local notifications: the notification id, the name of the intent
 * extra that carries the content bundle, and the large and small icon resource ids.
 */
package com.jalnoza.doodlejewels.notifications.managers;

public class Config {
	/**
	 * The default 101 is always overwritten by the only constructor.
	 */
	private int notifyId = 101;
	/**
	 * Used by both AlarmService and NotificationReceiver as the extra key, so both must read the
	 * same Config.
	 */
	private String notificationExtra = "";
	private int bigIconDrawable;
	private int smallIconDrawable;
	
	public Config(int _notifyId, String _notificationExtra, int _bigIconDrawable, int _smallIconDrawable) {
		notifyId = _notifyId;
		notificationExtra = _notificationExtra;
		bigIconDrawable = _bigIconDrawable;
		smallIconDrawable = _smallIconDrawable;
	}
	
	public int getBigIconDrawable() {
		return bigIconDrawable;
	}
	
	public String getNotificationExtra() {
		return notificationExtra;
	}
	
	public int getNotifyId() {
		return notifyId;
	}
	
	public int getSmallIconDrawable() {
		return smallIconDrawable;
	}
}
