/*
 * Shows the viewed profile's photo, biography and interests, applying the app's default typeface
 * to its four text views when the view is built; setValues fills them once the parent has loaded
 * the profile.
 */
package com.ralvimex.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.datamodel.ProfileAllData;

public class DetailProfileSegmentTwoFragment extends BaseFragment {
	private String KEY_DATA_FOR_PROFILE = "dataforprofile";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_detail_profile_segment_two, container, false);
		setTextFont(rootView);
		return rootView;
	}

	private void setTextFont(View rootView) {
		TextView tv1 = (TextView) rootView.findViewById(R.id.profileBiography);
		tv1.setTypeface(commonObj.getDefaultFontOne());
		TextView tv2 = (TextView) rootView
				.findViewById(R.id.profileHeadingTextView);
		tv2.setTypeface(commonObj.getDefaultFontOne());
		TextView tv3 = (TextView) rootView
				.findViewById(R.id.profileIntrestsStaticTextView);
		tv3.setTypeface(commonObj.getDefaultFontOne());
		TextView tv4 = (TextView) rootView
				.findViewById(R.id.profileIntrestsTextView);
		tv4.setTypeface(commonObj.getDefaultFontOne());
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getArguments() != null
				&& getArguments().containsKey(KEY_DATA_FOR_PROFILE)) {
		}
	}

	/**
	 * Requires the view to exist, since it finds its widgets through getView. The interests get a
	 * space after each comma, then double spaces collapse: 'a,b, c' becomes 'a, b,  c' and then
	 * 'a, b, c'.
	 */
	public void setValues(ProfileAllData ProfileAllData) {
		mImageLoader.displayImage(Common.getImageUrl(
				ProfileAllData.getRealPhotoURL(),
				getActivity().getResources().getDimensionPixelSize(
						R.dimen.profile_top_image_size),
				getActivity().getResources().getDimensionPixelSize(
						R.dimen.profile_top_image_size)),
				(ImageView) getView().findViewById(
						R.id.profile_centerImageView1),
				mDisplayImageOptionsWithGrayImage);

		((TextView) getView().findViewById(R.id.profileBiography)).setText(ProfileAllData
				.getBriefBio());
		((TextView) getView().findViewById(R.id.profileIntrestsTextView))
				.setText(ProfileAllData
						.getModelGenres().replace(",", ", ")
						.replace("  ", " "));
	}
}
