/*
 * Shows the details of one job, whose JSON arrives in the fragment arguments under "JobData" and
 * is read into a JobListMapData that every other method works from. onCreateView inflates the
 * layout once and keeps it in rootView; when the cached view is reused, notToMakeCall stops the
 * view-count request from being sent again. onActivityCreated calls getData, which fills the
 * views, and onResume then draws the map marker and reapplies the like, comment and view counts
 * from the copy that MainActivity holds, which Like updates. Clicks open other fragments with the
 * job re-serialized as JSON through ToolbarListner.onButtonClick.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.JobListMapData;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JobListDetailFragment extends BaseFragment implements View.OnClickListener
{
	/**
	 * Host activity cast in onAttach; used to push new fragments, go back on the home button and
	 * force logout on server logout errors.
	 */
	private ToolbarListner					activityCallback;
	private MessageView						mMessageView;
	private LoadingView						mLoadingView;
	/**
	 * Kept across onCreateView calls so returning from the back stack reuses the filled-in layout
	 * instead of inflating and binding it again.
	 */
	private View							rootView							= null;
	private ImageView						jobdetail_img;
	private ImageView						jobPostedUserImageView;
	private ImageView						ispaidiImageView;
	private ImageView						jobLikeImageView;
	private ImageButton						applyjoButton;

	private TextView						viewcounTextView;
	private TextView						commentTextView;
	private TextView						likeTextView;
	private TextView						eventTitleTextView;
	private TextView						addressTextView;
	private TextView						endDateTextView;
	private TextView						endDateTextViewTime;
	private TextView						startdateTextView;
	private TextView						startdateTextViewTime;
	private TextView						jobdurationTextView;
	private TextView						detailsummaryTextView;
	private TextView						currencytypetTextView;
	private TextView						jobPostedUserTextView;
	private TextView						jobapplyTextView;
	private TextView						jobDetailDistanceTextview;

	private LinearLayout					like;
	private LinearLayout					share;
	private LinearLayout					comment;

	/**
	 * Parsed from the "JobData" argument in getData and replaced in onResume by MainActivity's
	 * copy when that is non-null; every click handler and request reads the job's ids and fields
	 * from it.
	 */
	private JobListMapData					joblistdataData;
	private String							KEY_JOB_EVENT_COMMENT_DATA	= "jobeventcommentdata";
	private static int						DEFAULT_ZOOM				= 11;
	/**
	 * Status codes compared against getStatus(): STATUS_APPLIED shows "Pending", STATUS_SHEDULED
	 * "Scheduled" and STATUS_CLOSED "Closed", each hiding the apply button.
	 */
	private static int						STATUS_APPLIED				= 13;
	private static int						STATUS_SHEDULED				= 3;
	private static int						STATUS_CLOSED				= 12;
	private MapView							mMapView;
	private GoogleMap						map;
	private SupportMapFragment				mMapFragment				= null;
	private ScrollView						jobDetailScrollView;
	private ImageView						jobDetailTransparentImageView;
	/**
	 * Set only when onCreateView finds rootView already built, so getData skips getViewCount for a
	 * view that already fetched its count.
	 */
	private boolean							notToMakeCall				= false;
	private ActionBar						ab;
	/**
	 * Parses the start and end date strings of the job; the two formats below turn the parsed Date
	 * into a day label and a 12-hour time label.
	 */
	private static SimpleDateFormat			DATE_FORMAT					= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	private static SimpleDateFormat			DATE_FORMAT_TO_SHOW			= new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);
	private static SimpleDateFormat			DATE_FORMAT_TO_Time			= new SimpleDateFormat("hh:mm a", Locale.US);

	private Date							startDate;
	private Date							enddate;
	/**
	 * Last view count returned by getViewCount. onResume reapplies it because getData, run again
	 * on return, resets the label to the count stored in the JSON argument.
	 */
	private String							viewCount					= "";

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// A host that does not implement ToolbarListner fails here at attach time rather than
			// on the first click.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Needed so onCreateOptionsMenu is called and can hide the activity's two menu items while
		// this screen shows.
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		// Placeholder title; getData replaces it with the agency name when the job has one.
		ab.setTitle("Comments");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.fragment_joblist_detail, container, false);
			mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
			mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
			comment = (LinearLayout) rootView.findViewById(R.id.job_detail_comment);
			ispaidiImageView = (ImageView) rootView.findViewById(R.id.imageView_jobdetail_paid);
			applyjoButton = (ImageButton) rootView.findViewById(R.id.imageButton_jobdetail_applyjob);
			jobPostedUserImageView = (ImageView) rootView.findViewById(R.id.joblistdetail_postedUserImageView);
			jobLikeImageView = (ImageView) rootView.findViewById(R.id.imageView_jobdetail_jobLike);
			jobDetailDistanceTextview = (TextView) rootView.findViewById(R.id.job_detail_distance_textview);

			viewcounTextView = (TextView) rootView.findViewById(R.id.textView_jobdetail_view);
			commentTextView = (TextView) rootView.findViewById(R.id.textView_jobdetail_comments);
			likeTextView = (TextView) rootView.findViewById(R.id.textView_jobdetail_Like);
			eventTitleTextView = (TextView) rootView.findViewById(R.id.textView_jobdetail_eventtitle);
			addressTextView = (TextView) rootView.findViewById(R.id.textView_jobdetail_address);
			startdateTextView = (TextView) rootView.findViewById(R.id.textView_jobdetail_StartDate);
			startdateTextViewTime = (TextView) rootView.findViewById(R.id.textView_jobdetail_StartDateTime);
			endDateTextView = (TextView) rootView.findViewById(R.id.textView_jobdetail_EndDate);
			endDateTextViewTime = (TextView) rootView.findViewById(R.id.textView_jobdetail_endtDateTime);
			jobdurationTextView = (TextView) rootView.findViewById(R.id.textView_jobdetail_jobduration);
			detailsummaryTextView = (TextView) rootView.findViewById(R.id.textView_htmldiscription);
			currencytypetTextView = (TextView) rootView.findViewById(R.id.textView_jobdetail_currencytype);
			jobapplyTextView = (TextView) rootView.findViewById(R.id.textView_jobapply);
			jobPostedUserTextView = (TextView) rootView.findViewById(R.id.joblistdetail_postedUserTextView);

			like = (LinearLayout) rootView.findViewById(R.id.job_detail_like);
			share = (LinearLayout) rootView.findViewById(R.id.job_detail_share);
			mMapView = (MapView) rootView.findViewById(R.id.map);
			jobDetailScrollView = (ScrollView) rootView.findViewById(R.id.job_detail_scroll_top_layout);
			jobDetailTransparentImageView = (ImageView) rootView.findViewById(R.id.transparent_image);
			setTextFont();

			detailsummaryTextView.setMovementMethod(new ScrollingMovementMethod());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailsummaryTextView.getLayoutParams();
			// Fixes the description box at a quarter-and-a-bit of the screen height; with
			// heightPixels of 1920 this gives 1920 / 4.5 = 426.67, truncated to 426 px, and the
			// ScrollingMovementMethod set above scrolls text beyond that.
			params.height = (int) (metrics.heightPixels / 4.5);
			detailsummaryTextView.setLayoutParams(params);
			jobPostedUserImageView.setOnClickListener(this);
			like.setOnClickListener(this);
			comment.setOnClickListener(this);
			share.setOnClickListener(this);
			applyjoButton.setOnClickListener(this);
			jobPostedUserTextView.setOnClickListener(this);

			/* Fix for scrolling in Map and Scrolling view */
			jobDetailTransparentImageView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					int action = event.getAction();
					switch (action)
					{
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

			try
			{
				// Any exception from map initialization is swallowed; mMapView.onCreate still
				// runs.
				MapsInitializer.initialize(getActivity());
			} catch (Exception e)
			{
			}
			// MapView needs each lifecycle call forwarded to it; this one pairs with the onResume,
			// onPause, onDestroy, onSaveInstanceState and onLowMemory forwards below.
			mMapView.onCreate(savedInstanceState);

			// Same interception rule as the map overlay, so the fixed-height description can
			// scroll inside the outer ScrollView.
			detailsummaryTextView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					int action = event.getAction();
					switch (action)
					{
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
		} else
		{
			// The layout already holds the bound data and a fetched view count, so only the
			// network call is suppressed; getData still runs and rebinds the fields.
			notToMakeCall = true;
		}

		return rootView;
	}

	private void setTextFont()
	{
		viewcounTextView.setTypeface(commonObj.getDefaultFontOne());
		commentTextView.setTypeface(commonObj.getDefaultFontOne());
		likeTextView.setTypeface(commonObj.getDefaultFontOne());
		eventTitleTextView.setTypeface(commonObj.getDefaultFontOne());
		addressTextView.setTypeface(commonObj.getDefaultFontOne());
		startdateTextView.setTypeface(commonObj.getDefaultFontOne());
		startdateTextViewTime.setTypeface(commonObj.getDefaultFontOne());
		endDateTextView.setTypeface(commonObj.getDefaultFontOne());
		endDateTextViewTime.setTypeface(commonObj.getDefaultFontOne());
		jobdurationTextView.setTypeface(commonObj.getDefaultFontOne());
		detailsummaryTextView.setTypeface(commonObj.getDefaultFontOne());
		currencytypetTextView.setTypeface(commonObj.getDefaultFontOne());
		jobapplyTextView.setTypeface(commonObj.getDefaultFontOne());
		jobPostedUserTextView.setTypeface(commonObj.getDefaultFontOne());
		jobDetailDistanceTextview.setTypeface(commonObj.getDefaultFontOne());
	}

	/**
	 * Picks the map marker drawable from the job type string: "1" to "4" select
	 * mq_anotation_matching, mq_anotation_applied, mq_anotation_schedule and mq_anotation_save in
	 * that order, and any other value falls back to map_marker.
	 */
	private int manageMarkerIcon(String str)
	{
		if (str.equals("1"))
		{
			return R.drawable.mq_anotation_matching;
		}
		else if (str.equals("2"))
		{
			return R.drawable.mq_anotation_applied;
		}
		else if (str.equals("3"))
		{
			return R.drawable.mq_anotation_schedule;
		}
		else if (str.equals("4"))
		{
			return R.drawable.mq_anotation_save;
		} else
		{
			return R.drawable.map_marker;
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (getView() != null)
		{
			// Runs after onActivityCreated, so joblistdataData is already parsed when the marker
			// is placed from its latitude and longitude.
			setUpMapIfNeeded(getView());
			mMapView.onResume();
			if (map != null)
				map.getUiSettings().setZoomControlsEnabled(false);
		}
		// MainActivity's copy carries like changes made by Like, and possibly by the screens
		// opened from here, so counts, the like icon and the Pending state are refreshed from it
		// on every resume.
		if (((MainActivity) getActivity()).getJobMapData() != null)
		{
			joblistdataData = ((MainActivity) getActivity()).getJobMapData();
			showLikeIcon();
			// A negative like count leaves the label as getData set it.
			if (((MainActivity) getActivity()).getJobMapData().getLikeCount() >= 0)
				likeTextView.setText(String.valueOf(((MainActivity) getActivity()).getJobMapData().getLikeCount()) + " Likes");

			commentTextView.setText(String.valueOf(((MainActivity) getActivity()).getJobMapData().getCommentCount()) + " Comments");

			if (((MainActivity) getActivity()).getJobMapData().getStatus() == STATUS_APPLIED)
			{
				jobapplyTextView.setVisibility(View.VISIBLE);
				jobapplyTextView.setText("Pending");
				applyjoButton.setVisibility(View.GONE);
			}

		}

		// Empty until getViewCount succeeds once; after that the fetched count wins over the one
		// stored in the argument JSON.
		if (viewCount.length() > 0)
		{
			viewcounTextView.setText(viewCount + " Views");
		}

	}

	@Override
	public void onPause()
	{
		super.onPause();
		mMapView.onPause();
		// Clearing map makes the next onResume fetch the map again and redraw the marker in
		// setUpMapIfNeeded.
		map = null;
	}

	@Override
	public void onStop()
	{
		super.onStop();

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		((MainActivity) getActivity()).UpdateJobMapData(null);
		mMapView.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getData();
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		if (map != null && map == null)
		{
			map = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (map != null)
		{
			mMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
			if (mMapFragment.isResumed())
			{
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				ft.remove(mMapFragment);
				ft.commit();
			}
			super.onDestroyView();
			map = null;
		}
	}

	/**
	 * Acts only while map is null, which is the case after onPause, so the marker is rebuilt once
	 * per resume: the old markers are cleared, one marker with the job title and a type-based icon
	 * is added, and the camera animates to it at zoom 11 over 50 ms.
	 */
	private void setUpMapIfNeeded(final View inflatedView)
	{
		if (map == null)
		{
			map = ((MapView) inflatedView.findViewById(R.id.map)).getMap();
			if (map != null)
			{
				MarkerOptions markerOption = new MarkerOptions().position(new LatLng(joblistdataData.getLatitude(), joblistdataData.getLongitude())).title(joblistdataData.getEventTitle());
				markerOption.icon(BitmapDescriptorFactory.fromResource((manageMarkerIcon(joblistdataData.getJobType()))));
				map.clear();
				map.addMarker(markerOption);

				map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(joblistdataData.getLatitude(), joblistdataData.getLongitude()), DEFAULT_ZOOM), 50, null);

				// Returning true consumes the click, so the default marker behaviour does not run;
				// this handler shows the info window and centres the camera itself.
				map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
				{

					@Override
					public boolean onMarkerClick(Marker marker)
					{
						marker.showInfoWindow();
						map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
						return true;
					}
				});
			}

		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Both activity-level items are hidden for this screen; only the home button is handled in
		// onOptionsItemSelected.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean eventHandled = false;
		switch (item.getItemId())
		{
			case android.R.id.home:
				// The true flag is passed with this fragment itself for the back action; other
				// items return false so the activity can handle them.
				activityCallback.onButtonClick(this, true);
				eventHandled = true;
				break;
		}
		return eventHandled;
	}

	private void getData()
	{
		// The date format applies only to Date-typed fields; start and end dates are read as
		// strings and parsed with DATE_FORMAT further down.
		Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();

		// Without the "JobData" argument nothing is bound and no view count is requested.
		if (getArguments().containsKey("JobData"))
		{
			joblistdataData = mGson.fromJson(getArguments().getString("JobData"), JobListMapData.class);

			if (joblistdataData.getAgencyName() != null)
				ab.setTitle(joblistdataData.getAgencyName());

			viewcounTextView.setText(String.valueOf(joblistdataData.getViewCount()) + " Views");
			commentTextView.setText(String.valueOf(joblistdataData.getCommentCount()) + " Comments");
			likeTextView.setText(String.valueOf(joblistdataData.getLikeCount()) + " Likes");
			eventTitleTextView.setText(joblistdataData.getEventTitle());

			// Joins city, state, country and zip with ", ", skipping each of the last three when
			// null or empty; city "A", state "B", empty country and zip "C" give "A, B, C". A null
			// city starts the text with the comma.
			StringBuilder mAddressBuilder = new StringBuilder(joblistdataData.getCity() != null ? joblistdataData.getCity() : "");
			if (joblistdataData.getStateName() != null && joblistdataData.getStateName().length() > 0)
			{
				mAddressBuilder.append(", ");
				mAddressBuilder.append(joblistdataData.getStateName());
			}
			if (joblistdataData.getCountryName() != null && joblistdataData.getCountryName().length() > 0)
			{
				mAddressBuilder.append(", ");
				mAddressBuilder.append(joblistdataData.getCountryName());
			}
			if (joblistdataData.getZip() != null && joblistdataData.getZip().length() > 0)
			{
				mAddressBuilder.append(", ");
				mAddressBuilder.append(joblistdataData.getZip());
			}
			addressTextView.setText(mAddressBuilder.toString());

			// A distance of exactly 0 leaves the label's layout text.
			if (joblistdataData.getDistance() != 0)
				jobDetailDistanceTextview.setText(String.valueOf(joblistdataData.getDistance()) + " miles");

			try
			{

				// Both dates are parsed before any label is set, so a ParseException on either
				// leaves all four date and time labels unchanged.
				startDate = DATE_FORMAT.parse(joblistdataData.getStartDate());
				enddate = DATE_FORMAT.parse(joblistdataData.getEndDate());
				startdateTextView.setText(DATE_FORMAT_TO_SHOW.format(startDate));
				startdateTextViewTime.setText(DATE_FORMAT_TO_Time.format(startDate));
				endDateTextView.setText(DATE_FORMAT_TO_SHOW.format(enddate));
				endDateTextViewTime.setText((DATE_FORMAT_TO_Time.format(enddate)));

			} catch (ParseException e)
			{
				e.printStackTrace();
			}

			// A null job time shows "N/A".
			if (joblistdataData.getJobTime() != null)
			{
				jobdurationTextView.setText(joblistdataData.getJobTime());
			}
			else
			{
				jobdurationTextView.setText("N/A");
			}

			jobPostedUserTextView.setText(joblistdataData.getUserProfileFirstName());
			detailsummaryTextView.setText(Html.fromHtml(joblistdataData.getDetailsDescription()));

			// The rate label appears only when the rate is not "0" and a rate type exists;
			// currency "$", rate "15" and type "Hour" give "($15 Hour)", and a null currency drops
			// the symbol.
			if (!joblistdataData.getJobRate().equals("0") && joblistdataData.getJobRateType() != null)
			{
				currencytypetTextView.setText("(" + (joblistdataData.getCurrencyType() != null ? joblistdataData.getCurrencyType() : "") + joblistdataData.getJobRate() + " " + joblistdataData.getJobRateType() + ")");
			}

			if (joblistdataData.isIsPaid())
			{
				ispaidiImageView.setImageResource(R.drawable.paid_job_detail);
			}

			mImageLoader.displayImage(joblistdataData.getRealPhotoURL(), jobPostedUserImageView, mDisplayImageOptions);

			// Applied, scheduled and closed jobs replace the apply button with a status label;
			// every other status hides the label and shows the button.
			if (joblistdataData.getStatus() == (STATUS_APPLIED))
			{
				jobapplyTextView.setVisibility(View.VISIBLE);
				jobapplyTextView.setText("Pending");
				applyjoButton.setVisibility(View.GONE);
			}
			else if (joblistdataData.getStatus() == STATUS_SHEDULED)
			{
				jobapplyTextView.setVisibility(View.VISIBLE);
				jobapplyTextView.setText("Scheduled");
				applyjoButton.setVisibility(View.GONE);
			}

			else if (joblistdataData.getStatus() == STATUS_CLOSED)
			{
				jobapplyTextView.setVisibility(View.VISIBLE);
				jobapplyTextView.setText("Closed");
				applyjoButton.setVisibility(View.GONE);

			} else
			{
				jobapplyTextView.setVisibility(View.GONE);
				applyjoButton.setVisibility(View.VISIBLE);

			}

			showLikeIcon();

			// Asks the server for the current view count only on the first bind of this view.
			if (!notToMakeCall)
			{
				getViewCount();
			}

		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.job_detail_like:
				Like();
				break;
			case R.id.job_detail_share:
				Share();
				break;
			case R.id.job_detail_comment:
			{
				// The comment screen receives the whole job as JSON under
				// KEY_JOB_EVENT_COMMENT_DATA, with "Job" as the calling fragment name.
				Fragment fragment = new JobsEventCommentFragment();
				Bundle bundle = new Bundle();
				Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
				bundle.putString(KEY_JOB_EVENT_COMMENT_DATA, mGson.toJson(joblistdataData, JobListMapData.class).toString());
				bundle.putString(Common.CALLING_FRAGMENT_NAME, "Job");
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
			}
				break;
			case R.id.imageButton_jobdetail_applyjob:
			{
				Fragment fragment = new JobApplyForwordFragment();
				Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
				Bundle bundle = new Bundle();
				// "JobData" is set to "Apply" here, and the job itself goes under "JobDataDetail".
				bundle.putString("JobData", "Apply");
				bundle.putString("JobDataDetail", mGson.toJson(joblistdataData, JobListMapData.class).toString());
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
			}
				break;

			// The poster's image and name both open the same profile screen for the job's user
			// profile id.
			case R.id.joblistdetail_postedUserImageView:
			{
				Fragment fragment = new DetailProfileFragment();

				Bundle bundle = new Bundle();
				bundle.putInt(Common.ARG_OTHER_PROFILE_ID, joblistdataData.getUserProfileID());
				bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
				fragment.setArguments(bundle);

				activityCallback.onButtonClick(fragment, false);
			}
				break;

			case R.id.joblistdetail_postedUserTextView:
			{
				Fragment fragment = new DetailProfileFragment();

				Bundle bundle = new Bundle();
				bundle.putInt(Common.ARG_OTHER_PROFILE_ID, joblistdataData.getUserProfileID());
				bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
				fragment.setArguments(bundle);

				activityCallback.onButtonClick(fragment, false);
			}
				break;

		}
	}

	/**
	 * The icon follows getJobIsLiked(): 1 shows the selected image, any other value the plain one.
	 */
	private void showLikeIcon() {
		jobLikeImageView.setImageResource(joblistdataData.getJobIsLiked() == 1 ? R.drawable.swipe_like_selected : R.drawable.swipe_like);
	}

	/**
	 * Flips the icon at once, before the server answers. The stored like state changes only on
	 * success, so each failure path calls showLikeIcon to put the icon back to what the data says.
	 */
	private void Like()
	{
		if (joblistdataData.getJobIsLiked() == 1)
		{
			jobLikeImageView.setImageResource(R.drawable.swipe_like);
		} else
		{
			jobLikeImageView.setImageResource(R.drawable.swipe_like_selected);
		}

		StringRequest sr = null;
		try
		{
			final String uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response)
				{
					String currentString;
					Common.LOG(response);
					try
					{
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

						// A server error restores the icon and shows the message; a logout error
						// is handed to the activity; both stop before any local state changes.
						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR)
						{
							mLoadingView.hide();
							showLikeIcon();
							commonObj.showAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR)
						{
							mLoadingView.hide();
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						// The result object replaces the raw response; if extracting it throws,
						// the raw response string is parsed below instead.
						currentString = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						response = currentString;
					} catch (JSONException e)
					{
						e.printStackTrace();
					}

					mLoadingView.hide();
					try
					{
						// The local toggle runs only when the response string parses as a JSON
						// object; its content is not otherwise read.
						JSONObject mJsonObject = new JSONObject(response);

						// Unliking lowers the count but never below 0; liking adds 1. A count of 0
						// stays 0 on unlike, while 4 becomes 3.
						if (joblistdataData.getJobIsLiked() == 1)
						{
							joblistdataData.setJobIsLiked(0);
							if (joblistdataData.getLikeCount() > 0)
								joblistdataData.setLikeCount(joblistdataData.getLikeCount() - 1);
							else
								joblistdataData.setLikeCount(joblistdataData.getLikeCount());
						} else
						{
							joblistdataData.setJobIsLiked(1);
							joblistdataData.setLikeCount(joblistdataData.getLikeCount() + 1);
						}
						// The updated job is pushed to MainActivity so onResume shows the new
						// state after returning from other screens.
						if (getActivity() != null)
							((MainActivity) getActivity()).UpdateJobMapData(joblistdataData);
						likeTextView.setText(String.valueOf(joblistdataData.getLikeCount()) + " Likes");
						Common.LOG(response.toString());
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					mLoadingView.hide();
					showLikeIcon();
					CommonApplication.logErrorAPI(uri, error);
				}
			})
			{
				@Override
				protected Map<String, String> getParams()
				{
					Map<String, String> params = new HashMap<String, String>();
					params.put("EventID", String.valueOf(joblistdataData.getEventID()));
					// Fixed category value sent with every like request, together with the event
					// id and the logged-in user's profile id and user id.
					params.put("CategoryTypeID", "12");
					params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
					params.put("UserID", mUserData.getUserId());
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError
				{
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// Without a network the request is never queued: the message view shows and the icon is
		// restored.
		if (commonObj.isNetworkAvailable())
		{
			requestQueue.add(sr);
		} else
		{
			mMessageView.show();
			showLikeIcon();
		}
	}

	/**
	 * Fetches the event's view count with a GET on its event id; the result string is shown as the
	 * count and kept in viewCount for onResume.
	 */
	private void getViewCount()
	{
		StringRequest sr = null;
		try
		{
			final String uri;
			uri = Common.BASE_URL + "events/" + joblistdataData.getEventID() + "/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response)
				{
					String currentString;
					try
					{
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

						// A server error shows a single alert and a logout error defers to the
						// activity; in both cases the label and the cached count stay unchanged.
						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR)
						{
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;

						} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR)
						{
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						currentString = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						response = currentString;
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					// Whatever string remains is shown as the count; when the result object cannot
					// be extracted this is the raw response text.
					viewcounTextView.setText(response + " Views");
					viewCount = response;
				}
			}, new Response.ErrorListener()
			{
				@Override
				public void onErrorResponse(VolleyError error)
				{
					// Network errors are only logged, so the label keeps the count from the
					// argument JSON.
					CommonApplication.logErrorAPI(uri, error);
				}
			})
			{
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError
				{
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable())
		{
			requestQueue.add(sr);
		} else
		{
			mMessageView.show();
		}
	}

	/**
	 * Offers the job's event title as subject and its job link as text to any app that accepts
	 * plain text, through a chooser titled "Share via".
	 */
	private void Share()
	{
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, joblistdataData.getEventTitle());
		shareIntent.putExtra(Intent.EXTRA_TEXT, joblistdataData.getEventJobLink());
		startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
}
