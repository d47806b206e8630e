// Stand-in for the GCM client library's com.google.android.gcm.GCMBroadcastReceiver: hands the c2dm
// intents it receives (com.google.android.c2dm.intent.RECEIVE pushes, REGISTRATION) to the app's
// service, <app package>.GCMIntentService, as the library's convention names it.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.setClassName(context, GCMBaseIntentService.serviceClassName(context));
		context.startService(intent);
	}
}
