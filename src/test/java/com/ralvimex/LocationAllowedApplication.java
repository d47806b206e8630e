package com.ralvimex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ralvimex.applications.CommonApplication;

/** The app on a device whose user has allowed location, so the sign-in screen asks for nothing. */
public class LocationAllowedApplication extends CommonApplication {
	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		super.onCreate();
	}
}
