// Stand-in for the Facebook SDK's com.facebook.GraphRequest: there is no Graph server; the /me request
// answers with the local account's profile (the "facebook.*" fields of social-account.properties, see
// LocalAccount, e.g. id, email, name, gender, birthday) on the main thread, as the SDK delivers.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final GraphJSONObjectCallback mCallback;

	private GraphRequest(GraphJSONObjectCallback callback) {
		mCallback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(callback);
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				JSONObject me = new JSONObject();
				Properties account = LocalAccount.load();
				try {
					for (String key : account.stringPropertyNames()) {
						if (key.startsWith("facebook.") && !key.equals("facebook.token")) {
							me.put(key.substring("facebook.".length()), account.getProperty(key));
						}
					}
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				mCallback.onCompleted(me, new GraphResponse(me));
			}
		});
	}
}
