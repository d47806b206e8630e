/*
 * Shows a single album entry whose thumbnail is the newest device image and whose label gives the
 * number of MediaStore image paths, and opens GalleriesSavedPhotosFragment when tapped.
 * onCreateView queries external images newest first and keeps every DATA path in imageUrls, which
 * onClick then puts into the bundle. An "ActionBarTitle" argument can replace the default "Albums"
 * title, and onClick compares the current title with "Albums" to set the "FromCamera" flag. Both
 * back and forward navigation go through the host's ToolbarListner.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.SimpleGestureFilter;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.MessageView;
import com.ralvimex.datamodel.GalleryCategoryData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;

public class GalleryChooseImageFromGalleryFragment extends BaseFragment implements View.OnClickListener{
	private ToolbarListner activityCallback;
	private SimpleGestureFilter detector;
	private ActionBar ab;
	private GalleryCategoryData galleryCategoryData;
	private MessageView mMessageView;
	private int position;
	private LoadingView mLoadingView;
	private ArrayList<String> imageUrls;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement ToolbarListner, because both the back button and opening the
			// grid call onButtonClick.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}
	}
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Albums");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		// getArguments() must not be null here; this fragment is expected to be created with an
		// arguments bundle.
		if (getArguments().containsKey("ActionBarTitle")) {
			ab.setTitle(getArguments().getString("ActionBarTitle"));
		}
		View rootView = inflater.inflate(
				R.layout.fragment_chose_image_from_gallery, container, false);
		ImageView galleryImageView = (ImageView)rootView.findViewById(R.id.chooseFromGalleryImageView);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		((TextView)rootView.findViewById(R.id.chooseFromGalleryTextView)).setTypeface(commonObj.getDefaultFontOne());
		((RelativeLayout)rootView.findViewById(R.id.chooseFromGalleryLayout)).setOnClickListener(this);
		((TextView)rootView.findViewById(R.id.chooseFromGalleryTextView)).setOnClickListener(this);
		final GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd kk:mm:ss").create();

		String[] projection = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };
		// managedQuery leaves the cursor to the activity to manage, which is why it is not closed
		// in this method.
		Cursor imagecursor = getActivity().managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, "datetaken DESC");
		imageUrls = new ArrayList<String>();
		for (int i = 0; i < imagecursor.getCount(); i++) {
			imagecursor.moveToPosition(i);
			int dataColumnIndex = imagecursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			// Unlike the grid, no jpg or png filter is applied here, so the count in the label can
			// be higher than the number of tiles the grid shows.
			imageUrls.add(imagecursor.getString(dataColumnIndex));

			System.out.println("=====> Array path => " + imageUrls.get(i));
		}

		// With no images the thumbnail keeps whatever the layout set.
		if (!imageUrls.isEmpty()) {
			mImageLoader.displayImage("file://" + imageUrls.get(0),
					galleryImageView, mDisplayImageOptionsWithGrayImage);
		}
		((TextView)rootView.findViewById(R.id.chooseFromGalleryTextView)).setText("Saved Photos (" + imageUrls.size() + ")");
		return rootView;
	}
	private void setTextFont(){
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The two MainActivity items must already be in the menu; they are hidden before this
		// screen's own menu is inflated.
		MenuItem activityitem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityitem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityitem1.setVisible(false);
		activityitem2.setVisible(false);
		
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);

	}
	
	private CharSequence wrapInSpan(CharSequence value) {
	    SpannableStringBuilder sb = new SpannableStringBuilder(value);
	    sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
	    return sb;
	}	
public boolean onOptionsItemSelected(MenuItem item) {
		// Home goes back through the host; other items return false so that other handlers can
		// take them.
		boolean success = true;
		switch (item.getItemId()) {
		
		case android.R.id.home:
			activityCallback.onButtonClick(
					GalleryChooseImageFromGalleryFragment.this, true);
			break;
		default:
			success = false;
		}
		return success;
	}	
	/**
	 * A tap on the layout or on its label opens the grid fragment.
	 */
	public void onClick(View v){
		// A tap on either the layout or the text view opens the grid.
		if(v.getId() == R.id.chooseFromGalleryLayout || v.getId() == R.id.chooseFromGalleryTextView){
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("GallerySavedPhotosUrl", imageUrls);
			
			// None of the grid fragment's selector, registration or limit keys go into this
			// bundle, so it opens in single-selection mode with the registration flag off.
			Fragment fragment = new GalleriesSavedPhotosFragment();
			// FromCamera is false only while the title is still "Albums"; a different
			// "ActionBarTitle" argument makes it true.
			if(ab.getTitle().equals("Albums")){
				bundle.putBoolean("FromCamera", false);
				
			}else{
				bundle.putBoolean("FromCamera", true);
			}
			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);
		}
	}
}
