/*
 * Schedules the lottery reminder for NotificationTracker's first lottery date, repeating daily,
 * and inspects the alarm Robolectric recorded. It must be an RTC_WAKEUP alarm at that time with a
 * one-day interval. Firing it must post exactly one notification with the same title and text, and
 * cancelAll must leave no alarm scheduled.
 */
package com.jalnoza.doodlejewels.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import com.jalnoza.doodlejewels.controller.monetization.NotificationTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The daily lottery reminder becomes an AlarmManager alarm, and when it fires the receiver posts the notification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class NotificationTest {
    @Test
    public void lotteryReminderIsScheduledAndPosted() throws Exception {
        AndroidHost host = new AndroidHost();
        Calendar when = NotificationTracker.getFirstLotteryDate();
        // What NotificationTracker.onFirstLaunch does, with the English texts.
        host.gm.notificationResolver.cancelAll();
        // The interval is 3600 × 24 × 1000 = 86,400,000 ms, one day. The L suffix keeps the
        // product in long arithmetic, and the same value is expected back from the alarm.
        host.gm.notificationResolver.addLocalNotification("Lottery", "The daily lottery is open!", when, true, 3600 * 24 * 1000L);

        ShadowAlarmManager alarms = shadowOf(host.activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(when.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(3600 * 24 * 1000L, alarm.getIntervalMs());

        alarms.fireAlarm(alarm);
        // Idling delivers the fired alarm's broadcast before the notification list is read.
        shadowOf(host.activity.getMainLooper()).idle();
        List<Notification> posted = shadowOf(host.activity.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Lottery", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The daily lottery is open!", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        host.gm.notificationResolver.cancelAll();
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
