/*
 * Shows a swipeable list of applicants for one posted job, filtered by a status code, and lets the
 * poster confirm or reject each applicant. onCreateView reads a job id and status code from
 * whichever of three argument keys is present, then sets the action-bar title. It wires the list's
 * scroll and swipe listeners and calls getJobStatusData, which fills mDataList from the server.
 * ItemsAdapter renders that same list by reference. Its accept and reject buttons call
 * getConfirmationData, or showInputDialog followed by rejectedJobData, and each of these removes
 * the applicant's row by profile id unless the server reports an error. mposition tracks the
 * single open row across the scroll and swipe callbacks.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.fortysevendeg.swipelistview.SwipeListViewListener;
import com.google.gson.Gson;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.JSONUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.MyPostedJobsCommonStatus;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostedJobCommonStatusFragment extends BaseFragment
{
    /**
     * The one list instance shared with ItemsAdapter. parseGetDataResponse refills it in place and
     * removeRowByProfileId shrinks it, and each change is followed by notifyDataSetChanged so the
     * list view stays in step.
     */
    private ArrayList<MyPostedJobsCommonStatus> mDataList = new ArrayList<>();
    private LoadingView loadingView;
    private ItemsAdapter madapter;
    private SwipeListView mListView;
    /**
     * Position of the row currently swiped open, or -1 when none is. onStartOpen sets it;
     * onClosed, onClickBackView and onScroll reset it.
     */
    private int mposition;
    /**
     * Right offset handed to the swipe list, computed in onCreateView from the screen width.
     */
    private float width;;
    private MessageView mMessageView;
    /**
     * Status codes compared with the code read from the arguments. The string sent in the request
     * URL is the argument value itself, not these constants.
     */
    private static final String APPLIED_LIST  = "13";
    private static final String SCHEDULE_LIST = "3";
    private static final String NOT_SELECTED_LIST = "4";
    private static final String APPLIED_STR   = "Applied";
    private static final String SCHEDULE_STR  = "Scheduled";
    private static final String NOT_SELECTED_STR = "Not Selected";

    /**
     * footerView is inflated in onCreateView; rootView is the fragment's inflated layout returned
     * to the framework.
     */
    private View footerView, rootView;
    private ActionBar ab;
    private ToolbarListner activityCallback;
    /**
     * Job id taken from the arguments; used as the last URL segment of the list request and as the
     * JobId parameter of the confirm and reject posts.
     */
    private String EventIDs;
    /**
     * Rejection reason typed in showInputDialog and read by rejectedJobData's getParams when
     * Volley builds the request body.
     */
    private String DescriptionTextRejection;
    /**
     * Overwritten by getView with the id of each row as it is bound, so it ends up holding
     * whichever row was rendered last. The request methods use their own parameter of the same
     * name instead.
     */
    private String toProfileId;
    private String uri;
    /**
     * Status code from the arguments; it stays null when none of the three argument keys is
     * present. getView compares it with "3" and "4" to choose which row buttons show.
     */
    String StatusJob;

    /**
     * Requires the host activity to implement ToolbarListner, since navigation, back handling and
     * logout all go through activityCallback; a mismatch is rethrown with a readable message.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            activityCallback = (ToolbarListner) activity;
        }

        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    /**
     * Builds the screen and starts the first fetch. The argument branches must run before the
     * adapter binds any row, because getView reads StatusJob.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setTitle("");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);
        setHasOptionsMenu(true);
        // Keys are checked in the order Applied, NotSelected, Scheduled, and the first one present
        // wins. For example, arguments holding "Scheduled" and "JobIdFromScheduled" set StatusJob
        // and EventIDs from those two keys and show the title "Scheduled".
        if(getArguments() != null && getArguments().containsKey("Applied"))
        {
            EventIDs = getArguments().getString("JobIdFromApplied");
            StatusJob= getArguments().getString("Applied");
            if(StatusJob!=null && StatusJob.equals(APPLIED_LIST))
            {

            }
            ab.setTitle(APPLIED_STR);
        }
        else if(getArguments() != null && getArguments().containsKey("NotSelected"))
        {
            EventIDs = getArguments().getString("JobIdFromNotSelected");
            StatusJob= getArguments().getString("NotSelected");
            if(StatusJob!=null && StatusJob.equals(NOT_SELECTED_LIST))
            {

            }
            ab.setTitle(NOT_SELECTED_STR);
        }
        else if(getArguments() != null && getArguments().containsKey("Scheduled"))
        {
            EventIDs = getArguments().getString("JobIdFromScheduled");
            StatusJob= getArguments().getString("Scheduled");
            if(StatusJob!=null && StatusJob.equals(SCHEDULE_LIST))
            {

            }
            ab.setTitle(SCHEDULE_STR);
        }

        rootView = inflater.inflate(R.layout.fragment_posted_job_common_status_fragment, container, false);
        mMessageView = (MessageView)rootView.findViewById(R.id.messageView);
        loadingView = (LoadingView)rootView.findViewById(R.id.loadingView);
        mListView = (SwipeListView)rootView.findViewById(R.id.jobstatus_listview);
        footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer, null);
        // A fresh view starts with no row open.
        mposition = -1;
        madapter = new ItemsAdapter(getActivity(), mDataList);
        // Any scroll closes open rows and clears mposition, so a swiped row never stays open while
        // scrolled off-screen.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                mListView.closeOpenedItems();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                mposition = -1;
                mListView.closeOpenedItems();
            }
        });

        // The offset is screen width minus width/2.5. For example, 1080 px gives 1080 - 432 = 648.
        // metrics comes from the base class.
        width = (float) (metrics.widthPixels - ((metrics.widthPixels)/2.5));
        mListView.setOffsetRight(width);
        mListView.setSwipeListViewListener(new SwipeListViewListener()
        {
            @Override
            public void onOpened(int position, boolean toRight)
            {
            }

            @Override
            public void onClosed(int position, boolean fromRight)
            {
                // Clears the tracker only when the closed row is the tracked one, so closing an
                // older row does not forget a newer open one.
                if (mposition == position)
                {
                    mposition = -1;
                }
            }

            @Override
            public void onListChanged()
            {
            }

            @Override
            public void onMove(int position, float x) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right)
            {
                // Only one row may be open at a time
                if (mposition != -1)
                {
                    // A short animation closes the previously open row before the new one is
                    // recorded.
                    mListView.setAnimationTime(100);
                    mListView.closeAnimate(mposition);
                }
                mposition = position;
            }

            @Override
            public void onStartClose(int position, boolean right)
            {
            }

            @Override
            public void onClickFrontView(int position)
            {
                // Tapping a row's front opens that applicant's profile. The model stores the
                // profile id as a string, and it is parsed to int for the argument.
                Fragment fragment = new DetailProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, mDataList.get(position).getRoleName());
                bundle.putInt(Common.ARG_OTHER_PROFILE_ID, Integer.parseInt(mDataList.get(position).getToProfileID()));
                bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            }

            @Override
            public void onClickBackView(int position)
            {
                // Tapping the back view closes the row and forgets it as the open one.
                mposition = -1;
                mListView.closeAnimate(position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
            }

            @Override
            public int onChangeSwipeMode(int position)
            {
                // Rows belonging to the signed-in user cannot be swiped; every other row swipes
                // right. The size check returns the swipe mode for positions past the end of the
                // list without reading it. For example, if the user's profile id is 15 and a row's
                // ToProfileID is "15", that row gets SWIPE_MODE_NONE.
                if (mDataList.size() > position && (mDataList.get(position).getToProfileID().equals(String.valueOf(mUserData.getUserProfileID())))) {
                    return SwipeListView.SWIPE_MODE_NONE;
                }
                return SwipeListView.SWIPE_MODE_RIGHT;
            }

            @Override
            public void onChoiceChanged(int position, boolean selected) {
            }

            @Override
            public void onChoiceStarted() {
            }

            @Override
            public void onChoiceEnded() {
            }

            @Override
            public void onFirstListItem() {
            }

            @Override
            public void onLastListItem() {
            }
        });
        // The adapter is attached before the fetch, so notifyDataSetChanged from the response
        // reaches a bound list.
        mListView.setAdapter(madapter);
        getJobStatusData();
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Hides the two activity-level menu items while this screen is shown.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home/up button is reported to the activity together with this fragment;
                // other items return false so other handlers can process them.
                activityCallback.onButtonClick(this, true);
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Fetches the applicants for EventIDs with status StatusJob, and hands the body to
     * parseGetDataResponse.
     */
    public void getJobStatusData()
    {
        // The status and job id form the last two path segments. For example, StatusJob "3" and
        // EventIDs "42" give BASE_URL + "/MyJobs/0/0/0/0/0/3/42".
        final String url = Common.BASE_URL +"/MyJobs/0/0/0/0/0/"+ StatusJob+"/"+EventIDs;
        Common.LOG(url);
        final StringRequest sr = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        Common.LOG(response);
                        Log.e("jobstatus",response);

                        // The spinner is hidden before parsing, so error and empty results also
                        // clear it.
                        loadingView.hide();
                        parseGetDataResponse(response);

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                loadingView.hide();
                CommonApplication.logErrorAPI(url, error);
            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                // Every request carries the login manager's default headers.
                return LoginManager.getInstance(getActivity()).getDefaultHeaders();
            }
        };

        sr.setRetryPolicy(new ModelQRetryPolicy());

        // The request is queued only when the network is available; otherwise the message view is
        // shown and no spinner appears.
        if(commonObj.isNetworkAvailable()) {
            loadingView.show();
            VolleySingleton.getInstance(getActivity()).addRequest(sr);
        } else {
            mMessageView.show();
        }
    }

    /**
     * Responses that arrive after the view is gone, or that are not valid JSON, are dropped. A
     * server error shows an alert and a logout error goes to the activity; both return before the
     * list is touched. Otherwise the RESULT_OBJECT string replaces the response and is read as an
     * array. If a JSONException is caught, the original body is passed to Gson instead.
     */
    private void parseGetDataResponse(String response)
    {
        if(getView() != null && (JSONUtils.isJSONValid(response))) {

            try
            {
                JSONObject resultJsonObject = new JSONObject(response);
                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                    loadingView.hide();
                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                    return;
                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                    loadingView.hide();
                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                    return;
                } else {
                    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            // The list is cleared in place rather than replaced, because the adapter holds this
            // same instance.
            if (!mDataList.isEmpty())
            {
                mDataList.clear();
            }

            MyPostedJobsCommonStatus[] data = (new Gson()).fromJson(response, MyPostedJobsCommonStatus[].class);
            // An empty array leaves the list empty, and the notify call still redraws it as empty.
            if(data.length > 0)
            {
                mDataList.addAll(Arrays.asList(data));
            }
            madapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts a CONFIRM for one applicant on this job to a fixed URL, sent through requestQueue
     * rather than the singleton used by the list fetch. On a reply without a server or logout
     * error, that applicant's row is removed.
     */
    public void getConfirmationData(final int pos,final String toProfileId)
    {
        final String uri = Common.BASE_URL +"jobs/0/0/0/0/0/0/0/0/0";
        StringRequest sr = null;
        try {
            sr = new StringRequest(Request.Method.POST,  uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            loadingView.hide();

                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                } else {
                                    // The value read here is discarded. If the key is missing, the
                                    // JSONException is caught and the row is still removed below.
                                    resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Removes the row by applicant ID, so a shifted index cannot drop another row.
                            removeRowByProfileId(toProfileId);
                            madapter.notifyDataSetChanged();

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }

            })

            {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the body, so EventIDs is read at send
                    // time.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("JobId", EventIDs);
                    params.put("Type", "CONFIRM");
                    params.put("UserProfileId", toProfileId);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        }catch (Exception e)
        {
            loadingView.hide();
            e.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());

        // As with the list fetch, the spinner shows only when the request is actually queued.
        if(commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    /**
     * Removes only the first row whose ToProfileID matches, then stops, so no index shifts
     * mid-loop. A null id removes nothing. For example, ids ["7","9","7"] with "7" leave
     * ["9","7"].
     */
    private void removeRowByProfileId(String profileId)
    {
        for (int i = 0; i < mDataList.size(); i++) {
            if (profileId != null && profileId.equals(mDataList.get(i).getToProfileID())) {
                mDataList.remove(i);
                return;
            }
        }
    }

    /**
     * Posts a rejection for one applicant with the reason stored in DescriptionTextRejection,
     * which showInputDialog sets immediately before calling this. A successful reply removes the
     * row the same way as a confirmation.
     */
    public void rejectedJobData(final int pos,final String toProfileId)
    {
        final String uri = Common.BASE_URL +"jobs/0/0/0/0/0/0/0/0/0/0";
        StringRequest sr = null;
        try {
            sr = new StringRequest(Request.Method.POST,  uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            loadingView.hide();

                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                } else {
                                    resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Removes the row by applicant ID, so a shifted index cannot drop another row.
                            removeRowByProfileId(toProfileId);
                            madapter.notifyDataSetChanged();


                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }

            })

            {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("JobId", EventIDs);
                    // The reason is already trimmed when the dialog stores it. An empty field
                    // sends an empty comment.
                    params.put("RejectComments", DescriptionTextRejection.toString().trim());
                    params.put("UserProfileId", toProfileId);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        }catch (Exception e)
        {
            loadingView.hide();
            e.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());

        if(commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    /**
     * Asks for a rejection reason in a dialog that cannot be dismissed by tapping outside or
     * pressing back. Reject stores the trimmed text and sends the rejection; Cancel closes the
     * dialog without sending anything.
     */
    protected void showInputDialog(final int pos,final String toProfileId)
    {
        final EditText input = new EditText(getActivity());
        input.setTypeface(commonObj.getDefaultFontOne());
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Reason for not selection");
        alertDialogBuilder.setView(input);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("Reject", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        DescriptionTextRejection = input.getText().toString().trim();
                        rejectedJobData(pos,toProfileId);

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Renders mDataList through the reference passed in, so changes the fragment makes to the list
     * show up after notifyDataSetChanged. Item ids are simply positions.
     */
    public class ItemsAdapter extends BaseAdapter {

        ArrayList<MyPostedJobsCommonStatus> list;
        Context context;

        public ItemsAdapter(FragmentActivity activity, ArrayList<MyPostedJobsCommonStatus> mJobTypeList) {
            list = mJobTypeList;
            context = activity;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one applicant row and reuses recycled views through the tag-held TextViewHolder.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MyPostedJobsCommonStatus data = list.get(position);

            PostedJobCommonStatusFragment.TextViewHolder holder;
            final int pos = position;
            // Inflation, child lookup and font setup happen only for new row views. Recycled rows
            // reuse the holder stored in the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fragment_posted_job_common_status_list_row, parent, false);

                holder = new PostedJobCommonStatusFragment.TextViewHolder();

                holder.mUserProfileImage = (ImageView) convertView.findViewById(R.id.StatusImageView);
                holder.acceptedImageView = (ImageView) convertView.findViewById(R.id.rowAcceptImageView);
                holder.rejectedImageView = (ImageView) convertView.findViewById(R.id.rowRejectImageView);
                holder.userNameTextView = (TextView) convertView.findViewById(R.id.userNameText);
                holder.addressText = (TextView) convertView.findViewById(R.id.AddressTextView);
                holder.relative_backview = (RelativeLayout)convertView.findViewById(R.id.statusBack);
                holder.relative_frontview = (RelativeLayout)convertView.findViewById(R.id.statusFront);
                holder.RoleTypeText=(TextView)convertView.findViewById(R.id.leftRollTypeTextView) ;


                holder.userNameTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.addressText.setTypeface(commonObj.getDefaultFontOne());
                holder.RoleTypeText.setTypeface(commonObj.getDefaultFontOne());

                convertView.setTag(holder);
            } else
            {
                holder = (PostedJobCommonStatusFragment.TextViewHolder) convertView.getTag();
            }

            if (data != null) {

                // Records this row's applicant id in the fragment-level field on every bind.
                toProfileId = data.getToProfileID();

                // Rows alternate background colours by position: 0, 2, 4 use list_color1 and 1, 3,
                // 5 use list_color2.
                if (position % 2 == 0)
                {
                    holder.relative_frontview.setBackgroundColor(getResources().getColor(R.color.list_color1));
                }
                else
                {
                    holder.relative_frontview.setBackgroundColor(getResources().getColor(R.color.list_color2));
                }
                mImageLoader.displayImage(Common.getImageUrl(data.getUserImageURL(), MainActivity.ImageSizeRectWidthSmall, MainActivity.ImageSizeRectHeightSmall), holder.mUserProfileImage, mDisplayImageOptions);
                holder.userNameTextView.setText(data.getUserName());
                // Only the "Model" role is prefixed with the user's sex. For example, sex "F"
                // gives "F, Model", while other roles show just the role name.
                if (data.getRoleName().equals("Model")) {
                    holder.RoleTypeText.setText(data.getUserProfileSex() + ", " + data.getRoleName());
                } else {
                    holder.RoleTypeText.setText(data.getRoleName());
                }
                // The address starts with the city, and state and country are appended only when
                // non-empty. For example, city "Pune", empty state and country "India" give "Pune,
                // India".
                StringBuilder mAddressBuilder = new StringBuilder(data.getCity());

                if(data.getState().length() > 0)
                {
                    mAddressBuilder.append(", ");
                    mAddressBuilder.append(data.getState());
                }
                if(data.getCountry().length() > 0)
                {
                    mAddressBuilder.append(", ");
                    mAddressBuilder.append(data.getCountry());
                }


                holder.addressText.setText(mAddressBuilder.toString());

                // Button visibility depends on the fragment's status code, which is the same for
                // every row. "3" hides accept, "4" shows accept and hides reject, and any other
                // code shows both.
                if(StatusJob.equals("3"))
                {
                    holder.acceptedImageView.setVisibility(View.GONE);
                }
                else if(StatusJob.equals("4"))
                {
                    holder.acceptedImageView.setVisibility(View.VISIBLE);
                    holder.rejectedImageView.setVisibility(View.GONE);
                }
                else
                {
                    holder.acceptedImageView.setVisibility(View.VISIBLE);
                    holder.rejectedImageView.setVisibility(View.VISIBLE);
                }

                // Listeners are set on every bind, so a recycled row acts on the applicant it
                // currently shows. Removal then goes by that applicant's profile id, not by
                // position.
                holder.rejectedImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInputDialog(pos, data.getToProfileID());
                    }
                });

                holder.acceptedImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getConfirmationData(pos, data.getToProfileID());
                    }
                });

            }

            return convertView;
        }
    }

    /**
     * Caches one row's child views in the row view's tag, so getView looks them up only when the
     * row is first inflated.
     */
    public class TextViewHolder {
        ImageView mUserProfileImage,acceptedImageView,rejectedImageView;
        TextView userNameTextView, addressText, RoleTypeText;
        RelativeLayout relative_backview, relative_frontview;
    }

}
