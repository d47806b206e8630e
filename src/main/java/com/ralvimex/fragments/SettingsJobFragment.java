/*
 * Shows and edits the user's job search settings: country, a city or zip code, a miles radius, a
 * paid flag, and job type and category lists. When the view is created, the fragment reads the
 * saved type and category strings, wires its views and listeners, and calls getJobData. That
 * method GETs the user's settings, parses the first entry with Gson into jobSettingData, fills the
 * country spinner from the cached country list, and restores the form. Click and spinner handlers
 * update the shared fields (checkCity, checkPaid, saveCountryId, selectedPosition and the miles
 * value in jobSettingData), and the Save menu item posts them through updateJobSettings. Each
 * request unwraps the result with ModelQResponseHandler, shows an alert or logs out on error, and
 * is queued only when the network is available.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.ralvimex.datamodel.CountryData;
import com.ralvimex.datamodel.JobSettingData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement ToolbarListner, which onAttach enforces. One listener handles
 * clicks from the radio images and rows and item selections from both spinners. commonObj,
 * requestQueue, mUserData and mLoginManager are not declared here and are inherited.
 */
public class SettingsJobFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemSelectedListener{

	private ImageView zipRadioImageView;
	private ImageView cityRadioImageView;
	private ImageView paidFreeImageview;
	private TextView labelTextView;
	private EditText cityEditText;
	private ToolbarListner activityCallback;
	private ActionBar ab;
	/**
	 * Country names shown by the country spinner. It is filled in the same loop as countriesId, so
	 * index i in both lists refers to the same country.
	 */
	private ArrayList<String> countryList;
	private Spinner countrySpinner;
	private TextView jobTypeHidddenTextView;
	private ArrayAdapter<String> dataAdapter;
	private ArrayAdapter<String> dataAdapterMiles;
	private JobSettingData jobSettingData;
	/**
	 * Id sent as the "Country" parameter on save. It is set from the loaded settings and again
	 * whenever the country spinner reports a selection.
	 */
	private String saveCountryId;
	/**
	 * Spinner index of the saved country. It stays 0 when the loaded country is missing, "All", or
	 * not in the list.
	 */
	private int selectedPosition;
	private LinearLayout jobTypeLayout;
	private RelativeLayout jobPaidLayout;
	/**
	 * Maps a spinner position to its country id, for example countriesId.get(3) is the id of the
	 * fourth name in countryList.
	 */
	private ArrayList<Integer> countriesId;
	/**
	 * Category and type strings are taken from stored preferences first, then from the server only
	 * while still empty, or set to "All". They are passed to UpdateJobTypeFragment and posted on
	 * save.
	 */
	private String saveJobCategoryList;
	private String saveJobTypeList;
	private LinearLayout jobcountryMileLayout;
	/**
	 * Only the number before the space is stored or sent, so spinner position p stands for (p + 1)
	 * * 10 miles.
	 */
	private String[] miles={"10 miles","20 miles","30 miles","40 miles","50 miles","60 miles","70 miles","80 miles","90 miles","100 miles"};
	private ArrayList<String> milesList=new ArrayList<String>() ;
	private Spinner milesSpinner;
	/**
	 * True while the city radio is selected. It stops a tap on the already-selected radio from
	 * clearing the text field.
	 */
	private Boolean checkCity=false;
	/**
	 * Mirrors the paid checkbox so that tapping the row can flip it.
	 */
	private Boolean checkPaid=false;
	private CheckBox jobPaidCheckBox;
	private static TextView textview;
	private  LoadingView mLoadingView;
	private MessageView mMessageView;
	
	
	/**
	 * Casting here makes a host that lacks the interface fail at attach time with a clear message,
	 * instead of failing later on the first callback.
	 */
	public  void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			activityCallback=(ToolbarListner)activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}

	}

	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Done in onCreate rather than onCreateView, because the view can be recreated for the
		// same instance and would otherwise append the ten labels again.
		milesList.addAll(Arrays.asList(miles));
	}

	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Without this, onCreateOptionsMenu is not called and the Save item never appears.
		setHasOptionsMenu(true);
		ab=((ActionBarActivity)getActivity()).getSupportActionBar();
		ab.setTitle("Job Settings");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
	
		// Keeps the keyboard hidden on entry and leaves the layout unresized when it opens.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING|WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// These are read before getJobData runs, because its callback only replaces them when they
		// are empty strings.
		saveJobTypeList = commonObj.getStringValue(Common.SAVE_JOB_TYPE_LIST);
		saveJobCategoryList = commonObj.getStringValue(Common.SAVE_JOB_CATEGORY_LIST);
		View rootView = inflater.inflate(R.layout.fragment_job_setting,container, false);
		jobPaidCheckBox=(CheckBox)rootView.findViewById(R.id.jobPaidCheckBox);
		jobcountryMileLayout=(LinearLayout)rootView.findViewById(R.id.jobCountryLayoutMiles);
		jobPaidLayout=(RelativeLayout)rootView.findViewById(R.id.jobPaidLayout);
		countrySpinner=(Spinner) rootView.findViewById(R.id.jobCountrySpinner);
		milesSpinner=(Spinner)rootView.findViewById(R.id.jobCountrySpinnerMiles);
		cityEditText=(EditText)rootView.findViewById(R.id.jobCityEditTextView);
		zipRadioImageView=(ImageView)rootView.findViewById(R.id.zipRadioImageView);
		cityRadioImageView=(ImageView)rootView.findViewById(R.id.cityRadioImageView);
		jobTypeHidddenTextView=(TextView)rootView.findViewById(R.id.jobTypeHidddenTextView);
		labelTextView=(TextView)rootView.findViewById(R.id.jobCityTextView);
		mMessageView= (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView=(LoadingView)rootView.findViewById(R.id.loadingView);
		jobTypeLayout=(LinearLayout)rootView.findViewById(R.id.jobTypeLayout);
		TextView  cityTextView=(TextView)rootView.findViewById(R.id.cityTextView);
		cityTextView.setTypeface(commonObj.getDefaultFontOne());
		TextView  zipTextView=(TextView)rootView.findViewById(R.id.zipTextView);
		zipTextView.setTypeface(commonObj.getDefaultFontOne());
		TextView  jobCountryTextView=(TextView)rootView.findViewById(R.id.jobCountryTextView);
		jobCountryTextView.setTypeface(commonObj.getDefaultFontOne());
		TextView  jobTypeTextView=(TextView)rootView.findViewById(R.id.jobTypeTextView);
		jobTypeTextView.setTypeface(commonObj.getDefaultFontOne());
		TextView  jobPaidTextView=(TextView)rootView.findViewById(R.id.jobPaidTextView);
		jobPaidTextView.setTypeface(commonObj.getDefaultFontOne());
		TextView  jobCountryTextViewMiles=(TextView)rootView.findViewById(R.id.jobCountryTextViewMiles);
		jobCountryTextViewMiles.setTypeface(commonObj.getDefaultFontOne());
		
		cityEditText.setTypeface(commonObj.getDefaultFontOne());
		jobTypeHidddenTextView.setTypeface(commonObj.getDefaultFontOne());
		labelTextView.setTypeface(commonObj.getDefaultFontOne());
		// New lists are created for each view. The adapters below hold these exact instances, so
		// later clear/add calls followed by notifyDataSetChanged show up in the spinners.
		countryList=new ArrayList<String>();
		countriesId=new ArrayList<Integer>();
		dataAdapterMiles=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item,milesList);
		milesSpinner.setAdapter(dataAdapterMiles);
		dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_dropdown_item, countryList);
		countrySpinner.setAdapter(dataAdapter);	
		
		// One field serves both city and zip input. It is capped at 25 characters and limited to
		// letters and digits, so spaces and hyphens are blocked too.
		cityEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25),noSpecialCharacterFilter});
		zipRadioImageView.setOnClickListener(this);
		jobPaidLayout.setOnClickListener(this);
		cityRadioImageView.setOnClickListener(this);
		jobTypeLayout.setOnClickListener(this);
		// Both spinners share one listener, and onItemSelected tells them apart by the parent view
		// id.
		countrySpinner.setOnItemSelectedListener(this);
		milesSpinner.setOnItemSelectedListener(this);
		// Called last because its callback writes into the views and adapters set up above.
		getJobData();
		
		return rootView;
	}


	public void changeTextProperties(int fontsize, String text){
		 textview.setText(text);
	}
	
	/**
	 * Hides the activity's two items looked up by MainActivity ids, inflates the shared menu, then
	 * adds a Save item that is always shown in the action bar.
	 */
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
	    MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
	    activityItem1.setVisible(false);
	    activityItem2.setVisible(false);
		
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);		
		
		menu.add(wrapInSpan("Save"))
		.setTitle(wrapInSpan("Save"))
		.setOnMenuItemClickListener(
				new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {						
						// The keyboard is hidden before posting, so the toast or alert from the
						// response is not covered.
						commonObj.hideKeyboard(cityEditText);
						updateJobSettings();
						return true;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
	}
	
	
	/**
	 * Applies the default font object as a span across the whole text, from 0 to length, with no
	 * flags.
	 */
	private CharSequence wrapInSpan(CharSequence s) {
		SpannableStringBuilder sb = new SpannableStringBuilder(s);
		sb.setSpan(commonObj.getDefaultFontOne(), 0, s.length(), 0);
		return sb;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 

		// Up opens a new SettingsFragment through the callback without posting anything, so
		// unsaved edits are dropped.
		switch (item.getItemId()) {
			case android.R.id.home:
			SettingsFragment settingfragment = new SettingsFragment();				
			activityCallback.onButtonClick(settingfragment, true);								
			return true;
			default: 
				return false;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The job type editor opens only when the network is available; otherwise the tap does
		// nothing. It receives the current lists under the keys it reads back.
		if (v.getId() == R.id.jobTypeLayout) {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
			if (commonObj.isNetworkAvailable()) {
				Fragment fragment = new UpdateJobTypeFragment();
				Bundle bundle = new Bundle();
				bundle.putString("SaveJobTypeList", saveJobTypeList);
				bundle.putString("SaveJobCategoryList", saveJobCategoryList);
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);		
			}
		}
		// Acts only when switching from city mode. The text is cleared because the same field
		// holds either a city or a zip.
		if(v.getId()==R.id.zipRadioImageView){
			if(checkCity){
				zipRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_select));
				cityRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_normal));
				labelTextView.setText("Zip");
				cityEditText.setText("");
				checkCity=false;
			}
		}
		if(v.getId()==R.id.cityRadioImageView){
			if(!checkCity){
				zipRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_normal));
				cityRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_select));
				labelTextView.setText("City");
				cityEditText.setText("");
				checkCity=true;
			}
		}
		// Each tap on the row flips both the flag and the checkbox, so they stay in step.
		if(v.getId()==R.id.jobPaidLayout){
			if(checkPaid){
				jobPaidCheckBox.setChecked(false);
				checkPaid=false;
			}else{
				jobPaidCheckBox.setChecked(true);
				checkPaid=true;
			}
		}
	}



		/**
		 * Fetches the country list from the server and restores the form the same way getJobData
		 * does. It reads jobSettingData, so the saved country and fields are restored only if
		 * settings were loaded first.
		 */
		private void getCountryData() {
			StringRequest sr = null;
			try {
				String uri = Common.BASE_URL + "content/getCountries";
				sr = new StringRequest(Request.Method.GET, uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
					mLoadingView.hide();
					// If the response is not a JSON object, the exception is printed and the raw
					// string is parsed as an array below. A server or logout error stops
					// processing here.
					try{     	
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
					}catch(JSONException e){
    					e.printStackTrace();
					}	
					
					String countryId="";
					if (jobSettingData != null) {
						// The country id is the first token before a space in the stored country
						// string. "All" or an empty id leaves the selection at its current index.
						countryId=jobSettingData.getCountry().split(" ")[0];
					}
					try {
					JSONArray jsonArray = new JSONArray(response);
					if (jsonArray!=null && !jsonArray.equals("[]")) {
							countryList.clear();
							for(int i = 0; i < jsonArray.length(); i++){
								JSONObject jObject = jsonArray.getJSONObject(i);	
								countryList.add(jObject.getString("CountryName"));
								if (jobSettingData != null && countryId.length()>0 && !countryId.equals("All")){
									if (jObject.getInt("CountryID")==Integer.parseInt(countryId)) {
										selectedPosition=i;
										saveCountryId=countryId;
									}
									// Id 161 is the one case that shows the miles row; any other
									// saved id leaves its visibility unchanged here.
									if (countryId.equals("161")) {
										jobcountryMileLayout.setVisibility(View.VISIBLE);
									}
								}
								countriesId.add(i, jObject.getInt("CountryID"));
							}
						dataAdapter.notifyDataSetChanged();
						// The spinner's selection callback then sets saveCountryId and the miles
						// row from this same position.
						countrySpinner.setSelection(selectedPosition);
						if (jobSettingData!=null) {
							// City is restored first and zip second, so a record with both
							// non-null ends up in zip mode showing the zip code.
							if (jobSettingData.getCity()!=null){
								checkCity=true;
								cityEditText.setText(jobSettingData.getCity());
								if (getActivity()!=null) {
									zipRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_normal));
									cityRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_select));
									labelTextView.setText("City");
									
								}
								
								}
							if (jobSettingData.getZipcode()!=null) {
								checkCity=false;
								cityEditText.setText(jobSettingData.getZipcode());
								if (getActivity()!=null) {
									
									zipRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_select));
									cityRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_normal));
								}
								labelTextView.setText("Zip");
							}
							// "1" checks the box. "0" only clears the flag and leaves the checkbox
							// in its current state.
							if(jobSettingData.getPaidfree().trim().equals("1")){
								jobPaidCheckBox.setChecked(true);
								checkPaid=true;
							}
							if(jobSettingData.getPaidfree().trim().equals("0")){
								checkPaid=false;
							}
							if (jobSettingData.getZipmiles()!=null) {
								// Matches the stored miles against 10, 20, …, 100; for example
								// "30" gives i = 30 and position 2. Any other value leaves the
								// spinner where it was.
								for(int i=10;i<=100;i+=10){
									if(jobSettingData.getZipmiles().equals(String.valueOf(i))){
										milesSpinner.setSelection((i/10)-1);
										break;
									}
								}
							}
						}
						if (saveJobTypeList.equals("All")) {
							jobTypeHidddenTextView.setText("All");
						}
					}
				   }catch (JSONException e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mLoadingView.hide();
				// A network or HTTP failure only hides the loader and logs the error with the URL;
				// no message is shown to the user.
				CommonApplication.logErrorAPI(uri, error);
				
			}
		}) {
			@Override
			public Map<String, String> getHeaders()
			throws AuthFailureError {
				// Every request sends the login manager's default headers.
				return LoginManager.getInstance(getActivity()).getDefaultHeaders();
			}
		};
			}catch (Exception e) {
				mLoadingView.hide();
			}
			// Without a network connection the request is never queued, and the message view is
			// shown instead of the loader.
			sr.setRetryPolicy(new ModelQRetryPolicy());
			if (commonObj.isNetworkAvailable()) {
				mLoadingView.show();
				requestQueue.add(sr);
			} else {
				mMessageView.show();
			}
		}
		
		
		/**
		 * Loads the settings for the current profile id, then fills the country spinner from
		 * countries cached in the login manager rather than from the network.
		 */
		private void getJobData() {
			StringRequest sr = null;
			try {
				// The profile id is followed by four zero path segments.
				String uri = Common.BASE_URL + "JobSettings/" + mUserData.getUserProfileID() + "/0/0/0/0/" ;
				sr = new StringRequest(Request.Method.GET, uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						mLoadingView.hide();
						Log.e("kjaldsj", response.toString());
						try{     	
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

						}catch(JSONException e){
							e.printStackTrace();   
						}

						try {
							JSONArray jsonArray = new JSONArray(response);
						// Only the first array entry is used. An empty array keeps jobSettingData
						// at its previous value, which is null on first load.
						if (jsonArray!=null && jsonArray.length()>0){
								Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
								jobSettingData=gson.fromJson(jsonArray.getJSONObject(0).toString(), JobSettingData.class);
								// Type is taken from the server only when none was saved and the
								// server value is non-null. Category is taken whenever none was
								// saved, even if the server value is null, which getParams later
								// turns into an empty string.
								if (saveJobTypeList.equals("") && jobSettingData.getJobtype()!=null){
									saveJobTypeList =jobSettingData.getJobtype();
								}
								if(saveJobCategoryList.equals("")){
									saveJobCategoryList =jobSettingData.getJobcategory();
								}
						}
						 else if (saveJobTypeList.equals("")) {
								saveJobTypeList ="All";
								saveJobCategoryList ="All";
								jobTypeHidddenTextView.setText("All");
							}
					
						String countryId="";
						if (jobSettingData != null && jobSettingData.getCountry()!=null) {
							countryId=jobSettingData.getCountry().split(" ")[0];
						}
						
						ArrayList<CountryData> mCountryDataList = mLoginManager.getCountryData();
						
						countryList.clear();
						for (int countryIndex = 0; countryIndex < mCountryDataList.size(); countryIndex++) {
							countryList.add(mCountryDataList.get(countryIndex).getCountryName());
							if (jobSettingData != null && countryId.length()>0 && !countryId.equals("All")){
								// Ids are compared as strings, so "161" matches a cached id of
								// 161.
								if (String.valueOf(mCountryDataList.get(countryIndex).getCountryID()).equals(countryId)) {
									selectedPosition=countryIndex;
									saveCountryId=countryId;
								}
								if (countryId.equals("161")) {
									jobcountryMileLayout.setVisibility(View.VISIBLE);
								}
							}
							countriesId.add(countryIndex, mCountryDataList.get(countryIndex).getCountryID());
						}
						dataAdapter.notifyDataSetChanged();
						countrySpinner.setSelection(selectedPosition);
						if (jobSettingData!=null) {
							if (jobSettingData.getCity()!=null){
								checkCity=true;
								cityEditText.setText(jobSettingData.getCity());
								if (getActivity()!=null) {
									zipRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_normal));
									cityRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_select));
									labelTextView.setText("City");
								}
								
								}
							// As above, zip is applied after city and wins when both are present.
							if (jobSettingData.getZipcode()!=null) {
								
								checkCity=false;
								cityEditText.setText(jobSettingData.getZipcode());
								if (getActivity()!=null) {
									
									zipRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_select));
									cityRadioImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.modelq_radiobtn_normal));
								}
								labelTextView.setText("Zip");
							}
							// Unlike getCountryData, a null paid value is skipped here and leaves
							// the checkbox as it is.
							if(jobSettingData.getPaidfree()!=null&&jobSettingData.getPaidfree().equals("1")){
								jobPaidCheckBox.setChecked(true);
								checkPaid=true;
							}
							if(jobSettingData.getPaidfree()!=null&&jobSettingData.getPaidfree().equals("0")){
								checkPaid=false;
							}
							if (jobSettingData.getZipmiles()!=null) {
								for(int i=10;i<=100;i+=10){
									if(jobSettingData.getZipmiles().equals(String.valueOf(i))){
										milesSpinner.setSelection((i/10)-1);
										break;
									}
								}
							}
						}
						// Shows "All" whenever the type string is exactly "All", whether it came
						// from preferences, the server or the default above.
						if (saveJobTypeList.equals("All")) {
							jobTypeHidddenTextView.setText("All");
						}
					}catch (JSONException e) {
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				mLoadingView.hide();
				CommonApplication.logErrorAPI(uri, error);
			}
			}) {
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return LoginManager.getInstance(getActivity()).getDefaultHeaders();
	}
			};
		}catch (Exception e) {
			mLoadingView.hide();
			}
			sr.setRetryPolicy(new ModelQRetryPolicy());
			if (commonObj.isNetworkAvailable()) {
				mLoadingView.show();
				requestQueue.add(sr);
			} else {
				mMessageView.show();
			}
		}
		
		
	/**
	 * Posts the form as parameters built when Volley prepares the body. The user is identified by
	 * the UserProfileId parameter, not by the path.
	 */
	private void updateJobSettings() {
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "JobSettings/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri,
			new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
			mLoadingView.hide();
			try{     	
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
			}catch(JSONException e){
				e.printStackTrace();
			}
			// A non-empty unwrapped result counts as saved. Server and logout errors have already
			// returned with their own message.
			if (response.length() > 0) {
				commonObj.showShortToast("Job settings saved");
			}
		}
	}, new Response.ErrorListener() {
	@Override
	public void onErrorResponse(VolleyError error) {
	mLoadingView.hide();
	CommonApplication.logErrorAPI(uri, error);
	}
	}) {
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Country", saveCountryId);
		// The label text decides the mode: "City" sends the field as City with an empty Zipcode,
		// and anything else sends it as Zipcode with an empty City.
		if(labelTextView.getText().toString().equalsIgnoreCase("City")){
			params.put("City", cityEditText.getText().toString());
		}
		else
		{
			params.put("City", "");
		}
		params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
		// The checkbox state, not checkPaid, decides the posted value.
		if(jobPaidCheckBox.isChecked()){
			params.put("Paidfree","1");
		}
		else
		{
			params.put("Paidfree","0");
		}
		
		// Category can be null when it came from a server record without one; an empty string is
		// posted instead of dropping the key.
		if(saveJobCategoryList==null){
			saveJobCategoryList="";
		}
		if(saveJobTypeList==null){
			saveJobTypeList="";
		}
		params.put("Jobcategory", saveJobCategoryList);
		params.put("Jobtype",saveJobTypeList );
		// Zipmiles comes from jobSettingData, which the miles spinner updates. If no settings were
		// loaded, it is read from the spinner itself.
		params.put("Zipmiles", jobSettingData==null?milesList.get(milesSpinner.getSelectedItemPosition()).split(" ")[0]:jobSettingData.getZipmiles()==null?"":jobSettingData.getZipmiles().toString());
		if(labelTextView.getText().toString().equalsIgnoreCase("Zip")){
			params.put("Zipcode", cityEditText.getText().toString());
		}
		else
		{
			params.put("Zipcode", "");
		}
		return params;
	}
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return LoginManager.getInstance(getActivity()).getDefaultHeaders();
	}
		};
	}catch (Exception e) {
		mLoadingView.hide();
	}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}
		
		// Rejects any input that contains a character other than a letter or digit
		InputFilter noSpecialCharacterFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source,
				            int start,
				            int end,
				            Spanned dest,
				            int dstart,
				            int dend) {
		
		// Returning "" drops the whole inserted chunk, so pasting "ab-12" inserts nothing at all.
		// Returning null keeps the input as typed.
		for (int i = start; i < end; i++) {
			
		 	if(!Character.isLetterOrDigit(source.charAt(i))){
				return "";
			    }
				}

				return null;
		        }
		};
	

	/**
	 * Nothing is cleared when a spinner loses its selection, so the last chosen country and miles
	 * stay in effect.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// A country selection maps the position to its id through countriesId. The miles row is
		// shown only for id 161 and hidden for every other id.
		if (parent.getId()==R.id.jobCountrySpinner) {
			saveCountryId=String.valueOf(countriesId.get(position));
			selectedPosition=position;
			if (saveCountryId.equals("161")) {
			jobcountryMileLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				jobcountryMileLayout.setVisibility(View.GONE);
			}
		}
		else{
			// A miles selection is stored only when settings were loaded; for example position 2
			// stores "30". Otherwise getParams reads the spinner directly.
			if (jobSettingData!=null) 
			{
				jobSettingData.setZipmiles(milesList.get(position).split(" ")[0]);
			}
			}
	}
}
