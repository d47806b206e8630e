package com.ralvimex.fragments;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.MyQueueCommentData;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.datamodel.StatusMentionSearchData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the comment thread of one queue item, posts new comments with mention tags, toggles likes
 * on comments and opens the item's detail screen for its activity type.
 */
public class MyQueueCommentFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, QueryTokenReceiver {
    private SwipeListView fragment_my_queue_comment_listview;
    private ArrayList<MyQueueCommentData> mMyQueueCommentDataList = new ArrayList<>();
    private RichEditorView fragment_my_queue_comment_edittext;
    private ItemsAdapter myQueueCommentItemsAdapter;
    private MyQueueData myQueueData;
    /**
     * Activity type IDs, compared with MyQueueData.getUserActivityTypeID() to choose request
     * parameters and the detail screen to open.
     */
    private int MQ_BLOG_ACTIVITY = 2;
    private int MQ_PHOTO_ACTIVITY = 4;
    private int MQ_EVENTS_ACTIVITY = 11;
    private int MQ_CASTING_ACTIVITY = 12;
    private int MQ_NEWS_ACTIVITY = 13;
    private int MQ_COVER_PICTURE_ACTIVITY = 14;
    private int MQ_ANNOUNCEMENT_ACTIVITY = 17;
    private int MQ_PHOTO_ON_OTHER_ACTIVITY = 21;

    private ToolbarListner activityCallback;
    private String KEY_NEWS_BLOG_ID = "keynewsblogid";
    private String KEY_MY_QUEUE_DATA = "myqueuedata";
    private String KEY_EVENT_ID = "keyeventid";
    private String KEY_MY_QUEUE_BRIEF_SUMMARY = "keymyqueuebriefsummary";
    private String KEY_CATEGORY_ID_STRING = "keycategoryidstring";

    private String KEY_USER_PROFILE_ID_STRING = "userPROFILEidfromMyQ";
    private String KEY_CONTENT_ID = "contentidtoJobsDetail";
    private String KEY_JOB_ID = "keyjobid";
    /**
     * Set when a comment is queued and cleared by the post callbacks; while true, further taps on
     * the post button are ignored.
     */
    private Boolean callMade = false;

    /**
     * Row index passed to closeAnimate on every click; starts at -1.
     */
    private int mposition = -1;
    private MessageView mMessageView;
    private LoadingView loadingView;
    String MessageTypeID;
    String UserActivityDetailID;

    /**
     * Sends a comment on myQueueData; tagProfileIdString is the comma-joined list of mentioned
     * profile IDs, or empty when there are none.
     */
    private void postCommentCall(String postMessageString, final String tagProfileIdString) {
        // getParams also calls getType().equals, so an item without a type is stopped here before
        // any request is built.
        if (myQueueData.getType() == null) {
            commonObj.showShortToast("Can't post comment on this activity");
            return;
        }
        final String url;
        if (myQueueData.getType().equals("Photo")) {
            url = Common.BASE_URL + "comment/0/0/0/0/0/0";
        } else if (myQueueData.getType().equals("GroupPhoto")) {
            url = Common.BASE_URL + "comment/0/0/0/0/0";
        } else {
            url = Common.BASE_URL + "comment/0/0/0/0/0";
        }
        StringRequest sr = null;
        try {
            sr = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String _response) {
                            String response = _response;
                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                // A server error or logout error stops handling here; otherwise
                                // the raw body is replaced by the result object for the check
                                // below.
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {

                                    MyQueueCommentFragment.this.commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;

                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    MyQueueCommentFragment.this.activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                } else {
                                    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callMade = false;
                            fragment_my_queue_comment_edittext.setText("");
                            try {
                                // The comment list is reloaded only when the result is not "0".
                                if (!response.equals("0")) {
                                    getCommmentData(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadingView.hide();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingView.hide();
                            callMade = false;
                            CommonApplication.logErrorAPI(url, error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("CommentDesc", postMessageString);
                    params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                    params.put("ActivityID", String.valueOf(myQueueData.getUserActivityDetailID()));
                    params.put("TagProfileIDFeed", tagProfileIdString);
                    if (myQueueData.getType().equals("Photo")) {
                        params.put("PhotoID", String.valueOf(myQueueData.getPhotoID()));
                    } else if (myQueueData.getType().equals("GroupPhoto")) {
                        params.put("ContentID", String.valueOf(myQueueData.getPhotoID()));
                        params.put("CategoryTypeID", String.valueOf(myQueueData.getUserActivityTypeID()));
                    } else {
                        params.put("ContentID", String.valueOf(myQueueData.getContentID()));
                        params.put("CategoryTypeID", String.valueOf(myQueueData.getUserActivityTypeID()));
                    }
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
            loadingView.hide();
            e.printStackTrace();
        }
        // Without a network the request is never queued and only the message view is shown.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Any swiped-open row is closed first, whichever view was tapped.
        fragment_my_queue_comment_listview.closeAnimate(mposition);
        if (v.getId() == R.id.front) {
            moveToDetailActivityType();
        } else if (v.getId() == R.id.fragment_my_queue_comment_post) {
            // Text that is empty or only whitespace is rejected and the field is cleared.
            if (fragment_my_queue_comment_edittext.getText().toString().trim().length() > 0) {
                if (!callMade) {
                    MentionsEditable text = fragment_my_queue_comment_edittext.getText().trim();
                    List<MentionSpan> list = fragment_my_queue_comment_edittext.getMentionSpans();

                    int i = 1;
                    String postMessageString = text.toString();
                    StringBuilder tagProfileId = new StringBuilder();
                    StringBuilder tagProfileName = new StringBuilder();
                    // Mentioned names are replaced by numbered "para:" placeholders
                    for (MentionSpan span : list) {
                        int id = ((StatusMentionSearchData) span.getMention()).getUserProfileID();
                        String name = ((StatusMentionSearchData) span.getMention()).getUserName();
                        postMessageString = postMessageString.replaceFirst(name, "para:" + i);
                        tagProfileId.append(String.valueOf(id));
                        tagProfileId.append(",");
                        tagProfileName.append(name);
                        tagProfileName.append(",");
                        i++;
                    }

                    String tagProfileIdString = "";
                    String tagProfileNameString = "";

                    // Drops the trailing comma; both strings stay empty when nothing was
                    // mentioned.
                    if (tagProfileId.length() > 0)
                        tagProfileIdString = tagProfileId.substring(0, tagProfileId.length() - 1);
                    if (tagProfileName.length() > 0)
                        tagProfileNameString = tagProfileName.substring(0, tagProfileName.length() - 1);

                    // The comment is added to the list locally, marked "Just Now" and shown with
                    // the current user's name and image, before the server has answered.
                    MyQueueCommentData myQueueCommentData = new MyQueueCommentData();
                    myQueueCommentData.setDescription(postMessageString);
                    myQueueCommentData.setTagProfileIDFeed(tagProfileIdString);
                    myQueueCommentData.setTagProfileNameFeed(tagProfileNameString);
                    myQueueCommentData.setDateresult("Just Now");
                    myQueueCommentData.setRealPhotoURL(LoginManager.getInstance(getActivity()).getUserData().getUserSmallImageUrl());
                    myQueueCommentData.setNAME(LoginManager.getInstance(getActivity()).getUserData().getUserName());
                    mMyQueueCommentDataList.add(myQueueCommentData);

                    myQueueCommentItemsAdapter.notifyDataSetChanged();

                    // Scrolls to the last row so the new comment is visible.
                    fragment_my_queue_comment_listview.setSelection(myQueueCommentItemsAdapter.getCount() - 1);

                    // Set before the request goes out so a second tap during the request is
                    // ignored.
                    callMade = true;

                    postCommentCall(postMessageString, tagProfileIdString);
                    // The editor is cleared right after queuing, and cleared again when the
                    // response arrives.
                    fragment_my_queue_comment_edittext.setText("");
                }
            } else {
                commonObj.showAlertDialog(getActivity().getString(R.string.please_enter_comment_first));
                fragment_my_queue_comment_edittext.setText("");
            }
        }
    }

    @Override
    public void onRefresh() {
        getCommmentData(false);
    }


    /**
     * Toggles the current user's like on one comment. position must still index Data in
     * mMyQueueCommentDataList when the response arrives.
     */
    private void likeCallForComments(final MyQueueCommentData Data, final int position) {
        StringRequest sr = null;
        final String url;
        try {
            url = Common.BASE_URL + "likes/0/0/0/0/0/0/0/0/0";

            sr = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String _response) {
                            String response = _response;
                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    MyQueueCommentFragment.this.loadingView.hide();
                                    MyQueueCommentFragment.this.commonObj.showAlertDialog(mQResponseError.errorMessage);
                                    return;

                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    MyQueueCommentFragment.this.loadingView.hide();
                                    MyQueueCommentFragment.this.activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                } else {
                                    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // The local like flag and count change only when the server
                                // returns Status 1, and then by exactly one in the direction that
                                // was requested.
                                if (jsonObject.getInt("Status") == 1) {
                                    if (Data.getCommentLiked() == 1) {
                                        Data.setCommentLikeCount(Data.getCommentLikeCount() - 1);
                                        Data.setCommentLiked(0);
                                    } else {
                                        Data.setCommentLikeCount(Data.getCommentLikeCount() + 1);
                                        Data.setCommentLiked(1);
                                    }
                                }
                                mMyQueueCommentDataList.set(position, Data);
                                myQueueCommentItemsAdapter.notifyDataSetChanged();
                                loadingView.hide();
                                fragment_my_queue_comment_listview.closeOpenedItems();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingView.hide();
                            CommonApplication.logErrorAPI(url, error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // LikeUnlike is read from the flag at send time, before the toggle is applied,
                    // so a liked comment sends "Unlike".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                    params.put("ContentID", String.valueOf(Data.getCommentID()));
                    if (Data.getCommentLiked() == 1) {
                        params.put("LikeUnlike", "Unlike");
                    } else {
                        params.put("LikeUnlike", "Like");
                    }
                    // Photo, cover picture and photo-on-other items send content type 9; every
                    // other item sends 7.
                    if (myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
                        params.put("ContentTypeID", "9");
                    } else {
                        params.put("ContentTypeID", "7");
                    }
                    return params;
                }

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
            // The loading view is shown only when the request is actually queued.
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    /**
     * Opens the detail screen that matches the item's activity type; the screens pushed through
     * activityCallback get the item serialized to JSON with Gson.
     */
    public void moveToDetailActivityType() {
        // Items without a real photo and without a check-in open their type's own detail screen
        if (myQueueData.getUserActivityTypeID() != MQ_ANNOUNCEMENT_ACTIVITY && (myQueueData.getRealPhotoURL() == null || myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) && myQueueData.getCheckInLocation() == null) {
            if (myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {

                // The owner of a casting post gets the posted-jobs page, with profile and content
                // IDs passed as longs; other users get the job detail page with the ID as a
                // string.
                if (myQueueData.getUserProfileId() == mUserData.getUserProfileID())
                {

                    MyPostedJobsDetailPage fragment = new MyPostedJobsDetailPage();
                    Bundle bundle = new Bundle();
                    bundle.putLong(KEY_USER_PROFILE_ID_STRING, myQueueData.getUserProfileId());
                    bundle.putLong(KEY_CONTENT_ID, myQueueData.getContentID());
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);

                }
                else
                {
                    MyQueueJobDetailFragment fragment= new MyQueueJobDetailFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString(KEY_JOB_ID,String.valueOf(myQueueData.getContentID()));
                    bundle.putString(KEY_MY_QUEUE_DATA,new Gson().toJson(myQueueData,MyQueueData.class).toString());
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment,false);
                }



            } else if (myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
                MyQueueEventDetailFragment fragment = new MyQueueEventDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(KEY_EVENT_ID, String.valueOf(myQueueData.getContentID()));
                bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(myQueueData, MyQueueData.class).toString());
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            } else if (myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
                MyQueueNewsDetailFragment fragment = new MyQueueNewsDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(KEY_NEWS_BLOG_ID, String.valueOf(myQueueData.getContentID()));
                bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(myQueueData, MyQueueData.class).toString());
                bundle.putString(KEY_CATEGORY_ID_STRING, "13");
                bundle.putString(KEY_MY_QUEUE_BRIEF_SUMMARY, myQueueData.getBriefSummary());
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            } else if (myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
                MyQueueNewsDetailFragment fragment = new MyQueueNewsDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(KEY_NEWS_BLOG_ID, String.valueOf(myQueueData.getContentID()));
                bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(myQueueData, MyQueueData.class).toString());
                bundle.putString(KEY_CATEGORY_ID_STRING, "2");
                bundle.putString(KEY_MY_QUEUE_BRIEF_SUMMARY, myQueueData.getBriefSummary());
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            }
        } else if (myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
            Intent intent = new Intent(getActivity(), MyQueueDetailAnnouncementFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_MY_QUEUE_DATA, myQueueData.getBriefSummary());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
            MyQueueJobDetailFragment fragment = new MyQueueJobDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_JOB_ID, String.valueOf(myQueueData.getContentID()));
            bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(myQueueData, MyQueueData.class).toString());
            fragment.setArguments(bundle);
            activityCallback.onButtonClick(fragment, false);
        } else if (myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
            MyQueueEventDetailFragment fragment = new MyQueueEventDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_EVENT_ID, String.valueOf(myQueueData.getContentID()));
            bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(myQueueData, MyQueueData.class).toString());
            fragment.setArguments(bundle);
            activityCallback.onButtonClick(fragment, false);
        } else {
            MyQueueData data = myQueueData;
            MyQueueDetailFragment fragment = new MyQueueDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(data, MyQueueData.class).toString());
            fragment.setArguments(bundle);
            activityCallback.onButtonClick(fragment, false);
        }

    }

    /**
     * Loads one activity identified by MessageTypeID and UserActivityDetailID, so both fields must
     * be set before this is called. The response goes straight to parseGetPushData.
     */
    public void getDetailActivityData() {
        final String url = Common.BASE_URL + "activity/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
        Common.LOG(url);
        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Common.LOG(response);
                        // The loading view is hidden before parsing, so it is hidden even if
                        // parsing fails.
                        loadingView.hide();
                        parseGetPushData(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingView.hide();
                        CommonApplication.logErrorAPI(url, error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("MessageTypeID", MessageTypeID);
                params.put("MessageTypeDetailID", UserActivityDetailID);
                params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return LoginManager.getInstance(getActivity()).getDefaultHeaders();
            }
        };
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            // Queued through VolleySingleton instead of the fragment's requestQueue.
            VolleySingleton.getInstance(getActivity()).addRequest(sr);
        } else {
            mMessageView.show();
        }
    }

}
