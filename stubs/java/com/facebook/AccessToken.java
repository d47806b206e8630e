// Stand-in for the Facebook SDK's com.facebook.AccessToken: the token of the local account's sign-in
// (see login.LoginManager); the current one is kept until LoginManager.logOut().
package com.facebook;

public final class AccessToken {
	private static AccessToken sCurrentAccessToken;

	private final String mToken;

	public AccessToken(String token) {
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		sCurrentAccessToken = accessToken;
	}
}
