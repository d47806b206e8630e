/*
 * Lets the user tick job types and job categories in two checkbox lists and stores the choice as
 * comma-separated row positions, or "All". onCreateView reads any earlier choice from the
 * arguments, then getJobTypeData loads the types and its response starts getJobCategoryData, so
 * the categories are always built after the types are known. onItemClick keeps the "All" row in
 * step with the other rows. Ticking or unticking a type adds or removes its categories through
 * addToList and removeFromList. The Save menu item runs goBack, which writes both strings through
 * commonObj and returns to the activity.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.SimpleGestureFilter;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.JobCategoryData;
import com.ralvimex.datamodel.JobSettingData;
import com.ralvimex.datamodel.JobTypeData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both ListViews send their taps to this one onItemClick, which tells them apart by adapter class.
 * The shown category list (mjobCategoryMainList) holds the same objects as the full category list,
 * so a selection flag set through either list shows in both.
 */
public class UpdateJobTypeFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}
	
	private static TextView textview;
	private ListView jobCategoryList,jobTypeList;
	/**
	 * Not touched by the shown code.
	 */
	private JobSettingData jobSettingData;
	private ActionBar ab;
	private Gson mGson;
	private ToolbarListner activityCallback;
	private CustomAdapter jobCategoryAdapter;
	private ItemsAdapter jobTypeAdapter;
	/**
	 * Job types as loaded, with a synthetic "All" entry (id 0) inserted at index 0.
	 */
	private List<JobTypeData> mjobTypeList;
	/**
	 * mjobCategoryList is every category, with "All" at index 0 and one entry per type id.
	 * mjobCategoryMainList is the part shown, which is limited to the ticked types and backs the
	 * category adapter.
	 */
	private List<JobCategoryData> mjobCategoryList,mjobCategoryMainList;
	private JobTypeData jobTypeData;
	private JobCategoryData jobCategoryData;
	private CheckedTextView checktext;
	private Dialog dialog;
	private SimpleGestureFilter detector;
	private int jobTypePosition;
	private MessageView mMessageView;
	private LoadingView mLoadingView;
	/**
	 * Saved positions split from the argument strings. Type positions index mjobTypeList, with
	 * "All" counted at 0.
	 */
	private String[] jobTypeSelectedArray,jobCategorySelectedArray;
	private int jobTypeSelectedArrayLength,jobCategorySelectedArrayLength;
	/**
	 * Category positions parsed to integers. They are applied to mjobCategoryMainList after it has
	 * been filtered by type.
	 */
	private ArrayList<Integer> jobCategorySelectedItemList = new ArrayList<Integer>();
	/**
	 * Stays true when no arguments arrive, so on a fresh open every shown category starts ticked.
	 */
	private Boolean checkCategoryAll = true;
	private Boolean initialBack = false;

	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		// "kk" is the 1–24 hour field of SimpleDateFormat. This instance is shadowed by the local
		// Gson built in each response handler.
		mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
		// Saved values are read only when the "SaveJobTypeList" key is present. The strings "null"
		// and "<null>" count as no selection, matching the "null" that goBack writes when nothing
		// is ticked.
		if(getArguments()!= null){
			if(getArguments().containsKey("SaveJobTypeList")){
				if(getArguments().getString("SaveJobTypeList") != null && !getArguments().getString("SaveJobTypeList").equals("null") && !getArguments().getString("SaveJobTypeList").equals("<null>")){
					jobTypeSelectedArray = getArguments().getString("SaveJobTypeList").split(",");
					jobTypeSelectedArrayLength = jobTypeSelectedArray.length;
				}else
					jobTypeSelectedArrayLength = 0;
				if(getArguments().getString("SaveJobCategoryList")!= null && !getArguments().getString("SaveJobCategoryList").equals("null") && !getArguments().getString("SaveJobCategoryList").equals("<null>")){
					jobCategorySelectedArray =  getArguments().getString("SaveJobCategoryList").split(",");
					jobCategorySelectedArrayLength = jobCategorySelectedArray.length;
					if(jobCategorySelectedArrayLength > 0){
						// A category string starting with "All" restores every row. Any other
						// value, such as "0,2", must be all integers, because each part goes
						// through Integer.parseInt.
						if(jobCategorySelectedArray[0].equals("All")){
							checkCategoryAll = true;
						}
						else{
							checkCategoryAll = false;
							for(int i =0; i<jobCategorySelectedArrayLength;i++){
								jobCategorySelectedItemList.add(Integer.parseInt(jobCategorySelectedArray[i]));
							}
						}
					}
				}else
					checkCategoryAll = false;
			}
		}


		View rootView = inflater.inflate(R.layout.fragment_updatejobtype,container, false);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		jobTypeList = (ListView) rootView.findViewById(R.id.jobTypeListView);
		jobCategoryList = (ListView) rootView.findViewById(R.id.jobCategoryListView);
		mjobTypeList = new ArrayList<JobTypeData>();
		mjobCategoryList = new ArrayList<JobCategoryData>();
		mjobCategoryMainList =  new ArrayList<JobCategoryData>();
		// Multiple choice mode is set, but the ticks on screen come from each item's isSelected
		// flag through the adapters.
		jobTypeList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		jobCategoryList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		jobTypeAdapter = new ItemsAdapter(getActivity(),mjobTypeList);
		jobCategoryAdapter = new CustomAdapter(getActivity(), mjobCategoryMainList);
		jobTypeList.setAdapter(jobTypeAdapter);
		jobCategoryList.setAdapter(jobCategoryAdapter);
		jobTypeList.setOnItemClickListener(this);
		jobCategoryList.setOnItemClickListener(this);
		// Starts the type request, which in turn loads the categories, so both lists fill in after
		// the view is returned.
		getJobTypeData();
		return rootView;
	}
	public void changeTextProperties(int fontsize, String text) {
		textview.setText(text);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the activity's two own menu items while this screen is shown.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);		
		// The added Save item goes through goBack, so the selection is stored only there.
		MenuItem menuItem = menu.add(wrapInSpan("Save"));
		menuItem.setTitle(wrapInSpan("Save"));
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				goBack();
				return true;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	private CharSequence wrapInSpan(CharSequence value) { 
		SpannableStringBuilder sb = new SpannableStringBuilder(value);
		// Applies the default font span over the whole length of the text.
		sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
		return sb;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up/home leaves through the same callback as Save, but without writing the selection.
			activityCallback.onButtonClick(this, true);
			return true;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		int jobTypeid,jobCategoryid;
		Boolean check;

		// Default Object.toString gives "class@hash", so the part before "@" is the adapter's
		// class name. Taps whose adapter is ItemsAdapter come from the type list; every other tap
		// is treated as the category list.
		String[] checker = parent.getAdapter().toString().split("@");
		if(checker[0].toString().equals("com.ralvimex.fragments.UpdateJobTypeFragment$ItemsAdapter")){
			jobTypeid = mjobTypeList.get(position).getId();
			if(mjobTypeList.get(position).getIsSelected()){
				mjobTypeList.get(position).setIsSelected(false);
				// Unticking any type also unticks "All" at row 0. Unticking "All" itself (id 0)
				// unticks every row, and removeFromList("0") then empties the category list.
				mjobTypeList.get(0).setIsSelected(false);
				if(jobTypeid == 0)
					for(int i = jobTypeid; i<mjobTypeList.size();i++)
						mjobTypeList.get(i).setIsSelected(false);
				removeFromList(String.valueOf(jobTypeid));
			}else{
				mjobTypeList.get(position).setIsSelected(true);
				// Ticking an ordinary type ticks "All" only when every row from 1 to the end is
				// now ticked. For example, with rows All, A, B and A already ticked, ticking B
				// also ticks All.
				if(jobTypeid != 0){
					check = true;
					for(int i=1; i<mjobTypeList.size();i++){
						if(!mjobTypeList.get(i).getIsSelected()){
							check = false;
							break;
						}
					}
					if(check)
						mjobTypeList.get(0).setIsSelected(true);
				}
				else{
					for(int i = jobTypeid; i<mjobTypeList.size();i++)
						mjobTypeList.get(i).setIsSelected(true);
				}
				// Adds the categories of the type to the shown list. For id 0, the shown list is
				// rebuilt from all categories.
				addToList(jobTypeid);
			}
		}else{
			// The category side only changes flags and never adds or removes rows. Its "All" row
			// is recognised by category id 0.
			jobCategoryid = mjobCategoryMainList.get(position).getJobCategoryId();
			if(mjobCategoryMainList.get(position).getIsSelected()){
				mjobCategoryMainList.get(position).setIsSelected(false);
				// Row 0 is unticked only if it really is the "All" entry. The shown list may be
				// empty or filtered, so row 0 might be some other category.
				if(mjobCategoryMainList.get(0).getJobCategoryId() == 0)
					mjobCategoryMainList.get(0).setIsSelected(false);
				if(jobCategoryid == 0)
					for(int i = jobCategoryid; i<mjobCategoryMainList.size();i++)
						mjobCategoryMainList.get(i).setIsSelected(false);
			}else{
				mjobCategoryMainList.get(position).setIsSelected(true);
				if(jobCategoryid != 0){
					check = true;
					for(int i=1; i<mjobCategoryMainList.size();i++){
						if(!mjobCategoryMainList.get(i).getIsSelected()){
							check = false;
							break;
						}
					}
					if(check)
						mjobCategoryMainList.get(0).setIsSelected(true);
				}
				else{
					for(int i = jobCategoryid; i<mjobCategoryMainList.size();i++)
						mjobCategoryMainList.get(i).setIsSelected(true);
				}
			}
			jobCategoryAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Unticking a type removes its categories and clears their flags. Going backwards keeps the
	 * remaining indexes valid while rows are removed.
	 */
	private void removeFromList(String jobTypeId) {
		if(jobTypeId.equals("0")){
			for(int i=mjobCategoryMainList.size()-1;i>=0;i--){
				mjobCategoryMainList.get(i).setIsSelected(false);
				mjobCategoryMainList.remove(i);
			}
		}
		else{
			for(int i=mjobCategoryMainList.size()-1;i>=0;i--){
				if(mjobCategoryMainList.get(i).getJobTypeId().equals(jobTypeId)){
					mjobCategoryMainList.get(i).setIsSelected(false);
					mjobCategoryMainList.remove(i);
				}
			}
			// When only the "All" row is left, it is dropped too. For example, with [All, c1(type
			// 1)], unticking type 1 leaves [All], which is then emptied.
			if(mjobCategoryMainList.size()==1){
				mjobCategoryMainList.get(0).setIsSelected(false);
				mjobCategoryMainList.remove(0);
			}
		}
		jobCategoryAdapter.notifyDataSetChanged();
		jobTypeAdapter.notifyDataSetChanged();
	}
	/**
	 * Used only while the first load is filtered. It drops the categories of a type without
	 * touching their selection flags, because the saved flags are applied afterwards.
	 */
	private void removeFromIntialList(String jobTypeId) {
		if(jobTypeId.equals(0)){
			mjobCategoryMainList.clear();
		}
		else{
			for(int i=mjobCategoryMainList.size()-1;i>=0;i--){
				if(mjobCategoryMainList.get(i).getJobTypeId().equals(jobTypeId)){
					mjobCategoryMainList.remove(i);
				}
			}
		}
	}

	private void addToList(int jobTypeId) {
		int i,j=0;
		// "All" was ticked, so every category is shown again and ticked.
		if(jobTypeId == 0){
			mjobCategoryMainList.clear();
			for(i=0;i<mjobCategoryList.size();i++){
				mjobCategoryMainList.add(mjobCategoryList.get(i));
				mjobCategoryMainList.get(i).setIsSelected(true);
			}
		}
		else{
			// An empty shown list gets the "All" row (index 0 of the full list) first, and j then
			// starts at 1. Otherwise j starts at the current size, so mjobCategoryMainList.get(j)
			// is each row just appended.
			if(mjobCategoryMainList.size()==0){
				mjobCategoryMainList.add(0,mjobCategoryList.get(0));
				mjobCategoryMainList.get(0).setIsSelected(true);
				j=1;
			}
			else{
				j = mjobCategoryMainList.size();
			}
			for(i=0;i<mjobCategoryList.size();i++){
				// Type ids on categories are strings, so the int id is turned into a string before
				// comparing.
				if(mjobCategoryList.get(i).getJobTypeId().equals(String.valueOf(jobTypeId))){
					mjobCategoryMainList.add(mjobCategoryList.get(i));
					mjobCategoryMainList.get(j).setIsSelected(true);
					j++;
				}
			}
			// Rows are kept in the order of the full list, which is the layout that the saved
			// positions are restored into.
			ArrayList<JobCategoryData> ordered = new ArrayList<JobCategoryData>();
			for(JobCategoryData row : mjobCategoryList){
				if(mjobCategoryMainList.contains(row))
					ordered.add(row);
			}
			mjobCategoryMainList.clear();
			mjobCategoryMainList.addAll(ordered);
		}
		jobCategoryAdapter.notifyDataSetChanged();
		jobTypeAdapter.notifyDataSetChanged();
	}

	private void getJobTypeData() {
		StringRequest sr = null;
		try {
			// Loads the job types. The response is checked for the envelope errors handled by
			// ModelQResponseHandler before the result array is read.
			String uri = Common.BASE_URL + "JobSettings/0";
			sr = new StringRequest(Method.GET, uri,new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try { 
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						// On a server error the loader is hidden and an alert is shown. On a
						// logout error the activity is asked to log out. Both cases stop
						// processing here.
						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
							mLoadingView.hide();
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						// Replaces the whole response with the string under RESULT_OBJECT, which
						// is expected to be a JSON array.
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
					JSONArray jsonArray;
					try {
						JSONObject jObject;
						jsonArray = new JSONArray(response);
						if(jsonArray != null && !jsonArray.equals("[]")){							
							for (int i = 0; i < jsonArray.length(); i++) {
								jObject = jsonArray.getJSONObject(i);
								jobTypeData = mGson.fromJson(jObject.toString(),JobTypeData.class);
								mjobTypeList.add(jobTypeData);
							}
							JobTypeData jbType = new JobTypeData();
							jbType.setId(0);
							jbType.setDescription("All");
							// The synthetic "All" type is added after parsing. Saved positions
							// therefore count it as row 0, and the first real type is row 1.
							mjobTypeList.add(0,jbType);
							if(jobTypeSelectedArrayLength>0){
								if(jobTypeSelectedArray[0].equals("All")){
									for(int i=0;i<mjobTypeList.size();i++){
										mjobTypeList.get(i).setIsSelected(true);
									}
								}
								else{
									for(int i=0;i<jobTypeSelectedArrayLength;i++){
										// Each saved part is used directly as a row index. For
										// example, "1,3" ticks the first and third loaded types.
										mjobTypeList.get(Integer.parseInt(jobTypeSelectedArray[i])).setIsSelected(true);
									}
								}
							}
							jobTypeAdapter.notifyDataSetChanged();
							// The category request starts only after the types and their flags
							// exist. Its filtering reads the type flags, and the loader stays up
							// until it finishes.
							getJobCategoryData();
						}
					} catch (JSONException e) {
						mLoadingView.hide();
						e.printStackTrace();
					}

					Common.LOG(response.toString());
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
		} catch (Exception e) {
			mLoadingView.hide();
			e.printStackTrace();
		}
		// The loader is shown only when a request is actually queued. Without a network, the
		// message view is shown instead.
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else
			mMessageView.show();
	}


	private void getJobCategoryData() {

		final ArrayList<JobCategoryData> templist=new ArrayList<JobCategoryData>();
		StringRequest sr = null;
		try {
			// Loads every category. Filtering by type happens on the client.
			String uri = Common.BASE_URL + "JobSettings/0/0/0";
			sr = new StringRequest(Method.GET, uri,new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
							mLoadingView.hide();
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
					JSONArray jsonArray;
					try {
						JSONObject jObject;
						jsonArray = new JSONArray(response);
						if(jsonArray != null && !jsonArray.equals("[]")){
							for (int i = 0; i < jsonArray.length(); i++) {
								jObject = jsonArray.getJSONObject(i);
								// A JobTypeId longer than one character is split on commas, and
								// each part becomes its own copy of the category with a single
								// type id. With "1,2", the copy for "1" stays in response order,
								// and the copy for part index 1 ("2") goes to templist, which is
								// appended after all the others.
								if(jObject.getString("JobTypeId").length()>1)
									for(int j =0;j<jObject.getString("JobTypeId").split(",").length;j++){
										jobCategoryData = mGson.fromJson(jObject.toString(),JobCategoryData.class);
										jobCategoryData.setJobTypeId(jObject.getString("JobTypeId").split(",")[j]);
										if(j==1)
											templist.add(jobCategoryData);
										else
											mjobCategoryList.add(jobCategoryData);
									}
								else{
									jobCategoryData = mGson.fromJson(jObject.toString(),JobCategoryData.class);
									mjobCategoryList.add(jobCategoryData);
								}
							}
							int i;
							mjobCategoryList.addAll(templist);
							JobCategoryData jbCategory = new JobCategoryData();
							jbCategory.setJobTypeId("0");
							jbCategory.setContentCategoryName("All");
							jbCategory.setJobCategoryId(0);
							// The "All" category has type "0" and id 0 and goes to index 0. The
							// click handling and the saved positions both rely on that index.
							mjobCategoryList.add(0,jbCategory);
							mjobCategoryMainList.addAll(mjobCategoryList);
							// Unless the "All" type is ticked, the categories of every unticked
							// type are dropped from the shown list before the saved positions are
							// applied.
							if(!mjobTypeList.get(0).getIsSelected())
							for(i=1;i<mjobTypeList.size();i++){
								if(!mjobTypeList.get(i).getIsSelected()){
									removeFromIntialList(String.valueOf(mjobTypeList.get(i).getId()));
								}
							}
							
							// Saved category positions index the filtered list. They line up only
							// if the same types are ticked as when the positions were saved.
							if(checkCategoryAll)
								for(i=0;i<mjobCategoryMainList.size();i++){
									mjobCategoryMainList.get(i).setIsSelected(true);
								}
							else{
								if(jobCategorySelectedItemList.size()>0){
									for(i=0;i<jobCategorySelectedItemList.size();i++){
										mjobCategoryMainList.get(jobCategorySelectedItemList.get(i)).setIsSelected(true);
									}
								}
								else{
									// A saved choice of no categories leaves the shown list empty.
									// Going backwards keeps the indexes valid during removal.
									for(i=mjobCategoryMainList.size()-1;i>=0;i--){
										mjobCategoryMainList.get(i).setIsSelected(false);
										mjobCategoryMainList.remove(i);
									}
								}
							}
							jobCategoryAdapter.notifyDataSetChanged();
							mLoadingView.hide();
						}
					} catch (JSONException e) {
						mLoadingView.hide();
						e.printStackTrace();
					}
					Common.LOG(response.toString());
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
		} catch (Exception e) {
			mLoadingView.hide();
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else
			mMessageView.show();
	}
	
	private void goBack(){
		// Each string lists the ticked row positions in ascending order. It becomes "All" as soon
		// as row 0 is ticked. For example, with rows 2 and 3 of the types ticked, the string is
		// "2,3".
		String saveJobTypeList= null, saveJobCategoryList = null;
		for(int i =0; i<mjobTypeList.size();i++){
			if(mjobTypeList.get(i).getIsSelected()){
				if(i==0){
					saveJobTypeList = "All";
					break;
				}
				else if(saveJobTypeList==null)
					saveJobTypeList = String.valueOf(i);
				else
					saveJobTypeList = saveJobTypeList + "," + String.valueOf(i);
			}
		}
		// Category positions are taken from the filtered list that is on screen.
		// getJobCategoryData indexes into that same list when it restores them.
		for(int i =0; i<mjobCategoryMainList.size();i++){
			if(mjobCategoryMainList.get(i).getIsSelected()){
				if(i==0){
					saveJobCategoryList = "All";
					break;
				}
				else if(saveJobCategoryList==null)
					saveJobCategoryList = String.valueOf(i);
				else
					saveJobCategoryList = saveJobCategoryList + "," + String.valueOf(i);
			}
		}
		
		// When types are ticked but no category is, a popup is shown and nothing is stored,
		// because the save check below fails.
		if(saveJobTypeList != null && saveJobCategoryList == null){
			dialog = new Dialog(getActivity());
			dialog.setContentView(R.layout.popup_select_atleast_one_category);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.show();
			((TextView)dialog.findViewById(R.id.deleteDialogText)).setTypeface(commonObj.getDefaultFontOne());
			((TextView)dialog.findViewById(R.id.deleteDialogDeleteText)).setTypeface(commonObj.getDefaultFontOne());
			((TextView)dialog.findViewById(R.id.deleteDialogDeleteText)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();					
				}
			});
		}
		Bundle bundle=new Bundle();
		
		// The literal "null" is stored for an empty choice. onCreateView reads it back as no
		// selection.
		if(saveJobTypeList==null)
			saveJobTypeList="null";
		if(saveJobCategoryList==null)
			saveJobCategoryList="null";
		
		// Stores both strings and leaves when no type is ticked, or when at least one category is
		// ticked.
		if(saveJobTypeList.equals("null") || !saveJobCategoryList.equals("null")){
			commonObj.setStringValue(Common.SAVE_JOB_TYPE_LIST,saveJobTypeList);
			commonObj.setStringValue(Common.SAVE_JOB_CATEGORY_LIST,saveJobCategoryList);
			activityCallback.onButtonClick(this, true);
		}
	}
	
	/**
	 * Backs the category ListView with the list passed in, which is mjobCategoryMainList, so
	 * changes to that list appear after notifyDataSetChanged.
	 */
	public class CustomAdapter extends BaseAdapter {
		Context context;
		List<JobCategoryData> mList;
		int checkSelected;

		public CustomAdapter(FragmentActivity activity, List<JobCategoryData> mjobCategoryList) {
			this.context = activity;
			this.mList = mjobCategoryList;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are read from the fragment's lists by position rather than through getItem, so
			// null is returned here.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Row views are reused through a ViewHolder stored in the view's tag. The checkbox is not
		 * clickable, so taps reach the ListView's item click listener, and its state is always
		 * redrawn from isSelected.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_jobtype_layout,parent, false);
				holder = new ViewHolder();
				holder.settingNameTextView = (TextView) convertView.findViewById(R.id.jobTypeSettingTextView);
				holder.settingNameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.settingCheckbox = (CheckBox) convertView.findViewById(R.id.jobTypeCheckbox);
				holder.settingCheckbox.setClickable(false);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();		

			JobCategoryData jobCategoryData = mList.get(position);
			if (jobCategoryData.getIsSelected() == true)
				holder.settingCheckbox.setChecked(true);
			else
				holder.settingCheckbox.setChecked(false);
			holder.settingNameTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.settingNameTextView.setText(jobCategoryData.getContentCategoryName());
			return convertView;
		}
	}
	/**
	 * Ignores the list passed to the constructor and reads the fragment's mjobTypeList directly,
	 * which onCreateView assigns before this adapter is created.
	 */
	public class ItemsAdapter extends BaseAdapter {
		Context context;
		public ItemsAdapter(FragmentActivity activity,
				List<JobTypeData> mjobTypeList) {
			this.context = activity;
		}

		@Override
		public int getCount() {
			return mjobTypeList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {			
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_jobtype_layout,parent, false);
				holder = new ViewHolder();
				holder.settingNameTextView = (TextView) convertView.findViewById(R.id.jobTypeSettingTextView);
				holder.settingNameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.settingCheckbox = (CheckBox) convertView.findViewById(R.id.jobTypeCheckbox);
				holder.settingCheckbox.setClickable(false);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			JobTypeData jobTypeData = mjobTypeList.get(position);
			if (jobTypeData.getIsSelected() == true)
				holder.settingCheckbox.setChecked(true);
			else
				holder.settingCheckbox.setChecked(false);

			holder.settingNameTextView.setTypeface(commonObj.getDefaultFontOne());
			holder.settingNameTextView.setText(jobTypeData.getDescription());

			return convertView;
		}
	}	

	/**
	 * Caches the name label and checkbox of a row so recycled views skip findViewById.
	 */
	public class ViewHolder {
		TextView settingNameTextView;
		CheckBox settingCheckbox;
	}

}
