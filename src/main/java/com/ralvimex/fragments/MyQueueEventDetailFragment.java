/*
 * Shows the detail screen for one queued event. onCreateView reads an event id, a JSON-serialized
 * queue entry and a list position from the arguments, inflates the layout once, wires the
 * listeners and posts a request for the event; the response fills eventListData, and setData
 * renders it and places a map marker. Like and Attend each send their own POST and update the
 * screen on success, and like changes are copied into myQueueData and handed to MainActivity with
 * the list position. onResume applies counts that MainActivity holds for this event, then clears
 * them, and the embedded MapView gets the fragment's lifecycle calls forwarded by hand.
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
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.datamodel.MyQueueEventDataModel;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQueueEventDetailFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Null until setUpMapIfNeeded obtains it from the MapView. onPause and setData reset it to
	 * null so that the next setUpMapIfNeeded call fetches it again and redraws the marker.
	 */
	private GoogleMap map;

	private ImageButton applyjoButton;
	private LinearLayout share,comment,like;
	private View rootView;

	private ActionBar ab;
	/**
	 * Set in onAttach and used for back navigation, for opening the profile and comment screens,
	 * and for the logout prompt on a LOGOUT_ERROR response.
	 */
	private ToolbarListner activityCallback;
	
	/**
	 * Parses the server's start and end timestamps, which have a literal T between date and time
	 * and no zone. DATE_FORMAT_TO_SHOW reformats them for display.
	 */
	private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",Locale.US);
	private final static SimpleDateFormat DATE_FORMAT_TO_SHOW=new SimpleDateFormat("EEE, MMM d, yyyy hh:mm a",Locale.US);
	/**
	 * Zoom level used by the one camera animation that centres on the event marker.
	 */
	private static int DEFAULT_ZOOM=11;
	private Date startDate,enddate;
	private LoadingView mLoadingView;
	private MessageView mMessageView;
	/**
	 * Sent as CategoryTypeID in the like request only.
	 */
	private String categoryTypeIdString="11";
	private ImageView ispaidiImageView,jobPostedUserImageView,jobLikeImageView;

	private MapView mMapView;
	private SupportMapFragment mMapFragment = null;
	private String eventIdString;
	private MyQueueEventDataModel eventListData;
	private TextView jobDetailDistanceTextview,viewcounTextView,commentTextView,likeTextView,eventTitleTextView,addressTextView,startdateTextView,endDateTextView,startdateTextViewTime,endDateTextViewTime,jobdurationTextView,detailsummaryTextView,currencytypetTextView,jobapplyTextView,jobPostedUserTextView;
	/**
	 * Argument keys. The caller must put its values under these exact strings or the matching
	 * fields stay unset.
	 */
	private String KEY_EVENT_ID="keyeventid",KEY_LIST_POSITION="listPosition",KEY_MY_QUEUE_DATA="myqueuedata";
	private String KEY_JOB_EVENT_MYQUEUE_DATA="keyjobeventmyqueuedata";
	private ImageView jobdetail_img,jobDetailTransparentImageView;
	private ScrollView jobDetailScrollView;
	private MyQueueData myQueueData;
	/**
	 * List index of this entry in the caller's list. Both onResume and the like response write it
	 * into myQueueData before passing myQueueData to MainActivity.UpdateMyQueueData.
	 */
	private int position;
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
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
	    // Required for onCreateOptionsMenu to be called, which hides the activity's two menu items
	    // on this screen.
	    setHasOptionsMenu(true);
		ab  = ((ActionBarActivity)getActivity()).getSupportActionBar();
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		ab.setTitle("");
		// Arguments are read on every onCreateView, even when rootView is reused. myQueueData is
		// rebuilt from its JSON string with Gson, and position stays 0 when its key is absent.
		if(getArguments()!=null){
			if(getArguments().containsKey(KEY_EVENT_ID))
				eventIdString = getArguments().getString(KEY_EVENT_ID);
			if(getArguments().containsKey(KEY_MY_QUEUE_DATA))
				myQueueData =new Gson().fromJson(getArguments().getString(KEY_MY_QUEUE_DATA), MyQueueData.class);
			if(getArguments().containsKey(KEY_LIST_POSITION))
				position = getArguments().getInt(KEY_LIST_POSITION);
		}
		// rootView is kept in a field, so a view recreated from the back stack returns the same
		// view. Inflation, listener wiring, the event request and MapView.onCreate then run only
		// the first time.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_eventlist_detail, container, false);

		    mMessageView	= (MessageView)rootView.findViewById( R.id.messageView );
		    mLoadingView	= (LoadingView)rootView.findViewById( R.id.loadingView );

			comment = (LinearLayout)rootView.findViewById(R.id.job_event_comment);
			ispaidiImageView = (ImageView)rootView.findViewById(R.id.imageView_eventdetail_paid);
			applyjoButton = (ImageButton)rootView.findViewById(R.id.imageButton_eventdetail_applyjob);
			jobPostedUserImageView = (ImageView)rootView.findViewById(R.id.eventlistdetail_postedUserImageView);
			jobLikeImageView=(ImageView)rootView.findViewById(R.id.imageView_eventdetail_eventLike);
			jobDetailDistanceTextview=(TextView)rootView.findViewById(R.id.event_detail_distance_textview);
			viewcounTextView =(TextView)rootView.findViewById(R.id.textView_eventdetail_view);
			commentTextView =(TextView)rootView.findViewById(R.id.textView_eventdetail_comments);
			likeTextView =(TextView)rootView.findViewById(R.id.textView_eventdetail_Like);
			eventTitleTextView =(TextView)rootView.findViewById(R.id.textView_eventdetail_eventtitle);
			addressTextView =(TextView)rootView.findViewById(R.id.textView_eventdetail_address);
			startdateTextView =(TextView)rootView.findViewById(R.id.textView_eventdetail_StartDate);
			endDateTextView =(TextView)rootView.findViewById(R.id.textView_eventdetail_EndDate);
			jobdurationTextView =(TextView)rootView.findViewById(R.id.textView_eventdetail_jobduration);
			detailsummaryTextView =(TextView)rootView.findViewById(R.id.textView_htmldiscription);
			currencytypetTextView =(TextView)rootView.findViewById(R.id.textView_eventdetail_currencytype);
			jobapplyTextView =(TextView)rootView.findViewById(R.id.textView_eventapply);
			jobPostedUserTextView =(TextView)rootView.findViewById(R.id.eventlistdetail_postedUserTextView);

			share = (LinearLayout)rootView.findViewById(R.id.event_detail_share);
			jobDetailScrollView = (ScrollView)rootView.findViewById(R.id.event_detail_scroll_top_layout);
			jobDetailTransparentImageView = (ImageView)rootView.findViewById(R.id.transparent_image);
			like = (LinearLayout)rootView.findViewById(R.id.event_detail_like1);

			setTextFont();
			// Lets the description scroll inside the fixed height set just below.
			detailsummaryTextView.setMovementMethod(new ScrollingMovementMethod());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailsummaryTextView.getLayoutParams();
			// Height is the screen height divided by 4.5 and truncated, for example 1920 pixels
			// gives 426.67 and so 426. metrics comes from the base class.
			params.height = (int) (metrics.heightPixels/4.5);
			detailsummaryTextView.setLayoutParams(params);

			jobPostedUserImageView.setOnClickListener(this);
			like.setOnClickListener(this);
			comment.setOnClickListener(this);
			jobapplyTextView.setOnClickListener(this);
			share.setOnClickListener(this);
			applyjoButton.setOnClickListener(this);
			jobPostedUserTextView.setOnClickListener(this);
			// Keeps the outer scroll view from stealing touches meant for the map or the description
			jobDetailTransparentImageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// On down and move the scroll view is told not to intercept, and false is
					// returned so the gesture goes on to the views below the overlay. On up,
					// interception is allowed again and the event is consumed.
					int action = event.getAction();
					switch (action) {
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
			// Same pattern as the overlay. Returning false on down and move lets the description's
			// own ScrollingMovementMethod handle the drag while the outer scroll view stays still.
			detailsummaryTextView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					int action = event.getAction();
					switch (action) {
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
			// The request is asynchronous, so the views must already be looked up here. Its
			// response checks getView() before setData touches them.
			getEventData();
			// Initialization failures are swallowed, and the MapView below is still looked up and
			// created.
			try {
				MapsInitializer.initialize(getActivity());
			} catch (Exception e) {
			}
			mMapView = (MapView) rootView.findViewById(R.id.map);
			// The MapView gets its saved state here. onResume, onPause, onDestroy,
			// onSaveInstanceState and onLowMemory forward the rest of its lifecycle.
			mMapView.onCreate(savedInstanceState);
		}
		return rootView;
	}		
	/**
	 * Gives every text view the same default typeface from commonObj. It must run after the
	 * findViewById lookups in onCreateView.
	 */
	private void setTextFont()
	{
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

		 if(getView()!=null){
			 // The map is obtained before mMapView.onResume, and its zoom controls are turned off
			 // only when getMap returned a map.
			 setUpMapIfNeeded(getView());
			 mMapView.onResume();
			 if(map!=null)
				 map.getUiSettings().setZoomControlsEnabled(false);
		 }
		 // A non-null value means another screen has stored updated counts for this event. The
		 // comment count is always copied. The like count is copied only when it is 0 or more, so
		 // a negative value leaves the likes as they are. eventListData is then replaced by that
		 // object, and storing null afterwards makes the update apply only once.
		 if(( (MainActivity)getActivity()).getMyQueueEventMapData()!=null){
			 myQueueData.setCommentCount(((MainActivity)getActivity()).getMyQueueEventMapData().getCommentCount());
			 myQueueData.setListPosition(position);
			 ((MainActivity)getActivity()).UpdateMyQueueData(myQueueData);

			 eventListData = ((MainActivity)getActivity()).getMyQueueEventMapData();
			 if(((MainActivity)getActivity()).getMyQueueEventMapData().getLikeCount()>=0){
				 myQueueData.setLikeCount(((MainActivity)getActivity()).getMyQueueEventMapData().getLikeCount());
				 likeTextView.setText(String.valueOf( ((MainActivity)getActivity()).getMyQueueEventMapData().getLikeCount() )+" Likes");
			 }
			 commentTextView.setText(String.valueOf( eventListData.getCommentCount()+" Comments"));
			 ((MainActivity)getActivity()).UpdateMYQueueEventMapData(null);
		 }
	 }

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Forces setUpMapIfNeeded to fetch the map again on the next onResume.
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
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Assumes the activity has already added both items. A missing item makes findItem return
		// null.
		MenuItem activityItem1	= menu.findItem( MainActivity.MenuIdFirst );
		MenuItem activityItem2	= menu.findItem( MainActivity.MenuIdSecond );
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    if(map != null && map == null){
			map = ((SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	    }
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// When map is non-null, removes the SupportMapFragment registered under R.id.map if it is
		// resumed, then clears map. When map is already null, nothing beyond the first super call
		// runs.
		if ((map!=null)) {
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
	 * A marker is added only on the call that first obtains the map. If eventListData is not
	 * loaded at that moment, no marker is added until onPause or setData clears map and a later
	 * call runs this again.
	 */
	private void setUpMapIfNeeded(View inflatedView) {
		if (map == null) { 
			map = ((MapView)inflatedView.findViewById(R.id.map)).getMap();
			if (map != null) {
				if(eventListData!=null){
					if(eventListData.getLatitude()!=null&&eventListData.getLongitude()!=null){
						// Latitude and longitude are strings parsed with Double.parseDouble, for
						// example "12.5" and "-3.25". A non-numeric string throws
						// NumberFormatException here.
						MarkerOptions markerOption = new MarkerOptions().position(new LatLng(Double.parseDouble(eventListData.getLatitude()), Double.parseDouble(eventListData.getLongitude()))).title(eventListData.getEventTitle());
						markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mq_anotation_event));
				        // Clears any earlier marker so the map shows only this event.
				        map.clear();
				        map.addMarker(markerOption);
						// Centres on the event at DEFAULT_ZOOM over a 50 ms animation, with no
						// completion callback.
						map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(eventListData.getLatitude()), Double.parseDouble(eventListData.getLongitude())), DEFAULT_ZOOM), 50, null);
						// Returning true consumes the click. The listener itself shows the info
						// window and pans to the marker without changing zoom.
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
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home or up forwards this fragment to the activity with true and reports the item
		// handled. Any other item returns false so other handlers can process it.
		boolean isHomeSelected = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				activityCallback.onButtonClick(this, true);
				isHomeSelected	= true;
				break;
			default:
				isHomeSelected	= false;
				break;
		}
		return isHomeSelected;
	}
	/**
	 * Renders eventListData, which must be non-null. map is reset first so the marker is drawn
	 * from the freshly loaded coordinates, which relies on getView() being non-null, as the
	 * response listener checks.
	 */
	private void setData(){
		map = null;
		setUpMapIfNeeded(getView());
		viewcounTextView.setText(String.valueOf( eventListData.getViewCount())+" Views");
		commentTextView.setText( String.valueOf(eventListData.getCommentCount())+" Comments");
		likeTextView.setText(String.valueOf( eventListData.getLikeCount())+" Likes");
		eventTitleTextView.setText(eventListData.getEventTitle() );

		// Each non-null part is appended after ", ". A venue of "Hall", a city of "Austin" and no
		// state, country or zip give "Hall, Austin". With no venue, no ", " leads.
		StringBuilder mAddressBuilder = new StringBuilder(eventListData.getVenueName()!=null ? eventListData.getVenueName():"");
		if(eventListData.getCityName()!=null){
			if (mAddressBuilder.length() > 0) mAddressBuilder.append(", ");
			mAddressBuilder.append(eventListData.getCityName());
		}
		if(eventListData.getStateName() !=null){
			if (mAddressBuilder.length() > 0) mAddressBuilder.append(", ");
			mAddressBuilder.append(eventListData.getStateName());
		}
		if(eventListData.getCountryName()!=null){
			if (mAddressBuilder.length() > 0) mAddressBuilder.append(", ");
			mAddressBuilder.append(eventListData.getCountryName());
		}
		if(eventListData.getZip()!=null){
			if (mAddressBuilder.length() > 0) mAddressBuilder.append(", ");
			mAddressBuilder.append(eventListData.getZip());
		}
		addressTextView.setText(mAddressBuilder.toString());
		// Distance is never computed on this screen and always shows N/A.
		jobDetailDistanceTextview.setText("N/A");
		// Both dates are parsed before either is shown. A bad start date leaves both text views
		// unchanged, while a bad end date comes after the start date has already been set.
		try {
			startDate=DATE_FORMAT.parse(eventListData.getStartDateandTime());
			enddate=DATE_FORMAT.parse(eventListData.getEndDateandTime());
			startdateTextView.setText(DATE_FORMAT_TO_SHOW.format(startDate));
			endDateTextView.setText(DATE_FORMAT_TO_SHOW.format(enddate));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(eventListData.getJobTime()!=null)
			jobdurationTextView.setText(eventListData.getJobTime());
		else
			jobdurationTextView.setText("N/A");
		jobPostedUserTextView.setText(eventListData.getUserProfileFirstName());
		if(eventListData.getDetailsDescription()!=null)
		detailsummaryTextView.setText(Html.fromHtml(eventListData.getDetailsDescription()));
		// Shown only for a non-zero amount, as currency type then amount in parentheses with no
		// space. A currency type of "USD" gives "(USD" followed by the amount and ")". A null
		// currency type gives just the amount in parentheses.
		if(eventListData.getAmount()!=0)
			currencytypetTextView.setText("("+(eventListData.getCurrencyType()!=null ? eventListData.getCurrencyType():"")+eventListData.getAmount() +")");
		// The paid icon is only ever set here, never reset, because the view is reused.
		if(eventListData.isIsPaid())
			ispaidiImageView.setImageResource(R.drawable.paid_job_detail);


		mImageLoader.displayImage(eventListData.getRealPhotoURL(), jobPostedUserImageView, mDisplayImageOptions);
		// The poster sees no Attend button. INVISIBLE keeps its space in the layout. Other users
		// see a disabled gray "Attending" when getIsAttending is 1, and an enabled pink "Attend"
		// otherwise.
		if(eventListData.getUserProfileID()==mUserData.getUserProfileID()){
			jobapplyTextView.setVisibility(View.INVISIBLE);
		}
		else{
			if(eventListData.getIsAttending()==1) {
				jobapplyTextView.setVisibility(View.VISIBLE);
				jobapplyTextView.setBackgroundResource(R.color.LightGray);
				jobapplyTextView.setText("Attending");
				jobapplyTextView.setEnabled(false);
			}else{
				jobapplyTextView.setVisibility(View.VISIBLE);
				jobapplyTextView.setText("Attend");
				jobapplyTextView.setEnabled(true);
                jobapplyTextView.setBackgroundResource(R.color.darkPink);

			}
		}

		// Sets the like icon from the loaded like state.
		showLikeIcon();

	}
	/**
	 * Posts EventID, JobType and UserProfileId as form fields, with headers from LoginManager, and
	 * loads the first element of the returned array into eventListData.
	 */
	private void getEventData() {
		StringRequest sr = null;
		try{
			final String uri=Common.BASE_URL+ "jobs/"+0+"/"+0+"/"+0+"/"+0+"/"+0+"/"+0+"/"+0+"/"+0+"/"+0+"/"+0+"/"+0 +"/"+0+"/"+0+"/"+0 ;
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Responses that arrive after the view is gone, or that are not valid JSON,
					// are dropped without a message.
					if ( getView() == null ) return;
					if(!JSONUtils.isJSONValid(response))
						return;
					try
					{
						JSONObject resultJsonObject				= new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError		    = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if(mQResponseError.errorCode	== ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR)
						{
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						}
						else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR)
						{
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						else
							response							= resultJsonObject.getString( ModelQResponseHandler.RESULT_OBJECT );
					}
					catch (JSONException e1)
					{
						e1.printStackTrace();
					}
					try
					{
						JSONArray jsonArray		= new JSONArray(response);
						// An empty array leaves eventListData unchanged and the screen unfilled.
						if(jsonArray.length()>0)
						{
							eventListData = new Gson().fromJson(jsonArray.getJSONObject(0).toString(), MyQueueEventDataModel.class);
							if(eventListData!=null)
							{
								setData();
							}
						}
					}	
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonApplication.logErrorAPI(uri,error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {

					Map<String, String> params = new HashMap<String, String>();
					params.put("EventID",eventIdString);
					params.put("JobType", "11");
					params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}

			};
		}catch( Exception e1 ) {
			e1.printStackTrace();
		}
		// When offline, the request is not queued and only the message view is shown.
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if ( commonObj.isNetworkAvailable() )
			requestQueue.add(sr);
		else mMessageView.show();
	}
	/**
	 * Marks the current user as attending. It shows the loading view, posts UserProfileId and
	 * EventID, and hides the loading view on both success and error.
	 */
	private void AttendingCall() {
		StringRequest sr = null;
		try{
			final String uri=  Common.BASE_URL +"Events/0/0/0/0" ;
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					mLoadingView.hide();
					try
					{
						JSONObject resultJsonObject				= new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError		= ModelQResponseHandler.extractResponseError(resultJsonObject);
						if(mQResponseError.errorCode	== ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR)
						{
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						}
						else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR)
						{
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						else
							response							= resultJsonObject.getString( ModelQResponseHandler.RESULT_OBJECT );
					}
					catch (JSONException e1)
					{
						e1.printStackTrace();
					}
					 // Any response without a server or logout error switches the button to a
					 // disabled gray "Attending", even if the body was not JSON. The result
					 // content itself is not read.
					 Common.LOG(response);
					mLoadingView.hide();
					 jobapplyTextView.setText("Attending");
					 jobapplyTextView.setBackgroundResource(R.color.LightGray);
					 jobapplyTextView.setEnabled(false);
					Common.LOG(response.toString());
						 
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mLoadingView.hide();
					CommonApplication.logErrorAPI(uri,error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileId",String.valueOf(mUserData.getUserProfileID()));
					params.put("EventID",String.valueOf(eventListData.getEventID()));
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}

			};

		}catch( Exception e1 ) {
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if ( commonObj.isNetworkAvailable() ){
			mLoadingView.show();
			requestQueue.add(sr);
			}
		else mMessageView.show();
	}

	/**
	 * A liked event shows job_unlike_icon and an unliked one shows job_like_icon. Like() flips the
	 * icon before the request, and this method restores it from the unchanged flag when the
	 * request fails.
	 */
	private void showLikeIcon() {
		jobLikeImageView.setImageResource(eventListData.isCurrentUserLikeIt() ? R.drawable.job_unlike_icon : R.drawable.job_like_icon);
	}

	/**
	 * Flips the icon before the request. The flag and count change only after a response without a
	 * server or logout error. A server error, logout error, network error or being offline
	 * restores the icon with showLikeIcon.
	 */
	private void Like()
	{
		if(eventListData==null)
			return;
		if(eventListData.isCurrentUserLikeIt())
			jobLikeImageView.setImageResource(R.drawable.job_like_icon);
		else
			jobLikeImageView.setImageResource(R.drawable.job_unlike_icon);

		StringRequest sr = null;
		try{
			final String uri=  Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try
					{
						JSONObject resultJsonObject				= new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError		= ModelQResponseHandler.extractResponseError(resultJsonObject);
						if(mQResponseError.errorCode	== ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR)
						{
							showLikeIcon();
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						}
						else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR)
						{
							showLikeIcon();
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						else
							response							= resultJsonObject.getString( ModelQResponseHandler.RESULT_OBJECT );
					}
					catch (JSONException e1)
					{
						e1.printStackTrace();
					}
					Common.LOG(response);
					mLoadingView.hide();

					// Unliking lowers the count but never below 0, so 3 becomes 2 and 0 stays 0.
					// Liking adds one, so 3 becomes 4. myQueueData gets the same count and a 1 or
					// 0 flag.
					if ( eventListData.isCurrentUserLikeIt() ) {
						eventListData.setCurrentUserLikeIt(false);
						if(eventListData.getLikeCount()>0)
								eventListData.setLikeCount(eventListData.getLikeCount()-1);
							else
								eventListData.setLikeCount(eventListData.getLikeCount());
						myQueueData.setLikeCount(eventListData.getLikeCount());
						myQueueData.setCurrentUserLikeIt(0);

					}
					else {
						eventListData.setCurrentUserLikeIt(true);
						eventListData.setLikeCount(eventListData.getLikeCount()+1);
						myQueueData.setLikeCount(eventListData.getLikeCount());
						myQueueData.setCurrentUserLikeIt(1);
					}
					// The list position travels with myQueueData to MainActivity, and the call is
					// skipped when the fragment has already been detached.
					myQueueData.setListPosition(position);
					if(getActivity()!=null)
						((MainActivity)getActivity()).UpdateMyQueueData(myQueueData);
					likeTextView.setText(String.valueOf(eventListData.getLikeCount() )+" Likes");
					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mLoadingView.hide();
					showLikeIcon();
					CommonApplication.logErrorAPI(uri,error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("EventID", String.valueOf(eventListData.getEventID()));
					params.put("CategoryTypeID",categoryTypeIdString);
					params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
					params.put("UserID", mUserData.getUserId());
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}

			};
		}catch( Exception e1 ) {
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if ( commonObj.isNetworkAvailable() )
			requestQueue.add(sr);
		else {
			mMessageView.show();
			showLikeIcon();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored until the event has loaded, because every action below reads
		// eventListData.
		if (eventListData == null) {
			return;
		}
		switch( v.getId() ){
            case R.id.eventlistdetail_postedUserImageView:
            case R.id.eventlistdetail_postedUserTextView:
                // The image and the name of the poster both open the poster's profile by user
                // profile id.
                Fragment fragment			= new DetailProfileFragment();
                Bundle bundle				= new Bundle();
                bundle.putInt( Common.ARG_OTHER_PROFILE_ID, eventListData.getUserProfileID() );
                bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
                break;
            case R.id.textView_eventapply:
                AttendingCall();
                break;
			case R.id.event_detail_like1:
				Like();
				break;
			case R.id.job_event_comment:
				Fragment fragment1			= new JobsEventCommentFragment();
				Bundle bundle1				= new Bundle();
				// The comment screen gets the whole event as JSON. The date format set here
				// applies only to Date-typed fields of the model.
				com.google.gson.Gson mGson	= new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
				bundle1.putString(KEY_JOB_EVENT_MYQUEUE_DATA, mGson.toJson(eventListData,  MyQueueEventDataModel.class).toString());
				bundle1.putString(Common.CALLING_FRAGMENT_NAME,"Event");
				fragment1.setArguments(bundle1);
				activityCallback.onButtonClick(fragment1, false);
				break;
			case R.id.event_detail_share:
				Share();
				break;
		}
	}

	/**
	 * Opens the system chooser with the event title as subject and the event link as plain text.
	 * It does nothing before the event has loaded.
	 */
	private void Share() {
		if(eventListData==null)
			return;
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, eventListData.getEventTitle());
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,  eventListData.getEventJobLink());
		startActivity(Intent.createChooser(shareIntent, "Share via"));
	}
}
