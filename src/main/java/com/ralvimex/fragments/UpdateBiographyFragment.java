/*
 * Lets the user edit a biography text and post it to the profile settings endpoint. onCreateView
 * sets the action bar, prefills the field from the "Biography" argument, and onCreateOptionsMenu
 * adds a Save action. Save runs updateBiography, which builds a Volley POST, queues it on the
 * inherited requestQueue, and on a non-empty result hands this fragment back to the activity
 * through ToolbarListner.onButtonClick. The callMade flag is shared by Save, the home button and
 * both response callbacks, so only one request runs at a time and the screen cannot be left while
 * it is pending.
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
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses commonObj, mUserData and requestQueue, which are inherited, so BaseFragment must have set
 * them up before onCreateView runs.
 */
public class UpdateBiographyFragment extends BaseFragment {
    private EditText meditBiography;
    private String biography;
    private static TextView textview;
    private View rootView;
    private MessageView mMessageView;
    private LoadingView mLoadingView;
    private Gson mGson;
    private ToolbarListner activityCallback;
    private ActionBar ab;
    /**
     * Set to true just before updateBiography and set back to false on a response, on an error or
     * when there is no network. While it is true, Save does nothing and the home button does not
     * navigate.
     */
    private Boolean callMade = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a readable message, so a host activity without
            // ToolbarListner fails at attach time and not at the first callback.
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu is never called and the Save action does not appear.
        setHasOptionsMenu(true);
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setTitle("Update Biography");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
        // If there are no arguments or the key is missing, biography stays null and setText(null)
        // shows an empty field.
        if (getArguments() != null) {
            if (getArguments().containsKey("Biography")) {
                biography = getArguments().getString("Biography");
            }
        }
        rootView = inflater.inflate(R.layout.fragment_updatebiography, container, false);
        meditBiography = (EditText) rootView.findViewById(R.id.updateBiographyEditText);
        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        // Must run after the findViewById calls, because it sets the typeface on meditBiography.
        setTextFont();
        meditBiography.setText(biography);
        return rootView;
    }

    public void changeTextProperties(int fontsize, String font) {
        textview.setText(font);
    }

    private void setTextFont() {
        meditBiography.setTypeface(commonObj.getDefaultFontOne());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the activity's two standing items so this screen shows only its own Save action.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
        getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
        MenuItem item0 = menu.add(wrapInSpan("Save"));
        item0.setTitle(wrapInSpan("Save"))
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Closes the soft keyboard before any alert dialog is shown.
                        commonObj.hideKeyboard(meditBiography);
                        // Only the length is checked, so a single space (length 1) is accepted and
                        // posted.
                        if (meditBiography.getText().toString().length() > 0) {
                            // A second tap while a request is pending is ignored, which prevents
                            // duplicate POSTs.
                            if (!callMade) {
                                callMade = true;
                                updateBiography();
                            }
                        } else {
                            commonObj.showAlertDialog(getActivity().getString(R.string.please_fill_field_first_));
                        }
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    /**
     * Puts the default font object on the whole text as one span. For "Save" the span covers 0 to
     * 4, with no span flags.
     */
    private CharSequence wrapInSpan(CharSequence value) {
        SpannableStringBuilder sb = new SpannableStringBuilder(value);
        sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
        return sb;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is consumed here. Any other id returns false, so other handlers can
        // still process it.
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                commonObj.hideKeyboard(meditBiography);
                // Leaving the screen is blocked while a save is in flight. The tap is still
                // reported as consumed.
                if (!callMade) {
                    activityCallback.onButtonClick(this, true);
                }
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    private void updateBiography() {
        StringRequest sr = null;

        try {
            // The contact-info screen uses the same path. The "Type" form field chooses which
            // setting the server updates.
            final String uri = Common.BASE_URL + "profile/updateSettings/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cleared before parsing, so a server error or a logout error still lets the
                    // user try again.
                    callMade = false;
                    mLoadingView.hide();
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                        // A server error or a logout error returns early, so the screen stays
                        // open.
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        }
                        // Replaces the raw body with the result object's string. If parsing fails,
                        // the exception is printed and the raw body is used below.
                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mLoadingView.hide();
                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
                    // Navigates only for a non-empty result. An empty string leaves the user on
                    // this screen.
                    if (response.length() > 0) {
                        mLoadingView.hide();
                        activityCallback.onButtonClick(UpdateBiographyFragment.this, true);
                    }
                    Common.LOG(response.toString());
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoadingView.hide();
                    callMade = false;
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls this when it builds the request body, so the biography is read
                    // from the field at send time.
                    Map<String, String> params = new HashMap<>();
                    params.put("Type", "UpdateBriefBio");
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("BriefBio", meditBiography.getText().toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (final Exception e) {
            mLoadingView.hide();
            e.printStackTrace();
        }
        // Set before the network check, so the policy is in place whenever the request is queued.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // With no network, nothing is queued. The flag is cleared so Save can be tapped again, and
        // the message view is shown.
        if (commonObj.isNetworkAvailable()) {
            mLoadingView.show();
            requestQueue.add(sr);
        } else {
            callMade = false;
            mMessageView.show();
        }
    }
}
