/*
 * Fragment with no view, since onCreateView returns null; changeTextProperties sets its text on
 * the shared static text view, and the home menu item opens the slide menu.
 */
package com.ralvimex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvimex.MainActivity;

public class FragmentC extends EventFragment {
	private static TextView textview; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	public void changeTextProperties(int fontsize, String text) {

		textview.setText(text);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home :
			MainActivity.slidemenu.show();
			return true;
		
		default:
			return false;
		}
	}

}
