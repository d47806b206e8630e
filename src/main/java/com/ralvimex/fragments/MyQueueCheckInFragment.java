/*
 * Shows a map centred on the device location and a list of nearby places that the user can search
 * and pick as a check-in place. When the activity is created and a location is already stored, a
 * background task fetches the address for that point and turns it into a first list row marked
 * with the icon "initial". It then calls getData, which requests nearby places and appends them
 * with computed distances. CompletePlaceNearByDatasList holds every row and placeNearByDatasList
 * holds the rows ItemsAdapter shows; the search watcher filters the shown rows and the cancel
 * button restores them. Tapping a row hands it to MainActivity and signals the host through
 * ToolbarListner, while the fragment's lifecycle calls are forwarded to the MapView.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.GooglePlaceNearByData;
import com.ralvimex.datamodel.LocationData;
import com.ralvimex.datamodel.SocialSharingData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement ToolbarListner, which onAttach checks, and is also cast to
 * ActionBarActivity and MainActivity; commonObj, requestQueue, mImageLoader and distance are
 * inherited.
 */
public class MyQueueCheckInFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Zoom level used for every camera move to the current location.
	 */
	private static int DEFAULT_ZOOM = 11;
	private ListView mPlaceListView;
	private EditText searchEditText;
	private MapView mMapView;
	private Location mLocation;
	private GoogleMap googleMap = null;
	private ToolbarListner activityCallback;
	private Location currentLocation;
	/**
	 * Rows currently shown by the list. The adapter holds this same list object, so it is cleared
	 * and refilled in place rather than replaced.
	 */
	private ArrayList<GooglePlaceNearByData> placeNearByDatasList = new ArrayList<GooglePlaceNearByData>();
	private ItemsAdapter mPlaceItemsAdapter;
	public static EditText meditPhototTitle;
	private SocialSharingData socialSharingData;
	/**
	 * Every row from the last fetch: index 0 is the current-address row when that lookup
	 * succeeded, followed by the nearby places. filterData always keeps index 0.
	 */
	private ArrayList<GooglePlaceNearByData> CompletePlaceNearByDatasList = new ArrayList<GooglePlaceNearByData>();
	private TextView cancelTextButton;
	private LoadingView mLoadingView;
	private SupportMapFragment mMapFragment = null;
	private ActionBar ab;
	private MessageView mMessageView;
	/**
	 * Set once onActivityCreated has started the address and place fetch; after that,
	 * locationUpdated only stores new locations and no longer redraws the map.
	 */
	private boolean locationUpdate = false;
	private boolean isshowMap = true;
	/**
	 * Argument key whose value is a SocialSharingData serialized as JSON.
	 */
	private String KEY_SOCIAL_SHARING_DATA = "keysocialsharingdata";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Verify that the host activity implements the callback
		// interface
		try {
			// Instantiate the ToolbarListener so we can send events to
			// the host
			activityCallback = (ToolbarListner) activity;

		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw
			// exception
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		setHasOptionsMenu(true);
		// The host's action bar title starts as "Check In" and later becomes the locality found by
		// ConvertPointToLocation.
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Check In");

		ab.setHomeAsUpIndicator(R.drawable.backbutton);

		Bundle bundle = this.getArguments();
		if (null != bundle && bundle.containsKey(KEY_SOCIAL_SHARING_DATA)) {

			Gson gson = new Gson();
			// Decodes the JSON string argument back into a SocialSharingData with Gson.
			socialSharingData = gson.fromJson(getArguments().getString(KEY_SOCIAL_SHARING_DATA), SocialSharingData.class);

		}

		View rootView = inflater.inflate(R.layout.fragment_myqueue_checkin, container, false);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mPlaceListView = (ListView) rootView.findViewById(R.id.checkinListView);
		searchEditText = (EditText) rootView.findViewById(R.id.editsearch_EditTextSearch);
		// Each text change runs mTextWatcher, which filters the list and toggles the map.
		searchEditText.addTextChangedListener(mTextWatcher);

		cancelTextButton = (TextView) rootView.findViewById(R.id.textsearch_TextViewCancel);

		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

		cancelTextButton.setTypeface(commonObj.getDefaultFontOne());

		// Cancel starts disabled and is enabled only while the search box holds text.
		cancelTextButton.setEnabled(false);	

		mPlaceItemsAdapter = new ItemsAdapter(getActivity(), placeNearByDatasList);
		// The adapter is given the shown list itself, not a copy.
		mPlaceListView.setAdapter(mPlaceItemsAdapter);

		try {
			// Any failure to initialise the maps library is swallowed here.
			MapsInitializer.initialize(getActivity());
		} catch (Exception e1) {
		}

		mMapView = (MapView) rootView.findViewById(R.id.map);
		// MapView needs each lifecycle call forwarded; this onCreate pairs with the onResume,
		// onPause, onDestroy, onSaveInstanceState and onLowMemory forwards below.
		mMapView.onCreate(savedInstanceState);

		mPlaceListView.setOnItemClickListener(this);
		cancelTextButton.setOnClickListener(this);

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false lets the default editor handling run as well; the search action
				// only closes the keyboard, because filtering already happens on every keystroke.
				boolean handled = false;

				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					commonObj.hideKeyboard(searchEditText);
				}

				return handled;
			}
		});

		mMapView.setVisibility(View.VISIBLE);

		return rootView;

	}

	// filter the data
	void filterData(CharSequence searchString) {

		// Rebuilds the shown rows from the complete list: index 0 is always kept, and each later
		// row is kept when its name contains the search text, ignoring case. For example, rows
		// [current address, "Cafe Blue", "Bank"] with text "caf" become [current address, "Cafe
		// Blue"]. The complete list must be non-empty, which mTextWatcher checks before calling.
		placeNearByDatasList.clear();
		placeNearByDatasList.add(CompletePlaceNearByDatasList.get(0));

		final int count = CompletePlaceNearByDatasList.size();
		// Starts at 1 because row 0 was added unconditionally above.
		for (int i = 1; i < count; i++) {
			if (CompletePlaceNearByDatasList.get(i).getName().toLowerCase().contains(searchString.toString().toLowerCase())) {

				placeNearByDatasList.add(CompletePlaceNearByDatasList.get(i));
			}
		}

		mPlaceItemsAdapter.notifyDataSetChanged();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A location is present here only if locationUpdated stored one before the activity was
		// created; otherwise the alert's OK button leaves this screen through onButtonClick.
		if (mLocation != null) {
			// Sets the action bar title to the locality, running on the calling thread.
			ConvertPointToLocation(mLocation);

			// Runs the address lookup off the main thread; its onPostExecute then calls getData.
			new getLocation().execute(mLocation);
			locationUpdate = true;
		} else {
			showAlertDialog(getActivity().getString(R.string.switch_on_your_location_from_mobile_settings_));

		}

	}

	@Override
	public void onResume() {
		super.onResume();

		if (getView() != null) {
			// onPause clears googleMap, so each resume fetches the map again and adds the
			// current-location marker.
			setUpMapIfNeeded(getView());
			mMapView.onResume();
			googleMap.getUiSettings().setZoomControlsEnabled(false);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Dropping the reference makes the next setUpMapIfNeeded take its first branch.
		googleMap = null;

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Forwarded so the MapView can save its own state alongside the fragment's.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (googleMap != null) {
			if (googleMap == null) {
				googleMap = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
			}
		}
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// Only when a map is held: the SupportMapFragment found under R.id.map in the activity's
		// fragment manager is removed if it is resumed, and the map reference is cleared.
		if (googleMap != null) {
			mMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);

			if (mMapFragment.isResumed()) {
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.remove(mMapFragment);
				ft.commit();
			}

			super.onDestroyView();
			googleMap = null;
		}
	}

	private void setUpMapIfNeeded(View inflatedView) {
		// The first branch obtains the map from the MapView. When both map and location exist,
		// either branch adds a "Current Location" marker, animates the camera to it at
		// DEFAULT_ZOOM over 50 ms and installs the marker click listener. A call made while the
		// map is already held adds another marker.
		if (googleMap == null) {
			googleMap = ((MapView) inflatedView.findViewById(R.id.map)).getMap();

			if (googleMap != null && mLocation != null) {

				MarkerOptions markerOption = new MarkerOptions().position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())).title("Current Location");

				googleMap.addMarker(markerOption);

				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), DEFAULT_ZOOM), 50, null);
				googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {

						// Center the marker on the map
						marker.showInfoWindow();
						googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
						// Returning true consumes the click, so only the info window and centring
						// here run.
						return true;
					}
				});

			}
		} else if (mLocation != null) {

			MarkerOptions markerOption = new MarkerOptions().position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())).title("Current Location");

			googleMap.addMarker(markerOption);

			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), DEFAULT_ZOOM), 50, null);

			googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {

					// Center the marker on the map
					marker.showInfoWindow();
					googleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
					return true;
				}
			});

		}
	}

	@Override
	public void locationUpdated(Location location) {
		// A null location never overwrites the stored one.
		if (location != null) {
			mLocation = location;

		}

		if (getActivity() != null && googleMap != null && location != null) {

			// Redraws the map only before onActivityCreated has started the fetch; later updates
			// just refresh mLocation, which the next onResume uses.
			if (!locationUpdate) {
				setUpMapIfNeeded(getView());

			}

		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the two items that MainActivity adds, then inflates this screen's own menu.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);

		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean response = true;
		switch (item.getItemId()) {

		case android.R.id.home:

			// Up navigation is reported to the host through the same callback used after a place
			// is picked.
			activityCallback.onButtonClick(this, true);
			break;

		default:
			// Returning false lets other handlers process items this fragment does not own.
			response = false;
			break;
		}

		return response;
	}

	// TextWatcher instance for search item
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Empty text disables cancel and shows the map; any text enables cancel and removes
			// the map from the layout.
			if (s.length() == 0) {
				cancelTextButton.setEnabled(false);
				mMapView.setVisibility(View.VISIBLE);
			} else {

				cancelTextButton.setEnabled(true);
				mMapView.setVisibility(View.GONE);
			}

			// Guards filterData, which reads index 0 of the complete list.
			if (CompletePlaceNearByDatasList.size() > 0) {
				filterData(s);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {
		// Clearing the text first fires mTextWatcher, which already disables cancel, shows the map
		// and refilters with empty text; the cancel branch then copies the complete list back as
		// well.
		searchEditText.setText("");
		switch (v.getId()) {
		case R.id.textsearch_TextViewCancel:
			commonObj.hideKeyboard(searchEditText);

			cancelTextButton.setEnabled(false);
			placeNearByDatasList.clear();
			placeNearByDatasList.addAll(CompletePlaceNearByDatasList);
			mPlaceItemsAdapter.notifyDataSetChanged();
			mMapView.setVisibility(View.VISIBLE);
			break;

		}
	}

	/**
	 * Holds one row's views so getView looks them up once per inflated row and reuses them through
	 * the row's tag.
	 */
	public class ViewHolder {

		TextView checkinNameTextView, checkinAddressTextView, checkinDistanceTextView;
		ImageView checkinImageView;
		RelativeLayout checkinLayout;

	}

	// Adapter Class for the Check In List view
	public class ItemsAdapter extends BaseAdapter {

		Context context;
		ArrayList<GooglePlaceNearByData> list;
		int commentId;

		/**
		 * Keeps the given list itself, so changes to placeNearByDatasList followed by
		 * notifyDataSetChanged appear in the list.
		 */
		public ItemsAdapter(FragmentActivity activity, ArrayList<GooglePlaceNearByData> mPlaceNearDatasLIst) {
			list = mPlaceNearDatasLIst;
			context = activity;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// A new row is inflated and its views are looked up and styled only when there is no
			// recycled row to reuse.
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_checkin_row_layout, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.checkinImageView = (ImageView) convertView.findViewById(R.id.leftCheckInImageView);
				viewHolder.checkinNameTextView = (TextView) convertView.findViewById(R.id.leftCheckInNameTextView);
				viewHolder.checkinAddressTextView = (TextView) convertView.findViewById(R.id.leftCheckInAddressTextView);
				viewHolder.checkinDistanceTextView = (TextView) convertView.findViewById(R.id.leftCheckInDistanceTextView);
				viewHolder.checkinLayout = (RelativeLayout) convertView.findViewById(R.id.checkinLayout);
				viewHolder.checkinNameTextView.setTypeface(commonObj.getDefaultFontOne(), Typeface.BOLD);
				viewHolder.checkinAddressTextView.setTypeface(commonObj.getDefaultFontOne());
				viewHolder.checkinDistanceTextView.setTypeface(commonObj.getDefaultFontOne());

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}

			// Alternates row backgrounds: even positions use list_color1 and odd positions
			// list_color2.
			if (position % 2 == 0) {
				viewHolder.checkinLayout.setBackgroundColor(getResources().getColor(R.color.list_color1));

			} else {
				viewHolder.checkinLayout.setBackgroundColor(getResources().getColor(R.color.list_color2));
			}

			GooglePlaceNearByData mPlaceNearByData = list.get(position);
			// An empty name or vicinity leaves that text view unchanged.
			if (!mPlaceNearByData.getName().equals(""))
				viewHolder.checkinNameTextView.setText(mPlaceNearByData.getName());

			if (!mPlaceNearByData.getVicinity().equals(""))
				viewHolder.checkinAddressTextView.setText(mPlaceNearByData.getVicinity());

			// A distance of 0.0, as set for the current-address row, hides the label while keeping
			// its space. Otherwise it shows two decimals, for example 0.4567 becomes "Distance:
			// 0.46 miles".
			if (mPlaceNearByData.getDistance().doubleValue() != 0.0) {
				viewHolder.checkinDistanceTextView.setVisibility(View.VISIBLE);
				viewHolder.checkinDistanceTextView.setText("Distance: " + String.format("%.2f", mPlaceNearByData.getDistance()) + " miles");
			} else {
				viewHolder.checkinDistanceTextView.setVisibility(View.INVISIBLE);
			}

			// Rows marked "initial" or without an icon get the local location icon; others load
			// the icon URL through mImageLoader with the memory-cache options.
			if (mPlaceNearByData.getIcon() != null && !mPlaceNearByData.getIcon().equals("initial")) {
				mImageLoader.displayImage(mPlaceNearByData.getIcon(), viewHolder.checkinImageView, mDisplayImageOptionsWithMemoryCahe);
			} else {
				viewHolder.checkinImageView.setImageResource(R.drawable.location_icon);
			}

			return convertView;
		}

	}

	/**
	 * Fetches the current-location address on a background thread, then on the main thread builds
	 * the current-address row and chains into getData.
	 */
	private class getLocation extends AsyncTask<Location, Void, String> {
		Location location;

		@Override
		protected String doInBackground(Location... params) {
			// Stores the location in the fragment, where onItemClick reads it for row 0, and in
			// the task for onPostExecute.
			currentLocation = params[0];
			location=params[0];
			return createHttpGetCall(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			try {
				// The body is first read as a wrapper that ModelQResponseHandler checks for
				// errors. A server error shows an alert and a logout error asks the host to log
				// out, and both stop here; otherwise result is replaced by the wrapped result
				// string.
				JSONObject resultJsonObject = new JSONObject(result);
				ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

				if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){

					commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
					return;
				}else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){

					activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
					return;
				}else{

					result = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
				}

			} catch (JSONException e2) {
				// If the body is not a JSON object, for example the empty string returned on a
				// failed request, result stays unchanged and the next parse fails too, which still
				// leads to getData.
				e2.printStackTrace();
			}

			try {
				JSONObject response= new JSONObject(result);

			    // The complete list is cleared here, so getData appends places after the new row
			    // 0.
			    CompletePlaceNearByDatasList.clear();
				JSONArray jsonArray = response.getJSONArray("results");
				GooglePlaceNearByData mPlaceNearByData = new GooglePlaceNearByData();
				// Row 0's address line is the first result's full formatted address, and its name
				// is the text before the first comma of the second result's address, so "Downtown,
				// Springfield" gives "Downtown". Fewer than two results throws JSONException and
				// skips the row.
				mPlaceNearByData.setVicinity(jsonArray.getJSONObject(0).getString("formatted_address"));
				mPlaceNearByData.setName(jsonArray.getJSONObject(1).getString("formatted_address").split(",")[0]);
				// "initial" marks this row for the adapter and onItemClick; distance 0.0 hides its
				// distance label.
				mPlaceNearByData.setIcon("initial");
				mPlaceNearByData.setDistance(0.0);
				CompletePlaceNearByDatasList.add(0, mPlaceNearByData);

				getData(location);
			} catch (JSONException e) {

				// Nearby places are still requested when the address row could not be built.
				getData(location);
				mLoadingView.hide();
				e.printStackTrace();
			}

		}

	}

	public String ConvertPointToLocation(Location location) {
		String address = "";
		// Reverse-geocodes the location to at most one address and uses its locality as the action
		// bar title; any exception, including one from an empty result list, falls back to "Check
		// In".
		Geocoder geoCoder = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
		try {
			List<Address> addresses = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			Address obj = addresses.get(0);
			ab.setTitle(obj.getLocality());

		} catch (Exception e) {
			e.printStackTrace();
			ab.setTitle("Check In");
		}

		return address;
	}

	public void getData(final Location location) {
		StringRequest req=null;
		 try {

			String placeUrl = Common.GooglePlaceUrl(Common.GOOGLE_PLACE_NEAR_BY, location);

			// Adds a 500 radius, the place type filter, the sensor flag and the API key to the
			// nearby-search URL.
			Uri uri = Uri.parse(placeUrl).buildUpon().appendQueryParameter("radius", "500").appendQueryParameter("types", Common.PLACE_TYPE)
					.appendQueryParameter("sensor", "true").appendQueryParameter("key", Common.GOOGLE_PLACE_KEY).build();

			final String urlString = uri.toString();
			Common.LOG(urlString);
			req = new StringRequest(com.android.volley.Request.Method.GET, urlString, new Response.Listener<String>() {
				@Override
				public void onResponse(final String response) {
					mLoadingView.hide();

					// Starts as the raw body, so a body that is not a wrapper object is parsed
					// as-is below.
					String resultResponse = response;
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

						if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){

							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						}else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){

							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}else{

							resultResponse = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						}

					} catch (JSONException e2) {
						e2.printStackTrace();
					}

					try {
						JSONObject rootObject;

						// Only the shown list is cleared; the complete list keeps what the caller
						// put there, normally the current-address row, and the places are appended
						// after it.
						placeNearByDatasList.clear();

						rootObject = new JSONObject(resultResponse);

						JSONArray jsonArray = rootObject.getJSONArray("results");

						 Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();

						 for (int i = 0; i < jsonArray.length(); i++) {

							 GooglePlaceNearByData mPlaceNearByData = mGson.fromJson(jsonArray.getJSONObject(i).toString(), GooglePlaceNearByData.class);
							 // Each place's distance runs from the search location to the place's
							 // geometry.location lat and lng, computed by the inherited distance
							 // method with unit argument "M".
							 mPlaceNearByData.setDistance(distance(location.getLatitude(), location.getLongitude(),
									Double.parseDouble(jsonArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lat")),
									Double.parseDouble(jsonArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").getString("lng")), "M"));

							 // The same coordinates are also stored on the row as LocationData.
							 mPlaceNearByData.setLocation(mGson.fromJson(jsonArray.getJSONObject(i).getJSONObject("geometry").getJSONObject("location").toString(),
									LocationData.class));

							 CompletePlaceNearByDatasList.add(mPlaceNearByData);
						 }

						// Shows the whole complete list with the current-address row first,
						// whatever text is in the search box.
						placeNearByDatasList.addAll(CompletePlaceNearByDatasList);
						mPlaceItemsAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						mLoadingView.hide();
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mLoadingView.hide();
					// Network errors only hide the loading view and log the failed URL.
					CommonApplication.logErrorAPI(urlString, error);

				}
			});
		} catch (Exception e) {

			mLoadingView.hide();

			e.printStackTrace();
		}

		req.setRetryPolicy(new ModelQRetryPolicy());

		// Without a network the request is not queued and the message view is shown instead.
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(req);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Blocking GET of the current-location address, called from getLocation.doInBackground. Any
	 * failure, including a non-success status that BasicResponseHandler rejects, returns the empty
	 * string, and the client's connection manager is shut down after every call.
	 */
	private String createHttpGetCall(Location location) {
		HttpClient Client = new DefaultHttpClient();
		String Content = "";
		Uri uri = Uri.parse(Common.GooglePlaceUrl(Common.CURRENT_LOCATION_ADDRESS, location)).buildUpon().appendQueryParameter("sensor", "true").build();
		try {
			HttpGet httpget = new HttpGet(uri.toString());
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			Content = Client.execute(httpget, responseHandler);
		} catch (Exception ex) {

		} finally {
			Client.getConnectionManager().shutdown();
		}
		return Content;

	}

	// Get the current location
	public void getCurrentLocation(final Location location) {
		// Volley version of the address lookup: it stores currentLocation, sets the title, builds
		// the current-address row as getLocation does and then calls getData.
		currentLocation = location;
		if (location != null) {
			ConvertPointToLocation(location);
		}
		JsonObjectRequest req = null;
		try {
			String placeUrl = Common.GooglePlaceUrl(Common.CURRENT_LOCATION_ADDRESS, location);

			Uri uri = Uri.parse(placeUrl).buildUpon().appendQueryParameter("sensor", "true").build();

			final String urlString = uri.toString();

			Common.LOG(urlString);

			req = new JsonObjectRequest(com.android.volley.Request.Method.GET, urlString, null, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						CompletePlaceNearByDatasList.clear();
						JSONArray jsonArray = response.getJSONArray("results");
						GooglePlaceNearByData mPlaceNearByData = new GooglePlaceNearByData();
						mPlaceNearByData.setVicinity(jsonArray.getJSONObject(0).getString("formatted_address"));
						mPlaceNearByData.setName(jsonArray.getJSONObject(1).getString("formatted_address").split(",")[0]);
						mPlaceNearByData.setIcon("initial");
						mPlaceNearByData.setDistance(0.0);
						CompletePlaceNearByDatasList.add(0, mPlaceNearByData);

						getData(location);

					} catch (JSONException e) {
						// A JSON failure here hides the loading view without requesting places.
						mLoadingView.hide();
						e.printStackTrace();

					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// A failed address request still loads nearby places.
					getData(location);
					mLoadingView.hide();
					CommonApplication.logErrorAPI(urlString, error);

				}
			});
		} catch (Exception e) {
			mLoadingView.hide();
			e.printStackTrace();
		}

		req.setRetryPolicy(new ModelQRetryPolicy());

		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(req);
		} else {
			mMessageView.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Indexes the shown, possibly filtered, list, which matches the ListView positions.
		GooglePlaceNearByData placeData = placeNearByDatasList.get(position);

		// The current-address row (icon "initial", always row 0) has its location replaced with
		// the device coordinates in currentLocation before it is handed to the activity. Without
		// it, row 0 is a real place and keeps its own.
		if (position == 0 && "initial".equals(placeData.getIcon())) {
			LocationData locationdata = new LocationData();
			locationdata.setLat(String.valueOf(currentLocation.getLatitude()));
			locationdata.setLng(String.valueOf(currentLocation.getLongitude()));

			placeData.setLocation(locationdata);
		}

		((MainActivity) getActivity()).setmPlaceData(placeData);
		// The chosen place is stored on MainActivity first, so the host can read it once this
		// callback arrives.
		activityCallback.onButtonClick(this, true);
	}

	// Show the Alert message
	public void showAlertDialog(String message) {

		// Shows the message with one OK button, which leaves the screen through onButtonClick
		// before dismissing the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.modelq_text);
		builder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				activityCallback.onButtonClick(MyQueueCheckInFragment.this, true);
				dialog.cancel();
			}
		});

		AlertDialog dialog = builder.show();
		TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
		// The title view is looked up by its platform resource name and may not exist, hence the
		// null check below.
		TextView textviewDialog = (TextView) dialog.findViewById(getActivity().getResources().getIdentifier("alertTitle", "id", "android"));

		messageText.setGravity(Gravity.CENTER);
		if (textviewDialog != null) {
			textviewDialog.setGravity(Gravity.CENTER);
		}
	}

}
