/*
 * Displays a white custom view that draws a dashed black diagonal line and two short horizontal
 * segments, and opens the shared slide menu from the action bar home button. onCreateView inflates
 * fragment_profile only to keep its label in a static field for changeTextProperties, then returns
 * the drawing view.
 */
package com.ralvimex.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvimex.MainActivity;
import com.ralvimex.R;

public class ProfileFragment extends Fragment {

	private static TextView textview;
	DrawView drawView;
	int x;

	public ProfileFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		View rootView = inflater.inflate(R.layout.fragment_profile, container,
				false);

		// Static, so changeTextProperties writes to the label from the most recent onCreateView,
		// whichever instance calls it.
		textview = (TextView) rootView.findViewById(R.id.txtLabel1);

		// the drawing view is shown instead of the inflated layout
		drawView = new DrawView(getActivity());
		drawView.setBackgroundColor(Color.WHITE);
		return drawView;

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

	class DrawView extends View {
		Paint paint = new Paint();

		public DrawView(Context t) {
			super(t);
			paint.setColor(Color.BLUE);
			paint.setTextSize(65);
			// Dashes are 10 pixels drawn and 20 skipped from offset 0; the blue set here is
			// replaced with black in every onDraw.
			paint.setPathEffect(new DashPathEffect(new float[] { 10, 20 }, 0));
		}

		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			paint.setColor(Color.BLACK);
			canvas.drawLine(20, 50, 400, 500, paint);

			// drawLines takes four values per segment, so these ten values give (40,40)-(50,40)
			// and (60,40)-(70,40) and the last pair is left over.
			float[] points = new float[] { 40, 40, 50, 40, 60, 40, 70, 40, 400, 40 };
			canvas.drawLines(points, paint);

		}
	}

}
