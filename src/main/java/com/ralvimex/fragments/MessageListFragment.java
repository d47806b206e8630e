/*
 * Shows the current user's message conversations in a swipeable list. Rows are fetched from the
 * server with Volley, 30 per request, and Gson parses them into MessageListData. onResume and
 * pull-to-refresh request index 0, which replaces the list. Reaching the end of the list while
 * idle requests the next index, and the fields index and temp together stop the same index from
 * being requested twice in a row. Rows and the adapter share one ArrayList, so every load or
 * delete changes that list and then calls notifyDataSetChanged. Deletes are posted to the server
 * and applied to the list only when the server's result is "1", while confirming a delete also
 * removes chat data from the local SQLite helper right away. Row taps, avatar taps and menu items
 * hand new fragments to the host activity through the ToolbarListner it must implement.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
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
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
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
import com.ralvimex.common.JSONUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQResponseHandler.ModelQErrorCode;
import com.ralvimex.common.ModelQResponseHandler.ModelQResponseError;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.MessageListData;
import com.ralvimex.interfaces.ToolbarListner;
import com.ralvimex.sqlhelperclass.ChatDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own list's scroll states for paging and swipe control, and to the refresh
 * layout's pull gesture.
 */
public class MessageListFragment extends BaseFragment implements AbsListView.OnScrollListener,
	SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Adapter bound to the swipe list; it holds mMessageListDataList by reference, not a copy.
	 */
	private ItemsAdapter mMessageListItemsAdapter;

	/**
	 * Backing rows for the adapter: cleared when index 0 arrives, appended for later indexes, and
	 * trimmed by swipe dismiss or by server-confirmed deletes.
	 */
	private ArrayList<MessageListData> mMessageListDataList = new ArrayList<MessageListData>();

	private ActionBar ab;

	/**
	 * Right offset given to the swipe list, three quarters of the screen width.
	 */
	private float width;

	private SwipeListView swipeListView;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * True after a pull-to-refresh, which stops getData from showing the full-screen loading
	 * overlay.
	 */
	private Boolean topRefresh;

	private View rootView;

	private LoadingView loadingView;

	private MessageView mMessageView;

	/**
	 * Loading row attached to the list bottom only while a further index is being requested.
	 */
	private View footerView;

	private ToolbarListner activityCallback;

	/**
	 * Rows asked for per request; it is sent as part of the URL path.
	 */
	private int pageSize = 30;

	private int mposition = -1;

	/**
	 * True once the list holds rows; onCreateOptionsMenu uses it to decide whether Delete all is
	 * offered.
	 */
	private boolean dataNotFoundBoolean = false;

	private TextView dataNotFound;

	/**
	 * Next index to request; incremented after each response that leaves the list non-empty, and
	 * reset to 0 on resume and refresh.
	 */
	private int index = 0;

	/**
	 * Index last requested by scrolling. It equals index while that request is pending, which
	 * blocks duplicates, and is set to -1 on failure so the next end-of-list scroll retries.
	 */
	private int temp;

	private int countChecker = 1;

	/* database of SQLite */
	private ChatDatabaseHelper db;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement ToolbarListner; a wrong host fails here at attach time with
			// a named message instead of at a later call.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needed so onCreateOptionsMenu is called to add Delete all and Compose.
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Messages");
		ab.setHomeAsUpIndicator(R.drawable.button_menu);

		// The helper is created once and kept across view recreation; onDestroy closes it.
		if (db == null) {
			db = new ChatDatabaseHelper(getActivity());
		}
		Bundle dataBundle = getArguments();
		// When opened with a target user id, a chat fragment for that user is handed to the host
		// before the list view is built.
		if (dataBundle != null) {
			if (dataBundle.containsKey(Common.KEY_OTHER_USER_ID)) {
				Fragment fragment = new MessageChatFragment();
				Bundle bundle = new Bundle();
				bundle.putInt(Common.KEY_OTHER_USER_ID, dataBundle.getInt(Common.KEY_OTHER_USER_ID));
				bundle.putString(Common.KEY_OTHER_USER_NAME, dataBundle.getString(Common.KEY_OTHER_USER_NAME));

				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
			}
		}

		// Reset so the first load after the view is created may show the loading overlay.
		topRefresh = false;

		// Three quarters of the screen width, e.g. a 1080 px wide screen gives 1080 - 270 = 810.
		width = (float) (metrics.widthPixels - metrics.widthPixels / 4.0);

		rootView = inflater.inflate(R.layout.fragment_message_list, container, false);

		dataNotFound = (TextView) rootView.findViewById(R.id.empty_list_item);

		// Inflated with no parent so it can be attached to and detached from the list many times.
		footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer, null);

		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);

		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.action_bar_background, R.color.action_bar_background,
				R.color.action_bar_background);

		mMessageListItemsAdapter = new ItemsAdapter(getActivity(), mMessageListDataList);

		swipeListView = (SwipeListView) rootView.findViewById(R.id.contentList);

		swipeListView.setDividerHeight(0);
		swipeListView.setOffsetRight(width);
		// Adding a footer before setAdapter makes ListView wrap the adapter for footers, which
		// older Android versions require before a footer can be added later; removing it at once
		// keeps it hidden until paging needs it.
		swipeListView.addFooterView(footerView);
		swipeListView.setAdapter(mMessageListItemsAdapter);
		swipeListView.removeFooterView(footerView);
		swipeListView.setOnScrollListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		// initialize SwipeCloseListener
		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			// Turns off the refresh layout while a row is being swiped so both gestures do not act
			// at once; onClosed turns it back on.
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				super.onStartOpen(position, action, right);
				mSwipeRefreshLayout.setEnabled(false);
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				mSwipeRefreshLayout.setEnabled(true);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				// Positions arrive sorted from highest to lowest, so removing in that order keeps
				// the remaining indices valid, e.g. [5, 2] removes row 5 and then row 2.
				for (int position : reverseSortedPositions) {
					swipeListView.setAnimationTime(200);
					mMessageListDataList.remove(position);
				}
				mMessageListItemsAdapter.notifyDataSetChanged();
				super.onDismiss(reverseSortedPositions);
			}

			@Override
			public void onClickBackView(int position) {
			}

			@Override
			public void onClickFrontView(int position) {
				// Opens the chat with the other participant of the tapped conversation.
				Fragment fragment = new MessageChatFragment();
				MessageListData data = mMessageListDataList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString(Common.KEY_OTHER_USER_IMAGE_URL, data.getFromUserImageURL());

				/*
				 * checks the respective fromprofileid or toprofileid in the
				 * MessageChatFragment to which FriendId to send
				 */
				if (data.getFromProfileId() == mUserData.getUserProfileID()) {
					// The current user sent this row, so the other user is the recipient;
					// otherwise it is the sender.
					bundle.putInt(Common.KEY_OTHER_USER_ID, data.getToProfileId());
				} else {
					bundle.putInt(Common.KEY_OTHER_USER_ID, data.getFromProfileId());
				}

				bundle.putString(Common.KEY_OTHER_USER_NAME, data.getFromUserName());

				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
				if (data.getIsRead().equals("0")) {
				}
			}
		});

		// Asks the host to reset its notifications of the "Message" kind each time this view is
		// created.
		activityCallback.onCallResetNotification("Message");

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// This flag on Common stays true only between onResume and onPause.
		Common.isMessageListFragment = true;
		// Every resume restarts paging and fetches index 0 again, and on success that replaces the
		// current rows.
		index = 0;
		temp = 0;
		getData(0);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		Common.isMessageListFragment = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases cached images, rows and row views together with the fragment.
		mImageLoader.clearMemoryCache();

		mMessageListDataList.clear();

		swipeListView.removeAllViewsInLayout();

		rootView.destroyDrawingCache();

		rootView = null;

		// close SQLite
		db.close();
	}

	public void changeTextProperties(int fontsize, String text) {
	}

	// function to get data from the server
	public void getData(final int indexVal) {
		StringRequest sr = null;
		try {
			// The path holds the user's profile id, the requested index and pageSize, e.g. index 2
			// with 30 rows per request.
			final String uri = Common.BASE_URL + "messages/" + mUserData.getUserProfileID() + "/" + indexVal + "/"
					+ pageSize + "/MESSAGES/MESSAGES";
			sr = new StringRequest(Method.GET, uri, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Common.LOG(response);
					loadingView.hide();
					// Volley delivers responses on the main thread, so parsing can change the list
					// and views directly.
					parseResponseGetData(indexVal, response);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					loadingView.hide();
					mSwipeRefreshLayout.setRefreshing(false);
					swipeListView.removeFooterView(footerView);
					footerView.setVisibility(View.GONE);
					// -1 differs from any index, which starts at 0 and only grows, so the next
					// idle scroll at the list end requests the same index again.
					temp = -1;
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				// setting the headers
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Adds the login headers from LoginManager to the request.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};

		} catch (Exception e1) {
			loadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			// The overlay appears only for a load that is not a pull refresh into an empty list; a
			// pull refresh shows the refresh layout's spinner instead.
			if (!topRefresh) {
				if (mMessageListDataList.size() == 0 && countChecker == 1) {
					loadingView.showWithText("Loading...");
				}

			}
			VolleySingleton.getInstance(getActivity()).addRequest(sr);
		} else {
			// When offline nothing is queued: the message view is shown and any refresh spinner is
			// stopped.
			mMessageView.show();
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	// parsing the response to get data, Array to json and json to array
	private void parseResponseGetData(int indexValue, String response) {
		// Ignores responses that arrive after the fragment's view is gone.
		if (getView() != null) {
			if (JSONUtils.isJSONValid(response)) {
				try {
					JSONObject resultJsonObject = new JSONObject(response);
					// Error codes are checked before any rows are read. A server error ends all
					// loading state and shows an alert, and a logout error passes the message to
					// the host.
					ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

					if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
						loadingView.hide();
						mSwipeRefreshLayout.setRefreshing(false);
						swipeListView.removeFooterView(footerView);
						footerView.setVisibility(View.GONE);
						// Lets the same index be retried on the next end-of-list scroll.
						temp = -1;
						commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
						return;
					} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
						loadingView.hide();
						activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
						return;
					} else {
						// The rows are the string stored under RESULT_OBJECT; if a JSONException
						// is thrown, the raw response is passed on to Gson instead.
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Index 0 replaces the list, while later indexes append to it.
				if (indexValue == 0) {
					mMessageListDataList.clear();
				}
				Gson gson = new Gson();
				MessageListData[] data = gson.fromJson(response, MessageListData[].class);
				swipeListView.removeFooterView(footerView);
				footerView.setVisibility(View.GONE);
				if (data.length > 0) {
					for (MessageListData mdata : data) {
						mMessageListDataList.add(mdata);
					}
				}

				// index advances whenever the list has any rows after merging. Invalidating the
				// menu rebuilds it so that Delete all appears.
				if (mMessageListDataList.size() > 0) {
					index++;
					dataNotFound.setVisibility(View.INVISIBLE);
					dataNotFoundBoolean = true;
					if (getActivity() != null) {
						getActivity().invalidateOptionsMenu();
					}
				} else {
					dataNotFound.setVisibility(View.VISIBLE);
				}
				if (getView() != null) {
					mMessageListItemsAdapter.notifyDataSetChanged();
					mSwipeRefreshLayout.setRefreshing(false);
				}

			}
		}
	}

	// creating the Items adapter
	public class ItemsAdapter extends BaseAdapter {
		Context context;

		int commentId;

		ArrayList<MessageListData> list;

		/**
		 * Keeps the caller's list by reference, so the fragment's changes show after
		 * notifyDataSetChanged.
		 */
		public ItemsAdapter(FragmentActivity activity, ArrayList<MessageListData> mMessageListDataList) {
			list = mMessageListDataList;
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
			// Row ids are positions, so they change when rows are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up and fonts set only for a newly inflated row; a reused row
			// takes its holder from its tag.
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.fragment_message_list_row, parent, false);
				holder = new ViewHolder();

				holder.commentNameTextView = (TextView) convertView.findViewById(R.id.leftCommentNameTextView);
				holder.commentDescriptionTextView = (TextView) convertView
						.findViewById(R.id.leftCommentDescriptionTextView);

				holder.commentImageview = (CircularImageView) convertView.findViewById(R.id.leftCommentImageView);

				holder.commentTimeTextView = (TextView) convertView.findViewById(R.id.rightTimeTextView);

				holder.commentDeleteImageView = (ImageView) convertView.findViewById(R.id.rowDeleteImageView);
				holder.messageDotImageView = (ImageView) convertView.findViewById(R.id.imageView_messagelist_circle);

				holder.commentNameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.commentDescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.commentTimeTextView.setTypeface(commonObj.getDefaultFontOne());

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			((SwipeListView) parent).recycle(convertView, position);

			final MessageListData data = list.get(position);

			// isRead "0" marks an unread conversation with the dot; any other value hides it, and
			// INVISIBLE keeps the dot's space in the layout.
			if (data.getIsRead().equals("0")) {
				holder.messageDotImageView.setVisibility(View.VISIBLE);
			} else {
				holder.messageDotImageView.setVisibility(View.INVISIBLE);
			}
			// Every field is set on each bind, blanks included, so a reused row never keeps the
			// previous row's text.
			if (data.getFromUserName() != null) {
				holder.commentNameTextView.setText(data.getFromUserName());
			} else {
				holder.commentNameTextView.setText("");
			}
			// A null body falls back to a fixed string resource.
			if (data.getBodyText() != null) {
				holder.commentDescriptionTextView.setText(data.getBodyText());
			} else if (data.getBodyText() != null) {
				holder.commentDescriptionTextView.setText(data.getBodyText());
			} else {
				holder.commentDescriptionTextView.setText(getResources().getString(R.string.there_is_no_activity_description));
			}

			holder.commentTimeTextView.setText(data.getCreatedDate());

			// Avatar requests go through mImageLoader, which onScrollStateChanged pauses while the
			// list moves.
			mImageLoader.displayImage(
					Common.getImageUrl(data.getFromUserImageURL(), MainActivity.ImageSizeRoundL, MainActivity.ImageSizeRoundL),
					holder.commentImageview, mDisplayImageOptionsWithMemoryCahe);

			holder.commentImageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// for switching the another user My Profile screen
					Fragment fragment = new DetailProfileFragment();
					Bundle bundle = new Bundle();
					// Opens the profile of the other participant, using the same sender check as a
					// row tap.
					if (data.getFromProfileId() == mUserData.getUserProfileID()) {
						bundle.putInt(Common.ARG_OTHER_PROFILE_ID, data.getToProfileId());
					} else {
						bundle.putInt(Common.ARG_OTHER_PROFILE_ID, data.getFromProfileId());
					}
					bundle.putString(Common.CALLING_FRAGMENT_NAME, "");

					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				}
			});

			// Position captured for the delete dialog; it is the row's index at the time this row
			// was bound.
			final int value = position;

			holder.commentDeleteImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSingleDeleteDialog(String.valueOf(data.getMessageId()), value);
				}
			});
			// Hides the loading overlay as soon as any row is drawn.
			loadingView.hide();
			return convertView;
		}

	}

	// The ViewHolder class
	public class ViewHolder {
		/**
		 * Child views of one row, kept in the row's tag so findViewById runs once per inflated
		 * row.
		 */
		TextView commentNameTextView;
		TextView commentDescriptionTextView;
		CircularImageView commentImageview;
		ImageView commentDeleteImageView;
		ImageView messageDotImageView;
		TextView commentTimeTextView;
	}

	// displays the alert dialog to delete the current conversation
	private void showSingleDeleteDialog(final String messageid, final int position) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(getActivity().getString(R.string.modelq_text));

		alertDialogBuilder.setMessage(R.string.are_you_sure_to_want_to_delete_this_conversation).setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Closes the swiped row, queues the server delete, and then deletes local
						// chat data with the other participant. The row is still at this position
						// because the list only changes once the server replies.
						swipeListView.closeAnimate(position);
						deleteCommentRow(messageid, position);
						MessageListData row = mMessageListDataList.get(position);
						db.deleteChatData(mUserData.getUserProfileID(), row.getFromProfileId() == mUserData.getUserProfileID() ? row.getToProfileId() : row.getFromProfileId());
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		// The dialog's views exist only after show, so centering the message and title must come
		// after it; the title is looked up by its platform id name and may be absent.
		alertDialog.show();
		TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
		TextView titleText = (TextView) alertDialog
				.findViewById(getActivity().getResources().getIdentifier("alertTitle", "id", "android"));
		messageText.setGravity(Gravity.CENTER);
		if (titleText != null) {
			titleText.setGravity(Gravity.CENTER);
		}
	}

	// deletes the particular conversation of messages of the user
	private void deleteCommentRow(final String messageid, final int position) {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "messages/0/0/0/0";
			sr = new StringRequest(Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Only a result of "1" counts as success. The row is found again by message
					// id, not by position, because positions may have shifted since the dialog
					// opened.
					if (response.equals("1")) {
						for (int i = 0; i < mMessageListDataList.size(); i++) {
							if (String.valueOf(mMessageListDataList.get(i).getMessageId()).equals(messageid)) {
								mMessageListDataList.remove(i);
								break;
							}
						}
						mMessageListItemsAdapter.notifyDataSetChanged();
						// An empty list shows the empty text and clears the flag, so the rebuilt
						// menu drops Delete all.
						if (mMessageListDataList.size() > 0) {
						} else {
							dataNotFound.setVisibility(View.VISIBLE);
							dataNotFoundBoolean = false;
							getActivity().invalidateOptionsMenu();
						}
					}
					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					// Form fields posted with the request name the single message to delete.
					Map<String, String> params = new HashMap<String, String>();
					params.put("MessageType", "Message");
					params.put("MessageId", messageid);
					params.put("DeleteType", "Partially");
					return params;
				}

				// setting the headers
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		sr.setRetryPolicy(new ModelQRetryPolicy());
		// When offline the request is dropped and the message view is shown, while the dialog
		// still removes the local chat data.
		if (commonObj.isNetworkAvailable()) {
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	// For deleting all the conversation of the user
	private void deleteAll() {
		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "messages/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// On "1" every row is dropped and the menu is rebuilt without Delete all.
					if (response.equals("1")) {
						mMessageListDataList.clear();
						mMessageListItemsAdapter.notifyDataSetChanged();
						dataNotFound.setVisibility(View.VISIBLE);
						dataNotFoundBoolean = false;
						getActivity().invalidateOptionsMenu();
					}
					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					// Form fields name the current user's profile id, so the request covers all of
					// that user's conversations.
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
					params.put("DeleteType", "Partially");
					params.put("MessageType", "MESSAGE");
					return params;
				}

				// setting the headers
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// When offline nothing is sent, but the dialog has already cleared all local chat data.
		if (commonObj.isNetworkAvailable()) {
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button is handled, by showing the slide menu; other items return false so
		// they are passed on.
		boolean handled = false;
		switch (item.getItemId()) {

			case android.R.id.home:
				MainActivity.slidemenu.show();
				handled = true;

				break;

			default:
				break;
		}
		return handled;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Hides the activity's two shared menu items on this screen before adding this screen's
		// own items.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);

		// Delete all is offered only while the list has rows.
		if (dataNotFoundBoolean) {
			menu.add("Delete all").setIcon(R.drawable.ic_delete_notification_icon)
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
							alertDialogBuilder.setTitle(getActivity().getString(R.string.modelq_text));

							alertDialogBuilder.setMessage(R.string.are_you_sure_to_want_to_delete_all_conversations)
									.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											// Queues the server delete and clears all local chat
											// data at once, without waiting for the reply.
											deleteAll();
											db.deleteAllChatData();
										}
									}).setNegativeButton("No", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

							AlertDialog alertDialog = alertDialogBuilder.create();

							alertDialog.show();
							TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
							TextView titleText = (TextView) alertDialog.findViewById(getActivity().getResources()
									.getIdentifier("alertTitle", "id", "android"));
							messageText.setGravity(Gravity.CENTER);
							if (titleText != null) {
								titleText.setGravity(Gravity.CENTER);
							}
							return true;
						}
					}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}

		// Compose is always shown and hands a friend list fragment to the host.
		menu.add("Compose").setIcon(R.drawable.ic_edit_menu_new)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) {
						Fragment fragment = new FriendListFragment();
						activityCallback.onButtonClick(fragment, false);

						return true;
					}
				}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		super.onCreateOptionsMenu(menu, inflater);
	}

	// for scrolling actions
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// to close swiped item
		swipeListView.closeOpenedItems();

		// Any change of scroll state closes open rows. Swiping is turned off and image loading
		// paused while the list moves, and both resume when it is idle.
		switch (scrollState) {
			case SCROLL_STATE_FLING:
				swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
				mImageLoader.pause();

				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
				mImageLoader.pause();

				break;
			case SCROLL_STATE_IDLE:
				swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_RIGHT);
				mImageLoader.resume();
				// load the next page once the end of the list is reached
				if (swipeListView.getLastVisiblePosition() >= swipeListView.getCount() - 1 + 0) {
					// At idle with the last item visible, e.g. 30 rows with the last visible
					// position 29 gives 29 >= 29. If temp differs from index, that index has not
					// been requested yet, so the footer is shown and the index is fetched.
					if (temp != index) {
						temp = index;
						swipeListView.addFooterView(footerView);
						footerView.setVisibility(View.VISIBLE);
						getData(index);
					}
				}
				break;
			default:
				break;
		}
	}

	// pull to resfresh
	@Override
	public void onRefresh() {
		// Marks a pull refresh so getData skips the overlay, and resetting index and temp reloads
		// index 0, which replaces the list.
		topRefresh = true;
		index = 0;
		temp = 0;
		getData(index);
	}
}
