/*
 * Lets the user switch email and push notifications on a two-row checklist, and asks for
 * confirmation before each change. onCreateView builds the list, sets the push row from a locally
 * stored flag and starts a POST that reads the email setting from the server. A tap toggles the
 * row first. onItemClick then opens a dialog whose Yes button saves the new state and whose No
 * button flips the row back. Email is saved by a second POST in setEmailNotificationData, and push
 * is saved through commonObj. Every method addresses rows by index 0 (email) and 1 (push), so the
 * order of labels added in onCreate must stay fixed.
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
import android.widget.CheckedTextView;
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

public class SettingNotificationFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Labels backing the adapter, with index 0 for email and index 1 for push; every
     * setItemChecked and getCheckedItemPositions call in this class relies on that order.
     */
    ArrayList<String> itemNameArrayList = new ArrayList<String>();
    ArrayList<String> itemNameArrayListNormal = new ArrayList<String>();
    ArrayList<String> itemNameArrayListNotification = new ArrayList<String>();
    private ListView settingNotificationList;
    private ArrayAdapter settingNotificationAdapter;
    private CheckedTextView checktext;
    private MessageView mMessageView;
    private LoadingView mLoadingView;
    private ActionBar actionBar;
    private Dialog dialog;
    private int mailStatus = 0;
    /**
     * Host activity, set in onAttach, used for the up action and for logging out when the server
     * reports a logout error.
     */
    ToolbarListner activityCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes a wrong host fail at attach time with a readable message, rather than
            // at the first callback.
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ToolbarListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs once per fragment instance, so recreating the view does not add the labels
        // a second time.
        itemNameArrayList.add("Email Notification");
        itemNameArrayList.add("Push Notification");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("Notifications");
        actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
        View rootView = inflater.inflate(R.layout.fragment_setting_notifications, container, false);
        View rootViewList = inflater.inflate(R.layout.simple_list_item_single_choice, container, false);
        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        checktext = (CheckedTextView) rootViewList.findViewById(R.id.checktextview);

        settingNotificationList = (ListView) rootView.findViewById(R.id.notification_setting_list);
        settingNotificationList.setDividerHeight(0);
        settingNotificationAdapter = new ArrayAdapter(getActivity(), R.layout.simple_list_item_single_choice, itemNameArrayList);
        // Multiple choice lets both rows be checked independently, and the ListView toggles the
        // tapped row before onItemClick runs, so the handlers there read the new state.
        settingNotificationList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        settingNotificationList.setAdapter(settingNotificationAdapter);
        // The stored flag means hidden, so it is inverted: a hide value of false shows row 1
        // checked.
        settingNotificationList.setItemChecked(1, (!commonObj.getHidePushNotifiction()));
        // Rows from index 2 onward take the push row's state; with the two labels added in
        // onCreate, the loop body does not run.
        if (settingNotificationList.getCheckedItemPositions().get(1)) {
            for (int i = 2; i < itemNameArrayList.size(); i++) {
                settingNotificationList.setItemChecked(i, true);
            }
        }
        settingNotificationList.setOnItemClickListener(this);
        // Row 0 stays unchecked until the server's answer arrives.
        getEmailNotificationData();
        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides two activity-wide menu items while this screen is shown.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow is handed to the host, which decides how to leave; returning true
                // marks the event consumed, and any other item returns false so it falls through.
                activityCallback.onButtonClick(SettingNotificationFragment.this, true);
                break;

            default:
                flag = false;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // The checked state read here is already toggled, so the boolean passed on is the state
        // the user asked for; tapping an unchecked email row, for example, passes true.
        if (position == 0) {
            if (settingNotificationList.getCheckedItemPositions().get(position)) {
                showAlertDialog(getActivity().getString(R.string.are_you_sure_you_want_to_change_email_notification_setting_), true, 0);
            } else {
                showAlertDialog(getActivity().getString(R.string.are_you_sure_you_want_to_change_email_notification_setting_), false, 0);
            }
        }

        if (position == 1) {
            showAlertDialog(getActivity().getString(R.string.are_you_sure_you_want_to_change_push_notification_setting_), (settingNotificationList.getCheckedItemPositions().get(position)), 1);

        }
    }

    /**
     * Reads the current email setting, with the profile ID sent as a form parameter. A body of
     * exactly "0" unchecks row 0, and any other body, such as "1", checks it. A failed request is
     * only logged, so row 0 keeps its current state, and no loading view is shown here.
     */
    private void getEmailNotificationData() {
        StringRequest sr = null;
        try {
            final String uri = Common.BASE_URL + "JobSettings/0/0/0/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            if (response.equals("0")) {
                                settingNotificationList.setItemChecked(0, false);
                            } else {
                                settingNotificationList.setItemChecked(0, true);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonApplication.logErrorAPI(uri, error);
                }

            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UserProfileID",
                            mUserData.getUserProfileID() + "");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity())
                            .getDefaultHeaders();
                }

            };
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        sr.setRetryPolicy(new ModelQRetryPolicy());
        // With no network the request is not queued, and the message view is shown instead.
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }

    /**
     * Sends the chosen email state as IsNotification ("true" or "false") and keeps row 0 in step
     * with the outcome. A server error, a transport error or a missing network each restore the
     * row to the opposite of enableDisableBoolean, undoing the tap.
     */
    private void setEmailNotificationData(final boolean enableDisableBoolean) {
        StringRequest sr = null;
        try {
            final String uri = Common.BASE_URL + "JobSettings/0/0/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                // The reply is first checked for a wrapped error. SERVER_ERROR
                                // reverts row 0 and shows the message, and LOGOUT_ERROR hands the
                                // message to the host to log out. Otherwise the RESULT_OBJECT
                                // string replaces response for the second parse below.
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    mLoadingView.hide();
                                    settingNotificationList.setItemChecked(0, !enableDisableBoolean);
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

                            mLoadingView.hide();
                            // The fragment may be detached by the time the reply arrives;
                            // getString would then be called on a null activity, so handling stops
                            // after the loader is hidden.
                            if (getActivity() == null) {
                                return;
                            }
                            JSONObject job;
                            try {
                                job = new JSONObject(response);

                                // The server's Status decides the final row state instead of the
                                // requested one: 41 checks row 0 and reports enabled, and any
                                // other value unchecks it and reports stopped.
                                if (job.getInt("Status") == 41) {
                                    settingNotificationList.setItemChecked(0, true);
                                    commonObj.showAlertDialog(getActivity().getString(R.string.email_notification_enabled));
                                } else {
                                    settingNotificationList.setItemChecked(0, false);
                                    commonObj.showAlertDialog(getActivity().getString(R.string.email_notification_stopped));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoadingView.hide();
                    // A transport failure restores the pre-tap state, the same way SERVER_ERROR
                    // does.
                    settingNotificationList.setItemChecked(0, !enableDisableBoolean);
                    CommonApplication.logErrorAPI(uri, error);
                }

            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UserProfileID",
                            mUserData.getUserProfileID() + "");
                    params.put("IsNotification", enableDisableBoolean + "");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity())
                            .getDefaultHeaders();
                }

            };
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            // The loader is shown only when the request is actually queued, and each response and
            // error path above hides it again.
            mLoadingView.show();
            requestQueue.add(sr);
        } else {
            settingNotificationList.setItemChecked(0, !enableDisableBoolean);
            mMessageView.show();
        }

    }

    /**
     * Asks the user to confirm a toggle that has already happened. value is the row's new checked
     * state, and check selects the row: 0 for email, anything else for push. Because the dialog is
     * not cancelable, back and outside touches do nothing, so one of the two buttons runs and the
     * row is either committed or reverted.
     */
    public void showAlertDialog(String message, final boolean value, final int check) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.modelq_text);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (check == 0) {
                            setEmailNotificationData(value);
                        } else {
                            // The push choice is stored only on the device; the stored flag is the
                            // inverse of row 1, so a checked row stores hide as false.
                            commonObj.setHidePushNotifiction((settingNotificationList.getCheckedItemPositions().get(1)) ? false : true);
                        }
                        dialog.cancel();
                    }

                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // No restores the state from before the tap. For email it uses the inverse of
                // value, so a tap that checked the row unchecks it again. For push it flips row
                // 1's current check.
                if (check == 0) {
                    if (value) {
                        settingNotificationList.setItemChecked(0, false);
                    } else {
                        settingNotificationList.setItemChecked(0, true);
                    }
                } else {
                    if (settingNotificationList.getCheckedItemPositions().get(1)) {
                        settingNotificationList.setItemChecked(1, false);
                    } else {
                        settingNotificationList.setItemChecked(1, true);
                    }
                }
                dialog.cancel();

            }

        });
        AlertDialog dialog = builder.show();
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        // The title view is looked up by name in the android package and may not exist, hence the
        // null guard below; the message view is used without a check.
        TextView titleText = (TextView) dialog.findViewById(getActivity().getResources().getIdentifier("alertTitle", "id", "android"));
        messageText.setGravity(Gravity.CENTER);
        if(titleText != null) {
            titleText.setGravity(Gravity.CENTER);
        }
    }
}
