/*
 * Loads the logged-in user's job notifications and shows them as a list. It sends a Volley POST to
 * the jobs endpoint and parses the result array with Gson into MyQueueJobData items. Those items
 * go into one ArrayList that ItemsAdapter also holds, and the adapter feeds a SwipeListView with
 * swiping turned off. onAttach must run before any response or click handler, since they all go
 * through activityCallback. onCreateView wires the views and the adapter and then starts the first
 * load. LoadingView, the empty-list TextView and MessageView show the loading, empty and offline
 * states.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.MyQueueJobData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonJobListFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Set in onAttach from the host activity and used to navigate, to set the host's fragment
     * index and to force a logout.
     */
    private ToolbarListner activityCallback;
    /**
     * Codes compared with getJobRequestStatus() in getView to choose a row's text when the row has
     * no description.
     */
    private static int JOB_STATUS_BOOKING = 15;
    private static int JOB_STATUS_REJECTED = 4;
    private static int JOB_STATUS_APPLIED = 13;
    private static int JOB_STATUS_SHEDULED = 3;
    private static int JOB_STATUS_TIMELINE = 43;
    private static TextView textview;
    private SwipeListView swipeListView;
    private ItemsAdapter mMyQueueJobListItemsAdapter;
    /**
     * ItemsAdapter holds this same instance, so clearing or adding here changes the rows the next
     * time notifyDataSetChanged runs.
     */
    private ArrayList<MyQueueJobData> mMyQueueJobDataList = new ArrayList<MyQueueJobData>();
    /**
     * Sent as PageSize; the request body always sends PageIndex 0.
     */
    private int pageSize = 15;
    private TextView dataNotFound;
    private MessageView mMessageView;
    private LoadingView mLoadingView;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_common_job_list_layout, container, false);

        swipeListView = (SwipeListView) rootView.findViewById(R.id.jobMessageList);
        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        dataNotFound = (TextView) rootView.findViewById(R.id.empty_list_item);

        ((TextView)rootView.findViewById(R.id.myQueueBottomTextView)).setTypeface(commonObj.getDefaultFontOne());

        // Created over the shared list before getData runs, so the first response has an adapter
        // to notify.
        mMyQueueJobListItemsAdapter = new ItemsAdapter(getActivity(), mMyQueueJobDataList);

        // Swiping is off, so a row reacts only to a tap on its avatar.
        swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
        swipeListView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.common_job_list_divider_height));
        swipeListView.setAdapter(mMyQueueJobListItemsAdapter);

        ((TextView)rootView.findViewById(R.id.myQueueBottomTextView)).setOnClickListener(this);
        // Index 0 makes the response handler clear the list before appending, so this load
        // replaces any rows already held.
        getData(0);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                MainActivity.slidemenu.show();
                flag = true;
                break;

            default :
                flag = false;
                break;
        }
        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Builds and queues one POST for the list. The response handler checks for server and logout
     * errors, unwraps RESULT_OBJECT, parses the array and refreshes the list. indexValue only
     * decides whether the list is cleared: 0 replaces the rows and any other value appends. With
     * no network nothing is sent and MessageView is shown.
     */
    public void getData(final int indexValue){
        String uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0";
        StringRequest sr = null;
        try {
            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                        // SERVER_ERROR and LOGOUT_ERROR return before the list is touched, so rows
                        // from an earlier load stay on screen.
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            mLoadingView.hide();
                            dataNotFound.setVisibility(mMyQueueJobDataList.size() > 0 ? View.GONE : View.VISIBLE);
                            return;
                        } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            mLoadingView.hide();
                            dataNotFound.setVisibility(mMyQueueJobDataList.size() > 0 ? View.GONE : View.VISIBLE);
                            // The host gets the server's message and handles the alert and logout
                            // itself.
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        }
                        // If the outer parse or this lookup throws, the exception is only printed
                        // and the raw response is parsed as an array below.
                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Hidden for every response that reaches this point, even when the array parse
                    // below fails.
                    mLoadingView.hide();
                    try {
                        JSONArray jArray = new JSONArray(response);

                        GsonBuilder gb = new GsonBuilder();
                        // Dates in the JSON are read with this pattern; in SimpleDateFormat, kk is
                        // the hour of day from 1 to 24.
                        Gson mGson = gb.setDateFormat("yyyy-MM-dd kk:mm:ss").create();
                        MyQueueJobData myQueueJobData;

                        // The clear happens only after the array has parsed, so a malformed result
                        // keeps the rows from earlier.
                        if(indexValue == 0)
                            mMyQueueJobDataList.clear();


                        // Each element is converted on its own, so a bad one is logged and
                        // skipped. For example, 15 elements with one malformed give 14 rows.
                        for (int i = 0; i < jArray.length(); i++) {
                            try {
                                myQueueJobData = mGson.fromJson(jArray.getJSONObject(i).toString(), MyQueueJobData.class);

                                mMyQueueJobDataList.add(myQueueJobData);
                                
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is notified only when rows are left; otherwise just the
                        // empty-list text is shown.
                        if (mMyQueueJobDataList.size() > 0) {
                            mMyQueueJobListItemsAdapter.notifyDataSetChanged();
                            dataNotFound.setVisibility(View.GONE);
                        } else {
                            dataNotFound.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On any Volley failure the empty-list text is shown even if earlier rows
                    // remain, and the failure is logged with the URL.
                    mLoadingView.hide();
                    dataNotFound.setVisibility(View.VISIBLE);
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("PageIndex", String.valueOf(0));
                    params.put("PageSize", String.valueOf(pageSize));
                    params.put("RoleType", String.valueOf(0));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers come from LoginManager for each request.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
            mLoadingView.hide();
            e.printStackTrace();
        }
        // The retry policy is set before the request can be queued.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // The loading view is shown only when the request is actually queued.
        if(commonObj.isNetworkAvailable()){
            mLoadingView.show();
            requestQueue.add(sr);
        }else{
            mMessageView.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the host's message fragment, sets host index 3 and opens TrashFragment with
        // MainName set to "Job Notifications".
        if(v.getId() == R.id.myQueueBottomTextView){
            ((MainActivity)getActivity()).hideMessageFragmentMethod();
            activityCallback.setFragmentAtIndex(3);
            Fragment fragment = new TrashFragment();
            Bundle bundle = new Bundle();
            bundle.putString("MainName","Job Notifications");
            fragment.setArguments(bundle);
            activityCallback.onButtonClick(fragment,false);
        }
    }

    /**
     * Caches a row's view lookups in the tag of convertView; getView fills only four of these
     * fields.
     */
    public class ViewHolder {
        TextView DescriptionTextView;
        TextView NameTextView;
        TextView subjectTextView;
        TextView TimeTextView;
        RelativeLayout myQueueJobListFront;
        TextView forwardTextView;
        TextView applyTextView;
        CircularImageView circularImageView;
    }

    public class ItemsAdapter extends BaseAdapter {

        /**
         * The fragment's mMyQueueJobDataList itself, assigned in the constructor, so updates there
         * show up here.
         */
        ArrayList<MyQueueJobData> list;
        Context context;
        int commentId;

        public ItemsAdapter(FragmentActivity activity, ArrayList<MyQueueJobData> listJobData) {
            super();
            list = listJobData;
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
            // The position is the id, so ids follow list order rather than the job.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and their lookups cached once; recycled rows get their holder
            // back from the tag.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.fragment_my_queue_jobs_list_row, parent, false);
                holder = new ViewHolder();
                holder.DescriptionTextView = (TextView) convertView.findViewById(R.id.myQueueJobListFrontDescriptionTextView);
                holder.circularImageView = (CircularImageView) convertView.findViewById(R.id.myQueueJobListFrontImageView);
                holder.TimeTextView = (TextView) convertView.findViewById(R.id.myQueueJobListFrontRightTimeTextView);
                holder.myQueueJobListFront = (RelativeLayout) convertView.findViewById(R.id.myQueueJobListFront);

                holder.DescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.TimeTextView.setTypeface(commonObj.getDefaultFontOne());


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ((SwipeListView) parent).recycle(convertView, position);


            // Even positions get list_color1 and odd ones list_color2, so rows 0 and 2 match. It
            // is set on every bind because a recycled row keeps its old color.
            if (position % 2 == 0) {
                holder.myQueueJobListFront.setBackgroundColor(getResources().getColor(R.color.list_color1));
            } else {
                holder.myQueueJobListFront.setBackgroundColor(getResources().getColor(R.color.list_color2));
            }

            // A non-null description wins over the status. Otherwise the status picks the text,
            // and an unknown status sets empty text so a recycled row drops the old message.
            final MyQueueJobData data = list.get(position);
            if (data.getDescrip() != null){
                holder.DescriptionTextView.setText(data.getDescrip());
            }else if (data.getJobRequestStatus() == JOB_STATUS_SHEDULED)
                holder.DescriptionTextView.setText(Html.fromHtml("The job  <font color='#C03FB3'>" + data.getSubjectText() + "</font> has been scheduled."));
            else if (data.getJobRequestStatus() == JOB_STATUS_BOOKING)
                    holder.DescriptionTextView.setText(Html.fromHtml("<font color='#C03FB3'>" + data.getFromUserName() + "</font > " + getResources().getString(R.string.job_notification_is_interested_in_booking) + " <font color='#C03FB3'>" + data.getSubjectText() + "</font>"));
            else if (data.getJobRequestStatus() == JOB_STATUS_APPLIED)
                holder.DescriptionTextView.setText(Html.fromHtml("<font color='#C03FB3'>" + data.getFromUserName() + "</font > " + data.getSubject() + " <font color='#C03FB3'>" + data.getSubjectText() + "</font>"));
            else if ((data.getJobRequestStatus() == JOB_STATUS_REJECTED))
                holder.DescriptionTextView.setText(Html.fromHtml(getResources().getString(R.string.job_notification_is_rejected )+ " <font color='#C03FB3'>" + data.getSubjectText() + "</font> you applied for."));
            else if ((data.getJobRequestStatus() == JOB_STATUS_TIMELINE))
                holder.DescriptionTextView.setText( data.getFromUserName() +" timeline update. \n" + data.getSubjectText());
            else
                holder.DescriptionTextView.setText("");



            // The created date is shown as the raw string from the data.
            holder.TimeTextView.setText(data.getCreateddate());

            // Loads the sender's image into the round view at ImageSizeRoundL by ImageSizeRoundL,
            // using the shared loader and its memory-cache options.
            mImageLoader.displayImage(Common.getImageUrl(data.getFromUserImageURL(),MainActivity.ImageSizeRoundL,MainActivity.ImageSizeRoundL),holder.circularImageView,mDisplayImageOptionsWithMemoryCahe);

            // A new listener is made on each bind and captures this position's data, so a reused
            // view opens the profile of the row it now shows.
            holder.circularImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)getActivity()).hideMessageFragmentMethod();
                    Fragment fragment = new DetailProfileFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(Common.ARG_OTHER_PROFILE_ID, data.getFromUserProfileId());
                    // Passes an empty calling fragment name along with the sender's profile id.
                    bundle.putString(Common.CALLING_FRAGMENT_NAME,"");
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment,false);
                }
            });

            return convertView;
        }
    }
}
