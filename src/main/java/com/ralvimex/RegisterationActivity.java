/*
 * Hosts the registration flow as a series of fragments in R.id.contentFrame, starting with
 * RegisterationFirstPageFragment, which receives the zip code passed in from login. Fragments move
 * forward or back by calling onButtonClick through ToolbarListner, and the back stack is keyed by
 * each fragment's class name. The static ImageUploadInProgress flag, which this class only reads,
 * blocks the back key while true. The selected image arrays are held here for the fragments to
 * share.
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
import com.ralvimex.fragments.BaseFragment;
import com.ralvimex.fragments.RegisterationFirstPageFragment;
import com.ralvimex.interfaces.ToolbarListner;

public class RegisterationActivity extends AppCompatActivity implements ToolbarListner {
	private BaseFragment fragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction ft;
	private static int REQUEST_CODE = 911;
	private String[] selectedImages;
	private static String[] selectedImagesUrl;
	/**
	 * Static, so every instance sees the same value; while it is true, onBackPressed does nothing
	 * at all.
	 */
	public static boolean ImageUploadInProgress = false;
	public static final String KEY_USER_ZIPCODE_FROM_LOGIN_TO_REGISTRATION_ACTIVITY = "keyuserzipfromlogintoreg";
	private String zip_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Common.createNewInstance(RegisterationActivity.this);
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
		
		
		Intent intent = getIntent();
		if(intent != null){
			zip_code = intent.getStringExtra(KEY_USER_ZIPCODE_FROM_LOGIN_TO_REGISTRATION_ACTIVITY);
		}
		
		// On recreation the FragmentManager restores the existing fragment, so the first page is
		// added only on a fresh start.
		if (savedInstanceState == null) {
		fragment = new RegisterationFirstPageFragment();
		Bundle bundle = new Bundle();
		// zip_code is null when the intent has no such extra; the fragment receives the key either
		// way.
		bundle.putString(KEY_USER_ZIPCODE_FROM_LOGIN_TO_REGISTRATION_ACTIVITY, zip_code);
		fragment.setArguments(bundle);
		fragmentManager = getSupportFragmentManager();
		ft = fragmentManager.beginTransaction();		
		ft.replace(R.id.contentFrame, fragment);
		ft.commit();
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
        ft.setCustomAnimations(R.anim.enter
                , R.anim.exit, R.anim.slide_in_left,
                R.anim.slide_in_right);
		// Going back ignores NewFragment and only pops through onBackPressed; the transaction
		// committed afterwards carries nothing but its animations.
		if(isCommingBack)
			onBackPressed();
		else
		{
				
			// Pops up to and including any earlier entry for the same class, then re-adds it, so
			// each class appears once; with stack [A, B] and a new A, both entries are popped and
			// the stack ends as [A].
			fragmentManager.popBackStack(fragment.getClass().toString(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			ft.replace(R.id.contentFrame, fragment,
					fragment.getClass().toString());
			ft.addToBackStack(fragment.getClass().toString());
		}
		ft.commit();
	}


	@Override
	public void onBackPressed() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// During an image upload the back key is swallowed entirely.
		if (ImageUploadInProgress == false) {
			if (fragmentManager.getBackStackEntryCount() != 0) {
				fragmentManager.popBackStack();
			} else {
				// An empty stack means the first page is showing, so back asks for confirmation;
				// super.onBackPressed is never called, so only YES leaves the screen.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegisterationActivity.this);
				// set dialog message
				alertDialogBuilder.setTitle(R.string.modelq_text);
				alertDialogBuilder.setMessage("Are you sure you want to cancel registration?");
				alertDialogBuilder.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								Intent intent = new Intent(RegisterationActivity.this, LoginActivity.class);
								// NEW_TASK with CLEAR_TASK removes the whole task, this activity
								// included, before LoginActivity starts.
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

	

	@Override
	public void onButtonClickUpDown(Fragment fragment, Boolean checkAnim) {
	}



	@Override
	public void onBackButtonClick() {			
				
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



	/**
	 * Static setter on a static field, so the URLs are shared by every instance, while
	 * getSelectedImagesUrl reads them through an instance.
	 */
	public static void setSelectedImagesUrl(String[] mSelectedImages) {
		selectedImagesUrl = mSelectedImages;
	}
	@Override
	public void setFragmentAtIndex(int pos) {
	}
	@Override
	public void logoutAfterAlertMessage(String alertMessage) {
		
		
	}


}
