/*
 * Shows a pageable, filterable list of job postings and lets the user open, apply to, forward,
 * save or delete a job, or set a reminder for it. Filter and sort choices from the two panels,
 * spinners, check boxes and date pickers are written into one shared parameter map. The httpCall
 * task turns that map into a JSON POST body on a worker thread and parses the result into the list
 * that ItemsAdapter shows. Paging runs on two counters: index is the next page to ask for, and
 * temp is the last page the scroll listener requested, so a further page is fetched only when
 * scrolling stops near the end and that page has not already been asked for. A new search resets
 * both counters to zero, and a page-zero result replaces the list instead of appending to it. Row
 * actions hand a new fragment carrying the job as Gson JSON to the activity callback, send Volley
 * requests whose success handlers change the list in place, or schedule a local alarm.
 */
package com.ralvimex.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.broadcastreceiver.AlarmReceiver;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.CountryData;
import com.ralvimex.datamodel.JobSearchData;
import com.ralvimex.interfaces.DateSelectListener;
import com.ralvimex.interfaces.ToolbarListner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment using as Job Search screen.
 * 
 */
public class JobSearchFragment extends BaseFragment implements
		OnClickListener ,OnItemSelectedListener ,DateSelectListener{

	/** Interface object */
	private ToolbarListner activityCallback;

	/** Use to add footer on list */
	private View footerView;

	/** Inclue view */
	private View rootView;

	/** ListView Object */
	private SwipeListView swipeListView;

	/** ActionBar Object */
	private ActionBar ab;

	/** The list to add data in it */
	private ArrayList<JobSearchData> mJobSearchDataList = new ArrayList<JobSearchData>();



	/** The instance of the job search list adapter. */
	private ItemsAdapter mJobSearchItemsAdapter;

	/** To show message on screen */
	private MessageView mMessageView;
	/** To display the loading view. */
	private LoadingView loadingView;

	/** list of spinner data */
	private String[] sortPaidList = { "Pay High to Low", "Pay Low to High" };

	/**
	 * Request values for the pay sort spinner, matched to sortPaidList by position: choosing "Pay
	 * Low to High" (position 1) puts "amount asc" into SortByPay.
	 */
	private String[] sortPaidListValue = { "amount desc", "amount asc" };

	/** Adapter for the pay sort spinner. */
	private ArrayAdapter<String> sortPaidAdapter;

	/** list of spinner data */
	private String[] sortViewedList = { "Latest First", "Oldest First",
			"Most Viewed" };

	/**
	 * Request values for the date and view sort spinner, matched to sortViewedList by position;
	 * for example position 2, "Most Viewed", sends SortBy "ViewCount desc".
	 */
	private String[] sortViewedListValue = { "CreatedDate desc",
			"CreatedDate asc", "ViewCount desc" };

	/**
	 * Sort panel shown over the list; onClick changes its visibility together with checkSort.
	 */
	private RelativeLayout sortLayout;

	/**
	 * Filter panel; onClick changes its visibility together with checkFilter.
	 */
	private RelativeLayout filterLayout;

	/**
	 * Header buttons that open or close the sort and filter panels.
	 */
	private RelativeLayout sortLayoutButton;

	private RelativeLayout filterLayoutButton;

	/** The width of the screen. */
	private float width;

	/** Job all type */

	private int JOB_TYPE_All = 0;

	/** Job matching type */

	private final int JOB_TYPE_MATCHING = 1;

	/**Job applied type*/
	private final int JOB_TYPE_APPLIED = 2;


	/**Job sheduled type*/
	private final int JOB_TYPE_SCHEDULED = 3;

	/**Job saved type*/
	private final int JOB_TYPE_SAVED = 4;

	/**
	 * Every search parameter, keyed by name. putFilterData fills the defaults, the spinners, check
	 * boxes and date pickers overwrite entries, and createHttpCall copies them into the JSON body
	 * when the task runs, so a change here takes effect on the next request. The key is written as
	 * "Zipcode" in the map but sent as "ZipCode".
	 */
	private HashMap<String, String> mFilterList = new HashMap<String, String>();

	/**
	 * One text field serves both city and zip; checkCity decides which filter key
	 * searchFilteredData puts its text into.
	 */
	private EditText cityZipEditText;
	private CheckBox paidCheckBox;
	private CheckBox castingJobTypeCheckBox;
	private CheckBox tradeJobTypeCheckBox;
	private CheckBox jobJobTypeCheckBox;
	private CheckBox publicTypeCheckBox;
	private CheckBox externalTypeCheckBox;
	private Spinner countrySpinner;
	private Spinner sortPaidSpinner;
	private Spinner sortViewedSpinner;
	private ArrayAdapter<String> dataAdapter;
	private ArrayAdapter<String> sortViewedAdapter;
	/**
	 * Country names shown by countrySpinner and their ids in countriesId share positions, so
	 * onItemSelected can look up the id of the chosen name.
	 */
	private ArrayList<String> countryList;
	private ArrayList<Integer> countriesId;


	/**
	 * Radio-style images for choosing zip or city mode; onClick swaps their checked and unchecked
	 * drawables.
	 */
	private ImageView zipRadioImageView;
	private ImageView cityRadioImageView;

	private TextView fromDateTextView;
	private TextView toDateTextView;
	private TextView labelTextView;
	private static int DEFAULT_ZOOM = 11;

	/**
	 * Next page number to request. It rises by one only after a page comes back with at least one
	 * job, and is reset to 0 by a new search or a reused view.
	 */
	private int index = 0;

	/**
	 * Last page parsed by Gson; its elements are appended to mJobSearchDataList.
	 */
	private JobSearchData [] jobAppliedListData ;
	/**
	 * Spinner position of the user's own country, found while filling countryList; it keeps its
	 * earlier value when that country is not in the list.
	 */
	private int selectedPosition=0;
	private String saveCountryId;
	private String name = "";

	private String jobTypeString ="";
	private String privacyTypeString ="";
	private Boolean topRefresh;

	/**
	 * True while the filter panel is closed, so the next tap on its header button opens it.
	 */
	private Boolean checkFilter=true;
	/**
	 * True while the sort panel is closed, so the next tap on its header button opens it.
	 */
	private Boolean checkSort=true;
	/**
	 * True when the shared text field is in city mode, false for zip mode, which is the start
	 * state.
	 */
	private Boolean checkCity=false;

	/**
	 * Empty-list message, shown only when the first page comes back with no jobs.
	 */
	private TextView dataNotFound;

	/**
	 * Last chosen date, with the zero-based month that Calendar and DatePickerDialog both use. The
	 * From and To pickers both open at it and both overwrite it.
	 */
	private int pYear;
	private int pMonth;
	private int pDay;

	/**
	 * Page most recently requested by the scroll listener. While it equals index no further page
	 * is requested; onPostExecute sets it to -1 after a parse failure so the same page can be
	 * asked for again.
	 */
	private int temp;

	private int mposition;

	private int imageHeight;
	private int imageWidth;

	/**
	 * Row date and time formats; a start time of 18:30 shows as "06:30 PM".
	 */
	private static SimpleDateFormat DATE_FORMAT_TO_SHOW = new SimpleDateFormat("MMM dd",
			Locale.US);
	private static SimpleDateFormat DATE_FORMAT_TO_TIME = new SimpleDateFormat("hh:mm a",
			Locale.US);
	/**
	 * Format of the From and To filter dates in the device locale; day 5 of month 3 renders as
	 * "03/5/" followed by the four-digit year.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/d/yyyy",
			Locale.getDefault());
	/**
	 * Format the server's start times are parsed with, both by the row adapter and by setReminder.
	 */
	private static SimpleDateFormat dateFormatDefault = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss", Locale.US);

	/**
	 * Status values that showMoreDialog checks for saved jobs to add a leading status entry.
	 */
	private static int STATUS_APPLIED = 13;
	private static int STATUS_SHEDULED = 3;
	private static int STATUS_CLOSED = 12;

	/**
	 * The host activity must implement ToolbarListner, because it receives the fragments this
	 * screen opens and the logout requests, so the cast fails at attach time with a clear message
	 * instead of at first use.
	 */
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
	 * Builds the views only on the first call and keeps rootView, so a later call reuses the same
	 * views, adapter and filter state and only resets paging. Every call refills the country
	 * spinner from the stored country data and starts a fetch of page 0.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the window from resizing when the keyboard opens over the city or zip field.
		getActivity()
		.getWindow()
		.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

		// **** setting the title ****//
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();

		ab.setTitle("Search Job");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		// One third of the screen width, passed to the swipe list as its right offset; a 1080 px
		// screen gives 1080 - 720 = 360.
		width = (float) (metrics.widthPixels - (((float)metrics.widthPixels)/1.5));
		// The date pickers start at today's date.
		final Calendar cal = Calendar.getInstance();
		pYear = cal.get(Calendar.YEAR);
		pMonth = cal.get(Calendar.MONTH);
		pDay = cal.get(Calendar.DAY_OF_MONTH);
		mposition = -1;

		// Pixel size asked of the image URL builder for the venue logos in the rows.
		imageWidth = (int) commonObj.convertDpToPixel(getResources().getDimension(R.dimen.joblist_jobimg_width_new));
		imageHeight = (int) commonObj.convertDpToPixel(getResources().getDimension(R.dimen.joblist_jobimg_height_new));
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_job_search,
					container, false);
			dataNotFound = (TextView) rootView
					.findViewById(R.id.empty_list_item);
			
			// Footer shown while a further page loads; the scroll listener adds it and
			// onPostExecute removes it.
			footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer, null);
			
			filterLayout = (RelativeLayout) rootView.findViewById(R.id.jobSearchFilterInclude);
			sortLayout = (RelativeLayout) rootView.findViewById(R.id.jobSearchSortInclude);
			listLayout = (RelativeLayout) rootView.findViewById(R.id.jobSearcListInclude);

			cityZipEditText = (EditText) rootView.findViewById(R.id.jobCityEditTextView);

			paidCheckBox = (CheckBox) rootView.findViewById(R.id.paidOnlyCheck);
			castingJobTypeCheckBox = (CheckBox) rootView.findViewById(R.id.jobFilterCastingCheck);
			tradeJobTypeCheckBox = (CheckBox) rootView.findViewById(R.id.jobFilterTradeCheck);
			jobJobTypeCheckBox = (CheckBox) rootView.findViewById(R.id.jobFilterJobCheck);

			publicTypeCheckBox = (CheckBox) rootView.findViewById(R.id.jobFilterPublicCheck);
			externalTypeCheckBox = (CheckBox) rootView.findViewById(R.id.jobFilterPrivateCheck);

			zipRadioImageView = (ImageView) rootView.findViewById(R.id.zipRadioImageView);
			cityRadioImageView = (ImageView) rootView.findViewById(R.id.cityRadioImageView);
			labelTextView = (TextView) rootView.findViewById(R.id.jobCityTextView);
			fromDateTextView = (TextView) rootView.findViewById(R.id.jobFilterFromDateEditTextView);
			toDateTextView = (TextView) rootView.findViewById(R.id.jobFilterToDateEditTextView);

			loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
			mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
			swipeListView =  (SwipeListView) rootView.findViewById(R.id.contentList);
			filterLayoutButton = (RelativeLayout) rootView.findViewById(R.id.jobSearchFilterLayout);
			sortLayoutButton = (RelativeLayout) rootView.findViewById(R.id.jobSearchSortLayout);
			countrySpinner = (Spinner) rootView.findViewById(R.id.jobCountrySpinner); 
			sortPaidSpinner = (Spinner) rootView.findViewById(R.id.jobSortPriceSpinner); 
			sortViewedSpinner = (Spinner) rootView.findViewById(R.id.jobSortViewedSpinner); 
			setTextFont(rootView);
			// The adapter holds the same ArrayList instance as mJobSearchDataList, so changes made
			// through the field show after notifyDataSetChanged.
			mJobSearchItemsAdapter = new ItemsAdapter(getActivity(),
					mJobSearchDataList);
			countryList = new ArrayList <String>();
			countriesId = new ArrayList <Integer>();

			dataAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_dropdown_item, countryList);
			sortPaidAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_dropdown_item, sortPaidList);
			sortViewedAdapter = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_spinner_dropdown_item, sortViewedList);
			
			countrySpinner.setAdapter(dataAdapter);
			sortPaidSpinner.setAdapter(sortPaidAdapter);
			sortViewedSpinner.setAdapter(sortViewedAdapter);
			// The defaults must be in the map before any spinner callback or fetch writes or reads
			// it.
			putFilterData();
			// Shows today in the From field and writes the same text to FromDate.
			updateFromDateDisplay();
			mJobSearchDataList.clear();

			sortLayoutButton.setOnClickListener(this);
			filterLayoutButton.setOnClickListener(this);
			countrySpinner.setOnItemSelectedListener(this);
			sortPaidSpinner.setOnItemSelectedListener(this);
			sortViewedSpinner.setOnItemSelectedListener(this);
			toDateTextView.setOnClickListener(this);
			fromDateTextView.setOnClickListener(this);
			((ImageView) rootView.findViewById(R.id.jobFilterSearchImage)).setOnClickListener(this);
			((ImageView) rootView.findViewById(R.id.jobSortSearchImage)).setOnClickListener(this);
			((ImageView) rootView.findViewById(R.id.jobFilterSearchImage)).setOnClickListener(this);
			((ImageView) rootView.findViewById(R.id.jobSortSearchImage)).setOnClickListener(this);
			zipRadioImageView.setOnClickListener(this);
			cityRadioImageView.setOnClickListener(this);
			sortLayout.setOnClickListener(this);
			filterLayout.setOnClickListener(this);

			// Listener for onclick of row
			swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
				
				// Tapping a row's front view opens the detail screen with the job serialized by
				// Gson under "JobData"; the position indexes mJobSearchDataList directly.
				@SuppressWarnings("static-access")
				@Override
				public void onClickFrontView(int position) {
					Fragment fragment = new JobSearchDetailFragment();
					Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
					JobSearchData data = mJobSearchDataList.get(position);
					Bundle bundle = new Bundle();
					bundle.putString("JobData", mGson.toJson(data, JobSearchData.class).toString());
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				}
			});
			// Added before setAdapter, which older platform versions require for footers;
			// onPostExecute later removes it and the scroll listener adds it back for each further
			// page.
			swipeListView.addFooterView(footerView);
			swipeListView.setOffsetRight(width);
			swipeListView.setAdapter(mJobSearchItemsAdapter);
			// Pauses image loading while scrolling or flinging, and drives paging when scrolling
			// stops.
			MyScrollListener mPauseOnScrollListener=new  MyScrollListener(mImageLoader, true, true);			
			swipeListView.setOnScrollListener(mPauseOnScrollListener);
			
			
		}else{
			// Reused view: restart paging so the fetch below reloads page 0 with the kept filters
			// and its response replaces the list.
			index=0;
			temp=0;
			mFilterList.put("PageIndex",String.valueOf(index));
		}


		// Country names and ids come from the login data. countryList is cleared, but ids are
		// inserted with add(i, ...), so on a repeat pass the new ids fill the first positions in
		// order and older ones move behind them; position i still maps to the i-th country.
		ArrayList<CountryData> mCountryDataList = mLoginManager
				.getCountryData();
		countryList.clear();
		for(int i=0;i<mCountryDataList.size();i++){
			countryList.add(mCountryDataList.get(i).getCountryName());
			// If several entries match the user's country, the last one's position is kept.
			if(mUserData.getCountryId()==mCountryDataList.get(i).getCountryID()){
				selectedPosition=i;
			}
			countriesId.add(i,mCountryDataList.get(i).getCountryID());
		}
		dataAdapter.notifyDataSetChanged();
		// Selecting the user's country leads to onItemSelected, which writes its id into
		// CountryId.
		countrySpinner.setSelection(selectedPosition);
		// The task captures index, which is 0 at this point, as its page.
		new httpCall().execute();
		return rootView;
	}

	/**
	 * Passes null to MainActivity's job-search map data when this fragment is destroyed.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		((MainActivity)getActivity()).UpdateJobSearchMapData(null);
	}
	/**
	 * Applies the app's default typeface to the labels of the filter and sort panels and to the
	 * date and city/zip fields. Each id must exist in fragment_job_search, or findViewById returns
	 * null and the chained call fails.
	 */
	private void setTextFont(View view) {

		((TextView) view.findViewById(R.id.jobFilterPrivacyType)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobFilterPublicTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobFilterPrivateTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobSearchFilterTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobSearchSortTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobFilterSearchJobText)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.zipTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.cityTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobCityTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobCountryTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.paidOnlyTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobFilterJobType)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobFilterCaastingTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobFilterJobTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobFilterTradeTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobFilterDateRange)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobFilterFromDateTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobFilterToDateTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobSortPriceTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) view.findViewById(R.id.jobSortViewedTextView)).setTypeface(commonObj.getDefaultFontOne());

		fromDateTextView.setTypeface(commonObj.getDefaultFontOne());
		toDateTextView.setTypeface(commonObj.getDefaultFontOne());
		cityZipEditText.setTypeface(commonObj.getDefaultFontOne());
	}


	/**
	 * Writes the starting value of every search parameter. CityName, Zipcode, JobType, ToDate and
	 * Privacy start empty, paging starts at page 0 with 15 jobs a page, FromDate is today in
	 * dateFormat, and CountryId, AccessType and UserProfileId come from the logged-in user.
	 */
	private void putFilterData(){
		Calendar calender= Calendar.getInstance();
		calender.getTime();

		mFilterList.put("CountryId",String.valueOf(mUserData.getCountryId()));
		mFilterList.put("CityName","");
		mFilterList.put("Zipcode","");
		mFilterList.put("Range", "0");
		mFilterList.put("JobType","");
		mFilterList.put("Paid", "true");
		mFilterList.put("PageSize", "15");
		mFilterList.put("PageIndex", "0");
		mFilterList.put("SortBy", "CreatedDate desc");
		mFilterList.put("SortByPay", "amount desc");
		mFilterList.put("FromDate",dateFormat.format(calender.getTime()));
		mFilterList.put("ToDate","");
		mFilterList.put("AccessType",mUserData.getRoleName());
		mFilterList.put("Privacy","");
		mFilterList.put("UserProfileId",String.valueOf(mUserData.getUserProfileID()));
		
	}

	/**
	 * Rebuilds a date from pYear, pMonth and pDay, shows it in the From field and stores the same
	 * text as FromDate, so the label and the request always agree.
	 */
	private void updateFromDateDisplay() {

		Calendar calender= Calendar.getInstance();
		calender.set(Calendar.YEAR, pYear);
		calender.set(Calendar.MONTH, pMonth);
		calender.set(Calendar.DAY_OF_MONTH, pDay);
		fromDateTextView.setText(dateFormat.format(calender.getTime()));
		mFilterList.put("FromDate", fromDateTextView.getText().toString());
	}

	/**
	 * Works like updateFromDateDisplay for the To field and ToDate; ToDate starts empty and gets a
	 * value only once a date is picked for it.
	 */
	private void updateToDateDisplay() {

		Calendar calender= Calendar.getInstance();
		calender.set(Calendar.YEAR, pYear);
		calender.set(Calendar.MONTH, pMonth);
		calender.set(Calendar.DAY_OF_MONTH, pDay);
		toDateTextView.setText(dateFormat.format(calender.getTime()));
		mFilterList.put("ToDate", toDateTextView.getText().toString());
	}


	/**
	 * Hides the two activity menu items while this screen is shown; nothing is inflated here.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);

	}



	/**
	 * Runs on the AsyncTask worker thread. It posts the filter as JSON with 15 second connect and
	 * read timeouts. Any failure is only logged, and the result is then an empty string, which
	 * onPostExecute fails to parse, leaving the list as it was and allowing the page to be asked
	 * for again.
	 */
	@SuppressWarnings("deprecation")
	private String createHttpCall() {

		StringBuilder stringBuilder = new StringBuilder();
		String url; 
		// The filters travel in the body; the path holds only zero segments.
		url=Common.BASE_URL+"jobs/0/0/0/0/0/0/0/0/0/0/0/0/0";
		// Both timeouts are 15 seconds: one for connecting, one for waiting on data.
		int CONNECTION_TIMEOUT_MILLIS = 15 * 1000;
		int SO_TIMEOUT_MILLIS = 15 * 1000;
		// client stays null if construction fails, which the finally block checks before shutting
		// it down.
		HttpClient client = null;
		try {	
			client = new DefaultHttpClient();	
			HttpParams params = client.getParams();

			HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT_MILLIS);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT_MILLIS);

			// Values come from mFilterList as they stand when the task runs, not when it was
			// created.
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("CountryId", mFilterList
						.get("CountryId"));
				jsonObj.put("CityName", mFilterList
						.get("CityName"));
				jsonObj.put("ZipCode", mFilterList
						.get("Zipcode"));
				jsonObj.put("Range", mFilterList
						.get("Range"));
				jsonObj.put("JobType", mFilterList
						.get("JobType"));
				jsonObj.put("Paid",mFilterList.get("Paid"));
				jsonObj.put("PageSize", mFilterList
						.get("PageSize"));
				jsonObj.put("PageIndex", mFilterList
						.get("PageIndex"));
				jsonObj.put("SortBy", mFilterList
						.get("SortBy"));
				jsonObj.put("AccessType", mFilterList
						.get("AccessType"));
				jsonObj.put("SortByPay", mFilterList.get("SortByPay"));
				jsonObj.put("FromDate", mFilterList.get("FromDate"));
				jsonObj.put("ToDate", mFilterList.get("ToDate"));
				// UserProfileId is taken from the user data directly rather than from the map.
				jsonObj.put("UserProfileId",String.valueOf(mUserData.getUserProfileID()) );
				jsonObj.put("Privacy", mFilterList.get("Privacy"));

			} catch (JSONException e) {
				Log.e("TAG", "JSONException: " + e);
			}		
			HttpPost httpPost = new HttpPost(url);
			StringEntity entity;
			try {
				entity = new StringEntity(jsonObj.toString(), "UTF-8");
				entity.setContentEncoding("no");
				httpPost.setEntity(entity);
				// Adds the login manager's default search headers before the request is executed.
				LoginManager.getInstance(getActivity()).addDefaultHeadersToPostForSearch(httpPost);
			} catch (java.nio.charset.UnsupportedCharsetException e) {
				Log.e("TAG", "UnsupportedEncodingException: " + e);
			}
			HttpResponse response = null;

			// Runs synchronously; on the task's worker thread this blocks only the task.
			response = client.execute(httpPost);

			HttpEntity entity2 = response.getEntity();
			if (entity2 != null) {
				InputStream inputStream = entity2.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						inputStream));
				String line = null;
				// Lines are joined with no separator, which leaves JSON text valid because line
				// breaks there are only whitespace.
				while ((line = reader.readLine()) != null) {
					stringBuilder.append(line);
				}
				inputStream.close();
			} else {
				Log.d("JSON", "Failed to download file");
			}


		} catch (Exception e) {
			Log.d("readJSONFeed", String.valueOf(e.getLocalizedMessage()));
		} finally {
			// Releases the connection manager's connections whether or not the call succeeded.
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		Log.i("REsult", stringBuilder.toString());
		return stringBuilder.toString();
	}

	private void getData(final HashMap<String, String> filterData) {

		StringRequest sr = null;
		try {

			final String uri = Common.BASE_URL+"jobs/0/0/0/0/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Method.POST,uri, new com.android.volley.Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
                    try {

                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        } else {
                            response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
					try {
						JSONArray jArray = new JSONArray(response);
						Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss")
								.create();

						if (jArray.length() < 1 && index == 0) {
							loadingView.hide();
							dataNotFound.setVisibility(View.VISIBLE);
						}else{
							dataNotFound.setVisibility(View.GONE);
						}

						
						
						if (index == 0) {
							mJobSearchDataList.clear();
						}
					
						if(response.length()>2){
							index++;
						}
						
						swipeListView.removeFooterView(footerView);
						footerView.setVisibility(View.GONE);

						try {
							jobAppliedListData = mGson.fromJson(jArray.toString(), JobSearchData[].class);
							mJobSearchDataList.addAll(Arrays.asList(jobAppliedListData));
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

						topRefresh=false;

						if (mJobSearchDataList.size() > 0){
							footerView.setVisibility(View.GONE);
						}
						mJobSearchItemsAdapter.notifyDataSetChanged();

					} catch (JSONException e) {
						e.printStackTrace();
					}  
				}
			}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {	
					Common.LOG(error.toString());
					CommonApplication.logErrorAPI(uri, error);
					loadingView.hide();
				}
			}){
				@Override
				protected Map<String, String> getParams() { 
					Map<String, String> params = new HashMap<String, String>();  
					params.put("CountryId", mFilterList
							.get("CountryId"));
					params.put("CityName", mFilterList
							.get("CityName"));
					params.put("ZipCode", mFilterList
							.get("Zipcode"));
					params.put("Range", mFilterList
							.get("Range"));
					params.put("JobType", mFilterList
							.get("JobType"));
					params.put("Paid", mFilterList
							.get("Paid"));
					params.put("PageSize", mFilterList
							.get("PageSize"));
					params.put("PageIndex", mFilterList
							.get("PageIndex"));
					params.put("SortBy", mFilterList
							.get("SortBy"));
					params.put("AccessType", mFilterList
							.get("AccessType"));
					params.put("SortByPay",mFilterList
							.get("SortByPay"));
					params.put("FromDate", mFilterList
							.get("FromDate"));
					params.put("ToDate", mFilterList
							.get("ToDate"));
					params.put("UserProfileId",String.valueOf(mUserData.getUserProfileID()) );
					params.put("Privacy",mFilterList
							.get("Privacy"));
					return params;
				}

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                	return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }		
			};
		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			if (index == 0) {
				loadingView.showWithText("Loading...");
			}

			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}


	/**
	 * Home, shown as the back arrow set in onCreateView, passes this fragment to the activity
	 * callback with true; any other item returns false so other handlers can take it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			activityCallback.onButtonClick(this, true);
			break;

		default:
			retValue = false;
			break;
		}
		return retValue;
	}

	/**
	 * Handles every click this fragment registers by comparing view ids; the checks are separate
	 * ifs, but each view matches at most one of them.
	 */
	@Override
	public void onClick(View v) {
		// Opening the filter panel hides the sort panel and marks it closed, so the sort button's
		// next tap reopens it.
		if(v.getId()==R.id.jobSearchFilterLayout){
			if(checkFilter){
				filterLayout.setVisibility(View.VISIBLE);
				sortLayout.setVisibility(View.GONE);
				checkFilter=false;
				checkSort=true;
			}else{
				filterLayout.setVisibility(View.GONE);
				checkFilter=true;
			}
		}

		if(v.getId()==R.id.jobSearchSortLayout){
			if(checkSort){
				filterLayout.setVisibility(View.GONE);
				sortLayout.setVisibility(View.VISIBLE);
				checkSort=false;
				checkFilter=true;
			}else{
				sortLayout.setVisibility(View.GONE);
				checkSort=true;
			}
		}

		// A tap that reaches a panel's own root view closes that panel.
		if(v.getId()==R.id.jobSearchSortInclude){
			sortLayout.setVisibility(View.GONE);
			checkSort=true;
		}

		if(v.getId()==R.id.jobSearchFilterInclude){
			filterLayout.setVisibility(View.GONE);
			checkFilter=true;
		}


		// Switching to zip mode happens only from city mode, and the reverse below only from zip
		// mode; tapping the option already selected does nothing. The field's text is kept and
		// used under the new key on the next search.
		if(v.getId()==R.id.zipRadioImageView&&checkCity){
			zipRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.radio_btn_checked));
			cityRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.radio_btn_unchecked));
			labelTextView.setText("Zip:");
			checkCity=false;
		}
		if(v.getId()==R.id.cityRadioImageView&&!checkCity){
			zipRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.radio_btn_unchecked));
			cityRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.radio_btn_checked));
			labelTextView.setText("City:");
			checkCity=true;
		}

		// Both date fields open the same picker seeded with the last chosen date; the view id
		// given to setData tells dateSelected which field to update.
		if(v.getId()==R.id.jobFilterFromDateEditTextView){
			StartDatePicker dialogFragment = new StartDatePicker();
			dialogFragment.setData(R.id.jobFilterFromDateEditTextView,pDay,pMonth,pYear,this);
			dialogFragment.show(getFragmentManager(), "start_date_picker");
		}
		if(v.getId()==R.id.jobFilterToDateEditTextView){
			StartDatePicker dialogFragment = new StartDatePicker();
			dialogFragment.setData(R.id.jobFilterToDateEditTextView,pDay,pMonth,pYear,this);
			dialogFragment.show(getFragmentManager(), "start_date_picker");
		}
		// The filter's search button closes the panel and hides the keyboard before starting a new
		// search from page 0.
		if(v.getId()==R.id.jobFilterSearchImage){
			filterLayout.setVisibility(View.GONE);
			checkFilter=true;
			commonObj.hideKeyboard(cityZipEditText);
			searchFilteredData();
		}
		if(v.getId()==R.id.jobSortSearchImage){
			sortLayout.setVisibility(View.GONE);
			checkSort=true;
			searchFilteredData();
		}
	}

	/**
	 * Copies the panel controls into mFilterList and restarts from page 0. The job type boxes give
	 * a comma list in the fixed order casting 1, job 2, trade 3; casting and trade checked gives
	 * "1,3", none gives "". Privacy is "0" for public alone, "2" for external alone, and "" when
	 * both or neither are checked.
	 */
	private void searchFilteredData(){

		privacyTypeString="";
		jobTypeString="";

		// Only one of CityName and Zipcode is sent non-empty; the other is cleared so a value from
		// the previous mode does not linger.
		if(checkCity){
			mFilterList.put("CityName", cityZipEditText.getText().toString());
			mFilterList.put("Zipcode","");
		}else{
			mFilterList.put("Zipcode", cityZipEditText.getText().toString());
			mFilterList.put("CityName", "");
		}

		if(paidCheckBox.isChecked()){
			mFilterList.put("Paid","true");
		}else{
			mFilterList.put("Paid","false");
		}

		if(castingJobTypeCheckBox.isChecked()){
			jobTypeString="1";
		}

		if(jobJobTypeCheckBox.isChecked()){
			if(jobTypeString.equals("")){
				jobTypeString="2";
			}else{
				jobTypeString=jobTypeString+",2";
			}
		}

		if(tradeJobTypeCheckBox.isChecked()){
			if(jobTypeString.equals("")){
				jobTypeString="3";
			}else{
				jobTypeString=jobTypeString+",3";
			}
		}

		if(publicTypeCheckBox.isChecked()){
			if(privacyTypeString.equals("")){
				privacyTypeString="0";
			}else{
				privacyTypeString="";
			}
		}

		if(externalTypeCheckBox.isChecked()){
			if(privacyTypeString.equals("")){
				privacyTypeString="2";
			}else{
				privacyTypeString="";
			}
		}			

		mFilterList.put("JobType",jobTypeString );
		mFilterList.put("Privacy",privacyTypeString );
		// Both counters at 0 keep the scroll listener from asking for more until the first page
		// arrives and raises index to 1.
		index=0;
		temp=0;
		mFilterList.put("PageIndex", "0");
		new httpCall().execute();
	}

	private void getCountryData() {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "content/getCountries";
			sr = new StringRequest(Method.GET,uri,
					new com.android.volley.Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {

								JSONObject resultJsonObject = new JSONObject(response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								} else {
									response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								JSONArray jsonArray = new JSONArray(response);
								if (jsonArray != null && !jsonArray.equals("[]")) {
									countryList.clear();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jObject = jsonArray.getJSONObject(i);
										countryList.add(jObject.getString("CountryName"));
										if (mUserData.getCountryId() == jObject.getInt("CountryID")) {
											selectedPosition = i;
										}
										countriesId.add(i, jObject.getInt("CountryID"));
									}
									dataAdapter.notifyDataSetChanged();
									countrySpinner.setSelection(selectedPosition);
									new httpCall().execute();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Common.LOG(response.toString());
						}
					},
					new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							loadingView.hide();
							CommonApplication.logErrorAPI(uri, error);}
					}) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                	return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
			};
		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.showWithText("Loading...");
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	public void changeTextProperties(int fontsize, String text) {

	}


	/** AsyncTask to run request*/
	private class httpCall extends AsyncTask<Void, Void, String>{
		/**
		 * Page captured when the task is created on the UI thread. onPostExecute uses it, not the
		 * live index, to decide whether to replace the list, so a first page still clears the list
		 * even if index has moved since.
		 */
		private final int page = index;
		/**
		 * Shows the loading view before the background request starts.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.show();
		}
		@Override
		protected String doInBackground(Void... arg0) {
			String response=createHttpCall();
			return response;
		}

		/**
		 * Runs on the UI thread. A response shaped as an object is unwrapped: a server error
		 * raises an alert, a logout error goes to the activity, and otherwise the result member
		 * replaces the text. If the text is not an object, that JSONException is only printed and
		 * the text is parsed as an array as it is.
		 */
		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			loadingView.hide();

            try {

                JSONObject resultJsonObject = new JSONObject(response);
                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                    return;
                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                    return;
                } else {
                    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
			try {
				JSONArray jArray = new JSONArray(response) ;
				Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss")
						.create();
				
				// The footer is removed on every response that parses as an array, whether or not
				// it had been added.
				swipeListView.removeFooterView(footerView);
				footerView.setVisibility(View.GONE);
				

				if (page == 0) {
					mJobSearchDataList.clear();
				}
				// Only a non-empty page moves index on. An empty later page leaves index equal to
				// temp, so the scroll listener stops asking; an empty first page shows the
				// not-found message instead.
				if (jArray.length() > 0) {
					index++;
					dataNotFound.setVisibility(View.GONE);
				}else if (index == 0) {
					loadingView.hide();
					dataNotFound.setVisibility(View.VISIBLE);
				}else{
					loadingView.hide();
				}
				
				 // Gson builds JobSearchData objects from the array text; on a mismatch the error
				 // is printed and nothing is added, though index has already moved on.
				 try {
					 jobAppliedListData = mGson.fromJson(jArray.toString(),
							 JobSearchData[].class);
					 mJobSearchDataList.addAll(Arrays.asList(jobAppliedListData));
				 } catch (JsonSyntaxException e) {
					 e.printStackTrace();
				 }

				 topRefresh=false;
				 if (mJobSearchDataList.size() > 0){
					 if(mJobSearchDataList.size()<15){						 
						 loadingView.hide();
					 }
					 loadingView.hide();
					 mJobSearchItemsAdapter.notifyDataSetChanged();
				 }else{
					 mJobSearchItemsAdapter.notifyDataSetChanged();
				 }
			} catch (JSONException e) {
				// Any text that is not a JSON array, including the empty string from a failed
				// call, ends here. Setting temp to -1 makes it differ from index, so the next idle
				// scroll near the end asks for the same page again.
				e.printStackTrace();
				swipeListView.removeFooterView(footerView);
				footerView.setVisibility(View.GONE);
				temp = -1;
			} 

		}	
	}

	/**
	 * Spinner choices only change mFilterList; nothing is fetched until a search button is
	 * pressed. This also runs when a spinner reports its first selection after layout, which
	 * writes the selected country id and the first sort values, the same sort values putFilterData
	 * sets.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		if (parent.getId() == R.id.jobCountrySpinner) {
			// The position indexes countriesId, which shares positions with countryList.
			saveCountryId = String.valueOf(countriesId.get(position));
			mFilterList.put("CountryId",saveCountryId);
			
		}
		
		// Positions outside the value arrays match none of the explicit checks and change nothing.
		if (parent.getId() == R.id.jobSortPriceSpinner) {
			if(position==0){
				mFilterList.put("SortByPay", sortPaidListValue[position]);
			}
			if(position==1){
				mFilterList.put("SortByPay", sortPaidListValue[position]);
			}
		}
		if (parent.getId() == R.id.jobSortViewedSpinner) {
			if(position==0){
				mFilterList.put("SortBy", sortViewedListValue[position]);
			}
			if(position==1){
				mFilterList.put("SortBy", sortViewedListValue[position]);
			}
			if(position==2){
				mFilterList.put("SortBy", sortViewedListValue[position]);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	
	/**
	 * Cached child views of one row, stored as the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	public class ViewHolder {
		TextView jobtitleTextView;
		TextView jobSubTitleTextView;
		TextView jobsDateTimeTextView;
		TextView jobsAddressTextView;
		TextView jobsDistanceTextView;
		TextView jobrate;
		TextView jobcurrencyRate;
		TextView jobratetype;
		TextView jobtime;
		TextView ApplyJob;
		TextView Forword;
		TextView More;
		ImageView ispaid;
		CircularImageView jobImageView;
		
	}


	/**
	 * Adapter for the job rows. It reads the fragment's list, fills each row's text, logo and
	 * action buttons from the job's data and type, and binds the Apply, Forward and More listeners
	 * again on every bind so they refer to the row's current position.
	 */
	public class ItemsAdapter extends BaseAdapter {
		int commentId;
		Context context;
		ArrayList <JobSearchData >list = new ArrayList<JobSearchData>();

		/**
		 * Keeps the given list by reference rather than copying it.
		 */
		public ItemsAdapter(FragmentActivity activity, ArrayList<JobSearchData> mCommentDataList) {
			this.list = mCommentDataList;	
			this.context=activity;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * Uses the position as the id, so an id follows the position, not the job, when rows are
		 * removed.
		 */
		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Inflates and sets up a row only when no recycled view is given; otherwise the holder
		 * comes from the tag. Title and address are set or cleared on every bind so a recycled row
		 * does not keep another job's text, and the loading view is hidden each time a row is
		 * drawn.
		 */
		@SuppressLint({ "NewApi", "SimpleDateFormat" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				convertView = vi.inflate(R.layout.fragment_job_search_list_row, parent, false);
				holder = new ViewHolder();

				holder.jobtitleTextView = (TextView) convertView
						.findViewById(R.id.textView_job_event_title);
				holder.jobSubTitleTextView = (TextView) convertView
						.findViewById(R.id.textView_job_event_sub_title);
				holder.jobsDateTimeTextView = (TextView) convertView
						.findViewById(R.id.textView_jobstart_date);
				holder.jobsAddressTextView = (TextView) convertView
						.findViewById(R.id.textView_job_address_textview);
				holder.jobsDistanceTextView= (TextView) convertView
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
				holder.jobtitleTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.jobSubTitleTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.jobsAddressTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.jobsDistanceTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.jobsDateTimeTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.jobtime.setTypeface(commonObj.getDefaultFontOne());
				holder.jobrate.setTypeface(commonObj.getDefaultFontOne());
				holder.ApplyJob.setTypeface(commonObj.getDefaultFontOne());
				holder.Forword.setTypeface(commonObj.getDefaultFontOne());
				holder.More.setTypeface(commonObj.getDefaultFontOne());
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			((SwipeListView)parent).recycle(convertView, position);
			if(list.get(position).getEventTitle()!=null){
				holder.jobtitleTextView.setText(list.get(position).getEventTitle());
			}else{
				holder.jobtitleTextView.setText("");
			}

			// Unescapes &lt; and &gt;, strips the tags that produces, then lets Html.fromHtml
			// decode the remaining entities. For example, "&lt;b&gt;Hi&lt;/b&gt; &amp; co" becomes
			// "Hi & co".
			String detailDescription = list.get(position).getDetailsDescription().replace("&lt;",  "<").replace("&gt;", ">");	
			detailDescription=detailDescription.replaceAll("\\<[^>]*>","");
			
			holder.jobSubTitleTextView.setText(Html.fromHtml(detailDescription));

			// Start time text in dateFormatDefault's pattern is shown as a short month and day
			// plus a 12-hour time; a parse failure is only printed.
			try {
				if (list.get(position).getStartDateandTime() != null) {
					String dateTime = list.get(position).getStartDateandTime();
					Date date = dateFormatDefault.parse(dateTime);
					holder.jobsDateTimeTextView.setText(DATE_FORMAT_TO_SHOW.format(date));
					holder.jobtime.setText(DATE_FORMAT_TO_TIME.format(date));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Distance always reads "N/A". A non-zero rate only shows the paid icon; a zero rate
			// hides the icon and clears the rate text.
			holder.jobsDistanceTextView.setText("N/A");
			if(list.get(position).getJobRate()!=0){				
				holder.ispaid.setVisibility(View.VISIBLE);
			
			}else{
				holder.ispaid.setVisibility(View.GONE);
				holder.jobrate.setText("");
			}

			if(list.get(position).getCityName()!=null){
				holder.jobsAddressTextView.setText(list.get(position).getCityName());
			}else{
				holder.jobsAddressTextView.setText("");
			}
			
			// Buttons by job type: matching (1) and saved (4) show Apply, Forward and More;
			// applied (2) and scheduled (3) hide Apply; any other value, including 0, hides all
			// three. The case labels compile because these fields are final with constant values.
			switch (list.get(position).getJobType()) {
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
				holder.ApplyJob.setVisibility(View.GONE);
				holder.Forword.setVisibility(View.GONE);
				holder.More.setVisibility(View.GONE);
				break;
			}

			// Loads the venue logo at the pixel size computed in onCreateView, using the
			// memory-cached display options.
			mImageLoader.displayImage(
					Common.getImageUrl(
							list.get(position).getVenueLogo(), imageWidth,
							imageHeight), holder.jobImageView,
							mDisplayImageOptionsWithMemoryCahe);

			// Final copies so the listeners below can capture this bind's position and holder.
			final int value=position;
			final ViewHolder holder1 = holder;
			holder.ApplyJob.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v) {
					Fragment fragment = new JobApplyForwordFragment();
					Gson mGson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd kk:mm:ss").create();
					Bundle bundle = new Bundle();
					// Apply and Forward open the same fragment and differ only in "JobData", which
					// carries the tapped button's own label text; the job goes as Gson JSON under
					// "JobSearchDetail".
					bundle.putString("JobData",holder1.ApplyJob.getText().toString());
					bundle.putString("JobSearchDetail",mGson.toJson(list.get(value), JobSearchData.class).toString());
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);

				}
			});

			holder.Forword.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v) {
					Fragment fragment = new JobApplyForwordFragment();
					Gson mGson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd kk:mm:ss").create();
					Bundle bundle = new Bundle();
					bundle.putString("JobData",holder1.Forword.getText().toString());
					bundle.putString("JobSearchDetail",mGson.toJson(list.get(value), JobSearchData.class).toString());
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				}
			});

			holder.More.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("static-access")
				@Override
				public void onClick(View v) {
					// More opens the options dialog for this row's position.
					showMoreDialog(value);

				}
			});

			loadingView.hide();
			return convertView;
		}
	}

	/**
	 * Callback from StartDatePicker. The picked date becomes the shared pDay, pMonth and pYear, so
	 * the other field's picker will open at it as well. Any view id other than the From field's
	 * updates the To field.
	 */
	@Override
	public void dateSelected(int day, int month, int year, int viewId) {

		pDay=day;
		pMonth=month;
		pYear=year;
		if(viewId==R.id.jobFilterFromDateEditTextView){
			updateFromDateDisplay();
		}else{
			updateToDateDisplay();
		}

	}


	private RelativeLayout listLayout;
	/**
	 * Date picker dialog that reports the picked date, with the id of the field it was opened for,
	 * to a DateSelectListener. setData must be called before show, because onCreateDialog reads
	 * the fields it sets.
	 */
	public static class StartDatePicker extends DialogFragment implements  DatePickerDialog.OnDateSetListener{

		int viewId;
		DateSelectListener mDateSelectListener;

		int mYear;
		int mMonth;
		int mDay;

		public void setData(int id, int pDay, int pMonth, int pYear, DateSelectListener dateSelectListener) {

			this.viewId=id;
			this.mDateSelectListener=dateSelectListener;
			this.mYear=pYear;
			this.mMonth=pMonth;
			this.mDay=pDay;

		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The month is zero-based here, matching pMonth.
			return new DatePickerDialog(getActivity(), this,mYear, mMonth, mDay);
		}


		/**
		 * Passes day, month and year in the listener's order, together with the stored field id.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mDateSelectListener.dateSelected(dayOfMonth, monthOfYear, year,viewId);
		}

	}

	//...................................Job More Dialog......................//


	public void showMoreDialog(final int position) {
		// Builds the More options from the job type and status. Only the job's owner, with the
		// same user profile id, gets "Delete Job". Matching jobs add "Save"; saved jobs with
		// status 13, 3 or 12 start with a status label. Any other job type gives an empty list and
		// a dialog with only a title.
		List<String> listItems = new ArrayList<String>();
		switch (mJobSearchDataList.get(position).getJobType()) {
		case JOB_TYPE_MATCHING:
			listItems.add("Save");
			listItems.add("Set Reminder");
			if (mJobSearchDataList.get(position).getUserProfileID() == mUserData.getUserProfileID()) {
				listItems.add("Delete Job");
			}
			break;
		case JOB_TYPE_APPLIED:	
			listItems.add("Set Reminder");
			if (mJobSearchDataList.get(position).getUserProfileID() == mUserData.getUserProfileID()) {
				listItems.add("Delete Job");
			}
			break;
		case JOB_TYPE_SCHEDULED:
			listItems.add("Set Reminder");
			if (mJobSearchDataList.get(position).getUserProfileID() == mUserData.getUserProfileID()) {
				listItems.add("Delete Job");
			}
			break;
		case JOB_TYPE_SAVED:
			if(mJobSearchDataList.get(position).getStatus()==STATUS_APPLIED){
				listItems.add("Already Applied");
				listItems.add("Set Reminder");
				if (mJobSearchDataList.get(position).getUserProfileID() == mUserData.getUserProfileID()) {
					listItems.add("Delete Job");				
				}
			}else if (mJobSearchDataList.get(position).getStatus()==STATUS_SHEDULED) {
				listItems.add("Sheduled");
				listItems.add("Set Reminder");
				if (mJobSearchDataList.get(position).getUserProfileID() == mUserData.getUserProfileID()) {
					listItems.add("Delete Job");				
				}				
			}else if (mJobSearchDataList.get(position).getStatus()==STATUS_CLOSED) {
				listItems.add("Closed");
				listItems.add("Set Reminder");
				if (mJobSearchDataList.get(position).getUserProfileID() == mUserData.getUserProfileID()) {
					listItems.add("Delete Job");				
				}				
			}else{
				listItems.add("Set Reminder");
				if (mJobSearchDataList.get(position).getUserProfileID() == mUserData.getUserProfileID()) {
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
				getActivity());
		// The choice is dispatched by comparing the item label, so the labels added above must
		// match the checks below exactly; the status labels have no action.
		moredialog.setTitle("Select").setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//The 'which' argument contains the index
						//position of the selected item
						if (items[which].equals("Set Reminder")) {
							// Set Reminder passes the job's event id, title, summary and start
							// time to setReminder.
							setReminder(mJobSearchDataList.get(position).getEventID(), 
									mJobSearchDataList.get(position).getEventTitle(), 
									mJobSearchDataList.get(position).getBriefSummary(),
									mJobSearchDataList.get(position).getStartDateandTime());
						} else if (items[which].equals("Delete Job")) {
							deleteJob(mJobSearchDataList.get(position).getEventID(), position);
						} else if (items[which].equals("Save")){
							saveJob(mJobSearchDataList.get(position).getEventID(), position);
						}
					}
				});

		moredialog.show();
	}

	//............Save Job...........//
	private void saveJob(final int eventid, final int position) {

		// Sends the event id and the user's profile id as form parameters with the default
		// headers, and shows the loading view while it runs. Without a network it shows the
		// message view and sends nothing.
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0";
			sr = new StringRequest(Method.POST,uri,
					new com.android.volley.Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Common.LOG(response);
							loadingView.hide();
							// After a successful save the row becomes saved (4) locally without a
							// reload. This keeps its Apply button and drops its "Save" option. The
							// response body is not checked.
							mJobSearchDataList.get(position).setJobType(JOB_TYPE_SAVED);
							mJobSearchItemsAdapter.notifyDataSetChanged();

						}
					},
					new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {							

							loadingView.hide();
							CommonApplication.logErrorAPI(uri, error);}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("JobSearchUserID", String.valueOf(mUserData.getUserProfileID()));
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
		// The retry policy is set before the request is queued.
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	//..............DeleteJob.......//
	private void deleteJob(final int eventid,final int position) {
		// Sends only the event id. On success the row at the position captured when the request
		// was built is removed and the list redrawn; the response text is only logged.
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "jobs/0/0/0";		
			sr = new StringRequest(Method.POST,uri,
					new com.android.volley.Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Common.LOG(response);
							loadingView.hide();
							mJobSearchDataList.remove(position);
							mJobSearchItemsAdapter.notifyDataSetChanged();
							Common.LOG(response.toString());

						}
					},
					new com.android.volley.Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {							

							loadingView.hide();
							CommonApplication.logErrorAPI(uri, error);}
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

	//...................Set Job Reminder.....//

	@SuppressWarnings("deprecation")
	private void setReminder(final int eventid, String title,
			String summary, String startDate) {

		// Builds the reminder time on a copy of now, setting month, year, day, hour and minute
		// from the job's start time; seconds and milliseconds stay those of now.
		Calendar calNow = Calendar.getInstance();
		Calendar calSet = (Calendar) calNow.clone();
		Date dateSet = null;
		try {
			dateSet = dateFormatDefault.parse(startDate);
		} catch (ParseException e2) {
			e2.printStackTrace();
		}

		calSet.set(Calendar.MONTH, dateSet.getMonth());
		// getYear counts years from 1900, hence the added 1900; getMonth above is zero-based like
		// Calendar.MONTH.
		calSet.set(Calendar.YEAR, dateSet.getYear() + 1900);
		calSet.set(Calendar.DAY_OF_MONTH, dateSet.getDate());
		calSet.set(Calendar.HOUR_OF_DAY, dateSet.getHours());
		calSet.set(Calendar.MINUTE, dateSet.getMinutes());

		// Only schedule reminders for times still in the future
		if (calSet.compareTo(calNow) > 0) {

			setAlarm(calSet, eventid, title, summary);

		}
	}

	/**
	 * Schedules a one-shot RTC_WAKEUP broadcast to AlarmReceiver at the given time with the title
	 * and summary as extras "title" and "note". The event id is the PendingIntent request code, so
	 * a second reminder for the same event reuses that PendingIntent, FLAG_UPDATE_CURRENT
	 * refreshes its extras, and AlarmManager.set replaces the earlier alarm instead of adding
	 * another.
	 */
	private void setAlarm(Calendar targetCal,int eventid,String title,String summary) {
		final Intent alarmintent = new Intent(getActivity(), AlarmReceiver.class);
		alarmintent.putExtra("title", title);
		alarmintent.putExtra("note", summary);
		final PendingIntent sender = PendingIntent.getBroadcast(getActivity(), eventid,
				alarmintent,PendingIntent.FLAG_UPDATE_CURRENT| Intent.FILL_IN_DATA);
		final AlarmManager am = (AlarmManager) getActivity().getSystemService(Activity.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), sender);
		commonObj.showShortToast("Alarm set");
	}

	//........add on lisner for pagination.........//
	public  class MyScrollListener extends PauseOnScrollListener {

        /**
         * The base listener handles the image-loading pauses; onScrollStateChanged calls super
         * first so they keep working.
         */
        public MyScrollListener (ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            super(imageLoader, pauseOnScroll, pauseOnFling);
        }

        /**
         * When scrolling stops with the last visible row within three of the end (getCount also
         * counts a footer), it requests page index unless that page was the last one requested.
         * After page 0 arrives, index is 1 and temp 0, so one stop near the end sets temp to 1,
         * shows the footer and fetches page 1; further stops do nothing until that page raises
         * index to 2 or a failure sets temp to -1.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
    		switch (scrollState) {
    		case SCROLL_STATE_IDLE:
    			if (swipeListView.getLastVisiblePosition() >= swipeListView.getCount() - 3 && temp != index) {
    				// temp is set before the request starts so repeated idle events cannot queue
    				// the same page twice.
    				temp = index;
    				swipeListView.addFooterView(footerView);
    				footerView.setVisibility(View.VISIBLE);
    				mFilterList.put("PageIndex",
    						String.valueOf(index));
    				new httpCall().execute();
    			}
    			break;

    		default:
    			break;
    		}
        }

    }

}
