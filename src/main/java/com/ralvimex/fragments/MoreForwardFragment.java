/*
 * Serves two actions for one job: applying to it with a comment, or forwarding its details to
 * comma-separated email addresses. onCreateView decodes the job with Gson from either the
 * MY_QUEUE_JOB or the JobAppliedData argument into myQueueJobData. For forwarding it also parses
 * the job's start and end dates, and it sets the hint and title for the chosen mode. The action
 * item added in onCreateOptionsMenu reads the arguments again to pick the mode, checks the text,
 * and calls applyJob or forwardEmailData. Each of these POSTs form params with login headers. A
 * successful apply opens JobAppliedFragment, and a successful forward returns to the previous
 * screen.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.ralvimex.SimpleGestureFilter;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.JobAppliedListData;
import com.ralvimex.datamodel.MyQueueJobData;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreForwardFragment extends BaseFragment  {
	private SimpleGestureFilter detector;
	private ToolbarListner activityCallback;
	private ActionBar ab;
	private LoadingView mLoadingView;
	private MessageView mMessageView;
	private EditText meditForward;
	private static TextView textview;
	
	private MyQueueJobData myQueueJobData;
	/**
	 * Reset to true before each validation pass, so one bad address does not stick after the user
	 * corrects it.
	 */
	private Boolean checkEmail = true;
	/**
	 * Parses the job timestamps: date, a literal T, then 24-hour time with no zone, read in the
	 * device's default time zone.
	 */
	private SimpleDateFormat dateFormatDefault = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
	/**
	 * Output format for the forward request: short weekday, short month, day and four-digit year,
	 * in the default locale.
	 */
	private SimpleDateFormat dateFormatDate = new SimpleDateFormat("EEE,MMM d,yyyy", Locale.getDefault());

	/**
	 * Set only on the forwarding path of MY_QUEUE_JOB or from JobAppliedData; forwardEmailData
	 * formats both.
	 */
	private Date startDate, endDate;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Forward Job");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_more_forward, container, false);

		meditForward = (EditText) rootView.findViewById(R.id.moreForwardEditText);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		setTextFont();

		// In this pattern kk is the hour from 1 to 24. The same Gson instance decodes both
		// argument payloads.
		Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();

		if (getArguments() != null && getArguments().containsKey(Common.MY_QUEUE_JOB)) {
			myQueueJobData = mGson.fromJson(getArguments().getString(Common.MY_QUEUE_JOB), MyQueueJobData.class);

			// A CALLING_BUTTON of "Apply" selects apply mode, which only changes the hint. Any
			// other value selects forwarding, and the dates are parsed now. A parse failure is
			// only printed and leaves the date fields as they were.
			if (getArguments().getString(Common.CALLING_BUTTON).equals("Apply")) {

				// Apply Job Screen
				meditForward.setHint("Enter Additional Comment...");

			} else {
				try {
					startDate = dateFormatDefault.parse(myQueueJobData.getStartDate());
					endDate = dateFormatDefault.parse(myQueueJobData.getEndDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				meditForward.setHint("Enter Email Address (with comma seprated)");
			}

			// The caller-supplied title replaces the "Forward Job" title set earlier.
			ab.setTitle(getArguments().getString(Common.ACTION_BAR_TEXT));
		}

		
		if (getArguments() != null && getArguments().containsKey("JobAppliedData")) {
			// A job of the category lists: its id, title and dates under the names used here.
			JobAppliedListData job = mGson.fromJson(getArguments().getString("JobAppliedData"), JobAppliedListData.class);
			// The same JSON is decoded again as MyQueueJobData, so fields with matching names
			// carry over. The setters then fill in the fields named differently. The image URL is
			// taken from the logged-in user, not from the job.
			myQueueJobData = mGson.fromJson(getArguments().getString("JobAppliedData"), MyQueueJobData.class);
			myQueueJobData.setJobId(job.getEventID());
			myQueueJobData.setSubjectText(job.getEventTitle());
			myQueueJobData.setFromUserImageURL(mUserData.getUserSmallImageUrl());
			try {
				startDate = dateFormatDefault.parse(job.getStartDate());
				endDate = dateFormatDefault.parse(job.getEndDate());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// These cases change the hint and title; the click listener applies for them too.
		if (getArguments() != null && getArguments().containsKey("DialogPosition")) {

			// Only DialogPosition 0 changes anything, and the Matching and Saved job types get the
			// same hint and title; other values keep the title and hint set above.
			if (getArguments().getInt("DialogPosition") == 0) {

				if (getArguments().getString("JobTypeName").equals("Matching")) {
					meditForward.setHint("Enter Additional Comment...");
					ab.setTitle("Apply Job");
				}
			}

			if (getArguments().getInt("DialogPosition") == 0) {

				if (getArguments().getString("JobTypeName").equals("Saved")) {
					meditForward.setHint("Enter Additional Comment...");
					ab.setTitle("Apply Job");
				}
			}

		}

		return rootView;
	}


	public void changeTextProperties(int fontsize, String text) {
		textview.setText(text);

	}

	private void setTextFont() {
		meditForward.setTypeface(commonObj.getDefaultFontOne());
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	
		// Hides the activity's own two menu items while this screen is open.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		
		
		getActivity().getMenuInflater().inflate(R.menu.custom_main, menu);

		menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				
				commonObj.hideKeyboard(meditForward);

				// Apply mode needs MY_QUEUE_JOB and a CALLING_BUTTON of "Apply", or the Apply row
				// of a category list (DialogPosition). Every other case is treated as forwarding.
				if (getArguments().containsKey(Common.MY_QUEUE_JOB) && getArguments().getString(Common.CALLING_BUTTON).equals("Apply")
						|| getArguments().containsKey("DialogPosition")) {					
					applyMatchingMethod();					
				} else {
					// The empty check is an exact comparison, so whitespace-only input skips this
					// alert and goes on to email validation.
					if (!meditForward.getText().toString().equals("")) {

						String[] emailAddress = meditForward.getText().toString().split(",");
						checkEmail = true;
						for (int i = 0; i < emailAddress.length; i++) {
							if (!Common.validateEmail(emailAddress[i])) {
								checkEmail = false;
								break;
							}
						}

						if (!checkEmail) {
							commonObj.showAlertDialog("Please enter the valid email address");
						} else {
							forwardEmailData();
						}

					} else {
						commonObj.showAlertDialog("Please enter email address");
					}
				}

				return true;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}

	/**
	 * Apply mode only needs non-empty text; the text is sent untrimmed as the Description.
	 */
	private void applyMatchingMethod() {
		// Apply Job Screen

		if (meditForward.getText().toString().equals("")) {
			commonObj.showAlertDialog("Please enter description");
		} else {
			applyJob();
		}
	}

	private CharSequence wrapInSpan(CharSequence value) {
		SpannableStringBuilder sb = new SpannableStringBuilder(value);
		sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
		return sb;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			commonObj.hideKeyboard(meditForward);
			activityCallback.onButtonClick(this, true);
			handled = true;
			break;
		}

		return handled;
	}

	private void applyJob() {
		StringRequest sr = null;
		String uri;
		try {
			uri = Common.BASE_URL + "jobs";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// Hiding the loading view first means every response branch below ends with it
					// hidden, including the early returns.
					mLoadingView.hide();

					try {
					    JSONObject resultJsonObject = new JSONObject(response);
					    ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
					    	// A SERVER_ERROR shows the server's message and a LOGOUT_ERROR starts
					    	// the activity's logout flow; both stop before the success handling.
					    	if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
					            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
					            return;
					        } else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
					            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
					            return;
					        }
					    // Replaces the raw body with the RESULT_OBJECT string; if parsing throws,
					    // the raw body is kept and is what the length check and log see.
					    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						} catch (JSONException e) {
						     e.printStackTrace();
						}

					GsonBuilder gsonb = new GsonBuilder();
					gsonb.setDateFormat("yyyy-MM-dd kk:mm:ss");
					Gson gson = gsonb.create();

					// A non-empty result opens JobAppliedFragment and passes on this screen's
					// JobTypeName argument, which Bundle returns as null when it is absent.
					if (response.length() > 0) {
						mLoadingView.hide();
						JobAppliedFragment jobAppliedfragment = new JobAppliedFragment();
						Bundle bundle = new Bundle();
						bundle.putString("JobTypeName", getArguments().getString("JobTypeName"));
						jobAppliedfragment.setArguments(bundle);
						activityCallback.onButtonClick(jobAppliedfragment, true);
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
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();

					// The apply request sends the current user's profile id, the job id and the
					// comment.
					params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
					params.put("EventID", String.valueOf(myQueueJobData.getJobId()));
					params.put("Description", meditForward.getText().toString());

					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			mLoadingView.hide();
			e1.printStackTrace();
		}

		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	private void forwardEmailData() {
		StringRequest sr = null;
		String uri;

		try {

			// Forwarding posts to the jobs resource with a fixed trailing path segment, not the
			// job's own id.
			uri = Common.BASE_URL + "jobs/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					mLoadingView.hide();
					try {
					    JSONObject resultJsonObject = new JSONObject(response);
					    ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
					    	if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
					            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
					            return;
					        } else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
					            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
					            return;
					        }
					    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						} catch (JSONException e) {
						     e.printStackTrace();
						}

					GsonBuilder gsonb = new GsonBuilder();
					gsonb.setDateFormat("yyyy-MM-dd kk:mm:ss");
					Gson gson = gsonb.create();

					if (response.length() > 0) {
						mLoadingView.hide();
						activityCallback.onButtonClick(MoreForwardFragment.this, true);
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
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();

					// The user name comes from the value stored under KeyUserName through
					// commonObj, not from mUserData.
					params.put("Username", commonObj.getStringValue("KeyUserName"));
					params.put("CastingID", String.valueOf(myQueueJobData.getJobId()));
					params.put("CastingTitle", myQueueJobData.getSubjectText());
					params.put("EmailData", meditForward.getText().toString());


					params.put("Description", myQueueJobData.getSubjectText());

					// Joins city, state, country and zip with single spaces, in that order.
					params.put("Location", myQueueJobData.getCity() + " " + myQueueJobData.getStateName() + " " + myQueueJobData.getCountryName() + " " + myQueueJobData.getZip());
					// The parsed dates are re-rendered in the display format, so the request never
					// carries the raw server timestamps.
					params.put("StartDate", String.valueOf(dateFormatDate.format(startDate)));
					params.put("EndDate", String.valueOf(dateFormatDate.format(endDate)));
					params.put("realPhotoUrl", myQueueJobData.getFromUserImageURL());

					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Offline, nothing is queued and the message view is shown; a later tap rebuilds and
		// retries the request.
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

}
