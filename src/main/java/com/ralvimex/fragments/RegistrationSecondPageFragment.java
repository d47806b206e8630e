/*
 * Builds the second registration step as a form whose rows come from the server, then sends the
 * filled-in profile back and finishes the hosting activity. onCreateView reads the profile id,
 * user type, subtype and sex from the arguments and calls getData, which POSTs them and hands the
 * JSON reply to parsegetDataResponse. That method turns each ShowFields entry into a label,
 * spinner, checkbox list, unit toggle or text row, tags each row with its key, and appends a
 * footer with the submit button. Spinner listeners, the unit toggle and onClick all write into the
 * first entry of data's model attributes. updateApiCall sends those attributes, and
 * makeEmailNotificationCall then shows the closing dialog.
 */
package com.ralvimex.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.Interests;
import com.ralvimex.datamodel.RegistrationSecondPageData;
import com.ralvimex.datamodel.ShowFields;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.HashMap;
import java.util.Map;

/**
 * Row views are found again later only through findViewWithTag using the ShowFields key strings,
 * so the key literals used while building and while submitting must match exactly. The data field,
 * filled once by parsegetDataResponse, is the shared store that every listener and the submit path
 * read and write.
 */
public class RegistrationSecondPageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Serves as both the item id and the ordering value of the single toolbar action added in
     * onCreateOptionsMenu.
     */
    private static final int MENU_ITEM_SKIP = 0;
    private LinearLayout containerLayout;
    /**
     * Parsed server reply; its first model-attributes entry collects every answer before
     * submission, and the option arrays back the spinner adapters position for position.
     */
    RegistrationSecondPageData data;
    private View rootView;
    /**
     * Title shown on the toolbar action whose id is MENU_ITEM_SKIP.
     */
    private String MENU_ITEM_TITLES = "SKIP";
    /**
     * Argument keys read in onCreateView; a missing key leaves the matching field at its default
     * (0 for the profile id, null for the strings).
     */
    private String KEY_USER_PROFILE_ID = "keyuserprofileid";
    private String KEY_USER_TYPE = "keyUserType";
    private String KEY_USER_SUB_TYPE = "keyUserSubType";
    private String KEY_USER_PROFILE_SEX = "keyUserProfileSex";
    private LoadingView mLoadingView;
    private MessageView mMessageView;
    private String userType;
    private String userSubType;
    private String userProfileSex;
    /**
     * Sent as a string in every request and embedded in the notification URL path, so it reads "0"
     * when no profile id argument was supplied.
     */
    private int userProfileId = 0;
    private ImageView registrationSubmitButton;
    /**
     * Set in onAttach from the hosting context, which must implement ToolbarListner.
     */
    private ToolbarListner activityCallback;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Reports that this fragment contributes items, so onCreateOptionsMenu is called for it.
        setHasOptionsMenu(true);
        // The inflated view is kept in a field and reused when the view is recreated, so the form
        // is built and fetched only once; parsegetDataResponse clears it to force a rebuild.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_second_page_registration, container, false);
            // Each argument is checked separately, so any subset of the four keys may be present.
            if (getArguments() != null && getArguments().containsKey(KEY_USER_PROFILE_ID)) {
                userProfileId = getArguments().getInt(KEY_USER_PROFILE_ID);
            }
            if (getArguments() != null && getArguments().containsKey(KEY_USER_TYPE)) {
                userType = getArguments().getString(KEY_USER_TYPE);
            }
            if (getArguments() != null && getArguments().containsKey(KEY_USER_SUB_TYPE)) {
                userSubType = getArguments().getString(KEY_USER_SUB_TYPE);
            }
            if (getArguments() != null && getArguments().containsKey(KEY_USER_PROFILE_SEX)) {
                userProfileSex = getArguments().getString(KEY_USER_PROFILE_SEX);
            }
            mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
            mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
            containerLayout = (LinearLayout) rootView.findViewById(R.id.container_layout);
            // Runs after the message, loading and container views are bound, because the request
            // callbacks use all three.
            getData();
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity or earlier fragments, so only the
        // skip action shows.
        menu.clear();
        // The title is empty here and set on the next line from MENU_ITEM_TITLES.
        MenuItem item = menu.add(0, MENU_ITEM_SKIP, MENU_ITEM_SKIP, "");
        item.setTitle(MENU_ITEM_TITLES);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            activityCallback = (ToolbarListner) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + " must implement ToolbarListener");
        }
    }

    /**
     * Both the skip action and the toolbar home button skip submitting the form and go straight to
     * the notification call, whose success dialog finishes the activity. Returning false for other
     * items lets the activity or other fragments handle them.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnbool = true;
        switch (item.getItemId()) {
            case MENU_ITEM_SKIP:
                makeEmailNotificationCall(String.valueOf(userProfileId));
                break;

            case android.R.id.home:
                makeEmailNotificationCall(String.valueOf(userProfileId));
                break;

            default:
                returnbool = false;
                break;
        }

        return returnbool;
    }

    /**
     * POSTs the user type, profile id, subtype and sex to fetch which fields to show plus the
     * option lists, using the queue inherited as requestQueue. The loading view is shown only when
     * a network is available; otherwise the message view is shown and nothing is sent.
     */
    private void getData() {
        StringRequest sr = null;
        try {
            // The path is the base URL, "account/" and eleven zero segments; the three requests in
            // this class differ in path only by how many segments follow "account/" and what the
            // first one holds.
            final String uri = Common.BASE_URL + "account/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0;
            sr = new StringRequest(Request.Method.POST, uri, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Common.LOG(response);
                    mLoadingView.hide();
                    parsegetDataResponse(response);

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                // Volley calls this when it encodes the POST body; the values are read from the
                // fields at that moment, not when the request is built.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    // Field values come from the fragment arguments and are null when that
                    // argument was not supplied.
                    params.put("UserType", userType);
                    params.put("UserProfileId", String.valueOf(userProfileId));
                    params.put("UserSubtype", userSubType);
                    params.put("UserProfileSex", userProfileSex);

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaderKeyOnly1();
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applied to every request in this class so all three share one retry and timeout
        // behaviour.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // commonObj and requestQueue are inherited from BaseFragment.
        if (commonObj.isNetworkAvailable()) {
            mLoadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }

    /**
     * Turns the server's field list into views, in the order the server sends them, inside
     * containerLayout. Each row type is chosen by getControlType(); a type that matches none of
     * the branches adds no view. The submit footer is appended after the loop so it is always the
     * last child.
     */
    private void parsegetDataResponse(String response) {

        if (getActivity() == null) {
            // Not attached: drop the kept view so the form is built and fetched again on return.
            rootView = null;
            return;
        }
        // Gson maps the reply onto RegistrationSecondPageData; the loop and every later step index
        // getModelattributes()[0], so the reply must carry at least one attributes entry.
        Gson gson = new Gson();
        data = gson.fromJson(response, RegistrationSecondPageData.class);

        ShowFields[] arr = data.getShowFields();
        // Forcing "US" matches the initial hints (lbs, inches) set on the text rows, and onClick
        // uses this value to decide which unit the typed numbers are in.
        data.getModelattributes()[0].setMeasurementsType("US");

        // Rows built here are found later by tag, not by position, so server order does not affect
        // submission.
        for (ShowFields showFields : arr) {
            if (showFields.getControlType().equals("Label")) {
                TextView tv = new TextView(getActivity());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    tv.setTextAppearance(getActivity(), R.style.Registration_HeadingTextStyle);
                }
                else
                {
                    tv.setTextAppearance(R.style.Registration_HeadingTextStyle);
                }
                tv.setText(showFields.getKey() + ":");
                containerLayout.addView(tv);
            } else if (showFields.getControlType().equals("DropDownList") || showFields.getControlType().equals("DropDown")) {

                // Dropdown rows reuse the same layout as text rows, hiding the text-entry part and
                // showing the spinner.
                final View inflatedView = getActivity().getLayoutInflater().inflate(R.layout.registration_dynamic_edit_view, null);
                // The row is tagged with its key so other listeners can find it; the spinner gets
                // the same tag, but a lookup from containerLayout checks the row before the views
                // inside it.
                inflatedView.setTag(showFields.getKey());
                LinearLayout editLinearLayout = (LinearLayout) inflatedView.findViewById(R.id.edit_text_layout);
                TextView titleTextView = (TextView) inflatedView.findViewById(R.id.textView_title);
                final Spinner sp = (Spinner) inflatedView.findViewById(R.id.spinner);
                final EditText et1 = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);
                final EditText et2 = (EditText) inflatedView.findViewById(R.id.editText_registration_view2);
                editLinearLayout.setVisibility(View.GONE);
                sp.setVisibility(View.VISIBLE);
                sp.setTag(showFields.getKey());
                titleTextView.setText(showFields.getKey() + ":");

                // Each known key binds its spinner to the matching option array from data; a
                // dropdown whose key matches none of these branches is still added but has no
                // adapter.
                if (showFields.getKey().contentEquals("Experience")) {


                    MyArrayAdapter aa = getSpinnerAdapter(data.getExperiences());
                    sp.setAdapter(aa);
                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        // The spinner reports its first selection after the loop has added every
                        // row, so the "Years of Experience" row exists by then if the server
                        // listed it.
                        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                            // Every change of experience clears the years field, so a typed value
                            // never carries over to a different experience choice.
                            View inflatedView = containerLayout.findViewWithTag("Years of Experience");
                            EditText et1 = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);
                            et1.setText("");
                            // The position indexes the experiences array directly because the
                            // adapter wraps that same array in the same order.
                            data.getModelattributes()[0].setExperiencesId(String.valueOf(data.getExperiences()[position].getExperiencesId()));
                            // Positions 0 and 1 keep the years row hidden; any later position
                            // shows it. The row starts hidden in the TextBox branch below.
                            if (position == 0 || position == 1)
                                inflatedView.setVisibility(View.GONE);
                            else
                                inflatedView.setVisibility(View.VISIBLE);
                        }

                        public void onNothingSelected(AdapterView<?> parentView) {
                        }
                    });
                } else if (showFields.getKey().contentEquals("Dress")) {


                    // The remaining dropdown keys follow the same pattern: the adapter wraps one
                    // option array, and the selection listener copies that entry's id into the
                    // attribute named for the key.
                    MyArrayAdapter aa = getSpinnerAdapter(data.getDress());
                    sp.setAdapter(aa);
                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Runs on the initial selection too, so position 0's id is stored even
                            // if the user never opens the spinner.
                            data.getModelattributes()[0].setDressSizeId(data.getDress()[position].getDressId());

                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });


                } else if (showFields.getKey().contentEquals("Cup")) {
                    MyArrayAdapter aa = getSpinnerAdapter(data.getCups());
                    sp.setAdapter(aa);
                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            data.getModelattributes()[0].setCupsId(data.getCups()[position].getCupsId());
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } else if (showFields.getKey().contentEquals("Eye Color")) {

                    MyArrayAdapter aa = getSpinnerAdapter(data.getEyecolor());
                    sp.setAdapter(aa);
                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            data.getModelattributes()[0].setEyeColorId(data.getEyecolor()[position].getEyecolorId());
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

                } else if (showFields.getKey().contentEquals("Hair Color")) {

                    MyArrayAdapter aa = getSpinnerAdapter(data.getHaircolor());
                    sp.setAdapter(aa);
                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            data.getModelattributes()[0].setHairColorsId(data.getHaircolor()[position].getHaircolorId());
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else if (showFields.getKey().contentEquals("Ethnic Look")) {

                    MyArrayAdapter aa = getSpinnerAdapter(data.getEthnicity());
                    sp.setAdapter(aa);
                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            data.getModelattributes()[0].setEthnicityId(data.getEthnicity()[position].getEthnicityId());
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else if (showFields.getKey().contentEquals("Body Type")) {

                    MyArrayAdapter aa = getSpinnerAdapter(data.getBodytype());
                    sp.setAdapter(aa);
                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            data.getModelattributes()[0].setBodyTypeId(data.getBodytype()[position].getBodytypeId());
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else if (showFields.getKey().contentEquals("Shirt")) {

                    MyArrayAdapter aa = getSpinnerAdapter(data.getShirt());
                    sp.setAdapter(aa);
                    sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            data.getModelattributes()[0].setShirt(data.getShirt()[position].getShirtId());
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }
                // Added after the adapter and listener are set, so the first selection is reported
                // with the listener in place.
                containerLayout.addView(inflatedView);
            } else if (showFields.getControlType().equals("CheckBoxList")) {
                // Horizontal row: the key label takes the 0.3 weight and the checkbox column the
                // 0.7 weight; the zero widths make the split follow the weights alone.
                LinearLayout childLayout = new LinearLayout(getActivity());
                childLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                LinearLayout.LayoutParams childParam1 =   new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
                childParam1.weight = (float) 0.3;

                LinearLayout.LayoutParams childParam2 =   new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
                childParam2.weight = (float) 0.7;
                childLayout.setLayoutParams(params);

                TextView tv = new TextView(getActivity());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    tv.setTextAppearance(getActivity(), R.style.Registration_SubTextStyle);
                }
                else
                {
                    tv.setTextAppearance(R.style.Registration_SubTextStyle);
                }
                tv.setText(showFields.getKey() + ":");
                tv.setLayoutParams(childParam1);
                childLayout.addView(tv);


                // Only the "Interests" key gets checkboxes; any other CheckBoxList key produces
                // just its label.
                if(showFields.getKey().equals("Interests")) {
                    LinearLayout subChildLayout = new LinearLayout(getActivity());
                    subChildLayout.setOrientation(LinearLayout.VERTICAL);
                    subChildLayout.setLayoutParams(childParam2);
                    Interests[] interests = data.getInterests();
                    for (final Interests interestsData : interests) {

                        CheckBox cbk = new CheckBox(getActivity());
                        // Every interest starts checked, so submitting untouched sends all
                        // interest ids.
                        cbk.setChecked(true);
                        // onClick finds each checkbox again by this id through findViewWithTag and
                        // reads the tag back as the value to send.
                        cbk.setTag(interestsData.getInterestsId());
                        cbk.setText(interestsData.getInterestsName());
                        subChildLayout.addView(cbk);
                    }
                    childLayout.addView(subChildLayout);
                }

                containerLayout.addView(childLayout);

            } else if (showFields.getControlType().equals("RadioButtonList")) {

                // Unit toggle row; its checked button decides the unit of the measurement fields
                // and of data's measurements type.
                View unitView = getActivity().getLayoutInflater().inflate(R.layout.radio_button_layout, null);
                unitView.setTag(showFields.getKey());
                RadioButton button = (RadioButton) unitView.findViewById(R.id.radUS);
                RadioButton button1 = (RadioButton) unitView.findViewById(R.id.radEuropean);
                RadioGroup radioGroup = (RadioGroup) unitView.findViewById(R.id.radGroup);

                // Switching the unit system converts any values already entered
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                        View weightView = containerLayout.findViewWithTag("Weight");
                        View bustView = containerLayout.findViewWithTag("Bust");
                        View waistView = containerLayout.findViewWithTag("Waist");
                        View hipsView = containerLayout.findViewWithTag("Hips");
                        View neckView = containerLayout.findViewWithTag("Neck");
                        View inseamView = containerLayout.findViewWithTag("Inseam");
                        // To US: kilograms become whole pounds and centimetres whole inches, e.g.
                        // 86 cm gives 86 / 2.54 = 33.86, truncated to 33.
                        if (checkedId == R.id.radUS) {
                            data.getModelattributes()[0].setMeasurementsType("US");
                            if (weightView != null) {

                                EditText editText = (EditText) weightView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (lbs)");
                                if (editText.getText().toString().length() > 0) {
                                    // convertKgToLbs returns an int, so e.g. 70 kg becomes 70 /
                                    // 0.45359237 = 154.32, shown as "154".
                                    editText.setText(String.valueOf(convertKgToLbs(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                            if (bustView != null) {

                                EditText editText = (EditText) bustView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (Inches)");
                                if (editText.getText().toString().length() > 0) {
                                    // Switching back and forth truncates on each leg, e.g. 34
                                    // inches gives 86 cm and then 33 inches.
                                    editText.setText(String.valueOf(convertCmsToInches(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                            if (waistView != null) {

                                EditText editText = (EditText) waistView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (Inches)");
                                if (editText.getText().toString().length() > 0) {
                                    editText.setText(String.valueOf(convertCmsToInches(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                            if (hipsView != null) {

                                EditText editText = (EditText) hipsView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (Inches)");
                                if (editText.getText().toString().length() > 0) {
                                    editText.setText(String.valueOf(convertCmsToInches(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                            if (neckView != null) {

                                EditText editText = (EditText) neckView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (Inches)");
                                if (editText.getText().toString().length() > 0) {
                                    editText.setText(String.valueOf(convertCmsToInches(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                            if (inseamView != null) {

                                EditText editText = (EditText) inseamView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (Inches)");
                                if (editText.getText().toString().length() > 0) {
                                    editText.setText(String.valueOf(convertCmsToInches(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                        } else if (checkedId == R.id.radEuropean) {
                            // To European: pounds become kilograms and inches centimetres; the
                            // (int) casts drop the decimals for weight, bust, waist and hips, e.g.
                            // 154 lbs gives 69.85 kg, shown as "69".
                            data.getModelattributes()[0].setMeasurementsType("EUROPEAN");
                            if (weightView != null) {

                                EditText editText = (EditText) weightView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (kg)");
                                if (editText.getText().toString().length() > 0) {
                                    // convertLbsToKg already rounds to two decimals; the cast then
                                    // truncates that to a whole number.
                                    editText.setText(String.valueOf((int) convertLbsToKg(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                            if (bustView != null) {

                                EditText editText = (EditText) bustView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (cms)");
                                if (editText.getText().toString().length() > 0) {
                                    // 34 inches gives 34 × 2.54 = 86.36, shown as "86".
                                    editText.setText(String.valueOf((int) convertInchesToCms(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                            if (waistView != null) {

                                EditText editText = (EditText) waistView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (cms)");
                                if (editText.getText().toString().length() > 0) {
                                    editText.setText(String.valueOf((int) convertInchesToCms(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                            if (hipsView != null) {

                                EditText editText = (EditText) hipsView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (cms)");
                                if (editText.getText().toString().length() > 0) {
                                    editText.setText(String.valueOf((int) convertInchesToCms(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                            if (neckView != null) {

                                EditText editText = (EditText) neckView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (cms)");
                                if (editText.getText().toString().length() > 0) {
                                    // Neck and inseam have no int cast, so they keep the float
                                    // form, e.g. 34 inches shows as "86.36".
                                    editText.setText(String.valueOf(convertInchesToCms(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                            if (inseamView != null) {

                                EditText editText = (EditText) inseamView.findViewById(R.id.editText_registration_view1);
                                editText.setHint("Enter Size (cms)");
                                if (editText.getText().toString().length() > 0) {
                                    editText.setText(String.valueOf(convertInchesToCms(Float.valueOf(editText.getText().toString().trim()))));

                                }
                            }
                        }
                    }
                });


                // The measurement rows keep their US hints until the toggle changes, matching the
                // "US" type set before the loop.
                containerLayout.addView(unitView);
            } else if (showFields.getControlType().equals("TextBox") || showFields.getControlType().equals("TextView")) {
                View inflatedView = getActivity().getLayoutInflater().inflate(R.layout.registration_dynamic_edit_view, null);
                inflatedView.setTag(showFields.getKey());
                LinearLayout editLinearLayout = (LinearLayout) inflatedView.findViewById(R.id.edit_text_layout);
                TextView titleTextView = (TextView) inflatedView.findViewById(R.id.textView_title);
                Spinner sp = (Spinner) inflatedView.findViewById(R.id.spinner);
                EditText et1 = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);
                EditText et2 = (EditText) inflatedView.findViewById(R.id.editText_registration_view2);
                editLinearLayout.setVisibility(View.VISIBLE);
                titleTextView.setText(showFields.getKey());
                sp.setVisibility(View.GONE);

                // Each key sets the hint, the input type and whether the second field shows;
                // "Height" alone uses both fields, for feet and inches.
                if (showFields.getKey().contentEquals("Height")) {
                    inflatedView.setVisibility(View.VISIBLE);
                    et2.setVisibility(View.VISIBLE);
                    et1.setHint("Feet");
                    et2.setHint("Inches");
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et2.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (showFields.getKey().contentEquals("Weight")) {
                    inflatedView.setVisibility(View.VISIBLE);
                    et2.setVisibility(View.GONE);
                    et1.setHint("Enter Size (lbs)");
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (showFields.getKey().contentEquals("Bust")) {
                    inflatedView.setVisibility(View.VISIBLE);
                    et2.setVisibility(View.GONE);
                    et1.setHint("Enter Size (Inches)");
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (showFields.getKey().contentEquals("Waist")) {
                    inflatedView.setVisibility(View.VISIBLE);
                    et2.setVisibility(View.GONE);
                    et1.setHint("Enter Size (Inches)");
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (showFields.getKey().contentEquals("Hips")) {
                    inflatedView.setVisibility(View.VISIBLE);
                    et2.setVisibility(View.GONE);
                    et1.setHint("Enter Size (Inches)");
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (showFields.getKey().contentEquals("Neck")) {
                    inflatedView.setVisibility(View.VISIBLE);
                    et2.setVisibility(View.GONE);
                    et1.setHint("Enter Size (Inches)");
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (showFields.getKey().contentEquals("Inseam")) {
                    inflatedView.setVisibility(View.VISIBLE);

                    et2.setVisibility(View.GONE);
                    et1.setHint("Enter Size (Inches)");
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (showFields.getKey().contentEquals("Brief Bio")) {
                    inflatedView.setVisibility(View.VISIBLE);
                    et2.setVisibility(View.GONE);
                    et1.setHint("Please Enter " + showFields.getKey());
                    et1.setMinLines(4);
                    et1.setLines(4);
                    et1.setInputType(InputType.TYPE_CLASS_TEXT);
                } else if (showFields.getKey().contentEquals("Years of Experience")) {
                    // Hidden until the Experience spinner selects a position above 1; onClick
                    // still reads it when hidden, so an untouched hidden row submits "0".
                    inflatedView.setVisibility(View.GONE);
                    et2.setVisibility(View.GONE);
                    et1.setHint("Enter Year ");
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    // Any other text key becomes a single numeric field with a generic hint; "Shoe
                    // Size" is read back in onClick this way.
                    et1.setInputType(InputType.TYPE_CLASS_NUMBER);
                    inflatedView.setVisibility(View.VISIBLE);
                    et2.setVisibility(View.GONE);
                    et1.setHint("Enter Size");


                }
                containerLayout.addView(inflatedView);
            }
        }
        // Footer last, so the submit button sits below every dynamic row.
        containerLayout.addView(createBottomLayout());

    }

    /**
     * ArrayAdapter shows each element's toString() in the closed spinner and the drop-down list,
     * so the option classes control what the user reads.
     */
    private MyArrayAdapter getSpinnerAdapter(Object[] object) {
        MyArrayAdapter spinnerArrayAdapter = new MyArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, object);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return spinnerArrayAdapter;
    }

    /**
     * Divides kilograms by 0.45359237 kg per pound and truncates to a whole pound, e.g. 70 gives
     * 154.32 and returns 154.
     */
    private int convertKgToLbs(float weight) {
        double val = 0.45359237;

        double returnVal = weight / val;
        int a = (int) (returnVal);
        return a;

    }

    /**
     * Multiplies pounds by 0.45359237 and rounds to two decimals by scaling by 100, rounding to an
     * int and dividing as float, e.g. 154 gives 69.853, then 6985, then 69.85.
     */
    private float convertLbsToKg(float weight) {
        double val = 0.45359237;

        float returnVal = (float) (weight * val);
        float roundoff = (float) Math.round(returnVal * 100) / 100;
        return roundoff;

    }


    /**
     * Multiplies by 2.54 cm per inch with no rounding, e.g. 34 returns 86.36 (as float, possibly
     * with float error in later digits).
     */
    private float convertInchesToCms(float unitValue) {
        double inchValue = 2.54;
        return (float) (unitValue * inchValue);

    }

    /**
     * Divides by 2.54 and truncates toward zero, e.g. 86 returns 33.
     */
    private int convertCmsToInches(float unitValue) {
        double inchValue = 2.54;
        int val = (int) (unitValue / inchValue);
        return val;

    }

    /**
     * Reuses the first page's footer layout, hiding its terms text and checkbox area so only the
     * submit button remains; the button's click reaches onClick through this fragment.
     */
    private View createBottomLayout() {
        LinearLayout footerView = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.registeration_first_page_bottom_layout, null);
        registrationSubmitButton = (ImageView) footerView.findViewById(R.id.registrationFirstPageSubmitButton);
        registrationSubmitButton.setOnClickListener(this);
        TextView termsTextView = (TextView) footerView.findViewById(R.id.registrationFirstPageMessageTextView);
        termsTextView.setVisibility(View.GONE);
        RelativeLayout checkBoxLayout = (RelativeLayout) footerView.findViewById(R.id.checkbox_layout);
        checkBoxLayout.setVisibility(View.GONE);
        return footerView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registrationFirstPageSubmitButton:

                // Submission needs a "Brief Bio" row: when the form has none, the click does
                // nothing, and an empty or blank bio shows an alert and stops before any value is
                // collected.
                View bioView = containerLayout.findViewWithTag("Brief Bio");
                if (bioView != null) {
                    EditText et = (EditText) bioView.findViewById(R.id.editText_registration_view1);
                    if (et.getText().toString().trim().isEmpty()) {
                        commonObj.showAlertDialog("Brief bio is required.");
                        return;
                    }

                    // Walks the same field list used to build the form and copies each row's
                    // current text into data's first attributes entry; fields the server did not
                    // list keep whatever Gson parsed, or null, which updateApiCall replaces.
                    ShowFields[] arr = data.getShowFields();

                    for (final ShowFields temp : arr) {
                        // Dropdown values are not read here because their listeners already stored
                        // the selected ids.
                        if (temp.getControlType().equals("TextBox") || temp.getControlType().equals("TextView")) {
                            View inflatedView = containerLayout.findViewWithTag(temp.getKey());

                            if (temp.getKey().contentEquals("Height")) {
                                EditText feetsEditText = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);
                                EditText inchesEditText = (EditText) inflatedView.findViewById(R.id.editText_registration_view2);
                                // Stored as "feet:inches" with empty parts as "0", e.g. 5 and
                                // blank gives "5:0".
                                data.getModelattributes()[0].setHeightId((feetsEditText.getText().toString().trim().isEmpty() ? "0" : feetsEditText.getText().toString().trim()) + ":" + (inchesEditText.getText().toString().trim().isEmpty() ? "0" : inchesEditText.getText().toString().trim()));
                            } else if (temp.getKey().contentEquals("Weight")) {
                                EditText editText = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);
                                // Both unit forms are stored: the typed one as entered and the
                                // other computed. US weight 154 stores WeightId "154" and
                                // WeightEuropean "69.85".
                                if (data.getModelattributes()[0].getMeasurementsType().contentEquals("US")) {
                                    data.getModelattributes()[0].setWeightId(editText.getText().toString().trim().isEmpty() ? "0" : editText.getText().toString().trim());
                                    if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setWeightEuropean(String.valueOf(convertLbsToKg(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setWeightEuropean("0");

                                } else {
                                    // European weight goes through Float.valueOf, so "70" is
                                    // stored as "70.0", and WeightId becomes convertKgToLbs(70),
                                    // i.e. "154".
                                    data.getModelattributes()[0].setWeightEuropean(editText.getText().toString().trim().isEmpty() ? "0" : String.valueOf(Float.valueOf(editText.getText().toString().trim())));
                                    if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setWeightId(String.valueOf(convertKgToLbs(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setWeightId("0");
                                }
                            } else if (temp.getKey().contentEquals("Bust")) {
                                EditText editText = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);

                                // Bust, waist and hips follow the weight pattern with lengths: US
                                // 34 stores "34" and European "86"; European 86 stores "86" and US
                                // "33".
                                if (data.getModelattributes()[0].getMeasurementsType().contentEquals("US")) {
                                    data.getModelattributes()[0].setBust(editText.getText().toString().trim().isEmpty() ? "0" : editText.getText().toString().trim());
                                    if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setBustEuropean(String.valueOf((int) convertInchesToCms(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setBustEuropean("0");

                                } else {

                                    // In the European branch the typed text is stored unchanged,
                                    // unlike weight, neck and inseam, which pass through
                                    // Float.valueOf.
                                    data.getModelattributes()[0].setBustEuropean(editText.getText().toString().trim().isEmpty() ? "0" : editText.getText().toString().trim());
                                    if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setBust(String.valueOf(convertCmsToInches(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setBust("0");
                                }
                            } else if (temp.getKey().contentEquals("Waist")) {
                                EditText editText = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);
                                if (data.getModelattributes()[0].getMeasurementsType().contentEquals("US")) {
                                    data.getModelattributes()[0].setWaistId(editText.getText().toString().trim().isEmpty() ? "0" : editText.getText().toString().trim());if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setWaistEuropean(String.valueOf((int) convertInchesToCms(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setWaistEuropean("0");

                                } else {
                                    data.getModelattributes()[0].setWaistEuropean(editText.getText().toString().trim().isEmpty() ? "0" : editText.getText().toString().trim());
                                    if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setWaistId(String.valueOf(convertCmsToInches(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setWaistId("0");
                                }
                            } else if (temp.getKey().contentEquals("Hips")) {
                                EditText editText = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);
                                if (data.getModelattributes()[0].getMeasurementsType().contentEquals("US")) {
                                    data.getModelattributes()[0].setHipsId(editText.getText().toString().trim().isEmpty() ? "0" : editText.getText().toString().trim());
                                    if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setHipsEuropean(String.valueOf((int) convertInchesToCms(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setHipsEuropean("0");

                                } else {
                                    data.getModelattributes()[0].setHipsEuropean(editText.getText().toString().trim().isEmpty() ? "0" : editText.getText().toString().trim());
                                    if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setHipsId(String.valueOf(convertCmsToInches(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setHipsId("0");
                                }
                            } else if (temp.getKey().contentEquals("Neck")) {
                                EditText editText = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);
                                if (data.getModelattributes()[0].getMeasurementsType().contentEquals("US")) {
                                    // Neck and inseam use an empty string instead of "0" when
                                    // blank, and their European value keeps decimals, e.g. 34
                                    // inches gives "86.36".
                                    data.getModelattributes()[0].setNeck(editText.getText().toString().trim().isEmpty() ? "" : editText.getText().toString().trim());

                                    if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setNeckEuropean(String.valueOf(convertInchesToCms(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setNeckEuropean("");

                                } else {
                                    data.getModelattributes()[0].setNeckEuropean(editText.getText().toString().trim().isEmpty() ? "" : String.valueOf(Float.valueOf(editText.getText().toString().trim())));
                                    if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setNeck(String.valueOf(convertCmsToInches(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setNeck("");
                                }
                            } else if (temp.getKey().contentEquals("Inseam")) {
                                EditText editText = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);
                                if (data.getModelattributes()[0].getMeasurementsType().contentEquals("US")) {
                                    data.getModelattributes()[0].setInseam(editText.getText().toString().trim().isEmpty() ? "" : editText.getText().toString().trim());

                                    if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setInseamEuropean(String.valueOf(convertInchesToCms(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setInseamEuropean("");

                                } else {
                                    // A typed European inseam of "86" is stored as "86.0", and the
                                    // inch value as 86 / 2.54 truncated, i.e. "33".
                                    data.getModelattributes()[0].setInseamEuropean(editText.getText().toString().trim().isEmpty() ? "" : String.valueOf(Float.valueOf(editText.getText().toString().trim())));
                                    if(!editText.getText().toString().trim().isEmpty())
                                        data.getModelattributes()[0].setInseam(String.valueOf(convertCmsToInches(Float.valueOf(editText.getText().toString().trim()))));
                                    else
                                        data.getModelattributes()[0].setInseam("");
                                }

                            } else if (temp.getKey().contentEquals("Shoe Size")) {
                                EditText editText = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);
                                // Shoe size and years of experience are sent as typed with no unit
                                // conversion; blank becomes "0".
                                data.getModelattributes()[0].setShoeSizesId(editText.getText().toString().trim().isEmpty() ? "0" : editText.getText().toString().trim());

                            } else if (temp.getKey().contentEquals("Years of Experience")) {

                                EditText editText = (EditText) inflatedView.findViewById(R.id.editText_registration_view1);
                                data.getModelattributes()[0].setYearofExperience(editText.getText().toString().trim().isEmpty() ? "0" : editText.getText().toString().trim());


                            }
                        } else if (temp.getControlType().equals("CheckBoxList")) {
                            if (temp.getKey().equals("Interests")) {
                                Interests[] interests = data.getInterests();
                                // Collects the ids of checked interest boxes, comma-separated,
                                // e.g. ids 3 and 7 checked gives "3,7".
                                StringBuilder interestId = new StringBuilder();
                                for (final Interests interestsData : interests) {
                                    CheckBox cbk = (CheckBox) containerLayout.findViewWithTag(interestsData.getInterestsId());
                                    if (cbk != null && cbk.isChecked()) {
                                        interestId.append(cbk.getTag().toString());
                                        interestId.append(",");
                                    }
                                }
                                // The trailing comma is removed; with nothing checked the value is
                                // "0".
                                data.getModelattributes()[0].setGenresId(interestId.length() > 0 ? interestId.substring(0, interestId.length() - 1) : "0");
                            }
                        }

                    }
                    // The trimmed bio is passed directly rather than stored in the attributes
                    // entry.
                    updateApiCall(et.getText().toString().trim());
                }
                break;

        }
    }

    /**
     * POSTs every collected attribute together with the bio; on success the notification call
     * follows, and on failure the error is only logged and the loading view hidden. This request
     * goes through VolleySingleton, not the inherited requestQueue.
     */
    public void updateApiCall(final String briefBio) {
        StringRequest sr = null;
        try {
            // Twelve zero segments after "account/", one more than in getData.
            final String uri = Common.BASE_URL + "account/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0;
            Common.LOG("ur11" + uri);
            sr = new StringRequest(Request.Method.POST, uri, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The loading view hides before the notification request, which does not show
                    // it again.
                    mLoadingView.hide();
                    makeEmailNotificationCall(String.valueOf(userProfileId));
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("UserProfileId", String.valueOf(userProfileId));
                    // Null attributes become "0" for id-like fields; Neck, Inseams and their
                    // European forms use "" instead, matching how onClick stores blanks for them.
                    params.put("HeightId", data.getModelattributes()[0].getHeightId() != null ? data.getModelattributes()[0].getHeightId().trim() : "0");
                    params.put("WeightId", data.getModelattributes()[0].getWeightId() != null ? data.getModelattributes()[0].getWeightId().trim() : "0");
                    params.put("EyeColorId", data.getModelattributes()[0].getEyeColorId() != null ? data.getModelattributes()[0].getEyeColorId().trim() : "0");
                    params.put("HairColorId", data.getModelattributes()[0].getHairColorsId() != null ? data.getModelattributes()[0].getHairColorsId().trim() : "0");

                    params.put("ShoeSizesId", data.getModelattributes()[0].getShoeSizesId() != null ? data.getModelattributes()[0].getShoeSizesId().trim() : "0");
                    params.put("EthnicityId", data.getModelattributes()[0].getEthnicityId() != null ? data.getModelattributes()[0].getEthnicityId().trim() : "0");
                    params.put("BodyTypeId", data.getModelattributes()[0].getBodyTypeId() != null ? data.getModelattributes()[0].getBodyTypeId().trim() : "0");
                    params.put("DressSizeId", data.getModelattributes()[0].getDressSizeId() != null ? data.getModelattributes()[0].getDressSizeId().trim() : "0");
                    params.put("ExperiencesId", data.getModelattributes()[0].getExperiencesId() != null ? data.getModelattributes()[0].getExperiencesId().trim() : "0");
                    params.put("UserProfileBiography", briefBio);

                    params.put("BustId", data.getModelattributes()[0].getBust() != null ? data.getModelattributes()[0].getBust().trim() : "0");
                    params.put("HipsId", data.getModelattributes()[0].getHipsId() != null ? data.getModelattributes()[0].getHipsId().trim() : "0");
                    params.put("WaistId", data.getModelattributes()[0].getWaistId() != null ? data.getModelattributes()[0].getWaistId().trim() : "0");
                    params.put("ModelGenresId", data.getModelattributes()[0].getGenresId());
                    // Marks this submission as the second registration step.
                    params.put("RegisterStep", "2");
                    params.put("YearofExperience", data.getModelattributes()[0].getYearofExperience() != null ? data.getModelattributes()[0].getYearofExperience().trim() : "0");
                    params.put("Neck", data.getModelattributes()[0].getNeck() != null ? data.getModelattributes()[0].getNeck().trim():"");
                    params.put("Suit", data.getModelattributes()[0].getSuit() != null ? data.getModelattributes()[0].getSuit().trim() : "0");
                    params.put("Shirt", data.getModelattributes()[0].getShirt() != null ? data.getModelattributes()[0].getShirt().trim() : "0");
                    params.put("CupsId", data.getModelattributes()[0].getCupsId() != null ? data.getModelattributes()[0].getCupsId().trim() : "0");
                    params.put("Inseams", data.getModelattributes()[0].getInseam() != null ? data.getModelattributes()[0].getInseam().trim() : "");
                    params.put("Pants", data.getModelattributes()[0].getPants() != null ? data.getModelattributes()[0].getPants().trim() : "0");
                    // Always set, since parsegetDataResponse assigns "US" and the toggle only ever
                    // writes "US" or "EUROPEAN".
                    params.put("MeasurementsType", data.getModelattributes()[0].getMeasurementsType());
                    params.put("WeightEuropean", data.getModelattributes()[0].getWeightEuropean() != null ? data.getModelattributes()[0].getWeightEuropean().trim() : "0");
                    params.put("InseamEuropean", data.getModelattributes()[0].getInseamEuropean() != null ? data.getModelattributes()[0].getInseamEuropean().trim() : "");
                    params.put("NeckEuropean", data.getModelattributes()[0].getNeckEuropean() != null ? data.getModelattributes()[0].getNeckEuropean().trim() : "");
                    params.put("WaistEuropean", data.getModelattributes()[0].getWaistEuropean() != null ? data.getModelattributes()[0].getWaistEuropean().trim() : "0");
                    params.put("BustEuropean", data.getModelattributes()[0].getBustEuropean() != null ? data.getModelattributes()[0].getBustEuropean().trim() : "0");
                    params.put("HipsEuropean", data.getModelattributes()[0].getHipsEuropean() != null ? data.getModelattributes()[0].getHipsEuropean().trim() : "0");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Resolved at send time through getActivity(), so the fragment must still be
                    // attached when Volley builds the request.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaderKeyOnly1();
                }
            };
        } catch (Exception e) {
            mLoadingView.hide();
            e.printStackTrace();
        }
        // The request is queued only when a network is available; otherwise the message view shows
        // and the loading view stays as it was.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            mLoadingView.show();
            VolleySingleton.getInstance(getActivity()).addRequest(sr);
        } else {
            mMessageView.show();
        }

    }

    /**
     * Sends a GET whose path carries the profile id; a successful reply shows the closing dialog,
     * and a failure is only logged, leaving the user on this screen. Both the skip and home
     * actions and a successful submission end here.
     */
    private void makeEmailNotificationCall(String userProfileId) {
        StringRequest sr = null;
        try {
            // The first segment after "account/" is the profile id, followed by nineteen zero
            // segments.
            final String uri = Common.BASE_URL + "account/" + userProfileId + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0
                    + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0;
            sr = new StringRequest(Request.Method.GET, uri, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The response body is ignored; any success shows the fixed thank-you text
                    // from resources.
                    showAlertDialog(getActivity().getString(R.string.thank_you_for_submitting_your_profile_with_modelq_your_profile_is_added_to_our_waiting_list_you_will_see_an_email_from_us_once_the_waiting_list_is_cleared_));
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Uses getDefaultHeaderKeyOnly, unlike the two POST requests, which use
                    // getDefaultHeaderKeyOnly1.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaderKeyOnly();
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

    /**
     * Modal dialog that can only close through OK, which finishes the hosting activity and so ends
     * the registration flow.
     */
    public void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.modelq_text);
        // Together with setCanceledOnTouchOutside below, back presses and outside touches cannot
        // dismiss it.
        builder.setCancelable(false);
        builder.setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Finishes the activity before cancelling the dialog; the dialog goes away
                        // with its window either way.
                        getActivity().finish();
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);

        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        // The title view is looked up by the platform's "alertTitle" id name and may be absent,
        // hence the null check; the message view is looked up after show() because the views exist
        // only once the dialog is shown.
        TextView titleText = (TextView) dialog.findViewById(getActivity().getResources().getIdentifier("alertTitle", "id", "android"));
        messageText.setGravity(Gravity.CENTER);
        if (titleText != null) {
            titleText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Thin ArrayAdapter subclass over an Object array, used by every spinner; it adds no behaviour
     * beyond the constructor.
     */
    class MyArrayAdapter<T> extends ArrayAdapter {

        public MyArrayAdapter(final Context context, final int resource, final Object[] objects) {
            super(context, resource, objects);
        }
    }
}
