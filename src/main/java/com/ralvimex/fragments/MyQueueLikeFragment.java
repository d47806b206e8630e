/*
 * Shows one activity from the user's queue as a header row above a swipeable list of the people
 * who liked it, and lets the user like or unlike that activity from the action bar. onCreateView
 * either takes the activity as serialized MyQueueData from the arguments or fetches it by id
 * through getDetailActivityData or getPushData, and parseGetPushData copies the first result into
 * a MyQueueData before anything is drawn. setDataNew fills the header views kept in myQueueHolder,
 * picking layouts, counts and name lines by activity type and by whether the activity is a child
 * of another; likeCall then loads the likers into mMyQueueLikeDataList, which ItemsAdapter reads
 * directly. Taps on names, avatars, rows and the header open other screens through the
 * ToolbarListner callback captured in onAttach, so onAttach must run before any of them.
 * Rendering, navigation, the options menu and the like toggle all share myQueueData, and the
 * toggle changes its counts in place.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.JSONUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.datamodel.MyQueueLikeData;
import com.ralvimex.datamodel.PushNotificationsPhotoCommentsData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener, closing any opened row whenever the list scrolls, and as the
 * click listener for the header's front layout.
 */
public class MyQueueLikeFragment extends BaseFragment implements AbsListView.OnScrollListener, View.OnClickListener {
	private int UserLikeId;
	/**
	 * Id of the like action added in onCreateOptionsMenu; onOptionsItemSelected matches on it to
	 * start the like toggle.
	 */
	private static final int MENU_ITEM_LIKE_FRAGMENT = 0x401;
	/**
	 * Request ids read from the arguments and used only when no serialized activity is passed:
	 * UserActivityDetailID and profileId feed the getPushData path, MessageTypeID and
	 * UserActivityDetailID feed the getDetailActivityData body.
	 */
	String UserActivityDetailID, MessageTypeID, profileId;
	private ActionBar ab;
	View view;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Adapter position of the one row currently swiped open, or -1 when none; the swipe callbacks
	 * keep it up to date so that opening a row first closes the previous one.
	 */
	private int mposition;
	/**
	 * This same list instance is handed to ItemsAdapter, so likeCall's clear and add calls show on
	 * screen after notifyDataSetChanged without setting a new adapter.
	 */
	private ArrayList<MyQueueLikeData> mMyQueueLikeDataList = new ArrayList<MyQueueLikeData>();
	/**
	 * The activity shown in the header and acted on by the like toggle and by navigation; null
	 * until it comes from the arguments or from parseGetPushData.
	 */
	private MyQueueData myQueueData;
	/**
	 * Open offset for swiped rows, 60% of the screen width, set in onCreateView.
	 */
	private float width_swipe;
	private RichEditorView fragment_my_queue_comment_edittext;
	private TextView fragment_my_queue_comment_post;
	private String activityTypeId;
	private ItemsAdapter mLikeItemsAdapter;
	private SwipeListView mLikeSwipelistview;
	private int position;
	/**
	 * loadingView is shown while a request runs and hidden in the response and error callbacks;
	 * mMessageView is shown instead when no network is available and the request is never sent.
	 */
	private LoadingView loadingView;
	private MessageView mMessageView;
	private boolean isComingFromMyQueue = false;
	private Boolean callMade = false;
	private Boolean topRefresh = false;
	/**
	 * Holds the header row's views; filled once in onCreateView and then rewritten by each
	 * setDataNew call.
	 */
	private MyQueueFragment.MyQueueHolder myQueueHolder = new MyQueueFragment.MyQueueHolder();
	/**
	 * Activity type ids compared with getUserActivityTypeID; MQ_COMMENT_ACTIVITY and
	 * MQ_LIKE_ACTIVITY are compared only with getChildTypeId, and TYPE_JOB has the same value, 12,
	 * as MQ_CASTING_ACTIVITY.
	 */
	private int MQ_USER_PROFILE_ACTIVITY = 1;
	private int MQ_PHOTO_ACTIVITY = 4;
	private int MQ_BLOG_ACTIVITY = 2;
	private int MQ_VIDEO_ACTIVITY = 3;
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
	private int MQ_LIKE_ACTIVITY = 16;
	private int MQ_ANNOUNCEMENT_ACTIVITY = 17;
	private int MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY = 20;
	private int MQ_PHOTO_ON_OTHER_ACTIVITY = 21;
	private int MQ_GROUP_PHOTO_ACTIVITY = 15;
	private int TYPE_JOB = 12;
	private String KEY_NEWS_BLOG_ID = "keynewsblogid";
	private ToolbarListner activityCallback;
	/**
	 * Argument keys for the screens this class opens; KEY_MY_QUEUE_LIKE_DATA is the only one it
	 * reads itself, in onCreateView.
	 */
	private String KEY_MY_QUEUE_COMMENT_DATA = "myqueuecommentdata",
			KEY_MY_QUEUE_LIKE_DATA = "myqueuelikedata",
			KEY_MY_QUEUE_DATA = "myqueuedata", KEY_LIST_POSITION = "listPosition";
	private String KEY_EVENT_ID = "keyeventid";
	private String KEY_MY_QUEUE_BRIEF_SUMMARY = "keymyqueuebriefsummary";
	/**
	 * Static, so shared by every instance; onCreateView sets both from dimension resources before
	 * the four icons below are sized with them.
	 */
	private static int smallImageSize = 0;
	private static int smallImagepadding = 0;
	/**
	 * Like and comment icons for the header counts, grey for normal activities and white for
	 * announcements; each gets explicit bounds because setCompoundDrawables draws a drawable with
	 * its own bounds rather than its intrinsic size.
	 */
	private Drawable likeImageGrey;
	private Drawable likeImageWhite;
	private Drawable commentImageGrey;
	private Drawable commentImageWhite;
	/**
	 * Screen width in pixels and the list image height, used both to lay out the header photo and
	 * as the size requested for that photo.
	 */
	private int height;
	private int width;
	/**
	 * Set from the DetailActivity argument; picks getDetailActivityData over getPushData when no
	 * serialized activity is passed, and decides which id the main name links to for events and
	 * castings.
	 */
	private boolean isDetailActivity = false;
	/**
	 * Front of the header row; this fragment is its click listener, and onClick opens the
	 * activity's detail screen.
	 */
	private RelativeLayout frontLayout;
	private String KEY_CATEGORY_ID_STRING = "keycategoryidstring";
	private String KEY_USER_PROFILE_ID_STRING = "userPROFILEidfromMyQ";
	private String KEY_CONTENT_ID = "contentidtoJobsDetail";
	private String KEY_JOB_ID = "keyjobid";
	/**
	 * First element of the last fetched push or detail response, kept after its fields have been
	 * copied into myQueueData.
	 */
	private PushNotificationsPhotoCommentsData mpushNotificationsPhotoCommentsData;
	/**
	 * Decided in likeCall; the request's getParams reads it only when Volley sends the request, so
	 * it must be set before the request is queued.
	 */
	private boolean isPhotoLikes = false;


	/**
	 * Keeps the host activity as the ToolbarListner through which every screen change and logout
	 * in this class goes; a host that doesn't implement it fails here with a ClassCastException
	 * naming the activity.
	 */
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

	/**
	 * Builds the header and the list, then starts loading: a serialized activity is drawn at once
	 * and its likers fetched, otherwise the activity itself is fetched first and parseGetPushData
	 * draws it and loads the likers when it arrives.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// Needed for onCreateOptionsMenu to be called at all, which is where the like action is
		// added.
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setHomeAsUpIndicator(getResources().getDrawable(
				R.drawable.backbutton));
		ab.setTitle("Likes");
		// Icon size and padding must be read before the drawables are sized, and the drawables
		// must exist before setDataNew runs further down.
		smallImageSize = getResources().getDimensionPixelOffset(
				R.dimen.my_queue_like_image_size);
		smallImagepadding = getResources().getDimensionPixelOffset(
				R.dimen.my_queue_like_image_padding);
		likeImageWhite = getResources().getDrawable(R.drawable.myque_like_white);
		likeImageWhite.setBounds(0, 0, smallImageSize, smallImageSize);
		likeImageGrey = getResources().getDrawable(R.drawable.myque_like);
		likeImageGrey.setBounds(0, 0, smallImageSize, smallImageSize);
		commentImageWhite = getResources().getDrawable(
				R.drawable.myque_comment_white);
		commentImageWhite.setBounds(0, 0, smallImageSize, smallImageSize);
		commentImageGrey = getResources().getDrawable(R.drawable.myque_comment);
		commentImageGrey.setBounds(0, 0, smallImageSize, smallImageSize);
		topRefresh = false;
		// A freshly built list has no opened row.
		mposition = -1;
		width = commonObj.getDisplayWidthPx();
		height = (int) getResources().getDimension(
				R.dimen.my_queue_list_image_height);
		// Each key is optional; when both UserActivityDetailID and MessageTypeDetailID are passed,
		// the later read wins and MessageTypeDetailID is kept.
		if (getArguments() != null) {
			// Gson rebuilds the activity from the JSON string the opening screen put under this
			// key.
			if (getArguments().containsKey(KEY_MY_QUEUE_LIKE_DATA))
				myQueueData = new Gson().fromJson(
						getArguments().getString(KEY_MY_QUEUE_LIKE_DATA),
						MyQueueData.class);
			if (getArguments().containsKey("UserActivityDetailID"))
				UserActivityDetailID = getArguments().getString(
						"UserActivityDetailID");
			if (getArguments().containsKey("MessageTypeDetailID"))
				UserActivityDetailID = getArguments().getString(
						"MessageTypeDetailID");
			if (getArguments().containsKey("MessageTypeID"))
				MessageTypeID = getArguments().getString("MessageTypeID");
			if (getArguments().containsKey("FromProfileID"))
				profileId = getArguments().getString("FromProfileID");
			if (getArguments().containsKey("DetailActivity"))
				isDetailActivity = getArguments().getBoolean("DetailActivity");
		}
		// The header is inflated from the queue's row layout without a parent, its views are
		// collected into myQueueHolder, and it is added as the list header further down.
		view = inflater.inflate(R.layout.fragment_my_queue_like_layout,
				container, false);
		View listHeaderView = getActivity().getLayoutInflater().inflate(
				R.layout.myqueue_row_layout, null);
		frontLayout = (RelativeLayout) listHeaderView.findViewById(R.id.front);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		mMessageView = (MessageView) view.findViewById(R.id.messageView);
		// Name, description and sub-name text views get LinkMovementMethod so the
		// UserNameClickableSpan ranges set in setDataNew respond to taps.
		myQueueHolder.myQueueNameTextView = (TextView) listHeaderView
				.findViewById(R.id.leftMyQueueNameTextView);
		myQueueHolder.myQueueNameTextView
				.setMovementMethod(LinkMovementMethod.getInstance());
		myQueueHolder.myQueueAddressTextView = (TextView) listHeaderView
				.findViewById(R.id.leftMyQueueDescriptionTextView);
		myQueueHolder.circularImageView = (CircularImageView) listHeaderView
				.findViewById(R.id.leftMyQueueImageView);
		myQueueHolder.circularImageViewSecond = (CircularImageView) listHeaderView
				.findViewById(R.id.leftMyQueueMiddleImageView);
		myQueueHolder.myQueueTimeTextView = (TextView) listHeaderView
				.findViewById(R.id.rightTimeTextView);
		myQueueHolder.myQueueSingleTextView = (TextView) listHeaderView
				.findViewById(R.id.myQueueMiddleSingleImageMapTextView);
		myQueueHolder.myQueueSingleTextView
				.setMovementMethod(LinkMovementMethod.getInstance());
		myQueueHolder.myQueueSingleMsgTextView = (TextView) listHeaderView
				.findViewById(R.id.myQueueMiddleSingleTextView);
		myQueueHolder.myQueueSingleMsgTextView
				.setMovementMethod(LinkMovementMethod.getInstance());
		myQueueHolder.myQueueSubQueueNameTextView = (TextView) listHeaderView
				.findViewById(R.id.leftMyQueueMiddleNameTextView);
		myQueueHolder.myQueueSubQueueNameTextView
				.setMovementMethod(LinkMovementMethod.getInstance());
		myQueueHolder.myQueueDescTextView = (TextView) listHeaderView
				.findViewById(R.id.myQueueMiddleCircularSingleTextView);
		myQueueHolder.myQueueDescTextView
				.setMovementMethod(LinkMovementMethod.getInstance());
		myQueueHolder.mMyQueueMiddleTopLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.myQueueMiddleLayout);
		myQueueHolder.mMyQueueTopLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.myQueueLayoutTop);
		myQueueHolder.myQueueLikeTextView = (TextView) listHeaderView
				.findViewById(R.id.myQueueBottomLikeTextView);
		myQueueHolder.myqueueCommenTextView = (TextView) listHeaderView
				.findViewById(R.id.myQueueBottomCommentTextView);
		myQueueHolder.myQueueSubQueueMapImageView = (ImageView) listHeaderView
				.findViewById(R.id.myQueueMiddleMapImageView);
		myQueueHolder.myQueueMiddleSingleImageLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.myQueueSingleImageMapLayout);
		myQueueHolder.myQueueMiddleSingleTextLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.myQueueSingleTextLayout);
		myQueueHolder.myQueueMiddleSubQueueLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.myQueueCircularImageLayout);
		myQueueHolder.myQueueBottomLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.muQueueBottomLayout);
		myQueueHolder.myQueueShareImageView = (ImageView) listHeaderView
				.findViewById(R.id.rowShareImageView);
		myQueueHolder.myQueueLikeImageView = (ImageView) listHeaderView
				.findViewById(R.id.rowLikeImageView);
		myQueueHolder.myQueueFlagImageView = (ImageView) listHeaderView
				.findViewById(R.id.rowFlagImageView);
		myQueueHolder.myQueueMsgImageView = (ImageView) listHeaderView
				.findViewById(R.id.rowMsgImageView);
		myQueueHolder.myQueueDeleteImageView = (ImageView) listHeaderView
				.findViewById(R.id.rowDeleteImageView);
		mLikeSwipelistview = (SwipeListView) view
				.findViewById(R.id.contentListt);
		// Every header text view uses the app's default font.
		myQueueHolder.myQueueNameTextView.setTypeface(commonObj
				.getDefaultFontOne());
		myQueueHolder.myQueueAddressTextView.setTypeface(commonObj
				.getDefaultFontOne());
		myQueueHolder.myQueueTimeTextView.setTypeface(commonObj
				.getDefaultFontOne());
		myQueueHolder.myQueueSingleTextView.setTypeface(commonObj
				.getDefaultFontOne());
		myQueueHolder.myQueueSingleMsgTextView.setTypeface(commonObj
				.getDefaultFontOne());
		myQueueHolder.myQueueSubQueueNameTextView.setTypeface(commonObj
				.getDefaultFontOne());
		myQueueHolder.myQueueDescTextView.setTypeface(commonObj
				.getDefaultFontOne());
		myQueueHolder.myQueueLikeTextView.setTypeface(commonObj
				.getDefaultFontOne());
		myQueueHolder.myqueueCommenTextView.setTypeface(commonObj
				.getDefaultFontOne());
		// The adapter reads mMyQueueLikeDataList directly, so later fills by likeCall need only
		// notifyDataSetChanged.
		mLikeItemsAdapter = new ItemsAdapter(getActivity(),
				mMyQueueLikeDataList);
		// The header is added before setAdapter because on Android versions before 4.4 a ListView
		// rejects addHeaderView once an adapter is set.
		mLikeSwipelistview.addHeaderView(listHeaderView);
		// For a 1080-pixel-wide screen: 1080 - 1080 / 2.5 = 1080 - 432 = 648 pixels.
		width_swipe = (float) (metrics.widthPixels - (metrics.widthPixels / 2.5));
		mLikeSwipelistview.setOffsetRight(width_swipe);
		// The fragment's onScroll closes any opened row as soon as the list moves.
		mLikeSwipelistview.setOnScrollListener(this);
		frontLayout.setOnClickListener(this);
		// Keeps at most one row open and stops the current user's own row from being swiped.
		mLikeSwipelistview
				.setSwipeListViewListener(new BaseSwipeListViewListener() {

					@Override
					public void onOpened(int position, boolean toRight) {
					}

					// A row whose liker is the current user can't be swiped, so its chat and
					// circle-request actions stay hidden; the two ids are compared by their string
					// form.
					@Override
					public int onChangeSwipeMode(int position) {
						// position is shifted by one because of the list header
						if (String.valueOf(
								mMyQueueLikeDataList.get(position - 1)
										.getUserProfileId()).equals(
								String.valueOf(mUserData.getUserProfileID()))) {
							return SwipeListView.SWIPE_MODE_NONE;
						}
						return SwipeListView.SWIPE_MODE_RIGHT;
					}

					// Before a row opens, the previously opened one is closed with a 100 ms
					// animation, and then this row becomes the tracked one.
					@Override
					public void onStartOpen(int position, int action,
							boolean right) {
						super.onStartOpen(position, action, right);
						if (mposition != -1) {
							mLikeSwipelistview.setAnimationTime(100);
							mLikeSwipelistview.closeAnimate(mposition);
						}
						mposition = position;
					}

					// Clears the tracked row only if the row that closed is that one, so closing
					// an older row doesn't forget the one now open.
					@Override
					public void onClosed(int position, boolean fromRight) {
						if (mposition == position) {
							mposition = -1;
						}
					}

					// Tapping the revealed back of a row just closes it and forgets it.
					@Override
					public void onClickBackView(int position) {
						mposition = -1;
						mLikeSwipelistview.closeAnimate(position);
					}

				});
		mLikeSwipelistview.setAdapter(mLikeItemsAdapter);
		mLikeSwipelistview.setDividerHeight(0);

		// Without serialized data, the header and the likers load asynchronously; with it, the
		// type label is set and the header drawn before the likers request is sent.
		if (myQueueData == null) {
			if (isDetailActivity)
				getDetailActivityData();
			else
				getPushData(UserActivityDetailID, profileId);
		} else {
			setType();
			// A gallery photo comes with its id only, no activity to show above its likers.
			if (myQueueData.getUserActivityTypeID() == 0)
				frontLayout.setVisibility(View.GONE);
			else
				setDataNew(myQueueData);
			// Runs on both sides of the check, so the likers load even when the header row is
			// hidden.
			likeCall();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Stores a type label for the ids it knows: Profile, GroupPhoto, Photo (photo, cover picture,
	 * photo on another profile), Content (blog, message, status on another profile, announcement,
	 * news) and Casting (events and castings); other ids leave the stored label unchanged.
	 */
	private void setType() {
		if (myQueueData != null)
			if (myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
				myQueueData.setType("Profile");
			} else if (myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
				myQueueData.setType("GroupPhoto");
			} else if ((myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY)
					|| myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY
					|| myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
				myQueueData.setType("Photo");
			} else if ((myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)) {
				myQueueData.setType("Content");
			} else if ((myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY)) {
				myQueueData.setType("Content");
			} else if ((myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)) {
				myQueueData.setType("Content");
			} else if (myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
				myQueueData.setType("Content");
			} else if (myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
				myQueueData.setType("Content");
			} else if (myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				myQueueData.setType("Casting");
			} else if ((myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)) {
				myQueueData.setType("Casting");
			}

	}

	/**
	 * Draws one activity into the header views. Each call resets colours and icons, works out the
	 * texts and link ids of two lines (the main name line and the sub-name line), the avatars and
	 * the photo or map for the branch chosen by child type and activity type, and at the end turns
	 * both lines into coloured, clickable spans and sets the header's click handlers.
	 */
	private void setDataNew(MyQueueData data) {

		// Grey icons and white backgrounds are the defaults; the announcement branches switch to
		// white icons and a coloured background, so the defaults are put back at the start of
		// every call.
		myQueueHolder.myQueueLikeTextView.setCompoundDrawables(likeImageGrey,
				null, null, null);
		myQueueHolder.myQueueLikeTextView
				.setCompoundDrawablePadding(smallImagepadding);
		myQueueHolder.myqueueCommenTextView.setCompoundDrawables(
				commentImageGrey, null, null, null);
		myQueueHolder.myqueueCommenTextView
				.setCompoundDrawablePadding(smallImagepadding);
		myQueueHolder.mMyQueueMiddleTopLayout.setBackgroundColor(getResources()
				.getColor(R.color.White));
		myQueueHolder.myQueueBottomLayout.setBackgroundColor(getResources()
				.getColor(R.color.White));
		myQueueHolder.myQueueTimeTextView.setVisibility(View.VISIBLE);
		myQueueHolder.myQueueAddressTextView.setVisibility(View.GONE);
		myQueueHolder.myQueueDescTextView.setTextColor(getResources().getColor(
				R.color.myqueue_text_color_new));
		// The main line is mainUserName + mainDescriptionText + mainSecondUserName and the sub
		// line is subUsertext + subDescriptiontext + subSecondDescriptionUsertext; each name gets
		// its own span using the matching id below, and an empty first name leaves that line's
		// text view as it was.
		String mainDescriptionText = " ", subUsertext = "", subDescriptiontext = "", subSecondDescriptionUsertext = "";
		// Ids of the profiles each name opens; a subUserID of -1 makes the sub name open the
		// activity's detail instead of a profile.
		long subUserID = 0, mainSecondUserId = 0, subSecondDescriptionUserID = 0, mainUserId = 0;
		String mainUserName = "";
		String mainSecondUserName = "";

		// For photo-type and status-on-other activities, a second name may follow the main
		// description.
		if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
				|| data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY
				|| (data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)
				|| (data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY)) {
			if (data.getChildActivityUserProfileId() != 0
					&& data.getUserActivityChildDesc() != null
					&& (data.getUserActivityChildDesc().contains("like") || data
							.getUserActivityChildDesc().contains("commented"))
					&& data.getUserActivityTypeID() != MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
				// A child like or comment on a photo-type activity puts ToUserName second, linked
				// to UserProfileId; status updates on another profile are excluded from this arm.
				mainSecondUserName = data.getToUserName();
				mainSecondUserId = data.getUserProfileId();
			}

			else if (data.getChildActivityUserProfileId() == 0
					&& (data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)
					&& !data.getToUserName().equalsIgnoreCase(data.getUserName())) {
				// Reached for a status on another profile with no child activity whose user and
				// to-user names differ, ignoring case: the user name becomes the second name.
				mainSecondUserName = data.getUserName();
				mainSecondUserId = data.getUserProfileId();
			}

			else if (data.getChildActivityUserProfileId() == 0
					&& (data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY)) {
				// A photo posted on another profile with no child activity puts the user name
				// second.
				mainSecondUserName = data.getUserName();
				mainSecondUserId = data.getUserProfileId();
			}

		}
		// Sub-line description for activities with a child or parent image, or of the listed
		// types, but never for photos or photos on another profile.
		if ((data.getChildActivityUserImageURL() != null || data
				.getParentUserImageURL() != null
				|| data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY
				|| data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY
				|| data.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY
				|| data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY
				|| data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY || data
				.getUserActivityTypeID() == MQ_NEWS_ACTIVITY)
				&& data.getUserActivityTypeID() != MQ_PHOTO_ACTIVITY
				&& data.getUserActivityTypeID() != MQ_PHOTO_ON_OTHER_ACTIVITY) {
			// Type 12 (TYPE_JOB), events, profiles and endorsements get no description here; blogs
			// and news always do, other types only when the child description mentions a like or a
			// comment.
			if (data.getUserActivityTypeID() != TYPE_JOB
					&& data.getUserActivityTypeID() != MQ_EVENTS_ACTIVITY
					&& data.getUserActivityTypeID() != MQ_USER_PROFILE_ACTIVITY
					&& data.getUserActivityTypeID() != MQ_ENDORSEMENT_ACTIVITY) {
				if (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY
						|| data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY
						|| (data.getUserActivityChildDesc() != null && (data
								.getUserActivityChildDesc().contains("like") || data
								.getUserActivityChildDesc().contains(
										"commented")))) {
					// The leading space separates it from the sub name, e.g. sub name "Ann" and
					// description "posted a blog" give "Ann posted a blog".
					subDescriptiontext = " " + data.getUserActivityDesc();
				}
			}

			// A status on another profile shows "sub name > user name" on the sub line; this
			// replaces any description set just above.
			if (data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
				subSecondDescriptionUsertext = data.getUserName();
				subSecondDescriptionUserID = data.getToUserProfileID();
				subDescriptiontext = " > ";
			}

			// A check-in location replaces whatever sub description was chosen, e.g. " in Central
			// Station".
			if (data.getCheckInLocation() != null) {
				subDescriptiontext = " in " + data.getCheckInLocation();
			}
		}

		// ChildTypeId 0 means the header is the activity itself; any other value means it is a
		// child activity, such as a like or comment, on a parent activity, handled by the final
		// else branch.
		if (data.getChildTypeId() == 0) {
			myQueueHolder.mMyQueueTopLayout.setVisibility(View.VISIBLE);
			// Endorsement: the middle shows two avatars, the user's image first and the to-user's
			// image second, and the bottom bar and every row action except delete are hidden.
			if (data.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY) {
				myQueueHolder.myQueueBottomLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleImageLayout
						.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleTextLayout
						.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSubQueueLayout
						.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueShareImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueSubQueueNameTextView
						.setVisibility(View.VISIBLE);
				myQueueHolder.circularImageViewSecond
						.setVisibility(View.VISIBLE);
				// When the current user is the actor the name reads "You" and a leading "has" is
				// cut off: "has endorsed" becomes "endorsed", so the line reads "You endorsed";
				// substring(4) drops the three letters and the space after them.
				if (data.getUserProfileId() == mUserData.getUserProfileID()) {
					mainUserName = "You";
					if (data.getUserActivityDesc().trim().indexOf("has") == 0)
						data.setUserActivityDesc(data.getUserActivityDesc()
								.substring(4));
				} else {
					mainUserName = data.getToUserName();
				}
				// The main name links to UserProfileId whichever name is shown.
				mainUserId = data.getUserProfileId();
				mainDescriptionText = data.getUserActivityDesc();
				if (data.getUserActivityDesc() != null) {
					subUsertext = data.getUserName();
					subUserID = data.getUserProfileId();
				}
				myQueueHolder.circularImageView.setTag(data.getUserProfileId());
				// Overrides the id set just above, so the sub name always links to
				// ToUserProfileID.
				subUserID = data.getToUserProfileID();
				myQueueHolder.circularImageViewSecond.setTag(data
						.getToUserProfileID());
				mImageLoader
						.displayImage(
								Common.getImageUrl(data.getUserImageURL(),
										MainActivity.ImageSizeRound, MainActivity.ImageSizeRound),
								myQueueHolder.circularImageView,
								mDisplayImageOptionsWithMemoryCahe);
				mImageLoader
						.displayImage(
								Common.getImageUrl(data.getToUserImageURL(),
										MainActivity.ImageSizeRound, MainActivity.ImageSizeRound),
								myQueueHolder.circularImageViewSecond,
								mDisplayImageOptionsWithMemoryCahe);
				myQueueHolder.myQueueTimeTextView.setText(data.getDateResult()
						+ " ago");
				// The feed description goes under the avatars; when tag names are present its
				// placeholders become profile links through getSpannableString.
				if (data.getUserFeedDescription() != null) {
					myQueueHolder.myQueueDescTextView
							.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView
							.setGravity(Gravity.LEFT);
					String finalString = data.getUserFeedDescription();

					if (data.getTagProfileNameFeed() != null
							&& data.getTagProfileNameFeed().length() > 0) {
						myQueueHolder.myQueueDescTextView
								.setText(getSpannableString(finalString,
										data.getTagProfileIDFeed(),
										data.getTagProfileNameFeed()));
					} else {
						myQueueHolder.myQueueDescTextView
								.setText(finalString);
					}
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}

				// The ImageNotFound.jpg address under the image base URL counts as no photo. With
				// a real photo, the photo title replaces the feed description (or the description
				// is hidden) and the photo is loaded below the avatars.
				if (data.getRealPhotoURL() != null
						&& !data.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
					if (data.getPhotoTitle() != null) {
						myQueueHolder.myQueueDescTextView
								.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView
								.setGravity(Gravity.LEFT);
						String finalString = data.getPhotoTitle();

						if (data.getTagProfileNameFeed() != null
								&& data.getTagProfileNameFeed().length() > 0) {
							myQueueHolder.myQueueDescTextView
									.setText(getSpannableString(finalString,
											data.getTagProfileIDFeed(),
											data.getTagProfileNameFeed()));
						} else {
							myQueueHolder.myQueueDescTextView
									.setText(finalString);
						}
					} else {
						myQueueHolder.myQueueDescTextView
								.setVisibility(View.GONE);
					}
					// Width is forced to the screen width and the image placed below the avatar
					// row; the same width and the list image height are passed to getImageUrl as
					// the requested size.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
							.getLayoutParams();
					params.width = width;
					params.addRule(RelativeLayout.BELOW,
							R.id.myQueueCircularImageLayout);
					myQueueHolder.myQueueSubQueueMapImageView
							.setLayoutParams(params);
					mImageLoader
							.displayImage(
									Common.getImageUrl(
											data.getRealPhotoURL(), width,
											height),
									myQueueHolder.myQueueSubQueueMapImageView,
									mDisplayImageOptionsWithMemoryCaheForMyQueue);
				} else {
					myQueueHolder.myQueueSubQueueMapImageView
							.setVisibility(View.GONE);
				}
				myQueueHolder.myQueueAddressTextView.setText("");
			} else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
				myQueueHolder.myQueueBottomLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleImageLayout
						.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleTextLayout
						.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSubQueueLayout
						.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueShareImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueSubQueueNameTextView
						.setVisibility(View.VISIBLE);
				myQueueHolder.circularImageViewSecond
						.setVisibility(View.VISIBLE);
				// Here the "You" test uses ToUserProfileID, the id the main name links to.
				if (data.getToUserProfileID() == mUserData.getUserProfileID()) {
					mainUserName = "You";
					if (data.getUserActivityDesc().trim().indexOf("has") == 0)
						data.setUserActivityDesc(data.getUserActivityDesc()
								.substring(4));
				} else {
					mainUserName = data.getUserName();
				}
				mainUserId = data.getToUserProfileID();
				mainDescriptionText = data.getUserActivityDesc();
				subUsertext = data.getToUserName();
				subUserID = data.getUserProfileId();
				myQueueHolder.circularImageView.setTag(data
						.getToUserProfileID());
				myQueueHolder.circularImageViewSecond.setTag(data
						.getUserProfileId());
				mImageLoader
						.displayImage(
								Common.getImageUrl(data.getUserImageURL(),
										MainActivity.ImageSizeRound, MainActivity.ImageSizeRound),
								myQueueHolder.circularImageViewSecond,
								mDisplayImageOptionsWithMemoryCahe);
				mImageLoader
						.displayImage(
								Common.getImageUrl(data.getToUserImageURL(),
										MainActivity.ImageSizeRound, MainActivity.ImageSizeRound),
								myQueueHolder.circularImageView,
								mDisplayImageOptionsWithMemoryCahe);
				myQueueHolder.myQueueTimeTextView.setText(data.getDateResult()
						+ " ago");
				myQueueHolder.myQueueAddressTextView.setText("");
				if (data.getUserFeedDescription() != null) {
					myQueueHolder.myQueueDescTextView
							.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView
							.setGravity(Gravity.LEFT);
					String finalString = data.getUserFeedDescription();

					if (data.getTagProfileNameFeed() != null
							&& data.getTagProfileNameFeed().length() > 0) {
						myQueueHolder.myQueueDescTextView
								.setText(getSpannableString(finalString,
										data.getTagProfileIDFeed(),
										data.getTagProfileNameFeed()));
					} else {
						myQueueHolder.myQueueDescTextView
								.setText(finalString);
					}
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}

				if (data.getRealPhotoURL() != null
						&& !data.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
					if (data.getPhotoTitle() != null) {
						myQueueHolder.myQueueDescTextView
								.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView
								.setGravity(Gravity.LEFT);
						String finalString = data.getPhotoTitle();

						if (data.getTagProfileNameFeed() != null
								&& data.getTagProfileNameFeed().length() > 0) {
							myQueueHolder.myQueueDescTextView
									.setText(getSpannableString(finalString,
											data.getTagProfileIDFeed(),
											data.getTagProfileNameFeed()));
						} else {
							myQueueHolder.myQueueDescTextView
									.setText(finalString);
						}
					} else {
						myQueueHolder.myQueueDescTextView
								.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
							.getLayoutParams();
					params.width = width;
					params.addRule(RelativeLayout.BELOW,
							R.id.myQueueCircularImageLayout);
					myQueueHolder.myQueueSubQueueMapImageView
							.setLayoutParams(params);
					mImageLoader
							.displayImage(
									Common.getImageUrl(
											data.getRealPhotoURL(), width,
											height),
									myQueueHolder.myQueueSubQueueMapImageView,
									mDisplayImageOptionsWithMemoryCaheForMyQueue);
				} else {
					myQueueHolder.myQueueSubQueueMapImageView
							.setVisibility(View.GONE);
				}
			} else if ((data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)
					|| data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				myQueueHolder.myQueueBottomLayout.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMiddleSingleImageLayout
						.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleTextLayout
						.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSubQueueLayout
						.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueLikeTextView.setTextColor(getResources()
						.getColor(R.color.ListLikeColor));
				myQueueHolder.myqueueCommenTextView.setTextColor(getResources()
						.getColor(R.color.ListLikeColor));
				myQueueHolder.myQueueShareImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueDeleteImageView
						.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueSubQueueNameTextView
						.setVisibility(View.VISIBLE);
				myQueueHolder.circularImageViewSecond
						.setVisibility(View.VISIBLE);
				// A positive CurrentUserLikeIt shows the selected like icon.
				if (data.getCurrentUserLikeIt() > 0) {
					myQueueHolder.myQueueLikeImageView
							.setImageResource(R.drawable.swipe_like_selected);
				} else {
					myQueueHolder.myQueueLikeImageView
							.setImageResource(R.drawable.swipe_like);
				}
				if (data.getUserProfileId() == mUserData.getUserProfileID()) {
					mainUserName = "You";
					if (data.getUserActivityDesc().trim().indexOf("has") == 0)
						data.setUserActivityDesc(data.getUserActivityDesc()
								.substring(4));
				} else {
					mainUserName = data.getToUserName();
				}
				subUsertext = data.getEventTitle();
				// -1 makes the title's span open the event's detail through
				// moveToDetailActivityType instead of a profile.
				subUserID = -1;
				// In a detail activity the main name links to UserProfileId, otherwise to
				// ToUserProfileID.
				mainUserId = isDetailActivity ? data.getUserProfileId() : data
						.getToUserProfileID();
				if (data.getUserActivityDesc() != null) {
					mainDescriptionText = data.getUserActivityDesc();
				}
				myQueueHolder.circularImageView.setTag(data.getUserProfileId());
				// A null tag makes a tap on the venue logo open the activity's detail rather than
				// a profile, through the listener set at the end of this method.
				myQueueHolder.circularImageViewSecond.setTag(null);
				mImageLoader.displayImage(Common.getImageUrl(data
						.getVenueLogo(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound),
						myQueueHolder.circularImageViewSecond,
						mDisplayImageOptionsWithMemoryCahe);
				mImageLoader
						.displayImage(
								Common.getImageUrl(data.getUserImageURL(),
										MainActivity.ImageSizeRound, MainActivity.ImageSizeRound),
								myQueueHolder.circularImageView,
								mDisplayImageOptionsWithMemoryCahe);
				myQueueHolder.myQueueTimeTextView.setText(data.getDateResult()
						+ " ago");
				myQueueHolder.myQueueAddressTextView.setText("");
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(data
						.getLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String
						.valueOf(data.getCommentCount()));
				// The brief summary goes in the description; a real photo below then replaces it
				// with the photo title or hides it.
				if (data.getBriefSummary() != null) {
					myQueueHolder.myQueueDescTextView
							.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView
							.setText(data.getBriefSummary());
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}

				if (data.getRealPhotoURL() != null
						&& !data.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
					if (data.getPhotoTitle() != null) {
						myQueueHolder.myQueueDescTextView
								.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView
								.setGravity(Gravity.LEFT);
						String finalString = data.getPhotoTitle();

						if (data.getTagProfileNameFeed() != null
								&& data.getTagProfileNameFeed().length() > 0) {
							myQueueHolder.myQueueDescTextView
									.setText(getSpannableString(finalString,
											data.getTagProfileIDFeed(),
											data.getTagProfileNameFeed()));
						} else {
							myQueueHolder.myQueueDescTextView
									.setText(finalString);
						}
					} else {
						myQueueHolder.myQueueDescTextView
								.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
							.getLayoutParams();
					params.width = width;
					params.addRule(RelativeLayout.BELOW,
							R.id.myQueueCircularImageLayout);
					myQueueHolder.myQueueSubQueueMapImageView
							.setLayoutParams(params);
					mImageLoader
							.displayImage(
									Common.getImageUrl(
											data.getRealPhotoURL(), width,
											height),
									myQueueHolder.myQueueSubQueueMapImageView,
									mDisplayImageOptionsWithMemoryCaheForMyQueue);
				} else {
					myQueueHolder.myQueueSubQueueMapImageView
							.setVisibility(View.GONE);
				}

			} else {
				if ((data.getRealPhotoURL() != null && !data.getRealPhotoURL()
						.equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg"))
						|| data.getCheckInLocation() != null) {
					myQueueHolder.myQueueMiddleSingleImageLayout
							.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueMiddleSingleTextLayout
							.setVisibility(View.GONE);
				} else {
					myQueueHolder.myQueueMiddleSingleImageLayout
							.setVisibility(View.GONE);
					myQueueHolder.myQueueMiddleSingleTextLayout
							.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueSubQueueMapImageView
							.setVisibility(View.GONE);
				}
				myQueueHolder.myQueueBottomLayout.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMiddleSubQueueLayout
						.setVisibility(View.GONE);
				myQueueHolder.myQueueShareImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueDeleteImageView
						.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueLikeTextView.setTextColor(getResources()
						.getColor(R.color.ListLikeColor));
				myQueueHolder.myqueueCommenTextView.setTextColor(getResources()
						.getColor(R.color.ListLikeColor));

				// Like and comment counts come from the count fields of the matching type family:
				// photo, group, feed, event, content or profile counts; a type with no match shows
				// 0.
				if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
						|| data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY
						|| data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String
							.valueOf(data.getPhotoLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String
							.valueOf(data.getPhotocommentcount()));
				} else {
					if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {

						myQueueHolder.myQueueLikeTextView.setText(String
								.valueOf(data.getGroupLikeCount()));
						myQueueHolder.myqueueCommenTextView.setText(String
								.valueOf(data.getGroupCommentCount()));
					} else if ((data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY)
							|| data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
						myQueueHolder.myQueueLikeTextView.setText(String
								.valueOf(data.getFeedlikecount()));
						myQueueHolder.myqueueCommenTextView.setText(String
								.valueOf(data.getFeedCommentCount()));
					} else {
						if ((data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY)
								|| (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)) {
							myQueueHolder.myQueueLikeTextView.setText(String
									.valueOf(data.getLikeCount()));
							myQueueHolder.myqueueCommenTextView.setText(String
									.valueOf(data.getCommentCount()));
						} else {
							if ((data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY)
									|| (data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY)
									|| (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)) {
								myQueueHolder.myQueueLikeTextView
										.setText(String.valueOf(data
												.getContentLikeCount()));
								myQueueHolder.myqueueCommenTextView
										.setText(String.valueOf(data
												.getContentCommentCount()));
							} else {
								if ((data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY)
										&& (data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY)) {
									myQueueHolder.myQueueLikeTextView.setText(String
											.valueOf(data.getUserProfileLikeCount()));
									myQueueHolder.myqueueCommenTextView.setText(String
											.valueOf(data.getUserProfileCommentCount()));
								}

								else {
									myQueueHolder.myQueueLikeTextView
											.setText("0");
									myQueueHolder.myqueueCommenTextView
											.setText("0");
								}
							}
						}
					}
				}

				if (data.getCurrentUserLikeIt() > 0) {
					myQueueHolder.myQueueLikeImageView
							.setImageResource(R.drawable.swipe_like_selected);
				} else {
					myQueueHolder.myQueueLikeImageView
							.setImageResource(R.drawable.swipe_like);
				}
				// Announcements get the coloured background, white text and icons, no time or top
				// row, and "Public" as the main name.
				if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
					myQueueHolder.mMyQueueMiddleTopLayout
							.setBackgroundColor(getResources().getColor(
									R.color.my_queue_list_announcement_activity_background_color));
					myQueueHolder.myQueueBottomLayout
							.setBackgroundColor(getResources().getColor(
									R.color.my_queue_list_announcement_activity_background_color));
					myQueueHolder.myQueueLikeTextView.setTextColor(Color.WHITE);
					myQueueHolder.myqueueCommenTextView
							.setTextColor(Color.WHITE);
					myQueueHolder.myQueueTimeTextView.setVisibility(View.GONE);
					myQueueHolder.myQueueLikeTextView.setCompoundDrawables(
							likeImageWhite, null, null, null);
					myQueueHolder.myQueueLikeTextView
							.setCompoundDrawablePadding(smallImagepadding);
					myQueueHolder.myqueueCommenTextView.setCompoundDrawables(
							commentImageWhite, null, null, null);
					myQueueHolder.myqueueCommenTextView
							.setCompoundDrawablePadding(smallImagepadding);
					myQueueHolder.mMyQueueTopLayout.setVisibility(View.GONE);
					mainUserName = "Public";
				} else {
					myQueueHolder.mMyQueueTopLayout.setVisibility(View.VISIBLE);
					// Same "You" rule as in the endorsement branch: a leading "has" is dropped
					// from the description.
					if (data.getUserProfileId() == mUserData.getUserProfileID()) {
						mainUserName = "You";
						if (data.getUserActivityDesc().trim().indexOf("has") == 0)
							data.setUserActivityDesc(data.getUserActivityDesc()
									.substring(4));
					} else {
						mainUserName = data.getToUserName();
					}
				}
				myQueueHolder.myQueueTimeTextView.setText(data.getDateResult()
						+ " ago");

				// For a photo or status posted on another profile the main line reads "name >
				// user": with the main name "You" and user "Ann" it shows "You > Ann", the first
				// name linked to UserProfileId and the second to ToUserProfileID.
				if (data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY
						|| data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
					mainDescriptionText = ">";
					mainUserId = data.getUserProfileId();
					mainSecondUserName = data.getUserName();
					mainSecondUserId = data.getToUserProfileID();
				} else {
					mainDescriptionText = data.getUserActivityDesc();
				}

				myQueueHolder.circularImageView
						.setTag(data.getUserProfileId());
				myQueueHolder.circularImageViewSecond.setTag(null);
				mImageLoader
						.displayImage(
								Common.getImageUrl(data.getUserImageURL(),
										MainActivity.ImageSizeRound, MainActivity.ImageSizeRound),
								myQueueHolder.circularImageView,
								mDisplayImageOptionsWithMemoryCahe);

				// With a real photo or a check-in, text goes in the single text view above the
				// image area.
				if ((data.getRealPhotoURL() != null && !data.getRealPhotoURL()
						.equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg"))
						|| data.getCheckInLocation() != null) {
					if (data.getUserFeedDescription() != null) {
						myQueueHolder.myQueueSingleTextView
								.setVisibility(View.VISIBLE);
						String finalString = data.getUserFeedDescription();

						if (data.getTagProfileNameFeed() != null
								&& data.getTagProfileNameFeed().length() > 0) {
							myQueueHolder.myQueueSingleTextView
									.setText(getSpannableString(finalString,
											data.getTagProfileIDFeed(),
											data.getTagProfileNameFeed()));
						} else {
							myQueueHolder.myQueueSingleTextView
									.setText(finalString);
						}
					} else {
						myQueueHolder.myQueueSingleTextView
								.setVisibility(View.GONE);
					}

					// A real photo takes the image area even when a check-in exists; the check-in
					// then only adds the "in ..." address text.
					if (data.getRealPhotoURL() != null
							&& !data.getRealPhotoURL().equals(
									Common.BASE_URL_IMAGE
											+ "uploadfiles/ImageNotFound.jpg")) {
						myQueueHolder.myQueueSubQueueMapImageView
								.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
								.getLayoutParams();
						params.width = width;
						params.addRule(RelativeLayout.BELOW,
								R.id.myQueueSingleImageMapLayout);
						myQueueHolder.myQueueSubQueueMapImageView
								.setLayoutParams(params);
						if (data.getCheckInLocation() != null) {
							myQueueHolder.myQueueAddressTextView
									.setText("in " + data.getCheckInLocation());
							myQueueHolder.myQueueAddressTextView
									.setVisibility(View.VISIBLE);
						} else {
							myQueueHolder.myQueueAddressTextView.setText("");
						}

						// A photo title replaces the feed description set above; without one the
						// text view is hidden.
						if (data.getPhotoTitle() != null) {
							myQueueHolder.myQueueSingleTextView
									.setVisibility(View.VISIBLE);
							String finalString = data.getPhotoTitle();

							if (data.getTagProfileNameFeed() != null
									&& data.getTagProfileNameFeed().length() > 0) {
								myQueueHolder.myQueueSingleTextView
										.setText(getSpannableString(
												finalString,
												data.getTagProfileIDFeed(),
												data.getTagProfileNameFeed()));
							} else {
								myQueueHolder.myQueueSingleTextView
										.setText(finalString);
							}
						} else {
							myQueueHolder.myQueueSingleTextView
									.setVisibility(View.GONE);
						}
						mImageLoader
								.displayImage(
										Common.getImageUrl(
												data.getRealPhotoURL(), width,
												height),
										myQueueHolder.myQueueSubQueueMapImageView,
										mDisplayImageOptionsWithMemoryCaheForMyQueue);
					} else {

						// Only a check-in: the image area shows a static map with a marker at the
						// activity's latitude and longitude.
						myQueueHolder.myQueueAddressTextView
								.setText("in " + data.getCheckInLocation());
						myQueueHolder.myQueueAddressTextView
								.setVisibility(View.VISIBLE);
						// The map is requested 600 pixels wide with its height scaled by the same
						// factor as its width: with a 300-pixel map width and a 200-pixel list
						// image height, ratio is 2.0 and the size is 600x400.
						float ratio = 600.0F
								/ getResources()
										.getDimension(
												R.dimen.my_queue_sub_photo_size_map_width);
						String[] stringURL = {
								Common.SERVER + "maps/api/staticmap?markers="
										+ data.getLatitude()
										+ ","
										+ data.getLongitude()
										+ "&zoom=15&size=600x"
										+ (int) ((int) getResources()
												.getDimension(
														R.dimen.my_queue_list_image_height) * ratio)
										+ "&sensor=false" };
						myQueueHolder.myQueueSubQueueMapImageView
								.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
								.getLayoutParams();
						params.width = width;
						params.addRule(RelativeLayout.BELOW,
								R.id.myQueueSingleImageMapLayout);
						myQueueHolder.myQueueSubQueueMapImageView
								.setLayoutParams(params);
						mImageLoader
								.displayImage(
										stringURL[0],
										myQueueHolder.myQueueSubQueueMapImageView,
										mDisplayImageOptionsWithMemoryCaheForMyQueue);
					}
				} else {
					// Neither a real photo nor a check-in: only text is shown.
					if (data.getCheckInLocation() != null) {
						myQueueHolder.myQueueAddressTextView
								.setText("in " + data.getCheckInLocation());
						myQueueHolder.myQueueAddressTextView
								.setVisibility(View.VISIBLE);
					} else {
						myQueueHolder.myQueueAddressTextView.setText("");
					}
					// Announcements, news and blogs show their content title; announcement titles
					// are centred, white and padded, the others left-aligned in the normal text
					// colour.
					if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY
							|| data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY
							|| data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
						if (data.getContentTitle() != null) {
							myQueueHolder.myQueueSingleMsgTextView
									.setVisibility(View.VISIBLE);
							if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
								myQueueHolder.myQueueSingleMsgTextView
										.setGravity(Gravity.CENTER);
								myQueueHolder.myQueueSingleMsgTextView
										.setTextColor(getResources().getColor(
												R.color.White));
								myQueueHolder.myQueueSingleMsgTextView
										.setPadding(5, 25, 5, 25);
							} else {
								myQueueHolder.myQueueSingleMsgTextView
										.setTextColor(getResources().getColor(
												R.color.myqueue_text_color));
								myQueueHolder.myQueueSingleMsgTextView
										.setGravity(Gravity.LEFT);
							}
							myQueueHolder.myQueueSingleMsgTextView
									.setText(data.getContentTitle());
						} else {
							myQueueHolder.myQueueSingleMsgTextView
									.setVisibility(View.GONE);
						}
					} else {
						// Every other type shows the feed description, with tag links when tag
						// names are present.
						if (data.getUserFeedDescription() != null) {
							myQueueHolder.myQueueSingleMsgTextView
									.setVisibility(View.VISIBLE);
							myQueueHolder.myQueueSingleMsgTextView
									.setTextColor(getResources().getColor(
											R.color.myqueue_text_color));
							myQueueHolder.myQueueSingleMsgTextView
									.setGravity(Gravity.LEFT);
							String finalString = data.getUserFeedDescription();

							if (data.getTagProfileNameFeed() != null
									&& data.getTagProfileNameFeed().length() > 0) {
								myQueueHolder.myQueueSingleMsgTextView
										.setText(getSpannableString(
												finalString,
												data.getTagProfileIDFeed(),
												data.getTagProfileNameFeed()));
							} else {
								myQueueHolder.myQueueSingleMsgTextView
										.setText(finalString);
							}
						} else {
							myQueueHolder.myQueueSingleMsgTextView
									.setVisibility(View.GONE);
						}
					}
				}
				if (data.getCurrentUserLikeIt() > 0) {
					myQueueHolder.myQueueLikeImageView
							.setImageResource(R.drawable.swipe_like_selected);
				} else {
					myQueueHolder.myQueueLikeImageView
							.setImageResource(R.drawable.swipe_like);
				}
			}
		} else {
			// Child activity: the main line names the child's actor and its description, while the
			// sub line and second avatar describe the parent activity; counts, map and photo
			// follow the parent's type.
			myQueueHolder.mMyQueueTopLayout.setVisibility(View.VISIBLE);
			myQueueHolder.myQueueBottomLayout.setVisibility(View.VISIBLE);
			myQueueHolder.myQueueMiddleSingleImageLayout
					.setVisibility(View.GONE);
			myQueueHolder.myQueueMiddleSingleTextLayout
					.setVisibility(View.GONE);
			myQueueHolder.myQueueMiddleSubQueueLayout
					.setVisibility(View.VISIBLE);
			myQueueHolder.myQueueLikeTextView.setTextColor(getResources()
					.getColor(R.color.ListLikeColor));
			myQueueHolder.myqueueCommenTextView.setTextColor(getResources()
					.getColor(R.color.ListLikeColor));
			myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
			myQueueHolder.circularImageViewSecond.setVisibility(View.VISIBLE);
			// Endorsements keep only the delete action.
			if (data.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY) {
				myQueueHolder.myQueueShareImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
			} else {
				myQueueHolder.myQueueShareImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
			}
			// The map view is shown when only a photo or only a check-in exists; when both exist
			// it is left as is here, and the check-in and photo steps below each make it visible
			// anyway.
			if ((data.getRealPhotoURL() != null && !data.getRealPhotoURL()
					.equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg"))
					|| data.getCheckInLocation() != null) {
				if ((data.getRealPhotoURL() != null && !data.getRealPhotoURL()
						.equals(Common.BASE_URL_IMAGE
								+ "uploadfiles/ImageNotFound.jpg"))
						&& data.getCheckInLocation() == null) {
					myQueueHolder.myQueueSubQueueMapImageView
							.setVisibility(View.VISIBLE);
				} else if ((data.getRealPhotoURL() == null || data
						.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE
										+ "uploadfiles/ImageNotFound.jpg"))
						&& data.getCheckInLocation() != null) {
					myQueueHolder.myQueueSubQueueMapImageView
							.setVisibility(View.VISIBLE);
				}
			} else {
				myQueueHolder.myQueueSubQueueMapImageView
						.setVisibility(View.GONE);
			}
			// Counts use the same type-to-field mapping as the top-level branch.
			if (data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY
					|| data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(data
						.getFeedlikecount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(data
						.getFeedCommentCount()));
			} else if ((data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY)
					|| data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY
					|| data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(data
						.getPhotoLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(data
						.getPhotocommentcount()));
			}

			else {
				if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String
							.valueOf(data.getGroupLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String
							.valueOf(data.getGroupCommentCount()));
				} else if ((data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY)
						|| (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)) {
					myQueueHolder.myQueueLikeTextView.setText(String
							.valueOf(data.getLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String
							.valueOf(data.getCommentCount()));
				} else {
					if ((data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY)
							|| (data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY)
							|| (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)) {
						myQueueHolder.myQueueLikeTextView.setText(String
								.valueOf(data.getContentLikeCount()));
						myQueueHolder.myqueueCommenTextView.setText(String
								.valueOf(data.getContentCommentCount()));
					} else {
						if ((data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY)
								&& (data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY)) {
							myQueueHolder.myQueueLikeTextView.setText(String
									.valueOf(data.getUserProfileLikeCount()));
							myQueueHolder.myqueueCommenTextView.setText(String
									.valueOf(data.getUserProfileCommentCount()));
						} else {
							myQueueHolder.myQueueLikeTextView.setText("0");
							myQueueHolder.myqueueCommenTextView.setText("0");
						}
					}
				}
			}
			// The child actor's name: "You" (dropping a leading "has" from the child description),
			// else the child user name, else the unique name with dots turned into spaces and only
			// its first letter capitalised ("first.last" gives "First last"), else empty, which
			// leaves the main line unchanged.
			if (data.getChildActivityUserProfileId() == mUserData
					.getUserProfileID()) {
				mainUserName = "You";
				if (data.getUserActivityChildDesc().trim().indexOf("has") == 0)
					data.setUserActivityChildDesc(data
							.getUserActivityChildDesc().substring(4));
			} else {
				if (data.getChildActivityUserName() != null) {
					mainUserName = data.getChildActivityUserName();
				} else {
					if (data.getChildActivityUserUniqueName() != null) {
						mainUserName = data.getChildActivityUserUniqueName()
								.trim().replace(".", " ").toLowerCase();

						mainUserName = mainUserName.substring(0, 1)
								.toUpperCase()
								+ mainUserName.substring(1).toLowerCase();
					} else {
						mainUserName = "";
					}
				}
			}
			// Without a child description the main description stays a single space.
			if (data.getUserActivityChildDesc() != null) {
				mainDescriptionText = data.getUserActivityChildDesc();
			}
			myQueueHolder.myQueueTimeTextView.setText(data.getDateResult()
					+ " ago");
			// The main name links to the child actor.
			mainUserId = data.getChildActivityUserProfileId();
			// A check-in shows the static map, sized as in the top-level branch, under the
			// avatars; the "in ..." text is left out when the child is a comment or a like.
			if (data.getCheckInLocation() != null) {
				myQueueHolder.myQueueSubQueueMapImageView
						.setVisibility(View.VISIBLE);
				if (data.getChildTypeId() != MQ_COMMENT_ACTIVITY
						&& data.getChildTypeId() != MQ_LIKE_ACTIVITY) {
					myQueueHolder.myQueueAddressTextView.setText("in "
							+ data.getCheckInLocation());
					myQueueHolder.myQueueAddressTextView
							.setVisibility(View.VISIBLE);
				} else {
					myQueueHolder.myQueueAddressTextView.setText("");
				}
				float ratio = 600.0F
						/ getResources().getDimension(
								R.dimen.my_queue_sub_photo_size_map_width);
				String[] stringURL = {
						Common.SERVER + "maps/api/staticmap?markers="
								+ data.getLatitude()
								+ ","
								+ data.getLongitude()
								+ "&zoom=15&size=600x"
								+ (int) ((int) getResources().getDimension(
										R.dimen.my_queue_list_image_height) * ratio)
								+ "&sensor=false" };
				myQueueHolder.myQueueSubQueueMapImageView
						.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
						.getLayoutParams();
				params.width = width;
				params.addRule(RelativeLayout.BELOW,
						R.id.myQueueCircularImageLayout);
				myQueueHolder.myQueueSubQueueMapImageView
						.setLayoutParams(params);
				mImageLoader
						.displayImage(
								stringURL[0],
								myQueueHolder.myQueueSubQueueMapImageView,
								mDisplayImageOptionsWithMemoryCaheForMyQueue);
			}

			// Announcement parent: coloured background and white icons, no time, no second avatar
			// or sub name, and the content title centred in white as the description.
			if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
				if (data.getCheckInLocation() != null
						&& data.getChildTypeId() != MQ_COMMENT_ACTIVITY
						&& data.getChildTypeId() != MQ_LIKE_ACTIVITY) {
					myQueueHolder.myQueueAddressTextView.setText("in "
							+ data.getCheckInLocation());
					myQueueHolder.myQueueAddressTextView
							.setVisibility(View.VISIBLE);
				} else {
					myQueueHolder.myQueueAddressTextView.setText("");
				}
				myQueueHolder.mMyQueueMiddleTopLayout
						.setBackgroundColor(getResources().getColor(
								R.color.my_queue_list_announcement_activity_background_color));
				myQueueHolder.myQueueBottomLayout
						.setBackgroundColor(getResources().getColor(
								R.color.my_queue_list_announcement_activity_background_color));
				myQueueHolder.myQueueLikeTextView.setTextColor(Color.WHITE);
				myQueueHolder.myqueueCommenTextView.setTextColor(Color.WHITE);
				myQueueHolder.myQueueTimeTextView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeTextView.setCompoundDrawables(
						likeImageWhite, null, null, null);
				myQueueHolder.myQueueLikeTextView
						.setCompoundDrawablePadding(smallImagepadding);
				myQueueHolder.myqueueCommenTextView.setCompoundDrawables(
						commentImageWhite, null, null, null);
				myQueueHolder.myqueueCommenTextView
						.setCompoundDrawablePadding(smallImagepadding);
				myQueueHolder.myQueueSubQueueNameTextView
						.setVisibility(View.GONE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.GONE);
				myQueueHolder.myQueueSubQueueNameTextView.setText("Public");

				if (data.getContentTitle() != null) {
					myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(Gravity.CENTER);
					myQueueHolder.myQueueDescTextView.setTextColor(getResources()
							.getColor(R.color.White));
					myQueueHolder.myQueueDescTextView.setPadding(5, 25, 5, 25);
					myQueueHolder.myQueueDescTextView.setText(data
							.getContentTitle());
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}
			} else if ((data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY)) {
				if (data.getCheckInLocation() != null
						&& data.getChildTypeId() != MQ_COMMENT_ACTIVITY
						&& data.getChildTypeId() != MQ_LIKE_ACTIVITY) {
					myQueueHolder.myQueueAddressTextView.setText("in "
							+ data.getCheckInLocation());
					myQueueHolder.myQueueAddressTextView
							.setVisibility(View.VISIBLE);
				} else {
					myQueueHolder.myQueueAddressTextView.setText("");
				}
				subUsertext = data.getEventTitle();
				subUserID = -1;
				if (data.getBriefSummary() != null) {
					myQueueHolder.myQueueDescTextView
							.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView
							.setGravity(Gravity.LEFT);
					myQueueHolder.myQueueDescTextView
							.setText(data.getBriefSummary());
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}
			} else if ((data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY)) {
				myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.GONE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.GONE);
				myQueueHolder.myQueueAddressTextView.setText("");
			} else {
				// Any other parent: the sub line names ToUserName linked to UserProfileId; news
				// and blogs then show the content title, the rest the feed description.
				if (data.getCheckInLocation() != null
						&& data.getChildTypeId() != MQ_COMMENT_ACTIVITY
						&& data.getChildTypeId() != MQ_LIKE_ACTIVITY) {
					myQueueHolder.myQueueAddressTextView.setText("in "
							+ data.getCheckInLocation());
					myQueueHolder.myQueueAddressTextView
							.setVisibility(View.VISIBLE);
				} else {
					myQueueHolder.myQueueAddressTextView.setText("");
				}
				subUsertext = data.getToUserName();
				subUserID = data.getUserProfileId();
				if ((data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY)
						|| (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)) {
					if (data.getContentTitle() != null) {
						myQueueHolder.myQueueDescTextView
								.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView
								.setGravity(Gravity.LEFT);
						myQueueHolder.myQueueDescTextView.setText(data
								.getContentTitle());
					} else {
						myQueueHolder.myQueueDescTextView
								.setVisibility(View.GONE);
					}
				} else {
					if (data.getUserFeedDescription() != null) {
						myQueueHolder.myQueueDescTextView
								.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView
								.setGravity(Gravity.LEFT);
						String finalString = data.getUserFeedDescription();

						if (data.getTagProfileNameFeed() != null
								&& data.getTagProfileNameFeed().length() > 0) {
							myQueueHolder.myQueueDescTextView
									.setText(getSpannableString(finalString,
											data.getTagProfileIDFeed(),
											data.getTagProfileNameFeed()));
						} else {
							myQueueHolder.myQueueDescTextView
									.setText(finalString);
						}
					} else {
						myQueueHolder.myQueueDescTextView
								.setVisibility(View.GONE);
					}
				}
			}
			// A real photo replaces the description with its title, or hides it, and is loaded
			// under the avatars at screen width.
			if (data.getRealPhotoURL() != null
					&& !data.getRealPhotoURL().equals(
							Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
				if (data.getPhotoTitle() != null) {
					myQueueHolder.myQueueDescTextView
							.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView
							.setGravity(Gravity.LEFT);
					String finalString = data.getPhotoTitle();

					if (data.getTagProfileNameFeed() != null
							&& data.getTagProfileNameFeed().length() > 0) {
						myQueueHolder.myQueueDescTextView
								.setText(getSpannableString(finalString,
										data.getTagProfileIDFeed(),
										data.getTagProfileNameFeed()));
					} else {
						myQueueHolder.myQueueDescTextView
								.setText(finalString);
					}
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}
				myQueueHolder.myQueueSubQueueMapImageView
						.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
						.getLayoutParams();
				params.width = width;
				params.addRule(RelativeLayout.BELOW,
						R.id.myQueueCircularImageLayout);
				myQueueHolder.myQueueSubQueueMapImageView
						.setLayoutParams(params);
				mImageLoader
						.displayImage(
								Common.getImageUrl(data.getRealPhotoURL(),
										width, height),
								myQueueHolder.myQueueSubQueueMapImageView,
								mDisplayImageOptionsWithMemoryCaheForMyQueue);
			}
			// The first avatar shows and links to the child actor, but only when the child image
			// URL exists; otherwise it keeps what it showed before.
			if (data.getChildActivityUserImageURL() != null) {
				myQueueHolder.circularImageView.setTag(data
						.getChildActivityUserProfileId());
				mImageLoader
						.displayImage(
								Common.getImageUrl(data
										.getChildActivityUserImageURL(),
										MainActivity.ImageSizeRound, MainActivity.ImageSizeRound),
								myQueueHolder.circularImageView,
								mDisplayImageOptionsWithMemoryCahe);
			}
			// Castings and events show the venue logo, or the app's fallback drawable when there
			// is none, with no tag so a tap opens the detail screen.
			if ((data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)
					|| data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				if (data.getVenueLogo() != null) {
					myQueueHolder.circularImageViewSecond.setTag(null);
					mImageLoader.displayImage(Common.getImageUrl(data
							.getVenueLogo(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound),
							myQueueHolder.circularImageViewSecond,
							mDisplayImageOptionsWithMemoryCahe);
				} else {
					myQueueHolder.circularImageViewSecond.setTag(null);
					myQueueHolder.circularImageViewSecond
							.setImageResource(R.drawable.modellingcorner);
				}
			} else if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
				myQueueHolder.circularImageViewSecond.setVisibility(View.GONE);
			} else {
				// Other parents: the second avatar shows and links to the parent's user, and the
				// sub name links to the same id.
				subUserID = data.getUserProfileId();
				myQueueHolder.circularImageViewSecond.setTag(data
						.getUserProfileId());
				if (data.getUserImageURL() != null) {
					mImageLoader
							.displayImage(
									Common.getImageUrl(data.getUserImageURL(),
											MainActivity.ImageSizeRound, MainActivity.ImageSizeRound),
									myQueueHolder.circularImageViewSecond,
									mDisplayImageOptionsWithMemoryCahe);
				}
			}
			if (data.getCurrentUserLikeIt() > 0) {
				myQueueHolder.myQueueLikeImageView
						.setImageResource(R.drawable.swipe_like_selected);
			} else {
				myQueueHolder.myQueueLikeImageView
						.setImageResource(R.drawable.swipe_like);
			}
			// Casting parent: the event title becomes the sub line, linked to the detail screen,
			// or the sub name is hidden; this runs after the photo step, so the brief summary wins
			// the description.
			if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {

				if (data.getEventTitle() != null) {
					myQueueHolder.myQueueSubQueueNameTextView
							.setVisibility(View.VISIBLE);
					subUsertext = data.getEventTitle();
					subUserID = -1;
				} else {
					myQueueHolder.myQueueSubQueueNameTextView
							.setVisibility(View.GONE);
				}
				if (data.getBriefSummary() != null) {
					myQueueHolder.myQueueDescTextView
							.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView
							.setGravity(Gravity.LEFT);
					myQueueHolder.myQueueDescTextView
							.setText(data.getBriefSummary());
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}
			}
		}
		// The flag action shows only on activities whose UserProfileId isn't the current user's.
		if (data.getUserProfileId() != mUserData.getUserProfileID()) {
			myQueueHolder.myQueueFlagImageView.setVisibility(View.VISIBLE);
		} else {
			myQueueHolder.myQueueFlagImageView.setVisibility(View.GONE);
		}
		if (data.getRealPhotoURL() != null
				&& !data.getRealPhotoURL().equals(
						Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
			data.getRealPhotoURL();
		}
		// Sub line spans; the flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. E.g. sub name "Ann",
		// description " > " and second name "Bo" give "Ann > Bo", with spans over 0-3 and 6-8.
		if (subUsertext.length() > 0) {
			final SpannableString subNameActivityString = new SpannableString(
					subUsertext + subDescriptiontext
							+ subSecondDescriptionUsertext);
			subNameActivityString
					.setSpan(new ForegroundColorSpan(
							getResources().getColor(
									R.color.HighlitedNameColor)), 0,
							subUsertext.length(), 33);
			// -1 attaches a span with an empty name, which UserNameClickableSpan treats as "open
			// the activity's detail".
			if (subUserID == -1) {
				subNameActivityString.setSpan(new UserNameClickableSpan(data
						.getUserProfileId(), ""), 0, subUsertext.length(),
						Color.BLACK);
			} else {
				subNameActivityString.setSpan(new UserNameClickableSpan(
						subUserID, subUsertext), 0, subUsertext.length(),
						Color.BLACK);
			}

			if (subSecondDescriptionUsertext.length() > 0) {
				subNameActivityString
						.setSpan(
								new ForegroundColorSpan(getResources().getColor(
										R.color.HighlitedNameColor)),
								subUsertext.length()
										+ subDescriptiontext.length(),
								subUsertext.length()
										+ subDescriptiontext.length()
										+ subSecondDescriptionUsertext.length(),
								33);

				// subSecondDescriptionUserID starts at 0, so any non-empty second name gets a
				// link; only -1 would leave it unlinked.
				if (subSecondDescriptionUserID != -1) {
					subNameActivityString
							.setSpan(
									new UserNameClickableSpan(
											subSecondDescriptionUserID,
											subSecondDescriptionUsertext),
									subUsertext.length()
											+ subDescriptiontext.length(),
									subUsertext.length()
											+ subDescriptiontext.length()
											+ subSecondDescriptionUsertext
													.length(), Color.BLACK);
				}

			}

			myQueueHolder.myQueueSubQueueNameTextView
					.setText(subNameActivityString);
		}
		// A non-empty description is padded with a space on each side: "You" and "liked a photo"
		// with no second name give "You liked a photo ", the name span covering 0-3; the initial
		// one-space description becomes three spaces.
		if (mainUserName.length() > 0) {
			if (mainDescriptionText.length() > 0)
				mainDescriptionText = " " + mainDescriptionText + " ";
			final SpannableString nameActivityString = new SpannableString(
					mainUserName + mainDescriptionText + mainSecondUserName);
			nameActivityString
					.setSpan(new ForegroundColorSpan(
							getResources().getColor(
									R.color.HighlitedNameColor)), 0,
							mainUserName.length(), Color.BLACK);
			nameActivityString.setSpan(new UserNameClickableSpan(mainUserId,
					mainUserName), 0, mainUserName.length(), 33);

			// The second name's spans start right after the padded description: "You" + " > " +
			// "Ann" puts them at 6-9.
			if (mainSecondUserName.length() > 0) {
				nameActivityString
						.setSpan(
								new ForegroundColorSpan(getResources().getColor(
										R.color.HighlitedNameColor)),
								mainUserName.length()
										+ mainDescriptionText.length(),
								mainUserName.length()
										+ mainDescriptionText.length()
										+ mainSecondUserName.length(),
								Color.BLACK);

				nameActivityString
						.setSpan(
								new UserNameClickableSpan(mainSecondUserId,
										mainSecondUserName),
								mainUserName.length()
										+ mainDescriptionText.length(),
								mainUserName.length()
										+ mainDescriptionText.length()
										+ mainSecondUserName.length(), 33);

			}

			myQueueHolder.myQueueNameTextView.setText(nameActivityString);
		}
		// The position field's value at this call is captured and sent to the comment screen as
		// its list position.
		final int value = position;
		// The message icon and the comment count both open the comment screen with the activity
		// serialized; each first sets the type label, the icon marking news as "News" and the
		// count marking it as "Content", and types not listed keep their stored label.
		myQueueHolder.myQueueMsgImageView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
							data.setType("Profile");
						} else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
							data.setType("GroupPhoto");
						} else if ((data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY)
								|| data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
							data.setType("Photo");
						} else if (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
							data.setType("Blog");
						} else if ((data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY)
								|| (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY)) {
							data.setType("Content");
						} else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY
								|| data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
							data.setType("Casting");
						} else if (data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
							data.setType("News");
						}
						MyQueueCommentFragment fragment = new MyQueueCommentFragment();
						Bundle bundle = new Bundle();
						bundle.putString(KEY_MY_QUEUE_COMMENT_DATA,
								new Gson().toJson(data, MyQueueData.class)
										.toString());
						bundle.putInt(KEY_LIST_POSITION, value);
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment, false);
					}
				});
		myQueueHolder.myqueueCommenTextView
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
							data.setType("Profile");
						} else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
							data.setType("GroupPhoto");
						} else if ((data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY)
								|| data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
							data.setType("Photo");
						} else if (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
							data.setType("Blog");
						} else if ((data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY)
								|| (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY)
								|| (data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY)) {
							data.setType("Content");
						} else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY
								|| data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
							data.setType("Casting");
						}
						MyQueueCommentFragment fragment = new MyQueueCommentFragment();
						Bundle bundle = new Bundle();
						bundle.putString(KEY_MY_QUEUE_COMMENT_DATA,
								new Gson().toJson(data, MyQueueData.class)
										.toString());
						bundle.putInt(KEY_LIST_POSITION, value);
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment, false);
					}
				});
		// The avatar's tag holds the profile id to open, and a null tag makes the tap do nothing.
		// The tag is parsed with Integer.valueOf, so the id must fit an int; the role name sent is
		// the header activity's, not that profile's.
		myQueueHolder.circularImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myQueueHolder.circularImageView.getTag() != null) {
					int userId = Integer.valueOf(myQueueHolder.circularImageView
							.getTag().toString());
					DetailProfileFragment fragment = new DetailProfileFragment();
					Bundle bundle = new Bundle();
					bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,
							myQueueData.getRoleName());
					bundle.putInt(Common.ARG_OTHER_PROFILE_ID, userId);
					bundle.putString(Common.CALLING_FRAGMENT_NAME, "");

					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				}
			}
		});
		myQueueHolder.circularImageViewSecond
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null tag, as on venue logos, opens the activity's detail instead of a
						// profile.
						if (myQueueHolder.circularImageViewSecond.getTag() != null) {
							int userId = Integer
									.valueOf(myQueueHolder.circularImageViewSecond
											.getTag().toString());
							DetailProfileFragment fragment = new DetailProfileFragment();
							Bundle bundle = new Bundle();
							bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,
									myQueueData.getRoleName());
							bundle.putInt(Common.ARG_OTHER_PROFILE_ID, userId);
							bundle.putString(Common.CALLING_FRAGMENT_NAME, "");

							fragment.setArguments(bundle);
							activityCallback.onButtonClick(fragment, false);
						} else {
							moveToDetailActivityType();
						}
					}
				});
	}

	// Replaces "para:N" placeholders with tagged profile names and makes them clickable
	private SpannableString getSpannableString(String paraString,
			String profileIDs, String profileNames) {
		String finalString = paraString;
		// Ids and names are split on commas and paired by index, so both lists must be in the same
		// order; each id is trimmed and parsed as a long only when its span is made.
		String[]ids=profileIDs.split(",");
		String[] names = profileNames.split(",");
		// Each placeholder's offset is taken from the text after the higher-numbered placeholders
		// have been replaced (so "para:1" never matches inside "para:10"), and the offsets found
		// before are moved as each placeholder is replaced, so they match the final string
		// whatever order the placeholders appear in.
		int[] positions = new int[names.length];
		int i;
		// E.g. "Hi para:1 and para:2" with names "A,Bob": para:2 is found at 14 and replaced,
		// giving "Hi para:1 and Bob"; para:1 is found at 3, the stored 14 becomes the length of
		// "Hi A and " (9), and the text ends as "Hi A and Bob" with spans at 3-4 and 9-12.
		for (i = names.length - 1; i >= 0; i--) {
			positions[i] = finalString.indexOf("para:" + (i + 1), 0);
			// A placeholder that isn't in the text keeps -1 and gets no span.
			if (positions[i] >=0) {
				for (int j = i + 1; j < names.length; j++)
					if (positions[j] >= 0)
						positions[j] = finalString.substring(0, positions[j])
								.replace("para:" + (i + 1), names[i]).length();
				finalString = finalString.replace("para:" + (i + 1), names[i]);
			}
		}
		SpannableString spannableString = new SpannableString(finalString);
		// Each found name gets a highlight colour and a profile link over the same range.
		for (i = 0; i < names.length; i++) {
			if (positions[i] >=0) {
				spannableString
						.setSpan(
								new ForegroundColorSpan(getResources().getColor(
										R.color.HighlitedNameColor)),
								positions[i], positions[i] + names[i].length(),
								Color.BLACK);
				spannableString
						.setSpan(
								new UserNameClickableSpan(
										Long.valueOf(ids[i].trim()),
										names[i]), positions[i],
								positions[i] + names[i].length(), 33);
			}
		}
		return spannableString;
	}

	
	/**
	 * Drops the likers, detaches the list rows and clears the image loader's memory cache.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mMyQueueLikeDataList.clear();
		mLikeSwipelistview.removeAllViewsInLayout();
		mImageLoader.clearMemoryCache();
	}

	/**
	 * Hides two of the activity's menu items and adds the like action with no title; its icon
	 * follows CurrentUserLikeIt (1 means selected) and is set only once myQueueData exists, which
	 * is why parseGetPushData and the like toggle call invalidateOptionsMenu to redraw it.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem menuItem = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem menuItemSecond = menu.findItem(MainActivity.MenuIdSecond);
		menuItem.setVisible(false);
		menuItemSecond.setVisible(false);
		MenuItem likeMenuItem = menu.add(Menu.NONE, MENU_ITEM_LIKE_FRAGMENT,
				Menu.NONE, "");
		likeMenuItem
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		if (myQueueData != null)
			if (myQueueData.getCurrentUserLikeIt() == 1) {
				likeMenuItem.setIcon(R.drawable.swipe_like_selected);
			} else {
				likeMenuItem.setIcon(R.drawable.swipe_like);
			}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Does nothing until the activity has loaded.
		case MENU_ITEM_LIKE_FRAGMENT:
			if (myQueueData != null) {
				likeCallFromActionBar(myQueueData);
			}
			return true;
		case android.R.id.home:
			// Home passes this fragment to the callback with true, unlike the false used when
			// opening new screens.
			activityCallback.onButtonClick(this, true);
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * position indexes mMyQueueLikeDataList directly. Opens a chat with the liker, skipped on the
	 * current user's own row; the name passed is first and last name joined by a space, with a
	 * missing part as empty text.
	 */
	private void callMessageChatFragment(int position) {
		MyQueueLikeData likeData = mMyQueueLikeDataList.get(position);
		if (likeData.getUserProfileId() != mUserData.getUserProfileID()) {
			Fragment fragment = new MessageChatFragment();
			Bundle bundle = new Bundle();
			bundle.putString(Common.KEY_OTHER_USER_IMAGE_URL,
					likeData.getPhotoUrl());
			bundle.putInt(Common.KEY_OTHER_USER_ID,
					(int) likeData.getUserProfileId());
			bundle.putString(Common.KEY_OTHER_USER_NAME, new StringBuilder()
					.append(likeData.getFirstName() != null ? likeData
							.getFirstName() : "").append(" ")
					.append(likeData.getLastName() != null ? likeData
							.getLastName() : "").toString());
			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);
		}
	}

	/**
	 * Opens the circle request screen only for another user whose StatusId is 0; the adapter dims
	 * the icon in every other case.
	 */
	private void callCircleRequestFragment(int position) {
		MyQueueLikeData likeData = mMyQueueLikeDataList.get(position);
		if (likeData.getUserProfileId() != mUserData.getUserProfileID()
				&& likeData.getStatusId() == 0) {
			Bundle bundle = new Bundle();
			bundle.putInt(Common.PROFILE_ID, (int) likeData.getUserProfileId());
			bundle.putString(Common.PROFILE_USER_EMAIL, likeData.getPrimaryEmail());
			Fragment fragment = new CircleRequestSendFragment();
			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Any scroll closes every opened row and forgets the tracked one.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mposition = -1;
		mLikeSwipelistview.closeOpenedItems();
	}

	/**
	 * Adapter for the likers list; it keeps the list reference it is given, so it always shows the
	 * fragment's current mMyQueueLikeDataList.
	 */
	public class ItemsAdapter extends BaseAdapter {
		ArrayList<MyQueueLikeData> list;
		Context context;
		int commentId;

		public ItemsAdapter(FragmentActivity activity,
				ArrayList<MyQueueLikeData> mDataList) {
			list = mDataList;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated from the search row layout and their views kept in a
			// ViewHolder tag; recycled rows reuse them.
			if (convertView == null) {
				LayoutInflater inflater = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
				convertView = inflater.inflate(
						R.layout.fragment_search_list_row, parent, false);
				ViewHolder holder = new ViewHolder();

				holder.searchListRowView = (RelativeLayout) convertView
						.findViewById(R.id.searchFront);
				holder.commentNameTextView = (TextView) convertView
						.findViewById(R.id.leftSearchNameTextView);

				holder.commentDescriptionTextView = (TextView) convertView
						.findViewById(R.id.leftSearchAddressTextView);
				holder.commentImageview = (ImageView) convertView
						.findViewById(R.id.leftSearchImageView);
				holder.rowMessageImageView = (ImageView) convertView
						.findViewById(R.id.rowMessageImageView);
				holder.rowCircleRequestImageView = (ImageView) convertView
						.findViewById(R.id.rowcircleRequestImageView);
				holder.rollNameTextView = (TextView) convertView
						.findViewById(R.id.leftRollTypeTextView);
				holder.commentNameTextView.setTypeface(
						commonObj.getDefaultFontOne(), Typeface.BOLD);
				holder.commentDescriptionTextView.setTypeface(commonObj
						.getDefaultFontOne());
				holder.rollNameTextView.setTypeface(commonObj
						.getDefaultFontOne());

				convertView.setTag(holder);
			}
			// Before filling, the reused row is passed to the swipe list's recycle method with
			// this position.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			((SwipeListView) parent).recycle(convertView, position);
			// Rows alternate grey (#ECECEC) on even positions and white on odd ones; a list of one
			// row is plain white.
			if (list.size() > 1) {
				if (position % 2 == 0)
					holder.searchListRowView.setBackgroundColor(Color
							.parseColor("#ECECEC"));
				else
					holder.searchListRowView.setBackgroundColor(Color.WHITE);
			} else {
				holder.searchListRowView.setBackgroundColor(Color.WHITE);
			}
			final MyQueueLikeData data = list.get(position);

			holder.commentNameTextView.setText((data.getFirstName() != null ? data.getFirstName()
					: "")
					+ " " + (data.getLastName() != null ? data.getLastName() : ""));
			// Location reads city, state and country joined by commas with no spaces.
			holder.commentDescriptionTextView
					.setText(data.getCity() + "," + data.getStateName() + ","
							+ data.getCountryName());
			holder.rollNameTextView.setText(data.getRoleName());
			if (data.getPhotoUrl() != null) {
				mImageLoader
						.displayImage(
								Common.getImageUrl(data.getPhotoUrl(),
										MainActivity.ImageSizeRectWidth,
										MainActivity.ImageSizeRectHeight),
								holder.commentImageview,
								mDisplayImageOptionsWithMemoryCahe);
			}

			// Dimmed to 0.7 alpha: the circle-request icon when StatusId isn't 0 or the row is the
			// current user's, and the message icon on the user's own row; the click handlers test
			// the same conditions, so dimmed icons do nothing.
			Boolean checkBolean = false;
			if (data.getStatusId() != 0) {
				checkBolean = true;
				holder.rowCircleRequestImageView.setAlpha(0.7f);
			} else {
				holder.rowCircleRequestImageView.setAlpha(1.0f);
			}
			if (mUserData.getUserProfileID() == data.getUserProfileId()) {
				holder.rowMessageImageView.setAlpha(0.7f);
				holder.rowCircleRequestImageView.setAlpha(0.7f);
			} else {
				holder.rowMessageImageView.setAlpha(1.0f);
				if (!checkBolean)
					holder.rowCircleRequestImageView.setAlpha(1.0f);
			}
			// Listeners are set again on every bind, so a recycled row acts on its current
			// position and data.
			final int value = position;
			holder.rowMessageImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callMessageChatFragment(value);
				}
			});
			holder.rowCircleRequestImageView
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							callCircleRequestFragment(value);
						}
					});
			// The picture and the name both open the liker's profile, passing the liker's role
			// name.
			holder.commentImageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DetailProfileFragment fragment = new DetailProfileFragment();
					Bundle bundle = new Bundle();
					bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,
							data.getRoleName());
					bundle.putInt(Common.ARG_OTHER_PROFILE_ID,
							(int) data.getUserProfileId());
					bundle.putString(Common.CALLING_FRAGMENT_NAME, "");

					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				}
			});
			holder.commentNameTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DetailProfileFragment fragment = new DetailProfileFragment();
					Bundle bundle = new Bundle();
					bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,
							data.getRoleName());
					bundle.putInt(Common.ARG_OTHER_PROFILE_ID,
							(int) data.getUserProfileId());
					bundle.putString(Common.CALLING_FRAGMENT_NAME, "");

					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches one liker row's views so getView doesn't look them up on every bind.
	 */
	public class ViewHolder {
		TextView commentNameTextView, commentDescriptionTextView,
				rollNameTextView;
		RelativeLayout searchListRowView;
		ImageView commentImageview, rowMessageImageView,
				rowCircleRequestImageView;


	}

	/**
	 * Only the header's front layout is registered with this listener; it opens the activity's
	 * detail.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.front:
			moveToDetailActivityType();
			break;
		default:
			break;
		}
	}

	
	/**
	 * Picks the detail screen for myQueueData, which must already be set. Non-announcements with
	 * neither a real photo nor a check-in go to a type-specific screen, which only castings,
	 * events, news and blogs have, so other types do nothing; the rest go to the announcement, job
	 * or event detail or the generic queue detail.
	 */
	public void moveToDetailActivityType() {
		if (myQueueData.getUserActivityTypeID() != MQ_ANNOUNCEMENT_ACTIVITY
				&& (myQueueData.getRealPhotoURL() == null || myQueueData
						.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE
										+ "uploadfiles/ImageNotFound.jpg"))
				&& myQueueData.getCheckInLocation() == null) {
			if ((myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)) {
				// The current user's own casting opens the posted-job page with the user and
				// content ids; someone else's casting opens the job detail with the serialized
				// activity.
				if (myQueueData.getUserProfileId() == mUserData
						.getUserProfileID()) {
					MyPostedJobsDetailPage fragment = new MyPostedJobsDetailPage();
					Bundle bundle = new Bundle();
					bundle.putLong(KEY_USER_PROFILE_ID_STRING,
							myQueueData.getUserProfileId());
					bundle.putLong(KEY_CONTENT_ID, myQueueData.getContentID());
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				} else {
					MyQueueJobDetailFragment fragment = new MyQueueJobDetailFragment();
					Bundle bundle = new Bundle();
					bundle.putString(KEY_JOB_ID,
							String.valueOf(myQueueData.getContentID()));
					bundle.putString(KEY_MY_QUEUE_DATA,
							new Gson().toJson(myQueueData, MyQueueData.class)
									.toString());
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				}
			} else if (myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				MyQueueEventDetailFragment fragment = new MyQueueEventDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString(KEY_EVENT_ID,
						String.valueOf(myQueueData.getContentID()));
				bundle.putString(KEY_MY_QUEUE_DATA,
						new Gson().toJson(myQueueData, MyQueueData.class)
								.toString());
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
			} else if (myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
				MyQueueNewsDetailFragment fragment = new MyQueueNewsDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString(KEY_NEWS_BLOG_ID,
						String.valueOf(myQueueData.getContentID()));
				bundle.putString(KEY_MY_QUEUE_DATA,
						new Gson().toJson(myQueueData, MyQueueData.class)
								.toString());
				// Category id 13 here and 2 for blogs below are the same values as
				// MQ_NEWS_ACTIVITY and MQ_BLOG_ACTIVITY.
				bundle.putString(KEY_CATEGORY_ID_STRING, "13");
				bundle.putString(KEY_MY_QUEUE_BRIEF_SUMMARY,
						myQueueData.getBriefSummary());
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
			} else if (myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
				MyQueueNewsDetailFragment fragment = new MyQueueNewsDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString(KEY_NEWS_BLOG_ID,
						String.valueOf(myQueueData.getContentID()));
				bundle.putString(KEY_MY_QUEUE_DATA,
						new Gson().toJson(myQueueData, MyQueueData.class)
								.toString());
				bundle.putString(KEY_CATEGORY_ID_STRING, "2");
				bundle.putString(KEY_MY_QUEUE_BRIEF_SUMMARY,
						myQueueData.getBriefSummary());
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
			}
		} else {
			// Announcements are started as a new activity, passing only the brief summary, under
			// KEY_MY_QUEUE_DATA.
			if (myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
				Intent intent = new Intent(getActivity(),
						MyQueueDetailAnnouncementFragment.class);
				Bundle bundle = new Bundle();
				bundle.putString(KEY_MY_QUEUE_DATA,
						myQueueData.getBriefSummary());
				intent.putExtras(bundle);
				startActivity(intent);
			} else if (myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
				MyQueueJobDetailFragment fragment = new MyQueueJobDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString(KEY_JOB_ID,
						String.valueOf(myQueueData.getContentID()));
				bundle.putString(KEY_MY_QUEUE_DATA,
						new Gson().toJson(myQueueData, MyQueueData.class)
								.toString());
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
			} else if (myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				MyQueueEventDetailFragment fragment = new MyQueueEventDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString(KEY_EVENT_ID,
						String.valueOf(myQueueData.getContentID()));
				bundle.putString(KEY_MY_QUEUE_DATA,
						new Gson().toJson(myQueueData, MyQueueData.class)
								.toString());
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
			} else {
				// Any other activity with a photo or check-in opens the generic detail screen with
				// the whole activity serialized.
				MyQueueData data = myQueueData;
				MyQueueDetailFragment fragment = new MyQueueDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString(KEY_MY_QUEUE_DATA,
						new Gson().toJson(data, MyQueueData.class).toString());
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
			}
		}
	}

	/**
	 * Link span used for names: an empty name opens the activity's detail, any other name opens
	 * the profile with the stored id.
	 */
	private class UserNameClickableSpan extends ClickableSpan {
		String name;
		long userIdOrPosition;

		public UserNameClickableSpan(long userIdOrPosition, String name) {
			this.userIdOrPosition = userIdOrPosition;
			this.name = name;
		}

		@Override
		public void onClick(View tv) {
			if (name.length() == 0) {
				moveToDetailActivityType();
			} else {
				Fragment fragment = new DetailProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, name);
				// The id is stored as a long, while the avatar listeners store an int under the
				// same key; the name is sent as the role name argument.
				bundle.putLong(Common.ARG_OTHER_PROFILE_ID, userIdOrPosition);
				bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);

			}
		}

		/**
		 * Doesn't call super, so the span adds neither the default link colour nor an underline;
		 * the colour comes from the ForegroundColorSpan set over the same range.
		 */
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setUnderlineText(false); // set to false to remove underline
		}
	}

	/**
	 * Loads who liked the header activity into the list, choosing the photo or content endpoint
	 * from the activity type or the photo-likes flag.
	 */
	private void likeCall() {
		// Photo, cover-picture and photo-on-other types, or data marked as photo likes, use the
		// photo likers endpoint; everything else uses the content one.
		if (myQueueData.getUserActivityTypeID() != MQ_PHOTO_ACTIVITY
				&& myQueueData.getUserActivityTypeID() != MQ_COVER_PICTURE_ACTIVITY
				&& myQueueData.getUserActivityTypeID() != MQ_PHOTO_ON_OTHER_ACTIVITY
				&& !myQueueData.isPhotoLikes()) {
			isPhotoLikes = false;
		} else {
			isPhotoLikes = true;
		}
		String uri;
		if (isPhotoLikes) {
			uri = Common.BASE_URL + "profile/0/0/0/0/0/0/0/0";

		} else {
			uri = Common.BASE_URL + "profile/0/0/0/0/0/0/0";

		}
		StringRequest sr = null;
		try {
			final String requestUrl = uri;
			// The body comes from getParams and the auth headers from LoginManager when Volley
			// sends the request.
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The envelope is checked first: a server error shows an alert and a
							// logout error hands the message to the activity, both stopping here;
							// otherwise the result object's string replaces the response. If the
							// envelope can't be parsed, the raw text is tried as the array.
							loadingView.hide();

							try {
								JSONObject resultJsonObject = new JSONObject(
										response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								response = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							try {
								// The list is cleared only once the response parses as an array,
								// so a failed parse keeps the old likers; rows Gson can't map are
								// skipped one by one. Dates use the kk hour field, which runs from
								// 1 to 24.
								JSONArray jArray = new JSONArray(response);
								Gson mGson = new GsonBuilder()
										.setDateFormat("yyyy-MM-dd kk:mm:ss")
										.create();
								if (response.length() > 0)
									mMyQueueLikeDataList.clear();
								for (int i = 0; i < jArray.length(); i++) {
									try {
										MyQueueLikeData likeData = mGson
												.fromJson(jArray
														.getJSONObject(i)
														.toString(),
														MyQueueLikeData.class);
										mMyQueueLikeDataList.add(likeData);
									} catch (JsonSyntaxException e) {
										e.printStackTrace();
									}
								}
								mLikeItemsAdapter.notifyDataSetChanged();
							} catch (JSONException e1) {

								e1.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							CommonApplication.logErrorAPI(requestUrl, error);

						}
					}) {
				@Override
				protected java.util.Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("FromUserProfileId",
							String.valueOf(mUserData.getUserProfileID()));
					if (isPhotoLikes) {
						params.put("PhotoId",
								String.valueOf(myQueueData.getPhotoID()));
					} else if (myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
						params.put("UserProfileId",
								String.valueOf(myQueueData.getPhotoID()));
						params.put("ContentTypeID",
								String.valueOf(myQueueData
										.getUserActivityTypeID()));
					} else {
						params.put("UserProfileId",
								String.valueOf(myQueueData.getContentID()));
						params.put("ContentTypeID",
								String.valueOf(myQueueData
										.getUserActivityTypeID()));
					}
					return params;
				}

				@Override
				public java.util.Map<String, String> getHeaders()
						throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		// Offline, the request is never queued and the message view is shown instead.
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Fetches the header activity by message type and detail id; parseGetPushData then builds
	 * myQueueData and continues with the likers.
	 */
	public void getDetailActivityData() {
		
		String url = Common.BASE_URL + "activity/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
		Common.LOG(url);
		StringRequest sr = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Common.LOG(response);
						loadingView.hide();
						parseGetPushData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingView.hide();
						CommonApplication.logErrorAPI(url, error);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();

				// Both come from the arguments; the detail id holds MessageTypeDetailID when that
				// key was passed.
				params.put("MessageTypeID", MessageTypeID);
				params.put("MessageTypeDetailID", UserActivityDetailID);

				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return LoginManager.getInstance(getActivity())
						.getDefaultHeaders();
			}
		};
		sr.setRetryPolicy(new ModelQRetryPolicy());

		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			// Uses the shared VolleySingleton queue, not the requestQueue the like requests use.
			VolleySingleton.getInstance(getActivity()).addRequest(sr);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * GET with both ids in the path, e.g. ids 55 and 7 give BASE_URL + "likes/0/0/0/0/0/0/55/7";
	 * onCreateView passes UserActivityDetailID and profileId. The response goes to
	 * parseGetPushData, as the detail request's does.
	 */
	public void getPushData(String activityTypeId, String profileId) {
		String url = Common.BASE_URL + "likes/0/0/0/0/0/0/" + activityTypeId + "/" + profileId;
		Common.LOG(url);
		Log.e("pushtypephot", url);

		StringRequest sr = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Common.LOG(response);
						Log.e("pushtypephot", response);
						loadingView.hide();
						parseGetPushData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingView.hide();
						CommonApplication.logErrorAPI(url, error);
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return LoginManager.getInstance(getActivity())
						.getDefaultHeaders();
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
	 * Turns a response array into myQueueData from its first element, then draws the header and
	 * loads the likers. It stops early when the fragment no longer has a view or the text isn't
	 * valid JSON, and an empty array leaves myQueueData null.
	 */
	private void parseGetPushData(String response) {
		if (getView() == null || JSONUtils.isJSONValid(response) == false) {

			return;
		}
		try {
			JSONObject resultJsonObject = new JSONObject(response);
			ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
					.extractResponseError(resultJsonObject);
			if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
				loadingView.hide();
				commonObj.showSingleAlertDialog(
						mQResponseError.errorMessage);
				return;
			} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
				loadingView.hide();
				activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage); 
				return;
			}
			// If the envelope can't be parsed, the whole response is parsed as the array.
			response = resultJsonObject
					.getString(ModelQResponseHandler.RESULT_OBJECT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Gson mGson = new Gson();
		PushNotificationsPhotoCommentsData[] data = mGson.fromJson(response,
				PushNotificationsPhotoCommentsData[].class);
		MyQueueData dataFromQ = null;
		// Only the first element is used; the lines below copy each of its fields onto the
		// matching MyQueueData setter.
		if (data.length > 0) {
			mpushNotificationsPhotoCommentsData = data[0];
			dataFromQ = new MyQueueData();
			dataFromQ.setActivityType(mpushNotificationsPhotoCommentsData
					.getActivityType());
			dataFromQ.setActive(mpushNotificationsPhotoCommentsData.getActive());
			dataFromQ.setBriefSummary(mpushNotificationsPhotoCommentsData
					.getBriefSummary());
			dataFromQ
					.setCheckInLocation(mpushNotificationsPhotoCommentsData
							.getCheckInLocation());
			dataFromQ
					.setChildActivityDate(mpushNotificationsPhotoCommentsData
							.getChildActivityDate());
			dataFromQ
					.setChildActivityUserImageURL(mpushNotificationsPhotoCommentsData
							.getChildActivityUserImageURL());
			dataFromQ
					.setChildActivityUserName(mpushNotificationsPhotoCommentsData
							.getChildActivityUserName());
			dataFromQ
					.setChildActivityUserProfileId(mpushNotificationsPhotoCommentsData
							.getChildActivityUserProfileId());
			dataFromQ
					.setChildActivityUserRole(mpushNotificationsPhotoCommentsData
							.getChildActivityUserRole());
			dataFromQ
					.setChildActivityUserUniqueName(mpushNotificationsPhotoCommentsData
							.getChildActivityUserUniqueName());
			dataFromQ
					.setUserActivityChildDesc(mpushNotificationsPhotoCommentsData
							.getUserActivityChildDesc());
			dataFromQ.setRoleName(mpushNotificationsPhotoCommentsData
					.getRoleName());
			dataFromQ.setUserImageURL(mpushNotificationsPhotoCommentsData
					.getUserImageURL());
			dataFromQ.setContentID(mpushNotificationsPhotoCommentsData
					.getContentID());
			dataFromQ.setCreatedBy(mpushNotificationsPhotoCommentsData
					.getCreatedBy());
			dataFromQ.setLastUpdatedBy(mpushNotificationsPhotoCommentsData
					.getLastUpdatedBy());
			dataFromQ
					.setContentDownloadURL(mpushNotificationsPhotoCommentsData
							.getContentDownloadURL());
			dataFromQ.setVideoURL(mpushNotificationsPhotoCommentsData
					.getVideoURL());
			dataFromQ.setSmallPhotoURL(mpushNotificationsPhotoCommentsData
					.getSmallPhotoURL());
			dataFromQ.setExtraSmallPhotoURL(mpushNotificationsPhotoCommentsData
					.getExtraSmallPhotoURL());
			dataFromQ.setMinutes(mpushNotificationsPhotoCommentsData
					.getMinutes());
			dataFromQ
					.setContentLikeCount(mpushNotificationsPhotoCommentsData
							.getContentLikeCount());
			dataFromQ
					.setContentCommentCount(mpushNotificationsPhotoCommentsData
							.getContentCommentCount());
			dataFromQ
					.setContentsharecount(mpushNotificationsPhotoCommentsData
							.getContentsharecount());
			dataFromQ
					.setPhotocommentcount(mpushNotificationsPhotoCommentsData
							.getPhotocommentcount());
			dataFromQ.setPhotoLikeCount(mpushNotificationsPhotoCommentsData
					.getPhotoLikeCount());
			dataFromQ.setRealPhotoURL(mpushNotificationsPhotoCommentsData
					.getRealPhotoURL());
			dataFromQ.setPhotoTitle(mpushNotificationsPhotoCommentsData
					.getPhotoTitle());
			dataFromQ.setShareCount(mpushNotificationsPhotoCommentsData
					.getShareCount());
			dataFromQ.setLikeCount(mpushNotificationsPhotoCommentsData
					.getLikeCount());
			dataFromQ.setCommentCount(mpushNotificationsPhotoCommentsData
					.getCommentCount());
			dataFromQ.setGroupLikeCount(mpushNotificationsPhotoCommentsData
					.getGroupLikeCount());
			dataFromQ.setGroupCommentCount(mpushNotificationsPhotoCommentsData
					.getGroupCommentCount());
			dataFromQ.setPhotoID(mpushNotificationsPhotoCommentsData
					.getPhotoID());
			dataFromQ
					.setUserActivityTypeID(mpushNotificationsPhotoCommentsData
							.getUserActivityTypeID());
			// UserProfileId is first set from the login profile id; the later copy from
			// getUserProfileId overwrites it, and that later value is the one drawing and the like
			// calls read.
			dataFromQ.setUserProfileId(mpushNotificationsPhotoCommentsData
					.getLoginProfileId());
			dataFromQ.setToUserProfileID(mpushNotificationsPhotoCommentsData
					.getToUserProfileID());
			dataFromQ.setToUserImageURL(mpushNotificationsPhotoCommentsData
					.getToUserImageURL());
			dataFromQ.setToUserName(mpushNotificationsPhotoCommentsData
					.getToUserName());
			dataFromQ.setContentTitle(mpushNotificationsPhotoCommentsData
					.getContentTitle());
			dataFromQ.setEventTitle(mpushNotificationsPhotoCommentsData
					.getEventTitle());
			dataFromQ.setBriefSummary(mpushNotificationsPhotoCommentsData
					.getBriefSummary());
			dataFromQ.setVenueLogo(mpushNotificationsPhotoCommentsData
					.getVenueLogo());
			dataFromQ.setUserName(mpushNotificationsPhotoCommentsData
					.getUserName());
			dataFromQ
					.setFromUserUniqueName(mpushNotificationsPhotoCommentsData
							.getFromUserUniqueName());
			dataFromQ.setToUserRole(mpushNotificationsPhotoCommentsData
					.getToUserRole());
			dataFromQ.setFeedlikecount(mpushNotificationsPhotoCommentsData
					.getFeedlikecount());
			dataFromQ
					.setUserFeedDescription(mpushNotificationsPhotoCommentsData
							.getUserFeedDescription());
			dataFromQ.setFeedCommentCount(mpushNotificationsPhotoCommentsData
					.getFeedCommentCount());
			dataFromQ.setUserActivityId(mpushNotificationsPhotoCommentsData
					.getUserActivityId());
			dataFromQ.setPageIndex(mpushNotificationsPhotoCommentsData
					.getPageIndex());
			dataFromQ.setPageSize(mpushNotificationsPhotoCommentsData
					.getPageSize());
			dataFromQ.setToUserGender(mpushNotificationsPhotoCommentsData
					.getToUserGender());
			dataFromQ
					.setLoginUserImageUrl(mpushNotificationsPhotoCommentsData
							.getLoginUserImageUrl());
			dataFromQ.setGroupPhotoId(mpushNotificationsPhotoCommentsData
					.getGroupPhotoId());
			dataFromQ.setGroupShareCount(mpushNotificationsPhotoCommentsData
					.getGroupShareCount());
			dataFromQ
					.setUserProfileFirstName(mpushNotificationsPhotoCommentsData
							.getUserProfileFirstName());
			dataFromQ
					.setUserProfileCommentCount(mpushNotificationsPhotoCommentsData
							.getUserProfileCommentCount());
			dataFromQ
					.setUserProfileLikeCount(mpushNotificationsPhotoCommentsData
							.getUserProfileLikeCount());
			dataFromQ.setDateResult(mpushNotificationsPhotoCommentsData
					.getDateResult());
			dataFromQ
					.setCurrentUserLikeIt(mpushNotificationsPhotoCommentsData
							.getCurrentUserLikeIt());
			dataFromQ
					.setUserActivityChildId(mpushNotificationsPhotoCommentsData
							.getUserActivityChildId());
			dataFromQ.setChildTypeId(mpushNotificationsPhotoCommentsData
					.getChildTypeId());
			dataFromQ.setTotalCount(mpushNotificationsPhotoCommentsData
					.getTotalCount());
			dataFromQ.setChildUserAge(mpushNotificationsPhotoCommentsData
					.getChildUserAge());
			dataFromQ.setChildUserGender(mpushNotificationsPhotoCommentsData
					.getChildUserGender());
			dataFromQ
					.setParentActivityDesc(mpushNotificationsPhotoCommentsData
							.getParentActivityDesc());
			dataFromQ.setParentUserName(mpushNotificationsPhotoCommentsData
					.getParentUserName());
			dataFromQ.setParentUserImageURL(mpushNotificationsPhotoCommentsData
					.getParentUserImageURL());
			dataFromQ.setLongitude(mpushNotificationsPhotoCommentsData
					.getLongitude());
			dataFromQ.setLatitude(mpushNotificationsPhotoCommentsData
					.getLatitude());
			dataFromQ.setTagProfileIDFeed(mpushNotificationsPhotoCommentsData
					.getTagProfileIDFeed());
			dataFromQ
					.setTagProfileNameFeed(mpushNotificationsPhotoCommentsData
							.getTagProfileNameFeed());
			dataFromQ.setUserActivityDesc(mpushNotificationsPhotoCommentsData
					.getUserActivityDesc());
			dataFromQ.setUserActivityDetailID(mpushNotificationsPhotoCommentsData.getUserActivityDetailID());	
			dataFromQ.setUserProfileId(mpushNotificationsPhotoCommentsData.getUserProfileId());
			// Type labels follow setType's mapping, except that status updates and photos on
			// another profile get no label here.
			if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
				dataFromQ.setType("Profile");
			} else if (mpushNotificationsPhotoCommentsData
					.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
				dataFromQ.setType("Content");
			} else if (mpushNotificationsPhotoCommentsData
					.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
				dataFromQ.setType("GroupPhoto");
			} else if (mpushNotificationsPhotoCommentsData
					.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY) {
				dataFromQ.setType("Photo");
			} else if (mpushNotificationsPhotoCommentsData
					.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
				dataFromQ.setType("Photo");
			} else if (mpushNotificationsPhotoCommentsData
					.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY) {
				dataFromQ.setType("Content");
			} else if (mpushNotificationsPhotoCommentsData
					.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				dataFromQ.setType("Casting");
			} else if (mpushNotificationsPhotoCommentsData
					.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
				dataFromQ.setType("Casting");
			} else if (mpushNotificationsPhotoCommentsData
					.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY
					|| mpushNotificationsPhotoCommentsData
							.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
				dataFromQ.setType("Content");
			}
			myQueueData = dataFromQ;
			// Redraws the options menu so the like icon, skipped while myQueueData was null, now
			// appears.
			getActivity().invalidateOptionsMenu();
			// Draws the header and loads the likers only while the fragment still has a view.
			if (getView() != null) {
				setDataNew(myQueueData);
				likeCall();

			}
		}

	}

	/**
	 * Toggles the current user's like on the given activity; the Status in the server's answer
	 * decides whether it became a like or an unlike, and the counts on data are changed to match.
	 */
	private void likeCallFromActionBar(final MyQueueData data) {
		StringRequest sr = null;
		try {
			String uri;
			// Endpoint by type family: photos, castings and events, group photos, profiles, and
			// everything else.
			if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
					|| data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY
					|| data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
				uri = Common.BASE_URL + "likes/0";
			} else if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY
					|| data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0";
			} else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
				uri = Common.BASE_URL + "likes/0/0/0/0/0/0";
			} else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
				uri = Common.BASE_URL + "likes";
			} else {
				uri = Common.BASE_URL + "Likes/0/0";
			}
			final String requestUrl = uri;
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject resultJsonObject = new JSONObject(
										response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									loadingView.hide();
									commonObj
											.showAlertDialog(mQResponseError.errorMessage);
									return;
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									loadingView.hide();
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								response = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								JSONObject responseObject = new JSONObject(
										response);
								// Status 40 is handled as a new like: the count field for the type
								// goes up by one and CurrentUserLikeIt becomes 1, so the redrawn
								// menu shows the selected icon.
								if (responseObject.getInt("Status") == 40) {
									if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
											|| data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY
											|| data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
										data.setPhotoLikeCount(data
												.getPhotoLikeCount() + 1);
									} else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
										data.setGroupLikeCount(data
												.getGroupLikeCount() + 1);
									} else if (((data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY))
											|| (data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)) {
										data.setFeedlikecount(data
												.getFeedlikecount() + 1);
									} else if ((data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY)
											|| (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)) {
										data.setLikeCount(data.getLikeCount() + 1);
									} else if ((data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY)
											&& (data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY)) {
										data.setUserProfileLikeCount(data
												.getUserProfileLikeCount() + 1);
									} else if ((data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY)
											|| (data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY)
											|| (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)) {
										data.setContentLikeCount(data
												.getContentLikeCount() + 1);

									}
									data.setCurrentUserLikeIt(1);
									if (getActivity() != null)
										getActivity().invalidateOptionsMenu();
								} else if (responseObject.getInt("Status") == 11) {
									// Status 11 is handled as an unlike: the matching count drops
									// by one but never below zero (3 becomes 2, 0 stays 0), and
									// CurrentUserLikeIt becomes 0.
									if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
											|| data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY
											|| data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
										data.setPhotoLikeCount(data
												.getPhotoLikeCount() == 0 ? data
												.getPhotoLikeCount() : data
												.getPhotoLikeCount() - 1);
									} else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
										data.setGroupLikeCount(data
												.getGroupLikeCount() == 0 ? data
												.getGroupLikeCount() : data
												.getGroupLikeCount() - 1);
									} else if (((data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY))
											|| (data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)) {
										data.setFeedlikecount(data
												.getFeedlikecount() == 0 ? data
												.getFeedlikecount() : data
												.getFeedlikecount() - 1);
									} else if ((data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY)
											|| (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)) {
										data.setLikeCount(data.getLikeCount() == 0 ? data
												.getLikeCount() : data
												.getLikeCount() - 1);
									} else if ((data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY)
											&& (data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY)) {
										data.setUserProfileLikeCount(data
												.getUserProfileLikeCount() == 0 ? data
												.getUserProfileLikeCount() : data
												.getUserProfileLikeCount() - 1);
									} else if ((data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY)
											|| (data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY)
											|| (data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)) {
										data.setContentLikeCount(data
												.getContentLikeCount() == 0 ? data
												.getContentLikeCount() : data
												.getContentLikeCount() - 1);
									}
									data.setCurrentUserLikeIt(0);
									if (getActivity() != null)
										getActivity().invalidateOptionsMenu();
								}
								// Passes the activity to MainActivity; from the menu, data is
								// myQueueData itself, so the same object carries the new counts.
								// Any other status changes nothing but still reaches this step.
								if (getActivity() != null) {
									((MainActivity) getActivity())
											.UpdateMyQueueData(myQueueData);
								}
								loadingView.hide();
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							CommonApplication.logErrorAPI(requestUrl, error);
						}
					}) {
				@Override
				protected java.util.Map<String, String> getParams() {
					java.util.Map<String, String> params = new HashMap<String, String>();
					// UserID, plus by type: photo id and owner, event id and category, the liked
					// profile id with LikeType, the group activity id, or the content id and type.
					params.put("UserID",
							String.valueOf(mUserData.getUserId()));
					if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
							|| data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY
							|| data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
						params.put("UserProfileID",
								String.valueOf(mUserData.getUserProfileID()));
						params.put("PhotoID", String.valueOf(data.getPhotoID()));
						params.put("ToUserProfileId",
								String.valueOf(data.getUserProfileId()));
					} else if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY
							|| data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
						params.put("UserProfileID",
								String.valueOf(mUserData.getUserProfileID()));
						params.put("EventID",
								String.valueOf(data.getContentID()));
						params.put("CategoryTypeID",
								String.valueOf(data.getUserActivityTypeID()));
					} else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
						params.put("FromUserProfileID",
								String.valueOf(mUserData.getUserProfileID()));
						params.put("ToContentLikeID",
								String.valueOf(data.getUserProfileId()));
						params.put("LikeType", "UserProfile");
					} else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
						params.put("UserProfileID",
								String.valueOf(mUserData.getUserProfileID()));
						params.put("ContentTypeID",
								String.valueOf(data.getUserActivityTypeID()));
						params.put("ToUserProfileID",
								String.valueOf(data.getUserProfileId()));
						params.put("GroupActivityId", String.valueOf(data
								.getUserActivityDetailID()));
					} else {
						params.put("UserProfileID",
								String.valueOf(mUserData.getUserProfileID()));
						params.put("ContentID",
								String.valueOf(data.getContentID()));
						params.put("ContentTypeID",
								String.valueOf(data.getUserActivityTypeID()));
					}
					return params;
				}

				@Override
				public java.util.Map<String, String> getHeaders()
						throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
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
}
