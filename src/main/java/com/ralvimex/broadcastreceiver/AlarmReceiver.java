/*
 * Turns an alarm intent carrying "title" and "note" extras into a system notification whose tap
 * launches the splash screen in a new task.
 */
package com.ralvimex.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ralvimex.R;
import com.ralvimex.SplashScreenActivity;

/**
 * Job reminder set from the job lists' "More" menu: at the job's start time it shows a
 * notification with the job's title and note; a tap opens the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra("title");
		String note = intent.getStringExtra("note");
		// A time-based id lets each alarm post its own notification instead of replacing the last.
		// The same number is the PendingIntent request code, so separate alarms' intents are not
		// merged under FLAG_UPDATE_CURRENT. Two alarms in the same millisecond would share an id.
		int notificationId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);

		Intent openIntent = new Intent(context, SplashScreenActivity.class);
		// Needed because a receiver's context is not an activity.
		openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pIntent = PendingIntent.getActivity(context, notificationId, openIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_stat)
				.setTicker(title)
				.setContentTitle(title)
				.setContentText(note)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(note))
				.setContentIntent(pIntent)
				.setAutoCancel(true);
		// DEFAULT_ALL asks for the default sound, vibration and lights.
		Notification notification = builder.setDefaults(Notification.DEFAULT_ALL).build();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notification);
	}
}
