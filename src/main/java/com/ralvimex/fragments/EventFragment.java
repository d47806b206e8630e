/*
 * Shows nearby events two ways: as markers on a map and as rows in a swipeable list, both fed by
 * one shared list, mEventList. A location fix, from locationUpdated or the cached one in onResume,
 * starts getEventListMapData, which loads the category counts for the current date filter. That in
 * turn starts FilterData, which pages events near mLastLocation 30 at a time, refreshes the list
 * adapter and rebuilds the markers through setUpEventData. getCurrentLocation runs alongside and
 * resolves a place name for the action bar subtitle. Filter choices live in static fields, so they
 * outlast view rebuilds until onDestroy resets them.
 */
package com.ralvimex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.JSONUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.EventCategoryData;
import com.ralvimex.datamodel.EventData;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	
	/**
	 * Inflated once and kept, so a later onCreateView returns the same tree with its adapters,
	 * listeners and map still attached.
	 */
	private View rootView;
	private MapView mMapView;
	private GoogleMap map;
	private SwipeListView eventlistview;
	private ListView eventFilterByistview,eventTypelistview;
	private RelativeLayout eventlistpopupLayout;
	private List<String> mEventTypeCategory = new ArrayList<String>();	
	private List<EventCategoryData> mEventTypeListCategory= new ArrayList<EventCategoryData>();
	private List<EventData> mEventList= new ArrayList<EventData>();
	/**
	 * Maps each map marker to its event. The current-location marker maps to null, and both the
	 * info-window adapter and the info-window click handler branch on that null.
	 */
	private HashMap<Marker, EventData> mMarkersHashMap = new HashMap<Marker, EventData>();
	/**
	 * index is the next page number to request. temp holds the page last requested by the scroll
	 * handler, so reaching the bottom again does not resend a page that is still loading.
	 */
	private int temp,index;
	private ActionBar ab;
	private View footerView;
	private EventAdapter eventadapter;
	/**
	 * Row whose back view is open, or ListView.INVALID_POSITION when none is open; used to keep at
	 * most one row open.
	 */
	private int mposition;
	private Location mLastLocation;
	ToolbarListner activityCallback;
	/**
	 * Parses the server's start-time strings into weekday, month name, day, year and 12-hour time.
	 * The two formats further down turn the result into the separate date and time labels.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEEE MMMM dd yyyy hh:mm a", Locale.US);
	/**
	 * Static filter state. FILTERBY_EVENT is sent as SearchType, FILTERBY_CATEGORY_ID as
	 * CategoryType, and EVENT_SELECT and EVENT_TYPE are the checked rows in the two popup lists.
	 */
	private static String FILTERBY_EVENT="All";
	private static String FILTERBY_CATEGORY_ID="All";
	private static int EVENT_SELECT=0;
	private static int EVENT_TYPE=0;
	private ImageButton eventlist,eventmap,eventListFilterImageButton;
	private TextView dataNotFoundImageView;
	private static int DEFAULT_ZOOM = 11;
	private MessageView mMessageView;
	private LoadingView loadingView;
	private Date startDate;
	private SupportMapFragment mMapFragment = null;
	private static SimpleDateFormat DATE_FORMAT_TO_TIME = new SimpleDateFormat("hh:mm a", Locale.US);
	private static SimpleDateFormat DATE_FORMAT_TO_DATE = new SimpleDateFormat("MMM dd", Locale.US);
	private Marker mCurrentMarker;
	/**
	 * Remembers list or map mode, so a newly inflated view comes back in the mode last chosen.
	 */
	private boolean isListview=false;
	private String currentLocationName="";
	/**
	 * Set once a load has been started for the current resume, and cleared in onPause, so repeated
	 * location fixes do not reload the data.
	 */
	private boolean locationUpdate=false;
	private LinearLayout linnear_animationlay,animationlayoutback;
	private int width;
	private ArrayList<String>eventsFilterBy;
	/**
	 * Cleared in onPause so responses that arrive after the fragment leaves the screen do not
	 * write the subtitle.
	 */
	private boolean checkSubtitleVisibility=true;
	/**
	 * Gates the reload in onResume together with locationUpdate and a cached location.
	 */
	private boolean checkBoolean=true;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			activityCallback = (ToolbarListner) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()+ " must implement ToolbarListener");
		}	
	}
	
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		setHasOptionsMenu(true);
		checkSubtitleVisibility=true;
		ab = ((ActionBarActivity)getActivity()).getSupportActionBar();
		
		// currentLocationName stays empty until getCurrentLocation gets an answer, so the
		// placeholder shows until then.
		if(!currentLocationName.isEmpty())
		{
			ab.setSubtitle(currentLocationName);
		}
		else
		{
			ab.setSubtitle("Getting location...");
		}
		
		if(mEventList.size()>0)
		{
			ab.setTitle("Events ("+mEventList.size()+")");
		}else{
			ab.setTitle("Events");
		}
		ab.setHomeAsUpIndicator(R.drawable.button_menu);
		// Display labels for the date filter. onItemClick strips their whitespace to build the
		// value sent to the server, e.g. "This Week" becomes "ThisWeek".
		eventsFilterBy=new ArrayList<String>();
		eventsFilterBy.add("All");
		eventsFilterBy.add("Today");
		eventsFilterBy.add("This Week");
		eventsFilterBy.add("Next Week");
		eventsFilterBy.add("This Month");

		// Views, adapters and listeners are set up only on the first call. Later calls reuse
		// rootView, which keeps the list data and scroll state.
		if (rootView == null) {
			rootView= inflater.inflate(R.layout.fragment_event,container, false);
			footerView=getActivity().getLayoutInflater().inflate(R.layout.list_footer,null);
			mMessageView=(MessageView) rootView.findViewById(R.id.messageView);
			loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

			eventlist=(ImageButton) rootView.findViewById(R.id.list_event_fragment_imageButton);
			eventmap=(ImageButton) rootView.findViewById(R.id.map_event_fragment_imageButton);
			eventListFilterImageButton=(ImageButton) rootView.findViewById(R.id.imageButton_eventlist_filter);
			eventlistpopupLayout=(RelativeLayout) rootView.findViewById(R.id.popup_relativelayout);
			dataNotFoundImageView=(TextView) rootView.findViewById(R.id.empty_list_item);
			linnear_animationlay=(LinearLayout) rootView.findViewById(R.id.linnear_animationlay);
			animationlayoutback=(LinearLayout) rootView.findViewById(R.id.linnear_animationlay1);


			eventFilterByistview = (ListView)rootView.findViewById(R.id.eventFilterByistview);
			eventTypelistview = (ListView)rootView.findViewById(R.id.listView_eventTypeListview);
			eventlistview= (SwipeListView) rootView.findViewById(R.id.listView_eventlist);
			mMapView = (MapView) rootView.findViewById(R.id.event_map);

			eventFilterByistview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			eventFilterByistview.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.fragment_event_filter_row, R.id.textView_event_filter_title,eventsFilterBy){

				@Override
				public View getView(int position,View convertView,ViewGroup parent){
					View view = super.getView(position, convertView, parent);        
					notifyDataSetChanged();
					return view;

				}
			});
			// Backed directly by mEventTypeCategory, which getEventListMapData clears and refills
			// in place.
			eventTypelistview.setAdapter(new ArrayAdapter<String>(getActivity(),R.layout.fragment_event_filter_row, R.id.textView_event_filter_title,mEventTypeCategory){

				@Override
				public View getView(int position,View convertView,ViewGroup parent){
					View view = super.getView(position, convertView, parent);        
					notifyDataSetChanged();           
					return view;

				}
			});
			// The adapter holds the same list object as mEventList, so in-place changes show after
			// notifyDataSetChanged.
			eventadapter=new EventAdapter(getActivity(), mEventList);
			// The swipe offset is two thirds of the screen width, e.g. 1080 px gives 720.
			width = (int) (metrics.widthPixels / 1.5);
			mposition = ListView.INVALID_POSITION;
			index=0;
			// The footer is attached before setAdapter, as older ListView versions require.
			// FilterData removes it after each page arrives.
			eventlistview.addFooterView(footerView);
			eventlistview.setAdapter(eventadapter);
			eventlistview.setOffsetRight(width);
			eventlistview.setSwipeListViewListener(new BaseSwipeListViewListener() {

				@Override
				public void onClickFrontView(int position) {
					// Opens the detail screen, passing the tapped event as Gson JSON under
					// "JobData" with a fixed date pattern. The info-window click path builds the
					// same argument the same way.
					Fragment eventdetailFragment = new EventDetailFragment();
					Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
					EventData mJobData=mEventList.get(position);
					Bundle bundle = new Bundle();
					bundle.putString("JobData", mGson.toJson(mJobData, EventData.class).toString());
					eventdetailFragment.setArguments(bundle);
					activityCallback.onButtonClick(eventdetailFragment, false);
				}

				@Override
				public void onStartOpen(int position, int action, boolean right) {
					super.onStartOpen(position, action, right);
					// Closes the row that was already open before another one opens, so only one
					// back view is visible at a time.
					if(mposition != ListView.INVALID_POSITION){
						eventlistview.setAnimationTime(100);
						eventlistview.closeAnimate(mposition);
					}
					mposition = position;
				}

				@Override
				public void onClosed(int position, boolean fromRight) {
					if(mposition==position){
						mposition=ListView.INVALID_POSITION;
					}
				}

				@Override
				public void onDismiss(int[] reverseSortedPositions) {
					// The positions come sorted from highest to lowest, so removing them in that
					// order keeps the lower indices valid. For example, [5, 2] removes index 5
					// first, then index 2.
					for(int position : reverseSortedPositions){
						eventlistview.setAnimationTime(200);
						mEventList.remove(position);
					}
					eventadapter.notifyDataSetChanged();
					super.onDismiss(reverseSortedPositions);
				}

				@Override
				public void onClickBackView(int position) {
					mposition=ListView.INVALID_POSITION;
					eventlistview.closeAnimate(position);
				}

			});	
			// A failure to initialise the maps library is swallowed here, and the map then stays
			// null in setUpMapIfNeeded.
			try{
				MapsInitializer.initialize(this.getActivity());
			}catch(Exception e){

			}
			// MapView needs its lifecycle forwarded by hand. The matching onResume, onPause,
			// onDestroy, onSaveInstanceState and onLowMemory calls are in the callbacks below.
			mMapView.onCreate(savedInstanceState); 
			eventlistview.setOnScrollListener(this);
			eventFilterByistview.setOnItemClickListener(this);
			eventTypelistview.setOnItemClickListener(this);
			eventlist.setOnClickListener(this);
			eventmap.setOnClickListener(this);
			eventListFilterImageButton.setOnClickListener(this);
			// Restores the checked rows from the static filter state, which may come from an
			// earlier view of this fragment.
			eventFilterByistview.setItemChecked(EVENT_SELECT, true);
			eventTypelistview.setItemChecked(EVENT_TYPE, true);
			if(isListview){
				eventlistview.setVisibility(View.VISIBLE);
				eventlist.setAlpha((float) 0.60);
				mMapView.setVisibility(View.GONE);

			}else{
				eventlistview.setVisibility(View.GONE);
				eventmap.setAlpha((float) 0.60);
				mMapView.setVisibility(View.VISIBLE);

			}
		}
		else
		{
			checkBoolean=true;
		}
		return rootView;
	}
	
	@Override
	public void locationUpdated(Location location) {
		// The fix is cached even when the map is not ready yet. onResume then uses the cached fix
		// to start the load.
		if(location!=null){
			mLastLocation=location;
		}
		if(getActivity()==null){
			return;
		}else{
			if(map != null && location != null){
				// Only the first usable fix after each resume triggers the category load and the
				// place-name lookup.
				if(!locationUpdate){
					getEventListMapData(FILTERBY_EVENT);
					getCurrentLocation(location);
					locationUpdate=true;
				}else{
					return;
				}
			}
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Covers the case where a location arrived before this resume: the load starts from the
		// cached fix without waiting for a new one.
		if(!locationUpdate && mLastLocation!=null && checkBoolean){
			getEventListMapData(FILTERBY_EVENT);
			getCurrentLocation(mLastLocation);
			locationUpdate=true;
		}
		if (getView() != null) {
			// Gets the map again after onPause set it to null, then re-registers the listeners and
			// redraws the markers.
			setUpMapIfNeeded(getView()); 
			mMapView.onResume();
			map.getUiSettings().setZoomControlsEnabled(false);
		}
	}
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		ab.setSubtitle(null);
		mMapView.onPause();
		// Resetting these makes the next resume reload the data and get the map again, and stops
		// late responses from changing the subtitle.
		locationUpdate=false;
		map = null;
		checkSubtitleVisibility=false;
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
		if (mMapView != null)
		{
			mMapView.onDestroy();
		}
		// The filters are static, so they are reset here. Otherwise the next instance of this
		// fragment would open with the old date and category filter.
		FILTERBY_EVENT="All";
		FILTERBY_CATEGORY_ID="All";
		EVENT_SELECT=0;
		EVENT_TYPE=0;

		((MainActivity)getActivity()).UpdateEventMapData(null);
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
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		if (map != null) {
			if (map == null) {
				map = ((SupportMapFragment) getActivity().getSupportFragmentManager()
						.findFragmentById(R.id.event_map)).getMap();
			}
		}

	}
	
	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();

		// When a map is still held, this looks up a SupportMapFragment registered under the map's
		// id and removes it if it is resumed, then drops the map reference.
		if (map != null)
		{
			mMapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.event_map);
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
	
		private void setUpMapIfNeeded(View inflatedView)
		{
			// Registers the map listeners only when a new GoogleMap is obtained, which happens
			// after each onPause has cleared it.
			if(map == null){
				map = ((MapView)inflatedView.findViewById(R.id.event_map)).getMap();
				if (map != null) {
					map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
						
						@Override
						public boolean onMarkerClick(Marker marker) {
							marker.showInfoWindow();
							map.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
							// Returning true suppresses the map's default marker handling. The
							// handler shows the info window and pans to the marker itself.
							return true;
						}
					});
					map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
						
						@Override
						public void onInfoWindowClick(Marker marker) {
							mCurrentMarker = marker;
							EventData eventListData = mMarkersHashMap.get(marker); 
							// Only event markers open details. The current-location marker maps to
							// null and is ignored.
							if(eventListData!=null){
								Fragment eventdetailFragment = new EventDetailFragment();
								Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
								Bundle bundle = new Bundle();
								bundle.putString("JobData", mGson.toJson(eventListData, EventData.class).toString());
								eventdetailFragment.setArguments(bundle);
								activityCallback.onButtonClick(eventdetailFragment, false);
							}
						}
					});
				}
				//To add the Marker to the Map
				if(mEventList.size()>0){
					setUpEventData();
				}

			}
		}
	 /**
	  * Rebuilds every marker from scratch: it clears the map and the lookup table, adds a
	  * current-location marker centred on its icon, and then adds one marker per event in
	  * mEventList.
	  */
	 private void setUpEventData(){

		 if(!mMarkersHashMap.isEmpty()){
			 mMarkersHashMap.clear();
			 if(map!=null){
				 map.clear();
			 }
		 }
		 if(mLastLocation!=null && map!=null){
			 Marker currentlocation=map.addMarker(new  MarkerOptions().position(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude())).title("Current Location").anchor((float)0.5,(float) 0.5).icon(BitmapDescriptorFactory.fromResource(R.drawable.currentlocation_map_icon)));
			 // Zooms to DEFAULT_ZOOM (11) around the user, with a 50 ms animation.
			 map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()), DEFAULT_ZOOM), 50, null);    
			 // A null value marks the current-location marker for the info-window adapter.
			 mMarkersHashMap.put(currentlocation, null);
		 }
		 if(mEventList.size()>0){
			 for(EventData listdata:mEventList){
				 MarkerOptions markerOption = new MarkerOptions().position(new LatLng((listdata.getLatitude()),(listdata.getLongitude())));
				 markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mq_anotation_event));
				 if(map!=null){
					 Marker currentMarker = map.addMarker(markerOption);
					 mMarkersHashMap.put(currentMarker, listdata);
					 map.setInfoWindowAdapter(new MarkerInfoWindowAdapter());
				 }
			 }
		 }
	 }
	 

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button opens the slide-out menu instead of navigating up.
			MainActivity.slidemenu.show();
			status = true;
			break;
		default:
			break;
		}
		return status;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{
				int scrollposition = 0;
				// Fires when scrolling stops with the last row visible; the row count includes the
				// footer. It requires at least 30 loaded events, i.e. a full first page, before
				// asking for more.
				if ((eventlistview.getLastVisiblePosition() >= eventlistview.getCount() - 1 + scrollposition) && (mEventList.size()>=30))
				{
					// Example: after page 0 arrives, index is 1 and temp is 0, so page 1 is
					// requested and temp becomes 1. Further stops at the bottom do nothing until
					// the response raises index to 2.
					if (temp != index)
					{
						temp = index;
						eventlistview.addFooterView(footerView);
						footerView.setVisibility(View.VISIBLE);
						FilterData(index,FILTERBY_CATEGORY_ID);
					}
				}
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount)
	{
		// Any open swipe row closes as soon as the list scrolls.
		eventlistview.closeOpenedItems();
	}
	
	@Override
	public void onClick(View view) 
	{
		switch(view.getId())
		{
		case R.id.list_event_fragment_imageButton:
			eventlistview.setVisibility(View.VISIBLE);
			eventlist.setAlpha((float) 0.60);
			eventmap.setAlpha((float) 1);
			mMapView.setVisibility(View.GONE);
			// The empty message is shown only in list mode. Switching to the map always hides it.
			if(mEventList.size()==0){
				dataNotFoundImageView.setVisibility(View.VISIBLE);
			}else{
				dataNotFoundImageView.setVisibility(View.GONE);
			}
			isListview=true;
			break;
		case R.id.map_event_fragment_imageButton:
			eventlistview.setVisibility(View.GONE);
			dataNotFoundImageView.setVisibility(View.GONE);
			eventlist.setAlpha((float) 1);
			eventmap.setAlpha((float) 0.60);
			mMapView.setVisibility(View.VISIBLE);
			isListview=false;
			break;
		case R.id.imageButton_eventlist_filter:
			Animation slide;
			Animation fade_in_out;
			// On hide, GONE is set when the slide-out animation ends, so the animation stays
			// visible. On show, the popup is made visible before sliding in.
			if (eventlistpopupLayout.getVisibility()==View.VISIBLE){
				slide=AnimationUtils.loadAnimation(getActivity(), R.anim.center_to_right_slide); 
				fade_in_out=AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
				slide.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {}
					public void onAnimationRepeat(Animation animation) {}
					public void onAnimationEnd(Animation animation) {
						eventlistpopupLayout.setVisibility(View.GONE);
					}
				});
			}else{
				slide=AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_center_slide); 
				fade_in_out=AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
				eventlistpopupLayout.setVisibility(View.VISIBLE);
			}
			linnear_animationlay.startAnimation(slide);
			animationlayoutback.startAnimation(fade_in_out);

			break;

		}

	}
	
	
	/**
	 * Loads the event categories for the given date filter and fills both mEventTypeListCategory
	 * and the labels of the category list. It then reloads page 0 of events for the current
	 * category.
	 */
	private void getEventListMapData(final String filter_By)
	{
		StringRequest sr = null;
		try
		{
			final String uri = Common.BASE_URL + "Events/"+filter_By+"/11";
			Log.d("url", uri);

			sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// A response that fails the JSON check is ignored entirely.
					if(JSONUtils.isJSONValid(response)){
						try {
							JSONObject resultJsonObject = new JSONObject(response);
							ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
							// Server-side errors show an alert, and logout errors go to the host
							// activity. In both cases the response handling stops before any list
							// is touched.
							if(mQResponseError.errorCode==ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
								loadingView.hide();
								commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
								return;
							}else if(mQResponseError.errorCode==ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
								loadingView.hide();
								activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
								return;
							}
							response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						} catch (JSONException e) {
							e.printStackTrace(); 
						}
						Common.LOG(response);
						loadingView.hide();
						// If unwrapping RESULT_OBJECT throws, the exception is logged and the
						// unwrapped response text is parsed as-is.
						EventCategoryData[] datalist = new Gson().fromJson(response, EventCategoryData[].class);

						if(!mEventTypeListCategory.isEmpty()){
							mEventTypeListCategory.clear();
						}

						mEventTypeListCategory.addAll(Arrays.asList(datalist));

						if(!mEventTypeCategory.isEmpty()){
							mEventTypeCategory.clear();
						}

						if(datalist.length>0)
						{
							// Labels are "All" followed by "name(count)". A label at position p >
							// 0 therefore matches mEventTypeListCategory entry p-1, which
							// onItemClick relies on.
							mEventTypeCategory.add("All");
							for(EventCategoryData data:datalist)
							{
								mEventTypeCategory.add(data.getContentCategoryName()+"("+data.getEventCount()+")");
							}
							index=0;
							temp=0;
							// Paging restarts at page 0. FILTERBY_CATEGORY_ID is read when the
							// response arrives, so a category reset made after the request is sent
							// still applies.
							FilterData(index,FILTERBY_CATEGORY_ID);
						}else{
							mEventList.clear();
							eventadapter.notifyDataSetChanged();
						}
					}
				} 
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loadingView.hide();
					CommonApplication.logErrorAPI(uri, error);
				} 
			}) 
			{
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError
				{
					// Each request carries the default headers from LoginManager; the other
					// requests in this class do the same.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// Without a network the request is never queued and the message view is shown instead.
		if(commonObj.isNetworkAvailable())
		{
			loadingView.show();
			VolleySingleton.getInstance(getActivity()).addRequest(sr);
		}
		else
		{
			mMessageView.show();
		}
	}
	
	
	/**
	 * Requests one page of events by POST form parameters. The page number and category are
	 * captured so the response can be matched against the current state.
	 */
	private void FilterData(final int indexValue,final String CategoryId)
	{
		StringRequest sr = null;
		try
		{
			final String uri = Common.BASE_URL+"Events/0/0/0";

			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) { 
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if(mQResponseError.errorCode==ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
							loadingView.hide();
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						}else if(mQResponseError.errorCode==ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
							loadingView.hide();
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Common.LOG(response);
					loadingView.hide();
					EventData[] datalist = new Gson().fromJson(response, EventData[].class);
					// Drops stale pages. If the user changed the category, or paging moved on
					// while this request was in flight, the response no longer matches and is
					// ignored.
					if(indexValue!=index || !CategoryId.equals(FILTERBY_CATEGORY_ID)){
						return;
					}
					// Page 0 replaces the list, and later pages append to it.
					if(index==0){
						mEventList.clear();
					}
					eventlistview. removeFooterView(footerView);
					footerView.setVisibility(View.GONE);
					mEventList.addAll(Arrays.asList(datalist));
					loadingView.hide();
					eventadapter.notifyDataSetChanged();
					if(mEventList.size()>0){
						ab.setTitle("Events ("+mEventList.size()+")");
						if(eventlistview.isShown())
						{
							dataNotFoundImageView.setVisibility(View.GONE);
						}
						// index advances whenever the combined list is non-empty, which lets the
						// scroll handler ask for the next page.
						index++;
					}else{
						ab.setTitle("Events");
						if(eventlistview.isShown())
						{
							dataNotFoundImageView.setVisibility(View.VISIBLE);
						}
					}
					// The subtitle picks up any place name resolved meanwhile, but only while the
					// fragment is resumed.
					if(checkSubtitleVisibility)
					{
						ab.setSubtitle(currentLocationName);
					}
					// The markers are rebuilt from the full list after every accepted page.
					setUpEventData();
					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loadingView.hide();
					CommonApplication.logErrorAPI(uri, error);
				} 
			}) 
			{
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileId",String.valueOf(mUserData.getUserProfileID()));
					params.put("PageIndex",String.valueOf(indexValue));
					// The page size of 30 matches the size check in onScrollStateChanged that
					// decides when to ask for more.
					params.put("PageSize", "30");
					params.put("CityName", "");
					params.put("SearchType",FILTERBY_EVENT);
					params.put("CategoryType",CategoryId);
					// Reads mLastLocation when the request body is built, so a location fix must
					// already exist.
					params.put("Latitude",String.valueOf(mLastLocation.getLatitude()));
					params.put("Longitude", String.valueOf(mLastLocation.getLongitude()));
					params.put("Distance", "100");
					params.put("type", "11");
					return params; 
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError{
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			}; 
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if(commonObj.isNetworkAvailable()){
			loadingView.show();
			requestQueue.add(sr);
		}
		else
		{
			mMessageView.show(); 
		}
	}
	
	
	/**
	 * Marks the user as attending the event at the given list position. On success it sets the
	 * row's flag, and the adapter then shows the attending icon disabled.
	 */
	private void AttendingCall(final int position)
	{
		StringRequest sr = null;
		try
		{
			final String uri = Common.BASE_URL+"Events/0/0/0/0";

			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) { 
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if(mQResponseError.errorCode==ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
							loadingView.hide();
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						}else if(mQResponseError.errorCode==ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
							loadingView.hide();
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						loadingView.hide();
						// The position is the one captured when the row was bound. It must still
						// point at the same event when the response arrives.
						mEventList.get(position).setAttending(true);
						eventadapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Common.LOG(response);
					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					loadingView.hide();
					CommonApplication.logErrorAPI(uri, error);
				} 
			}) 
			{
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileId",String.valueOf(mUserData.getUserProfileID()));
					// The event ID is read from mEventList when the request body is built.
					params.put("EventID",String.valueOf(mEventList.get(position).getEventID()));
					return params; 
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError{
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			}; 
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if(commonObj.isNetworkAvailable()){
			loadingView.show();
			requestQueue.add(sr);
		}
		else
		{
			mMessageView.show(); 
		}
	}
	
	
	/**
	 * List adapter that renders mEventList rows. getItem returns null, so row data is always read
	 * by position from the list.
	 */
	public class EventAdapter extends BaseAdapter{
		Context context;
		List<EventData> mList ;
		public EventAdapter(FragmentActivity activity,List<EventData> mList) {
			this.context=activity;
			this.mList=mList;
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. Child views are looked up once and cached in a ViewHolder stored
			// as the view's tag.
			if(convertView==null){

				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.fragment_event_list_map_row_new,parent,false);

				holder =new ViewHolder();
				holder.eventTitleTextView=(TextView) convertView.findViewById(R.id.textView_event_eventtitle);
				holder.eventsubTitleTextView=(TextView) convertView.findViewById(R.id.textView_job_event_sub_title);
				holder.StartDateTextView=(TextView) convertView.findViewById(R.id.textView_eventstart_date);
				holder.venueTextView=(TextView) convertView.findViewById(R.id.textView_venue_add);
				holder.distanceTextView=(TextView) convertView.findViewById(R.id.textView_event_distance_textview);
				holder.eventTimeTextView=(TextView) convertView.findViewById(R.id.textView_time);
				holder.eventRateTextView=(TextView) convertView.findViewById(R.id.textView_events_rate);
				holder.eventImageView=(CircularImageView) convertView.findViewById(R.id.imageView_event_image);
				holder.eventAttendingImageView=(ImageView) convertView.findViewById(R.id.imageView_add_event);
				holder.ispaid=(ImageView) convertView.findViewById(R.id.imageView_event_is_paid);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			

			holder.eventsubTitleTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.distanceTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.StartDateTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.eventRateTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.eventTitleTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.eventTimeTextView.setTypeface(commonObj.getDefaultFontOne());

			holder.distanceTextView.setText(mList.get(position).getDistance()+" miles");
			holder.eventTitleTextView.setText(mList.get(position).getEventTitle());
			holder.eventsubTitleTextView.setText(mList.get(position).getBriefSummary());
			// The venue name is shown if present, otherwise the city.
			if(mList.get(position).getVenueName()!=null)
			{
				holder.venueTextView.setText(mList.get(position).getVenueName());
			}else{
				holder.venueTextView.setText(mList.get(position).getCity());
			}

			// The paid icon shows for any non-zero amount.
			if(mList.get(position).getAmount()!=0.0){
				holder.ispaid.setVisibility(View.VISIBLE);
			}else{
				holder.ispaid.setVisibility(View.GONE);
			}

			// If parsing the start time fails, the exception is only logged and the date and time
			// labels are not set in this call.
			try {
				startDate = DATE_FORMAT.parse(mList.get(position).getStartDateandTime());
				holder.StartDateTextView.setText(DATE_FORMAT_TO_DATE.format(startDate));
				holder.eventTimeTextView.setText(DATE_FORMAT_TO_TIME.format(startDate));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(mList.get(position).isAttending()){
				holder.eventAttendingImageView.setImageResource(R.drawable.alreay_attending);
				holder.eventAttendingImageView.setEnabled(false);
			}
			else{
				holder.eventAttendingImageView.setImageResource(R.drawable.attending);
				holder.eventAttendingImageView.setEnabled(true);
			}

			mImageLoader.displayImage(Common.getImageUrl(mList.get(position).getRealPhotoURL(),(int) getResources().getDimension(R.dimen.image_size_rect_width_event),(int) getResources().getDimension(R.dimen.image_size_rect_height_event)),holder.eventImageView, mDisplayImageOptionsWithMemoryCahe);
			// The listener is replaced on each bind, so a recycled row captures its current
			// position.
			holder.eventAttendingImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AttendingCall(position);

				}
			});
			return convertView;
		}

	}
	
	
	/**
	 * Holds a row's child views so getView avoids repeated findViewById calls.
	 */
	public class ViewHolder{
		TextView eventTitleTextView,eventsubTitleTextView,distanceTextView,venueTextView,StartDateTextView;
		TextView eventRateTextView,eventTimeTextView;
		CircularImageView eventImageView;
		ImageView eventAttendingImageView,ispaid;

	}
	
	
	 /**
	  * Draws the whole info window for a marker. getInfoContents returns null because
	  * getInfoWindow supplies the complete view.
	  */
	 public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter
	    {

	        @Override
	        public View getInfoContents(Marker marker) {
	            return null;
	        }

	        @Override
	        public View getInfoWindow(Marker marker) {
	        	
	        	View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_event_map_infowindow_layout_new, null);
	        	LinearLayout completeTopLayout=(LinearLayout)v.findViewById(R.id.linearLayout1);
	        	ImageView bottomTriangle=(ImageView)v.findViewById(R.id.rlv2);
	        	TextView markerEventTitle=(TextView)v.findViewById(R.id.textView_infowindow_title);
	        	TextView markerEventsubTitle=(TextView)v.findViewById(R.id.textView_infowindow_sub_title);
	        	TextView distance=(TextView) v.findViewById(R.id.textView_event_distance_textview);
	        	TextView startdate=(TextView)v.findViewById(R.id.textView_eventstart_date);
	        	TextView addressTextView=(TextView) v.findViewById(R.id.textView_event_address_textview);
	        	RelativeLayout baseLayout=(RelativeLayout) v.findViewById(R.id.rlv1);
	        	TextView currentLocation=(TextView) v.findViewById(R.id.textView_currentLocation);
	        	ImageView priceImageView=(ImageView) v.findViewById(R.id.imageView_event_is_paid);
	        	LinearLayout info =(LinearLayout) v.findViewById(R.id.headerlay);
	        	LinearLayout bottomInfo =(LinearLayout) v.findViewById(R.id.infowindow_linear_layout_bottom);
	        	CircularImageView userImageView =(CircularImageView) v.findViewById(R.id.infowindow_user_imageview);
		       	TextView jobTimeTextView=(TextView) v.findViewById(R.id.textView_time);
	        	TextView priceTextView=(TextView) v.findViewById(R.id.textView_event_rate);

	        	
	        	markerEventTitle.setTypeface(commonObj.getDefaultFontOne());
				markerEventsubTitle.setTypeface(commonObj.getDefaultFontOne());
				currentLocation.setTypeface(commonObj.getDefaultFontOne());
				jobTimeTextView.setTypeface(commonObj.getDefaultFontOne());
				addressTextView.setTypeface(commonObj.getDefaultFontOne());
				distance.setTypeface(commonObj.getDefaultFontOne());
				startdate.setTypeface(commonObj.getDefaultFontOne());
				priceTextView.setTypeface(commonObj.getDefaultFontOne());
				
	            EventData eventlistdata =mMarkersHashMap.get(marker) ;

	            // Event markers get the detailed white layout with image, summary, distance, place
	            // and start time. The current-location marker, mapped to null, gets a plain bubble
	            // showing only its title.
	            if(eventlistdata!=null){
	            	completeTopLayout.setBackgroundResource(R.color.White);
	            	info.setVisibility(View.VISIBLE);
	            	currentLocation.setVisibility(View.GONE);
	            	bottomInfo.setVisibility(View.VISIBLE);
	            	mImageLoader.displayImage(Common.getImageUrl(eventlistdata.getRealPhotoURL(), MainActivity.ImageSizeRectWidthSmall, MainActivity.ImageSizeRectHeightSmall), userImageView, mDisplayImageOptionsWithMemoryCahe);
	            	bottomTriangle.setBackgroundResource(R.drawable.infowindow_triangle_down_white);
	            	markerEventTitle.setText(Html.fromHtml(eventlistdata.getEventTitle()));
	        		markerEventsubTitle.setText(Html.fromHtml(eventlistdata.getBriefSummary()));
	        		distance.setText(eventlistdata.getDistance()+" miles");
	        		if(eventlistdata.getVenueName()!=null)
	        		{
	        			addressTextView.setText(eventlistdata.getVenueName());
	        		}else{
	        			addressTextView.setText(eventlistdata.getCity()!=null?eventlistdata.getCity():"");
	        		}
	        		// The price icon is hidden only for free events.
	        		if(eventlistdata.getAmount()==0.0){
	        			priceImageView.setVisibility(View.GONE);
	        		}
					try {
						startDate = DATE_FORMAT.parse(eventlistdata.getStartDateandTime());
			        	startdate.setText(DATE_FORMAT_TO_DATE.format(startDate));
			        	jobTimeTextView.setText(DATE_FORMAT_TO_TIME.format(startDate));
					} 
					catch (ParseException e) {
						e.printStackTrace();
					}
	            }

	            else{
	            	baseLayout.setBackgroundResource(R.drawable.infowindow_background);
	            	completeTopLayout.setBackgroundResource(R.drawable.infowindow_background);
	            	bottomTriangle.setBackgroundResource(R.drawable.infowindow_triangle_down);
	            	info.setVisibility(View.GONE);
	            	bottomInfo.setVisibility(View.GONE);
	            	currentLocation.setVisibility(View.VISIBLE);
					currentLocation.setText(marker.getTitle());
	            }

	            return v;
	        }
	    }
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		switch(parent.getId()){
		case R.id.eventFilterByistview:
			
			// Picking a date filter reloads the categories, which in turn reloads page 0 of
			// events. The category filter resets to "All" at the same time.
			FILTERBY_EVENT=eventsFilterBy.get(position).replaceAll("\\s+","");
			getEventListMapData(FILTERBY_EVENT);
			EVENT_SELECT=position;
			eventFilterByistview.setItemChecked(EVENT_SELECT, true);
			FILTERBY_CATEGORY_ID="All";
			EVENT_TYPE=0;
			eventTypelistview.setItemChecked(EVENT_TYPE, true);
			if(eventlistpopupLayout.getVisibility()==View.VISIBLE){
				eventlistpopupLayout.setVisibility(View.GONE);
			}
			break;

		case R.id.listView_eventTypeListview:

			// Position 0 is the "All" label; any other position p maps to category entry p-1.
			if(position>0){
				FILTERBY_CATEGORY_ID = String.valueOf(mEventTypeListCategory.get(position-1).getContentCategoryId());
			}
			else{
				FILTERBY_CATEGORY_ID="All";
			}
			// Resetting both counters restarts paging, so the next response replaces the list
			// instead of appending to it.
			index=0;
			temp=0;
			FilterData(index,FILTERBY_CATEGORY_ID);
			EVENT_TYPE=position;
			eventTypelistview.setItemChecked(EVENT_TYPE, true);
			if(eventlistpopupLayout.getVisibility()==View.VISIBLE){
				eventlistpopupLayout.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	
	/**
	 * Reverse-geocodes the fix through Common.GooglePlaceUrl, adding sensor=true. It keeps the
	 * text before the first comma of the second result's formatted_address, e.g. "A, B, C" gives
	 * "A".
	 */
	public void getCurrentLocation(Location location)
	{
		JsonObjectRequest req = null;
		try {
			final String urlString = Uri.parse(Common.GooglePlaceUrl(Common.CURRENT_LOCATION_ADDRESS, location)).buildUpon()
			        .appendQueryParameter("sensor","true")
			        .build().toString();
			Common.LOG(urlString);
			req = new JsonObjectRequest(Request.Method.GET, urlString, null, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					try {
						JSONArray jsonArray = response.getJSONArray("results");
						// Fewer than two results raises a JSONException here, which is caught, and
						// the subtitle placeholder stays.
						currentLocationName=jsonArray.getJSONObject(1).getString("formatted_address").split(",")[0];
					}catch (JSONException e) {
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
		} 
		catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		// The same retry policy and network check as the other requests in this class apply here.
		req.setRetryPolicy(new ModelQRetryPolicy());
		if(commonObj.isNetworkAvailable())
		{
			loadingView.show();
			requestQueue.add(req);
		}
		else
		{
			mMessageView.show();
		}
	}

}
