// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest: the settings
// an app asks fused location updates with. The stand-in hands every fix on (see
// FusedLocationProviderApi), so the values are only kept.
package com.google.android.gms.location;

public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;
	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
	private long mInterval;
	private long mFastestInterval;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		mPriority = priority;
		return this;
	}

	public LocationRequest setInterval(long millis) {
		mInterval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		mFastestInterval = millis;
		return this;
	}
}
