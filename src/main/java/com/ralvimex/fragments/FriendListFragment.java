/*
 * Shows the signed-in user's friends, or one circle group of them, in a swipeable and searchable
 * list loaded page by page from the server. getData parses each JSON record with Gson into
 * FriendListData and appends it to mtempFriendDataList, the full loaded set. It also appends it to
 * mFriendDataList, the filtered set that ItemsAdapter shares and draws. Three more lists run
 * parallel to the full set by index and hold each row's flip state and selected name and id. A
 * long press flips a row and toggles its selection, and the Message menu item hands the selections
 * to GroupMessageFragment. Swiped-open rows offer unfriend, move-to-group and circle-request
 * actions; the first two POST to the server and then dismiss the row through onDismiss, which
 * keeps all five lists aligned.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.JSONUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.FriendListData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's scroll listener for paging, the cancel button's click listener, and the row
 * click listener used in message mode.
 */
public class FriendListFragment extends BaseFragment implements OnScrollListener, OnClickListener,
		OnItemClickListener {
	private View rootView;
	private SwipeListView swipeListView;
	private View footerView;
	private LoadingView loadingView;
	private MessageView mMessageView;
	/**
	 * Rows currently shown. The adapter holds this same list object, so filtering and removal
	 * change it in place and then call notifyDataSetChanged.
	 */
	private ArrayList<FriendListData> mFriendDataList = new ArrayList<FriendListData>();
	/**
	 * Every record loaded so far, in load order. The index of a record here is also its index in
	 * mAnimationList, mSelectedNameList and mSeelctedUserIdList.
	 */
	private ArrayList<FriendListData> mtempFriendDataList = new ArrayList<FriendListData>();
	/**
	 * Flip state per full-list index: 0 means the photo face shows and the row is unselected, 1
	 * means the message face shows and the row is selected.
	 */
	private ArrayList<Integer> mAnimationList = new ArrayList<Integer>();
	/**
	 * First name of each selected row, or "" when unselected, so its size always matches the full
	 * list.
	 */
	private ArrayList<String> mSelectedNameList = new ArrayList<String>();
	private ArrayList<String> mSeelctedUserIdList = new ArrayList<String>();
	/**
	 * The dialog's zero-based choice plus one is sent as CircleGroupID, so "Studios" sends 1 and
	 * "Agencies/Businesses" sends 7.
	 */
	private String[] circleList = { "Studios", "Event/Talent Managers",
			"Models", "Photographers", "Others", "Stylists",
			"Agencies/Businesses" };
	private EditText searchEditText;;
	private TextView searchNoRecordText;
	private ItemsAdapter mFriendItemsAdapter;
	private Animation animation1;
	private Animation animation2;
	private TextView cancelTextButton;
	private FriendListData friendData;
	private ImageView photoImageView;
	private ImageView msgImageView;
	/**
	 * Next page number to request; getData raises it only when a page comes back non-empty.
	 */
	private int index;
	/**
	 * Page number last requested from the scroll listener, compared with index to avoid asking for
	 * the same page twice.
	 */
	private int temp;
	private Boolean optionMenuEnable = false;
	private int circleGroupId = 0;
	private int userProfileId = 0;
	private int pageSize = 10;
	/**
	 * Stays true when the fragment is created without an arguments bundle. In that mode rows
	 * cannot swipe, their action views are hidden, and a tap opens a chat.
	 */
	private Boolean isComingFromMessage = true;
	/**
	 * Right swipe offset in pixels, a quarter of the screen width on the user's own list and half
	 * of it otherwise.
	 */
	private float width;
	/**
	 * Position of the row that is currently swiped open, or -1 when none is.
	 */
	private int mposition;
	private ActionBar ab;
	/**
	 * Request status codes compared with FriendListData.getStatusID() to pick the circle-request
	 * icon's alpha and whether it reacts to taps.
	 */
	private int MQ_REQUEST_STATUS_ID_ACCEPTED = 3;
	private int MQ_REQUEST_STATUS_ID_PENDING = 5;
	private int MQ_REQUEST_STATUS_ID_REJECTED = 4;
	private int MQ_REQUEST_STATUS_ID_NO_FRIEND = 0;
	/**
	 * Bundle keys under which the selected names and ids are passed to GroupMessageFragment.
	 */
	private String KEY_SELECTED_USER_NAME = "keyselectedusername";
	private String KEY_SELECTED_USER_ID = "keyselecteduserid";
	private String titleString = "";
	private boolean isComingFromArguments = false;
	private ToolbarListner activityCallback;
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
	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needed so onCreateOptionsMenu is called and the Message item can be added.
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Friends");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		if (getArguments() != null) {
			isComingFromArguments = true;
			if (getArguments().containsKey(TAG_CIRCLE_GROUP_ID))
				circleGroupId = getArguments().getInt(TAG_CIRCLE_GROUP_ID);
			if (getArguments().containsKey(TAG_USER_PROFILE_ID))
				userProfileId = getArguments().getInt(TAG_USER_PROFILE_ID);
			if (getArguments().containsKey(Common.CALLING_FRAGMENT_NAME))
				titleString = getArguments().getString(
						Common.CALLING_FRAGMENT_NAME);
		}
		// Replaces the "Friends" title set above with titleString, which is "" when no calling
		// fragment name was supplied.
		ab.setTitle(titleString);
		// The inflated view is kept in a field and reused when the view is recreated, so the
		// loaded data, the adapter and the scroll state survive; only the title is set again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_friends_list,
					container, false);
			swipeListView = (SwipeListView) rootView
					.findViewById(R.id.contentListt);
			animation1 = AnimationUtils.loadAnimation(getActivity(),
					R.anim.flip_animation_one);
			animation2 = AnimationUtils.loadAnimation(getActivity(),
					R.anim.flip_animation_two);
			footerView = inflater.inflate(R.layout.list_footer, null);
			cancelTextButton = (TextView) rootView
					.findViewById(R.id.textsearch_TextViewCancel);
			searchEditText = (EditText) rootView
					.findViewById(R.id.editsearch_EditTextSearch);
			searchNoRecordText = (TextView) rootView
					.findViewById(R.id.searchNoRecordText);
			loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
			mMessageView = (MessageView) rootView
					.findViewById(R.id.messageView);
			cancelTextButton.setTypeface(commonObj.getDefaultFontOne());
			cancelTextButton.setEnabled(false);
			if (isComingFromArguments) {
				isComingFromMessage = false;
				swipeListView.setSwipeMode(SwipeListView.SWIPE_MODE_RIGHT);
				optionMenuEnable = true;
			}
			searchNoRecordText.setTypeface(commonObj.getDefaultFontOne());
			// The animations must already be loaded here, because the adapter's constructor sets
			// their duration and listener.
			mFriendItemsAdapter = new ItemsAdapter(getActivity(),
					mFriendDataList);
			mposition = -1;
			// On a 1080-pixel-wide screen this gives a 270-pixel offset for the user's own list
			// and 540 pixels for anyone else's.
			if (userProfileId == mUserData.getUserProfileID()) {
				width = (float) (metrics.widthPixels / 4.0);
			} else {
				width = (float) (metrics.widthPixels / 2.0);
			}
			index = 0;
			swipeListView.setOffsetRight(0);
			searchEditText.addTextChangedListener(mTextWatcher);
			swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
				@Override
				public void onOpened(int position, boolean toRight) {
				}

				public int onChangeSwipeMode(int position) {
					// Outside message mode, rows whose ToUserProfileID is the signed-in user get
					// SWIPE_MODE_NONE and cannot be swiped open. The lookup uses
					// mFriendDataList by position.
					int mode = SwipeListView.SWIPE_MODE_NONE;
					// In message mode this test is skipped, so every row keeps SWIPE_MODE_NONE.
					if (!isComingFromMessage)
						if (mFriendDataList.get(position)
								.getToUserProfileID() == mUserData
								.getUserProfileID()) {
							mode = SwipeListView.SWIPE_MODE_NONE;
						} else {
							mode = SwipeListView.SWIPE_MODE_RIGHT;
						}
					return mode;
				}

				@Override
				public void onStartOpen(int position, int action, boolean right) {
					super.onStartOpen(position, action, right);
					// Closes the previously opened row, so at most one row is open at a time.
					if (mposition != -1) {
						swipeListView.setAnimationTime(100);
						swipeListView.closeAnimate(mposition);
					}
					mposition = position;
				}

				@Override
				public void onClosed(int position, boolean fromRight) {
					// Only clears the tracker when the row that closed is the one recorded as
					// open.
					if (mposition == position)
						mposition = -1;
				}

				@Override
				public void onClickBackView(int position) {
					mposition = -1;
					swipeListView.closeAnimate(position);
				}

				@Override
				public void onDismiss(int[] reverseSortedPositions) {
					// Positions arrive highest first, so each removal leaves the lower positions
					// still to be removed unshifted.
					for (int position : reverseSortedPositions) {
						swipeListView.setAnimationTime(200);
						FriendListData removed = mFriendDataList.remove(position);
						// The record is looked up in the full list because the parallel state
						// lists are indexed by full-list position, not by the filtered position
						// being dismissed.
						int fullIndex = mtempFriendDataList.indexOf(removed);
						if (fullIndex != -1) {
							mtempFriendDataList.remove(fullIndex);
							mAnimationList.remove(fullIndex);
							mSelectedNameList.remove(fullIndex);
							mSeelctedUserIdList.remove(fullIndex);
						}
					}
					mFriendItemsAdapter.notifyDataSetChanged();
					super.onDismiss(reverseSortedPositions);
				}
			});
			swipeListView.setOffsetRight(width);
			swipeListView.setDividerHeight(0);
			swipeListView.addFooterView(footerView);
			swipeListView.setAdapter(mFriendItemsAdapter);
			cancelTextButton.setOnClickListener(this);
			swipeListView.setOnItemClickListener(this);
			swipeListView.setOnScrollListener(this);
			// Loads page 0. For a circle list, later pages are requested from
			// onScrollStateChanged.
			getData(0);
		} else {
			ab.setTitle(titleString);
		}
		return rootView;
	}

	public void onResume() {
		super.onResume();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		// The up arrow is handed to the host activity with true; any other item falls through as
		// not handled.
		case android.R.id.home:
			activityCallback.onButtonClick(this, true);
			break;
		default:
			ret = false;
			break;
		}
		return ret;
	}

	/**
	 * Drops the cached images, the loaded data and the view references held in fields.
	 */
	public void onDestroy() {
		super.onDestroy();
		mImageLoader.clearMemoryCache();
		mtempFriendDataList.clear();
		mFriendDataList.clear();
		mSelectedNameList.clear();
		mSeelctedUserIdList.clear();
		photoImageView = null;
		msgImageView = null;
		animation1 = null;
		animation2 = null;
		if (loadingView != null)
			loadingView.removeAllViewsInLayout();
		loadingView = null;
		if (mMessageView != null)
			mMessageView.removeAllViewsInLayout();
		mMessageView = null;
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		// Hides the activity's two own menu items while this list is shown.
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		// Only lists opened with arguments get the Message action. It passes the whole
		// selected-name and selected-id lists, including the "" entries for unselected rows.
		if (optionMenuEnable) {
			menu.add("Message").setIcon(R.drawable.ic_edit_menu_new).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					Fragment fragment = new GroupMessageFragment();
					Bundle bundle = new Bundle();
					bundle.putInt(TAG_CIRCLE_GROUP_ID, circleGroupId);
					bundle.putStringArrayList(KEY_SELECTED_USER_NAME, mSelectedNameList);
					bundle.putStringArrayList(KEY_SELECTED_USER_ID, mSeelctedUserIdList);
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
					return true;
				}
			}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The cancel button is enabled only while the query is non-empty, and the list is
			// refiltered on every change.
			if (s.length() == 0) {
				cancelTextButton.setEnabled(false);
			} else {
				cancelTextButton.setEnabled(true);
			}
			filterData(s);
		}

		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Rebuilds the shown list from the full list, keeping records whose first name contains the
	 * query case-insensitively; for example "an" keeps both "Anna" and "Dan". An empty query keeps
	 * every record whose first name is not null.
	 */
	void filterData(CharSequence searchString) {
		mFriendDataList.clear();
		for (int i = 0; i < mtempFriendDataList.size(); i++) {
			String firstName = mtempFriendDataList.get(i)
					.getUserProfileFirstName();
			if (firstName != null
					&& firstName
					.toLowerCase()
					.contains(searchString.toString().toLowerCase())) {
				mFriendDataList.add(mtempFriendDataList.get(i));
			}
		}
		mFriendItemsAdapter.notifyDataSetChanged();
	}

	/**
	 * The position refers to the filtered list that is on screen, and the chosen record's profile
	 * id and email are passed to CircleRequestSendFragment.
	 */
	private void callCircleRequestFragment(int position) {
		FriendListData friendListData = mFriendDataList.get(position);
		Bundle bundle = new Bundle();
		bundle.putInt(Common.PROFILE_ID, friendListData.getToUserProfileID());
		bundle.putString(Common.PROFILE_USER_EMAIL, friendListData.getEmail());
		Fragment fragment = new CircleRequestSendFragment();
		fragment.setArguments(bundle);
		activityCallback.onButtonClick(fragment, false);
	}

	private void showCircleDialog(final int receivedId, final int position) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
				.setTitle("Choose Group").setItems(circleList,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								// which is the zero-based index into circleList, so adding one
								// gives the group number that is sent.
								moveCircleRequest(which + 1, receivedId,
										position);
							}
						});
		dialog.show();
	}

	/**
	 * POSTs UserProfileId, the chosen CircleGroupID and ReceiverUserProfileID with the login
	 * headers, then closes open rows once the result parses as a JSON object.
	 */
	private void moveCircleRequest(final int groupID, final int receivedId,
			final int position) {
		StringRequest sr = null;
		try {
			final String uri = new StringBuilder()
					.append(Common.BASE_URL)
					.append("circle/0/0/0/0/0/0/0/0/0/0")
					.toString();
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject resultJsonObject = new JSONObject(
										response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);
								// A server error shows its message in an alert and a logout error
								// hands the message to the activity; either one stops processing
								// before the row is touched.
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									loadingView.hide();
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									loadingView.hide();
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								// Unwraps the payload under RESULT_OBJECT. If the outer parse
								// fails, response keeps the raw text and the second parse below is
								// tried on that.
								response = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							try {
								JSONObject jsonObject = new JSONObject(response);
								swipeListView.closeOpenedItems();
								// The row is removed only when a specific circle is shown. In the
								// all-friends list (circleGroupId 0) the moved friend stays
								// visible.
								if (circleGroupId != 0) {
									swipeListView.dismiss(position);
								}
							} catch (JSONException e) {
								e.printStackTrace();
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
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileId",
							String.valueOf(mUserData.getUserProfileID()));
					params.put("CircleGroupID",
							String.valueOf(groupID));
					params.put("ReceiverUserProfileID",
							String.valueOf(receivedId));
					return params;
				}

				/**
				 * Passing some request headers
				 * */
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
		// When offline the request is not queued and the message view is shown instead.
		if (commonObj.isNetworkAvailable())
			requestQueue.add(sr);
		else
			mMessageView.show();
	}

	/**
	 * POSTs the friend's FriendID and, once the unwrapped result parses as a JSON object,
	 * dismisses the row at position, which goes through onDismiss.
	 */
	private void unFriend(final int position, final int profileId) {
		StringRequest sr = null;
		try {
			final String uri = new StringBuilder()
					.append(Common.BASE_URL)
					.append("circle/0/0/0/0/0/0/0/0/0")
					.toString();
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
											.showSingleAlertDialog(mQResponseError.errorMessage);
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
								JSONObject jsonObject = new JSONObject(response);
								swipeListView.dismiss(position);

							} catch (JSONException e) {
								e.printStackTrace();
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
					Map<String, String> params = new HashMap<String, String>();
					params.put("FriendID",
							String.valueOf(profileId));
					return params;
				}

				/**
				 * Passing some request headers
				 * */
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
		if (commonObj.isNetworkAvailable())
			requestQueue.add(sr);
		else
			mMessageView.show();
	}

	/**
	 * Caches a row's child views and is stored as the row's tag, so recycled rows skip the
	 * findViewById calls.
	 */
	public class ViewHolder {
		RelativeLayout searchListRowView;
		TextView commentNameTextView, rollNameTextView, unfriendTextView,
				commentDescriptionTextView, moveTextView;
		ImageView commentImageview, msgImageView, rowMessageImageView,circleRequestImageView;
	}

	/**
	 * Draws the rows and also drives the two-step flip animation that toggles a row's selection.
	 */
	public class ItemsAdapter extends BaseAdapter implements
			AnimationListener {
		Context context;
		int commentId;
		int animationListPosition;
		ArrayList<FriendListData> list;

		public ItemsAdapter(FragmentActivity fragmentActivity,
				final ArrayList<FriendListData> mFriendDataList) {
			// Keeps the fragment's own shown list rather than a copy, so getCount and getItem
			// reflect every in-place change.
			list = mFriendDataList;
			context = fragmentActivity;
			// Both flip halves report to this adapter, which chains the second half and records
			// the result in onAnimationEnd.
			animation1.setAnimationListener(this);
			animation2.setAnimationListener(this);
			animation1.setDuration(100);
			animation2.setDuration(100);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				final LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(
						R.layout.fragment_friend_list_row, parent, false);
				holder = new ViewHolder();
				holder.rowMessageImageView=(ImageView)convertView.findViewById(R.id.rowMessageImageView);
				holder.searchListRowView = (RelativeLayout) convertView
						.findViewById(R.id.searchFront);
				holder.commentNameTextView = (TextView) convertView
						.findViewById(R.id.leftSearchNameTextView);
				holder.rollNameTextView = (TextView) convertView
						.findViewById(R.id.leftRollTypeTextView);
				holder.unfriendTextView = (TextView) convertView
						.findViewById(R.id.rowUnfriendTextView);
				holder.msgImageView = (ImageView) convertView
						.findViewById(R.id.leftSearchMsgImageView);
				holder.commentDescriptionTextView = (TextView) convertView
						.findViewById(R.id.leftSearchAddressTextView);
				holder.commentImageview = (ImageView) convertView
						.findViewById(R.id.leftSearchImageView);
				holder.moveTextView = (TextView) convertView.findViewById(R.id.rowMoveTextView);
				holder.circleRequestImageView=(ImageView) convertView.findViewById(R.id.rowcircleRequestImageView);
				holder.commentNameTextView
						.setTypeface(commonObj.getDefaultFontOne(), Typeface.BOLD);
				holder.rollNameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.unfriendTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.commentDescriptionTextView.setTypeface(commonObj
						.getDefaultFontOne());
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			((SwipeListView) parent).recycle(convertView, position);
			// On the user's own list the unfriend action is shown; on anyone else's list the
			// circle-request icon shows and the move action is hidden.
			if (userProfileId == mUserData.getUserProfileID()) {
				holder.unfriendTextView.setVisibility(View.VISIBLE);
			} else {
				holder.circleRequestImageView.setVisibility(View.VISIBLE);
				holder.moveTextView.setVisibility(View.GONE);
			}
			// Message mode hides all three swipe actions whatever the branch above set.
			if (isComingFromMessage) {
				holder.circleRequestImageView.setVisibility(View.GONE);
				holder.moveTextView.setVisibility(View.GONE);
				holder.unfriendTextView.setVisibility(View.GONE);
			}
			// Alternates two background colours by position in the shown list.
			if (position % 2 == 0) {
				holder.searchListRowView.setBackgroundColor(getResources()
						.getColor(R.color.list_color1));
			} else {
				holder.searchListRowView.setBackgroundColor(getResources()
						.getColor(R.color.list_color2));
			}
			final FriendListData data = list.get(position);
			// Accepted or pending requests dim the circle-request icon to 0.7; rejected or
			// no-request rows show it fully opaque.
			if(data.getStatusID()==MQ_REQUEST_STATUS_ID_ACCEPTED||data.getStatusID()==MQ_REQUEST_STATUS_ID_PENDING)
			{
				holder.circleRequestImageView.setAlpha((float) 0.7);
			}
			else if(data.getStatusID()==MQ_REQUEST_STATUS_ID_REJECTED||data.getStatusID()==MQ_REQUEST_STATUS_ID_NO_FRIEND)
			{
				holder.circleRequestImageView.setAlpha((float) 1.0);
			}
			holder.commentNameTextView.setText((data
					.getUserProfileFirstName() != null ? data
					.getUserProfileFirstName() : "")
					+ " "
					+ (data.getUserProfileLastName() != null ? data
							.getUserProfileLastName() : ""));
			holder.commentDescriptionTextView.setText(data.getCity() + ", "
					+ data.getState() + ", "
					+ data.getCountry());
			// Capitalises only the first letter of the role, so "MODEL" becomes "Model".
			if (data.getRoleName() != null)
				holder.rollNameTextView.setText(data.getRoleName().substring(0,
						1).toUpperCase()
						+ data.getRoleName().substring(1).toLowerCase());
			if (data.getRealPhotoURL() != null)
				mImageLoader.displayImage(
						Common.getImageUrl(data.getRealPhotoURL(),
								MainActivity.ImageSizeRectWidth,
								MainActivity.ImageSizeRectHeight),
						holder.commentImageview,
						mDisplayImageOptionsWithMemoryCahe);
			else
				mImageLoader.displayImage(null, holder.commentImageview, mDisplayImageOptionsWithMemoryCahe);
			// Profile, chat and long-press handlers are set only outside message mode; each tap
			// handler first closes any open row.
			if (!isComingFromMessage) {
				holder.commentImageview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mposition = -1;
						swipeListView.closeOpenedItems();
						Fragment fragment = new DetailProfileFragment();
						Bundle bundle = new Bundle();
						bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,
								data.getRoleName());
						bundle.putInt(Common.ARG_OTHER_PROFILE_ID,
								data.getToUserProfileID());
						// Passes the current action bar title so the profile screen knows which
						// list it was opened from.
						bundle.putString(Common.CALLING_FRAGMENT_NAME,
								ab.getTitle().toString());
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment, false);
					}
				});
				holder.commentNameTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mposition = -1;
						swipeListView.closeOpenedItems();
						Fragment fragment = new DetailProfileFragment();
						Bundle bundle = new Bundle();
						bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,
								data.getRoleName());
						bundle.putInt(Common.ARG_OTHER_PROFILE_ID,
								data.getToUserProfileID());
						bundle.putString(Common.CALLING_FRAGMENT_NAME,
								ab.getTitle().toString());
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment, false);
					}
				});
				holder.rowMessageImageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mposition = -1;
						swipeListView.closeOpenedItems();
						Fragment fragment = new MessageChatFragment();
						Bundle bundle = new Bundle();
						bundle.putString(Common.KEY_OTHER_USER_IMAGE_URL,
								data.getRealPhotoURL());
						bundle.putInt(Common.KEY_OTHER_USER_ID,
								data.getToUserProfileID());
						bundle.putString(Common.KEY_OTHER_USER_NAME,
								data.getUserProfileFirstName());
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment, false);
					}
				});
				holder.searchListRowView.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						if (!isComingFromMessage) {
							// Takes the row's first two children as the photo and message images,
							// which relies on their order in the row layout.
							RelativeLayout tempLayout = (RelativeLayout) v;
							photoImageView = (ImageView) tempLayout
									.getChildAt(0);
							msgImageView = (ImageView) tempLayout.getChildAt(1);
							// Flip state is stored by full-list index, so a row keeps its
							// selection when the search filter moves it to another position.
							int fullPosition = mtempFriendDataList.indexOf(data);
							// A selected row (1) flips away its message face, and an unselected
							// row flips away its photo.
							if (mAnimationList.get(fullPosition) == 1) {
								setAnimation(fullPosition, true);
							} else {
								setAnimation(fullPosition, false);
							}
						}
						// Returning false leaves the long click unconsumed.
						return false;
					}
				});
			}
			// The filtered position is captured so that unfriending or moving this record
			// dismisses the matching row.
			final int value = position;
			holder.unfriendTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					unFriend(value, data.getFriendID());
				}
			});
			holder.moveTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showCircleDialog(data.getToUserProfileID(), value);
				}
			});
			// Clears any listener left from an earlier use of this view, so only rejected or
			// no-request rows react to a tap.
			holder.circleRequestImageView.setOnClickListener(null);
			if(data.getStatusID()==MQ_REQUEST_STATUS_ID_REJECTED||data.getStatusID()==MQ_REQUEST_STATUS_ID_NO_FRIEND)
			{
				holder.circleRequestImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mposition = -1;
						swipeListView.closeOpenedItems();
						callCircleRequestFragment(value);
					}
				});	
			}
			
			// Hides the loading view as soon as any row is drawn.
			loadingView.hide();
			return convertView;
		}

		/**
		 * Records the full-list index for onAnimationEnd and plays the first flip half on the face
		 * that is currently showing.
		 */
		private void setAnimation(int position, boolean isShown) {
			animationListPosition = position;
			if (isShown) {
				msgImageView.clearAnimation();
				msgImageView.setAnimation(animation1);
				msgImageView.startAnimation(animation1);
			} else {
				photoImageView.clearAnimation();
				photoImageView.setAnimation(animation1);
				photoImageView.startAnimation(animation1);
			}
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// At the end of the first half the faces swap and the second half plays on the newly
			// shown face. From state 0 the message face appears; from state 1 the photo returns.
			if (animation == animation1) {
				if (mAnimationList.get(animationListPosition) == 0) {
					msgImageView.setVisibility(View.VISIBLE);
					photoImageView.setVisibility(View.INVISIBLE);
					msgImageView.clearAnimation();
					msgImageView.setAnimation(animation2);
					msgImageView.startAnimation(animation2);
				} else {
					photoImageView.setVisibility(View.VISIBLE);
					msgImageView.setVisibility(View.GONE);
					photoImageView.clearAnimation();
					photoImageView.setAnimation(animation2);
					photoImageView.startAnimation(animation2);
				}
			} else {
				// At the end of the second half the state is read back from which face is visible.
				// For example, a row at full index 2 flipped from its photo ends with the photo
				// hidden, so entry 2 becomes 1 and that record's first name and profile id are
				// stored.
				photoImageView.clearAnimation();
				msgImageView.clearAnimation();
				if (photoImageView.isShown()) {
					mAnimationList.set(animationListPosition, 0);
					mSelectedNameList.set(animationListPosition, "");
					mSeelctedUserIdList.set(animationListPosition, "");
				} else {
					mAnimationList.set(animationListPosition, 1);
					mSelectedNameList.set(animationListPosition, mtempFriendDataList
							.get(animationListPosition)
							.getUserProfileFirstName());
					mSeelctedUserIdList.set(animationListPosition, String
							.valueOf(mtempFriendDataList.get(animationListPosition)
									.getToUserProfileID()));
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// The footer counts in getCount(), so this fires
			// when the last row comes into view. temp != index blocks a second request for the
			// same page until a non-empty response advances index. Only circle lists are paged.
			if (circleGroupId != 0 && (swipeListView
					.getLastVisiblePosition() >= swipeListView.getCount() - 1) && temp != index) {
				// Marks this page as requested and re-adds the footer as a loading row; the
				// response removes it again.
				temp = index;
				swipeListView.addFooterView(footerView);
				footerView.setVisibility(View.VISIBLE);
				getData(index);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Any scroll movement closes the open row.
		mposition = -1;
		swipeListView.closeOpenedItems();
	}

	@Override
	public void onClick(View v) {
		// Clearing the text fires the text watcher, which refilters with an empty query.
		searchNoRecordText.setVisibility(View.GONE);
		searchEditText.setText("");

		if (v.getId() == R.id.textsearch_TextViewCancel) {
			commonObj.hideKeyboard(searchEditText);
			cancelTextButton.setEnabled(false);
			// Restores every loaded record, including those with no first name, and resets temp so
			// a later scroll to the bottom can request a page again.
			mFriendDataList.clear();
			mFriendDataList.addAll(mtempFriendDataList);
			mFriendItemsAdapter.notifyDataSetChanged();
			temp = 0;
		}
	}

	/**
	 * Requests one page and appends its records to all five lists. Page 0 first empties the shown
	 * list.
	 */
	public void getData(final int indexValue) {
		StringRequest req = null;
		try {
			String uri = null;
			// The all-friends URL carries no page number, for example "circle/34/0/0/12/0/0". A
			// circle URL is paged: with the user 12, profile 34, group 2 and page 1 it ends in
			// "circle/12/34/2/1/10/0/0/0".
			if (circleGroupId == 0) {
				uri = new StringBuilder().append(Common.BASE_URL)
						.append("circle/").append(userProfileId).append("/")
						.append(0).append("/").append(0).append("/")
						.append(mUserData.getUserProfileID()).append("/")
						.append(0).append("/").append(0).toString();
			} else {
				uri = new StringBuilder().append(Common.BASE_URL)
						.append("circle/").append(mUserData.getUserProfileID())
						.append("/").append(userProfileId).append("/")
						.append(circleGroupId).append("/").append(indexValue)
						.append("/").append(pageSize).append("/").append(0)
						.append("/").append(0).append("/").append(0).toString();
			}
			Common.LOG(uri);
			final String requestUri = uri;
			req = new StringRequest(uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Ignores responses that arrive after the view is gone or that are not valid
					// JSON.
					if (FriendListFragment.this.getView() == null
							|| !JSONUtils.isJSONValid(response))
						return;
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);
						if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
							loadingView.hide();
							commonObj
									.showSingleAlertDialog(mQResponseError.errorMessage);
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
						JSONArray jArray = new JSONArray(response);
						// Dates are parsed with hours 1 to 24 (kk) in "yyyy-MM-dd kk:mm:ss" form.
						Gson mGson = new GsonBuilder().setDateFormat(
								"yyyy-MM-dd kk:mm:ss").create();
						// An empty page leaves index unchanged, so temp equals index and the
						// scroll listener stops asking for more.
						if (jArray.length() > 0) {
							index++;
						}
						swipeListView.removeFooterView(footerView);
						footerView.setVisibility(View.GONE);
						if (indexValue == 0) {
							mFriendDataList.clear();
							mFriendItemsAdapter.notifyDataSetChanged();
						}
						// Each record gets flip state 0 and "" selections, which keeps the
						// parallel lists the same length as the full list.
						for (int i = 0; i < jArray.length(); i++) {
							friendData = mGson.fromJson(jArray.getJSONObject(i)
									.toString(), FriendListData.class);
							mtempFriendDataList.add(friendData);
							mFriendDataList.add(friendData);
							mAnimationList.add(0);
							mSelectedNameList.add("");
							mSeelctedUserIdList.add("");
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The adapter is refreshed only once at least one record has been loaded.
					if (mtempFriendDataList.size() > 0) {
						footerView.setVisibility(View.GONE);
						mFriendItemsAdapter.notifyDataSetChanged();
					}
					;
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// On a network error the footer and the loading view are hidden before the
					// error is logged.
					footerView.setVisibility(View.GONE);
					loadingView.hide();
					CommonApplication.logErrorAPI(requestUri, error);
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e) {

			footerView.setVisibility(View.GONE);

			loadingView.hide();
			e.printStackTrace();
		}
		req.setRetryPolicy(new ModelQRetryPolicy());
		// The loading text is shown only when the request is actually queued; offline, the message
		// view appears instead.
		if (commonObj.isNetworkAvailable()) {
			loadingView.showWithText("Loading...");
			requestQueue.add(req);
		} else
			mMessageView.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only in message mode does a row tap open a chat, passing the photo URL, the profile id
		// and the full name with missing parts left as "".
		if (isComingFromMessage) {
			Fragment fragment = new MessageChatFragment();
			FriendListData data = mFriendDataList.get(position);
			Bundle bundle = new Bundle();
			bundle.putString(Common.KEY_OTHER_USER_IMAGE_URL,
					data.getRealPhotoURL());
			bundle.putInt(Common.KEY_OTHER_USER_ID, data.getToUserProfileID());
			bundle.putString(
					Common.KEY_OTHER_USER_NAME,
					(data.getUserProfileFirstName() != null ? data
							.getUserProfileFirstName() : "")
							+ " "
							+ (data.getUserProfileLastName() != null ? data
									.getUserProfileLastName() : ""));
			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);
		}

	}
}
