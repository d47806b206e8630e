// Stand-in for the Twitter kit's com.twitter.sdk.android.core.identity.TwitterLoginButton: there is no
// Twitter sign-in screen; a click signs in as the one local account named in
// social-account.properties on the class path (stubs/resources: twitter.user_id, twitter.user_name,
// twitter.token, twitter.secret) and calls the callback's success. No activity is started, so
// onActivityResult has nothing to finish.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TwitterLoginButton extends Button {
	private Callback<TwitterSession> mCallback;

	public TwitterLoginButton(Context context) {
		super(context);
		init();
	}

	public TwitterLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TwitterLoginButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallback != null) {
					mCallback.success(new Result<TwitterSession>(localSession()));
				}
			}
		});
	}

	public void setCallback(Callback<TwitterSession> callback) {
		mCallback = callback;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static TwitterSession localSession() {
		InputStream in = TwitterLoginButton.class.getResourceAsStream("/social-account.properties");
		if (in == null) {
			throw new IllegalStateException("social-account.properties is not on the class path");
		}
		Properties account = new Properties();
		try {
			try {
				account.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return new TwitterSession(new TwitterAuthToken(account.getProperty("twitter.token"), account.getProperty("twitter.secret")),
				Long.parseLong(account.getProperty("twitter.user_id")), account.getProperty("twitter.user_name"));
	}
}
