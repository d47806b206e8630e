/*
 * Shows a two-row settings menu and passes navigation to the host activity through the
 * ToolbarListner callback. onAttach stores the activity as that callback, and onCreateView sets
 * the action bar title and back icon and binds ItemsAdapter, whose rows come from ITEM_NAME.
 * Tapping a row builds the matching child fragment and passes it to onButtonClick with false. The
 * home button passes this fragment with true. While this screen is shown, onCreateOptionsMenu
 * hides the activity's two menu items.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.interfaces.ToolbarListner;

public class SettingsGeneralOptionsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static TextView textview;
	ToolbarListner activityCallback;
	ItemsAdapter settingAdapter;
	ActionBar ab;
	private static String[] ITEM_NAME = { "Account Settings", "Profile Comments" };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails at attach time, so later code can call activityCallback without checking
		// it; the rethrown message names the host that failed.
		try {
			activityCallback = (ToolbarListner) activity;

		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	public SettingsGeneralOptionsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this, neither onCreateOptionsMenu nor onOptionsItemSelected is called for this
		// fragment.
		setHasOptionsMenu(true);
		// The host must be an ActionBarActivity; any other host throws ClassCastException here.
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("General Settings");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);

		View rootView = inflater.inflate(R.layout.fragment_settings_new, container, false);
		ListView settingList = (ListView) rootView.findViewById(R.id.setting_list);
		settingAdapter = new ItemsAdapter(getActivity());
		settingList.setAdapter(settingAdapter);
		settingList.setOnItemClickListener(this);
		settingList.setDividerHeight(0);
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// findItem returns null when an id is absent, so both items must already be in the menu
		// the activity built.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);

		activityItem1.setVisible(false);
		activityItem2.setVisible(false);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the event as handled; every id other than home returns false so it
		// can be handled elsewhere.
		boolean result = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// Passing this fragment with true tells the host to go back; row taps pass a new
			// fragment with false.
			activityCallback.onButtonClick(this, true);
			break;

		default:
			result =  false;
			break;
		}
		return result;
	}

	/**
	 * 
	 * Item Adapter Class
	 * 
	 */
	public class ItemsAdapter extends BaseAdapter {
		Context context;

		public ItemsAdapter(FragmentActivity activity) {

			context = activity;
		}

		@Override
		public int getCount() {

			// Rows follow ITEM_NAME, so a new name adds a row, and onItemClick needs a matching
			// position branch.
			return ITEM_NAME.length;
		}

		@Override
		public Object getItem(int position) {

			// Rows are identified only by position, and getItemId returns that same position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Row views are recycled: the layout is inflated and its views looked up once, then
			// kept in the view's tag for reuse.
			if (convertView == null) {

				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.fragment_setting_row, parent, false);

				holder = new ViewHolder();
				holder.settingNameTextView = (TextView) convertView.findViewById(R.id.settingTextView);
				holder.settingImageView = (ImageView) convertView.findViewById(R.id.settingImageView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The icon and text are set on every call because a recycled row may still hold
			// another row's values.
			holder.settingImageView.setVisibility(View.GONE);
			// Set the results into TextViews
			holder.settingNameTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.settingNameTextView.setText(ITEM_NAME[position]);

			return convertView;
		}
	}
	
	/**
	 * 
	 * View holder class which contain the views of fragment_setting_row.xml
	 * 
	 */
	public class ViewHolder {
		TextView settingNameTextView;
		ImageView settingImageView;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Position 0 opens SettingGeneralFragment and 1 opens
		// SettingGeneralProfileCommentFragment; any other position does nothing.
		if(position == 0){
			Fragment settingsFragment = new SettingGeneralFragment();
			activityCallback.onButtonClick(settingsFragment, false);
		}
		if(position == 1){
			Fragment settingsFragment = new SettingGeneralProfileCommentFragment();
			activityCallback.onButtonClick(settingsFragment, false);
		}
		
	}
	
	@Override
	public void onClick(View v) {

	}

}
