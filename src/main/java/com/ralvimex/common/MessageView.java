/*
 * Builds a centred offline notice in code, with no layout file: a coloured strip holding one
 * padded TextView. Each constructor ends in init, so the view always starts hidden. show makes it
 * visible and posts a delayed hide on the view's own message queue.
 */
package com.ralvimex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvimex.R;

/**
 * Notice that the device is offline. Hidden until show(), which shows it for a few seconds.
 */
public class MessageView extends LinearLayout {

	private static final long SHOW_TIME_MS = 3000;

	/**
	 * Kept as one instance so that show can cancel the hide it posted before with removeCallbacks.
	 */
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
		}
	};

	public MessageView(Context context) {
		super(context);
		init(context);
	}

	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MessageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setGravity(Gravity.CENTER);
		setBackgroundColor(getResources().getColor(R.color.message_view_background));
		TextView textView = new TextView(context);
		textView.setText(R.string.message_view_offline);
		textView.setTextColor(getResources().getColor(R.color.message_view_text));
		textView.setGravity(Gravity.CENTER);
		// 8 dp in pixels; at density 2.0 this gives 16 px of padding on every side.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setVisibility(View.GONE);
	}

	public void show() {
		// Cancelling first restarts the timer: calls at 0 ms and 2000 ms hide the notice at 5000
		// ms, not at 3000 ms.
		removeCallbacks(hideRunnable);
		setVisibility(View.VISIBLE);
		postDelayed(hideRunnable, SHOW_TIME_MS);
	}
}
