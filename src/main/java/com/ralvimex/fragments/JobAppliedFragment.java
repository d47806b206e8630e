/*
 * Shows a paged, swipeable list of jobs for the category passed in the "JobTypeName" argument and
 * offers per-row actions on each job. onCreateView builds the list and calls getData(0, name);
 * each successful response is parsed with Gson, items whose event ID is already listed are
 * dropped, the rest are appended, and ItemsAdapter is refreshed, while onScrollStateChanged asks
 * for the next page when the last row comes into view. Each row's delete button calls
 * deleteCommentRow, and its "more" text opens a "More Options" dialog that moreOption picks from
 * the category and, for saved jobs, the item's status. Dialog choices may delete the job, save it
 * through saveJob, or pass it as JSON to MoreForwardFragment through the host's ToolbarListner.
 * mAppliedDataList is the single list shared by the adapter, the swipe listener and the dialogs,
 * so every position passed around indexes into it.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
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
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.JobAppliedListData;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the scroll listener so that scrolling closes swiped-open rows and an idle stop at the
 * bottom loads the next page.
 */
public class JobAppliedFragment extends BaseFragment implements AbsListView.OnScrollListener {

	private RelativeLayout footerLayout;
	private LoadingView loadingView;
	private MessageView mMessageView;
	private View footerView;
	private SwipeListView swipeListView;
	private JobAppliedListData jobAppliedListData;
	/**
	 * Position of the row currently swiped open, or -1 when none is open; the swipe listener uses
	 * it so that at most one row stays open.
	 */
	private int mposition;
	/**
	 * While topRefresh is true, getData skips the loading overlay; every parsed response sets it
	 * back to false.
	 */
	private Boolean topRefresh, check;
	/**
	 * Right swipe offset in pixels, set to half the screen width in onCreateView.
	 */
	private float width;
	private ItemsAdapter mAppliedItemsAdapter;
	/**
	 * Backing list for ItemsAdapter; the adapter holds this same object, so changes made here show
	 * after notifyDataSetChanged.
	 */
	private ArrayList<JobAppliedListData> mAppliedDataList = new ArrayList<JobAppliedListData>();
	private SharedPreferences preference;
	/**
	 * index counts responses whose body held more than an empty array and serves as the next page
	 * index; temp stores the index last requested from onScrollStateChanged so that one page is
	 * not requested twice.
	 */
	private int index, temp, tempcheck, tempindex;
	private TextView dataNotFound;
	private ActionBar ab;
	private Calendar calender;
	private ToolbarListner activityCallback;
	private String textCall;
	/**
	 * The dialog handlers act on the clicked item's index, so the order of these entries must
	 * match the branches in the matching dialog method.
	 */
	private String[] appliedArray = { "Forward", "Set Remainder", "Delete Job",
			"Cancel" };
	private String[] matchingArray = { "Apply", "Forward", "Save",
			"Set Remainder", "Delete Job", "Cancel" };
	/**
	 * The four saved arrays differ only in their first entry, which reflects the job status;
	 * entries 1 to 4 are the same in each, as savedDialog expects.
	 */
	private String[] savedArrayClosed = { "Closed", "Forward","Set Remainder", "Delete Job", "Cancel" };
	private String[] savedArrayAlreadyApplied = { "Already Applied", "Forward",
			"Set Remainder", "Delete Job", "Cancel" };
	private String[] savedArrayScheduled = { "Scheduled", "Forward",
			"Set Remainder", "Delete Job", "Cancel" };
	private String[] savedArrayApply = { "Apply", "Forward",
	"Set Remainder", "Delete Job", "Cancel" };
	private Dialog dialog;
	private int nextPageToken = 0;
	/**
	 * Number of items per page, sent as a URL path segment in getData.
	 */
	private int pageSize = 10;
	/**
	 * Category from the fragment arguments; it picks the request URL, which dialog opens, and
	 * whether paging applies. It stays empty when no argument is given.
	 */
	private String name = "";
	private String text;
	/**
	 * Formats the row date as abbreviated month, two-digit day, a comma, then a four-digit year,
	 * in the device locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"MMM dd,yyyy", Locale.getDefault());

	/**
	 * Casts the host activity to ToolbarListner, which all navigation and logout calls go through;
	 * a host that does not implement it gets a ClassCastException naming the activity.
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// ------------------ ActionBar Set Properties-----------

		setHasOptionsMenu(true);
		// Assumes the host is an ActionBarActivity with a support action bar; the title defaults
		// to "Applied" and is replaced by the category name when one is passed.
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Applied");

		ab.setHomeAsUpIndicator(R.drawable.backbutton);

		if (getArguments() != null)
			if (getArguments().containsKey("JobTypeName")) {
				name = getArguments().getString("JobTypeName");
				ab.setTitle(name);
			}
		// One Calendar is reused by getView for every row date, so each row sets year, month and
		// day before formatting.
		calender = Calendar.getInstance(Locale.US);
		mposition = -1;
		topRefresh = false;
		index = 0;
		// Evaluates to half the screen width; a 1080-pixel-wide screen gives 540.
		width = (float) (metrics.widthPixels - (metrics.widthPixels / 2.0));
		check = false;

		View rootView = inflater.inflate(R.layout.fragment_job_list, container,
				false);
		dataNotFound = (TextView) rootView.findViewById(R.id.empty_list_item);

		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.list_footer, null);

		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		swipeListView = (SwipeListView) rootView
				.findViewById(R.id.contentList);

		// Create Items Adapter...
		mAppliedItemsAdapter = new ItemsAdapter(getActivity(), mAppliedDataList);

		// Keeps at most one row open: starting to open a row closes the row that was open before
		// it.
		swipeListView
				.setSwipeListViewListener(new BaseSwipeListViewListener() {

					@Override
					public void onStartOpen(int position, int action,
							boolean right) {
						super.onStartOpen(position, action, right);
						if (mposition != -1) {
							swipeListView.setAnimationTime(100);
							swipeListView.closeAnimate(mposition);
						}
						mposition = position;
					}

					// Clears mposition only when the row that closed is the one recorded as open,
					// so an older close animation cannot wipe the record of a newer open row.
					@Override
					public void onClosed(int position, boolean fromRight) {

						if (mposition == position)
							mposition = -1;
					}

					// SwipeListView passes the positions in descending order, so removing the
					// highest first leaves the lower indices pointing at the same items;
					// deleteCommentRow reaches this through swipeListView.dismiss.
					@Override
					public void onDismiss(int[] reverseSortedPositions) {
						for (int position : reverseSortedPositions) {
							swipeListView.setAnimationTime(200);
							mAppliedDataList.remove(position);
						}
						mAppliedItemsAdapter.notifyDataSetChanged();
						super.onDismiss(reverseSortedPositions);
					}

					// Tapping the back view of a row closes it and records that no row is open.
					@Override
					public void onClickBackView(final int position) {

						mposition = -1;
						swipeListView.closeAnimate(position);
					}

				});

		// Clears the list before the first load so that a recreated view does not keep the rows
		// from an earlier view.
		mAppliedDataList.clear();
		swipeListView.setOffsetRight(width);
		// The footer is added before setAdapter because ListView on older Android releases only
		// accepts footers added before an adapter is set.
		swipeListView.addFooterView(footerView);
		swipeListView.setAdapter(mAppliedItemsAdapter);
		swipeListView.setOnScrollListener(this);
		// Loads the first page (index 0) for the category.
		getData(0, name);

		return rootView;
	}

	public void changeTextProperties(int fontsize, String text) {
	}

	/**
	 * Builds a GET request for one page and queues it; when indexValue is 0 the response replaces
	 * the list, and otherwise it is appended with duplicates removed. Without a network
	 * connection, the message view is shown and nothing is queued.
	 */
	public void getData(final int indexValue, final String jobName) {
		final ArrayList<JobAppliedListData> mtempCommentDataList = new ArrayList<JobAppliedListData>();
		StringRequest sr = null;
		try {
			String uri = "";
			// "Saved" uses a fixed path that ignores indexValue, which matches
			// onScrollStateChanged never paging that category. Other categories use
			// jobs/{profile}/{indexValue}/{pageSize}/12/{jobName}, so page 2 of "Applied" ends
			// with /2/10/12/Applied.
			if (jobName.equals("Saved"))
				uri = Common.BASE_URL + "jobs/"
						+ mUserData.getUserProfileID() + "/1" + "/2" + "/3"
						+ "/4" + "/5";
			else
				uri = Common.BASE_URL + "jobs/"
						+ mUserData.getUserProfileID() + "/" + indexValue + "/"
						+ pageSize + "/12/" + jobName;
			final String finalUrl = uri;
			sr = new StringRequest(Request.Method.GET, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {

								// The body is an envelope object: a server error shows an alert, a
								// logout error passes the message to the host, and otherwise
								// response is replaced with the RESULT_OBJECT string. If parsing
								// fails, response is left as received and the next block tries it
								// as an array.
								JSONObject resultJsonObject = new JSONObject(
										response);

								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);

								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									loadingView.hide();
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								}

								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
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

								Gson mGson = new GsonBuilder()
										.setDateFormat("yyyy-MM-dd kk:mm:ss")
										.create();

								// An empty first page shows the "not found" text; index == 0 means
								// no non-empty page has arrived yet.
								if (jArray.length() < 1 && index == 0) {
									dataNotFound.setVisibility(View.VISIBLE);
									loadingView.hide();
								}
								// An empty array is the two-character text "[]", so only a page
								// with items advances index. An empty page leaves temp equal to
								// index, which stops further scroll requests.
								if (response.length() > 2) {
									index++;
								}
								// The footer was added by onScrollStateChanged for this request
								// and is taken away once any response is handled.
								swipeListView.removeFooterView(footerView);
								footerView.setVisibility(View.GONE);
								if (indexValue == 0)
									mAppliedDataList.clear();
								for (int i = 0; i < jArray.length(); i++) {
									// Each element is parsed in its own try, so one malformed job
									// is skipped and the rest of the page is still added.
									try {
										check = true;
										jobAppliedListData = mGson.fromJson(
												jArray.getJSONObject(i)
														.toString(),
												JobAppliedListData.class);
										mtempCommentDataList
												.add(jobAppliedListData);
									} catch (JsonSyntaxException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// Drop entries that are already in the list
								for (int i = mAppliedDataList.size() - 1; i >= 0; i--) {
									// Each listed item removes at most one new entry with the same
									// event ID; for example, listed IDs 5 and 7 with a new page of
									// 7 and 9 leave only 9 to append.
									for (int j = 0; j < mtempCommentDataList
											.size(); j++) {
										JobAppliedListData data = mAppliedDataList
												.get(i);
										JobAppliedListData datatemp = mtempCommentDataList
												.get(j);
										int check = data.getEventID();
										int check1 = datatemp.getEventID();
										if (check == check1) {
											mtempCommentDataList.remove(j);
											break;
										}
									}
								}
								mAppliedDataList.addAll(mtempCommentDataList);
								topRefresh = false;
								// The adapter is refreshed only when new items were added; the
								// loading overlay is hidden later by getView.
								if (mtempCommentDataList.size() > 0) {
									footerView.setVisibility(View.GONE);

									mAppliedItemsAdapter
											.notifyDataSetChanged();
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						// On a network or HTTP failure, hides the overlay and the footer and logs
						// the URL with the error; the list and index are left as they were.
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							swipeListView.removeFooterView(footerView);
							footerView.setVisibility(View.GONE);
							CommonApplication.logErrorAPI(finalUrl, error);
						}
					}) {
				// Every request takes its headers from LoginManager's default headers, read when
				// Volley sends it.
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};
		} catch (Exception e1) {

			e1.printStackTrace();
		}

		sr.setRetryPolicy(new ModelQRetryPolicy());

		if (commonObj.isNetworkAvailable()) {
			// A pull-from-top refresh sets topRefresh, and in that case the full loading overlay
			// is not shown.
			if (!topRefresh)
				loadingView.showWithText("Loading...");
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}

	}

	/**
	 * Posts the event ID as an "EventID" form field to the jobs/0/0/0 endpoint. A reply with no
	 * error code calls swipeListView.dismiss(position), which animates the row out and removes it
	 * in onDismiss. The position is the one the row had when it was clicked.
	 */
	private void deleteCommentRow(final String eventId, final int position) {
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "jobs/" + "0" + "/" + "0" + "/" + "0";
			final String finalUrl = uri;

			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {

							// An unparsable reply or an error code returns before dismiss, so the
							// row stays in the list.
							try {
								// Parse response
								JSONObject mJObjRsult = new JSONObject(
										response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(mJObjRsult);
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								}
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
							} catch (JSONException e1) {

								e1.printStackTrace();
								return;
							}

							Common.LOG(response.toString());
							// The list item is removed only through onDismiss, not here.
							swipeListView.dismiss(position);
						}
					}, new Response.ErrorListener() {

						// A failed request is only logged, and the row stays in place.
						@Override
						public void onErrorResponse(VolleyError error) {
							CommonApplication.logErrorAPI(finalUrl, error);
						}
					}) {

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("EventID", eventId);
					return params;
				}

				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};

		} catch (Exception e1) {
			e1.printStackTrace();

		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable())
			requestQueue.add(sr);
		else
			mMessageView.show();
	}

	/**
	 * Binds JobAppliedListData items to fragment_job_list_row views; list is the same object as
	 * mAppliedDataList, so getCount and getItem read the same data.
	 */
	public class ItemsAdapter extends BaseAdapter {
		ArrayList<JobAppliedListData> list;
		Context context;
		int commentId;

		public ItemsAdapter(FragmentActivity ctx,
				ArrayList<JobAppliedListData> mCommentDataList) {
			list = mCommentDataList;
			context = ctx;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return mAppliedDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item ID is the position itself.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its child views and fonts in a ViewHolder only on first
			// use; reused views take the holder from their tag, and SwipeListView.recycle then
			// resets their swipe state for the new position.
			if (convertView == null) {
				
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				convertView = inflater
					    .inflate(R.layout.fragment_job_list_row, parent, false);
				
				holder = new ViewHolder();
				
				holder.commentNameTextView = (TextView) convertView.findViewById(R.id.joblistTitleTextView);
				holder.commentDescriptionTextView = (TextView) convertView.findViewById(R.id.joblistDescTextView);
				holder.commentImageView = (ImageView) convertView.findViewById(R.id.joblistImageView);
				holder.commentTimeTextView = (TextView) convertView.findViewById(R.id.joblistTimeTextView);
				holder.commentDeleteImageView = (ImageView) convertView.findViewById(R.id.jobRowDeleteImageView);
				holder.commentDateTextView = (TextView) convertView.findViewById(R.id.joblistDateTextView);
				holder.commentScheduleTextView = (TextView) convertView.findViewById(R.id.joblistScheduleTextView);
				holder.commentPaidTextView = (TextView) convertView.findViewById(R.id.joblistPaidTextView);
				holder.PaidImageView = (ImageView) convertView.findViewById(R.id.joblistPaidImageView);
				holder.MoreTextView = (TextView) convertView.findViewById(R.id.joblistMoreTextView);

				holder.commentNameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.commentDescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.commentTimeTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.commentDateTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.commentScheduleTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.commentPaidTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.MoreTextView.setTypeface(commonObj.getDefaultFontOne());
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			((SwipeListView) parent).recycle(convertView, position);
			final JobAppliedListData data = list.get(position);

			// Null titles and summaries are set to empty text, so a reused view does not show the
			// previous row's text.
			if (data.getEventTitle() != null) {
				holder.commentNameTextView.setText(data.getEventTitle());
			} else {
				holder.commentNameTextView.setText("");
			}
			if (data.getBriefSummary() != null) {
				holder.commentDescriptionTextView.setText(data.getBriefSummary());
			} else {
				holder.commentDescriptionTextView.setText("");
			}
			// StartDate is split at "T": the first five characters after it give the time, so
			// "14:30:00" shows as 14:30. The part before "T" is split on "-" into year, month and
			// day, and the month is lowered by one because Calendar months start at 0.
			String[] dateTime = data.getStartDate().split("T");
			String time = dateTime[1];
			time = time.substring(0, 5);
			holder.commentTimeTextView.setText(time);
			String[] date = dateTime[0].split("-");
			calender.set(Calendar.YEAR, Integer.parseInt(date[0]));
			calender.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1);
			calender.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[2]));
			holder.commentDateTextView.setText(dateFormat.format(calender
					.getTime()));
			holder.commentScheduleTextView.setText(data.getJobTime());
			// A missing rate or the text "0" shows the free-job icon with an empty label; any
			// other rate shows the paid icon and the currency type followed by the rate.
			if (data.getJobRate() != null
					&& !data.getJobRate().equals("0")) {
				holder.PaidImageView.setImageDrawable(getResources()
						.getDrawable(R.drawable.mm_joblist_paid_job));
				holder.commentPaidTextView.setText(data.getCurrencyType() + " " + data.getJobRate());
			}else{
				holder.PaidImageView.setImageDrawable(getResources()
						.getDrawable(R.drawable.mm_joblist_free_job));
				holder.commentPaidTextView.setText("");
			}

			// Loads the venue logo, sized by the rectangle image dimensions declared in
			// MainActivity.
			mImageLoader.displayImage(Common.getImageUrl(data.getVenueLogo(),MainActivity.ImageSizeRectWidth, MainActivity.ImageSizeRectHeight),
					holder.commentImageView, mDisplayImageOptions);
			// The listeners are set again on every bind so that they capture this row's data and
			// position, not those of the item the view showed before.
			holder.MoreTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					moreOption(String.valueOf(data.getEventID()), position);
				}
			});

			holder.commentDeleteImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCommentRow(String.valueOf(data.getEventID()), position);
				}
			});

			// Hides the loading overlay once rows are drawn, which ends the load that getData
			// started.
			loadingView.hide();
			return convertView;
		}
	}

	/**
	 * Holds the child views of a row so that getView skips findViewById when it reuses a view.
	 */
	public class ViewHolder {

		TextView commentNameTextView, commentTimeTextView,
				commentDateTextView, commentScheduleTextView,
				commentPaidTextView,commentDescriptionTextView,MoreTextView;
		ImageView commentImageView, commentDeleteImageView, PaidImageView;

	}

	/**
	 * Picks the option list and dialog from the category: "Applied" and "Scheduled" share one, and
	 * "Matching" has its own. For "Saved", status 12, 13 or 14 selects the list headed "Closed",
	 * "Already Applied" or "Scheduled", and any other status selects the one headed "Apply". Any
	 * other category opens no dialog.
	 */
	private void moreOption(String id, int position) {
		CharSequence[] array = null;
		if (name.equals("Applied") || name.equals("Scheduled")) {
			array = appliedArray;
			appliedScheduledDialog(array, id, position);
		}
		if (name.equals("Matching")) {
			array = matchingArray;
			matchingDialog(array,id, position);
		}
		if (name.equals("Saved")) {
			JobAppliedListData jobAppliedData = mAppliedDataList.get(position);
			if (jobAppliedData.getStatus() == 12) {
				array = savedArrayClosed;
				savedDialog(array, id, position);
			}

			else if (jobAppliedData.getStatus() == 13) {
				array = savedArrayAlreadyApplied;
				savedDialog(array, id, position);
			}

			else if (jobAppliedData.getStatus() == 14) {
				array = savedArrayScheduled;
				savedDialog(array, id, position);
			}
			else{
				array = savedArrayApply;
				savedDialog(array, id, position);
			}
		}
	}

	/**
	 * which is the index into appliedArray: 0 forwards the job, 1 (Set Remainder) and 3 (Cancel)
	 * only close the dialog, and 2 deletes the row.
	 */
	private void appliedScheduledDialog(CharSequence[] array, final String id,
			final int position) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
		builder1.setTitle("More Options").setSingleChoiceItems(array, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (which == 3) {
							dialog.cancel();
						}

						if (which == 0) {
							dialog.cancel();
							JobAppliedListData jobAppliedData = mAppliedDataList.get(position);
							// Serialises the job with the same date format used to parse it, so
							// the receiving fragment can read it back with a matching Gson.
							Gson mGson = new GsonBuilder()
							.setDateFormat("yyyy-MM-dd kk:mm:ss")
							.create();
							MoreForwardFragment moreforwardfragment = new MoreForwardFragment();
							Bundle bundle = new Bundle();
							bundle.putString("JobTypeName", name);
							bundle.putString(
									"JobAppliedData",
									mGson.toJson(jobAppliedData,JobAppliedListData.class)
									.toString());
							moreforwardfragment.setArguments(bundle);
							// Hands the new fragment to the host activity through ToolbarListner.
							activityCallback.onButtonClick(
									moreforwardfragment, false);
						}
						if (which == 1) {
							dialog.cancel();
						}
						if (which == 2) {
							dialog.cancel();
							deleteCommentRow(id, position);
						}
					}
				})
				.show();
	}

	/**
	 * which is the index into matchingArray: 0 Apply, 1 Forward, 2 Save, 3 Set Remainder, 4 Delete
	 * Job, 5 Cancel. Apply and Forward both open MoreForwardFragment with the job.
	 */
	private void matchingDialog(CharSequence[] array, final String id,
			final int position) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
		builder1.setTitle("More Options").setSingleChoiceItems(array, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					
						// Save posts the job through saveJob, whose reply is not shown to the
						// user.
						if (which == 2) {
							dialog.cancel();
							saveJob(id);
						}

						if (which == 3) {
							dialog.cancel();
						}

						if (which == 1) {
							// forward
							dialog.cancel();
							
								// Forward builds the same bundle as Apply but with no
								// "DialogPosition" key.
								JobAppliedListData jobAppliedData = mAppliedDataList.get(position);
								Gson mGson = new GsonBuilder()
								.setDateFormat("yyyy-MM-dd kk:mm:ss")
								.create();
								MoreForwardFragment moreforwardfragment = new MoreForwardFragment();
								Bundle bundle = new Bundle();
								bundle.putString("JobTypeName", name);
								bundle.putString(
										"JobAppliedData",
										mGson.toJson(jobAppliedData,JobAppliedListData.class)
										.toString());
								moreforwardfragment.setArguments(bundle);
								activityCallback.onButtonClick(
										moreforwardfragment, false);
						}

						if (which == 5) {
							dialog.cancel();

						}

						if (which == 4) {
							dialog.cancel();
							deleteCommentRow(id, position);
						}
						
						if (which == 0) {
							dialog.cancel();
						
								JobAppliedListData jobAppliedData = mAppliedDataList.get(position);
								Gson mGson = new GsonBuilder()
								.setDateFormat("yyyy-MM-dd kk:mm:ss")
								.create();
								MoreForwardFragment moreforwardfragment = new MoreForwardFragment();
								Bundle bundle = new Bundle();
								// Only this Apply path and savedDialog's Apply path put
								// "DialogPosition", with the value 0.
								bundle.putInt("DialogPosition",which);
								bundle.putString("JobTypeName", name);
								bundle.putString(
										"JobAppliedData",
										mGson.toJson(jobAppliedData,JobAppliedListData.class)
										.toString());
								moreforwardfragment.setArguments(bundle);
								activityCallback.onButtonClick(
										moreforwardfragment, false);
						
						}
						
					}
				})
				.show();

	}

	/**
	 * which is the index into the saved arrays: 0 is the status entry, 1 Forward, 2 Set Remainder,
	 * 3 Delete Job, 4 Cancel.
	 */
	private void savedDialog(CharSequence[] array, final String id,
			final int position) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
		builder1.setTitle("More Options").setSingleChoiceItems(array, -1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (which == 2) {
							dialog.cancel();
						}

						if (which == 3) {
							dialog.cancel();
							deleteCommentRow(id, position);
						}

						if (which == 1) {
							// forward
							dialog.cancel();
							
								JobAppliedListData jobAppliedData = mAppliedDataList.get(position);
								Gson mGson = new GsonBuilder()
								.setDateFormat("yyyy-MM-dd kk:mm:ss")
								.create();
								MoreForwardFragment moreforwardfragment = new MoreForwardFragment();
								Bundle bundle = new Bundle();
								bundle.putString("JobTypeName", name);
								bundle.putString(
										"JobAppliedData",
										mGson.toJson(jobAppliedData,JobAppliedListData.class)
										.toString());
								moreforwardfragment.setArguments(bundle);
								activityCallback.onButtonClick(
										moreforwardfragment, false);
						
						}
						if (which == 4) {
							dialog.cancel();
							
						}
						if (which == 0) {
							dialog.cancel();
							JobAppliedListData jobAppliedData = mAppliedDataList.get(position);
							// For statuses 12, 13 and 14 the first entry only shows the matching
							// alert; any other status opens MoreForwardFragment as an apply.
							if (jobAppliedData.getStatus() == 12) {
								
								commonObj.showAlertDialog("This Job is Closed.");
							}

							else if (jobAppliedData.getStatus() == 13) {
								commonObj.showAlertDialog("You have already applied for this job.");
								
							}

							else if (jobAppliedData.getStatus() ==14) {
								
								commonObj.showAlertDialog("This Job is aready scheduled.");
								}
							else{
								
								Gson mGson = new GsonBuilder()
								.setDateFormat("yyyy-MM-dd kk:mm:ss")
								.create();
								MoreForwardFragment moreforwardfragment = new MoreForwardFragment();
								Bundle bundle = new Bundle();
								bundle.putInt("DialogPosition",which);
								bundle.putString("JobTypeName", name);
								bundle.putString(
										"JobAppliedData",
										mGson.toJson(jobAppliedData,JobAppliedListData.class)
										.toString());
								moreforwardfragment.setArguments(bundle);
								activityCallback.onButtonClick(
										moreforwardfragment, false);
							}
						}
					}
				})
				.show();
	}

	/**
	 * Posts the user's profile ID as "JobSearchUserID" and the event as "EventID"; a successful
	 * reply is ignored, and a failure hides the overlay and is logged.
	 */
	private void saveJob(final String eventID) {
		StringRequest sr = null;
		try {
			String uri = Common.BASE_URL + "jobs/0/0/0/0/0/0/0";
			final String finalUrl = uri;
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							CommonApplication.logErrorAPI(finalUrl, error);
						}
					}) {

				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("JobSearchUserID",
							String.valueOf(mUserData.getUserProfileID()));
					params.put("EventID", eventID);
					return params;
				}

				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					return LoginManager.getInstance(getActivity())
							.getDefaultHeaders();
				}
			};

		} catch (Exception e1) {
			loadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable())
			requestQueue.add(sr);
		else
			mMessageView.show();

	}

	/**
	 * The Up/Home button replaces this screen with JobsNewFragment through the host and returns
	 * true; any other item returns false so other handlers can process it.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean b = false;

		switch (item.getItemId()) {

		// Respond to the action bar's Up/Home button action
		case android.R.id.home:

			JobsNewFragment jobfragment = new JobsNewFragment();
			activityCallback.onButtonClick(jobfragment,true);
			b = true;

			break;

		default:
			break;
		}
		return b;
	}

	/**
	 * Pages only when scrolling stops with the last row, or the footer if it is attached, in view.
	 * After the first non-empty page index is 1 and temp is 0, so page 1 is requested and temp
	 * becomes 1. No further request is sent until a non-empty reply raises index to 2.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {

			if (swipeListView.getLastVisiblePosition() >= swipeListView
					.getCount() - 1 + 0) {
				// Saved jobs are fetched from a fixed URL without a page index, so they are never
				// paged.
				if (!name.equals("Saved")){
					if (temp != index) {
						temp = index;
						// Shows the loading footer for the next-page request; getData removes it
						// when the reply or error arrives.
						swipeListView.addFooterView(footerView);
						footerView.setVisibility(View.VISIBLE);
						getData(index, name);
					}
				}
			}
		}

	}

	/**
	 * Called for every scroll change: it closes any swiped-open row and clears mposition, so the
	 * open-row record always matches the screen.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mposition = -1;
		swipeListView.closeOpenedItems();

	}

}
