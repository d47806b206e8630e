// Stand-in for the Facebook SDK's com.facebook.appevents.AppEventsLogger: app events are not sent;
// does nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

	public static void activateApp(Context context) {
	}

	public static void deactivateApp(Context context) {
	}
}
