// Stand-in for the Facebook SDK's com.facebook.login.LoginManager: there is no Facebook sign-in
// screen; logInWithReadPermissions signs in as the one local account (LocalAccount, token
// facebook.token) and, on the main thread right after the call, as the SDK answers after its
// sign-in activity, makes it the current AccessToken and calls the registered callback's onSuccess.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LocalAccount;

import java.util.Collection;

public class LoginManager {
	private static LoginManager sInstance;

	private FacebookCallback<LoginResult> mCallback;

	public static synchronized LoginManager getInstance() {
		if (sInstance == null) {
			sInstance = new LoginManager();
		}
		return sInstance;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		mCallback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn();
	}

	public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
		logIn();
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	private void logIn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AccessToken accessToken = new AccessToken(LocalAccount.load().getProperty("facebook.token"));
				AccessToken.setCurrentAccessToken(accessToken);
				if (mCallback != null) {
					mCallback.onSuccess(new LoginResult(accessToken));
				}
			}
		});
	}
}
