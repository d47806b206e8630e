/*
 * Shows a single label and opens or closes MainActivity's shared slide menu from horizontal swipes
 * on its view or from the home button. Every touch on the root view goes to a SimpleGestureFilter,
 * which calls back onSwipe and onDoubleTap.
 */
package com.ralvimex.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.SimpleGestureFilter;

public class JobsFragment extends Fragment implements SimpleGestureFilter.SimpleGestureListener {

	/**
	 * Because the field is static, changeTextProperties writes to the label of whichever instance
	 * created its view last.
	 */
	private static TextView textview;
	SimpleGestureFilter detector;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_jobs, container,
				false);
		textview = (TextView) rootView.findViewById(R.id.txtLabel1);
		detector = new SimpleGestureFilter(getActivity(), this);
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				// Returning true claims the touch from ACTION_DOWN on, so the filter receives the
				// whole gesture; otherwise no later move or up events would arrive.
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
		boolean itemSelected = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			MainActivity.slidemenu.show();
			break;
		default:
			itemSelected = false;
			break;
		}

		return itemSelected;
	}

	@Override
	public void onSwipe(int direction) {
		switch (direction) {
		case SimpleGestureFilter.SWIPE_LEFT:
			// The state checks hide or show the menu only when it is not already in that state.
			if (MainActivity.slidemenu.isHiding())
				;
			else
				MainActivity.slidemenu.hide();
			break;
		case SimpleGestureFilter.SWIPE_RIGHT:
			if (MainActivity.slidemenu.isShowing())
				;
			else
				MainActivity.slidemenu.show();
			break;
		}
	}

	@Override
	public void onDoubleTap() {

	}

}
