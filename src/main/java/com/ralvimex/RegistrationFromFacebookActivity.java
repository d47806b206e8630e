/*
 * Completes sign-up for a user arriving from Facebook. onCreate reads email, name, gender, zip and
 * Facebook id from intent extras, plus a JSON profile string whose first "account" entry supplies
 * Status, UserProfileID and RoleName. Those three values choose the first fragment:
 * FcebookAskUserDetailFragment receives all the extras to collect more details, while
 * PhotoUploadFragmentRegFacebookFragment receives only the profile id and Facebook id. Later
 * navigation, the back-key guard driven by the static ImageUploadInProgress flag, and the shared
 * image arrays work as in RegisterationActivity.
 */
package com.ralvimex;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralvimex.common.Common;
import com.ralvimex.datamodel.LoginFromFacebookData;
import com.ralvimex.fragments.BaseFragment;
import com.ralvimex.fragments.FcebookAskUserDetailFragment;
import com.ralvimex.fragments.PhotoUploadFragmentRegFacebookFragment;
import com.ralvimex.interfaces.ToolbarListner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFromFacebookActivity extends AppCompatActivity implements ToolbarListner {
	public static boolean ImageUploadInProgress = false;
	private BaseFragment fragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction ft;
	private String[] selectedImages;
	private static String[] selectedImagesUrl;
	// here putting the data for completing profile
	// content : email , name , gender , zip ,facebook ,
	// FacebookProfileDataObject
	private String email, name, gender, zip, facebook_id, roleName;
	/**
	 * Both stay 0 until parsing sets them; a status of 0 matches neither branch in onCreate, so no
	 * fragment is added.
	 */
	private int status, profile_ID;
	public static final String KEY_USER_EMAIL_FROM_REAL_FACEBOOK_FIRSTCALL = "keyuseremailfromfacebook";
	public static final String KEY_USER_NAME_FROM_REAL_FACEBOOK_FIRSTCALL = "keyusernamefromfacebook";
	public static final String KEY_USER_GENDER_FROM_REAL_FACEBOOK_FIRSTCALL = "keyusergenderfromfacebook";
	public static final String KEY_USER_ZIP_FROM_REAL_FACEBOOK_FIRSTCALL = "keyuserzipfromfacebook";
	public static final String KEY_FACEBOOKID_FROM_REAL_FACEBOOK = "keyfacebookidfromfacebook";
	public static final String KEY_USER_PROFILE_DATA_FROM_FACEBOOK_FIRSTCALL = "keyuserprofiledatafromfacebook";
	/**
	 * Key for the profile id handed to PhotoUploadFragmentRegFacebookFragment.
	 */
	private String KEY_USER_PROFILE_ID = "keyuserprofileid";
	private int userProfileId = 0;

	private JSONObject jsonObj;
	JSONArray jArray = null;

	private LoginFromFacebookData mLoginFromFacebookData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Common.createNewInstance(RegistrationFromFacebookActivity.this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		actionBar.setTitle(R.string.build_your_profile);
		actionBar.setHomeButtonEnabled(true);
		setContentView(R.layout.activity_registeration);

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

		Tracker tracker = analytics.newTracker(Common.GOOGLE_ANALYTICS_ID);
		tracker.setScreenName("Registration screen");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		if (getIntent() != null) {			
			email = getIntent().getStringExtra(
					RegistrationFromFacebookActivity.KEY_USER_EMAIL_FROM_REAL_FACEBOOK_FIRSTCALL);
			name = getIntent().getStringExtra(
					RegistrationFromFacebookActivity.KEY_USER_NAME_FROM_REAL_FACEBOOK_FIRSTCALL);
			gender = getIntent().getStringExtra(
					RegistrationFromFacebookActivity.KEY_USER_GENDER_FROM_REAL_FACEBOOK_FIRSTCALL);
			zip = getIntent().getStringExtra(
					RegistrationFromFacebookActivity.KEY_USER_ZIP_FROM_REAL_FACEBOOK_FIRSTCALL);
			facebook_id = getIntent().getStringExtra(
					RegistrationFromFacebookActivity.KEY_FACEBOOKID_FROM_REAL_FACEBOOK);

			// Values are read in the order Status, UserProfileID, RoleName, and a JSONException is
			// ignored, so values read before the failure are kept; for example, Status 7 with no
			// UserProfileID leaves profile_ID at 0 and leads to the detail-asking fragment.
			try {
				jsonObj = new JSONObject(
						getIntent().getStringExtra(RegistrationFromFacebookActivity.KEY_USER_PROFILE_DATA_FROM_FACEBOOK_FIRSTCALL));
				// Only the first element of the "account" array is used.
				JSONObject accountobject = jsonObj.getJSONArray("account")
						.getJSONObject(0);
				status = accountobject.getInt("Status");
				profile_ID = accountobject.getInt("UserProfileID");
				roleName = accountobject.getString("RoleName");
			} catch (JSONException e) {
			}
		}

		// Status 1 always asks for details; the profile JSON is passed back as jsonObj.toString()
		// together with every intent extra. Checking savedInstanceState avoids adding a second
		// fragment when the manager restores one.
		if (savedInstanceState == null && status == 1) {

			fragment = new FcebookAskUserDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString(
					RegistrationFromFacebookActivity.KEY_USER_PROFILE_DATA_FROM_FACEBOOK_FIRSTCALL,
					jsonObj.toString());
			bundle.putString(
					RegistrationFromFacebookActivity.KEY_USER_EMAIL_FROM_REAL_FACEBOOK_FIRSTCALL,
					email);
			bundle.putString(
					RegistrationFromFacebookActivity.KEY_USER_NAME_FROM_REAL_FACEBOOK_FIRSTCALL,
					name);
			bundle.putString(
					RegistrationFromFacebookActivity.KEY_USER_GENDER_FROM_REAL_FACEBOOK_FIRSTCALL,
					gender);
			bundle.putString(
					RegistrationFromFacebookActivity.KEY_USER_ZIP_FROM_REAL_FACEBOOK_FIRSTCALL,
					zip);
			bundle.putString(
					RegistrationFromFacebookActivity.KEY_FACEBOOKID_FROM_REAL_FACEBOOK,
					facebook_id);
			fragment.setArguments(bundle);
			fragmentManager = getSupportFragmentManager();
			ft = fragmentManager.beginTransaction();
			ft.replace(R.id.contentFrame, fragment);
			ft.commit();
		} else if (savedInstanceState == null && status == 7) {
			if (profile_ID != 0) {
				// For status 7 with a non-zero profile id, these five role names still go to the
				// detail-asking fragment, while any other role, or a null one, goes straight to
				// photo upload.
				if (roleName != null && (roleName.equals("Talent Agency")
						|| roleName.equals("Business Hiring Talent")
						|| roleName.equals("Talent Manager/Agent")
						|| roleName.equals("Hair Studio/Salon")
						|| roleName.equals("Event Manager/Planner"))) {
					fragment = new FcebookAskUserDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString(
							RegistrationFromFacebookActivity.KEY_USER_PROFILE_DATA_FROM_FACEBOOK_FIRSTCALL,
							jsonObj.toString());
					bundle.putString(
							RegistrationFromFacebookActivity.KEY_USER_EMAIL_FROM_REAL_FACEBOOK_FIRSTCALL,
							email);
					bundle.putString(
							RegistrationFromFacebookActivity.KEY_USER_NAME_FROM_REAL_FACEBOOK_FIRSTCALL,
							name);
					bundle.putString(
							RegistrationFromFacebookActivity.KEY_USER_GENDER_FROM_REAL_FACEBOOK_FIRSTCALL,
							gender);
					bundle.putString(
							RegistrationFromFacebookActivity.KEY_USER_ZIP_FROM_REAL_FACEBOOK_FIRSTCALL,
							zip);
					bundle.putString(
							RegistrationFromFacebookActivity.KEY_FACEBOOKID_FROM_REAL_FACEBOOK,
							facebook_id);
					fragment.setArguments(bundle);
					fragmentManager = getSupportFragmentManager();
					ft = fragmentManager.beginTransaction();
					ft.replace(R.id.contentFrame, fragment);
					ft.commit();
				} else {

					fragment = new PhotoUploadFragmentRegFacebookFragment();
					Bundle bundle = new Bundle();
					bundle.putInt(KEY_USER_PROFILE_ID, profile_ID);
					// The Facebook id is stored under LoginActivity.KEY_FB_ID here, not under the
					// key this class uses for the other fragment.
					bundle.putString(LoginActivity.KEY_FB_ID, facebook_id);
					fragment.setArguments(bundle);
					fragmentManager = getSupportFragmentManager();
					ft = fragmentManager.beginTransaction();
					ft.replace(R.id.contentFrame, fragment);
					ft.commit();
				}

			} else {

				// Status 7 with a profile id of 0 is handled the same way as status 1.
				fragment = new FcebookAskUserDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString(
						RegistrationFromFacebookActivity.KEY_USER_PROFILE_DATA_FROM_FACEBOOK_FIRSTCALL,
						jsonObj.toString());
				bundle.putString(
						RegistrationFromFacebookActivity.KEY_USER_EMAIL_FROM_REAL_FACEBOOK_FIRSTCALL,
						email);
				bundle.putString(
						RegistrationFromFacebookActivity.KEY_USER_NAME_FROM_REAL_FACEBOOK_FIRSTCALL,
						name);
				bundle.putString(
						RegistrationFromFacebookActivity.KEY_USER_GENDER_FROM_REAL_FACEBOOK_FIRSTCALL,
						gender);
				bundle.putString(
						RegistrationFromFacebookActivity.KEY_USER_ZIP_FROM_REAL_FACEBOOK_FIRSTCALL,
						zip);
				bundle.putString(
						RegistrationFromFacebookActivity.KEY_FACEBOOKID_FROM_REAL_FACEBOOK,
						facebook_id);
				fragment.setArguments(bundle);
				fragmentManager = getSupportFragmentManager();
				ft = fragmentManager.beginTransaction();
				ft.replace(R.id.contentFrame, fragment);
				ft.commit();
			}
		}
	}

	@Override
	public void onupdateSlidingTop(Drawable d) {

	}

	@Override
	public void onButtonClick(Fragment NewFragment, Boolean isCommingBack) {
		Common.hideSoftKeyboard(this);
		fragment = (BaseFragment) NewFragment;
		fragmentManager = getSupportFragmentManager();
		ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.slide_in_left,
				R.anim.slide_in_right);
		if (isCommingBack)
			onBackPressed();
		else {

			// Any earlier entry for this fragment's class, and everything above it, is popped
			// before the fragment is added again, so each class appears once in the stack.
			fragmentManager.popBackStack(fragment.getClass().toString(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			ft.replace(R.id.contentFrame, fragment,
					fragment.getClass().toString());
			ft.addToBackStack(fragment.getClass().toString());
		}
		ft.commit();
	}

	@Override
	public void onButtonClickUpDown(Fragment fragment, Boolean checkAnim) {

	}

	@Override
	public void onBackButtonClick() {

	}

	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Back is ignored during an image upload; otherwise it pops a fragment, or with none left
		// asks before clearing the task and returning to LoginActivity.
		if (ImageUploadInProgress == false) {
			if (fragmentManager.getBackStackEntryCount() != 0) {
				fragmentManager.popBackStack();
			} else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegistrationFromFacebookActivity.this);
				// set dialog message
				alertDialogBuilder.setTitle(R.string.modelq_text);
				alertDialogBuilder.setMessage("Are you sure you want to cancel registration?");
				alertDialogBuilder.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								Intent intent = new Intent(RegistrationFromFacebookActivity.this, LoginActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								finish();
							}
						});
				alertDialogBuilder.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				alertDialogBuilder.show();
			}
		}
	}

	public String[] getSelectedImages() {
		return selectedImages;
	}

	public void setSelectedImages(String[] mSelectedImages) {
		this.selectedImages = mSelectedImages;
	}

	@Override
	public void onCallResetNotification(String type) {
		
	}

	public String[] getSelectedImagesUrl() {
		return selectedImagesUrl;
	}

	public static void setSelectedImagesUrl(String[] mSelectedImages) {
		// Static setter, so the URLs are shared by every instance of this activity.
		RegistrationFromFacebookActivity.selectedImagesUrl = mSelectedImages;
	}

	@Override
	public void setFragmentAtIndex(int pos) {
		
	}
	@Override
	public void logoutAfterAlertMessage(String alertMessage) {
		
		
	}

}
