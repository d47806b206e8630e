/*
 * Loads the page at Common.TERM_CONDITION_URL into a WebView with JavaScript enabled. Links are
 * followed inside the same view. The swipe-refresh spinner serves only as a load indicator: it is
 * turned on once the layout is running and turned off when a page finishes or fails. The home
 * arrow closes the screen.
 */
package com.ralvimex;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvimex.common.Common;
import com.ralvimex.common.MessageView;

public class TermConditionActivity extends ActionBarActivity {

	private WebView helpWebView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private MessageView mMessageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.term_and_condition_activity_layout);
		View view = findViewById(R.id.termAndConditionLayout);

		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		actionBar.setHomeButtonEnabled(true);

		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.ptr_layout);

		mSwipeRefreshLayout.setColorScheme(R.color.action_bar_background);

		// Posted to the view's queue so the spinner is started after the view is attached, not
		// during onCreate.
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);

			}

		});

		mMessageView = (MessageView) findViewById(R.id.messageView);
		helpWebView = (WebView) findViewById(R.id.helpWebView);

		final WebSettings webSettings = helpWebView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);

		helpWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		helpWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);

				return true;
			}

			public void onPageFinished(WebView view, String url) {
				mSwipeRefreshLayout.setRefreshing(false);

			}

			// Stopping the spinner on error keeps it from staying on when a page never finishes.
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				mSwipeRefreshLayout.setRefreshing(false);
			}
		});

		helpWebView.loadUrl(Common.TERM_CONDITION_URL);

	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns false for every item, including home, so the event is not marked as consumed.
		return false;
	}

	

}
