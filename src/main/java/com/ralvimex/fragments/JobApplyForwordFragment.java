/*
 * Lets the user either apply to a job or forward it to email addresses, using one screen whose
 * mode comes from the "JobData" argument. onCreateView decodes at most one of three job records
 * from the arguments with Gson and sets two flags naming which record was filled. The Submit menu
 * item then reads those flags to call applyJob or ForwordJob with that record's event id. Each of
 * these builds a Volley POST, queues it only when the network is up, and on success leaves the
 * screen through the ToolbarListner callback. Apply also marks the record as applied and hands it
 * back to MainActivity.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import com.ralvimex.common.MyQueueJobEventData;
import com.ralvimex.datamodel.JobListMapData;
import com.ralvimex.datamodel.JobSearchData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement ToolbarListner. commonObj, requestQueue and mUserData are not
 * declared here, so they are inherited from BaseFragment.
 */
public class JobApplyForwordFragment extends BaseFragment {
    private LoadingView mLoadingView;
    private MessageView mMessageView;
    private EditText emailid;
    /**
     * Mode string from the "JobData" argument. Exactly "Apply" selects the apply flow and any
     * other value selects forwarding. It is also put into the title, so "Apply" gives "Apply Job".
     */
    private String jobData;
    private ToolbarListner activityCallback;
    JobListMapData joblistdataData;
    private ActionBar ab;
    /**
     * Menu id for the Submit item added in onCreateOptionsMenu and matched again in
     * onOptionsItemSelected.
     */
    private static final int APPLY_MESSAGE_ID = 103;
    /**
     * Works with isComingFromJobSearch to choose the record. This flag true means
     * myQueueJobListData is used, isComingFromJobSearch true means jobSearchData is used, and both
     * false means joblistdataData is used.
     */
    private boolean isComingFromMyQueue;
    private boolean isComingFromJobSearch;
    private JobSearchData jobSearchData;
    private Gson mGson;
    private MyQueueJobEventData myQueueJobListData;
    /**
     * Status set on the record after a successful apply, before the record is passed back to
     * MainActivity.
     */
    private static int STATUS_APPLIED=13;
    private String KEY_MY_QUEUE_JOB_DATA="keymyqueuejobdata";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes a host without ToolbarListner fail at attach time rather than at
            // the first button press. The ClassCastException is rethrown with a message naming the
            // activity.
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Assumes the host is an ActionBarActivity that has a support action bar. The arrow set on
        // the next line is handled as android.R.id.home below.
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.backbutton);
        // This pattern is used when Gson reads Date fields in the JSON records below. "kk" is the
        // 1-24 hour-of-day field.
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
        if (getArguments() != null) {
            if (getArguments().containsKey("JobData")) {
                jobData = getArguments().getString("JobData");
            }
            // The keys are tested in order, so JobDataDetail wins over the my-queue key, which
            // wins over JobSearchDetail. If none of them is present, both flags stay false and
            // joblistdataData stays null.
            if (getArguments().containsKey("JobDataDetail")) {
                isComingFromMyQueue = false;
                isComingFromJobSearch = false;
                joblistdataData = mGson.fromJson(getArguments().getString("JobDataDetail"), JobListMapData.class);
            } else if (getArguments().containsKey(KEY_MY_QUEUE_JOB_DATA)) {
                isComingFromMyQueue = true;
                isComingFromJobSearch = false;
                myQueueJobListData = mGson.fromJson(getArguments().getString(KEY_MY_QUEUE_JOB_DATA), MyQueueJobEventData.class);
            } else if (getArguments().containsKey("JobSearchDetail")) {
                isComingFromMyQueue = false;
                isComingFromJobSearch = true;
                jobSearchData = mGson.fromJson(getArguments().getString("JobSearchDetail"), JobSearchData.class);
            }
        }
        // The title is built from the mode, for example "Apply" becomes "Apply Job".
        ab.setTitle( jobData  + " Job");
        View rootView = inflater.inflate(R.layout.fragment_job_apply_forward, container, false);
        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        emailid = (EditText) rootView.findViewById(R.id.JobApplyEmailID);
        // The hint tells the user whether the field holds apply text or forward addresses. It uses
        // the same "Apply" test as the Submit handler.
        if (jobData.equals("Apply")) {
            emailid.setHint(getActivity().getResources().getString(R.string.Job_ApplyHint));
        } else {
            emailid.setHint(getActivity().getResources().getString(R.string.Job_ForwordHint));
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        /*
        hide the activity's own menu items while this fragment is shown
         */
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
        // Group 0 and order 0 are used for this item. SHOW_AS_ACTION_ALWAYS keeps Submit in the
        // toolbar instead of the overflow menu.
        MenuItem submit = menu.add(0, APPLY_MESSAGE_ID, 0, "");
        submit.setTitle("Submit");
        submit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String[] emails;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow hands this fragment and true to the activity, which decides how to
                // leave the screen. The same call is made after a successful request.
                activityCallback.onButtonClick(JobApplyForwordFragment.this, true);
                break;
            case APPLY_MESSAGE_ID:
                commonObj.hideKeyboard(emailid);
                // Reads the mode again from the arguments rather than from jobData. Both hold the
                // same value set in onCreateView.
                if (getArguments().getString("JobData").equals("Apply")) {
                    if (!isComingFromMyQueue) {
                        if (isComingFromJobSearch) {
                            // In apply mode the raw field text is sent as Description and is not
                            // checked as an email.
                            applyJob(jobSearchData.getEventID(), emailid.getText().toString());
                        } else {
                            applyJob(joblistdataData.getEventID(), emailid.getText().toString());
                        }
                    } else {
                        applyJob(myQueueJobListData.getEventID(), emailid.getText().toString());
                    }
                } else {
                    emails = emailid.getText().toString().split(",");
                    boolean allValid = true;
                    for (int i = 0; i < emails.length; i++) {
                        // The first invalid entry stops the loop, so only one toast is shown
                        // however many entries fail.
                        if (!Common.validateEmail(emails[i])) {
                            commonObj.showShortToast("This is not a vaild email");
                            allValid = false;
                            break;
                        }
                    }
                    // one request carries all addresses, so forward only once
                    if (allValid && emails.length > 0) {
                        // The same three-way choice is used as for apply. ForwordJob reads the
                        // field text again itself rather than taking the split array.
                        if (!isComingFromMyQueue) {
                            if (isComingFromJobSearch) {
                                ForwordJob(jobSearchData.getEventID());
                            } else {
                                ForwordJob(joblistdataData.getEventID());
                            }
                        } else {
                            ForwordJob(myQueueJobListData.getEventID());
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Posts UserProfileId, EventID and Description to BASE_URL plus "jobs". The reply is first
     * checked as an envelope for server or logout errors, then its RESULT_OBJECT string is parsed
     * for Status and Message.
     */
    public void applyJob(final int eventid, final String description) {
        StringRequest sr = null;
        try {
            final String uri = Common.BASE_URL + "jobs";
            sr = new StringRequest(
                    Request.Method.POST,
                    uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Check(response);
                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                // A SERVER_ERROR result shows an alert and a LOGOUT_ERROR result
                                // hands the message to the activity. Both hide the loader and
                                // return before any status change.
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    mLoadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
                                    mLoadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }
                                // If the reply is not JSON or lacks RESULT_OBJECT, the exception
                                // is printed. The original response string is then parsed below
                                // instead.
                                response=resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            mLoadingView.hide();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A Status of 82 or 24 shows the server's Message in an alert and
                                // keeps the screen open. Any other Status is treated as a
                                // successful application.
                                if (jsonObject.getInt("Status") == 82 || jsonObject.getInt("Status") == 24) {
                                    commonObj.showAlertDialog(jsonObject.getString("Message"));
                                } else {
                                    // Only the record that was decoded in onCreateView is updated.
                                    // Its status changes to STATUS_APPLIED and it goes to the
                                    // matching MainActivity update method, which relies on the
                                    // callback being that activity.
                                    if (isComingFromMyQueue){
                                        myQueueJobListData.setStatus(STATUS_APPLIED);
                                        ((MainActivity) activityCallback).UpdateMYQueueJobMapData(myQueueJobListData);

                                    }else if(isComingFromJobSearch){
                                        jobSearchData.setStatus(STATUS_APPLIED);
                                       ((MainActivity) activityCallback).UpdateJobSearchMapData(jobSearchData);
                                    }else {
                                        joblistdataData.setStatus(STATUS_APPLIED);
                                        ((MainActivity) activityCallback).UpdateJobMapData(joblistdataData);
                                    }
                                    // A reply after the user left must not pop the screen now shown
                                    if (isAdded()) {
                                        activityCallback.onButtonClick(JobApplyForwordFragment.this, true);
                                    }
                                    // This toast is shown even when the fragment is no longer
                                    // added.
                                    commonObj.showShortToast("Congratulations. Job application sent");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or HTTP failure only hides the loader and logs the URI
                            // with the error. Nothing is shown to the user here.
                            mLoadingView.hide();
                            CommonApplication.logErrorAPI(uri, error);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The profile id comes from the inherited user data, and the event id and text
                    // come from the arguments captured by the anonymous class.
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("EventID", String.valueOf(eventid));
                    params.put("Description", description);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The login manager supplies the headers each time Volley asks for them, for
                    // both request types.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }

            };

        } catch (Exception e1) {
            e1.printStackTrace();

        }
        // The custom retry policy is set before queueing, so it also covers any retries Volley
        // makes.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // Without a network, the message view is shown and the request is never queued. The loader
        // is not shown in that case.
        if (commonObj.isNetworkAvailable()) {
            mLoadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    private void Check(String respString) {

    }

    public void ForwordJob(final int eventid) {
        StringRequest sr = null;
        try {
            // Forwarding posts to "jobs/0". The eventid parameter itself is not put in the body;
            // CastingID is read from the chosen record instead.
            final String uri = Common.BASE_URL + "jobs/0";
            sr = new StringRequest(
                    Request.Method.POST,
                    uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            Common.LOG(response);
                            mLoadingView.hide();
                            Common.LOG(response.toString());
                            // Any successful reply counts as forwarded. The body is only logged
                            // and is not checked for a status.
                            commonObj.showShortToast("Job forwarded");
                            // A reply after the user left must not pop the screen now shown
                            if (isAdded()) {
                                activityCallback.onButtonClick(JobApplyForwordFragment.this, true);
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed forward shows a toast and keeps the screen open, so the
                            // user can press Submit again.
                            commonObj.showShortToast("Can't Show Data");
                            mLoadingView.hide();
                            CommonApplication.logErrorAPI(uri, error);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The params are built when Volley sends the request, not when ForwordJob is
                    // called. They follow the same flag routing as onOptionsItemSelected.
                    if (!isComingFromMyQueue) {
                        if (isComingFromJobSearch) {
                            params.put("CastingID", String.valueOf(jobSearchData.getEventID()));
                            params.put("CastingTitle", jobSearchData.getEventTitle());
                            params.put("Description", jobSearchData.getBriefSummary() != null ? jobSearchData.getBriefSummary() : "");
                            // EmailData is the whole comma-separated field text as typed, spaces
                            // included.
                            params.put("EmailData", emailid.getText().toString());
                            params.put("EndDate", jobSearchData.getEndDateandTime());
                            // Location joins zip, state, country and city with single spaces, for
                            // example "12345 CA USA Fresno". A null part becomes the text "null"
                            // through string concatenation.
                            params.put("Location", jobSearchData.getZip() + " " + jobSearchData.getStateName() + " " + jobSearchData.getCountryName() + " " + jobSearchData.getCityName());
                            params.put("StartDate", jobSearchData.getStartDateandTime());
                            params.put("Username", jobSearchData.getUniqueName());
                            params.put("realPhotoUrl", mUserData.getUserSmallImageUrl());
                        } else {
                            params.put("CastingID", String.valueOf(joblistdataData.getEventID()));
                            params.put("CastingTitle", joblistdataData.getEventTitle());
                            params.put("Description", joblistdataData.getBriefSummary() != null ? joblistdataData.getBriefSummary() : "");
                            params.put("EmailData", emailid.getText().toString());
                            // The list record uses getEndDate, getStartDate, getCity and
                            // getUniqueUserName, while the other two records use the DateandTime,
                            // CityName and UniqueName getters.
                            params.put("EndDate", joblistdataData.getEndDate());
                            params.put("Location", joblistdataData.getZip() + " " + joblistdataData.getStateName() + " " + joblistdataData.getCountryName() + " " + joblistdataData.getCity());
                            params.put("StartDate", joblistdataData.getStartDate());
                            params.put("Username", joblistdataData.getUniqueUserName());
                            params.put("realPhotoUrl", mUserData.getUserSmallImageUrl());
                        }
                    } else {
                        params.put("CastingID", String.valueOf(myQueueJobListData.getEventID()));
                        params.put("CastingTitle", myQueueJobListData.getEventTitle());
                        params.put("Description", myQueueJobListData.getBriefSummary() != null ? myQueueJobListData.getBriefSummary() : "");
                        params.put("EmailData", emailid.getText().toString());
                        params.put("EndDate", myQueueJobListData.getEndDateandTime());
                        params.put("Location", myQueueJobListData.getZip() + " " + myQueueJobListData.getStateName() + " " + myQueueJobListData.getCountryName() + " " + myQueueJobListData.getCityName());
                        params.put("StartDate", myQueueJobListData.getStartDateandTime());
                        params.put("Username", myQueueJobListData.getUniqueName());
                        params.put("realPhotoUrl", mUserData.getUserSmallImageUrl());
                    }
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
        // Sets the same retry policy, network check and loader handling as applyJob.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            mLoadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

}
