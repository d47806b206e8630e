/*
 * Shows a settings screen of profile fields and opens an editor fragment for whichever row is
 * tapped. onCreate maps the user's role name to groupType 1, 2 or 3, and that value decides which
 * rows are visible, what their headings say and which profile fields fill the name and dynamic
 * rows. onCreateView fills the rows from a ProfileData JSON argument when one is present, and
 * otherwise from a POST request handled in getProfileData, which stores the first returned profile
 * and calls setProfileData. Navigation and logout go through the ToolbarListner activity captured
 * in onAttach, which must therefore run before any click or response.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.ProfileData;
import com.ralvimex.interfaces.ToolbarListner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its inflated root view in a field, so later view creations reuse the same widgets and only
 * reload the data.
 */
public class SettingGeneralFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Set in onAttach. onButtonClick is called with true when going back to the settings list and
	 * with false when opening an editor; logoutAfterAlertMessage is called on a logout error.
	 */
	private ToolbarListner activityCallback;
	/**
	 * Null until the first onCreateView; after that it is returned as is, and initializeVariables
	 * is not run again.
	 */
	private View rootView;
	private ActionBar ab;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions options;
	private ProfileData profileData;
	/**
	 * Stays 0 when the role name matches none of the strings below. With 0 the DOB row is hidden,
	 * the dynamic heading reads "Contact Person Name", the user-name row shows first and last
	 * name, and a tap on the dynamic row does nothing.
	 */
	private int groupType;
	private String userRoleType;

	/**
	 * Built in onCreateView with a fixed date pattern and used only to parse the ProfileData
	 * argument.
	 */
	Gson mGson;

	/* Variables for Font and TextView */
	private TextView mDynamicTextView;
	private static TextView textview;
	private TextView mNameScreen;
	private TextView mUserName;
	private TextView mDob;
	private TextView mAddress;
	private TextView mPassword;
	private TextView mEmail;
	private TextView mMobile;
	private TextView mPhone;
	private TextView mFax;
	private TextView mBiography;
	private ImageView mProfileImage;

	/* Variable for name and dymanic view layout */

	private TextView mGeneralUserNameHeading;
	private TextView mGeneralDynamicTextViewheading;
	private MessageView mMessageView;
	private LoadingView mLoadingView;

	/* Variable for User Image Layout */
	private TextView mGeneralScreenNameTextViewHeading;

	/* Variable for DOB Layout */
	private RelativeLayout mDobLayout;
	private TextView mGeneralDOBTextViewHeading;

	/* Variable for Address Layout */
	private RelativeLayout mAddressLayout;
	private TextView mGeneralAddressTextViewHeading;

	/* Variable for Password layout */
	private RelativeLayout mPasswordLayout;
	private TextView mGeneralPasswordTextViewHeading;

	/* Variable for Contact Info Layout */
	private RelativeLayout mContactInfoLayout;
	private TextView mGeneralEmailTextViewHeading;
	private TextView mGeneralMobileTextViewHeading;
	private TextView mGeneralPhoneTextViewHeading;
	private TextView mGeneralFaxTextViewHeading;

	/* Variable for User Biography Layout */
	private RelativeLayout mBiographyLayout;
	private TextView mGeneralUserBiographyArrowImageViewHeading;

	private RelativeLayout mUserNameLayout;

	/* Role Varible */
	private String STR_PHOTOGRAPHER = "Photographer";
	private String STR_VIDEOGRAPHER = "Videographer";
	private String STR_HAIR_STYLIST = "Hair Stylist";
	private String STR_BUSINESS_HIRING = "Business Hiring Talent";
	private String STR_TALENTS_MANAGER = "Talent Manager/Agent";
	private String STR_EVENT_MANAGER = "Event Manager/Planner";
	private String STR_HAIR_STUDIO = "Hair Studio/Salon";
	private String STR_MODEL = "Model";
	private String STR_PHOTO_STUDIO = "Photo Studio";
	private String STR_AGENCIES = "Agency";
	private String STR_MAKEUP_ARTIST = "Makeup Artist";
	private String STR_DESIGNER_AND_FASHION_STYLIST = "Designer and Fashion Stylist";
	private String STR_RETOUCHER_PHOTO_EDITOR = "Retoucher/Photo Editor";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The role name must be non-null because equals is called on it. For example, "Photo
		// Studio" fails the first test and matches the second, so groupType becomes 2.
		userRoleType = mUserData.getRoleName();

		if (userRoleType.equals(STR_MODEL)
				|| userRoleType.equals(STR_DESIGNER_AND_FASHION_STYLIST)) {

			groupType = 1;
		} else if (userRoleType.equals(STR_PHOTOGRAPHER)
				|| userRoleType.equals(STR_PHOTO_STUDIO)
				|| userRoleType.equals(STR_VIDEOGRAPHER)
				|| userRoleType.equals(STR_HAIR_STYLIST)
				|| userRoleType.equals(STR_MAKEUP_ARTIST)
				|| userRoleType.equals(STR_RETOUCHER_PHOTO_EDITOR)) {

			groupType = 2;
		} else if (userRoleType.equals(STR_AGENCIES)
				|| userRoleType.equals(STR_BUSINESS_HIRING)
				|| userRoleType.equals(STR_TALENTS_MANAGER)
				|| userRoleType.equals(STR_EVENT_MANAGER)
				|| userRoleType.equals(STR_HAIR_STUDIO)) {
			groupType = 3;
		}
	}

	/**
	 * Wraps a failed cast in a new ClassCastException whose message names the activity, so a host
	 * that does not implement the interface fails as soon as it attaches.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Needed so onCreateOptionsMenu is called, which hides the two activity menu items while
		// this screen shows.
		setHasOptionsMenu(true);

		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Account Settings");
		ab.setHomeAsUpIndicator(R.drawable.backbutton); // set a custom icon for
														// the default home
														// button
		mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
		// The "kk" pattern is SimpleDateFormat's 1 to 24 hour field. onClick writes ProfileData
		// with the same pattern, so editors and this screen can read each other's JSON dates.
		if (getArguments() != null
				&& getArguments().containsKey("ProfileData")) {
			String objString = getArguments().getString("ProfileData");
			profileData = mGson.fromJson(objString, ProfileData.class);
		}

		// Sets up the shared image loader with its default configuration each time the view is
		// created, before setProfileData can request the profile photo.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// A single placeholder is shown while loading, for an empty URL and on failure. Images are
		// scaled exactly to the view and cached in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholders_ipad)
				.showImageForEmptyUri(R.drawable.placeholders_ipad)
				.showImageOnFail(R.drawable.placeholders_ipad)
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

		// On first creation it inflates, binds and styles the view. On later creations the
		// existing view is kept and the profile is fetched again from the server instead of read
		// from the argument.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_general_setting,
					container, false);
			initializeVariables(rootView);
			setTextFont();
			// The date-of-birth row is shown only for groupType 1.
			if (groupType == 1) {
				((RelativeLayout) rootView.findViewById(R.id.generalDOBLayout))
						.setVisibility(View.VISIBLE);

			} else {
				((RelativeLayout) rootView.findViewById(R.id.generalDOBLayout))
						.setVisibility(View.GONE);
			}

			// For businesses (group 3) the name row is relabelled, and setProfileData fills it
			// with the company name.
			if (groupType == 3) {
				((TextView) rootView
						.findViewById(R.id.generalUserNameHeading))
						.setText("Company/Business Name");
			}
			// The dynamic row's heading follows the same grouping that setProfileData uses to fill
			// it: gender, company name, or contact person for any other value including 0.
			if (groupType == 1) {
				((TextView) rootView
						.findViewById(R.id.generalDynamicTextViewheading))
						.setText("Gender");

			} else if (groupType == 2) {
				((TextView) rootView
						.findViewById(R.id.generalDynamicTextViewheading))
						.setText("Studio/Company Name");

			} else {
				((TextView) rootView
						.findViewById(R.id.generalDynamicTextViewheading))
						.setText("Contact Person Name");

			}
			((RelativeLayout) rootView.findViewById(R.id.generalDynamicLayout))
					.setOnClickListener(this);

			// Argument data is shown directly without a network call. Otherwise the profile is
			// loaded asynchronously and the rows stay at their layout defaults until the response
			// arrives.
			if (profileData != null) {
				setProfileData();
			} else {
				getProfileData(mUserData.getUserProfileID());
			}
		} else {
			getProfileData(mUserData.getUserProfileID());
		}
		return rootView;

	}

	public void changeTextProperties(int fontsize, String text) {

		textview.setText(text);

	}

	/**
	 * Must run before setTextFont and setProfileData, because both dereference the fields assigned
	 * here. Click listeners are set on six row layouts; the dynamic row's listener is set in
	 * onCreateView.
	 */
	private void initializeVariables(View rootView) {

		mGeneralScreenNameTextViewHeading = (TextView) rootView
				.findViewById(R.id.generalScreenNameTextViewHeading);
		mGeneralUserNameHeading = (TextView) rootView
				.findViewById(R.id.generalUserNameHeading);
		mGeneralDynamicTextViewheading = (TextView) rootView
				.findViewById(R.id.generalDynamicTextViewheading);
		mGeneralDOBTextViewHeading = (TextView) rootView
				.findViewById(R.id.generalDOBTextViewHeading);
		mGeneralAddressTextViewHeading = (TextView) rootView
				.findViewById(R.id.generalAddressTextViewHeading);
		mGeneralPasswordTextViewHeading = (TextView) rootView
				.findViewById(R.id.generalPasswordTextViewHeading);
		mGeneralEmailTextViewHeading = (TextView) rootView
				.findViewById(R.id.generalEmailTextViewHeading);
		mGeneralMobileTextViewHeading = (TextView) rootView
				.findViewById(R.id.generalMobileTextViewHeading);
		mGeneralPhoneTextViewHeading = (TextView) rootView
				.findViewById(R.id.generalPhoneTextViewHeading);
		mGeneralFaxTextViewHeading = (TextView) rootView
				.findViewById(R.id.generalFaxTextViewHeading);
		mGeneralUserBiographyArrowImageViewHeading = (TextView) rootView
				.findViewById(R.id.generalUserBiographyArrowImageViewHeading);

		mDynamicTextView = (TextView) rootView
				.findViewById(R.id.generalDynamicTextView);

		mUserNameLayout = (RelativeLayout) rootView
				.findViewById(R.id.generalUserNameLayout);
		mUserNameLayout.setOnClickListener(this);

		mAddressLayout = (RelativeLayout) rootView
				.findViewById(R.id.generalAddressLayout);
		mAddressLayout.setOnClickListener(this);

		mPasswordLayout = (RelativeLayout) rootView
				.findViewById(R.id.generalPasswordLayout);
		mPasswordLayout.setOnClickListener(this);

		mContactInfoLayout = (RelativeLayout) rootView
				.findViewById(R.id.generalContactInfoLayout);
		mContactInfoLayout.setOnClickListener(this);

		mBiographyLayout = (RelativeLayout) rootView
				.findViewById(R.id.generalUserBiographyLayout);
		mBiographyLayout.setOnClickListener(this);

		mDobLayout = (RelativeLayout) rootView
				.findViewById(R.id.generalDOBLayout);
		mDobLayout.setOnClickListener(this);

		mNameScreen = (TextView) rootView
				.findViewById(R.id.generalScreenNameTextView);
		mUserName = (TextView) rootView
				.findViewById(R.id.generalUserNameTextView);

		mDob = (TextView) rootView.findViewById(R.id.generalDOBTextView);
		mAddress = (TextView) rootView.findViewById(R.id.generalAddressTextView);
		mPassword = (TextView) rootView
				.findViewById(R.id.generalPasswordTextView);
		mEmail = (TextView) rootView.findViewById(R.id.generalEmailTextView);
		mMobile = (TextView) rootView.findViewById(R.id.generalMobileTextView);
		mPhone = (TextView) rootView.findViewById(R.id.generalPhoneTextView);
		mFax = (TextView) rootView.findViewById(R.id.generalFaxTextView);
		mBiography = (TextView) rootView
				.findViewById(R.id.generalUserBiographyTextView);
		mProfileImage = (ImageView) rootView
				.findViewById(R.id.generalUserImageView);

		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);

		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

	}

	/**
	 * Applies the typeface returned by getDefaultFontOne to the heading and value text views bound
	 * in initializeVariables.
	 */
	private void setTextFont() {

		mGeneralUserBiographyArrowImageViewHeading
				.setTypeface(commonObj.getDefaultFontOne());
		mGeneralFaxTextViewHeading.setTypeface(commonObj.getDefaultFontOne());
		mGeneralPhoneTextViewHeading.setTypeface(commonObj.getDefaultFontOne());
		mGeneralMobileTextViewHeading
				.setTypeface(commonObj.getDefaultFontOne());
		mGeneralEmailTextViewHeading.setTypeface(commonObj.getDefaultFontOne());
		mGeneralPasswordTextViewHeading
				.setTypeface(commonObj.getDefaultFontOne());
		mGeneralAddressTextViewHeading
				.setTypeface(commonObj.getDefaultFontOne());
		mGeneralDynamicTextViewheading.setTypeface(commonObj
				.getDefaultFontOne());
		mGeneralDOBTextViewHeading.setTypeface(commonObj.getDefaultFontOne());
		mGeneralScreenNameTextViewHeading.setTypeface(commonObj
				.getDefaultFontOne());
		mGeneralUserNameHeading.setTypeface(commonObj.getDefaultFontOne());

		mDynamicTextView.setTypeface(commonObj.getDefaultFontOne());
		mNameScreen.setTypeface(commonObj.getDefaultFontOne());
		mUserName.setTypeface(commonObj.getDefaultFontOne());
		mDob.setTypeface(commonObj.getDefaultFontOne());
		mAddress.setTypeface(commonObj.getDefaultFontOne());
		mPassword.setTypeface(commonObj.getDefaultFontOne());
		mEmail.setTypeface(commonObj.getDefaultFontOne());
		mMobile.setTypeface(commonObj.getDefaultFontOne());
		mPhone.setTypeface(commonObj.getDefaultFontOne());
		mFax.setTypeface(commonObj.getDefaultFontOne());
		mBiography.setTypeface(commonObj.getDefaultFontOne());

	}

	/**
	 * Both ids must exist in the activity's menu, because findItem returns null for a missing id
	 * and setVisible would then throw.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);

	}

	/**
	 * The home arrow replaces this screen with a new SettingsFragment. Other items return false so
	 * the activity can still handle them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:

			SettingsFragment settingfragment = new SettingsFragment();
			activityCallback.onButtonClick(settingfragment, true);

			return true;

		default:
			return false;
		}

	}

	/*
	 * getting the profile data by user id
	 */
	private void getProfileData(final int userProfileId) {

		// Stays null if building the request throws, and is used after the try block.
		StringRequest sr = null;
		try {
			// The request goes to a fixed path under the base URL; the profile id is sent in the
			// POST body, not in the path.
			final String uri1 = Common.BASE_URL
					+ "showcase/0/0/0/0/0/0/0/0/0/0";

			/* string request to get data from web service */

			sr = new StringRequest(Method.POST, uri1,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Hidden before parsing so the loading view is gone however the
							// response ends: error alert, logout, parse failure or success.
							mLoadingView.hide();
							try {
								/**
								 * Response From Server
								 */

								JSONObject resultJsonObject = new JSONObject(
										response);
								// The error code decides the outcome. SERVER_ERROR shows the
								// server's message in an alert, LOGOUT_ERROR hands the message to
								// the activity to log out, and anything else continues with the
								// result field.
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {

									mLoadingView.hide();
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									mLoadingView.hide();
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								} else {
									// On success the response text is replaced by the result
									// field, which holds a JSON array of profiles. If parsing
									// throws, the response is dropped and the rows stay as they were.
									response = resultJsonObject
											.getString(ModelQResponseHandler.RESULT_OBJECT);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								return;
							}
							// A plain Gson without the date pattern parses the result as an array.
							// Only the first element is kept; for an empty array "[]" the length
							// is 0 and the screen is left unchanged.
							Gson mGson = new Gson();
							ProfileData[] data = mGson.fromJson(response,
									ProfileData[].class);

							if (data.length > 0) {
								profileData = data[0];
								setProfileData();

							}

						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							// A transport failure only hides the loading view and logs the URL
							// with the error; no message is shown to the user.
							mLoadingView.hide();
							/* adding log to the deviceLogs */
							CommonApplication.logErrorAPI(uri1, error);
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();

					params.put("UserProfileID",
							String.valueOf(userProfileId));
					return params;
				}

				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					Map<String, String> headers = LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
					return headers;
				}
			}; /* string request to get data from web service */

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Volley's default retry policy is replaced by ModelQRetryPolicy before the request is
		// queued.
		sr.setRetryPolicy(new ModelQRetryPolicy());

		// With no network the request is never queued, the loading view is not shown, and the
		// message view appears instead.
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}

	}

	/**
	 * Requires profileData to be non-null and initializeVariables to have run. The screen-name row
	 * shows the numeric profile id converted to text.
	 */
	private void setProfileData() {
		mLoadingView.hide();
		mNameScreen.setText(String.valueOf(profileData.getUserProfileId()));

		// Responses can arrive after the fragment is detached. The getActivity checks guard the
		// dynamic row, and when detached the later rows fall back to "N/A".
		if (groupType == 1 && getActivity() != null) {
			mDynamicTextView
					.setText((profileData.getUserProfileSex() != null ? profileData
							.getUserProfileSex() : "N/A"));

		} else if (groupType == 2 && getActivity() != null) {

			if (profileData.getUserProfileCompanyName() == null) {
				mDynamicTextView
						.setText("N/A");
			} else {
				mDynamicTextView
						.setText(profileData.getUserProfileCompanyName());
			}
		} else {

			if (getActivity() != null) {

				if (profileData.getUserProfileContactPersonName() == null) {
					mDynamicTextView.setText("N/A");
				} else {
					mDynamicTextView.setText(profileData
							.getUserProfileContactPersonName());
				}

			}
		}
		// The user-name row shows the company name for group 3, the first name alone for group 2,
		// and first plus last name for any other group. A missing part becomes empty, so first
		// name "X" with no last name shows "X " with a trailing space.
		if (groupType == 3 && getActivity() != null) {
			if (profileData.getUserProfileCompanyName() == null
					&& profileData.getUserProfileCompanyName() == null)
				mUserName.setText("N/A");
			else
				mUserName
						.setText(profileData.getUserProfileCompanyName() != null ? profileData
								.getUserProfileCompanyName() : "N/A");
		} else if (groupType == 2 && getActivity() != null) {
			if (profileData.getFirstName() == null)
				mUserName.setText("N/A");
			else {
				mUserName.setText(profileData.getFirstName());

			}

		} else {
			if (profileData.getFirstName() == null
					&& profileData.getLastName() == null)
				mUserName.setText("N/A");
			else

			mUserName
					.setText(((profileData.getFirstName() != null) ? profileData
							.getFirstName() : "")
							+ " "
							+ ((profileData.getLastName() != null) ? profileData
									.getLastName() : ""));
		}

		// The date of birth is shown exactly as the string stored in the profile, with no date
		// formatting.
		if (profileData.getUserProfileDOB() != null && getActivity() != null) {
			mDob.setText(profileData.getUserProfileDOB());
		} else {
			mDob.setText("N/A");
		}

		// All four parts are joined with ", " even when some are missing. A city "C" with no
		// state, country or zip gives "C, , , ", and all four missing gives ", , , ".
		String address = ((profileData.getCityName() != null) ? profileData
				.getCityName() : "")
				+ ", "
				+ ((profileData.getStateName() != null) ? profileData
						.getStateName() : "")
				+ ", "
				+ ((profileData.getCountryName() != null) ? profileData
						.getCountryName() : "")
				+ ", "
				+ ((profileData.getZipCode() != null) ? profileData
						.getZipCode() : "");

		mAddress.setText(address);

		// The contact rows show "N/A" when a field is null or the fragment is detached; onClick
		// sends the same placeholder to the contact editor.
		if (profileData.getUserProfilePrimaryEmail() != null
				&& getActivity() != null) {
			mEmail.setText(profileData.getUserProfilePrimaryEmail());
		} else {
			mEmail.setText("N/A");
		}

		if (profileData.getUserProfilePrimaryMobile() != null
				&& getActivity() != null) {
			mMobile.setText(profileData.getUserProfilePrimaryMobile());
		} else {
			mMobile.setText("N/A");
		}

		if (profileData.getUserProfileOfficePhone() != null
				&& getActivity() != null) {
			mPhone.setText(profileData.getUserProfileOfficePhone());
		} else {
			mPhone.setText("N/A");
		}

		if (profileData.getUserProfilePrimaryFax() != null
				&& getActivity() != null) {
			mFax.setText(profileData.getUserProfilePrimaryFax());
		} else {
			mFax.setText("N/A");
		}

		if (profileData.getBriefBio() != null && getActivity() != null) {
			mBiography.setText(profileData.getBriefBio());
		} else {
			mBiography.setText("N/A");
		}

		// A sizing suffix asking for 300 by 300 is added to the photo URL. When there is no URL
		// the image view keeps whatever it already shows.
		if (profileData.getRealPhotoURL() != null && getActivity() != null) {
			imageLoader.displayImage(
					profileData.getRealPhotoURL() + ".ashx?w=300&h=300",
					mProfileImage, options);

		}

	}

	/**
	 * The id checks are separate ifs rather than else-ifs, but each view has a single id, so at
	 * most one editor opens per click.
	 */
	@Override
	public void onClick(View v) {
		// Every branch reads profileData, so clicks are ignored until it is loaded. Each
		// editor receives the whole profile as JSON, built with the same date pattern as
		// onCreateView, plus the fields it edits.
		if (profileData == null)
			return;
		// Businesses (group 3) edit the company name as FirstName with an empty LastName; other
		// groups pass the GS name getters. ComingFromIndex is 1 here and 2 from the dynamic row,
		// and both rows open UpdateNameFragment.
		if (v.getId() == R.id.generalUserNameLayout) {

			Fragment fragment = null;
			Gson mGson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd kk:mm:ss").create();

			fragment = new UpdateNameFragment();

			Bundle bundle = new Bundle();

			if (groupType == 3) {
				bundle.putString("FirstName",
						profileData.getUserProfileCompanyName());
				bundle.putString("LastName", "");
			} else {
				bundle.putString("FirstName",
						profileData.getFirstNameGS());
				bundle.putString("LastName", profileData.getLastNameGS());
			}

			bundle.putString("ProfileData",
					mGson.toJson(profileData, ProfileData.class)
							.toString());
			bundle.putInt("ComingFromIndex", 1);
			bundle.putInt("GroupType", groupType);

			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);

		}

		// Groups 2 and 3 edit a single name, the company name or the contact person, through the
		// name editor. Group 1 opens the gender editor only when a gender is already set, and
		// group 0 matches no branch, so nothing happens.
		if (v.getId() == R.id.generalDynamicLayout) {
			Fragment fragment = null;
			Gson mGson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd kk:mm:ss").create();

			if (groupType == 2 || groupType == 3) {

				fragment = new UpdateNameFragment();

				Bundle bundle = new Bundle();

				if (groupType == 3) {

					bundle.putString("FirstName",
							profileData.getUserProfileContactPersonName());
					bundle.putString("LastName", "");

				} else if (groupType == 2) {
					bundle.putString("FirstName",
							profileData.getUserProfileCompanyName());
					bundle.putString("LastName", "");
				}

				bundle.putString("ProfileData",
						mGson.toJson(profileData, ProfileData.class)
								.toString());
				bundle.putInt("ComingFromIndex", 2);
				bundle.putInt("GroupType", groupType);

				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);

			} else if (groupType == 1) {

				if (profileData.getUserProfileSex() != null) {

					fragment = new SettingGeneralGenderFragment();
					Bundle bundle = new Bundle();
					bundle.putString("ProfileData", mGson
							.toJson(profileData, ProfileData.class).toString());
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);

				}

			}

		}

		// The four address parts are passed as they are and may be null, unlike the contact fields
		// below, which are replaced with "N/A".
		if (v.getId() == R.id.generalAddressLayout) {
			Fragment fragment = null;
			Gson mGson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd kk:mm:ss").create();

			fragment = new UpdateAddressFragment();

			Bundle bundle = new Bundle();
			bundle.putString("CityName", profileData.getCityName());
			bundle.putString("StateName", profileData.getStateName());
			bundle.putString("CountryName", profileData.getCountryName());
			bundle.putString("ZipCode", profileData.getZipCode());
			bundle.putString("ProfileData", mGson
					.toJson(profileData, ProfileData.class).toString());

			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);

		}

		// The password editor receives only the serialized profile.
		if (v.getId() == R.id.generalPasswordLayout) {

			Fragment fragment = null;
			Gson mGson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd kk:mm:ss").create();

			fragment = new UpdatePasswordFragment();

			Bundle bundle = new Bundle();
			bundle.putString("ProfileData",
					mGson.toJson(profileData, ProfileData.class)
							.toString());
			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);

		}

		// A null field is sent as the literal "N/A", matching what setProfileData shows, so the
		// editor gets that text rather than null.
		if (v.getId() == R.id.generalContactInfoLayout) {

			Fragment fragment = null;
			Gson mGson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd kk:mm:ss").create();

			fragment = new UpdateContactInfoFragment();

			Bundle bundle = new Bundle();
			if (profileData.getUserProfilePrimaryEmail() != null)
				bundle.putString("Email",
						profileData.getUserProfilePrimaryEmail());
			else {
				bundle.putString("Email", "N/A");
			}

			if (profileData.getUserProfilePrimaryMobile() != null) {
				bundle.putString("Mobile",
						profileData.getUserProfilePrimaryMobile());
			} else {
				bundle.putString("Mobile", "N/A");
			}

			if (profileData.getUserProfileOfficePhone() != null) {
				bundle.putString("Phone",
						profileData.getUserProfileOfficePhone());
			} else {
				bundle.putString("Phone", "N/A");
			}

			if (profileData.getUserProfilePrimaryFax() != null) {
				bundle.putString("Fax",
						profileData.getUserProfilePrimaryFax());
			} else {
				bundle.putString("Fax", "N/A");
			}
			bundle.putString("ProfileData",
					mGson.toJson(profileData, ProfileData.class)
							.toString());

			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);

		}

		// The biography is passed as is and may be null.
		if (v.getId() == R.id.generalUserBiographyLayout) {

			Fragment fragment = null;
			Gson mGson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd kk:mm:ss").create();

			fragment = new UpdateBiographyFragment();

			Bundle bundle = new Bundle();
			bundle.putString("Biography", profileData.getBriefBio());
			bundle.putString("ProfileData",
					mGson.toJson(profileData, ProfileData.class).toString());

			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);

		}

		// The listener is registered for every group, but the row is visible only for groupType 1.
		// The stored DOB string is passed as is and may be null.
		if (v.getId() == R.id.generalDOBLayout) {

			Fragment fragment = null;
			Gson mGson = new GsonBuilder().setDateFormat(
					"yyyy-MM-dd kk:mm:ss").create();

			fragment = new UpdateDobFragment();

			Bundle bundle = new Bundle();
			bundle.putString("Dob", profileData.getUserProfileDOB());
			bundle.putString("ProfileData",
					mGson.toJson(profileData, ProfileData.class).toString());

			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);

		}

	}
}
