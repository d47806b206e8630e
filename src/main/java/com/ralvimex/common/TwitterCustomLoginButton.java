/*
 * Login button that takes on the app's shared connect-button look. Each constructor passes its
 * arguments to the parent and then calls init, which clears the parent's icons and applies a
 * background, padding, text color, label and font.
 */
package com.ralvimex.common;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvimex.R;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class TwitterCustomLoginButton extends TwitterLoginButton {
	private Context mContext;
	public TwitterCustomLoginButton(Context context) {
		super(context);
		mContext=context;
		init();
	}
	
	public TwitterCustomLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		init();
	}
	public TwitterCustomLoginButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		init();
	}
	
	private void init() {
		// In the layout editor preview the styling is skipped, which keeps the font lookup through
		// Common out of design-time rendering.
		if (!this.isInEditMode()) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			setBackgroundResource(R.drawable.social_sharing_connect_button_background);
			// The same dimension is used for the left and right padding, with zero at top and
			// bottom.
			setPadding((int) getResources().getDimension(R.dimen.facebook_connect_button_padding_left_right), 0, (int) getResources().getDimension(R.dimen.facebook_connect_button_padding_left_right), 0);
			setTextColor(getResources().getColor(R.color.White));
			setText(R.string.connect);
			setTypeface(Common.getInstance(mContext).getDefaultFontOne());
		}
	}
}
