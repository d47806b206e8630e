/*
 * Lets the user pick Male or Female from a single-choice list and posts the choice to the profile
 * settings endpoint when Save is tapped. onCreateView decodes the ProfileData JSON passed in the
 * arguments with Gson, builds the list and pre-checks the row that matches the stored sex.
 * onItemClick keeps the gender field in step with the tapped row, and the Save menu item calls
 * updateGender, which sends that gender together with the stored first and last names. The
 * callMade flag blocks further Save taps until a listener clears it, and a non-empty success
 * result returns to the previous screen through the toolbar callback.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
import com.ralvimex.common.FontArrayAdapter;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.ProfileData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SettingGeneralGenderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener { 

 /**
  * Row order matters: position 0 is "Male" and position 1 is "Female", matching the indexes used
  * in onCreateView and onItemClick.
  */
 private static String[] ITEM_NAME  = {"Male","Female"};
    private ActionBar actionBar;
    private ListView settingGenderList;
    private LoadingView mLoadingView;
    private MessageView mMessageView;
    private ToolbarListner activityCallback;
    private ArrayAdapter settingGenderAdapter;
    private Gson mGson;
    private ProfileData profileData;
    /**
     * Value posted as UserProfileSex; it starts as the stored profile value and is overwritten by
     * each row tap.
     */
    private String gender;

    /**
     * Set when Save starts a request and cleared by the response and error listeners, so taps
     * while a request is in flight send nothing more.
     */
    private Boolean     callMade = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener"); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed so onCreateOptionsMenu runs and the Save item is added.
        setHasOptionsMenu(true);

        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("Gender");
        actionBar.setHomeAsUpIndicator(R.drawable.backbutton);

        // Any Date fields in ProfileData are read with this pattern, where kk is the 1 to 24 hour
        // field.
        mGson  = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd kk:mm:ss")
                .create();

        // The profile arrives as a JSON string under the "ProfileData" argument key.
        if (getArguments() != null && getArguments().containsKey("ProfileData")) {
            profileData = mGson.fromJson(getArguments().getString("ProfileData"), ProfileData.class);
        }

        View rootView = inflater.inflate(R.layout.fragment_setting_gender_notifications, container, false);

        mMessageView        = (MessageView) rootView.findViewById(R.id.messageView);
        mLoadingView        = (LoadingView) rootView.findViewById(R.id.loadingView);
        settingGenderList = (ListView) rootView.findViewById(R.id.notification_setting_list);

        settingGenderAdapter = new FontArrayAdapter<String>(getActivity(), R.layout.simple_list_item_single_choice_black, Arrays.asList(ITEM_NAME), commonObj.getDefaultFontOne());
        // Single choice mode makes setItemChecked leave exactly one row checked.
        settingGenderList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        settingGenderList.setAdapter(settingGenderAdapter);
        settingGenderList.setOnItemClickListener(this);

        gender = profileData.getUserProfileSex();
        // Only the exact, case-sensitive "Female" checks row 1; any other stored value, such as
        // "female", checks Male, while the gender field keeps the raw stored value until a row is
        // tapped.
        if(gender.equals("Female"))
        {
            settingGenderList.setItemChecked(1, true);
        }
        else
        {
            settingGenderList.setItemChecked(0, true);
        }


        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Hides the activity's two shared menu items while this screen is shown.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);

        activityItem1.setVisible(false);
        activityItem2.setVisible(false);

        // Add your menu entries here
        getActivity().getMenuInflater().inflate(R.menu.modelqmain,menu);
        // The Save item has no id, so its own click listener handles it; returning true consumes
        // the click before onOptionsItemSelected would see it.
        menu.add("Save")
                .setTitle("Save")
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (!callMade) {
                            callMade = true;
                            updateGender();
                        }

                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;

        switch (item.getItemId()) {
            // The up arrow hands control back to the activity through onButtonClick.
            case android.R.id.home:
                activityCallback.onButtonClick(this, true);
                status = true;
                break;
        }
        return status;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 maps to "Male" and any other position, here only 1, to "Female".
        if (position == 0) {
            gender = "Male";

        }
        else
        {
            gender = "Female";
        }
    }


    /**
     * Builds a POST with form parameters and the default login headers, applies the app retry
     * policy, and queues it only when a network is available; otherwise the message view is shown
     * and nothing is sent.
     */
    private void updateGender() {

        StringRequest sr = null;

        try {

            // The path segments are fixed zeros; the data travels in the form body from getParams.
            final String uri =  Common.BASE_URL + "profile/updateSettings/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject resultJsonObject    =  new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                        // Server and logout errors clear the flag, hide the spinner and return
                        // before any navigation.
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            callMade = false;
                            mLoadingView.hide();
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            callMade = false;
                            mLoadingView.hide();
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        } else {
                            // On success the response is replaced by the RESULT_OBJECT string; if
                            // JSON parsing throws, response keeps the raw body and the code below
                            // still runs with it.
                            response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callMade = false;
                    mLoadingView.hide();
                    // Only a non-empty result closes the screen; an empty one leaves the user here
                    // with the flag cleared so Save can be tapped again.
                    if (response.length() > 0) {

                        mLoadingView.hide();
                        activityCallback.onButtonClick(SettingGeneralGenderFragment.this, true);
                    }

                    Common.LOG(response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callMade = false;
                    mLoadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley reads these parameters when it builds the body, so the gender sent is
                    // the field's value at that moment; null names are sent as empty strings.
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Type", "UpdateUserName");
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("UserFirstName", profileData.getFirstNameGS() != null ? profileData.getFirstNameGS() : "");
                    params.put("UserLastName", profileData.getLastNameGS() != null ? profileData.getLastNameGS() : "");
                    params.put("UserProfileSex", gender);
                    params.put("UserProfileCompanyName", "");
                    params.put("UserProfileContactPersonName", "");

                    return params;
                }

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
        } else {
            mMessageView.show();
        }
    }
}
