/*
 * Shows the viewed profile's photo above a list of work experiences, one row per entry. The
 * fragment's list is shared by reference with its ItemsAdapter, so setValues only has to refill
 * that list and notify the adapter. Rows reuse views through ViewHolder tags, alternate two
 * background colours, and format the title, company, dates, length and location.
 */
package com.ralvimex.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.datamodel.ProfileExperienceData;

import java.util.ArrayList;
import java.util.Arrays;

public class DetailProfileSegmentThreeFragment extends BaseFragment {
	private ProfileExperienceData profileExperienceData;
	/**
	 * Owned by the fragment and handed to the adapter by reference, so changes made here are what
	 * the ListView shows.
	 */
	private ArrayList<ProfileExperienceData> mProfileExperienceDatasList = new ArrayList<ProfileExperienceData>();
	private ImageView profileImageView;
	private ListView profileExperienceListView;
	private ItemsAdapter profileExperienceAdapter;

	private String KEY_DATA_FOR_EXPERIENCE = "dataforexperience";
	private String KEY_REAL_PHOTO_URL = "realphotourl";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_detail_profile_segment_three, container, false);
		profileExperienceListView = (ListView) rootView.findViewById(R.id.profileExperienceListView);
		profileImageView = (ImageView) rootView.findViewById(R.id.profile_centerImageView1);
		setTextFont(rootView);
		// The adapter starts with an empty list, and rows appear only after setValues fills it.
		profileExperienceAdapter = new ItemsAdapter(getActivity(), mProfileExperienceDatasList);
		profileExperienceListView.setAdapter(profileExperienceAdapter);
		return rootView;
	}

	private void setTextFont(View rootView) {
		TextView tv1 = (TextView) rootView.findViewById(R.id.profileHeadingTextView);
		tv1.setTypeface(commonObj.getDefaultFontOne());
	}

	/**
	 * Needs onCreateView to have run and the fragment to be attached, since it uses
	 * profileImageView, the adapter and getActivity. The photo is requested as a square, with the
	 * same dimension giving width and height.
	 */
	public void setValues(ProfileExperienceData[] profileExperienceData, String RealPhotoUrl) {
		mImageLoader.displayImage(Common.getImageUrl(RealPhotoUrl,
				getActivity().getResources().getDimensionPixelSize(R.dimen.profile_top_image_size), getActivity()
						.getResources().getDimensionPixelSize(R.dimen.profile_top_image_size)), profileImageView,
				mDisplayImageOptionsWithGrayImage);
		// replace rather than append, so reloading does not duplicate entries
		mProfileExperienceDatasList.clear();
		// A null array, which the parent sends when the profile has no experiences, leaves the
		// list empty.
		if (profileExperienceData != null) {
			mProfileExperienceDatasList.addAll(Arrays.asList(profileExperienceData));
		}
		profileExperienceAdapter.notifyDataSetChanged();
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView NameTextView;
		TextView DescriptionTextView;
		TextView ScheduleTextView;
		RelativeLayout completeExperienceLayout;

	}

	public class ItemsAdapter extends BaseAdapter {
		int commentId;
		ArrayList<ProfileExperienceData> list;
		Context context;

		/**
		 * Keeps the caller's list itself rather than a copy.
		 */
		public ItemsAdapter(FragmentActivity activity, ArrayList<ProfileExperienceData> listExperienceData) {
			this.list = listExperienceData;
			this.context = activity;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Inflation, lookups and typefaces happen only for a new row; a recycled convertView
			// brings its holder with it.
			if (convertView == null) {
				// Converting a set of xml layouts into their corresponding
				// View objects.
				LayoutInflater layoutInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflator.inflate(R.layout.fragment_profile_experience_row_layout, parent, false);
				holder = new ViewHolder();
				holder.NameTextView = (TextView) convertView.findViewById(R.id.profileExperienceCompanyNameTextView);
				holder.DescriptionTextView = (TextView) convertView.findViewById(R.id.profileExperienceDescriptionTextView);
				holder.ScheduleTextView = (TextView) convertView.findViewById(R.id.profileExperienceScheduleTextView);
				holder.completeExperienceLayout = (RelativeLayout) convertView.findViewById(R.id.profileExperienceLayout);
				holder.NameTextView.setTypeface(commonObj.getDefaultFontOne(), Typeface.BOLD);
				holder.DescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.ScheduleTextView.setTypeface(commonObj.getDefaultFontOne(), Typeface.BOLD);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Even positions get list_color2 and odd ones list_color1, so row 0 uses list_color2
			// and row 1 uses list_color1.
			if ((position % 2) == 0) {
				holder.completeExperienceLayout.setBackgroundColor(getResources().getColor(R.color.list_color2));
			} else {
				holder.completeExperienceLayout.setBackgroundColor(getResources().getColor(R.color.list_color1));
			}
			ProfileExperienceData data = list.get(position);

			// Sets the title and company name in bold, with the company in its own colour.
			holder.NameTextView.setText(Html.fromHtml("<font <b>" + data.getTitle() + " for <font color='#C03FB3'>"
					+ data.getCompanyName() + "</font> </b> </font>"));
			// Produces start - end (Y year M month), location; for year 2 and month 3 the middle
			// reads (2 year 3 month).
			holder.ScheduleTextView.setText(data.getStartDate() + " - " + data.getEndDate() + " (" + data.getYear() + " year "
					+ data.getMonth() + " month), " + data.getLocation());
			// A null description sets empty text, so a recycled row does not keep the previous
			// row's description.
			if (data.getDescription() != null) {
				holder.DescriptionTextView.setText(data.getDescription());
			} else {
				holder.DescriptionTextView.setText("");
			}
			return convertView;
		}

	}
}
