/*
 * Shows the detail of one job, with its applied, scheduled and not selected counts, and lets the
 * user like, share, comment on, delete or close it or open its status and timeline lists.
 * onCreateView reads the profile and event ids from the arguments, wires the views and click
 * handlers, and starts getData, whose POST response fills the views and stores the first returned
 * job in mJobDetailData. That field gates sharing, liking, commenting and the map;
 * setUpMapIfNeeded is called both from onResume and after the response, so the marker is placed
 * whichever of the two happens last. Like, delete and close each send their own POST and read the
 * same error envelope, and like and comment counts are copied into myQueueData and passed to
 * MainActivity.UpdateMyQueueData with the list position. The MapView's lifecycle is forwarded from
 * the fragment's own callbacks.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.ralvimex.common.Common;
import com.ralvimex.common.JSONUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.MyPostedJobsModel;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own View.OnClickListener, so the single onClick method serves every
 * clickable view registered in onCreateView and tells them apart by view id.
 */
public class MyPostedJobsDetailPage extends BaseFragment implements View.OnClickListener {

	private static final String APPLIED_STR = "Applied";
	// Scheduled
	private static final String SCHEDULE_STR = "Scheduled";
	// Not Selected
	private static final String NOT_SELECTED_STR = "Not Selected";
		
	/**
	 * Item id given to the menu item added in onPrepareOptionsMenu; onOptionsItemSelected matches
	 * this same id to call closeJobs, so the two must stay equal.
	 */
	private static final int MENU_ITEM_CLOSE = 1230;
	private String MENU_ITEM_TITLES = "Close Job";
	
	/**
	 * The three ids are sent as form parameters by the requests below; they start null and are set
	 * from the arguments in onCreateView. The key names the bundle entry that carries the
	 * serialized detail to the comment fragment.
	 */
	private String userId, userProfileId, eventId, KEY_POSTED_JOB_EVENT_COMMENT_DATA = "postedjobeventcommentdata";
	/**
	 * Argument keys for the second way of opening this page; both values are stored as longs and
	 * turned into strings when read.
	 */
	private String KEY_USER_PROFILE_ID_STRING = "userPROFILEidfromMyQ";
	private String KEY_CONTENT_ID = "contentidtoJobsDetail";

	/**
	 * Deserialized from the arguments by Gson, so it is a separate object; the like and comment
	 * counts are written into it and it is handed back to MainActivity with the list position.
	 */
	private String KEY_MY_QUEUE_DATA = "myqueuedata";
	private MyQueueData myQueueData;
	
	/**
	 * Only read when the arguments use the queue-data keys; it is written onto myQueueData before
	 * each hand-back so the receiver knows which row it belongs to.
	 */
	private String KEY_LIST_POSITION = "listPosition";
	private int position;
	
	
	/**
	 * One value reused by every request: sent as JobType when loading the detail, as
	 * CategoryTypeID when liking, and as Status when deleting or closing.
	 */
	private String jobType = "12";

	/**
	 * Set in onAttach and used for navigation to other fragments, for the back action, and to log
	 * the user out when a response carries a logout error.
	 */
	private ToolbarListner activityCallback;	
	private MessageView MessageView;
	private LoadingView loadingView;
	
	private LinearLayout appliedButtonLayout;
	private TextView appliedButtonCount;
	
	private LinearLayout notSelectedButtonLayout;
	private TextView notSelectedButtonCount;
	
	private LinearLayout scheduledButtonLayout;
	private TextView scheduled_button_count;
	
	private LinearLayout like;
	private LinearLayout share;
	private ImageView mDeleteJob;
	private ImageView mNotificationList;
	private LinearLayout jobDetailDaysLayout;
	private LinearLayout comment;
	private ImageView ispaidiImageView;

	private ImageView jobPostedUserImageView;
	/**
	 * Cleared in onCreateView when the job passed in the arguments has type "6";
	 * onPrepareOptionsMenu then hides the Close Job item.
	 */
	private boolean isShowOptionMenu = true;
	
	private ImageView jobLikeImageView;
	private TextView viewcounTextView, commentTextView, likeTextView;
	private TextView eventTitleTextView;
	private TextView addressTextView;
	private TextView startdateTextView, startTimeTextView;
	private TextView endDateTextView, endDateTextViewTime, endTimeTextView;
	private TextView jobdurationTextView;
	private TextView detailsummaryTextView;
	private TextView currencytypetTextView;
	private TextView jobPostedUserTextView, jobapplyTextView;
	private ActionBar ab;
	private ImageView Eventdetail_img, jobdetail_img;
	private ImageView isPaid;
	private View rootView;
	/**
	 * Copied from the accepted count of the loaded detail and passed as a string to the timeline
	 * fragment; it is 0 if the timeline is opened before the detail arrives.
	 */
	private int ScheduleCount;

	/**
	 * The map is fetched lazily from mMapView by setUpMapIfNeeded and cleared in onPause, so a
	 * non-null value means the marker work has already been done.
	 */
	private MapView mMapView;
	private GoogleMap map;
	private static int DEFAULT_ZOOM = 11;

	private ScrollView jobDetailScrollView;
	/**
	 * Overlay laid over the map; its touch listener decides whether the page scroll view or the
	 * map receives a drag.
	 */
	private ImageView jobDetailTransparentImageView;
	
	/**
	 * Parses server timestamps in the "yyyy-MM-dd'T'HH:mm:ss" form; the two formats below turn the
	 * parsed dates into display text. For example a time of 14:05:00 is shown as "02:05 PM" by
	 * DATE_FORMAT_TO_Time. These formatters are static, so all instances share them.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	private static SimpleDateFormat DATE_FORMAT_TO_SHOW = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);
	private static SimpleDateFormat DATE_FORMAT_TO_Time = new SimpleDateFormat("hh:mm a", Locale.US);

	private Date startDate, enddate;
	private RelativeLayout mImageLayoutTop;
	/**
	 * These list codes are passed as strings to PostedJobCommonStatusFragment, each under its own
	 * key, by the three status buttons in onClick.
	 */
	private static final String APPLIED_LIST = "13";
	// Scheduled List
	private static final String SCHEDULE_LIST = "3";
	// NotSelected List
	private static final String NOT_SELECTED_LIST = "4";
	private SupportMapFragment mMapFragment = null;
	/**
	 * Set only when the arguments carry "JobData"; it supplies the ids and decides whether the
	 * close item is shown.
	 */
	MyPostedJobsModel postedJobsData;

	/**
	 * First element of the detail response; stays null until getData succeeds, and sharing,
	 * liking, the comment screen and the map marker all return early while it is null.
	 */
	MyPostedJobsModel mJobDetailData;
	
	/**
	 * Fails at attach time with a clear message when the host activity does not implement
	 * ToolbarListner, instead of failing later at the first navigation call.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	/**
	 * Arguments come in two shapes: a serialized "JobData" model, or separate profile id, content
	 * id, queue data and list position. With neither, the ids stay null and are sent as such by
	 * the requests.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Assumes the host is an ActionBarActivity; the title and back icon are set each time the
		// view is created.
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Job's Detail");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		setHasOptionsMenu(true);
		userId = mUserData.getUserId();

		if (getArguments() != null) {
			if(getArguments().containsKey("JobData")){
				postedJobsData = new Gson().fromJson(getArguments().getString("JobData"), MyPostedJobsModel.class);
				userProfileId = String.valueOf(postedJobsData.getUserProfileID());
				eventId = String.valueOf(postedJobsData.getEventID());
				// A job of type "6" hides the Close Job menu item; this check only applies on the
				// "JobData" path.
				if(postedJobsData.getJobType().equals("6"))  isShowOptionMenu = false;
			} else if (getArguments().containsKey(KEY_USER_PROFILE_ID_STRING)) {
				// Bundle.getLong returns 0 for a missing key, so a missing id is sent to the
				// server as "0".
				userProfileId = String.valueOf(getArguments().getLong(KEY_USER_PROFILE_ID_STRING));
				eventId = String.valueOf(getArguments().getLong(KEY_CONTENT_ID));
				myQueueData = new Gson().fromJson(getArguments().getString(KEY_MY_QUEUE_DATA), MyQueueData.class);
				position = getArguments().getInt(KEY_LIST_POSITION);
			}
		}
		
		rootView = inflater.inflate(R.layout.fragment_detail_page_my_posted_jobs, container, false);
		MessageView = (MessageView) rootView.findViewById(R.id.messageView);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

		appliedButtonLayout = (LinearLayout) rootView.findViewById(R.id.layout_applied_button);
		appliedButtonCount = (TextView) rootView.findViewById(R.id.applied_count_button);

		notSelectedButtonLayout = (LinearLayout) rootView.findViewById(R.id.layout_not_selected);
		notSelectedButtonCount = (TextView) rootView.findViewById(R.id.not_selected_button_count);

		scheduledButtonLayout = (LinearLayout) rootView.findViewById(R.id.layout_Scheduled_button);
		scheduled_button_count = (TextView) rootView.findViewById(R.id.scheduled_button_count);

		mNotificationList = (ImageView) rootView.findViewById(R.id.timeline_list_jobs_image);
		mDeleteJob = (ImageView) rootView.findViewById(R.id.delete_job_image);
		comment = (LinearLayout) rootView.findViewById(R.id.job_event_comment);

		ispaidiImageView = (ImageView) rootView.findViewById(R.id.imageView_eventdetail_paid);

		jobPostedUserImageView = (ImageView) rootView.findViewById(R.id.eventlistdetail_postedUserImageView);

		jobLikeImageView = (ImageView) rootView.findViewById(R.id.imageView_eventLike);

		viewcounTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_view);
		commentTextView = (TextView) rootView.findViewById(R.id.comment_textview);
		likeTextView = (TextView) rootView.findViewById(R.id.like_text_view);
		eventTitleTextView = (TextView) rootView.findViewById(R.id.job_title_textview);
		addressTextView = (TextView) rootView.findViewById(R.id.textView_address);

		startdateTextView = (TextView) rootView.findViewById(R.id.textView_StartDate);
		startTimeTextView = (TextView) rootView.findViewById(R.id.textView__StartTime);

		endDateTextView = (TextView) rootView.findViewById(R.id.textView_endDate);
		endTimeTextView = (TextView) rootView.findViewById(R.id.textView_endTime);
		jobdurationTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_jobduration);
		detailsummaryTextView = (TextView) rootView.findViewById(R.id.textView_htmldiscription);
		currencytypetTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_currencytype);
		jobPostedUserTextView = (TextView) rootView.findViewById(R.id.user_name_TextView);

		share = (LinearLayout) rootView.findViewById(R.id.job_detail_share);
		like = (LinearLayout) rootView.findViewById(R.id.event_detail_like);

		jobDetailScrollView = (ScrollView) rootView.findViewById(R.id.event_detail_scroll_top_layout);
		mMapView = (MapView) rootView.findViewById(R.id.posted_job_map);

		jobDetailTransparentImageView = (ImageView) rootView.findViewById(R.id.transparent_image);

		// Must run after every view above has been found, since it sets the typeface on those
		// fields directly.
		setTextFont();
					
		// Fixes the description height to the screen height divided by 4.5, truncated by the int
		// cast: a 1920 pixel screen gives 426 pixels. The cast assumes the view's parent is a
		// RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailsummaryTextView.getLayoutParams();
		params.height = (int) (metrics.heightPixels / 4.5);
		detailsummaryTextView.setLayoutParams(params);

		// With a fixed height, the description text scrolls inside its own view; the touch
		// listener further down keeps the outer scroll view from taking those drags.
		detailsummaryTextView.setMovementMethod(new ScrollingMovementMethod());

		like.setOnClickListener(this);
		mDeleteJob.setOnClickListener(this);
		share.setOnClickListener(this);
		mNotificationList.setOnClickListener(this);
		appliedButtonLayout.setOnClickListener(this);
		scheduledButtonLayout.setOnClickListener(this);
		notSelectedButtonLayout.setOnClickListener(this);
		comment.setOnClickListener(this);

		// getData is started here, before the map view is created, so the response may arrive
		// before or after onResume.
		loadingView.show();
		getData();
		// MapView needs onCreate before the onResume, onPause, onDestroy, onSaveInstanceState and
		// onLowMemory calls forwarded below.
		mMapView.onCreate(savedInstanceState);

		// On down and move the scroll view is told not to intercept, and returning false lets the
		// event reach the map beneath the overlay, so dragging pans the map. On up interception is
		// allowed again and the event is consumed.
		jobDetailTransparentImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Disallow ScrollView to intercept touch events.
					jobDetailScrollView.requestDisallowInterceptTouchEvent(true);
					// Disable touch on transparent view
					return false;

				case MotionEvent.ACTION_UP:
					// Allow ScrollView to intercept touch events.
					jobDetailScrollView.requestDisallowInterceptTouchEvent(false);
					return true;

				case MotionEvent.ACTION_MOVE:
					jobDetailScrollView.requestDisallowInterceptTouchEvent(true);
					return false;

				default:
					return true;
				}
			}
		});

		try {
			MapsInitializer.initialize(this.getActivity());
		} catch (Exception e) {
			// map initialization failures are ignored
		}
		// Same pattern as the map overlay, so a vertical drag on the description scrolls the text
		// rather than the whole page.
		detailsummaryTextView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Disallow ScrollView to intercept touch events.
					jobDetailScrollView.requestDisallowInterceptTouchEvent(true);
					return false;

				case MotionEvent.ACTION_UP:
					// Allow ScrollView to intercept touch events.
					jobDetailScrollView.requestDisallowInterceptTouchEvent(false);
					return true;

				case MotionEvent.ACTION_MOVE:
					jobDetailScrollView.requestDisallowInterceptTouchEvent(true);
					return false;

				default:
					return true;
				}
			}
		});

		return rootView;
	}

	/**
	 * Hides the activity's two menu items and adds the Close Job item, whose visibility follows
	 * isShowOptionMenu.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);

		activityItem1.setVisible(false);
		activityItem2.setVisible(false);

		// Order 1 and SHOW_AS_ACTION_ALWAYS keep the item in the action bar rather than the
		// overflow menu.
		MenuItem item2 = menu.add(Menu.NONE, MENU_ITEM_CLOSE, 1, "");
		item2.setTitle(MENU_ITEM_TITLES);
		item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		if (isShowOptionMenu)
			item2.setVisible(true);
		else
			item2.setVisible(false);

		super.onPrepareOptionsMenu(menu);
	}

	
	/**
	 * Returning false for other ids lets the activity or other fragments handle them.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_ITEM_CLOSE:
			closeJobs();
			break;
		case android.R.id.home:
			// The back arrow hands this fragment to the activity callback with true, while forward
			// navigation in onClick passes false.
			activityCallback.onButtonClick(this, true);
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * getView is null when the view was never created or was destroyed; the map work needs the
	 * inflated view.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (getView() == null) {
			return;
		}
		// Fetches the map and adds the marker if the detail has already loaded; if not, the
		// getData response does it later.
		setUpMapIfNeeded(getView());
		mMapView.onResume();

		if (map != null)
			map.getUiSettings().setZoomControlsEnabled(false);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Clearing the map here means the next onResume fetches it again and adds the marker and
		// camera move once more.
		map = null;
	}

	/**
	 * The remaining lifecycle overrides forward each event to mMapView, which the MapView API
	 * requires for it to keep its state and release resources.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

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

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (map != null) {
			if (map == null) {
				map = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.posted_job_map)).getMap();
			}
		}
	}

	/**
	 * Runs the map fragment cleanup only while a map is held, and removes the fragment only if it
	 * is resumed.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (map != null) {
			mMapFragment = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.posted_job_map));
			if (mMapFragment.isResumed()) {
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.remove(mMapFragment);
				ft.commit();
			}
			super.onDestroyView();
			map = null;
		}
	}

	/**
	 * All marker and camera work happens only in the call that first finds map null. Once map is
	 * set, later calls do nothing until onPause clears it. The map is not fetched until the detail
	 * is loaded; if the detail has latitude 0, it stays set with no marker.
	 */
	private void setUpMapIfNeeded(View inflatedView) {
		// Needs both a missing map and loaded detail; onResume and the getData response both call
		// it, and only the first call that meets both conditions does the work.
		if (map == null && mJobDetailData != null) {
			map = ((MapView) inflatedView.findViewById(R.id.posted_job_map)).getMap();
			if (map != null) {
				map.getUiSettings().setZoomControlsEnabled(false);
				if (mJobDetailData == null) return;
				if (mJobDetailData.getLatitude() == 0) return;
				MarkerOptions markerOption = new MarkerOptions()
						.position(new LatLng(mJobDetailData.getLatitude(), mJobDetailData.getLongitude()))
						.title(mJobDetailData.getEventTitle());
				markerOption.icon(BitmapDescriptorFactory.fromResource(manageMarkerIcon(mJobDetailData.getJobType())));
				map.addMarker(markerOption);
				// Moves the camera to the job at zoom level 11 over 50 ms.
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mJobDetailData.getLatitude(), mJobDetailData.getLongitude()), DEFAULT_ZOOM), 50, null);
				// Returning true consumes the click, so this handler alone opens the info window
				// and recentres on the marker, keeping the current zoom.
				map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
					@Override
					public boolean onMarkerClick(Marker marker) {
						marker.showInfoWindow();
						map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
						return true;
					}
				});
			}
		}
	}

	/**
	 * Maps a job type string to a marker drawable: "3" gives the schedule icon, and any value
	 * other than "1" to "4" gives the default marker.
	 */
	private int manageMarkerIcon(String jobtype) {
		if (jobtype.equals("1")) { // Matching Jobs
			return R.drawable.mq_anotation_matching;
		} else if (jobtype.equals("2")) { // Applied Jobs
			return R.drawable.mq_anotation_applied;
		} else if (jobtype.equals("3")) { // Scheduled Jobs
			return R.drawable.mq_anotation_schedule;
		} else if (jobtype.equals("4")) { // Save Jobs
			return R.drawable.mq_anotation_save;
		} else {
			return R.drawable.map_marker;
		}
	}

	/**
	 * Applies the same default typeface to the labels and counts; it needs the views to be found
	 * first.
	 */
	private void setTextFont() {
		viewcounTextView.setTypeface(commonObj.getDefaultFontOne());
		commentTextView.setTypeface(commonObj.getDefaultFontOne());
		likeTextView.setTypeface(commonObj.getDefaultFontOne());
		eventTitleTextView.setTypeface(commonObj.getDefaultFontOne());
		addressTextView.setTypeface(commonObj.getDefaultFontOne());
		startdateTextView.setTypeface(commonObj.getDefaultFontOne());
		endDateTextView.setTypeface(commonObj.getDefaultFontOne());
		jobdurationTextView.setTypeface(commonObj.getDefaultFontOne());
		detailsummaryTextView.setTypeface(commonObj.getDefaultFontOne());
		currencytypetTextView.setTypeface(commonObj.getDefaultFontOne());
		jobPostedUserTextView.setTypeface(commonObj.getDefaultFontOne());
		// counts shown on the applied, scheduled and not selected buttons
		appliedButtonCount.setTypeface(commonObj.getDefaultFontOne());
		scheduled_button_count.setTypeface(commonObj.getDefaultFontOne());
		notSelectedButtonCount.setTypeface(commonObj.getDefaultFontOne());
	}

	/**
	 * Sends the title as subject and the job link as text through the system chooser; does nothing
	 * before the detail has loaded.
	 */
	private void shareJob() {
		if (mJobDetailData == null) return;
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, mJobDetailData.getEventTitle());
		shareIntent.putExtra(Intent.EXTRA_TEXT, mJobDetailData.getEventJobLink());
		startActivity(Intent.createChooser(shareIntent, "Share via"));
	}

	/**
	 * Navigation cases build a new fragment with a bundle and pass it to
	 * activityCallback.onButtonClick with false.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timeline_list_jobs_image:
			Fragment fragment2 = new JobTimelineFragment();
			Bundle bundleEventId = new Bundle();
			bundleEventId.putString("JobId", eventId);
			// The count is sent as a string, taken from the last loaded detail.
			bundleEventId.putString("ScheduleCount", String.valueOf(ScheduleCount));
			fragment2.setArguments(bundleEventId);
			activityCallback.onButtonClick(fragment2, false);
			break;

		// Sends the delete request at once; there is no prompt before it.
		case R.id.delete_job_image:
			getDeleteData();
			break;

		// Each status button sends the event id and its list code under its own pair of keys.
		case R.id.layout_applied_button:
			Fragment fragmentAppliedButton = new PostedJobCommonStatusFragment();
			Bundle AppliedButton = new Bundle();
			AppliedButton.putString("JobIdFromApplied", eventId);
			AppliedButton.putString("Applied", APPLIED_LIST);
			fragmentAppliedButton.setArguments(AppliedButton);
			activityCallback.onButtonClick(fragmentAppliedButton, false);
			break;

		case R.id.layout_not_selected:
			Fragment fragmentNotSelectedButton = new PostedJobCommonStatusFragment();
			Bundle NotSelectedButton = new Bundle();
			NotSelectedButton.putString("JobIdFromNotSelected", eventId);
			NotSelectedButton.putString("NotSelected",NOT_SELECTED_LIST);
			fragmentNotSelectedButton.setArguments(NotSelectedButton);
			activityCallback.onButtonClick(fragmentNotSelectedButton,false);
			break;

		case R.id.layout_Scheduled_button:
			Fragment fragmentScheduledButton = new PostedJobCommonStatusFragment();
			Bundle ScheduledButton = new Bundle();
			ScheduledButton.putString("JobIdFromScheduled", eventId);
			ScheduledButton.putString("Scheduled",SCHEDULE_LIST);
			fragmentScheduledButton.setArguments(ScheduledButton);
			activityCallback.onButtonClick(fragmentScheduledButton,false);
			break;

		// The full detail is sent to the comment fragment as JSON, so the button does nothing
		// until the detail has loaded.
		case R.id.job_event_comment:
			if (mJobDetailData == null) break;
			Fragment fragment = new JobsEventCommentFragment();
			Bundle bundle = new Bundle();
			// The date pattern applies to any Date fields of the model; "kk" is the 1 to 24 hour,
			// so half past midnight is written as 24:30.
			Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
			bundle.putString(KEY_POSTED_JOB_EVENT_COMMENT_DATA, mGson.toJson(mJobDetailData,MyPostedJobsModel.class).toString());
			bundle.putString(Common.CALLING_FRAGMENT_NAME, "Job");
			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);
			break;
		case R.id.job_detail_share:
			shareJob();
			break;
		case R.id.event_detail_like:
			getLikeData();
			break;
			
		default:
			break;
		}
	}

	/**
	 * Loads the job detail by POST and fills every view. The loading view is hidden once a valid
	 * JSON body arrives or the request fails.
	 */
	public void getData() {
		StringRequest sr = null;
		// The path is fixed; the job to load is chosen by the form parameters from getParams.
		String uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
		Log.e("posted job details",uri);
		try {
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The response can arrive after the view is destroyed; the views must
							// not be touched then.
							if (getView() == null)
								return;
							
							if(! JSONUtils.isJSONValid(response))
								return;
							
							loadingView.hide();
							try {
								JSONObject resultJsonObject = new JSONObject(response);
								// The body is an envelope: a server error shows an alert, a logout
								// error hands over to the activity, otherwise the RESULT_OBJECT
								// string replaces the body. On JSONException the body is passed on
								// unchanged.
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
								if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
									commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								}else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
									activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}else{
									response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The result is read as a JSON array and only its first element is
							// used; an empty array leaves every view as it was.
							MyPostedJobsModel data[] = new Gson().fromJson(response, MyPostedJobsModel[].class);
							if(data.length > 0){
								mJobDetailData = data[0];
								// Copies the fresh comment count into the queue row and hands it
								// back, with the row position, to MainActivity.
								if(myQueueData !=null) myQueueData.setCommentCount(mJobDetailData.getCommentCount());
								if(myQueueData !=null && getActivity() != null) {
									myQueueData.setListPosition(position);
									((MainActivity)getActivity()).UpdateMyQueueData(myQueueData);
								}
								if(mJobDetailData.getJobType().equals("6"))
								{
								}
									
								
								commentTextView.setText(String.valueOf(mJobDetailData.getCommentCount()) + " Comments");
								viewcounTextView.setText(String.valueOf(mJobDetailData.getViewCount()) + " Views");
								mImageLoader.displayImage(Common.getImageUrl(mJobDetailData.getRealPhotoURL(), MainActivity.ImageSizeRectWidthSmall, MainActivity.ImageSizeRectHeightSmall), jobPostedUserImageView, mDisplayImageOptions);
			
								eventTitleTextView.setText(mJobDetailData.getEventTitle());
								
								jobPostedUserTextView.setText(mJobDetailData.getUserProfileFirstName());
								
								// With a venue name, each non-empty city, state and zip is
								// appended after ", ": venue "V", city "C", empty state and zip
								// "Z" give "V, C, Z".
								if(mJobDetailData.getVenueName() != null) {
									StringBuilder mAddressBuilder = new StringBuilder(mJobDetailData.getVenueName());
									if (mJobDetailData.getCityName() != null && mJobDetailData.getCityName().length() > 0) {
										mAddressBuilder.append(", ");
										mAddressBuilder.append(mJobDetailData.getCityName());
									}
									if (mJobDetailData.getStateName() != null && mJobDetailData.getStateName().length() > 0) {
										mAddressBuilder.append(", ");
										mAddressBuilder.append(mJobDetailData.getStateName());
									}
									if (mJobDetailData.getZip() != null && mJobDetailData.getZip().length() > 0) {
										mAddressBuilder.append(", ");
										mAddressBuilder.append(mJobDetailData.getZip());
									}
									addressTextView.setText(mAddressBuilder.toString());
								} else {
									// Without a venue, a separator is only added once the builder
									// holds text, and an address with no parts shows "N/A".
									StringBuilder mAddressBuilder = new StringBuilder();
									if (mJobDetailData.getCityName() != null) {
										mAddressBuilder.append(mJobDetailData.getCityName());
										
									}
									if (mJobDetailData.getStateName() != null && mJobDetailData.getStateName().length() > 0) {
										if (mAddressBuilder.length() > 0) mAddressBuilder.append(", ");
										mAddressBuilder.append(mJobDetailData.getStateName());
									}
									if (mJobDetailData.getZip() != null && mJobDetailData.getZip().length() > 0) {
										if (mAddressBuilder.length() > 0) mAddressBuilder.append(", ");
										mAddressBuilder.append(mJobDetailData.getZip());
									}
									if(mAddressBuilder.toString().isEmpty()) addressTextView.setText("N/A");
									else addressTextView.setText(mAddressBuilder.toString());
								}
								// Both dates are parsed before any view is set, so a bad start or
								// end value leaves all four date and time views unchanged.
								try {
									startDate = DATE_FORMAT.parse(mJobDetailData.getStartDateandTime());
									
									enddate = DATE_FORMAT.parse(mJobDetailData.getEndDateandTime());
									
									startdateTextView.setText(DATE_FORMAT_TO_SHOW.format(startDate));
									startTimeTextView.setText(DATE_FORMAT_TO_Time.format(startDate));

									endDateTextView.setText(DATE_FORMAT_TO_SHOW.format(enddate));
									endTimeTextView.setText(DATE_FORMAT_TO_Time.format(enddate));
									
								} catch (ParseException e) {
									e.printStackTrace();
								}
								
								if (mJobDetailData.getJobTime() != null)
									jobdurationTextView.setText(mJobDetailData.getJobTime());
								else
									jobdurationTextView.setText("N/A");
								
								String description = mJobDetailData.getDetailsDescription();
												
								
								if (mJobDetailData.getDetailsDescription() != null) {
									detailsummaryTextView.setText(Html.fromHtml(description));
								} else {
									detailsummaryTextView.setText("N/A");
								}
								
								// The rate is shown only when it is not "0" and has a rate type;
								// currency "$", rate "15" and type "hour" give "($15 hour)", and a
								// null currency gives "(15 hour)".
								if(! mJobDetailData.getJobRate().equals("0") && mJobDetailData.getJobRateType() != null) {
									currencytypetTextView.setText("(" + 
										 ((mJobDetailData.getCurrencyType() != null) ? mJobDetailData.getCurrencyType() : "") + mJobDetailData.getJobRate()+ " "+
									     mJobDetailData.getJobRateType() + ")");
								}
							
								// The paid image is only replaced for paid jobs; otherwise it
								// keeps its layout image.
								if (mJobDetailData.isPaid()) {
									ispaidiImageView.setImageResource(R.drawable.paid_job_detail);
								}
							
								likeTextView.setText(String.valueOf(mJobDetailData.getLikeCount()) + " Likes");
								notSelectedButtonCount.setText("(" + mJobDetailData.getRejected() + ")");
								appliedButtonCount.setText("(" + mJobDetailData.getApplied() + ")");
								scheduled_button_count.setText("(" + mJobDetailData.getAccepted() + ")");
								// Kept for the timeline fragment, which receives it in onClick.
								ScheduleCount = mJobDetailData.getAccepted();
								if (mJobDetailData.isCurrentUserLikeIt()) {
									jobLikeImageView.setImageResource(R.drawable.swipe_like_selected);
								} else {
									jobLikeImageView.setImageResource(R.drawable.swipe_like);
								}
								// Needed here because onResume may already have run while the
								// detail was still null, and then skipped the marker.
								setUpMapIfNeeded(getView()); // For setting up
								// the MapView
							}
							
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							CommonApplication.logErrorAPI(uri,error);
							loadingView.hide();
							MessageView.show();
						}
					}) {

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<>();
					params.put("UserProfileID", userProfileId);
					params.put("EventID", eventId);
					params.put("JobType", jobType);
					
					return params;
				}
				
				@Override
				public Map<String,String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};

		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// The request is queued only when a network is available.
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		}
	}

	/**
	 * Flips the like icon before the request, based on the current liked flag; the server reply
	 * then decides the final state and count.
	 */
	public void getLikeData() {

		if (mJobDetailData == null) return;
		if(mJobDetailData.getJobIsLiked() == 1) {
			jobLikeImageView.setImageResource(R.drawable.swipe_like);
		} else {
			jobLikeImageView.setImageResource(R.drawable.swipe_like_selected);
		}
		StringRequest sr = null;
		String uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0";
		try {
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject resultJsonObject = new JSONObject(response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
								if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
									commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								}else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
									activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}else{
									response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								JSONObject mJsonObject = new JSONObject(response);
								// The code treats Status 40 as the like outcome; any other status
								// is handled as an unlike.
								if (mJsonObject.getInt("Status") == 40) {
									// like
									mJobDetailData.setLikeCount(mJobDetailData.getLikeCount() + 1);
									jobLikeImageView.setImageResource(R.drawable.swipe_like_selected);
									mJobDetailData.setCurrentUserLikeIt(true);
									if(myQueueData != null) {
										myQueueData.setLikeCount(mJobDetailData.getLikeCount());
										myQueueData.setCurrentUserLikeIt(1);
									}
								} else {
									// The count never goes below zero: 3 becomes 2, and 0 stays 0.
									mJobDetailData.setLikeCount(mJobDetailData.getLikeCount() == 0 ? mJobDetailData.getLikeCount() : mJobDetailData.getLikeCount() - 1);
									jobLikeImageView.setImageResource(R.drawable.swipe_like);
									mJobDetailData.setCurrentUserLikeIt(false);
									if(myQueueData != null) {
										myQueueData.setLikeCount(mJobDetailData.getLikeCount());
										myQueueData.setCurrentUserLikeIt(0);
									}
								}
								// Passes the updated like count and flag, with the row position,
								// to MainActivity.
								if(myQueueData !=null && getActivity() != null) {
									myQueueData.setListPosition(position);
									((MainActivity)getActivity()).UpdateMyQueueData(myQueueData);
								}
								likeTextView.setText(String.valueOf(mJobDetailData.getLikeCount()) + " Likes");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(
								VolleyError error) {
							CommonApplication.logErrorAPI(uri,error);
						}
					}) {

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<>();
					params.put("UserProfileID", userProfileId);
					params.put("EventID", eventId);
					// The like request sends the same jobType as CategoryTypeID, plus the
					// logged-in user id.
					params.put("CategoryTypeID", jobType);
					params.put("UserID", userId);
					return params;
				}
				
				public Map<String,String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}				
			};

		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// Without a network the request is dropped and the message view is shown; the icon
		// flipped above is set back.
		if (commonObj.isNetworkAvailable())
			requestQueue.add(sr);
		else {
			jobLikeImageView.setImageResource(mJobDetailData.isCurrentUserLikeIt() ? R.drawable.swipe_like_selected : R.drawable.swipe_like);
			MessageView.show();
		}
	}

	/**
	 * Posts the job id with jobType as Status; the loading view is hidden on any response or
	 * error, and only server and logout errors are acted on.
	 */
	public void getDeleteData() {
		StringRequest sr = null;
		String uri = Common.BASE_URL + "MyJobs/0/0/0/0";
		try {
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							loadingView.hide();
							try {
								JSONObject resultJsonObject = new JSONObject(response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
								if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
									commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								}else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
									activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}else{
									response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(
								VolleyError error) {
							CommonApplication.logErrorAPI(uri,error);
							loadingView.hide();
						}
					}) {

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<>();
					params.put("JobId", eventId);
					params.put("Status", jobType);

					return params;
				}
				
				public Map<String,String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
				
			};

		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		} else
			MessageView.show();
	}

	/**
	 * Sends the same parameters as getDeleteData to a different path and handles the reply the
	 * same way; it is started from the Close Job menu item.
	 */
	public void closeJobs() {
		StringRequest sr = null;
		String uri = Common.BASE_URL + "MyJobs/0/0/0";
		try {
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							loadingView.hide();
							try {
								JSONObject resultJsonObject = new JSONObject(response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
								if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
									commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								}else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
									activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}else{
									response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(
								VolleyError error) {
							loadingView.hide();
							CommonApplication.logErrorAPI(uri,error);
						}
					}) {

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<>();
					params.put("JobId", eventId);
					params.put("Status", jobType);
					return params;
				}
				
				public Map<String,String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}				
			};

		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		} else
			MessageView.show();
	}
}
