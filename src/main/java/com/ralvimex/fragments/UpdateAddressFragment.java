/*
 * Lets the user change a profile's city, state, country and ZIP code, then posts the change to the
 * server. onCreateView fills the fields from the fragment arguments, loads the country list from
 * the login manager and requests the states of the profile's country. Tapping the country or state
 * field opens a picker dialog. Choosing a new country clears the state and fetches that country's
 * states into two lists kept in matching order. The Save menu item checks the fields, builds a
 * comma-joined address and posts it with the chosen ids. The callMade flag blocks a second save,
 * and the back button, while a post is pending.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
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
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.CountryData;
import com.ralvimex.datamodel.ProfileData;
import com.ralvimex.datamodel.StateData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAddressFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shown only while the save request is queued and hidden again on reply or error; the state
     * fetch never shows it.
     */
    private LoadingView mLoadingView;
    /**
     * Shown instead of sending a request when no network is available.
     */
    private MessageView mMessageView;
    private static TextView textview;
    private EditText meditCityName, meditZip;
    private TextView meditStateName, meditCountryName;
    private TextView cityTextView, stateTextView, countryTextView, zipTextView;
    /**
     * Hosting activity, cast in onAttach; its onButtonClick(this, true) is called to leave this
     * screen on back and after a successful save.
     */
    private ToolbarListner activityCallback;
    private Gson mGson;
    private ProfileData profileData;
    /**
     * addressString is built by the Save handler and read later by getParams when Volley builds
     * the POST body.
     */
    private String cityName, stateName, countryName, zipCode,addressString;
    private ActionBar ab;
    /**
     * mCountryDataList and mCountryCodeList share indices, so a position chosen in the country
     * dialog indexes both; the same holds for mStateDataList and mStateNameList.
     */
    private ArrayList<CountryData> mCountryDataList = new ArrayList<CountryData>();
    private ArrayList<StateData> mStateDataList = new ArrayList<StateData>();
    private ArrayList<String> mCountryCodeList = new ArrayList<String>();
    private ArrayList<String> mStateNameList = new ArrayList<String>();
    /**
     * Seeded from the profile's ids and replaced by dialog picks; these are the ids sent on save,
     * so an untouched field resends the profile's own id.
     */
    private int newStateId, newCountryId;
    /**
     * Starts at 0, so the first country pick always counts as a change when its id is not 0.
     * Example: profile country 5, user picks 5; 5 != 0, so the state field is cleared and states
     * are fetched again.
     */
    private int oldCountryId = 0;
    /**
     * Index preselected in the country dialog; it starts at the first entry, not the profile's
     * country, and then follows the last pick.
     */
    private int checkedItem = 0;
    /**
     * stateListCountBoolean records whether the last state fetch returned any states and gates the
     * state picker; callMade is true from a save's start until its reply, error or no-network
     * exit.
     */
    private Boolean stateListCountBoolean = true,callMade=false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Failing the cast here stops attachment early with a clear message instead of failing
            // later on the first callback.
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu runs and the Save item is added.
        setHasOptionsMenu(true);

        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();

        ab.setTitle("Update Location");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);

        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();

        if (getArguments() != null) {

            if (getArguments().containsKey("ProfileData")) {
                // The profile arrives as a JSON string and is parsed with the date format above;
                // its ids seed the ids used by save and by the first state fetch.
                profileData = mGson.fromJson(getArguments().getString("ProfileData"), ProfileData.class);
                newCountryId = profileData.getCountryID();
                newStateId = profileData.getStateID();

            }
            if(getArguments().containsKey("CityName")){
                cityName=getArguments().getString("CityName");
            }

            if (getArguments().containsKey("StateName")) {
                stateName = getArguments().getString("StateName");
            }
            if (getArguments().containsKey("CountryName")) {
                countryName = getArguments().getString("CountryName");
            }
            if (getArguments().containsKey("ZipCode")) {
                zipCode = getArguments().getString("ZipCode");
            }

        }

       View rootView = inflater.inflate(R.layout.fragment_updateaddress, container, false);

        meditCityName = (EditText) rootView.findViewById(R.id.updateCityNameEditText);
        meditStateName = (TextView) rootView.findViewById(R.id.updateStateNameEditText);
        meditCountryName = (TextView) rootView.findViewById(R.id.updateCountryNameEditText);
        meditZip = (EditText) rootView.findViewById(R.id.updateZipNameEditText);

        cityTextView = (TextView) rootView.findViewById(R.id.updateCityNameTextView);
        stateTextView = (TextView) rootView.findViewById(R.id.updateStateNameTextView);
        countryTextView = (TextView) rootView.findViewById(R.id.updateCountryNameTextView);
        zipTextView = (TextView) rootView.findViewById(R.id.updateZipNameTextView);

        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

        setTextFont();

        // The displayed names come from separate argument keys, not from profileData; a missing
        // key leaves its field null.
        meditCityName.setText(cityName);
        meditStateName.setText(stateName);
        meditCountryName.setText(countryName);
        meditZip.setText(zipCode);

        if (profileData.getStateID() != 0) {
            stateListCountBoolean = true;

        }
        // The code list is built in the same order as the country data list, keeping the dialog
        // positions aligned.
        mCountryDataList = mLoginManager.getCountryData();
        for (CountryData data : mCountryDataList) {
            mCountryCodeList.add(data.getCountryCode());
        }
        // Country and state are picked from dialogs opened on click, not typed.
        meditCountryName.setOnClickListener(this);
        meditStateName.setOnClickListener(this);

        // The fetch is asynchronous; until it answers, the state list is empty and the state
        // picker opens with no entries.
        getStateData(profileData.getCountryID());

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    public void changeTextProperties(int fontsize, String text) {
        textview.setText(text);
    }

    private void setTextFont() {
        meditCityName.setTypeface(commonObj.getDefaultFontOne());
        meditStateName.setTypeface(commonObj.getDefaultFontOne());
        meditCountryName.setTypeface(commonObj.getDefaultFontOne());
        meditZip.setTypeface(commonObj.getDefaultFontOne());

        cityTextView.setTypeface(commonObj.getDefaultFontOne());
        stateTextView.setTypeface(commonObj.getDefaultFontOne());
        countryTextView.setTypeface(commonObj.getDefaultFontOne());
        zipTextView.setTypeface(commonObj.getDefaultFontOne());
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the activity's two shared menu items while this fragment's menu is shown.
        MenuItem activityItem1=menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2=menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);

        // The main menu is inflated first, and Save is appended after it.
        getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);

        menu.add(wrapInSpan("Save"))
                .setTitle(wrapInSpan("Save"))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        commonObj.hideKeyboard(meditCityName);
                        // City, state and ZIP code are checked after trimming, but country uses
                        // the countryName field because the country view shows only the code.
                        // Example: "Pune", "Maharashtra", "India", "411001" gives
                        // "Pune,Maharashtra,India,411001".
                        if (meditCityName.getText().toString().trim().length() > 0 && meditStateName.getText().toString().trim().length() > 0 && countryName.length() > 0 && meditZip.getText().toString().trim().length() > 0){
                            addressString=meditCityName.getText().toString().trim()+","+meditStateName.getText().toString()+","+countryName+","+meditZip.getText().toString();
                            // Setting callMade before sending ignores repeated taps until the
                            // reply, error or no-network path clears it.
                            if(!callMade) {
                                callMade=true;
                                updateAddress(meditCityName.getText().toString(), meditZip.getText().toString());
                            }
                        }
                        else

                            commonObj.showAlertDialog(getActivity().getString(R.string.please_fill_all_fields_first));

                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    /**
     * Applies the object from getDefaultFontOne as a span over every character, from 0 to
     * value.length(), so the menu title uses the app font.
     */
    private CharSequence wrapInSpan(CharSequence value) {
        SpannableStringBuilder sb = new SpannableStringBuilder(value);
        sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);

        return sb;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retValue = false;
        switch (item.getItemId()) {

            // Up navigation leaves the screen only when no save is pending, but the event is
            // consumed either way.
            case android.R.id.home:
                commonObj.hideKeyboard(meditCityName);
                if(!callMade)
                activityCallback.onButtonClick(this,true);
                retValue = true;
                break;

            default:
                break;
        }
        return retValue;
    }

    private void updateAddress(final String cityName,final String zipCode){
        StringRequest sr = null;
        try {
            // The address fields travel as POST form parameters from getParams, not in the path.
            String uri = Common.BASE_URL + "profile/updateSettings/0/0/0/0";

            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // Cleared first, so Save can be used again whatever the reply contains.
                    callMade=false;
                    mLoadingView.hide();
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);

                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                        // On a server or logout error the handler returns, leaving the user on
                        // this screen with the loading view already hidden.
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {

                            return;
                        }
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {

                            return;
                        }

                        // If parsing fails, response keeps the raw body, and its length is still
                        // checked below.
                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mLoadingView.hide();
                    // Any non-empty result is treated as success and closes the screen through the
                    // activity callback.
                    if (response.length() > 0) {
                        mLoadingView.hide();
                        activityCallback.onButtonClick(UpdateAddressFragment.this,true);
                        }
                    Common.LOG(response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoadingView.hide();
                    callMade=false;
                    CommonApplication.logErrorAPI(uri,error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    // Values are read when Volley builds the body, so the ids and addressString in
                    // effect at that moment are the ones sent.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Type", "UpdateAddress");
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("Address", addressString);
                    params.put("CountryId", String.valueOf(newCountryId));
                    params.put("StateId", String.valueOf(newStateId));
                    params.put("CityName", cityName);
                    params.put("ZipCode", zipCode);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Each request carries the login manager's default headers.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };

        }catch (Exception e) {
            mLoadingView.hide();
            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());

        // The loading view appears only when the request is actually queued; otherwise callMade is
        // reset so Save can be tried again.
        if(commonObj.isNetworkAvailable()) {
            mLoadingView.show();
            requestQueue.add(sr);
        }else{
            callMade=false;
            mMessageView.show();
        }
    }

    /**
     * Requests, by GET, the states of one country and refills the state lists that the state
     * picker reads; it is called at startup and after each change of country.
     */
    private void getStateData(int countryId) {
        StringRequest sr = null;
        try {
            String uri = Common.BASE_URL + "content/getStates/" + countryId;
            sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);

                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {

                            return;
                        }
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {

                            return;
                        }

                        // The result object replaces the raw body when present, as in
                        // updateAddress.
                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
                    JSONArray jArray = null;
                    try {
                        jArray = new JSONArray(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The lists are cleared and refilled only for a non-empty array; an empty one
                    // just sets the flag to false, so the state picker shows an alert instead.
                    if (jArray.length() > 0) {
                        stateListCountBoolean = true;

                        mStateDataList.clear();
                        mStateNameList.clear();
                        try {
                            // Each element is parsed into StateData and appended to both lists
                            // together, so index i names the same state in each. A bad element
                            // stops the loop but leaves the two lists aligned.
                            for (int i = 0; i < jArray.length(); i++) {
                                StateData stateData = mGson.fromJson(jArray.getJSONObject(i).toString(), StateData.class);

                                mStateDataList.add(stateData);
                                mStateNameList.add(stateData.getStateName());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        stateListCountBoolean = false;
                    }
                    // The state fetch has no loading view; its outcome shows only in the lists and
                    // the flag.
                    Common.LOG(response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonApplication.logErrorAPI(uri,error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };

        }catch (Exception e) {
            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());

        if(commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        }else{
            mMessageView.show();
        }
    }

    @Override
    public void onClick(View v) {
        // The country dialog lists country codes, and its positions index mCountryDataList
        // directly.
        if (v.getId() == R.id.updateCountryNameEditText) {
            String[] countryCodeArray = new String[mCountryCodeList.size()];
            countryCodeArray = mCountryCodeList.toArray(countryCodeArray);
            AlertDialog dlg = new AlertDialog.Builder(getActivity())
                    .setSingleChoiceItems(countryCodeArray, checkedItem, new DialogInterface.OnClickListener() {

                        @Override

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Stored so that reopening the dialog marks the last pick.
                            checkedItem = which;
                            CountryData data = mCountryDataList.get(which);
                            meditCountryName.setText(data.getCountryCode());
                            newCountryId=data.getCountryID();
                            // Re-picking the same country keeps the current state; a different one
                            // clears the state field and the name list and fetches the new
                            // country's states.
                            if (newCountryId != oldCountryId) {
                                oldCountryId = newCountryId;
                                // countryName is updated only here and is what the save address
                                // uses for the country.
                                countryName = data.getCountryName();
                                stateListCountBoolean = true;
                                mStateNameList.clear();
                                meditStateName.setText("");
                                getStateData(newCountryId);
                            }
                        }
                    }).show();
        }
        if (v.getId() == R.id.updateStateNameEditText) {
            // The state dialog opens only when the last fetch found states; otherwise a "not
            // available" alert is shown.
            if (stateListCountBoolean) {
                String[] stateNameArray = new String[mStateNameList.size()];
                stateNameArray = mStateNameList.toArray(stateNameArray);
                AlertDialog dlg = new AlertDialog.Builder(getActivity())
                        .setItems(stateNameArray, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // The chosen position indexes mStateDataList, which matches
                                // mStateNameList because both were filled in the same loop.
                                StateData data = mStateDataList.get(which);

                                        meditStateName.setText(data.getStateName());
                                newStateId=data.getStateID();
                            }
                        }).show();
            } else {
                commonObj.showAlertDialog(getActivity().getString(R.string.state_name_not_available));
            }
        }

    }
}
