package com.ralvimex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spanned;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvimex.R;
import com.ralvimex.datamodel.StatusMentionSearchData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * App-wide settings, argument and preference keys, and small helpers. The server address comes
 * from server.properties on the class path; every other address is derived from it.
 */
public class Common extends ProjectSpecificCommon {

	private static final String TAG = "Common";

	/************ Settings ******************/
	/** The server address itself: the outside web services the app calls (maps, chart) are answered there too. */
	public static String SERVER;
	public static String BASE_URL;
	public static String BASE_URL_IMAGE;
	public static String TERM_CONDITION_URL;
	public static String HELP_URL;

	/** API key sent as X-ModelingApiKey; the backend checks it. */
	public static final String KEY = "c81f4e2a7d5b4906a3e1f0b29d6c7e58";
	public static final String MIXPANEL_ID = "0f3c9a7e5b2d4c18a6e0b7d9f2a41c65";
	public static final String GOOGLE_ANALYTICS_ID = "UA-00000000-1";
	public static final String GOOGLE_PLACE_KEY = "local-place-key";
	public static final String PLACE_TYPE = "establishment";
	public static int MY_SOCKET_TIMEOUT_MS = 30000;

	/** Kinds of address GooglePlaceUrl builds. */
	public static final String CURRENT_LOCATION_ADDRESS = "CurrentLocationAddress";
	public static final String GOOGLE_PLACE_NEAR_BY = "GooglePlaceNearBy";

	static {
		Properties properties = new Properties();
		InputStream in = Common.class.getResourceAsStream("/server.properties");
		if (in == null) {
			throw new IllegalStateException("server.properties is not on the class path");
		}
		try {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("server.properties cannot be read", e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		String server = properties.getProperty("server").trim();
		if (!server.endsWith("/")) {
			server = server + "/";
		}
		SERVER = server;
		BASE_URL = server + "api/";
		BASE_URL_IMAGE = server;
		TERM_CONDITION_URL = server + "pages/terms.html";
		HELP_URL = server + "pages/help.html";
	}

	/************ Argument keys ******************/
	public static final String CALLING_FRAGMENT_NAME = "CallingFragmentName";
	public static final String PROFILE_ID = "ProfileId";
	public static final String DATA_FOR_PROFILE_ROLL_NAME = "DataForProfileRollName";
	public static final String KEY_OTHER_USER_ID = "KeyOtherUserId";
	public static final String KEY_OTHER_USER_NAME = "KeyOtherUserName";
	public static final String KEY_OTHER_USER_IMAGE_URL = "KeyOtherUserImageUrl";
	public static final String PROFILE_USER_EMAIL = "ProfileUserEmail";
	public static final String PROFILE_ID_ENDORSEMENT = "ProfileIdEndorsement";
	public static final String PROFILE_USER_PROFESSION = "ProfileUserProfession";
	public static final String COMING_FROM_ANOTHER_FRAGMENT = "ComingFromAnotherFragment";
	public static final String TEXT_TO_FORWARD = "TextToForward";
	public static final String MY_QUEUE_JOB = "MyQueueJob";
	public static final String IS_USER = "IsUser";
	public static final String WHICH_BUTTON = "WhichButton";
	public static final String CALLING_BUTTON = "CallingButton";
	public static final String ACTION_BAR_TEXT = "ActionBarText";
	public static final String KEY_INACTIVE_ACCOUNT = "KeyInactiveAccount";

	/************ Preference keys ******************/
	public static final String KEY_LATITUDE = "KeyLatitude";
	public static final String KEY_LONGITUDE = "KeyLongitude";
	/** The counters are stored as int (setIntValue). */
	public static final String KEY_CIRCLE_COUNT = "KeyCircleCount";
	public static final String KEY_MESSAGE_COUNT = "KeyMessageCount";
	public static final String KEY_JOB_COUNT = "KeyJobCount";
	public static final String KEY_NEW_NOTIFICATION_COUNT = "KeyNewNotificationCount";
	public static final String SAVE_JOB_TYPE_LIST = "SaveJobTypeList";
	public static final String SAVE_JOB_CATEGORY_LIST = "SaveJobCategoryList";

	/************ Push types (payload "type"; chat is "1", announcement "17") ******************/
	public static final String ProfileLike = "2";
	public static final String ProfileComment = "3";
	public static final String PhotoLike = "4";
	public static final String PhotoComment = "5";
	public static final String StatusUpdateComments = "6";
	public static final String StatusUpdateLike = "7";
	public static final String NewsLike = "8";
	public static final String NewsComment = "9";
	public static final String JobComment = "10";
	public static final String JobLike = "11";
	public static final String EventLike = "12";
	public static final String EventComment = "13";
	public static final String TagProfileFeed = "14";
	public static final String TagStatusComment = "15";
	public static final String TagProfileComment = "16";
	public static final String Blog = "18";
	public static final String BlogComment = "19";
	public static final String TagBlogComment = "20";
	public static final String TagNewsComment = "21";
	public static final String TagEventComment = "22";
	public static final String TagJobComment = "23";
	public static final String BlogLike = "24";
	public static final String BookingRequestAccepted = "25";

	/** Broadcast sent by displayMessage (context.sendBroadcast), with the text in EXTRA_MESSAGE. */
	public static final String DISPLAY_MESSAGE_ACTION = "com.ralvimex.DISPLAY_MESSAGE";
	public static final String EXTRA_MESSAGE = "message";

	/************ Static state ******************/
	public static boolean isMessageChatFragment = false;
	public static boolean isMessageListFragment = false;
	public static String chatscreenProfileId = "";

	private static Common mInstance;
	private static AlertDialog singleAlertDialog;

	private Context mContext;
	private SharedPreferences settings;

	public Common(Context context) {
		super(context);
		mContext = context;
		settings = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Keeps one instance; a call with another context makes a new one for that context, so dialogs
	 * and toasts belong to the caller's screen.
	 */
	public static Common getInstance(Context context) {
		if (mInstance == null || mInstance.mContext != context) {
			mInstance = new Common(context);
		}
		return mInstance;
	}

	public static Common createNewInstance(Context context) {
		mInstance = new Common(context);
		return mInstance;
	}

	/**
	 * Address of the reverse geocoding (CURRENT_LOCATION_ADDRESS) or nearby search
	 * (GOOGLE_PLACE_NEAR_BY) service for the location; callers add the other parameters.
	 */
	public static String GooglePlaceUrl(String type, Location location) {
		String latLng = location.getLatitude() + "," + location.getLongitude();
		if (GOOGLE_PLACE_NEAR_BY.equals(type)) {
			return SERVER + "maps/api/place/nearbysearch/json?location=" + latLng;
		}
		return SERVER + "maps/api/geocode/json?latlng=" + latLng;
	}

	/************ Static helpers ******************/
	public static void LOG(String message) {
		Log.d(TAG, String.valueOf(message));
	}

	/**
	 * Sized image: the image address plus ".ashx?w=..&h=..", e.g. ".../u42.ashx?w=300&h=300".
	 */
	public static String getImageUrl(String url, int width, int height) {
		if (url == null) {
			return null;
		}
		return url + ".ashx?w=" + width + "&h=" + height;
	}

	public static String getImageUrl(String url) {
		return getImageUrl(url, 300, 300);
	}

	public static boolean validateEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
	}

	/**
	 * Extension of the file an address names, with its dot (".png"); ".jpg" when it has none.
	 */
	public static String getExtension(String url) {
		if (url != null) {
			String name = url;
			int query = name.indexOf('?');
			if (query >= 0) {
				name = name.substring(0, query);
			}
			name = name.substring(name.lastIndexOf('/') + 1);
			int dot = name.lastIndexOf('.');
			if (dot >= 0 && dot < name.length() - 1) {
				return name.substring(dot).toLowerCase();
			}
		}
		return ".jpg";
	}

	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** Short horizontal shake, e.g. for a field with a wrong value. */
	public static void shake(View view) {
		TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
		animation.setDuration(500);
		animation.setInterpolator(new CycleInterpolator(5));
		view.startAnimation(animation);
	}

	/** Hands a chat push to the screen showing it (see DISPLAY_MESSAGE_ACTION). */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	/************ Preferences ******************/
	public void setStringValue(String key, String value) {
		settings.edit().putString(key, value).commit();
	}

	public String getStringValue(String key) {
		return settings.getString(key, "");
	}

	public void setIntValue(String key, int value) {
		settings.edit().putInt(key, value).commit();
	}

	public int getIntValue(String key) {
		return settings.getInt(key, 0);
	}

	public int getJobNotificationCount() {
		return getIntValue(KEY_JOB_COUNT);
	}

	public int getNewNotificationCount() {
		return getIntValue(KEY_NEW_NOTIFICATION_COUNT);
	}

	public int getNewCircleNotificationCount() {
		return getIntValue(KEY_CIRCLE_COUNT);
	}

	/************ UI ******************/
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void showAlertDialog(String message) {
		new AlertDialog.Builder(mContext).setTitle(R.string.modelq_text).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Like showAlertDialog, but while one such alert is on screen no second one is stacked on it.
	 */
	public void showSingleAlertDialog(String message) {
		if (singleAlertDialog != null && singleAlertDialog.isShowing()) {
			return;
		}
		singleAlertDialog = new AlertDialog.Builder(mContext).setTitle(R.string.modelq_text).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();
	}

	public void showShortToast(String message) {
		Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	public void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public float convertDpToPixel(float dp) {
		return dp * mContext.getResources().getDisplayMetrics().density;
	}

	public int getDisplayWidthPx() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}

	/** The shorter side of the display, in pixels. */
	public int getDisplayWidthMinimumPx() {
		DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/************ Device, files ******************/
	public String getModleNumber() {
		return Build.MODEL;
	}

	public String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	/** An id for this installation, made once and kept in the preferences. */
	public String generateUniqueCode() {
		String code = getStringValue("UniqueDeviceCode");
		if (code.equals("")) {
			code = UUID.randomUUID().toString();
			setStringValue("UniqueDeviceCode", code);
		}
		return code;
	}

	public File createNewFile(String prefix) {
		return createNewFile(prefix, ".jpg");
	}

	/** A new empty file in the app's pictures folder, named prefix + time + extension. */
	public File createNewFile(String prefix, String extension) {
		File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = mContext.getFilesDir();
		}
		dir.mkdirs();
		File file = new File(dir, prefix + System.currentTimeMillis() + extension);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Saves the bitmap the view shows to a file and returns its Uri, or null when the view shows
	 * no bitmap.
	 */
	public Uri getLocalBitmapUri(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (!(drawable instanceof BitmapDrawable)) {
			return null;
		}
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		if (bitmap == null) {
			return null;
		}
		File file = createNewFile("share_image_", ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return Uri.fromFile(file);
	}

	/** Index of the entry with that profile id, or -1. */
	public int indexOfSearchData(List<StatusMentionSearchData> list, String id) {
		for (int i = 0; i < list.size(); i++) {
			if (String.valueOf(list.get(i).getUserProfileID()).equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/** Opens directions from the first point to the second in a maps application. */
	public void startNavigation(double fromLatitude, double fromLongitude, String fromName,
			double toLatitude, double toLongitude, String toName) {
		Uri uri = Uri.parse("http://maps.google.com/maps?saddr=" + fromLatitude + "," + fromLongitude
				+ "&daddr=" + toLatitude + "," + toLongitude);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * The text with each mention replaced, at its own span, by "para:N", N being the mention's
	 * place in spans from 1; so a name that is also typed as plain text, or holds regex characters,
	 * is replaced only where it is mentioned.
	 */
	public static String mentionsToPlaceholders(Spanned text, List<?> spans) {
		StringBuilder result = new StringBuilder(text.toString());
		List<int[]> replaced = new ArrayList<int[]>();
		for (int i = 0; i < spans.size(); i++) {
			int start = text.getSpanStart(spans.get(i)), end = text.getSpanEnd(spans.get(i));
			// earlier replacements before this span have moved it
			int shift = 0;
			for (int[] r : replaced) {
				if (r[0] < start) {
					shift += r[1];
				}
			}
			String placeholder = "para:" + (i + 1);
			result.replace(start + shift, end + shift, placeholder);
			replaced.add(new int[]{start, placeholder.length() - (end - start)});
		}
		return result.toString();
	}
}
