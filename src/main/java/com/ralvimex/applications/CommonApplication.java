/*
 * Sets up process-wide services when the application starts and exposes static analytics helpers.
 * onCreate initialises the Facebook SDK and the image loader. The analytics client is created
 * separately through initMixPanel and kept in a static field that every tracking helper checks, so
 * events sent before that call, or when it never happens, are dropped without error. The helpers
 * build JSON property objects and send them as timed API events, API error events or user identity
 * data.
 */
package com.ralvimex.applications;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ralvimex.common.Common;
import com.ralvimex.common.MixPanelConstants;
import com.ralvimex.datamodel.UserData;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonApplication extends MultiDexApplication {
	/**
	 * Stays null until initMixPanel runs, and is shared by all the static helpers below.
	 */
	public static MixpanelAPI MIX_PANEL;
	@Override
	public void onCreate() {
		super.onCreate();
		FacebookSdk.sdkInitialize(getApplicationContext());
		initImageLoader(getApplicationContext());

	}
    /**
     * Caches images on disk in an app-owned directory and keeps a weak memory cache. Any exception
     * is swallowed, so a failure leaves the ImageLoader singleton uninitialised and gives the
     * caller no sign.
     */
    public static void initImageLoader(Context context) {
    	try{
			File cacheDir = StorageUtils.getOwnCacheDirectory(context, "modelq_temp");
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
					.denyCacheImageMultipleSizesInMemory()
					.defaultDisplayImageOptions(defaultOptions)
					.diskCache(new UnlimitedDiskCache(cacheDir))//custom local directory
					.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
					.memoryCache(new WeakMemoryCache());

			ImageLoaderConfiguration config = builder.build();
			//Initialize ImageLoader with created configuration.
			ImageLoader.getInstance().init(config);
		}catch(Exception e){

		}
    }
	/**
	 * Because the client is created only when the field is null, repeated calls do nothing more.
	 */
	public static void initMixPanel(Context context) {
		if (MIX_PANEL == null) {
			MIX_PANEL=MixpanelAPI.getInstance(context, Common.MIXPANEL_ID);
		}
	}

	/**
	 * Starts the clock for an event name. finishTrackAPICall must later be called with the same
	 * timingTAG so that the tracked event carries the elapsed time.
	 */
	public static void startTrackAPICall(String timingTAG) {
		if (MIX_PANEL != null) {
			MIX_PANEL.timeEvent(timingTAG);
		}
	}
	public static void finishTrackAPICall(String timingTAG,String mixPanelTag,int errorCode,String error_message) {
		JSONObject props = new JSONObject();
		try {
			props.put(MixPanelConstants.TRACKING_SERVICE_CALL,mixPanelTag);
			props.put(MixPanelConstants.TRACKING_ERROR,error_message);
			props.put(MixPanelConstants.TRACKING_RESPONSE_CODE,errorCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (MIX_PANEL != null) {
			MIX_PANEL.track(timingTAG, props);
		}
	}
	/**
	 * A VolleyError with no network response, such as a timeout or a lost connection, is logged
	 * with response code 0 and a fixed message in place of the error text.
	 */
	public static void logErrorAPI(String mixPanelTag,VolleyError error) {
		NetworkResponse networkResponse = error.networkResponse;
		if (networkResponse!=null) {
			logErrorAPI(mixPanelTag,networkResponse.statusCode,error.toString());
		}else{
			logErrorAPI(mixPanelTag,0,"No Status code received");
		}
	}
	public static void logErrorAPI(String mixPanelTag,int errorCode,String error_message) {
		JSONObject props = new JSONObject();
		try {
			props.put(MixPanelConstants.TRACKING_SERVICE_CALL,mixPanelTag);
			props.put(MixPanelConstants.TRACKING_ERROR,error_message);
			props.put(MixPanelConstants.TRACKING_RESPONSE_CODE,errorCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (MIX_PANEL != null) {
			MIX_PANEL.track(MixPanelConstants.API_ERROR, props);
		}
	}
	/**
	 * Registers the user fields as super properties so they are attached to every later event,
	 * then ties the people profile to the numeric user id as a string. data must not be null.
	 */
	public static void identify(UserData data,String trackingID) {
		JSONObject props = new JSONObject();
		try {
			props.put(MixPanelConstants.SUPER_USER_NAME_TAG,data.getUserName());
			props.put(MixPanelConstants.SUPER_ROLE_NAME_TAG,data.getRoleName());
			props.put(MixPanelConstants.SUPER_LOGIN_EMAIL_TAG,data.getEmail());
			props.put(MixPanelConstants.SUPER_API_VERSION,"1_8");
			props.put(MixPanelConstants.SUPER_TRACK_ID_TAG,trackingID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (MIX_PANEL != null) {
			MIX_PANEL.registerSuperProperties(props);
			MIX_PANEL.getPeople().identify(String.valueOf(data.getUserId()));
			MIX_PANEL.getPeople().set(MixPanelConstants.PEOPLE_NAME_TAG,data.getUserName());
			MIX_PANEL.getPeople().set(MixPanelConstants.PEOPLE_EMAIL_TAG,data.getEmail());
		}
	}
}
