/*
 * Runs a registration screen where the user gathers five photos, uploads them to the server one at
 * a time and then picks one as the profile picture. Photos come from the camera, from a gallery or
 * Instagram fragment, or from a Flickr activity. The last three hand their picks back through
 * RegisterationActivity, and onResume inserts them into mGallerySavedDataList while countPosition
 * tracks how many real photos it holds. The Upload menu item starts a chain of SelectedImage tasks
 * that call uploadSelectedImage and collect the returned IDs in photoIdList. Once five IDs arrive
 * the grid switches to single-choice selection, and Done posts the chosen ID and then either opens
 * RegistrationSecondPageFragment or sends a notification request.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvimex.R;
import com.ralvimex.RegisterationActivity;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.ImageUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.flickr.FlickrjAndroidActivity;
import com.ralvimex.interfaces.ToolbarListner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's phase follows three flags: all false while collecting photos, only
 * uploadingImageDone true during the upload chain, and uploadingImageDone, doneButonVisible and
 * setProfilePic all true while choosing the profile picture.
 */
public class RegistrationThirdPageFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Holds a reference to mGallerySavedDataList, so changing that list and then calling
	 * notifyDataSetChanged is what refreshes the grid.
	 */
	private ImageAdapter mGalleryDetailImageAdapter;

	private GridView imageGridView;

	private LinearLayout registrationSecondPageUploadPhotosLayout;

	/**
	 * Server photo IDs in upload order; when it holds five, index i belongs to grid position i,
	 * which onItemClick relies on.
	 */
	private ArrayList<String> photoIdList = new ArrayList<String>();
	/**
	 * One flag per grid cell telling getView whether to show the selection marker; it is sized to
	 * five in onCreate to match the adapter's fixed count.
	 */
	private ArrayList<Boolean> selectedImageList = new ArrayList<Boolean>();

	/**
	 * Local paths or http URLs with real photos kept at the front; it starts as five empty
	 * placeholders, and new photos are inserted at countPosition, pushing placeholders back, so
	 * the list never holds fewer than five entries.
	 */
	private ArrayList<String> mGallerySavedDataList = new ArrayList<String>();
	private String[] chooseImageMode = { "Take Picture From Camera", "Select Picture From Gallery" };

	/**
	 * Argument keys shared with the picker screens; KEY_MAX_LIMIT carries how many more photos may
	 * still be chosen.
	 */
	private String KEY_COMING_FROM_REGISTRATION = "keycomingfromregistration";
	private String KEY_MAX_LIMIT = "ketmaxlimit";

	/**
	 * These profile details are read from the arguments in onCreate and passed on unchanged to
	 * RegistrationSecondPageFragment after the profile picture is set.
	 */
	private int userProfileId;
	private String userType;
	private String userSubType;
	private String userProfileSex;
	private String KEY_USER_PROFILE_ID = "keyuserprofileid";
	private String KEY_USER_TYPE = "keyUserType";
	private String KEY_USER_SUB_TYPE = "keyUserSubType";
	private String KEY_USER_PROFILE_SEX = "keyUserProfileSex";
	/**
	 * Saved across recreation so the camera result can still be found if the fragment is rebuilt
	 * while the camera app is in front.
	 */
	private String KEY_CAPTURE_IMAGE_PATH = "keycaptureimagepath";
	/**
	 * Bundle key and values telling GalleriesSavedPhotosFragment whether one or many photos may be
	 * picked; this screen always asks for multiple.
	 */
	public static String KEY_SELECTOR_TYPE = "SelectorType";

	public static int SELECTOR_TYPE_SINGLE = 1;
	public static int SELECTOR_TYPE_MULTIPLE = 2;

	private ToolbarListner activityCallback;

	/**
	 * Index in mGallerySavedDataList of the photo currently being uploaded, from 0 to 4.
	 */
	private int uploadIndex = 0;

	private boolean uploadingImageDone = false;
	private boolean doneButonVisible = false;
	private boolean setProfilePic = false;

	private LoadingView mLoadingView;
	private MessageView mMessageView;
	private TextView topTextView;

	/**
	 * Request code matched in onActivityResult to recognise the camera's result.
	 */
	private static final int CAMERA_REQUEST = 1888;

	private String filePath = "";
	/**
	 * Number of real photos in mGallerySavedDataList; it is both the insertion point for new
	 * photos and the count checked against the limit of five.
	 */
	private int countPosition = 0;
	private String captureImagePath;

	/**
	 * PhotoID of the chosen profile picture, or empty while none is selected; Done refuses to
	 * proceed while it is empty.
	 */
	private String photoIdString = "";

	@Override
	public void onAttach(Context ctx) {
		super.onAttach(ctx);
		// The host must implement ToolbarListner because navigation, back handling and logout all
		// go through activityCallback; a mismatch fails at attach time with a readable message.
		try {
			activityCallback = (ToolbarListner) ctx;
		} catch (ClassCastException e) {
			throw new ClassCastException(ctx.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the pending camera file path written by onSaveInstanceState.
		if (savedInstanceState != null)
			captureImagePath = savedInstanceState.getString(KEY_CAPTURE_IMAGE_PATH);

		// Five empty placeholders give the grid five entries to show even before any photo is
		// chosen.
		mGallerySavedDataList.add("");
		mGallerySavedDataList.add("");
		mGallerySavedDataList.add("");
		mGallerySavedDataList.add("");
		mGallerySavedDataList.add("");

		selectedImageList.add(false);
		selectedImageList.add(false);
		selectedImageList.add(false);
		selectedImageList.add(false);
		selectedImageList.add(false);

		// Each argument is read only when present, so a missing key leaves its field at the
		// default of 0 or null.
		if (getArguments() != null && getArguments().containsKey(KEY_USER_PROFILE_ID))
			userProfileId = getArguments().getInt(KEY_USER_PROFILE_ID);

		if (getArguments() != null && getArguments().containsKey(KEY_USER_TYPE))
			userType = getArguments().getString(KEY_USER_TYPE);

		if (getArguments() != null && getArguments().containsKey(KEY_USER_SUB_TYPE))
			userSubType = getArguments().getString(KEY_USER_SUB_TYPE);

		if (getArguments() != null && getArguments().containsKey(KEY_USER_PROFILE_SEX))
			userProfileSex = getArguments().getString(KEY_USER_PROFILE_SEX);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Build your profile");
		// Lets onPrepareOptionsMenu build the Upload or Done item.
		setHasOptionsMenu(true);

		View rootView = inflater.inflate(R.layout.registration_third_page_layout, container, false);

		 mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		 mMessageView = (MessageView) rootView.findViewById(R.id.messageView);

		topTextView = (TextView) rootView.findViewById(R.id.registrationSecondPageTopText);
		registrationSecondPageUploadPhotosLayout = (LinearLayout) rootView
				.findViewById(R.id.registrationSecondPageUploadPhotosLayout);
		imageGridView = (GridView) rootView.findViewById(R.id.registrationSecondPageImageGridView);

		topTextView.setTypeface(commonObj.getDefaultFontOne());
		((TextView) rootView.findViewById(R.id.registrationSecondPageUploadPhotosTextView))
				.setTypeface(commonObj.getDefaultFontOne());


		mGalleryDetailImageAdapter = new ImageAdapter(getActivity(), mGallerySavedDataList);
		imageGridView.setAdapter(mGalleryDetailImageAdapter);
		// Grid taps have no effect until setProfilePic is set; see onItemClick.
		imageGridView.setOnItemClickListener(this);

		((ImageView) rootView.findViewById(R.id.registrationSecondPageUploadImageCameraImageView))
				.setOnClickListener(this);

		((ImageView) rootView.findViewById(R.id.registrationSecondPageUploadImageInstagramImageView))
				.setOnClickListener(this);

		((ImageView) rootView.findViewById(R.id.registrationSecondPageUploadImageFacebookImageView))
				.setVisibility(View.GONE);
		((ImageView) rootView.findViewById(R.id.registrationSecondPageUploadImageFlickrImageView))
				.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera writes straight to the file chosen in setImageUri, so the photo path comes
		// from captureImagePath rather than from the returned intent.
		if (requestCode == CAMERA_REQUEST) {

			if (resultCode == Activity.RESULT_OK) {

				filePath = getImagePath();
				if (filePath != null) {
					// Inserting at countPosition places the photo right after the existing ones:
					// with two photos held, the new path goes to index 2, a placeholder shifts
					// back, and countPosition becomes 3.
					mGallerySavedDataList.add(countPosition, filePath);
					countPosition++;
					mGalleryDetailImageAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Picks up photos that the gallery, Instagram or Flickr screen left on the activity; local
		// picks are checked first, and URL picks only when there are no local ones.
		if (((RegisterationActivity) getActivity()).getSelectedImages() != null
				&& ((RegisterationActivity) getActivity()).getSelectedImages().length > 0) {
			mGallerySavedDataList.addAll(countPosition,
					Arrays.asList(((RegisterationActivity) getActivity()).getSelectedImages()));

			// Both branches raise countPosition by the array length, e.g. 2 photos held plus 3
			// picks gives 5.
			if (countPosition == 0) {
				countPosition = ((RegisterationActivity) getActivity()).getSelectedImages().length;
			} else {
				countPosition += ((RegisterationActivity) getActivity()).getSelectedImages().length;
			}

			// After the refresh the picks are cleared on the activity, so the next onResume does
			// not insert them again.
			mGalleryDetailImageAdapter.notifyDataSetChanged();

			((RegisterationActivity) getActivity()).setSelectedImages(null);
		} else if (((RegisterationActivity) getActivity()).getSelectedImagesUrl() != null
				&& ((RegisterationActivity) getActivity()).getSelectedImagesUrl().length > 0) {
			mGallerySavedDataList.addAll(countPosition,
					Arrays.asList(((RegisterationActivity) getActivity()).getSelectedImagesUrl()));

			if (countPosition == 0) {
				countPosition = ((RegisterationActivity) getActivity()).getSelectedImagesUrl().length;
			} else {
				countPosition += ((RegisterationActivity) getActivity()).getSelectedImagesUrl().length;
			}

			mGalleryDetailImageAdapter.notifyDataSetChanged();

			// Clears the static URL picks for the same reason.
			RegisterationActivity.setSelectedImagesUrl(null);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The inflated items are cleared at once, so only the single item added below is ever
		// shown; during the upload chain neither branch matches and the menu stays empty.
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
		menu.clear();

		if (uploadingImageDone == false) {
			MenuItem item = menu.add("Submit");
			item.setTitle("Upload").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {

					// Upload starts only with five photos; the chain begins at index 0 and
					// SelectedImage moves on to each next index by itself.
					if (countPosition >= 5) {
						new SelectedImage().execute(mGallerySavedDataList.get(0));

						// Setting uploadingImageDone before invalidating the menu hides Upload
						// while the chain runs, so it cannot be started twice.
						uploadingImageDone = true;
						getActivity().invalidateOptionsMenu();
					} else {
						commonObj.showAlertDialog(getActivity()
								.getString(R.string.you_must_upload_5_best_quality_professional_photos_));
					}

					return false;
				}
			}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		} else if (doneButonVisible == true) {
			MenuItem item = menu.add("Submit");
			item.setTitle("Done").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {

					// photoIdString is filled only by tapping a photo in the selection phase.
					if (photoIdString.length() > 0)
						setAsProfilePic();
					else
						commonObj.showAlertDialog(getActivity().getString(R.string.please_select_a_profile_picture));

					return false;
				}
			}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Back is ignored during the upload chain; otherwise pending picks on the activity are
			// cleared before the callback, so they do not turn up on a later onResume.
			if (uploadingImageDone == false || doneButonVisible == true) {
				((RegisterationActivity) getActivity()).setSelectedImages(null);
				RegisterationActivity.setSelectedImagesUrl(null);
				activityCallback.onButtonClick(this, true);
			}

			// Home is reported as handled even when it is ignored, so the event is not passed on.
			result = true;
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CAPTURE_IMAGE_PATH, captureImagePath);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.registrationSecondPageUploadImageCameraImageView) {
			// Each picker opens only while fewer than five photos are held; at five the user must
			// delete one first.
			if (countPosition < 5) {
				showDialogForCameraGallery();

			} else {
				showMaxLimitAlert();
			}

		} else if (v.getId() == R.id.registrationSecondPageUploadImageInstagramImageView) {
			if (countPosition < 5) {
				Bundle bundle = new Bundle();
				Fragment fragment = new RegistrationInstagramFragment();
				bundle.putBoolean(KEY_COMING_FROM_REGISTRATION, true);
				// Tells the picker how many more photos it may return, e.g. 3 photos held gives 2.
				bundle.putInt(KEY_MAX_LIMIT, (5 - countPosition));
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);

			} else {
				showMaxLimitAlert();
			}
		}

		else if (v.getId() == R.id.registrationSecondPageUploadImageFlickrImageView) {
			if (countPosition < 5) {
				Bundle bundle = new Bundle();
				// Flickr picks come back through RegisterationActivity and are inserted in
				// onResume when this fragment resumes.
				Intent intent = new Intent(getActivity(), FlickrjAndroidActivity.class);
				bundle.putBoolean(KEY_COMING_FROM_REGISTRATION, true);
				bundle.putInt(KEY_MAX_LIMIT, (5 - countPosition));
				intent.putExtras(bundle);
				startActivity(intent);

			} else {
				showMaxLimitAlert();
			}
		}

	}

	private void showMaxLimitAlert() {
		commonObj.showAlertDialog(
				getActivity().getString(R.string.you_already_selected_max_number_of_photos_please_remove_few_of_them_to_and_add_new_photos_));
	}

	/**
	 * Offers camera or gallery; item 0 is the first entry of chooseImageMode.
	 */
	private void showDialogForCameraGallery() {
		android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle("Please select mode").setItems(chooseImageMode, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

						if (which == 0) {
							Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

							// setImageUri records the file path before the camera starts, and
							// onActivityResult later reads that path.
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
							startActivityForResult(cameraIntent, CAMERA_REQUEST);

						} else {
							Bundle bundle = new Bundle();
							Fragment fragment = new GalleriesSavedPhotosFragment();
							bundle.putInt(KEY_SELECTOR_TYPE, SELECTOR_TYPE_MULTIPLE);
							bundle.putBoolean(KEY_COMING_FROM_REGISTRATION, true);
							bundle.putInt(KEY_MAX_LIMIT, (5 - countPosition));
							fragment.setArguments(bundle);
							activityCallback.onButtonClick(fragment, false);
						}

					}
				});
		android.support.v7.app.AlertDialog dialog = builder.show();

		// The title view is looked up by a platform id name and may be missing, hence the null
		// check before centring it.
		TextView title = (TextView) dialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));

		if (title != null) {
			title.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Builds a unique .png name under the public DCIM folder from the current time in
	 * milliseconds, stores its absolute path in captureImagePath and returns a file URI for the
	 * camera.
	 */
	private Uri setImageUri() {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				"image" + new Date().getTime() + ".png");
		Uri imgUri = Uri.fromFile(file);
		this.captureImagePath = file.getAbsolutePath();
		return imgUri;
	}

	public String getImagePath() {
		return captureImagePath;
	}

	/**
	 * Runs on the SelectedImage background thread and returns the server's response body, or an
	 * empty string when a step fails. Remote images are first copied to a cache file; every image
	 * is then compressed into a second cache file, which is posted as a multipart form with the
	 * profile ID. The finally block deletes both cache files and shuts the client down, including
	 * on early returns.
	 */
	public String uploadSelectedImage(String imageSelectedPath) {
		String uri = Common.BASE_URL + "account/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
		String myResponse = "";
		File tempImageFile = null;
		File resizedImageFile = null;
		HttpClient httpclient = null;
		try {

			File myImageFile;

			// Remote images are downloaded to a temporary cache file first
			if (imageSelectedPath.startsWith("http")) {
				URL url = new URL(imageSelectedPath);
				File outputDir = getActivity().getCacheDir();
				myImageFile = File.createTempFile("temppp", ".png", outputDir);
				tempImageFile = myImageFile;
				myImageFile.deleteOnExit();
				FileUtils.copyURLToFile(url, myImageFile);
			} else {
				myImageFile = new File(imageSelectedPath);
			}


			File outputDir =  getActivity().getCacheDir();
			resizedImageFile = File.createTempFile("temp", ".png", outputDir);
			// A false result from compressImage ends the upload with an empty string, which
			// SelectedImage counts as a failed photo.
			boolean letsUpload = ImageUtils.compressImage(myImageFile.getAbsolutePath(), resizedImageFile.getAbsolutePath());

			if (!letsUpload) { return ""; }

			httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

			HttpPost httppost = new HttpPost(uri);
			MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
			multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// The compressed file is sent under the source file's name, so a downloaded image
			// carries the temporary file's name.
			multipartEntityBuilder.addBinaryBody("image", resizedImageFile, ContentType.MULTIPART_FORM_DATA, myImageFile.getName());

			multipartEntityBuilder.addTextBody("CategoryId", "12");
			multipartEntityBuilder.addTextBody("UserProfileId", String.valueOf(userProfileId));

			HttpEntity entity = multipartEntityBuilder.build();
			httppost.setEntity(entity);

			LoginManager.getInstance(getActivity()).addDefaultHeadersToPostWithoutAuthorization(httppost);

			System.out.println("executing request " + httppost.getRequestLine());

			HttpResponse response = httpclient.execute(httppost);

			StringBuilder sb = new StringBuilder();

			try {
				// Reads the whole body line by line and joins the lines with no separator; an
				// error while reading falls through to return the empty myResponse.
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()),
						65728);
				String line;

				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				return sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			// Any earlier failure, such as a download, temp-file or network error, is logged and
			// becomes an empty result.
			Log.d("readJSONFeed", String.valueOf(e.getLocalizedMessage()));
			return "";
		} finally {
			if (httpclient != null)
				httpclient.getConnectionManager().shutdown();
			if (tempImageFile != null)
				tempImageFile.delete();
			if (resizedImageFile != null)
				resizedImageFile.delete();
		}
		return myResponse;

	}

	/**
	 * Posts the chosen PhotoID and shows the loading view while the request runs. The response is
	 * first checked for server or logout errors, then its RESULT_OBJECT string is parsed again. A
	 * status value of 55 sends models to RegistrationSecondPageFragment and every other user type
	 * to makeEmailNotificationCall.
	 */
	private void setAsProfilePic() {
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "account/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					mLoadingView.hide();
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {

							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);

							return;
						}

						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {

							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);

							return;
						}

						// If the outer parse fails, response keeps the raw body and the second
						// parse below tries that instead.
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);

					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					try {

						JSONObject jsonObject = new JSONObject(response);

						if (jsonObject.length() > 0 && jsonObject.getInt("Status") == 55) {

							// Only a userType of exactly "Model" takes this path.
							if (userType.equals("Model")) {
								Bundle bundle = new Bundle();
								Fragment fragment = new RegistrationSecondPageFragment();
								// Passes on the same four values this fragment received, under the
								// same keys.
								bundle.putInt(KEY_USER_PROFILE_ID, userProfileId);
								bundle.putString(KEY_USER_TYPE, userType);
								bundle.putString(KEY_USER_SUB_TYPE, userSubType);
								bundle.putString(KEY_USER_PROFILE_SEX, userProfileSex);
								fragment.setArguments(bundle);
								activityCallback.onButtonClick(fragment, false);

							} else {
								makeEmailNotificationCall(String.valueOf(userProfileId));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mLoadingView.hide();

					// An error only hides the loading view and logs it; the Done item stays, so
					// the user can tap it again.
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();

					params.put("PhotoID", photoIdString);

					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {

					return LoginManager.getInstance(getActivity()).getDefaultHeaderKeyOnly();
				}
			};

		} catch (Exception e) {
			mLoadingView.hide();
			e.printStackTrace();
		}

		// The request is queued only when a network is available; otherwise MessageView is shown
		// and nothing is sent.
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.showWithText("Creating your profile");
			requestQueue.add(sr);
		} else
			mMessageView.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored until all five uploads succeed and setProfilePic is set.
		if (setProfilePic == true) {

			RelativeLayout rl = (RelativeLayout) view;

			// The cell layout's third child is treated as the selection marker, and its current
			// visibility decides whether the tap selects or deselects.
			ImageView imageView = (ImageView) rl.getChildAt(2);

			// Deselecting hides the marker directly and clears the ID, without refreshing the
			// grid.
			if (imageView.isShown()) {
				photoIdString = "";
				imageView.setVisibility(View.INVISIBLE);
				selectedImageList.set(position, false);
			} else {
				// Selection is single-choice: the tapped position gets its ID and flag, every
				// other flag is cleared, and the refresh hides the other markers; tapping position
				// 3 after position 1 leaves only 3 marked.
				photoIdString = photoIdList.get(position);

				for (int i = 0; i < 5; i++) {
					if (i != position) {
						selectedImageList.set(i, false);
					}
				}

				selectedImageList.set(position, true);
				mGalleryDetailImageAdapter.notifyDataSetChanged();

			}
		}
	}

	// Uploads the five selected images one after another
	private class SelectedImage extends AsyncTask<String, Void, String> {

		/**
		 * Each task uploads one photo, and onPostExecute starts the next task, so the uploads run
		 * strictly one after another; uploadIndex names the photo in flight, e.g. index 0 shows
		 * "Uploading 1 of 5".
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoadingView.showWithText("Uploading " + (uploadIndex + 1) + " of 5");
			// This is reset to false when the fifth upload has finished, whether or not all succeeded.
			RegisterationActivity.ImageUploadInProgress = true;
		}

		@Override
		protected String doInBackground(String... params) {

			String result;

			// params[0] is the path or URL at index uploadIndex of mGallerySavedDataList.
			result = uploadSelectedImage(params[0]);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// An empty result means the upload failed and no ID is stored; a response without a
			// numeric PhotoID is also skipped.
			if (result.length() > 0) {

				try {
					JSONObject jsonObject = new JSONObject(result);

					photoIdList.add(String.valueOf(jsonObject.getInt("PhotoID")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Indexes 0 to 3 start the next upload; the outcome is judged only after index 4.
			if (uploadIndex < 4) {
				uploadIndex++;

				new SelectedImage().execute(mGallerySavedDataList.get(uploadIndex));
			} else {
				// If any upload failed, the list holds fewer than five IDs. The screen then returns
				// to the upload phase so Upload can be pressed again.
				if (photoIdList.size() == 5) {
					RegisterationActivity.ImageUploadInProgress = false;
					registrationSecondPageUploadPhotosLayout.setVisibility(View.GONE);
					// On success the upload layout is hidden, the prompt changes and the selection
					// phase begins; the menu refresh replaces the empty menu with Done, and the
					// grid refresh hides the delete icons.
					topTextView.setText(R.string.now_set_one_of_these_pic_as_you_profile_picture_);
					uploadingImageDone = true;
					doneButonVisible = true;
					setProfilePic = true;
					getActivity().invalidateOptionsMenu();
					mGalleryDetailImageAdapter.notifyDataSetChanged();
				} else {
					RegisterationActivity.ImageUploadInProgress = false;
					// On failure the index is reset and all IDs are dropped, so the next Upload
					// press sends all five photos again; resetting uploadingImageDone brings back
					// the Upload item.
					uploadIndex = 0;
					photoIdList.clear();
					uploadingImageDone = false;
					getActivity().invalidateOptionsMenu();
					commonObj.showAlertDialog("Some photos could not be uploaded. Please try again.");
				}
				mLoadingView.hide();
			}
		}

	}

	/**
	 * Shows five cells from the shared photo list, each with the photo, a delete icon during
	 * collection and a selection marker driven by selectedImageList.
	 */
	public class ImageAdapter extends BaseAdapter {
		ArrayList<String> list;
		Context context;
		int commentId;
		int backPosition = 0;
		int size = 0;

		public ImageAdapter(FragmentActivity activity, ArrayList<String> mGalleryList) {

			this.list = mGalleryList;
			this.context = activity;

			// The same drawable is shown while loading, for empty URIs and on failure; images are
			// cached in memory and on disk, EXIF orientation is applied and bitmaps use RGB_565.
			mDisplayImageOptionsWithGrayImage = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.modellingcorner).showImageForEmptyUri(R.drawable.modellingcorner)
					.showImageOnFail(R.drawable.modellingcorner).cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		/**
		 * Fixed at five whatever the list size, so only the first five entries, the real photos
		 * followed by placeholders, ever appear.
		 */
		public int getCount() {
			return 5;
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Copied to a final local so the delete listener below removes the right entry.
			final int value = position;
			ViewHolder holder;
			// Views are looked up once per inflated cell and reused through the tag when the grid
			// recycles cells.
			if (convertView == null) {

				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.registration_image_grid_layout, parent, false);
				holder = new ViewHolder();
				holder.gridSelectedPhotosImageView = (ImageView) convertView
						.findViewById(R.id.galleryGridDetailImageView);
				holder.gridDeleteImageView = (ImageView) convertView.findViewById(R.id.galleryGridDeleteImageView);
				holder.gridHoverImageView = (ImageView) convertView.findViewById(R.id.galleryGridSelectImageView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (list.get(position) != null) {
				if (list.get(position).startsWith("http") == false) {

					mImageLoader.displayImage("file://" + list.get(position), holder.gridSelectedPhotosImageView, mDisplayImageOptionsWithGrayImage);
				} else {
					mImageLoader.displayImage(list.get(position), holder.gridSelectedPhotosImageView, mDisplayImageOptionsWithGrayImage);
				}

				// The delete icon appears only for real photos and only before the selection
				// phase, so deletes never remove a placeholder and the list keeps at least five
				// entries.
				if (list.get(position).equals("") == false && setProfilePic == false) {
					holder.gridDeleteImageView.setVisibility(View.VISIBLE);
				} else {
					holder.gridDeleteImageView.setVisibility(View.GONE);
				}
			} else {
				holder.gridDeleteImageView.setVisibility(View.GONE);
			}

			if (selectedImageList.get(position) == true) {
				holder.gridHoverImageView.setVisibility(View.VISIBLE);
			} else {
				holder.gridHoverImageView.setVisibility(View.GONE);
			}
			holder.gridDeleteImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Removing a real photo shifts later entries forward, so photos stay together
					// at the front and countPosition stays equal to their number.
					countPosition--;
					mGallerySavedDataList.remove(value);

					mGalleryDetailImageAdapter.notifyDataSetChanged();

					imageGridView.startLayoutAnimation();
				}
			});

			return convertView;
		}
	}

	/**
	 * Caches the three image views of one grid cell.
	 */
	public class ViewHolder {
		ImageView gridSelectedPhotosImageView;
		ImageView gridDeleteImageView;
		ImageView gridHoverImageView;
	}

	/**
	 * Sends a GET with the profile ID in the path; success shows the closing dialog that finishes
	 * the activity, and failure logs the error and asks the user to tap Done again.
	 */
	private void makeEmailNotificationCall(String userProfileId) {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "account/" + userProfileId + "/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					showAlertDialog(getActivity().getString(R.string.thank_you_for_submitting_your_profile_with_modelq_your_profile_is_added_to_our_waiting_list_you_will_see_an_email_from_us_once_the_waiting_list_is_cleared_));
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {

					CommonApplication.logErrorAPI(uri, error);
					commonObj.showAlertDialog("Your profile could not be submitted. Please tap Done to try again.");
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaderKeyOnly();
				}
			};

		} catch (Exception e) {
			e.printStackTrace();
		}

		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			requestQueue.add(sr);
		} else
			mMessageView.show();
	}

	/**
	 * Shows a message dialog that back presses and outside touches cannot dismiss; its only
	 * button, OK, finishes the host activity.
	 */
	public void showAlertDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.modelq_text);
		builder.setCancelable(false);
		builder.setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
				 getActivity().finish();
				dialog.cancel();
			}
		});

		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);

		TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
		TextView title = (TextView) dialog.findViewById(getActivity().getResources().getIdentifier("alertTitle", "id", "android"));

		// Centres the message; the title is centred only if the platform id lookup finds it.
		messageText.setGravity(Gravity.CENTER);

		if (title != null)
			title.setGravity(Gravity.CENTER);
	}
}
