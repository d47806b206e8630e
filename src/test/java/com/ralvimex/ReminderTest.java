/*
 * Checks that firing AlarmReceiver's broadcast with a title and a note in its extras posts exactly
 * one notification. That notification's title and text must be those extras, and tapping it must
 * open SplashScreenActivity. Robolectric supplies the application, the record of posted
 * notifications and the intents saved in pending intents.
 */
package com.ralvimex;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralvimex.broadcastreceiver.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A job reminder: the alarm's broadcast (as the job lists set it) posts a notification. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@Test
	public void reminderBroadcastPostsTheJobsNotification() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent alarm = new Intent(app, AlarmReceiver.class);
		alarm.putExtra("title", "Beach shoot");
		alarm.putExtra("note", "Bring swimwear");
		// The broadcast goes out through a PendingIntent, as an alarm would send it.
		PendingIntent.getBroadcast(app, 7, alarm, PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA).send();
		// Delivery is queued on the main looper, so idling it runs the receiver before the
		// notification manager is read.
		shadowOf(Looper.getMainLooper()).idle();

		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("Beach shoot", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Bring swimwear", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(SplashScreenActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
