// Stand-in for Google Play services' com.google.android.gms.location.LocationServices: the location
// API token for GoogleApiClient and the fused location provider, which hands on to Android's
// LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	public static final Api API = new Api() {
		@Override
		protected void disconnect(GoogleApiClient client) {
			FusedLocationApi.removeAllLocationUpdates(client);
		}
	};
}
