// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (the old one that
// MapView.getMap() returns): keeps the markers, the camera and the app's listeners; its MapView draws
// them. A tap on a marker goes to the OnMarkerClickListener (if none, or it returns false, the marker's
// info window opens and the camera centres on it); a tap on the open info window goes to the
// OnInfoWindowClickListener. showInfoWindow(Marker) is the stand-in's way in for Marker.showInfoWindow.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Camera changes take effect at once by re-laying out the MapView, and nothing is animated, unlike
 * Play services, which moves the camera over time.
 */
public final class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();
	}

	private final MapView mView;
	private final UiSettings mUiSettings = new UiSettings();
	private OnMarkerClickListener mOnMarkerClickListener;
	private OnInfoWindowClickListener mOnInfoWindowClickListener;
	private InfoWindowAdapter mInfoWindowAdapter;

	final List<Marker> markers = new ArrayList<Marker>();
	final Map<Marker, MarkerOptions> markerOptions = new HashMap<Marker, MarkerOptions>();
	LatLng target = new LatLng(0, 0);
	float zoom = 2;
	Marker infoWindowMarker;
	View infoWindow;

	GoogleMap(MapView view) {
		mView = view;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mOnMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mOnInfoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		markerOptions.put(marker, options);
		mView.render();
		return marker;
	}

	public void clear() {
		markers.clear();
		markerOptions.clear();
		infoWindowMarker = null;
		infoWindow = null;
		mView.render();
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		mView.requestLayout();
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		// The duration is ignored and onFinish runs before this method returns, whereas Play
		// services calls it only once the animation has ended.
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public void showInfoWindow(final Marker marker) {
		if (!markers.contains(marker)) {
			return;
		}
		View content = null;
		if (mInfoWindowAdapter != null) {
			content = mInfoWindowAdapter.getInfoWindow(marker);
			if (content == null) {
				// Contents from getInfoContents are shown bare here, while Play services places
				// them inside its default info window frame.
				content = mInfoWindowAdapter.getInfoContents(marker);
			}
		}
		if (content == null && marker.getTitle() != null) {
			TextView title = new TextView(mView.getContext());
			title.setText(marker.getTitle());
			title.setBackgroundColor(0xFFFFFFFF);
			title.setTextColor(0xFF000000);
			title.setPadding(12, 8, 12, 8);
			content = title;
		}
		if (content == null) {
			return;
		}
		FrameLayout window = new FrameLayout(mView.getContext());
		window.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		window.setTag(marker);
		window.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnInfoWindowClickListener != null) {
					mOnInfoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		infoWindowMarker = marker;
		infoWindow = window;
		mView.render();
	}

	void markerTapped(Marker marker) {
		if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
			return;
		}
		marker.showInfoWindow();
		moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
	}
}
