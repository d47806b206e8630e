// Stand-in for the Facebook SDK's com.facebook.FacebookSdk: the stand-in SDK needs no set-up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private FacebookSdk() {
	}

	public static void sdkInitialize(Context applicationContext) {
	}
}
