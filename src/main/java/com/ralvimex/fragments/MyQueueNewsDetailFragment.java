/*
 * Shows one news item opened from a queue list and keeps its like and comment counts in step with
 * the host activity. onCreateView reads the item id, category id, serialized queue row, HTML
 * summary and list position from the arguments. It inflates and wires the view once, shows the
 * summary in a WebView, and POSTs for the full item, whose first result fills the views via
 * setData. Liking is a POST whose success toggles the flag and count in both newsListData and
 * myQueueData, then hands myQueueData to MainActivity. onResume applies any item MainActivity
 * holds, then clears it. Clicks do nothing until the fetch has produced newsListData.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.datamodel.NewsBlogDataModel;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQueueNewsDetailFragment extends BaseFragment implements View.OnClickListener {

    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
            Locale.US);
    private static SimpleDateFormat DATE_FORMAT_TO_SHOW = new SimpleDateFormat(
            "EEE, MMM d, yyyy hh:mm a", Locale.US);

    private View rootView;
    private ActionBar ab;
    private MessageView mMessageView;
    /**
     * HTML passed in the arguments and loaded into the WebView; it stays null when the brief
     * summary argument is absent.
     */
    private String strigKeyMyQ_Summery;
    private LoadingView mLoadingView;
    private ImageView jobPostedUserImageView, jobLikeImageView,jobdetail_img;
    private TextView postedUserNameTextView;
    private TextView eventTitleTextView;
    private TextView viewcounTextView;
    private TextView commentTextView;
    private TextView likeTextView;
    private TextView startdateTextView;
    /**
     * Starts as "13" but is replaced whenever the id argument is present, and Bundle.getString
     * gives null if the category argument is missing. It is sent as ContentTypeID when liking and
     * passed to the comment screen.
     */
    private String categoryTypeIdString = "13";
    private WebView webView;
    private Date startDate;
    /**
     * Deserialized from the arguments and must be present, because onResume and the like response
     * both write counts into it before passing it to MainActivity.
     */
    private MyQueueData myQueueData;
    private String newsBlogIdString;
    private int position;
    private LinearLayout like, comment,share;
    /**
     * Null until the content fetch succeeds or onResume copies MainActivity's item; onClick and
     * setData rely on it being set.
     */
    private NewsBlogDataModel newsListData;
    private ToolbarListner activityCallback;

    /**
     * Argument keys that must match those used by whoever builds this fragment's arguments and by
     * the fragments it opens.
     */
    private String KEY_NEWS_BLOG_ID = "keynewsblogid";
    private String KEY_LIST_POSITION = "listPosition";
    private String KEY_MY_QUEUE_DATA = "myqueuedata";
    private String KEY_JOB_EVENT_MYQUEUE_DATA = "keyjobeventmyqueuedata";
    private String KEY_MY_QUEUE_BRIEF_SUMMARY = "keymyqueuebriefsummary";
    private String KEY_CATEGORY_ID_STRING = "keycategoryidstring";
    private String KEY_CATEGORY_ID = "keycategoryid";

    @Override
    public void onAttach(Activity activity){

        super.onAttach(activity);
        try{
            // The host activity must implement ToolbarListner; the cast fails at attach time, with
            // a clearer message, instead of on the first back or navigation click.
            activityCallback = (ToolbarListner)activity;
        } catch(ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed so onCreateOptionsMenu is called and can hide the activity's two menu items on
        // this screen.
        setHasOptionsMenu(true);
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.backbutton);
        ab.setTitle("");

        // Arguments must have been set; getArguments() would otherwise be null here. Without the
        // id key every field keeps its default.
        if (getArguments().containsKey(KEY_NEWS_BLOG_ID)) {
            newsBlogIdString = getArguments().getString(KEY_NEWS_BLOG_ID);
            categoryTypeIdString = getArguments().getString(KEY_CATEGORY_ID_STRING);
            myQueueData = new Gson().fromJson(getArguments().getString(KEY_MY_QUEUE_DATA), MyQueueData.class);
            if (getArguments().containsKey(KEY_MY_QUEUE_BRIEF_SUMMARY)) {
                strigKeyMyQ_Summery = getArguments().getString(KEY_MY_QUEUE_BRIEF_SUMMARY);
            }
            position = getArguments().getInt(KEY_LIST_POSITION);
        }

        // The view is cached on the fragment, so inflation, listener wiring and the content fetch
        // run only once per instance; a later call returns the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
            mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
            mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
            comment = (LinearLayout) rootView.findViewById(R.id.news_comment);
            jobdetail_img = (ImageView) rootView.findViewById(R.id.imageView_newsdetail_img);
            jobPostedUserImageView = (ImageView) rootView.findViewById(R.id.newslistdetail_postedUserImageView);
            jobLikeImageView = (ImageView) rootView.findViewById(R.id.imageView_newsdetail_eventLike);
            viewcounTextView = (TextView) rootView.findViewById(R.id.textView_newsdetail_view);
            commentTextView = (TextView) rootView.findViewById(R.id.textView_newsdetail_comments);
            likeTextView = (TextView) rootView.findViewById(R.id.textView_newsdetail_Like);
            eventTitleTextView = (TextView) rootView.findViewById(R.id.textView_newsdetail_newstitle);
            startdateTextView = (TextView) rootView.findViewById(R.id.textView_newsdetail_StartDate);
            postedUserNameTextView = (TextView) rootView.findViewById(R.id.newslistdetail_postedUserTextView);
            share = (LinearLayout) rootView.findViewById(R.id.news_detail_share);
            webView = (WebView) rootView.findViewById(R.id.webview);
            like = (LinearLayout) rootView.findViewById(R.id.news_detail_like);

            // The custom client keeps clicked links inside this WebView and toggles the loading
            // view around each page load.
            webView.setWebViewClient(new myWebClient());
            webView.getSettings().setJavaScriptEnabled(true);

            setTextFont();
            // The summary appears at once from the arguments, before the server returns the full
            // item.
            webView.loadData(strigKeyMyQ_Summery, "text/html", "UTF-8");
            like.setOnClickListener(this);
            comment.setOnClickListener(this);
            share.setOnClickListener(this);
            jobPostedUserImageView.setOnClickListener(this);
            postedUserNameTextView.setOnClickListener(this);

            // Asynchronous; counts, title, author, date and images stay empty until the response
            // reaches setData.
            getEventData();
        }
        return rootView;
    }

    /**
     * Applies the shared default font to the five text views; the author name view keeps its
     * layout font.
     */
    private void setTextFont(){
        viewcounTextView.setTypeface(commonObj.getDefaultFontOne());
        commentTextView.setTypeface(commonObj.getDefaultFontOne());
        likeTextView.setTypeface(commonObj.getDefaultFontOne());
        eventTitleTextView.setTypeface(commonObj.getDefaultFontOne());
        startdateTextView.setTypeface(commonObj.getDefaultFontOne());

    }
    @Override
    public void onResume() {
        super.onResume();

        // MainActivity holds a news item only when something has stored one. If it does, its
        // counts go into myQueueData and the views, and it becomes newsListData.
        if (((MainActivity) getActivity()).getMyQueueNewsBlogData() != null) {
            myQueueData.setContentCommentCount(((MainActivity) getActivity()).getMyQueueNewsBlogData().getContentCommentCount());
            // The like count is copied only when zero or more, so for example -1 leaves the
            // existing like count and text unchanged, while the comment count is always copied.
            if (((MainActivity) getActivity()).getMyQueueNewsBlogData().getContentLikeCount() >= 0) {
                myQueueData.setContentLikeCount(((MainActivity) getActivity()).getMyQueueNewsBlogData().getContentLikeCount());
                likeTextView.setText(String.valueOf(((MainActivity) getActivity()).getMyQueueNewsBlogData().getContentLikeCount())+" Likes");
            }
            // Tags the row with its list position before handing it to MainActivity.
            myQueueData.setListPosition(position);
            ((MainActivity) getActivity()).UpdateMyQueueData(myQueueData);
            newsListData=((MainActivity) getActivity()).getMyQueueNewsBlogData();
            commentTextView.setText(String.valueOf(((MainActivity) getActivity()).getMyQueueNewsBlogData().getContentCommentCount())+" Comments");
            ((MainActivity) getActivity()).UpdateMYQueueNewsBlogData(null);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Both items must exist in the activity's menu, since findItem returns null for a missing
        // id and setVisible would then throw.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is consumed; any other item returns false so other handlers can
        // process it.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Back navigation is left to the host through the callback, passing this fragment
                // and true.
                activityCallback.onButtonClick(this, true);
                break;
            default:
                returnValue = false;
        }
        return returnValue;
    }
    /**
     * Shows the loading view when a page starts and hides it when it finishes, for the summary and
     * any link followed from it.
     */
    public class myWebClient extends WebViewClient

    {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)

        {

            mLoadingView.show();

            super.onPageStarted(view, url, favicon);

        }

        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url)

        {

            // Returning true after loading the URL here keeps navigation inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);

            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url)

        {

            mLoadingView.hide();

            super.onPageFinished(view, url);

        }

    }


    /**
     * Setting data to view
     */
    private void setData() {

        // Counts are shown as the number plus a suffix; a read count of 12 becomes "12 Views".
        viewcounTextView.setText(String.valueOf(newsListData
                .getContentReadCount()) +" Views");
        commentTextView.setText(String.valueOf(newsListData
                .getContentCommentCount())+" Comments");
        likeTextView.setText(String.valueOf(newsListData
                .getContentLikeCount())+ " Likes");
        eventTitleTextView.setText(newsListData.getContentTitle());
        postedUserNameTextView.setText(newsListData.getUSERNAME());

        try {
            // The creation date is shown as the raw string from the server, with no parsing or
            // reformatting.
            startdateTextView.setText(newsListData.getCreatedDate());

        } catch (Exception e) {
                e.printStackTrace();
            }

        // Cover picture and author photo load asynchronously through the shared image loader with
        // the base display options.
        mImageLoader.displayImage(newsListData.getCoverPictureUrl(), jobdetail_img,
                    mDisplayImageOptions);
            mImageLoader.displayImage(newsListData.getSmallPhotoURL(),
                    jobPostedUserImageView, mDisplayImageOptions);

        // Sets the like icon from the loaded flag; this is also the state Like reverts to when a
        // request fails or cannot be sent.
        showLikeIcon();
        }


    /**
     * get news content data from server
     */
    private void getEventData() {
        StringRequest sr = null;
        // Final so the error listener can log the endpoint with the failure.
        final String uri;
        try {

            uri = Common.BASE_URL + "content/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject resultJsonObject = null;
                            try {
                                resultJsonObject = new JSONObject(response);
                                // Error codes are checked first: a server error shows its message
                                // in an alert and stops, and a logout error stops without touching
                                // the views.
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    commonObj.showAlertDialog(mQResponseError.errorMessage);
                                    return;
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Common.LOG(response);
                            // A body that was not valid JSON leaves resultJsonObject null after
                            // the exception above, so nothing is shown.
                            if (resultJsonObject == null) {
                                return;
                            }
                            try {
                                JSONArray jsonArray;
                                // The result field is read as a string and parsed again as an
                                // array; only its first element is used, and an empty array leaves
                                // the views unchanged.
                                jsonArray = new JSONArray(resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT));

                                if (jsonArray.length() > 0) {
                                    newsListData=new Gson().fromJson(jsonArray.getJSONObject(0).toString(), NewsBlogDataModel.class);
                                    if(newsListData!=null)
                                    { setData(); }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Params are built when the request is sent, so they use the id and user
                    // profile current at that moment.
                    params.put("ContentID", newsBlogIdString);
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();

                }
            };

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());
        // Offline, the request is never queued or retried; the message view is shown and the
        // content views stay empty.
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        }
        else {
            mMessageView.show();
        }

    }


    private void showLikeIcon() {
        // True maps to job_unlike_icon and false to job_like_icon; Like shows the opposite of this
        // before its request completes.
        jobLikeImageView.setImageResource(newsListData.isCurrentUserLikeIt() ? R.drawable.job_unlike_icon : R.drawable.job_like_icon);
    }

    /**
     * Toggles the current user's like on the content and updates the counts
     */
    private void Like(){
        // The icon is flipped before the request while newsListData's flag is left unchanged, so
        // showLikeIcon on error or when offline restores the earlier icon.
        if (newsListData.isCurrentUserLikeIt()) {
            jobLikeImageView.setImageResource(R.drawable.job_like_icon);
        } else {
            jobLikeImageView.setImageResource(R.drawable.job_unlike_icon);
        }
        StringRequest sr = null;
        final String uri;
        try {

            uri = Common.BASE_URL + "likes/0/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Common.LOG(response);
                            // The toggle below is applied for any successful HTTP response; the
                            // body is only logged and passed to Check.
                            Check(response);
                            mLoadingView.hide();
                            if (newsListData.isCurrentUserLikeIt()) {
                                newsListData.setCurrentUserLikeIt(false);
                                // The unlike path never goes below zero: a count of 3 becomes 2,
                                // but a count of 0 stays 0.
                                if (newsListData
                                        .getContentLikeCount() > 0) {
                                    newsListData.setContentLikeCount(newsListData
                                            .getContentLikeCount() - 1);
                                } else {
                                    newsListData.setContentLikeCount(newsListData
                                            .getContentLikeCount());
                                }
                                myQueueData
                                        .setContentLikeCount(newsListData
                                                .getContentLikeCount());

                                // The queue row keeps the like flag as an int, 0 or 1, unlike the
                                // boolean in newsListData.
                                myQueueData
                                        .setCurrentUserLikeIt(0);
                            } else {
                                newsListData.setCurrentUserLikeIt(true);
                                newsListData.setContentLikeCount(newsListData
                                        .getContentLikeCount() + 1);
                                myQueueData
                                        .setContentLikeCount(newsListData
                                                .getContentLikeCount());

                                myQueueData
                                        .setCurrentUserLikeIt(1);
                            }
                            myQueueData.setListPosition(position);
                            // The response can arrive after the fragment has left its activity, so
                            // the update is passed on only while it is attached.
                            if (getActivity() != null){
                                ((MainActivity) getActivity())
                                        .UpdateMyQueueData(myQueueData);
                            }

                            likeTextView
                                    .setText(String.valueOf(newsListData
                                            .getContentLikeCount())+" Likes");

                            Common.LOG(response.toString());

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mLoadingView.hide();
                    showLikeIcon();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The content id is taken from the loaded item, not from the id argument, and
                    // the params are built when the request is sent.
                    params.put("ContentID", String.valueOf(newsListData.getContentID()));
                    params.put("ContentTypeID", categoryTypeIdString);
                    params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                    params.put("UserID", mUserData.getUserId());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();

                }
            };

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        }
        else {
            // With no network the optimistic icon is undone and the message view shown; the count
            // and flag stay as they were.
            showLikeIcon();
            mMessageView.show();
        }
    }

    private void Check(String response) {
    }

    @Override
    public void onClick(View v) {
        // Every branch reads newsListData, so clicks made before the content fetch succeeds are
        // ignored.
        if (newsListData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.news_detail_like:
                Like();

                break;
            case R.id.news_comment:
                Fragment fragment = new JobsEventCommentFragment();
                Bundle bundle = new Bundle();
                // The date format controls how any Date fields of the item are written into the
                // JSON handed to the comment fragment.
                Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss")
                        .create();
                bundle.putString(KEY_JOB_EVENT_MYQUEUE_DATA, mGson.toJson(newsListData,
                        NewsBlogDataModel.class).toString());
                // The comment fragment receives the full item, the caller name "News", and the
                // category id used for likes.
                bundle.putString(Common.CALLING_FRAGMENT_NAME, "News");
                bundle.putString(KEY_CATEGORY_ID, categoryTypeIdString);
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
                break;
            // The author photo and author name lead to the same profile screen for the item's
            // poster.
            case R.id.newslistdetail_postedUserImageView:
                fragment = new DetailProfileFragment();
                bundle = new Bundle();
                bundle.putInt(Common.ARG_OTHER_PROFILE_ID, newsListData.getUserProfileID());
                bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
                break;

            case R.id.newslistdetail_postedUserTextView:
                fragment = new DetailProfileFragment();
                bundle = new Bundle();
                bundle.putInt(Common.ARG_OTHER_PROFILE_ID, newsListData.getUserProfileID());
                bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
                break;

            case R.id.news_detail_share:

                Share();

                break;
            default:
                break;
        }
    }

    /**
     * Shares the content title with its URL, or its description when no URL is set
     */
       private void Share() {
        // Subject is the title; the text is the content URL, falling back to the description only
        // when the URL is null, so an empty URL is still sent.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, newsListData.getContentTitle());
        if (newsListData.getContentURL() != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, newsListData.getContentURL());
        }
        else {
            shareIntent.putExtra(Intent.EXTRA_TEXT, newsListData.getContentDescription());

        }
        // The chooser lets the user pick any app that accepts plain text each time.
        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

}
