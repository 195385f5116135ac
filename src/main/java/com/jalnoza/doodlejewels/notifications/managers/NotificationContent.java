/*
 * Serializable value object carrying one notification's title, text, fire time, id and icon
 * resource ids through an alarm intent's Bundle to NotificationReceiver.
 */
package com.jalnoza.doodlejewels.notifications.managers;

import java.io.Serializable;
import java.util.Calendar;

public class NotificationContent implements Serializable {
	private String title = "";
	private String content = "";
	/**
	 * Null until setDate is called; AlarmService and toString both read it without checking.
	 */
	private Calendar date;
	/**
	 * Used as the NotificationManager id, so two contents with the same id replace each other on
	 * screen.
	 */
	private int id = 1;
	/**
	 * -1 marks a missing icon; NotificationReceiver builds no notification unless both icon ids
	 * differ from -1.
	 */
	private int bigIconDrawableId = -1;
	private int smallIconDrawableId = -1;
	
	public NotificationContent() {

	}
	
	public int getBigIconDrawableId() {
		return bigIconDrawableId;
	}
	
	public String getContent() {
		return content;
	}
	
	public Calendar getDate() {
		return date;
	}
	
	public int getId() {
		return id;
	}

	public int getSmallIconDrawableId() {
		return smallIconDrawableId;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setBigIconDrawableId(int bigIconDrawableId) {
		this.bigIconDrawableId = bigIconDrawableId;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setDate(Calendar date) {
		this.date = date;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setSmallIconDrawableId(int smallIconDrawableId) {
		this.smallIconDrawableId = smallIconDrawableId;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Shows only the fire time; throws NullPointerException if the date was never set.
		return getDate().toString();
	}
}
