/*
 * Shows a "Reviews" screen with two tabs, Received and Given, each an EndorsementSubFragmnet bound
 * to one profile ID. onAttach stores the host activity as a ToolbarListner. onCreateView then sets
 * up the action bar, reads an optional profile ID from the arguments, and builds the tab host
 * once. If a profile ID was passed, the home button reports a back action to the host. Otherwise
 * it opens the slide menu.
 */
package com.ralvimex.fragments;

import android.annotation.SuppressLint;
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

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.interfaces.ToolbarListner;

public class EndorsementsFragment extends BaseFragment 
{
	private FragmentTabHost mTabHost;
	private ToolbarListner activityCallback;
	/**
	 * Cached inflated view: while it is non-null, onCreateView returns it unchanged, so the tabs
	 * are built only once per instance until onDestroy clears it.
	 */
	private View rootView;
	/**
	 * Zero means no profile was passed; any other value switches the screen to back-navigation
	 * mode for that profile.
	 */
	private int profileId=0;
	
	@Override
	public void onAttach(Activity activity) 
	{
	    super.onAttach(activity);
	    
	    try 
	    {
	      // The cast fails when the host does not implement ToolbarListner, so that precondition
	      // is enforced as soon as the fragment attaches.
	      activityCallback = (ToolbarListner) activity;
	    } 
	    catch (ClassCastException e) 
	    {
	      throw new ClassCastException(activity.toString()
	          + " must implement ToolbarListener");
	    }
	  }

	@SuppressLint("NewApi")
	@Override
 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final ActionBar ab = ((ActionBarActivity)getActivity()).getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setTitle("Reviews");
		ab.setHomeAsUpIndicator(R.drawable.button_menu);
		setHasOptionsMenu(true);
		
		if(getArguments() != null && getArguments().containsKey(Common.PROFILE_ID_ENDORSEMENT))
		{
			
			profileId = getArguments().getInt(Common.PROFILE_ID_ENDORSEMENT);
			if(profileId != 0)
			{
				// A nonzero profile replaces the menu icon set above with a back arrow.
				ab.setHomeAsUpIndicator(R.drawable.backbutton);
			}
		}
		
		 if (rootView == null)
		 {
			  rootView = inflater.inflate(R.layout.fragment_endorsement, container, false);
			  FrameLayout realfframeview = (FrameLayout) rootView.findViewById(R.id.realtabcontent);
			  mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
			  // Tab fragments are placed into realtabcontent rather than the standard tabcontent
			  // frame.
			  mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
			  
			  Bundle args1 = new Bundle();
			  args1.putString("String A", "Received");
			  
			  // Both tabs get the same profile: an argument of 42 gives PROFILE_ID 42 to Received
			  // and Given, while 0 makes both fall back to mUserData.getUserProfileID().
			  if(profileId != 0)
			  {
				  args1.putInt(Common.PROFILE_ID, getArguments().getInt(Common.PROFILE_ID_ENDORSEMENT));
			  }
			  else
			  {
				  args1.putInt(Common.PROFILE_ID, mUserData.getUserProfileID());
			  }
			  
			  Bundle args2 = new Bundle();
			  args2.putString("String A", "Given");
			  
			  if(profileId != 0)
			  {
				  args2.putInt(Common.PROFILE_ID, getArguments().getInt(Common.PROFILE_ID_ENDORSEMENT));
			  }
			  else
			  {
				  args2.putInt(Common.PROFILE_ID, mUserData.getUserProfileID());
			  }
			  
			  

			  // Both tabs use the same sub-fragment class; only the "String A" value in their
			  // bundles tells them apart.
			  mTabHost.addTab(mTabHost.newTabSpec("fragmentb").setIndicator("Received"), EndorsementSubFragmnet.class, args1);
			  mTabHost.addTab(mTabHost.newTabSpec("fragmentc").setIndicator("Given"),EndorsementSubFragmnet.class, args2);
			  mTabHost.setBackgroundColor(Color.parseColor("#87008C"));
			  // Push the tab content below the action bar
			  int height = ab.getHeight();
			  // This cast requires the parent of realtabcontent in fragment_endorsement to be a
			  // LinearLayout.
			  LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) realfframeview.getLayoutParams();
			  params.leftMargin =0;
			  params.topMargin = height;
			  realfframeview.setLayoutParams(params);
			  mTabHost.getTabWidget().setStripEnabled(true);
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
		if (rootView != null)
		{
			rootView.destroyDrawingCache();
		}
		// Clearing the cache means a later onCreateView on this instance inflates and builds the
		// tabs again.
		rootView = null;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		// findItem results are used without a null check, so the host menu must contain both ids
		// when this runs.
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
			// A zero profile means this is a top-level screen, so home opens the slide menu;
			// otherwise the host is told through onButtonClick(this, true).
			if(profileId == 0)
			{
				MainActivity.slidemenu.show();
			}
			else
			{
				activityCallback.onButtonClick(this, true);
			}
			break;
		 }
		
		 default:
		 // Unhandled items return false so that other handlers can process them.
		 returnv = false;
		 }
		 
		 return returnv;
	 }
}
