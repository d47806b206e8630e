/*
 * Gives each fragment shared helpers taken from app singletons: Common, LoginManager, the Volley
 * queue and the image loader, plus the display metrics. It also sets up seven image display
 * presets that differ in placeholder, memory caching and scale type. The class adds a location
 * hook that stores the last fix, a no-op list update hook for subclasses, a great-circle distance
 * calculation and a way to remove one image from the caches.
 */
package com.ralvimex.fragments;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.UserData;

/**
 * Base of the app's fragments. Everything below is set up in onCreate; mUserData is null while
 * nobody is signed in (registration).
 */
public class BaseFragment extends Fragment {

	public static final String TAG_CIRCLE_GROUP_ID = "CircleGroupId";
	public static final String TAG_USER_PROFILE_ID = "UserProfileId";

	protected Common commonObj;
	/**
	 * Read once in onCreate; a sign-in or change that happens later is not seen here until the
	 * fragment is created again.
	 */
	protected UserData mUserData;
	protected LoginManager mLoginManager;
	protected RequestQueue requestQueue;
	protected ImageLoader mImageLoader;
	protected DisplayMetrics metrics;

	protected DisplayImageOptions mDisplayImageOptions;
	protected DisplayImageOptions mDisplayImageOptionsWithMemoryCahe;
	protected DisplayImageOptions mDisplayImageOptionsWithGrayImage;
	protected DisplayImageOptions mDisplayImageOptionsWithMemoryCaheForMyQueue;
	protected DisplayImageOptions mDisplayImageOptionsWithNoCacheEmpty;
	protected DisplayImageOptions mDisplayImageOptionsWithMemoryCaheGallery;
	protected DisplayImageOptions mDisplayImageOptionsWithoutDefaultPlacholder;

	/** The last fix handed to locationUpdated, or null. */
	protected Location lastLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything here needs getActivity(), which is set because onCreate runs after the
		// fragment is attached.
		commonObj = Common.getInstance(getActivity());
		mLoginManager = LoginManager.getInstance(getActivity());
		mUserData = mLoginManager.getUserData();
		requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
		mImageLoader = ImageLoader.getInstance();
		metrics = getResources().getDisplayMetrics();

		// Logo placeholder with disk cache only; RGB_565 stores 2 bytes per pixel instead of 4 and
		// has no alpha, and considerExifParams applies the EXIF orientation.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.modellingcorner).showImageForEmptyUri(R.drawable.modellingcorner)
				.showImageOnFail(R.drawable.modellingcorner).cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Same as mDisplayImageOptions but also caches bitmaps in memory.
		mDisplayImageOptionsWithMemoryCahe = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.modellingcorner).showImageForEmptyUri(R.drawable.modellingcorner)
				.showImageOnFail(R.drawable.modellingcorner).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Uses the gray placeholders_ipad image for loading, empty and failed cases, with memory
		// and disk caching.
		mDisplayImageOptionsWithGrayImage = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholders_ipad).showImageForEmptyUri(R.drawable.placeholders_ipad)
				.showImageOnFail(R.drawable.placeholders_ipad).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Gray placeholder, scaled with ImageScaleType.EXACTLY when decoding.
		mDisplayImageOptionsWithMemoryCaheForMyQueue = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholders_ipad).showImageForEmptyUri(R.drawable.placeholders_ipad)
				.showImageOnFail(R.drawable.placeholders_ipad).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// No memory cache and no placeholder: the view stays empty until the image is there.
		mDisplayImageOptionsWithNoCacheEmpty = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Same settings as mDisplayImageOptionsWithMemoryCaheForMyQueue, built as a separate
		// instance.
		mDisplayImageOptionsWithMemoryCaheGallery = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholders_ipad).showImageForEmptyUri(R.drawable.placeholders_ipad)
				.showImageOnFail(R.drawable.placeholders_ipad).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Memory and disk caching with no placeholder image for loading, empty or failed cases.
		mDisplayImageOptionsWithoutDefaultPlacholder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** Called by the host at each location fix and when the fragment is shown. */
	public void locationUpdated(Location location) {
		// Only stores the fix; null is stored as given.
		lastLocation = location;
	}

	/** Called by the host when a chat push arrives; MessageChatFragment reloads its list. */
	public void updateList(Bundle data) {
	}

	/**
	 * Great-circle distance between two points in degrees: "M" miles, "K" kilometres, "N"
	 * nautical miles.
	 */
	public double distance(double lat1, double lon1, double lat2, double lon2, String unit) {
		// Uses the spherical law of cosines on the two points, with the longitude difference taken
		// in degrees.
		double theta = lon1 - lon2;
		double dist = Math.sin(Math.toRadians(lat1)) * Math.sin(Math.toRadians(lat2))
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.cos(Math.toRadians(theta));
		// Rounding can push the cosine slightly above 1 for identical points, which would make
		// acos return NaN; clamping gives 0 instead.
		dist = Math.toDegrees(Math.acos(Math.min(1.0, Math.max(-1.0, dist))));
		// Central angle in degrees times 60 gives nautical miles (one per arc minute); times
		// 1.1515 gives statute miles. For example, 1 degree apart gives 60 × 1.1515 = 69.09 miles.
		dist = dist * 60 * 1.1515;
		// From 69.09 miles, "K" gives about 111.19 km and "N" about 60.0; any other unit, null
		// included, returns miles.
		if ("K".equals(unit)) {
			dist = dist * 1.609344;
		} else if ("N".equals(unit)) {
			dist = dist * 0.8684;
		}
		return dist;
	}

	/** Drops the image from the loader's memory and disk caches. */
	public void removeImageFromCache(String url) {
		// Takes the same loader singleton as mImageLoader. After both removals, the next display
		// of this URL loads the image again from its source.
		ImageLoader imageLoader = ImageLoader.getInstance();
		MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
		DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
	}
}
