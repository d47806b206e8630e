// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi: hands
// on to Android's android.location.LocationManager. Updates are taken from the passive provider, which
// sees every fix of every provider (on Robolectric: shadowOf(locationManager).simulateLocation(...)),
// and a last known fix (setLastKnownLocation) is handed to a new listener at once. A client's
// listeners stop when it disconnects.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

	private Map<GoogleApiClient, Map<LocationListener, android.location.LocationListener>> mListeners =
			new HashMap<GoogleApiClient, Map<LocationListener, android.location.LocationListener>>();

	FusedLocationProviderApi() {
	}

	public Location getLastLocation(GoogleApiClient client) {
		LocationManager manager = locationManager(client);
		Location last = null;
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (last == null || location.getTime() > last.getTime())) {
				last = location;
			}
		}
		return last;
	}

	/**
	 * Returns nothing where the SDK returns a PendingResult, and ignores the LocationRequest's
	 * interval, priority and other settings: every fix of every provider is passed on as it comes.
	 */
	public void requestLocationUpdates(final GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		removeLocationUpdates(client, listener);
		final android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		Map<LocationListener, android.location.LocationListener> listeners = mListeners.get(client);
		if (listeners == null) {
			listeners = new HashMap<LocationListener, android.location.LocationListener>();
			mListeners.put(client, listeners);
		}
		listeners.put(listener, forward);
		locationManager(client).requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0, 0, forward, Looper.getMainLooper());

		final Location last = getLastLocation(client);
		if (last != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Map<LocationListener, android.location.LocationListener> current = mListeners.get(client);
					if (current != null && current.get(listener) == forward) {
						listener.onLocationChanged(last);
					}
				}
			});
		}
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		Map<LocationListener, android.location.LocationListener> listeners = mListeners.get(client);
		if (listeners != null) {
			android.location.LocationListener forward = listeners.remove(listener);
			if (forward != null) {
				locationManager(client).removeUpdates(forward);
			}
		}
	}

	void removeAllLocationUpdates(GoogleApiClient client) {
		Map<LocationListener, android.location.LocationListener> listeners = mListeners.remove(client);
		if (listeners != null) {
			for (android.location.LocationListener forward : listeners.values()) {
				locationManager(client).removeUpdates(forward);
			}
		}
	}

	private static LocationManager locationManager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}
}
