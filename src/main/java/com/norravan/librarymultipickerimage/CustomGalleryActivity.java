/*
 * Hosts the gallery picker's fragments in one content frame. onCreate reads the intent action and
 * an optional max-count extra, shows GalleryListFragment on a fresh start or re-finds the restored
 * one, and asks for storage read permission if it is missing. Fragments change views through
 * onButtonClick, which either puts a replacement on the back stack or steps back. Once permission
 * is granted the current fragment reloads its photos; a refusal shows a dialog whose OK button
 * closes the activity, as does the system back key.
 */
package com.norravan.librarymultipickerimage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

//custom gallery activity
public class CustomGalleryActivity extends AppCompatActivity implements Callback {

	/**
	 * Selection cap from the ACTION_MAX extra; it stays 0 when the extra is absent.
	 */
	int maxSelect=0;
	private GalleryBaseFragment fragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction ft;
	/**
	 * Request code matched in onRequestPermissionsResult to pick out the storage permission
	 * answer.
	 */
	private final int REQUEST_READ_ACCESS = 102;

	String action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_gallery);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		action = getIntent().getAction();
		if(getIntent().getExtras()!=null)
			if (getIntent().getExtras().containsKey(Action.ACTION_MAX)) {
				maxSelect = getIntent().getExtras().getInt(Action.ACTION_MAX, 0);
			}
		// finish() does not end onCreate, so the fragment setup and permission check below still
		// run.
		if (action == null) {
			finish();
		}

		// show init fragment
		if (savedInstanceState == null) {
			fragment =  new GalleryListFragment();
			startFragment();
		} else {
			// After a recreation the FragmentManager restores the fragment itself, so only the
			// field is pointed back at it, which onRequestPermissionsResult later needs.
			fragment = (GalleryBaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
		}

		// Checked on every creation, so a rotation while the permission is still missing asks
		// again.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestReadPermission();
		}
	}

	private void startFragment(){
		fragmentManager = getSupportFragmentManager();
		ft = fragmentManager.beginTransaction();
		ft.replace(R.id.content_frame, fragment);
		ft.commit();
	}

	@Override
	public void onButtonClick(Fragment NewFragment, Boolean isCommingBack) {
		// The new fragment becomes the current one even on the back path, so a later permission
		// result reloads photos in it.
		fragment = (GalleryBaseFragment) NewFragment;

		fragmentManager = getSupportFragmentManager();
		ft = fragmentManager.beginTransaction();
		// detect we are just changing view
		if (isCommingBack)
			onBackPressedCustom();
		else {
			// change view
			ft.replace(R.id.content_frame, fragment);
			// Back-stacked so a later pop in onBackPressedCustom restores the previous fragment.
			ft.addToBackStack(null);
		}
		// Commits in both branches; on the back path the transaction holds no operations.
		ft.commit();

	}

	@Override
	public void onBackPressed() {
		// The system back key closes the whole picker instead of popping fragments; stepping back
		// inside the picker goes through onButtonClick.
		finish();
	}

	// on back was pressed
	public void onBackPressedCustom() {

		FragmentManager fm = getSupportFragmentManager();
		// Pops the support back stack first; only when it and the platform FragmentManager's stack
		// are both empty does it fall to the superclass back handling, not the override above.
		if (fm.getBackStackEntryCount() != 0) {
			fm.popBackStack();
		} else if (getFragmentManager().getBackStackEntryCount() == 0) {
			super.onBackPressed();

		}
	}

	public String getAction() {
		return action;
	}
	public int getMax(){
		return maxSelect;
	}

	protected void requestReadPermission() {
		// When the user has already refused once, only the dialog is shown and its OK finishes the
		// activity, so no second request is made.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			showAlertDialog("Permission Error", getString(R.string.permission_string));
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_ACCESS);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_READ_ACCESS: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length == 1
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Asks the current fragment to load photos now that reading is allowed.
					fragment.getPhotoList();

				} else {
					showAlertDialog("Permission Error", getString(R.string.permission_string));
				}
				return;
			}
		}
	}

	public void showAlertDialog(String title,String message) {
		// Any failure building or showing the dialog is only logged, leaving the activity open.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
