/*
 * Shows a four-row list of job categories (Applied, Scheduled, Matching, Saved), each with an icon
 * and a count loaded from the server. onCreateView sets up the action bar, attaches ItemsAdapter
 * and then calls getJobData. getJobData sends a GET to the user's job-count endpoint, checks the
 * response envelope for errors, converts the result array with Gson into mJobCountList and
 * refreshes the adapter. The adapter reads that shared list by row position and shows zero until
 * data arrives. A tapped row opens JobAppliedFragment for that category through the host's
 * ToolbarListner, which onAttach requires the host activity to implement.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.JobsCountData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobsNewFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Icon for each row, index-aligned with ITEM_NAME; its length (4) also fixes the adapter's row
     * count.
     */
    private static final int[] ITEM_DRAWABLES = {R.drawable.mm_jobs_applied, R.drawable.mm_jobs_schedule, R.drawable.mm_jobs_matching, R.drawable.mm_jobs_saved};
    /**
     * Row labels, index-aligned with ITEM_DRAWABLES; onItemClick also passes the label on as the
     * JobTypeName argument.
     */
    private static String ITEM_NAME[] = {"Applied", "Scheduled", "Matching", "Saved"};

    private ToolbarListner activityCallback;
    private ListView jobList;
    private ItemsAdapter jobAdapter;
    private static TextView textview;
    private ActionBar ab;
    /**
     * Holds only the element parsed most recently in the response loop, since each pass overwrites
     * it.
     */
    private JobsCountData jobCountData;
    private MessageView mMessageView;
    private LoadingView mLoadingView;
    /**
     * Written by the getJobData callback and read by ItemsAdapter.getView by row position; while
     * it is empty, every row shows a count of 0.
     */
    private List<JobsCountData> mJobCountList = new ArrayList<JobsCountData>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement ToolbarListner; if the cast fails, it is rethrown with a
            // message naming the required interface.
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so this fragment's onOptionsItemSelected receives the home (back) item.
        setHasOptionsMenu(true);

        // The host must be an ActionBarActivity for this cast and the support action bar calls to
        // work.
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setTitle("Jobs");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);

        View rootView = inflater.inflate(R.layout.fragment_jobs, container, false);
        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

        jobList = (ListView) rootView.findViewById(R.id.job_list);
        jobAdapter = new ItemsAdapter(getActivity());
        jobList.setAdapter(jobAdapter);
        jobList.setOnItemClickListener(this);
        // The adapter and the loading and message views are assigned first because getJobData and
        // its callbacks use all three.
        getJobData();
        return rootView;
    }

    public void changeTextProperties(int fontsize, String text) {
        textview.setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for home; any other item returns false so it can be handled elsewhere.
        boolean toReturn = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Hands this fragment to the host with flag true, while onItemClick makes the same
                // call with a new fragment and false.
                activityCallback.onButtonClick(this, true);
                break;
            default:
                toReturn = false;
                break;
        }
        return toReturn;
    }

    /**
     * The row count comes from ITEM_DRAWABLES rather than the fetched list, so all four rows are
     * shown before any data arrives.
     */
    public class ItemsAdapter extends BaseAdapter {

        Context context;

        List<JobsCountData> mList;


        public ItemsAdapter(FragmentActivity activity) {
            context = activity;
        }

        @Override
        public int getCount() {
            return ITEM_DRAWABLES.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are inflated and looked up only when there is no recycled row; the holder kept
            // in the tag saves the findViewById calls on reuse.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fragment_job_row, parent,
                        false);
                holder = new ViewHolder();
                holder.jobNameTextView = (TextView) convertView
                        .findViewById(R.id.messageTextView);
                holder.jobCountTextView = (TextView) convertView
                        .findViewById(R.id.messageUnreadCountTextView);
                holder.jobImageView = (ImageView) convertView
                        .findViewById(R.id.messageImageView);

                // The font is set once at inflation, and recycled rows keep it.
                holder.jobNameTextView.setTypeface(commonObj
                        .getDefaultFontOne());
                holder.jobCountTextView.setTypeface(commonObj
                        .getDefaultFontOne());

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position indexes mJobCountList directly, so the order of the server array
            // decides which count goes on which row: element 2, for example, is shown beside
            // Matching.
            if (mJobCountList.size() > 0) {
                JobsCountData mcData = mJobCountList.get(position);
                holder.jobCountTextView.setText(String.valueOf(mcData.getTotalCount()));
            } else {
                // Shown before any fetch has filled the list.
                holder.jobCountTextView.setText(String.valueOf(0));

            }

            // The icon is set as the background of the ImageView, not as its image source.
            holder.jobImageView.setBackgroundResource(ITEM_DRAWABLES[position]);
            holder.jobNameTextView.setText(ITEM_NAME[position]);

            return convertView;
        }
    }

    /**
     * Caches the three views of one row so getView can rebind a recycled row without looking them
     * up again.
     */
    public class ViewHolder {
        TextView jobCountTextView, jobNameTextView;

        ImageView jobImageView;

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Every category opens the same fragment type, and the label tells it which one: a tap at
        // position 2 sends JobTypeName "Matching".
        JobAppliedFragment fragment = new JobAppliedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("JobTypeName", ITEM_NAME[position]);
        fragment.setArguments(bundle);
        activityCallback.onButtonClick(fragment, false);
    }

    /**
     * Builds a GET request that carries the default login headers and a ModelQRetryPolicy, and
     * queues it only if the network is available. The loading view is shown before queuing and is
     * hidden on each callback path that returns or fails.
     */
    private void getJobData() {
        StringRequest sr = null;
        try {

            // Example: with a profile ID of 42, the URI is BASE_URL followed by
            // "jobs/42/jobscount".
            String uri = Common.BASE_URL + "jobs/" + String.valueOf(mUserData.getUserProfileID()) + "/jobscount";

            sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject resultJsonObject;
                    try {
                        // The response is read first as an envelope object; on success, response
                        // is replaced by the string held under RESULT_OBJECT.
                        resultJsonObject = new JSONObject(response);
                        // A server error shows an alert and a logout error is handed to the host.
                        // Both hide the loading view and return before the list is touched.
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
                                .extractResponseError(resultJsonObject);
                        if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                            mLoadingView.hide();
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                            mLoadingView.hide();
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        } else
                            response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    } catch (JSONException e) {
                        // If the envelope cannot be parsed, response keeps the raw text and the
                        // array parse below is attempted on it.
                        e.printStackTrace();
                    }

                    JSONArray jsonArray;
                    try {
                        // On the success path this parses the result string taken from the
                        // envelope.
                        jsonArray = new JSONArray(response);
                        if (jsonArray != null && !jsonArray.equals("[]")) {

                            // The date pattern sets how Gson reads any date fields in
                            // JobsCountData.
                            Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss")
                                    .create();

                            mJobCountList.clear();

                            // Each array element is turned back into JSON text and bound by Gson
                            // to one JobsCountData, keeping the server's order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray
                                        .getJSONObject(i);

                                jobCountData = mGson.fromJson(
                                        jsonObject.toString(),
                                        JobsCountData.class);
                                // mJobCountList is cleared before this loop, so each successful
                                // fetch replaces what was held.
                                mJobCountList.add(jobCountData);

                            }

                            // On success the loading view is hidden after the list has been filled.
                            mLoadingView.hide();
                            jobAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        // When the array parse fails, the loading view is still hidden, and the
                        // list and adapter keep whatever they showed before.
                        mLoadingView.hide();
                        e.printStackTrace();
                    }
                    // Logs the result string on success, or the raw text if the envelope parse
                    // failed.
                    Common.LOG(response.toString());
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP failure the list is left unchanged; the error is logged
                    // together with the request URI.
                    mLoadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {

                // Called by Volley for each send, so every attempt, retries included, carries the
                // current default headers from LoginManager.
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };

        } catch (Exception e) {
            // An exception while the request is being built hides the loading view.
            mLoadingView.hide();
            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // When offline, the request is not queued: the message view is shown instead and the
        // loading view never appears.
        if (commonObj.isNetworkAvailable()) {
            mLoadingView.show();
            requestQueue.add(sr);
        } else
            mMessageView.show();
    }


}
