/*
 * Shows one checkable row for whether others may comment on the user's profile, loads its current
 * state from the server and writes changes back after a confirmation dialog. onCreateView builds
 * the list and calls getProfileCommentData, whose GET reply parseGetDataResponse unwraps to check
 * or uncheck row 0. A tap on the row opens showAlertDialog with the requested value, 1 when the
 * row is now checked and 0 when unchecked; Yes passes it to setProfileCommentData for a POST, No
 * restores the previous check. A failed POST or a missing network also reverts the row, so the
 * checkbox follows what the server holds.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.JSONUtils;
import com.ralvimex.common.FontArrayAdapter;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class SettingGeneralProfileCommentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener { 

 /**
  * Filled in onCreate rather than onCreateView, so the list keeps a single row when the view is
  * recreated for the same fragment.
  */
 ArrayList<String> itemNameArrayList = new ArrayList<String>();
    private ActionBar actionBar;
    private LoadingView mLoadingView;
    private ListView settingNotificationList;
    private MessageView mMessageView;
    private ArrayAdapter settingNotificationAdapter;
     ToolbarListner activityCallback;
    private Dialog dialog;
    private int mailStatus = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener"); }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This one entry is row 0, the only position onItemClick and the server handlers touch.
        itemNameArrayList.add("People can post comments on my profile");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("Profile Comments");
        actionBar.setHomeAsUpIndicator(R.drawable.backbutton);

        View rootView = inflater.inflate(R.layout.fragment_setting_notifications, container, false);

        mMessageView        = (MessageView) rootView.findViewById(R.id.messageView);
        mLoadingView        = (LoadingView) rootView.findViewById(R.id.loadingView);
        settingNotificationList = (ListView) rootView.findViewById(R.id.notification_setting_list);

        settingNotificationAdapter = new FontArrayAdapter<String>(getActivity(), R.layout.simple_list_item_single_choice, itemNameArrayList, commonObj.getDefaultFontOne());
        // Multiple choice mode makes the single row an independent on/off checkbox that a tap
        // toggles and onItemClick reads.
        settingNotificationList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        settingNotificationList.setAdapter(settingNotificationAdapter);
        settingNotificationList.setOnItemClickListener(this);

        getProfileCommentData();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Hides the activity's two shared menu items; this screen adds none of its own.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);

        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;

        switch (item.getItemId()) {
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
        // The list has already toggled the row when this runs, so a checked row means the user is
        // turning comments on (value 1) and an unchecked row means off (value 0).
        if (position == 0) {
            if (settingNotificationList.getCheckedItemPositions().get(position)) {
                showAlertDialog(getActivity().getString(R.string.are_you_sure_you_want_to_change_profile_comments_setting_), 1);
            } else {
                showAlertDialog(getActivity().getString(R.string.are_you_sure_you_want_to_change_profile_comments_setting_), 0);
            }
        }
    }
    /**
     * Sends a GET with the user's profile id in the path, without showing the loading view; errors
     * are only logged, leaving the row unchecked as the list starts.
     */
    private void getProfileCommentData() {

        StringRequest sr = null;

        try {
            final String uri =  Common.BASE_URL + "JobSettings/" + mUserData.getUserProfileID() + "/0/0/0/0/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    parseGetDataResponse(response);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonApplication.logErrorAPI(uri, error);
                }

            }) {
                @Override
                public Map<String, String>  getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }

            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    private void parseGetDataResponse(String response) {

        // Returns early when the view is gone or the body is not valid JSON, so no views are
        // touched in either case.
        if (getView() == null || !JSONUtils.isJSONValid(response)) {
            return;
        }

        try {
            JSONObject resultJsonObject    =  new JSONObject(response);
            ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

            if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                mLoadingView.hide();
                commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                return;
            } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                mLoadingView.hide();
                activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                return;
            } else {
                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A result of "0" unchecks the row; any other value, including the raw body kept when
        // RESULT_OBJECT cannot be read, checks it.
        if (response.equals("0")) {
            settingNotificationList.setItemChecked(0, false);
        } else {
            settingNotificationList.setItemChecked(0, true);
        }
    }
    /**
     * enableDisableBoolean is the requested setting, 1 or 0, sent as ProfileCommentValue. Each
     * failure sets the row to enableDisableBoolean == 0, the state before the tap: a request for 1
     * reverts the row to unchecked, a request for 0 reverts it to checked.
     */
    private void setProfileCommentData(final int enableDisableBoolean) {

        StringRequest sr = null;

        try {

            final String uri =  Common.BASE_URL + "JobSettings/0/0/0/0/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resultJsonObject    =  new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            mLoadingView.hide();
                            // Puts the row back to its state before the tap, because the server
                            // refused the change.
                            settingNotificationList.setItemChecked(0, enableDisableBoolean == 0);
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            mLoadingView.hide();
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        } else {
                            // If this throws, response keeps the raw body and the parse below
                            // reads it as the result object.
                            response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    mLoadingView.hide();
                            try {
                                JSONObject profileCommentJsonObject   =  new JSONObject(response);
                                // The result is itself a JSON object: Status 83 leaves the row
                                // checked, any other status unchecks it, and its Message is shown
                                // in both cases.
                                if(profileCommentJsonObject.getInt("Status") == 83) {
                                    settingNotificationList.setItemChecked(0, true);
                                    commonObj.showAlertDialog(profileCommentJsonObject.getString("Message"));
                                } else {
                                    settingNotificationList.setItemChecked(0, false);
                                    commonObj.showAlertDialog(profileCommentJsonObject.getString("Message"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                          }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoadingView.hide();
                    // A transport failure also reverts the row to its state before the tap.
                    settingNotificationList.setItemChecked(0, enableDisableBoolean == 0);
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                    params.put("ProfileCommentValue", String.valueOf(enableDisableBoolean));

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
            mLoadingView.show();
            requestQueue.add(sr);
        } else {
            // With no network the request is never queued, so the toggle is undone at once.
            settingNotificationList.setItemChecked(0, enableDisableBoolean == 0);
            mMessageView.show();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose Yes or No and the row is not left
     * toggled without either a request or a revert; value carries the requested new setting to
     * both buttons.
     */
    public void showAlertDialog( String message, final int value) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.modelq_text);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.cancel();
                        setProfileCommentData(value);

                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {

                // No undoes the toggle the list already applied: a request for 1 goes back to
                // unchecked, a request for 0 back to checked.
                if (value == 1) {
                    settingNotificationList.setItemChecked(0, false);
                } else {
                    settingNotificationList.setItemChecked(0, true);
                }

                dialog.cancel();

            }
        });
        AlertDialog dialog = builder.show();
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        // The title view is found through the platform's "alertTitle" id name, which may not
        // resolve, hence the null check before centering; the message view is centered
        // unconditionally.
        TextView titleText = (TextView) dialog.findViewById(getActivity().getResources().getIdentifier("alertTitle", "id", "android"));

        messageText.setGravity(Gravity.CENTER);
        if (titleText != null) {
            titleText.setGravity(Gravity.CENTER);
        }
    }
}
