/*
 * Shows the logged-in user's posted jobs in two lists: one of job types with counts, and one of
 * the jobs for the chosen type. The first onCreateView requests the types. When they arrive, the
 * first type is checked and its jobs are requested. Tapping a type in the sliding popup closes the
 * popup and requests that type's jobs. Both responses pass the same envelope check for server and
 * logout errors before Gson fills the lists that back the two adapters. Tapping a job serializes
 * it to JSON and hands a detail fragment to the host activity through the toolbar callback, which
 * onAttach requires the activity to implement.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.ralvimex.datamodel.MyPostedJobsModel;
import com.ralvimex.datamodel.MyPostedJobsType;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps rootView across onCreateView calls, so the lists, adapters and loaded data survive a view
 * rebuild without a new request.
 */
public class MyPostedJobsFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * ItemsAdapter holds this same list object, so the list is cleared and refilled in place
	 * rather than replaced; the adapter sees new data only after notifyDataSetChanged.
	 */
	private ArrayList<MyPostedJobsType> mDataList = new ArrayList<MyPostedJobsType>();
	/**
	 * Shared by reference with JobsItemsAdapter and also read by position in its row click
	 * handler, so both always see the same jobs.
	 */
	private ArrayList<MyPostedJobsModel> mPostedJobDataList = new ArrayList<MyPostedJobsModel>();
	View rootView;
	ListView mListView, mJoblistView;
	public ItemsAdapter madapter;
	public JobsItemsAdapter mJobsAdapter;
	

	private LinearLayout allJobLayout;
	private RelativeLayout popupListLayout;
	private TextView emptyText;
	
	
	
	ImageButton filterListViewButton;
	private ToolbarListner activityCallback;
	private LoadingView loadingView;
	private MessageView mMessageView;
	private RelativeLayout animationLayout;
	private Location mLastLocation;
	private boolean isVisible = false;
	/**
	 * Sent as path segments by getAllJobsData; nothing in this class changes them, so each jobs
	 * request asks for index 0 with size 10.
	 */
	private int page_size = 10;
	private int page_index = 0;
	private boolean iscolorchanged=false;

	private MyPostedJobsType postedJobsTypedata;
	/**
	 * Taken from the fragment arguments in onCreateView and concatenated as they are into the jobs
	 * URL.
	 */
	public String longitude, latitude;
	/**
	 * DATE_FORMAT parses the server's start date, and the other three format it for display; a
	 * start time of 14:30, for example, shows as 02:30 PM through DATE_FORMAT_TO_TIME.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	private static SimpleDateFormat DATE_FORMAT_TO_SHOW = new SimpleDateFormat("MMM d, yyyy hh:mm a", Locale.US);
	private static SimpleDateFormat DATE_FORMAT_TO_TIME = new SimpleDateFormat("hh:mm a", Locale.US);
	private static SimpleDateFormat DATE_FORMAT_TO_DATE = new SimpleDateFormat("MMM dd", Locale.US);
	/**
	 * Reused by every row bind; each bind reads it only right after parsing into it.
	 */
	private Date startDate;
	private int imageWidth, imageHeight;
	private ActionBar ab;
	
	/**
	 * Fails fast with a ClassCastException naming the activity, because back navigation, logout
	 * and opening job details all go through activityCallback.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}

	}
	
	
	/**
	 * Sets the action bar title and back icon on every call. Inflating, finding views, wiring the
	 * adapters and starting getData happen only while rootView is still null.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("My Posted Jobs");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		setHasOptionsMenu(true);
		if(getArguments() != null) {
			longitude = getArguments().getString("longitude");
			latitude = getArguments().getString("latitude");
		}
		// Pixel size used for both the width and height of each job image requested in
		// JobsItemsAdapter.
		imageWidth = (int)commonObj.convertDpToPixel(getResources().getDimension(R.dimen.joblist_map_jobimg_width_new));
		
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_my_posted_jobs,
					container, false);

			emptyText = (TextView) rootView.findViewById(R.id.empty_list_item1);
			
			popupListLayout = (RelativeLayout)rootView.findViewById(R.id.relative_popup_Layout);
			allJobLayout = (LinearLayout) rootView.findViewById(R.id.all_job_layout_animationlay1);
			
			mListView = (ListView) rootView.findViewById(R.id.List_posted_jobs);
			mJoblistView = (ListView) rootView.findViewById(R.id.listView_joblist);
			filterListViewButton = (ImageButton) rootView.findViewById(R.id.joblist_filter_button);
			animationLayout = (RelativeLayout) rootView.findViewById(R.id.linnear_animationlay);
			
			mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
			loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
			
			madapter =  new ItemsAdapter(getActivity(), mDataList);
			mJobsAdapter = new JobsItemsAdapter(getActivity(), mPostedJobDataList);
			
			// Single choice lets setItemChecked highlight exactly one job type at a time.
			mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			mListView.setAdapter(madapter);
			mJoblistView.setAdapter(mJobsAdapter);
			
			filterListViewButton.setOnClickListener(this);
			getData();
		}
		
		return rootView;
	}
	
	
	/**
	 * Hides the activity's two menu items while this fragment is in front.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		super.onPrepareOptionsMenu(menu);
	}
	
	
	/**
	 * Home, which shows the back icon set in onCreateView, goes back through onButtonClick(this,
	 * true); any other item returns false so it is handled elsewhere.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Take appropriate action for each action item click
	    switch (item.getItemId()) {
	    case android.R.id.home:
			activityCallback.onButtonClick(this, true);
			return true;
	    }
	    return false;
	}
	
	
	
	
	/**
	 * Renders one row per job type with its name and its total count in parentheses; a total of 3,
	 * for example, shows as "(3)".
	 */
	public class ItemsAdapter extends BaseAdapter  {
		ArrayList<MyPostedJobsType> list;
		Context context;
		
		public ItemsAdapter(FragmentActivity fragmentActivity, ArrayList<MyPostedJobsType> mJobTypeList) {
			list = mJobTypeList;
			context = fragmentActivity;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
		
			final MyPostedJobsType data = list.get(position);
			
			// Fonts are set only when a row is first inflated, because recycled rows keep their
			// typeface and get their holder back from the tag.
			TextViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_my_posted_jobs_half_list_items, parent, false);
				
				holder = new TextViewHolder();
				holder.jobTypeTextView = (TextView) convertView.findViewById(R.id.jobType_textView);
				holder.jobCountTextView = (TextView) convertView.findViewById(R.id.jobcount_textView);				
				holder.linear_backview = (LinearLayout) convertView.findViewById(R.id.linear_backview);
				 
				holder.jobTypeTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.jobCountTextView.setTypeface(commonObj.getDefaultFontOne());
				
				convertView.setTag(holder);
			} else {
				holder = (TextViewHolder) convertView.getTag();
			}

			if (data != null) {
				
				holder.jobTypeTextView.setText(data.getJobTypeName());
				holder.jobCountTextView.setText("("+ data.getTotalCount()+")");
				
				
				// The listener is set again on every bind so that it captures this row's current
				// position and data rather than a recycled row's.
				holder.linear_backview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						
						// The tap lands on the inner layout rather than the list item, so the
						// checked row is marked by hand to move the highlight.
						mListView.setItemChecked(position,true);
						
						// The popup is closed before the selected type's jobs are requested.
						if(popupListLayout.getVisibility()==View.VISIBLE){
							popupListLayout.setVisibility(View.GONE);
						}
						getAllJobsData(data);
						
					}
				});
			}

			return convertView;
		}


		
	}
	
	
	/**
	 * Requests the job types for the current profile. On success it fills mDataList, checks the
	 * first row and chains getAllJobsData for that type, so the first type's jobs load without a
	 * tap.
	 */
	public void getData() {
		StringRequest sr = null;

		try {
			String uri = Common.BASE_URL + "MyJobs/"
					+ mUserData.getUserProfileID();

			sr = new StringRequest(Request.Method.GET, uri,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {

							try {
								JSONObject resultJsonObject = new JSONObject(response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									loadingView.hide();
									commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									loadingView.hide();
									activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								// The server envelope is checked for server and logout errors
								// first, then the payload under RESULT_OBJECT replaces the raw
								// text. If the envelope can't be parsed, raw text that is valid
								// JSON goes to Gson as it is.
								response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
							} catch (JSONException e) {
								e.printStackTrace();
								// Text that is neither a parseable envelope nor valid JSON ends
								// the handling here, with only the loader hidden.
								if (!JSONUtils.isJSONValid(response)) {
									loadingView.hide();
									return;
								}
							}
							
							Common.LOG(response);

							loadingView.hide();
							
							// Clearing before addAll keeps a repeated request from appending
							// duplicate types.
							if(!mDataList.isEmpty()) {
								mDataList.clear();
							}
							
							Gson gson = new Gson();
							MyPostedJobsType[] data = gson.fromJson(response, MyPostedJobsType[].class);


							// An empty array leaves the type list empty and sends no jobs request.
							if (data.length > 0) {
								postedJobsTypedata = data[0];
								mListView.setItemChecked(0,true);	
								mDataList.addAll(Arrays.asList(data));
								madapter.notifyDataSetChanged();
								getAllJobsData(postedJobsTypedata);
							}
							
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							loadingView.hide();
							CommonApplication.logErrorAPI(uri, error);
						}
					}) {
				// Attaches the login headers from LoginManager each time Volley builds the
				// request.
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};

		} catch (Exception e) {
			e.printStackTrace();
		}

		sr.setRetryPolicy(new ModelQRetryPolicy());

		// Without a network the request is never queued and the message view is shown instead; the
		// loader appears only for a queued request.
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			VolleySingleton.getInstance(getActivity()).addRequest(sr);
        } else {
        	mMessageView.show();
        }
	}
	
	
	/**
	 * Builds the URL path from the profile id, page size, page index, the type id and the
	 * coordinates; with the defaults and type id 5, the middle of the path reads /10/0/12/5/. The
	 * response is handed to parseGetDataResponse.
	 */
	public void getAllJobsData(MyPostedJobsType data){
		String url = Common.BASE_URL + "MyJobs/" + 0 + "/" + mUserData.getUserProfileID() + "/" + page_size + "/" + page_index + "/" + 12 + "/" + data.getJobTypeId() + "/" + latitude + "/" + longitude + "/" + 0;

		Common.LOG(url);
		StringRequest sr = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						Common.LOG(response);
						loadingView.hide();
						// Hides the overlay layout that the filter animation may have left
						// visible, so the refreshed job list is uncovered.
						allJobLayout.setVisibility(View.GONE);
						parseGetDataResponse(response);
						
				
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						loadingView.hide();
						CommonApplication.logErrorAPI(url, error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return LoginManager.getInstance(getActivity()).getDefaultHeaders();
			}
		};

		sr.setRetryPolicy(new ModelQRetryPolicy());

		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			VolleySingleton.getInstance(getActivity()).addRequest(sr);
        } else {
        	mMessageView.show();
        }
		
	}
	
	/**
	 * Skips the response if the fragment no longer has a view or the text isn't valid JSON.
	 * Otherwise it applies the same envelope checks as getData and then refills
	 * mPostedJobDataList.
	 */
	private void parseGetDataResponse(String response) {
		if(getView() == null || !JSONUtils.isJSONValid(response)) {
			return;
		}
		try {
			JSONObject resultJsonObject = new JSONObject(response);
			ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
			if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
				loadingView.hide();
				commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
				return;
			} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
				loadingView.hide();
				activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
				return;
			}
			response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(!mPostedJobDataList.isEmpty()){
			mPostedJobDataList.clear();
		}
		Gson gson = new Gson();
		MyPostedJobsModel[] data =	gson.fromJson(response,MyPostedJobsModel[].class);
		
		// notifyDataSetChanged runs in both branches, so the rows of the previous type disappear
		// even when the new type has no jobs and emptyText is shown.
		if(data.length >0){
			emptyText.setVisibility(View.GONE);
			mPostedJobDataList.addAll(Arrays.asList(data));
			mJobsAdapter.notifyDataSetChanged();

		}
		else{
			emptyText.setVisibility(View.VISIBLE);
			mJobsAdapter.notifyDataSetChanged();
		}
	}
	
	
	
	/**
	 * Binds one row per posted job and opens the detail page when a row is tapped; mList is the
	 * fragment's mPostedJobDataList.
	 */
	public class JobsItemsAdapter extends BaseAdapter {

		Context context;
		List<MyPostedJobsModel> mList;
	
		public JobsItemsAdapter(FragmentActivity fragmentActivity,
				List<MyPostedJobsModel> mJobList) {
			context = fragmentActivity;
			mList = mJobList;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			final MyPostedJobsModel data = mList.get(position);
			
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.fragment_posted_job_list_row_new, parent,
						false);
				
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
				holder.jobtime = (TextView) convertView.findViewById(R.id.textView_time);
				holder.jobrate = (TextView) convertView.findViewById(R.id.textView_jobs_rate);

				holder.jobImageView = (CircularImageView) convertView
						.findViewById(R.id.imageView_jobimg);
				holder.ispaid =(ImageView) convertView.findViewById(R.id.imageView_job_is_paid);
				holder.layout_front = (LinearLayout) convertView.findViewById(R.id.front_layout);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Fonts are reapplied on every bind, whether the row is new or recycled.
			holder.jobsummaryTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.jobtitleTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.jobsAddressTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.jobsDistanceTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.jobsDateTimeTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.jobtime.setTypeface(commonObj.getDefaultFontOne());
			holder.jobrate.setTypeface(commonObj.getDefaultFontOne());
			
			
			
			if (data != null) {
				holder.jobtitleTextView.setText(data.getEventTitle());

				// The trimmed description is wrapped in a font tag so that Html.fromHtml renders
				// it in grey.
				holder.jobsummaryTextView.setText(Html.fromHtml("<font color = '#767676'>"+data.getDetailsDescription().trim()+"</font>"));
				
					
				
				// A start date that can't be parsed is logged, and the row's date and time texts
				// are left as they were.
				try {
					startDate = DATE_FORMAT.parse(data.getStartDate());
					holder.jobsDateTimeTextView.setText(DATE_FORMAT_TO_DATE.format(startDate));
					holder.jobtime.setText(DATE_FORMAT_TO_TIME.format(startDate));
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// A distance of exactly zero reads "Close by"; any other value is shown followed
				// by " miles".
				if(data.getDistance() == 0) {
					holder.jobsDistanceTextView.setText("Close by");
				} else {
					holder.jobsDistanceTextView.setText(String.valueOf(data.getDistance()) + " miles");
				}
				
				if(data.getCity() != null){
					holder.jobsAddressTextView.setText(data.getCity());
				}
				
				// The paid icon is hidden and the rate text blanked when the rate is the string
				// "0" or there is no rate type; otherwise the icon is shown and the rate text is
				// not set here.
				if(data.getJobRate().equals("0") || data.getJobRateType() == null){
					holder.ispaid.setVisibility(View.GONE);
					holder.jobrate.setText("");
				}
				else{
					holder.ispaid.setVisibility(View.VISIBLE);
					
				}
				
				
				// Asks for a square image of imageWidth on each side, through the shared loader
				// with memory caching.
				mImageLoader.displayImage(
						Common.getImageUrl(data.getRealPhotoURL(), imageWidth, imageWidth),
						holder.jobImageView, mDisplayImageOptionsWithMemoryCahe);
				
				// Serializes the tapped job with a Gson date format, passes it under the key
				// "JobData" to a new MyPostedJobsDetailPage, and opens that page with
				// onButtonClick(fragment, false).
				holder.layout_front.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						 Fragment fragment = new MyPostedJobsDetailPage();
						 
						 Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();

						 // Looks the job up by position at click time in the list the adapter is
						 // bound to.
						 MyPostedJobsModel data = mPostedJobDataList.get(position);
						 
						 Bundle bundle = new Bundle();
						 bundle.putString("JobData", mGson.toJson(data, MyPostedJobsModel.class).toString());
						 fragment.setArguments(bundle);
						 activityCallback.onButtonClick(fragment, false);
						 
						
					}
				});
				
			
					
			}

			return convertView;
		}
	}
	
	/**
	 * Caches a job row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		CircularImageView jobImageView;
		TextView jobtitleTextView;
		TextView jobsummaryTextView;
		TextView jobsDateTimeTextView;
		TextView jobsAddressTextView;
		TextView jobsDistanceTextView;
		TextView jobtime;
		TextView jobrate;
		ImageView ispaid;
		LinearLayout layout_front;
		TextView time;
		
	}
	
	
	
	/**
	 * Caches a job-type row's views in the row's tag, as ViewHolder does for job rows.
	 */
	public class TextViewHolder {
		TextView jobTypeTextView;
		TextView jobCountTextView;
		LinearLayout linear_backview;
	}
	

	/**
	 * The filter button toggles the type popup. Closing slides it out to the right and fades the
	 * overlay out, then hides both when the slide ends. Opening makes the popup visible first so
	 * that the slide-in is seen, then fades the overlay in.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.joblist_filter_button:
			
			 Animation slide;
			 Animation fade_in_out;
			 if(popupListLayout.getVisibility() == View.VISIBLE) {
				slide = AnimationUtils.loadAnimation(getActivity(), R.anim.center_to_right_slide);
				fade_in_out =  AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
				
				slide.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
						allJobLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						popupListLayout.setVisibility(View.GONE);
						allJobLayout.setVisibility(View.GONE);
					}
				});
				
				} else {
				popupListLayout.setVisibility(View.VISIBLE);
				slide = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_center_slide);
				slide.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
						allJobLayout.setVisibility(View.VISIBLE);
					}
					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				fade_in_out =  AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
			}
			
				// The slide runs on animationLayout while the fade runs on allJobLayout at the
				// same time; each slide listener shows the overlay when the slide starts.
				animationLayout.startAnimation(slide);
				allJobLayout.startAnimation(fade_in_out);
			
			break;
		}
	}
	
	
	
	/**
	 * Builds a lookup URL from Common.GooglePlaceUrl with sensor=true appended and queues it on
	 * requestQueue; on success it reads a formatted address and keeps the part before the first
	 * comma.
	 */
	public void getCurrentLocation(final Location location) {
			JsonObjectRequest req = null;
			try {
				final String urlString = Uri.parse(Common.GooglePlaceUrl(Common.CURRENT_LOCATION_ADDRESS, location))
						.buildUpon().appendQueryParameter("sensor","true").build().toString();
				
				Common.LOG(urlString);
				
				req = new JsonObjectRequest(Request.Method.GET, urlString, null, new Response.Listener<JSONObject>() {
					
					@Override
					public void onResponse(JSONObject response) {
						String addressList;
						try {
							// First part of the second result's formatted address
							JSONObject object = response.getJSONArray("results").getJSONObject(1);
							addressList = object.getString("formatted_address");
							String address = addressList.split(",")[0];
							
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

	
}
