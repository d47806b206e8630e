/*
 * Shows the detail screen for one job from the user's queue: it fetches the job from the server,
 * fills labels, a map marker and status controls, and lets the user like, share, comment on, apply
 * to, or open the poster of the job. onCreateView reads the job id and a JSON list item from the
 * arguments, inflates the layout once and starts getJobData; its response, the first element of a
 * JSON array, becomes joblistdataData, which setData pushes into every view and the map. Like
 * changes the icon before the request and changes the model only after success, then copies counts
 * into myQueueData and hands it with the list position to MainActivity. onResume picks up a
 * MyQueueJobEventData that MainActivity holds, applies its counts and status, then clears it so it
 * is applied once. The MapView gets the fragment's create, resume, pause, save, low-memory and
 * destroy calls.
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
import com.ralvimex.common.JSONUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.MyQueueJobEventData;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQueueJobDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Zoom level used by setUpMapIfNeeded when the camera moves to the job's coordinates.
     */
    private static int DEFAULT_ZOOM = 11;
    /**
     * List row that opened this screen, rebuilt from the JSON argument; like and comment counts
     * are written into it and it is handed back to MainActivity so the list can show the same
     * numbers.
     */
    private MyQueueData myQueueData;
    /**
     * Index of that row in the calling list, attached with setListPosition each time myQueueData
     * is passed to UpdateMyQueueData.
     */
    private int position;
    private TextView startdateTextView, endDateTextView, startdateTextViewTime, endDateTextViewTime;
    private TextView addressTextView, eventTitleTextView, detailsummaryTextView, jobdurationTextView,currencytypetTextView;
    private TextView commentTextView, likeTextView, viewcounTextView, jobapplyTextView;
    private ImageButton applyjoButton;
    private ImageView jobdetail_img,ispaidiImageView, jobPostedUserImageView, jobLikeImageView,distace_image_view;
    private TextView jobPostedUserTextView,jobDetailDistanceTextview;
    private String jobIdString;
    private ScrollView jobDetailScrollView;
    /**
     * Server timestamps are parsed with this pattern, then shown as a weekday-month-day-year line
     * and a 12-hour time line; a time of 14:05 shows as "02:05 PM".
     */
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    private static SimpleDateFormat DATE_FORMAT_TO_SHOW = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);
    private static SimpleDateFormat DATE_FORMAT_TO_Time = new SimpleDateFormat("hh:mm a", Locale.US);

    private GoogleMap map;
    /**
     * Stays null until getJobData succeeds or onResume takes the activity's copy; onClick, Like
     * and Share return early while it is null.
     */
    private MyQueueJobEventData joblistdataData = null;
    private ImageView jobDetailTransparentImageView;
    private LinearLayout like, share, comment;
    private MapView mMapView;
    private Date startDate;
    private Date enddate;
    private SupportMapFragment mMapFragment = null;
    private ToolbarListner activityCallback;
    private View rootView;
    private LoadingView mLoadingView;
    private MessageView mMessageView;
    private ActionBar ab;
    private String KEY_MY_QUEUE_JOB_DATA = "keymyqueuejobdata";
    private String KEY_JOB_ID = "keyjobid";
    /**
     * Compared with the job's getStatus in setData and onResume to choose the "Pending",
     * "Scheduled" or "Closed" label in place of the apply button.
     */
    private static int STATUS_APPLIED = 13;
    private static int STATUS_SHEDULED = 3;
    private static int STATUS_CLOSED = 12;
    /**
     * Set when the arguments carry KEY_COMING_FROM_JOB_NOTIFICATIN; setData checks it last, so it
     * hides the apply controls whatever the status is.
     */
    private Boolean commingFromJobNotification = false;
    private String KEY_COMING_FROM_JOB_NOTIFICATIN = "keycomingfromjobnotification";
    private String KEY_JOB_EVENT_MYQUEUE_DATA = "keyjobeventmyqueuedata";
    private String KEY_MY_QUEUE_DATA = "myqueuedata";
    private String KEY_LIST_POSITION = "listPosition";

    /**
     * Binds the host activity as ToolbarListner, which every navigation, back and logout call here
     * goes through; a host that does not implement it fails here with a clear message rather than
     * at the first click.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        try {
            this.activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hides the activity's two shared menu items through onCreateOptionsMenu and puts a back
        // icon with an empty title in the action bar.
        setHasOptionsMenu(true);
        ab = ((ActionBarActivity)getActivity()).getSupportActionBar();
        ab.setTitle("");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);
        // The job id, list item and position are read only when KEY_JOB_ID is present; the id
        // becomes the EventID sent by getJobData.
        if (getArguments().containsKey(KEY_JOB_ID)) {
            jobIdString = getArguments().getString(KEY_JOB_ID);
            Gson mGson= new Gson();
            // Gson returns null for absent JSON, which is why every later use of myQueueData
            // checks it for null first.
            myQueueData = mGson.fromJson(getArguments().getString(KEY_MY_QUEUE_DATA),MyQueueData.class);
            position = getArguments().getInt(KEY_LIST_POSITION);
            if (getArguments().containsKey(KEY_COMING_FROM_JOB_NOTIFICATIN)) {
                commingFromJobNotification = true;
                // views exist only once the layout has been inflated; setData hides them otherwise
                if (applyjoButton != null && jobapplyTextView != null) {
                    applyjoButton.setVisibility(View.GONE);
                    jobapplyTextView.setVisibility(View.GONE);
                }
            }
        }
        // The inflated view is kept in rootView, so when the fragment comes back from the back
        // stack the same view is returned and the lookups, listeners and fetch below run only once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_joblist_detail, container, false);
            mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
            mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
            // findViewById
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
            jobDetailScrollView = (ScrollView) rootView.findViewById(R.id.job_detail_scroll_top_layout);
            jobDetailTransparentImageView = (ImageView) rootView.findViewById(R.id.transparent_image);
            mMapView = (MapView) rootView.findViewById(R.id.map);
            distace_image_view = (ImageView) rootView.findViewById(R.id.distace_image_view);
            setTextFont();
            detailsummaryTextView.setMovementMethod(new ScrollingMovementMethod());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailsummaryTextView.getLayoutParams();
            // The description box gets a fixed height of the screen height divided by 4.5,
            // truncated by the int cast; a 1920-pixel screen gives 426 pixels.
            params.height= (int) (metrics.heightPixels/4.5);
            detailsummaryTextView.setLayoutParams(params);

            // The distance icon stays hidden and setData clears the distance text, so no distance
            // is shown on this screen.
            distace_image_view.setVisibility(View.INVISIBLE);
            share.setOnClickListener(this);
            applyjoButton.setOnClickListener(this);
            comment.setOnClickListener(this);
            like.setOnClickListener(this);
            jobPostedUserTextView.setOnClickListener(this);
            jobPostedUserImageView.setOnClickListener(this);


            // While a finger is down or moving on this overlay image, the outer ScrollView is told
            // not to steal the gesture; returning false leaves the event unconsumed, so it can
            // still be handled beneath. On release interception is allowed again and the event is
            // consumed.
            jobDetailTransparentImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            jobDetailScrollView.requestDisallowInterceptTouchEvent(true);
                            return false;
                        case MotionEvent.ACTION_UP:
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

            // The Maps library must be initialised before BitmapDescriptorFactory and
            // CameraUpdateFactory are used in setUpMapIfNeeded; a failure here is ignored and the
            // screen still loads.
            try {
                MapsInitializer.initialize(getActivity());
            } catch (Exception e) {

            }
            // MapView needs onCreate before its onResume, and gets the saved state that
            // onSaveInstanceState stored into the same bundle.
            mMapView.onCreate(savedInstanceState);
            // Same gesture handling as the map overlay, so the description, which scrolls by
            // itself through ScrollingMovementMethod, can be dragged inside the outer ScrollView.
            detailsummaryTextView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow ScrollView to intercept touch events.
                            jobDetailScrollView.requestDisallowInterceptTouchEvent(true);
                            return false;
                        case MotionEvent.ACTION_UP:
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
            // Runs only on first inflation; views come back from the back stack with the data they
            // already hold.
            getJobData();
        }

        return rootView;
    }

    /**
     * Gives each text view the first default font from commonObj; it must run after the
     * findViewById calls above, as every field it touches is set there.
     */
    private void setTextFont() {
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
     * onPause sets map to null, so setUpMapIfNeeded here fetches the map again and redraws the
     * marker if job data is already loaded.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (getView() != null) {
            setUpMapIfNeeded(getView());
            mMapView.onResume();
            map.getUiSettings().setZoomControlsEnabled(false);
        }

        // MainActivity may hold a MyQueueJobEventData waiting for this screen; when it does, its
        // counts and status override what is shown, and it is cleared at the end so it is applied
        // only once.
        if (((MainActivity) getActivity()).getMyQueueJobMapData() != null) {
            if (myQueueData != null) {
            myQueueData.setCommentCount(((MainActivity) getActivity()).getMyQueueJobMapData().getCommentCount());
            // The comment count is always copied, but a like count is copied only when it is zero
            // or more, so a negative value leaves the row's count as it was.
            if (((MainActivity) getActivity()).getMyQueueJobMapData().getLikeCount()  >= 0)
            {
                myQueueData.setLikeCount(((MainActivity) getActivity()).getMyQueueJobMapData().getLikeCount());
                }
                // The row is sent back with its list position so MainActivity can find which item
                // to update.
                myQueueData.setListPosition(position);
                ((MainActivity) getActivity()).UpdateMyQueueData(myQueueData);
            }
            if (((MainActivity) getActivity()).getMyQueueJobMapData().getStatus() == STATUS_APPLIED) {
                jobapplyTextView.setVisibility(View.VISIBLE);
                jobapplyTextView.setText("Pending");
                applyjoButton.setVisibility(View.GONE);
            }
            // From here on like, share, comment and apply work on the activity's object instead of
            // the one fetched from the server.
            joblistdataData = ((MainActivity) getActivity()).getMyQueueJobMapData();
            likeTextView.setText(String.valueOf(((MainActivity) getActivity()).getMyQueueJobMapData().getLikeCount()) + " Likes");
            commentTextView.setText(String.valueOf(((MainActivity) getActivity()).getMyQueueJobMapData().getCommentCount()) + " Comments");
            ((MainActivity) getActivity()).UpdateMYQueueJobMapData(null);
        }
    }


    /**
     * Pausing drops the map reference so the next onResume or setData runs setUpMapIfNeeded from
     * the start.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        map = null;
    }


    @Override
    public void onStop() {
        super.onStop();
    }




    // destroy google maps
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * MapView stores its own state in the fragment's bundle; onCreateView passes that bundle back
     * to mMapView.onCreate.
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

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Hides MainActivity's two shared items on this screen; both must exist in the menu, as
     * findItem results are used without a null check.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem mItem = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem mItem2 = menu.findItem(MainActivity.MenuIdSecond);
        mItem.setVisible(false);
        mItem2.setVisible(false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (map != null) {
            if (map == null) {
                map = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

            }
        }
    }

    /**
     * When a map is still held, a SupportMapFragment found under R.id.map in the activity's
     * fragment manager is removed if it is resumed, and map is then cleared.
     */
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

    /**
     * Does nothing while map is non-null, so callers reset map to null when the marker must be
     * redrawn. Without job data, or with a null latitude or longitude, it only obtains the map.
     * Coordinates are strings parsed with Double.parseDouble, so a non-numeric value throws
     * NumberFormatException.
     */
    private void setUpMapIfNeeded(View inflatedView) {
        if (map == null) {
            map = ((MapView) inflatedView.findViewById(R.id.map)).getMap();
            if (map != null) {
                if (joblistdataData != null) {
                    if (joblistdataData.getLatitude() != null && joblistdataData.getLongitude() != null) {
                        MarkerOptions markerOption = new MarkerOptions().position(
                                new LatLng(Double.parseDouble(joblistdataData.getLatitude()), Double.parseDouble(joblistdataData.getLongitude())))
                                .title(joblistdataData.getEventTitle());
                        // The marker icon depends on the job type, mapped by manageMarkerIcon.
                        markerOption.icon(BitmapDescriptorFactory.fromResource(manageMarkerIcon(joblistdataData.getJobType())));
                        // Clearing first keeps a single marker when setData redraws over an
                        // earlier one.
                        map.clear();
                        map.addMarker(markerOption);

                        // Moves the camera to the job at DEFAULT_ZOOM over a 50-millisecond
                        // animation.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(Double.parseDouble(joblistdataData.getLatitude()), Double.parseDouble(joblistdataData.getLongitude())),
                                DEFAULT_ZOOM), 50, null);

                        // Returning true replaces the map's default marker click handling: the
                        // title window opens and the camera centres on the marker.
                        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                            // Event Marker Click listener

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
        }

    }

    /**
     * Only the home item is handled and reported as consumed; it asks the host through
     * onButtonClick to go back, passing this fragment. Other items return false so the activity
     * can handle them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = false;
        switch (item.getItemId()) {

            case android.R.id.home:
                success = true;
                activityCallback.onButtonClick(this, true);
                break;

            default:
                break;
        }
        return success;
    }

    private void setData() {

        // onResume can run before the fetch finishes, leaving map set without a marker; clearing
        // it forces setUpMapIfNeeded to draw the marker from the fresh data.
        map = null;
        setUpMapIfNeeded(getView());
        viewcounTextView.setText(String.valueOf(joblistdataData.getViewCount()) + " Views");
        commentTextView.setText(String.valueOf(joblistdataData.getCommentCount()) + " Comments");
        likeTextView.setText(String.valueOf(joblistdataData.getLikeCount()) + " Likes");
        eventTitleTextView.setText(joblistdataData.getEventTitle());
        // Joins the non-null parts with ", " and adds no separator before the first one; with no
        // venue, city "A", no state or country and zip "B", the text is "A, B".
        StringBuilder mAddressBuilder = new StringBuilder(joblistdataData.getVenueName() != null ? joblistdataData.getVenueName() : "");
        if (joblistdataData.getCityName() != null) {
            if (mAddressBuilder.length() > 0) mAddressBuilder.append(", ");
            mAddressBuilder.append(joblistdataData.getCityName());
        }
        if (joblistdataData.getStateName() != null) {
            if (mAddressBuilder.length() > 0) mAddressBuilder.append(", ");
            mAddressBuilder.append(joblistdataData.getStateName());
        }
        if (joblistdataData.getCountryName() != null) {
            if (mAddressBuilder.length() > 0) mAddressBuilder.append(", ");
            mAddressBuilder.append(joblistdataData.getCountryName());
        }
        if (joblistdataData.getZip() != null) {
            if (mAddressBuilder.length() > 0) mAddressBuilder.append(", ");
            mAddressBuilder.append(joblistdataData.getZip());
        }
        addressTextView.setText(mAddressBuilder.toString());
        jobDetailDistanceTextview.setText("");

        try {

            // Both dates are parsed before any view is set, so if either fails to parse, none of
            // the four date and time labels change.
            startDate = DATE_FORMAT.parse(joblistdataData.getStartDateandTime());
            enddate = DATE_FORMAT.parse(joblistdataData.getEndDateandTime());
            startdateTextView.setText(DATE_FORMAT_TO_SHOW.format(startDate));
            startdateTextViewTime.setText(DATE_FORMAT_TO_Time.format(startDate));
            endDateTextView.setText(DATE_FORMAT_TO_SHOW.format(enddate));
            endDateTextViewTime.setText(DATE_FORMAT_TO_Time.format(enddate));

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // A missing job duration shows as "N/A".
        if (joblistdataData.getJobTime() != null) {
            jobdurationTextView.setText(joblistdataData.getJobTime());
        } else {
            jobdurationTextView.setText("N/A");
        }
        jobPostedUserTextView.setText(joblistdataData.getUserProfileFirstName());

        // The description is HTML from the server, shown as styled text.
        detailsummaryTextView.setText(Html.fromHtml(joblistdataData.getDetailsDescription()));
        // The rate line appears only when the rate is not "0" and a rate type exists; the currency
        // prefix is optional. Currency "$", rate "15" and type "Hour" give "($15 Hour)". Otherwise
        // the label keeps its layout text.
        if (!joblistdataData.getJobRate().equals("0")
                && joblistdataData.getJobRateType() != null) {
            currencytypetTextView.setText("(" + (joblistdataData.getCurrencyType() != null ? joblistdataData.getCurrencyType() : "") +
                    joblistdataData.getJobRate() + " "
                    + joblistdataData.getJobRateType() + ")");

        }
        // if the job is paid, show the paid image
        if (joblistdataData.isIsPaid()) {
            ispaidiImageView.setImageResource(R.drawable.paid_job_detail);
        }

        // The poster's photo loads asynchronously through the image loader with the shared display
        // options.
        mImageLoader.displayImage(joblistdataData.getRealPhotoURL(), jobPostedUserImageView, mDisplayImageOptions);
        // Applied, scheduled and closed jobs show a status label instead of the apply button; any
        // other status shows only the button.
        if (joblistdataData.getStatus() == STATUS_APPLIED) {
            jobapplyTextView.setVisibility(View.VISIBLE);
            jobapplyTextView.setText("Pending");
            applyjoButton.setVisibility(View.GONE);
        } else if (joblistdataData.getStatus() == STATUS_SHEDULED) {
            jobapplyTextView.setVisibility(View.VISIBLE);
            jobapplyTextView.setText("Scheduled");
            applyjoButton.setVisibility(View.GONE);
        } else if (joblistdataData.getStatus() == STATUS_CLOSED) {
            jobapplyTextView.setVisibility(View.VISIBLE);
            jobapplyTextView.setText("Closed");
            applyjoButton.setVisibility(View.GONE);
        } else {
            jobapplyTextView.setVisibility(View.GONE);
            applyjoButton.setVisibility(View.VISIBLE);
        }
        // check if job is already liked
        showLikeIcon();
        if (commingFromJobNotification) {
            applyjoButton.setVisibility(View.GONE);
            jobapplyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Clicks are ignored until job data is loaded. The poster's name and photo open the same
     * profile screen with the poster's profile id and an empty calling name; other cases open
     * share, like, apply or comments.
     */
    @Override
    public void onClick(View v) {
        if (joblistdataData == null) {
            return;
        }
        Fragment mFrag;
        switch (v.getId()) {
            case R.id.job_detail_share:
                Share();
                break;
            case R.id.joblistdetail_postedUserTextView:
                mFrag = new DetailProfileFragment();
                Bundle mbundleTextView = new Bundle();
                mbundleTextView.putInt(Common.ARG_OTHER_PROFILE_ID, joblistdataData.getUserProfileID());
                mbundleTextView.putString(Common.CALLING_FRAGMENT_NAME, "");
                mFrag.setArguments(mbundleTextView);
                activityCallback.onButtonClick(mFrag, false);
                break;
            case R.id.joblistdetail_postedUserImageView:
                mFrag = new DetailProfileFragment();
                Bundle mbundle = new Bundle();
                mbundle.putInt(Common.ARG_OTHER_PROFILE_ID, joblistdataData.getUserProfileID());
                mbundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                mFrag.setArguments(mbundle);
                activityCallback.onButtonClick(mFrag, false);
                break;
            case R.id.job_detail_like:
                Like();
                break;
            // The apply screen gets the job as JSON, with dates written as "yyyy-MM-dd kk:mm:ss"
            // (hours 1 to 24), together with the "JobData" value "Apply".
            case R.id.imageButton_jobdetail_applyjob:
                mFrag = new JobApplyForwordFragment();
                Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss")
                        .create();

                Bundle mBundle = new Bundle();
                mBundle.putString("JobData", "Apply");
                mBundle.putString(KEY_MY_QUEUE_JOB_DATA, mGson.toJson(joblistdataData, MyQueueJobEventData.class).toString());

                mFrag.setArguments(mBundle);

                activityCallback.onButtonClick(mFrag, false);
                break;
            // The comments screen gets the job serialized the same way and "Job" as the calling
            // fragment name.
            case R.id.job_detail_comment:
                mFrag = new JobsEventCommentFragment();
                Bundle _Bundle = new Bundle();
                Gson mysqueuGson= new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss")
                        .create();
                _Bundle.putString(KEY_JOB_EVENT_MYQUEUE_DATA, mysqueuGson.toJson(joblistdataData, MyQueueJobEventData.class).toString());
                _Bundle.putString(Common.CALLING_FRAGMENT_NAME, "Job");
                mFrag.setArguments(_Bundle);

                activityCallback.onButtonClick(mFrag, false);
                break;

            default:
                break;
        }

    }

    // fetch the job detail data from the API

    private void getJobData() {
        // Posts to a fixed path with the job id as a form field. The response is used only while
        // the fragment still has a view; invalid JSON is dropped. Server and logout errors stop
        // processing; otherwise the RESULT_OBJECT string is parsed as a JSON array and its first
        // element becomes joblistdataData before setData runs.
        StringRequest sr = null;
        try {
            final String uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {

                public void onResponse(String response) {
                    if (getView() != null) {
                        mLoadingView.hide();
                        // The loading view is hidden first, so an unusable response leaves the
                        // screen empty rather than stuck on loading.
                        if (!JSONUtils.isJSONValid(response)) {
                            return;
                        }
                        try {
                            JSONObject resultJsonObject = new JSONObject(response);
                            ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                            // A server error shows its message in an alert; a logout error goes to
                            // the host, which shows the message and logs out. In both cases no
                            // data is shown.
                            if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                return;
                            } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                // not authorized, logout from this device
                                activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                return;
                            }

                            // get updated response
                            response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Check(response);

                        // get the JSONObject from response
                        JSONArray infoArray;
                        try {
                            // If RESULT_OBJECT was missing, response is still the whole reply and
                            // is parsed here as an array; a failed parse or an empty array leaves
                            // the job unset and the views unfilled.
                            infoArray = new JSONArray(response);
                            // we need only first object from this array
                            if (infoArray.length() > 0) {
                                JSONObject jsoObj = infoArray.getJSONObject(0);
                                Gson mGson = new Gson();
                                joblistdataData = mGson.fromJson(jsoObj.toString(), MyQueueJobEventData.class);
                                if (joblistdataData != null) {
                                    setData();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }, new Response.ErrorListener() {

                // Network or HTTP failures only hide the loading view and log the request address
                // with the error; the screen stays empty.
                public void onErrorResponse(VolleyError error) {
                    mLoadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }

            }) {

                // Form fields: the job id from the arguments, a fixed JobType value and the
                // signed-in user's profile id.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("EventID", jobIdString);
                    params.put("JobType", "12") ;
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    return params;
                }

                // Headers come from LoginManager's default set, added to every request in this
                // file.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            }
            ;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // Online, the loading view shows until a response arrives; offline nothing is queued and
        // the message view appears.
        if (commonObj.isNetworkAvailable()) {
            mLoadingView.show();
            requestQueue.add(sr);

        } else {
            mMessageView.show();
        }
    }

    private void Check(String response) {

    }

    /**
     * Sets the like icon from the model's flag; Like calls it to undo its early icon change when
     * the request fails or cannot be sent.
     */
    private void showLikeIcon() {
        jobLikeImageView.setImageResource(joblistdataData.isCurrentUserLikeIt() ? R.drawable.swipe_like_selected : R.drawable.swipe_like);
    }

    /**
     * The icon flips at once, but joblistdataData is toggled only in the success listener. Server
     * errors, network errors and no connection call showLikeIcon to put back the icon that matches
     * the unchanged model.
     */
    private void Like() {
        if (joblistdataData == null) {
            return;
        }
        if (joblistdataData.isCurrentUserLikeIt()) {
            jobLikeImageView.setImageResource(R.drawable.swipe_like);

        } else {
            jobLikeImageView.setImageResource(R.drawable.swipe_like_selected);
        }
        StringRequest sr = null;
        try {
            final String uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {

                public void onResponse(String response) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                        // Server errors restore the icon; logout errors return without touching
                        // the icon since the host is logging out.
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            showLikeIcon();
                            return;
                        } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            // not authorized, logout from this device
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        }

                        // get updated response
                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Common.LOG(response);
                    mLoadingView.hide();
                    // Unliking lowers the count but never below zero, so 5 becomes 4 while 0 stays
                    // 0; liking adds one. The list row takes the same count with its flag as 1 or
                    // 0.
                    if (joblistdataData.isCurrentUserLikeIt()) {
                        joblistdataData.setCurrentUserLikeIt(false);


                        if (joblistdataData.getLikeCount() > 0) {
                            joblistdataData.setLikeCount(joblistdataData.getLikeCount() - 1);
                        } else {
                            joblistdataData.setLikeCount(joblistdataData.getLikeCount());
                        }
                        if (myQueueData!= null) {
                            myQueueData.setLikeCount(joblistdataData.getLikeCount());
                            myQueueData.setCurrentUserLikeIt(0);
                        }
                    } else {
                        joblistdataData.setCurrentUserLikeIt(true);
                        joblistdataData.setLikeCount(joblistdataData.getLikeCount() + 1);
                        if (myQueueData != null) {
                            myQueueData.setLikeCount(joblistdataData.getLikeCount());
                            myQueueData.setCurrentUserLikeIt(1);
                        }
                    }
                    // The updated row and its position go to MainActivity only while the fragment
                    // is attached and a row was passed in.
                    if (getActivity() != null && myQueueData != null) {
                        myQueueData.setListPosition(position);
                        ((MainActivity) getActivity()).UpdateMyQueueData(myQueueData);
                    }
                    likeTextView.setText(String.valueOf(joblistdataData.getLikeCount()) + " Likes");
                    Common.LOG(response.toString());
                }

            }, new Response.ErrorListener() {

                public void onErrorResponse(VolleyError error) {
                    mLoadingView.hide();
                    showLikeIcon();
                    CommonApplication.logErrorAPI(uri, error);
                }

            }) {

                // Form fields: the loaded job's event id, a fixed CategoryTypeID value, and the
                // user's profile id and user id.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("EventID", String.valueOf(joblistdataData.getEventID()));
                    params.put("CategoryTypeID", "12") ;
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("UserID", mUserData.getUserId());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            }
            ;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());

        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            showLikeIcon();
            mMessageView.show();
        }

    }

    /**
     * Sends the job's title as the subject and its link as plain text through the system share
     * chooser.
     */
    private void Share() {
        if (joblistdataData == null) {
            return;
        }
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // Add data to the intent, the receiving app will decide
        // what to do with it.
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, joblistdataData.getEventTitle());
        // share event link
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, joblistdataData.getEventJobLink());
        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    // manage marker icon according to job type
    private int manageMarkerIcon(String jobtype) {

        // Job types "1" to "4" each get their own marker drawable, so "2" gives
        // mq_anotation_applied; any other string gets the plain map_marker. A null type throws,
        // since equals is called on it.
        if (jobtype.equals("1")) {
            return R.drawable.mq_anotation_matching;
        } else if (jobtype.equals("2")) {
            return R.drawable.mq_anotation_applied;
        } else if (jobtype.equals("3")) {
            return R.drawable.mq_anotation_schedule;
        } else if (jobtype.equals("4")) {
            return R.drawable.mq_anotation_save;
        } else {
            return R.drawable.map_marker;
        }

    }

}
