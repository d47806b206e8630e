/*
 * Shows the full details of one event and lets the user attend it, like or unlike it, share its
 * link, open its comments or open the poster's profile. onCreateView parses the event from the
 * "JobData" argument as JSON and builds the view hierarchy, but only the first time; the view is
 * cached in rootView and reused afterwards. onActivityCreated then calls getData, which fills
 * every widget from eventListData and, on the first build only, fetches a fresh view count from
 * the server. onResume sets up the map marker and copies the event data that MainActivity holds,
 * which the like request updates. The like, attend and view-count calls are Volley string requests
 * that pass through ModelQResponseHandler's server and logout error checks before any result is
 * read.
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
import com.ralvimex.datamodel.EventData;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single onClick handles every clickable view registered
 * in onCreateView. The host activity is cast to ToolbarListner, ActionBarActivity and
 * MainActivity, so it must be all three.
 */
public class EventDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Survives onDestroyView because the fragment instance stays alive. onCreateView returns it
     * unchanged when it is non-null, so the widget fields below stay bound to the same views.
     */
    private View rootView;

    private ImageButton applyjoButton;

    /**
     * Set from the "JobData" argument and replaced in onResume by MainActivity's copy when one
     * exists. getData, setUpMapIfNeeded and the request builders dereference it without a null
     * check, so the argument is required.
     */
    private EventData eventListData;

	/**
	 * Parses dates as "yyyy-MM-dd kk:mm:ss", where kk is the hour of the day from 1 to 24. onClick
	 * serialises with the same pattern, so dates survive the round trip to the comment screen.
	 */
	private Gson mGson;

    private LoadingView loadingView;
    private MessageView mMessageView;

    private LinearLayout comment;
    private LinearLayout share;
    private LinearLayout like;


    private ImageView jobdetail_img;
    private ImageView Eventdetail_img;


    private ImageView jobLikeImageView;
    private ImageView isPaid;
    private ImageView ispaidiImageView;
    private ImageView jobPostedUserImageView;
    private ScrollView jobDetailScrollView;
    private ImageView jobDetailTransparentImageView;

    private TextView  jobDetailDistanceTextview,viewcounTextView, commentTextView, likeTextView, eventTitleTextView
            , addressTextView, startdateTextView, endDateTextView, detailsummaryTextView, jobapplyTextView,
            jobdurationTextView, currencytypetTextView, jobPostedUserTextView,startdateTextViewTime,endDateTextViewTime;

    private Date startDate;
    private Date enddate;


    private ActionBar ab;
    private LinearLayout jobDetailDaysLayout;


    private GoogleMap map;


    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE MMM dd yyyy HH:mm a",
            Locale.US);
    private static SimpleDateFormat DATE_FORMAT_TO_SHOW = new SimpleDateFormat(
            "EEE, MMM d, yyyy", Locale.US);
    private static SimpleDateFormat DATE_FORMAT_TO_Time = new SimpleDateFormat(
            "hh:mm a", Locale.US);


    private ToolbarListner activityCallback;
    /**
     * Bundle key under which onClick passes the serialised event to JobsEventCommentFragment.
     */
    private String KEY_JOB_EVENT_COMMENT_DATA = "jobeventcommentdata";
    private String categoryTypeIdString = "11";
    private MapView mMapView;
    private SupportMapFragment mMapFragment = null;
    /**
     * Zoom level for the camera animation in setUpMapIfNeeded.
     */
    private static  int DEFAULT_ZOOM = 11;
    /**
     * Raw count string from the last successful getViewCount response, empty until one arrives.
     * onResume shows it again so that a rebuilt screen keeps the fresher server count instead of
     * the count from the argument.
     */
    private String viewCount = "";
    /**
     * Becomes true when onCreateView reuses a cached rootView, so getData skips the view-count
     * request on later passes.
     */
    private boolean notToMakeCall = false;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ToolbarListener");
        }
    }

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment. All
     * input arrives through the arguments bundle instead.
     */
    public EventDetailFragment() {

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);

        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.backbutton);
        ab.setTitle("");

        mGson= new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
        // Without a "JobData" key, eventListData keeps its previous value, which is null on a
        // fresh instance.
        if (getArguments() != null && getArguments().containsKey("JobData")) {
            eventListData = mGson.fromJson(getArguments().getString("JobData"),EventData.class);
        }
        // The first pass builds everything. A later pass only sets notToMakeCall and returns the
        // cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_eventlist_detail, container, false);
            mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
            loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
            comment = (LinearLayout) rootView.findViewById(R.id.job_event_comment);
            ispaidiImageView = (ImageView) rootView.findViewById(R.id.imageView_eventdetail_paid);
            applyjoButton = (ImageButton) rootView.findViewById(R.id.imageButton_eventdetail_applyjob);
            jobPostedUserImageView=(ImageView)rootView.findViewById(R.id.eventlistdetail_postedUserImageView);
            jobLikeImageView=(ImageView)rootView.findViewById(R.id.imageView_eventdetail_eventLike);

            jobDetailDistanceTextview = (TextView) rootView.findViewById(R.id.event_detail_distance_textview);

            viewcounTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_view);
            commentTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_comments);
            likeTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_Like);
            eventTitleTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_eventtitle);
            addressTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_address);
            startdateTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_StartDate);
            endDateTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_EndDate);
            jobdurationTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_jobduration);

            detailsummaryTextView = (TextView) rootView.findViewById(R.id.textView_htmldiscription);
            currencytypetTextView = (TextView) rootView.findViewById(R.id.textView_eventdetail_currencytype);
            jobapplyTextView = (TextView) rootView.findViewById(R.id.textView_eventapply);
            jobPostedUserTextView=(TextView)rootView.findViewById(R.id.eventlistdetail_postedUserTextView);


            like = (LinearLayout) rootView.findViewById(R.id.event_detail_like1);
            share = (LinearLayout) rootView.findViewById(R.id.event_detail_share);

            jobDetailScrollView = (ScrollView) rootView.findViewById(R.id.event_detail_scroll_top_layout);
            jobDetailTransparentImageView = (ImageView) rootView.findViewById(R.id.transparent_image);

            // Lets the description scroll its own text within the fixed height set below.
            detailsummaryTextView.setMovementMethod(new ScrollingMovementMethod());

            // Caps the description at a fraction of the screen height. For example, heightPixels
            // 1920 gives 1920 / 4.5 = 426.67, which the int cast truncates to 426 pixels. The cast
            // requires the TextView's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailsummaryTextView.getLayoutParams();
            params.height = (int) (metrics.heightPixels / 4.5);

            detailsummaryTextView.setLayoutParams(params);

            setTextFont();

            jobPostedUserImageView.setOnClickListener(this);
            share.setOnClickListener(this);
            like.setOnClickListener(this);
            jobapplyTextView.setOnClickListener(this);
            applyjoButton.setOnClickListener(this);
            jobPostedUserTextView.setOnClickListener(this);
            comment.setOnClickListener(this);
            // On press and move, the ScrollView is told not to intercept, so vertical drags over
            // this view are not taken over by page scrolling. On release, interception is allowed
            // again. Returning false for press and move leaves the event unconsumed by this view,
            // so it can reach views beneath it. Release and other actions are consumed.
            jobDetailTransparentImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    boolean retVal = false;
                    int action = event.getAction();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            jobDetailScrollView.requestDisallowInterceptTouchEvent(true);
                            retVal = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            jobDetailScrollView.requestDisallowInterceptTouchEvent(false);
                            retVal = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            jobDetailScrollView.requestDisallowInterceptTouchEvent(true);
                            retVal = false;
                            break;
                        default:
                            retVal = true;
                    }
                    return retVal;
                }
            });
            // Same handling as above for the description, so dragging inside it scrolls its text
            // rather than the whole page.
            detailsummaryTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    boolean retVal = false;
                    int action = event.getAction();

                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            jobDetailScrollView.requestDisallowInterceptTouchEvent(true);
                            retVal = false;
                            break;
                        case MotionEvent.ACTION_UP:
                            jobDetailScrollView.requestDisallowInterceptTouchEvent(false);
                            retVal = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            jobDetailScrollView.requestDisallowInterceptTouchEvent(true);
                            retVal = false;
                            break;
                        default:
                            retVal = true;
                    }

                    return retVal;
                }
            });


            // Initialises the Maps API so that factories such as BitmapDescriptorFactory and
            // CameraUpdateFactory work. Any failure is swallowed, and later map calls may then not
            // work.
            try {
                MapsInitializer.initialize(getActivity());
            } catch (Exception e) {
                // initialization failures are ignored
            }


            // A MapView needs its host's lifecycle calls forwarded. onCreate happens here on the
            // first build, and onResume, onPause, onDestroy, onSaveInstanceState and onLowMemory
            // forward the rest.
            mMapView = (MapView) rootView.findViewById(R.id.map);
            mMapView.onCreate(savedInstanceState);

        }
        else {
            notToMakeCall = true;
        }

        return rootView;
    }

    /**
     * Applies commonObj's default font to thirteen text views. Only runs when the views are first
     * found.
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
        jobapplyTextView.setTypeface(commonObj.getDefaultFontOne());
        jobPostedUserTextView.setTypeface(commonObj.getDefaultFontOne());
        jobDetailDistanceTextview.setTypeface(commonObj.getDefaultFontOne());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            setUpMapIfNeeded(getView());
            mMapView.onResume();
        /*
         * When the component enclosing the MapView is resumed, the MapView
		 * will be resumed. We must track the lifecycle also when we are
		 * re-attaching a previously used MapView / instance state
		 */
            // Setting the zoom controls to false
            if (map != null)
                map.getUiSettings().setZoomControlsEnabled(false);
        }
        // MainActivity's copy replaces the argument data entirely, including coordinates and
        // flags, not only the counts.
        if (((MainActivity) getActivity()).getEventMapData() != null) {
            eventListData = ((MainActivity) getActivity()).getEventMapData();
            if (((MainActivity) getActivity()).getEventMapData().getLikeCount() >= 0) {
                likeTextView.setText( String.valueOf(eventListData.getLikeCount()) +" Likes");
            }

            commentTextView.setText(String.valueOf(eventListData.getCommentCount())+" Comments");
        }
        // An empty viewCount means no server count has arrived yet, so the count set by getData
        // stays.
        if(viewCount.length()>0)
            viewcounTextView.setText(viewCount +" Views");
    }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity) getActivity()).UpdateEventMapData(null);
        if (mMapView != null) {
            mMapView.onDestroy();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (map != null && map == null) {
            map = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (map != null) {

            mMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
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
     * Does nothing while map is already set. MapView.getMap returns null while the map is not
     * ready, and the next onResume then tries again. On success it adds one marker at the event's
     * coordinates, titled with the event title, and animates to DEFAULT_ZOOM over 50 milliseconds.
     */
    private void setUpMapIfNeeded(View inflatedView) {
        // Do a null check to confirm that we have not already instantiated the
        // map.
        if (map == null) {
            // Try to obtain the map from the MapView.
            map = ((MapView) inflatedView.findViewById(R.id.map)).getMap();
            // Check if we were successful in obtaining the map.
            if (map != null) {

                // The Map is verified. It is now safe to manipulate the map.
                MarkerOptions markerOption = new MarkerOptions().position(
                        new LatLng(eventListData.getLatitude(), eventListData.getLongitude()))
                        .title(eventListData.getEventTitle());

                markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mq_anotation_event));
                map.addMarker(markerOption);

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(eventListData.getLatitude(),
                        eventListData.getLongitude()), DEFAULT_ZOOM), 50, null);

                // Set a listener for marker click.
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    // Returning true suppresses the map's default marker handling, so the info
                    // window and the re-centring below are done here. newLatLng keeps the current
                    // zoom.
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        marker.showInfoWindow();
                        map.animateCamera(CameraUpdateFactory
                                .newLatLng(marker.getPosition()));
                        return true;
                    }

                });

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                activityCallback.onButtonClick(this, true);
                break;
            default:
                result = false;

        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);

        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);

        activityItem1.setVisible(false);

        activityItem2.setVisible(false);
    }


    /**
     * Fills the widgets from eventListData and then, only on the first build, requests the live
     * view count.
     */
    private void getData() {
        viewcounTextView.setText(String.valueOf(eventListData.getViewCount())+" Views");
        commentTextView.setText(String.valueOf(eventListData.getCommentCount())+" Comments");

        likeTextView.setText( String.valueOf(eventListData.getLikeCount()) +" Likes");
        eventTitleTextView.setText(eventListData.getEventTitle());

        // The venue name wins when present. Otherwise the address is the city, with state, country
        // and zip each appended after ", " only when non-empty. For example, "Austin", "TX", ""
        // and "78701" give "Austin, TX, 78701". Those three getters must not return null, because
        // length is called on them.
        if (eventListData.getVenueName() != null){
            addressTextView.setText(eventListData.getVenueName());
        }else{

            StringBuilder mAddressBuilder = new StringBuilder(eventListData.getCity());
            if(eventListData.getStateName().length() > 0){
                mAddressBuilder.append(", ");
                mAddressBuilder.append(eventListData.getStateName());
            }
            if(eventListData.getCountryName().length()>0){
                mAddressBuilder.append(", ");
                mAddressBuilder.append(eventListData.getCountryName());
            }
            if(eventListData.getZip().length()>0){
                mAddressBuilder.append(", ");
                mAddressBuilder.append(eventListData.getZip());
            }
            addressTextView.setText((mAddressBuilder.toString()));
        }

        // A distance of exactly 0 leaves the text view at its layout default.
        if(eventListData.getDistance() != 0)
            jobDetailDistanceTextview.setText(String.valueOf(eventListData.getDistance()) +" miles");

        try{
            startdateTextView.setText(eventListData.getStartDateandTime());
            endDateTextView.setText(eventListData.getEndDateandTime());
        }catch (Exception e){
            e.printStackTrace();
        }
        if(eventListData.getJobTime() != null)
            jobdurationTextView.setText(eventListData.getJobTime());
        else
            jobdurationTextView.setText("N/A");

        jobPostedUserTextView.setText(eventListData.getUserProfileFirstName());

        if (eventListData.getDetailsDescription() != null)
            detailsummaryTextView.setText(Html.fromHtml(eventListData.getDetailsDescription()));
        if(eventListData.isIsPaid()){
            ispaidiImageView.setImageResource(R.drawable.paid_job_detail);
            // Builds "(" + currency + truncated amount + ")". For example, "USD" and 25.75 give
            // "(USD25)". An amount of 0 gives "(USD)", and a null currency with 25.75 gives
            // "(25)". Unpaid events leave both views as laid out.
            currencytypetTextView.setText("(" + ((eventListData.getCurrencyType() != null) ? eventListData.getCurrencyType() : "") + ((eventListData.getAmount() != 0) ? (int) (eventListData.getAmount()) : "") +  ")");
        }
        // The poster image is loaded at the small rectangle size through mImageLoader.
        mImageLoader.displayImage(Common.getImageUrl(eventListData.getRealPhotoURL() , MainActivity.ImageSizeRectWidthSmall, MainActivity.ImageSizeRectHeightSmall), jobPostedUserImageView, mDisplayImageOptions);

        // An event the user already attends shows a disabled gray "Attending" button. Otherwise
        // the button shows an enabled pink "Attend" that triggers AttendingCall.
        if(eventListData.isAttending()){
            jobapplyTextView.setVisibility(View.VISIBLE);
            jobapplyTextView.setBackgroundResource(R.color.LightGray);
            jobapplyTextView.setText("Attending");
            jobapplyTextView.setEnabled(false);
        }
        else {
            jobapplyTextView.setVisibility(View.VISIBLE);
            jobapplyTextView.setText("Attend");
            jobapplyTextView.setEnabled(true);
            jobapplyTextView.setBackgroundResource(R.color.darkPink);
        }
        showLikeIcon();

        // Fetch the view count only on the first creation of the view
        if(!notToMakeCall)
        getViewCount();

    }


    /**
     * POSTs UserProfileId and EventID. On success it changes only the button, not eventListData.
     * The loading view is shown just before queuing and hidden on every response path.
     */
    private void AttendingCall() {
        StringRequest sr = null;
        try {

            final String uri =
                    Common.BASE_URL + "Events/0/0/0/0";

            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            loadingView.hide();
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        }

                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            loadingView.hide();
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        }
                        // getString throws JSONException when the result key is absent. The catch
                        // then hides the loader and leaves the button as "Attend".
                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);

                        //to hide loading sprite
                        loadingView.hide();
                        jobapplyTextView.setText("Attending");
                        jobapplyTextView.setBackgroundResource(R.color.LightGray);
                        jobapplyTextView.setEnabled(false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingView.hide();
                    }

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
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("EventID", String.valueOf(eventListData.getEventID()));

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
        // The request uses ModelQRetryPolicy for its timeout and retry behaviour.
        sr.setRetryPolicy(new ModelQRetryPolicy());

        // When offline, nothing is queued and the message view is shown instead.
        if(commonObj.isNetworkAvailable()){
            loadingView.show();
            requestQueue.add(sr);
        }else {
            mMessageView.show();
        }
    }




    /**
     * The icon follows the stored flag: only 1 counts as liked. Because the flag changes only on a
     * successful like response, calling this after a failure restores the icon to the real state.
     */
    private void showLikeIcon() {
        if (eventListData.getEventIsLiked() == 1)
            jobLikeImageView.setImageResource(R.drawable.swipe_like_selected);
        else
            jobLikeImageView.setImageResource(R.drawable.swipe_like);
    }

    /**
     * The like icon flips at once, before the request is sent, and is put back if the request is
     * not sent or fails. The flag and count change only in the success listener. A response that
     * fails JSON parsing, like server and logout errors, returns before that toggle.
     */
    private void Like(){
        // Shows the opposite of the stored state immediately, before the request is sent.
        if(eventListData.getEventIsLiked() == 1) {
            jobLikeImageView.setImageResource(R.drawable.swipe_like);
        }
        else {
            jobLikeImageView.setImageResource(R.drawable.swipe_like_selected);
        }

        StringRequest sr = null;
        try {

            final String uri =
                    Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0";

            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Common.LOG(response);
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            loadingView.hide();
                            showLikeIcon();
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        }
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            loadingView.hide();
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        }

                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingView.hide();
                        showLikeIcon();
                        return;
                    }
                    loadingView.hide();
                    // An unlike decrements the count but never below 0, so liked with count 0
                    // stays at 0. A like increments it. For example, unliked with 4 becomes liked
                    // with 5.
                    if(eventListData.getEventIsLiked() == 1) {
                        eventListData.setEventIsLiked(0);
                        if(eventListData.getLikeCount() > 0)
                            eventListData.setLikeCount((eventListData.getLikeCount()) -1);
                        else
                            eventListData.setLikeCount((eventListData.getLikeCount()));
                    }
                    else {
                        eventListData.setEventIsLiked(1);
                        eventListData.setLikeCount((eventListData.getLikeCount()) +1);

                    }
                    ((MainActivity )getActivity()).UpdateEventMapData(eventListData);
                    // A count above 0 is followed by "Likes", and 0 is followed by "like".
                    likeTextView.setText(String.valueOf((eventListData.getLikeCount() > 0) ? (eventListData.getLikeCount()) + "Likes": (eventListData.getLikeCount()) + "like"));
                    Common.LOG(response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    showLikeIcon();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("EventID", String.valueOf(eventListData.getEventID()));
                    params.put("CategoryTypeID", categoryTypeIdString);
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("UserID", mUserData.getUserId());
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

        // Unlike AttendingCall, no loading view is shown before queuing. When offline, the icon is
        // restored and the message view is shown.
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            showLikeIcon();
            mMessageView.show();
        }

    }


    /**
     * GETs the event's record with its id in the path. The result string is shown as the count and
     * cached in viewCount for onResume. A network failure is only logged. A parse failure leaves
     * the count from getData in place.
     */
    private void getViewCount() {
        StringRequest sr = null;
        try {

            final String uri =
                    Common.BASE_URL + "events/"+ eventListData.getEventID() + "/0/0/0/0/0/0";

            sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            loadingView.hide();
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        }
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            loadingView.hide();
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        }

                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }

                    viewcounTextView.setText(response +" Views");
                    // Stored after display, so the text and the cache always hold the same server
                    // value.
                    viewCount = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {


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
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eventlistdetail_postedUserImageView:
                Fragment fragment = new DetailProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(Common.ARG_OTHER_PROFILE_ID,eventListData.getUserProfileID());
                bundle.putString(Common.CALLING_FRAGMENT_NAME,"");

                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
                break;



            case R.id.job_event_comment:
                fragment = new JobsEventCommentFragment();
                bundle = new Bundle();
                // Uses the same date pattern as mGson, so JobsEventCommentFragment can parse the
                // dates back.
                Gson mGson= new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
                bundle.putString(KEY_JOB_EVENT_COMMENT_DATA,
                        mGson.toJson(eventListData,EventData.class).toString());

                 // Tells the comment screen that it was opened from an event rather than a job.
                 bundle.putString(Common.CALLING_FRAGMENT_NAME, "Event");


                fragment.setArguments(bundle);

                activityCallback.onButtonClick(fragment, false);

                break;

            case R.id.eventlistdetail_postedUserTextView:
                fragment = new DetailProfileFragment();
                bundle = new Bundle();
                bundle.putInt(Common.ARG_OTHER_PROFILE_ID,eventListData.getUserProfileID());
                bundle.putString(Common.CALLING_FRAGMENT_NAME,"");
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
                break;

            case R.id.textView_eventapply:
                AttendingCall();
                  break;
            case R.id.event_detail_like1:
                Like();
                break;

            case R.id.event_detail_share:
                Share();
                break;

            default:
                break;
        }
    }

    /**
     * Sends a plain-text ACTION_SEND with the event title as the subject and the event link as the
     * body. The chooser, titled "Share via", lets the user pick the target app.
     */
    private void Share() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, eventListData.getEventTitle());
        shareIntent.putExtra(Intent.EXTRA_TEXT, eventListData.getEventJobLink());
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

}
