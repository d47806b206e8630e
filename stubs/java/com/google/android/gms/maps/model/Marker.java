// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: a marker on the
// stand-in GoogleMap, made by GoogleMap.addMarker.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
	private final GoogleMap mMap;
	private final MarkerOptions mOptions;

	public Marker(GoogleMap map, MarkerOptions options) {
		mMap = map;
		mOptions = options;
	}

	public LatLng getPosition() {
		return mOptions.getPosition();
	}

	public String getTitle() {
		return mOptions.getTitle();
	}

	public void showInfoWindow() {
		mMap.showInfoWindow(this);
	}
}
