// Stand-in for the Twitter kit's com.twitter.sdk.android.core.TwitterAuthConfig: the app's consumer
// key and secret (kept; the stand-in sign-in needs no server).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
	private final String mConsumerKey;
	private final String mConsumerSecret;

	public TwitterAuthConfig(String consumerKey, String consumerSecret) {
		mConsumerKey = consumerKey;
		mConsumerSecret = consumerSecret;
	}
}
