/*
 * Shows the help page at Common.HELP_URL in a WebView with JavaScript enabled and uses a
 * SwipeRefreshLayout only as a loading indicator. The spinner is turned on after layout and turned
 * off by the WebViewClient when the page finishes or fails. A pull gesture only stops the spinner
 * and does not reload. The Up button opens the main slide menu instead of going back.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.common.MessageView;
import com.ralvimex.interfaces.ToolbarListner;

public class HelpFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

	private WebView helpWebView;
	private ActionBar ab;
	private MessageView mMessageView;
	private ToolbarListner activityCallback;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Handler handler;

	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
        	activityCallback = (ToolbarListner)activity;
        }catch(ClassCastException e){
            throw new ClassCastException(
                activity.toString() + " must implement ToolbarListener");
        }
    }
	
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Help");
		ab.setHomeAsUpIndicator(R.drawable.button_menu);
		View rootView = inflater.inflate(R.layout.term_and_condition_activity_layout, container, false);
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		helpWebView = (WebView) rootView.findViewById(R.id.helpWebView);
		mSwipeRefreshLayout.setColorScheme(R.color.action_bar_background);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// Posted so it runs once the layout is attached; it shows the spinner while the first load
		// runs.
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
			}
		});
		WebSettings webSettings = helpWebView.getSettings();
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setLoadsImagesAutomatically(true);
        helpWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Links open inside this WebView instead of being handed to another app; returning true
        // marks the URL as handled.
        helpWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
            public void onPageFinished(WebView view, String url) {
            	mSwipeRefreshLayout.setRefreshing(false);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode,
            				String description, String failingUrl) {
            	mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        helpWebView.loadUrl(Common.HELP_URL);
		return rootView;
	}
	
	/**
	 * Hides the host's two menu items and adds none of its own.
	 */
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean selectedItem = false;

		switch (item.getItemId()) {
		// Up clears the spinner and opens MainActivity.slidemenu; other items return false.
		case android.R.id.home:
			mSwipeRefreshLayout.setRefreshing(false);
			MainActivity.slidemenu.show();
			selectedItem = true;
			break;

		default:
			break;
		}
		return selectedItem;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * A swipe ends the spinner at once; the page is not reloaded.
	 */
	@Override
	public void onRefresh() {
		mSwipeRefreshLayout.setRefreshing(false);
	}
}
