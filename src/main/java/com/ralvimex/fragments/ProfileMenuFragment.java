/*
 * Builds a profile menu: a central image with four circle buttons set in a descending staircase to
 * its right, each joined to a horizontal main line by a vertical line, all revealed by timed
 * animations. onCreateView inflates and caches the layout once and posts addViews, which needs
 * layoutForMenuCircles already measured because every position comes from measured sizes. Button
 * and image clicks build a fragment with arguments and hand it to the callback captured in
 * onAttach. onConfigurationChanged waits for the next layout pass, empties both layouts and runs
 * addViews again.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.SimpleGestureFilter;
import com.ralvimex.common.Common;
import com.ralvimex.interfaces.ToolbarListner;

public class ProfileMenuFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Kept across onCreateView calls so the layout and its generated circles are built only once.
	 */
	private View view;
	private SimpleGestureFilter detector;
	private RelativeLayout layoutForMenuCircles;
	/**
	 * Indexed by circle position 0 to 3, matching circleText and the fragment each button opens.
	 */
	private int[] buttonBackgrounds = { R.drawable.circlerequest_button_back, R.drawable.messages_button_back, R.drawable.jobs_button_back,
			R.drawable.gallery_button_back };
	private String[] circleText = { "Circles", "Messages", "Jobs", "Galleries" };

	private ToolbarListner activityCallback;
	private ActionBar ab;
	private Boolean backAgain = false;
	private Bundle mBundle;
	private ImageView profileImageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("");
		ab.setHomeAsUpIndicator(R.drawable.button_menu);

		

		if (view == null) {

			view = inflater.inflate(R.layout.fragment_profile_menu, container, false);

			profileImageView = (ImageView) view.findViewById(R.id.centerProfileImageView);
			layoutForMenuCircles = (RelativeLayout) view.findViewById(R.id.layoutForMenuCircles);
			((TextView) view.findViewById(R.id.profileImageviewText)).setTypeface(commonObj.getDefaultFontOne());
			mImageLoader.displayImage(mUserData.getUserSmallImageUrl(), profileImageView, mDisplayImageOptions);
			profileImageView.setOnClickListener(this);

			// the circles can only be placed once the layout has been measured
			layoutForMenuCircles.post(new Runnable() {

				@Override
				public void run() {
					backAgain = true;
					addViews(getView());
				}
			});

		} else {
			// A view can have only one parent, so the cached view is detached from its old
			// container before being returned again.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
		}

		return view;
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

	/*
	 * This method is to add the views over the relative layouts
	 */
	private void addViews(View view) {
		int BASE_ID_ICON_VIEW = 101;
		int BASE_ID_LINES = 201;
		int MAIN_LINE_ID = 501;

		Display display = getActivity().getWindowManager().getDefaultDisplay();

		LayoutInflater inflator = getActivity().getLayoutInflater();
		int i;

		// Adding the icon views (without text) from profile_menu_icon_view.xml
		// file
		for (i = 0; i < 4; i++) {
			View view2 = inflator.inflate(R.layout.profile_menu_icon_view, null);
			view2.setId(BASE_ID_ICON_VIEW + i);
			((TextView) view2.findViewById(R.id.profileMenuTextView)).setText("" + (i + 1));
			layoutForMenuCircles.addView(view2);
		}
		view.requestLayout();

		View view2 = view.findViewById(BASE_ID_ICON_VIEW);
		// The icon views are not laid out yet, so the first one is measured directly to get the
		// icon size used for every position below.
		view2.measure(display.getWidth(), display.getHeight());
		int BOTTOM_PADDING = 15;
		// The staircase area starts right of the image and below it by the image height plus half
		// that height plus 10; a 200x200 image gives topLeftx 200 and topLefty 310.
		int MINIMUM_PADDING_FROM_TOP_LINE = profileImageView.getLayoutParams().height / 2 + 10;
		int topLeftx = profileImageView.getLayoutParams().width;
		int topLefty = profileImageView.getLayoutParams().height + MINIMUM_PADDING_FROM_TOP_LINE;

		int bottomRightx = layoutForMenuCircles.getMeasuredWidth();
		int bottomRighty = layoutForMenuCircles.getMeasuredHeight();

		int totalWidth = bottomRightx - topLeftx;
		int totalHeight = bottomRighty - topLefty;

		// Continuing the example with a 1000x1200 layout and a 150x180 icon: totalHeight 890,
		// yChange 222, and xChange (800 - 75) / 4 = 181, since the half width is subtracted before
		// dividing.
		int yChange = totalHeight / 4;
		int xChange = totalWidth - view2.getMeasuredWidth() / 2;

		xChange = (int) ((float) xChange / 4);

		// Adding main line to the view

		View line1 = new View(getActivity());
		line1.setId(MAIN_LINE_ID);

		line1.setBackgroundColor(getResources().getColor(R.color.circle_draw_color));
		// The main line runs at the image's vertical centre from its right edge to the centre of
		// the rightmost icon; in the example w is 1000 - 75 - 200 = 725, ending at x 925.
		int w = bottomRightx - view2.getMeasuredWidth() / 2 - profileImageView.getLayoutParams().width;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, (int) commonObj.convertDpToPixel(2));
		params.setMargins(profileImageView.getLayoutParams().width, profileImageView.getLayoutParams().height / 2, 0, 0);
		line1.setLayoutParams(params);
		RelativeLayout layoutForLineDrawing = (RelativeLayout) view.findViewById(R.id.layoutForLineDrawing);
		layoutForLineDrawing.addView(line1);
		// Grows from zero about its top-left corner over 1000 ms with no delay.
		line1.setAnimation(createScaleAnimation(0, 1f, 0, 1f, 1000, 0));

		int width = (int) commonObj.convertDpToPixel(2);

		int sHeight = view2.getMeasuredHeight();
		int sWidth = view2.getMeasuredWidth();
		int halfImageHeight = view2.findViewById(R.id.profileMenuButton).getLayoutParams().height / 2;
		int profileimageHalfHeight = profileImageView.getLayoutParams().height / 2;
		for (i = 0; i < 4; i++) {
			View mview = view.findViewById(BASE_ID_ICON_VIEW + i);

			RelativeLayout.LayoutParams paramsx = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Icon i sits i steps left of the right edge and 3 - i steps above the bottom, less
			// BOTTOM_PADDING; in the example icon 0 lands at (850, 339) and icon 3 at (307, 1005).
			paramsx.setMargins(bottomRightx - sWidth - i * xChange,
					bottomRighty - sHeight - (3 - i) * yChange - BOTTOM_PADDING, 0, 0);
			mview.setLayoutParams(paramsx);
			final int viewId = i;
			((Button) mview.findViewById(R.id.profileMenuButton)).setBackgroundResource(buttonBackgrounds[i]);
			((Button) mview.findViewById(R.id.profileMenuButton)).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Index 0 opens circles, 1 notifications, 2 jobs and 3 galleries; each
					// fragment is flagged as opened from another fragment before going to the host
					// activity.
					if (viewId == 0) {
						Fragment fragment = new CirclesFragment();
						Bundle bundle = new Bundle();
						bundle.putBoolean(Common.COMING_FROM_ANOTHER_FRAGMENT, true);
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment, false);
					} else if (viewId == 1) {
						Fragment fragment = new NotificationFragment();
						Bundle bundle = new Bundle();
						bundle.putBoolean(Common.COMING_FROM_ANOTHER_FRAGMENT, true);
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment, false);
					} else if (viewId == 2) {
						Fragment fragment = new JobsNewFragment();
						Bundle bundle = new Bundle();
						bundle.putBoolean(Common.COMING_FROM_ANOTHER_FRAGMENT, true);
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment, false);
					} else if (viewId == 3) {
						Fragment fragment = new GalleriesFragment();
						Bundle bundle = new Bundle();
						bundle.putBoolean(Common.COMING_FROM_ANOTHER_FRAGMENT, true);
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment, false);
					}

				}
			});

			// Each button pops in from zero scale about its centre over 1000 ms after 1500 ms,
			// then its label fades in over 100 ms starting at 2500 ms.
			mview.findViewById(R.id.profileMenuButton).startAnimation(createScaleAnimation(0, 0, .5f, .5f, 1000, 1500));
			((TextView) mview.findViewById(R.id.profileMenuTextView)).setTextColor(Color.parseColor("#000000"));
			((TextView) mview.findViewById(R.id.profileMenuTextView)).setTypeface(commonObj.getDefaultFontOne());
			((TextView) mview.findViewById(R.id.profileMenuTextView)).setText(circleText[i]);
			mview.findViewById(R.id.profileMenuTextView).startAnimation(createAlphaAnimation(100, 2500));

			View line = new View(getActivity());
			line.setId(BASE_ID_LINES + i);
			line.setBackgroundColor(getResources().getColor(R.color.circle_draw_color));
			/*
			 * Code for creating line
			 */
			android.widget.RelativeLayout.LayoutParams paramsy = new RelativeLayout.LayoutParams(width, bottomRighty - sHeight - (3 - i)
					* yChange - BOTTOM_PADDING - profileimageHalfHeight + halfImageHeight);

			// The vertical line sits at the icon's horizontal centre, starts at the main line's
			// height and ends halfImageHeight below the icon's top; icon 0 with a 100 pixel button
			// gives height 339 - 100 + 50 = 289, from y 100 to 389.
			paramsy.setMargins(bottomRightx - sWidth - i * xChange + sWidth / 2, profileimageHalfHeight, 0, 0);
			line.setLayoutParams(paramsy);
			layoutForLineDrawing.addView(line);
			// Each line grows its height from zero down from its top edge; duration (i+1)*250 plus
			// delay (4-i)*250 is 1250 ms for every i, so all four finish together, after the main
			// line and before the buttons appear.
			line.startAnimation(createScaleAnimation(1, 0, 1, 0, (i + 1) * 250, (4 - i) * 250));
		}

		layoutForLineDrawing.requestLayout();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Common.LOG("landscape");
		}
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Common.LOG("portrait");
		}
		// rebuild the circles and lines once the new layout is ready
		final ViewTreeObserver observer = layoutForMenuCircles.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				// The listener removes itself first so each configuration change causes one
				// rebuild rather than one per layout pass.
				layoutForMenuCircles.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				// Looked up again from the current fragment view so the rebuild works on the
				// layout now on screen.
				layoutForMenuCircles = (RelativeLayout) getView().findViewById(R.id.layoutForMenuCircles);
				for (int i = 0; i < layoutForMenuCircles.getChildCount(); ++i) {
					View child = layoutForMenuCircles.getChildAt(i);
					// Pending or running animations are stopped before their views are discarded.
					child.clearAnimation();
				}

				layoutForMenuCircles.removeAllViews();

				RelativeLayout layoutForLineDrawing = (RelativeLayout) getView().findViewById(R.id.layoutForLineDrawing);

				for (int i = 0; i < layoutForLineDrawing.getChildCount(); ++i) {
					View child = layoutForLineDrawing.getChildAt(i);
					child.clearAnimation();
				}

				layoutForLineDrawing.removeAllViews();
				// Both layouts are empty now, so addViews reuses its fixed ids without duplicates
				// and takes positions from the new measurements.
				addViews(getView());
			}
		});

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Scales from the given x and y factors up to 1 about a pivot given as a fraction of the
	 * view's own size, with linear timing, starting after the given offset.
	 */
	private static Animation createScaleAnimation(float fromX, float fromY, float pivotX, float pivotY, long duration, long delay) {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new ScaleAnimation(fromX, 1f, fromY, 1f, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);

		set.addAnimation(animation);

		set.setDuration(duration);
		set.setStartOffset(delay);
		set.setInterpolator(new LinearInterpolator());
		set.setFillAfter(false);

		return set;
	}

	/**
	 * Fades a view from transparent to opaque with linear timing after the given delay.
	 */
	private static Animation createAlphaAnimation(long duration, long delay) {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0, 1);
		set.addAnimation(animation);

		set.setDuration(duration);
		set.setStartOffset(delay);
		set.setInterpolator(new LinearInterpolator());
		set.setFillAfter(false);

		return set;
	}

	@Override
	public void onClick(View v) {
		// Only the profile image registers this listener; it opens the detail profile for the
		// user's own profile id, marked as called from Profile.
		if (v.getId() == R.id.centerProfileImageView) {
			Fragment fragment = new DetailProfileFragment();
			Bundle bundle = new Bundle();
			bundle.putString(Common.CALLING_FRAGMENT_NAME, "Profile");
			bundle.putInt(Common.ARG_OTHER_PROFILE_ID, mUserData.getUserProfileID());
			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);
		}
	}

}
