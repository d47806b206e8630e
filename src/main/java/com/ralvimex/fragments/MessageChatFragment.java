/*
 * Shows and sends a one-to-one chat between the logged-in user and one other profile, using a
 * local chat table, a server endpoint polled for changes and a multipart upload. On view creation,
 * rows from the local database seed the shown list and its parallel list of random-string keys. A
 * ticker started in onResume then posts paging requests, and their JSON results are merged through
 * checkAndAddToDatabase, which keys each message by its random string. Outgoing text or cropped
 * photos are first added as pending rows with id "0" and uploaded on an AsyncTask. A later fetch
 * that returns the same random string with a real id confirms the row; a failed upload removes it.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.GenerateRandomString;
import com.ralvimex.common.ImageUtils;
import com.ralvimex.common.ImageViewRoundedCenterCrop;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.ChatData;
import com.ralvimex.interfaces.ToolbarListner;
import com.ralvimex.sqlhelperclass.ChatDatabaseHelper;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs an arguments bundle holding at least the other user's id and name, because onCreateView
 * reads getArguments() without a null check.
 */
public class MessageChatFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private Date mLastShownDate;
	private EditText mMessageChatEditText;
	private ListView mChatListView;
	private ItemsAdapter mMessageChatAdapter;
	private View mHeaderView;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderTextView;
	private TextView mTopTextView;
	private TextView mBottomTextView;
	private ToolbarListner activityCallback;
	/**
	 * Number of rows total_moved must pass, in either direction, before onScroll shows a
	 * jump-to-top or jump-to-bottom label.
	 */
	private static final int MAX_SCROLL_DIFF = 5;
	private static long REFRESH_TIME = 10000;// 10 sec
	/**
	 * Parses server timestamps and writes the timestamps of pending messages. onCreateView
	 * switches it to UTC, while the two display formats below keep the device zone, so times on
	 * screen are local. It is static, so every instance shares it.
	 */
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
	private static SimpleDateFormat DATE_FORMAT_TO_SHOW = new SimpleDateFormat("MMM d, yyyy hh:mm a",
			Locale.getDefault());
	private static SimpleDateFormat TIME_FORMAT_TO_SHOW = new SimpleDateFormat("hh:mm a", Locale.getDefault());
	private String otherUserNameString;
	private String otherUserUrlString;
	private MessageView mMessageView;
	private LoadingView loadingView;
	private int otherUserProfileId;
	private RequestQueue mRequestQueue;
	private Handler tickerHandler;
	private Runnable tickerRunnable;
	/**
	 * Static, so one running scroll count is shared by all instances and survives the fragment
	 * being recreated. Positive means rows moved toward the end of the list, negative toward the
	 * start.
	 */
	private static int total_moved = 0;
	private ActionBar ab;
	private ChatDatabaseHelper db;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement ToolbarListner; otherwise attaching fails with a
			// ClassCastException that names the activity.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Messages");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		View rootView = inflater.inflate(R.layout.fragment_message_chat, container, false);
		// From here on, parsing and formatting with DATE_FORMAT treat the text as UTC, both for
		// fetched rows and for the timestamps addTempChatData writes.
		DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
		if (db == null) {
			db = new ChatDatabaseHelper(getActivity());
		}
		mUserIdString = String.valueOf(LoginManager.getInstance(getActivity()).getUserData().getUserProfileID());
		mTopTextView = (TextView) rootView.findViewById(R.id.textView_top_scroll);
		mBottomTextView = (TextView) rootView.findViewById(R.id.textView_bottom_scroll);
		mHeaderView = View.inflate(getActivity(), R.layout.list_header_layout, null);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.textView_list_header);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.loading_spinner);
		mHeaderView.setVisibility(View.GONE);
		mChatListView = (ListView) rootView.findViewById(R.id.message_chat_listView);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mMessageChatEditText = (EditText) rootView.findViewById(R.id.message_chat_editText);
		// Added as a non-selectable header, which shifts list positions by getHeaderViewsCount();
		// onItemClick subtracts that count and clearSelectedCell adds it back to map between list
		// and adapter indexes.
		mChatListView.addHeaderView(mHeaderView, null, false);
		mChatListView.setDivider(null);
		new PauseOnScrollListener(mImageLoader, true, true);
		currentUserId = Integer.valueOf(LoginManager.getInstance(getActivity()).getUserData().getUserProfileID());
		mChatListView.setOnItemClickListener(this);
		mChatListView.setOnScrollListener(this);
		mHeaderTextView.setOnClickListener(this);
		mTopTextView.setOnClickListener(this);
		mBottomTextView.setOnClickListener(this);
		((TextView) rootView.findViewById(R.id.message_chat_sendButton)).setOnClickListener(this);
		((ImageView) rootView.findViewById(R.id.imageView_attach_file)).setOnClickListener(this);
		((EditText) rootView.findViewById(R.id.message_chat_editText)).setOnClickListener(this);
		// Setup data according to bundle
		Bundle dataBundle = getArguments();
		// The id and name are required, and the image URL is optional; without the URL, getView
		// takes one from the first partner row it binds.
		otherUserProfileId = dataBundle.getInt(Common.KEY_OTHER_USER_ID);
		otherUserNameString = dataBundle.getString(Common.KEY_OTHER_USER_NAME);
		if (dataBundle.containsKey(Common.KEY_OTHER_USER_IMAGE_URL)) {
			otherUserUrlString = dataBundle.getString(Common.KEY_OTHER_USER_IMAGE_URL);
		}
		ab.setTitle(otherUserNameString);

		// The adapter later holds this same list object, so every add, rotate or remove on it
		// changes what is shown once notifyDataSetChanged runs.
		mMessageChatDataListWithExtraDate = db
				.getAllChatData(mUserData.getUserProfileID(), otherUserProfileId);
		// These fields outlive the view, so they are rebuilt from the fresh list. randomStrings
		// must stay index-aligned with the chat list, because SendPictureMessage and
		// checkAndAddToDatabase find an index in one and use it in the other.
		randomStrings.clear();
		chatImages.clear();
		if (mMessageChatDataListWithExtraDate != null && mMessageChatDataListWithExtraDate.size() > 0) {
			ChatData data = mMessageChatDataListWithExtraDate.get(mMessageChatDataListWithExtraDate.size() - 1);
			for (int i = 0; i < mMessageChatDataListWithExtraDate.size(); i++) {
				if (mMessageChatDataListWithExtraDate.get(i).getImageMessageUrl() != null) {
					chatImages.add(mMessageChatDataListWithExtraDate.get(i).getImageMessageUrl());
				}
				// Pending rows carry id "0" and are skipped, so lastId ends as the id of the last
				// confirmed row in list order, the anchor the ticker uses for LOAD_NEXT.
				if (!mMessageChatDataListWithExtraDate.get(i).getMessageId().equalsIgnoreCase("0")) {
					lastId = Long.valueOf(mMessageChatDataListWithExtraDate.get(i).getMessageId());
				}
				randomStrings.add(mMessageChatDataListWithExtraDate.get(i).getMessageRandomString());
			}

		}
		mMessageChatAdapter = new ItemsAdapter(getActivity(), mMessageChatDataListWithExtraDate);
		mChatListView.setAdapter(mMessageChatAdapter);
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
		}

		// This flag means the arguments carry text to send at once. The flag is removed from the
		// fragment's own arguments bundle, so a later onCreateView on the same instance does not
		// send the text again.
		if (dataBundle.containsKey(KEY_COMING_FROM_ALL_FRIEND)) {
			addTempChatData(dataBundle.getString(KEY_MESSAGE_SEND_TEXT), "Text", "", true);
			dataBundle.remove(KEY_COMING_FROM_ALL_FRIEND);
		}

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		// Undoes the static markers that onResume sets for this chat and partner id.
		Common.isMessageChatFragment = false;
		Common.chatscreenProfileId = "";
		if (commonObj.isNetworkAvailable()) {

		}
		super.onPause();
		// stopTimer dereferences tickerHandler, so it relies on onResume having run startTimer
		// first; the two are paired across pause and resume.
		stopTimer();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the list, views, database and request queue. Volley callbacks that arrive later
		// check getView() or loadingView for null before touching the views.
		mImageLoader.clearMemoryCache();
		mMessageChatDataListWithExtraDate.clear();
		mChatListView.removeAllViewsInLayout();
		mChatListView = null;
		loadingView.removeAllViewsInLayout();
		loadingView = null;
		mMessageView.removeAllViewsInLayout();
		mMessageView = null;
		db.close();
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks this chat and its partner id as open in static fields and cancels all of the app's
		// notifications before the ticker makes its first fetch.
		Common.isMessageChatFragment = true;
		Common.chatscreenProfileId = String.valueOf(otherUserProfileId);
		NotificationManager nMgr = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancelAll();

		startTimer();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hide All menu
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Go Back
			activityCallback.onButtonClick(this, true);

			return true;

		default:
			return false;
		}
	}

	/**
	 * Uses the id of the row at index 0 as the anchor for an older page. The list must not be
	 * empty; the header that calls this is made visible only after a page of rows has been added.
	 */
	public void loadPreviousData() {

		firstId = Long.valueOf(mMessageChatDataListWithExtraDate.get(0).getMessageId());
		getData(LOAD_PREVIOUS, firstId);
	}

	/**
	 * Posts one paging request: type is LOAD_PREVIOUS (0) or LOAD_NEXT (1), and messageId is the
	 * anchor, 0 for the first page. The listener strips the server's error wrapper and passes the
	 * payload, with the same type and anchor, to parseResponseGetData, so the parser can tell a
	 * first page from an older one.
	 */
	public void getData(final Long type, final long messageId) {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "messages/0/0/0/0/0/0/0/0/0";

			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// A response that arrives after the view is gone is dropped, because
							// the parser writes to views and to the adapter.
							if (getView() != null) {
								Common.LOG(response);
								loadingView.hide();

								try {
									JSONObject resultJsonObject = new JSONObject(response);
									ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
											.extractResponseError(resultJsonObject);

									if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
										// Server error
										commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
										return;
									} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
										// Auto logged out
										activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
										return;
									}

									// Only the payload under the result key is parsed further. If
									// the body is not JSON, the exception is printed and the raw
									// text goes on to the parser unchanged.
									response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								parseResponseGetData(response, type, messageId);
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (loadingView != null) {
								loadingView.hide();
							}
							CommonApplication.logErrorAPI(uri, error);
						}
					}) {

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("FromProfileId", String.valueOf(mUserData.getUserProfileID()));
					params.put("ToProfileId", String.valueOf(otherUserProfileId));
					params.put("MessageId", String.valueOf(messageId));
					params.put("PagingType", String.valueOf(type));
					return params;
				}

				/**
				 * Passing some request headers
				 * */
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
			// The full-screen loading text appears only on the very first fetch into an empty
			// chat; later ticks refresh without it.
			if (mMessageChatDataListWithExtraDate.size() == 0 && countChecker == 1) {
				loadingView.showWithText("Loading...");
			}
			requestQueue.add(sr);

		} else {
			// Offline, no request is queued and mMessageView is shown instead.
			mMessageView.show();
		}
	}

	/**
	 * Merges one page into the shared lists through checkAndAddToDatabase, which appends only
	 * messages whose random string is new. It then updates lastId and the load-earlier header
	 * according to the page type and anchor.
	 */
	private void parseResponseGetData(String response, Long type, long messageId) {
		ChatData[] mChatData = new Gson().fromJson(response, ChatData[].class);
		// top Data of the List
		if (mChatData.length > 0 && type == LOAD_PREVIOUS) {
			// Sizes taken before merging tell how many rows and how many images this page
			// appended; the rotation below needs both counts.
			int shown = mMessageChatDataListWithExtraDate.size(), images = chatImages.size();
			for (int i = 0; i < mChatData.length; i++) {
				checkAndAddToDatabase(mChatData[i], false);
			}
			// Anchor 0 means the first page. Its rows stay appended, lastId becomes the id of the
			// last row in the list, and the header is shown so older pages can be requested.
			if (messageId == 0) {
				lastId = Long.valueOf(mMessageChatDataListWithExtraDate.get(mMessageChatDataListWithExtraDate.size() - 1)
						.getMessageId());
				mMessageChatAdapter.notifyDataSetChanged();
				mHeaderView.setVisibility(View.VISIBLE);
			} else {
				// An older page goes in front of the messages shown, in its own order.
				Collections.rotate(mMessageChatDataListWithExtraDate, mMessageChatDataListWithExtraDate.size() - shown);
				Collections.rotate(randomStrings, randomStrings.size() - shown);
				Collections.rotate(chatImages, chatImages.size() - images);
				mMessageChatAdapter.notifyDataSetChanged();
			}
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderTextView.setVisibility(View.VISIBLE);
			// An older page with fewer than MAXIMUM_ITEMS (50) rows hides the header, so no
			// further older page is offered.
			if (mChatData.length < MAXIMUM_ITEMS) {
				mHeaderView.setVisibility(View.GONE);
			}
		} else if (mChatData.length > 0 && type == LOAD_NEXT) {
			if (mChatData != null && mChatData.length > 0) {
				for (int i = 0; i < mChatData.length; i++) {
					// lastId keeps the largest server id seen, so the next tick asks only for
					// messages after it.
					if (Long.valueOf(mChatData[i].getMessageId()) > lastId) {
						lastId = Long.valueOf(mChatData[i].getMessageId());
					}
					checkAndAddToDatabase(mChatData[i], false);
				}
				mMessageChatAdapter.notifyDataSetChanged();
				if (mChatData != null && mChatData.length > 0) {
				}

			}
		} else if (type == LOAD_PREVIOUS) {
			// An empty older page also hides the header. An empty LOAD_NEXT result changes
			// nothing.
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderTextView.setVisibility(View.VISIBLE);
			mHeaderView.setVisibility(View.GONE);
		}

	}

	/**
	 * The random string identifies a message on this screen, because a pending row and its copy
	 * fetched from the server share it. isNew forces an append even if the string is already
	 * present, which addTempChatData uses for the rows it has just made.
	 */
	private void checkAndAddToDatabase(ChatData data, boolean isNew) {
		// A row without a key gets a random 6-character one, so it can be stored and keeps
		// randomStrings the same length as the chat list.
		if (data.getMessageRandomString() == null || data.getMessageRandomString().length() == 0) {
			data.setMessageRandomString(GenerateRandomString.randomString(6));
		}

		if (isNew || !randomStrings.contains(data.getMessageRandomString())) {
			if (data.getImageMessageUrl() != null) {
				chatImages.add(data.getImageMessageUrl());
			}
			db.addChat(data);
			mMessageChatDataListWithExtraDate.add(data);
			randomStrings.add(data.getMessageRandomString());
		} else {
			// A known key whose incoming id is real, while the stored row's id is "0", is a
			// pending message the server has now confirmed. The row takes the id and loses its
			// upload status, which hides the spinner, and the database row is updated. Any other
			// duplicate is ignored.
			int position = randomStrings.indexOf(data.getMessageRandomString());
			if (!data.getMessageId().equalsIgnoreCase("0")
					&& mMessageChatDataListWithExtraDate.get(position).getMessageId().equalsIgnoreCase("0")) {
				mMessageChatDataListWithExtraDate.get(position).setMessageId(data.getMessageId());
				mMessageChatDataListWithExtraDate.get(position).setUploadStatus(null);
				db.updateChatData(data);
				mMessageChatAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * The runnable runs once right away on the calling thread, then reposts itself every
	 * REFRESH_TIME ms through a Handler bound to that thread's looper, until stopTimer removes it.
	 */
	private void startTimer() {
		tickerHandler = new Handler();
		tickerRunnable = new Runnable() {

			@Override
			public void run() {

				// The first tick (countChecker 1) always calls getData, which shows mMessageView
				// itself when offline; later ticks are skipped while offline. With no confirmed id
				// yet (lastId 0), the first page is requested; otherwise only messages after
				// lastId.
				if (commonObj.isNetworkAvailable() || countChecker == 1) {
					if (lastId == 0) {
						getData(MessageChatFragment.this.LOAD_PREVIOUS, lastId);
					} else {
						getData(MessageChatFragment.this.LOAD_NEXT, lastId);
					}
				}
				countChecker++;
				tickerHandler.postDelayed(tickerRunnable, REFRESH_TIME);
			}
		};
		tickerRunnable.run();
	}

	private void stopTimer() {
		tickerHandler.removeCallbacks(tickerRunnable);
		tickerRunnable = null;
		tickerHandler = null;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Image loads are held back while the list is dragged or flung and resume once it is idle.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			mImageLoader.resume();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mImageLoader.pause();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mImageLoader.pause();
			break;
		}

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// Runs only when the first visible row changed and the list holds more than ten rows
		// beyond those on screen. total_moved grows while scrolling continues in one direction and
		// resets to 0 when the direction flips. For example, a move from row 10 to 13 adds 3, and
		// a later move from 13 to 12 clears it.
		if (firstVisibleItem != this.oldFirstVisibleItem && totalItemCount > visibleItemCount + 10) {
			if (firstVisibleItem > this.oldFirstVisibleItem) {
				if (total_moved >= 0) {
					total_moved -= (this.oldFirstVisibleItem - firstVisibleItem);
				} else {
					total_moved = 0;
				}
			} else if (firstVisibleItem < this.oldFirstVisibleItem) {// Scroll up
				if (total_moved <= 0) {
					total_moved -= (this.oldFirstVisibleItem - firstVisibleItem);
				} else {
					total_moved = 0;
				}
			}
			// If total_moved = 0 hide both top and bottom views
			// If total_moved > MAX_SCROLL_DIFF hide top view and show bottom view
			// If total_moved < -MAX_SCROLL_DIFF hide bottom view and show top view
			if (total_moved == 0) {
				setVisibilityTopBottomView(false, false);
			} else if (total_moved > MAX_SCROLL_DIFF) {
				setVisibilityTopBottomView(false, true);
			} else if (total_moved < -MAX_SCROLL_DIFF) {
				setVisibilityTopBottomView(true, false);
			}

			// Totals from 1 to MAX_SCROLL_DIFF in either direction leave both labels as they were.
			this.oldFirstVisibleItem = firstVisibleItem;
			// Reaching the last row, or the header at position 0, hides both labels whatever the
			// count.
			if (totalItemCount <= firstVisibleItem + visibleItemCount) {
				setVisibilityTopBottomView(false, false);
			} else if (firstVisibleItem == 0) {
				setVisibilityTopBottomView(false, false);
			}
		}

	}

	private void clearSelectedCell() {
		// The child index is the list position, header included, minus the first visible position.
		// The highlight and selectedCell are cleared only when that row is on screen.
		View v = mChatListView.getChildAt(selectedCell + mChatListView.getHeaderViewsCount()
				- mChatListView.getFirstVisiblePosition());
		// If the row is off screen, selectedCell keeps its value, so getView still paints that row
		// gray when it is next bound.
		if (v != null) {
			selectedCell = -1;
			v.setBackgroundColor(getResources().getColor(R.color.White));
		}
	}

	private void addTempChatData(String message, String mediaType, String imageUrl, boolean isSelfUser) {
		// Temp Adding to List
		selfAddedMessages++;
		ChatData data = new ChatData();
		if (mediaType.equals("Text")) {
			data.setBodyText(message);
		} else {
			data.setImageMessageUrl("file://" + imageUrl);
			data.setUploadStatus("0");
		}

		data.setMediaType(mediaType);
		if (isSelfUser) {
			data.setFromSenderProfileId(mUserIdString);
			data.setToProfileId(otherUserProfileId);
		} else {
			data.setFromSenderProfileId(String.valueOf(otherUserProfileId));
			data.setToProfileId(Integer.valueOf(mUserIdString));
		}
		// This 4-character key ties the row to the upload result in SendPictureMessage and to the
		// server's copy when a fetch returns it.
		data.setMessageRandomString(GenerateRandomString.randomString(4));
		// The creation time is written in UTC with DATE_FORMAT, the same form the date labels
		// parse.
		data.setCreatedDateNew(DATE_FORMAT.format(Calendar.getInstance().getTime()));
		data.setMessageId("0");
		checkAndAddToDatabase(data, true);
		mMessageChatAdapter.notifyDataSetChanged();

		// Sending Data
		if (imageUrl.length() > 0) {

			// The image path, not mediaType, chooses the upload: a non-empty path sends the file
			// with empty text as Media, otherwise the body text is sent as Text. The argument
			// order is text, random string, media type, path.
			new SendPictureMessage().execute("", data.getMessageRandomString(), "Media", imageUrl);
		} else {
			new SendPictureMessage().execute(data.getBodyText(), data.getMessageRandomString(), "Text", "");
		}
	}

	/**
	 * Runs on the AsyncTask's worker thread. Returns the raw response body, or "" when the image
	 * could not be compressed, and lets network errors propagate to doInBackground, which then
	 * returns null.
	 */
	private String uploadData(String message, String randomString, String mediaType, String imageUrl) throws Exception {
		String url = Common.BASE_URL + "messages/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
		File outputFile = null;
		if (imageUrl != null && imageUrl.length() > 0) {
			File file = new File(imageUrl);
			File outputDir = getActivity().getCacheDir();
			try {
				// The photo is compressed into a temporary PNG in the app cache, and only that
				// copy is sent; the failure paths here and the finally after the request delete
				// it.
				outputFile = File.createTempFile("image", ".png", outputDir);
				boolean isDone = ImageUtils.compressImage(file.getAbsolutePath(), outputFile.getAbsolutePath());
				if (!isDone) {
					outputFile.delete();
					return "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (outputFile != null) {
					outputFile.delete();
				}
				return "";
			}
		}

		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		HttpPost httppost = new HttpPost(url);
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		if (outputFile != null) {
			// The file part is optional; a text message sends only the four text fields below.
			builder.addBinaryBody("FileName", outputFile, ContentType.MULTIPART_FORM_DATA, outputFile.getName());
		}
		builder.addTextBody("FromProfileId", String.valueOf(mUserData.getUserProfileID()));
		builder.addTextBody("ToProfileId", String.valueOf(otherUserProfileId));
		// The body is sent as UTF-8 plain text, so non-ASCII characters keep their encoding inside
		// the multipart body.
		builder.addTextBody("MailBodyText", message, ContentType.create("text/plain", MIME.UTF8_CHARSET));
		// This is the same random string that checkAndAddToDatabase looks for to confirm the
		// pending row when a fetched message carries it.
		builder.addTextBody("MessageRandomString", randomString);
		HttpEntity entity = builder.build();
		httppost.setEntity(entity);
		LoginManager.getInstance(getActivity()).addDefaultHeadersToPost(httppost);
		// making POST request.
		System.out.println("executing request " + httppost.getRequestLine());
		try {
			HttpResponse response = httpclient.execute(httppost);
			return EntityUtils.toString(response.getEntity());
		} finally {
			if (outputFile != null) {
				outputFile.delete();
			}
		}
	}

	/**
	 * Returns HTML for the date label: by default the full local date and time; if the message
	 * falls on the current or the previous calendar day, bold Today or Yesterday followed by the
	 * time. A parse failure returns an empty string.
	 */
	private String getRelativeDateText(String dateString) {
		String dateToReturn = "";
		try {
			dateToReturn = DATE_FORMAT_TO_SHOW.format(DATE_FORMAT.parse(dateString));
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DATE_FORMAT.parse(dateString));
			Calendar currentDate = Calendar.getInstance();

			// Across a year boundary, only December to January is checked for a one-day gap; any
			// other pair of months keeps the full date.
			if ((currentDate.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) == 1) {
				// Jan and Dec
				if (currentDate.get(Calendar.MONTH) == Calendar.JANUARY
						&& calendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
					long days = daysBetween(calendar.getTime(), currentDate.getTime());
					if (days == 1) {
						dateToReturn = "<b>Yesterday</b> " + TIME_FORMAT_TO_SHOW.format(calendar.getTime());
					} else if (days == 0) {
						dateToReturn = "<b>Today</b> " + TIME_FORMAT_TO_SHOW.format(calendar.getTime());
					}
				}
			} else if ((currentDate.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) == 0) {
				// Within one year, a gap of two or more months keeps the full date without
				// counting days. For example, a message sent on March 31 at 23:00 and read on
				// April 1 has a month gap of 1 and one day between, so it shows Yesterday and
				// 11:00 PM.
				if ((currentDate.get(Calendar.MONTH) - calendar.get(Calendar.MONTH)) > 1) {
					// Nothing to do
				} else {
					long days = daysBetween(calendar.getTime(), currentDate.getTime());
					if (days == 1) {
						dateToReturn = "<b>Yesterday</b> " + TIME_FORMAT_TO_SHOW.format(calendar.getTime());
					} else if (days == 0) {
						dateToReturn = "<b>Today</b> " + TIME_FORMAT_TO_SHOW.format(calendar.getTime());
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateToReturn;
	}

	/**
	 * Truncates to local midnight so that day counts ignore the time of day: 23:59 on one day and
	 * 00:01 the next morning count as one day apart.
	 */
	private static Calendar getDatePart(Date date) {
		Calendar cal = Calendar.getInstance(); // get calendar instance
		cal.setTime(date); // set cal to date
		cal.set(Calendar.HOUR_OF_DAY, 0); // set hour to midnight
		cal.set(Calendar.MINUTE, 0); // set minute in hour
		cal.set(Calendar.SECOND, 0); // set second in minute
		cal.set(Calendar.MILLISECOND, 0); // set millisecond in second

		return cal; // return the date part
	}

	/**
	 * Counts calendar days by moving the start forward one day at a time until it reaches the
	 * end's midnight. A start on or after the end returns 0. The loop runs once per day, and
	 * callers ask only about dates at most about two months apart.
	 */
	private static long daysBetween(Date startDate, Date endDate) {
		// assert: startDate must be before endDate
		Calendar sDate = getDatePart(startDate);
		Calendar eDate = getDatePart(endDate);

		long daysBetween = 0;
		while (sDate.before(eDate)) {
			sDate.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}

	private void check(String response) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.message_chat_sendButton) {
			// Send data if text is not empty
			String messageString = mMessageChatEditText.getText().toString().trim();
			// Input that trims to empty sends nothing; the box is cleared before the pending row
			// is added.
			if (messageString.length() > 0) {
				mMessageChatEditText.setText("");
				mMessageChatEditText.clearComposingText();
				addTempChatData(messageString, "Text", "", true);
			}
		} else if (v.getId() == R.id.imageView_attach_file) {
			showOptionDialog();
		} else if (v.getId() == R.id.textView_list_header) {
			// Starts the older-page request and swaps the header text for its spinner;
			// parseResponseGetData swaps them back.
			loadPreviousData();
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderTextView.setVisibility(View.INVISIBLE);
		} else if (v.getId() == R.id.textView_top_scroll) {
			// The jump labels scroll to the first message after the header or to the last row,
			// then hide themselves.
			mChatListView.setSelectionAfterHeaderView();
			setVisibilityTopBottomView(false, false);
		} else if (v.getId() == R.id.textView_bottom_scroll) {
			mChatListView.setSelection(mMessageChatAdapter.getCount() - 1);
			setVisibilityTopBottomView(false, false);
		}
	}

	private void setVisibilityTopBottomView(boolean isTopVisible, boolean isBottomVsible) {
		mTopTextView.setVisibility(isTopVisible ? View.VISIBLE : View.GONE);
		mBottomTextView.setVisibility(isBottomVsible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap while a contextual mode is open only hides the keyboard. Otherwise the list
		// position minus the header count becomes selectedCell, the adapter redraws that row gray,
		// and the action mode opens.
		commonObj.hideKeyboard(mMessageChatEditText);
		if (mActionMode == null) {
			selectedCell = position - mChatListView.getHeaderViewsCount();
			mMessageChatAdapter.notifyDataSetChanged();
			mActionMode = ((ActionBarActivity) getActivity()).startSupportActionMode(mActionModeCallback);
		}
	}

	private ActionMode mActionMode;
	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
		// Called when the action mode is created
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Inflate a menu resource providing context menu items
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.menu_message_chat, menu);
			return true;
		}

		// Called each time the action mode is shown, after
		// onCreateActionMode, and may be called multiple times if
		// the mode is invalidated.
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false; // Return false if nothing is done
		}

		// Called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Both actions read the row at selectedCell, which onItemClick set before the mode
			// opened. Finishing the mode runs onDestroyActionMode, which clears the highlight.
			boolean retValue = true;
			switch (item.getItemId()) {
			case R.id.menu_copy:
				copyToClipBoard();
				// action picked, so close the CAB
				mode.finish();
				break;
			case R.id.menu_next:
				forward();
				// action picked, so close the CAB
				mode.finish();
				break;
			default:
				retValue = false;
				break;
			}
			return retValue;
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			clearSelectedCell();
			// Resetting this lets the next row tap open a new mode.
			mActionMode = null;
		}
	};

	@SuppressWarnings("deprecation")
	void copyToClipBoard() {
		// Below API 11 only the older text clipboard is used; newer versions get a ClipData whose
		// label is the message text as well.
		if (Build.VERSION.SDK_INT < 11) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(mMessageChatDataListWithExtraDate.get(selectedCell).getBodyText());
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(mMessageChatDataListWithExtraDate.get(selectedCell).getBodyText(),
					mMessageChatDataListWithExtraDate.get(selectedCell).getBodyText());
			clipboard.setPrimaryClip(clip);
		}

	}

	void forward() {
		// Hands the selected row's text to the friend-list fragment under Common.TEXT_TO_FORWARD
		// and asks the activity to show that fragment.
		Fragment friendsListFragment = new AllFriendListFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString(Common.TEXT_TO_FORWARD, mMessageChatDataListWithExtraDate.get(selectedCell).getBodyText());
		friendsListFragment.setArguments(mBundle);
		activityCallback.onButtonClick(friendsListFragment, false);

	}

	/**
	 * Fetches messages newer than lastId right away, outside the ticker's 10-second cycle.
	 */
	@Override
	public void updateList(Bundle data) {
		getData(LOAD_NEXT, lastId);

	}

	/**
	 * Uploads one outgoing message, text or image, off the main thread, then on the main thread
	 * removes the pending row if the upload failed. Success changes nothing here; the row is
	 * confirmed later, when a fetch returns its random string with a real id.
	 */
	private class SendPictureMessage extends AsyncTask<String, Void, String> {
		private String[] sent;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Kept so onPostExecute can find the pending row by params[1] and put params[0] back
			// into the input box.
			sent = params;
			String s = null;
			try {
				s = uploadData(params[0], params[1], params[2], params[3]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Success needs a non-empty body that parses as JSON and reports no error. A null
				// result from an exception, an empty one from a failed compression, or any error
				// code leads to the removal below.
				if (result != null && result.length() > 0 && ModelQResponseHandler.extractResponseError(new JSONObject(result)).errorCode == ModelQResponseHandler.ModelQErrorCode.NO_ERROR) {
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A message the server did not take leaves the chat, with a notice, and its text goes
			// back into the box to be sent again.
			int position = randomStrings.indexOf(sent[1]);
			if (position >= 0) {
				// The chat row and its key are removed at the same index, so the two lists stay
				// aligned. The image list drops the first entry equal to the row's URL; for a text
				// row the URL is null, and no null is ever added to that list.
				chatImages.remove(mMessageChatDataListWithExtraDate.remove(position).getImageMessageUrl());
				randomStrings.remove(position);
				mMessageChatAdapter.notifyDataSetChanged();
			}
			db.deleteChat(sent[1]);
			// For an image upload the first parameter is empty, so the box is just cleared.
			mMessageChatEditText.setText(sent[0]);
			commonObj.showSingleAlertDialog("Unable to send the message. Please try again.");
		}

	}

	/**
	 * Binds the fragment's chat list, which it holds by reference, into one bubble per row. While
	 * binding it reads fragment state such as selectedCell, chatImages and the user id.
	 */
	public class ItemsAdapter extends BaseAdapter {
		int commentId;
		Context context;
		ArrayList<ChatData> list;
		int paddingLeftNormal;
		int paddingLeftExtra;
		int paddingLeftExtra2;
		int paddingTop, paddingBottom, imageSize, mediaImageWidth, mediaImageHeight;

		public ItemsAdapter(FragmentActivity activity, ArrayList<ChatData> mChatDataList) {
			list = mChatDataList;
			context = activity;
			// Dimensions are read once, in pixels, and truncated to ints. The bubble paddings are
			// mirrored between own and partner messages.
			paddingLeftNormal = (int) getResources().getDimension(R.dimen.row_message_textview_padding_left);
			paddingLeftExtra = (int) getResources().getDimension(R.dimen.row_message_textview_padding_left_extra);
			paddingLeftExtra2 = (int) getResources().getDimension(R.dimen.row_message_textview_padding_left_extra2);
			paddingTop = (int) getResources().getDimension(R.dimen.row_message_textview_padding_top);
			paddingBottom = (int) getResources().getDimension(R.dimen.row_message_textview_padding_bottom);
			imageSize = getResources().getDimensionPixelSize(R.dimen.row_message_image_size);
			mediaImageWidth = (int) getResources().getDimension(R.dimen.row_message_media_image_width);
			mediaImageHeight = (int) getResources().getDimension(R.dimen.row_message_media_image_height);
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

		/**
		 * A time label shows under the last row, under a row whose sender differs from the next
		 * row's sender, or under a row whose minute-of-hour differs from the next row's. Only the
		 * MINUTE field is compared, and a parse failure hides the label.
		 */
		private boolean shouldShowDate(int position) {
			boolean shouldShow = false;
			if (position == getCount() - 1) {
				shouldShow = true;
			} else if ((isMine(position) && !isMine(position + 1)) || (!isMine(position) && isMine(position + 1))) {
				shouldShow = true;
			} else {
				try {
					Calendar d1Calendar = Calendar.getInstance();
					d1Calendar.setTime(DATE_FORMAT.parse(list.get(position).getCreatedDateNew()));
					Calendar d2Calendar = Calendar.getInstance();
					d2Calendar.setTime(DATE_FORMAT.parse(list.get(position + 1).getCreatedDateNew()));
					if (d1Calendar.get(Calendar.MINUTE) != d2Calendar.get(Calendar.MINUTE)) {
						shouldShow = true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return shouldShow;
		}

		/**
		 * Compares the sender id text with the logged-in user's id string, ignoring case.
		 */
		private boolean isMine(int position) {
			return list.get(position).getFromSenderProfileId().equalsIgnoreCase(mUserIdString);
		}

		/**
		 * Rows are recycled through ViewHolder tags, so each bind sets every visibility, padding
		 * and listener again.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Optimizing the listview
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.row_message_chat, parent, false);
				holder = new ViewHolder();
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar_image_upload);
				holder.chatTopLayout = (LinearLayout) convertView.findViewById(R.id.chat_top_layout);
				holder.chatInnerLayout = (LinearLayout) convertView.findViewById(R.id.row_message_linear_inner_layout);
				holder.chatBubbleMessageLayout = (RelativeLayout) convertView
						.findViewById(R.id.message_relative_bubble_layout);
				holder.messageChatTextView = (TextView) convertView.findViewById(R.id.message_chat_textView);
				holder.extraView = convertView.findViewById(R.id.chatExtraView);
				holder.leftImageview = (CircularImageView) convertView.findViewById(R.id.chatLeftImageView);
				holder.mediaImageView = (ImageViewRoundedCenterCrop) convertView
						.findViewById(R.id.message_chat_imageView);
				holder.messageChatDateTextView = (TextView) convertView.findViewById(R.id.message_chat_dateTextView);
				holder.messageChatTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.messageChatDateTextView.setTypeface(commonObj.getDefaultFontOne());

				// The partner's avatar is requested once for each newly inflated row; own rows
				// hide that view later.
				mImageLoader.displayImage(
						Common.getImageUrl(otherUserUrlString, MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound), holder.leftImageview, mDisplayImageOptionsWithMemoryCahe);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setId(position);
			// Set Selected or not
			if (selectedCell == position) {
				convertView.setBackgroundColor(getResources().getColor(R.color.LightGray));
			} else {
				convertView.setBackgroundColor(getResources().getColor(R.color.White));
			}
			final ChatData data = list.get(position);
			// Show date on extreme corner
			holder.messageChatDateTextView.setVisibility(shouldShowDate(position) ? View.VISIBLE : View.GONE);
			holder.messageChatDateTextView.setGravity(isMine(position) ? Gravity.RIGHT : Gravity.LEFT);
			holder.messageChatDateTextView.setText(Html.fromHtml(getRelativeDateText(data.getCreatedDateNew())));
			// An empty id string hides the bubble; pending rows use "0", not an empty string, so
			// they still show.
			if (data.getMessageId().length() == 0) {
				holder.chatTopLayout.setVisibility(View.GONE);
			} else {
				holder.chatTopLayout.setVisibility(View.VISIBLE);
				holder.messageChatTextView.setVisibility(View.VISIBLE);

				if ((Integer.valueOf(data.getFromSenderProfileId()) == mUserData.getUserProfileID())) {
					holder.leftImageview.setVisibility(View.GONE);
					holder.chatBubbleMessageLayout.setBackgroundResource(R.drawable.bubble_mine);
					holder.chatBubbleMessageLayout.setPadding(paddingLeftExtra, paddingBottom, paddingLeftExtra2,
							paddingBottom);
					holder.chatInnerLayout.setGravity(Gravity.RIGHT);
					holder.extraView.setVisibility(View.VISIBLE);
				} else {
					holder.leftImageview.setVisibility(View.VISIBLE);
					holder.chatBubbleMessageLayout.setBackgroundResource(R.drawable.bubble_someone);
					holder.chatBubbleMessageLayout.setPadding(paddingLeftExtra2, paddingBottom, paddingLeftExtra,
							paddingBottom);
					// If the arguments held no image URL, the first partner row bound supplies one
					// from its sender image field, and later rows reuse it.
					if (otherUserUrlString == null) {
						otherUserUrlString = data.getSenderProfileImageURL();
					}
					if (otherUserUrlString != null && otherUserUrlString.length() > 0) {
						mImageLoader.displayImage(
								Common.getImageUrl(otherUserUrlString, MainActivity.ImageSizeRoundL,
										MainActivity.ImageSizeRoundL), holder.leftImageview,
								mDisplayImageOptionsWithMemoryCahe);
					}
					holder.chatInnerLayout.setGravity(Gravity.LEFT);
					holder.extraView.setVisibility(View.GONE);
				}

				if (data.getMediaType().equals("Text")) {
					holder.progressBar.setVisibility(View.GONE);
					holder.mediaImageView.setVisibility(View.GONE);
					holder.messageChatTextView.setVisibility(View.VISIBLE);

				} else {
					holder.mediaImageView.setVisibility(View.VISIBLE);
					holder.messageChatTextView.setVisibility(View.GONE);
					// The URL is stored on the view so that the click handler can find this
					// image's index in chatImages.
					holder.mediaImageView.setTag(data.getImageMessageUrl());
					// Pending images still have a file: path and are loaded from disk as they are;
					// server images are requested at the media cell size.
					if (data.getImageMessageUrl().contains("file:")) {// Local path of image
						holder.mediaImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						mImageLoader.displayImage(data.getImageMessageUrl(), holder.mediaImageView,
								mDisplayImageOptions);
					} else {
						mImageLoader.displayImage(Common.getImageUrl(data.getImageMessageUrl(), mediaImageWidth,
								mediaImageHeight), holder.mediaImageView, mDisplayImageOptions);
					}

					if ((Integer.valueOf(data.getFromSenderProfileId()) == mUserData.getUserProfileID())) {
						holder.chatBubbleMessageLayout.setPadding(paddingBottom, paddingBottom, paddingLeftExtra,
								paddingTop);
					} else {
						holder.chatBubbleMessageLayout.setPadding(paddingLeftExtra, paddingBottom, paddingBottom,
								paddingTop);
					}

					// Upload status "0" marks a pending image, and it shows a spinner until
					// checkAndAddToDatabase clears that status.
					if (data.getUploadStatus() != null && data.getUploadStatus().equals("0")) {
						holder.progressBar.setVisibility(View.VISIBLE);
					} else {
						holder.progressBar.setVisibility(View.GONE);
					}
				}
				if (data.getBodyText() != null) {
					holder.messageChatTextView.setText(data.getBodyText());
				}
			}
			holder.mediaImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Opens the full-screen viewer with every chat image and the index of the
					// tapped one; indexOf gives -1 if the URL is not in chatImages.
					if (chatImages.size() > 0) {
						Fragment fragment = new MessageChatImageDetailFragment();
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("data", chatImages);
						bundle.putInt("position", chatImages.indexOf(v.getTag()));
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment, false);
					}

				}
			});
			return convertView;
		}
	}

	public class ViewHolder {
		RelativeLayout chatBubbleMessageLayout;
		LinearLayout chatTopLayout, chatInnerLayout;
		TextView messageChatTextView, messageChatDateTextView;
		View extraView;
		CircularImageView leftImageview;
		ImageViewRoundedCenterCrop mediaImageView;
		ProgressBar progressBar;
	}

	private static final int CAMERA_REQUEST = 100;
	private static final int GALLERY_REQUEST = 101;
	private String[] cameraOptionArrayStrings = {"Take Photo", "Choose from Library"};
	/**
	 * Crop output path, set when a camera or gallery result arrives and sent when the crop result
	 * comes back.
	 */
	private String filePath = "";
	/**
	 * Where the camera is told to write the photo; setImageUri sets it before the capture intent
	 * starts.
	 */
	private String captureImagePath;
	/**
	 * Index 0 anchors requests for older pages; newer rows are appended and older pages are
	 * rotated to the front.
	 */
	private ArrayList<ChatData> mMessageChatDataListWithExtraDate = new ArrayList<ChatData>();
	private int selfAddedMessages = 0;
	private int countChecker = 1;
	/** first id for load more and refresh */
	private long lastId = 0, firstId = 0;
	/**
	 * Argument keys checked in onCreateView: when the first key is present, the text under the
	 * second is sent as soon as the view is created.
	 */
	private String KEY_COMING_FROM_ALL_FRIEND = "keycomingfromallfriend";
	private String KEY_MESSAGE_SEND_TEXT = "keymessagesendtext";
	/** five minutes */
	private long TIME_DIFFERENCE = 5 * 60 * 1000;
	/** selected cell position for highlighted colour */
	private int selectedCell = -1;
	private boolean isLastMine = false;
	private int currentUserId = 0;
	/**
	 * Sent as PagingType. They are compared with getData's boxed Long parameter, which is unboxed
	 * for the comparison.
	 */
	private long LOAD_PREVIOUS = 0, LOAD_NEXT = 1;
	/**
	 * An older page with fewer rows than this hides the load-earlier header.
	 */
	private final int MAXIMUM_ITEMS = 50;
	private int oldFirstVisibleItem = -1;
	/**
	 * Random-string keys, index-aligned with the chat list: entry i is the key of row i.
	 */
	private ArrayList<String> randomStrings = new ArrayList<String>();
	/**
	 * URLs of image messages in list order, handed whole to the image viewer. Rows without an
	 * image add nothing, so its indexes do not match the chat list.
	 */
	private ArrayList<String> chatImages = new ArrayList<String>();
	private String mUserIdString = "0";

	/**
	 * Item 0 takes a photo and item 1 picks from the library, in the order of
	 * cameraOptionArrayStrings.
	 */
	public void showOptionDialog() {
		new AlertDialog.Builder(getActivity()).setItems(cameraOptionArrayStrings, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				if (which == 0) {
					fromCamera();
				} else if (which == 1) {
					fromGallery();
				}
			}
		}).show();
	}

	private void fromGallery() {
		// The picker is reached through this custom action and must return the chosen file's path
		// in the single_path extra, which onActivityResult reads.
		Intent i = new Intent("modelq.ACTION_PICK");
		startActivityForResult(i, GALLERY_REQUEST);

	}

	private void fromCamera() {
		Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to the file chosen in setImageUri, so
		// for this request no image data is read from the result intent.
		takePicture.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
		startActivityForResult(takePicture, CAMERA_REQUEST);

	}

	private Uri setImageUri() {
		// Names the file with the current time in milliseconds under DCIM on external storage, and
		// keeps its absolute path for the crop step.
		File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime()
				+ ".png");
		Uri imgUri = Uri.fromFile(file);
		captureImagePath = file.getAbsolutePath();
		return imgUri;
	}

	public String getImagePath() {
		return captureImagePath;
	}

	@Override
	public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
		// After a successful camera or gallery result, a crop starts from the source image into a
		// new file at filePath. The crop's own result arrives as Crop.REQUEST_CROP and sends that
		// file as an image message.
		switch (requestCode) {
		case CAMERA_REQUEST:
			if (resultCode == Activity.RESULT_OK) {
				filePath = commonObj.createNewFile("").getPath();
				new Crop(Uri.fromFile(new File(getImagePath()))).output(Uri.fromFile(new File(filePath)))
						.start(getActivity());
			}

			break;

		case GALLERY_REQUEST:

			if (resultCode == Activity.RESULT_OK) {
				filePath = commonObj.createNewFile("").getPath();
				new Crop(Uri.fromFile(new File(data.getStringExtra("single_path")))).output(
						Uri.fromFile(new File(filePath))).start(getActivity());
			}

			break;

		case Crop.RESULT_ERROR:
			Common.LOG("ERROR CROPPING");
			break;

		case Crop.REQUEST_CROP:
			if (resultCode == Crop.RESULT_ERROR) {
				Common.LOG("ERROR CROPPING");
			}

			// The image is sent only when the crop result carries an output URI, and the file sent
			// is filePath, not the returned URI.
			if (data != null) {
				Uri uri = Crop.getOutput(data);
				if (uri != null) {
					addTempChatData("", "Media", filePath, true);
				}
			}
			break;
		default:
			break;
		}
	}
}
