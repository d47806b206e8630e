/*
 * Overlay layout that switches between a failed-load message, a loading spinner and hidden. It
 * inflates its child views into itself at construction. Each of show, showLoading and hide sets
 * the visibility of the same four children, so the view is always left in exactly one of these
 * states.
 */
package com.ralvimex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ralvimex.R;

public class TapToRefreshView extends RelativeLayout {

	public TapToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);

		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (inflater != null) {
			// Inflating with this as the root attaches the children directly, so the findViewById
			// calls below can find them.
			inflater.inflate(R.layout.tap_to_refresh_overlay, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch, so views beneath the overlay never receive taps
		// while it is visible.
		return true;		
	}

	public void show() {

		setVisibility(VISIBLE);
		findViewById(R.id.loading_infoTextView).setVisibility(VISIBLE);
		findViewById(R.id.loading_cant_loadTextview).setVisibility(VISIBLE);
		findViewById(R.id.progressBar1).setVisibility(GONE);
		findViewById(R.id.loading_cant_loadImageview).setVisibility(VISIBLE);

	}

	public void showLoading() {

		setVisibility(VISIBLE);
		findViewById(R.id.loading_infoTextView).setVisibility(GONE);
		findViewById(R.id.loading_cant_loadTextview).setVisibility(GONE);
		findViewById(R.id.progressBar1).setVisibility(VISIBLE);
		findViewById(R.id.loading_cant_loadImageview).setVisibility(GONE);

	}

	public void hide() {

		setVisibility(GONE);
		findViewById(R.id.loading_infoTextView).setVisibility(GONE);
		findViewById(R.id.loading_cant_loadTextview).setVisibility(GONE);
		findViewById(R.id.progressBar1).setVisibility(GONE);
		findViewById(R.id.loading_cant_loadImageview).setVisibility(GONE);

	}
}
