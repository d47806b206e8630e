// Stand-in for the Twitter kit's com.twitter.sdk.android.Twitter: the kit handed to Fabric.with;
// sign-in is done by the stand-in TwitterLoginButton.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
	private final TwitterAuthConfig mAuthConfig;

	public Twitter(TwitterAuthConfig authConfig) {
		mAuthConfig = authConfig;
	}
}
