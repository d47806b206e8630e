/*
 * Shows endorsements in two tabs, "Received" and "Given", each an EndorsementSubFragmnet nested
 * through a FragmentTabHost on the child fragment manager. When the arguments carry
 * PROFILE_ID_ENDORSEMENT, both tabs get that profile and the up button asks the host to close this
 * screen. Otherwise they get the logged-in user's profile id, and up opens the slide menu.
 * profileId holds which of the two modes is active.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.interfaces.ToolbarListner;

public class CommentsFragment extends BaseFragment {
    private FragmentTabHost mTabHost;
	private static TextView textview;
	private ToolbarListner activityCallback;
	/**
	 * 0 means the logged-in user's own endorsements; an argument of 0 also selects that mode.
	 */
	private int profileId = 0;
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ActionBar ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		// Home-as-up is turned off; the back icon is set only when another profile is shown.
		ab.setDisplayHomeAsUpEnabled(false);
		
		if(getArguments() != null && getArguments().containsKey(Common.PROFILE_ID_ENDORSEMENT)) {
				profileId = getArguments().getInt(Common.PROFILE_ID_ENDORSEMENT);
				ab.setIcon(R.drawable.backbutton);
		} 
		// This has to be called if the fragment needs its own Menu
		setHasOptionsMenu(true);

		// create the layout
		View rootView = inflater.inflate(R.layout.fragment_comments,container, false);
		
		FrameLayout realfframeview = (FrameLayout) rootView.findViewById(R.id.realtabcontent);
		mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
        // The child fragment manager keeps the tab fragments nested in this one, and their views
        // go into realtabcontent.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        
        Bundle args=new Bundle();
        // Each tab gets its own Bundle: "String A" carries the tab's label and PROFILE_ID carries
        // the chosen profile.
        args.putString("String A", "Received");
        if(profileId != 0) {
        	args.putInt(Common.PROFILE_ID, getArguments().getInt(Common.PROFILE_ID_ENDORSEMENT));
        } else {
        	args.putInt(Common.PROFILE_ID, mUserData.getUserProfileID());
        }
        
        Bundle args1=new Bundle();
        args1.putString("String A", "Given");	
        if(profileId != 0) {
        	args1.putInt(Common.PROFILE_ID, getArguments().getInt(Common.PROFILE_ID_ENDORSEMENT));
        } else {
        	args1.putInt(Common.PROFILE_ID, mUserData.getUserProfileID());
        }
		
        // Both tabs use the same fragment class and differ only in their tags and argument
        // Bundles.
        mTabHost.addTab(mTabHost.newTabSpec("fragmentb").setIndicator("Received"),EndorsementSubFragmnet.class,args);
        mTabHost.addTab(mTabHost.newTabSpec("fragmentc").setIndicator("Given"),EndorsementSubFragmnet.class, args1);
        mTabHost.getTabWidget().setBackgroundColor(Color.parseColor("#87008C"));
        
        // Offset the tab content by the action bar height
        int actionBarHeight = ab.getHeight();
        // Pushes the tab content down by the action bar's current height so the bar does not cover
        // it.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) realfframeview.getLayoutParams();
        params.leftMargin = 0 ;
        params.topMargin = actionBarHeight;
        realfframeview.setLayoutParams(params);
        
        mTabHost.getTabWidget().setStripEnabled(true);
        
        return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Only hides the host's two items; this screen adds no items of its own.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
	}
	

	public void changeTextProperties(int fontsize,String ftype)
	{
		textview.setText(ftype);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Own profile: up opens the app's slide menu; another profile: the host closes this
			// fragment.
			if(profileId == 0) {
				MainActivity.slidemenu.show();
			} else {
				activityCallback.onButtonClick(this, true);
			}
			return true;
		default:
			return false;
		}
	}

}
