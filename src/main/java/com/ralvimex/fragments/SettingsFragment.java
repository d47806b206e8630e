/*
 * Shows the settings menu as a list of six icon-and-label rows and opens the matching settings
 * screen when a row is tapped. The inner ItemsAdapter builds rows from two parallel static arrays,
 * and onItemClick maps each row position to a new fragment handed to the host through
 * ToolbarListner. Creating the view also clears the saved job type and category lists in
 * commonObj, and the up button opens the host's slide menu instead of going back.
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
import com.ralvimex.SimpleGestureFilter;
import com.ralvimex.common.Common;
import com.ralvimex.interfaces.ToolbarListner;

/**
 * This is setting  Fragment class which is extention of basefragment
 * to load different option for setting.
 *
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{

	/**
	 * Set in onAttach; onItemClick hands each new settings fragment to it with false as the second
	 * argument.
	 */
	private ToolbarListner		activityCallback;

	private ItemsAdapter	settingAdapter;
	private ActionBar		ab	= null;

	private SimpleGestureFilter	detector;

	private static TextView	textview;

	private ListView		settingList;
	/**
	 * ITEM_DRAWABLES and ITEM_NAME are parallel by index and must stay the same length, because
	 * getCount uses only the drawables length. Their order must also match the positions handled
	 * in onItemClick: 0 General through 5 Glass Login.
	 */
	private static final int[] ITEM_DRAWABLES =
	{ R.drawable.setting_general, R.drawable.setting_security, R.drawable.setting_notification, R.drawable.setting_jobsettings,
			R.drawable.setting_socialsharing, R.drawable.setting_glasslogin };

	private static String[] ITEM_NAME =
	{ "General", "Security", "Notifications", "Job Settings", "Social Sharing", "Glass Login" };

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// Rethrown with a clearer message so a host without ToolbarListner fails at attach
			// time, not at the first row tap.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Needed so onCreateOptionsMenu is called and can hide the host's two menu items.
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();

		ab.setTitle("Settings");
		// The menu icon matches onOptionsItemSelected, which opens the slide menu for the home
		// button.
		ab.setHomeAsUpIndicator(R.drawable.button_menu);

		// Both saved job lists are cleared each time this view is created.
		commonObj.setStringValue(Common.SAVE_JOB_TYPE_LIST, "");
		commonObj.setStringValue(Common.SAVE_JOB_CATEGORY_LIST, "");

		View rootView = inflater.inflate(R.layout.fragment_settings_new, container, false);
		settingList = (ListView) rootView.findViewById(R.id.setting_list);
		settingAdapter = new ItemsAdapter(getActivity());
		settingList.setAdapter(settingAdapter);
		settingList.setOnItemClickListener(this);
		// Zero height removes the divider between rows.
		settingList.setDividerHeight(0);

		return rootView;

	}

	public void changeTextProperties(int fontsize, String text)
	{
		textview.setText(text);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu,
	 * android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		MenuItem activityItemWhite1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItemWhite2 = menu.findItem(MainActivity.MenuIdSecond);

		activityItemWhite1.setVisible(false);
		activityItemWhite2.setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean bool = false;
		// switch navigation icon press
		switch (item.getItemId())
		{
		case android.R.id.home:

			// Opens the host's static slide menu rather than going back.
			MainActivity.slidemenu.show();
			bool = true;
			break;
		}
		// Other items return false so the host can handle them.
		return bool;
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// If user click on general option item.
		if (position == 0)
		{
			// Positions follow ITEM_NAME order; a position above 5 matches no branch and does
			// nothing, and each tap creates a fresh fragment.
			Fragment fragment = new SettingsGeneralOptionsFragment();
			activityCallback.onButtonClick(fragment, false);
		}

		// If user click on security item
		if (position == 1)
		{
			Fragment fragment = new SettingsSecurityFragment();
			activityCallback.onButtonClick(fragment, false);
		}

		// If user click on notification item
		if (position == 2)
		{
			Fragment fragment = new SettingNotificationFragment();
			activityCallback.onButtonClick(fragment, false);

		}

		// if user click job setting item
		if (position == 3)
		{
			Fragment fragment = new SettingsJobFragment();
			activityCallback.onButtonClick(fragment, false);
		}

		// If user click on social sharing item
		if (position == 4)
		{
			Fragment fragment = new SettingSocialFragment();
			activityCallback.onButtonClick(fragment, false);
		}

		if (position == 5)
		{
			activityCallback.onButtonClick(new GlassLoginFragment(), false);
		}

	}

	/**
	 * 
	 * It is a Adapter Class for  setting items.
	 *
	 */
	public class ItemsAdapter extends BaseAdapter
	{

		Context	context;

		public ItemsAdapter(FragmentActivity activity)
		{
			this.context = activity;
		}

		@Override
		public int getCount()
		{
			return ITEM_DRAWABLES.length;
		}

		@Override
		public Object getItem(int position)
		{
			// Rows are identified only by position, which getItemId returns; getItem is never
			// needed for a row's content.
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ViewHolder holder;

			// Inflate and look up the child views only for a new row; a recycled row reuses the
			// holder kept in its tag.
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_setting_row, parent, false);

				holder = new ViewHolder();

				holder.settingNameTextView = (TextView) convertView.findViewById(R.id.settingTextView);

				holder.settingImageView = (ImageView) convertView.findViewById(R.id.settingImageView);

				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Typeface, icon and label are set on every call, because a recycled row still shows
			// the content of its previous position.
			holder.settingNameTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.settingImageView.setBackgroundResource(ITEM_DRAWABLES[position]);
			holder.settingNameTextView.setText(ITEM_NAME[position]);
			return convertView;
		}
	}

	/**
	 * ViewHolder class for setting Item. 
	 *
	 */
	public class ViewHolder
	{
		/**
		 * Child views cached per row so getView skips findViewById for recycled rows.
		 */
		TextView	settingNameTextView;
		ImageView	settingImageView;

	}

}
