/*
 * Shows four notification categories as list rows, each with a badge of new items read from
 * commonObj. Tapping a row opens that category's screen through the hosting activity's
 * ToolbarListner callback. onAttach stores that callback, onCreateView sets up the action bar and
 * builds the list, and onResume redraws the badges. Row 2 opens MessageCircleRequestListFragment
 * and the other rows open TrashFragment, each given its row label under "MainName". The home
 * button either calls back with this fragment or shows MainActivity.slidemenu, depending on the
 * argument seen in onCreateView.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.interfaces.ToolbarListner;

/**
 * Notifications hub (left-menu row 3, profile hub "Messages"): one row per list, with the count of
 * new items. Opened with COMING_FROM_ANOTHER_FRAGMENT it goes back on home, otherwise home opens the
 * slide menu.
 */
public class NotificationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ToolbarListner activityCallback;
	private ActionBar ab;
	private ItemsAdapter notificationAdapter;
	/**
	 * Set in onCreateView only when the arguments hold COMING_FROM_ANOTHER_FRAGMENT; it then
	 * decides what the home button does.
	 */
	private boolean comingFromOtherFragment = false;

	/**
	 * The order matches the positions handled in onItemClick and getCount.
	 */
	private static String[] ITEM_NAME = { "System Notifications", "Job Notifications", "Circle Requests", "Trash" };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Kept for row taps and the home button. A host without ToolbarListner fails here at
			// attach time rather than later on a tap.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// The host must be an ActionBarActivity with a support action bar. The menu icon is set
		// first, and the back icon below replaces it when the argument is present.
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Notifications");
		ab.setHomeAsUpIndicator(R.drawable.button_menu);
		if (getArguments() != null && getArguments().containsKey(Common.COMING_FROM_ANOTHER_FRAGMENT)) {
			comingFromOtherFragment = true;
			ab.setHomeAsUpIndicator(R.drawable.backbutton);
		}

		View rootView = inflater.inflate(R.layout.fragment_notification, container, false);
		ListView notificationList = (ListView) rootView.findViewById(R.id.notificationListView);
		// Kept in a field so onResume can ask the list to rebind its rows and reread the counts.
		notificationAdapter = new ItemsAdapter(getActivity());
		notificationList.setAdapter(notificationAdapter);
		notificationList.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The lists reset their counts when opened, so the counts are read again on return.
		notificationAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Row taps pass a new fragment with false, while here this fragment itself goes with
			// true; the activity's onButtonClick gives the flag its meaning.
			if (comingFromOtherFragment)
				activityCallback.onButtonClick(this, true);
			else
				MainActivity.slidemenu.show();
			return true;
		default:
			break;
		}
		// Items other than home are left to the activity and other fragments.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Fragment fragment;
		Bundle bundle = new Bundle();
		// Positions follow ITEM_NAME: 0 system, 1 job, 2 circle requests, 3 trash.
		if (position == 2) {
			// MessageCircleRequestListFragment loads the circle requests only when it has
			// arguments.
			fragment = new MessageCircleRequestListFragment();
		} else {
			// TrashFragment picks its list by the screen name.
			fragment = new TrashFragment();
		}
		// The row label goes under "MainName"; for example, position 3 sends "Trash".
		bundle.putString("MainName", ITEM_NAME[position]);
		fragment.setArguments(bundle);
		activityCallback.onButtonClick(fragment, false);
	}

	/**
	 * Maps a row to its badge number from commonObj. Position 3 and any other position give 0, so
	 * the Trash badge never shows.
	 */
	private int getCountAt(int position) {
		if (position == 0)
			return commonObj.getNewNotificationCount();
		if (position == 1)
			return commonObj.getJobNotificationCount();
		if (position == 2)
			return commonObj.getNewCircleNotificationCount();
		return 0;
	}

	/**
	 * Adapter for the hub rows: name and the count of new items (hidden at 0).
	 */
	public class ItemsAdapter extends BaseAdapter {

		/**
		 * Used only to get the layout inflater service in getView.
		 */
		Context context;

		public ItemsAdapter(FragmentActivity activity) {
			this.context = activity;
		}

		@Override
		public int getCount() {
			return ITEM_NAME.length;
		}

		@Override
		public Object getItem(int position) {
			return ITEM_NAME[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means no recycled row is available, so one is inflated and its
			// views are cached in a ViewHolder tag. A recycled row reuses the cached views and
			// fonts.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_notification_row, parent, false);
				holder = new ViewHolder();
				holder.notificationNameTextView = (TextView) convertView.findViewById(R.id.notificationNameTextView);
				holder.notificationCountTextView = (TextView) convertView.findViewById(R.id.notificationCountTextView);
				holder.notificationNameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.notificationCountTextView.setTypeface(commonObj.getDefaultFontOne());
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.notificationNameTextView.setText(ITEM_NAME[position]);
			int count = getCountAt(position);
			// Both branches set visibility because rows are recycled: a row that showed a badge
			// before could otherwise keep it. GONE frees the badge's space when the count is 0.
			if (count > 0) {
				holder.notificationCountTextView.setVisibility(View.VISIBLE);
				holder.notificationCountTextView.setText(String.valueOf(count));
			} else {
				holder.notificationCountTextView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * ViewHolder class for a hub row.
	 */
	public class ViewHolder {
		TextView notificationNameTextView;
		TextView notificationCountTextView;
	}
}
