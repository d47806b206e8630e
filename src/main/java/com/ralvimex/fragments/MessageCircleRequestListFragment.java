/*
 * Shows the signed-in user's pending circle requests in a swipeable list and lets each row be
 * accepted, rejected or deleted. Requests are paged in from the server ten at a time. onCreateView
 * wires up the list, the pull-to-refresh layout and the swipe listener, then calls getData for
 * page 0. Scrolling to the bottom and pulling down call getData again, and each reply is merged
 * into mTrashDataList, which ItemsAdapter renders. The row buttons post to the server; when a
 * reply arrives, findRowPosition finds the row by ID, the swipe list dismisses it, and the dismiss
 * callback removes it from the shared list.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import com.ralvimex.datamodel.TrashData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own scroll and refresh listener, so reaching the list's end loads the next
 * page and a pull-down gesture reloads page 0.
 */
public class MessageCircleRequestListFragment extends BaseFragment implements
		AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
	private SwipeListView swipeListView;
	/**
	 * Holds the same list instance as mTrashDataList, so changes to that list show up after
	 * notifyDataSetChanged.
	 */
	private ItemsAdapter mTrashItemsAdapter;
	/**
	 * Backing list for the adapter; a page-0 reply replaces its contents and later pages append to
	 * it.
	 */
	private ArrayList<TrashData> mTrashDataList = new ArrayList<TrashData>();
	/**
	 * Loading footer, added to the list while a later page loads and removed or hidden when the
	 * reply comes back.
	 */
	private View footerView;
	/**
	 * Page index the last scroll-triggered load was started for; compared with index so the same
	 * page isn't requested twice.
	 */
	private int temp;
	/**
	 * Counts replies whose result text was non-empty and is sent as the next page's index value.
	 */
	private int index;
	private int pageSize = 10;
	/**
	 * URL suffix for the request, assigned only when the fragment was created with arguments.
	 */
	private String textCall;
	private String name;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private LoadingView loadingView;
	/**
	 * Position of the row currently swiped open, or -1 when none is open.
	 */
	private int mposition;
	/**
	 * True while a pull-to-refresh load runs, so getData shows no loading overlay on top of the
	 * refresh spinner.
	 */
	private Boolean topRefresh;
	private TrashData trashData;
	private TextView dataNotFound;
	/**
	 * Right swipe offset in pixels; on a 1080-pixel-wide screen 1080 / 1.7 gives about 635.3.
	 */
	private float width;
	private ActionBar ab;
	private MessageView mMessageView;
	private ToolbarListner activityCallback;
	/**
	 * Cleared by the accept and reject buttons and set again when their request ends, so a second
	 * tap can't start another accept or reject meanwhile.
	 */
	private boolean CanMakeCall = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement ToolbarListner; if the cast fails, the exception is rethrown
		// with a message naming the activity.
		try {
			activityCallback = (ToolbarListner) activity;
			activityCallback.onCallResetNotification("Circle");
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Needed so onCreateOptionsMenu is called for this fragment and can hide the activity's
		// items.
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Circle Requests");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);

		// Without arguments textCall stays unset.
		Bundle bundle = this.getArguments();
		if (bundle != null)
			textCall = "/CIRCLEREQUEST/CIRCLEREQUEST";

		// These fields are reset on every view creation because the fragment instance can outlive
		// its view, for example on the back stack.
		mposition = -1;
		mLoginManager = LoginManager.getInstance(getActivity());
		mUserData = mLoginManager.getUserData();
		mTrashDataList.clear();
		topRefresh = false;
		index = 0;
		width = (float) (metrics.widthPixels / 1.7);
		View rootView = inflater.inflate(R.layout.fragment_trash, container,
				false);
		dataNotFound = (TextView) rootView.findViewById(R.id.empty_list_item);
		footerView = getActivity().getLayoutInflater()
				.inflate(R.layout.list_footer, null);
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.ptr_layout);
		swipeListView = (SwipeListView) rootView
				.findViewById(R.id.contentList);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mSwipeRefreshLayout.setColorSchemeResources(
				R.color.action_bar_background,
				R.color.action_bar_background,
				R.color.action_bar_background);

		mTrashItemsAdapter = new ItemsAdapter(getActivity(), mTrashDataList);
		requestQueue = VolleySingleton.getInstance(getActivity())
				.getRequestQueue();
		swipeListView.setOffsetRight(width);
		// Adding the footer before setAdapter and removing it right after makes the list wrap its
		// adapter for footers, which older ListView versions need before onScrollStateChanged can
		// add the footer later.
		swipeListView.addFooterView(footerView);
		swipeListView.setAdapter(mTrashItemsAdapter);
		swipeListView.removeFooterView(footerView);
		swipeListView.setOnScrollListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			// Only one row stays open: starting to open a new row quickly closes the previous one,
			// and refresh is disabled so the swipe isn't taken as a pull.
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				super.onStartOpen(position, action, right);
				mSwipeRefreshLayout.setEnabled(false);
				if (mposition != -1) {
					swipeListView.setAnimationTime(100);
					swipeListView.closeAnimate(mposition);
				}
				mposition = position;
			}

			// Re-enables pull-to-refresh and forgets the open row only if the row that closed is
			// the one recorded as open.
			@Override
			public void onClosed(int position, boolean fromRight) {
				mSwipeRefreshLayout.setEnabled(true);
				if (mposition == position) {
					mposition = -1;
				}
			}

			// Positions come in descending order, so removing one never shifts the index of the
			// next; the size check skips positions past the list's end.
			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				for (int position : reverseSortedPositions) {
					swipeListView.setAnimationTime(200);
					if (mTrashDataList.size() > position) {
						mTrashDataList.remove(position);
					}
				}
				mTrashItemsAdapter.notifyDataSetChanged();
				super.onDismiss(reverseSortedPositions);
			}

			@Override
			public void onClickBackView(int position) {
				mposition = -1;
				swipeListView.closeAnimate(position);
			}
		});
		// First load, page 0; the response handler replaces the list with its result.
		getData(0, textCall);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops cached rows and the activity reference so neither outlives the fragment.
		mTrashDataList.clear();
		activityCallback = null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem activityItem1 = menu
				.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu
				.findItem(MainActivity.MenuIdSecond);
		// Both activity items are hidden while this screen is shown.
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
	}

	/**
	 * Fetches one page of requests and merges it into mTrashDataList. The URL is BASE_URL +
	 * messages/{profileId}/{indexValue}/{pageSize}{text}; for profile 42 and page 1 with the
	 * circle suffix that gives messages/42/1/10/CIRCLEREQUEST/CIRCLEREQUEST. indexValue 0 replaces
	 * the list; other values append to it.
	 */
	public void getData(int indexValue, String text) {

		final ArrayList<TrashData> mtempTrashDataList = new ArrayList<TrashData>();
		StringRequest req = null;
		try {
			String uri = Common.BASE_URL
					+ "messages/" + mUserData.getUserProfileID() + "/"
					+ indexValue + "/" + pageSize + text;
			Common.LOG(uri);
			req = new StringRequest(uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								final JSONObject resultJsonObject = new JSONObject(
										response);
								final ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);
								// On a server error the alert is shown and every loading indicator
								// is cleared before returning, so the list can be scrolled or
								// refreshed again.
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									loadingView.hide();
									mSwipeRefreshLayout.setRefreshing(false);
									topRefresh = false;
									swipeListView.removeFooterView(footerView);
									footerView.setVisibility(View.GONE);
									return;
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								// The result field replaces the raw reply, so Gson parses only the
								// array; if the JSON can't be read, the raw text is parsed
								// instead.
								final String array = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);
								response = array;
							} catch (final JSONException e1) {
								e1.printStackTrace();
							}
							loadingView.hide();
							Gson mGson = new GsonBuilder().setDateFormat(
									"yyyy-MM-dd kk:mm:ss").create();
							// Any non-empty result text counts, so a reply of [] (length 2) also
							// moves the page counter on.
							if (response.length() > 0)
								index++;
							swipeListView.removeFooterView(footerView);
							footerView.setVisibility(View.GONE);
							// Page 0 replaces the list, covering both the first load and
							// pull-to-refresh.
							if (indexValue == 0)
								mTrashDataList.clear();
							TrashData[] trashData = mGson.fromJson(response,
									TrashData[].class);
							mtempTrashDataList.addAll(Arrays.asList(trashData));
							if (indexValue == 0 && mtempTrashDataList.isEmpty()) {
								dataNotFound.setVisibility(View.VISIBLE);
							}

							// drop entries already present in the list
							for (int j = mTrashDataList.size() - 1; j >= 0; j--) {
								for (int k = 0; k < mtempTrashDataList.size(); k++) {
									TrashData data = mTrashDataList.get(j);
									TrashData datatemp = mtempTrashDataList
											.get(k);
									if (data.getID().equals(datatemp.getID())) {
										mtempTrashDataList.remove(k);
										break;
									}
								}
							}
							mTrashDataList.addAll(mtempTrashDataList);
							mSwipeRefreshLayout.setRefreshing(false);
							topRefresh = false;

							// The adapter is refreshed only when new entries were added, and the
							// circle notification badge is reset only for the circle-request
							// suffix when the count is above zero.
							if (mtempTrashDataList.size() > 0) {
								dataNotFound.setVisibility(View.GONE);
								footerView.setVisibility(View.GONE);
								mTrashItemsAdapter.notifyDataSetChanged();
								if (text.equals("/CIRCLEREQUEST/CIRCLEREQUEST")) {
									if (commonObj
											.getNewCircleNotificationCount() > 0)
										activityCallback
												.onCallResetNotification("Circle");
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(final VolleyError error) {
							// Any network failure shows the empty-list label, even if rows from
							// earlier pages are still displayed.
							dataNotFound.setVisibility(View.VISIBLE);
							loadingView.hide();
							footerView.setVisibility(View.GONE);
							mSwipeRefreshLayout.setRefreshing(false);
							topRefresh = false;
							CommonApplication.logErrorAPI(uri, error);
						}
					}) {
				// Each request carries the default headers from LoginManager, looked up when
				// Volley sends it.
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			footerView.setVisibility(View.GONE);
			dataNotFound.setVisibility(View.VISIBLE);
			loadingView.hide();
			e.printStackTrace();
		}
		req.setRetryPolicy(new ModelQRetryPolicy());
		// Without a network the request isn't queued and the message view is shown instead.
		if (commonObj.isNetworkAvailable()) {
			if (!topRefresh)
				loadingView.showWithText("Loading...");
			requestQueue.add(req);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Looks up the row's current position by message ID, because the position captured when a row
	 * was drawn can change after other rows are dismissed; returns -1 if the row is already gone.
	 */
	private int findRowPosition(String messageId) {
		for (int i = 0; i < mTrashDataList.size(); i++) {
			if (String.valueOf(mTrashDataList.get(i).getID()).equals(messageId))
				return i;
		}
		return -1;
	}

	/**
	 * Posts a partial delete of one circle request to circle/0/0/0/0 with form parameters. Unlike
	 * accept and reject, it isn't gated by CanMakeCall. On success the row is dismissed by ID; on
	 * a Volley error the failure is only logged and the row stays.
	 */
	private void deleteCircleRow(final String toUserId,
			final String messageId, final int position) {
		StringRequest sr = null;
		try {

			String uri = Common.BASE_URL + "circle/"
					+ "0/" + "0/" + "0/" + "0";
			final String uri1 = uri;
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								final JSONObject resultJsonObject = new JSONObject(
										response);
								final ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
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
								final String array = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);
								response = array;
							} catch (final JSONException e) {
								e.printStackTrace();
							}
							// Dismissing through the swipe list animates the row out, and its
							// onDismiss removes the entry from mTrashDataList.
							int current = findRowPosition(messageId);
							if (current != -1)
								swipeListView.dismiss(current);
							try {
								new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Common.LOG(response.toString());
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(final VolleyError error) {
							CommonApplication.logErrorAPI(uri1, error);
						}
					}) {
				// Sent as the form body of the POST; DeleteType is partially for every delete from
				// this screen.
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("Type", "circle");
					params.put("ReceiverUserProfileID", toUserId);
					params.put("FriendID", messageId);
					params.put("DeleteType", "partially");

					return params;
				}

				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (commonObj.isNetworkAvailable()) {
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Sends CONFIRM or REJECT for one request; CanMakeCall, cleared by the click handlers, is set
	 * back on any reply, on a network error and when building the request throws.
	 */
	private void AcceptRejectCircleRow(final String toUserId,
			final String messageId, final int position, final String type,
			final String typeId) {
		StringRequest sr = null;
		try {

			// Both CONFIRM and REJECT post to the same Circle/0/Reply endpoint; only the Type
			// parameter differs.
			String uri = Common.BASE_URL + "Circle/"
					+ "0/" + "Reply";
			final String uri1 = uri;

			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								final JSONObject resultJsonObject = new JSONObject(
										response);
								final ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									CanMakeCall = true;
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								} else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									CanMakeCall = true;
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								final String array = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);
								response = array;
							} catch (final JSONException e) {
								e.printStackTrace();
							}

							// The row is dismissed only after a reply without a server or logout
							// error, and only if it is still in the list.
							int current = findRowPosition(messageId);
							if (current != -1)
								swipeListView.dismiss(current);
							CanMakeCall = true;
							try {
								new JSONObject(response);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Common.LOG(response.toString());
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(final VolleyError error) {
							CanMakeCall = true;
							CommonApplication.logErrorAPI(uri1, error);
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileId",
							String.valueOf(mUserData.getUserProfileID()));
					params.put("FriendID", messageId);
					params.put("Type", type);
					// A confirmation also sends ReceiverCircleGroupId 0; a rejection sends no
					// group.
					if (type.equals("CONFIRM")) {
						params.put("ReceiverCircleGroupId", "0");
					}
					return params;
				}

				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			CanMakeCall = true;
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// The home (up) button hands this fragment back to the activity through onButtonClick with
		// true; any other item returns false so the activity can handle it.
		case android.R.id.home:
			activityCallback.onButtonClick(this, true);
			return true;

		default:
			break;
		}
		return false;
	}

	/**
	 * Caches one row's views on the row's tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView commentNameTextView;
		TextView commentDescriptionTextView;
		CircularImageView commentImageview;
		TextView commentTimeTextView;
		ImageView commentDeleteImageView;
		ImageView cancelImageView;
		ImageView acceptImageView;
	}

	/**
	 * Renders mTrashDataList; getItemId returns the position, so IDs don't stay stable across
	 * removals.
	 */
	public class ItemsAdapter extends BaseAdapter {
		ArrayList<TrashData> list;
		Context context;

		int commentId;

		public ItemsAdapter(FragmentActivity fragmentActivity,
				ArrayList<TrashData> mTrashDataList) {
			list = mTrashDataList;
			context = fragmentActivity;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated and their fonts set only when there is no view to reuse; a reused
			// row gets its holder back from its tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater
						.inflate(
								R.layout.fragment_message_circle_request_list_row,
								parent, false);
				holder = new ViewHolder();
				holder.commentNameTextView = (TextView) convertView
						.findViewById(R.id.leftCommentNameTextView);
				holder.commentDescriptionTextView = (TextView) convertView
						.findViewById(R.id.leftCommentDescriptionTextView);
				holder.commentImageview = (CircularImageView) convertView
						.findViewById(R.id.leftCommentImageView);
				holder.commentTimeTextView = (TextView) convertView
						.findViewById(R.id.rightTimeTextView);
				holder.commentDeleteImageView = (ImageView) convertView
						.findViewById(R.id.rowCircleRequestDeleteImageView);
				holder.acceptImageView = (ImageView) convertView
						.findViewById(R.id.rowCircleRequestAcceptImageView);
				holder.cancelImageView = (ImageView) convertView
						.findViewById(R.id.rowCircleRequestRejectImageView);
				holder.commentNameTextView.setTypeface(commonObj
						.getDefaultFontOne());
				holder.commentDescriptionTextView.setTypeface(commonObj
						.getDefaultFontOne());
				holder.commentTimeTextView.setTypeface(commonObj
						.getDefaultFontOne());
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			((SwipeListView) parent).recycle(convertView, position);
			final TrashData data = list.get(position);
			// A missing sender name shows as blank text and a missing body shows the placeholder
			// string.
			if (data.getFromUserName() != null)
				holder.commentNameTextView.setText(data.getFromUserName());
			else
				holder.commentNameTextView.setText("");
			if (data.getBody() != null)
				holder.commentDescriptionTextView.setText(data.getBody());
			else
				holder.commentDescriptionTextView.setText(getResources()
						.getString(R.string.there_is_no_activity_description));
			holder.commentTimeTextView.setText(data.getCreatedDate());
			// The avatar loads only when the entry has an image URL, sized to the round-image size
			// both ways.
			if (data.getFromUserImageURL() != null) {
				mImageLoader.displayImage(Common.getImageUrl(
						data.getFromUserImageURL(),
						MainActivity.ImageSizeRoundL,
						MainActivity.ImageSizeRoundL),
						holder.commentImageview,
						mDisplayImageOptionsWithMemoryCahe);
			}

			holder.commentImageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the avatar opens the sender's profile with their role name and
					// profile ID.
					Fragment fragment = (Fragment) new DetailProfileFragment();
					Bundle bundle = new Bundle();
					bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,
							data.getRoleName());
					bundle.putInt(Common.ARG_OTHER_PROFILE_ID,
							data.getFromProfileId());
					bundle.putString(Common.CALLING_FRAGMENT_NAME, name);
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				}
			});

			// The click handlers capture this position; the row is dismissed at its current
			// position when the reply arrives.
			final int value = position;

			holder.acceptImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CanMakeCall) {
						CanMakeCall = false;
						AcceptRejectCircleRow(
								String.valueOf(data.getToProfileId()),
								String.valueOf(data.getID()), value, "CONFIRM",
								String.valueOf(data.getTypeID()));
					}

				}
			});
			// Delete has no CanMakeCall check, so each tap sends a request.
			holder.commentDeleteImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCircleRow(String.valueOf(data.getToProfileId()), String.valueOf(data.getID()), value);
				}
			});
			holder.cancelImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CanMakeCall) {
						CanMakeCall = false;
						AcceptRejectCircleRow(
								String.valueOf(data.getToProfileId()),
								String.valueOf(data.getID()), value, "REJECT",
								String.valueOf(data.getTypeID()));
					}
				}
			});
			// The loading overlay is hidden whenever a row is drawn, in addition to the hides in
			// getData's handlers.
			loadingView.hide();
			return convertView;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With threshold 0, loading starts once the list stops at its last item; with 10 entries
		// that is when getLastVisiblePosition reaches 9.
		int threshold = 0;
		if (scrollState == SCROLL_STATE_IDLE
				&& (swipeListView.getLastVisiblePosition() >= swipeListView
						.getCount()
						- 1 + threshold)) {
			// After page 0, index is 1 and temp is 0, so page 1 is requested and temp becomes 1;
			// further stops at the bottom do nothing until a reply moves index on.
			if (temp != index) {
				temp = index;
				swipeListView.addFooterView(footerView);
				footerView.setVisibility(View.VISIBLE);
				getData(index, textCall);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Any scroll closes the open row, so swipes never stay open on rows scrolled out of place.
		mposition = -1;
		swipeListView.closeOpenedItems();
	}

	@Override
	public void onRefresh() {
		// Marks a pull-to-refresh so getData keeps the loading overlay hidden while the spinner
		// shows.
		topRefresh = true;
		// The page counter and temp are reset, so the scroll trigger fires once
		// page 0 has been reloaded and index has moved past it.
		index = 0;
		temp = 0;
		getData(0, textCall);
	}

}
