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

/**
 * Shows one queue item as the list header with its comments below it, plus a comment box that
 * offers mention suggestions through QueryTokenReceiver. The item comes either from the arguments
 * or from a fetch in onResume.
 */
public class MyQueueCommentFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,QueryTokenReceiver {

    private ActionBar actionBar;
    private ToolbarListner activityCallback;

    /**
     * Id used both to add the like menu item and to match it when selected. It must not clash with
     * other menu ids of the host activity.
     */
    private static final int MENU_ITEM_LIKE = 1024;
    View view;
    private ArrayList<MyQueueCommentData> mMyQueueCommentDataList = new ArrayList<MyQueueCommentData>();
    private ArrayList<MyQueueCommentData> mdataList = new ArrayList<MyQueueCommentData>();
    /**
     * Static, so all instances share it, and each onCreateView overwrites it with the same
     * dimension.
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
    private RichEditorView fragment_my_queue_comment_edittext;
    private TextView fragment_my_queue_comment_post;
    private PushNotificationsPhotoCommentsData mpushNotificationsPhotoCommentsData;
    private Boolean topRefresh = false;
    private MyQueueData myQueueData;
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
    private int listPosition;
    String UserActivityDetailID;
    String MessageTypeID;
    String actvityType;
    private boolean result = false;
    private int width;
    private int height;
    private float widthSwipe;
    private LoadingView loadingView;
    private MessageView mMessageView;
    private Boolean callMade = false;
    /**
     * Holds the header row's views, filled in initializeVariables.
     */
    private MyQueueFragment.MyQueueHolder myQueueHolder = new MyQueueFragment.MyQueueHolder();
    private MenuItem item;
    private RelativeLayout frontLayout;
    private boolean isComingFromMyQueue = false;
    View listHeaderView;
    String profileId;
    private boolean isDetailActivity=false;
	private String rollName;
    private boolean isSetGetCommentData=false;
    // position of the currently opened swipe row, -1 when none is open
    private int mposition = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ToolbarListner. The home button calls it in
        // onOptionsItemSelected, so a wrong host fails here at attach time with a clear message.
        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the layout so the comment box stays above the keyboard.
        // ALWAYS_HIDDEN keeps the keyboard closed when the screen opens.
        this.getActivity()
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setHasOptionsMenu(true);
        //actionBar setup
        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("");
        actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
        smallImageSize = getResources().getDimensionPixelOffset(R.dimen.comments_like_image_size);
        smallImagepadding = getResources().getDimensionPixelOffset(R.dimen.my_queue_like_image_padding);
        //get Like drawables
        likeImageWhite = getResources().getDrawable(R.drawable.myque_like_white);
        // Drawables from getDrawable start with empty bounds. Each is sized to a smallImageSize
        // square so it shows when drawn with set bounds.
        likeImageWhite.setBounds(0, 0, smallImageSize, smallImageSize);
        likeImageGrey = getResources().getDrawable(R.drawable.myque_like);
        likeImageGrey.setBounds(0, 0, smallImageSize, smallImageSize);

        //get Comment Drawable
        commentImageWhite = getResources().getDrawable(R.drawable.myque_comment_white);
        commentImageWhite.setBounds(0, 0, smallImageSize, smallImageSize);
        commentImageGrey = getResources().getDrawable(R.drawable.myque_comment);
        commentImageGrey.setBounds(0, 0, smallImageSize, smallImageSize);
        // setType must run right after the JSON is parsed, because it fills the type string from
        // the activity type id. listPosition is read only in this branch and is 0 otherwise.
        if (getArguments() != null) {
           if (getArguments().containsKey(KEY_MY_QUEUE_COMMENT_DATA)) {
                myQueueData = new Gson().fromJson(getArguments().getString(KEY_MY_QUEUE_COMMENT_DATA), MyQueueData.class);
                setType();
                listPosition=getArguments().getInt(KEY_LIST_POSITION);
                isSetGetCommentData=true;
            }

            if (getArguments().containsKey("UserActivityDetailID")) {
                UserActivityDetailID = getArguments().getString("UserActivityDetailID");
            }
            // When both keys are present, MessageTypeDetailID wins, because it is read second and
            // writes to the same field.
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

        // The view is kept across onCreateView calls. Inflation, the adapter, the listeners and
        // the first comment load therefore run once per fragment instance, not on every return
        // from the back stack.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_my_queue_comment_layout, container, false);
            // Inflated with no parent, because it becomes the list header and is not part of the
            // fragment layout.
            listHeaderView = getActivity().getLayoutInflater().inflate(R.layout.myqueue_row_layout, null);
            frontLayout=(RelativeLayout)listHeaderView.findViewById(R.id.front);
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_layout);
            loadingView = (LoadingView) view.findViewById(R.id.loadingView);
            mMessageView = (MessageView) view.findViewById(R.id.messageView);
            mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.action_bar_background));

            // The adapter holds this list instance, so comment updates must change
            // mMyQueueCommentDataList itself, not replace it.
            myQueueCommentItemsAdapter = new ItemsAdapter(getActivity(), mMyQueueCommentDataList);
            topRefresh = false;
            // This is three quarters of the screen width, passed to setOffsetRight below. For
            // example, 1080 px wide gives 1080 - 270 = 810.
            widthSwipe = (float) (metrics.widthPixels - (metrics.widthPixels / 4.0));
            width = (int) commonObj.getDisplayWidthPx();
            height = (int) getResources().getDimension(R.dimen.my_queue_list_image_height);
            initializeVariables(view, listHeaderView);

            mSwipeRefreshLayout.setOnRefreshListener(this);
            frontLayout.setOnClickListener(this);
            // The header and comments load at once only when the item arrived as JSON in the
            // arguments. Otherwise onResume fetches it.
            if(isSetGetCommentData){
                setDataNew(myQueueData);
                getCommmentData(false);
            }
        }
        return view;
    }

   @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume until myQueueData is set. isDetailActivity picks which source
        // fetches the item. When the item came in the arguments, nothing is fetched here.
        if(myQueueData==null){
            if(isDetailActivity){
                getDetailActivityData();
            }else {
                getPushData(UserActivityDetailID,profileId);
            }
        }



    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
        // The item is added with an empty title and only gets an icon once myQueueData is known.
        // The filled icon shows when getCurrentUserLikeIt() is 1.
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
     * Returns false for unknown ids so the activity or other fragments can handle them. This local
     * result hides the field of the same name.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case MENU_ITEM_LIKE: {
                if (myQueueData != null) {
                    // A like before the item has loaded is ignored.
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
     * Maps the activity type id to the type string. Ids not listed here leave the type unchanged.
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
     * Binds the header row's views into myQueueHolder and wires the comment editor and the swipe
     * list. LinkMovementMethod makes links inside those texts tappable.
     */
    private void initializeVariables(View view, View listHeaderView) {
        myQueueHolder.myQueueNameTextView = (TextView) listHeaderView.findViewById(R.id.leftMyQueueNameTextView);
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
        fragment_my_queue_comment_edittext.setSuggestionsListBuilder(new CustomSuggestionListBuilder(mImageLoader, mDisplayImageOptions));
        fragment_my_queue_comment_edittext.setEditTextBackground(R.drawable.my_queue_edittext_custom_background);
        fragment_my_queue_comment_edittext.setQueryTokenReceiver(this);
        fragment_my_queue_comment_edittext.setHint(getResources().getString(R.string.my_queue_comment_edittext_hint));
        fragment_my_queue_comment_edittext.displayTextCounter(false);
        fragment_my_queue_comment_edittext.setEditTextShouldWrapContent(true);
        fragment_my_queue_comment_edittext.setListView((ListView) view.findViewById(R.id.suggestions_list1));
        fragment_my_queue_comment_post = (TextView) view.findViewById(R.id.fragment_my_queue_comment_post);
        // The header must be added before setAdapter further down. Older Android list views reject
        // addHeaderView once an adapter is set.
        fragment_my_queue_comment_listview.addHeaderView(listHeaderView);
        fragment_my_queue_comment_listview.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public int onChangeSwipeMode(int position) {
                return 2;
            }

            // Pull-to-refresh is turned off while a row is swiping so the two gestures don't
            // fight. Any row that is already open is closed quickly (100 ms) first, so at most one
            // row is open at a time.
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

            // Closing the previous row in onStartOpen fires this after mposition already points at
            // the new row. So mposition is cleared only when the closed row is the one being
            // tracked.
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

            // Tapping the back of a row just closes it and forgets the open position.
            @Override
            public void onClickBackView(int position) {
                mposition = -1;
                fragment_my_queue_comment_listview.closeAnimate(position);
            }
        });
        fragment_my_queue_comment_listview.setOffsetRight(widthSwipe);
        fragment_my_queue_comment_listview.setAdapter(myQueueCommentItemsAdapter);
        fragment_my_queue_comment_listview.setDividerHeight(0);
        fragment_my_queue_comment_post.setOnClickListener(this);
        fragment_my_queue_comment_post.setTypeface(commonObj.getDefaultFontOne());
    }
}
