/*
 * Lets the user edit a name on their profile and save it to the server. onCreateView reads the
 * starting values and two selectors, comingFromIndex and groupType, from the fragment arguments.
 * Those selectors decide the title, the labels, which fields show, which fields Save requires, and
 * how the entered text is mapped onto the POST parameters in updateUserName. The callMade flag is
 * shared by Save, the back button and the request callbacks, so only one request runs at a time
 * and back does nothing while one is pending. Results go back to the host activity through the
 * ToolbarListner callback.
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
import com.ralvimex.datamodel.ProfileData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateNameFragment extends BaseFragment {
    /**
     * Preference key under which the combined "first last" name is stored after a successful save.
     */
    static public String KEY_USER_Name = "KeyUserName";

    /**
     * Set when Save starts a request and cleared by the response, the error callback or the
     * no-network branch; while set it blocks a second Save and blocks back navigation.
     */
    private Boolean callMade = false;


    private EditText meditFirstName, meditLastName;
    private String firstName, lastName;
    private static TextView textview;
    private LoadingView mLoadingView;
    private ActionBar ab;
    private MessageView mMessageView;
    private TextView firstNameLableTextView, lastNameLableTextView;
    private ToolbarListner activityCallback;
    /**
     * Selectors read from the arguments; both stay 0 if absent, in which case no layout branch
     * matches and Save only hides the keyboard.
     */
    private int groupType, comingFromIndex;
    /**
     * Existing profile values, used in getParams to fill the parameters that the edited text does
     * not replace.
     */
    private ProfileData profileData;
    private Gson mGson;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ToolbarListner, because its callbacks close this
            // screen and handle a forced logout.
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the Save item is added.
        setHasOptionsMenu(true);

        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setTitle("Update Name");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);

        // Used only to turn the ProfileData JSON string from the arguments back into an object.
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();

        Bundle bundle = getArguments();
        // Each key is read only if present, so missing keys leave the fields at their defaults:
        // null names and zero selectors.
        if (getArguments() != null) {
            if (bundle.containsKey("ProfileData")) {
                profileData = mGson.fromJson(bundle.getString("ProfileData"), ProfileData.class);
            }
            if (bundle.containsKey("FirstName")) {
                firstName = bundle.getString("FirstName");
            }
            if (bundle.containsKey("LastName")) {
                lastName = bundle.getString("LastName");
            }
            if (bundle.containsKey("GroupType")) {
                groupType = bundle.getInt("GroupType");
            }
            if (bundle.containsKey("ComingFromIndex")) {
                comingFromIndex = bundle.getInt("ComingFromIndex");
            }
        }

        View rootview = inflater.inflate(R.layout.fragment_updatename_new, container, false);

        meditFirstName = (EditText) rootview.findViewById(R.id.updateFirstNameEditText);
        meditLastName = (EditText) rootview.findViewById(R.id.updateLastNameEditText);

        firstNameLableTextView = (TextView) rootview.findViewById(R.id.updateFirstNameHeading);
        lastNameLableTextView = (TextView) rootview.findViewById(R.id.updateLastNameHeading);

        mMessageView = (MessageView) rootview.findViewById(R.id.messageView);
        mLoadingView = (LoadingView) rootview.findViewById(R.id.loadingView);

        // Fonts are set only after all four views have been found, since setTextFont uses each of
        // them.
        setTextFont();
        meditFirstName.setText(firstName);
        meditLastName.setText(lastName);

        // With comingFromIndex 1 and groupType 1 or 2, the screen edits a person's first and last
        // name; with any other groupType the first field is reused for a company name and the
        // last-name field is hidden. With comingFromIndex 2 there is always a single field: studio
        // name for groupType 2, contact person name otherwise. The same split is repeated in the
        // Save handler and in getParams, so a change here must be made in all three places.
        if (comingFromIndex == 1) {
            if (groupType == 1 || groupType == 2) {
                ab.setTitle("Update Name");
                lastNameLableTextView.setVisibility(View.VISIBLE);
                meditLastName.setVisibility(View.VISIBLE);
            } else {
                ab.setTitle("Update Company Name");
                firstNameLableTextView.setText("Company / Business Name");
                meditFirstName.setHint("Company Name");
                meditLastName.setVisibility(View.GONE);
            }
        } else if (comingFromIndex == 2) {
            meditLastName.setVisibility(View.GONE);
            if (groupType == 2) {
                ab.setTitle("Update Studio Name");
                firstNameLableTextView.setText("Studio Name");
                meditFirstName.setHint("Studio Name");
            } else {
                ab.setTitle("Update Contact Person Name");
                firstNameLableTextView.setText("Contact Person Name");
                meditFirstName.setHint("Contact Person Name");
            }
        }
        return rootview;

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The fontsize argument is not used; only the text is applied to the static textview.
     */
    public void changeTextProperties(int fontsize, String text) {
        textview.setText(text);
    }

    private void setTextFont() {
        firstNameLableTextView.setTypeface(commonObj.getDefaultFontOne());
        lastNameLableTextView.setTypeface(commonObj.getDefaultFontOne());
        meditFirstName.setTypeface(commonObj.getDefaultFontOne());
        meditLastName.setTypeface(commonObj.getDefaultFontOne());
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Hides the activity's two standard menu items before inflating this screen's menu and
        // adding Save.
        MenuItem mLoginItem = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem mRegisterItem = menu.findItem(MainActivity.MenuIdSecond);
        mLoginItem.setVisible(false);
        mRegisterItem.setVisible(false);
        getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
        // Save gets a font span on its title through wrapInSpan and is always shown in the action
        // bar.
        menu.add(wrapInSpan("Save")).setTitle(wrapInSpan("Save")).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Validates the trimmed text for the current mode, then calls
                        // updateUserName only if no request is pending. Example: comingFromIndex
                        // 1, groupType 1, first "Ann", last "  ": the last name trims to empty, so
                        // an alert is shown and no request is made.
                        commonObj.hideKeyboard(meditFirstName);
                        if (comingFromIndex == 1) {
                            if (groupType == 1 || groupType == 2) {

                                if (meditFirstName.getText().toString().trim().length() > 0 && meditLastName.getText().toString().trim().length() > 0) {
                                    if (!callMade) {
                                        callMade = true;
                                        updateUserName(meditFirstName.getText().toString().trim(), meditLastName.getText().toString().trim());
                                    }
                                } else {
                                    commonObj.showAlertDialog(getActivity().getString(R.string.please_fill_all_fields_first));
                                }
                            } else {
                                // Single-field modes pass the text as firstName with an empty last
                                // name; getParams decides which parameter it lands in.
                                if (meditFirstName.getText().toString().trim().length() > 0) {
                                    if (!callMade) {
                                        callMade = true;
                                        updateUserName(meditFirstName.getText().toString().trim(), "");
                                    }
                                } else {
                                    commonObj.showAlertDialog(getActivity().getString(R.string.please_fill_company_name_));
                                }
                            }
                        } else if (comingFromIndex == 2) {
                            if (groupType == 2) {
                                if (meditFirstName.getText().toString().trim().length() > 0) {
                                    if (!callMade) {
                                        callMade = true;
                                        updateUserName(meditFirstName.getText().toString().trim(), "");
                                    }
                                } else {
                                    commonObj.showAlertDialog(getActivity().getString(R.string.please_fill_studio_name_));
                                }
                            } else if (groupType == 3) {
                                if (meditFirstName.getText().toString().trim().length() > 0) {
                                    if (!callMade) {
                                        callMade = true;
                                        updateUserName(meditFirstName.getText().toString().trim(), "");
                                    }
                                } else {
                                    commonObj.showAlertDialog(getActivity().getString(R.string.please_fill_contact_person_name_));
                                }
                            }
                        }
                        // Returning true marks the click as handled in every mode.
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    //Use this method to wrap default menu item name in Span.
    private CharSequence wrapInSpan(CharSequence title) {
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        // The span covers the whole title, from index 0 to its length.
        builder.setSpan(commonObj.getDefaultFontOne(), 0, title.length(), 0);
        return builder;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = true;
        switch (item.getItemId()) {
            // Back is ignored while callMade is set; otherwise the host is asked through
            // onButtonClick to close this screen.
            case android.R.id.home:
                commonObj.hideKeyboard(meditFirstName);
                if (!callMade) {
                    activityCallback.onButtonClick(UpdateNameFragment.this, true);
                }
                break;
            default:
                // Other items return false so the activity or other fragments can handle them.
                value = false;
                break;
        }
        return value;
    }

    // This method updates user name
    private void updateUserName(final String firstName, final String LastName) {
        StringRequest sr = null;

        try {
            // The endpoint is the same for every mode; the Type parameter set in getParams selects
            // the name update.
            String uri = Common.BASE_URL + "profile/updateSettings/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String resultString) {
                    // Cleared first so Save works again whatever the response turns out to be.
                    callMade = false;
                    mLoadingView.hide();
                    try {
                        JSONObject resultJsonObject = new JSONObject(resultString);
                        // Server errors are checked before the result is read. SERVER_ERROR shows
                        // the message and LOGOUT_ERROR hands it to the host; both return early and
                        // leave the screen open.
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        }

                        // On success resultString is replaced by the result field. If parsing
                        // throws, the exception is printed and resultString keeps the raw body.
                        resultString = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Check(resultString);

                    // The stored display name is updated only for a non-empty result, and not when
                    // a contact person is edited (groupType 3, comingFromIndex 2). Example: "Ann"
                    // and "Lee" become "Ann Lee"; a company name with an empty last name becomes
                    // "Acme " with a trailing space.
                    if (resultString.length() > 0 && !(groupType == 3 && comingFromIndex == 2)) {
                        LoginManager.getInstance(getActivity()).updateUserName(firstName + ' ' + LastName);
                        commonObj.setStringValue(KEY_USER_Name, firstName + ' ' + LastName);
                    }
                    mLoadingView.hide();
                    // Every response that passes the error checks closes the screen through the
                    // host.
                    activityCallback.onButtonClick(UpdateNameFragment.this, true);

                    Common.LOG(resultString.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP failure the spinner is hidden, the flag is cleared and
                    // the error is logged with the URI. The screen stays open and no message is
                    // shown to the user.
                    Check(error.toString());
                    mLoadingView.hide();
                    callMade = false;
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                // Volley calls getParams when it builds the body, so the values come from the
                // final firstName and LastName captured when updateUserName was called.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Type", "UpdateUserName");
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));

                    // Each matched mode sends all five name fields. The edited text fills one or
                    // two of them, and the rest are copied from profileData or sent empty.
                    // Example: comingFromIndex 1, groupType 3, input "Acme":
                    // UserProfileCompanyName is "Acme", the contact person is kept from
                    // profileData, and first and last name are empty.
                    if (comingFromIndex == 1) {
                        if (groupType == 1) {
                            params.put("UserFirstName", firstName);
                            params.put("UserLastName", LastName);
                            // Person profile: sex is kept from profileData, while company and
                            // contact person are cleared.
                            params.put("UserProfileSex", profileData.getUserProfileSex());
                            params.put("UserProfileCompanyName", "");
                            params.put("UserProfileContactPersonName", "");
                        } else if (groupType == 2) {
                            params.put("UserFirstName", firstName);
                            params.put("UserLastName", LastName);
                            params.put("UserProfileSex", "");
                            params.put("UserProfileCompanyName", profileData.getUserProfileCompanyName() != null ? profileData.getUserProfileCompanyName() : "");
                            params.put("UserProfileContactPersonName", "");
                        } else {
                            params.put("UserFirstName", "");
                            params.put("UserLastName", "");
                            params.put("UserProfileSex", "");
                            params.put("UserProfileCompanyName", firstName);
                            params.put("UserProfileContactPersonName", profileData.getUserProfileContactPersonName() != null ? profileData.getUserProfileContactPersonName() : "");
                        }
                    }

                    // Mode 2 keeps the other values from profileData and puts the edited text in
                    // the company field for groupType 2, or in the contact person field for
                    // groupType 3.
                    if (comingFromIndex == 2) {
                        if (groupType == 2) {
                            params.put("UserFirstName", profileData.getFirstNameGS() != null ? profileData.getFirstNameGS() : "");
                            params.put("UserLastName", profileData.getLastNameGS() != null ? profileData.getLastNameGS() : "");
                            params.put("UserProfileSex", "");
                            params.put("UserProfileCompanyName", firstName);
                            params.put("UserProfileContactPersonName", "");
                        } else if (groupType == 3) {
                            params.put("UserFirstName", "");
                            params.put("UserLastName", "");
                            params.put("UserProfileSex", "");
                            params.put("UserProfileCompanyName", profileData.getUserProfileCompanyName() != null ? profileData.getUserProfileCompanyName() : "");
                            params.put("UserProfileContactPersonName", firstName);
                        }
                    }
                    Check(params.toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Request headers come from LoginManager's defaults.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e1) {

            mLoadingView.hide();
            e1.printStackTrace();
        }
        // The custom retry policy is set before the request is queued.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // Without a network the request is never queued: the flag is cleared so Save can be tried
        // again, and the message view is shown instead of the spinner.
        if (commonObj.isNetworkAvailable()) {
            mLoadingView.show();
            requestQueue.add(sr);
        } else {
            callMade = false;
            mMessageView.show();
        }

    }

    // Debug hook; currently does nothing
    private void Check(String message) {

    }

}
