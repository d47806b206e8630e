/*
 * Shows the stored login details as a QR code: the details are URL-encoded into a chart request to
 * the server, and the returned image is shown in a WebView. While it is displayed, the fragment
 * sets the toolbar title and back arrow and hides the activity's two menu items. The home button
 * is reported back to the activity through ToolbarListner.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.common.LoginManager;
import com.ralvimex.interfaces.ToolbarListner;

public class GlassLoginFragment extends BaseFragment
{

	private ToolbarListner activityCallback;	
	private ActionBar ab;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The home button is forwarded through this callback, so the host activity must
			// implement it.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) 
	{
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Glass Login");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		View rootView = inflater.inflate(R.layout.fragment_glass_login, container, false);	  
		
		/* get the encrypted login data from the login manager and show it as a QR code */
		
		try {
			WebView browser = (WebView)rootView.findViewById(R.id.glassLogin_webView);
			String encryptedDataString = LoginManager.getInstance(getActivity()).getLoginDetailsForGoogleGlass();
			// Encoding keeps characters such as '&', '=' or '+' in the details from breaking the
			// query string; chs sets a 500 by 500 image.
			browser.loadUrl(com.ralvimex.common.Common.SERVER + "chart?cht=qr&chs=500x500&chl="+java.net.URLEncoder.encode(encryptedDataString, "UTF-8"));
			// These two settings fit the loaded page to the WebView's width.
			browser.getSettings().setLoadWithOverviewMode(true);
			browser.getSettings().setUseWideViewPort(true);
		} catch(Exception ex) {
			ex.printStackTrace();
			commonObj.showShortToast("Some error occured!");
		}
		
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides both activity-level items while this screen is shown.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button is consumed; any other item returns false so it is handled
		// elsewhere.
		boolean flag = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			flag = true;
			activityCallback.onButtonClick(this, true);
			break;
		}
		return flag;
	}
	
}
