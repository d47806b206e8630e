/*
 * Keeps the signed-in user's session in the key-value store reached through Common. saveUserData
 * parses a login response with Gson and stores the profile JSON, id, name, auth string, password
 * and image URL under the KEY_ constants, and logout removes them along with counters, location
 * and social-login keys. Login state is judged only by the stored user id. Every header builder
 * reads the store when it is called, so requests made after a save carry the new auth value. A
 * background task downloads the profile image, crops it to a 40 by 40 circle and stores it as
 * Base64 PNG text.
 */
package com.ralvimex.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvimex.datamodel.CountryData;
import com.ralvimex.datamodel.UserData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class LoginManager {

	/**
	 * Sent under the X-Api-Version header name by every header builder below.
	 */
	public static final String VALUE_API_VERSION = "1_8";
    public static final String SAVED_API_ERRORS_DATA="savederrorapidata";
    /**
     * Starts as a default and is replaced with the installed package's versionName when the first
     * instance is built. If the package lookup fails, the default is kept. It is sent as the
     * AppVersion header.
     */
    private static String VALUE_APP_VERSION = "1.8";
	public static String KEY_LAST_LOGIN_USER_NAME = "KeyUserEmail";
	public static String KEY_USER_AUTH = "UserAuth";
	public static String KEY_USER_Name = "KeyUserName";
	public static String KEY_USER_DATA = "UserData";
	public static String KEY_TRACKING_ID = "TrackingID";
	public static String KEY_COUNTRY_DATA = "CountryData";
	public static String KEY_USER_ID = "UserId";
	public static String KEY_IMAGE_URL = "ImageUrl";
	public static String KEY_IMAGE_ENCODE_STRING = "ImageEncodedString";

	/**
	 * Holds the saved password. getUserData copies it back into the UserData it returns, and
	 * logout removes it.
	 */
	private static String KEY_PASSWORD = "XP";
	/**
	 * No method in this class writes this key. getDefaultHeaderswithoutit reads it for
	 * Authorization, and logout removes it.
	 */
	private static String KEY_AUTH_FROM_FACEBOOK = "keyfromfacebook";
	private static String KEY_API_VERSION = "X-Api-Version";
	private static String KEY_APP_VERSION = "AppVersion";

	/**
	 * This class only uses these key names in logout, where it removes the values stored under
	 * them.
	 */
	private String FACEBOOKLOGINCHECKKEY = "facebooklogincheckkey";
	private String FACEBOOKLOGINACCESSSTOKEN = "facebookloginaccesstoken";
	private String FACEBOOKLOGINFBEMAIL = "facebookloginfbemail";
	private String FACEBOOKLOGINFBID = "facebookloginfbid";
	private String FACEBOOKLOGINFBUSERNAME = "facebookloginfbusername";

	private String KEYTWITTERTOKEN = "twittertoken";
	private String KEYTWITTERSECRET = "twittersecret";
	private String KEYTWITTERUSERNAME = "twitterusername";
    /**
     * Used as header names, and the values come from Common's KEY_LATITUDE and KEY_LONGITUDE
     * entries.
     */
    private String KEYLATITUDE="Latitude";
    private String KEYLONGITUDE="Longitude";

	private static LoginManager mInstance;
	/**
	 * Static, and set only in the constructor, so every method depends on getInstance having run
	 * at least once.
	 */
	private static Common commonObj;

	private LoginManager(Context context) {

		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// Concatenating with an empty string turns a null versionName into the text "null"
			// rather than throwing.
			VALUE_APP_VERSION = "" + pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		commonObj = Common.getInstance(context);
	}

	/**
	 * Only the context passed on the first call is used, and later calls return the same instance.
	 */
	public static LoginManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new LoginManager(context);
		}
		return mInstance;
	}

	/**
	 * Nothing is stored unless the parsed profile id is above zero, so a response without a valid
	 * id leaves the earlier session untouched. The raw JSON text is stored, not a re-serialized
	 * copy.
	 */
	public void saveUserData(JSONObject userData, String password, String auth, String userImageUrl) {
		Gson g = new Gson();
		UserData loginUserData = new UserData();
		loginUserData = g.fromJson(userData.toString(), UserData.class);
		if(loginUserData != null){
			if(loginUserData.getUserProfileID() > 0){
				setLastLoggedInUser(loginUserData.getEmail());
				commonObj.setStringValue(KEY_USER_DATA, userData.toString());
				commonObj.setIntValue(KEY_USER_ID, loginUserData.getUserProfileID());
				commonObj.setStringValue(KEY_USER_Name, loginUserData.getUserName());
				commonObj.setStringValue(KEY_USER_AUTH, auth);
				commonObj.setStringValue(KEY_PASSWORD, password);
				commonObj.setStringValue(KEY_IMAGE_URL, userImageUrl);
				// The image is fetched only for a non-null URL that differs from the fixed base
				// address. The fetch runs asynchronously, so KEY_IMAGE_ENCODE_STRING may still
				// hold the old image when this method returns.
				if(userImageUrl != null && !userImageUrl.equals("http://clients.sample.example/modeling/")){
					new getDrawableFromURL().execute(userImageUrl);
				}
			}
		}
	}

	/**
	 * Works the same way as saveUserData, but it leaves the stored auth string and password as
	 * they are, so it can refresh the profile without signing in again.
	 */
	public void saveChangedUserData(String userData, String userImageUrl) {
		Gson g = new Gson();
		UserData loginUserData = new UserData();
		loginUserData = g.fromJson(userData, UserData.class);
		if(loginUserData != null){
			if(loginUserData.getUserProfileID() > 0){
				setLastLoggedInUser(loginUserData.getEmail());
				commonObj.setStringValue(KEY_USER_DATA, userData.toString());
				commonObj.setIntValue(KEY_USER_ID, loginUserData.getUserProfileID());
				commonObj.setStringValue(KEY_USER_Name, loginUserData.getUserName());
				commonObj.setStringValue(KEY_IMAGE_URL, userImageUrl);
				if(userImageUrl != null && !userImageUrl.equals("http://clients.sample.example/modeling/")){
					new getDrawableFromURL().execute(userImageUrl);
				}
			}
		}
	}

    /**
     * A null errorData throws a NullPointerException in toString before anything is written.
     */
    public void saveApiErrorData(String errorData){
        commonObj.setStringValue(SAVED_API_ERRORS_DATA, errorData.toString());
    }

	public void saveTrackingId(String trackingId) {
		// A null id is ignored, so the earlier tracking id stays in place.
		if(trackingId != null){
			commonObj.setStringValue(KEY_TRACKING_ID, trackingId);
		}
	}

	public String getTrackingId(){
		return commonObj.getStringValue(KEY_TRACKING_ID);
	}

	public void setLastLoggedInUser(String userEmail) {
		commonObj.setStringValue(KEY_LAST_LOGIN_USER_NAME, userEmail);
	}

	public String getLastLoggedInUser() {
		return commonObj.getStringValue(KEY_LAST_LOGIN_USER_NAME);
	}

	public void saveCountryData(ArrayList<CountryData> countryData) {
		Gson g = new Gson();
		String data = g.toJson(countryData);
		commonObj.setStringValue(KEY_COUNTRY_DATA, data);

	}

	/**
	 * The TypeToken supplies the full generic list type, which is lost at runtime, so Gson builds
	 * CountryData elements rather than maps.
	 */
	public ArrayList<CountryData> getCountryData() {
		Gson g = new Gson();
		String countryData = commonObj.getStringValue(KEY_COUNTRY_DATA);
		ArrayList<CountryData> countries = g.fromJson(countryData,
				new TypeToken<ArrayList<CountryData>>() {
				}.getType());
		return countries;
	}

	/**
	 * The last-login email, country data and saved API errors are not removed, so
	 * getLastLoggedInUser still returns the email after logout.
	 */
	public void logout() {
		commonObj.removeKey(KEY_USER_DATA);
		commonObj.removeKey(KEY_PASSWORD);
		commonObj.removeKey(KEY_USER_AUTH);
		commonObj.removeKey(KEY_AUTH_FROM_FACEBOOK);
		commonObj.removeKey(KEY_USER_Name);
		commonObj.removeKey(KEY_IMAGE_URL);
		commonObj.removeKey(KEY_IMAGE_ENCODE_STRING);
		commonObj.removeKey(KEY_USER_ID);
		commonObj.removeKey(KEY_TRACKING_ID);
		commonObj.removeKey("registrationToken");
		commonObj.removeKey(commonObj.KEY_CIRCLE_COUNT);
		commonObj.removeKey(commonObj.KEY_MESSAGE_COUNT);
		commonObj.removeKey(commonObj.KEY_JOB_COUNT);
		commonObj.removeKey(commonObj.KEY_NEW_NOTIFICATION_COUNT);
		commonObj.removeKey(FACEBOOKLOGINFBID);
		commonObj.removeKey(FACEBOOKLOGINACCESSSTOKEN);
		commonObj.removeKey(FACEBOOKLOGINFBEMAIL);
		commonObj.removeKey(FACEBOOKLOGINFBUSERNAME);
		commonObj.removeKey(KEYTWITTERSECRET);
		commonObj.removeKey(KEYTWITTERTOKEN);
		commonObj.removeKey(KEYTWITTERUSERNAME);
		commonObj.removeKey(commonObj.KEY_LATITUDE);
		commonObj.removeKey(commonObj.KEY_LONGITUDE);

	}

	/**
	 * saveUserData writes KEY_USER_ID only for ids above zero, and logout removes it. That makes
	 * this check follow the session.
	 */
	public boolean isUserLoggedIn() {
		if(commonObj.getIntValue(KEY_USER_ID) > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Builds a new map on each call, with Basic authorization from the stored auth string and
	 * ContentEncoding set to "No". A missing stored value passes through as whatever Common
	 * returns for it.
	 */
	public Map<String, String> getDefaultHeaders() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("X-ModelingApiKey", commonObj.KEY);
		params.put("Authorization","Basic " + commonObj.getStringValue(KEY_USER_AUTH));
		params.put(KEY_API_VERSION, VALUE_API_VERSION);
		params.put("DeviceId",commonObj.getStringValue("registrationToken"));
		params.put("DeviceVersion","Android " + commonObj.getDeviceVersion());
		params.put("DeviceType","Android " + commonObj.getModleNumber());
		params.put(KEY_APP_VERSION, VALUE_APP_VERSION);
		params.put(KEYLATITUDE,commonObj.getStringValue(commonObj.KEY_LATITUDE));
		params.put(KEYLONGITUDE,commonObj.getStringValue(commonObj.KEY_LONGITUDE));
		params.put("ContentEncoding","No");
		return params;
	}

	/**
	 * Same set as getDefaultHeaders, minus Authorization, for calls made before a user is signed
	 * in.
	 */
	public Map<String, String> getDefaultHeaderswithoutAuthorization() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("X-ModelingApiKey", commonObj.KEY);
		params.put(KEY_API_VERSION, VALUE_API_VERSION);
		params.put("DeviceId",commonObj.getStringValue("registrationToken"));
		params.put("DeviceVersion","Android " + commonObj.getDeviceVersion());
		params.put("DeviceType","Android " + commonObj.getModleNumber());
		params.put(KEY_APP_VERSION, VALUE_APP_VERSION);
		params.put(KEYLATITUDE,commonObj.getStringValue(commonObj.KEY_LATITUDE));
		params.put(KEYLONGITUDE,commonObj.getStringValue(commonObj.KEY_LONGITUDE));
		params.put("ContentEncoding","No");
		return params;
	}

	/**
	 * Authorization comes from KEY_AUTH_FROM_FACEBOOK rather than KEY_USER_AUTH, and no
	 * ContentEncoding entry is added.
	 */
	public Map<String, String> getDefaultHeaderswithoutit() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("X-ModelingApiKey", commonObj.KEY);
		params.put("Authorization","Basic " + commonObj.getStringValue(KEY_AUTH_FROM_FACEBOOK));
		params.put(KEY_API_VERSION, VALUE_API_VERSION);
		params.put("DeviceId",commonObj.getStringValue("registrationToken"));
		params.put("DeviceVersion","Android " + commonObj.getDeviceVersion());
		params.put("DeviceType","Android " + commonObj.getModleNumber());
		params.put(KEY_APP_VERSION, VALUE_APP_VERSION);
		params.put(KEYLATITUDE,commonObj.getStringValue(commonObj.KEY_LATITUDE));
		params.put(KEYLONGITUDE,commonObj.getStringValue(commonObj.KEY_LONGITUDE));
		return params;
	}

	/**
	 * Differs from getDefaultHeaders only in asking for "Deflate" content encoding.
	 */
	public Map<String, String> getDefaultHeadersWithCompression() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("X-ModelingApiKey", commonObj.KEY);
		params.put("Authorization","Basic " + commonObj.getStringValue(KEY_USER_AUTH));
		params.put(KEY_API_VERSION, VALUE_API_VERSION);
		params.put("DeviceId",commonObj.getStringValue("registrationToken"));
		params.put("DeviceVersion","Android " + commonObj.getDeviceVersion());
		params.put("DeviceType","Android " + commonObj.getModleNumber());
		params.put(KEY_APP_VERSION, VALUE_APP_VERSION);
		params.put(KEYLATITUDE,commonObj.getStringValue(commonObj.KEY_LATITUDE));
		params.put(KEYLONGITUDE,commonObj.getStringValue(commonObj.KEY_LONGITUDE));
		params.put("ContentEncoding","Deflate");
		return params;
	}

	public Map<String, String> getDefaultHeaderKeyOnly() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("X-ModelingApiKey", commonObj.KEY);
		params.put(KEY_API_VERSION, VALUE_API_VERSION);
		params.put("DeviceId",commonObj.getStringValue("registrationToken"));
		params.put("DeviceVersion","Android " + commonObj.getDeviceVersion());
		params.put("DeviceType","Android " + commonObj.getModleNumber());
		params.put(KEY_APP_VERSION, VALUE_APP_VERSION);
		params.put(KEYLATITUDE,commonObj.getStringValue(commonObj.KEY_LATITUDE));
		params.put(KEYLONGITUDE,commonObj.getStringValue(commonObj.KEY_LONGITUDE));
		// The value here is lowercase "no", unlike the "No" sent by the other builders.
		params.put("ContentEncoding","no");
		return params;
	}
	/**
	 * Same keys as getDefaultHeaderKeyOnly, without any ContentEncoding entry.
	 */
	public Map<String, String> getDefaultHeaderKeyOnly1() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("X-ModelingApiKey", commonObj.KEY);
		params.put(KEY_API_VERSION, VALUE_API_VERSION);
		params.put("DeviceId",commonObj.getStringValue("registrationToken"));
		params.put("DeviceVersion","Android " + commonObj.getDeviceVersion());
		params.put("DeviceType","Android " + commonObj.getModleNumber());
		params.put(KEY_APP_VERSION, VALUE_APP_VERSION);
		params.put(KEYLATITUDE,commonObj.getStringValue(commonObj.KEY_LATITUDE));
		params.put(KEYLONGITUDE,commonObj.getStringValue(commonObj.KEY_LONGITUDE));
		return params;
	}
	/**
	 * setHeader replaces any header of the same name already on the request, so calling this twice
	 * leaves one copy of each.
	 */
	public void addDefaultHeadersToPost(HttpPost httppost) {
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("X-ModelingApiKey", commonObj.KEY);
		httppost.setHeader("Authorization","Basic " + commonObj.getStringValue(KEY_USER_AUTH));
		httppost.setHeader(KEY_API_VERSION, VALUE_API_VERSION);
		httppost.setHeader("DeviceId",commonObj.getStringValue("registrationToken"));
		httppost.setHeader("DeviceVersion","Android " + commonObj.getDeviceVersion());
		httppost.setHeader("DeviceType","Android " + commonObj.getModleNumber());
		httppost.setHeader(KEY_APP_VERSION, VALUE_APP_VERSION);
		httppost.setHeader(KEYLATITUDE,commonObj.getStringValue(commonObj.KEY_LATITUDE));
		httppost.setHeader(KEYLONGITUDE,commonObj.getStringValue(commonObj.KEY_LONGITUDE));
	}
	public void addDefaultHeadersToPostWithoutAuthorization(HttpPost httppost) {
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("X-ModelingApiKey", commonObj.KEY);
		httppost.setHeader(KEY_API_VERSION, VALUE_API_VERSION);
		httppost.setHeader("DeviceId",commonObj.getStringValue("registrationToken"));
		httppost.setHeader("DeviceVersion","Android " + commonObj.getDeviceVersion());
		httppost.setHeader("DeviceType","Android " + commonObj.getModleNumber());
		httppost.setHeader(KEY_APP_VERSION, VALUE_APP_VERSION);
		// An empty stored coordinate is sent as "0.0". The equals call needs getStringValue to
		// return a non-null string.
		httppost.setHeader(KEYLATITUDE,(commonObj.getStringValue(commonObj.KEY_LATITUDE).equals("")?"0.0":commonObj.getStringValue(commonObj.KEY_LATITUDE)));
		httppost.setHeader(KEYLONGITUDE,(commonObj.getStringValue(commonObj.KEY_LONGITUDE).equals("")?"0.0":commonObj.getStringValue(commonObj.KEY_LONGITUDE)));
	}

	/**
	 * Adds a JSON Content-Type on top of the authorized header set, for posts that carry a JSON
	 * body.
	 */
	public void addDefaultHeadersToPostForSearch(HttpPost httppost) {
		httppost.setHeader("Content-Type", "application/json");
		httppost.setHeader("Accept", "application/json");
		httppost.setHeader("X-ModelingApiKey", commonObj.KEY);
		httppost.setHeader("Authorization","Basic " + commonObj.getStringValue(KEY_USER_AUTH));
		httppost.setHeader(KEY_API_VERSION, VALUE_API_VERSION);
		httppost.setHeader("DeviceId",commonObj.getStringValue("registrationToken"));
		httppost.setHeader("DeviceVersion","Android " + commonObj.getDeviceVersion());
		httppost.setHeader("DeviceType","Android " + commonObj.getModleNumber());
		httppost.setHeader(KEY_APP_VERSION, VALUE_APP_VERSION);
		httppost.setHeader(KEYLATITUDE,commonObj.getStringValue(commonObj.KEY_LATITUDE));
		httppost.setHeader(KEYLONGITUDE,commonObj.getStringValue(commonObj.KEY_LONGITUDE));
	}

	/**
	 * The password is kept outside the profile JSON, so it is merged back here. The result is null
	 * when no profile can be parsed, and then no password is set.
	 */
	public UserData getUserData() {
		Gson g = new Gson();
		UserData userdata = new UserData();
		userdata = g.fromJson(commonObj.getStringValue(KEY_USER_DATA), UserData.class);
		if(userdata != null)
			userdata.setPassword(commonObj.getStringValue(KEY_PASSWORD));
		return userdata;
	}

	/**
	 * Needs a stored user, because getUserData returns null otherwise and the setter call throws.
	 * The profile JSON and the separate URL key are both rewritten so they stay in step.
	 */
	public void updateUserImageUrl(String url) {
		UserData userData = getUserData();
		userData.setUserSmallImageUrl(url);
		Gson gson = new Gson();
		String data = gson.toJson(userData, UserData.class);
		commonObj.setStringValue(KEY_USER_DATA, data.toString());
		commonObj.setStringValue(KEY_IMAGE_URL, url);
	}

	/**
	 * Updates the name inside the stored profile JSON and also under KEY_USER_Name, which
	 * getUserData does not read.
	 */
	public void updateUserName(String name) {
		UserData userData = getUserData();
		userData.setUserName(name);
		Gson gson = new Gson();
		String data = gson.toJson(userData, UserData.class);
		commonObj.setStringValue(KEY_USER_DATA, data.toString());
		commonObj.setStringValue(KEY_USER_Name, name);
	}

	/**
	 * Runs the download off the main thread. The only result is the value stored under
	 * KEY_IMAGE_ENCODE_STRING, and onPostExecute adds nothing.
	 */
	public class getDrawableFromURL extends AsyncTask<String, Void, Void>{

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Only the first URL argument is used.
				URL url1 = new URL(params[0]);
				HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
				try {
					connection.setDoInput(true);
					connection.connect();
					InputStream input = connection.getInputStream();
					Bitmap myBitmap;
					try {
						myBitmap = BitmapFactory.decodeStream(input);
					} finally {
						input.close();
					}
					// decodeStream returns null for data it cannot decode, and then nothing is
					// stored.
					if(myBitmap != null){
						// extracting Round Shape Bitmap Object from bitmap
						myBitmap = getRoundedShape(myBitmap);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// PNG is lossless, so the quality value of 100 has no effect and the
						// transparent corners outside the circle are kept.
						myBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
						// Image as String
						String userImage = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
						commonObj.setStringValue(KEY_IMAGE_ENCODE_STRING, userImage);
					}
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
		}
	}

	/**
	 * Scales the whole source into 40 by 40 without keeping its aspect ratio and clips it to a
	 * circle centred at 19.5, 19.5 with radius 20. For example, a 200 by 100 photo is squeezed to
	 * 40 by 40 before the corners are cut away.
	 */
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
		int targetWidth = 40;
		int targetHeight = 40;
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
				targetHeight,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();
		path.addCircle(((float) targetWidth - 1) / 2,
				((float) targetHeight - 1) / 2,
				(Math.min(((float) targetWidth),
						((float) targetHeight)) / 2),
				Path.Direction.CCW);

		canvas.clipPath(path);
		Bitmap sourceBitmap = scaleBitmapImage;
		canvas.drawBitmap(sourceBitmap,
				new Rect(0, 0, sourceBitmap.getWidth(),
						sourceBitmap.getHeight()),
				new Rect(0, 0, targetWidth,
						targetHeight), null);
		return targetBitmap;
	}

	/**
	 * Encodes "email;password" as UTF-8 and then as Base64. The DEFAULT flag adds line breaks,
	 * including a trailing newline. It throws when no user is stored, because getUserData returns
	 * null.
	 */
	public String getLoginDetailsForGoogleGlass() throws Exception {
		byte[] data = (getUserData().getEmail() + ";" + getUserData().getPassword()).getBytes("UTF-8");		
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
