/*
 * Shows a paged timeline of entries for one job, loaded from the server, and lets the user post an
 * update to it. onCreateView builds the view once and requests page 0. When scrolling stops at the
 * end of the list, the scroll listener asks for the next page. parseGetDataResponse appends each
 * page to mDataList, which ItemsAdapter renders directly. The fields index and temp together
 * control paging, and getPostedData resets both to 0 and reloads page 0, which replaces the list.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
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
import com.ralvimex.datamodel.JobTimeLineDataModel;
import com.ralvimex.interfaces.ToolbarListner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement ToolbarListner, which onAttach checks; back navigation, profile
 * navigation and forced logout all go through that callback.
 */
public class JobTimelineFragment extends BaseFragment implements
		View.OnClickListener {

	public ItemsAdapter madapter;
	/**
	 * The adapter holds this same list by reference, so clearing or appending here shows on screen
	 * after notifyDataSetChanged.
	 */
	private ArrayList<JobTimeLineDataModel> mDataList = new ArrayList<JobTimeLineDataModel>();
	private ToolbarListner activityCallback;
	/**
	 * index is the next page to request and grows only when a page returns at least one entry;
	 * temp is the page last requested by scrolling, and -1 marks a failed request. Example: page 0
	 * returns 10 entries, so index becomes 1 while temp is still 0, and the next stop at the
	 * bottom requests page 1; if page 1 comes back empty, index stays 1, equal to temp, and no
	 * more requests are made.
	 */
	private int index, temp;
	private View footerView;
	/**
	 * Type ids compared with each entry's getTypeId; they choose the bar colour, which user a row
	 * shows and which profile a tap opens.
	 */
	private int TIMELINE_TYPE_UPDATE = 5, TIMELINE_TYPE_NOT_SELECTED = 4,
			TIMELINE_TYPE_SCHEDULE = 3, TIMELINE_TYPE_APPLIED = 2,
			TIMELINE_TYPE_POSTED_JOB = 1;
	ActionBar ab;
	private int mposition;
	private boolean loading = true;
	private LoadingView loadingView;
	private MessageView mMessageView;
	private EditText timeLineEditText;
	private ListView mListView;
	private Button mPostButtonTimeLine;
	/**
	 * eventId is the job id from the arguments and is sent in both the fetch and the post.
	 */
	private String eventId, JobDescriptionText;
	private String scheduledAccptedCount;
	private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	private static SimpleDateFormat DATE_FORMAT_TO_SHOW = new SimpleDateFormat(
			"MMM d, yyyy hh:mm a", Locale.US);
	private static SimpleDateFormat DATE_FORMAT_TO_Time = new SimpleDateFormat(
			"hh:mm a", Locale.US);
	private Date startDate;
	private View rootView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			this.activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			// Rethrowing with a message names the host activity at attach time, rather than
			// failing later on first navigation.
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Job Timeline");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		setHasOptionsMenu(true);
		
		index = 0;

		// Without a JobId argument, eventId keeps its earlier value (null on first creation), and
		// that value goes into the request URL.
		if (getArguments() != null && getArguments().containsKey("JobId")) {
			eventId = getArguments().getString("JobId");
			scheduledAccptedCount = getArguments().getString("ScheduleCount");
		}

		/*
		 * List View with its adapter
		 */
		if (rootView == null) {
			// The view is inflated and page 0 requested only once per fragment instance; when the
			// view is recreated, the cached rootView is returned with its list and data, and no
			// reload happens.
			rootView = inflater.inflate(R.layout.fragment_job_timeline,
					container, false);
			mListView = (ListView) rootView.findViewById(R.id.timeline_listview);
			footerView = getActivity().getLayoutInflater().inflate(
					R.layout.list_footer, null);
			mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
			loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
			timeLineEditText = (EditText) rootView
					.findViewById(R.id.edit_text_timeline);
			mPostButtonTimeLine = (Button) rootView
					.findViewById(R.id.time_line_post_button);
			madapter = new ItemsAdapter(getActivity(), mDataList);
			// The footer is added before setAdapter because ListView before KitKat accepts footers
			// only at that point; it also serves as the loading row while page 0 loads.
			mListView.addFooterView(footerView);
			mListView.setAdapter(madapter);

			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					switch (scrollState) {
					// scrolling stopped
					case 0:
						// Scroll state 0 is SCROLL_STATE_IDLE, and getCount includes the footer,
						// so this holds once the footer or the last row is on screen.
						if (mListView.getLastVisiblePosition() >= mListView.getCount() - 1) {
							// A page that has already been requested is not requested again; after
							// a failure temp is -1, so the same page is retried.
							if (temp != index) {
								temp = index;
								// Each response removes the footer, so it is added again here to
								// show loading for the next page.
								mListView.addFooterView(footerView);
								footerView.setVisibility(View.VISIBLE);
								getTimeLineData(index);
							}
						}
						break;

					default:
						break;
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {

				}
			});

			mPostButtonTimeLine.setOnClickListener(this);
			// Page 0 goes through the same path as later pages, with index still 0.
			getTimeLineData(index);
		}
		return rootView;

	}

	public void onPrepareOptionsMenu(Menu menu) {
		// Hides the two activity-level menu items while this screen is shown.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean itemSelected = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home is handed to the host along with this fragment; other items return false so the
			// activity or other fragments can handle them.
			activityCallback.onButtonClick(this, true);
			break;
		default:
			itemSelected = false;
			break;
		}
		return itemSelected;
	}

	/**
	 * The parameter index is the requested page and shadows the field, so the response handler
	 * clears or appends by the page asked for, not by the field's current value.
	 */
	public void getTimeLineData(final int index) {
		// The path is MyJobs/0/0/<job id>/<page>/10; for example, job 42 page 1 gives
		// MyJobs/0/0/42/1/10 after BASE_URL.
		final String url = Common.BASE_URL + "MyJobs/" + 0 + "/" + 0
				+ "/" + eventId + "/" + index + "/"
				+ 10;
		Common.LOG(url);
		StringRequest sr = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Common.LOG(response);
						Log.e("timeline",response);

						loadingView.hide();
						parseGetDataResponse(response, index);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingView.hide();
						mListView.removeFooterView(footerView);
						// With temp at -1 it no longer equals index, so the next stop at the
						// bottom of the list requests the same page again.
						temp = -1;
						CommonApplication.logErrorAPI(url, error);
					}
				}) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// LoginManager's default headers are attached to the request each time Volley asks
				// for them.
				return LoginManager.getInstance(getActivity())
						.getDefaultHeaders();
			}
		};

		sr.setRetryPolicy(new ModelQRetryPolicy());

		if (commonObj.isNetworkAvailable()) {
			// The full-screen loading view is shown only for the first page; later pages show only
			// the footer.
			if (index == 0)
				loadingView.show();
			VolleySingleton.getInstance(getActivity()).addRequest(sr);
		} else {
			// Without a network, the footer and paging state are reset as on failure, and the
			// message view is shown instead of sending.
			mListView.removeFooterView(footerView);
			temp = -1;
			mMessageView.show();
		}

	}

	private void parseGetDataResponse(String response, int page) {
		// Does nothing if the fragment's view is gone, since the response can arrive after the
		// user has left this screen.
		if (getView() != null) {

			// Invalid JSON returns early, leaving the footer showing and index unchanged.
			if (!JSONUtils.isJSONValid(response)) {
				return;
			}

			try {
				JSONObject resultJsonObject = new JSONObject(response);
				ModelQResponseError mQResponseError = ModelQResponseHandler
						.extractResponseError(resultJsonObject);
				// Server and logout errors stop here without touching the list, the footer or the
				// paging fields.
				if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
					loadingView.hide();
					commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
					return;
				} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
					loadingView.hide();
					activityCallback
							.logoutAfterAlertMessage(mQResponseError.errorMessage);
					return;
				}
				// Unwraps the result payload; if that key is missing, the JSONException is only
				// printed and the whole response text goes to Gson below.
				response = resultJsonObject
						.getString(ModelQResponseHandler.RESULT_OBJECT);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mListView.removeFooterView(footerView);
			footerView.setVisibility(View.GONE);
			// page 0 means a fresh load, either the first load or after posting, so old entries
			// are replaced rather than appended.
			if (!mDataList.isEmpty() && page == 0) {
				mDataList.clear();
			}
			JobTimeLineDataModel[] data = new Gson().fromJson(response,
					JobTimeLineDataModel[].class);
			// Only a non-empty page advances index; an empty page leaves index equal to temp,
			// which ends paging.
			if (data.length > 0) {
				index++;
				mDataList.addAll(Arrays.asList(data));
				madapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * Makes a user name inside a row's text tappable; the tap opens that user's profile through
	 * the host callback.
	 */
	private class UserNameClickableSpan extends ClickableSpan {

		int userIdOrPosition;
		String name;

		public UserNameClickableSpan(int userIdOrPosition, String name) {
			super();
			this.userIdOrPosition = userIdOrPosition;
			this.name = name;
		}

		@Override
		public void onClick(View tv) {
			// An empty name opens nothing.
			if (name.length() > 0) {
				DetailProfileFragment fragment = new DetailProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, name);
				// ItemsAdapter passes the from-user's or the to-user's profile id here, matching
				// the name the span covers.
				bundle.putInt(Common.ARG_OTHER_PROFILE_ID, userIdOrPosition);
				bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Because this overrides without calling the superclass, ClickableSpan's default link
			// colour and underline are not applied, so the name keeps the ForegroundColorSpan
			// colour set on the same range.
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Row views are cached in the row's tag so that recycled rows skip findViewById.
	 */
	public class TextViewHolder {
		ImageView mUserProfileImage;
		TextView userNameTextView, textViewActivity, durationJob;
		RelativeLayout relative_backview;
		LinearLayout leftViewColor;
		FrameLayout frontviewlinearlayout;
	}

	/**
	 * Builds one timeline row per entry and chooses its layout details from the entry's type id.
	 */
	public class ItemsAdapter extends BaseAdapter {

		ArrayList<JobTimeLineDataModel> list;
		Context context;

		public ItemsAdapter(FragmentActivity activity,
				ArrayList<JobTimeLineDataModel> mJobTypeList) {

			list = mJobTypeList;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final TextViewHolder holder;
			final JobTimeLineDataModel data = list.get(position);
			// Inflates and sets fonts only for a new row; a recycled row reuses its holder.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.fragment_job_timeline_list_row, parent, false);
				holder = new TextViewHolder();
				holder.frontviewlinearlayout = (FrameLayout) convertView
						.findViewById(R.id.front_view_linear_layout);
				holder.mUserProfileImage = (ImageView) convertView
						.findViewById(R.id.user_profile_image);
				holder.userNameTextView = (TextView) convertView
						.findViewById(R.id.user_name_jobtimeline);
				holder.textViewActivity = (TextView) convertView
						.findViewById(R.id.textView_activity);
				holder.textViewActivity.setTypeface(commonObj
						.getDefaultFontOne());
				holder.leftViewColor = (LinearLayout) convertView
						.findViewById(R.id.linear_color_view);
				holder.durationJob = (TextView) convertView
						.findViewById(R.id.description_duration);
				holder.relative_backview = (RelativeLayout) convertView
						.findViewById(R.id.relative_timeline_Top);
				holder.userNameTextView.setTypeface(commonObj
						.getDefaultFontOne());
				holder.durationJob.setTypeface(commonObj.getDefaultFontOne());
				convertView.setTag(holder);
			} else {
				holder = (TextViewHolder) convertView.getTag();
			}
			
			if (data != null) {
				// Row backgrounds alternate: position 0 uses list_color1, position 1 uses
				// list_color2, and so on.
				if (position % 2 == 0) {
					holder.relative_backview.setBackgroundColor(getResources()
							.getColor(R.color.list_color1));
				} else {
					holder.relative_backview.setBackgroundColor(getResources()
							.getColor(R.color.list_color2));
				}

				// Types 5, 2 and 1 show the from-user together with the activity text and a dark
				// pink bar.
				if (data.getTypeId() == TIMELINE_TYPE_UPDATE
						|| data.getTypeId() == TIMELINE_TYPE_APPLIED
						|| data.getTypeId() == TIMELINE_TYPE_POSTED_JOB) {

					holder.leftViewColor.setBackgroundColor(getResources()
							.getColor(R.color.darkPink));
					holder.textViewActivity.setText(data.getJobActivity());

					if (data.getFromUserName() != null) {
						String userName = data.getFromUserName();
						String descriptionText = data
								.getJobTimeLineDescription();
						String text = userName + " " + descriptionText;
						SpannableString userNameString = new SpannableString(
								text);

						// The colour and click spans cover only the name. For example, "Ann" + " "
						// + "applied" gives "Ann applied", and both spans cover characters 0 to 3.
						userNameString.setSpan(new ForegroundColorSpan(
								getResources().getColor(
										R.color.HighlitedNameColor)), 0,
								userName.length(),
								Spannable.SPAN_USER);
						userNameString.setSpan(new UserNameClickableSpan(data
								.getFromUserProfileId(), userName), 0,
								userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						// Without LinkMovementMethod, taps on the TextView would not reach the
						// ClickableSpan.
						holder.userNameTextView
								.setMovementMethod(LinkMovementMethod
										.getInstance());
						holder.userNameTextView.setText(userNameString,
								TextView.BufferType.SPANNABLE);

						mImageLoader.displayImage(
								Common.getImageUrl(data.getUserImageURL(),
										MainActivity.ImageSizeRectWidthSmall,
										MainActivity.ImageSizeRectHeightSmall),
								holder.mUserProfileImage, mDisplayImageOptions);
					}

				} else if (data.getTypeId() == TIMELINE_TYPE_SCHEDULE
						|| data.getTypeId() == TIMELINE_TYPE_NOT_SELECTED) {

					// Types 3 and 4 show the to-user instead, with a green bar and no activity
					// text.
					String userName = data.getToUserName();
					String descriptionText = data.getJobTimeLineDescription();
					String text = userName + " " + descriptionText;
					SpannableString userNameString = new SpannableString(text);

					userNameString.setSpan(new ForegroundColorSpan(
							getResources()
									.getColor(R.color.HighlitedNameColor)), 0,
							userName.length(),
							Spannable.SPAN_USER);
					userNameString.setSpan(new UserNameClickableSpan(data
							.getToUserProfileId(), userName), 0,
							userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					holder.userNameTextView.setMovementMethod(LinkMovementMethod
							.getInstance());
					holder.userNameTextView.setText(userNameString,
							TextView.BufferType.SPANNABLE);
					// The activity text is cleared because a recycled row may still hold text from
					// an entry of another type.
					holder.textViewActivity.setText("");
					holder.leftViewColor.setBackgroundColor(getResources()
							.getColor(R.color.Green));
					mImageLoader.displayImage(
							Common.getImageUrl(data.getToUserImageURL(),
									MainActivity.ImageSizeRectWidthSmall,
									MainActivity.ImageSizeRectHeightSmall),
							holder.mUserProfileImage, mDisplayImageOptions);

				} else {
					// Any other type only sets the bar colour: dark pink when the signed-in user
					// wrote the entry, green otherwise.
					if (mUserData.getUserProfileID() == data
							.getFromUserProfileId()) {
						holder.leftViewColor.setBackgroundColor(getResources()
								.getColor(R.color.darkPink));
					} else {
						holder.leftViewColor.setBackgroundColor(getResources()
								.getColor(R.color.Green));
					}
				}

				holder.durationJob.setText(data.getDateresult());

				// A new listener is set on every bind because it captures this position's entry.
				holder.frontviewlinearlayout
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Fragment fragment = new DetailProfileFragment();
								Bundle bundle = new Bundle();
								// Chooses the same user as the row display: the to-user for types
								// 3 and 4, otherwise the from-user, passed by unique name.
								if (data.getTypeId() == TIMELINE_TYPE_SCHEDULE
										|| data.getTypeId() == TIMELINE_TYPE_NOT_SELECTED) {
									bundle.putString(
											Common.DATA_FOR_PROFILE_ROLL_NAME,
											data.getToUserUniqueName());
									bundle.putInt(
											Common.ARG_OTHER_PROFILE_ID,
											data.getToUserProfileId());

								} else {
									bundle.putString(
											Common.DATA_FOR_PROFILE_ROLL_NAME,
											data.getFromUserUniqueName());
									bundle.putInt(Common.ARG_OTHER_PROFILE_ID,
											data.getFromUserProfileId());
								}

								bundle.putString(Common.CALLING_FRAGMENT_NAME,
										"");
								fragment.setArguments(bundle);
								activityCallback.onButtonClick(fragment, false);
							}
						});

			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.time_line_post_button:

			// The ScheduleCount argument arrives as a string, and "0" blocks posting and clears
			// the input.
			if (scheduledAccptedCount.equals("0")) {
				timeLineEditText.setText("");
				commonObj.hideKeyboard(timeLineEditText);
				commonObj
						.showAlertDialog("Their is no scheduled user, You can not post on timeline!");
			} else {
				JobDescriptionText = timeLineEditText.getText().toString()
						.trim();
				// Only text that is non-blank after trimming is sent.
				if (timeLineEditText.getText().toString().trim().length() > 0) {
					commonObj.hideKeyboard(timeLineEditText);
					getPostedData();
				} else {
					commonObj.showAlertDialog("Timeline text can not be blank.");
				}
			}

			break;
		}
	}

	/**
	 * Posts the edit text as a type 5 timeline entry for this job, then reloads the timeline from
	 * page 0 on success.
	 */
	public void getPostedData() {

		StringRequest sr = null;
		// The post goes to an all-zero path, and the entry's data travels in the form parameters
		// below.
		final String uri = Common.BASE_URL + "MyJobs/" + 0 + "/" + 0
				+ "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0;

		try {

			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {

							loadingView.hide();
							try {
								JSONObject resultJsonObject = new JSONObject(
										response);
								ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);
								if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
									commonObj
											.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								} else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								response = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);

							} catch (JSONException e) {
								e.printStackTrace();
							}
							// After a successful post, the input is cleared and paging starts
							// over.
							timeLineEditText.setText("");
							loadingView.show();
							// Setting index and temp back to 0 matches the state at creation, so
							// the page 0 response clears and replaces the list, and scroll paging
							// begins again.
							index = 0;
							temp = 0;
							getTimeLineData(index);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							CommonApplication.logErrorAPI(uri, error);
						}
					}) {

				@Override
				protected Map<String, String> getParams() {

					Map<String, String> params = new HashMap<String, String>();

					params.put("ToUserProfileId", String.valueOf(0));
					params.put("FromUserProfileId",
							String.valueOf(mUserData.getUserProfileID()));
					params.put("JobId", eventId);
					params.put("JobTimeLineDescription", timeLineEditText
							.getText().toString().trim());
					// 5 is the value of TIMELINE_TYPE_UPDATE, so a posted entry renders like other
					// update entries.
					params.put("TypeId", String.valueOf(5));
					return params;
				}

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
			loadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

}
