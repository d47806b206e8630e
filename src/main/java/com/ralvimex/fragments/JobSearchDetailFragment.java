/*
 * Shows the detail screen for one job, which arrives as JSON in the fragment arguments under
 * "JobData". onCreateView inflates the layout once and keeps it in rootView. onActivityCreated
 * then runs getData, which parses the job into joblistdataData, fills the text, status and image
 * views, and fetches the view count over Volley. onResume runs later and relies on that parsed job
 * to place the map marker. It also takes the like count, comment count and applied status from the
 * copy that MainActivity holds, which Like() updates and onDestroy clears. Taps open profile,
 * apply and comment fragments through the ToolbarListner callback, post a like toggle, or share
 * the job link.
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
import com.ralvimex.common.ModelQResponseHandler.ModelQErrorCode;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.JobSearchData;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JobSearchDetailFragment extends BaseFragment implements
        View.OnClickListener {

    private ActionBar ab;
    private LoadingView mLoadingView;
    private LinearLayout jobDetailDaysLayout;
    private MapView mMapView;
    private GoogleMap map;
    private ToolbarListner activityCallback;
    private MessageView mMessageView;
    private View rootView;
    private JobSearchData joblistdataData;
    /**
     * Argument keys for the comment fragment; the search-specific one is what onClick uses when
     * opening JobsEventCommentFragment.
     */
    private String KEY_JOB_EVENT_COMMENT_DATA = "jobeventcommentdata";
    private String KEY_JOB_SEARCH_EVENT_COMMENT_DATA = "jobsercheventcommentdata";
    private SupportMapFragment mMapFragment = null;
    private TextView viewcounTextView;
    private TextView commentTextView;
    private TextView likeTextView;
    private TextView eventTitleTextView;
    private TextView addressTextView;
    private TextView startdateTextView;
    private TextView startdateTextViewTime;
    private TextView endDateTextView;
    private TextView endDateTextViewTime;

    private LinearLayout share;
    private TextView jobdurationTextView;
    private TextView detailsummaryTextView;
    private TextView currencytypetTextView;
    private LinearLayout comment;
    private LinearLayout like;
    private ScrollView jobDetailScrollView;
    private ImageView jobDetailTransparentImageView;
    private TextView jobapplyTextView;
    private TextView jobDetailDistanceTextview;
    private ImageView jobLikeImageView;
    private TextView jobPostedUserTextView;
    private ImageView jobPostedUserImageView;
    private ImageButton applyjoButton;
    private ImageView ispaidiImageView;
    private ImageView jobdetail_img;
    /**
     * Status codes compared with getStatus(): 13 shows "Pending", 3 shows "Scheduled" and 12 shows
     * "Closed", each one hiding the apply button; any other value shows the button.
     */
    private static int STATUS_APPLIED = 13;
    private static int STATUS_SHEDULED = 3;
    private static int STATUS_CLOSED = 12;

    private Date startDate;
    private Date enddate;

    /**
     * Set when onCreateView reuses the cached rootView, so getData skips fetching the view count
     * again for a view that already has it.
     */
    private boolean notToMakeCall = false;
    /**
     * Last view count text returned by getViewCount; onResume puts it back on screen when it is
     * non-empty.
     */
    private String viewCount = "";

    /**
     * Parses the start and end strings of the job; the other two formats split each parsed Date
     * into a display date and a 12-hour time, so 14:05 shows as "02:05 PM".
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static SimpleDateFormat DATE_FORMAT_TO_SHOW = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);
    private static SimpleDateFormat DATE_FORMAT_TO_Time = new SimpleDateFormat("hh:mm a", Locale.US);
    /**
     * Zoom level used when the camera first moves to the job's marker.
     */
    private static int DEFAULT_ZOOM = 11;
    /*
     * Override methods.
     */

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement ToolbarListner, because every navigation and logout
        // goes through activityCallback; any other activity fails here with a descriptive
        // ClassCastException.
        super.onAttach(activity);
        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is cleared here and set to the venue name later in getData, once the job has
        // been parsed.
        setHasOptionsMenu(true);
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setTitle("");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);

        // The inflated view is cached across view re-creation, so it is only inflated once; the
        // else branch marks the reuse so the view count is not fetched again.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_joblist_detail, container, false);

            mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
            mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

            comment = (LinearLayout) rootView.findViewById(R.id.job_detail_comment);

            ispaidiImageView = (ImageView) rootView.findViewById(R.id.imageView_jobdetail_paid);
            applyjoButton = (ImageButton) rootView.findViewById(R.id.imageButton_jobdetail_applyjob);

            jobPostedUserImageView = (ImageView) rootView.findViewById(R.id.joblistdetail_postedUserImageView);
            jobLikeImageView = (ImageView) rootView.findViewById(R.id.imageView_jobdetail_jobLike);

            jobDetailDistanceTextview = (TextView) rootView.findViewById(R.id.job_detail_distance_textview);

            jobDetailDaysLayout = (LinearLayout) rootView.findViewById(R.id.job_detail_days_layout);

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

            jobDetailScrollView = (ScrollView) rootView.findViewById(R.id.job_detail_scroll_top_layout);
            jobDetailTransparentImageView = (ImageView) rootView.findViewById(R.id.transparent_image);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailsummaryTextView.getLayoutParams();
            // Fixes the description height to a fraction of the screen, for example 1920 px / 4.5
            // = 426.67, truncated to 426 px, so long HTML scrolls inside the view instead of
            // stretching the page.
            params.height = (int) (metrics.heightPixels / 4.5);
            detailsummaryTextView.setLayoutParams(params);

            setTextFont();
            // The movement method lets the fixed-height description scroll its own text; the touch
            // listener further down keeps the outer ScrollView from taking those drags.
            detailsummaryTextView.setMovementMethod(new ScrollingMovementMethod());

            jobPostedUserImageView.setOnClickListener(this);
            share.setOnClickListener(this);
            like.setOnClickListener(this);
            comment.setOnClickListener(this);
            applyjoButton.setOnClickListener(this);
            jobPostedUserTextView.setOnClickListener(this);

            // While a finger is down or moving on this image, the outer ScrollView is told not to
            // intercept, so vertical drags reach the views under it rather than scrolling the
            // page; on release interception is allowed again. Down and move return false so the
            // event is not consumed and still passes on.
            jobDetailTransparentImageView.setOnTouchListener(new View.OnTouchListener() {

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

            // Any failure to initialise the maps library is ignored here, and the MapView is still
            // looked up and created.
            try {
                MapsInitializer.initialize(getActivity());
            } catch (Exception e) {
            }
            mMapView = (MapView) rootView.findViewById(R.id.map);
            // MapView needs its host's lifecycle forwarded by hand, starting with onCreate and the
            // saved state; onResume, onPause, onDestroy, onSaveInstanceState and onLowMemory
            // forward the rest.
            mMapView.onCreate(savedInstanceState);

            // Same interception handling as the image above, so the description's internal
            // scrolling works inside the outer ScrollView.
            detailsummaryTextView.setOnTouchListener(new View.OnTouchListener() {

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

        } else {
            // A reused view already shows its data and view count, so getData will not request the
            // count again.
            notToMakeCall = true;
        }

        return rootView;
    }

    /*
     * When we add new TextView/Widget set Font by calling this Method + nd Set
     * Font style from Common.java.
     */

    private void setTextFont() {

        // Every text view gets the same typeface from commonObj; a new text view must be added
        // here to match.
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

    @Override
    public void onResume() {
        super.onResume();

        // The "kk" hour pattern reads hours 1 to 24; the same format is used wherever job JSON is
        // read or written in this class.
        Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();

        // The arguments are parsed again here only to decide whether the job has a location;
        // without a latitude the map is hidden and never set up.
        if (getView() != null) {
            JobSearchData eventdata = mGson.fromJson(getArguments().getString("JobData"), JobSearchData.class);

            if (eventdata.getLatitude() == null) {
                mMapView.setVisibility(View.GONE);
            } else {
                // setUpMapIfNeeded reads joblistdataData, which getData has already filled in
                // onActivityCreated, since that runs before onResume.
                setUpMapIfNeeded(getView());
                mMapView.onResume();
                if (map != null) {
                    map.getUiSettings().setZoomControlsEnabled(false);
                }
            }
        }
        // MainActivity holds a copy of the job that Like() updates. When present, it replaces the
        // local job so counts and applied status survive returning from other screens. Only
        // STATUS_APPLIED is re-checked here; the other status labels remain as getData left them.
        if (((MainActivity) getActivity()).getJobSearchMapData() != null) {
            joblistdataData = ((MainActivity) getActivity()).getJobSearchMapData();

            likeTextView.setText(String.valueOf(((MainActivity) getActivity()).getJobSearchMapData().getLikeCount()) + " Likes");
            commentTextView.setText(String.valueOf(((MainActivity) getActivity()).getJobSearchMapData().getCommentCount()) + " Comments");

            if (((MainActivity) getActivity()).getJobSearchMapData().getStatus() == STATUS_APPLIED) {
                jobapplyTextView.setVisibility(View.VISIBLE);
                jobapplyTextView.setText("Pending");
                applyjoButton.setVisibility(View.GONE);
            }
        }
        // Restores the fetched view count, which matters when the view was reused and getViewCount
        // was skipped.
        if (viewCount.length() > 0) {
            viewcounTextView.setText(viewCount + " Views");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle calls are forwarded only while the map is shown, matching onResume, which
        // skips a hidden map. Clearing map makes the next onResume fetch the map again and redraw
        // the marker.
        if (mMapView.isShown()) {
            mMapView.onPause();
        }
        map = null;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is destroyed only if it was visible. The activity's shared job copy is then
        // cleared, so the next detail screen does not pick up this job's counts in onResume.
        if (mMapView.getVisibility() == View.VISIBLE) {
            mMapView.onDestroy();
        }
        ((MainActivity) getActivity()).UpdateJobSearchMapData(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state is saved only while the map is on screen.
        if (mMapView.isShown()) {
            mMapView.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the low-memory signal on only while the map is on screen.
        if (mMapView.isShown()) {
            mMapView.onLowMemory();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getData runs here rather than in onCreateView so that the action bar and all views
        // exist, and before onResume, which needs joblistdataData for the map.
        getData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (map != null) {
            if (map == null) {
                map = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (map != null) {
            mMapFragment = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map));
            if (mMapFragment.isResumed()) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.remove(mMapFragment);
                ft.commit();
            }
            super.onDestroyView();
            map = null;
        }
    }

    private void setUpMapIfNeeded(View inflatedView) {
        // Do a null check to confirm that we have not already instantiated
        // the map.
        if (map == null) {
            // getMap() can return null when the map is not ready, in which case nothing is drawn
            // and map stays null for the next attempt.
            map = ((MapView) inflatedView.findViewById(R.id.map)).getMap();

            // Check if we were successful in obtaining the map.
            if (map != null) {

                // The latitude and longitude strings are parsed with Double.valueOf, so a
                // non-numeric value throws here. Earlier markers are cleared first, so the map holds
                // one marker, and the camera moves to zoom DEFAULT_ZOOM over 50 ms.
                MarkerOptions markerOption = new MarkerOptions().position(
                        new LatLng(Double.valueOf(joblistdataData.getLatitude()), Double.valueOf(joblistdataData.getLongitude())))
                        .title(joblistdataData.getEventTitle());

                // The job type is turned into a string and mapped to an icon, for example type 2
                // becomes "2" and uses the applied marker.
                markerOption.icon(BitmapDescriptorFactory.fromResource(manageMarkerIcon(String.valueOf(joblistdataData.getJobType()))));
                map.clear();
                map.addMarker(markerOption);

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(Double.valueOf(joblistdataData.getLatitude()), Double.valueOf(joblistdataData.getLongitude())), DEFAULT_ZOOM),
                        50, null);

                // Returning true consumes the click, so only this handler runs: it opens the info
                // window with the job title and recentres the camera on the marker at the current
                // zoom.
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    public boolean onMarkerClick(Marker marker) {

                        marker.showInfoWindow();
                        map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the two activity-level menu items while this screen is shown.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (back) button is handled: it asks the activity to go back via
        // onButtonClick(this, true) and returns true; any other item returns false so other
        // handlers can take it.
        boolean b = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                // handle it here
                activityCallback.onButtonClick(this, true);
                break;

            default:
                b = false;
        }
        return b;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. The poster's image and name both open the same
        // profile screen.
        switch (v.getId()) {
            case R.id.job_detail_share:
                Share();
                break;
            case R.id.joblistdetail_postedUserImageView:

                // The profile screen receives the poster's profile id and an empty
                // calling-fragment name.
                Fragment fragmentposteduser = new DetailProfileFragment();
                Bundle bundleposteduser = new Bundle();
                bundleposteduser.putInt(Common.ARG_OTHER_PROFILE_ID, joblistdataData.getUserProfileID());
                bundleposteduser.putString(Common.CALLING_FRAGMENT_NAME, "");
                fragmentposteduser.setArguments(bundleposteduser);
                activityCallback.onButtonClick(fragmentposteduser, false);

                break;

            case R.id.joblistdetail_postedUserTextView:

                Fragment fragmentposteduserTextView = new DetailProfileFragment();
                Bundle bundleposteduserTextview = new Bundle();
                bundleposteduserTextview.putInt(Common.ARG_OTHER_PROFILE_ID, joblistdataData.getUserProfileID());
                bundleposteduserTextview.putString(Common.CALLING_FRAGMENT_NAME, "");
                fragmentposteduserTextView.setArguments(bundleposteduserTextview);
                activityCallback.onButtonClick(fragmentposteduserTextView, false);
                break;

            case R.id.imageButton_jobdetail_applyjob:
                // The apply screen receives the literal "Apply" under "JobData" and the full job,
                // serialised with the shared date format, under "JobSearchDetail".
                Fragment fragmentApply = new JobApplyForwordFragment();
                Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
                Bundle applybundle = new Bundle();

                applybundle.putString("JobData", "Apply");
                applybundle.putString("JobSearchDetail", mGson.toJson(joblistdataData, JobSearchData.class).toString());
                fragmentApply.setArguments(applybundle);

                activityCallback.onButtonClick(fragmentApply, false);
                break;

            case R.id.job_detail_comment:

                // The comment screen receives the job JSON under the search-specific key and "Job"
                // as the calling-fragment name.
                Fragment fragmentComment = new JobsEventCommentFragment();
                Bundle CommentBundle = new Bundle();

                Gson jobEventCommentGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
                CommentBundle.putString(KEY_JOB_SEARCH_EVENT_COMMENT_DATA, jobEventCommentGson.toJson(joblistdataData, JobSearchData.class).toString());
                CommentBundle.putString(Common.CALLING_FRAGMENT_NAME, "Job");

                fragmentComment.setArguments(CommentBundle);
                activityCallback.onButtonClick(fragmentComment, false);
                break;

            case R.id.job_detail_like:
                Like();
                break;

        }
    }

    /*
     * Reads the job passed in the arguments and fills the views with it.
     */

    private void getData() {

        // The date format must match the one used to serialise the job, or fields typed as Date
        // would not parse.
        Gson job_gson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
        // Without a "JobData" argument nothing is filled in, joblistdataData stays null, and every
        // later use of it would fail.
        if (getArguments().containsKey("JobData")) {

            JobSearchData job_search_detail = job_gson.fromJson(getArguments().getString("JobData"), JobSearchData.class);

            joblistdataData = job_search_detail;
            if (joblistdataData.getVenueName() != null) {
                ab.setTitle(joblistdataData.getVenueName());
            }

            viewcounTextView.setText(String.valueOf(job_search_detail.getViewCount()) + " Views");
            commentTextView.setText(String.valueOf(job_search_detail.getCommentCount()) + " Comments");
            likeTextView.setText(String.valueOf(job_search_detail.getLikeCount()) + " Likes");

            eventTitleTextView.setText(job_search_detail.getEventTitle());

            // Builds the address from venue, city, state, country and zip, adding ", " only
            // between non-empty parts. For example, no venue, city "Austin" and state "TX" give
            // "Austin, TX". Venue may be null, but city, state, country and zip are read with
            // length() and must be non-null.
            StringBuilder mAddressBuilder = new StringBuilder(job_search_detail.getVenueName() != null ? job_search_detail.getVenueName() : "");

            if (job_search_detail.getCityName().length() > 0) {
                if (mAddressBuilder.length() > 0) {
                    mAddressBuilder.append(", ");
                }
                mAddressBuilder.append(job_search_detail.getCityName());
            }
            if (job_search_detail.getStateName().length() > 0) {
                if (mAddressBuilder.length() > 0) {
                    mAddressBuilder.append(", ");
                }
                mAddressBuilder.append(job_search_detail.getStateName());
            }
            if (job_search_detail.getCountryName().length() > 0) {
                if (mAddressBuilder.length() > 0) {
                    mAddressBuilder.append(", ");
                }

                mAddressBuilder.append(job_search_detail.getCountryName());
            }
            if (job_search_detail.getZip().length() > 0) {
                if (mAddressBuilder.length() > 0) {
                    mAddressBuilder.append(", ");
                }
                mAddressBuilder.append(job_search_detail.getZip());
            }
            addressTextView.setText(mAddressBuilder.toString());

            // Both dates are parsed before any view is set. If either string does not match
            // DATE_FORMAT, none of the four date views change, the exception is only printed, and
            // startDate keeps whatever was parsed.
            try {
                startDate = DATE_FORMAT.parse(job_search_detail.getStartDateandTime());
                enddate = DATE_FORMAT.parse(job_search_detail.getEndDateandTime());

                startdateTextView.setText(DATE_FORMAT_TO_SHOW.format(startDate));

                startdateTextViewTime.setText(DATE_FORMAT_TO_Time.format(startDate));

                endDateTextView.setText(DATE_FORMAT_TO_SHOW.format(enddate));
                endDateTextViewTime.setText(DATE_FORMAT_TO_Time.format(enddate));

            } catch (ParseException e) {

                e.printStackTrace();
            }

            // Shows "N/A" when the job has no time text.
            if (job_search_detail.getJobTime() != null) {
                jobdurationTextView.setText(job_search_detail.getJobTime());
            } else {
                jobdurationTextView.setText("N/A");
            }

            jobPostedUserTextView.setText(job_search_detail.getUserProfileFirstName());

            // The description is stored as HTML and rendered as styled text.
            detailsummaryTextView.setText(Html.fromHtml(job_search_detail.getDetailsDescription()));

            // Builds the rate label from currency, rate and rate type. For example "$", 15 and
            // "hour" give "($15 hour)"; a null currency is left out.
            currencytypetTextView.setText("("
                    + (job_search_detail.getCurrencyType() != null ? job_search_detail.getCurrencyType() : "") + job_search_detail.getJobRate() + " "
                    + job_search_detail.getJobRateType() + ")");

            // The paid badge is only set for paid jobs; otherwise the image keeps its layout
            // default.
            if (job_search_detail.getIsPaid() == true) {
                ispaidiImageView.setImageResource(R.drawable.paid_job_detail);
            }

            // Loads the poster's photo asynchronously into the avatar with the shared image loader
            // and its display options.
            mImageLoader.displayImage(job_search_detail.getRealPhotoURL(), jobPostedUserImageView, mDisplayImageOptions);

            // The status decides whether a read-only label or the apply button is shown; only
            // unmatched statuses leave the job open to apply.
            if (job_search_detail.getStatus() == STATUS_APPLIED) { // applied
                jobapplyTextView.setVisibility(View.VISIBLE);
                jobapplyTextView.setText("Pending");
                applyjoButton.setVisibility(View.GONE);
            } else if (job_search_detail.getStatus() == STATUS_SHEDULED) {
                jobapplyTextView.setVisibility(View.VISIBLE);
                jobapplyTextView.setText("Scheduled");
                applyjoButton.setVisibility(View.GONE);

            } else if (job_search_detail.getStatus() == STATUS_CLOSED) {
                jobapplyTextView.setVisibility(View.VISIBLE);
                jobapplyTextView.setText("Closed");
                applyjoButton.setVisibility(View.GONE);
            } else {
                jobapplyTextView.setVisibility(View.GONE);
                applyjoButton.setVisibility(View.VISIBLE);
            }

            // The like icon follows the parsed like flag; the view count is requested only on a
            // freshly inflated view.
            showLikeIcon();
            if (!notToMakeCall) {
                getViewCount();
            }

        }

    }

    /*
     * Job Like
     */

    private void Like() {

        // The icon is flipped before the request is sent, showing the state the toggle will
        // produce. The success handler then flips the flag, and every failure path calls
        // showLikeIcon to restore the icon for the unchanged flag.
        if (joblistdataData.getCurrentUserLikeIt()) {

            jobLikeImageView.setImageResource(R.drawable.job_like_icon);

        } else {
            jobLikeImageView.setImageResource(R.drawable.job_unlike_icon);
        }

        StringRequest sr = null;
        try {
            // The like goes to a fixed path of zero segments, and the job and user are sent as
            // form parameters.
            String uri = (Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0");
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                        // A server error shows an alert and restores the icon without changing the
                        // like state; a logout error hands control to the activity.
                        if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            showLikeIcon();
                            return;
                        }
                        if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        }
                        // On success the body is replaced by the result object. If the body is not
                        // valid JSON, the exception is only printed and the toggle below still
                        // runs.
                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Common.LOG(response);
                    mLoadingView.hide();
                    // Toggles the flag and count locally. For example, liked with count 5 becomes
                    // not liked with 4. The updated job is also stored in MainActivity so onResume
                    // shows the same counts after navigation.
                    if (joblistdataData.getCurrentUserLikeIt()) {

                        joblistdataData.setCurrentUserLikeIt(false);
                        joblistdataData.setLikeCount(joblistdataData.getLikeCount() - 1);

                    } else {

                        joblistdataData.setCurrentUserLikeIt(true);
                        joblistdataData.setLikeCount(joblistdataData.getLikeCount() + 1);
                    }

                    ((MainActivity) getActivity()).UpdateJobSearchMapData(joblistdataData);
                    likeTextView.setText(String.valueOf(joblistdataData.getLikeCount()) + " Likes");

                    Common.LOG(response.toString());
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure restores the icon from the unchanged flag and logs the
                    // failing URI.
                    mLoadingView.hide();
                    showLikeIcon();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as form fields: the job's event id, a fixed category value, and the
                    // signed-in user's profile id and user id from mUserData.
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("EventID", String.valueOf(joblistdataData.getEventID()));
                    params.put("CategoryTypeID", "12");
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("UserID", mUserData.getUserId());

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request carries the login manager's default headers.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());
        // Offline, nothing is queued: the message view is shown and the icon is reset from the
        // unchanged flag.
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
            showLikeIcon();
        }
    }

    private void showLikeIcon() {
        // Maps the current flag to an icon: liked shows job_unlike_icon, not liked shows
        // job_like_icon. Like() uses the opposite pairing because it shows the state after the
        // toggle.
        if (joblistdataData.getCurrentUserLikeIt()) {
            jobLikeImageView.setImageResource(R.drawable.job_unlike_icon);
        } else {
            jobLikeImageView.setImageResource(R.drawable.job_like_icon);
        }
    }

    private void getViewCount() {

        StringRequest sr = null;
        try {
            // Reads the view count for this job's event id; the result object of the response is
            // shown as the count text.
            String uri = (Common.BASE_URL + "events/" + joblistdataData.getEventID() + "/0/0/0/0/0/0");
            sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                        // A server error shows an alert and leaves the count unchanged; a logout
                        // error passes to the activity.
                        if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);

                            return;
                        }
                        if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;

                        }

                        // If the body is not valid JSON, the raw body is shown as the count and
                        // also saved in viewCount.
                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    viewcounTextView.setText(response + " Views");
                    viewCount = response;
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, and the count from the job data stays on screen.
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());
        // Offline, the message view is shown and the count is not requested.
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }

    private void Share() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, joblistdataData.getEventTitle());
        // The shared text is the job title as subject and the job link as body.
        shareIntent.putExtra(Intent.EXTRA_TEXT, joblistdataData.getEventJobLink());
        // A chooser is shown so the user picks the sharing app each time.
        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    private int manageMarkerIcon(String jobtype) {
        // Job types are compared as strings: "1" to "4" select the matching, applied, schedule and
        // save markers, and any other value, such as "0", falls back to the generic marker.
        if (jobtype.equals("1")) {
            // matching
            return R.drawable.mq_anotation_matching;
        } else if (jobtype.equals("2")) {
            // applied
            return R.drawable.mq_anotation_applied;
        } else if (jobtype.equals("3")) {
            // schedule
            return R.drawable.mq_anotation_schedule;
        } else if (jobtype.equals("4")) {
            // save
            return R.drawable.mq_anotation_save;
        } else {
            return R.drawable.map_marker;
        }
    }

}
