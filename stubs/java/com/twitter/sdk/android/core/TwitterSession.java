// Stand-in for the Twitter kit's com.twitter.sdk.android.core.TwitterSession: a signed-in user.
package com.twitter.sdk.android.core;

/**
 * A standalone class here, whereas the Twitter kit's session extends its Session type and also
 * offers getId.
 */
public class TwitterSession {
	private final TwitterAuthToken mAuthToken;
	private final long mUserId;
	private final String mUserName;

	public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
		mAuthToken = authToken;
		mUserId = userId;
		mUserName = userName;
	}

	public TwitterAuthToken getAuthToken() {
		return mAuthToken;
	}

	public long getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}
}
