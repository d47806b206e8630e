// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor: a marker
// icon, a drawable resource or the default marker. toDrawable is the stand-in renderer's way in (the
// real class has no public members).
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public final class BitmapDescriptor {
	private final int mResourceId;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}

	public Drawable toDrawable(Context context) {
		if (mResourceId != 0) {
			return context.getResources().getDrawable(mResourceId);
		}
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		ShapeDrawable marker = new ShapeDrawable(new OvalShape());
		marker.getPaint().setColor(Color.RED);
		marker.setIntrinsicWidth(size);
		marker.setIntrinsicHeight(size);
		return marker;
	}
}
