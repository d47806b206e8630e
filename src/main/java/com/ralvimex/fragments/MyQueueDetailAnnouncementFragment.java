/*
 * An activity despite its name. It shows one announcement: it reads an HTML string from the
 * intent, renders it with Html.fromHtml into a TextView set in the app's default font, and makes
 * links in it tappable. The up button closes it.
 */
package com.ralvimex.fragments;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import com.ralvimex.R;
import com.ralvimex.common.Common;

/**
 * Shows an announcement of the Q. Started as an activity; the extra "myqueuedata" holds the
 * announcement's HTML (the row's brief summary).
 */
public class MyQueueDetailAnnouncementFragment extends ActionBarActivity {

	/**
	 * Intent extra key; the opener must use exactly this string.
	 */
	private String KEY_MY_QUEUE_DATA = "myqueuedata";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_queue_detail_announcement);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle("Announcement");

		// Without the extra, the empty string is rendered and the screen stays blank.
		String html = "";
		if (getIntent() != null && getIntent().getStringExtra(KEY_MY_QUEUE_DATA) != null) {
			html = getIntent().getStringExtra(KEY_MY_QUEUE_DATA);
		}
		TextView announcementTextView = (TextView) findViewById(R.id.announcementTextView);
		announcementTextView.setTypeface(Common.getInstance(this).getDefaultFontOne());
		announcementTextView.setText(Html.fromHtml(html));
		// Links in the announcement open in the browser.
		announcementTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Only closes this activity, which returns to the screen that started it.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
