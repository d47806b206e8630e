// Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: there is no
// Play services app to bind to, so connect() always succeeds and reports onConnected on the main
// thread; disconnect() stops the work of the added APIs (the location updates of this client).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private Context mContext;
		private List<Api> mApis = new ArrayList<Api>();
		private List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
			mContext = context;
		}

		public Builder addApi(Api api) {
			mApis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			mCallbacks.add(listener);
			return this;
		}

		// Nothing fails to connect here, so the listener is never called.
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(mContext, mApis, mCallbacks);
		}
	}

	private Context mContext;
	private List<Api> mApis;
	private List<ConnectionCallbacks> mCallbacks;
	private boolean mConnected;

	private GoogleApiClient(Context context, List<Api> apis, List<ConnectionCallbacks> callbacks) {
		mContext = context;
		mApis = apis;
		mCallbacks = callbacks;
	}

	public Context getContext() {
		return mContext;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public void connect() {
		if (mConnected) {
			return;
		}
		mConnected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (ConnectionCallbacks callback : new ArrayList<ConnectionCallbacks>(mCallbacks)) {
					if (mConnected) {
						callback.onConnected(null);
					}
				}
			}
		});
	}

	public void disconnect() {
		mConnected = false;
		for (Api api : mApis) {
			api.disconnect(this);
		}
	}
}
