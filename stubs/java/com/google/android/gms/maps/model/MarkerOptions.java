// Stand-in for Google Play services' com.google.android.gms.maps.model.MarkerOptions: what
// GoogleMap.addMarker puts on the map.
package com.google.android.gms.maps.model;

/**
 * Holds only position, title, icon and anchor, whereas Play services' options also carry a
 * snippet, visibility, dragging and more.
 */
public final class MarkerOptions {
	private LatLng mPosition;
	private String mTitle;
	private BitmapDescriptor mIcon;
	private float mAnchorU = 0.5f;
	private float mAnchorV = 1f;

	public MarkerOptions position(LatLng position) {
		mPosition = position;
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		mAnchorU = u;
		mAnchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		mIcon = icon;
		return this;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public String getTitle() {
		return mTitle;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	public float getAnchorU() {
		return mAnchorU;
	}

	public float getAnchorV() {
		return mAnchorV;
	}
}
