/*
 * Lets the user edit email, mobile, phone and fax and post them to the profile settings endpoint.
 * onCreateView decodes a ProfileData from the JSON argument and prefills the four fields, leaving
 * phone or fax blank when its value is "N/A". Save validates the fields in a fixed order, then
 * calls updateContactInfo. updateContactInfo posts the values and, when the result's Status is 40,
 * rebuilds the stored Base64 credential from the new email and opens SettingGeneralFragment. The
 * home button returns to SettingGeneralFragment with the original profile serialized back into its
 * arguments. A callMade flag lets only one request run at a time.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.util.Base64;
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
import com.ralvimex.datamodel.ProfileData;
import com.ralvimex.interfaces.ToolbarListner;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on the inherited commonObj, mUserData and requestQueue, in the same way as the biography
 * screen.
 */
public class UpdateContactInfoFragment extends BaseFragment {
    private EditText meditEmail, meditMobile, meditPhone, meditFax;
    private TextView emailTextView, mobileTextView, phoneTextView, faxTextView;
    private ProfileData profileData;
    private String email, mobile, phone, fax;
    private static TextView textview;
    private MessageView mMessageView;
    private LoadingView mLoadingView;
    private Gson mGson;
    private ToolbarListner activityCallback;
    /**
     * Key under which the Base64 "email:secret" string is written through commonObj.setStringValue
     * after a successful update.
     */
    public static String KEY_USER_AUTH = "UserAuth";
    /**
     * Key whose stored value is read back as the part after the colon in the rebuilt credential.
     */
    private static String KEY_PASSWORD = "XP";
    private ActionBar ab;

    /**
     * Set to true just before updateContactInfo and cleared on a response, on an error or when
     * there is no network. While it is true, Save and the home button do nothing.
     */
    private Boolean callMade = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a clearer message, so a host activity that does not
            // implement ToolbarListner fails at attach time.
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setTitle("Update Contact Information");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
        if (getArguments() != null) {
            if (getArguments().containsKey("ProfileData")) {
                // The decoded profile is kept for two uses: the home button passes it back, and
                // the request sends its primary email as the existing email.
                profileData = mGson.fromJson(getArguments().getString("ProfileData"), ProfileData.class);
            }
            if (getArguments().containsKey("Email")) {
                email = getArguments().getString("Email");
            }
            if (getArguments().containsKey("Mobile")) {
                mobile = getArguments().getString("Mobile");
            }
            if (getArguments().containsKey("Phone")) {
                phone = getArguments().getString("Phone");
            }
            if (getArguments().containsKey("Fax")) {
                fax = getArguments().getString("Fax");
            }
        }
        View rootView = inflater.inflate(R.layout.fragment_updatecontactinfo, container, false);
        meditEmail = (EditText) rootView.findViewById(R.id.updateEmailEditText);
        meditMobile = (EditText) rootView.findViewById(R.id.updateMobileEditText);
        meditPhone = (EditText) rootView.findViewById(R.id.updatePhoneEditText);
        meditFax = (EditText) rootView.findViewById(R.id.updateFaxEditText);
        emailTextView = (TextView) rootView.findViewById(R.id.updateEmailTextView);
        mobileTextView = (TextView) rootView.findViewById(R.id.updateMobileTextView);
        phoneTextView = (TextView) rootView.findViewById(R.id.updatePhoneTextView);
        faxTextView = (TextView) rootView.findViewById(R.id.updateFaxTextView);
        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        setTextFont();
        meditEmail.setText(email);
        meditMobile.setText(mobile);
        // Requires Phone and Fax arguments to be present, because equals is called on them
        // directly. The "N/A" placeholder is not copied into the field, so the user does not have
        // to delete it.
        if (!phone.equals("N/A")) {
            meditPhone.setText(phone);
        }
        if (!fax.equals("N/A")) {
            meditFax.setText(fax);
        }
        return rootView;
    }

    public void changeTextProperties(int fontsize, String font) {
        textview.setText(font);
    }

    private void setTextFont() {
        meditEmail.setTypeface(commonObj.getDefaultFontOne());
        meditMobile.setTypeface(commonObj.getDefaultFontOne());
        meditPhone.setTypeface(commonObj.getDefaultFontOne());
        meditFax.setTypeface(commonObj.getDefaultFontOne());
        emailTextView.setTypeface(commonObj.getDefaultFontOne());
        mobileTextView.setTypeface(commonObj.getDefaultFontOne());
        phoneTextView.setTypeface(commonObj.getDefaultFontOne());
        faxTextView.setTypeface(commonObj.getDefaultFontOne());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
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
                        commonObj.hideKeyboard(meditEmail);
                        // The checks run in order and show the first failure: email format, mobile
                        // length 10 to 16, phone length 10 to 16, then mobile digits only. For
                        // example, a 9-digit mobile is rejected and a 10-digit one passes. An
                        // empty phone fails the phone length check. Fax is not validated.
                        if (Common.validateEmail(meditEmail.getText().toString())) {
                            if (meditMobile.getText().toString().length() < 10 || meditMobile.getText().toString().length() > 16) {
                                commonObj.showAlertDialog("Please enter valid mobile number");
                            } else if (meditPhone.getText().toString().length() < 10 || meditPhone.getText().toString().length() > 16) {
                                commonObj.showAlertDialog("Please enter valid phone number");
                            } else if (meditMobile.getText().toString().length() > 0 && meditMobile.getText().toString().matches("[0-9]+")) {
                                if (!callMade) {
                                    callMade = true;
                                    // The current field texts are passed as final values and
                                    // captured by getParams. Later edits do not change this
                                    // request, except for the email that is re-read when the
                                    // credential is rebuilt.
                                    updateContactInfo(meditEmail.getText().toString(), meditMobile.getText().toString(),
                                            meditPhone.getText().toString(), meditFax.getText().toString());
                                }
                            } else {
                                commonObj.showAlertDialog(getActivity().getString(R.string.special_characters_are_not_allowed));
                            }
                        } else {
                            commonObj.showAlertDialog(getActivity().getString(R.string.please_enter_valid_email_address_));
                        }
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    }

    private CharSequence wrapInSpan(CharSequence value) {
        SpannableStringBuilder sb = new SpannableStringBuilder(value);
        sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
        return sb;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                commonObj.hideKeyboard(meditEmail);
                if (!callMade) {
                    // Sends back the ProfileData that came in, serialized with the same date
                    // format, so the settings screen gets the profile without the unsaved edits.
                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
                    SettingGeneralFragment settingGeneralFragment = new SettingGeneralFragment();
                    //profile data
                    Bundle bundle = new Bundle();
                    bundle.putString("ProfileData", mGson.toJson(profileData, ProfileData.class).toString());
                    settingGeneralFragment.setArguments(bundle);
                    activityCallback.onButtonClick(settingGeneralFragment, true);
                }
                break;
            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    /**
     * The flow matches the biography update: build a POST with form fields and default headers,
     * then queue it only when the network is up. Fields equal to "N/A" are sent as empty strings.
     */
    private void updateContactInfo(final String email, final String mobile, final String phone, final String fax) {
        StringRequest sr = null;

        try {
            final String uri = Common.BASE_URL + "profile/updateSettings/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Cleared first, so every response, including a server error or a logout
                    // error, allows another save.
                    callMade = false;
                    mLoadingView.hide();
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        }
                        // The body is replaced by the result object's string, which is then parsed
                        // again for its Status.
                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
                    if (response.length() > 0) {
                        try {
                            // Storing the credential and navigating happen only when Status equals
                            // 40. Any other status leaves the screen open and only logs the
                            // result.
                            if (new JSONObject(response).getInt("Status") == 40) {
                                // Rebuild the stored credentials with the updated email
                                String userAuth = "";
                                try {
                                    byte[] data = (UpdateContactInfoFragment.this.meditEmail.getText().toString() + ":" + commonObj.getStringValue(KEY_PASSWORD)).getBytes("UTF-8");
                                    userAuth = Base64.encodeToString(data, Base64.NO_WRAP);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // If encoding failed, an empty string would be stored, because
                                // userAuth starts as "".
                                commonObj.setStringValue(KEY_USER_AUTH, userAuth);
                                mLoadingView.hide();
                                // Unlike the home path, this SettingGeneralFragment is opened with
                                // no ProfileData argument.
                                SettingGeneralFragment settingGeneralFragment = new SettingGeneralFragment();
                                activityCallback.onButtonClick(settingGeneralFragment, true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
                    Map<String, String> params = new HashMap<>();
                    params.put("Type", "UpdateContactDetails");
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    // Each "N/A" becomes an empty string. The existing email comes from the
                    // profile that was passed in, not from the edited field.
                    params.put("UserProfilePrimaryEmail", email.equals("N/A") ? "" : email);
                    params.put("ExsitingEmail", profileData.getUserProfilePrimaryEmail());
                    params.put("UserProfileOfficePhone", phone.equals("N/A") ? "" : phone);
                    params.put("UserProfilePrimaryMobile", mobile.equals("N/A") ? "" : mobile);
                    params.put("UserProfilePrimaryFax", fax.equals("N/A") ? "" : fax);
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
        // With no network, nothing is queued. The flag is cleared so Save works again, and the
        // message view is shown.
        if (commonObj.isNetworkAvailable()) {
            mLoadingView.show();
            requestQueue.add(sr);
        } else {
            callMade = false;
            mMessageView.show();
        }
    }
}
