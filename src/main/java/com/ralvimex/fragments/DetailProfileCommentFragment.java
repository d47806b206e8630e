/*
 * Shows a Comments screen with two tabs, Received and Given, each an instance of
 * DetailProfileCommentSubFragment. Both tabs get the same profile id, plus a label under the key
 * "String A". The profile comes from the PROFILE_ID argument, or from the signed-in user when that
 * argument is missing or zero. The tab host view is built once and kept across view re-creation
 * until onDestroy clears it.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.common.TabManager;
import com.ralvimex.interfaces.ToolbarListner;

public class DetailProfileCommentFragment extends BaseFragment {

	// Instance objects
	private FragmentTabHost mTabHost;
	private ToolbarListner activityCallback;
	private TabManager tabManager;
	private int profileId = 0;
	
	private View rootView;
	private ActionBar actionBar;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Change title in ActionBar
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		// The title, back indicator and options menu are set on every view creation, even when the
		// cached view is returned.
		actionBar.setTitle("Comments");
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		setHasOptionsMenu(true);

		// profileId stays 0 when there are no arguments or no PROFILE_ID key, which selects the
		// current user below.
		if(getArguments() != null){
			if(getArguments().containsKey(Common.PROFILE_ID)){
				profileId = getArguments().getInt(Common.PROFILE_ID);
			}
		}
		
		// The inflated view is kept in rootView, so later calls return it with its tabs already
		// added instead of adding them twice.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_detail_profile_comment, container, false);
			mTabHost =  (FragmentTabHost)rootView.findViewById(android.R.id.tabhost); 
			mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

			//Received data sub fragment
			Bundle with =new Bundle();
			with.putString("String A", "Received");
			if (profileId != 0) {
				with.putInt(Common.PROFILE_ID, getArguments().getInt(Common.PROFILE_ID));
			}else {
				with.putInt(Common.PROFILE_ID, mUserData.getUserProfileID());
			}

			//Given data sub fragment
			Bundle without =new Bundle();
			without.putString("String A", "Given");
			if (profileId != 0) {
				without.putInt(Common.PROFILE_ID, getArguments().getInt(Common.PROFILE_ID));	
			}else {
				without.putInt(Common.PROFILE_ID, mUserData.getUserProfileID());
			}

			// Both tabs load the same sub fragment class; only the "String A" value in their
			// bundles differs.
			mTabHost.addTab(mTabHost.newTabSpec("fragmentb").setIndicator("Received"), DetailProfileCommentSubFragment.class, with);
			mTabHost.addTab(mTabHost.newTabSpec("fragmentc").setIndicator("Given"), DetailProfileCommentSubFragment.class, without);
			mTabHost.setBackgroundColor(Color.parseColor("#87008C"));
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		activityCallback = null;
		// Tabs are cleared and references dropped so that neither the cached view nor its tab
		// fragments are held after the fragment is destroyed.
		if (mTabHost != null) {
			mTabHost.clearAllTabs();
			mTabHost = null;
		}
		if (rootView != null) {
			rootView.destroyDrawingCache();
			rootView = null;
		}
	}
	
	//Hide action bar menu items
    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater) {
    	// Hides the activity's first two menu items while this screen is shown; both items must
    	// already exist in the menu.
    	MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
    	MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
    	
    	activityItem1.setVisible(false);
    	activityItem2.setVisible(false);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case android.R.id.home:
			// The home button is routed to the activity's onButtonClick with this fragment and
			// true, rather than handled here.
			activityCallback.onButtonClick(this, true);
			return true;
			
		default:
			return false;
		}
	}
}
