/*
 * Shows jobs near the device's location either as markers on a Google Maps MapView or as a
 * swipeable list, and both views are fed from the one list mJobList. A location fix, through
 * locationUpdated or onResume, starts a reverse-geocode lookup for the subtitle and the request
 * for the first page. Each page response is added to mJobList, the adapter is refreshed and every
 * marker is redrawn from the list. Filter checkboxes and the distance seek bar reset paging to
 * page 0 and request again, while scrolling to the end of the list requests the next page. The
 * MapView needs its host's lifecycle calls forwarded to it, and map is dropped in onPause and
 * fetched again in onResume.
 */
package com.ralvimex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.broadcastreceiver.AlarmReceiver;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.JSONUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.JobListMapData;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobListMapFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, AbsListView.OnScrollListener,
		SeekBar.OnSeekBarChangeListener {
	/**
	 * Zoom level used when setUpJobData centres the camera on the current location.
	 */
	private static int DEFAULT_ZOOM = 11;
	/**
	 * Labels for the search dialog in onClick; index 0 opens the posted jobs screen and any other
	 * index opens job search, so the order of these entries matters.
	 */
	private String[] OptionArrayStrings = { "My Posted Jobs", "Search Job" };

	// Joblist Variables
	private List<JobListMapData> mJobList = new ArrayList<JobListMapData>();
	/**
	 * Compared with getStatus() of saved jobs in showMoreDialog to add a status label row to the
	 * More dialog.
	 */
	private static int STATUS_APPLIED = 13;
	private static int STATUS_SHEDULED = 3;
	private static int STATUS_CLOSED = 12;
	/**
	 * Parses the start date strings of jobs; the formats below only render the parsed Date.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	private static SimpleDateFormat DATE_FORMAT_TO_SHOW = new SimpleDateFormat(
			"MMM d, yyyy hh:mm a", Locale.US);
	/**
	 * Time shown on list rows and info windows; for example 21:30 renders as "09:30 PM".
	 */
	private static SimpleDateFormat DATE_FORMAT_TO_TIME = new SimpleDateFormat(
			"hh:mm a", Locale.US);
	private static SimpleDateFormat DATE_FORMAT_TO_DATE = new SimpleDateFormat(
			"MMM dd", Locale.US);
	// 1 - Matching
	// 2 - Applied
	// 3 - Scheduled
	// 4 - Saved
	private int JOB_TYPE_All = 0;
	/**
	 * These values match the job type strings from the server: manageMarkerIcon compares the same
	 * numbers as text, onCheckedChanged sends them as JobType, and the adapter and More dialog
	 * switch on Integer.parseInt of them.
	 */
	private final int JOB_TYPE_MATCHING = 1;
	private final int JOB_TYPE_APPLIED = 2;
	private final int JOB_TYPE_SCHEDULED = 3;
	private final int JOB_TYPE_SAVED = 4;
	/**
	 * Page size sent with each request; onScrollStateChanged uses the literal 30 to decide whether
	 * another page may exist, so the two values must change together.
	 */
	private String pageSize = "30";

	/**
	 * Host activity cast in onAttach; every screen change and the logout path go through it.
	 */
	private ToolbarListner activityCallback;
	private CheckBox savedCheckBox;
	private CheckBox appliedCheckBox;
	private CheckBox sheduledCheckBox;
	private CheckBox matchingCheckBox;
	private SupportMapFragment mMapFragment = null;
	/**
	 * False from onPause until the next onCreateView or onResume, so a page response that arrives
	 * then does not write the subtitle that onPause cleared.
	 */
	private boolean checkSubtitleVisibility = true;
	/**
	 * Maps each marker on the map to its job. The current location marker maps to null, which the
	 * info window adapter and the info window click use to tell it apart. Cleared together with
	 * the map in setUpJobData.
	 */
	private HashMap<Marker, JobListMapData> mMarkersHashMap = new HashMap<Marker, JobListMapData>();

	/**
	 * Comma-joined job type filter sent as JobType. It stays "0" until a checkbox changes, because
	 * onCreateView ticks the boxes before their listener is attached, and it becomes "-1" when
	 * every box is cleared.
	 */
	private String Jobtype = "0";
	private String typeId = "12";
	/**
	 * Search radius in miles sent as Distance; onProgressChanged keeps it at 50 or more.
	 */
	private String distance = "100";

	private LoadingView loadingView;
	private MessageView mMessageView;
	private ImageButton joblist, jobmap, jobSearchImageButton;
	private ImageButton jobListFilterImageButton;
	private SeekBar distanceSeekBar;
	private TextView distanceTextView;
	private RelativeLayout joblistpopupLayout;
	private SwipeListView joblistview;
	private TextView dataNotFoundImageView;
	private View footerView;
	private GoogleMap map;
	private ItemsAdapter jobAdapter;
	private TextView jobTitleTextView, jobLocationTextView;
	private float width;
	/**
	 * Remembers which mode was shown so a newly inflated view opens in the same mode.
	 */
	private boolean isListview = false;
	private Date startDate;
	private ActionBar ab;
	private boolean locationUpdate = false;
	/**
	 * Next page index to request; it goes up after each page response that leaves the list
	 * non-empty and is reset to 0 by the filters, the distance bar and view reuse.
	 */
	private int index = 0;
	/**
	 * Page index last requested by scrolling; compared with index so the same page is not
	 * requested twice while its response is pending.
	 */
	private int temp;
	/**
	 * Latest location fix; read by the page request parameters, the current location marker and
	 * the posted jobs option.
	 */
	private Location mLastLocation;
	private int mposition;
	/**
	 * Short place name from the reverse-geocode lookup, shown as subtitle; while it is empty,
	 * "Getting location..." is shown instead.
	 */
	private String currentLocationName = "";
	private MapView mMapView;

	private int imageWidth;
	private int imageHeight;
	/**
	 * Kept across view destruction, so onCreateView inflates and wires the layout only once and
	 * later returns the same tree.
	 */
	View rootView;

	/**
	 * Fails at once with a ClassCastException unless the host activity implements ToolbarListner,
	 * since activityCallback is used without further checks.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must impelment ToolbarListener");
		}
	}

	/**
	 * Title and subtitle are refreshed from the retained state on every call, because the fragment
	 * keeps its list and place name while its view is recreated; the layout itself is only
	 * inflated and wired when rootView is null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		checkSubtitleVisibility = true;
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		if (!currentLocationName.isEmpty()) {
			ab.setSubtitle(currentLocationName);
		} else {
			ab.setSubtitle("Getting location...");
		}
		if (mJobList.size() > 0) {
			ab.setTitle("Jobs (" + mJobList.size() + ")");
		} else {
			ab.setTitle("Jobs");
		}
		ab.setHomeAsUpIndicator(R.drawable.button_menu);
		imageWidth = (int) commonObj.convertDpToPixel(getResources()
				.getDimension(R.dimen.joblist_map_jobimg_width_new));
		mposition = -1;
		// A quarter of the screen width, for example 270 px on a 1080 px wide screen, used as the
		// swipe list's right offset.
		width = (float) (metrics.widthPixels / 4.0);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_job_list_map,
					container, false);
			footerView = getActivity().getLayoutInflater().inflate(
					R.layout.list_footer, null);
			mMessageView = (MessageView)rootView.findViewById(R.id.messageView);
			loadingView = (LoadingView)rootView.findViewById(R.id.loadingView);
			dataNotFoundImageView = (TextView) rootView
					.findViewById(R.id.empty_list_item);
			distanceSeekBar = (SeekBar) rootView
					.findViewById(R.id.jobListDistanceSeekbar);
			distanceTextView = (TextView) rootView
					.findViewById(R.id.jobListDistanceTextView);
			joblist = (ImageButton) rootView
					.findViewById(R.id.imageButton_joblist_fragment);
			jobmap = (ImageButton) rootView
					.findViewById(R.id.imageButton_jobmap_fragment);
			jobListFilterImageButton = (ImageButton) rootView
					.findViewById(R.id.imageButton_joblist_filter);
			jobSearchImageButton = (ImageButton) rootView
					.findViewById(R.id.JobSearch_ImageButton);
			savedCheckBox = (CheckBox) rootView
					.findViewById(R.id.saved_checkbox);
			appliedCheckBox = (CheckBox) rootView
					.findViewById(R.id.applied_checkbox);
			sheduledCheckBox = (CheckBox) rootView
					.findViewById(R.id.Sheduled_checkbox);
			matchingCheckBox = (CheckBox) rootView
					.findViewById(R.id.matching_checkbox);
			mMapView = (MapView) rootView.findViewById(R.id.map);
			joblistview = (SwipeListView) rootView
					.findViewById(R.id.listView_joblist);
			joblistpopupLayout = (RelativeLayout) rootView
					.findViewById(R.id.jobListFilterLinear);
			distanceTextView.setTypeface(commonObj.getDefaultFontOne());

			// The adapter shares the mJobList object itself, so any change to the list shows after
			// notifyDataSetChanged.
			jobAdapter = new ItemsAdapter(getActivity(), mJobList);
			joblistview.setOffsetRight(width);
			// The footer is added before setAdapter, as older platform versions reject adding
			// footers to a ListView that already has an adapter.
			joblistview.addFooterView(footerView);
			joblistview.setAdapter(jobAdapter);
			joblistview.setOnScrollListener(this);
			// Checked before the change listener is attached below, so these calls do not run
			// onCheckedChanged and send no request.
			savedCheckBox.setChecked(true);
			appliedCheckBox.setChecked(true);
			sheduledCheckBox.setChecked(true);
			matchingCheckBox.setChecked(true);

			joblist.setOnClickListener(this);
			jobmap.setOnClickListener(this);
			jobListFilterImageButton.setOnClickListener(this);
			jobSearchImageButton.setOnClickListener(this);
			distanceSeekBar.setOnSeekBarChangeListener(this);
			savedCheckBox.setOnCheckedChangeListener(this);
			appliedCheckBox.setOnCheckedChangeListener(this);
			sheduledCheckBox.setOnCheckedChangeListener(this);
			matchingCheckBox.setOnCheckedChangeListener(this);

			joblistview
					.setSwipeListViewListener(new BaseSwipeListViewListener() {
						// Serializes the tapped job with Gson and passes it as the JobData
						// argument of the detail screen; the position indexes mJobList directly
						// because the footer comes after every row.
						@Override
						public void onClickFrontView(int position) {
							Fragment fragment = new JobListDetailFragment();
							Gson mGson = new GsonBuilder().setDateFormat(
									"yyyy-MM-dd kk:mm:ss").create();
							JobListMapData data = mJobList.get(position);
							Bundle bundle = new Bundle();
							bundle.putString("JobData", mGson.toJson(data,
									JobListMapData.class).toString());
							fragment.setArguments(bundle);
							activityCallback.onButtonClick(fragment, false);
						}

						@Override
						public void onDismiss(int[] reverseSortedPositions) {
							for (int position : reverseSortedPositions) {
								joblistview.setAnimationTime(200);
								mJobList.remove(position);
							}
							jobAdapter.notifyDataSetChanged();
							super.onDismiss(reverseSortedPositions);
						}

						@Override
						public void onClickBackView(int position) {
							mposition = -1;
							joblistview.closeAnimate(position);
						}
					});
			// MapsInitializer runs before the map is used so that the factories used for markers
			// and camera updates are ready; a failure here is ignored.
			try {
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
			}
			// MapView requires its host to forward onCreate and the later lifecycle calls; this
			// call runs only with the first inflation of the view.
			mMapView.onCreate(savedInstanceState);

			// Restores the mode chosen last with the buttons; the dimmed button marks the active
			// mode.
			if (isListview) {
				joblistview.setVisibility(View.VISIBLE);
				joblist.setAlpha(0.6f);
				mMapView.setVisibility(View.GONE);
			} else {
				joblistview.setVisibility(View.GONE);
				mMapView.setVisibility(View.VISIBLE);
				jobmap.setAlpha(0.6f);
			}
		}else{
			// A reused view loads again from page 0: with locationUpdate false, the next location
			// fix or onResume repeats the lookup and the first page request.
			locationUpdate=false;
			index=0;
		}
		return rootView;
	}

	// Updating location here
	@Override
	public void locationUpdated(Location location) {
		// Each non-null fix is stored, but the lookup and the first page load run only once per
		// locationUpdate cycle and only when map is ready; when map is not ready yet, onResume
		// runs them with the stored fix.
		if (location != null) {
			mLastLocation = location;
		}
		if (getActivity() != null && map != null && location != null
				&& !locationUpdate) {
			getCurrentLocation(location);
			getJobListMapData(index, Jobtype);
			locationUpdate = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		checkSubtitleVisibility = true;
		ab.setSubtitle(!currentLocationName.isEmpty() ? currentLocationName : "Getting location...");
		// Covers a fix that arrived while map was null, since locationUpdated skipped the load
		// then.
		if (!locationUpdate && mLastLocation != null) {
			getCurrentLocation(mLastLocation);
			getJobListMapData(index, Jobtype);
			locationUpdate = true;
		}
		// map was cleared in onPause, so it is fetched again here and the markers are redrawn if
		// jobs are already loaded; zoom controls are switched off each time.
		if (getView() != null) {
			setUpMapIfNeeded(getView());
			mMapView.onResume();
			map.getUiSettings().setZoomControlsEnabled(false);
		}
	}

	/**
	 * Reverse-geocodes the fix through the URL built by Common.GooglePlaceUrl with sensor=true
	 * added, and stores the first comma segment of the second result's formatted_address as
	 * currentLocationName; for "A, B, C" that is "A". The subtitle is written from it by the next
	 * page response, not by this callback, and the loading view shown here is hidden by that page
	 * response or by the failure paths.
	 */
	public void getCurrentLocation(Location location) {
		JsonObjectRequest req = null;
		try {
			final String urlString = Uri
					.parse(Common
							.GooglePlaceUrl(Common.CURRENT_LOCATION_ADDRESS,
									location)).buildUpon()
					.appendQueryParameter("sensor", "true").build().toString();
			Common.LOG(urlString);
			req = new JsonObjectRequest(Request.Method.GET, urlString, null,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							JSONArray jsonArray;
							try {
								jsonArray = response.getJSONArray("results");
								currentLocationName = jsonArray.getJSONObject(1)
										.getString("formatted_address")
										.split(",")[0];
							} catch (JSONException e) {
								loadingView.hide();
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							CommonApplication.logErrorAPI(urlString, error);
						}
					});
		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		req.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(req);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Clears the subtitle and stops later page responses from setting it; dropping map makes
	 * onResume fetch it again and attach its listeners again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		ab.setSubtitle(null);
		checkSubtitleVisibility = false;
		map = null;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Resetting the flag lets a reused instance repeat the lookup and first page load on its
		// next fix.
		locationUpdate = false;
		((MainActivity) getActivity()).UpdateJobMapData(null);
	}

	/**
	 * Forwards to the MapView so its own state is saved with the fragment's.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	/**
	 * Fetches the GoogleMap from the MapView only while map is null and attaches its listeners. A
	 * marker tap shows the info window and pans to the marker, and returns true so the default tap
	 * handling is skipped. An info window tap opens the detail screen for the job mapped to that
	 * marker; the current location marker maps to null and does nothing.
	 */
	private void setUpMapIfNeeded(View inflatedView) {
		if (map == null) {
			map = ((MapView) inflatedView.findViewById(R.id.map)).getMap();
			if (map != null) {
				map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						marker.showInfoWindow();
						map.animateCamera(CameraUpdateFactory
								.newLatLng(marker.getPosition()));
						return true;
					}
				});
				map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
					@Override
					public void onInfoWindowClick(Marker marker) {
						JobListMapData data = mMarkersHashMap.get(marker);
						if (data != null) {
							Fragment fragment = new JobListDetailFragment();
							Gson mGson = new GsonBuilder().setDateFormat(
									"yyyy-MM-dd kk:mm:ss").create();
							Bundle bundle = new Bundle();
							bundle.putString("JobData", mGson.toJson(data,
									JobListMapData.class).toString());
							fragment.setArguments(bundle);
							activityCallback.onButtonClick(fragment, false);
						}
					}
				});
			}
			// Redraws markers for jobs that arrived while map was null, since setUpJobData returns
			// early without a map.
			if (mJobList.size() > 0 && getView() != null) {
				setUpJobData();
			}
		}
	}

	/**
	 * The home button opens the activity's slide menu; other items return false so the activity
	 * and other fragments may handle them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			MainActivity.slidemenu.show();
			return true;
		}
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (map != null) {
			if (map == null) {
				map = ((SupportMapFragment) getActivity()
						.getSupportFragmentManager().findFragmentById(R.id.map))
						.getMap();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (map != null) {
			mMapFragment = (SupportMapFragment) getActivity()
					.getSupportFragmentManager().findFragmentById(R.id.map);
			if (mMapFragment.isResumed()) {
				FragmentTransaction ft = getActivity()
						.getSupportFragmentManager().beginTransaction();
				ft.remove(mMapFragment);
				ft.commit();
			}
			super.onDestroyView();
			map = null;
		}
	}

	/**
	 * Rebuilds every marker from mJobList. When markers exist the map is cleared first; then the
	 * current location marker is added at mLastLocation with the camera animated to it at
	 * DEFAULT_ZOOM over 50 ms, and then one marker per job with an icon chosen by its job type.
	 * Runs after each page response and when the map is fetched again.
	 */
	private void setUpJobData() {
		if (map == null) {
			return;
		}
		if (!mMarkersHashMap.isEmpty()) {
			mMarkersHashMap.clear();
			if (map != null)
				map.clear();
		}
		if (mLastLocation != null && map != null) {
			Marker currentlocation = map.addMarker(new MarkerOptions()
					.position(
							new LatLng(mLastLocation.getLatitude(),
									mLastLocation.getLongitude()))
					.title("Current Location")
					.anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.currentlocation_map_icon)));
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(mLastLocation.getLatitude(), mLastLocation
							.getLongitude()), DEFAULT_ZOOM), 50, null);
			// The null value marks this as the current location marker for the info window adapter
			// and the info window click.
			mMarkersHashMap.put(currentlocation, null);
		}
		if (mJobList.size() > 0) {
			for (JobListMapData listdata : mJobList) {
				MarkerOptions markerOption = new MarkerOptions().position(
						new LatLng(listdata.getLatitude(), listdata
								.getLongitude()));
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(manageMarkerIcon(listdata.getJobType())));
				Marker currentMarker = map.addMarker(markerOption);
				// Only markers that were actually added are recorded, so the hash map matches what
				// is on the map.
				if (currentMarker != null) {
					mMarkersHashMap.put(currentMarker, listdata);
				}
				map.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
			}
		}
	}

	/**
	 * Maps the job type string to its marker icon; for example "3" gives the schedule icon, and
	 * any value other than "1" to "4" gets the generic marker.
	 */
	private int manageMarkerIcon(String jobtype) {
		return jobtype.equals("1") ? R.drawable.mq_anotation_matching : jobtype
				.equals("2") ? R.drawable.mq_anotation_applied : jobtype
				.equals("3") ? R.drawable.mq_anotation_schedule : jobtype
				.equals("4") ? R.drawable.mq_anotation_save
				: R.drawable.map_marker;
	}

	/**
	 * Builds the whole info window, frame included, because getInfoWindow returns a view and the
	 * Maps library then does not ask getInfoContents. Job markers get the job's photo, title,
	 * cleaned summary, distance, city and start date and time on white; the current location
	 * marker gets only its title on the default background.
	 */
	public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
		@Override
		public View getInfoWindow(Marker marker) {
			View v = getActivity().getLayoutInflater().inflate(
					R.layout.fragment_job_map_infowindow_layout_new, null);
			LinearLayout completeTopLayout = (LinearLayout) v
					.findViewById(R.id.linearLayout1);
			ImageView bottomTriangle = (ImageView) v.findViewById(R.id.rlv2);
			TextView markerEventTitle = (TextView) v
					.findViewById(R.id.textView_infowindow_title);
			TextView jobsummary = (TextView) v
					.findViewById(R.id.textView_job_event_sub_title);
			TextView distance = (TextView) v
					.findViewById(R.id.textView_job_distance_textview);
			TextView startdate = (TextView) v
					.findViewById(R.id.textView_jobstart_date);
			TextView addressTextView = (TextView) v
					.findViewById(R.id.textView_job_address_textview);
			RelativeLayout baseLayout = (RelativeLayout) v
					.findViewById(R.id.rlv1);
			TextView currentLocation = (TextView) v
					.findViewById(R.id.textView_currentLocation);
			ImageView priceImageView = (ImageView) v
					.findViewById(R.id.imageView_job_is_paid);
			LinearLayout info = (LinearLayout) v.findViewById(R.id.headerlay);
			LinearLayout bottomInfo = (LinearLayout) v
					.findViewById(R.id.infowindow_linear_layout_bottom);
			CircularImageView userImageView = (CircularImageView) v
					.findViewById(R.id.infowindow_user_imageview);
			TextView jobTimeTextView = (TextView) v
					.findViewById(R.id.textView_time);
			TextView priceTextView = (TextView) v
					.findViewById(R.id.textView_jobs_rate);

			markerEventTitle.setTypeface(commonObj.getDefaultFontOne());
			jobsummary.setTypeface(commonObj.getDefaultFontOne());
			currentLocation.setTypeface(commonObj.getDefaultFontOne());
			jobTimeTextView.setTypeface(commonObj.getDefaultFontOne());
			addressTextView.setTypeface(commonObj.getDefaultFontOne());
			distance.setTypeface(commonObj.getDefaultFontOne());
			startdate.setTypeface(commonObj.getDefaultFontOne());
			priceTextView.setTypeface(commonObj.getDefaultFontOne());

			JobListMapData joblistdata = mMarkersHashMap.get(marker);
			if (joblistdata != null) {
				completeTopLayout.setBackgroundResource(R.color.White);
				info.setVisibility(View.VISIBLE);
				currentLocation.setVisibility(View.GONE);
				bottomInfo.setVisibility(View.VISIBLE);

				mImageLoader
						.displayImage(
								Common.getImageUrl(
										joblistdata.getRealPhotoURL(),
										MainActivity.ImageSizeRectWidthSmall,
										MainActivity.ImageSizeRectHeightSmall),
								userImageView,
								mDisplayImageOptionsWithMemoryCahe);
				bottomTriangle
						.setBackgroundResource(R.drawable.infowindow_triangle_down_white);
				markerEventTitle.setText(Html.fromHtml(joblistdata
						.getEventTitle()));
				String detailDescriptions = joblistdata
						.getDetailsDescription();
				// The description arrives with escaped angle brackets. These are unescaped, all
				// tags are stripped, and Html.fromHtml decodes any remaining entities. For
				// example, "&lt;b&gt;Hi&lt;/b&gt; &amp; more" becomes "Hi & more".
				String temp = detailDescriptions.replace("&lt;", "<");
				String lastString = temp.replace("&gt;", ">");
				jobsummary.setText(Html.fromHtml(lastString.replaceAll(
						"\\<[^>]*>", "")));
				distance.setText(String.valueOf(joblistdata.getDistance())
						+ " miles");
				addressTextView.setText(joblistdata.getCity());
				// A rate of "0" hides the paid icon and blanks the rate text; any other value
				// shows the icon.
				if (!joblistdata.getJobRate().equals("0")) {
					priceImageView.setVisibility(View.VISIBLE);
				} else {
					priceImageView.setVisibility(View.GONE);
					priceTextView.setText("");
				}
				// A start date that does not parse leaves both date fields as inflated.
				try {
					Date startDate = DATE_FORMAT.parse(joblistdata
							.getStartDate());
					startdate.setText(DATE_FORMAT_TO_DATE.format(startDate));
					jobTimeTextView.setText(DATE_FORMAT_TO_TIME
							.format(startDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				baseLayout.setBackgroundResource(R.drawable.infowindow_background);
				completeTopLayout
						.setBackgroundResource(R.drawable.infowindow_background);
				bottomTriangle
						.setBackgroundResource(R.drawable.infowindow_triangle_down);
				info.setVisibility(View.GONE);
				bottomInfo.setVisibility(View.GONE);
				currentLocation.setVisibility(View.VISIBLE);
				currentLocation.setText(marker.getTitle());
			}
			return v;
		}

		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	}

	/**
	 * The list and map buttons swap which view is visible and dim the active button; the distance
	 * bar only shows with the map, and the empty text only with an empty list. The filter button
	 * toggles the checkbox panel, which hides itself 3 seconds after opening.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_joblist_fragment:
			joblistview.setVisibility(View.VISIBLE);
			joblist.setAlpha(0.6f);
			jobmap.setAlpha(1);
			distanceSeekBar.setVisibility(View.GONE);
			distanceTextView.setVisibility(View.GONE);
			mMapView.setVisibility(View.GONE);
			if (mJobList.size() == 0) {
				dataNotFoundImageView.setVisibility(View.VISIBLE);
			} else
				dataNotFoundImageView.setVisibility(View.GONE);
			isListview = true;
			break;

		case R.id.imageButton_jobmap_fragment:
			joblistview.setVisibility(View.GONE);
			dataNotFoundImageView.setVisibility(View.GONE);
			distanceSeekBar.setVisibility(View.VISIBLE);
			distanceTextView.setVisibility(View.VISIBLE);
			joblist.setAlpha(1);
			jobmap.setAlpha(0.6f);
			mMapView.setVisibility(View.VISIBLE);
			isListview = false;
			break;
		case R.id.imageButton_joblist_filter:
			if (joblistpopupLayout.getVisibility() == View.VISIBLE) {
				joblistpopupLayout.setVisibility(View.GONE);
			} else {
				joblistpopupLayout.setVisibility(View.VISIBLE);
				joblistpopupLayout.postDelayed(hide_popup, 3000);
			}
			break;
		case R.id.JobSearch_ImageButton:
			 new AlertDialog.Builder(getActivity())
			 .setTitle("Choose Option:")
			 .setItems(OptionArrayStrings,new DialogInterface.OnClickListener()
			 {
			 public void onClick(DialogInterface dialog, int which) {
			 dialog.cancel();
			 if(which == 0){
			 Fragment fragment = new MyPostedJobsFragment();
			 Bundle bundle = new Bundle();
			 // Coordinates are passed as strings only when a fix exists; without one the posted
			 // jobs screen gets an empty bundle.
			 if (mLastLocation != null) {
			 bundle.putString("latitude",
			 String.valueOf(mLastLocation.getLatitude()));
			 bundle.putString("longitude",
			 String.valueOf(mLastLocation
			 .getLongitude()));
			 }
			 fragment.setArguments(bundle);
			 activityCallback
			 .onButtonClick(fragment, false);
			 }else{
			 Fragment fragment = new JobSearchFragment();
			 activityCallback
			 .onButtonClick(fragment, false);
			 }
			 }
			 }).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the JobType filter from all four boxes in a fixed order and loads again from page
	 * 0. For example, matching, saved and applied checked give "1,4,2,", trimmed to "1,4,2", and
	 * no box checked gives "-1". Each change also posts the panel's 3-second hide again.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		joblistpopupLayout.postDelayed(hide_popup, 3000);
		StringBuilder jobtypeString = new StringBuilder();
		if (matchingCheckBox.isChecked()) {
			jobtypeString.append("1");
			jobtypeString.append(",");
		}
		if (savedCheckBox.isChecked()) {
			jobtypeString.append("4");
			jobtypeString.append(",");
		}
		if (appliedCheckBox.isChecked()) {
			jobtypeString.append("2");
			jobtypeString.append(",");
		}
		if (sheduledCheckBox.isChecked()) {
			jobtypeString.append("3");
			jobtypeString.append(",");
		}
		index = 0;
		Jobtype = jobtypeString.length() > 0 ? jobtypeString.substring(0,
				jobtypeString.length() - 1) : "-1";
		getJobListMapData(index, Jobtype);
	}

	/**
	 * Passes the stored fix to locationUpdated when map exists; that method still loads only once
	 * per locationUpdate cycle.
	 */
	public void setmap() {
		if (map == null) {
			if (map != null && mLastLocation != null) {
				locationUpdated(mLastLocation);
			}
		} else {
			if (mLastLocation != null) {
				locationUpdated(mLastLocation);
			}
		}
	}

	/**
	 * Requests one page of jobs. ModelQResponseHandler checks the response: a server error shows
	 * its message, a logout error goes to the activity, and otherwise the RESULT_OBJECT string is
	 * parsed by Gson into JobListMapData[]. Responses that arrive while the fragment has no view
	 * are dropped.
	 */
	private void getJobListMapData( final int indexValue,
			final String jobtypeString) {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL
					+ "jobs/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (getView() != null) {
								Common.LOG(response);
								try {
									JSONObject resultJsonObject = new JSONObject(
											response);
									ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
											.extractResponseError(resultJsonObject);
									if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
										loadingView.hide();
										commonObj
												.showSingleAlertDialog(mQResponseError.errorMessage);
										return;
									} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
										loadingView.hide();
										activityCallback
												.logoutAfterAlertMessage(mQResponseError.errorMessage);
										return;
									}
									response = resultJsonObject
											.getString(ModelQResponseHandler.RESULT_OBJECT);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								loadingView.hide();
								if (JSONUtils.isJSONValid(response)) {
									Gson gson = new Gson();
									JobListMapData[] datalist = gson
											.fromJson(
													response,
													JobListMapData[].class);
									// Page 0 replaces the list and resets temp so that scrolling
									// can request page 1 again.
									if(indexValue==0){
										mJobList.clear();
										temp = 0;
									}
									// The footer added by onScrollStateChanged is removed once its
									// page arrives.
									joblistview.removeFooterView(footerView);
									footerView.setVisibility(View.GONE);
									mJobList.addAll(Arrays.asList(datalist));
									loadingView.hide();
									jobAdapter.notifyDataSetChanged();
									if (mJobList.size() > 0) {
										dataNotFoundImageView
												.setVisibility(View.GONE);
										// Points to the following page; after page 0 is loaded,
										// index is 1, which onScrollStateChanged requests next.
										index++;
									}
									if (mJobList.size() >= 0) {
										ab.setTitle("Jobs (" + mJobList.size()
												+ ")");
									}
									if (checkSubtitleVisibility) {
										ab.setSubtitle(currentLocationName);
									}
									// Markers are redrawn from the whole list, so appended pages
									// also appear on the map.
									setUpJobData();
									Common.LOG(response.toString());
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							CommonApplication.logErrorAPI(uri, error);
						}

					}) {
				// Volley calls getParams when it builds the POST body, so profile id, type id,
				// distance and location are read at send time, while the page index and job type
				// are fixed when the request is created.
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileId", String.valueOf(mUserData
							.getUserProfileID()));
					params.put("TypeId", typeId);
					params.put("PageIndex", String.valueOf(indexValue));
					params.put("PageSize", pageSize);
					params.put("Latitude", String.valueOf(mLastLocation.getLatitude()));
					params.put("Longitude", String.valueOf(mLastLocation.getLongitude()));
					params.put("Distance", distance);
					params.put("JobType", jobtypeString);
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			// Only the first page shows the full loading view; later pages rely on the list
			// footer.
			if(indexValue==0)
			{loadingView.show();}
			VolleySingleton.getInstance(getActivity()).addRequest(sr);
		} else {
			mMessageView.show();
		}
	}

	// Adapter view hodler class
	public class ViewHolder {
		TextView jobsAddressTextView;
		TextView jobsDistanceTextView;
		TextView jobtitleTextView;
		TextView jobstartdate;
		TextView jobtime;
		TextView jobrate;
		CircularImageView jobImageView;
		TextView jobsummaryTextView;
		TextView jobsDateTimeTextView;
		ImageView ispaid;
		TextView jobcurrencyRate;
		TextView ApplyJob, Forword, More;
		TextView jobratetype;
		TextView time;
	}
	
	// List Adapter
	public class ItemsAdapter extends BaseAdapter {
		Context context;
		List<JobListMapData> mList;

		public ItemsAdapter(FragmentActivity activity, List<JobListMapData> mJobList) {
			this.context = activity;
			this.mList = mJobList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a row and its ViewHolder when one is given, resets the row's swipe state through
		 * SwipeListView.recycle, then fills it from mJobList.get(position). Apply and Forward both
		 * open JobApplyForwordFragment with the job serialized by Gson under JobDataDetail and the
		 * tapped button's own label under JobData; More opens showMoreDialog.
		 */
		@SuppressLint("ServiceCast")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_job_list_map_row_new,
						parent, false);
				holder = new ViewHolder();
				holder.jobtitleTextView = (TextView) convertView
						.findViewById(R.id.textView_job_event_title);
				holder.jobsummaryTextView = (TextView) convertView
						.findViewById(R.id.textView_job_event_sub_title);
				holder.jobsDateTimeTextView = (TextView) convertView
						.findViewById(R.id.textView_jobstart_date);
				holder.jobsAddressTextView = (TextView) convertView
						.findViewById(R.id.textView_job_address_textview);
				holder.jobsDistanceTextView = (TextView) convertView
						.findViewById(R.id.textView_job_distance_textview);
				holder.jobtime = (TextView) convertView
						.findViewById(R.id.textView_time);
				holder.jobrate = (TextView) convertView
						.findViewById(R.id.textView_jobs_rate);
				holder.ApplyJob = (TextView) convertView
						.findViewById(R.id.JobList_Apply_Textview);
				holder.Forword = (TextView) convertView
						.findViewById(R.id.JobList_Forword_Textview);
				holder.More = (TextView) convertView
						.findViewById(R.id.JobList_More_Textview);
				holder.jobImageView = (CircularImageView) convertView
						.findViewById(R.id.imageView_jobimg);
				holder.ispaid = (ImageView) convertView
						.findViewById(R.id.imageView_job_is_paid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.jobsummaryTextView.setTypeface(commonObj
					.getDefaultFontOne());
			holder.jobtitleTextView.setTypeface(commonObj
					.getDefaultFontOne());
			holder.jobsAddressTextView.setTypeface(commonObj
					.getDefaultFontOne());
			holder.jobsDistanceTextView.setTypeface(commonObj
					.getDefaultFontOne());
			holder.jobsDateTimeTextView.setTypeface(commonObj
					.getDefaultFontOne());
			holder.jobtime.setTypeface(commonObj.getDefaultFontOne());
			holder.jobrate.setTypeface(commonObj.getDefaultFontOne());
			holder.ApplyJob.setTypeface(commonObj.getDefaultFontOne());
			holder.Forword.setTypeface(commonObj.getDefaultFontOne());
			holder.More.setTypeface(commonObj.getDefaultFontOne());
			((SwipeListView) parent).recycle(convertView, position);
			holder.jobtitleTextView.setText(mJobList.get(position)
					.getEventTitle());
			// Same unescaping and tag stripping as in the info window adapter.
			String detailDescription = mJobList.get(position)
					.getDetailsDescription().replace("&lt;", "<")
					.replace("&gt;", ">").replaceAll("\\<[^>]*>", "");
			holder.jobsummaryTextView.setText(Html.fromHtml(detailDescription));
			try {
				startDate = DATE_FORMAT.parse(mJobList.get(position)
						.getStartDate());
				holder.jobsDateTimeTextView.setText(DATE_FORMAT_TO_DATE
						.format(startDate));
				holder.jobtime.setText(DATE_FORMAT_TO_TIME.format(startDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.jobsDistanceTextView.setText(String.valueOf(mJobList.get(position)
					.getDistance()) + " miles");
			if (mJobList.get(position).getCity() != null) {
				holder.jobsAddressTextView.setText(mJobList.get(position)
						.getCity());
			}
			if (!mJobList.get(position).getJobRate().equals("0")) {
				holder.ispaid.setVisibility(View.VISIBLE);
			} else {
				holder.ispaid.setVisibility(View.GONE);
				holder.jobrate.setText("");
			}
			// Matching and saved jobs show Apply, Forward and More; applied and scheduled jobs
			// hide Apply.
			switch (Integer.parseInt(mJobList.get(position).getJobType())) {
			case JOB_TYPE_MATCHING:
				holder.ApplyJob.setVisibility(View.VISIBLE);
				holder.Forword.setVisibility(View.VISIBLE);
				holder.More.setVisibility(View.VISIBLE);
				break;
			case JOB_TYPE_APPLIED:
				holder.More.setVisibility(View.VISIBLE);
				holder.Forword.setVisibility(View.VISIBLE);
				holder.ApplyJob.setVisibility(View.GONE);
				break;
			case JOB_TYPE_SCHEDULED:
				holder.More.setVisibility(View.VISIBLE);
				holder.Forword.setVisibility(View.VISIBLE);
				holder.ApplyJob.setVisibility(View.GONE);
				break;
			case JOB_TYPE_SAVED:
				holder.ApplyJob.setVisibility(View.VISIBLE);
				holder.Forword.setVisibility(View.VISIBLE);
				holder.More.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			// The photo is requested as an imageWidth square to match the circular view.
			mImageLoader
					.displayImage(
							Common.getImageUrl(mJobList.get(position)
									.getRealPhotoURL(), imageWidth,
									imageWidth), holder.jobImageView,
							mDisplayImageOptionsWithMemoryCahe);
			// Final copy of the holder so the click listeners can read the button labels.
			final ViewHolder holder1 = holder;
			holder.ApplyJob.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment fragment = new JobApplyForwordFragment();
					Gson mGson = new GsonBuilder().setDateFormat(
							"yyyy-MM-dd kk:mm:ss").create();
					JobListMapData data = mJobList.get(position);
					Bundle bundle = new Bundle();
					bundle.putString("JobData", holder1.ApplyJob
							.getText().toString());
					bundle.putString("JobDataDetail", mGson.toJson(
							data, JobListMapData.class)
							.toString());
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(
							fragment, false);
				}
			});
			holder.Forword.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment fragment = new JobApplyForwordFragment();
					Gson mGson = new GsonBuilder().setDateFormat(
							"yyyy-MM-dd kk:mm:ss").create();
					JobListMapData data = mJobList.get(position);
					Bundle bundle = new Bundle();
					bundle.putString("JobData", holder1.Forword
							.getText().toString());
					bundle.putString("JobDataDetail", mGson.toJson(
							data, JobListMapData.class)
							.toString());
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(
							fragment, false);
				}
			});
			holder.More.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showMoreDialog(position);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only when the list is at least one page long and scrolled to its end.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (mJobList.size() >= 30
					&& (joblistview.getLastVisiblePosition() >= joblistview
							.getCount() - 1 + 0)
					&& (temp != index)) {
				// Worked trace: after page 0, index is 1 and temp is 0; reaching the end sets temp
				// to 1, shows the footer and requests page 1, and further scrolls are ignored
				// until that response advances index to 2.
				temp = index;
				joblistview.addFooterView(footerView);
				footerView.setVisibility(View.VISIBLE);
				getJobListMapData(index, Jobtype);
			}
		}
	}

	/**
	 * Hides the filter panel; posted with a delay by the filter button and by each checkbox
	 * change.
	 */
	Runnable hide_popup = new Runnable() {
		public void run() {
			joblistpopupLayout.setVisibility(View.GONE);
		}
	};

	/**
	 * Any scroll closes the rows left swiped open.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		joblistview.closeOpenedItems();
	}

	/**
	 * Builds the More options for the row's job type. Matching jobs can be saved, every type from
	 * 1 to 4 can set a reminder, and "Delete Job" is added only when the job's UserProfileID
	 * equals the user's. Saved jobs whose status is STATUS_APPLIED, STATUS_SHEDULED or
	 * STATUS_CLOSED also get a label row that does nothing when tapped, and any other type gives
	 * an empty list.
	 */
	public void showMoreDialog(final int position) {
		List<String> listItems = new ArrayList<String>();
		switch (Integer.parseInt(mJobList.get(position).getJobType())) {
		case JOB_TYPE_MATCHING:
			listItems.add("Save");
			listItems.add("Set Reminder");
			if (mJobList.get(position).getUserProfileID() == mUserData
					.getUserProfileID()) {
				listItems.add("Delete Job");
			}
			break;
		case JOB_TYPE_APPLIED:
			listItems.add("Set Reminder");
			if (mJobList.get(position).getUserProfileID() == mUserData
					.getUserProfileID()) {
				listItems.add("Delete Job");
			}
			break;
		case JOB_TYPE_SCHEDULED:
			listItems.add("Set Reminder");
			if (mJobList.get(position).getUserProfileID() == mUserData
					.getUserProfileID()) {
				listItems.add("Delete Job");
			}
			break;
		case JOB_TYPE_SAVED:
			if (mJobList.get(position).getStatus() == STATUS_APPLIED) {
				listItems.add("Already Applied");
				listItems.add("Set Reminder");
				if (mJobList.get(position).getUserProfileID() == mUserData
						.getUserProfileID()) {
					listItems.add("Delete Job");
				}
			} else if (mJobList.get(position).getStatus() == STATUS_SHEDULED) {
				listItems.add("Sheduled");
				listItems.add("Set Reminder");
				if (mJobList.get(position).getUserProfileID() == mUserData
						.getUserProfileID()) {
					listItems.add("Delete Job");
				}
			} else if (mJobList.get(position).getStatus() == STATUS_CLOSED) {
				listItems.add("Closed");
				listItems.add("Set Reminder");
				if (mJobList.get(position).getUserProfileID() == mUserData
						.getUserProfileID()) {
					listItems.add("Delete Job");
				}
			} else {
				listItems.add("Set Reminder");
				if (mJobList.get(position).getUserProfileID() == mUserData
						.getUserProfileID()) {
					listItems.add("Delete Job");
				}
			}
			break;

		default:
			break;
		}
		final CharSequence[] items = listItems
				.toArray(new CharSequence[listItems.size()]);
		AlertDialog.Builder moredialog = new AlertDialog.Builder(
				(getActivity()));
		moredialog.setTitle("Select").setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Taps are matched by label text, so a label renamed above must be renamed
						// here as well.
						if (items[which].equals("Set Reminder")) {
							setReminder(mJobList.get(position).getEventID(),
									mJobList.get(position).getEventTitle(),
									mJobList.get(position).getBriefSummary(),
									mJobList.get(position).getStartDate());
						} else if (items[which].equals("Delete Job")) {
							deleteJob(mJobList.get(position).getEventID(),
									position);
						} else if (items[which].equals("Save")) {
							saveJob(mJobList.get(position).getEventID(), position);
						}
					}

				});
		moredialog.show();
	}

	/**
	 * Posts UserProfileId and EventID; on success the job type of the row becomes "4" in the local
	 * list, so the row and its More menu show the saved state without loading again.
	 */
	private void saveJob(final int eventid, final int position) {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL
					+ "jobs/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Common.LOG(response);
							try {
								JSONObject resultJsonObject = new JSONObject(
										response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									loadingView.hide();
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									loadingView.hide();
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								response = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							loadingView.hide();
							mJobList.get(position).setJobType(String.valueOf(JOB_TYPE_SAVED));
							jobAdapter.notifyDataSetChanged();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							CommonApplication.logErrorAPI(uri, error);
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileId", String.valueOf(mUserData
							.getUserProfileID()));
					params.put("EventID", String.valueOf(eventid));
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Posts EventID and, on success, removes the row at the position captured when the More dialog
	 * was built.
	 */
	private void deleteJob(final int eventid, final int position) {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL
					+ "jobs/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject resultJsonObject = new JSONObject(
										response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									loadingView.hide();
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									loadingView.hide();
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								response = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Common.LOG(response);
							loadingView.hide();
							mJobList.remove(position);
							jobAdapter.notifyDataSetChanged();
							Common.LOG(response.toString());
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							CommonApplication.logErrorAPI(uri, error);
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("EventID", String.valueOf(eventid));
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Copies year, month, day, hour and minute from the parsed start date onto a clone of the
	 * current time, so seconds and milliseconds come from now. A start time that is not after now
	 * schedules nothing; otherwise setAlarm schedules it.
	 */
	@SuppressWarnings("deprecation")
	private void setReminder(int eventid, String title, String summary,
			String startdate) {
		Calendar calNow = Calendar.getInstance();
		Calendar calSet = (Calendar) calNow.clone();
		Date date = null;
		try {
			date = DATE_FORMAT.parse(startdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calSet.set(Calendar.MONTH, date.getMonth());
		// Date.getYear() is relative to 1900
		calSet.set(Calendar.YEAR, date.getYear() + 1900);
		calSet.set(Calendar.DAY_OF_MONTH, date.getDate());
		calSet.set(Calendar.HOUR_OF_DAY, date.getHours());
		calSet.set(Calendar.MINUTE, date.getMinutes());
		if (calSet.compareTo(calNow) <= 0) {
		} else {
			setAlarm(calSet, eventid, title, summary);
		}
	}

	/**
	 * The event id is the PendingIntent request code, so each event has its own alarm, and setting
	 * a reminder again for the same event replaces the earlier one, with FLAG_UPDATE_CURRENT
	 * refreshing its title and note extras. RTC_WAKEUP fires at the wall-clock time even while the
	 * device sleeps and delivers the intent to AlarmReceiver.
	 */
	private void setAlarm(Calendar targetCal, int eventid, String title,
			String summary) {
		Intent alarmintent = new Intent(getActivity(), AlarmReceiver.class);
		alarmintent.putExtra("title", title);
		alarmintent.putExtra("note", summary);
		PendingIntent sender = PendingIntent.getBroadcast(getActivity(),
				eventid, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT
						| Intent.FILL_IN_DATA);
		AlarmManager am = (AlarmManager) getActivity().getSystemService(
				Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), sender);
		commonObj.showShortToast("Alarm set");
	}

	/**
	 * Keeps the radius at 50 miles or more: progress 30 shows "50 miles" and stores "50", and
	 * progress 75 stores "75". Only the label and the field change here; the reload waits for
	 * onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (progress < 50) {
			distanceTextView.setText("50 miles");
			distance = "50";
		} else {
			distanceTextView.setText(progress + " miles");
			distance = String.valueOf(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Loads from page 0 once the user lets go of the seek bar, using the distance set while
		// dragging.
		index = 0;
		getJobListMapData(0, Jobtype);
	}
}
