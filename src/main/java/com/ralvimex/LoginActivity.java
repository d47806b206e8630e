/*
 * Signs a user in, either with an email and password sent as HTTP Basic credentials or through a
 * Facebook login that is first checked against the server and may detour through a Facebook
 * registration screen. onCreate wires the views, handles intent extras that can show an
 * account-state dialog or trigger a server logout, computes the timezone offset and device ids,
 * and starts GCM registration. checkLogin then posts to the account endpoint and, on success,
 * stores the user through LoginManager and opens the next screen. The Facebook path runs
 * loginWithFacebook, postFacebookData and parseGetDataResponse in turn, leaving
 * isComingFromFaceBook, facebook_id, email and authentecation_header set for a later checkLogin.
 * Meanwhile a Google API client connected in onStart takes a location fix, saves latitude and
 * longitude and looks up a postal code for the Facebook registration screen.
 */
package com.ralvimex;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQResponseHandler.ModelQErrorCode;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.LoginFromFacebookData;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener,GoogleApiClient.ConnectionCallbacks, 
GoogleApiClient.OnConnectionFailedListener,LocationListener {
	TextView login_forgot_password;
	private TextView termConditionTextView;
	LoginManager mLoginManager;
	/**
	 * Identifies the Facebook registration screen started in parseGetDataResponse;
	 * onActivityResult matches it to log in once that screen returns OK.
	 */
	private int REQUEST_CODE = 1002;

	/**
	 * Intent extra keys read in onCreate; for KEY_LOGOUT only its presence matters, while the
	 * value under KEY_DISABLE_ACCOUNT picks between the disable and delete messages.
	 */
	private  String  KEY_LOGOUT = "keylogout";
	private String KEYIMAGEPATH="keyimagepath";
	private String KEYCOMINGFROMOUTSIDEGALLERY = "keycomingfromoutsidegallery";
	/**
	 * Read from the intent only when no account-state or logout extra is present; when true, a
	 * successful login opens the image-posting screen with comingFromDeviceGalleryImagePath
	 * instead of the main or tour screen.
	 */
	private boolean comingFromDeviceGallery;
	private String comingFromDeviceGalleryImagePath = "";
	
	private  String KEY_DISABLE_ACCOUNT = "keydisableaccount";
	private LoadingView loadingView;
	private MessageView mMessageView;
	private RequestQueue requestQueue;
	/**
	 * Generated once in onCreate and sent as UniqueDeviceId with every login request built by
	 * checkLogin.
	 */
	private String uniqueDeviceId = null;
	private CallbackManager callbackManager;
	private Button mLoginWithFacebookButton;
	/**
	 * These four are filled from the Facebook Graph response in onCompleted and reused by
	 * checkLogin's parameters after a Facebook registration or an already-registered prompt.
	 */
	private String facebook_id = "";
	private String email;
	private String name;
	private String gender = null;
	/**
	 * Postal code found by getZipCode; it stays null if no location fix or postal-code result has
	 * arrived before the Facebook registration screen is opened.
	 */
	private String ZipCode = null;
	/**
	 * Selects Facebook credentials in checkLogin; set true when Graph data arrives and reset to
	 * false by the sign-in button.
	 */
	private boolean isComingFromFaceBook = false;
	/**
	 * Set by getGMTOffset in onCreate, before any login request reads it.
	 */
	private String offsetString;
	Common commonObj;
	String auth;
	/**
	 * Set when the Facebook check answers with status 105; afterwards a password login whose email
	 * equals the Facebook email also sends the Facebook id.
	 */
	private boolean isAlreadyRegistered = false;
	private LoginFromFacebookData mLoginFromFacebookData;
	/**
	 * Basic credential returned by the Facebook check, used in place of the typed email and
	 * password when isComingFromFaceBook is true.
	 */
	private String authentecation_header = "";
	private static String KEY_AUTH_FROM_FACEBOOK = "keyfromfacebook";
	public static String KEY_FB_ID = "keyfacebookidreturned";
	
    private static final int MILLISECONDS_PER_SECOND = 1000;
    /**
     * With 1000 ms per second, UPDATE_INTERVAL is 900 * 1000 = 900000 ms (15 minutes) and
     * FASTEST_INTERVAL is 60 * 1000 = 60000 ms.
     */
    public static final int UPDATE_INTERVAL_IN_SECONDS = 900;
    private static final int FASTEST_INTERVAL_IN_SECONDS = 60;
    private LocationRequest mLocationRequest;
    private static final long UPDATE_INTERVAL =
            MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
    private static final long FASTEST_INTERVAL =
            MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;
    private GoogleApiClient mLocationClient;
    /**
     * Stays null until the first onLocationChanged; startLocationGathering checks it to choose
     * between using a stored fix and requesting updates.
     */
    private Location mCurrentLocation;
    private static int REQUEST_LOCATION_ACCESS = 102;

    /**
     * Saved with the user in checkLogin's success path; a password login replaces this default
     * with a random UUID, while a Facebook login keeps whatever value the field holds.
     */
    String trackingID = "CommingFromFacebook";
		  /**
		   * Order matters here: setContentView must come before every findViewById, commonObj must
		   * exist before the extras are handled, and getGMTOffset must run before any login
		   * request reads offsetString.
		   */
		  @Override
		  protected void onCreate(Bundle savedInstanceState) {
			  super.onCreate(savedInstanceState);
			  
			  // Created before any Facebook login so onActivityResult can forward Facebook results
			  // to it.
			  callbackManager = CallbackManager.Factory.create();
    		
			// Balanced-power request every 15 minutes, at most once a minute;
			// startLocationGathering replaces it with a high-accuracy request before asking for
			// updates.
			mLocationRequest = LocationRequest.create();
			mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
			mLocationRequest.setInterval(UPDATE_INTERVAL);
			mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

			 // Connected in onStart and disconnected in onStop or after the first location update;
			 // a successful connection calls onConnected, which starts location gathering.
			 mLocationClient = new GoogleApiClient.Builder(this)
			  							.addApi(LocationServices.API)
			  							.addConnectionCallbacks(this)
			  							.addOnConnectionFailedListener(this)
			  							.build();
			  
			  // Mixpanel is initialised and a Google Analytics screen view is sent each time this
			  // screen is created.
			  CommonApplication.initMixPanel(this);
			  GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
				Tracker tracker = analytics.newTracker(Common.GOOGLE_ANALYTICS_ID);
				tracker.setScreenName("login screen");
				tracker.send(new HitBuilders.ScreenViewBuilder().build());
			  
			  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
			  ActionBar bar = getSupportActionBar();
			  bar.hide();
	
	
			  getWindow().setBackgroundDrawable(null);
	
			  setContentView(R.layout.activity_login_new);
			  commonObj = Common.createNewInstance(this);
			  mLoginManager = LoginManager.getInstance(this);
			  requestQueue = VolleySingleton.getInstance(this).getRequestQueue();
			  loadingView = (LoadingView) findViewById(R.id.loadingView);
			  mMessageView = (MessageView) findViewById(R.id.messageView);
			  mLoginWithFacebookButton = (Button) findViewById(R.id.login_with_facebook_Button);
			  
			  // At most one branch runs: an account-state message, a server logout, an
			  // inactive-account message, or reading the gallery hand-off extras.
			  Bundle extras = getIntent().getExtras();
			  if (getIntent() != null) {
				  if (extras != null && extras.containsKey(KEY_DISABLE_ACCOUNT)) {
					  // The value "DisableAccount" shows the disable text; any other value under
					  // this key shows the delete text.
					  if (extras.get(KEY_DISABLE_ACCOUNT).equals("DisableAccount")) {
						  commonObj.showAlertDialog(getString(R.string.disable_account_text));
					  } else {
						  commonObj.showAlertDialog(getString(R.string.delete_account_text));
					  }
				  } else if (extras != null
						  && extras.containsKey(KEY_LOGOUT)) {
					  // Without a network the logout request could not be sent, so the local
					  // session is cleared directly instead.
					  if (commonObj.isNetworkAvailable()) {
						  logOutUser();
					  } else {
						  mLoginManager.logout();
					  }
				  } else if (extras != null && extras.containsKey(Common.KEY_INACTIVE_ACCOUNT)){
					  commonObj.showAlertDialog(getString(R.string.inactive_account_text));
				  } else {
					  // Defaults to false and a null path when the launching intent carries no
					  // gallery extras.
					  comingFromDeviceGallery = getIntent().getBooleanExtra(KEYCOMINGFROMOUTSIDEGALLERY,false);
					  comingFromDeviceGalleryImagePath = getIntent().getStringExtra(KEYIMAGEPATH);
				  }
			  }
			  
			  
			  ((EditText) findViewById(R.id.loginPasswordEditText)).setTypeface(commonObj.getDefaultFontOne());
			  ((EditText) findViewById(R.id.loginSignEditText)).setTypeface(commonObj.getDefaultFontOne());
			  
			  Button loginButton = (Button) findViewById(R.id.loginSingInImage);
			  loginButton.setOnClickListener(this);
			  ((Button) findViewById(R.id.loginRegisterButton)).setOnClickListener(this);
			  ((Button) findViewById(R.id.loginScreenVideoButton)).setOnClickListener(this);
			  mLoginWithFacebookButton.setOnClickListener(this);
			  termConditionTextView = (TextView) findViewById(R.id.loginScreenTermAndConditionTextView);
			  termConditionTextView.setOnClickListener(this);
			  termConditionTextView.setTypeface(commonObj.getDefaultFontOne());
			  DisplayMetrics metrics = new DisplayMetrics();
			  getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
			  login_forgot_password = (TextView) findViewById(R.id.loginScreenForgetPassword);
			  login_forgot_password.setTypeface(commonObj.getDefaultFontOne());
			  login_forgot_password.setOnClickListener(this);
	
			  getGMTOffset();  
			  
			  uniqueDeviceId = commonObj.generateUniqueCode();
			  
			  // Prefills the email field with the last user LoginManager remembers; an empty
			  // string means there is none.
			  if (!LoginManager.getInstance(this).getLastLoggedInUser().equals("")){
				  ((EditText) findViewById(R.id.loginSignEditText)).setText(
						  LoginManager.getInstance(this).getLastLoggedInUser());
			  }
			  
			  // Obtains or requests a GCM registration id, which later login requests send as
			  // DeviceId.
			  checkDeviceId();
			  mixpanel = MixpanelAPI.getInstance(this, Common.MIXPANEL_ID);
		  }
	  	
		  @Override
		  protected void onPause() {
			  super.onPause();
			  // Paired with activateApp in onResume, so Facebook app events see this screen going
			  // to the background.
			  AppEventsLogger.deactivateApp(this);
		  }
		
		
		@Override
		protected void onStart() {
	    	super.onStart();
	    	// Connecting on each start leads to onConnected and therefore to a new location
	    	// attempt each time the screen becomes visible.
	    	mLocationClient.connect();
		}
		
		@Override
		protected void onStop() {
	    	if (mLocationClient != null) {
				mLocationClient.disconnect();
			}
			super.onStop();
		}
		  
		  @Override
		  protected void onResume() {
			  super.onResume();
			  AppEventsLogger.activateApp(this);
			  
		  }
		
		  MixpanelAPI mixpanel;
		  @Override
		  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			  super.onActivityResult(requestCode, resultCode, data);
			  // Returning from registration via Facebook: log in right away
			  if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
				  checkLogin();
			  } else {
				  // Any other result, including the Facebook login screen's, goes to
				  // callbackManager, which invokes the callback registered in loginWithFacebook.
				  callbackManager.onActivityResult(requestCode, resultCode, data);
			  }
			  
		  }
	  
		  
		  // Builds the timezone offset as "hours.tenthsOfHour"
		  private void getGMTOffset() {
			  TimeZone tz = TimeZone.getDefault();
			  Calendar cal = GregorianCalendar.getInstance(tz);
			  // The offset includes daylight saving in effect at the current instant.
			  long offsetInMillis = tz.getOffset(cal.getTimeInMillis());
	
			  // Whole hours come from integer division, tenths from the remaining minutes: +5:30
			  // is 19800000 ms, giving 5 hours and 330 % 60 = 30 minutes, 30 / 6 = 5, so "5.5";
			  // -3:30 gives -3 and abs(-30 / 6) = 5, so "-3.5".
			  offsetString = String.valueOf(offsetInMillis / (60 * 60 * 1000L));
			  offsetString = offsetString + "."
					  + String.valueOf(Math.abs((offsetInMillis / 60000) % 60 / 6));
		}
		/**
		 * Only the email format is checked here; empty fields are rejected earlier in onClick.
		 */
		private boolean validateLogin() {
			return Common.validateEmail(((EditText) findViewById(R.id.loginSignEditText)).getText()
					.toString());
		}
	
		/**
		 * Builds one POST to the account endpoint whose body and Authorization header depend on
		 * isComingFromFaceBook and isAlreadyRegistered, then queues it only when the network is
		 * available; otherwise the offline message view is shown and no request is sent.
		 */
		private void checkLogin() {

			Calendar.getInstance().getTime();

			StringRequest sr = null;
			final String url = Common.BASE_URL + "account/0/0/";
			try {
	
				 
				if (isComingFromFaceBook) {
					auth = authentecation_header;
				} else {
					auth = Base64
							.encodeToString(
									(((EditText) findViewById(R.id.loginSignEditText))
											.getText().toString()
											+ ":" + ((EditText) findViewById(R.id.loginPasswordEditText))
											.getText().toString()).getBytes("UTF-8"),
											Base64.NO_WRAP);
                    // A random id, so that no form of the password is kept or reported.
                    trackingID =  UUID.randomUUID().toString();
				}
				
				sr = new StringRequest(Request.Method.POST, url, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						// This first pass only looks for error codes: SERVER_ERROR and
						// LOGOUT_ERROR stop here with a dialog, and a body that is not JSON falls
						// through to the second parse, which then fails and shows the toast.
						try {
							JSONObject resultJsonObject = new JSONObject(response);
							ModelQResponseHandler.ModelQResponseError mQResponseError = 
									ModelQResponseHandler.extractResponseError(resultJsonObject);
							if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
								loadingView.hide();
								commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
								return ;
							} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
	                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
								loadingView.hide();
								return ;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							JSONObject jObject = new JSONObject(response);
							Common.LOG(response.toString());
							loadingView.hide();
							// A Message field means the server refused the login; its text is
							// shown and the user stays on this screen.
							if (jObject.has("Message")) {
								commonObj.showAlertDialog(jObject
										.getString("Message"));
							} else {
								
								 
								// If any of these three fields is missing, a JSONException ends in
								// the "Server Error!" toast before anything is saved.
								final String userImageUrl = jObject.getString("UserSmallImageUrl");
								final String keyValue  = String.valueOf(jObject.getInt("UserProfileID"));
								final String passwordFromFacebook = jObject.getString("UserPassword");
								commonObj.setProfileId(String.valueOf(keyValue));
								mLoginManager.saveTrackingId(trackingID);
								
								// Facebook logins store the password returned by the server,
								// password logins the typed one, each with the same Basic
								// credential.
								if  (isComingFromFaceBook) {
									mLoginManager.saveUserData(jObject,passwordFromFacebook, 
											auth, userImageUrl);
								} else {
									mLoginManager.saveUserData(jObject,((EditText) findViewById(R.id.loginPasswordEditText))
											.getText().toString(), auth, userImageUrl);
								}
								
								 
								// The value stored under the profile id acts as a per-user flag: 1
								// leads to the main screen, anything else leads to the tour once
								// and sets it to 1, so the next login skips the tour. A gallery
								// hand-off overrides both and leaves the flag unchanged.
								if (commonObj.getIntValue(keyValue) == 1) {
									if (comingFromDeviceGallery) {
										Intent intent = new Intent(LoginActivity.this, PostImageFromGalleryCamera.class);
										intent.putExtra(KEYIMAGEPATH, comingFromDeviceGalleryImagePath);
										startActivity(intent);
									} else {
										Intent intent = new Intent(LoginActivity.this,com.ralvimex.MainActivity.class);
										startActivity(intent);
									}
								    
							    	} else {
							    		if (comingFromDeviceGallery) {
											Intent intent = new Intent(LoginActivity.this, PostImageFromGalleryCamera.class);
											intent.putExtra(KEYIMAGEPATH, comingFromDeviceGalleryImagePath);
											startActivity(intent);
									} else {
										commonObj.setIntValue(keyValue, 1);
										Intent intent = new Intent(LoginActivity.this, TourActivity.class);
										startActivity(intent);
									}
							    		
							    	}
							    	// Closes the login screen after any successful navigation, so
							    	// Back does not return here.
							    	finish();
							    }
	
						} catch (JSONException e) {
							e.printStackTrace();
							loadingView.hide();
							commonObj.showShortToast("Server Error!");
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
						CommonApplication.logErrorAPI(url, error);
						try {
							// When there is no HTTP response, reading networkResponse fails and
							// the generic catch shows the toast; otherwise the server's Message
							// text is shown.
							String body = new String(error.networkResponse.data, "utf-8");
							Common.LOG("response: " + body);
							JSONObject jsonObject = new JSONObject(body);
							commonObj.showAlertDialog(jsonObject.getString("Message"));
						} catch (Exception e) {
							e.printStackTrace();
							commonObj.showShortToast("Server Error!");
						}
						// Both fields shake and the spinner hides on every failure path here.
						Common.shake((EditText) findViewById(R.id.loginPasswordEditText));
						Common.shake((EditText) findViewById(R.id.loginSignEditText));
						loadingView.hide();
					}
				}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("DeviceType", "Android " + commonObj.getModleNumber());
						params.put("OffSetTimeZone",offsetString );
						// Token stored by checkDeviceId; it stays empty until GCM registration has
						// produced an id.
						params.put("DeviceId",commonObj.getStringValue("registrationToken"));
						params.put("DeviceVersion","Android "+ commonObj.getDeviceVersion());
						params.put("UniqueDeviceId", uniqueDeviceId);
						if (isComingFromFaceBook) {
							params.put("Name", email);
							// The Facebook path authenticates through the header, so Name carries
							// the Facebook email and Password is sent empty.
							params.put("Password", "");
							params.put("FacebookID", facebook_id);
						} else if (isAlreadyRegistered) {
							String email = ((EditText) findViewById(R.id.loginSignEditText)).getText().toString().trim();
							if ((null != email) && (mLoginFromFacebookData.getEmail().equals(email))) {
								params.put("FacebookID", facebook_id);
								params.put("Name", ((EditText) findViewById(R.id.loginSignEditText)).getText().toString());
								params.put("Password",((EditText) findViewById(R.id.loginPasswordEditText)).getText().toString());
							}
						} else {
							params.put("FacebookID", "");
							params.put("Name", ((EditText) findViewById(R.id.loginSignEditText)).getText().toString());
							params.put("Password",((EditText) findViewById(R.id.loginPasswordEditText)).getText().toString());
						}
						return params;
					}
	
					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {
						Map<String, String> params = LoginManager.getInstance(LoginActivity.this).getDefaultHeaderKeyOnly();
						params.put("ContentEncoding", "No");
						if (isComingFromFaceBook) {
							params.put("Authorization", "Basic " + authentecation_header);
						} else {
							params.put("Authorization", "Basic " + auth);
						}
						return params;
					}
				};
			} catch (UnsupportedEncodingException e1) {
				// Reached only if UTF-8 encoding of the credential fails.
				commonObj.showShortToast("Login Failed.");
				Common.shake((EditText) findViewById(R.id.loginPasswordEditText));
				Common.shake((EditText) findViewById(R.id.loginSignEditText));
				e1.printStackTrace();
			}
			sr.setRetryPolicy(new ModelQRetryPolicy());
			if (commonObj.isNetworkAvailable()) {
				loadingView.showWithText("Signing in...");
				requestQueue.add(sr);
			} else {
				mMessageView.show();
			}
		}
	
		@Override
		public void onClick(View v) {
			// The checks are independent ifs, each matching one view id, so only one branch acts
			// per click.
			if (v.getId() == R.id.loginScreenForgetPassword) {
				Intent startactivity = new Intent(this, ForgotPasswordActivity.class);
				startActivity(startactivity);
			}
			if (v.getId() == R.id.loginRegisterButton) {
				Intent registrationIntent = new Intent(this, RegistrationViaWebActivity.class);
				startActivity(registrationIntent);
			}
	
			if (v.getId() == R.id.loginScreenVideoButton) {
				Intent startactivity = new Intent(this, VideoPlayerActivity.class);
				startActivity(startactivity);
			}
	
			if (v.getId() == R.id.loginSingInImage) {
				// Clearing the flag makes checkLogin use the typed credentials even after an
				// earlier Facebook attempt.
				isComingFromFaceBook  = false;
				commonObj.hideKeyboard(((EditText) findViewById(R.id.loginSignEditText)));
	
				// Checks run in order: empty email, then blank password (whitespace alone counts
				// as blank), then email format; checkLogin is called only when all three pass.
				if (((EditText) findViewById(R.id.loginSignEditText)).getText().toString().length() == 0) {
					Common.shake((LinearLayout) findViewById(R.id.loginScreenUserNamePasswordLayout));
					commonObj.showAlertDialog(getResources().getString(R.string.username_cant_blank));
				    
				}else if (((EditText) findViewById(R.id.loginPasswordEditText)).getText().toString().trim().length() == 0) {
					commonObj.showAlertDialog(getResources().getString(R.string.password_cant_blank));
				} else if (validateLogin()) {
					
					checkLogin();
				}else{
					Common.shake((LinearLayout) findViewById(R.id.loginScreenUserNamePasswordLayout));
					commonObj.showAlertDialog(getResources().getString(R.string.invalid_email));
				}
	
			}
			
			if (v.getId() == R.id.loginScreenTermAndConditionTextView) {
				Intent startact = new Intent(this, TermConditionActivity.class);
				startActivity(startact);
			}
			if (v.getId() == R.id.login_with_facebook_Button) {
				loginWithFacebook();
			}
		}
		
       @SuppressWarnings("unused")
		private void updateUserDeviceId(String userProfileId) {
			StringRequest sr = null;		
			try {
				String uri = Common.BASE_URL+"account/{userprofileid}/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
				sr = new StringRequest(Request.Method.POST,uri, new Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						
						Log.d("jdoe_res", response);
						
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					
					}
				}) {

					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("UserId",userProfileId);
						params.put("DeviceId",commonObj.getStringValue("registrationToken"));
						params.put("DeviceType","Android "+ commonObj.getModleNumber());
						params.put("DeviceVersion","Android "+ commonObj.getDeviceVersion());
						params.put("UniqueDeviceId", commonObj.generateUniqueCode());
						return params;
					}

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {

						return LoginManager.getInstance(LoginActivity.this).getDefaultHeaders();
					}
				};
				} catch (Exception e) {
				e.printStackTrace();
			}
			sr.setRetryPolicy(new ModelQRetryPolicy());
			if (commonObj.isNetworkAvailable()) {
				requestQueue.add(sr);
			} 
		
		}
	
		
		/**
		 * When GCM has no id and none is stored, registration is started and its id is not handled
		 * here; otherwise a non-empty GCM id overwrites the stored token. Any exception, including
		 * from the device and manifest checks, is swallowed so the login screen still loads.
		 */
		public void checkDeviceId() {
			    
    	    	 try {
	       
	    	    	 GCMRegistrar.checkDevice(this);
	            	GCMRegistrar.checkManifest(this);
	            	final String regId = GCMRegistrar.getRegistrationId(this);
	             
	            	if (regId.equals("") && commonObj.getStringValue("registrationToken").length() == 0) {
	                GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
	            	
	            	} else {
	                        if (regId.length() > 0) {
	                              commonObj.setStringValue("registrationToken", regId);
	                          
	                        }
	            	}
	                } catch (Exception e) {
	            	
	                }
    	 
		}
		
		/**
		 * Sends the device's unique code and device type "2" to the account endpoint; the local
		 * session is cleared in both the success and the error callback, so the user is logged out
		 * locally whatever the server answers.
		 */
		private void logOutUser() {
			
			StringRequest sr = null;
			try {

				String uri = Common.BASE_URL+"account/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
				sr = new StringRequest(Request.Method.POST,uri, new Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						mLoginManager.logout();
						if (response.length() >0 && response != null) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								if (jsonObject.length() > 0) {
									if (jsonObject.getInt("Status") == 3) {
										if (jsonObject.getString("Message")
												.equals("Device deactivated.")) {
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mLoginManager.logout();
						CommonApplication.logErrorAPI(uri, error);
					}
				}) {

					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("uniquedeviceid", commonObj.generateUniqueCode());
						params.put("deviceType", "2");
						return params;
					}

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {

						return LoginManager.getInstance(LoginActivity.this).getDefaultHeaders();
					}
				}
				;

			} catch (Exception e) {
				e.printStackTrace();
			}
			sr.setRetryPolicy(new ModelQRetryPolicy());
			if (commonObj.isNetworkAvailable()) {
				requestQueue.add(sr);
			} 
		}
		
		
		@Override
		public void onConnected(Bundle arg0) {
			// Each successful connection triggers one attempt to obtain a location.
			startLocationGathering();
		}
		
		/**
		 * A stored fix is used at once; otherwise a high-accuracy request every second is
		 * prepared, and updates are requested only if fine-location permission is granted. Without
		 * it, permission is asked for and the method returns without requesting updates.
		 */
		private void startLocationGathering() {
			if ( mCurrentLocation != null ) {
				commonObj.setStringValue(Common.KEY_LATITUDE, String.valueOf(mCurrentLocation.getLatitude()));
				commonObj.setStringValue(Common.KEY_LONGITUDE, String.valueOf(mCurrentLocation.getLongitude()));
				getZipCode(mCurrentLocation);
			} else {
				mLocationRequest = LocationRequest.create();
				mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
				mLocationRequest.setInterval(MILLISECONDS_PER_SECOND);
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
					requestLocationPermission();
					return;
				}
				LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, mLocationRequest, this);
			}
		}
		
		private void requestLocationPermission() {
			// If the user has declined before, an explanatory dialog is shown instead of the
			// system prompt; otherwise the system prompt opens with request code
			// REQUEST_LOCATION_ACCESS.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
				commonObj.showAlertDialog("Need Location Just to enhance your experience");
		    } else {
				ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION_ACCESS);
		    }
		}
		
		@Override
		public void onConnectionSuspended(int arg0) {}
	
		@Override
		public void onConnectionFailed(ConnectionResult arg0) {}
	
		/**
		 * Stores the fix, saves its coordinates, starts the postal-code lookup and disconnects, so
		 * each connection yields one update.
		 */
		@Override
		public void onLocationChanged(Location arg0) {
			mCurrentLocation = arg0;
			commonObj.setStringValue(Common.KEY_LATITUDE, String.valueOf(mCurrentLocation.getLatitude()));
			commonObj.setStringValue(Common.KEY_LONGITUDE, String.valueOf(mCurrentLocation.getLongitude()));
			getZipCode(mCurrentLocation);
			mLocationClient.disconnect();
	        
		}
		
		/**
		 * Starts the Facebook login with email, birthday and public-profile read permissions and
		 * registers the callback for its result; registering after the login call still works
		 * because the result only arrives later through onActivityResult.
		 */
		public void loginWithFacebook() {
			String[] permission = {"email", "user_birthday", "public_profile"};
			com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(permission));
			com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken accessToken = loginResult.getAccessToken();
				// Fetches the user's id, email, name and gender; isComingFromFaceBook is set
				// first, and if any of the four fields is missing the JSONException skips
				// postFacebookData.
				GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse graphResponse) {
						Common.LOG(graphResponse.toString());
						try {
							isComingFromFaceBook = true;
							facebook_id = object.getString("id");
							email = object.getString("email");
							name = object.getString("name");
							gender = object.getString("gender");
							postFacebookData(facebook_id, email, name, gender);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).executeAsync();
			}

			@Override
			public void onCancel() {
				
			}

			@Override
			public void onError(FacebookException error) {
				// An authorization error while a current token exists is handled by logging out of
				// Facebook and starting the login again; other errors and a cancel do nothing.
				if (error instanceof FacebookAuthorizationException) {
		                if (AccessToken.getCurrentAccessToken() != null) {
		                   com.facebook.login.LoginManager.getInstance().logOut();
		                   loginWithFacebook();
		                }
				}
				
			}
				
		});
			
			
	}
	
	 /**
	  * Asks the server, as step 1 and without an Authorization header, whether this Facebook id
	  * and email belong to an account; the answer goes to parseGetDataResponse. The spinner shows
	  * only when the request is queued and hides in either callback.
	  */
	 public void postFacebookData(final String facebook_id, final String email, final String name, final String gender) {
			StringRequest sr = null;
			try {

				final String uri = Common.BASE_URL+"account/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
				Common.LOG("ur11" + uri);
				sr = new StringRequest(Request.Method.POST, uri,new Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						Common.LOG("from face"+response);
						
						loadingView.hide();
						parseGetDataResponse(response, facebook_id, email, name, gender);
						
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
						
						loadingView.hide();
						CommonApplication.logErrorAPI(uri, error);
					}
				}) {

					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						params.put("Step","1");
						params.put("FacebookID",facebook_id);
				        params.put("Email", email);
                        return params;
					}

					@Override
					public Map<String, String> getHeaders() throws AuthFailureError {

						return LoginManager.getInstance(getApplicationContext()).getDefaultHeaderswithoutAuthorization();
					}
				};
				} catch (Exception e) {
					loadingView.hide();
				e.printStackTrace();
			}
			sr.setRetryPolicy(new ModelQRetryPolicy());
			if (commonObj.isNetworkAvailable()) {
				loadingView.show();
				VolleySingleton.getInstance(this).addRequest(sr);
			} else {
				mMessageView.show();
			}
	  }
	 
	 /**
	  * After the error-code checks, the payload under RESULT_OBJECT is parsed for an "account"
	  * array whose first entry decides the path by status: 7 or 1 opens Facebook registration for
	  * a result, 8 stores the user and moves on as a password login does, and 105 asks for one
	  * password login. Any other status does nothing.
	  */
	 private void parseGetDataResponse(String response,String facebook_id, final String email, final String name, final String gender) {
			JSONObject jobject = null;
			JSONObject accountobject = null;
			try {
				JSONObject resultJsonObject = new JSONObject(response);
				 final ModelQResponseHandler.ModelQResponseError
					mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
				if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
					loadingView.hide();
					commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
					return ;
				} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
					commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
					loadingView.hide();
					return ;
				}
				// If unwrapping fails, response keeps the raw body and the next parse is tried on
				// it directly.
				response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONArray jArray = null;
			try {
				jobject = new JSONObject(response);
				jArray = jobject.getJSONArray("account");
				accountobject = jArray.getJSONObject(0);
			} catch (JSONException e1) {
				e1.printStackTrace();
				// Without an account array nothing else happens and the user stays on this screen.
				return;
			}
			LoginFromFacebookData[] data = new Gson().fromJson(jArray.toString(), LoginFromFacebookData[].class);
			if (data != null && data.length > 0) {
				mLoginFromFacebookData = data[0];
				// Kept both in the field for checkLogin and in Common under
				// KEY_AUTH_FROM_FACEBOOK.
				authentecation_header = mLoginFromFacebookData.getAuthenticationHeader();
				Common.getInstance(this).setStringValue(KEY_AUTH_FROM_FACEBOOK,
						mLoginFromFacebookData.getAuthenticationHeader());
				if (mLoginFromFacebookData.getStatus() == 7 
						|| mLoginFromFacebookData.getStatus() == 1) {
					Intent firstIntent = new Intent(LoginActivity.this,
							RegistrationFromFacebookActivity.class);
					firstIntent.putExtra("keyuserprofiledatafromfacebook", jobject.toString());
					firstIntent.putExtra("keyusernamefromfacebook", name);
					firstIntent.putExtra("keyusergenderfromfacebook", gender);
					firstIntent.putExtra("keyuseremailfromfacebook", email);
					firstIntent.putExtra("keyuserzipfromfacebook", ZipCode);
					firstIntent.putExtra("keyfacebookidfromfacebook", facebook_id);
					// On RESULT_OK, onActivityResult calls checkLogin, which then uses the
					// Facebook id, email and authentecation_header set above.
					startActivityForResult(firstIntent, REQUEST_CODE);
				} else if (mLoginFromFacebookData.getStatus() == 8) {
					commonObj.setProfileId(String.valueOf(mLoginFromFacebookData.getUserProfileID()));
					// An empty password is stored because this path has neither a typed nor a
					// returned password.
					mLoginManager.saveUserData(accountobject, "", 
							mLoginFromFacebookData.getAuthenticationHeader(), mLoginFromFacebookData.getUserSmallImageUrl());
					if (commonObj.getIntValue(String.valueOf(mLoginFromFacebookData.getUserProfileID())) == 1) {
						Intent intent = new Intent( LoginActivity.this, MainActivity.class);
						startActivity(intent);
					} else {
						commonObj.setIntValue( String.valueOf( mLoginFromFacebookData.getUserProfileID() ), 1 );
						Intent intent = new Intent( LoginActivity.this, TourActivity.class);
						startActivity(intent);
					}
					finish();
				} else if (mLoginFromFacebookData.getStatus() == 105) {
					// Prefilling the email and setting isAlreadyRegistered make the next sign-in
					// tap send the Facebook id along with the typed password.
					isAlreadyRegistered = true;
					((EditText) findViewById(R.id.loginSignEditText)).setText(email);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.modelq_text);
					builder.setMessage("Your FacebookID is not registered with us, please login with your email and password once.")
					       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog dialog = builder.show();
					// Centres the message and, when the platform's alertTitle view is found, the
					// title too; that lookup can return null, hence the check.
					TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
					TextView titleText = (TextView) dialog
							.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
					messageText.setGravity(Gravity.CENTER);
					if( titleText != null) {
						titleText.setGravity(Gravity.CENTER);
					}
				}
			}
		}
	 
	 /**
	  * Reverse-geocodes the fix through the Google Geocoding JSON API and keeps the postal code
	  * for the Facebook registration screen; a failed request or a non-OK status leaves ZipCode
	  * unchanged.
	  */
	 private void getZipCode(Location location) {
			StringRequest sr = null;
			try {
				final String uri = Common.SERVER + "maps/api/geocode/json?latlng="
						+ location.getLatitude()
						+ ","
						+ location.getLongitude()
						+ "&sensor=true&key=" + Common.GOOGLE_PLACE_KEY;
				Common.LOG("uri: " + uri);
				sr = new StringRequest(Request.Method.GET, uri, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Common.LOG(response);
						try {
							JSONObject jsonObj = new JSONObject(response);
							String status = jsonObj.getString("status");
							// Only the first result is read; a component whose first type is
							// postal_code sets ZipCode, and a later matching component would
							// overwrite an earlier one.
							if (status.equalsIgnoreCase("OK")) {
								JSONArray Results = jsonObj.getJSONArray("results");
								JSONObject zero = Results.getJSONObject(0);
								JSONArray address_components = zero.getJSONArray("address_components"); 
								for (int i = 0; i < address_components.length(); i++) { 
									JSONObject zero2 = address_components.getJSONObject(i);
								    String long_name = zero2.getString("long_name");
								    String short_name = zero2.getString("short_name"); 
								    JSONArray mtypes = zero2.getJSONArray("types");
								    String Type = mtypes.getString(0);
								    if(!TextUtils.isEmpty(long_name) || !long_name.equals(null) || long_name.length() > 0 || long_name !="") 
						            {
									    if (Type.equalsIgnoreCase("postal_code")) {
									    	ZipCode = String.valueOf(long_name);
									    }
						            }
								} 
							} 
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						
					}
				}) {};
			} catch (Exception e) {
				e.printStackTrace();
			}
			sr.setRetryPolicy(new ModelQRetryPolicy());
			if (commonObj.isNetworkAvailable()) {
				VolleySingleton.getInstance(this).getRequestQueue().add(sr);
			}
		}

}
