package com.ralvimex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.SimpleGestureFilter;

public class RateThisAppFragment extends BaseFragment implements
		SimpleGestureFilter.SimpleGestureListener {

	/**
	 * Static, so it refers to the label of the most recently created instance.
	 */
	private static TextView textview;
	SimpleGestureFilter detector;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		View rootView = inflater.inflate(R.layout.fragment_ratethisapp,
				container, false);

		textview = (TextView) rootView.findViewById(R.id.txtLabel1);

		detector = new SimpleGestureFilter(getActivity(), this);

		// forward all touches to the gesture filter
		rootView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				// Returning true keeps the touch sequence after the down event, which the gesture
				// filter needs to detect swipes.
				return true;
			}

		});

		return rootView;

	}

	public void changeTextProperties(int fontsize, String text) {
		textview.setText(text);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The home button opens the slide menu
		case android.R.id.home:
			MainActivity.slidemenu.show();
			break;
		default:
			result = false;
			break;
		}

		return result;

	}

	@Override
	public void onSwipe(int direction) {

		// A left swipe hides the slide menu and a right one shows it, each skipped if that change is already
		// under way; other directions are ignored.
		switch (direction) {
		case SimpleGestureFilter.SWIPE_LEFT:
			if (!MainActivity.slidemenu.isHiding())
				MainActivity.slidemenu.hide();
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			if (!MainActivity.slidemenu.isShowing())
				MainActivity.slidemenu.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDoubleTap() {
	}
}
