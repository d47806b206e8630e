/*
 * Holds one Gson for the whole app, made on the first synchronized getInstance call and reused on
 * every later call.
 */
package com.ralvimex.common;

import com.google.gson.Gson;

/**
 * One shared Gson.
 */
public class GsonManager {

	private static GsonManager mInstance;
	private Gson mGson;

	private GsonManager() {
		mGson = new Gson();
	}

	public static synchronized GsonManager getInstance() {
		if (mInstance == null) {
			mInstance = new GsonManager();
		}
		return mInstance;
	}

	public Gson getGson() {
		return mGson;
	}
}
