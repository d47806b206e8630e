// Stand-in for Google Play services' com.google.android.gms.maps.UiSettings: the stand-in map draws
// no zoom controls, so the setting is only kept.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean mZoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		mZoomControlsEnabled = enabled;
	}
}
