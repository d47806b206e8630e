/*
 * Runs a form that lets the signed-in user pick one of their own posted jobs and send a booking
 * request for it to another profile, whose id comes in the fragment arguments. On view creation it
 * binds and styles the form, then sends two GET calls at once: one for the user's job list and one
 * for job rate types. Each call fills a pair of index-aligned lists, and those lists feed the pick
 * dialogs. Picking a job sends a detail GET; the first record it returns fills and locks the form,
 * and the send button then POSTs the sender, the target and that record's event id. Every reply is
 * first checked for a server or logout error and unwrapped from its result field, and one shared
 * loading view is shown when a call is queued and hidden when a reply comes back.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.BookingJobDetailModel;
import com.ralvimex.datamodel.BookingJobList;
import com.ralvimex.datamodel.BookingJobRateTypeDataModel;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the four views wired in onCreateView. It relies on the inherited commonObj,
 * mUserData and requestQueue for dialogs, the signed-in profile and the Volley queue.
 */
public class BookingFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Most of these are labels. Four are clickable: the job selector, currency, rate type and
     * send. setData rewrites the date, venue and address views from the chosen job's detail, and
     * the amount field is held as a plain TextView.
     */
    private TextView bookingRequestSelectAJobDialog,bookingRequestStartDateDialog,bookingRequestEndDateDialog,
            bookingRequestSelectALocationDialog,bookingRequestCompensation,bookingRequestAddressLineOne,bookingRequestLocation,bookingRequestTo,
            bookingRequestAddressLineTwo,bookingRequestCountryTextView,bookingRequestPerJobTextView,
            bookingRequestStateTextView,bookingRequestZipTextView,bookingRequestAmountEditText,
            bookingRequestCurrencyTextView,bookingRequestAsa,bookingRequestAccess,bookingRequestSendBookingRequest;

    /**
     * Free-text description, prefilled by setData when the job detail carries one.
     */
    private EditText bookingRequestDescriptionEditText;

    /**
     * One loading indicator shared by every request, so the first reply to arrive hides it even if
     * another call is still running.
     */
    private LoadingView loadingView;
    /**
     * The host activity, cast in onAttach; used for back navigation and for logout after a server
     * logout error.
     */
    private ToolbarListner activityCallback;
    private ActionBar ab;
    private RadioButton bookingRequestSelectAJobRadioButton,bookingRequestSelectALocationRadioButton,bookingRequestPaidRadioButton
            ,bookingRequestTradeRadioButton,bookingRequestJobRadioButton,bookingRequestCastingCallRadioButton,
            bookingRequestTradeShootRadioButton,bookingRequestPublicRadioButton,bookingRequestPrivateRadioButton;



    /**
     * Shown in place of sending a request when commonObj reports no network.
     */
    private MessageView mMessageView;

    /**
     * The job list and its titles in mJobListArrayList are filled in the same loop, so index i in
     * one is the same job as index i in the other. The job dialog relies on this to map a tapped
     * row to a job id.
     */
    private ArrayList<BookingJobList> mBookingJobListArray = new ArrayList<>();
    /**
     * Aligned by index with mJobRateListArrayList in the same way, and rebuilt together in
     * getJobRateType.
     */
    private ArrayList<BookingJobRateTypeDataModel> mBookingJobRateListDataArray = new ArrayList<>();
    /**
     * Holds the detail of the picked job. Only element 0 is ever read, and an empty list means no
     * detail has arrived, which blocks sending.
     */
    private ArrayList<BookingJobDetailModel> mBookingJobDetailListDataArray = new ArrayList<>();
    private ArrayList<String> mJobListArrayList = new ArrayList<>();
    private ArrayList<String> mJobRateListArrayList = new ArrayList<>();

    /**
     * Parses server timestamps that have no zone part, so they are read in the device's default
     * time zone. The instance is static and shared across instances.
     */
    private static SimpleDateFormat dateFormatDefault = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    /**
     * Display form: weekday and month names in US English, day, year, and 12-hour time with an
     * AM/PM marker.
     */
    private static SimpleDateFormat DATE_FORMAT_TO_SHOW = new SimpleDateFormat(
            "EEE, MMM d, yyyy hh:mm a", Locale.US);

    /**
     * Codes offered in the currency dialog; checkedItemCurrency indexes into this array.
     */
    private String[] currencyType = {"USD","GBP","EUR","INR"};

    /**
     * Maps a localized currency label to its code. setData looks up the detail's currency type
     * here, so a value that matches no label gives null.
     */
    private HashMap<String,String> currencyData = new HashMap<>();

    /**
     * Target profile id as text. It stays empty when the argument is absent and is then posted as
     * an empty UserProfileId.
     */
    private String senderProfileId = "";

    /**
     * Index of the picked job row, with -1 meaning none picked yet.
     */
    private int checkedItem = -1;
    /**
     * Preselected row of the rate dialog. It starts at 0, so the first rate shows as checked
     * before the user has chosen one.
     */
    private int checkedItemRate = 0;
    /**
     * Preselected row of the currency dialog, starting at the first code.
     */
    private int checkedItemCurrency = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Needed for onCreateOptionsMenu to be called, which hides the activity's two toolbar
        // items.
        setHasOptionsMenu(true);
        // Requires the host to be an ActionBarActivity; the back icon and title replace the
        // activity's own for as long as this form is shown.
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setHomeAsUpIndicator(getResources().getDrawable(
                R.drawable.backbutton));
        ab.setTitle("Booking Request");

        // The containsKey check keeps senderProfileId empty instead of getInt's default of 0 when
        // no id was passed; an id of 42 becomes "42".
        if(getArguments() != null && getArguments().containsKey(Common.PROFILE_ID))
        {
            senderProfileId  = String.valueOf(getArguments().getInt(Common.PROFILE_ID));
        }

        View rootView = inflater.inflate(R.layout.booking_request_layout,
                container, false);
        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        // Must be bound before the requests at the end of this method are queued, because they
        // show this view and their callbacks hide it.
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

        bookingRequestSelectAJobRadioButton = (RadioButton) rootView.findViewById(R.id.bookingRequestSelectAJobRadioButton);

        bookingRequestSelectAJobDialog = (TextView) rootView.findViewById(R.id.bookingRequestSelectAJobDialog);

        bookingRequestStartDateDialog = (TextView) rootView.findViewById(R.id.bookingRequestStartDateDialog);

        bookingRequestTo = (TextView) rootView.findViewById(R.id.bookingRequestTo);

        bookingRequestEndDateDialog = (TextView) rootView.findViewById(R.id.bookingRequestEndDateDialog);

        bookingRequestLocation = (TextView) rootView.findViewById(R.id.bookingRequestLocation);

        bookingRequestSelectALocationRadioButton = (RadioButton) rootView.findViewById(R.id.bookingRequestSelectALocationRadioButton);

        bookingRequestSelectALocationDialog = (TextView) rootView.findViewById(R.id.bookingRequestSelectALocationDialog);

        bookingRequestAddressLineOne = (TextView) rootView.findViewById(R.id.bookingRequestAddressLineOne);

        bookingRequestAddressLineTwo = (TextView) rootView.findViewById(R.id.bookingRequestAddressLineTwo);

        bookingRequestCountryTextView = (TextView) rootView.findViewById(R.id.bookingRequestCountryTextView);

        bookingRequestStateTextView = (TextView) rootView.findViewById(R.id.bookingRequestStateTextView);

        bookingRequestZipTextView = (TextView) rootView.findViewById(R.id.bookingRequestZipTextView);

        bookingRequestCompensation = (TextView) rootView.findViewById(R.id.bookingRequestCompensation);

        bookingRequestPaidRadioButton = (RadioButton) rootView.findViewById(R.id.bookingRequestPaidRadioButton);

        bookingRequestTradeRadioButton = (RadioButton) rootView.findViewById(R.id.bookingRequestTradeRadioButton);

        bookingRequestAmountEditText = (TextView) rootView.findViewById(R.id.bookingRequestAmountEditText);

        bookingRequestCurrencyTextView = (TextView) rootView.findViewById(R.id.bookingRequestCurrencyTextView);

        bookingRequestPerJobTextView = (TextView) rootView.findViewById(R.id.bookingRequestPerJobTextView);

        bookingRequestDescriptionEditText = (EditText) rootView.findViewById(R.id.bookingRequestDescriptionEditText);

        bookingRequestAsa = (TextView) rootView.findViewById(R.id.bookingRequestAsa);

        bookingRequestJobRadioButton = (RadioButton) rootView.findViewById(R.id.bookingRequestJobRadioButton);

        bookingRequestCastingCallRadioButton = (RadioButton) rootView.findViewById(R.id.bookingRequestCastingCallRadioButton);

        bookingRequestTradeShootRadioButton = (RadioButton) rootView.findViewById(R.id.bookingRequestTradeShootRadioButton);

        bookingRequestAccess = (TextView) rootView.findViewById(R.id.bookingRequestAccess);

        bookingRequestPublicRadioButton = (RadioButton) rootView.findViewById(R.id.bookingRequestPublicRadioButton);

        bookingRequestPrivateRadioButton = (RadioButton) rootView.findViewById(R.id.bookingRequestPrivateRadioButton);

        bookingRequestSendBookingRequest = (TextView) rootView.findViewById(R.id.bookingRequestSendBookingRequest);

        // Runs only after every field above is bound, since it sets a typeface on each of them.
        setTextFont();


        //set key-value pair of currency

        currencyData.put(getString(R.string.currency_usd),"USD");
        // Keys are string resources and values are codes. A currency type from the server is
        // matched only if it equals one of these label texts exactly.
        currencyData.put(getString(R.string.currency_gbp),"GBP");
        currencyData.put(getString(R.string.currency_eur),"EUR");
        currencyData.put(getString(R.string.currency_inr),"INR");


        //set onclick listener

        bookingRequestSelectAJobDialog.setOnClickListener(this);

        // Only four views get this listener; the radio buttons have no click handling here.
        bookingRequestCurrencyTextView.setOnClickListener(this);

        bookingRequestPerJobTextView.setOnClickListener(this);

        bookingRequestSendBookingRequest.setOnClickListener(this);

        // The job list and rate types are fetched independently and in parallel; neither waits for
        // the other, and each handles its own empty reply.
        getJobList();

        getJobRateType();

        return rootView;

    }

    //set custom font to views
    private void setTextFont() {
        // Applies the same default font from commonObj to every bound view in the form, radio
        // buttons and the description field included.
        bookingRequestSelectAJobRadioButton.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestSelectAJobDialog.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestStartDateDialog.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestTo.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestEndDateDialog.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestLocation.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestSelectALocationRadioButton.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestSelectALocationDialog.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestAddressLineOne.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestAddressLineTwo.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestCountryTextView.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestStateTextView.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestZipTextView.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestCompensation.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestPaidRadioButton.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestTradeRadioButton.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestAmountEditText.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestCurrencyTextView.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestPerJobTextView.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestDescriptionEditText.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestAsa.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestJobRadioButton.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestCastingCallRadioButton.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestTradeShootRadioButton.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestAccess.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestPublicRadioButton.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestPrivateRadioButton.setTypeface(commonObj.getDefaultFontOne());
        bookingRequestSendBookingRequest.setTypeface(commonObj.getDefaultFontOne());
    }

    //call on click of tool bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the toolbar's home (up) item is handled. Returning false for anything else leaves
        // that item to other handlers.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Passes this fragment and true to the activity, the same call the success dialog
                // makes to leave the form.
                activityCallback.onButtonClick(BookingFragment.this, true);
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    //hide toolbar icon
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both ids must already be in the activity's menu, because findItem's result is used
        // without a null check.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //call web service to send booking request
    private void sendBookingRequest()
    {
        // Posts the booking. The body is built only when Volley asks for params, so it reads the
        // detail list at send time, not at enqueue time.
        StringRequest sr = null;
        String uri;
        try {
            uri = Common.BASE_URL + "bookingrequest";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            check(response);
                            try
                            {
                                // If the reply is not a JSON object, the exception is printed and
                                // the raw text falls through to the second parse below.
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                // A server error shows its message and returns early, so the
                                // success dialog and its navigation never happen.
                                if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR)
                                {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                }
                                else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR)
                                {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }
                                // Unwraps the result field, which must itself parse as a JSON
                                // object carrying "Message".
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            }
                            catch (JSONException exception)
                            {
                                exception.printStackTrace();
                            }
                            // Hidden before the dialog is built, so the loading view is gone even
                            // if "Message" is missing and no dialog appears.
                            loadingView.hide();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.modelq_text);
                                // Shows the server's "Message" text. Pressing OK closes the dialog
                                // and leaves the form through the activity callback.
                                builder.setMessage(jsonObject.getString("Message")).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                                activityCallback.onButtonClick(BookingFragment.this,true);
                                            }
                                        }
                                );
                                builder.show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A transport or HTTP failure is only logged and the loading view hidden; the
                    // user sees no message and stays on the form.
                    CommonApplication.logErrorAPI(uri, error);
                    loadingView.hide();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("FromProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("UserProfileId", senderProfileId);
                    params.put("JobId", String.valueOf(mBookingJobDetailListDataArray.get(0).getEventID()));
                    check(params.toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request in this form uses the same default headers from LoginManager.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
            loadingView.hide();
            e.printStackTrace();
        }
        // Each request uses the app's own retry policy in place of Volley's default.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // Offline, the request is never queued and the loading view is not shown; only the message
        // view appears.
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    private void check(String response) {

    }

    //call web service to get all job detail using job id
    private void getJobDetail(int jobId)
    {
        StringRequest sr = null;
        String uri;
        try {
            uri = Common.BASE_URL + "bookingrequest/0/0/"+jobId;
            sr = new StringRequest(Request.Method.GET, uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Cleared first so an older job's detail is gone even when this reply
                            // turns out to be an error or empty.
                            mBookingJobDetailListDataArray.clear();
                            loadingView.hide();
                            try
                            {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR)
                                {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                }
                                else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR)
                                {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }
                                // Unwraps the result field, which must parse as a JSON array of
                                // detail records.
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            }
                            catch (JSONException exception)
                            {
                                exception.printStackTrace();
                            }
                            try {
                                JSONArray jsonArray = new JSONArray(response);
                                // An empty array leaves the list empty and the form unchanged, so
                                // the send button keeps asking for a job.
                                if (jsonArray.length() > 0) {
                                    // Gson maps the array to detail models, and setData then uses
                                    // only the first one.
                                    BookingJobDetailModel[] bookingJobDetailData = new Gson().fromJson(jsonArray.toString(), BookingJobDetailModel[].class);
                                    mBookingJobDetailListDataArray.addAll(Arrays.asList(bookingJobDetailData));
                                    setData();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
            loadingView.hide();
            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    //set job data in the views
    private void setData() {

        // Everything runs in one try block, so a date that fails to parse stops the rest of the
        // form from filling; the fields already set keep their values.
        try {
            // A null start date clears the field rather than keeping text from a previously picked
            // job.
            if(mBookingJobDetailListDataArray.get(0).getStartDateandTime() != null) {
                // Turns a 24-hour stamp with a literal T between date and time into the display
                // form, with weekday and month names and a 12-hour clock.
                Date date = dateFormatDefault.parse(mBookingJobDetailListDataArray.get(0).getStartDateandTime());
                bookingRequestStartDateDialog.setText(DATE_FORMAT_TO_SHOW.format(date));
            }
            else
            {
                bookingRequestStartDateDialog.setText("");
            }
            if(mBookingJobDetailListDataArray.get(0).getEndDateandTime() != null) {
                Date date = dateFormatDefault.parse(mBookingJobDetailListDataArray.get(0).getEndDateandTime());
                bookingRequestEndDateDialog.setText(DATE_FORMAT_TO_SHOW.format(date));
            }
            else
            {
                bookingRequestEndDateDialog.setText("");
            }
            if(mBookingJobDetailListDataArray.get(0).getVenueName() != null) {
                bookingRequestSelectALocationDialog.setText(mBookingJobDetailListDataArray.get(0).getVenueName());
            }
            else
            {
                bookingRequestSelectALocationDialog.setText("");
            }
            if(mBookingJobDetailListDataArray.get(0).getAddressLine1() != null) {
                bookingRequestAddressLineOne.setText(mBookingJobDetailListDataArray.get(0).getAddressLine1());
            }
            else
            {
                bookingRequestAddressLineOne.setText("");
            }
            // The city goes into the second address line; there is no separate city view.
            if(mBookingJobDetailListDataArray.get(0).getCityName() != null) {
                bookingRequestAddressLineTwo.setText(mBookingJobDetailListDataArray.get(0).getCityName());
            }
            else
            {
                bookingRequestAddressLineTwo.setText("");
            }
            if(mBookingJobDetailListDataArray.get(0).getCountryName() != null) {
                bookingRequestCountryTextView.setText(mBookingJobDetailListDataArray.get(0).getCountryName());
            }
            else
            {
                bookingRequestCountryTextView.setText("");
            }
            if(mBookingJobDetailListDataArray.get(0).getStateName() != null) {
                bookingRequestStateTextView.setText(mBookingJobDetailListDataArray.get(0).getStateName());
            }
            else
            {
                bookingRequestStateTextView.setText("");
            }
            if(mBookingJobDetailListDataArray.get(0).getZip() != null) {
                bookingRequestZipTextView.setText(mBookingJobDetailListDataArray.get(0).getZip());
            }
            else
            {
                bookingRequestZipTextView.setText("");
            }
            // An unpaid job disables the paid option, enables and checks trade, and hides the
            // whole payment row.
            if(!mBookingJobDetailListDataArray.get(0).isIsPaid()) {
                // Looks the paid button up again by the same id the field was bound to.
                RadioButton bookingRequestPaidRadioButton = (RadioButton) getView().findViewById(R.id.bookingRequestPaidRadioButton);
                bookingRequestPaidRadioButton.setEnabled(false);
                bookingRequestTradeRadioButton.setEnabled(true);
                bookingRequestTradeRadioButton.setChecked(true);
                LinearLayout bookingRequestPaymentLinearLayout = (LinearLayout) getView().findViewById(R.id.bookingRequestPaymentLinearLayout);
                bookingRequestPaymentLinearLayout.setVisibility(View.GONE);
            }
            else
            {
                // These are re-enabled first so locks left by a previously picked paid job do not
                // carry over to this one.
                bookingRequestPaidRadioButton.setEnabled(true);
                bookingRequestAmountEditText.setEnabled(true);
                bookingRequestCurrencyTextView.setEnabled(true);
                bookingRequestPerJobTextView.setEnabled(true);
                LinearLayout bookingRequestPaymentLinearLayout = (LinearLayout) getView().findViewById(R.id.bookingRequestPaymentLinearLayout);
                bookingRequestPaymentLinearLayout.setVisibility(View.VISIBLE);
                RadioButton bookingRequestTradeRadioButton = (RadioButton) getView().findViewById(R.id.bookingRequestTradeRadioButton);
                // Trade is disabled for a paid job, but paid is not checked here.
                bookingRequestTradeRadioButton.setEnabled(false);

                // An amount of 0 counts as not given, so the field stays editable; any other
                // amount, such as 250, is shown and locked.
                if(mBookingJobDetailListDataArray.get(0).getAmount() != 0) {
                    bookingRequestAmountEditText.setText(String.valueOf(mBookingJobDetailListDataArray.get(0).getAmount()));
                    bookingRequestAmountEditText.setEnabled(false);
                }
                if(mBookingJobDetailListDataArray.get(0).getCurrencyType() != null) {
                    // The currency label is turned into its code through currencyData and the
                    // field is locked. A label with no mapping shows the null result of the
                    // lookup.
                    bookingRequestCurrencyTextView.setText(currencyData.get(mBookingJobDetailListDataArray.get(0).getCurrencyType()));
                    bookingRequestCurrencyTextView.setEnabled(false);
                }
                if(mBookingJobDetailListDataArray.get(0).getJobRateType() != null) {
                    // The rate type text from the detail is shown as is and locks the rate picker.
                    bookingRequestPerJobTextView.setText(mBookingJobDetailListDataArray.get(0).getJobRateType());
                    bookingRequestPerJobTextView.setEnabled(false);
                }
            }
            // A null description keeps whatever the user has already typed.
            if(mBookingJobDetailListDataArray.get(0).getDetailsDescription() != null) {
                bookingRequestDescriptionEditText.setText(mBookingJobDetailListDataArray.get(0).getDetailsDescription());
            }
            // The job-kind and access choices are hidden, along with their labels, once any job
            // detail has been applied.
            RadioGroup bookingRequestJobCastingCallTradeShootRadioGroup = (RadioGroup) getView().findViewById(R.id.bookingRequestJobCastingCallTradeShootRadioGroup);
            bookingRequestJobCastingCallTradeShootRadioGroup.setVisibility(View.GONE);
            RadioGroup bookingRequestPublicPrivateRadioGroup = (RadioGroup) getView().findViewById(R.id.bookingRequestPublicPrivateRadioGroup);
            bookingRequestPublicPrivateRadioGroup.setVisibility(View.GONE);
            bookingRequestAsa.setVisibility(View.GONE);
            bookingRequestAccess.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //call web service to get job rate type
    private void getJobRateType() {

        StringRequest sr = null;
        String uri;
        try {
            uri = Common.BASE_URL + "JobSettings/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.GET, uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try
                            {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR)
                                {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                }
                                else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR)
                                {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }
                                // Unlike the job calls, the unwrapped result must be a JSON object
                                // holding a "jobRateType" array.
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            }
                            catch (JSONException exception)
                            {
                                exception.printStackTrace();
                            }
                            // Hidden before parsing, so a bad payload still clears the loading
                            // view.
                            loadingView.hide();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // An empty object leaves the lists unchanged; a non-empty one
                                // without "jobRateType" throws and is only printed.
                                if (jsonObject.length() > 0) {
                                    BookingJobRateTypeDataModel[] bookingJobRateTypeData = new Gson().fromJson(jsonObject.getJSONArray("jobRateType").toString(), BookingJobRateTypeDataModel[].class);
                                    // Both lists are cleared together, so row i in the dialog
                                    // still matches rate record i.
                                    mBookingJobRateListDataArray.clear();
                                    mJobRateListArrayList.clear();
                                    mBookingJobRateListDataArray.addAll(Arrays.asList(bookingJobRateTypeData));

                                    for(int i=0;i<bookingJobRateTypeData.length;i++)
                                    {
                                        // Only the rate-type text is shown; the dialog hands back
                                        // an index, not a record.
                                        mJobRateListArrayList.add(bookingJobRateTypeData[i].getRateType());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
            loadingView.hide();
            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    //call web service to get job list
    private void getJobList() {

        StringRequest sr = null;
        String uri;
        try {
            uri = Common.BASE_URL + "bookingrequest/0/"+mUserData.getUserProfileID();
            sr = new StringRequest(Request.Method.GET, uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Hidden on every reply before any check; the error branches below
                            // hide it again with no further effect.
                            loadingView.hide();
                            try
                            {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR)
                                {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                }
                                else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR)
                                {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            }
                            catch (JSONException exception)
                            {
                                exception.printStackTrace();
                            }
                            try {

                                JSONArray jsonArray = new JSONArray(response);
                                // An empty array keeps the lists as they were, so on first load
                                // the selector shows the no-job alert.
                                if (jsonArray.length() > 0) {
                                    BookingJobList[] bookingJobData = new Gson().fromJson(jsonArray.toString(), BookingJobList[].class);
                                    // Both lists are cleared together just before refilling, which
                                    // keeps titles and records index-aligned.
                                    mBookingJobListArray.clear();
                                    mJobListArrayList.clear();
                                    mBookingJobListArray.addAll(Arrays.asList(bookingJobData));

                                    for(int i=0;i<bookingJobData.length;i++)
                                    {
                                        mJobListArrayList.add(bookingJobData[i].getJobTitle());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
            loadingView.hide();
            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    //show array list dialog
    private void showJobListDialog() {

        // Rows are the job titles in list order. The tapped index goes into mBookingJobListArray
        // directly, and that works only because the two lists are aligned.
        CharSequence[] items = mJobListArrayList.toArray(new CharSequence[mJobListArrayList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Please select a job")
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();


                        bookingRequestSelectAJobDialog.setText(mJobListArrayList.get(which));
                        checkedItem = which;
                        // Cleared before the detail request goes out, so sending is blocked until
                        // the new job's detail has arrived.
                        mBookingJobDetailListDataArray.clear();
                        // Picking the same job again sends another detail request, which refills
                        // the form.
                        getJobDetail(mBookingJobListArray.get(which).getJobId());
                    }
                });
        builder.show();
    }

    //show array list job rate type dialog
    private void showJobRateDialog() {

        // Built from whatever rate types have loaded; if none have, the dialog opens with no rows.
        CharSequence[] items = mJobRateListArrayList.toArray(new CharSequence[mJobRateListArrayList.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Please select a job rate type")
                .setSingleChoiceItems(items, checkedItemRate, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Shows the chosen label and remembers its index for the next time the
                        // dialog opens.
                        bookingRequestPerJobTextView.setText(mJobRateListArrayList.get(which));
                        checkedItemRate = which;
                    }
                });
        builder.show();
    }

    //show array list currency dialog
    private void showCurrencyTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Please select a currency type")
                .setSingleChoiceItems(currencyType, checkedItemCurrency, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        bookingRequestCurrencyTextView.setText(currencyType[which]);
                        checkedItemCurrency = which;
                    }
                });
        builder.show();
    }

    //onclick listener
    @Override
    public void onClick(View v) {
        // The ids are checked in separate if blocks, but a view has only one id, so at most one
        // branch runs per click.
        if(v.getId() == R.id.bookingRequestSelectAJobDialog)
        {
            // An empty list means no jobs were loaded, either because the user has none or because
            // the list call failed or has not returned.
            if(mJobListArrayList.size() >0) {
                showJobListDialog();
            }
            else
            {
                commonObj.showAlertDialog(getActivity().getString(R.string.no_job_posted_by_user_));
            }
        }
        if(v.getId() == R.id.bookingRequestPerJobTextView)
        {
            // Opens even when no rate types have loaded; setData may have disabled this view for a
            // paid job that has a rate type.
            showJobRateDialog();
        }
        if(v.getId() == R.id.bookingRequestCurrencyTextView)
        {
            showCurrencyTypeDialog();
        }
        if(v.getId() == R.id.bookingRequestSendBookingRequest)
        {
            // A job counts as chosen once the selector text is non-empty, which showJobListDialog
            // sets when a job is picked, and its detail has arrived.
            if(bookingRequestSelectAJobDialog.length()>0 && !mBookingJobDetailListDataArray.isEmpty()) {
                sendBookingRequest();
            }
            else {
                // Shown when no job title is set or when the detail for the picked job is empty or
                // still loading.
                commonObj.showAlertDialog(getActivity().getString(R.string.please_select_a_job_));
            }
        }
    }
}
