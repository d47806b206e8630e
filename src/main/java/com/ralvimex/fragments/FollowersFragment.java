/*
 * Shows a "Followers" screen with two tabs, Followers and Following, each a FollowersSubFragmnet
 * bound to one profile ID. The host activity is stored as a ToolbarListner in onAttach.
 * onCreateView sets the action bar to a back arrow and builds the tab host once, caching the view.
 * Pressing home always reports back to the host.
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
import android.widget.TextView;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.interfaces.ToolbarListner;

public class FollowersFragment extends BaseFragment
{
	private static TextView textview;
	private FragmentTabHost mTabHost;
	private ToolbarListner activityCallback;
	private View rootView;
	/**
	 * Nonzero when a profile ID arrives under PROFILE_ID_ENDORSEMENT; when it is zero, both tabs
	 * use the mUserData profile instead.
	 */
	private int profileId=0;
	ActionBar ab;
	
	 @Override
	  public void onAttach(Activity activity) 
	  {
	    super.onAttach(activity);
	    
	    try 
	    {
	      // The host must implement ToolbarListner, because onOptionsItemSelected calls it
	      // unconditionally.
	      activityCallback = (ToolbarListner) activity;
	    } 
	    catch (ClassCastException e) 
	    {
	      throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
	    }
	  }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		 ab = ((ActionBarActivity)getActivity()).getSupportActionBar();
		 // The back arrow is always shown here, matching the home handler, which always calls back
		 // to the host.
		 ab.setHomeAsUpIndicator(R.drawable.backbutton);
		 ab.setTitle("Followers");
		 setHasOptionsMenu(true);
		 
		 if(getArguments() != null && getArguments().containsKey(Common.PROFILE_ID_ENDORSEMENT))
		 {
			profileId = getArguments().getInt(Common.PROFILE_ID_ENDORSEMENT);
		 }
		 
		 // Reuses the cached view, so the tabs are added only once until onDestroy clears
		 // rootView.
		 if (rootView == null)
		 {
			  rootView = inflater.inflate(R.layout.fragment_comments, container, false);
			  FrameLayout realfframeview = (FrameLayout) rootView.findViewById(R.id.realtabcontent);
			  mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
			  // Tab fragments here go into the standard android tabcontent frame.
			  mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
			  
			  Bundle args1 = new Bundle();
			  args1.putString("String A", "Followers");
			  
			  // For example, a profile argument of 7 gives PROFILE_ID 7 to both tabs, while 0
			  // gives both tabs mUserData.getUserProfileID().
			  if(profileId != 0)
			  {
				  args1.putInt(Common.PROFILE_ID, profileId);
			  }
			  else
			  {
				  args1.putInt(Common.PROFILE_ID, mUserData.getUserProfileID());
			  }
			  
			  Bundle args2 = new Bundle();
			  args2.putString("String A", "Following");
			  
			  if(profileId != 0)
			  {
				  args2.putInt(Common.PROFILE_ID, profileId);
			  }
			  else
			  {
				  args2.putInt(Common.PROFILE_ID, mUserData.getUserProfileID());
			  }

			  // Both tabs share one sub-fragment class, distinguished only by the "String A" value
			  // of Followers or Following.
			  mTabHost.addTab(mTabHost.newTabSpec("fragmentb").setIndicator("Followers"), FollowersSubFragmnet.class, args1);
			  mTabHost.addTab(mTabHost.newTabSpec("fragmentc").setIndicator("Following"),FollowersSubFragmnet.class, args2);
			  mTabHost.setBackgroundColor(Color.parseColor("#87008C"));
		 }
		return rootView;
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy(); 
		activityCallback = null;
		if (mTabHost != null)
		{
			mTabHost.clearAllTabs();
		}
		mTabHost = null;
		// Dropping the cached view forces a full rebuild if onCreateView runs again.
		rootView = null;
	}
	
	
	public void changeTextProperties(int fontsize, String text)
	{
		textview.setText(text);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		 // Both menu ids must exist, since the items are hidden without a null check.
		 MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		 MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);

		 activityItem1.setVisible(false);
		 activityItem2.setVisible(false);     
	}
	

	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) 
	 {
		 boolean returnv = true;
		 
		 switch (item.getItemId())
		 {
		 
		 case android.R.id.home:
		 {
			// onButtonClick(this, true) hands back navigation to the host.
			activityCallback.onButtonClick(this, true);
			break;
		 }
	
		 default:
		 {
		 // Returning false lets other handlers process items this fragment ignores.
		 returnv = false;
		 }
		 }
		 
		 return returnv;
	 }
}
