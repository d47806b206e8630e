/*
 * Shows one activity-feed item as a list header above its comments, and lets the user post
 * comments with @-mentions, like the item or single comments, and open related profiles or detail
 * screens. The item arrives either as JSON in the arguments or, when that is absent, is fetched in
 * onResume by getPushData or getDetailActivityData, whose replies parseGetPushData copies into
 * myQueueData. Once myQueueData is set, setDataNew binds it into the shared header holder and
 * getCommmentData loads the comments into mMyQueueCommentDataList, the same list ItemsAdapter
 * draws. Posting first adds a local row, then postCommentCall sends it and reloads the comments on
 * success, while callMade blocks a second post until a reply or error arrives.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.adapter.CustomSuggestionListBuilder;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.MessageView;
import com.ralvimex.datamodel.MyQueueCommentData;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.datamodel.PushNotificationsPhotoCommentsData;
import com.ralvimex.interfaces.ToolbarListner;
import java.util.ArrayList;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import com.ralvimex.common.Common;
import android.support.annotation.NonNull;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.StatusMentionSearchData;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.ralvimex.common.JSONUtils;
import java.util.Arrays;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.BaseAdapter;

/**
 * Acts as three listeners, all registered with this instance in onCreateView or
 * initializeVariables: clicks on the header front view and the post button, pull-to-refresh on the
 * swipe layout, and mention queries typed into the RichEditorView.
 */
public class MyQueueCommentFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,QueryTokenReceiver {

    private ActionBar actionBar;
    /**
     * Set in onAttach. Fragment navigation, the Up button and logout after a server logout error
     * all go through this host callback.
     */
    private ToolbarListner activityCallback;

    /**
     * Id of the single like action added in onCreateOptionsMenu; onOptionsItemSelected matches on
     * it to start likeCallFromActionBar.
     */
    private static final int MENU_ITEM_LIKE = 1024;
    /**
     * Inflated once and kept. A later onCreateView call, as when the fragment comes back from the
     * back stack, returns this same tree and skips all setup and binding.
     */
    View view;
    /**
     * Backing list for ItemsAdapter. The adapter holds this same object, so adding, clearing or
     * replacing entries here and then calling notifyDataSetChanged is how the comment rows change.
     */
    private ArrayList<MyQueueCommentData> mMyQueueCommentDataList = new ArrayList<MyQueueCommentData>();
    private ArrayList<MyQueueCommentData> mdataList = new ArrayList<MyQueueCommentData>();
    /**
     * Static, and rewritten on every onCreateView from dimension resources; used as the bounds of
     * the like and comment drawables and as their text padding.
     */
    private static int smallImageSize;
    private static int smallImagepadding;
    private ItemsAdapter myQueueCommentItemsAdapter;
    private SwipeListView fragment_my_queue_comment_listview;
    private Drawable likeImageWhite;
    private Drawable likeImageGrey;
    private Drawable commentImageWhite;
    private Drawable commentImageGrey;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Mention-aware comment box. Its mention spans supply the tagged profile ids and names when a
     * comment is posted, and parseResponse filters suggestions against them.
     */
    private RichEditorView fragment_my_queue_comment_edittext;
    private TextView fragment_my_queue_comment_post;
    /**
     * First entry of the last push or detail-activity reply; kept after its fields are copied into
     * the new myQueueData.
     */
    private PushNotificationsPhotoCommentsData mpushNotificationsPhotoCommentsData;
    /**
     * Private and only ever set to false in this class, so the loading-view check in
     * getCommmentData comes down to whether the comment list is empty.
     */
    private Boolean topRefresh = false;
    /**
     * The feed item on screen. Null until it comes from the arguments or from parseGetPushData;
     * onResume keeps requesting it while it is null, and every request builder reads its type id.
     */
    private MyQueueData myQueueData;
    /**
     * Values compared with getUserActivityTypeID() to choose the header layout, request URLs,
     * request fields and which like and comment counters apply to the item.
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
    private int TYPE_COMMENTED_ON = 0;
    private int TYPE_FOLLOW= 1;
    private int TYPE_VISITED=1;
    private int TYPE_VIDEO=3;
    private int TYPE_PROFILE_PICTURE_UPDATE=4;
    private int TYPE_ENDORSEMENT=5;
    private int TYPE_BOOKING_REQUEST=6;
    private int TYPE_STATUS_UPDATE=10;
    private int TYPE_EVENT=11;
    private int TYPE_JOB=12;
    private int TYPE_COVER_PICTURE_UPDATE=14;
    private int TYPE_COVER_PICTURES_UPDATE=15;
    /**
     * Bundle keys. KEY_MY_QUEUE_COMMENT_DATA and KEY_LIST_POSITION are read from this fragment's
     * arguments; others, such as KEY_JOB_ID, KEY_EVENT_ID and KEY_MY_QUEUE_DATA, are written into
     * the bundles of fragments opened from here.
     */
    private String KEY_NEWS_BLOG_ID="keynewsblogid";
    private String KEY_MY_QUEUE_COMMENT_DATA="myqueuecommentdata";
    private String KEY_MY_QUEUE_LIKE_DATA="myqueuelikedata";
    private String KEY_MY_QUEUE_DATA="myqueuedata";
    private String KEY_LIST_POSITION="listPosition";
    private String KEY_EVENT_ID="keyeventid";
    private String KEY_MY_QUEUE_BRIEF_SUMMARY="keymyqueuebriefsummary";
    private String KEY_CATEGORY_ID_STRING="keycategoryidstring";
    private String KEY_USER_PROFILE_ID_STRING="userPROFILEidfromMyQ";
    private String KEY_CONTENT_ID="contentidtoJobsDetail";
    private String KEY_JOB_ID="keyjobid";
    private String KEY_CONTENT_COMMENT_ID_MYQCOMMENT="keycontentidfrommyQComment";
    private String KEY_ACTIVITY_TYPE_ID="keyActvityTYPEfrommyQComment";
    /**
     * Position of the item in the caller's list, read from the arguments and handed to
     * likeCallFromActionBar.
     */
    private int listPosition;
    /**
     * Sent as MessageTypeDetailID by getDetailActivityData and used as a path segment by
     * getPushData; filled from either of two argument keys in onCreateView.
     */
    String UserActivityDetailID;
    String MessageTypeID;
    String actvityType;
    private boolean result = false;
    private int width;
    private int height;
    private float widthSwipe;
    /**
     * Spinner overlay and the offline message view; requests show the message view instead of
     * queueing when there is no network.
     */
    private LoadingView loadingView;
    private MessageView mMessageView;
    /**
     * True while a posted comment waits for its reply; onClick ignores the post button while it is
     * set.
     */
    private Boolean callMade = false;
    /**
     * Holder for the header row inflated from myqueue_row_layout. initializeVariables fills its
     * view fields, and setDataNew writes the item into them.
     */
    private MyQueueFragment.MyQueueHolder myQueueHolder = new MyQueueFragment.MyQueueHolder();
    private MenuItem item;
    /**
     * Front layout of the header row; this fragment is its click listener and opens the item's
     * detail screen from it.
     */
    private RelativeLayout frontLayout;
    private boolean isComingFromMyQueue = false;
    /**
     * Header row added above the comments, so list position 0 is the header and comment rows start
     * at 1.
     */
    View listHeaderView;
    /**
     * From the FromProfileID argument; getPushData uses it as the last path segment of its URL.
     */
    String profileId;
    /**
     * From the DetailActivity argument. In onResume it selects getDetailActivityData over
     * getPushData, and in setDataNew it decides which id the main name links to for casting and
     * events.
     */
    private boolean isDetailActivity=false;
	private String rollName;
    /**
     * True when the arguments carried the item as JSON, so onCreateView binds the header and loads
     * the comments at once instead of waiting for onResume.
     */
    private boolean isSetGetCommentData=false;
    // position of the currently opened swipe row, -1 when none is open
    private int mposition = -1;

    /**
     * Fails fast with a ClassCastException when the host activity does not implement
     * ToolbarListner, since navigation and logout from this fragment go through activityCallback.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode shrinks the window when the keyboard opens so the comment box stays visible;
        // ALWAYS_HIDDEN keeps the keyboard closed when the screen opens.
        this.getActivity()
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Required for onCreateOptionsMenu to run, which replaces the host's menu items with the
        // like action.
        setHasOptionsMenu(true);
        //actionBar setup
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
        // Sizes for the drawables below. setBounds is needed because setCompoundDrawables, unlike
        // its WithIntrinsicBounds variant, draws each drawable with the bounds it already has.
        smallImageSize = getResources().getDimensionPixelOffset(R.dimen.comments_like_image_size);
        smallImagepadding = getResources().getDimensionPixelOffset(R.dimen.my_queue_like_image_padding);
        //get Like drawables
        likeImageWhite = getResources().getDrawable(R.drawable.myque_like_white);
        likeImageWhite.setBounds(0, 0, smallImageSize, smallImageSize);
        likeImageGrey = getResources().getDrawable(R.drawable.myque_like);
        likeImageGrey.setBounds(0, 0, smallImageSize, smallImageSize);

        //get Comment Drawable
        commentImageWhite = getResources().getDrawable(R.drawable.myque_comment_white);
        commentImageWhite.setBounds(0, 0, smallImageSize, smallImageSize);
        commentImageGrey = getResources().getDrawable(R.drawable.myque_comment);
        commentImageGrey.setBounds(0, 0, smallImageSize, smallImageSize);
        // Arguments carry either the whole item as JSON or only the ids needed to fetch it; every
        // known key is checked, and the JSON form also sets isSetGetCommentData.
        if (getArguments() != null) {
           if (getArguments().containsKey(KEY_MY_QUEUE_COMMENT_DATA)) {
                // setType runs right after parsing so the Type field is present before
                // getCommmentData sends it and before postCommentCall picks its URL from it.
                myQueueData = new Gson().fromJson(getArguments().getString(KEY_MY_QUEUE_COMMENT_DATA), MyQueueData.class);
                setType();
                // listPosition is only used by the action-bar like call.
                listPosition=getArguments().getInt(KEY_LIST_POSITION);
                isSetGetCommentData=true;
            }

            if (getArguments().containsKey("UserActivityDetailID")) {
                UserActivityDetailID = getArguments().getString("UserActivityDetailID");
            }
            // Read after UserActivityDetailID, so when both keys are present this value is the one
            // kept.
            if (getArguments().containsKey("MessageTypeDetailID")) {
                UserActivityDetailID = getArguments().getString("MessageTypeDetailID");
            }  if (getArguments().containsKey("MessageTypeID")) {
                MessageTypeID = getArguments().getString("MessageTypeID");
            }
            if (getArguments().containsKey("FromProfileID")) {
                profileId = getArguments().getString("FromProfileID");

            }
            if (getArguments().containsKey("DetailActivity")) {
               isDetailActivity = getArguments().getBoolean("DetailActivity");

            }
        }

        // Everything inside runs on the first call only; later calls reuse the kept view with its
        // already bound header and comment list.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_queue_comment_layout, container, false);
            // Inflated without a parent because addHeaderView in initializeVariables attaches it
            // to the list.
            listHeaderView = getActivity().getLayoutInflater().inflate(R.layout.myqueue_row_layout, null);
            frontLayout=(RelativeLayout)listHeaderView.findViewById(R.id.front);
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_layout);
            loadingView = (LoadingView) view.findViewById(R.id.loadingView);
            mMessageView = (MessageView) view.findViewById(R.id.messageView);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.action_bar_background));

            // The adapter is given mMyQueueCommentDataList itself, so the fragment and adapter
            // share one list.
            myQueueCommentItemsAdapter = new ItemsAdapter(getActivity(), mMyQueueCommentDataList);
            topRefresh = false;
            // Swipe offset is the screen width minus a quarter of it: 1080 px gives 1080 - 270 =
            // 810.
            widthSwipe = (float) (metrics.widthPixels - (metrics.widthPixels / 4.0));
            // Full display width and the header image height; setDataNew passes both to
            // Common.getImageUrl and sets the header image view's width to width.
            width = commonObj.getDisplayWidthPx();
            height = (int) getResources().getDimension(R.dimen.my_queue_list_image_height);
            // Runs after the adapter and widthSwipe exist, because it hands both to the list view.
            initializeVariables(view, listHeaderView);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            frontLayout.setOnClickListener(this);
            // The item came with the arguments, so the header is bound and the comments fetched
            // now; without it onResume fetches the item first and parseGetPushData does both
            // steps.
            if(isSetGetCommentData){
                setDataNew(myQueueData);
                getCommmentData(false);
            }
        }
        return view;
    }

   /**
    * Runs on every resume. While myQueueData is still null it requests the item again, through the
    * detail endpoint when the DetailActivity flag was given, otherwise through the push lookup.
    */
   @Override
    public void onResume() {
        super.onResume();
        if(myQueueData==null){
            if(isDetailActivity){
                getDetailActivityData();
            }else {
                getPushData(UserActivityDetailID,profileId);
            }
        }



    }

    /**
     * Hides the two items the host activity adds and shows a single like action instead. Its icon
     * is filled when getCurrentUserLikeIt() is 1; before the item is loaded the action has no
     * icon, and invalidateOptionsMenu after loading or liking rebuilds it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
        item = menu.add(Menu.NONE, MENU_ITEM_LIKE, Menu.NONE, "");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (myQueueData != null) {
            if (myQueueData.getCurrentUserLikeIt() == 1) {
                item.setIcon(R.drawable.swipe_like_selected);
            } else {
                item.setIcon(R.drawable.swipe_like);
            }
        }
    }

    /**
     * Like toggles the whole item through likeCallFromActionBar once it is loaded; Up hands this
     * fragment and true to activityCallback.onButtonClick. Other ids return false so the host can
     * handle them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case MENU_ITEM_LIKE: {
                if (myQueueData != null) {
                    likeCallFromActionBar(myQueueData, listPosition);
                }
                break;
            }
            case android.R.id.home:
                activityCallback.onButtonClick(this, true);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Maps the type id to the Type string that getCommmentData sends and that postCommentCall uses
     * to pick its URL and fields; for example id 21, MQ_PHOTO_ON_OTHER_ACTIVITY, becomes "Photo".
     * Ids not listed leave Type as it was, which can be null, and postCommentCall then refuses to
     * post.
     */
    private void setType() {
        if (myQueueData != null) {
            if (myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
                myQueueData.setType("Profile");
            } else if (myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
                myQueueData.setType("GroupPhoto");
            } else if (myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY ||
                    myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY ||
                    myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
                myQueueData.setType("Photo");
            } else if (myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY ||
                    myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY ||
                    myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY ||
                    myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY ||
                    myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
                myQueueData.setType("Content");
            } else if (myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY ||
                    myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
                myQueueData.setType("Casting");
            }
        }
    }

    /**
     * Looks up the header views into myQueueHolder and sets up the comment list and the comment
     * box. It must run before setDataNew, which writes into these holder fields.
     */
    private void initializeVariables(View view, View listHeaderView) {
        myQueueHolder.myQueueNameTextView = (TextView) listHeaderView.findViewById(R.id.leftMyQueueNameTextView);
        // LinkMovementMethod is set on each header text view that later receives
        // UserNameClickableSpan text, so taps on names reach the spans.
        myQueueHolder.myQueueNameTextView.setMovementMethod(LinkMovementMethod.getInstance());
        myQueueHolder.myQueueAddressTextView = (TextView) listHeaderView.findViewById(R.id.leftMyQueueDescriptionTextView);
        myQueueHolder.circularImageView = (CircularImageView) listHeaderView.findViewById(R.id.leftMyQueueImageView);
        myQueueHolder.circularImageViewSecond = (CircularImageView) listHeaderView.findViewById(R.id.leftMyQueueMiddleImageView);
        myQueueHolder.myQueueTimeTextView = (TextView) listHeaderView.findViewById(R.id.rightTimeTextView);
        myQueueHolder.myQueueSingleTextView = (TextView) listHeaderView.findViewById(R.id.myQueueMiddleSingleImageMapTextView);
        myQueueHolder.myQueueSingleTextView.setMovementMethod(LinkMovementMethod.getInstance());
        myQueueHolder.myQueueSingleMsgTextView = (TextView) listHeaderView.findViewById(R.id.myQueueMiddleSingleTextView);
        myQueueHolder.myQueueSingleMsgTextView.setMovementMethod(LinkMovementMethod.getInstance());
        myQueueHolder.myQueueSubQueueNameTextView = (TextView) listHeaderView.findViewById(R.id.leftMyQueueMiddleNameTextView);
        myQueueHolder.myQueueSubQueueNameTextView.setMovementMethod(LinkMovementMethod.getInstance());
        myQueueHolder.myQueueDescTextView = (TextView) listHeaderView.findViewById(R.id.myQueueMiddleCircularSingleTextView);
        myQueueHolder.myQueueDescTextView.setMovementMethod(LinkMovementMethod.getInstance());
        myQueueHolder.mMyQueueMiddleTopLayout = (RelativeLayout) listHeaderView.findViewById(R.id.myQueueMiddleLayout);
        myQueueHolder.mMyQueueTopLayout = (RelativeLayout) listHeaderView.findViewById(R.id.myQueueLayoutTop);
        myQueueHolder.myQueueLikeTextView = (TextView) listHeaderView.findViewById(R.id.myQueueBottomLikeTextView);
        myQueueHolder.myqueueCommenTextView = (TextView) listHeaderView.findViewById(R.id.myQueueBottomCommentTextView);
        myQueueHolder.myQueueSubQueueMapImageView = (ImageView) listHeaderView.findViewById(R.id.myQueueMiddleMapImageView);
        myQueueHolder.myQueueMiddleSingleImageLayout = (RelativeLayout) listHeaderView.findViewById(R.id.myQueueSingleImageMapLayout);
        myQueueHolder.myQueueMiddleSingleTextLayout = (RelativeLayout) listHeaderView.findViewById(R.id.myQueueSingleTextLayout);
        myQueueHolder.myQueueMiddleSubQueueLayout = (RelativeLayout) listHeaderView.findViewById(R.id.myQueueCircularImageLayout);
        myQueueHolder.myQueueBottomLayout = (RelativeLayout) listHeaderView.findViewById(R.id.muQueueBottomLayout);
        myQueueHolder.myQueueShareImageView = (ImageView) listHeaderView.findViewById(R.id.rowShareImageView);
        myQueueHolder.myQueueLikeImageView = (ImageView) listHeaderView.findViewById(R.id.rowLikeImageView);
        myQueueHolder.myQueueFlagImageView = (ImageView) listHeaderView.findViewById(R.id.rowFlagImageView);
        myQueueHolder.myQueueMsgImageView = (ImageView) listHeaderView.findViewById(R.id.rowMsgImageView);
        myQueueHolder.myQueueDeleteImageView = (ImageView) listHeaderView.findViewById(R.id.rowDeleteImageView);
        //set font
        myQueueHolder.myQueueNameTextView.setTypeface(commonObj.getDefaultFontOne());
        myQueueHolder.myQueueAddressTextView.setTypeface(commonObj.getDefaultFontOne());
        myQueueHolder.myQueueTimeTextView.setTypeface(commonObj.getDefaultFontOne());
        myQueueHolder.myQueueSingleTextView.setTypeface(commonObj.getDefaultFontOne());
        myQueueHolder.myQueueSingleMsgTextView.setTypeface(commonObj.getDefaultFontOne());
        myQueueHolder.myQueueSubQueueNameTextView.setTypeface(commonObj.getDefaultFontOne());
        myQueueHolder.myQueueDescTextView.setTypeface(commonObj.getDefaultFontOne());
        myQueueHolder.myQueueLikeTextView.setTypeface(commonObj.getDefaultFontOne());
        myQueueHolder.myqueueCommenTextView.setTypeface(commonObj.getDefaultFontOne());
        fragment_my_queue_comment_listview = (SwipeListView) view.findViewById(R.id.fragment_my_queue_comment_listview);
        fragment_my_queue_comment_edittext = (RichEditorView) view.findViewById(R.id.fragment_my_queue_comment_edittext);
        // Mention suggestions: CustomSuggestionListBuilder draws the rows, this fragment receives
        // the query tokens, and the suggestions_list1 list view displays them.
        fragment_my_queue_comment_edittext.setSuggestionsListBuilder(new CustomSuggestionListBuilder(mImageLoader, mDisplayImageOptions));
        fragment_my_queue_comment_edittext.setEditTextBackground(R.drawable.my_queue_edittext_custom_background);
        fragment_my_queue_comment_edittext.setQueryTokenReceiver(this);
        fragment_my_queue_comment_edittext.setHint(getResources().getString(R.string.my_queue_comment_edittext_hint));
        fragment_my_queue_comment_edittext.displayTextCounter(false);
        fragment_my_queue_comment_edittext.setEditTextShouldWrapContent(true);
        fragment_my_queue_comment_edittext.setListView((ListView) view.findViewById(R.id.suggestions_list1));
        fragment_my_queue_comment_post = (TextView) view.findViewById(R.id.fragment_my_queue_comment_post);
        // Added before setAdapter; older platform versions accept addHeaderView only before an
        // adapter is set.
        fragment_my_queue_comment_listview.addHeaderView(listHeaderView);
        fragment_my_queue_comment_listview.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            // Every row swipes to the right only, whatever its position.
            @Override
            public int onChangeSwipeMode(int position) {
                return SwipeListView.SWIPE_MODE_RIGHT;
            }

            // Keeps at most one row open: the previously opened row closes with a 100 ms animation
            // before the new position is stored. Pull-to-refresh stays off while a row is open and
            // is switched back on in onClosed.
            @Override
            public void onStartOpen(int position, int action, boolean right) {
                super.onStartOpen(position, action, right);
                mSwipeRefreshLayout.setEnabled(false);
                if (mposition != -1) {
                    fragment_my_queue_comment_listview.setAnimationTime(100);
                    fragment_my_queue_comment_listview.closeAnimate(mposition);
                }
                mposition = position;
            }

            // Clears mposition only when the closed row is the stored one, so an older row closing
            // after a newer one opened does not lose track of the newer row.
            @Override
            public void onClosed(int position, boolean fromRight) {

                mSwipeRefreshLayout.setEnabled(true);
                if (mposition == position){
                    mposition = -1;
                }
            }

            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                super.onDismiss(reverseSortedPositions);
            }

            // Tapping the revealed back view closes that row and forgets it.
            @Override
            public void onClickBackView(int position) {
                mposition = -1;
                fragment_my_queue_comment_listview.closeAnimate(position);
            }
        });
        // widthSwipe from onCreateView, three quarters of the screen width.
        fragment_my_queue_comment_listview.setOffsetRight(widthSwipe);
        fragment_my_queue_comment_listview.setAdapter(myQueueCommentItemsAdapter);
        fragment_my_queue_comment_listview.setDividerHeight(0);
        fragment_my_queue_comment_post.setOnClickListener(this);
        fragment_my_queue_comment_post.setTypeface(commonObj.getDefaultFontOne());
    }
	
	// Binds one queue item's data to the holder views.
	private void setDataNew(MyQueueData myQueueData) {
		// Defaults come first: the announcement branches switch background colors, text colors,
		// drawables and time visibility, so everything they change is reset here before any branch
		// runs.
		myQueueHolder.myQueueLikeTextView.setCompoundDrawables(likeImageGrey, null, null, null);
		myQueueHolder.myQueueLikeTextView.setCompoundDrawablePadding(smallImagepadding);
		myQueueHolder.myqueueCommenTextView.setCompoundDrawables(commentImageGrey, null, null, null);
		myQueueHolder.myqueueCommenTextView.setCompoundDrawablePadding(smallImagepadding);
		myQueueHolder.mMyQueueMiddleTopLayout.setBackgroundColor(getResources().getColor(R.color.White));
		myQueueHolder.myQueueBottomLayout.setBackgroundColor(getResources().getColor(R.color.White));
		myQueueHolder.myQueueTimeTextView.setVisibility(View.VISIBLE);
		myQueueHolder.myQueueAddressTextView.setVisibility(View.GONE);
		myQueueHolder.myQueueDescTextView.setTextColor(getResources().getColor(R.color.myqueue_text_color_new));
		
		// The top line is built as mainUserName + padded mainDescriptionText + mainSecondUserName,
		// and the line beside the second avatar as subUsertext + subDescriptiontext +
		// subSecondDescriptionUsertext; the branches below fill these and the end of the method
		// turns them into clickable spans.
		long mainUserId=0,mainSecondUserId=0;
		String mainUserName = "",mainSecondUserName="";
		String mainDescriptionText=" ";
		
		// Second name on the top line for photo, group photo and the two on-other types: a child
		// like or comment adds getToUserName(), a top-level status-on-other item adds
		// getUserName() when it differs from getToUserName(), and a top-level photo-on-other item
		// always adds getUserName().
		if((myQueueData.getUserActivityTypeID()==MQ_PHOTO_ACTIVITY || myQueueData.getUserActivityTypeID()==MQ_GROUP_PHOTO_ACTIVITY ||myQueueData.getUserActivityTypeID()==MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY || myQueueData.getUserActivityTypeID()==MQ_PHOTO_ON_OTHER_ACTIVITY) )

		{
			if(myQueueData.getChildActivityUserProfileId()!=0 && myQueueData.getUserActivityChildDesc()!=null && (myQueueData.getUserActivityChildDesc().contains("like")||myQueueData.getUserActivityChildDesc().contains("commented"))){
				//ADD NAME OF TOUSERNAME WHEN PHOTOLIKE ACTIVITY IS COME.
				if(myQueueData.getUserActivityTypeID()!=MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)
				{
					mainSecondUserName = myQueueData.getToUserName();
					mainSecondUserId = myQueueData.getUserProfileId();
				}
			}else if(myQueueData.getChildActivityUserProfileId()==0){
				// getToUserName() must be non-null here, since equalsIgnoreCase is called on it.
				if(myQueueData.getUserActivityTypeID()==MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY && !myQueueData.getToUserName().equalsIgnoreCase(myQueueData.getUserName()))
				{
					mainSecondUserName = myQueueData.getUserName();
					mainSecondUserId = myQueueData.getUserProfileId();
				}
				else if(myQueueData.getUserActivityTypeID()==MQ_PHOTO_ON_OTHER_ACTIVITY)
				{
					mainSecondUserName = myQueueData.getUserName();
					mainSecondUserId = myQueueData.getUserProfileId();
				}
			}
		}
		
		// Sub-line parts. An id of -1 in subUserID or subSecondDescriptionUserID makes the span
		// link to the item's detail screen instead of a profile.
		String subUsertext = "",subDescriptiontext="",subSecondDescriptionUsertext="";
		long subUserID=0,subSecondDescriptionUserID=0;
		// Runs for items with a child or parent image URL, or of one of the six listed types, but
		// never for MQ_PHOTO_ACTIVITY or MQ_PHOTO_ON_OTHER_ACTIVITY.
		if ((myQueueData.getChildActivityUserImageURL() != null
				|| myQueueData.getParentUserImageURL() != null
				|| (
						myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY ||
						myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY ||
						myQueueData.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY ||
						myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY ||
						myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY ||
						myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY
					))
					&& myQueueData.getUserActivityTypeID() != MQ_PHOTO_ACTIVITY
					&& myQueueData.getUserActivityTypeID() != MQ_PHOTO_ON_OTHER_ACTIVITY) {

					
			if(myQueueData.getUserActivityTypeID()!=TYPE_JOB)
			{
				// Only blog, news, or an item whose child description mentions a like or comment
				// gets the activity description after the sub name, with a leading space.
				if(myQueueData.getUserActivityTypeID()!= MQ_EVENTS_ACTIVITY && myQueueData.getUserActivityTypeID()!= MQ_USER_PROFILE_ACTIVITY &&  myQueueData.getUserActivityTypeID()!=MQ_ENDORSEMENT_ACTIVITY){
				
					if(myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY||(myQueueData.getUserActivityChildDesc()!=null && (myQueueData.getUserActivityChildDesc().contains("like")||myQueueData.getUserActivityChildDesc().contains("commented"))))
						subDescriptiontext=" "+myQueueData.getUserActivityDesc();
				}
			}
			// Status on another user's page: the sub line reads subUsertext, then " > ", then
			// getUserName(), and that last name links to getToUserProfileID().
			if(myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY){
				subSecondDescriptionUsertext = myQueueData.getUserName();
				subSecondDescriptionUserID = myQueueData.getToUserProfileID();
				subDescriptiontext=" > ";
			}
			// A check-in location replaces whatever sub description was chosen above, including "
			// > ".
			if(myQueueData.getCheckInLocation()!=null)
				subDescriptiontext=" in "+myQueueData.getCheckInLocation();
		}
		
		// Child type 0 means the item is shown on its own; a nonzero child type, such as
		// MQ_COMMENT_ACTIVITY or MQ_LIKE_ACTIVITY, is bound by the outer else branch further down.
		if (myQueueData.getChildTypeId() == 0) {
			myQueueHolder.mMyQueueTopLayout.setVisibility(View.VISIBLE);
			// Endorsement: no bottom bar and only the delete action; the first avatar shows
			// getUserImageURL() and the second getToUserImageURL(), each tagged with its profile
			// id.
			if (myQueueData.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY) {
				myQueueHolder.myQueueBottomLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueShareImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
				
				myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.VISIBLE);
				
				// The current user's own item reads "You ..." and a leading "has" is dropped: "has
				// endorsed" becomes "endorsed", since substring(4) removes the three letters and
				// the space after them. getUserActivityDesc() must be non-null here.
				if (myQueueData.getUserProfileId() == mUserData.getUserProfileID()) {
					mainUserName = "You";
					if (myQueueData.getUserActivityDesc().trim().indexOf("has") == 0) {
						myQueueData.setUserActivityDesc(myQueueData.getUserActivityDesc()
								.substring(4));
					}
				} else {
					mainUserName = myQueueData.getToUserName();
				}
				
				mainUserId = myQueueData.getUserProfileId();
				mainDescriptionText=myQueueData.getUserActivityDesc();
				
				// subUserID set here is replaced two lines below by getToUserProfileID(), which is
				// the id the sub name finally links to.
				if (myQueueData.getUserActivityDesc() != null) {
					subUsertext = myQueueData.getUserName();
					subUserID = myQueueData.getUserProfileId();
				}
				// Avatar tags hold profile ids; the click listeners set at the end of this method
				// read them back.
				myQueueHolder.circularImageView.setTag(myQueueData.getUserProfileId());
				subUserID = myQueueData.getToUserProfileID();
				myQueueHolder.circularImageViewSecond.setTag(myQueueData.getToUserProfileID());
				
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageView,
						mDisplayImageOptionsWithMemoryCahe);
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getToUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageViewSecond,
						mDisplayImageOptionsWithMemoryCahe);
				// getDateResult() is shown with " ago" appended.
				myQueueHolder.myQueueTimeTextView.setText(myQueueData
						.getDateResult() + " ago");

				// A feed description with tagged names becomes clickable spans through
				// getSpannableString; without tags it is shown as plain text.
				if (myQueueData.getUserFeedDescription() != null) {
					myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(Gravity.LEFT);
					String finalString = myQueueData.getUserFeedDescription();
					
					if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
						myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
					}
					else
						myQueueHolder.myQueueDescTextView.setText(finalString);
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}

				// The photo counts as present only when the URL is non-null and differs from the
				// ImageNotFound.jpg URL under Common.BASE_URL_IMAGE; the same test recurs
				// throughout this method.
				if (myQueueData.getRealPhotoURL() != null
						&& !myQueueData.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE
										+ "uploadfiles/ImageNotFound.jpg")) {
					// A photo title replaces the feed description just set on the same text view.
					if (myQueueData.getPhotoTitle() != null) {
						myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView.setGravity(Gravity.LEFT);
						String finalString = myQueueData.getPhotoTitle();
						
						if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
							myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
						}
						else
							myQueueHolder.myQueueDescTextView.setText(finalString);
					} else {
						myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
					}
					// The image view is stretched to the display width and placed below the avatar
					// layout before loading; width and height are passed to Common.getImageUrl for
					// the request URL.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
							.getLayoutParams();
					layoutParams.width = width;
					layoutParams.addRule(RelativeLayout.BELOW,
							R.id.myQueueCircularImageLayout);
					myQueueHolder.myQueueSubQueueMapImageView
							.setLayoutParams(layoutParams);

					mImageLoader.displayImage(
							Common.getImageUrl(myQueueData.getRealPhotoURL(),
									width, height),
							myQueueHolder.myQueueSubQueueMapImageView,
							mDisplayImageOptionsWithMemoryCaheForMyQueue);

				} else {
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.GONE);
				}
				myQueueHolder.myQueueAddressTextView.setText("");
			}else if (myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
				// Profile activity: the two users swap places compared with endorsement, so the
				// main name and the first avatar belong to getToUserProfileID() and the second
				// avatar to getUserProfileId(). "You" is decided by comparing getToUserProfileID()
				// with the current user.
				myQueueHolder.myQueueBottomLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueShareImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
				
				myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.VISIBLE);
				
				if (myQueueData.getToUserProfileID() == mUserData
						.getUserProfileID()) {
					mainUserName = "You";
					if (myQueueData.getUserActivityDesc().trim().indexOf("has") == 0) {
						myQueueData.setUserActivityDesc(myQueueData.getUserActivityDesc()
								.substring(4));
					}
				} else {
					mainUserName = myQueueData.getUserName();
				}
				mainUserId = myQueueData.getToUserProfileID();
				mainDescriptionText=myQueueData.getUserActivityDesc();
				
				subUsertext = myQueueData.getToUserName();
				subUserID = myQueueData.getUserProfileId();
				
				myQueueHolder.circularImageView.setTag(myQueueData.getToUserProfileID());
				myQueueHolder.circularImageViewSecond.setTag(myQueueData.getUserProfileId());
				
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageViewSecond,
						mDisplayImageOptionsWithMemoryCahe);
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getToUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageView,
						mDisplayImageOptionsWithMemoryCahe);
				myQueueHolder.myQueueTimeTextView.setText(myQueueData
						.getDateResult() + " ago");
				myQueueHolder.myQueueAddressTextView.setText("");

				if (myQueueData.getUserFeedDescription() != null) {
					myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(Gravity.LEFT);
					String finalString = myQueueData.getUserFeedDescription();
					
					if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
						myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
					}
					else
						myQueueHolder.myQueueDescTextView.setText(finalString);
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}

				if (myQueueData.getRealPhotoURL() != null
						&& !myQueueData.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE
										+ "uploadfiles/ImageNotFound.jpg")) {
					if (myQueueData.getPhotoTitle() != null) {
						myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView.setGravity(Gravity.LEFT);
						String finalString = myQueueData.getPhotoTitle();
						
						if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
							myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
						}
						else
							myQueueHolder.myQueueDescTextView.setText(finalString);
					} else {
						myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
							.getLayoutParams();
					layoutParams.width = width;
					layoutParams.addRule(RelativeLayout.BELOW,
							R.id.myQueueCircularImageLayout);
					myQueueHolder.myQueueSubQueueMapImageView
							.setLayoutParams(layoutParams);

					mImageLoader.displayImage(
							Common.getImageUrl(myQueueData.getRealPhotoURL(),
									width, height),
							myQueueHolder.myQueueSubQueueMapImageView,
							mDisplayImageOptionsWithMemoryCaheForMyQueue);

				} else {
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.GONE);
				}
			} else if (myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY
					|| myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {

				// Casting and events: full action bar with counts from getLikeCount() and
				// getCommentCount(). The second avatar shows the venue logo with a null tag, so
				// tapping it opens the detail screen through moveToDetailActivityType.
				myQueueHolder.myQueueBottomLayout.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
				
				myQueueHolder.myQueueLikeTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
				myQueueHolder.myqueueCommenTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
				myQueueHolder.myQueueShareImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
				
				myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.VISIBLE);
				
				if(myQueueData.getCurrentUserLikeIt() > 0) {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
				}else {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);	
				}
				
				if (myQueueData.getUserProfileId() == mUserData.getUserProfileID()) {
					mainUserName = "You";
					if (myQueueData.getUserActivityDesc().trim().indexOf("has") == 0) {
						myQueueData.setUserActivityDesc(myQueueData.getUserActivityDesc()
								.substring(4));
					}
				} else {
					mainUserName = myQueueData.getToUserName();
				}
				// subUserID -1 marks the sub line as the event title, which the span at the end
				// links to the item's detail screen.
				subUsertext = myQueueData.getEventTitle();
				subUserID = -1;
				
				// In a detail activity the main name links to getUserProfileId(); otherwise to
				// getToUserProfileID().
				if(isDetailActivity)
					mainUserId = myQueueData.getUserProfileId();
				else 
					mainUserId = myQueueData.getToUserProfileID();
				if(myQueueData.getUserActivityDesc()!=null) {
					mainDescriptionText = myQueueData.getUserActivityDesc();
				}

				myQueueHolder.circularImageView.setTag(myQueueData.getUserProfileId());
				myQueueHolder.circularImageViewSecond.setTag(null);
				
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getVenueLogo(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageViewSecond,
						mDisplayImageOptionsWithMemoryCahe);
				
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageView,
						mDisplayImageOptionsWithMemoryCahe);
				
				myQueueHolder.myQueueTimeTextView.setText(myQueueData.getDateResult()+ " ago");
				myQueueHolder.myQueueAddressTextView.setText("");
				
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getCommentCount()));

				// The brief summary is the description, unless a real photo with a title follows
				// and replaces it.
				if (myQueueData.getBriefSummary() != null) {
					myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView
							.setText(myQueueData.getBriefSummary());
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}

				if (myQueueData.getRealPhotoURL() != null
						&& !myQueueData.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE
										+ "uploadfiles/ImageNotFound.jpg")) {

					if (myQueueData.getPhotoTitle() != null) {
						myQueueHolder.myQueueDescTextView
						.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView
						.setGravity(Gravity.LEFT);
						
						String finalString = myQueueData.getPhotoTitle();
						
						if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
							myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
						}
						else
							myQueueHolder.myQueueDescTextView.setText(finalString);
					} else {
						myQueueHolder.myQueueDescTextView
						.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
							.getLayoutParams();
					layoutParams.width = width;
					layoutParams.addRule(RelativeLayout.BELOW,
							R.id.myQueueCircularImageLayout);
					myQueueHolder.myQueueSubQueueMapImageView
					.setLayoutParams(layoutParams);

					mImageLoader.displayImage(
							Common.getImageUrl(myQueueData.getRealPhotoURL(),
									width, height),
									myQueueHolder.myQueueSubQueueMapImageView,
									mDisplayImageOptionsWithMemoryCaheForMyQueue);

				}
				else {
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.GONE);
				}
			} else {
				// Every other top-level type, including photo, status, message, content and
				// announcement. Since && binds tighter than ||, the test reads (real photo) ||
				// (check-in): such items use the single-image layout, the rest the single-text
				// layout with the image view hidden.
				if (myQueueData.getRealPhotoURL() != null
						&& !myQueueData.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE
										+ "uploadfiles/ImageNotFound.jpg") || myQueueData.getCheckInLocation() != null) {
					myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
				} else {
					myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
					myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.GONE);
				}
				
				myQueueHolder.myQueueBottomLayout.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMiddleSubQueueLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueShareImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
				
				myQueueHolder.myQueueLikeTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
				myQueueHolder.myqueueCommenTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
				
				// Type-to-counter mapping: photo types use photo counts, group photo group counts,
				// message and status-on-other feed counts, events and casting the plain counts,
				// profile (unless its child type is also profile) profile counts, content types
				// content counts, and any other type shows 0. The child branch, getCommmentData
				// and likeCallFromActionBar repeat this mapping, so a new type must be added to
				// each.
				if(myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getPhotoLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getPhotocommentcount()));
				}
				else if(myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getGroupLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getGroupCommentCount()));
				}
				else if(myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getFeedlikecount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getFeedCommentCount()));
				}
				else if(myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY){
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getCommentCount()));
				}else if(myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && myQueueData.getChildTypeId()!=MQ_USER_PROFILE_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getUserProfileLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getUserProfileCommentCount()));
				}
				else if(myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getContentLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getContentCommentCount()));
				}else {
					myQueueHolder.myQueueLikeTextView.setText("0");
					myQueueHolder.myqueueCommenTextView.setText("0");
				}
				
				if (myQueueData.getCurrentUserLikeIt() > 0) {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
				} else {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);
				}
				
				// Announcements get the colored card with white text and white icons, hide the
				// time and the top layout, and use "Public" as the main name.
				if(myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
					myQueueHolder.mMyQueueMiddleTopLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));
					myQueueHolder.myQueueBottomLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));
					myQueueHolder.myQueueLikeTextView.setTextColor(Color.WHITE);
					myQueueHolder.myqueueCommenTextView.setTextColor(Color.WHITE);
					myQueueHolder.myQueueTimeTextView.setVisibility(View.GONE);
					myQueueHolder.myQueueLikeTextView.setCompoundDrawables(likeImageWhite, null, null, null);
					myQueueHolder.myQueueLikeTextView.setCompoundDrawablePadding(smallImagepadding);
					myQueueHolder.myqueueCommenTextView.setCompoundDrawables(commentImageWhite, null, null, null);
					myQueueHolder.myqueueCommenTextView.setCompoundDrawablePadding(smallImagepadding);
					
					myQueueHolder.mMyQueueTopLayout.setVisibility(View.GONE);
					mainUserName = "Public";
				}else {
					myQueueHolder.mMyQueueTopLayout.setVisibility(View.VISIBLE);
					// Same "You" and leading "has " rule as in the endorsement branch.
					if (myQueueData.getUserProfileId() == mUserData.getUserProfileID()) {
						mainUserName = "You";
						if (myQueueData.getUserActivityDesc().trim().indexOf("has") == 0) {
							myQueueData.setUserActivityDesc(myQueueData.getUserActivityDesc()
									.substring(4));
						}
					} else {
						mainUserName = myQueueData.getToUserName();
					}
				}
				
				myQueueHolder.myQueueTimeTextView.setText(myQueueData.getDateResult()+ " ago");
				
				// On-other items read "<name> > <other name>": the description becomes ">", the
				// main name links to getUserProfileId(), and the second name is getUserName()
				// linked to getToUserProfileID(). These values replace any set before this branch.
				if(myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
					mainDescriptionText=">";
					mainUserId=myQueueData.getUserProfileId();
					
					mainSecondUserName=myQueueData.getUserName();
					mainSecondUserId=myQueueData.getToUserProfileID();
				}else {
					mainDescriptionText=myQueueData.getUserActivityDesc();
				}
				
				// Only the first avatar is used here; the second avatar's null tag makes a tap on
				// it open the detail screen.
				myQueueHolder.circularImageView.setTag(myQueueData.getUserProfileId());
				myQueueHolder.circularImageViewSecond.setTag(null);
				
				mImageLoader.displayImage(Common.getImageUrl(myQueueData.getUserImageURL(),MainActivity.ImageSizeRound,MainActivity.ImageSizeRound),myQueueHolder.circularImageView,mDisplayImageOptionsWithMemoryCahe);
				// Image layout: a real photo is shown full width with its title; a check-in
				// without a real photo shows a map instead.
				if ((myQueueData.getRealPhotoURL() != null && !myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) || myQueueData.getCheckInLocation() != null) {
					if (myQueueData.getUserFeedDescription() != null) {
						myQueueHolder.myQueueSingleTextView.setVisibility(View.VISIBLE);
						String finalString = myQueueData.getUserFeedDescription();
						
						if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
							myQueueHolder.myQueueSingleTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
						}
						else
							myQueueHolder.myQueueSingleTextView.setText(finalString);
					} else {
						myQueueHolder.myQueueSingleTextView.setVisibility(View.GONE);
					}
					
					if(myQueueData.getRealPhotoURL() != null && !myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
						myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
						
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView.getLayoutParams();
						layoutParams.width = width;
						layoutParams.addRule(RelativeLayout.BELOW,	R.id.myQueueSingleImageMapLayout);
						myQueueHolder.myQueueSubQueueMapImageView.setLayoutParams(layoutParams);
						
						// A check-in adds "in <place>" under the name; without one the address
						// text is emptied.
						if (myQueueData.getCheckInLocation() != null) {
							myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
							myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
						}else {
							myQueueHolder.myQueueAddressTextView.setText("");
						}
						
						//IMAGE TITLE
						if (myQueueData.getPhotoTitle() != null) {
							myQueueHolder.myQueueSingleTextView.setVisibility(View.VISIBLE);
							String finalString = myQueueData.getPhotoTitle();
							
							if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
								myQueueHolder.myQueueSingleTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
							}
							else
								myQueueHolder.myQueueSingleTextView.setText(finalString);
						} else {
							myQueueHolder.myQueueSingleTextView.setVisibility(View.GONE);
						}
						
						//IMAGE
						 mImageLoader.displayImage( Common.getImageUrl(myQueueData.getRealPhotoURL(),width,height),
						 myQueueHolder.myQueueSubQueueMapImageView,mDisplayImageOptionsWithMemoryCaheForMyQueue);
					}else {
						// Check-in without a real photo: the image view shows a static map marked
						// at the item's latitude and longitude.
						myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
						myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
						
						// The map height keeps the on-screen proportions at a 600 px request
						// width: with a 300 px map-width dimension and a 200 px image-height
						// dimension, factor is 2.0 and the URL asks for 600x400. The height
						// dimension is cut to int before scaling.
						float factor = 600 / getResources().getDimension(R.dimen.my_queue_sub_photo_size_map_width);
						int newHeight = (int) ((int) getResources().
					    		getDimension(R.dimen.my_queue_list_image_height) * factor);
					    
					    String staticImageUrl = Common.SERVER + "maps/api/staticmap?markers="+myQueueData.getLatitude() +","+myQueueData.getLongitude()+"&zoom=15&size=600x"+newHeight+"&sensor=false";
					    
					    myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView.getLayoutParams();
						layoutParams.width = width;
						layoutParams.addRule(RelativeLayout.BELOW,	R.id.myQueueSingleImageMapLayout);
						myQueueHolder.myQueueSubQueueMapImageView
						.setLayoutParams(layoutParams);
			     
					    mImageLoader.displayImage(staticImageUrl,myQueueHolder.myQueueSubQueueMapImageView,mDisplayImageOptionsWithMemoryCaheForMyQueue);
					}
				}
				else {
					// Text layout: address line first, then the single message text.
					if (myQueueData.getCheckInLocation() != null) {
						myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
						myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
					}else {
						myQueueHolder.myQueueAddressTextView.setText("");
					}
					
					// Content types show their title: announcements center it in white with extra
					// padding, news and blog left-align it in the normal text color.
					if(myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
						if (myQueueData.getContentTitle() != null) {
							myQueueHolder.myQueueSingleMsgTextView.setVisibility(View.VISIBLE);
							if(myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
								myQueueHolder.myQueueSingleMsgTextView.setGravity(Gravity.CENTER);
								myQueueHolder.myQueueSingleMsgTextView.setTextColor(getResources().getColor(R.color.White));
								myQueueHolder.myQueueSingleMsgTextView.setPadding(5, 25, 5, 25);
							}
							else {
								myQueueHolder.myQueueSingleMsgTextView.setTextColor(getResources().getColor(R.color.myqueue_text_color));
								myQueueHolder.myQueueSingleMsgTextView.setGravity(Gravity.LEFT);
							}
								
							myQueueHolder.myQueueSingleMsgTextView.setText(myQueueData.getContentTitle());
						} else {
							myQueueHolder.myQueueSingleMsgTextView.setVisibility(View.GONE);
						}
					}
					else if (myQueueData.getUserFeedDescription() != null) {
						// Any other type shows its feed description, with tagged names turned into
						// spans.
						myQueueHolder.myQueueSingleMsgTextView.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueSingleMsgTextView.setTextColor(getResources().getColor(R.color.myqueue_text_color));
						myQueueHolder.myQueueSingleMsgTextView.setGravity(Gravity.LEFT);
						String finalString = myQueueData.getUserFeedDescription();
						
						if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
							myQueueHolder.myQueueSingleMsgTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
						}
						else
							myQueueHolder.myQueueSingleMsgTextView.setText(finalString);
					} else {
						myQueueHolder.myQueueSingleMsgTextView.setVisibility(View.GONE);
					}
					
				}

				if (myQueueData.getCurrentUserLikeIt() > 0) {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
				} else {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);
				}

			}
		} else {
			// Child activity: the top line names the child's actor, and both avatars and the
			// sub-queue layout start visible; the per-type blocks below hide some of them for
			// announcements and photos.
			myQueueHolder.mMyQueueTopLayout.setVisibility(View.VISIBLE);
			myQueueHolder.myQueueBottomLayout.setVisibility(View.VISIBLE);
			myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
			myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
			myQueueHolder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
			
			myQueueHolder.myQueueLikeTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
			myQueueHolder.myqueueCommenTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
			
			myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
			myQueueHolder.circularImageViewSecond.setVisibility(View.VISIBLE);
			
			// Endorsements keep only the delete action, as in the top-level endorsement branch.
			if(myQueueData.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY ) {
				myQueueHolder.myQueueShareImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
			}else {
				myQueueHolder.myQueueShareImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
			}
			// The image view becomes visible when exactly one of a real photo or a check-in
			// exists, is hidden when neither does, and keeps its state with both; the check-in and
			// photo blocks further down make it visible again in those cases.
			if ((myQueueData.getRealPhotoURL() != null && !myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) || myQueueData.getCheckInLocation() != null) {
				if(myQueueData.getRealPhotoURL() != null && !myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")  && myQueueData.getCheckInLocation() == null) {
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
				}
				else if((myQueueData.getRealPhotoURL() == null || myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg"))  && myQueueData.getCheckInLocation() != null) {
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
				}
			}
			else {
				myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.GONE);
			}
			if(myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getFeedlikecount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getFeedCommentCount()));
			}
			else if(myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY ||myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getPhotoLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getPhotocommentcount()));
			}
			else if(myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getGroupLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getGroupCommentCount()));
			}
			else if(myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getCommentCount()));
			}
			else if(myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && myQueueData.getChildTypeId()!=MQ_USER_PROFILE_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getUserProfileLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getUserProfileCommentCount()));
			}
			else if(myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getContentLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getContentCommentCount()));
			}else {
				myQueueHolder.myQueueLikeTextView.setText("0");
				myQueueHolder.myqueueCommenTextView.setText("0");
			}
			
			// Main name: "You" for the current user's own child activity, dropping a leading "has
			// " from the child description, else the child's name, else the reformatted unique
			// name, else empty, which leaves the top line text as it was.
			// getUserActivityChildDesc() must be non-null in the "You" case.
			if(myQueueData.getChildActivityUserProfileId() == mUserData.getUserProfileID()) {
				mainUserName = "You";
				if (myQueueData.getUserActivityChildDesc().trim().indexOf("has") == 0) {
					myQueueData.setUserActivityChildDesc(myQueueData.getUserActivityChildDesc().substring(4));
				}
			}else if(myQueueData.getChildActivityUserName()!=null){
				mainUserName = myQueueData.getChildActivityUserName();
			}else if(myQueueData.getChildActivityUserUniqueName() != null){
			 		// Unique name formatting: "first.last" becomes "first last", and its first
			 		// letter is upper-cased to give "First last". The trimmed name needs at least
			 		// one character for substring(0,1).
			 		String mInfoUniqueName = myQueueData.getChildActivityUserUniqueName().trim().replace(".", " ").toLowerCase();
			 		mInfoUniqueName = mInfoUniqueName.substring(0,1).toUpperCase() + mInfoUniqueName.substring(1).toLowerCase();
			 		mainUserName= mInfoUniqueName;
			}else{
				mainUserName="" ;
			}
			// The child description replaces the default only when present.
			if(myQueueData.getUserActivityChildDesc()!=null){
				mainDescriptionText=myQueueData.getUserActivityChildDesc();	
			}
			
			myQueueHolder.myQueueTimeTextView.setText(myQueueData.getDateResult()+ " ago");
			// The main name links to the child actor's id; a value of 0 falls back to
			// getUserProfileId() when the spans are built.
			mainUserId = myQueueData.getChildActivityUserProfileId();
			
			// Check-in map as in the top-level branch, placed below the avatar layout; comment and
			// like children do not repeat the place under the name.
			if(myQueueData.getCheckInLocation() != null) {
				myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
				
				if(myQueueData.getChildTypeId()==MQ_COMMENT_ACTIVITY || myQueueData.getChildTypeId()==MQ_LIKE_ACTIVITY)
					myQueueHolder.myQueueAddressTextView.setText("");
				else{
					myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
					myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
				}
				
				float factor = 600 / getResources().getDimension(R.dimen.my_queue_sub_photo_size_map_width);
				int newHeight = (int) ((int) getResources().
						getDimension(R.dimen.my_queue_list_image_height) * factor);
				String staticImageUrl = Common.SERVER + "maps/api/staticmap?markers="+myQueueData.getLatitude() +","+myQueueData.getLongitude()+"&zoom=15&size=600x"+newHeight+"&sensor=false";
				myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
						.getLayoutParams();
				layoutParams.width = width;
				layoutParams.addRule(RelativeLayout.BELOW,
						R.id.myQueueCircularImageLayout);
				myQueueHolder.myQueueSubQueueMapImageView
				.setLayoutParams(layoutParams);
				mImageLoader.displayImage(staticImageUrl,myQueueHolder.myQueueSubQueueMapImageView,mDisplayImageOptionsWithMemoryCaheForMyQueue);
		    }

			// Announcement child: colored card, hidden sub name and second avatar, and the content
			// title centered in white with padding.
			if (myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
				if (myQueueData.getCheckInLocation() != null && myQueueData.getChildTypeId()!=MQ_COMMENT_ACTIVITY && myQueueData.getChildTypeId()!=MQ_LIKE_ACTIVITY) {
					myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
					myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
				}else {
					myQueueHolder.myQueueAddressTextView.setText("");
				}
				myQueueHolder.mMyQueueMiddleTopLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));
				myQueueHolder.myQueueBottomLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));
				myQueueHolder.myQueueLikeTextView.setTextColor(Color.WHITE);
				myQueueHolder.myqueueCommenTextView.setTextColor(Color.WHITE);
				myQueueHolder.myQueueTimeTextView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeTextView.setCompoundDrawables(likeImageWhite, null, null, null);
				myQueueHolder.myQueueLikeTextView.setCompoundDrawablePadding(smallImagepadding);
				myQueueHolder.myqueueCommenTextView.setCompoundDrawables(commentImageWhite, null, null, null);
				myQueueHolder.myqueueCommenTextView.setCompoundDrawablePadding(smallImagepadding);
				myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.GONE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.GONE);
				myQueueHolder.myQueueSubQueueNameTextView.setText("Public");
									
				if (myQueueData.getContentTitle() != null) {
					myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(Gravity.CENTER);
					myQueueHolder.myQueueDescTextView.setTextColor(getResources().getColor(R.color.White));
					myQueueHolder.myQueueDescTextView.setPadding(5, 25, 5, 25);
					myQueueHolder.myQueueDescTextView.setText(myQueueData.getContentTitle());

				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}
								
			} else if (myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				// Event child: address unless the child is a comment or like, the event title as
				// the sub line linked to the detail screen, and the brief summary as description.
				if (myQueueData.getCheckInLocation() != null && myQueueData.getChildTypeId()!=MQ_COMMENT_ACTIVITY && myQueueData.getChildTypeId()!=MQ_LIKE_ACTIVITY) {
					myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
					myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
				}else {
					myQueueHolder.myQueueAddressTextView.setText("");
				}

				subUsertext = myQueueData.getEventTitle();
				subUserID = -1;

				if (myQueueData.getBriefSummary() != null) {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(Gravity.LEFT);
					myQueueHolder.myQueueDescTextView
					.setText(myQueueData.getBriefSummary());
				} else {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.GONE);
				}
			}else if (myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY) {
				// Photo child: the sub name and second avatar are hidden and no address is shown.
				myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.GONE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.GONE);
				myQueueHolder.myQueueAddressTextView.setText("");
			}else {
				// Other child types: the sub line names getToUserName() linked to
				// getUserProfileId(); news and blog show their content title, others the feed
				// description.
				if (myQueueData.getCheckInLocation() != null && myQueueData.getChildTypeId()!=MQ_COMMENT_ACTIVITY && myQueueData.getChildTypeId()!=MQ_LIKE_ACTIVITY) {
					myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
					myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
				}else {
					myQueueHolder.myQueueAddressTextView.setText("");
				}

				subUsertext = myQueueData.getToUserName();
				subUserID = myQueueData.getUserProfileId();

				if(myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
					if (myQueueData.getContentTitle() != null) {
						myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView.setGravity(Gravity.LEFT);
						myQueueHolder.myQueueDescTextView.setText(myQueueData.getContentTitle());
					} else {
						myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
					}
				}
				else if (myQueueData.getUserFeedDescription() != null) {
					myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(Gravity.LEFT);
					String finalString = myQueueData.getUserFeedDescription();
					
					if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
						myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
					}
					else
						myQueueHolder.myQueueDescTextView.setText(finalString);
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}
			}
			
			// A real photo, whatever the type, is shown with its title, which replaces the
			// description chosen above.
			if (myQueueData.getRealPhotoURL() != null
					&& !myQueueData.getRealPhotoURL().equals(
							Common.BASE_URL_IMAGE
							+ "uploadfiles/ImageNotFound.jpg")) {
				if (myQueueData.getPhotoTitle() != null) {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView
					.setGravity(Gravity.LEFT);
					
					String finalString = myQueueData.getPhotoTitle();
					
					if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
						myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
					}
					else
						myQueueHolder.myQueueDescTextView.setText(finalString);
				} else {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.GONE);
				}
				myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
						.getLayoutParams();
				layoutParams.width = width;
				layoutParams.addRule(RelativeLayout.BELOW,
						R.id.myQueueCircularImageLayout);
				myQueueHolder.myQueueSubQueueMapImageView
				.setLayoutParams(layoutParams);
				
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getRealPhotoURL(),
								width, height),
								myQueueHolder.myQueueSubQueueMapImageView,
								mDisplayImageOptionsWithMemoryCaheForMyQueue);

			}
			// The first avatar shows the child actor and links to their profile only when an image
			// URL came with the item.
			if (myQueueData.getChildActivityUserImageURL() != null) {
				myQueueHolder.circularImageView
				.setTag(myQueueData.getChildActivityUserProfileId());
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData
								.getChildActivityUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
								myQueueHolder.circularImageView,
								mDisplayImageOptionsWithMemoryCahe);
			}
			
			// Casting and events show the venue logo, or a bundled drawable without one, with a
			// null tag so a tap opens the detail screen; other types show getUserImageURL() tagged
			// with getUserProfileId().
			if (myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				
				if (myQueueData.getVenueLogo() != null) {
					myQueueHolder.circularImageViewSecond.setTag(null);
					mImageLoader.displayImage(
							Common.getImageUrl(myQueueData.getVenueLogo(),
									MainActivity.ImageSizeRound,
									MainActivity.ImageSizeRound),
									myQueueHolder.circularImageViewSecond,
									mDisplayImageOptionsWithMemoryCahe);
				}
				else {
					myQueueHolder.circularImageViewSecond.setTag(null);
					myQueueHolder.circularImageViewSecond.setImageResource(R.drawable.modellingcorner);
				}
			}else if(myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
				myQueueHolder.circularImageViewSecond.setVisibility(View.GONE);
			}
			else {
				subUserID = myQueueData.getUserProfileId();
				myQueueHolder.circularImageViewSecond.setTag(myQueueData.getUserProfileId());
				if (myQueueData.getUserImageURL() != null) {
					mImageLoader.displayImage(
							Common.getImageUrl(myQueueData.getUserImageURL(),
									MainActivity.ImageSizeRound,
									MainActivity.ImageSizeRound),
									myQueueHolder.circularImageViewSecond,
									mDisplayImageOptionsWithMemoryCahe);
				}
			}
			
			if (myQueueData.getCurrentUserLikeIt() > 0) {
				myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
			} else {
				myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);
			}
			
			// Casting child: the event title becomes the sub line, or the sub name is hidden
			// without one; the brief summary replaces the description.
			if(myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
				if(myQueueData.getEventTitle()!=null){
					myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
					subUsertext = myQueueData.getEventTitle();
					subUserID = -1;
				}
				else {
					myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.GONE);
				}
				if (myQueueData.getBriefSummary() != null) {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(Gravity.LEFT);
					myQueueHolder.myQueueDescTextView
					.setText(myQueueData.getBriefSummary());
				} else {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.GONE);
				}
			}

		}
		
		// The flag action appears only on items not owned by the current user.
		if (myQueueData.getUserProfileId() != mUserData.getUserProfileID()) {
			myQueueHolder.myQueueFlagImageView.setVisibility(View.VISIBLE);
		} else {
			myQueueHolder.myQueueFlagImageView.setVisibility(View.GONE);
		}
		if (myQueueData.getRealPhotoURL() != null
				&& !myQueueData
				.getRealPhotoURL()
				.equals(Common.BASE_URL_IMAGE
						+ "uploadfiles/ImageNotFound.jpg")) {
		}

		// Sub line as one SpannableString: "Ann", " > " and "Bob" give "Ann > Bob" with name spans
		// on 0..3 and 6..9. Nothing is set when subUsertext is empty, so the view keeps its
		// earlier text.
		if (subUsertext.length() > 0) {
			SpannableString subNameActivityString = new SpannableString(subUsertext+subDescriptiontext+subSecondDescriptionUsertext);
			subNameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), 0, subUsertext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// An id of -1 gives the span an empty name, which UserNameClickableSpan turns into a
			// jump to the item's detail screen.
			if(subUserID == -1)
				subNameActivityString.setSpan(new UserNameClickableSpan(myQueueData.getUserProfileId(),""), 0, subUsertext.length(),Color.BLACK);
		    else
		    	subNameActivityString.setSpan(new UserNameClickableSpan(subUserID,subUsertext), 0, subUsertext.length(),Color.BLACK);
		    
		    if(subSecondDescriptionUsertext.length()>0){
		    	subNameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), subUsertext.length()+subDescriptiontext.length(), subUsertext.length()+subDescriptiontext.length()+subSecondDescriptionUsertext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    	
		    	if(subSecondDescriptionUserID == -1)
		    		subNameActivityString.setSpan(new UserNameClickableSpan(myQueueData.getUserProfileId(),""), subUsertext.length()+subDescriptiontext.length(), subUsertext.length()+subDescriptiontext.length()+subSecondDescriptionUsertext.length(),Color.BLACK);
				else
					subNameActivityString.setSpan(new UserNameClickableSpan(subSecondDescriptionUserID,subSecondDescriptionUsertext), subUsertext.length()+subDescriptiontext.length(), subUsertext.length()+subDescriptiontext.length()+subSecondDescriptionUsertext.length(),Color.BLACK);
		    }
		    
			myQueueHolder.myQueueSubQueueNameTextView.setText(subNameActivityString);
		}
		
		// Top line: a zero mainUserId falls back to getUserProfileId(), and a non-empty
		// description is padded with a space on each side, so the default single space becomes
		// three. "You", "liked" and "Ann" give "You liked Ann", with spans on 0..3 and 10..13.
		if (mainUserName.length() > 0) {
			if(mainUserId == 0)
				mainUserId = myQueueData.getUserProfileId();
			
			if(mainDescriptionText.length()>0)
				mainDescriptionText=" "+mainDescriptionText+" ";
			
			SpannableString nameActivityString = new SpannableString(mainUserName +mainDescriptionText+ mainSecondUserName);
			nameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), 0, mainUserName.length(), Color.BLACK);
		    nameActivityString.setSpan(new UserNameClickableSpan(mainUserId,mainUserName), 0, mainUserName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			     
			if(mainSecondUserName.length()>0){
				nameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), mainUserName.length()+mainDescriptionText.length(), mainUserName.length()+mainDescriptionText.length()+mainSecondUserName.length(), Color.BLACK);
				nameActivityString.setSpan(new UserNameClickableSpan(mainSecondUserId,mainSecondUserName), mainUserName.length()+mainDescriptionText.length(), mainUserName.length()+mainDescriptionText.length()+mainSecondUserName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			myQueueHolder.myQueueNameTextView.setText(nameActivityString);
			
		}
		
		// Avatar taps read the tag set above: a profile id opens DetailProfileFragment with the
		// item's role name. The tag is parsed back with Integer.valueOf, so it must fit an int; a
		// null tag on this avatar does nothing.
		myQueueHolder.circularImageView
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (myQueueHolder.circularImageView.getTag() != null) {
					int mOtherProfileID = Integer
							.valueOf(myQueueHolder.circularImageView
									.getTag().toString());
					DetailProfileFragment detailProfileFragment = new DetailProfileFragment();
					Bundle args = new Bundle();
					args.putString(
							Common.DATA_FOR_PROFILE_ROLL_NAME,
							MyQueueCommentFragment.this.myQueueData.getRoleName());
					args.putInt(
							Common.ARG_OTHER_PROFILE_ID,
							mOtherProfileID);
					args.putString(Common.CALLING_FRAGMENT_NAME,"");
					detailProfileFragment
					.setArguments(args);
					activityCallback.onButtonClick(
							detailProfileFragment, false);
				}
			}
		});
		
		// A null tag on the second avatar, as set in the venue-logo cases, opens the item's detail
		// screen instead of a profile.
		myQueueHolder.circularImageViewSecond
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (myQueueHolder.circularImageViewSecond.getTag() != null) {
					int mOtherProfileID = Integer
							.valueOf(myQueueHolder.circularImageViewSecond
									.getTag().toString());
					DetailProfileFragment detailProfileFragment = new DetailProfileFragment();
					Bundle args = new Bundle();
					args.putString(
							Common.DATA_FOR_PROFILE_ROLL_NAME,
							MyQueueCommentFragment.this.myQueueData.getRoleName());
					args.putInt(
							Common.ARG_OTHER_PROFILE_ID,
							mOtherProfileID);
					args.putString(Common.CALLING_FRAGMENT_NAME,"");
					detailProfileFragment
					.setArguments(args);
					activityCallback.onButtonClick(
							detailProfileFragment, false);
				}else {
					moveToDetailActivityType();
				}
			}
		});
	}

    /**
     * Called by the editor for each mention query: starts the network search and returns at once
     * with the bucket name, which must match the one parseResponse passes to
     * onReceiveSuggestionsResult.
     */
    @Override
    public List<String> onQueryReceived(@NonNull final QueryToken queryToken) {
        List<String> buckets = Collections.singletonList("cities-memory");
        getSearchData(queryToken);
        return buckets;
    }

    /**
     * Replaces the numbered "para:N" placeholders in stored text with the comma-separated names
     * and links each name to the id at the same index. ids needs at least as many entries as
     * names, each a number after trimming, or the array read or Long.valueOf throws.
     */
    private SpannableString getSpannableString(String paraString, String profileIDs, String profileNames) {

        String finalString = paraString;
        String[] ids = profileIDs.split(",");
        String[] names = profileNames.split(",");

        // A name whose placeholder is missing keeps position -1 and gets no span.
        int[] positions = new int[names.length];

        // Highest number first, so "para:1" never matches inside "para:10".
        for (int i = names.length - 1; i >= 0; i--) {
            // Found in the partly substituted string, and offsets found after it move by this
            // placeholder's change in length: "para:1 liked para:2" with "Ann,Bob" gives "Ann
            // liked Bob", offsets 0 and 10.
            positions[i] = finalString.indexOf("para:" + (i + 1), 0);

            if (positions[i] >= 0) {
                // replace swaps every occurrence of this placeholder, but only the first one found
                // gets a span.
                finalString = finalString.replace("para:" + (i + 1), names[i]);
                for (int j = i + 1; j < names.length; j++) {
                    if (positions[j] > positions[i]) {
                        positions[j] += names[i].length() - ("para:" + (i + 1)).length();
                    }
                }
            }
        }

        SpannableString spannableString = new SpannableString(finalString);

        // Spans are added once every offset has its final value.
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

    /**
     * Loads all comments of myQueueData and replaces the list with them. With checkPostComment
     * true it also raises the item's comment counter by one, updates the header and MainActivity,
     * and scrolls to the last row.
     */
    private void getCommmentData(final Boolean checkPostComment) {
        StringRequest sr=null;
        String uri="";
        // Three URL groups, paired with the same three type groups in getParams below.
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
                        // The reply is unwrapped through ModelQResponseHandler: a server error
                        // shows a dialog, a logout error hands off to the host, and otherwise only
                        // the RESULT_OBJECT text is parsed below. A reply that is not a JSON
                        // object goes to the array parse unchanged.
                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                        if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
                            loadingView.hide();
                            mSwipeRefreshLayout.setRefreshing(false);
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;}
                        else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
                            loadingView.hide();
                            mSwipeRefreshLayout.setRefreshing(false);
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;}
                        else{response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);}

                    } catch (JSONException e) {e.printStackTrace();}
                    // From here on, response holds either the RESULT_OBJECT text or, when
                    // unwrapping failed, the original reply.
                    loadingView.hide();
                    check(response);
                    mSwipeRefreshLayout.setRefreshing(false);
                    JSONArray jArray;
                    try {
                        jArray = new JSONArray(response);
                        MyQueueCommentData myQueueCommentData;
                        Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
                        // The list is cleared whenever the reply text is non-empty, including
                        // "[]", so an empty result empties it; entries that fail to map are
                        // skipped one by one.
                        if(response.length()>0)
                        {
                            mMyQueueCommentDataList.clear();
                        }
                        for (int i = 0; i < jArray.length(); i++) {
                            try {
                                myQueueCommentData = mGson.fromJson(jArray.getJSONObject(i).toString(), MyQueueCommentData.class);
                                mMyQueueCommentDataList.add(myQueueCommentData);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }

                        // After a post the local counter rises by one to match the new comment,
                        // with the same type-to-counter mapping as setDataNew; any other type
                        // shows 0 for both counts.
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
                            // Pushes the changed item to MainActivity, skipped when the fragment
                            // is detached.
                            if(getActivity()!=null){
                                ((MainActivity)getActivity()).UpdateMyQueueData(myQueueData);
                            }
                        }

                        topRefresh = false;
                        if(mMyQueueCommentDataList.size()>0){
                            loadingView.hide();
                            myQueueCommentItemsAdapter.notifyDataSetChanged();
                        }
                        // With the header at row 0, getCount() is the index of the last comment
                        // row: 4 comments put the last at row 4.
                        if(checkPostComment) {
                            fragment_my_queue_comment_listview.smoothScrollToPosition(myQueueCommentItemsAdapter.getCount());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadingView.hide();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                // A network failure clears both spinners and logs the URL with the error; the list
                // keeps its rows.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    loadingView.hide();
                    check(volleyError.toString());
                    mSwipeRefreshLayout.setRefreshing(false);
                    CommonApplication.logErrorAPI(url,volleyError);
                }
            }) {

                // Volley calls this when it sends the request, so the fields reflect myQueueData
                // at that moment.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("LoginProfileId", String.valueOf(mUserData.getUserProfileID()));

                    if(myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY){
                        params.put("Type", "Content");
                    }
                    // The else runs for every type but events, so for blog and news the Type put
                    // above is replaced by getType(). With a null Type, String.valueOf yields the
                    // text "null", and the block below then sets Type for profile, blog, news and
                    // casting.
                    if(myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY){
                        params.put("Type", "Casting");
                    }
                    else{
                        params.put("Type", String.valueOf(myQueueData.getType()));
                    }

                    if(myQueueData.getType() == null){
                        if	(myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY)
                            params.put("Type", "Profile");
                        if	(myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)
                            params.put("Type", "Content");
                        if	(myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY)
                            params.put("Type", "Content");
                        if	(myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)
                            params.put("Type", "Casting");
                    }

                    // Identifier fields per group: group photo sends its photo id as CommentID and
                    // the other group-one types their content id; photo types send PhotoId; the
                    // third group sends both PhotoId and ContentID.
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

                // Session headers from LoginManager; each request in this class uses the same
                // call.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }

            };
        } catch (Exception e) {
            loadingView.hide();
            mSwipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
        // Queued only with a network. The loading view appears only for a load into an empty list,
        // so a reload keeps the old rows on screen.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if(commonObj.isNetworkAvailable()){
            if(!topRefresh){
                if(mMyQueueCommentDataList.size()==0)
                {
                    loadingView.showWithText("Loading...");
                }
            }
            requestQueue.add(sr);
        }else{
            mMessageView.show();
        }
    }

    private void check(String response) {}

    /**
     * Sends the comment text, in its placeholder form, with the tagged ids. onClick must have just
     * added a local row, since the null-Type and offline paths remove the last row. On success the
     * editor is cleared and, unless the result is "0", getCommmentData(true) reloads the list,
     * replacing the local row.
     */
    private void postCommentCall(String postMessageString, final String tagProfileIdString) {
        // Posting is refused when Type is null: a toast appears, callMade is released and the
        // local row is removed.
        if (myQueueData.getType() == null) {
            commonObj.showShortToast("Can't post comment on this activity");
            callMade = false;
            mMyQueueCommentDataList.remove(mMyQueueCommentDataList.size() - 1);
            myQueueCommentItemsAdapter.notifyDataSetChanged();
            return;
        }
        final String url;
        // URL and fields by Type: "Photo" sends PhotoID; "GroupPhoto" sends the photo id as
        // ContentID plus the type id; any other Type sends the content id and the type id.
        // GroupPhoto and other types share one URL.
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
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                // Both error paths release callMade so the user can post again.
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {

                                    callMade = false;
                                    MyQueueCommentFragment.this.commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;

                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    callMade = false;
                                    MyQueueCommentFragment.this.activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                } else {
                                    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached after success and after a failed unwrap, so callMade is
                            // released and the editor cleared on both.
                            callMade = false;
                            fragment_my_queue_comment_edittext.setText("");
                            try {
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
                        // A network failure releases callMade but leaves the local row in the
                        // list.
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
        // Without a network the request is never queued; the message view is shown and the
        // local comment is taken back.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
            callMade = false;
            mMyQueueCommentDataList.remove(mMyQueueCommentDataList.size() - 1);
            myQueueCommentItemsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any click first closes the open swipe row. The header's front view opens the detail screen;
     * the post button turns the editor text into a comment.
     */
    @Override
    public void onClick(View v) {
        fragment_my_queue_comment_listview.closeAnimate(mposition);
        if (v.getId() == R.id.front) {
            moveToDetailActivityType();
        } else if (v.getId() == R.id.fragment_my_queue_comment_post) {
            // Blank or whitespace-only text shows an alert and clears the editor; a click while a
            // post is pending does nothing.
            if (fragment_my_queue_comment_edittext.getText().toString().trim().length() > 0) {
                if (!callMade) {
                    List<MentionSpan> list = fragment_my_queue_comment_edittext.getMentionSpans();

                    String postMessageString = Common.mentionsToPlaceholders(fragment_my_queue_comment_edittext.getText(), list).trim();
                    StringBuilder tagProfileId = new StringBuilder();
                    StringBuilder tagProfileName = new StringBuilder();
                    // Mentioned names are replaced by numbered "para:" placeholders
                    for (MentionSpan span : list) {
                        // The cast to StatusMentionSearchData holds because parseResponse fills
                        // the suggestions only with that type.
                        int id = ((StatusMentionSearchData) span.getMention()).getUserProfileID();
                        String name = ((StatusMentionSearchData) span.getMention()).getUserName();
                        tagProfileId.append(String.valueOf(id));
                        tagProfileId.append(",");
                        tagProfileName.append(name);
                        tagProfileName.append(",");
                    }

                    String tagProfileIdString = "";
                    String tagProfileNameString = "";

                    // The trailing comma is dropped: mentions 5 and 9 give "5,9," and then "5,9";
                    // with no mentions both strings stay empty.
                    if (tagProfileId.length() > 0)
                        tagProfileIdString = tagProfileId.substring(0, tagProfileId.length() - 1);
                    if (tagProfileName.length() > 0)
                        tagProfileNameString = tagProfileName.substring(0, tagProfileName.length() - 1);

                    // Local row shown at once with "Just Now" and the current user's name and
                    // image; getCommmentData replaces it once the server accepts the post.
                    MyQueueCommentData myQueueCommentData = new MyQueueCommentData();
                    myQueueCommentData.setDescription(postMessageString);
                    myQueueCommentData.setTagProfileIDFeed(tagProfileIdString);
                    myQueueCommentData.setTagProfileNameFeed(tagProfileNameString);
                    myQueueCommentData.setDateresult("Just Now");
                    myQueueCommentData.setRealPhotoURL(LoginManager.getInstance(getActivity()).getUserData().getUserSmallImageUrl());
                    myQueueCommentData.setNAME(LoginManager.getInstance(getActivity()).getUserData().getUserName());
                    mMyQueueCommentDataList.add(myQueueCommentData);

                    myQueueCommentItemsAdapter.notifyDataSetChanged();

                    // Selects the new last row: with one header, 3 comments give 3 + 1 - 1 = 3.
                    fragment_my_queue_comment_listview.setSelection(myQueueCommentItemsAdapter.getCount() + fragment_my_queue_comment_listview.getHeaderViewsCount() - 1);

                    // Set before the request so a second tap cannot post again; the reply, error
                    // and offline paths clear it.
                    callMade = true;

                    postCommentCall(postMessageString, tagProfileIdString);
                    fragment_my_queue_comment_edittext.setText("");
                }
            } else {
                commonObj.showAlertDialog(getActivity().getString(R.string.please_enter_comment_first));
                fragment_my_queue_comment_edittext.setText("");
            }
        }
    }

    /**
     * Pull-to-refresh reloads the comments without the post side effects.
     */
    @Override
    public void onRefresh() {
        getCommmentData(false);
    }


    /**
     * Toggles the current user's like on one comment. The request asks for Unlike when the comment
     * is liked and Like otherwise. position indexes mMyQueueCommentDataList, which is the
     * adapter's own list.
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
                                // Server and logout errors hide the spinner and stop; the comment
                                // keeps its earlier state.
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

                                // Only Status 1 flips the local state: liked with 4 likes becomes
                                // unliked with 3, unliked with 4 becomes liked with 5.
                                if (jsonObject.getInt("Status") == 1) {
                                    if (Data.getCommentLiked() == 1) {
                                        Data.setCommentLikeCount(Data.getCommentLikeCount() - 1);
                                        Data.setCommentLiked(0);
                                    } else {
                                        Data.setCommentLikeCount(Data.getCommentLikeCount() + 1);
                                        Data.setCommentLiked(1);
                                    }
                                }
                                // The entry is written back and redrawn whatever the status, and
                                // the open swipe row is closed.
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
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                    params.put("ContentID", String.valueOf(Data.getCommentID()));
                    if (Data.getCommentLiked() == 1) {
                        params.put("LikeUnlike", "Unlike");
                    } else {
                        params.put("LikeUnlike", "Like");
                    }
                    // Photo types send one fixed content type value and all others another.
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
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    /**
     * Opens the screen for the item. Announcements start an activity with the brief summary;
     * casting and events with a photo or check-in get their detail fragments; every other item
     * with media opens MyQueueDetailFragment with the item as JSON.
     */
    public void moveToDetailActivityType() {
        // Items without a real photo and without a check-in open their type's own detail screen
        if (myQueueData.getUserActivityTypeID() != MQ_ANNOUNCEMENT_ACTIVITY && (myQueueData.getRealPhotoURL() == null || myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) && myQueueData.getCheckInLocation() == null) {
            // Other types without media match none of these branches and no screen opens.
            if (myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {

                // A casting the current user posted opens the poster's page with profile and
                // content ids as longs; anyone else's opens the job detail with the item as JSON.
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
                // News and blog share one fragment and differ only in the category string passed
                // with it.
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
            // Started as an activity through an Intent, with the brief summary under
            // KEY_MY_QUEUE_DATA rather than the item as JSON.
            Intent intent = new Intent(getActivity(), MyQueueDetailAnnouncementFragment.class);
            Bundle bundle = new Bundle();
            bundle.putString(KEY_MY_QUEUE_DATA, myQueueData.getBriefSummary());
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
            // Casting and events with a photo or check-in open their detail fragments directly,
            // without the owner check used above.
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
            // Reached for items with a real photo or check-in that are not announcements, casting
            // or events.
            MyQueueData data = myQueueData;
            MyQueueDetailFragment fragment = new MyQueueDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_MY_QUEUE_DATA, new Gson().toJson(data, MyQueueData.class).toString());
            fragment.setArguments(bundle);
            activityCallback.onButtonClick(fragment, false);
        }

    }

    /**
     * Fetches the item by message type and detail id for the detail-activity entry and hands the
     * reply to parseGetPushData; sent through VolleySingleton, with the loading view shown while
     * it runs.
     */
    public void getDetailActivityData() {
        final String url = Common.BASE_URL + "activity/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
        Common.LOG(url);
        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Common.LOG(response);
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
                // Both values are the argument values read in onCreateView.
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
            VolleySingleton.getInstance(getActivity()).addRequest(sr);
        } else {
            mMessageView.show();
        }
    }

	/**
	 * GET form of the item lookup: the two ids become the last two path segments, so a null value
	 * appears as the text "null" in the URL.
	 */
	public void getPushData(String activityTypeId, String profileId) {
		final String url = Common.BASE_URL + "likes"+"/0"+"/0"+"/0"+"/0"+"/0"+"/0"+"/" + activityTypeId + "/" + profileId;
		Common.LOG(url);

		StringRequest sr = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Common.LOG(response);
				loadingView.hide();
				parseGetPushData(response);
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingView.hide();
				CommonApplication.logErrorAPI(url, error);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return LoginManager.getInstance(getActivity()).getDefaultHeaders();
			}
		};
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			VolleySingleton.getInstance(getActivity()).addRequest(sr);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Turns the lookup reply into a MyQueueData and starts the normal flow. Nothing happens once
	 * the view is gone, so a late reply does not touch destroyed views.
	 */
	private void parseGetPushData(String response) {
		if(getView() != null) {
			if (JSONUtils.isJSONValid(response) == true) {
				try {
					// Extract response here as we are need just result object
					JSONObject resultJsonObject = new JSONObject(response);
					ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

					// Check if server is having any error
					if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
						loadingView.hide();
						commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
						return;
					}

					if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
						loadingView.hide();
						activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
						return;
					}

					// Get only object which is contained in result string object.
					response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Gson gson = new Gson();
				PushNotificationsPhotoCommentsData[] data = gson.fromJson(response,
						PushNotificationsPhotoCommentsData[].class);
				// Only data[0] is used; an empty array leaves myQueueData null, so the next
				// onResume asks again.
				if (data.length > 0) {
					mpushNotificationsPhotoCommentsData=data[0];
					MyQueueData dataFromQ=new MyQueueData();
					dataFromQ.setActivityType(mpushNotificationsPhotoCommentsData.getActivityType());
					dataFromQ.setActive(mpushNotificationsPhotoCommentsData.getActive());
					dataFromQ.setBriefSummary(mpushNotificationsPhotoCommentsData.getBriefSummary());
					dataFromQ.setCheckInLocation(mpushNotificationsPhotoCommentsData.getCheckInLocation());
					dataFromQ.setChildActivityDate(mpushNotificationsPhotoCommentsData.getChildActivityDate());
					dataFromQ.setChildActivityUserImageURL(mpushNotificationsPhotoCommentsData.getChildActivityUserImageURL());
					dataFromQ.setChildActivityUserName(mpushNotificationsPhotoCommentsData.getChildActivityUserName());
					dataFromQ.setChildActivityUserProfileId(mpushNotificationsPhotoCommentsData.getChildActivityUserProfileId());
					dataFromQ.setChildActivityUserRole(mpushNotificationsPhotoCommentsData.getChildActivityUserRole());
					dataFromQ.setChildActivityUserUniqueName(mpushNotificationsPhotoCommentsData.getChildActivityUserUniqueName());
					dataFromQ.setUserActivityChildDesc(mpushNotificationsPhotoCommentsData.getUserActivityChildDesc());

					dataFromQ.setRoleName(mpushNotificationsPhotoCommentsData.getRoleName());
					dataFromQ.setUserImageURL(mpushNotificationsPhotoCommentsData.getUserImageURL());
					dataFromQ.setContentID(mpushNotificationsPhotoCommentsData.getContentID());
					dataFromQ.setCreatedBy(mpushNotificationsPhotoCommentsData.getCreatedBy());
					dataFromQ.setLastUpdatedBy(mpushNotificationsPhotoCommentsData.getLastUpdatedBy());
					dataFromQ.setContentDownloadURL(mpushNotificationsPhotoCommentsData.getContentDownloadURL());
					dataFromQ.setVideoURL(mpushNotificationsPhotoCommentsData.getVideoURL());
					dataFromQ.setSmallPhotoURL(mpushNotificationsPhotoCommentsData.getSmallPhotoURL());
					dataFromQ.setExtraSmallPhotoURL(mpushNotificationsPhotoCommentsData.getExtraSmallPhotoURL());
					dataFromQ.setMinutes(mpushNotificationsPhotoCommentsData.getMinutes());
					dataFromQ.setContentLikeCount(mpushNotificationsPhotoCommentsData.getContentLikeCount());
					dataFromQ.setContentCommentCount(mpushNotificationsPhotoCommentsData.getContentCommentCount());
					dataFromQ.setContentsharecount(mpushNotificationsPhotoCommentsData.getContentsharecount());
					dataFromQ.setPhotocommentcount(mpushNotificationsPhotoCommentsData.getPhotocommentcount());
					dataFromQ.setPhotoLikeCount(mpushNotificationsPhotoCommentsData.getPhotoLikeCount());
					dataFromQ.setRealPhotoURL(mpushNotificationsPhotoCommentsData.getRealPhotoURL());
					dataFromQ.setPhotoTitle(mpushNotificationsPhotoCommentsData.getPhotoTitle());
					dataFromQ.setShareCount(mpushNotificationsPhotoCommentsData.getShareCount());
					dataFromQ.setLikeCount(mpushNotificationsPhotoCommentsData.getLikeCount());
					dataFromQ.setCommentCount(mpushNotificationsPhotoCommentsData.getCommentCount());
					dataFromQ.setGroupLikeCount(mpushNotificationsPhotoCommentsData.getGroupLikeCount());
					dataFromQ.setGroupCommentCount(mpushNotificationsPhotoCommentsData.getGroupCommentCount());
					dataFromQ.setPhotoID(mpushNotificationsPhotoCommentsData.getPhotoID());
					dataFromQ.setUserActivityTypeID(mpushNotificationsPhotoCommentsData.getUserActivityTypeID());
					// setUserProfileId is called again near the end of this copy with
					// getUserProfileId(), and that later value is the one kept.
					dataFromQ.setUserProfileId(mpushNotificationsPhotoCommentsData.getLoginProfileId());
					dataFromQ.setToUserProfileID(mpushNotificationsPhotoCommentsData.getToUserProfileID());
					dataFromQ.setToUserImageURL(mpushNotificationsPhotoCommentsData.getToUserImageURL());

					dataFromQ.setToUserName(mpushNotificationsPhotoCommentsData.getToUserName());
					dataFromQ.setContentTitle(mpushNotificationsPhotoCommentsData.getContentTitle());
					dataFromQ.setEventTitle(mpushNotificationsPhotoCommentsData.getEventTitle());
					dataFromQ.setBriefSummary(mpushNotificationsPhotoCommentsData.getBriefSummary());
					dataFromQ.setVenueLogo(mpushNotificationsPhotoCommentsData.getVenueLogo());
					dataFromQ.setUserName(mpushNotificationsPhotoCommentsData.getUserName());

					dataFromQ.setFromUserUniqueName(mpushNotificationsPhotoCommentsData.getFromUserUniqueName());
					dataFromQ.setToUserRole(mpushNotificationsPhotoCommentsData.getToUserRole());
					dataFromQ.setFeedlikecount(mpushNotificationsPhotoCommentsData.getFeedlikecount());
					dataFromQ.setUserFeedDescription(mpushNotificationsPhotoCommentsData.getUserFeedDescription());
					dataFromQ.setFeedCommentCount(mpushNotificationsPhotoCommentsData.getFeedCommentCount());
					dataFromQ.setUserActivityId(mpushNotificationsPhotoCommentsData.getUserActivityId());
					dataFromQ.setPageIndex(mpushNotificationsPhotoCommentsData.getPageIndex());
					dataFromQ.setPageSize(mpushNotificationsPhotoCommentsData.getPageSize());
					dataFromQ.setToUserGender(mpushNotificationsPhotoCommentsData.getToUserGender());
					dataFromQ.setLoginUserImageUrl(mpushNotificationsPhotoCommentsData.getLoginUserImageUrl());
					dataFromQ.setGroupPhotoId(mpushNotificationsPhotoCommentsData.getGroupPhotoId());
					dataFromQ.setGroupShareCount(mpushNotificationsPhotoCommentsData.getGroupShareCount());
					dataFromQ.setUserProfileFirstName(mpushNotificationsPhotoCommentsData.getUserProfileFirstName());
					dataFromQ.setUserProfileCommentCount(mpushNotificationsPhotoCommentsData.getUserProfileCommentCount());
					dataFromQ.setUserProfileLikeCount(mpushNotificationsPhotoCommentsData.getUserProfileLikeCount());
					dataFromQ.setDateResult(mpushNotificationsPhotoCommentsData.getDateResult());
					dataFromQ.setCurrentUserLikeIt(mpushNotificationsPhotoCommentsData.getCurrentUserLikeIt());
					dataFromQ.setUserActivityChildId(mpushNotificationsPhotoCommentsData.getUserActivityChildId());

					dataFromQ.setChildTypeId(mpushNotificationsPhotoCommentsData.getChildTypeId());
					dataFromQ.setTotalCount(mpushNotificationsPhotoCommentsData.getTotalCount());

					dataFromQ.setChildUserAge(mpushNotificationsPhotoCommentsData.getChildUserAge());
					dataFromQ.setChildUserGender(mpushNotificationsPhotoCommentsData.getChildUserGender());
					dataFromQ.setParentActivityDesc(mpushNotificationsPhotoCommentsData.getParentActivityDesc());
					dataFromQ.setParentUserName(mpushNotificationsPhotoCommentsData.getParentUserName());
					dataFromQ.setParentUserImageURL(mpushNotificationsPhotoCommentsData.getParentUserImageURL());
					dataFromQ.setLongitude(mpushNotificationsPhotoCommentsData.getLongitude());
					dataFromQ.setLatitude(mpushNotificationsPhotoCommentsData.getLatitude());
					dataFromQ.setTagProfileIDFeed(mpushNotificationsPhotoCommentsData.getTagProfileIDFeed());
					dataFromQ.setTagProfileNameFeed(mpushNotificationsPhotoCommentsData.getTagProfileNameFeed());

					dataFromQ.setUserActivityDesc(mpushNotificationsPhotoCommentsData.getUserActivityDesc());
					dataFromQ.setUserActivityDetailID(mpushNotificationsPhotoCommentsData.getUserActivityDetailID());
					dataFromQ.setUserProfileId(mpushNotificationsPhotoCommentsData.getUserProfileId());
					// Type mapping for the fetched item; unlike setType it has no case for
					// MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY or MQ_PHOTO_ON_OTHER_ACTIVITY, so those
					// keep a null Type.
					if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
						dataFromQ.setType("Profile");
					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
						dataFromQ.setType("Content");
					}  else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
						dataFromQ.setType("GroupPhoto");
					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY) {
						dataFromQ.setType("Photo");
					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
						dataFromQ.setType("Photo");
					}

					else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY) {
						dataFromQ.setType("Content");
					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
						dataFromQ.setType("Casting");

					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
						dataFromQ.setType("Casting");

					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY|| mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
						dataFromQ.setType("Content");
					}


					// Setting myQueueData stops onResume from fetching again.
					myQueueData = dataFromQ;

					// Rebuilds the menu so the like icon reflects the loaded item.
					getActivity().invalidateOptionsMenu();
					// Checked again before binding, since setDataNew and the comment load need the
					// header views.
					if (getView() != null) {
						setDataNew(myQueueData);
						getCommmentData(false);
					}
				}

			}
		}
	}


	/**
	 * Posts the typed keyword for up to 10 matches from page 0 and passes the reply with its query
	 * token to parseResponse.
	 */
	public void getSearchData(final QueryToken queryToken) {
		StringRequest sr = null;
		try{
			String uri = Common.BASE_URL + "mention"+"/0"+"/0"+"/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Common.LOG("comon" +response);
					parseResponse(response, queryToken);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonApplication.logErrorAPI(uri, error);
				}
			}){
				@Override
				protected Map<String,String> getParams(){
					Map<String,String> params = new HashMap<String, String>();
					params.put("Searchkeyword", queryToken.getKeywords());
					params.put("UserProfileID",String.valueOf(mUserData.getUserProfileID()));
					params.put("PageSize", "10");
					params.put("PageIndex", "0");
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		}
		catch (Exception e){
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
	 * Unwraps the reply as the other handlers do, maps the result array to StatusMentionSearchData
	 * and sends it to the editor under the same bucket name onQueryReceived returned. An empty
	 * array sends nothing.
	 */
	private void parseResponse(String response, QueryToken queryToken){
		try {
			// Extract response here as we are need just result object
			JSONObject resultJsonObject = new JSONObject(response);
			ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

			// Check if server is having any error
			if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
				commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
				return;
			}

			if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
				activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
				return;
			}

			// Get only array object which is contained in result string object.
			response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			Gson gson = new Gson();
			StatusMentionSearchData[] searchData = gson.fromJson(response, StatusMentionSearchData[].class);

			if (searchData.length > 0) {

				List<StatusMentionSearchData> suggestions = new ArrayList<>();

				suggestions.addAll(Arrays.asList(searchData));

				// Leave out users that are already mentioned in the comment
				List<MentionSpan> mentionData = fragment_my_queue_comment_edittext.getMentionSpans();
				for (MentionSpan data:mentionData) {
					int profileId = ((StatusMentionSearchData) data.getMention()).getUserProfileID();
					// Only the first match per mention is removed; -1 means the user is not in
					// this page of results.
					int index = commonObj.indexOfSearchData(suggestions, String.valueOf(profileId));
					if (index != -1) {
						suggestions.remove(index);
					}
				}

				// The token ties the result to the query it answers.
				SuggestionsResult result = new SuggestionsResult(queryToken, suggestions);
				fragment_my_queue_comment_edittext.onReceiveSuggestionsResult(result, "cities-memory");
			}

		} catch (Exception e) {
			// No suggestions are shown when the data cannot be read.
		}
	}

    /**
     * Draws one comment per row from the list it was given, which onCreateView makes
     * mMyQueueCommentDataList, so the fragment changes rows by editing that list and calling
     * notifyDataSetChanged.
     */
    public class ItemsAdapter extends BaseAdapter {
        Context context;
        ArrayList<MyQueueCommentData> list;
        int commentId;


        public ItemsAdapter(FragmentActivity activity, ArrayList<MyQueueCommentData> listCommentData) {
            list = listCommentData;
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
            // The position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are looked up and styled once per inflated row; recycled rows reuse the
            // ViewHolder kept in their tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.fragment_my_queue_comment_row_list, parent, false);
                holder = new ViewHolder();
                holder.NameTextView = (TextView) convertView.findViewById(R.id.leftCommentNameTextView);
                holder.likecountTextview=(TextView)convertView.findViewById(R.id.likecount_textview);
                holder.DescriptionTextView = (TextView) convertView.findViewById(R.id.leftCommentDescriptionTextView);
                holder.likeImageViewComments = (ImageView) convertView.findViewById(R.id.like_image_viewComments);
                holder.DescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.circularImageView = (CircularImageView) convertView.findViewById(R.id.leftCommentImageView);
                holder.TimeTextView = (TextView) convertView.findViewById(R.id.rightTimeTextView);
                holder.myQueueCommentRowLayout = (RelativeLayout) convertView.findViewById(R.id.front_view);
                holder.NameTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.DescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.TimeTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.likecountTextview.setCompoundDrawables(likeImageGrey,null,null,null);
                holder.likecountTextview.setCompoundDrawablePadding(smallImagepadding);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Alternating row colors by even or odd position.
            if(position % 2 == 0)
                holder.myQueueCommentRowLayout.setBackgroundColor(getResources().getColor(R.color.list_color2));
            else
                holder.myQueueCommentRowLayout.setBackgroundColor(getResources().getColor(R.color.list_color1));

            final MyQueueCommentData data = list.get(position);
            holder.NameTextView.setText(data.getNAME());
            String finalString=data.getDescription();
            // Tagged comments go through getSpannableString; plain ones are set as they are.
            if (data.getTagProfileNameFeed() != null &&
                    data.getTagProfileNameFeed().length() > 0) {

                holder.DescriptionTextView.setText(getSpannableString(finalString, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
            }
            else {
                holder.DescriptionTextView.setText(finalString);
            }
            holder.likecountTextview.setText(String.valueOf(data.getCommentLikeCount()));
            if(data.getCommentLiked() == 1)
                holder.likeImageViewComments.setImageResource(R.drawable.swipe_like_selected);
            else
                holder.likeImageViewComments.setImageResource(R.drawable.swipe_like);

            holder.TimeTextView.setText(data.getDateresult());
            // The avatar loads only when the comment has a photo URL.
            if (data.getRealPhotoURL() != null)
                mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageView, mDisplayImageOptionsWithMemoryCahe);
            holder.circularImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailProfileFragment detailProfileFragment = new DetailProfileFragment();
                    Bundle data1 = new Bundle();
                    // The profile id is narrowed to int for the bundle.
                    data1.putInt(Common.ARG_OTHER_PROFILE_ID, (int) data.getUserprofileID());
                    data1.putString(Common.CALLING_FRAGMENT_NAME, "");
                    detailProfileFragment.setArguments(data1);
                    activityCallback.onButtonClick(detailProfileFragment, false);
                }
            });
            holder.NameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailProfileFragment detailProfileFragment = new DetailProfileFragment();
                    Bundle data1 = new Bundle();
                    data1.putInt(Common.ARG_OTHER_PROFILE_ID, (int) data.getUserprofileID());
                    data1.putString(Common.CALLING_FRAGMENT_NAME, "");
                    detailProfileFragment.setArguments(data1);
                    activityCallback.onButtonClick(detailProfileFragment, false);
                }
            });
            holder.likeImageViewComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position here is the index in mMyQueueCommentDataList that
                    // likeCallForComments writes back to.
                    likeCallForComments(data,position);
                }
            });
            // The count opens the list of users who liked this comment, keyed by comment id and
            // the item's type id.
            holder.likecountTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment commenLikedUsers = new CommentLikedUsersListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong(KEY_CONTENT_COMMENT_ID_MYQCOMMENT, data.getCommentID());
                    bundle.putInt(KEY_ACTIVITY_TYPE_ID, myQueueData.getUserActivityTypeID());
                    commenLikedUsers.setArguments(bundle);
                    activityCallback.onButtonClick(commenLikedUsers, false);
                }
            });
            // Hides the loading view on every row bind, so it goes away as soon as rows are drawn.
            loadingView.hide();
            return convertView;
        }
    }

    /**
     * Per-row view cache stored in each row's tag by ItemsAdapter.getView.
     */
    public class ViewHolder {
        CircularImageView circularImageView;
        TextView NameTextView, likecountTextview;
        TextView TimeTextView,DescriptionTextView;
        ImageView likeImageViewComments;
        RelativeLayout myQueueCommentRowLayout;
    }

    /**
     * Link placed on names in header and comment text; holds the id and name given when the span
     * was built.
     */
    private class UserNameClickableSpan extends ClickableSpan {
        String name;
        long userIdOrPosition;

        public UserNameClickableSpan(long ProfileID, String Name) {
            userIdOrPosition = ProfileID;
            name = Name;
        }

        /**
         * An empty name means the span stands for the item rather than a person and opens its
         * detail screen; otherwise DetailProfileFragment opens with the id and the name under
         * DATA_FOR_PROFILE_ROLL_NAME.
         */
        @Override
        public void onClick(View tv) {
            if(name.length() == 0)
                moveToDetailActivityType();
            else {
                DetailProfileFragment detailProfileFragment = new DetailProfileFragment();
                Bundle args = new Bundle();
                args.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, name);
                args.putLong(Common.ARG_OTHER_PROFILE_ID, userIdOrPosition);
                args.putString(Common.CALLING_FRAGMENT_NAME, "");
                detailProfileFragment.setArguments(args);
                activityCallback.onButtonClick(detailProfileFragment, false);
            }
        }

        /**
         * Leaves out the super call, so neither the underline nor the default link color is
         * applied; the ForegroundColorSpan on the same range gives the color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    // Toggles the like on the queue item from the action bar
    private void likeCallFromActionBar(final MyQueueData data, final int position) {
        // The request carries no like or unlike flag; the reply's Status tells which happened, and
        // the local counters and flag follow it.
        StringRequest sr = null;
        try {
            String url;
            // URL by type: photo types, casting and events, group photo, profile, and everything
            // else each have their own.
            if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY)
                url = Common.BASE_URL + "likes" + "/" + 0;
            else if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY || data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY)
                url = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0";
            else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY)
                url = Common.BASE_URL + "likes" + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0;
            else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY)
                url = Common.BASE_URL + "likes";
            else
                url = Common.BASE_URL + "Likes" + "/" + 0 + "/" + 0;
            final String s = url;
            sr = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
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
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // On a like the matching counter rises by one, mapped by type as
                                // in setDataNew, the flag is set, and the menu is rebuilt so its
                                // icon follows.
                                if (jsonObject.getInt("Status") == 40) // liked
                                {
                                    if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY)
                                        data.setPhotoLikeCount(data.getPhotoLikeCount() + 1);
                                    else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY)
                                        data.setGroupLikeCount(data.getGroupLikeCount() + 1);
                                    else if (data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)
                                        data.setFeedlikecount(data.getFeedlikecount() + 1);
                                    else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)
                                        data.setLikeCount(data.getLikeCount() + 1);
                                    else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY)
                                        data.setUserProfileLikeCount(data.getUserProfileLikeCount() + 1);
                                    else if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)
                                        data.setContentLikeCount(data.getContentLikeCount() + 1);

                                    data.setCurrentUserLikeIt(1);

                                    if (getActivity() != null)
                                        getActivity().invalidateOptionsMenu();
                                } else if (jsonObject.getInt("Status") == 11) // unliked
                                {
                                    // An unlike lowers the counter but never below zero: 5 becomes
                                    // 4, 0 stays 0.
                                    if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY)
                                        data.setPhotoLikeCount(data.getPhotoLikeCount() == 0 ? data.getPhotoLikeCount() : data.getPhotoLikeCount() - 1);
                                    else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY)
                                        data.setGroupLikeCount(data.getGroupLikeCount() == 0 ? data.getGroupLikeCount() : data.getGroupLikeCount() - 1);
                                    else if (data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)
                                        data.setFeedlikecount(data.getFeedlikecount() == 0 ? data.getFeedlikecount() : data.getFeedlikecount() - 1);
                                    else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)
                                        data.setLikeCount(data.getLikeCount() == 0 ? data.getLikeCount() : data.getLikeCount() - 1);
                                    else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY)
                                        data.setUserProfileLikeCount(data.getUserProfileLikeCount() == 0 ? data.getUserProfileLikeCount() : data.getUserProfileLikeCount() - 1);
                                    else if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)
                                        data.setContentLikeCount(data.getContentLikeCount() == 0 ? data.getContentLikeCount() : data.getContentLikeCount() - 1);

                                    data.setCurrentUserLikeIt(0);

                                    if (getActivity() != null)
                                        getActivity().invalidateOptionsMenu();
                                }
                                // data is myQueueData here, since onOptionsItemSelected is the
                                // only caller, so MainActivity gets the changed item.
                                if (getActivity() != null)
                                    ((MainActivity) getActivity()).UpdateMyQueueData(myQueueData);
                                loadingView.hide();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    CommonApplication.logErrorAPI(s, error);
                }
            }) {


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parameters = new HashMap<String, String>();
                    // UserID comes from getUserId(), apart from the profile id used by the other
                    // fields; profile likes send FromUserProfileID and ToContentLikeID instead of
                    // UserProfileID.
                    parameters.put("UserID", String.valueOf(mUserData.getUserId()));
                    if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
                        parameters.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        parameters.put("PhotoID", String.valueOf(data.getPhotoID()));
                        parameters.put("ToUserProfileId", String.valueOf(data.getUserProfileId()));
                    } else if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY || data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
                        parameters.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        parameters.put("EventID", String.valueOf(data.getContentID()));
                        parameters.put("CategoryTypeID", String.valueOf(data.getUserActivityTypeID()));
                    } else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
                        parameters.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        parameters.put("ContentTypeID", String.valueOf(data.getUserActivityTypeID()));
                        parameters.put("ToUserProfileID", String.valueOf(data.getUserProfileId()));
                        parameters.put("GroupActivityId", String.valueOf(data.getUserActivityDetailID()));
                    } else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
                        parameters.put("FromUserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        parameters.put("ToContentLikeID", String.valueOf(data.getUserProfileId()));
                        parameters.put("LikeType", "UserProfile");
                    } else {
                        parameters.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        parameters.put("ContentID", String.valueOf(data.getContentID()));
                        parameters.put("ContentTypeID", String.valueOf(data.getUserActivityTypeID()));
                    }
                    return parameters;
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
        // Queued only with a network; the loading view shows until the reply or error handler
        // hides it.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }
}
