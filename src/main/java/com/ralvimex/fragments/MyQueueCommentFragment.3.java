package com.ralvimex.fragments;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.MyQueueCommentData;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the comment list for one queue item (myQueueData) and reloads it from the server; the MQ_*
 * values below are matched against its activity type ID.
 */
public class MyQueueCommentFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, QueryTokenReceiver {
    private ArrayList<MyQueueCommentData> mMyQueueCommentDataList = new ArrayList<>();
    private LoadingView loadingView;
    private MessageView mMessageView;
    private SwipeListView fragment_my_queue_comment_listview;
    private ItemsAdapter myQueueCommentItemsAdapter;
    private MyQueueData myQueueData;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Boolean topRefresh = false;
    private ToolbarListner activityCallback;

    /**
     * Activity type IDs: they pick the request URL, the request parameters and which comment
     * counter is raised after a post.
     */
    private int MQ_USER_PROFILE_ACTIVITY = 1;
    private int MQ_BLOG_ACTIVITY = 2;
    private int MQ_PHOTO_ACTIVITY = 4;
    private int MQ_MESSAGE_ACTIVITY=10;
    private int MQ_EVENTS_ACTIVITY=11;
    private int MQ_CASTING_ACTIVITY=12;
    private int MQ_NEWS_ACTIVITY=13;
    private int MQ_COVER_PICTURE_ACTIVITY = 14;
    private int MQ_GROUP_PHOTO_ACTIVITY = 15;
    private int MQ_ANNOUNCEMENT_ACTIVITY = 17;
    private int MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY = 20;
    private int MQ_PHOTO_ON_OTHER_ACTIVITY = 21;

    /**
     * Its text views receive the new like and comment counts after a post.
     */
    private MyQueueFragment.MyQueueHolder myQueueHolder = new MyQueueFragment.MyQueueHolder();

    @Override
    public List<String> onQueryReceived(@NonNull final QueryToken queryToken) {
        // The returned list names the result bucket; the actual lookup for the token is handed to
        // getSearchData.
        List<String> buckets = Collections.singletonList("cities-memory");
        getSearchData(queryToken);
        return buckets;
    }

    /**
     * Replaces "para:1", "para:2", … with the matching name and colours it and makes it clickable;
     * ids and names are paired by index, and each id must parse as a long.
     */
    private SpannableString getSpannableString(String paraString, String profileIDs, String profileNames) {

        String finalString = paraString;
        String[] ids = profileIDs.split(",");
        String[] names = profileNames.split(",");

        int[] positions = new int[names.length];

        for (int i = 0; i < names.length; i++) {
            // Found in the partly substituted string, so the offset already reflects earlier
            // names: "para:1 liked para:2" with "Ann,Bob" gives "Ann liked Bob", offsets 0 and 10.
            positions[i] = finalString.indexOf("para:" + (i + 1), 0);

            // A missing placeholder keeps -1 and gets no span below.
            if (positions[i] >= 0) {
                finalString = finalString.replace("para:" + (i + 1), names[i]);
            }
        }

        SpannableString spannableString = new SpannableString(finalString);

        for (int i = 0; i < names.length; i++) {
            if (positions[i] >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor))
                        , positions[i], positions[i] + names[i].length(), Color.BLACK);

                spannableString.setSpan(new UserNameClickableSpan(Long.valueOf(ids[i].trim()), names[i])
                        , positions[i], positions[i] + names[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    private void getCommmentData(final Boolean checkPostComment) {
        StringRequest sr=null;
        String uri="";
        // The URL depends on the activity type group; a type outside all three groups leaves the
        // URL empty.
        if(myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY ||
                myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
            uri = Common.BASE_URL+"activity/0/0/0/0/0/0/0";
        } else if(myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY ||
                myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY
                || myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY){
            uri = Common.BASE_URL+"activity/0/0/0/0/0/0/0/0";
        } else if(myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY || myQueueData.getUserActivityTypeID() == 10000
                || myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY
                || myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY
                || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY
                || myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY){
            uri = Common.BASE_URL+"activity/0/0/0/0/0/0/0/0/0";
        }

        final String url=uri;
        try {
            sr = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                        // Server and logout errors stop here; otherwise the payload is taken from
                        // the result field, and if the body is not JSON the raw text goes on.
                        if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;}
                        else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;}
                        else{response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);}

                    } catch (JSONException e) {e.printStackTrace();}
                    loadingView.hide();
                    check(response);
                    mSwipeRefreshLayout.setRefreshing(false);
                    JSONArray jArray;
                    try {
                        jArray = new JSONArray(response);
                        MyQueueCommentData myQueueCommentData;
                        Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
                        // Any array that parses replaces the list rather than adding to it; an
                        // empty array "[]" still clears it.
                        if(response.length()>0)
                        {
                            mMyQueueCommentDataList.clear();
                        }
                        for (int i = 0; i < jArray.length(); i++) {
                            // A malformed item is skipped and the rest are kept.
                            try {
                                myQueueCommentData = mGson.fromJson(jArray.getJSONObject(i).toString(), MyQueueCommentData.class);
                                mMyQueueCommentDataList.add(myQueueCommentData);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }

                        // After a post, raise the counter that matches this activity type, show it
                        // on the holder, and hand the changed item to MainActivity if still
                        // attached.
                        if(checkPostComment){
                            if(myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY ||
                                    myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY ){
                                myQueueData.setPhotocommentcount(myQueueData.getPhotocommentcount() + 1);
                                myQueueHolder.myqueueCommenTextView.setText(""+myQueueData.getPhotocommentcount());
                            }else if( myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY){
                                myQueueData.setGroupCommentCount(myQueueData.getGroupCommentCount() + 1);
                                myQueueHolder.myqueueCommenTextView.setText("" + myQueueData.getGroupCommentCount());
                            }else if( myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY){
                                myQueueData.setFeedCommentCount(myQueueData.getFeedCommentCount() + 1);
                                myQueueHolder.myqueueCommenTextView.setText("" + myQueueData.getFeedCommentCount());
                            }else if(myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY){
                                myQueueData.setCommentCount(myQueueData.getCommentCount() + 1);
                                myQueueHolder.myqueueCommenTextView.setText("" + myQueueData.getCommentCount());
                            }else if( myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && myQueueData.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY){
                                myQueueData.setUserProfileCommentCount(myQueueData.getUserProfileCommentCount() + 1);
                                myQueueHolder.myqueueCommenTextView.setText("" + myQueueData.getUserProfileCommentCount());
                            } else if(myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
                                myQueueData.setContentCommentCount(myQueueData.getContentCommentCount() + 1);
                                myQueueHolder.myqueueCommenTextView.setText("" + myQueueData.getContentCommentCount());
                            }
                            else{
                                myQueueHolder.myQueueLikeTextView.setText("0");
                                myQueueHolder.myqueueCommenTextView.setText("0");
                            }
                            if(getActivity()!=null){
                                ((MainActivity)getActivity()).UpdateMyQueueData(myQueueData);
                            }
                        }

                        // Cleared so the next load without pull-to-refresh shows the loading view
                        // again.
                        topRefresh = false;
                        if(mMyQueueCommentDataList.size()>0){
                            loadingView.hide();
                            myQueueCommentItemsAdapter.notifyDataSetChanged();
                        }
                        if(checkPostComment) {
                            // Scrolls to the end so the newly posted comment is visible.
                            fragment_my_queue_comment_listview.smoothScrollToPosition(myQueueCommentItemsAdapter.getCount());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingView.hide();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loadingView.hide();
                    // Clears the pull-to-refresh spinner and the loading view, whatever the
                    // failure.
                    check(volleyError.toString());
                    mSwipeRefreshLayout.setRefreshing(false);
                    CommonApplication.logErrorAPI(url,volleyError);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("LoginProfileId", String.valueOf(mUserData.getUserProfileID()));

                    // Order matters: only events keep a fixed Type here; every other type is
                    // overwritten by getType(), which becomes the string "null" when the type is
                    // null.
                    if(myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY){
                        params.put("Type", "Content");
                    }
                    if(myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY){
                        params.put("Type", "Casting");
                    }
                    else{
                        params.put("Type", String.valueOf(myQueueData.getType()));
                    }

                    // With no type, these known activity types replace the "null" value with a
                    // fixed name.
                    if(myQueueData.getType() == null){
                        if	(myQueueData.getUserActivityTypeID() == 1)
                            params.put("Type", "Profile");
                        if	(myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)
                            params.put("Type", "Content");
                        if	(myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY)
                            params.put("Type", "Content");
                        if	(myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)
                            params.put("Type", "Casting");
                    }

                    // The ID parameters follow the same grouping as the URL choice above.
                    if(myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY ||
                            myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
                        if(myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY){
                            params.put("CommentID", String.valueOf(myQueueData.getPhotoID()));
                        } else{
                            params.put("CommentID", String.valueOf(myQueueData.getContentID()));
                        }

                    } else if(myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY
                            || myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY){
                        params.put("PhotoId", String.valueOf(myQueueData.getPhotoID()));
                    } else if(myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY || myQueueData.getUserActivityTypeID() == 10000
                            || myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY
                            || myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY
                            || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY
                            || myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY){
                        params.put("PhotoId", String.valueOf(myQueueData.getPhotoID()));
                        params.put("ContentID", String.valueOf(myQueueData.getContentID()));
                    }

                    check(params.toString());

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request carries the login headers from LoginManager.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }

            };
        } catch (Exception e) {
            // If building the request fails, the loading view and the refresh spinner are still
            // turned off.
            loadingView.hide();
            mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if(commonObj.isNetworkAvailable()){
            // The loading view appears only on a first load: not during pull-to-refresh, and not
            // when comments are already shown.
            if(!topRefresh){
                if(mMyQueueCommentDataList.size()==0)
                {
                    loadingView.showWithText("Loading...");
                }
            }
            requestQueue.add(sr);
        }else{
            // Without a network the request is not queued; only the message view is shown.
            mMessageView.show();
        }
    }

    /**
     * Has no body, so each call only evaluates its argument.
     */
    private void check(String response) {}

 }
