/*
 * Shows the user's Flickr photos in a grid and lets some of them be marked. onCreate reads the
 * limit and the caller flags from the intent, binds LazyAdapter to mFlickrDataList and starts one
 * GET request. The answer is turned into FlickrData rows, and each row's Photo holds a small and a
 * medium source. Each tap toggles a row as long as countSelected stays within maxLimit. Done
 * collects the marked rows and then finishes.
 */
package com.ralvimex.flickr;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.googlecode.flickrjandroid.photos.Photo;
import com.googlecode.flickrjandroid.photos.Size;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.RegisterationActivity;
import com.ralvimex.RegistrationFromFacebookActivity;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.FlickrData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Picks up to "ketmaxlimit" photos from the user's Flickr photostream. Done hands their URLs to
 * the screen that opened it: the album picker (MainActivity.setFlickerImageUrl) or the sign-up
 * pages (setSelectedImagesUrl of their activity), which take them on resume.
 * The Flickr sign-in is a stand-in: the photostream is read straight from the server's Flickr
 * stand-in, GET <server>flickr/photos, in Flickr's JSON (photos.photo[] with id, title, url_s,
 * url_m).
 */
public class FlickrjAndroidActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
	/**
	 * Intent extra keys; the screen that opens this one must put its values under exactly these
	 * strings.
	 */
	private String KEY_MAX_LIMIT = "ketmaxlimit";
	private String KEY_COMING_FROM_GALLERY = "keycomingfromgallery";
	private String KEY_COMING_FROM_REGISTRATION = "keycomingfromregistration";
	private String KEY_COMING_FROM_FACEBOOK_REGISTRATION_ACTIVITY = "keycomingfromfacebookregistrationActivity";
	private static final int MENU_ITEM_DONE = 1;

	private Common commonObj;
	private GridView flickrGridView;
	private LoadingView loadingView;
	private MessageView mMessageView;
	private LazyAdapter mLazyAdapter;
	private ArrayList<FlickrData> mFlickrDataList = new ArrayList<FlickrData>();
	/**
	 * Stays 0 when the extra is missing; then no photo can be marked, and every tap on an unmarked
	 * photo shows the alert.
	 */
	private int maxLimit = 0;
	/**
	 * Counts the marked rows in mFlickrDataList; onItemClick keeps it in step with the rows'
	 * flags.
	 */
	private int countSelected = 0;
	/**
	 * The three flags are checked at Done in the order gallery, registration, Facebook, and the
	 * first true one wins; if none is true, no URLs are handed on.
	 */
	private boolean comingFromGallery = false;
	private boolean comingFromRegistration = false;
	private boolean comingFromFacebookRegistration = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonObj = Common.getInstance(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		actionBar.setTitle(R.string.flickr_title);
		setContentView(R.layout.activity_flickrj_android);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			maxLimit = extras.getInt(KEY_MAX_LIMIT, 0);
			comingFromGallery = extras.getBoolean(KEY_COMING_FROM_GALLERY, false);
			comingFromRegistration = extras.getBoolean(KEY_COMING_FROM_REGISTRATION, false);
			comingFromFacebookRegistration = extras.getBoolean(KEY_COMING_FROM_FACEBOOK_REGISTRATION_ACTIVITY, false);
		}

		loadingView = (LoadingView) findViewById(R.id.loadingView);
		mMessageView = (MessageView) findViewById(R.id.messageView);
		flickrGridView = (GridView) findViewById(R.id.flickrGridView);
		// The adapter holds this same list object, so the response handler clears and refills it
		// in place rather than assigning a new list.
		mLazyAdapter = new LazyAdapter(this, mFlickrDataList);
		flickrGridView.setAdapter(mLazyAdapter);
		flickrGridView.setOnItemClickListener(this);

		getFlickrPhotos();
	}

	private void getFlickrPhotos() {
		// BASE_URL_IMAGE is the server's root, where the stand-ins of outside services live.
		final String uri = Common.BASE_URL_IMAGE + "flickr/photos";
		StringRequest sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Common.LOG(response);
				loadingView.hide();
				try {
					// A missing photos or photo key, or a row without id, url_s or url_m, throws
					// JSONException and shows the error toast; a missing title becomes the empty
					// string through optString.
					JSONArray photoArray = new JSONObject(response).getJSONObject("photos").getJSONArray("photo");
					mFlickrDataList.clear();
					for (int i = 0; i < photoArray.length(); i++) {
						JSONObject photoObject = photoArray.getJSONObject(i);
						// Each photo gets only the two sources the server sends, labelled with the
						// library's SMALL and MEDIUM constants.
						Photo photo = new Photo();
						photo.setId(photoObject.getString("id"));
						photo.setTitle(photoObject.optString("title"));
						ArrayList<Size> sizes = new ArrayList<Size>();
						Size small = new Size();
						small.setLabel(Size.SMALL);
						small.setSource(photoObject.getString("url_s"));
						sizes.add(small);
						Size medium = new Size();
						medium.setLabel(Size.MEDIUM);
						medium.setSource(photoObject.getString("url_m"));
						sizes.add(medium);
						photo.setSizes(sizes);
						FlickrData flickrData = new FlickrData();
						flickrData.setFlickPhoto(photo);
						mFlickrDataList.add(flickrData);
					}
					// The rows are new and replace any earlier ones, so the count of marked rows
					// starts again from 0.
					countSelected = 0;
					mLazyAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					commonObj.showShortToast("Server Error!");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingView.hide();
				commonObj.showShortToast("Server Error!");
			}
		});
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// When offline, the request is never queued and the loading view is never shown; only the
		// offline notice appears.
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			VolleySingleton.getInstance(this).getRequestQueue().add(sr);
		} else {
			mMessageView.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, with maxLimit 3 and two photos marked: tapping an unmarked photo makes 3; a
		// further unmarked tap shows the alert; tapping a marked photo brings the count back to 2.
		FlickrData flickrData = mFlickrDataList.get(position);
		if (flickrData.isSelected()) {
			flickrData.setSelected(false);
			countSelected--;
		} else if (countSelected < maxLimit) {
			flickrData.setSelected(true);
			countSelected++;
		} else {
			commonObj.showAlertDialog(getString(R.string.you_already_selected_max_number_of_photos_please_remove_few_of_them_to_and_add_new_photos_));
		}
		mLazyAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Done gets its own id, MENU_ITEM_DONE, which onOptionsItemSelected checks for;
		// SHOW_AS_ACTION_ALWAYS keeps it on the action bar.
		MenuItem item = menu.add(Menu.NONE, MENU_ITEM_DONE, Menu.NONE, R.string.flickr_done);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Going up finishes without handing anything back, so the opener's stored URLs stay as
			// they were.
			finish();
			return true;
		} else if (item.getItemId() == MENU_ITEM_DONE) {
			// The URLs are handed over before finish, so they are set by the time the opener
			// resumes.
			handSelectedImagesBack();
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The medium size of each picked photo goes back, in grid order.
	 */
	private void handSelectedImagesBack() {
		// If nothing is marked, an empty array is still handed to the matching setter.
		ArrayList<String> urls = new ArrayList<String>();
		for (FlickrData flickrData : mFlickrDataList) {
			if (flickrData.isSelected()) {
				urls.add(flickrData.getFlickPhoto().getMediumUrl());
			}
		}
		String[] selectedUrls = new String[urls.size()];
		urls.toArray(selectedUrls);
		if (comingFromGallery) {
			MainActivity.setFlickerImageUrl(selectedUrls);
		} else if (comingFromRegistration) {
			RegisterationActivity.setSelectedImagesUrl(selectedUrls);
		} else if (comingFromFacebookRegistration) {
			RegistrationFromFacebookActivity.setSelectedImagesUrl(selectedUrls);
		}
	}
}
