/*
 * Shows the activity feed of one profile, whose id and display name arrive in the fragment
 * arguments, as a paged list with swipeable rows and pull-to-refresh. getOtherQueueData posts a
 * page request, parses the result array with Gson into othersQueueDataList and notifies
 * MyQueueAdapter. The adapter's getView picks a row layout from each item's activity type and
 * child type, and builds clickable name lines with getSpannableString and UserNameClickableSpan.
 * The page counters index and temp are shared by the response handler, onRefresh and
 * MyScrollListener, which asks for the next page when the list comes to rest at its end. Row taps,
 * likes, comments and shares go through mBaseSwipeListViewListener, likeCall, likeFragmentCall or
 * new fragments handed to the host's ToolbarListner callback, which onAttach requires.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.Gson;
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
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.interfaces.ToolbarListner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*This Fragment shows the Q of the passed profile id.
 */
public class OtherUserQueueFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, Animation.AnimationListener {

    //Declaring Tools required by the Layout
    private SwipeListView swipeListViewOtherQueue;
    /**
     * Shown instead of sending a request when commonObj reports no network, both for page loads
     * and for likes.
     */
    private MessageView mMessageView;
    /**
     * Shown when the view is first built and when a like is sent. The page and like response and
     * error handlers hide it.
     */
    private LoadingView loadingView;
    /**
     * Reads othersQueueDataList directly rather than a copy, so every change to that list must be
     * followed by notifyDataSetChanged on this adapter.
     */
    protected MyQueueAdapter othersQueueListAdapter;
    /**
     * Pull-to-refresh container. The swipe listener disables it while a row is opening and enables
     * it again when the row closes, so a sideways swipe does not also start a refresh.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Both flip animations are loaded in onCreateView with this fragment as their listener.
     */
    private Animation animation1;
    private Animation animation2;

    //Declaring Variables required by the Layout
    protected ArrayList<MyQueueData> othersQueueDataList = new ArrayList<>();
    /**
     * Loading row at the bottom of the list. It is added in onCreateView and again for each
     * scroll-triggered page, and removed from the list when a page arrives successfully.
     */
    private View footerView;
    /**
     * Kept across view re-creation. When the fragment returns from the back stack, onCreateView
     * reuses this view with its list, adapter and loaded rows and sends no new first request.
     */
    private View rootView;
    /**
     * Page index the next scroll-triggered request will ask for. It grows by one only when a page
     * returns at least one row, and onRefresh resets it to 0.
     */
    private int index = 0;
    /**
     * Last page index the scroll listener asked for. A new page is requested only while this
     * differs from index, which stops duplicate requests for the same page.
     */
    private int temp;
    /**
     * Set true by onRefresh and back to false once a page response has been parsed.
     */
    private Boolean topRefresh;
    /**
     * Right swipe offset for the rows, computed from the screen width in onCreateView.
     */
    private float width;
    private ActionBar actionBar;
    /**
     * Profile whose feed is loaded, sent as UserProfileID. It stays 0 when the arguments lack
     * Common.PROFILE_ID.
     */
    int profileId;
    String userName;
    /**
     * Host activity, cast in onAttach. Every screen change in this class goes through its
     * onButtonClick, and logout errors go through logoutAfterAlertMessage.
     */
    private ToolbarListner activityCallback;

    //Declaring Intent Keys
    private String KEY_NEWS_BLOG_ID = "keynewsblogid";
    private String KEY_MY_QUEUE_COMMENT_DATA = "myqueuecommentdata";
    private String KEY_MY_QUEUE_LIKE_DATA = "myqueuelikedata";
    private String KEY_MY_QUEUE_DATA = "myqueuedata";
    private String KEY_LIST_POSITION = "listPosition";
    private String KEY_EVENT_ID = "keyeventid";
    private String KEY_MY_QUEUE_BRIEF_SUMMARY = "keymyqueuebriefsummary";
    private String KEY_CATEGORY_ID_STRING = "keycategoryidstring";
    private String KEY_JOB_ID = "keyjobid";
    /**
     * These two keys are used only when the signed-in user opens a casting post of their own,
     * which goes to MyPostedJobsDetailPage.
     */
    private String KEY_USER_PROFILE_ID_STRING = "userPROFILEidfromMyQ";
    private String KEY_CONTENT_ID = "contentidtoJobsDetail";

    /**
     * Activity type ids compared with getUserActivityTypeID() and getChildTypeId() of each
     * MyQueueData. They choose the row layout, which like and comment counters are shown, the like
     * endpoint and parameters, and the detail screen a tap opens. The numbers 18 and 19 have no
     * constant here.
     */
    private int MQ_USER_PROFILE_ACTIVITY = 1;
    private int MQ_BLOG_ACTIVITY = 2;
    private int MQ_VIDEO_ACTIVITY = 3;
    private int MQ_PHOTO_ACTIVITY = 4;
    private int MQ_ENDORSEMENT_ACTIVITY = 5;
    private int MQ_BOOKING_ACTIVITY = 6;
    private int MQ_COMMENT_ACTIVITY = 7;
    private int MQ_ARTICLE_ACTIVITY = 8;
    private int MQ_PHOTOCOMMENT_ACTIVITY = 9;
    private int MQ_MESSAGE_ACTIVITY = 10;
    private int MQ_EVENTS_ACTIVITY = 11;
    private int MQ_CASTING_ACTIVITY = 12;
    private int MQ_NEWS_ACTIVITY = 13;
    private int MQ_COVER_PICTURE_ACTIVITY = 14;
    private int MQ_GROUP_PHOTO_ACTIVITY = 15;
    private int MQ_LIKE_ACTIVITY = 16;
    private int MQ_ANNOUNCEMENT_ACTIVITY = 17;
    private int MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY = 20;
    private int MQ_PHOTO_ON_OTHER_ACTIVITY = 21;
    /**
     * TYPE_JOB (12) is the same number as MQ_CASTING_ACTIVITY and TYPE_ENDORSEMENT (5) the same as
     * MQ_ENDORSEMENT_ACTIVITY, so the getView tests that use either name match the same rows.
     */
    private int TYPE_COMMENTED_ON = 0x00000000;
    private int TYPE_FOLLOW = 0x00000001;
    private int TYPE_VISITED = 0x00000001;
    private int TYPE_VIDEO = 0x00000003;
    private int TYPE_PROFILE_PICTURE_UPDATE = 0x00000004;
    private int TYPE_ENDORSEMENT = 0x00000005;
    private int TYPE_BOOKING_REQUEST = 0x00000006;
    private int TYPE_STATUS_UPDATE = 0x0000000a;
    private int TYPE_EVENT = 0x0000000b;
    private int TYPE_JOB = 0x0000000c;//This is ContentType id for Jobs in Mq
    private int TYPE_COVER_PICTURE_UPDATE = 0x0000000e;
    private int TYPE_COVER_PICTURES_UPDATE = 0x0000000f;

    /**
     * The host must implement ToolbarListner. A failing cast is thrown again with a message naming
     * the activity, so a wrong host fails as soon as the fragment attaches instead of at its first
     * navigation.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    /**
     * Reads the profile id and name on every call, but builds the views, adapter and listeners and
     * sends the first page request only while rootView is still null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onOptionsItemSelected receives the toolbar's home press.
        setHasOptionsMenu(true);
        // Assumes the host is an ActionBarActivity with a support action bar; the cast throws
        // otherwise.
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
        // Both values are read only when the profile id key is present. Otherwise profileId stays
        // 0 and userName stays null.
        if (getArguments() != null && getArguments().containsKey(Common.PROFILE_ID)) {
            profileId = getArguments().getInt(Common.PROFILE_ID);
            userName = getArguments().getString("username");
        }
        // String concatenation turns a username of abc into the title "abc's Q", and a null
        // userName into "null's Q".
        actionBar.setTitle(userName + "'s Q");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_other_user_queue, container, false);
            // Inflated with no parent because ListView attaches footer views itself.
            footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer_my_queue, null);
            mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);
            swipeListViewOtherQueue = (SwipeListView) rootView.findViewById(R.id.contentListOtherQueue);
            loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
            mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
            topRefresh = false;
            animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_animation_one);
            animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_animation_two);
            othersQueueListAdapter = new MyQueueAdapter(getActivity(), othersQueueDataList);
            // The footer is added before setAdapter because older platform versions of ListView
            // reject addFooterView after an adapter is set. It also shows as a loading row during
            // the first request.
            swipeListViewOtherQueue.addFooterView(footerView);
            swipeListViewOtherQueue.setAdapter(othersQueueListAdapter);
            // Pauses image loading while the list scrolls or flings, and also drives paging and
            // swipe modes (see MyScrollListener).
            MyScrollListener mPauseOnScrollListener = new MyScrollListener(mImageLoader, true, true);
            // metrics comes from the base class. A 1080 px wide screen gives 1080 / 2.25 = 480.0
            // as the right swipe offset.
            width = (float) (metrics.widthPixels / 2.25);
            swipeListViewOtherQueue.setOffsetRight(width);
            // Stays visible until the first page's response or error handler hides it.
            loadingView.show();

            //Set the listeners
            animation2.setAnimationListener(this);
            animation1.setAnimationListener(this);
            mSwipeRefreshLayout.setOnRefreshListener(this);
            swipeListViewOtherQueue.setSwipeListViewListener(mBaseSwipeListViewListener);
            swipeListViewOtherQueue.setOnScrollListener(mPauseOnScrollListener);
            // First page. Here index and temp are both 0, so the scroll listener will not ask for
            // page 0 again while this request is in flight.
            getOtherQueueData(index);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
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


    /**
     * The home button hands this fragment to the host with true. Any other item returns false so
     * that the activity or other fragments can handle it.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                activityCallback.onButtonClick(this, true);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    //Calling the Api for Other Q Details
    public void getOtherQueueData(final int indexValue) {
        // Posts a request for one page of the viewed profile's feed. A page index of 0 replaces
        // the list; any other page is appended. The response path unwraps the server envelope,
        // parses the rows with Gson and updates index, the footer, the refresh spinner and the
        // adapter. The request is queued only if the network is available.
        StringRequest sr = null;
        // The path is a fixed string. The profile, page and page size travel as form parameters
        // from getParams.
        final String uri = Common.BASE_URL + "activity/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
        Log.e("otherQData", uri);
        try {
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        // Volley delivers this on the main thread, so the views and the adapter's
                        // list can be touched directly.
                        @Override
                        public void onResponse(String response) {
                            Log.e("otherQData", response.toString());
                            loadingView.hide();
                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                // A server error shows an alert and a logout error goes to the
                                // host. Both return before the list, the footer or the page
                                // counters are changed.
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }

                                // If the body cannot be parsed or has no result entry, the
                                // JSONException is logged and the response is dropped.
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                footerView.setVisibility(View.GONE);
                                mSwipeRefreshLayout.setRefreshing(false);
                                return;
                            }
                            // Removed first, then hidden, so the footer leaves the list on
                            // success. The scroll listener adds it back for the next page.
                            swipeListViewOtherQueue.removeFooterView(footerView);
                            footerView.setVisibility(View.GONE);
                            // A response for page 0 replaces the list. This covers both the first
                            // load and pull-to-refresh. Later pages append. The refresh spinner is
                            // stopped here on every successful response.
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (!othersQueueDataList.isEmpty() && indexValue == 0) {
                                othersQueueDataList.clear();

                            }
                            // Gson returns null for a body of null and an empty array for [], and
                            // both go to the else branch.
                            MyQueueData[] data = new Gson().fromJson(response, MyQueueData[].class);
                            topRefresh = false;
                            if (data != null && data.length > 0) {
                                loadingView.hide();
                                // Only a non-empty page advances the counter. After page 0 returns
                                // 10 rows, index becomes 1 while temp is still 0, so the next
                                // scroll to the end asks for page 1. If that page returns no rows,
                                // index stays 1, equals temp, and paging stops until a refresh.
                                index = index + 1;
                                othersQueueDataList.addAll(Arrays.asList(data));
                                // The adapter holds this same list, so notifying is enough to show
                                // the new rows.
                                othersQueueListAdapter.notifyDataSetChanged();
                            } else {
                                loadingView.hide();
                            }


                        }
                    }, new Response.ErrorListener() {
                // On a network or HTTP error the spinner, loading view and footer are cleared and
                // the failure is logged with the URI. index is unchanged and equals temp, so
                // scrolling will not retry this page until onRefresh resets the counters.
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    footerView.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                // Form body for the page request. LoginProfileId is the signed-in user and
                // UserProfileID is the profile being viewed. The request asks for 10 rows per page
                // at the given page index.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params;
                    params = new HashMap<>();
                    params.put("LoginProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("UserProfileID", String.valueOf(profileId));
                    params.put("PageSize", "10");
                    params.put("PageIndex", String.valueOf(indexValue));
                    return params;
                }

                // Each request carries LoginManager's default headers, read when Volley builds the
                // request.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }

            };
        } catch (Exception e1) {
            loadingView.hide();
            e1.printStackTrace();
        }

        // Applies the app's ModelQRetryPolicy to this request.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // Offline, nothing is queued and the message view is shown instead. This request goes
        // through VolleySingleton's queue, while likeCall uses the base class's requestQueue.
        if (commonObj.isNetworkAvailable()) {
            VolleySingleton.getInstance(getActivity()).addRequest(sr);
        } else {
            mMessageView.show();
        }

    }

    //Pull the List to refresh
    @Override
    public void onRefresh() {
        // Pull-to-refresh resets both counters and asks for page 0 again. The response handler
        // clears the list for page 0, and after a non-empty reply index is 1 and temp is 0, so
        // scrolling to the end loads page 1 once more.
        index = 0;
        temp = 0;
        topRefresh = true;
        getOtherQueueData(0);
    }

    //Creating SpannableString to replace the tag with the Profile names
    private SpannableString getSpannableString(String paraString, String profileIDs, String profileNames) {
        // Turns "para:N" placeholders into the Nth comma-separated name and gives each substituted
        // name a highlight color and a UserNameClickableSpan for the Nth id. For "para:1 tagged
        // para:2" with ids "5,9" and names "Ann,Bob": para:2 is found at 14, giving "para:1 tagged
        // Bob"; para:1 is found at 0, giving "Ann tagged Bob", and Bob's position moves by 3 - 6
        // to 11. Ids need at least as many entries as names, and each must parse as a long.
        String finalString = paraString;
        // A name that itself contains a comma would split into two entries and shift every later
        // name against its id.
        String[] ids = profileIDs.split(",");
        String[] names = profileNames.split(",");
        // Holds, for each name, the start of its text in the final string, or -1 when its
        // placeholder was not found.
        int positions[] = new int[names.length];
        // Highest number first, so "para:1" never matches inside "para:10".
        for (int i = names.length - 1; i >= 0; i--) {
            // Each position is looked up after the higher-numbered names have been substituted,
            // and the positions found after it move by this placeholder's change in length.
            positions[i] = finalString.indexOf("para:" + (i + 1), 0);
            // A missing placeholder leaves -1, and that name is skipped both here and when spans
            // are set.
            if (positions[i] >= 0) {
                // replace swaps every occurrence of the placeholder, but only the first one found
                // is recorded and receives spans.
                finalString = finalString.replace("para:" + (i + 1), names[i]);
                for (int j = i + 1; j < names.length; j++) {
                    if (positions[j] > positions[i]) {
                        // Only positions already recorded for higher-numbered names that lie after
                        // this placeholder move, by the difference between the name's length and
                        // the placeholder's length.
                        positions[j] += names[i].length() - ("para:" + (i + 1)).length();
                    }
                }
            }
        }

        // Spans are laid only after all substitutions, so every recorded position refers to
        // finalString as shown.
        SpannableString spannableString = new SpannableString(finalString);
        for (int i = 0; i < names.length; i++) {
            if (positions[i] >= 0) {
                // The color span and the clickable span cover the same range, which starts at
                // positions[i] and is as long as the name.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), positions[i], positions[i] + names[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Leading and trailing spaces around each id are trimmed before Long.valueOf. A
                // non-numeric id throws NumberFormatException.
                spannableString.setSpan(new UserNameClickableSpan(Long.valueOf(ids[i].trim()), names[i]), positions[i], positions[i] + names[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Link on a name inside a row. With a non-empty name the number is a profile id and a tap
     * opens that profile. With an empty name the number is a list position and a tap behaves like
     * a tap on that row, which is how event and casting titles (subUserID -1) open their detail
     * screen.
     */
    private class UserNameClickableSpan extends ClickableSpan {
        long userIdOrPosition;
        String name;

        public UserNameClickableSpan(long userId, String name) {
            this.userIdOrPosition = userId;
            this.name = name;
        }

        public void onClick(View tv) {

            // The empty-name case is produced only by the adapter for titles with subUserID -1,
            // where the adapter position is passed in place of an id.
            if (name.length() == 0) {
                // The long is narrowed back to the int position that onClickFrontView uses as an
                // index into othersQueueDataList.
                mBaseSwipeListViewListener.onClickFrontView((int) userIdOrPosition);
            } else {
                // The display name goes under the role-name key, and the id is stored as a long
                // under ARG_OTHER_PROFILE_ID.
                DetailProfileFragment fragment = new DetailProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, name);
                bundle.putLong(Common.ARG_OTHER_PROFILE_ID, userIdOrPosition);
                bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            }
        }

        /**
         * super is not called, so ClickableSpan's link color and underline are not applied. The
         * text keeps the color from the ForegroundColorSpan laid on the same range, and this line
         * turns the underline off.
         */
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * PauseOnScrollListener pauses the image loader during touch scrolls and flings (both flags
     * are true here). The override adds paging and swipe-mode control.
     */
    public class MyScrollListener extends PauseOnScrollListener {
        public MyScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            super(imageLoader, pauseOnScroll, pauseOnFling);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        }

        /**
         * super runs first so the image loader is paused or resumed before paging starts a new
         * request.
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
            // Any row swiped open is closed on every change of scroll state.
            swipeListViewOtherQueue.closeOpenedItems();

            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // Swiping right is allowed again only once the list is at rest.
                    swipeListViewOtherQueue.setSwipeMode(SwipeListView.SWIPE_MODE_RIGHT);
                    // ListView's getCount includes the footer while it is attached, so this is
                    // true when the last data row or the footer is visible. With no rows and no
                    // footer, -1 >= -1 also counts as the end.
                    if (swipeListViewOtherQueue.getLastVisiblePosition() >= swipeListViewOtherQueue.getCount() - 1) {
                        // Guards against asking twice for the same page while scrolling stops
                        // repeatedly at the bottom (see index and temp).
                        if (temp != index) {
                            temp = index;
                            footerView.setVisibility(View.VISIBLE);
                            // Made visible and added again so the loading row shows at the bottom
                            // until the response handler removes it.
                            swipeListViewOtherQueue.addFooterView(footerView);
                            getOtherQueueData(index);
                        }
                    }
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                case SCROLL_STATE_FLING:
                    // Rows cannot be swiped while the list is moving, so a diagonal drag does not
                    // open a row in the middle of a scroll.
                    swipeListViewOtherQueue.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
                    break;
            }

        }
    }

    /**
     * Swipe and tap callbacks for the list's rows. Positions received here index
     * othersQueueDataList directly.
     */
    BaseSwipeListViewListener mBaseSwipeListViewListener = new BaseSwipeListViewListener() {
        // Pull-to-refresh is turned off as soon as a row starts opening, so the same gesture
        // cannot also trigger a refresh.
        @Override
        public void onStartOpen(int position, int action, boolean right) {
            super.onStartOpen(position, action, right);
            //disable pullDownRefresh
            mSwipeRefreshLayout.setEnabled(false);
        }

        // Pull-to-refresh is turned back on when the row has closed.
        @Override
        public void onClosed(int position, boolean fromRight) {
            super.onClosed(position, fromRight);
            //enable pullDownRefresh
            mSwipeRefreshLayout.setEnabled(true);
        }

        public void onOpened(int position, boolean toRight) {

        }

        // Rows whose type is MQ_USER_PROFILE_ACTIVITY and whose description is exactly "connected
        // with" cannot be swiped. The comparison is case-sensitive, and every other row may swipe
        // right.
        @Override
        public int onChangeSwipeMode(int position) {

            if (othersQueueDataList.get(position).getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && othersQueueDataList.get(position).getUserActivityDesc().equals("connected with")) {
                //no swipe option for connect activity
                return SwipeListView.SWIPE_MODE_NONE;
            } else {
                return SwipeListView.SWIPE_MODE_RIGHT;
            }
        }

        // Opens a detail screen for the tapped row. Rows with no real photo (null or the
        // ImageNotFound placeholder URL), no check-in location and a type other than announcement
        // go to the casting, event, news or blog screens; rows of any other type in that group
        // open nothing. Rows with a photo or a location go to the announcement, casting or event
        // screens, or to MyQueueDetailFragment.
        public void onClickFrontView(int position) {

            // A real photo is any URL other than null and the server's ImageNotFound placeholder.
            // That test appears throughout this class.
            if (othersQueueDataList.get(position).getUserActivityTypeID() != MQ_ANNOUNCEMENT_ACTIVITY
                    && (othersQueueDataList.get(position).getRealPhotoURL() == null || othersQueueDataList.get(position).getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg"))
                    && othersQueueDataList.get(position).getCheckInLocation() == null) {

                if (othersQueueDataList.get(position).getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {

                    // A casting post by the signed-in user opens the editable posted-job page with
                    // the poster's profile id and the content id. Anyone else's post opens the
                    // read-only job detail.
                    if (othersQueueDataList.get(position).getUserProfileId() == mUserData.getUserProfileID()) {

                        MyPostedJobsDetailPage fragment = new MyPostedJobsDetailPage();
                        Bundle bundle = new Bundle();
                        bundle.putLong(KEY_USER_PROFILE_ID_STRING, othersQueueDataList.get(position).getUserProfileId());

                        bundle.putLong(KEY_CONTENT_ID, othersQueueDataList.get(position).getContentID());

                        fragment.setArguments(bundle);
                        activityCallback.onButtonClick(fragment, false);
                    } else {
                        MyQueueJobDetailFragment fragment = new MyQueueJobDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_JOB_ID, String.valueOf(othersQueueDataList.get(position).getContentID()));
                        // The whole row is serialised with Gson, so the detail screen gets all of
                        // its fields and the list position without another request.
                        bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(othersQueueDataList.get(position), MyQueueData.class).toString());
                        bundle.putInt(KEY_LIST_POSITION, position);
                        fragment.setArguments(bundle);
                        activityCallback.onButtonClick(fragment, false);
                    }
                } else if (othersQueueDataList.get(position).getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
                    MyQueueEventDetailFragment fragment = new MyQueueEventDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_EVENT_ID, String.valueOf(othersQueueDataList.get(position).getContentID()));
                    bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(othersQueueDataList.get(position), MyQueueData.class).toString());
                    bundle.putInt(KEY_LIST_POSITION, position);
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                } else if (othersQueueDataList.get(position).getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
                    MyQueueNewsDetailFragment fragment = new MyQueueNewsDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_NEWS_BLOG_ID, String.valueOf(othersQueueDataList.get(position).getContentID()));
                    bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(othersQueueDataList.get(position), MyQueueData.class).toString());
                    // The category string "13" is the same number as MQ_NEWS_ACTIVITY. The blog
                    // branch below passes "2", which is MQ_BLOG_ACTIVITY.
                    bundle.putString(KEY_CATEGORY_ID_STRING, "13");
                    bundle.putString(KEY_MY_QUEUE_BRIEF_SUMMARY, othersQueueDataList.get(position).getBriefSummary());
                    bundle.putInt(KEY_LIST_POSITION, position);
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                } else if (othersQueueDataList.get(position).getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
                    MyQueueNewsDetailFragment fragment = new MyQueueNewsDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_NEWS_BLOG_ID, String.valueOf(othersQueueDataList.get(position).getContentID()));
                    bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(othersQueueDataList.get(position), MyQueueData.class).toString());
                    // Blog rows use the same news detail fragment and keys, with category "2" and
                    // the brief summary.
                    bundle.putString(KEY_CATEGORY_ID_STRING, "2");
                    bundle.putString(KEY_MY_QUEUE_BRIEF_SUMMARY, othersQueueDataList.get(position).getBriefSummary());
                    bundle.putInt(KEY_LIST_POSITION, position);
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                }

            } else if (othersQueueDataList.get(position).getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
                // Announcements are started as an activity through an explicit Intent, and only
                // the brief summary is passed under KEY_MY_QUEUE_DATA.
                Intent intent = new Intent(getActivity(), MyQueueDetailAnnouncementFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString(KEY_MY_QUEUE_DATA, othersQueueDataList.get(position).getBriefSummary());
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (othersQueueDataList.get(position).getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
                // In this branch a casting row with a photo or location always opens the job
                // detail, without the own-post check made above.
                MyQueueJobDetailFragment fragment = new MyQueueJobDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(KEY_JOB_ID, String.valueOf(othersQueueDataList.get(position).getContentID()));
                bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(othersQueueDataList.get(position), MyQueueData.class).toString());
                bundle.putInt(KEY_LIST_POSITION, position);
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            } else if (othersQueueDataList.get(position).getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
                MyQueueEventDetailFragment fragment = new MyQueueEventDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(KEY_EVENT_ID, String.valueOf(othersQueueDataList.get(position).getContentID()));
                bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(othersQueueDataList.get(position), MyQueueData.class).toString());
                bundle.putInt(KEY_LIST_POSITION, position);
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            } else {
                // Any remaining type with a photo or check-in opens the generic detail screen with
                // the row JSON and its position.
                MyQueueDetailFragment fragment = new MyQueueDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(othersQueueDataList.get(position), MyQueueData.class).toString());
                bundle.putInt(KEY_LIST_POSITION, position);
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            }


        }
    };

    /**
     * Binds each MyQueueData to a reused row. Every row resets a few defaults, then one of four
     * branches styles it: endorsement, connection, casting and event, or any other type for rows
     * without a child activity, plus one branch for child activities such as likes and comments.
     * The two name lines are assembled last from local strings that those branches fill in.
     */
    public class MyQueueAdapter extends BaseAdapter {

        LayoutInflater vi;
        public Boolean isScrolling = true;
        /**
         * Display width in pixels, used as the width of the photo image in every row. widthforMap
         * holds the same value and is used for static map images.
         */
        private int width = commonObj.getDisplayWidthPx();
        private int widthforMap = width;
        /**
         * Requested photo height, also the base for the height requested from the static map.
         */
        private int height = (int) getResources().getDimension(R.dimen.my_queue_list_image_height);
        /**
         * Size and padding of the like and comment icons drawn beside the counts.
         */
        final int smallImageSize = getResources().getDimensionPixelOffset(R.dimen.comments_like_image_size);
        final int smallImagepadding = getResources().getDimensionPixelOffset(R.dimen.my_queue_like_image_padding);
        /**
         * These four drawables are shared by every row. Their bounds are set once in the
         * constructor, so rows must not change them per row.
         */
        Drawable likeImageWhite = getResources().getDrawable(R.drawable.myque_like_white);
        Drawable likeImageGrey;
        Drawable commentImageWhite;
        Drawable commentImageGrey;

        int commentId;
        ArrayList<MyQueueData> mMyQueueDataList;
        Context mContext;

        /**
         * setCompoundDrawables draws a drawable at its own bounds, so each icon gets square bounds
         * of smallImageSize here. Without them the icons would be drawn with empty bounds. Field
         * initialisers such as likeImageWhite run before this body.
         */
        public MyQueueAdapter(FragmentActivity activity, ArrayList<MyQueueData> myQueueDataList) {

            //Bounds for the drawables shown on the LIKE and Comment TextViews
            likeImageWhite.setBounds(0, 0, smallImageSize, smallImageSize);
            likeImageGrey = getResources().getDrawable(R.drawable.myque_like);
            likeImageGrey.setBounds(0, 0, smallImageSize, smallImageSize);
            commentImageWhite = getResources().getDrawable(R.drawable.myque_comment_white);
            commentImageWhite.setBounds(0, 0, smallImageSize, smallImageSize);
            commentImageGrey = getResources().getDrawable(R.drawable.myque_comment);
            commentImageGrey.setBounds(0, 0, smallImageSize, smallImageSize);
            mMyQueueDataList = myQueueDataList;
            mContext = activity;

        }

        /**
         * Counts data rows only; the footer is not part of this adapter.
         */
        public int getCount() {
            return mMyQueueDataList.size();
        }

        public Object getItem(int position) {
            return mMyQueueDataList.get(position);
        }

        /**
         * Uses the position as the id, so ids are not stable when the list is cleared or
         * refreshed.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds or reuses a row, resets its defaults, fills the two name lines, images, counts,
         * text and map or photo by activity type, then attaches click handlers that capture this
         * row's data and position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            MyQueueHolder holder;
            // The view tree is inflated and searched only once per row view. The holder kept in
            // the view's tag serves every later reuse.
            if (convertView == null) {
                vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.fragment_others_queue_list_row, parent, false);

                holder = new MyQueueHolder();

                holder.myQueueNameTextView = (TextView) convertView.findViewById(R.id.leftMyQueueNameTextView);
                // LinkMovementMethod is what makes the UserNameClickableSpans in these text views
                // respond to taps.
                holder.myQueueNameTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.myQueueAddressTextView = (TextView) convertView.findViewById(R.id.leftMyQueueDescriptionTextView);
                holder.circularImageView = (CircularImageView) convertView.findViewById(R.id.leftMyQueueImageView);
                holder.circularImageViewSecond = (CircularImageView) convertView.findViewById(R.id.leftMyQueueMiddleImageView);
                holder.myQueueTimeTextView = (TextView) convertView.findViewById(R.id.rightTimeTextView);
                holder.myQueueSingleTextView = (TextView) convertView.findViewById(R.id.myQueueMiddleSingleImageMapTextView);
                holder.myQueueSingleTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.myQueueSingleMsgTextView = (TextView) convertView.findViewById(R.id.myQueueMiddleSingleTextView);
                holder.myQueueSingleMsgTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.myQueueSubQueueNameTextView = (TextView) convertView.findViewById(R.id.leftMyQueueMiddleNameTextView);
                holder.myQueueSubQueueNameTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.myQueueDescTextView = (TextView) convertView.findViewById(R.id.myQueueMiddleCircularSingleTextView);
                holder.myQueueDescTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.mMyQueueMiddleTopLayout = (RelativeLayout) convertView.findViewById(R.id.myQueueMiddleLayout);
                holder.mMyQueueTopLayout = (RelativeLayout) convertView.findViewById(R.id.myQueueLayoutTop);
                holder.myQueueLikeTextView = (TextView) convertView.findViewById(R.id.myQueueBottomLikeTextView);
                holder.myqueueCommenTextView = (TextView) convertView.findViewById(R.id.myQueueBottomCommentTextView);
                holder.myQueueSubQueueMapImageView = (ImageView) convertView.findViewById(R.id.myQueueMiddleMapImageView);
                holder.myQueueMiddleSingleImageLayout = (RelativeLayout) convertView.findViewById(R.id.myQueueSingleImageMapLayout);
                holder.myQueueMiddleSingleTextLayout = (RelativeLayout) convertView.findViewById(R.id.myQueueSingleTextLayout);
                holder.myQueueMiddleSubQueueLayout = (RelativeLayout) convertView.findViewById(R.id.myQueueCircularImageLayout);
                holder.myQueueBottomLayout = (RelativeLayout) convertView.findViewById(R.id.muQueueBottomLayout);
                holder.myQueueShareImageView = (ImageView) convertView.findViewById(R.id.rowShareImageView);
                holder.myQueueLikeImageView = (ImageView) convertView.findViewById(R.id.rowLikeImageView);
                holder.myQueueMsgImageView = (ImageView) convertView.findViewById(R.id.rowMsgImageView);

                // Fonts are set once when the row is inflated, because a reused row keeps them.
                holder.myQueueNameTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.myQueueAddressTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.myQueueTimeTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.myQueueSingleTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.myQueueSingleMsgTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.myQueueSubQueueNameTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.myQueueDescTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.myQueueLikeTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.myqueueCommenTextView.setTypeface(commonObj.getDefaultFontOne());
                convertView.setTag(holder);
            } else {
                // A reused row still shows the previous item's visibility, colors, tags and text.
                // Every branch below must set each view it relies on.
                holder = (MyQueueHolder) convertView.getTag();
            }

            //Get the Data with position
            final MyQueueData data = mMyQueueDataList.get(position);

            //set the Default Drawable onto the like and Comment TextViews
            //Drawables for Greyscale Icons
            holder.myQueueLikeTextView.setCompoundDrawables(likeImageGrey, null, null, null);
            holder.myQueueLikeTextView.setCompoundDrawablePadding(smallImagepadding);
            holder.myqueueCommenTextView.setCompoundDrawables(commentImageGrey, null, null, null);
            holder.myqueueCommenTextView.setCompoundDrawablePadding(smallImagepadding);


            // Announcement styling turns these backgrounds, the time and the description color to
            // other values, so the defaults are restored on every bind before any branch runs.
            holder.mMyQueueMiddleTopLayout.setBackgroundColor(getResources().getColor(R.color.White));
            holder.myQueueBottomLayout.setBackgroundColor(getResources().getColor(R.color.White));
            holder.myQueueTimeTextView.setVisibility(View.VISIBLE);
            holder.myQueueAddressTextView.setVisibility(View.GONE);
            holder.myQueueDescTextView.setTextColor(getResources().getColor(R.color.myqueue_text_color_new));

            // Assumes the list is a SwipeListView; the adapter cannot be used with a plain
            // ListView.
            SwipeListView swipeListViewMyQueue = (SwipeListView) parent;
            // Lets SwipeListView reset the swipe state of the reused row view for this position.
            swipeListViewMyQueue.recycle(convertView, position);

            // The main line is built from mainUserName + mainDescriptionText + mainSecondUserName,
            // and the sub line from subUsertext + subDescriptiontext +
            // subSecondDescriptionUsertext. Each name with an id becomes a clickable span at the
            // end of getView.
            long mainUserId = 0;
            String mainUserName = "";
            long mainSecondUserId = 0;
            String mainSecondUserName = "";
            String mainDescriptionText = " ";
            //following status update and photo
            if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY ||
                    data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY ||
                    data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY ||
                    data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
                // For photo, group photo, status-on-other and photo-on-other rows whose child
                // description mentions "like" or "commented", the second main name is the
                // receiving user, except for status updates on another user's page.
                if (data.getChildActivityUserProfileId() != 0 && data.getUserActivityChildDesc() != null
                        && (data.getUserActivityChildDesc().contains("like") || data.getUserActivityChildDesc().contains("commented"))) {
                    if (data.getUserActivityTypeID() != MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
                        mainSecondUserName = data.getToUserName();
                        mainSecondUserId = data.getUserProfileId();
                    }
                } else if (data.getChildActivityUserProfileId() == 0) {
                    // With no child activity, a status posted on someone else's page (to-user and
                    // user names differ, ignoring case) or a photo posted on someone else's page
                    // names the posting user second.
                    if (data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY && !data.getToUserName().equalsIgnoreCase(data.getUserName())) {
                        mainSecondUserName = data.getUserName();
                        mainSecondUserId = data.getUserProfileId();
                    } else if (data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
                        mainSecondUserName = data.getUserName();
                        mainSecondUserId = data.getUserProfileId();
                    }
                }
            }

            String subUsertext = "";
            long subUserID = 0;
            long subSecondDescriptionUserID = 0;
            String subDescriptiontext = "";
            String subSecondDescriptionUsertext = "";
            // Sets the middle text of the sub line for rows with child or parent images and for
            // profile, casting, endorsement, event, blog and news rows. It is used only if a later
            // branch sets subUsertext.
            if (((data.getChildActivityUserImageURL() != null) || (data.getParentUserImageURL() != null)
                    || data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY || data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY
                    || data.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY) ||
                    data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY || data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
                // Photo and photo-on-other rows are left out, so their sub line keeps an empty
                // middle.
                if ((data.getUserActivityTypeID() != MQ_PHOTO_ACTIVITY) && (data.getUserActivityTypeID() != MQ_PHOTO_ON_OTHER_ACTIVITY)) {
                    //following status update and photo

                    if (data.getUserActivityTypeID() == TYPE_JOB ||
                            data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY ||
                            data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY ||
                            data.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY) {
                        //Else its Enough to show parentUser
                    } else if (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY || data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY ||
                            (data.getUserActivityChildDesc() != null && (data.getUserActivityChildDesc().contains("like") || data.getUserActivityChildDesc().contains("commented")))) {
                        // A leading space separates the activity description from the sub name,
                        // for example a sub name followed by " liked".
                        subDescriptiontext = " " + data.getUserActivityDesc();
                    }

                    // For a status on someone else's page the sub line reads "name > name", and
                    // the second name links to ToUserProfileID.
                    if (data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
                        subSecondDescriptionUsertext = data.getUserName();
                        subSecondDescriptionUserID = data.getToUserProfileID();
                        subDescriptiontext = " > ";
                    }

                    // A check-in location replaces any text chosen above, giving " in " followed
                    // by the place.
                    if (data.getCheckInLocation() != null)
                        subDescriptiontext = " in " + data.getCheckInLocation();
                }
            }


            // Child type 0 means a plain activity with no like or comment attached. Any other
            // value goes to the child branch further down.
            if (data.getChildTypeId() == 0) {
                holder.mMyQueueTopLayout.setVisibility(View.VISIBLE);

                //For Endorsement
                if (data.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY) {
                    // Endorsement rows have no like, comment or share controls. They show both
                    // avatars and the sub line instead of the single image or text layout.
                    holder.myQueueBottomLayout.setVisibility(View.GONE);
                    holder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
                    holder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
                    holder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
                    holder.myQueueShareImageView.setVisibility(View.GONE);
                    holder.myQueueLikeImageView.setVisibility(View.GONE);
                    holder.myQueueMsgImageView.setVisibility(View.GONE);

                    //left sub layout
                    holder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
                    holder.circularImageViewSecond.setVisibility(View.VISIBLE);

                    // When the signed-in user is the poster, the main name reads "You".
                    if (data.getUserProfileId() == mUserData.getUserProfileID()) {
                        mainUserName = "You";
                        // A description that starts with "has" loses its first four characters, so
                        // "has endorsed" becomes "endorsed". The change is written into the row,
                        // and the next bind finds no "has" and leaves it alone.
                        if (data.getUserActivityDesc().trim().indexOf("has") == 0) {
                            data.setUserActivityDesc(data.getUserActivityDesc().substring(4));
                        }
                    } else {
                        mainUserName = data.getToUserName();
                    }
                    // The main name is linked to the poster's profile id, and the description is
                    // the activity text adjusted above.
                    mainUserId = data.getUserProfileId();
                    mainDescriptionText = data.getUserActivityDesc();
                    if (data.getUserActivityDesc() != null) {
                        subUsertext = data.getUserName();
                        subUserID = data.getUserProfileId();
                    }

                    // Avatar tags hold profile ids that the avatar click handlers read. subUserID
                    // is then reset so the sub name links to ToUserProfileID.
                    holder.circularImageView.setTag(data.getUserProfileId());
                    subUserID = data.getToUserProfileID();
                    holder.circularImageViewSecond.setTag(data.getToUserProfileID());
                    // Both avatars are loaded square at the app's round image size through the
                    // memory-cached display options.
                    mImageLoader.displayImage(Common.getImageUrl(data.getUserImageURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageView, mDisplayImageOptionsWithMemoryCahe);
                    mImageLoader.displayImage(Common.getImageUrl(data.getToUserImageURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageViewSecond, mDisplayImageOptionsWithMemoryCahe);

                    // " ago" is appended to the server's relative time text.
                    holder.myQueueTimeTextView.setText(data.getDateResult() + " ago");
                    if (data.getUserFeedDescription() != null) {
                        holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                        holder.myQueueDescTextView.setGravity(Gravity.LEFT);
                        String finalStirng = data.getUserFeedDescription();
                        if (data.getTagProfileIDFeed() != null && data.getTagProfileIDFeed().length() > 0) {
                            holder.myQueueDescTextView.setText(getSpannableString(finalStirng, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
                        } else {
                            holder.myQueueDescTextView.setText(finalStirng);
                        }
                    } else {
                        holder.myQueueDescTextView.setVisibility(View.GONE);
                    }

                    // A real photo's title replaces the feed description in the same text view.
                    if (data.getRealPhotoURL() != null && !data.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
                        if (data.getPhotoTitle() != null) {
                            holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                            holder.myQueueDescTextView.setGravity(Gravity.LEFT);
                            String finalStirng = data.getPhotoTitle();
                            if (data.getTagProfileIDFeed() != null && data.getTagProfileIDFeed().length() > 0) {
                                holder.myQueueDescTextView.setText(getSpannableString(finalStirng, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
                            } else {
                                holder.myQueueDescTextView.setText(finalStirng);
                            }
                        } else
                            holder.myQueueDescTextView.setVisibility(View.GONE);
                        // The existing layout params are changed in place to full display width
                        // and placed below the sub layout before the photo is requested at width ×
                        // height.
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.myQueueSubQueueMapImageView.getLayoutParams();
                        param.width = width;
                        param.addRule(RelativeLayout.BELOW, R.id.myQueueCircularImageLayout);
                        holder.myQueueSubQueueMapImageView.setLayoutParams(param);
                        mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), width, height), holder.myQueueSubQueueMapImageView, mDisplayImageOptionsWithMemoryCaheForMyQueue);
                    } else {
                        holder.myQueueSubQueueMapImageView.setVisibility(View.GONE);

                    }

                    holder.myQueueAddressTextView.setText("");

                } else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {

                    //For connect activity
                    holder.myQueueBottomLayout.setVisibility(View.GONE);
                    // Connection rows use the same layout as endorsements but reverse the roles:
                    // the main name is the receiving user, or "You" when that is the signed-in
                    // user, and the sub name is the other user.
                    holder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
                    holder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
                    holder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
                    holder.myQueueShareImageView.setVisibility(View.GONE);
                    holder.myQueueLikeImageView.setVisibility(View.GONE);
                    holder.myQueueMsgImageView.setVisibility(View.GONE);

                    //left sub layout
                    holder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
                    holder.circularImageViewSecond.setVisibility(View.VISIBLE);

                    // The "You" test here compares the to-user, not the poster, with the signed-in
                    // profile.
                    if (data.getToUserProfileID() == mUserData.getUserProfileID()) {
                        mainUserName = "You";
                        if (data.getUserActivityDesc().trim().indexOf("has") == 0) {
                            data.setUserActivityDesc(data.getUserActivityDesc().substring(4));
                        }
                    } else {
                        mainUserName = data.getUserName();
                    }
                    // The main name links to ToUserProfileID and the sub name to the poster,
                    // matching the avatars below, which are also loaded the other way round from
                    // the endorsement branch.
                    mainUserId = data.getToUserProfileID();
                    mainDescriptionText = data.getUserActivityDesc();
                    subUsertext = data.getToUserName();
                    subUserID = data.getUserProfileId();

                    holder.circularImageView.setTag(data.getToUserProfileID());
                    holder.circularImageViewSecond.setTag(data.getUserProfileId());
                    mImageLoader.displayImage(Common.getImageUrl(data.getUserImageURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageViewSecond, mDisplayImageOptionsWithMemoryCahe);
                    mImageLoader.displayImage(Common.getImageUrl(data.getToUserImageURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageView, mDisplayImageOptionsWithMemoryCahe);

                    holder.myQueueTimeTextView.setText(data.getDateResult() + " ago");
                    holder.myQueueAddressTextView.setText("");
                    if (data.getUserFeedDescription() != null) {
                        holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                        holder.myQueueDescTextView.setGravity(Gravity.LEFT);
                        String finalStirng = data.getUserFeedDescription();
                        if (data.getTagProfileIDFeed() != null && data.getTagProfileIDFeed().length() > 0) {
                            holder.myQueueDescTextView.setText(getSpannableString(finalStirng, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
                        } else {
                            holder.myQueueDescTextView.setText(finalStirng);
                        }
                    } else {
                        holder.myQueueDescTextView.setVisibility(View.GONE);
                    }

                    if (data.getRealPhotoURL() != null && !data.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
                        if (data.getPhotoTitle() != null) {
                            holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                            holder.myQueueDescTextView.setGravity(Gravity.LEFT);
                            String finalStirng = data.getPhotoTitle();
                            if (data.getTagProfileIDFeed() != null && data.getTagProfileIDFeed().length() > 0) {
                                holder.myQueueDescTextView.setText(getSpannableString(finalStirng, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
                            } else {
                                holder.myQueueDescTextView.setText(finalStirng);
                            }
                        } else
                            holder.myQueueDescTextView.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.myQueueSubQueueMapImageView.getLayoutParams();
                        param.width = width;
                        param.addRule(RelativeLayout.BELOW, R.id.myQueueCircularImageLayout);
                        holder.myQueueSubQueueMapImageView.setLayoutParams(param);
                        mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), width, height), holder.myQueueSubQueueMapImageView, mDisplayImageOptionsWithMemoryCaheForMyQueue);
                    } else {
                        holder.myQueueSubQueueMapImageView.setVisibility(View.GONE);

                    }

                } else if (data.getUserActivityTypeID() != MQ_CASTING_ACTIVITY && data.getUserActivityTypeID() != MQ_EVENTS_ACTIVITY) {

                    // && binds tighter than ||, so the image layout is used for a real photo or
                    // for any check-in location, and the text layout otherwise.
                    if (data.getRealPhotoURL() != null && !data.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg") || data.getCheckInLocation() != null) {
                        holder.myQueueMiddleSingleImageLayout.setVisibility(View.VISIBLE);

                        holder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);


                    } else {
                        holder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
                        holder.myQueueMiddleSingleTextLayout.setVisibility(View.VISIBLE);
                        holder.myQueueSubQueueMapImageView.setVisibility(View.GONE);


                    }

                    // Rows of this group always show the like, comment and share controls and hide
                    // the sub layout with its second avatar.
                    holder.myQueueBottomLayout.setVisibility(View.VISIBLE);
                    holder.myQueueMiddleSubQueueLayout.setVisibility(View.GONE);
                    holder.myQueueShareImageView.setVisibility(View.VISIBLE);
                    holder.myQueueLikeImageView.setVisibility(View.VISIBLE);
                    holder.myQueueMsgImageView.setVisibility(View.VISIBLE);

                    holder.myQueueLikeTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
                    holder.myqueueCommenTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));

                    // Each type keeps its counts in its own fields: photo and cover rows use the
                    // photo counts, group photos the group counts, messages and status-on-other
                    // the feed counts, announcements, news and blogs the content counts. likeCall
                    // changes the same field for each type, so a change here must be matched
                    // there.
                    if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {

                        // A negative like count is shown as "0". The comment counts are shown as
                        // they are.
                        if (data.getPhotoLikeCount() >= 0) {
                            holder.myQueueLikeTextView.setText(String.valueOf(data.getPhotoLikeCount()));
                        } else {
                            holder.myQueueLikeTextView.setText("0");
                        }
                        holder.myqueueCommenTextView.setText(data.getPhotocommentcount() + "");

                    } else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {//group photo activity

                        if (data.getGroupLikeCount() >= 0) {
                            holder.myQueueLikeTextView.setText(String.valueOf(data.getGroupLikeCount()));
                        } else {
                            holder.myQueueLikeTextView.setText("0");
                        }
                        holder.myqueueCommenTextView.setText(data.getGroupCommentCount() + "");

                    } else if (data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {


                        if (data.getFeedlikecount() >= 0) {
                            holder.myQueueLikeTextView.setText(String.valueOf(data.getFeedlikecount()));
                        } else {
                            holder.myQueueLikeTextView.setText("0");
                        }
                        holder.myqueueCommenTextView.setText(data.getFeedCommentCount() + "");
                    } else if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
                        if (data.getContentLikeCount() >= 0) {
                            holder.myQueueLikeTextView.setText(String.valueOf(data.getContentLikeCount()));
                        } else {
                            holder.myQueueLikeTextView.setText("0");
                        }
                        holder.myqueueCommenTextView.setText(data.getContentCommentCount() + "");


                    } else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
                        if (data.getLikeCount() >= 0) {
                            holder.myQueueLikeTextView.setText(String.valueOf(data.getLikeCount()));
                        } else {
                            holder.myQueueLikeTextView.setText("0");
                        }
                        holder.myqueueCommenTextView.setText(data.getCommentCount() + "");
                    } else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY) {
                        if (data.getUserProfileLikeCount() >= 0) {
                            holder.myQueueLikeTextView.setText(String.valueOf(data.getUserProfileLikeCount()));
                        } else {
                            holder.myQueueLikeTextView.setText("0");
                        }
                        holder.myqueueCommenTextView.setText(data.getUserProfileCommentCount()+ "");
                    } else {
                        holder.myQueueLikeTextView.setText("0");
                        holder.myqueueCommenTextView.setText("0");

                    }

                    // The filled like icon marks rows the signed-in user has already liked.
                    // likeCall sets or clears that flag.
                    if (data.getCurrentUserLikeIt() > 0) {
                        holder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
                    } else {
                        holder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);
                    }

                    //If its a announcement then we set something more to it.
                    if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
                        // Announcement rows get the announcement background, white text and white
                        // icons, no time and no top layout. Their main name is the word "Public"
                        // rather than a person.
                        holder.mMyQueueMiddleTopLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));
                        holder.myQueueBottomLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));
                        holder.myQueueLikeTextView.setTextColor(Color.WHITE);
                        holder.myqueueCommenTextView.setTextColor(Color.WHITE);
                        holder.myQueueTimeTextView.setVisibility(View.GONE);


                        holder.myQueueLikeTextView.setCompoundDrawables(likeImageWhite, null, null, null);
                        holder.myQueueLikeTextView.setCompoundDrawablePadding(smallImagepadding);

                        holder.myqueueCommenTextView.setCompoundDrawables(commentImageWhite, null, null, null);
                        holder.myqueueCommenTextView.setCompoundDrawablePadding(smallImagepadding);

                        holder.mMyQueueTopLayout.setVisibility(View.GONE);
                        mainUserName = "Public";

                    } else {
                        holder.mMyQueueTopLayout.setVisibility(View.VISIBLE);
                        // Non-announcement rows name the poster as "You" for the signed-in user,
                        // otherwise the to-user's name, and drop a leading "has" as in the
                        // endorsement branch.
                        if (data.getUserProfileId() == mUserData.getUserProfileID()) {
                            mainUserName = "You";
                            if (data.getUserActivityDesc().trim().indexOf("has") == 0) {
                                data.setUserActivityDesc(data.getUserActivityDesc().substring(4));
                            }
                        } else {
                            mainUserName = data.getToUserName();
                        }
                    }
                    holder.myQueueTimeTextView.setText(data.getDateResult() + " ago");

                    // Posts on another user's page read "poster > owner". The poster links to
                    // UserProfileID, and the owner uses UserName and links to ToUserProfileID.
                    if (data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY || data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
                        mainDescriptionText = ">";
                        mainUserId = data.getUserProfileId();
                        mainSecondUserName = data.getUserName();
                        mainSecondUserId = data.getToUserProfileID();
                    } else {
                        mainDescriptionText = data.getUserActivityDesc();
                    }

                    holder.circularImageView.setTag(data.getUserProfileId());
                    // The second avatar is not shown in this layout. A null tag makes its click
                    // handler do nothing.
                    holder.circularImageViewSecond.setTag(null);
                    mImageLoader.displayImage(Common.getImageUrl(data.getUserImageURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageView, mDisplayImageOptionsWithMemoryCahe);

                    // Same precedence as the layout choice above: a real photo, or any check-in
                    // location.
                    if (data.getRealPhotoURL() != null && !data.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg") || data.getCheckInLocation() != null) {
                        if (data.getUserFeedDescription() != null) {
                            holder.myQueueSingleTextView.setVisibility(View.VISIBLE);
                            String finalStirng = data.getUserFeedDescription();
                            if (data.getTagProfileIDFeed() != null && data.getTagProfileIDFeed().length() > 0) {
                                holder.myQueueSingleTextView.setText(getSpannableString(finalStirng, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
                            } else {
                                holder.myQueueSingleTextView.setText(finalStirng);
                            }
                        } else {
                            holder.myQueueSingleTextView.setVisibility(View.GONE);
                        }


                        // A real photo wins over a check-in. The location then appears only as the
                        // "in …" address text above the photo.
                        if (data.getRealPhotoURL() != null && !data.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
                            holder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.myQueueSubQueueMapImageView.getLayoutParams();
                            param.width = width;
                            param.addRule(RelativeLayout.BELOW, R.id.myQueueSingleImageMapLayout);
                            holder.myQueueSubQueueMapImageView.setLayoutParams(param);


                            if (data.getCheckInLocation() != null) {
                                holder.myQueueAddressTextView.setText("in " + data.getCheckInLocation());
                                holder.myQueueAddressTextView.setVisibility(View.VISIBLE);
                            } else
                                holder.myQueueAddressTextView.setText("");

                            // The photo title replaces the feed description written just above.
                            if (data.getPhotoTitle() != null) {
                                holder.myQueueSingleTextView.setVisibility(View.VISIBLE);
                                String finalStirng = data.getPhotoTitle();
                                if (data.getTagProfileIDFeed() != null && data.getTagProfileIDFeed().length() > 0) {
                                    holder.myQueueSingleTextView.setText(getSpannableString(finalStirng, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
                                } else {
                                    holder.myQueueSingleTextView.setText(finalStirng);
                                }
                            } else {
                                holder.myQueueSingleTextView.setVisibility(View.GONE);
                            }
                            mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), width, height), holder.myQueueSubQueueMapImageView, mDisplayImageOptionsWithMemoryCaheForMyQueue);
                        } else {
                            // Check-in without a photo: a static map image centred on the row's
                            // latitude and longitude is requested instead.
                            holder.myQueueAddressTextView.setText("in " + data.getCheckInLocation());
                            holder.myQueueAddressTextView.setVisibility(View.VISIBLE);
                            // ratio scales the row's map height to the 600 px width requested from
                            // the map service. A 300 px map-width dimension gives a ratio of 2.0,
                            // so a 180 px image height asks for size=600x360.
                            float ratio = 600 / getResources().getDimension(R.dimen.my_queue_sub_photo_size_map_width);

                            StringBuilder locationUrl = new StringBuilder();

                            locationUrl.append(Common.SERVER + "maps/api/staticmap?markers=");
                            locationUrl.append(data.getLatitude());
                            locationUrl.append(",");
                            locationUrl.append(data.getLongitude());
                            locationUrl.append("&zoom=15&size=600x");
                            // The height dimension is cut to an int, multiplied by the float ratio
                            // and cut to an int again.
                            locationUrl.append((int) ((int) getResources().getDimension(R.dimen.my_queue_list_image_height) * ratio));
                            locationUrl.append("&sensor=false");
                            String stringURL = locationUrl.toString();

                            holder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
                            RelativeLayout.LayoutParams paramMap = (RelativeLayout.LayoutParams) holder.myQueueSubQueueMapImageView.getLayoutParams();
                            // The map image uses the display width, like photos, but is placed
                            // below the single image layout.
                            paramMap.width = widthforMap;
                            paramMap.addRule(RelativeLayout.BELOW, R.id.myQueueSingleImageMapLayout);
                            holder.myQueueSubQueueMapImageView.setLayoutParams(paramMap);
                            mImageLoader.displayImage(stringURL, holder.myQueueSubQueueMapImageView, mDisplayImageOptionsWithMemoryCaheForMyQueue);
                        }
                    } else {

                        // Rows with neither photo nor check-in show only text, in the single
                        // message text view.
                        if (data.getCheckInLocation() != null) {
                            holder.myQueueAddressTextView.setText("in " + data.getCheckInLocation());
                            holder.myQueueAddressTextView.setVisibility(View.VISIBLE);
                        } else
                            holder.myQueueAddressTextView.setText("");

                        // Announcements, news and blogs show their content title. Only
                        // announcements get centred white text with 5 px side and 25 px vertical
                        // padding.
                        if ((data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) || (data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) || (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)) {
                            if (data.getContentTitle() != null) {
                                holder.myQueueSingleMsgTextView.setVisibility(View.VISIBLE);
                                if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
                                    holder.myQueueSingleMsgTextView.setGravity(Gravity.CENTER);
                                    holder.myQueueSingleMsgTextView.setTextColor(getResources().getColor(R.color.White));
                                    holder.myQueueSingleMsgTextView.setPadding(5, 25, 5, 25);
                                } else {
                                    // Color and gravity are set again here because a reused row
                                    // may carry announcement styling.
                                    holder.myQueueSingleMsgTextView.setTextColor(getResources().getColor(R.color.myqueue_text_color_new));
                                    holder.myQueueSingleMsgTextView.setGravity(Gravity.LEFT);
                                }
                                holder.myQueueSingleMsgTextView.setText(data.getContentTitle());
                            } else {
                                holder.myQueueSingleMsgTextView.setVisibility(View.GONE);
                            }
                        } else {
                            // Other text-only rows show the feed description, with tagged names
                            // turned into links when tag ids are present.
                            if (data.getUserFeedDescription() != null) {

                                holder.myQueueSingleMsgTextView.setVisibility(View.VISIBLE);
                                holder.myQueueSingleMsgTextView.setTextColor(getResources().getColor(R.color.myqueue_text_color_new));
                                holder.myQueueSingleMsgTextView.setGravity(Gravity.LEFT);
                                String finalStirng = data.getUserFeedDescription();
                                if (data.getTagProfileIDFeed() != null && data.getTagProfileIDFeed().length() > 0) {
                                    holder.myQueueSingleMsgTextView.setText(getSpannableString(finalStirng, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
                                } else {
                                    holder.myQueueSingleMsgTextView.setText(finalStirng);
                                }
                            } else {
                                holder.myQueueSingleMsgTextView.setVisibility(View.GONE);
                            }

                        }
                    }

                    if (data.getCurrentUserLikeIt() > 0) {
                        holder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
                    } else {
                        holder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);
                    }

                } else {
                    // Casting and event rows without a child activity show the sub layout with the
                    // event title and venue logo, plus the like and comment controls.
                    holder.myQueueBottomLayout.setVisibility(View.VISIBLE);
                    holder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
                    holder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
                    holder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
                    holder.myQueueLikeTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
                    holder.myqueueCommenTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
                    holder.myQueueShareImageView.setVisibility(View.VISIBLE);
                    holder.myQueueLikeImageView.setVisibility(View.VISIBLE);
                    holder.myQueueMsgImageView.setVisibility(View.VISIBLE);
                    holder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
                    holder.circularImageViewSecond.setVisibility(View.VISIBLE);

                    if (data.getCurrentUserLikeIt() > 0) {
                        holder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
                    } else {
                        holder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);
                    }


                    if (data.getUserProfileId() == mUserData.getUserProfileID()) {
                        mainUserName = "You";
                        if (data.getUserActivityDesc().trim().indexOf("has") == 0) {
                            data.setUserActivityDesc(data.getUserActivityDesc().substring(4));
                        }
                    } else {
                        mainUserName = data.getToUserName();
                    }
                    // -1 marks the event title as a link to this row's detail screen rather than a
                    // profile (see the sub line build below).
                    subUsertext = data.getEventTitle();
                    subUserID = -1;
                    mainUserId = data.getToUserProfileID();
                    if (data.getUserActivityDesc() != null) {
                        mainDescriptionText = data.getUserActivityDesc();
                    }

                    holder.circularImageView.setTag(data.getUserProfileId());
                    holder.circularImageViewSecond.setTag(null);
                    // The venue logo fills the second avatar, whose null tag keeps it from opening
                    // a profile.
                    mImageLoader.displayImage(Common.getImageUrl(data.getVenueLogo(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageViewSecond, mDisplayImageOptionsWithMemoryCahe);
                    mImageLoader.displayImage(Common.getImageUrl(data.getUserImageURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageView, mDisplayImageOptionsWithMemoryCahe);

                    holder.myQueueTimeTextView.setText(data.getDateResult() + " ago");
                    holder.myQueueAddressTextView.setText("");
                    // Casting and event rows use the generic like and comment counts, which
                    // likeCall also changes for these types.
                    if (data.getLikeCount() >= 0) {
                        holder.myQueueLikeTextView.setText(String.valueOf(data.getLikeCount()));
                    } else {
                        holder.myQueueLikeTextView.setText("0");
                    }
                    holder.myqueueCommenTextView.setText(data.getCommentCount() + "");

                    // The brief summary fills the description. A real photo's title below replaces
                    // it.
                    if (data.getBriefSummary() != null) {
                        holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                        holder.myQueueDescTextView.setText(data.getBriefSummary());
                    } else {
                        holder.myQueueDescTextView.setVisibility(View.GONE);
                    }

                    if (data.getRealPhotoURL() != null && !data.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
                        if (data.getPhotoTitle() != null) {
                            holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                            holder.myQueueDescTextView.setGravity(Gravity.LEFT);
                            String finalStirng = data.getPhotoTitle();
                            if (data.getTagProfileIDFeed() != null && data.getTagProfileIDFeed().length() > 0) {
                                holder.myQueueDescTextView.setText(getSpannableString(finalStirng, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
                            } else {
                                holder.myQueueDescTextView.setText(finalStirng);
                            }
                        } else {
                            holder.myQueueDescTextView.setVisibility(View.GONE);
                        }
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.myQueueSubQueueMapImageView.getLayoutParams();
                        param.width = width;
                        param.addRule(RelativeLayout.BELOW, R.id.myQueueCircularImageLayout);
                        holder.myQueueSubQueueMapImageView.setLayoutParams(param);

                        mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), width, height), holder.myQueueSubQueueMapImageView, mDisplayImageOptionsWithMemoryCaheForMyQueue);
                    } else {
                        holder.myQueueSubQueueMapImageView.setVisibility(View.GONE);

                    }
                }


            }
            //Activities that carry a child activity (comment, like, ...)
            else {
                // Rows with a child activity such as a like or comment: the main line names the
                // child actor, and the sub line names the original item or its owner.
                holder.mMyQueueTopLayout.setVisibility(View.VISIBLE);
                holder.myQueueBottomLayout.setVisibility(View.VISIBLE);
                holder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
                holder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
                holder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
                holder.myQueueLikeTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
                holder.myqueueCommenTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
                holder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
                holder.circularImageViewSecond.setVisibility(View.VISIBLE);

                // Endorsements with a child activity hide the share, like and comment controls.
                if(data.getUserActivityTypeID()==TYPE_ENDORSEMENT) {
                    holder.myQueueShareImageView.setVisibility(View.GONE);
                    holder.myQueueLikeImageView.setVisibility(View.GONE);
                    holder.myQueueMsgImageView.setVisibility(View.GONE);
                }
                else {
                    holder.myQueueShareImageView.setVisibility(View.VISIBLE);
                    holder.myQueueLikeImageView.setVisibility(View.VISIBLE);
                    holder.myQueueMsgImageView.setVisibility(View.VISIBLE);
                }

                // The image view is shown for a photo alone or a check-in alone. With both, its
                // visibility is left as it was and is set by the check-in and photo blocks further
                // down.
                if ((data.getRealPhotoURL() != null && !data.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) || (data.getCheckInLocation() != null)) {

                    if ((data.getRealPhotoURL() != null && !data.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) && (data.getCheckInLocation() == null)) {
                        holder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
                    } else if ((data.getRealPhotoURL() == null || data.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) && (data.getCheckInLocation() != null)) {
                        holder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.myQueueSubQueueMapImageView.setVisibility(View.GONE);
                }
                // Same type-to-counter mapping as the plain branch, except that status-on-other
                // rows fall into the zero case here. Group photo rows also set their like icon
                // here, and every row sets it again below.
                if (data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY) {

                    if (data.getFeedlikecount() >= 0) {
                        holder.myQueueLikeTextView.setText(String.valueOf(data.getFeedlikecount()));
                    } else {
                        holder.myQueueLikeTextView.setText("0");
                    }
                    holder.myqueueCommenTextView.setText(data.getFeedCommentCount() + "");
                } else if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
                    if (data.getPhotoLikeCount() >= 0) {
                        holder.myQueueLikeTextView.setText(String.valueOf(data.getPhotoLikeCount()));
                    } else {
                        holder.myQueueLikeTextView.setText("0");
                    }
                    holder.myqueueCommenTextView.setText(data.getPhotocommentcount() + "");
                } else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {

                    if (data.getLikeCount() >= 0) {
                        holder.myQueueLikeTextView.setText(String.valueOf(data.getLikeCount()));
                    } else {
                        holder.myQueueLikeTextView.setText("0");
                    }
                    holder.myqueueCommenTextView.setText(data.getCommentCount() + "");

                } else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {//group photo activity
                    if (data.getGroupLikeCount() >= 0) {
                        holder.myQueueLikeTextView.setText(String.valueOf(data.getGroupLikeCount()));
                    } else {
                        holder.myQueueLikeTextView.setText("0");
                    }
                    holder.myqueueCommenTextView.setText(data.getGroupCommentCount() + "");
                    if (data.getCurrentUserLikeIt() > 0) {
                        holder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
                    } else {
                        holder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);
                    }
                } else if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
                    if (data.getContentLikeCount() >= 0) {
                        holder.myQueueLikeTextView.setText(String.valueOf(data.getContentLikeCount()));
                    } else {
                        holder.myQueueLikeTextView.setText("0");
                    }
                    holder.myqueueCommenTextView.setText(data.getContentCommentCount() + "");


                } else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY) {
                    if (data.getUserProfileLikeCount() >= 0) {
                        holder.myQueueLikeTextView.setText(String.valueOf(data.getUserProfileLikeCount()));
                    } else {
                        holder.myQueueLikeTextView.setText("0");
                    }
                    holder.myqueueCommenTextView.setText(data.getUserProfileCommentCount()+ "");
                } else {
                    holder.myQueueLikeTextView.setText("0");
                    holder.myqueueCommenTextView.setText("0");

                }
                // When the child actor is the signed-in user the name is "You", and a leading
                // "has" is dropped from the child description the same way as in the plain branch.
                if (data.getChildActivityUserProfileId() == mUserData.getUserProfileID()) {
                    mainUserName = "You";
                    if (data.getUserActivityChildDesc().trim().indexOf("has") == 0) {
                        data.setUserActivityChildDesc(data.getUserActivityChildDesc().substring(4));
                    }
                } else {
                    // Falls back from the child actor's name to their unique name, then to an
                    // empty name.
                    if (data.getChildActivityUserName() != null)
                        mainUserName = data.getChildActivityUserName();
                    else if (data.getChildActivityUserUniqueName() != null) {
                        mainUserName = data.getChildActivityUserUniqueName();
                        // Dots become spaces and only the first letter is upper case, so
                        // "first.last" becomes "First last".
                        mainUserName = mainUserName.trim().replace(".", " ").toLowerCase();
                        mainUserName = mainUserName.substring(0, 1).toUpperCase() + mainUserName.substring(1).toLowerCase();


                    } else {
                        mainUserName = "";
                    }
                }
                // The child description, for example a liked or commented text, replaces the
                // default single space.
                if (data.getUserActivityChildDesc() != null) {
                    mainDescriptionText = data.getUserActivityChildDesc();
                }


                holder.myQueueTimeTextView.setText(data.getDateResult() + " ago");
                // The main name links to the child actor. If that id is 0, the main-line build
                // below falls back to the poster.
                mainUserId = data.getChildActivityUserProfileId();
                // With a check-in, a static map is requested the same way as in the plain branch
                // but placed below the sub layout.
                if (data.getCheckInLocation() != null) {
                    holder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);

                    // Likes and comments do not repeat the place as an address line; other child
                    // types show "in" and the place.
                    if (data.getChildTypeId() == MQ_COMMENT_ACTIVITY || data.getChildTypeId() == MQ_LIKE_ACTIVITY) {
                        holder.myQueueAddressTextView.setText("");
                    } else {
                        holder.myQueueAddressTextView.setText("in " + data.getCheckInLocation());
                        holder.myQueueAddressTextView.setVisibility(View.VISIBLE);
                    }

                    float ratio = 600 / getResources().getDimension(R.dimen.my_queue_sub_photo_size_map_width);
                    StringBuilder locationUrl = new StringBuilder();

                    locationUrl.append(Common.SERVER + "maps/api/staticmap?markers=");
                    locationUrl.append(data.getLatitude());
                    locationUrl.append(",");
                    locationUrl.append(data.getLongitude());
                    locationUrl.append("&zoom=15&size=600x");
                    locationUrl.append((int) ((int) getResources().getDimension(R.dimen.my_queue_list_image_height) * ratio));
                    locationUrl.append("&sensor=false");
                    String stringURL = locationUrl.toString();

                    holder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams paramMap = (RelativeLayout.LayoutParams) holder.myQueueSubQueueMapImageView.getLayoutParams();
                    paramMap.width = widthforMap;
                    paramMap.addRule(RelativeLayout.BELOW, R.id.myQueueCircularImageLayout);
                    holder.myQueueSubQueueMapImageView.setLayoutParams(paramMap);

                    mImageLoader.displayImage(stringURL, holder.myQueueSubQueueMapImageView, mDisplayImageOptionsWithMemoryCaheForMyQueue);

                }


                //If its a announcement then we set something more to it.
                if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {

                    // Announcement rows with a child activity get the same white-on-color styling
                    // as plain announcements, and the content title as centred description.
                    if (data.getCheckInLocation() != null && data.getChildTypeId() != MQ_COMMENT_ACTIVITY && data.getChildTypeId() != MQ_LIKE_ACTIVITY) {
                        holder.myQueueAddressTextView.setText("in " + data.getCheckInLocation());
                        holder.myQueueAddressTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder.myQueueAddressTextView.setText("");
                    }

                    holder.mMyQueueMiddleTopLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));
                    holder.myQueueBottomLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));

                    holder.myQueueLikeTextView.setTextColor(Color.WHITE);
                    holder.myqueueCommenTextView.setTextColor(Color.WHITE);

                    Common.LOG("Here we set the wihte color");


                    holder.myQueueTimeTextView.setVisibility(View.GONE);
                    holder.myQueueLikeTextView.setCompoundDrawables(likeImageWhite, null, null, null);
                    holder.myQueueLikeTextView.setCompoundDrawablePadding(smallImagepadding);

                    holder.myqueueCommenTextView.setCompoundDrawables(commentImageWhite, null, null, null);
                    holder.myqueueCommenTextView.setCompoundDrawablePadding(smallImagepadding);

                    // The sub name and second avatar are hidden for announcements. "Public" is
                    // only stored in the hidden sub text.
                    holder.myQueueSubQueueNameTextView.setVisibility(View.GONE);
                    holder.circularImageViewSecond.setVisibility(View.GONE);
                    holder.myQueueSubQueueNameTextView.setText("Public");
                    if (data.getContentTitle() != null) {
                        holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                        holder.myQueueDescTextView.setGravity(Gravity.CENTER);
                        holder.myQueueDescTextView.setTextColor(getResources().getColor(R.color.White));
                        holder.myQueueDescTextView.setPadding(5, 25, 5, 25);
                        holder.myQueueDescTextView.setText(data.getContentTitle());
                    } else {
                        holder.myQueueDescTextView.setVisibility(View.GONE);
                    }

                }

                //If its a Event then we set something more to it.
                else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {

                    // Event rows with a child activity use the event title as a sub line link to
                    // the row's detail screen, and the brief summary as description.
                    if (data.getCheckInLocation() != null && data.getChildTypeId() != MQ_COMMENT_ACTIVITY && data.getChildTypeId() != MQ_LIKE_ACTIVITY) {
                        holder.myQueueAddressTextView.setText("in " + data.getCheckInLocation());
                        holder.myQueueAddressTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder.myQueueAddressTextView.setText("");
                    }

                    subUsertext = data.getEventTitle();
                    subUserID = -1;

                    if (data.getBriefSummary() != null) {
                        holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                        holder.myQueueDescTextView.setGravity(Gravity.LEFT);
                        holder.myQueueDescTextView.setText(data.getBriefSummary());
                    } else {
                        holder.myQueueDescTextView.setVisibility(View.GONE);
                    }
                } else if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY) {
                    // Photo rows with a child activity hide the sub line and the second avatar.
                    holder.myQueueSubQueueNameTextView.setVisibility(View.GONE);
                    holder.circularImageViewSecond.setVisibility(View.GONE);
                    holder.myQueueAddressTextView.setText("");
                } else {
                    // Other child rows name the item's owner in the sub line, linked to the
                    // poster's profile id.
                    if (data.getCheckInLocation() != null && data.getChildTypeId() != MQ_COMMENT_ACTIVITY && data.getChildTypeId() != MQ_LIKE_ACTIVITY) {
                        holder.myQueueAddressTextView.setText("in " + data.getCheckInLocation());
                        holder.myQueueAddressTextView.setVisibility(View.VISIBLE);
                    } else {
                        holder.myQueueAddressTextView.setText("");
                    }

                    subUsertext = data.getToUserName();
                    subUserID = data.getUserProfileId();


                    // News and blogs show their content title. Every other type shows the feed
                    // description with tagged names.
                    if ((data.getUserActivityTypeID() != MQ_NEWS_ACTIVITY) && (data.getUserActivityTypeID() != MQ_BLOG_ACTIVITY)) {
                        if (data.getUserFeedDescription() != null) {
                            holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                            holder.myQueueDescTextView.setGravity(Gravity.LEFT);
                            String finalStirng = data.getUserFeedDescription();
                            if (data.getTagProfileIDFeed() != null && data.getTagProfileIDFeed().length() > 0) {
                                holder.myQueueDescTextView.setText(getSpannableString(finalStirng, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
                            } else {
                                holder.myQueueDescTextView.setText(finalStirng);
                            }
                        } else {
                            holder.myQueueDescTextView.setVisibility(View.GONE);
                        }
                    } else {
                        if (data.getContentTitle() != null) {
                            holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                            holder.myQueueDescTextView.setGravity(Gravity.LEFT);
                            holder.myQueueDescTextView.setText(data.getContentTitle());
                        } else {
                            holder.myQueueDescTextView.setVisibility(View.GONE);
                        }

                    }

                }
                // A real photo replaces the description with its title and fills the image view at
                // full display width, even when a map was requested above.
                if (data.getRealPhotoURL() != null && !data.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
                    if (data.getPhotoTitle() != null) {
                        holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                        holder.myQueueDescTextView.setGravity(Gravity.LEFT);
                        String finalStirng = data.getPhotoTitle();
                        if (data.getTagProfileIDFeed() != null && data.getTagProfileIDFeed().length() > 0) {
                            holder.myQueueDescTextView.setText(getSpannableString(finalStirng, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
                        } else {
                            holder.myQueueDescTextView.setText(finalStirng);
                        }
                    } else {
                        holder.myQueueDescTextView.setVisibility(View.GONE);
                    }

                    holder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams paramMap = (RelativeLayout.LayoutParams) holder.myQueueSubQueueMapImageView.getLayoutParams();
                    paramMap.width = width;
                    paramMap.addRule(RelativeLayout.BELOW, R.id.myQueueCircularImageLayout);
                    holder.myQueueSubQueueMapImageView.setLayoutParams(paramMap);

                    mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), width, height), holder.myQueueSubQueueMapImageView, mDisplayImageOptionsWithMemoryCaheForMyQueue);
                }


                // The child actor's avatar is loaded and tagged only when an image URL is present.
                // Otherwise the view keeps the previous row's image and tag.
                if (data.getChildActivityUserImageURL() != null) {
                    holder.circularImageView.setTag(data.getChildActivityUserProfileId());
                    mImageLoader.displayImage(Common.getImageUrl(data.getChildActivityUserImageURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageView, mDisplayImageOptionsWithMemoryCahe);
                }


                // Casting and event rows show the venue logo, or the app's default drawable when
                // there is none, with a null tag so the second avatar opens nothing.
                if ((data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) || (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY)) {
                    if (data.getVenueLogo() != null) {
                        holder.circularImageViewSecond.setTag(null);
                        mImageLoader.displayImage(Common.getImageUrl(data.getVenueLogo(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageViewSecond, mDisplayImageOptionsWithMemoryCahe);
                    } else {
                        holder.circularImageViewSecond.setTag(null);
                        holder.circularImageViewSecond.setImageResource(R.drawable.modellingcorner);
                    }
                } else if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
                    holder.circularImageViewSecond.setVisibility(View.GONE);
                } else {
                    // Other rows show the poster in the second avatar and link the sub name to the
                    // same id.
                    subUserID = data.getUserProfileId();
                    holder.circularImageViewSecond.setTag(data.getUserProfileId());
                    if (data.getUserImageURL() != null) {
                        mImageLoader.displayImage(Common.getImageUrl(data.getUserImageURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageViewSecond, mDisplayImageOptionsWithMemoryCahe);
                    }
                }


                if (data.getCurrentUserLikeIt() > 0) {
                    holder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
                } else {
                    holder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);
                }

                //Casting activity shows the event title and brief summary
                if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
                    if (data.getEventTitle() != null) {
                        holder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);

                        subUsertext = data.getEventTitle();
                        subUserID = -1;
                    } else {
                        holder.myQueueSubQueueNameTextView.setVisibility(View.GONE);
                    }


                    if (data.getBriefSummary() != null) {
                        holder.myQueueDescTextView.setVisibility(View.VISIBLE);
                        holder.myQueueDescTextView.setGravity(Gravity.LEFT);
                        holder.myQueueDescTextView.setText(data.getBriefSummary());
                    } else {
                        holder.myQueueDescTextView.setVisibility(View.GONE);
                    }
                }


            }


            if (data.getRealPhotoURL() != null && !data.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
                data.getRealPhotoURL();
            }

            // The sub line text view is rewritten only when subUsertext is non-empty. Otherwise it
            // keeps whatever it last showed, which only matters in branches that leave the sub
            // layout visible.
            if (subUsertext.length() > 0) {
                SpannableString subNameActivityString = new SpannableString(subUsertext + subDescriptiontext + subSecondDescriptionUsertext);
                subNameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), 0, subUsertext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // subUserID -1 turns the first name into a link to this row's detail screen: the
                // position is passed with an empty name (see UserNameClickableSpan).
                if (subUserID == -1)
                    subNameActivityString.setSpan(new UserNameClickableSpan(position, ""), 0, subUsertext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                else
                    subNameActivityString.setSpan(new UserNameClickableSpan(subUserID, subUsertext), 0, subUsertext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (subSecondDescriptionUsertext.length() > 0) {

                    // The second name starts after the first name and the middle text. "Ann" + " >
                    // " + "Bob" gives a first span of 0–3 and a second span of 6–9.
                    subNameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), subUsertext.length() + subDescriptiontext.length(), subUsertext.length() + subDescriptiontext.length() + subSecondDescriptionUsertext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if (subSecondDescriptionUserID == -1)
                        subNameActivityString.setSpan(new UserNameClickableSpan(position, ""), subUsertext.length() + subDescriptiontext.length(), subUsertext.length() + subDescriptiontext.length() + subSecondDescriptionUsertext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    else
                        subNameActivityString.setSpan(new UserNameClickableSpan(subSecondDescriptionUserID, subSecondDescriptionUsertext), subUsertext.length() + subDescriptiontext.length(), subUsertext.length() + subDescriptiontext.length() + subSecondDescriptionUsertext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                holder.myQueueSubQueueNameTextView.setText(subNameActivityString);
            }
            // Guards against a null name from the data, in which case the main line keeps its
            // previous text.
            if (mainUserName != null) {

                // An id of 0 means no branch chose one, so the main name links to the poster.
                if (mainUserId == 0)
                    mainUserId = data.getUserProfileId();

                // Pads the description with a space on each side. The default single space becomes
                // three spaces.
                if (mainDescriptionText != null && mainDescriptionText.length() > 0) {
                    mainDescriptionText = " " + mainDescriptionText + " ";
                }
                // "You" + " liked " + "Bob" gives a name span of 0–3 and a second name span of
                // 10–13.
                SpannableString nameActivityString = new SpannableString(mainUserName + mainDescriptionText + mainSecondUserName);
                nameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), 0, mainUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameActivityString.setSpan(new UserNameClickableSpan(mainUserId, mainUserName), 0, mainUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (mainSecondUserName.length() > 0) {
                    nameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), mainUserName.length() + mainDescriptionText.length(), mainUserName.length() + mainDescriptionText.length() + mainSecondUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameActivityString.setSpan(new UserNameClickableSpan(mainSecondUserId, mainSecondUserName), mainUserName.length() + mainDescriptionText.length(), mainUserName.length() + mainDescriptionText.length() + mainSecondUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.myQueueNameTextView.setText(nameActivityString);


            }


            // Final copies let the click handlers below read this row's views, data and position
            // as they are at bind time.
            final MyQueueHolder holder_final = holder;
            holder.myQueueShareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // commonObj turns the image shown in the photo or map view into a local Uri.
                    // When that fails, nothing is shared.
                    Uri bmpUri = commonObj.getLocalBitmapUri(holder_final.myQueueSubQueueMapImageView);
                    if (bmpUri != null) {
                        // Construct a ShareIntent with link to image
                        Intent shareIntent = new Intent();
                        // A plain image send chooser, with the Uri as EXTRA_STREAM.
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        shareIntent.setType("image/*");
                        startActivity(Intent.createChooser(shareIntent, "Share Image"));
                    }
                }
            });

            final int value = position;
            holder.myQueueLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Likes or unlikes the item at this position. likeCall updates the counts and
                    // redraws the list.
                    likeCall(data, value);
                }

            });

            holder.myQueueMsgImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type string tells the comment screen which kind of item this is. News
                    // rows are tagged "News" here, and types with no mapping keep whatever type
                    // the row already had.
                    if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
                        data.setType("Profile");
                    } else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
                        data.setType("GroupPhoto");
                    } else if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
                        data.setType("Photo");
                    } else if (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
                        data.setType("Blog");
                    } else if (data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
                        data.setType("Content");
                    } else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
                        data.setType("Casting");
                    } else if (data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
                        data.setType("News");
                    }
                    MyQueueCommentFragment fragment = new MyQueueCommentFragment();
                    Bundle bundle = new Bundle();
                    // The row, with its type set, is passed as Gson JSON together with its list
                    // position.
                    bundle.putString(KEY_MY_QUEUE_COMMENT_DATA, new Gson().toJson(data, MyQueueData.class).toString());
                    bundle.putInt(KEY_LIST_POSITION, value);
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                    // The swiped-open row is closed after the comment screen is requested.
                    swipeListViewOtherQueue.closeOpenedItems();
                }
            });
            holder.myqueueCommenTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same mapping as the comment icon, except that news rows are tagged "Content"
                    // here, and the swiped row is not closed afterwards.
                    if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
                        data.setType("Profile");
                    } else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
                        data.setType("GroupPhoto");
                    } else if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
                        data.setType("Photo");
                    } else if (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
                        data.setType("Blog");
                    } else if (data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
                        data.setType("Content");
                    } else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {

                        data.setType("Casting");
                    }
                    MyQueueCommentFragment fragment = new MyQueueCommentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_MY_QUEUE_COMMENT_DATA, new Gson().toJson(data, MyQueueData.class).toString());
                    bundle.putInt(KEY_LIST_POSITION, value);
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);


                }
            });
            final MyQueueData tempData = data;
            holder.myQueueLikeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like count is shown as a bare number; skip the likes list when it is zero
                    if (!holder_final.myQueueLikeTextView.getText().toString().equals("0")) {
                        // Opens the list of likers for this item.
                        likeFragmentCall(tempData, value);
                    }

                }

            });
            holder.circularImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder_final.circularImageView.getTag() != null) {
                        // The tag's text must fit an int, or Integer.valueOf throws
                        // NumberFormatException. The row's role name is passed along with the id.
                        int userId = Integer.valueOf(holder_final.circularImageView.getTag().toString());
                        DetailProfileFragment fragment = new DetailProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, tempData.getRoleName());
                        bundle.putInt(Common.ARG_OTHER_PROFILE_ID, userId);
                        bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                        fragment.setArguments(bundle);
                        activityCallback.onButtonClick(fragment, false);
                    }
                }
            });
            holder.circularImageViewSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder_final.circularImageViewSecond.getTag() != null) {
                        int userId = Integer.valueOf(holder_final.circularImageViewSecond.getTag().toString());
                        DetailProfileFragment fragment = new DetailProfileFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, tempData.getRoleName());
                        bundle.putInt(Common.ARG_OTHER_PROFILE_ID, userId);
                        bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                        fragment.setArguments(bundle);
                        activityCallback.onButtonClick(fragment, false);
                    }
                }
            });


            return convertView;
        }

    }

    /**
     * View holder cached in each row's tag, so getView looks up the row's views only when it
     * inflates a new row.
     */
    public static class MyQueueHolder {
        ImageView myQueueFlagImageView;
        RelativeLayout myQueueMiddleSingleImageLayout;

        RelativeLayout myQueueMiddleSingleTextLayout;

        RelativeLayout myQueueMiddleSubQueueLayout;

        ImageView myQueueDeleteImageView;


        TextView myQueueNameTextView;
        TextView myQueueTimeTextView;
        TextView myQueueAddressTextView;
        TextView myQueueSingleTextView;
        TextView myQueueSingleMsgTextView;
        TextView myQueueSubQueueNameTextView;
        TextView myQueueDescTextView;
        TextView myQueueLikeTextView;
        TextView myqueueCommenTextView;
        ImageView myQueueSubQueueMapImageView;
        CircularImageView circularImageViewSecond;
        CircularImageView circularImageView;
        RelativeLayout mMyQueueMiddleTopLayout;
        RelativeLayout mMyQueueTopLayout;
        RelativeLayout myQueueBottomLayout;

        ImageView myQueueShareImageView;
        ImageView myQueueLikeImageView;
        ImageView myQueueMsgImageView;
    }


    /**
     * Photo and cover picture rows are flagged with setPhotoLikes before the row is passed as JSON
     * to the likes list screen.
     */
    private void likeFragmentCall(MyQueueData data, int value) {

        if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {//their for cover pic activity
            data.setPhotoLikes(true);
        }
        MyQueueLikeFragment fragment = new MyQueueLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_MY_QUEUE_LIKE_DATA, new Gson().toJson(data, MyQueueData.class).toString());
        fragment.setArguments(bundle);
        activityCallback.onButtonClick(fragment, false);
    }


    //For LIKE TAB
    private void likeCall(final MyQueueData data, final int position) {
        // Sends a like toggle for one row and applies the result to the local copy. The endpoint
        // and form fields depend on the activity type. The reply's status says whether the item is
        // now liked (40) or unliked (11), and the matching counter is moved by one before the list
        // is redrawn.
        swipeListViewOtherQueue.closeOpenedItems();

        StringRequest sr = null;
        try {
            String uri;
            // Photo and cover rows, casting and events, group photos, profile connections and all
            // other types each use their own endpoint.
            if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {//their for cover pic activity
                uri = Common.BASE_URL + "likes/0";
            } else if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY || data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {//casting  or events
                uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0";
            } else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {//group photo activity
                uri = Common.BASE_URL + "likes/0/0/0/0/0/0";
            } else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {//connected with other user from other activity
                uri = Common.BASE_URL + "likes";
            } else {
                uri = Common.BASE_URL + "Likes/0/0";
            }
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The raw reply is first read as the server envelope. If that
                                // parse fails, the exception is logged and the raw body is parsed
                                // again below as it is.
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showAlertDialog(mQResponseError.errorMessage);
                                    return;
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }

                                // The result entry of the envelope holds the like status object.
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject responseObject = new JSONObject(response);
                                // Status 40 raises the counter that getView shows for this type
                                // and sets the liked flag, so the filled icon appears on redraw.
                                if (responseObject.getInt("Status") == 40) {
                                    if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {//their for cover pic activity
                                        data.setPhotoLikeCount(data.getPhotoLikeCount() + 1);
                                    } else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {//group photo activity
                                        data.setGroupLikeCount(data.getGroupLikeCount() + 1);
                                    } else if (data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY ||
                                            data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
                                        data.setFeedlikecount(data.getFeedlikecount() + 1);
                                    } else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
                                        data.setLikeCount(data.getLikeCount() + 1);
                                    } else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY) {
                                        data.setUserProfileLikeCount(data.getUserProfileLikeCount() + 1);
                                    } else if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
                                        data.setContentLikeCount(data.getContentLikeCount() + 1);
                                    }
                                    data.setCurrentUserLikeIt(1);
                                } else if (responseObject.getInt("Status") == 11) {
                                    if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {//their for cover pic activity
                                        // A count of 0 stays 0; any other value drops by one.
                                        data.setPhotoLikeCount(data.getPhotoLikeCount() == 0 ? data.getPhotoLikeCount() : data.getPhotoLikeCount() - 1);
                                    } else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {//group photo activity
                                        data.setGroupLikeCount(data.getGroupLikeCount() == 0 ? data.getGroupLikeCount() : data.getGroupLikeCount() - 1);
                                    } else if (data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
                                        data.setFeedlikecount(data.getFeedlikecount() == 0 ? data.getFeedlikecount() : data.getFeedlikecount() - 1);
                                    } else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
                                        data.setLikeCount(data.getLikeCount() == 0 ? data.getLikeCount() : data.getLikeCount() - 1);
                                    } else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY) {
                                        data.setUserProfileLikeCount(data.getUserProfileLikeCount() == 0 ? data.getUserProfileLikeCount() : data.getUserProfileLikeCount() - 1);
                                    } else if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
                                        data.setContentLikeCount(data.getContentLikeCount() == 0 ? data.getContentLikeCount() : data.getContentLikeCount() - 1);
                                    }
                                    data.setCurrentUserLikeIt(0);
                                }
                                // data is the object already in the list, so this only confirms
                                // the entry before the redraw shows the new count and icon.
                                othersQueueDataList.set(position, data);

                                othersQueueListAdapter.notifyDataSetChanged();
                                loadingView.hide();
                                swipeListViewOtherQueue.closeOpenedItems();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                // On a network error only the loading view is hidden. The row's counts and flag
                // are unchanged.
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                }
            }) {
                // Every like sends the signed-in user's UserID, plus fields that depend on the
                // type. Casting and event rows send the content id as EventID, with their type id
                // as CategoryTypeID.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params;
                    params = new HashMap<>();
                    params.put("UserID", String.valueOf(mUserData.getUserId()));
                    if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {//for cover pic activity
                        params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        params.put("PhotoID", String.valueOf(data.getPhotoID()));
                        params.put("ToUserProfileId", String.valueOf(data.getUserProfileId()));

                    } else if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY || data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {//casting and event
                        params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        params.put("EventID", String.valueOf(data.getContentID()));
                        params.put("CategoryTypeID", String.valueOf(data.getUserActivityTypeID()));
                    } else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {//group photo
                        params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        params.put("ContentTypeID", String.valueOf(data.getUserActivityTypeID()));
                        params.put("ToUserProfileID", String.valueOf(data.getUserProfileId()));
                        //group photo likes send GroupActivityId instead of ContentID
                        params.put("GroupActivityId", String.valueOf(data.getUserActivityDetailID()));
                    } else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {//connected with other user from other users detail
                        // Profile connections like the other user's profile with
                        // FromUserProfileID, ToContentLikeID and LikeType "UserProfile", instead
                        // of a content id.
                        params.put("FromUserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        params.put("ToContentLikeID", String.valueOf(data.getUserProfileId()));
                        params.put("LikeType", "UserProfile");
                    } else {
                        params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        params.put("ContentID", String.valueOf(data.getContentID()));
                        params.put("ContentTypeID", String.valueOf(data.getUserActivityTypeID()));
                    }
                    return params;
                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e1) {
            loadingView.hide();
            e1.printStackTrace();
        }

        // Applies the same retry policy as the page requests.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            // The loading view is shown just before queueing and stays up until the response or
            // error handler hides it. This request uses the base class's requestQueue.
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }


    }

}
