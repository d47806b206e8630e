/*
 * Shows one activity-feed record as a list header, shows its comments as rows beneath it, and lets
 * the user post a new comment. When the arguments carry an activity detail id, getData fetches the
 * record, tags it with a Type string and hands it to setData, which draws the header, and to
 * getCommmentData, which fills the comment list. postCommentCall sends the editor text and, on
 * success, calls getCommmentData(true) so the record's comment counter matches the new list
 * length. The header, the adapter and the request callbacks share myQueueData,
 * mMyQueueCommentDataList and the tag on the comment-count label.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.common.CircularImageView;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the header's images, names and like label and for the
 * post button, and as the pull-to-refresh listener.
 */
public class NotificationMyQueueCommentFragment extends BaseFragment implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The list shows the record header (added as a header view) above one row per comment from
	 * mMyQueueCommentDataList.
	 */
	private ListView fragment_my_queue_comment_listview;
	private RichEditorView fragment_my_queue_comment_edittext;
	private TextView fragment_my_queue_comment_post;
	private CircularImageView leftMyQueueImageView;
	private TextView leftMyQueueNameTextView;
	private TextView leftMyQueueTimeTextView;
	private RelativeLayout myQueueMiddleLayout;
	private RelativeLayout myQueueSingleImageMapLayout;
	private TextView myQueueMiddleSingleImageMapTextView;
	private ImageView myQueueSingleMapImageView;
	private ImageView myQueueSingleImageView;
	private TextView myQueueMiddleSingleTextView;
	private CircularImageView leftMyQueueMiddleImageView;
	private TextView leftMyQueueMiddleNameTextView;
	private TextView leftMyQueueMiddleDescriptionTextView;
	private TextView myQueueMiddleCircularSingleTextView;
	private ImageView myQueueMiddleMapImageView;
	private ImageView myQueueMiddleBigImageView;
	private TextView myQueueBottomLikeTextView;
	private TextView myQueueBottomCommentTextView;
	private RelativeLayout myQueueBottomLayout;
	private RelativeLayout myQueueCircularImageLayout;
	private RelativeLayout myQueueCommentTopLayout;
	private View myQueueBottomLine;
	private View myQueueLineLayout;
	private RelativeLayout myQueueSingleTextLayout;
	private ActionBar actionBar;
	/**
	 * The adapter holds this same list object, so clearing or adding here changes what the adapter
	 * shows after notifyDataSetChanged.
	 */
	private ArrayList<MyQueueCommentData> mMyQueueCommentDataList = new ArrayList<MyQueueCommentData>();
	private ItemsAdapter myQueueCommentItemsAdapter;
	/**
	 * The record whose comments are loaded and posted; request bodies read it when they are built,
	 * so it must hold its Type and ids before a request runs.
	 */
	private MyQueueData myQueueData;
	/**
	 * The record most recently drawn by setData; the like label's click handler reads and changes
	 * it.
	 */
	private MyQueueData tempData;
	private int position;
	private LoadingView loadingView;
	private MessageView mMessageView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * When false and the list is empty, getCommmentData shows the loading view before it queues
	 * the request.
	 */
	private Boolean topRefresh = false;
	/**
	 * Both ids come from the fragment arguments and form the last two path segments of the getData
	 * URL.
	 */
	private String userActivityDetailId;
	private String fromProfileId;

	/**
	 * Activity type ids, compared with getUserActivityTypeID and getChildTypeId to choose layout,
	 * counters, URLs and request parameters.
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
	private int MQ_GROUP_PHOTO__ACTIVITY = 15;
	private int MQ_LIKE_ACTIVITY = 16;
	private int MQ_ANNOUNCEMENT_ACTIVITY = 17;

	/**
	 * Bundle keys for the JSON strings handed to the detail and like fragments.
	 */
	private String KEY_MY_QUEUE_LIKE_DATA = "myqueuelikedata";
	private String KEY_MY_QUEUE_COMMENT_DATA = "myqueuecommentdata";
	private String KEY_MY_QUEUE_DATA = "myqueuedata";
	private String KEY_LIST_POSITION = "listPosition";
	private boolean result = false;
	/**
	 * Role name taken from the drawn record and passed to every profile fragment opened from the
	 * header.
	 */
	private String rollName;
	/** Call back interface for Activity to communicate with Fragments */
	private ToolbarListner activityCallback;

	/**
	 * The host activity must implement ToolbarListner, because every navigation and logout path in
	 * this fragment goes through activityCallback.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A failed cast is rethrown with a message naming the listener the activity must
			// implement, so the crash happens at attach time and not on the first click.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}
	}

	/**
	 * Builds the layout, wires the header into the list and starts loading when the arguments name
	 * an activity detail.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// to handle linear panel when softkeyboard will be visible
		getActivity().getWindow().setSoftInputMode(
				(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
						| (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN));
		// Needed so onCreateOptionsMenu runs and can hide the activity's two menu items while this
		// screen is shown.
		setHasOptionsMenu(true);
		// Assumes the host is an ActionBarActivity with a support action bar; the title is cleared
		// and the back drawable is used as the up indicator.
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		View view = inflater.inflate(
				R.layout.fragment_my_queue_comment_layout, container, false);
		// The header layout is inflated on its own with no parent because the ListView itself adds
		// it as a header in initializeVariables.
		View listHeaderView = getActivity().getLayoutInflater().inflate(
				R.layout.my_queue_comment_sub_layout, null);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.ptr_layout);
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.action_bar_background, R.color.action_bar_background,
				R.color.action_bar_background);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		mMessageView = (MessageView) view.findViewById(R.id.messageView);
		// The adapter must exist before initializeVariables, because that method calls setAdapter
		// with it.
		myQueueCommentItemsAdapter = new ItemsAdapter(getActivity(),
				mMyQueueCommentDataList);
		topRefresh = false;
		initializeVariables(view, listHeaderView);
		setTextFont();

		// If this fragment instance already holds a record, for example when its view is rebuilt,
		// the record is drawn again into the fresh header views.
		if (myQueueData != null)
			setData(myQueueData);

		// Loading happens only when the arguments contain UserActivityDetailID; without it nothing
		// is fetched and pull-to-refresh stays unwired.
		if (getArguments() != null
				&& getArguments().containsKey("UserActivityDetailID")) {

			userActivityDetailId = getArguments().getString(
					"UserActivityDetailID");
			fromProfileId = getArguments().getString("FromProfileID");

			// An empty record is put in place until getData's response replaces it with the parsed
			// one.
			myQueueData = new MyQueueData();
			getData();

			// Pull-to-refresh is wired only here, so a fragment opened without the detail id never
			// refreshes.
			mSwipeRefreshLayout.setOnRefreshListener(this);
		}
		return view;
	}

	/**
	 * Hides the two activity-level menu items, which MainActivity adds, while this fragment is in
	 * front.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
	}

	/**
	 * Any selected item, the up arrow included, is reported to the activity with this fragment and
	 * true before default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		activityCallback.onButtonClick(this, true);
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Finds every header and body view, adds the header to the list, attaches the adapter and
	 * registers click handlers; later methods assume these fields are set.
	 */
	private void initializeVariables(View view, View listHeaderView) {
		myQueueCommentTopLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.myQueueLayoutTop);
		leftMyQueueImageView = (CircularImageView) listHeaderView
				.findViewById(R.id.leftMyQueueImageView);
		leftMyQueueNameTextView = (TextView) listHeaderView
				.findViewById(R.id.leftMyQueueNameTextView);
		leftMyQueueTimeTextView = (TextView) listHeaderView
				.findViewById(R.id.leftMyQueueTimeTextView);
		myQueueMiddleLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.myQueueMiddleLayout);
		myQueueSingleImageMapLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.myQueueSingleImageMapLayout);
		myQueueMiddleSingleImageMapTextView = (TextView) listHeaderView
				.findViewById(R.id.myQueueMiddleSingleImageMapTextView);
		myQueueBottomLine = listHeaderView
				.findViewById(R.id.myQueueBottomLine);
		myQueueLineLayout = listHeaderView
				.findViewById(R.id.myQueueLineLayout);
		myQueueMiddleSingleImageMapTextView = (TextView) listHeaderView
				.findViewById(R.id.myQueueMiddleSingleImageMapTextView);
		myQueueSingleMapImageView = (ImageView) listHeaderView
				.findViewById(R.id.myQueueSingleMapImageView);
		myQueueSingleImageView = (ImageView) listHeaderView
				.findViewById(R.id.myQueueSingleImageView);
		myQueueSingleTextLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.myQueueSingleTextLayout);
		myQueueMiddleSingleTextView = (TextView) listHeaderView
				.findViewById(R.id.myQueueMiddleSingleTextView);
		myQueueCircularImageLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.myQueueCircularImageLayout);
		leftMyQueueMiddleImageView = (CircularImageView) listHeaderView
				.findViewById(R.id.leftMyQueueMiddleImageView);
		leftMyQueueMiddleNameTextView = (TextView) listHeaderView
				.findViewById(R.id.leftMyQueueMiddleNameTextView);
		leftMyQueueMiddleDescriptionTextView = (TextView) listHeaderView
				.findViewById(R.id.leftMyQueueMiddleDescriptionTextView);
		myQueueMiddleCircularSingleTextView = (TextView) listHeaderView
				.findViewById(R.id.myQueueMiddleCircularSingleTextView);
		myQueueMiddleMapImageView = (ImageView) listHeaderView
				.findViewById(R.id.myQueueMiddleMapImageView);
		myQueueMiddleBigImageView = (ImageView) listHeaderView
				.findViewById(R.id.myQueueMiddleBigImageView);
		myQueueBottomLayout = (RelativeLayout) listHeaderView
				.findViewById(R.id.myQueueBottomLayout);
		myQueueBottomLikeTextView = (TextView) listHeaderView
				.findViewById(R.id.myQueueBottomLikeTextView);
		myQueueBottomCommentTextView = (TextView) listHeaderView
				.findViewById(R.id.myQueueBottomCommentTextView);
		fragment_my_queue_comment_listview = (ListView) view
				.findViewById(R.id.fragment_my_queue_comment_listview);
		fragment_my_queue_comment_edittext = (RichEditorView) view
				.findViewById(R.id.fragment_my_queue_comment_edittext);
		fragment_my_queue_comment_post = (TextView) view
				.findViewById(R.id.fragment_my_queue_comment_post);

		// addHeaderView runs before setAdapter, which older platform versions require; the header
		// then sits above all comment rows.
		fragment_my_queue_comment_listview.addHeaderView(listHeaderView);
		fragment_my_queue_comment_listview
				.setAdapter(myQueueCommentItemsAdapter);
		// All these views share onClick, which dispatches on the view id.
		fragment_my_queue_comment_post.setOnClickListener(this);
		myQueueSingleMapImageView.setOnClickListener(this);
		myQueueSingleImageView.setOnClickListener(this);
		myQueueMiddleMapImageView.setOnClickListener(this);
		myQueueMiddleBigImageView.setOnClickListener(this);
		myQueueBottomLikeTextView.setOnClickListener(this);
		leftMyQueueImageView.setOnClickListener(this);
		leftMyQueueMiddleImageView.setOnClickListener(this);
		leftMyQueueMiddleNameTextView.setOnClickListener(this);
		leftMyQueueNameTextView.setOnClickListener(this);
	}

	/**
	 * Applies the app's default typeface to the header text, the comment editor and the post
	 * button; commonObj must already be set by the base class.
	 */
	private void setTextFont() {
		leftMyQueueNameTextView.setTypeface(commonObj.getDefaultFontOne());
		leftMyQueueTimeTextView.setTypeface(commonObj.getDefaultFontOne());
		myQueueMiddleSingleImageMapTextView.setTypeface(commonObj
				.getDefaultFontOne());
		myQueueMiddleSingleTextView
				.setTypeface(commonObj.getDefaultFontOne());
		leftMyQueueMiddleNameTextView
				.setTypeface(commonObj.getDefaultFontOne());
		leftMyQueueMiddleDescriptionTextView.setTypeface(commonObj
				.getDefaultFontOne());
		myQueueMiddleCircularSingleTextView.setTypeface(commonObj
				.getDefaultFontOne());
		myQueueBottomLikeTextView
				.setTypeface(commonObj.getDefaultFontOne());
		myQueueBottomCommentTextView.setTypeface(commonObj
				.getDefaultFontOne());
		fragment_my_queue_comment_edittext.setTypeface(commonObj
				.getDefaultFontOne());
		fragment_my_queue_comment_post.setTypeface(commonObj
				.getDefaultFontOne());
	}

	/**
	 * Draws a record into the header. A child type id of 0 takes the top-level branch, split into
	 * endorsement, user profile, casting or events, and all other types; any other child id takes
	 * the child-activity branch. Each branch sets which sub-layouts are visible, the colored name
	 * line, the two avatar tags used by onClick, the like and comment labels and the middle image
	 * or map. The comment label's tag names the counter that getCommmentData(true) later updates.
	 */
	private void setData(MyQueueData myData) {
		// Kept so the like-label click handler can pass the drawn record on.
		tempData = myData;
		rollName = myData.getRoleName();
		// 0 means the record has no child activity, so the header shows the record's own actor.
		if (myData.getChildTypeId() == 0) {
			// Endorsement: the like and comment bar is hidden, and the circular layout shows the
			// endorser on the left and the endorsed user in the middle.
			if (myData.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY) {
				myQueueBottomLayout.setVisibility(View.GONE);
				myQueueSingleImageMapLayout.setVisibility(View.GONE);
				myQueueSingleTextLayout.setVisibility(View.GONE);
				myQueueCircularImageLayout.setVisibility(View.VISIBLE);

				String nameStr = "";
				// When the actor is the signed-in user, the name reads "You" and a leading "has"
				// is dropped from the description; for example "has endorsed her" becomes
				// "endorsed her", giving "You endorsed her".
				if (myData.getUserProfileId() == mUserData.getUserProfileID()) {
					nameStr = "You";
					if (myData.getUserActivityDesc().trim().indexOf("has") == 0) {
						myData.setUserActivityDesc(myData.getUserActivityDesc()
								.substring(4));
					}
				} else {
					nameStr = myData.getToUserName();
				}

				// The name is wrapped in a colored font tag and followed by the description, and
				// Html.fromHtml renders it as one styled line.
				leftMyQueueNameTextView.setText(Html.fromHtml("<font color='"
						+ "#C03FB3" + "'>" + nameStr + "</font> "
						+ myData.getUserActivityDesc()));

				if (myData.getUserActivityDesc() != null)
					leftMyQueueMiddleNameTextView.setText(myData.getUserName());

				// The tags hold profile ids as Long; onClick turns them back into ints to open the
				// matching profile.
				leftMyQueueImageView
						.setTag(Long.valueOf(myData.getUserProfileId()));
				leftMyQueueMiddleImageView.setTag(Long.valueOf(myData
						.getToUserProfileID()));
				// Both avatars request a rounded image of ImageSizeRoundedS in each dimension
				// through Common.getImageUrl and use the memory-cached display options.
				mImageLoader.displayImage(
						Common.getImageUrl(myData.getUserImageURL(),
								MainActivity.ImageSizeRoundedS,
								MainActivity.ImageSizeRoundedS),
						leftMyQueueImageView,
						mDisplayImageOptionsWithMemoryCahe);
				mImageLoader.displayImage(
						Common.getImageUrl(myData.getToUserImageURL(),
								MainActivity.ImageSizeRoundedS,
								MainActivity.ImageSizeRoundedS),
						leftMyQueueMiddleImageView,
						mDisplayImageOptionsWithMemoryCahe);
				leftMyQueueTimeTextView.setText(myData.getDateResult() + " ago");

				// The feed description is shown when present; a photo title below can still
				// overwrite this text.
				if (myData.getUserFeedDescription() != null) {
					myQueueMiddleCircularSingleTextView.setVisibility(View.VISIBLE);
					myQueueMiddleCircularSingleTextView.setText(myData
							.getUserFeedDescription());
				} else {
					myQueueMiddleCircularSingleTextView.setVisibility(View.GONE);
				}

				// With a photo, its title replaces the feed description in the same text view, or
				// clears it when there is no title; the view's visibility stays as the feed check
				// set it.
				if (myData.getRealPhotoURL() != null) {
					if (myData.getPhotoTitle() != null) {
						myQueueMiddleCircularSingleTextView.setVisibility(View.VISIBLE);
						myQueueMiddleCircularSingleTextView.setText(myData
								.getPhotoTitle());
					} else {
						myQueueMiddleCircularSingleTextView.setText("");
					}
					mImageLoader.displayImage(Common.getImageUrl(
							myData.getRealPhotoURL(),
							MainActivity.ImageSizeRectWidth,
							MainActivity.ImageSizeRectHeight),
							myQueueMiddleBigImageView,
							mDisplayImageOptionsWithMemoryCahe);
				} else
					myQueueMiddleBigImageView.setVisibility(View.GONE);

				// Endorsements never show a map, and the middle description is cleared.
				myQueueMiddleMapImageView.setVisibility(View.GONE);
				leftMyQueueMiddleDescriptionTextView.setText("");

			} else if (myData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
				myQueueBottomLayout.setVisibility(View.VISIBLE);
				myQueueSingleImageMapLayout.setVisibility(View.GONE);
				myQueueSingleTextLayout.setVisibility(View.GONE);
				myQueueCircularImageLayout.setVisibility(View.VISIBLE);

				String nameStr = "";
				if (myData.getToUserProfileID() == mUserData.getUserProfileID()) {
					nameStr = "You";
					if (myData.getUserActivityDesc().trim().indexOf("has") == 0) {
						myData.setUserActivityDesc(myData.getUserActivityDesc()
								.substring(4));
					}
				} else {
					nameStr = myData.getUserName();
				}

				leftMyQueueNameTextView.setText(Html.fromHtml("<font color='"
						+ "#C03FB3" + "'>" + nameStr + "</font> "
						+ myData.getUserActivityDesc()));

				// The middle name is the target user and the left tag is the target's id, so
				// tapping the left avatar opens the target's profile.
				leftMyQueueMiddleNameTextView.setText(myData.getToUserName());
				leftMyQueueImageView.setTag(Long.valueOf(myData
						.getToUserProfileID()));
				leftMyQueueMiddleImageView.setTag(Long.valueOf(myData
						.getUserProfileId()));
				mImageLoader.displayImage(
						Common.getImageUrl(myData.getUserImageURL(),
								MainActivity.ImageSizeRoundedS,
								MainActivity.ImageSizeRoundedS),
						leftMyQueueMiddleImageView,
						mDisplayImageOptionsWithMemoryCahe);
				mImageLoader.displayImage(
						Common.getImageUrl(myData.getToUserImageURL(),
								MainActivity.ImageSizeRoundedS,
								MainActivity.ImageSizeRoundedS),
						leftMyQueueImageView,
						mDisplayImageOptionsWithMemoryCahe);
				leftMyQueueTimeTextView.setText(myData.getDateResult() + " ago");

				// The counters come from the profile-specific fields; the tag lets a later comment
				// post update getUserProfileCommentCount's field.
				myQueueBottomLikeTextView.setText(myData.getUserProfileLikeCount() + " Likes");
				myQueueBottomCommentTextView.setTag("UserProfileCommentCount");
				myQueueBottomCommentTextView.setText(myData.getUserProfileCommentCount() + " Comments");

				if (myData.getUserFeedDescription() != null) {
					myQueueMiddleCircularSingleTextView.setVisibility(View.VISIBLE);
					myQueueMiddleCircularSingleTextView.setText(myData.getUserFeedDescription());
				} else {
					myQueueMiddleCircularSingleTextView.setVisibility(View.GONE);
				}

				if (myData.getRealPhotoURL() != null) {
					if (myData.getPhotoTitle() != null) {
						myQueueMiddleCircularSingleTextView.setVisibility(View.VISIBLE);
						myQueueMiddleCircularSingleTextView.setText(myData.getPhotoTitle());
					} else {
						myQueueMiddleCircularSingleTextView.setText("");
					}
					mImageLoader.displayImage(Common.getImageUrl(myData.getRealPhotoURL(), MainActivity.ImageSizeRectWidth, MainActivity.ImageSizeRectHeight), myQueueMiddleBigImageView, mDisplayImageOptionsWithMemoryCahe);
				} else
					myQueueMiddleBigImageView.setVisibility(View.GONE);
				myQueueMiddleMapImageView.setVisibility(View.GONE);
				leftMyQueueMiddleDescriptionTextView.setText("");
			} else if (myData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY
					|| myData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				// Casting and events: the middle row shows the event title and venue logo, and the
				// middle tag is cleared so tapping it opens no profile.
				myQueueBottomLayout.setVisibility(View.VISIBLE);
				myQueueSingleImageMapLayout.setVisibility(View.GONE);
				myQueueSingleTextLayout.setVisibility(View.GONE);
				myQueueCircularImageLayout.setVisibility(View.VISIBLE);

				String nameStr = "";
				if (myData.getUserProfileId() == mUserData.getUserProfileID()) {
					nameStr = "You";
					if (myData.getUserActivityDesc().trim().indexOf("has") == 0) {
						myData.setUserActivityDesc(myData.getUserActivityDesc()
								.substring(4));
					}
				} else {
					nameStr = myData.getToUserName();
				}

				leftMyQueueNameTextView.setText(Html.fromHtml("<font color='"
						+ "#C03FB3" + "'>" + nameStr + "</font> "
						+ myData.getUserActivityDesc()));

				// The event title takes the place of a person's name in the middle row.
				leftMyQueueMiddleNameTextView.setText(myData.getEventTitle());

				leftMyQueueImageView
						.setTag(Long.valueOf(myData.getUserProfileId()));
				// A null tag makes the middle-avatar and middle-name clicks do nothing in onClick.
				leftMyQueueMiddleImageView.setTag(null);

				mImageLoader.displayImage(
						Common.getImageUrl(myData.getVenueLogo(),
								MainActivity.ImageSizeRoundedS,
								MainActivity.ImageSizeRoundedS),
						leftMyQueueMiddleImageView,
						mDisplayImageOptionsWithMemoryCahe);
				mImageLoader.displayImage(
						Common.getImageUrl(myData.getUserImageURL(),
								MainActivity.ImageSizeRoundedS,
								MainActivity.ImageSizeRoundedS),
						leftMyQueueImageView,
						mDisplayImageOptionsWithMemoryCahe);
				leftMyQueueTimeTextView.setText(myData.getDateResult() + " ago");

				// The tag "CommentCount" maps to setCommentCount when a comment post reloads the
				// list.
				myQueueBottomLikeTextView.setText(myData.getLikeCount() + " Likes");
				myQueueBottomCommentTextView.setTag("CommentCount");
				myQueueBottomCommentTextView.setText(myData.getCommentCount() + " Comments");
				leftMyQueueMiddleDescriptionTextView.setVisibility(View.GONE);

				// The brief summary appears in the single-text view, shown only when it is not
				// null.
				if (myData.getBriefSummary() != null) {
					myQueueMiddleSingleTextView.setVisibility(View.VISIBLE);
					myQueueMiddleSingleTextView.setText(myData
							.getBriefSummary());
				} else {
					myQueueMiddleSingleTextView.setVisibility(View.GONE);
				}

				// A photo's title is shown in the circular text view and the photo loads at the
				// rectangle image size; without a photo the big image is hidden.
				if (myData.getRealPhotoURL() != null) {
					if (myData.getPhotoTitle() != null) {
						myQueueMiddleCircularSingleTextView.setVisibility(View.VISIBLE);
						myQueueMiddleCircularSingleTextView.setText(myData
								.getPhotoTitle());
					} else {
						myQueueMiddleCircularSingleTextView.setText("");
					}

					mImageLoader.displayImage(Common.getImageUrl(myData.getRealPhotoURL(), MainActivity.ImageSizeRectWidth, MainActivity.ImageSizeRectHeight), myQueueMiddleBigImageView, mDisplayImageOptionsWithMemoryCahe);
				} else
					myQueueMiddleBigImageView.setVisibility(View.GONE);
				myQueueMiddleMapImageView.setVisibility(View.GONE);
			} else {
				// Other top-level types: the text-only layout is used when there is neither a
				// photo nor a check-in location; otherwise the image/map layout is used.
				if (myData.getRealPhotoURL() == null
						&& myData.getCheckInLocation() == null) {
					myQueueSingleImageMapLayout.setVisibility(View.GONE);
					myQueueSingleTextLayout.setVisibility(View.VISIBLE);
				} else {
					myQueueSingleImageMapLayout.setVisibility(View.VISIBLE);
					myQueueSingleTextLayout.setVisibility(View.GONE);
				}

				// The circular two-person layout is hidden because these types show only the
				// actor.
				myQueueBottomLayout.setVisibility(View.VISIBLE);
				myQueueCircularImageLayout.setVisibility(View.GONE);
				// Each activity type reads likes and comments from its own fields and tags the
				// comment label with that counter's name; types outside the listed ones show fixed
				// zero counts.
				if (myData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
						|| myData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
					myQueueBottomLikeTextView.setText(myData.getPhotoLikeCount()
							+ " Likes");
					myQueueBottomCommentTextView.setTag("PhotoCommentCount");
					myQueueBottomCommentTextView.setText(myData
							.getPhotocommentcount() + " Comments");
				} else if (myData.getUserActivityTypeID() == MQ_GROUP_PHOTO__ACTIVITY) {
					myQueueBottomLikeTextView.setText(myData.getGroupLikeCount()
							+ " Likes");
					myQueueBottomCommentTextView.setTag("GroupCommentCount");
					myQueueBottomCommentTextView.setText(myData
							.getGroupCommentCount() + " Comments");
				} else if (myData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY) {
					myQueueBottomLikeTextView.setText(myData.getFeedlikecount()
							+ " Likes");
					myQueueBottomCommentTextView.setTag("FeedCommentCount");
					myQueueBottomCommentTextView.setText(myData
							.getFeedCommentCount() + " Comments");
				} else if (myData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY
						|| myData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
					myQueueBottomLikeTextView.setText(myData.getLikeCount()
							+ " Likes");
					myQueueBottomCommentTextView.setTag("Comments");
					myQueueBottomCommentTextView.setText(myData.getCommentCount()
							+ " Comments");
				} else if (myData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
					// A profile record whose child type is also profile shows fixed zero counts
					// instead of the profile counters.
					if (myData.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY) {
						myQueueBottomLikeTextView.setText(myData
								.getUserProfileLikeCount() + " Likes");
						myQueueBottomCommentTextView.setTag("UserProfileCommentCount");
						myQueueBottomCommentTextView.setText(myData
								.getUserProfileCommentCount() + " Comments");
					} else {
						myQueueBottomLikeTextView.setText("0 Likes");
						myQueueBottomCommentTextView.setText("0 Comments");
					}
				} else if (myData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY
						|| myData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY
						|| myData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
					myQueueBottomLikeTextView.setText(myData.getContentLikeCount()
							+ " Likes");
					myQueueBottomCommentTextView.setTag("ContentCommentCount");
					myQueueBottomCommentTextView.setText(myData
							.getContentCommentCount() + " Comments");
				} else {
					// The zero-count branches set no tag, so the label keeps whatever tag it
					// already had, null on a freshly inflated header.
					myQueueBottomLikeTextView.setText("0 Likes");
					myQueueBottomCommentTextView.setText("0 Comments");
				}

				// Announcements leave the name empty, so the header line is only the empty colored
				// span followed by the description.
				String nameStr = "";
				// Announcement styling: the middle block loses its margins, the middle and bottom
				// blocks get the announcement background, counters turn white, and the divider
				// line and top row are hidden.
				if (myData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myQueueMiddleLayout
							.getLayoutParams();
					// The params object is changed in place and then set again so the layout takes
					// the zero margins.
					params.setMargins(0, 0, 0, 0);
					myQueueMiddleLayout.setLayoutParams(params);
					myQueueMiddleLayout
							.setBackgroundColor(getResources()
									.getColor(
											R.color.my_queue_list_announcement_activity_background_color));
					myQueueBottomLayout
							.setBackgroundColor(getResources()
									.getColor(
											R.color.my_queue_list_announcement_activity_background_color));
					myQueueBottomLikeTextView.setTextColor(Color.WHITE);
					myQueueBottomCommentTextView.setTextColor(Color.WHITE);
					myQueueBottomLine.setBackgroundResource(R.color.White);
					myQueueLineLayout.setVisibility(View.GONE);
					myQueueCommentTopLayout.setVisibility(View.GONE);
				} else if (myData.getUserProfileId() == mUserData.getUserProfileID()) {
					nameStr = "You";
					if (myData.getUserActivityDesc().trim().indexOf("has") == 0) {
						myData.setUserActivityDesc(myData.getUserActivityDesc()
								.substring(4));
					}
				} else {
					nameStr = myData.getToUserName();
				}

				// The time text is the record's date result with " ago" appended, for example "5
				// min" becomes "5 min ago".
				leftMyQueueTimeTextView.setText(myData.getDateResult() + " ago");
				leftMyQueueNameTextView.setText(Html.fromHtml("<font color='"
						+ "#C03FB3" + "'>" + nameStr + "</font> "
						+ myData.getUserActivityDesc()));

				// Only the left avatar is linked to a profile here; the middle tag is cleared.
				leftMyQueueImageView.setTag(Long.valueOf(myData.getUserProfileId()));
				leftMyQueueMiddleImageView.setTag(null);

				mImageLoader.displayImage(
						Common.getImageUrl(myData.getUserImageURL(),
								MainActivity.ImageSizeRoundedS,
								MainActivity.ImageSizeRoundedS),
						leftMyQueueImageView, mDisplayImageOptionsWithMemoryCahe);

				// Text-only case: announcements, news and blogs show the content title; other
				// types show the feed description, and either becomes empty when missing.
				if (myData.getRealPhotoURL() == null
						&& myData.getCheckInLocation() == null) {
					if (myData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY
							|| myData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY
							|| myData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
						if (myData.getContentTitle() != null) {
							// Announcement titles are centered, white and padded by 5 and 25
							// pixels so they read on the announcement background.
							if (myData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
								myQueueMiddleSingleTextView
										.setGravity(Gravity.CENTER_HORIZONTAL
												| Gravity.CENTER_VERTICAL);
								myQueueMiddleSingleTextView
										.setTextColor(getResources().getColor(
												R.color.White));
								myQueueMiddleSingleTextView.setPadding(5, 25, 5, 25);
							}
							myQueueMiddleSingleTextView.setText(myData
									.getContentTitle());
						} else {
							myQueueMiddleSingleTextView.setText("");
						}
					} else {
						if (myData.getUserFeedDescription() != null) {
							myQueueMiddleSingleTextView.setText(myData
									.getUserFeedDescription());
						} else {
							myQueueMiddleSingleTextView.setText("");
						}
					}
				} else {
					// Image or map case: the feed description is set first and replaced by the
					// photo title, or cleared, when a photo exists.
					if (myData.getUserFeedDescription() != null) {
						myQueueMiddleSingleImageMapTextView.setText(myData
								.getUserFeedDescription());
					} else {
						myQueueMiddleSingleImageMapTextView.setText("");
					}
					// A photo takes priority over the check-in location, so only one of the two
					// image views is visible.
					if (myData.getRealPhotoURL() != null) {
						myQueueSingleImageView.setVisibility(View.VISIBLE);
						myQueueSingleMapImageView.setVisibility(View.GONE);
						if (myData.getPhotoTitle() != null) {
							myQueueMiddleSingleImageMapTextView
									.setText(myData.getPhotoTitle());
						} else {
							myQueueMiddleSingleImageMapTextView.setText("");
						}
						mImageLoader.displayImage(Common.getImageUrl(myData.getRealPhotoURL(), MainActivity.ImageSizeRectWidth, MainActivity.ImageSizeRectHeight), myQueueSingleImageView, mDisplayImageOptionsWithMemoryCahe);
					} else {
						// With no photo, the outer check guarantees a check-in location, so a
						// static map of the coordinates is shown instead.
						myQueueSingleImageView.setVisibility(View.GONE);
						myQueueSingleMapImageView.setVisibility(View.VISIBLE);
						// Scales a fixed request width of 600 to the view: with a map-width
						// dimension of 300 the ratio is 2.0, and an image height of 180 gives a
						// height of 360.
						float mapRatio = 600 / getResources().getDimension(
								R.dimen.my_queue_sub_photo_size_map_width);
						double lat = myData.getLatitude();
						double lng = myData.getLongitude();
						int mapHeight = (int) ((int) getResources().getDimension(
								R.dimen.my_queue_list_image_height) * mapRatio);
						// The inner cast truncates the height dimension before scaling and the
						// outer cast truncates the product, for example 180.6 becomes 180 and then
						// 360.
						String option = "&zoom=15&size=" + 600 + "x" + mapHeight
								+ "&sensor=false";
						// Latitude 12.5 and longitude 77.25 produce
						// markers=12.5,77.25&zoom=15&size=600x360&sensor=false after Common.SERVER
						// and the path.
						String url = Common.SERVER + "maps/api/staticmap?markers="
								+ lat + "," + lng + option;
						mImageLoader.displayImage(url, myQueueSingleMapImageView,
								mDisplayImageOptionsWithMemoryCahe);
					}

				}
			}
		} else {
			// Child-activity branch: the record shows someone acting on a parent item, so the
			// circular layout is used with the child actor on the left and the parent content in
			// the middle.
			myQueueBottomLayout.setVisibility(View.VISIBLE);
			myQueueSingleImageMapLayout.setVisibility(View.GONE);
			myQueueSingleTextLayout.setVisibility(View.GONE);
			myQueueCircularImageLayout.setVisibility(View.VISIBLE);

			// Chooses between map, big image or neither; when both a photo and a location exist
			// none of these cases match, and the later photo and location checks set visibility.
			if (myData.getRealPhotoURL() == null
					&& myData.getCheckInLocation() == null) {
				myQueueMiddleMapImageView.setVisibility(View.GONE);
				myQueueMiddleBigImageView.setVisibility(View.GONE);
			} else if (myData.getRealPhotoURL() != null
					&& myData.getCheckInLocation() == null) {
				myQueueMiddleMapImageView.setVisibility(View.GONE);
				myQueueMiddleBigImageView.setVisibility(View.VISIBLE);
			} else if (myData.getRealPhotoURL() == null
					&& myData.getCheckInLocation() != null) {
				myQueueMiddleMapImageView.setVisibility(View.VISIBLE);
				myQueueMiddleBigImageView.setVisibility(View.GONE);
			}

			// Counter selection mirrors the top-level branch, keyed on the parent's activity type.
			if (myData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY) {
				myQueueBottomLikeTextView.setText(myData.getFeedlikecount()
						+ " Likes");
				myQueueBottomCommentTextView.setTag("FeedCommentCount");
				myQueueBottomCommentTextView.setText(myData
						.getFeedCommentCount() + " Comments");
			} else if (myData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
					|| myData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
				myQueueBottomLikeTextView.setText(myData.getPhotoLikeCount()
						+ " Likes");
				myQueueBottomCommentTextView.setTag("PhotoCommentCount");
				myQueueBottomCommentTextView.setText(myData
						.getPhotocommentcount() + " Comments");
			} else if (myData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY
					|| myData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
				myQueueBottomLikeTextView.setText(myData.getLikeCount()
						+ " Likes");
				myQueueBottomCommentTextView.setTag("CommentCount");
				myQueueBottomCommentTextView.setText(myData.getCommentCount()
						+ " Comments");
			} else if (myData.getUserActivityTypeID() == MQ_GROUP_PHOTO__ACTIVITY) {
				myQueueBottomLikeTextView.setText(myData.getGroupLikeCount()
						+ " Likes");
				myQueueBottomCommentTextView.setTag("GroupCommentCount");
				myQueueBottomCommentTextView.setText(myData
						.getGroupCommentCount() + " Comments");
			} else if (myData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY
					|| myData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY
					|| myData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
				myQueueBottomLikeTextView.setText(myData.getContentLikeCount()
						+ " Likes");
				myQueueBottomCommentTextView.setTag("ContentCommentCount");
				myQueueBottomCommentTextView.setText(myData
						.getContentCommentCount() + " Comments");
			} else if (myData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
				// As in the top-level branch, a profile child of a profile record shows fixed zero
				// counts.
				if (myData.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY) {
					myQueueBottomLikeTextView.setText(myData
							.getUserProfileLikeCount() + " Likes");
					myQueueBottomCommentTextView.setTag("UserProfileCommentCount");
					myQueueBottomCommentTextView.setText(myData
							.getUserProfileCommentCount() + " Comments");
				} else {
					myQueueBottomLikeTextView.setText("0 Likes");
					myQueueBottomCommentTextView.setText("0 Comments");
				}
			} else {
				myQueueBottomLikeTextView.setText("0 Likes");
				myQueueBottomCommentTextView.setText("0 Comments");
			}

			String nameStr = "";
			// The "You" check uses the child actor's profile id; the "has" trimming runs only when
			// the child description is present.
			if (myData.getChildActivityUserProfileId() == mUserData
					.getUserProfileID()) {
				nameStr = "You";
				if (myData.getUserActivityChildDesc() != null
						&& myData.getUserActivityChildDesc().trim().indexOf("has") == 0) {
					myData.setUserActivityChildDesc(myData
							.getUserActivityChildDesc().substring(4));
				}
			} else {
				nameStr = myData.getChildActivityUserName();
			}
			// A missing child description becomes an empty string so the header line never shows
			// "null".
			String desc = "";
			if (myData.getUserActivityChildDesc() != null) {
				desc = myData.getUserActivityChildDesc();
			}

			leftMyQueueTimeTextView.setText(myData.getDateResult() + " ago");
			leftMyQueueNameTextView.setText(Html.fromHtml("<font color='"
					+ "#C03FB3" + "'>" + nameStr + "</font> " + desc));

			// A check-in location shows the map, built as in the top-level branch, and hides the
			// big image; a photo later in this branch can switch them back.
			if (myData.getCheckInLocation() != null) {
				myQueueMiddleMapImageView.setVisibility(View.VISIBLE);
				myQueueMiddleBigImageView.setVisibility(View.GONE);

				float mapRatio = 600 / getResources().getDimension(
						R.dimen.my_queue_sub_photo_size_map_width);
				double lat = myData.getLatitude();
				double lng = myData.getLongitude();
				int mapHeight = (int) ((int) getResources().getDimension(
						R.dimen.my_queue_list_image_height) * mapRatio);
				String option = "&zoom=15&size=" + 600 + "x" + mapHeight
						+ "&sensor=false";
				String url = Common.SERVER + "maps/api/staticmap?markers="
						+ lat + "," + lng + option;
				mImageLoader.displayImage(url, myQueueMiddleMapImageView,
						mDisplayImageOptionsWithMemoryCahe);
			}

			// Child announcements take the same background and white styling and hide the middle
			// name and avatar so only the content title remains.
			if (myData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myQueueMiddleLayout
						.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				myQueueMiddleLayout
						.setBackgroundColor(getResources()
								.getColor(
										R.color.my_queue_list_announcement_activity_background_color));
				myQueueBottomLayout
						.setBackgroundColor(getResources()
								.getColor(
										R.color.my_queue_list_announcement_activity_background_color));
				myQueueBottomLikeTextView.setTextColor(Color.WHITE);
				myQueueBottomCommentTextView.setTextColor(Color.WHITE);
				myQueueBottomLine.setBackgroundResource(R.color.White);
				// The margins were set on the params earlier; setting them back here applies the
				// change.
				myQueueMiddleLayout.setLayoutParams(params);
				leftMyQueueMiddleNameTextView.setVisibility(View.GONE);
				leftMyQueueMiddleImageView.setVisibility(View.GONE);

				// The title is shown only when present; otherwise the circular text view keeps its
				// earlier state.
				if (myData.getContentTitle() != null) {
					myQueueMiddleCircularSingleTextView.setVisibility(View.VISIBLE);
					if (myData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
						myQueueMiddleCircularSingleTextView
								.setGravity(Gravity.CENTER_HORIZONTAL
										| Gravity.CENTER_VERTICAL);
						myQueueMiddleCircularSingleTextView
								.setTextColor(getResources().getColor(
										R.color.White));
						myQueueMiddleCircularSingleTextView.setPadding(5, 25, 5,
								25);
					}
					myQueueMiddleCircularSingleTextView.setText(myData
							.getContentTitle());
				}
			} else if (myData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				// Events name the middle row by event title and show the brief summary when there
				// is one.
				leftMyQueueMiddleNameTextView.setText(myData.getEventTitle());
				if (myData.getBriefSummary() != null) {
					myQueueMiddleCircularSingleTextView.setVisibility(
							View.VISIBLE);
					myQueueMiddleCircularSingleTextView.setText(myData
							.getBriefSummary());
				} else {
					myQueueMiddleCircularSingleTextView.setVisibility(
							View.GONE);
				}
			} else {
				// Photo children hide the middle name, avatar and description, leaving the photo
				// itself as the middle content.
				if (myData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY) {
					leftMyQueueMiddleNameTextView.setVisibility(View.GONE);
					leftMyQueueMiddleImageView.setVisibility(View.GONE);
					leftMyQueueMiddleDescriptionTextView.setVisibility(View.GONE);
				} else {
					// Other types name the target user, then show the content title for news and
					// blogs or the feed description for the rest.
					leftMyQueueMiddleNameTextView.setText(myData
							.getToUserName());
					if (myData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY
							|| myData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
						if (myData.getContentTitle() != null) {
							myQueueMiddleCircularSingleTextView
									.setVisibility(View.VISIBLE);
							myQueueMiddleCircularSingleTextView.setText( myData.getContentTitle());

						} else {
							myQueueMiddleCircularSingleTextView.setVisibility(View.GONE);
						}
					} else {
						if (myData.getUserFeedDescription() != null) {
							myQueueMiddleCircularSingleTextView.setVisibility(View.VISIBLE);
							myQueueMiddleCircularSingleTextView.setText(myData.getUserFeedDescription());
						}
					}
				}
			}

			// The activity description goes into the middle description view unless the type is
			// announcement or photo; otherwise that view's text is cleared.
			if (myData.getUserActivityDesc() != null
					&& myData.getUserActivityTypeID() != MQ_ANNOUNCEMENT_ACTIVITY
					&& myData.getUserActivityTypeID() != MQ_PHOTO_ACTIVITY) {
				leftMyQueueMiddleDescriptionTextView.setVisibility(View.VISIBLE);
				leftMyQueueMiddleDescriptionTextView.setText(myData
						.getUserActivityDesc());
			} else
				leftMyQueueMiddleDescriptionTextView.setText("");

			// Profile, announcement and event records hide the description view whatever the
			// previous check did.
			if (myData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY
					|| myData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY
					|| myData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				leftMyQueueMiddleDescriptionTextView.setVisibility(View.GONE);
			}

			// A photo always wins: its title, or empty text, goes in the circular text view, the
			// map is hidden and the big image shows the photo.
			if (myData.getRealPhotoURL() != null) {
				if (myData.getPhotoTitle() != null) {
					myQueueMiddleCircularSingleTextView.setVisibility(View.VISIBLE);
					myQueueMiddleCircularSingleTextView.setText(myData
							.getPhotoTitle());
				} else
					myQueueMiddleCircularSingleTextView.setText("");

				myQueueMiddleMapImageView.setVisibility(View.GONE);
				myQueueMiddleBigImageView.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(
						Common.getImageUrl(myData.getRealPhotoURL(),
								MainActivity.ImageSizeRectWidth,
								MainActivity.ImageSizeRectHeight),
						myQueueMiddleBigImageView,
						mDisplayImageOptionsWithMemoryCahe);
			}

			// The left avatar and its tag change only when a child actor image URL exists, so
			// without one the left tag keeps its earlier value.
			if (myData.getChildActivityUserImageURL() != null) {
				leftMyQueueImageView.setTag(Long.valueOf(myData
						.getChildActivityUserProfileId()));
				mImageLoader.displayImage(
						Common.getImageUrl(
								myData.getChildActivityUserImageURL(),
								MainActivity.ImageSizeRoundedS,
								MainActivity.ImageSizeRoundedS),
						leftMyQueueImageView,
						mDisplayImageOptionsWithMemoryCahe);
			}

			// Outside casting and events the middle avatar is the parent actor and is linked to
			// their profile; for those two types the venue logo is shown and the tag cleared.
			if (myData.getUserActivityTypeID() != MQ_CASTING_ACTIVITY
					&& myData.getUserActivityTypeID() != MQ_EVENTS_ACTIVITY) {
				leftMyQueueMiddleImageView.setTag(Long.valueOf(myData
						.getUserProfileId()));
				mImageLoader.displayImage(
						Common.getImageUrl(myData.getUserImageURL(),
								MainActivity.ImageSizeRoundedS,
								MainActivity.ImageSizeRoundedS),
						leftMyQueueMiddleImageView,
						mDisplayImageOptionsWithMemoryCahe);
			} else {
				if (myData.getVenueLogo() != null) {
					leftMyQueueMiddleImageView.setTag(null);
					mImageLoader.displayImage(
							Common.getImageUrl(myData.getVenueLogo(),
									MainActivity.ImageSizeRoundedS,
									MainActivity.ImageSizeRoundedS),
							leftMyQueueMiddleImageView,
							mDisplayImageOptionsWithMemoryCahe);
				}
			}

			// Casting runs last so its event title and brief summary overwrite what the earlier
			// type checks put in the middle row.
			if (myData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
				leftMyQueueMiddleDescriptionTextView.setText("");
				if (myData.getEventTitle() != null) {
					leftMyQueueMiddleNameTextView.setVisibility(View.VISIBLE);
					leftMyQueueMiddleNameTextView.setText(myData.getEventTitle());
				} else {
					leftMyQueueMiddleNameTextView.setVisibility(View.GONE);
				}
				if (myData.getBriefSummary() != null) {
					myQueueMiddleCircularSingleTextView.setVisibility(View.VISIBLE);
					myQueueMiddleCircularSingleTextView.setText(myData
							.getBriefSummary());
				} else {
					myQueueMiddleCircularSingleTextView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Loads the comments of myQueueData by POST and rebuilds the list. With checkPostComment true,
	 * the counter named by the comment label's tag is set to the number of returned comments,
	 * which keeps the record in step after a post. The URL and parameters depend on the activity
	 * type, so myQueueData must hold its type id and ids before the call.
	 */
	@SuppressWarnings("deprecation")
	private void getCommmentData(final Boolean checkPostComment) {
		String url = "";

		// Profile, group photo and message types share one endpoint, photo and cover picture
		// another, and the content-like types a third.
		if (myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY
				|| myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO__ACTIVITY
				|| myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY) {
			url = Common.BASE_URL + "activity/0/0/0/0/0/0/0";
		} else if (myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
				|| myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
			url = Common.BASE_URL + "activity/0/0/0/0/0/0/0/0";
		} else if (myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY
				|| myQueueData.getUserActivityTypeID() == 10000
				|| myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY
				|| myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY
				|| myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY
				|| myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
			url = Common.BASE_URL + "activity/0/0/0/0/0/0/0/0/0";
		}

		StringRequest sr = null;
		try {

			// Volley delivers both listeners on the main thread, so they may touch views directly.
			sr = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The spinner and refresh indicator stop on any answer, before the
							// body is checked.
							loadingView.hide();
							mSwipeRefreshLayout.setRefreshing(false);
							// A server error shows its message and a logout error hands its
							// message to the activity; both end the handling. A JSON parse failure
							// here leaves the raw response to be parsed as the array.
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
								// Replaces the raw text with the result field, which must hold the
								// comment array as a string.
								response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							loadingView.hide();
							mSwipeRefreshLayout.setRefreshing(false);
							try {

								JSONArray jArray = new JSONArray(response);
								// kk is the 1–24 hour field, so comment dates must use that
								// pattern for Gson to parse them.
								Gson mGson = new GsonBuilder().setDateFormat(
										"yyyy-MM-dd kk:mm:ss").create();
								// This checks the string length, so even "[]" (length 2) empties
								// the list before parsing.
								if (response.length() > 0) {
									mMyQueueCommentDataList.clear();
								}

								// Each element is parsed alone, so one malformed comment is
								// skipped while the rest are still added.
								for (int i = 0; i < jArray.length(); i++) {
									try {
										MyQueueCommentData myCommentData = mGson
												.fromJson(jArray
														.getJSONObject(i)
														.toString(),
														MyQueueCommentData.class);
										mMyQueueCommentDataList
												.add(myCommentData);
									} catch (JsonSyntaxException e) {
										e.printStackTrace();
									}
								}

								// After a post, the tag chosen by setData picks the counter to
								// update: for example tag "PhotoCommentCount" with five returned
								// comments calls setPhotocommentcount(5).
								if (checkPostComment) {
									if (myQueueBottomCommentTextView.getTag() == null) {
										// No counter field applies.
									} else if (myQueueBottomCommentTextView.getTag()
											.equals("UserProfileCommentCount")) {
										myQueueData.setUserProfileCommentCount(jArray
												.length());

									} else if (myQueueBottomCommentTextView
											.getTag().equals("CommentCount")) {
										myQueueData.setCommentCount(jArray
												.length());

									} else if (myQueueBottomCommentTextView
											.getTag()
											.equals("PhotoCommentCount")) {
										myQueueData
												.setPhotocommentcount(jArray
														.length());

									} else if (myQueueBottomCommentTextView
											.getTag()
											.equals("GroupCommentCount")) {
										myQueueData
												.setGroupCommentCount(jArray
														.length());

									} else if (myQueueBottomCommentTextView
											.getTag()
											.equals("FeedCommentCount")) {
										myQueueData
												.setFeedCommentCount(jArray
														.length());

									} else if (myQueueBottomCommentTextView
											.getTag().equals("Comments")) {
										myQueueData.setCommentCount(jArray
												.length());
									} else if (myQueueBottomCommentTextView
											.getTag().equals(
													"ContentCommentCount")) {
										myQueueData
												.setContentCommentCount(jArray
														.length());
									}
									// Stores the fragment's position field on the record, together
									// with the updated counter.
									myQueueData.setListPosition(position);
								}

								// Further loads, refreshes included, show the spinner only while
								// the list is empty.
								topRefresh = false;

								// Only a non-empty result updates the label, for example "5
								// Comments", and refreshes the rows.
								if (mMyQueueCommentDataList.size() > 0) {
									myQueueBottomCommentTextView
											.setText(jArray.length()
													+ " Comments");
									loadingView.hide();
									myQueueCommentItemsAdapter
											.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								loadingView.hide();
							}
						}
					}, new Response.ErrorListener() {
						// A network failure stops the spinner and the refresh indicator and leaves
						// the list unchanged.
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							check(error.toString());
							mSwipeRefreshLayout.setRefreshing(false);
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					// Built when Volley sends the request, so it reads myQueueData as it is at
					// that moment.
					Map<String, String> params = new HashMap<String, String>();

					// Type holds the string getData assigned from the activity type.
					params.put("Type", String.valueOf(myQueueData.getType()));
					// Profile and message comments are keyed by content id, group photos by photo
					// id.
					if (myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY
							|| myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO__ACTIVITY
							|| myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY) {
						if (myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO__ACTIVITY)
							params.put("CommentID",
									String.valueOf(myQueueData.getPhotoID()));
						else
							params.put("CommentID",
									String.valueOf(myQueueData.getContentID()));

					} else if (myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
							|| myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
						params.put("PhotoId",
								String.valueOf(myQueueData.getPhotoID()));
					} else if (myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY
							|| myQueueData.getUserActivityTypeID() == 10000
							|| myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY
							|| myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY
							|| myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY
							|| myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
						// Content-like types send both the photo id and the content id.
						params.put("PhotoId",
								String.valueOf(myQueueData.getPhotoID()));
						params.put("ContentID",
								String.valueOf(myQueueData.getContentID()));
					}

					check(params.toString());

					return params;
				}

				// Every request carries LoginManager's default headers.
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			loadingView.hide();
			mSwipeRefreshLayout.setRefreshing(false);
			e.printStackTrace();
		}

		// Each request uses ModelQRetryPolicy for its timeout and retry behavior.
		sr.setRetryPolicy(new ModelQRetryPolicy());

		// Without a network the message view is shown and the request is never queued.
		if (commonObj.isNetworkAvailable()) {
			// The spinner covers only a first load; a pull-to-refresh or a list that already has
			// rows keeps what is shown.
			if (!topRefresh && mMyQueueCommentDataList.size() == 0) {
				loadingView.showWithText("Loading...");
			}
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Posts the editor text as a comment on myQueueData and, on success, reloads the comments with
	 * counter update. onClick calls it only after checking that the trimmed text is not empty.
	 */
	private void postCommentCall() {
		String url;
		// Records typed "Photo" use the photo comment endpoint and are keyed by photo id; every
		// other type uses the general one; getType must not be null here.
		if (myQueueData.getType().equals("Photo")) {
			url = Common.BASE_URL + "comment/0/0/0/0/0/0";
		} else {
			url = Common.BASE_URL + "comment/0/0/0/0/0";
		}
		StringRequest sr = null;
		try {
			sr = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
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
								response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The editor is cleared only in the response, after getParams has
							// already read its text into the request body.
							fragment_my_queue_comment_edittext.setText("");
							try {
								// A result of "0" skips the reload; any other result reloads with
								// checkPostComment true so the counter and label match the server.
								if (!response.equals("0")) {
									getCommmentData(true);
								}
							} catch (Exception e) {
								e.printStackTrace();
								loadingView.hide();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Any network failure on posting only shows the message view; the
							// editor text is kept.
							mMessageView.show();
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					// The comment text is trimmed, so leading and trailing spaces are never sent.
					Map<String, String> params = new HashMap<String, String>();
					params.put("CommentDesc",
							fragment_my_queue_comment_edittext.getText()
									.toString().trim());
					params.put("UserProfileID",
							String.valueOf(mUserData.getUserProfileID()));

					// Photo comments need only the photo id; other comments send the activity
					// detail id, content id and activity type id as the category.
					if (myQueueData.getType().equals("Photo")) {
						params.put("PhotoID",
								String.valueOf(myQueueData.getPhotoID()));
					} else {
						params.put(
								"ActivityID",
								String.valueOf(myQueueData
										.getUserActivityDetailID()));
						params.put("ContentID",
								String.valueOf(myQueueData.getContentID()));
						params.put("CategoryTypeID",
								String.valueOf(myQueueData
										.getUserActivityTypeID()));
					}

					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e) {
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
	 * Fetches the record by activity detail id and sender profile id, sets its Type from the
	 * activity type, then starts the comment load and draws the header.
	 */
	private void getData() {

		// The two ids from the arguments are appended as the last two path segments.
		String url = Common.BASE_URL + "likes/0/0/0/0/0/0/"
				+ userActivityDetailId + "/" + fromProfileId;

		StringRequest sr = null;
		try {

			sr = new StringRequest(Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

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
								// An empty array leaves the placeholder record and the header
								// unchanged.
								JSONArray jsonArray = new JSONArray(response);
								if (jsonArray.length() > 0) {
									Gson mGson = new Gson();
									// Only the first element is used; it replaces the placeholder
									// record from onCreateView.
									myQueueData = mGson.fromJson(jsonArray
											.getJSONObject(0).toString(),
											MyQueueData.class);
									// Type must be set here because getCommmentData's parameters
									// and postCommentCall read it; types not listed keep whatever
									// Type the JSON gave them.
									if (myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
										myQueueData.setType("Profile");
									} else if (myQueueData
											.getUserActivityTypeID() == MQ_GROUP_PHOTO__ACTIVITY) {
										myQueueData.setType("GroupPhoto");
									} else if (myQueueData
											.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
											|| myQueueData
													.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
										myQueueData.setType("Photo");
									} else if (myQueueData
											.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
										myQueueData.setType("Blog");
									} else if (myQueueData
											.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY
											|| myQueueData
													.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY
											|| myQueueData
													.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
										myQueueData.setType("Content");
									} else if (myQueueData
											.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY
											|| myQueueData
													.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
										myQueueData.setType("Casting");
									}
									// The comment request is queued first and the header drawn
									// next; both read the same record, and the request body is
									// built later on Volley's side.
									getCommmentData(false);
									setData(myQueueData);
								}
							} catch (Exception e) {
								e.printStackTrace();
								loadingView.hide();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							check(error.toString());

							loadingView.hide();
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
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
			// getData shows the loading view unconditionally, unlike the comment load, which
			// checks the list first.
			loadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	private void check(String string) {

	}

	/**
	 * Row views cached per recycled row through the row's tag, so getView avoids repeated
	 * findViewById calls.
	 */
	public class ViewHolder {
		TextView NameTextView;
		TextView DescriptionTextView;
		CircularImageView circularImageView;
		TextView TimeTextView;
		RelativeLayout myQueueCommentRowLayout;
	}

	/**
	 * Adapter over the shared comment list; its positions exclude the list header, which the
	 * ListView handles itself.
	 */
	public class ItemsAdapter extends BaseAdapter {
		ArrayList<MyQueueCommentData> list;

		Context con;
		int commentId;

		/**
		 * Keeps a reference to the caller's list and the activity as the Context for inflating
		 * rows.
		 */
		public ItemsAdapter(FragmentActivity activity,
				ArrayList<MyQueueCommentData> listCommentData) {
			list = listCommentData;
			con = activity;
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
			// The position doubles as the id, so ids follow the current order and are not stable
			// across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its views cached with the default typeface; a recycled row
			// reuses its holder.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) con
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(
						R.layout.fragment_my_queue_comment_row_list, parent,
						false);
				holder = new ViewHolder();
				holder.NameTextView = (TextView) convertView
						.findViewById(R.id.leftCommentNameTextView);
				holder.DescriptionTextView = (TextView) convertView
						.findViewById(R.id.leftCommentDescriptionTextView);
				holder.circularImageView = (CircularImageView) convertView
						.findViewById(R.id.leftCommentImageView);
				holder.TimeTextView = (TextView) convertView
						.findViewById(R.id.rightTimeTextView);
				holder.myQueueCommentRowLayout = (RelativeLayout) convertView
						.findViewById(R.id.front_view);
				holder.NameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.DescriptionTextView.setTypeface(commonObj
						.getDefaultFontOne());
				holder.TimeTextView.setTypeface(commonObj.getDefaultFontOne());

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rows alternate colors: even positions get list_color2 and odd ones list_color1,
			// counted from the first comment, not the header.
			if (position % 2 == 0) {
				holder.myQueueCommentRowLayout.setBackgroundColor(
						getResources().getColor(R.color.list_color2));
			} else {
				holder.myQueueCommentRowLayout.setBackgroundColor(
						getResources().getColor(R.color.list_color1));
			}

			// Final so the click listeners below can read this row's data.
			final MyQueueCommentData data = list.get(position);

			holder.NameTextView.setText(data.getNAME());
			holder.DescriptionTextView.setText(data.getDescription());
			holder.TimeTextView.setText(data.getDateresult());

			// Rows without a photo URL are cleared so a recycled view shows no earlier image.
			if (data.getRealPhotoURL() != null) {
				mImageLoader.displayImage(
						Common.getImageUrl(data.getRealPhotoURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						holder.circularImageView,
						mDisplayImageOptionsWithMemoryCahe);
			} else {
				mImageLoader.displayImage(null, holder.circularImageView,
						mDisplayImageOptionsWithMemoryCahe);
			}
			// Both the avatar and the name open the commenter's profile; the id is cast to int
			// because the argument is stored as an int.
			holder.circularImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					DetailProfileFragment fr = new DetailProfileFragment();
					Bundle args = new Bundle();
					args.putInt(Common.ARG_OTHER_PROFILE_ID,
							(int) data.getUserprofileID());
					// An empty calling-fragment name is passed for every profile opened from this
					// screen.
					args.putString(Common.CALLING_FRAGMENT_NAME, "");
					fr.setArguments(args);
					activityCallback.onButtonClick(fr, false);
				}
			});

			holder.NameTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					DetailProfileFragment fr = new DetailProfileFragment();
					Bundle args = new Bundle();
					args.putInt(Common.ARG_OTHER_PROFILE_ID,
							(int) data.getUserprofileID());
					args.putString(Common.CALLING_FRAGMENT_NAME, "");
					fr.setArguments(args);
					activityCallback.onButtonClick(fr, false);
				}
			});
			// Drawing any row hides the loading view.
			loadingView.hide();
			return convertView;
		}
	}

	/**
	 * Frees memory when the fragment is destroyed: the image loader's memory cache is cleared, the
	 * comment list emptied, list children removed and drawing caches of the header views dropped.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mImageLoader.clearMemoryCache();
		mMyQueueCommentDataList.clear();
		fragment_my_queue_comment_listview.removeAllViewsInLayout();
		myQueueCommentTopLayout.destroyDrawingCache();
		leftMyQueueMiddleImageView.destroyDrawingCache();
		myQueueMiddleLayout.destroyDrawingCache();
		myQueueSingleImageMapLayout.destroyDrawingCache();
		myQueueSingleMapImageView.destroyDrawingCache();
		myQueueSingleImageView.destroyDrawingCache();
		myQueueSingleTextLayout.destroyDrawingCache();
		myQueueMiddleMapImageView.destroyDrawingCache();
		myQueueMiddleBigImageView.destroyDrawingCache();
		myQueueBottomLayout.destroyDrawingCache();
		myQueueBottomLikeTextView.destroyDrawingCache();
	}

	/**
	 * Every registered view ends up here; the checks are separate ifs keyed on view id, and at
	 * most one matches a click.
	 */
	@Override
	public void onClick(View v) {
		// An empty or whitespace-only comment, such as "   ", shows an alert and resets the editor
		// instead of posting.
		if (v.getId() == R.id.fragment_my_queue_comment_post) {
			if (fragment_my_queue_comment_edittext.getText().toString().trim()
					.length() > 0) {
				commonObj.hideKeyboard(fragment_my_queue_comment_edittext);
				postCommentCall();
			} else {
				commonObj
						.showAlertDialog(getActivity().getString(
								R.string.please_enter_comment_first));
				fragment_my_queue_comment_edittext.setText("");
			}
		}

		// Tapping any of the four images opens the detail screen with the current record
		// serialized to JSON under KEY_MY_QUEUE_DATA.
		if (v.getId() == R.id.myQueueSingleMapImageView) {
			MyQueueDetailFragment fr = new MyQueueDetailFragment();
			Bundle args = new Bundle();
			args.putString(KEY_MY_QUEUE_DATA,
					new Gson().toJson(myQueueData, MyQueueData.class).toString());
			fr.setArguments(args);

			activityCallback.onButtonClick(fr, false);
		}

		if (v.getId() == R.id.myQueueSingleImageView) {
			MyQueueDetailFragment fr = new MyQueueDetailFragment();
			Bundle args = new Bundle();
			args.putString(KEY_MY_QUEUE_DATA,
					new Gson().toJson(myQueueData, MyQueueData.class).toString());
			fr.setArguments(args);

			activityCallback.onButtonClick(fr, false);
		}

		if (v.getId() == R.id.myQueueMiddleMapImageView) {
			MyQueueDetailFragment fr = new MyQueueDetailFragment();
			Bundle args = new Bundle();
			args.putString(KEY_MY_QUEUE_DATA,
					new Gson().toJson(myQueueData, MyQueueData.class).toString());
			fr.setArguments(args);

			activityCallback.onButtonClick(fr, false);
		}

		if (v.getId() == R.id.myQueueMiddleBigImageView) {
			MyQueueDetailFragment fr = new MyQueueDetailFragment();
			Bundle args = new Bundle();
			args.putString(KEY_MY_QUEUE_DATA,
					new Gson().toJson(myQueueData, MyQueueData.class).toString());
			fr.setArguments(args);

			activityCallback.onButtonClick(fr, false);
		}

		// The left avatar and the name line open the profile whose id setData stored in the left
		// tag, for example Long 42 becomes "42" and then 42; a null tag ignores the tap.
		if (v.getId() == R.id.leftMyQueueImageView) {
			if (leftMyQueueImageView.getTag() != null) {
				int id = Integer.valueOf(leftMyQueueImageView.getTag()
						.toString());
				DetailProfileFragment fr = new DetailProfileFragment();
				Bundle args = new Bundle();
				args.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, rollName);
				args.putInt(Common.ARG_OTHER_PROFILE_ID, id);
				args.putString(Common.CALLING_FRAGMENT_NAME, "");
				fr.setArguments(args);
				activityCallback.onButtonClick(fr, false);
			}
		}

		if (v.getId() == R.id.leftMyQueueNameTextView) {
			if (leftMyQueueImageView.getTag() != null) {
				int id = Integer.valueOf(leftMyQueueImageView.getTag()
						.toString());
				DetailProfileFragment fr = new DetailProfileFragment();
				Bundle args = new Bundle();
				args.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, rollName);
				args.putInt(Common.ARG_OTHER_PROFILE_ID, id);
				args.putString(Common.CALLING_FRAGMENT_NAME, "");
				fr.setArguments(args);
				activityCallback.onButtonClick(fr, false);
			}
		}

		// The middle avatar and middle name use the middle tag, which setData clears for casting
		// and events so those taps do nothing.
		if (v.getId() == R.id.leftMyQueueMiddleImageView) {
			if (leftMyQueueMiddleImageView.getTag() != null) {
				int id = Integer.valueOf(leftMyQueueMiddleImageView.getTag()
						.toString());
				DetailProfileFragment fr = new DetailProfileFragment();
				Bundle args = new Bundle();
				args.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, rollName);
				args.putInt(Common.ARG_OTHER_PROFILE_ID, id);
				args.putString(Common.CALLING_FRAGMENT_NAME, "");
				fr.setArguments(args);
				activityCallback.onButtonClick(fr, false);
			}
		}

		if (v.getId() == R.id.leftMyQueueMiddleNameTextView) {
			if (leftMyQueueMiddleImageView.getTag() != null) {
				int id = Integer.valueOf(leftMyQueueMiddleImageView.getTag()
						.toString());
				DetailProfileFragment fr = new DetailProfileFragment();
				Bundle args = new Bundle();
				args.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, rollName);
				args.putInt(Common.ARG_OTHER_PROFILE_ID, id);
				args.putString(Common.CALLING_FRAGMENT_NAME, "");
				fr.setArguments(args);
				activityCallback.onButtonClick(fr, false);
			}
		}

		// Tapping the like label opens the likes list unless it reads "0 Likes".
		if (v.getId() == R.id.myQueueBottomLikeTextView) {
			if (!myQueueBottomLikeTextView.getText().equals("0 Likes")) {

				// For photo types the record's content id is replaced with the actor's profile id
				// and the photo-likes flag is set; since setData stored the object it was given,
				// this changes that record as well.
				if (tempData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
						|| tempData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
					tempData.setContentID(tempData.getUserProfileId());
					tempData.setPhotoLikes(true);
				}

				MyQueueLikeFragment fr = new MyQueueLikeFragment();
				Bundle args = new Bundle();
				args.putString(
						KEY_MY_QUEUE_LIKE_DATA,
						new Gson().toJson(tempData, MyQueueData.class)
								.toString());
				fr.setArguments(args);
				activityCallback.onButtonClick(fr, false);
			}
		}
	}

	/**
	 * Pull-to-refresh reloads comments without touching the record's counters.
	 */
	@Override
	public void onRefresh() {
		getCommmentData(false);
	}
}
