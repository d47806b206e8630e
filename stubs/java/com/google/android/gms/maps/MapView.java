// Stand-in for Google Play services' com.google.android.gms.maps.MapView (the old one with getMap()):
// a plain view that draws its GoogleMap: a map-coloured area with each marker as an ImageView (its
// icon, content description = marker title, tag = the Marker) placed by Web Mercator projection
// around the camera target at the camera zoom, and the open info window (a FrameLayout tagged with its
// Marker) above its marker. Clicking a marker view or the info window calls the app's listeners.
// The lifecycle calls the app forwards need no work here.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapView extends FrameLayout {
	private GoogleMap mMap;

	public MapView(Context context) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setBackgroundColor(0xFFE8E4D8);
		mMap = new GoogleMap(this);
	}

	public GoogleMap getMap() {
		return mMap;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onLowMemory() {
	}

	void render() {
		removeAllViews();
		int fallbackSize = (int) (32 * getResources().getDisplayMetrics().density);
		for (final Marker marker : mMap.markers) {
			BitmapDescriptor icon = mMap.markerOptions.get(marker).getIcon();
			if (icon == null) {
				icon = BitmapDescriptorFactory.defaultMarker();
			}
			Drawable drawable = icon.toDrawable(getContext());
			ImageView view = new ImageView(getContext());
			view.setImageDrawable(drawable);
			view.setContentDescription(marker.getTitle());
			view.setTag(marker);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mMap.markerTapped(marker);
				}
			});
			int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : fallbackSize;
			int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : fallbackSize;
			addView(view, new LayoutParams(width, height));
		}
		if (mMap.infoWindow != null) {
			addView(mMap.infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		double scale = 256 * Math.pow(2, mMap.zoom) * getResources().getDisplayMetrics().density;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Marker marker = (Marker) child.getTag();
			MarkerOptions options = mMap.markerOptions.get(marker);
			LatLng position = marker.getPosition();
			double x = (worldX(position) - worldX(mMap.target)) * scale + width / 2.0;
			double y = (worldY(position) - worldY(mMap.target)) * scale + height / 2.0;
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (child == mMap.infoWindow) {
				x -= w / 2.0;
				y -= h + markerHeight(marker) * options.getAnchorV();
			} else {
				x -= w * options.getAnchorU();
				y -= h * options.getAnchorV();
			}
			int l = clamp(x);
			int t = clamp(y);
			child.layout(l, t, l + w, t + h);
		}
	}

	private int markerHeight(Marker marker) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mMap.infoWindow && child.getTag() == marker) {
				return child.getMeasuredHeight();
			}
		}
		return 0;
	}

	private static double worldX(LatLng position) {
		return (position.longitude + 180) / 360;
	}

	private static double worldY(LatLng position) {
		double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(position.latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static int clamp(double value) {
		return (int) Math.max(-100000, Math.min(100000, value));
	}
}
