/*
 * Gives app code shared access to font typefaces and to values in the default SharedPreferences.
 * FontCache keeps each typeface loaded from assets in a static table, so later lookups reuse the
 * same object. Constructing an instance stores its Context in a static field, which the static
 * font getter also reads, and opens one preferences editor for all writes. The push-notification
 * and profile-id helpers wrap the generic boolean and string accessors and swallow any exception
 * they raise.
 */
package com.ralvimex.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.ralvimex.R;

import java.util.Hashtable;

public class ProjectSpecificCommon {

	public static class FontCache {
		/**
		 * Hashtable is synchronized, so concurrent get and put calls from different threads do not
		 * corrupt the table, though two threads missing at once may each load the same font.
		 */
		private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

		public static Typeface get(String name, Context context) {
			Typeface tf = fontCache.get(name);
			if (tf == null) {
				try {
					// Only a successful load reaches the put below; on failure null is returned
					// and nothing is cached, so the next call tries the asset again.
					tf = Typeface.createFromAsset(context.getAssets(), name);
				} catch (Exception e) {
					return null;
				}
				fontCache.put(name, tf);
			}
			return tf;
		}
	}

	/**
	 * Static, so every constructor call replaces it, and the static getDefaultFontOne1 works only
	 * after at least one instance has been created.
	 */
	private static Context mcontext;
	private SharedPreferences settings_pref;
	private SharedPreferences.Editor editor_pref;
	public static String ARG_OTHER_PROFILE_ID = "OtherProfileId";
	public static String ARG_OTHER_PROFILE_IMAGE = "OtherProfileImage";
	public static int DATABASE_VERSION = 3;
	public static boolean push_notification = false;
	public static String PUSH_NOTIFY_ID = "push_notification";
	public static String USER_PROFILE_ID = "user_profile_id";
	public static String DATABASE_NAME = "modelqDatabase";


	public ProjectSpecificCommon(Context ctx) {
		// Overwrites the Context left by any earlier instance, which also changes what
		// getDefaultFontOne1 uses.
		mcontext = ctx;
		settings_pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		editor_pref = settings_pref.edit();
	}

	public Typeface getDefaultFontOne() {
		Typeface defaultFontOne = FontCache.get(
				mcontext.getString(R.string.default_font_one), mcontext);
		return defaultFontOne;
	}
	public  static Typeface defaultFontTwo;

	/**
	 * Returns the default font, using the context of the last created instance.
	 */
	public static Typeface getDefaultFontOne1() {
		Typeface defaultFontOne = FontCache.get(
				mcontext.getString(R.string.default_font_one), mcontext);
		return defaultFontOne;
	}

	public Typeface getdefaultFontNumber() {
		Typeface defaultFontNumber = FontCache.get(
				mcontext.getString(R.string.default_font_number), mcontext);
		return defaultFontNumber;
	}

	/******************* manage Push Notifcation hide or show ****************************/
	public void setHidePushNotifiction(boolean notification) {
		try {
			setBooleanValue(PUSH_NOTIFY_ID, notification);
		} catch (Exception e) {
		}
	}

	public boolean getHidePushNotifiction() {
		try {
			// Also updates the static field; if the read throws, the previously stored static
			// value is returned unchanged.
			push_notification = getBooleanValue(PUSH_NOTIFY_ID);
		} catch (Exception e) {
		}
		return push_notification;
	}

	public void setProfileId(String profileString) {

		try {
			setDefautStringValue(USER_PROFILE_ID, profileString);
		} catch (Exception e) {
		}
	}

	public String getProfileId() {
		String profile_id = null;
		try {
			// Returns an empty string when the key is absent; null is returned only if the read
			// throws.
			profile_id = getDefautStringValue(USER_PROFILE_ID);
		} catch (Exception e) {
		}
		return profile_id;
	}

	/************ Default Preference Manage Data ******************/

	public void setBooleanValue(String key, boolean value) {
		editor_pref.putBoolean(key, value);
		// commit writes to storage synchronously and blocks the calling thread until it finishes.
		editor_pref.commit();
	}

	public boolean getBooleanValue(String key) {
		// Absent keys read as false, so a stored false cannot be told apart from a missing key
		// without containKey.
		return settings_pref.getBoolean(key, false);
	}

	public void setDefautStringValue(String key, String value) {
		editor_pref.putString(key, value);
		editor_pref.commit();
	}

	public String getDefautStringValue(String key) {
		return settings_pref.getString(key, "");
	}
	public boolean containKey(String key){
		return settings_pref.contains(key);
	}
	public void removeKey(String key){
		editor_pref.remove(key);
		editor_pref.commit();
	}

}
