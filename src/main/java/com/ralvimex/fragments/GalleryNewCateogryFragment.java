/*
 * Lets the user pick a photo category from a horizontal pager, choose an image from the activity's
 * selected images or take one with the camera, and post it with that category. A GalleryData array
 * passed as JSON in the arguments fills a static list, which the pager adapter and page listener
 * read to show categories and set the static category id. The image path reaches filePath from
 * onResume on the gallery route or from onActivityResult on the camera route. The Post menu item
 * runs SelectedImage, which calls uploadSelectedImage on a background thread; on success it clears
 * the activity's selected images and calls onButtonClick with true, as the home button does.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.SimpleGestureFilter;
import com.ralvimex.common.Common;
import com.ralvimex.common.ImageUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.datamodel.GalleryData;
import com.ralvimex.interfaces.ToolbarListner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class GalleryNewCateogryFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Static, so it outlives this fragment instance; it is cleared and refilled only when the
	 * arguments carry data, and otherwise keeps whatever an earlier instance left in it.
	 */
	private static ArrayList<GalleryData> mGalleryDataList = new ArrayList<GalleryData>();
	public static TextView mCategoryTextView;
	private TextView mChooseFromGallery, mTakePhoto;
	private ImageView mBigImageView;
	/**
	 * Set to true on each view creation and to false after a camera result, so onResume does not
	 * replace the camera photo with the activity's selected image.
	 */
	private Boolean isComingFromGallery;
	private ToolbarListner activityCallback;
	/**
	 * An empty or null path means there is nothing to post; the Post item checks this before
	 * starting an upload.
	 */
	private String filePath = "";
	GalleryData[] mGalleryDatas;
	/**
	 * Static with a default of "1", which is sent if no category list arrived; otherwise it tracks
	 * the selected pager page.
	 */
	private static String photoCategoryId = "1";
	private ArrayList<String> imageUrls;
	private ActionBar ab;
	private LoadingView mLoadingView;
	private Gson mGson;
	/**
	 * Set before an upload task starts and cleared in onPostExecute, so repeated Post taps start
	 * at most one task at a time.
	 */
	private Boolean callMade = false;
	/**
	 * Written on the background thread in uploadSelectedImage and read on the main thread in
	 * onPostExecute.
	 */
	private volatile boolean uploadFailed = false;
	private boolean isFromGetArguments = false;
	private final static int CAMERA_REQUEST = 1888;
	/**
	 * Recorded before the camera starts, because the result intent is not read; this path is the
	 * only link to the captured file.
	 */
	private String captureImagePath;
	private MyPagerAdapter mGalleryDetailImageAdapter;
	private SimpleGestureFilter detector;
	private int position, size;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails with a clearer message if the host activity does not implement the callback
			// interface.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needed so onCreateOptionsMenu runs and the Post item is added.
		setHasOptionsMenu(true);

		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Add Photo");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);

		size = (int) getActivity().getResources().getDimension(R.dimen.galley_grid_image_size);
		// Pattern used when parsing dates inside the GalleryData JSON; kk is the 1 to 24 hour
		// field.
		mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
		if (getArguments() != null) {
			if (getArguments().containsKey("GalleryCompleteData")) {
				mGalleryDatas = mGson.fromJson(getArguments().getString("GalleryCompleteData"), GalleryData[].class);
				isFromGetArguments = true;
			}
		}
		View rootView = inflater.inflate(R.layout.fragment_gallery_new_category, container, false);

		mCategoryTextView = (TextView) rootView.findViewById(R.id.newCategoryTextview);
		mChooseFromGallery = (TextView) rootView.findViewById(R.id.newCategoryChoosePhoto);
		mTakePhoto = (TextView) rootView.findViewById(R.id.newCategoryTakePhoto);
		mBigImageView = (ImageView) rootView.findViewById(R.id.newCategoryImageView);
		final ViewPager hListView = (ViewPager) rootView.findViewById(R.id.hlistview);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mGalleryDetailImageAdapter = new MyPagerAdapter(getActivity());
		setTextFont();
		isComingFromGallery = true;
		// With category data present, the first category is shown and its id becomes the default
		// before any page change.
		if (isFromGetArguments) {
			mGalleryDataList.clear();
			mGalleryDataList.addAll(Arrays.asList(mGalleryDatas));
			if (mGalleryDataList.size() > 0) {
				mCategoryTextView.setText("Category: " + mGalleryDataList.get(0).getPhotoCategoryName());
				photoCategoryId = String.valueOf(mGalleryDataList.get(0).getPhotoCategoryID());
			}
		}
		hListView.setAdapter(mGalleryDetailImageAdapter);
		// Page indexes map directly onto list indexes, so swiping sets both the caption and the id
		// that is uploaded.
		hListView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mCategoryTextView.setText("Category: " + mGalleryDataList.get(position).getPhotoCategoryName());
				photoCategoryId = String.valueOf(mGalleryDataList.get(position).getPhotoCategoryID());
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		

		mTakePhoto.setOnClickListener(this);
		mChooseFromGallery.setOnClickListener(this);
		return rootView;
	}

	private void setTextFont() {
		mCategoryTextView.setTypeface(commonObj.getDefaultFontOne());
		mChooseFromGallery.setTypeface(commonObj.getDefaultFontOne());
		mTakePhoto.setTypeface(commonObj.getDefaultFontOne());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the first selected image is used, and only on the gallery route.
		if (((MainActivity) getActivity()).getSelectedImages() != null) {
			if (((MainActivity) getActivity()).getSelectedImages().length > 0) {
				if (isComingFromGallery) {
					filePath = ((MainActivity) getActivity()).getSelectedImages()[0];
					// The image loader needs the file scheme prefix to read a local path.
					mImageLoader.displayImage("file://" + filePath, mBigImageView, mDisplayImageOptionsWithGrayImage);
					mBigImageView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the activity's own two items so only this screen's Post item is shown.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
		// Adds the item titled Submit, then retitles it Post; both titles carry the default font
		// span.
		menu.add(wrapInSpan("Submit")).setTitle(wrapInSpan("Post")).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// Taps do nothing until an image path exists; callMade is set before execute so a
				// second tap during the upload is ignored.
				if (filePath != null && !filePath.equals("")) {
					if (!callMade) {
						callMade = true;
						new SelectedImage().execute(filePath);
					}
				}
				return true;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}

	private CharSequence wrapInSpan(CharSequence value) {
		SpannableStringBuilder sb = new SpannableStringBuilder(value);
		// The span covers the whole text, from 0 to its length.
		sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
		return sb;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean b;
		switch (item.getItemId()) {
		case android.R.id.home:
			((MainActivity) getActivity()).setSelectedImages(null);
			activityCallback.onButtonClick(this, true);
			b = true;
			break;
		default:
			b = false;
			break;
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.newCategoryChoosePhoto) {
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("GallerySavedPhotosUrl", imageUrls);
			Fragment fragment = new GalleryChooseImageFromGalleryFragment();
			// Asks the picker to allow one image, which matches onResume reading only the first
			// entry.
			bundle.putInt(GalleriesSavedPhotosFragment.KEY_SELECTOR_TYPE, GalleriesSavedPhotosFragment.SELECTOR_TYPE_SINGLE);
			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);
		}
		if (v.getId() == R.id.newCategoryTakePhoto) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
			// it in the intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
			startActivityForResult(cameraIntent, CAMERA_REQUEST);
		}
	}

	private Uri setImageUri() {
		// Store image in dcim
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "image" + new Date().getTime() + ".png");
		Uri imgUri = Uri.fromFile(file);
		this.captureImagePath = file.getAbsolutePath();
		return imgUri;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CAMERA_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				// onActivityResult runs before onResume, so this flag is already false when
				// onResume checks it.
				isComingFromGallery = false;
				filePath = getImagePath();
				mImageLoader.displayImage("file://" + filePath, mBigImageView, mDisplayImageOptionsWithGrayImage);
				mBigImageView.setVisibility(View.VISIBLE);

			}
		}

	}

	// Returns the file path of the photo taken with the camera
	public String getImagePath() {
		return captureImagePath;
	}

	public class ViewHolder {
		ImageView gridNewCategoryImageView;
		TextView gridNewCategoryTextView;
	}

	public class MyPagerAdapter extends PagerAdapter {
		private Context mContext;

		public MyPagerAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// One extra page past the categories; it is inflated with no image or caption.
			return mGalleryDataList.size() + 1;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public float getPageWidth(int position) {
			// Each page takes 40% of the pager width, so about two and a half categories are
			// visible at once.
			return(0.4f);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_gallery_new_category_row_layout, null);

			/** Get the Container for the Icon and caption text */
			ImageView gridNewCategoryImageView = (ImageView) view.findViewById(R.id.galleryNewCategoryRowImageView);
			TextView gridNewCategoryTextView = (TextView) view.findViewById(R.id.galleryNewCategoryRowTextView);

			/** Set the image and caption of the view; the last page stays empty */
			if (position != mGalleryDataList.size()) {
				GalleryData data = mGalleryDataList.get(position);
				// The icon URL takes priority here; the real photo URL is the fallback, the
				// opposite of ImageAdapter.
				if (data.getIconURL() != null) {
					mImageLoader.displayImage(Common.BASE_URL_IMAGE + data.getIconURL(), gridNewCategoryImageView, mDisplayImageOptionsWithGrayImage);
				} else {
					mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), MainActivity.ImageSizeRectWidthL, MainActivity.ImageSizeRectHeightL),
							gridNewCategoryImageView, mDisplayImageOptionsWithGrayImage);
				}

				gridNewCategoryTextView.setText(data.getPhotoCategoryName());
			}
			// The view must be added to the container, and returning it makes it the key that
			// isViewFromObject compares.
			container.addView(view);
			return view;
		}
	}

	/**
	 * Runs on the background thread. It compresses the image into a cache temp file, posts it as
	 * multipart form data with the category id and user profile id, and sets uploadFailed if
	 * compression fails or any step throws. The response body is not used.
	 */
	public void uploadSelectedImage(String imageSelectedPath) {
		String url = Common.BASE_URL + "showcase/0/0/0/0/0";

		File outputFile = null;
		try {
			final File file = new File(imageSelectedPath);
			final File outputDir = getActivity().getCacheDir();
			// The temp file is deleted in the finally block whether the upload succeeds, fails or
			// throws.
			outputFile = File.createTempFile("temp", ".png", outputDir);
			Boolean isDone = ImageUtils.compressImage(file.getAbsolutePath(), outputFile.getAbsolutePath());
			// Nothing is sent if compression reports failure.
			if (isDone) {
				final HttpClient httpclient = new DefaultHttpClient();
				httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

				final HttpPost httppost = new HttpPost(url);

				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				// Sent as the "image" part, named after the temp file.
				builder.addBinaryBody("image", outputFile, ContentType.MULTIPART_FORM_DATA, outputFile.getName());
				builder.addTextBody("CategoryId", photoCategoryId);
				builder.addTextBody("UserProfileId", String.valueOf(mUserData.getUserProfileID()));

				HttpEntity entity = builder.build();
				httppost.setEntity(entity);
				// Adds LoginManager's default headers to the request.
				LoginManager.getInstance(getActivity()).addDefaultHeadersToPost(httppost);

				System.out.println("executing request " + httppost.getRequestLine());
				final ResponseHandler<String> responsehandler = new BasicResponseHandler();
				try {
					// BasicResponseHandler throws for status codes of 300 and above, which reaches
					// the outer catch and marks the upload as failed.
					final String s = httpclient.execute(httppost, responsehandler);
				} finally {
					// Releases the client's connections even when execute throws.
					httpclient.getConnectionManager().shutdown();
				}

			} else {
				uploadFailed = true;
			}

		} catch (Exception e) {
			uploadFailed = true;
			Log.d("readJSONFeed", "Upload failed", e);
		} finally {
			if (outputFile != null) {
				outputFile.delete();
			}
		}
	}

	private class SelectedImage extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Resets the flag so a failure from an earlier attempt does not block this one.
			uploadFailed = false;
			mLoadingView.show();
		}

		@Override
		protected String doInBackground(String... voids) {

			// Only the first argument, the file path, is uploaded.
			uploadSelectedImage(voids[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Cleared before the detach check so Post works again even if the fragment left the
			// screen during the upload.
			callMade = false;
			super.onPostExecute(result);
			// getActivity returns null once the fragment is detached; the UI steps and navigation
			// are then skipped.
			if (getActivity() != null) {
				mLoadingView.hide();
				// On failure the loading view is hidden but the screen and chosen image stay, so
				// the user can tap Post again.
				if (uploadFailed) {
					return;
				}
				((MainActivity) getActivity()).setSelectedImages(null);
				activityCallback.onButtonClick(com.ralvimex.fragments.GalleryNewCateogryFragment.this, true);
			}

		}
	}

	/**
	 * List adapter over a GalleryData list that reuses row views through ViewHolder and shows each
	 * category's image and name.
	 */
	public class ImageAdapter extends BaseAdapter {
		Context context;
		ArrayList<GalleryData> list;
		int commentId, backPosition = 0, size = 0;

		public ImageAdapter(FragmentActivity activity, ArrayList<GalleryData> mGalleryList) {
			list = mGalleryList;
			this.context = activity;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// A new row is inflated only when there is no recycled view; its holder is kept in the
			// view's tag for reuse.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_gallery_new_category_row_layout, parent, false);
				holder = new ViewHolder();

				/** Get the Container for the Icon and caption text */
				holder.gridNewCategoryImageView = (ImageView) convertView.findViewById(R.id.galleryNewCategoryRowImageView);
				holder.gridNewCategoryTextView = (TextView) convertView.findViewById(R.id.galleryNewCategoryRowTextView);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			/** Set the image and caption of the view */
			GalleryData data = list.get(position);

			// The real photo URL takes priority here, sized through Common.getImageUrl; the icon
			// URL is used only when it is null.
			if (data.getRealPhotoURL() != null) {
				mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), MainActivity.ImageSizeRectWidthL, MainActivity.ImageSizeRectHeightL),
						holder.gridNewCategoryImageView, mDisplayImageOptionsWithMemoryCaheForMyQueue);
			} else {
				mImageLoader.displayImage(Common.BASE_URL_IMAGE + data.getIconURL(), holder.gridNewCategoryImageView,
						mDisplayImageOptionsWithMemoryCaheForMyQueue);
			}

			holder.gridNewCategoryTextView.setText(data.getPhotoCategoryName());
			return convertView;
		}

	}
}
