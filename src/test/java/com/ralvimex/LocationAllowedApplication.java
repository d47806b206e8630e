package com.ralvimex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.VolleySingleton;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

/** The app on a device whose user has allowed location, so the sign-in screen asks for nothing. */
public class LocationAllowedApplication extends CommonApplication implements TestLifecycleApplication {
	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		super.onCreate();
	}

	@Override
	public void beforeTest(Method method) {
	}

	@Override
	public void prepareTest(Object test) {
	}

	/**
	 * Calls and image loads still on their way when a test ends are called off. Otherwise their
	 * answers reach the main looper while the next test starts and lay out the old screen. The
	 * app's single alert of the ended test is forgotten: still showing, it would keep the next
	 * test's single alerts from showing.
	 */
	@Override
	public void afterTest(Method method) {
		VolleySingleton.getInstance(this).getRequestQueue().cancelAll(request -> true);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().stop();
		}
		TestSupport.forget(Common.class, "singleAlertDialog");
	}
}
