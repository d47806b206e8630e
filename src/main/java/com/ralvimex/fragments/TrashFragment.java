/*
 * Shows one of three server-backed lists (trash messages, system notifications or job
 * notifications), chosen by the "MainName" argument, and lets the user delete, accept or reject
 * rows from it. The title sets textCall, the path suffix that getData appends to each page request
 * and that the swipe rules, row buttons and click handling all test. Pages of pageSize rows are
 * fetched into mTrashDataList, the same list ItemsAdapter shows, and index and temp keep
 * scroll-to-bottom paging from asking for a page twice. Each row action posts a form request and,
 * unless the reply carries SERVER_ERROR or LOGOUT_ERROR, removes that row object and notifies the
 * adapter. The options menu adds a delete-all button for Trash and System Notifications while the
 * list has rows.
 */
package com.ralvimex.fragments;

import static com.ralvimex.common.ModelQResponseHandler.RESULT_OBJECT;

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
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import com.ralvimex.common.ModelQResponseHandler.ModelQErrorCode;
import com.ralvimex.common.ModelQResponseHandler.ModelQResponseError;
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

public class TrashFragment extends BaseFragment implements AbsListView.OnScrollListener,
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Kept across onCreateView calls, so the list, adapter and first fetch are built only once; on
	 * later calls only the title is set again.
	 */
	private View rootView;
	private SwipeListView swipeListView;
	private ItemsAdapter mTrashItemsAdapter;
	/**
	 * The same list instance is handed to ItemsAdapter, so any change here shows once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<TrashData> mTrashDataList = new ArrayList<TrashData>();
	private LoadingView loadingView;
	private View footerView;
	private MessageView mMessageView;
	/**
	 * index is the next page number to request and grows by one for each page that brought rows.
	 * temp holds the page last requested by scrolling, so that reaching the bottom again before
	 * index moves sends nothing.
	 */
	private int index, temp;
	/**
	 * Position of the row that is swiped open, or -1 when none is open; it lets the next swipe
	 * close the earlier row first.
	 */
	private int mposition;
	private TextView dataNotFound;
	/**
	 * Set only when name is one of the three known titles; it picks the endpoint and also decides
	 * swipe modes, row buttons and what a tap does.
	 */
	private String textCall;
	private TrashData trashData;
	/**
	 * True while a pull-to-refresh is running, so getData skips the full-screen loading view and
	 * keeps the refresh spinner instead.
	 */
	private Boolean topRefresh;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ActionBar ab;
	/**
	 * Pixel values passed to setOffsetRight: width is three quarters of the screen width and
	 * widthSecond is half of it.
	 */
	private float width, widthSecond;
	private String name;

	/**
	 * Activity type codes, compared as strings against getActivityType in onClickFrontView to
	 * choose which screen a tapped notification opens.
	 */
	private int MQ_USER_PROFILE_ACTIVITY = 1;
	private int MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY = 20;
	private int MQ_PHOTO_ON_OTHER_ACTIVITY = 21;
	private int MQ_MESSAGE_ACTIVITY = 10;
	private int MQ_EVENTS_ACTIVITY = 11;

	private ToolbarListner activityCallback;

	/**
	 * Rows per page; it is placed into the fetch URL right after the page index.
	 */
	private int pageSize = 10;
	/**
	 * Job status codes compared with getStatusID to choose swipe mode, button actions and the text
	 * of job notification rows.
	 */
	private int JOB_STATUS_BOOKING = 15;
	private int JOB_STATUS_REJECTED = 4;
	private int JOB_STATUS_APPLIED = 13;
	private int JOB_STATUS_SHEDULED = 3;

	/**
	 * Bundle keys read by MyQueueJobDetailFragment when a booking row is tapped.
	 */
	private String KEY_JOB_ID = "keyjobid";
	private String KEY_MY_QUEUE_DATA = "myqueuedata";
	private String KEY_COMING_FROM_JOB_NOTIFICATIN = "keycomingfromjobnotification";

	/**
	 * The host activity must implement ToolbarListner; a failed cast is rethrown with a message
	 * naming that interface.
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
	 * Runs on every creation of the view, even when rootView is reused, so the menu flag, title,
	 * swipe widths and textCall are set up again each time. mposition, topRefresh and index are
	 * reset here too, before any fetch.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setHomeAsUpIndicator(R.drawable.backbutton);

		// Without the argument, name keeps whatever value the field already has, which is null on
		// first creation.
		if ((getArguments() != null) && (getArguments().containsKey("MainName")))
			name = getArguments().getString("MainName");
		ab.setTitle(name);

		mposition = -1;
		mLoginManager = LoginManager.getInstance(getActivity());
		mUserData = mLoginManager.getUserData();
		topRefresh = false;
		index = 0;
		// For a 1080-pixel-wide screen, width is 1080 - 270 = 810 and widthSecond is 540.
		width = (float) (metrics.widthPixels - (metrics.widthPixels / 4.0));
		widthSecond = metrics.widthPixels / 2;

		// Each of the two notification lists also asks the activity to reset its matching
		// notification counter as soon as the list is opened.
		if (name != null && name.equals("Trash")) {
			textCall = "/TRASHMESSAGE/TRASHMESSAGE";
		} else if (name != null && name.equals("System Notifications")) {
			textCall = "/NOTIFICATIONS/NOTIFICATIONS";

			activityCallback.onCallResetNotification("Notification");
		} else if (name != null && name.equals("Job Notifications")) {
			textCall = "/JOBNOTIFICATIONS/JOBNOTIFICATIONS";
			activityCallback.onCallResetNotification("JobNotification");
		}

		requestQueue = VolleySingleton.getInstance(getActivity()).getRequestQueue();
		// The view tree, footer and listeners are built only on the first call; later calls skip
		// straight to setting the title.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_trash, container, false);
			dataNotFound = (TextView) rootView.findViewById(R.id.empty_list_item);
			footerView = getActivity().getLayoutInflater().inflate(
					R.layout.list_footer, null);
			mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);
			swipeListView = (SwipeListView) rootView.findViewById(R.id.contentList);
			loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
			mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
			mSwipeRefreshLayout.setColorSchemeResources(R.color.action_bar_background,
					R.color.action_bar_background, R.color.action_bar_background);
			// The adapter keeps a reference to mTrashDataList, so clearing it here also empties
			// what the adapter shows.
			mTrashItemsAdapter = new ItemsAdapter(getActivity(), mTrashDataList);
			mTrashDataList.clear();

			swipeListView.setOnScrollListener(this);
			mSwipeRefreshLayout.setOnRefreshListener(this);
			swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
				// SwipeListView keeps a single right offset for the whole list, so it is set again
				// before each swipe to suit the row. For example, in system notifications an
				// "Endorsement" row opens to widthSecond, wide enough for two buttons, while any
				// other row opens to width. The size check stops a position past the data, such as
				// the footer row, from being read.
				@Override
				public int onChangeSwipeMode(int position) {
					// 2: swipe to the right only, 0: no swipe
					int swipeMode = 2;

					if (textCall.equals("/NOTIFICATIONS/NOTIFICATIONS")) {
						if (mTrashDataList.size() > position
								&& (mTrashDataList.get(position).getDataType().equals("Endorsement")
										|| mTrashDataList.get(position).getDataType()
												.equals("Circle"))) {
							swipeListView.setOffsetRight(widthSecond);
						} else {
							swipeListView.setOffsetRight(width);
						}
					} else if (textCall.equals("/JOBNOTIFICATIONS/JOBNOTIFICATIONS")) {
						if (mTrashDataList.size() > position
								&& (mTrashDataList.get(position).getStatusID() == JOB_STATUS_APPLIED
										|| mTrashDataList.get(position).getStatusID() == JOB_STATUS_BOOKING)) {
							swipeListView.setOffsetRight(widthSecond);
						} else {
							swipeMode = 0;
						}
					}
					return swipeMode;
				}

				// Pull-to-refresh is switched off while a row slides so the gesture is not taken
				// as a refresh; any other open row is closed first, so at most one row is open.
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

				@Override
				public void onOpened(int position, boolean toRight) {

				}

				// Refresh is allowed again once a row closes; mposition is cleared only if the
				// closed row is the one it records, so closing an older row does not forget a
				// newer one.
				@Override
				public void onClosed(int position, boolean fromRight) {
					mSwipeRefreshLayout.setEnabled(true);
					if (mposition == position)
						mposition = -1;
				}

				@Override
				public void onClickFrontView(int position) {
					super.onClickFrontView(position);
					// Tapping a booking row in the job list opens its job detail. The
					// detail is flagged as coming from a job notification and gets no queue data.
					if (textCall.equals("/JOBNOTIFICATIONS/JOBNOTIFICATIONS")
							&& mTrashDataList.get(position).getStatusID() == JOB_STATUS_BOOKING) {

						MyQueueJobDetailFragment fragment = new MyQueueJobDetailFragment();
						Bundle bundle = new Bundle();
						bundle.putString(KEY_JOB_ID, String.valueOf(mTrashDataList.get(position)
								.getJobId()));
						bundle.putBoolean(KEY_COMING_FROM_JOB_NOTIFICATIN, true);
						bundle.putString(KEY_MY_QUEUE_DATA, null);
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment, false);
					} else if (textCall.equals("/NOTIFICATIONS/NOTIFICATIONS")
							&& mTrashDataList.get(position).getDataType().equals("Notification")) {
						// The activity type chooses the target: the profile code opens the profile
						// of getToProfileId, the status, photo and message codes do nothing, and
						// any other non-null type opens the comment thread for the row's message
						// type and detail ids.
						if (mTrashDataList.get(position).getActivityType() != null
								&& mTrashDataList.get(position).getActivityType()
										.equals(String.valueOf(MQ_USER_PROFILE_ACTIVITY))) {

							Fragment fragment = new DetailProfileFragment();
							Bundle bundle = new Bundle();
							bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, mTrashDataList
									.get(position).getRoleName());
							bundle.putInt(Common.ARG_OTHER_PROFILE_ID, mTrashDataList.get(position)
									.getToProfileId());
							bundle.putString(Common.CALLING_FRAGMENT_NAME, name);
							fragment.setArguments(bundle);
							activityCallback.onButtonClick(fragment, false);
						} else if (mTrashDataList.get(position).getActivityType() != null
								&& (mTrashDataList.get(position).getActivityType()
										.equals(String
												.valueOf(MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY))
										|| mTrashDataList.get(position).getActivityType()
												.equals(String
														.valueOf(MQ_PHOTO_ON_OTHER_ACTIVITY)) || mTrashDataList
										.get(position).getActivityType()
										.equals(String.valueOf(MQ_MESSAGE_ACTIVITY)))) {
						} else if (mTrashDataList.get(position).getActivityType() != null) {

							Fragment fragment = new MyQueueCommentFragment();
							Bundle bundle = new Bundle();
							bundle.putString("MessageTypeID",
									String.valueOf(mTrashDataList.get(position)
											.getMessageTypeId()));
							bundle.putString(
									"MessageTypeDetailID",
									String.valueOf(mTrashDataList.get(position)
											.getMessageTypeDetailId()));
							bundle.putBoolean("DetailActivity", true);
							fragment.setArguments(bundle);
							activityCallback.onButtonClick(fragment, false);
						} else if (textCall.equals("/NOTIFICATIONS/NOTIFICATIONS")
								&& mTrashDataList.get(position).getDataType()
										.equals("Notification")) {

							if (mTrashDataList.get(position).getActivityType() != null
									&& mTrashDataList.get(position).getActivityType()
											.equals(String.valueOf(MQ_USER_PROFILE_ACTIVITY))) {

								Fragment fragment = new DetailProfileFragment();
								Bundle bundle = new Bundle();
								bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, mTrashDataList
										.get(position).getRoleName());
								bundle.putInt(Common.ARG_OTHER_PROFILE_ID, mTrashDataList.get(
										position).getToProfileId());
								bundle.putString(Common.CALLING_FRAGMENT_NAME, name);
								fragment.setArguments(bundle);
								activityCallback.onButtonClick(fragment, false);
							} else if ((mTrashDataList.get(position).getActivityType() != null && (mTrashDataList
									.get(position)
									.getActivityType()
									.equals(String
											.valueOf(MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)) || mTrashDataList
									.get(position).getActivityType()
									.equals(String.valueOf(MQ_PHOTO_ON_OTHER_ACTIVITY))))) {
							} else if (mTrashDataList.get(position).getActivityType() != null) {

								Fragment fragment = new MyQueueCommentFragment();
								Bundle bundle = new Bundle();
								bundle.putString("MessageTypeID",
										String.valueOf(mTrashDataList.get(position)
												.getMessageTypeId()));
								bundle.putString(
										"MessageTypeDetailID",
										String.valueOf(mTrashDataList.get(position)
												.getMessageTypeDetailId()));
								bundle.putBoolean("DetailActivity", true);
								fragment.setArguments(bundle);
								activityCallback.onButtonClick(fragment, false);
							}
						}
					}
				}

				// Positions arrive sorted from highest to lowest, so removing them in order keeps
				// the lower positions valid; for [5, 2], row 5 goes first and row 2 still points
				// at the same item.
				@Override
				public void onDismiss(int[] reverseSortedPositions) {
					for (int position : reverseSortedPositions) {
						swipeListView.setAnimationTime(200);
						mTrashDataList.remove(position);
					}
					mTrashItemsAdapter.notifyDataSetChanged();
					super.onDismiss(reverseSortedPositions);
				}

				// Tapping the back view only closes that row and forgets it as the open one; the
				// row's own buttons handle the actions.
				@Override
				public void onClickBackView(int position) {
					mposition = -1;
					swipeListView.closeAnimate(position);
				}
			});

			// Default right offset, used by the trash list whose swipe mode never changes it.
			swipeListView.setOffsetRight(width);
			// Adding the footer before setAdapter and removing it at once lets the list wrap its
			// adapter, so the loading footer can be added and removed later; older platform
			// versions accept footers only before setAdapter.
			swipeListView.addFooterView(footerView);
			swipeListView.setAdapter(mTrashItemsAdapter);
			swipeListView.removeFooterView(footerView);
			// First page for the chosen list; further pages come from onScrollStateChanged and
			// onRefresh.
			getData(0, textCall);
		} else {
			ab.setTitle(name);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Hides the activity's two shared menu items, inflates the base menu and then adds the
	 * delete-all button. getData and the row delete callbacks call invalidateOptionsMenu, so this
	 * runs again and the button comes or goes as the list fills or empties. name must be set by
	 * this point, since it is compared without a null check.
	 */
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem mItemAddComment = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem mItemSubmitComment = menu.findItem(MainActivity.MenuIdSecond);
		mItemAddComment.setVisible(false);
		mItemSubmitComment.setVisible(false);
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);

		// && binds tighter than ||, so this reads as (Trash and list not empty) or (System
		// Notifications and list not empty).
		if ((name.equals("Trash")) && (mTrashDataList.size() > 0)
				|| (name.equals("System Notifications")) && (mTrashDataList.size() > 0)) {
			menu.add("Submit").setIcon(R.drawable.white_trash_icon)
					.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						public boolean onMenuItemClick(MenuItem item) {
							// Both branches build the same confirmation dialog and differ only in
							// the message text; "Yes" calls deleteAllTrashMessagse, which picks
							// its own endpoint from name.
							if (name.equals("Trash")) {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										getActivity());

								alertDialogBuilder
										.setTitle(getActivity().getString(R.string.modelq_text));

								alertDialogBuilder
										.setMessage(
												R.string.do_you_want_to_delete_your_messages_permanently)
										.setCancelable(false)
										.setPositiveButton("Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int id) {
														deleteAllTrashMessagse();
													}
												})
										.setNegativeButton("No",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();

								// The message and title views exist only after show(), which is
								// why they are looked up here; the title is found by resource name
								// in the platform package and may not be there, hence the null
								// check.
								TextView messageText = (TextView) alertDialog
										.findViewById(android.R.id.message);
								TextView titleText = (TextView) alertDialog
										.findViewById(getActivity().getResources().getIdentifier(
												"alertTitle", "id", "android"));

								messageText.setGravity(Gravity.CENTER);
								if (titleText != null) {
									titleText.setGravity(Gravity.CENTER);
								}
							} else if (name.equals("System Notifications")) {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										getActivity());

								alertDialogBuilder
										.setTitle(getActivity().getString(R.string.modelq_text));

								alertDialogBuilder
										.setMessage(
												R.string.are_you_sure_to_want_to_delete_all_notifications)
										.setCancelable(false)
										.setPositiveButton("Yes",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int id) {
														deleteAllTrashMessagse();
													}
												})
										.setNegativeButton("No",
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();

								TextView messageText = (TextView) alertDialog
										.findViewById(android.R.id.message);
								TextView titleText = (TextView) alertDialog
										.findViewById(getActivity().getResources().getIdentifier(
												"alertTitle", "id", "android"));
								messageText.setGravity(Gravity.CENTER);
								if (titleText != null) {
									titleText.setGravity(Gravity.CENTER);
								}
							}
							return true;
						}
					}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Builds the page URL as base URL + "messages/" + profile id + "/" + indexValue + "/" +
	 * pageSize + text; for profile 42, page 2 and the trash list that ends in
	 * "messages/42/2/10/TRASHMESSAGE/TRASHMESSAGE". Page 0 replaces the list and later pages are
	 * appended after dropping rows already shown.
	 */
	public void getData(final int indexValue, final String text) {
		// Collects this page's rows so they can be checked against the current list before being
		// appended.
		final ArrayList<TrashData> mtempTrashDataList = new ArrayList<TrashData>();

		StringRequest req = null;
		try {
			final String uri = Common.BASE_URL + "messages/"
					+ mUserData.getUserProfileID() + "/" + indexValue + "/" + pageSize + text;
			Common.LOG(uri);
			req = new StringRequest(uri, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Common.LOG(response);

					// The reply always hides the full-screen loading view, whatever the outcome.
					loadingView.hide();
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);
						// A server error ends the load through stopLoading and shows the message;
						// a logout error is handed to the activity; any other reply is unwrapped
						// to its result object. If the body is not JSON, the exception is only
						// printed and the raw body is passed to Gson as it is.
						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							stopLoading();
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// "kk" in the date pattern is the hour of the day counted 1 to 24, so
					// timestamps sent in that form are parsed.
					Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
					// Page 0 means a first load or a refresh, so old rows are dropped before the
					// merge below.
					if (indexValue == 0) {
						mTrashDataList.clear();
						mTrashItemsAdapter.notifyDataSetChanged();
					}
					TrashData[] trashData = mGson.fromJson(response, TrashData[].class);

					if (trashData.length > 0) {
						mtempTrashDataList.addAll(Arrays.asList(trashData));
					}
					// index moves on only when a page brings rows. With index 2, scrolling sets
					// temp to 2 and asks for page 2; if that page is empty, index stays 2, and
					// since temp equals index no further scroll request is sent until a refresh
					// resets both.
					if (mtempTrashDataList.size() > 0) {
						if (isVisible()) {
							getActivity().invalidateOptionsMenu();
						}
						index++;
						dataNotFound.setVisibility(View.GONE);
					} else if (indexValue == 0) {
						dataNotFound.setVisibility(View.VISIBLE);
						if (isVisible()) {
							getActivity().invalidateOptionsMenu();
						}
					}
					swipeListView.removeFooterView(footerView);
					footerView.setVisibility(View.GONE);

					// For each row already shown, from last to first, the first fetched row with
					// the same ID is dropped, so rows that moved to a later page on the server
					// between requests are not listed twice. Each shown row removes at most one
					// match.
					for (int j = (mTrashDataList.size() - 1); j >= 0; j--) {
						for (int k = 0; k < mtempTrashDataList.size(); k++) {
							TrashData data = mTrashDataList.get(j);
							TrashData datatemp = mtempTrashDataList.get(k);

							if (data.getID().equals(datatemp.getID())) {
								mtempTrashDataList.remove(k);
								break;
							}
						}
					}
					mTrashDataList.addAll(mtempTrashDataList);
					mSwipeRefreshLayout.setRefreshing(false);
					topRefresh = false;

					// The activity's notification counter is reset only when new rows arrived and
					// the counter is above zero.
					if (mtempTrashDataList.size() > 0) {
						footerView.setVisibility(View.GONE);
						mTrashItemsAdapter.notifyDataSetChanged();

						if (text.equals("/JOBNOTIFICATIONS/JOBNOTIFICATIONS")) {
							if (commonObj.getJobNotificationCount() > 0)
								activityCallback.onCallResetNotification("JobNotification");
						} else if (text.equals("/NOTIFICATIONS/NOTIFICATIONS")) {
							if (commonObj.getNewNotificationCount() > 0)
								activityCallback.onCallResetNotification("Notification");
						}
					}
				}
			}, new Response.ErrorListener() {
				// On a network or HTTP failure the overlay is hidden and stopLoading lets the same
				// page be asked for again.
				@Override
				public void onErrorResponse(VolleyError error) {
					loadingView.hide();
					stopLoading();
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				// Every request here sends the login manager's default headers.
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			footerView.setVisibility(View.GONE);
			loadingView.hide();
			e.printStackTrace();
		}
		req.setRetryPolicy(new ModelQRetryPolicy());
		// When offline, the message view is shown and stopLoading rolls temp back, so scrolling to
		// the bottom once more retries the same page.
		if (commonObj.isNetworkAvailable()) {
			if (topRefresh == false) {
				loadingView.showWithText("Loading...");
			}
			requestQueue.add(req);
		} else {
			mMessageView.show();
			stopLoading();
		}
	}

	/**
	 * Ends a page request that failed or was never sent: the spinners and footer go, and temp is
	 * set back so that reaching the bottom asks for the same page again.
	 */
	private void stopLoading() {
		swipeListView.removeFooterView(footerView);
		footerView.setVisibility(View.GONE);
		mSwipeRefreshLayout.setRefreshing(false);
		topRefresh = false;
		// With index 3 and temp 3, temp becomes 2, so the next time the list rests at the bottom
		// temp differs from index and page 3 is requested again.
		temp = index - 1;
	}

	/**
	 * Deletes one row from a notification list through the generic messages endpoint with
	 * DeleteType "Partially". The message type and message id are sent as form fields in the POST
	 * body built by getParams.
	 */
	private void deleteNotificationRow(final String type, final String toUserId,
			final String messageId, final int position) {
		// The row object is read at click time and removed later by identity, not by position.
		final TrashData row = mTrashDataList.get(position);
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "messages/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				public void onResponse(String response) {

					try {
						JSONObject resultJsonObject = new JSONObject(response);

						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);

						// The same reply rule is used by every row action in this class:
						// SERVER_ERROR shows the message and keeps the row, LOGOUT_ERROR is passed
						// to the activity, and any other reply goes on to update the list.
						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The row that was tapped is removed, wherever a refresh or another delete has
					// since moved it.
					// Only SERVER_ERROR and LOGOUT_ERROR keep the row; a body that is not JSON
					// still removes it.
					mTrashDataList.remove(row);
					mTrashItemsAdapter.notifyDataSetChanged();
					// The fragment may be detached when the reply arrives, so the menu is rebuilt
					// only while an activity is present; an empty list then drops the delete-all
					// button.
					if (getActivity() != null)
						getActivity().invalidateOptionsMenu();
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
					params.put("MessageType", type);
					params.put("MessageID", messageId);
					params.put("DeleteType", "Partially");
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
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Used for "TrashMessage" rows of the trash list; it posts to the same endpoint as
	 * deleteNotificationRow but with DeleteType "Permanent".
	 */
	private void deleteTrashRow(final String type, final String toUserId, final String messageId,
			final int position) {
		final TrashData row = mTrashDataList.get(position);
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "messages/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				public void onResponse(String response) {

					try {
						JSONObject resultJsonObject = new JSONObject(response);

						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Removing the row and rebuilding the menu makes the delete-all button
					// disappear once the last trash row is gone.
					mTrashDataList.remove(row);
					mTrashItemsAdapter.notifyDataSetChanged();
					if (getActivity() != null)
						getActivity().invalidateOptionsMenu();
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
					params.put("MessageType", type);
					params.put("MessageID", messageId);
					params.put("DeleteType", "Permanent");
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
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Used for "Circle" rows in the trash list; it posts to the circle trash endpoint with the
	 * receiver profile id and sends the row's message id under FriendID, with a lower-case
	 * "permanent" delete type. This reply does not rebuild the options menu.
	 */
	private void deleteTrashCirlceRow(final String type, final String toUserId,
			final String messageId, final int position) {
		final TrashData row = mTrashDataList.get(position);
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "/thrash/circle/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				public void onResponse(String response) {

					try {
						JSONObject resultJsonObject = new JSONObject(response);

						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					mTrashDataList.remove(row);
					mTrashItemsAdapter.notifyDataSetChanged();
					try {
						JSONObject rootObject = new JSONObject(response);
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
					params.put("MessageType", type);
					params.put("ReceiverUserProfileID", toUserId);
					params.put("FriendID", messageId);
					params.put("DeleteType", "permanent");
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
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Used for "Endorsement" rows in the trash list; it posts the receiver profile id and the
	 * row's message id as EndorsementID to the endorsement trash endpoint.
	 */
	private void deleteTrashEndorsementRow(final String type, final String toUserId,
			final String messageId, final int position) {
		final TrashData row = mTrashDataList.get(position);
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "/thrash/endorsement/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				public void onResponse(String response) {

					try {
						JSONObject resultJsonObject = new JSONObject(response);

						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					mTrashDataList.remove(row);
					mTrashItemsAdapter.notifyDataSetChanged();
					try {
						JSONObject rootObject = new JSONObject(response);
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
					params.put("MessageType", type);
					params.put("ToUserProfileId", toUserId);
					params.put("EndorsementID", messageId);
					params.put("DeleteType", "permanent");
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
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Empties the whole list on the server, reached from the delete-all confirmation. The URL and
	 * the form fields are both chosen from name, so Trash and System Notifications go to different
	 * endpoints.
	 */
	private void deleteAllTrashMessagse() {
		StringRequest sr = null;
		try {
			String uri = "";
			if (name.equals("Trash")) {
				uri = Common.BASE_URL
						+ "messages/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
			} else if (name.equals("System Notifications")) {
				uri = Common.BASE_URL
						+ "messages/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
			}

			final String url = uri;
			sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				public void onResponse(String response) {

					try {
						JSONObject resultJsonObject = new JSONObject(response);

						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// On success every row is dropped at once and the menu is rebuilt, which
					// removes the delete-all button because the list is now empty.
					mTrashDataList.clear();
					mTrashItemsAdapter.notifyDataSetChanged();
					if (getActivity() != null)
						getActivity().invalidateOptionsMenu();
					try {
						JSONObject rootObject = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonApplication.logErrorAPI(url, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					// Trash sends only the user's profile id as FromProfileId; System
					// Notifications sends a partial delete of type NOTIFICATION for the user's
					// profile id.
					if (name.equals("Trash")) {
						params.put("FromProfileId", String.valueOf(mUserData.getUserProfileID()));
					} else if (name.equals("System Notifications")) {
						params.put("MessageType", "NOTIFICATION");
						params.put("DeleteType", "Partially");
						params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
					}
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
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Partially deletes an endorsement row from the notification lists; unlike the message deletes
	 * it sends its kind under "Type" and the id under "EndorsementID".
	 */
	private void deleteEndorsementRow(final String toUserId, final String messageId,
			final int position) {
		final TrashData row = mTrashDataList.get(position);
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "endorsement/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				public void onResponse(String response) {

					try {
						JSONObject resultJsonObject = new JSONObject(response);

						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					mTrashDataList.remove(row);
					mTrashItemsAdapter.notifyDataSetChanged();

					try {
						JSONObject rootObject = new JSONObject(response);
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
					params.put("Type", "endorsement");
					params.put("ToUserProfileId", toUserId);
					params.put("EndorsementID", messageId);
					params.put("DeleteType", "partially");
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
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Answers an endorsement (or a circle request, by the row's data type) with type "CONFIRM" or
	 * "REJECT", as set by the row buttons. messageId here carries the row's getID value, not its message id.
	 */
	private void AcceptRejectEndorsementRow(final String toUserId, final String messageId,
			final int position, final String type) {
		final TrashData row = mTrashDataList.get(position);
		StringRequest sr = null;
		// Computed once, this flag picks both the reply URL and the form key for the id; a
		// "Circle" row posts to "Circle/0/Reply" with FriendID, any other row to
		// "endorsement/0/Reply" with EndorsementID.
		final boolean circle = row.getDataType().equals("Circle");
		try {
			String uri = Common.BASE_URL + (circle ? "Circle/0/Reply" : "endorsement/0/Reply");
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				public void onResponse(String response) {

					try {
						JSONObject resultJsonObject = new JSONObject(response);

						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					mTrashDataList.remove(row);
					mTrashItemsAdapter.notifyDataSetChanged();
					// The reply removes the answered row, whether it was confirmed or rejected,
					// and rebuilds the menu.
					if (getActivity() != null)
						getActivity().invalidateOptionsMenu();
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
					params.put(circle ? "FriendID" : "EndorsementID", messageId);
					params.put("Type", type);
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
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Partially deletes a circle row through the messages endpoint, sending the id under
	 * "MessageId", and shows a short toast after the row is removed.
	 */
	private void deleteCircleRow(final String toUserId, final String messageId, final int position) {
		final TrashData row = mTrashDataList.get(position);
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "/messages/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				public void onResponse(String response) {

					try {
						JSONObject resultJsonObject = new JSONObject(response);

						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					mTrashDataList.remove(row);
					mTrashItemsAdapter.notifyDataSetChanged();
					try {
						JSONObject rootObject = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Common.LOG(response.toString());
					commonObj.showShortToast("Circle requests deleted!");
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
					params.put("MessageType", "Circle");
					params.put("MessageId", messageId);
					params.put("DeleteType", "Partially");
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
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Accepts a job row that is not a booking. The caller passes the row's sender profile id as
	 * toUserId, and it is sent with the job id; on success the row is removed.
	 */
	private void acceptJobRequest(final String toUserId, final String jobId, final int position) {
		final TrashData row = mTrashDataList.get(position);
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				public void onResponse(String response) {

					try {
						JSONObject resultJsonObject = new JSONObject(response);

						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					mTrashDataList.remove(row);
					mTrashItemsAdapter.notifyDataSetChanged();
					try {
						JSONObject rootObject = new JSONObject(response);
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
					params.put("JobId", jobId);
					params.put("UserProfileId", toUserId);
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
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Rejects a non-booking job row with the reason typed in showAlertDialog, which calls this
	 * only when the reason is not blank.
	 */
	private void rejectJobRequest(final String toUserId, final String jobId, final int position,
			final String rejectComment) {
		final TrashData row = mTrashDataList.get(position);
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				public void onResponse(String response) {

					try {
						JSONObject resultJsonObject = new JSONObject(response);

						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					mTrashDataList.remove(row);
					mTrashItemsAdapter.notifyDataSetChanged();
					try {
						JSONObject rootObject = new JSONObject(response);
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
					params.put("JobId", jobId);
					params.put("UserProfileId", toUserId);
					params.put("RejectComments", rejectComment);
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
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Answers a booking row. jobId carries the row's getID value and is sent as BookingId with the
	 * current user's profile id. acceptRejectToken is "1" from the accept button and "2" from the
	 * reject button, and the comment may be empty.
	 */
	private void acceptRejectBookingRequest(final String toUserId, final String jobId,
			final int position, final String rejectComment, final String acceptRejectToken) {
		final TrashData row = mTrashDataList.get(position);
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				public void onResponse(String response) {

					try {
						JSONObject resultJsonObject = new JSONObject(response);

						ModelQResponseError mQResponseError = ModelQResponseHandler
								.extractResponseError(resultJsonObject);

						if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback
									.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(RESULT_OBJECT);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					mTrashDataList.remove(row);
					mTrashItemsAdapter.notifyDataSetChanged();
					try {
						JSONObject rootObject = new JSONObject(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Common.LOG(response.toString());

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Check(error.toString());
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("BookingId", jobId);
					params.put("UserProfileId",
							String.valueOf(mUserData.getUserProfileID()));
					params.put("Comments", rejectComment);
					params.put("AcceptRejectBookingType", acceptRejectToken);
					Check(params.toString());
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
		} else {
			mMessageView.show();
		}
	}

	private void Check(String response) {
	}

	/**
	 * Only the home button is handled here and it hands this fragment to the activity; the
	 * delete-all item has its own click listener, so false is returned for everything else.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean computed = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			activityCallback.onButtonClick(this, true);
			break;

		default:
			computed = false;
		}
		return computed;
	}

	/**
	 * Shows the fragment's own row list; since list is the same object as mTrashDataList, the
	 * count follows every add and remove made elsewhere. The item id is just the position.
	 */
	public class ItemsAdapter extends BaseAdapter {
		ArrayList<TrashData> list;
		int commentId;
		Context context;

		public ItemsAdapter(FragmentActivity activity, ArrayList<TrashData> mTrashDataList) {
			list = mTrashDataList;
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

		/**
		 * Reuses row views through ViewHolder and then sets buttons, texts, image and click
		 * listeners from the row at this position. The listeners are created again on every bind,
		 * so a reused view always acts on the row it now shows.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_trash_list_row, parent, false);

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
						.findViewById(R.id.rowDeleteImageView);
				holder.acceptImageView = (ImageView) convertView
						.findViewById(R.id.rowCircleRequestAcceptImageView);
				holder.rejectImageView = (ImageView) convertView
						.findViewById(R.id.rowCircleRequestRejectImageView);

				holder.commentNameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.commentDescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.commentTimeTextView.setTypeface(commonObj.getDefaultFontOne());
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			((SwipeListView) parent).recycle(convertView, position);
			final TrashData data = list.get(position);
			{
				// System notifications show accept and reject only for endorsement and circle rows
				// and the delete button for all others. Job notifications always show accept and
				// reject. The trash list keeps the layout's own visibility.
				if (textCall.equals("/NOTIFICATIONS/NOTIFICATIONS")) {
					if (data.getDataType().equals("Endorsement")
							|| data.getDataType().equals("Circle")) {
						holder.acceptImageView.setVisibility(View.VISIBLE);
						holder.rejectImageView.setVisibility(View.VISIBLE);
						holder.commentDeleteImageView.setVisibility(View.GONE);
					} else {
						holder.acceptImageView.setVisibility(View.GONE);
						holder.rejectImageView.setVisibility(View.GONE);
						holder.commentDeleteImageView.setVisibility(View.VISIBLE);
					}
				} else if (textCall.equals("/JOBNOTIFICATIONS/JOBNOTIFICATIONS")) {
					holder.acceptImageView.setVisibility(View.VISIBLE);
					holder.rejectImageView.setVisibility(View.VISIBLE);
					holder.commentDeleteImageView.setVisibility(View.GONE);
				}
			}

			// Texts are set on every bind, including empty strings, so a reused view never keeps
			// the previous row's name.
			if (data.getFromUserName() != null) {
				holder.commentNameTextView.setText(data.getFromUserName());
			} else {
				holder.commentNameTextView.setText("");
			}

			// Body text is used only for "TrashMessage" and "Notification" rows; other types show
			// the subject text, or a fixed resource string when that is null too.
			if (data.getBody() != null
					&& (data.getDataType().equals("TrashMessage")
							|| (data.getDataType().equals("Notification")))) {
				holder.commentDescriptionTextView.setText(data.getBody());
			} else if (data.getSubjectText() != null) {
				holder.commentDescriptionTextView.setText(data.getSubjectText());
			} else {
				holder.commentDescriptionTextView.setText(getActivity().getString(
						R.string.there_is_no_activity_description));
			}
			// Job rows in the job list replace that description: known statuses show a lead text
			// followed by the subject text in a colour through Html.fromHtml. For any other
			// status, a null subject shows a fixed message and a non-empty subject shows it, while
			// an empty subject keeps the text set above.
			if (name.equals("Job Notifications") && data.getDataType().equals("JobNotification")) {
				if (data.getStatusID() == JOB_STATUS_SHEDULED) {
					holder.commentDescriptionTextView
							.setText(Html
									.fromHtml(data.getSubject()
											+ " "
											+ "<font color='#C03FB3'>"
											+ data.getSubjectText()
											+ "</font>"));
				} else if (data.getStatusID() == JOB_STATUS_BOOKING) {
					holder.commentDescriptionTextView
							.setText(Html
									.fromHtml(getResources().getString(
											R.string.job_notification_is_interested_in_booking)
											+ " "
											+ "<font color='#C03FB3'>"
											+ data.getSubjectText() + "</font>"));
				} else if (data.getStatusID() == JOB_STATUS_REJECTED) {
					holder.commentDescriptionTextView.setText(Html.fromHtml(getResources()
							.getString(R.string.job_notification_is_rejected)
							+ " "
							+ "<font color='#C03FB3'>" + data.getSubjectText()
							+ "</font> you applied for."));
				} else if (data.getStatusID() == JOB_STATUS_APPLIED) {
					holder.commentDescriptionTextView
							.setText(Html
									.fromHtml(data.getSubject()
											+ " "
											+ "<font color='#C03FB3'>"
											+ data.getSubjectText()
											+ "</font>"));
				} else if (data.getSubject() == null) {
					holder.commentDescriptionTextView.setText("There is no activity description");
				} else if (data.getSubject() != null && data.getSubject().length() > 0) {
					holder.commentDescriptionTextView.setText(data.getSubject());
				}
			}
			// The creation date is shown as the string it came in, without formatting.
			holder.commentTimeTextView.setText(data.getCreatedDate());

			// The sender image is loaded only when a URL exists, sized to the round size from
			// MainActivity and with the memory-cache display options.
			if (data.getFromUserImageURL() != null) {
				mImageLoader.displayImage(Common.getImageUrl(data.getFromUserImageURL(),
						MainActivity.ImageSizeRoundL, MainActivity.ImageSizeRoundL),
						holder.commentImageview, mDisplayImageOptionsWithMemoryCahe);

			}
			// Tapping the avatar opens the sender's profile from getFromProfileId, while tapping a
			// notification row in onClickFrontView uses getToProfileId.
			holder.commentImageview.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					final Fragment fragment = new DetailProfileFragment();
					Bundle bundle = new Bundle();
					bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, data.getRoleName());
					bundle.putInt(Common.ARG_OTHER_PROFILE_ID, data.getFromProfileId());
					bundle.putString(Common.CALLING_FRAGMENT_NAME, name);
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);
				}
			});

			// The bound position is captured for the action methods, which read the row object
			// from it right away when they are called.
			final int value = position;

			// The delete button picks its request from the list and the row type. In the
			// notification lists "Message" and "JobNotification" rows are both deleted as type
			// "Message", "Notification" and "Circle" rows keep their own type, and endorsements
			// use their own endpoint. In the trash list each of the three row types has its own
			// permanent delete.
			holder.commentDeleteImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (textCall.equals("/NOTIFICATIONS/NOTIFICATIONS")
							|| textCall.equals("/JOBNOTIFICATIONS/JOBNOTIFICATIONS")) {
						if (data.getDataType().equals("Message")
								|| data.getDataType().equals("JobNotification")) {
							deleteNotificationRow("Message", String.valueOf(data.getToProfileId()),
									String.valueOf(data.getMessageId()), value);
						}
						if (data.getDataType().equals("Notification")) {
							deleteNotificationRow("Notification",
									String.valueOf(data.getToProfileId()),
									String.valueOf(data.getMessageId()), value);
						}
						if (data.getDataType().equals("Endorsement")) {
							deleteEndorsementRow(String.valueOf(data.getToProfileId()),
									String.valueOf(data.getMessageId()), value);
						}
						if (data.getDataType().equals("Circle")) {
							deleteNotificationRow("Circle",
									String.valueOf(data.getToProfileId()),
									String.valueOf(data.getMessageId()), value);
						}
					} else if (textCall.equals("/TRASHMESSAGE/TRASHMESSAGE")) {
						if (data.getDataType().equals("TrashMessage")) {
							deleteTrashRow("Message", String.valueOf(data.getToProfileId()),
									String.valueOf(data.getMessageId()), value);
						} else if (data.getDataType().equals("Circle")) {
							deleteTrashCirlceRow("circle", String.valueOf(data.getToProfileId()),
									String.valueOf(data.getMessageId()), value);
						} else if (data.getDataType().equals("Endorsement")) {
							deleteTrashEndorsementRow("endorsement",
									String.valueOf(data.getToProfileId()),
									String.valueOf(data.getMessageId()), value);
						}
					}
				}
			});

			holder.acceptImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// In system notifications, endorsement and circle rows are confirmed with the
					// row's getID value, not its message id.
					if (textCall.equals("/NOTIFICATIONS/NOTIFICATIONS")) {
						if (data.getDataType().equals("Endorsement") || data.getDataType().equals("Circle")) {
							AcceptRejectEndorsementRow(String.valueOf(data.getToProfileId()),
									String.valueOf(data.getID()), value, "CONFIRM");
						}

					} else if (textCall.equals("/JOBNOTIFICATIONS/JOBNOTIFICATIONS")) {

						// A booking row goes through the booking dialog with
						// token "1" and the row's ID. Other job rows are accepted directly with
						// their job id.
						if (data.getStatusID() == JOB_STATUS_BOOKING) {
							showAlertDialogForBooking(
									context.getString(R.string.accept_this_booking_request),
									String.valueOf(data.getFromProfileId()),
									String.valueOf(data.getID()), value, "1");
						} else {
							acceptJobRequest(String.valueOf(data.getFromProfileId()),
									String.valueOf(data.getJobId()), value);
						}
					}
				}
			});

			// Mirrors the accept button: endorsement and circle rows are rejected directly,
			// booking rows go to the booking dialog with token "2", and other job rows ask for a
			// reason before rejectJobRequest.
			holder.rejectImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (textCall.equals("/NOTIFICATIONS/NOTIFICATIONS")) {
						if (data.getDataType().equals("Endorsement") || data.getDataType().equals("Circle")) {
							AcceptRejectEndorsementRow(String.valueOf(data.getToProfileId()),
									String.valueOf(data.getID()), value, "REJECT");
						}
					} else if (textCall.equals("/JOBNOTIFICATIONS/JOBNOTIFICATIONS")) {

						if (data.getStatusID() == JOB_STATUS_BOOKING) {
							showAlertDialogForBooking(
									context.getString(R.string.reason_for_rejection_),
									String.valueOf(data.getFromProfileId()),
									String.valueOf(data.getID()), value, "2");
						} else {
							showAlertDialog(context.getString(R.string.reason_for_rejection_),
									String.valueOf(data.getFromProfileId()),
									String.valueOf(data.getJobId()), value);
						}
					}
				}
			});

			// Binding any row means the data is on screen, so the loading view is hidden here as
			// well.
			loadingView.hide();
			return convertView;

		} // End of method getView

	}

	/**
	 * Asks for a rejection reason in a single-line field. OK with an empty or all-space reason
	 * just closes the dialog; otherwise the text is sent as typed, untrimmed.
	 */
	private void showAlertDialog(String message, final String toUserId, final String jobId,
			final int position) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.modelq_text);
		final EditText input = new EditText(getActivity());
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setSingleLine(true);
		input.setGravity(Gravity.LEFT);
		input.setHint(R.string.enter_rejection_reason);
		builder.setView(input);
		builder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String value = input.getText().toString();
				if (value.trim().length() > 0)
					rejectJobRequest(toUserId, jobId, position, value);
				dialog.cancel();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.show();
		TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
		TextView titleText = (TextView) dialog.findViewById(getActivity().getResources()
				.getIdentifier("alertTitle", "id", "android"));
		messageText.setGravity(Gravity.CENTER);
		if (titleText != null) {
			titleText.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * Holds the row's child views, looked up once when the row is inflated and kept as the view's
	 * tag.
	 */
	public class ViewHolder {
		CircularImageView commentImageview;
		TextView commentNameTextView;
		TextView commentDescriptionTextView;
		TextView commentTimeTextView;
		ImageView commentDeleteImageView;
		ImageView acceptImageView;
		ImageView rejectImageView;
	}

	/**
	 * Loads the next page once scrolling stops with the last item visible. For 20 rows and no
	 * footer, getCount is 20, so position 19 triggers it. The footer is shown while the request
	 * runs, and the temp check sends each page number at most once until stopLoading or onRefresh
	 * resets temp.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (swipeListView.getLastVisiblePosition() >= swipeListView.getCount() - 1 + 0) {

				if (temp != index) {
					temp = index;
					swipeListView.addFooterView(footerView);
					footerView.setVisibility(View.VISIBLE);

					getData(index, textCall);
				}
			}
		}
	}

	/**
	 * Every scroll callback closes any open row and forgets it, so buttons of a row that scrolled
	 * away do not stay open.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		mposition = -1;
		swipeListView.closeOpenedItems();
	}

	/**
	 * Pull-to-refresh starts again from page 0; setting index and temp to 0 also blocks
	 * bottom-of-list paging until the reply moves index on.
	 */
	@Override
	public void onRefresh() {
		topRefresh = true;
		index = 0;
		temp = 0;
		getData(0, textCall);
	}

	/**
	 * Asks for a booking comment; the hint depends on the token, "1" for a schedule description
	 * and anything else for a reject reason. OK always sends the trimmed text, even when it is
	 * empty.
	 */
	private void showAlertDialogForBooking(String message, final String toUserId,
			final String jobId, final int position, final String AcceptRejectToken) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.modelq_text);
		final EditText input = new EditText(getActivity());
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setSingleLine(true);
		input.setGravity(Gravity.LEFT);

		if (AcceptRejectToken.equals("1")) {
			input.setHint(R.string.enter_schedule_description_);
		} else {
			input.setHint(R.string.enter_reject_reason_);
		}

		builder.setView(input);
		builder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String value = input.getText().toString();
				acceptRejectBookingRequest(toUserId, jobId, position, value.trim(),
						AcceptRejectToken);
				dialog.cancel();
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.show();
		TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
		TextView titleText = (TextView) dialog.findViewById(getActivity().getResources()
				.getIdentifier("alertTitle", "id", "android"));
		messageText.setGravity(Gravity.CENTER);
		if (titleText != null) {
			titleText.setGravity(Gravity.CENTER);
		}
	}

}
