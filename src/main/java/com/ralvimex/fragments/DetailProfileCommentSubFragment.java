/*
 * Shows a paged, pull-to-refresh list of comments for one profile, in a mode read from the
 * arguments and checked against "Received" and "Given". onCreateView wires the swipe list and
 * adapter and asks getData for page 0. onScrollStateChanged asks for later pages and onRefresh
 * restarts at page 0; getData's response fills mCommentDataList, the list ItemsAdapter shows. Rows
 * swipe right to reveal actions: likeCallForComments flips a comment's cached like state, and
 * deleteCommentRow dismisses the row so onDismiss drops it from the list. Tagged names in comment
 * text become colored, clickable spans that open a profile.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
import com.ralvimex.datamodel.ProfileCommentData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailProfileCommentSubFragment extends BaseFragment implements
		AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Shared by reference with ItemsAdapter, so every change here must be followed by
	 * notifyDataSetChanged before the list shows it.
	 */
	private ArrayList<ProfileCommentData> mCommentDataList = new ArrayList<ProfileCommentData>();

	private SwipeListView swipeListView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ItemsAdapter mCommentItemsAdapter;
	/**
	 * Position of the row currently swiped open, or -1 when none is open; used to close the old
	 * row before another opens.
	 */
	private int mposition;
	/**
	 * Next page number for "Received" mode. getData raises it together with tempindex on every
	 * non-empty response, whatever the mode.
	 */
	private int index;
	/**
	 * Mode string from the "String A" argument; it goes into the request path and is compared with
	 * "Received" and "Given".
	 */
	private String text;
	private int profileId;
	private LoadingView loadingView;
	private MessageView mMessageView;
	private View footerView;
	private ToolbarListner activityCallback;
	/**
	 * Bundle key under which the comment id is handed to the liked-users screen.
	 */
	private final String KEY_CONTENTCOMMENT_ID = "contentcometnid";
	private TextView emptyTextView;
	/**
	 * Last page number requested by scrolling in "Received" mode, so the same page is not
	 * requested twice; getData's error handler sets it to -1 so that page can be asked for again.
	 */
	private int temp;
	private Drawable likeImageGrey;
	/**
	 * Static, so shared by all instances, but reset from resources in every onCreateView.
	 */
	private static int smallImageSize;
	private static int smallImagepadding;
	private float width;
	private float width_else;
	/**
	 * True while a pull-to-refresh request is pending; both of getData's handlers set it back to
	 * false.
	 */
	private Boolean topRefresh;
	/**
	 * Same guard as temp, for "Given" mode, compared with tempindex.
	 */
	private int tempcheck;
	private int tempindex;
	/**
	 * Comments per page; it goes into the request path, and onScrollStateChanged waits for 10 rows
	 * before paging.
	 */
	private int pageSize = 10;

	public DetailProfileCommentSubFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement ToolbarListner; otherwise attaching fails with a
			// message naming the activity.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// Drawn left of each like count; setCompoundDrawables uses the drawable's own bounds, so
		// they are set a few lines below.
		likeImageGrey = getResources().getDrawable(R.drawable.myque_like);
		smallImageSize = getResources().getDimensionPixelOffset(
				R.dimen.comments_like_image_size);
		smallImagepadding = getResources().getDimensionPixelOffset(
				R.dimen.my_queue_like_image_padding);
		likeImageGrey.setBounds(0, 0, smallImageSize, smallImageSize);

		DisplayMetrics displayMetrics = new DisplayMetrics();

		getActivity().getWindowManager()
				.getDefaultDisplay().getMetrics(displayMetrics);
		// Start with no row open, no refresh pending and the "Given" page counter at zero.
		mposition = -1;
		topRefresh = false;
		index = 0;
		tempindex=0;

		// Right swipe offset: a screen 1080 pixels wide gives 1080 - 1080/2.5 = 1080 - 432 = 648
		// pixels.
		width = (float) (displayMetrics.widthPixels-(displayMetrics.widthPixels/2.5));
			  
		// Both keys are optional; without the profile key, profileId keeps its default of 0.
		if (getArguments() != null) {
			if (getArguments().containsKey(Common.PROFILE_ID)) {
				profileId = getArguments().getInt(Common.PROFILE_ID);
			}

			if (getArguments().containsKey("String A")) {
				text = getArguments().getString("String A");
			}
		}
		View rootView = inflater.inflate(
				R.layout.fragment_detail_profile_comment_sub, container, false);
		footerView = getActivity()
				.getLayoutInflater().inflate(R.layout.list_footer, null);
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.ptr_layout);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.action_bar_background);
		// The adapter gets the same list object as mCommentDataList, not a copy of its rows.
		mCommentItemsAdapter = new ItemsAdapter(getActivity(), mCommentDataList);
		swipeListView = (SwipeListView) rootView
				.findViewById(R.id.contentList);
		loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		emptyTextView = (TextView) rootView
				.findViewById(R.id.empty_list_item);

		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {

			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				// Disable pull-to-refresh while a row is swiped open
				super.onStartOpen(position, action, right);
				mSwipeRefreshLayout.setEnabled(false);
				// Only one row stays open: any earlier open row is closed with a short animation
				// before the new position is recorded.
				if (mposition != -1) {
					swipeListView.setAnimationTime(100);
					swipeListView.closeAnimate(mposition);
				}
				mposition = position;

			}

			public void onClosed(int position, boolean fromRight) {
				// Re-enable pull-to-refresh once the row is closed
				mSwipeRefreshLayout.setEnabled(true);
				// Forget the open row only if it is the one being closed, so closing an older row
				// does not lose track of the current one.
				if (mposition == position)
					mposition = -1;
			}

			@Override
			public int onChangeSwipeMode(int position) {
				// Every row swipes to the right only.
				return SwipeListView.SWIPE_MODE_RIGHT;
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				// Positions arrive highest first, so each removal leaves the lower indexes valid;
				// for [5, 2], index 5 goes, then index 2.
				for (int position : reverseSortedPositions) {
					swipeListView.setAnimationTime(200);
					mCommentDataList.remove(position);
				}
				mCommentItemsAdapter.notifyDataSetChanged();
				super.onDismiss(reverseSortedPositions);
			}

			@Override
			public void onClickBackView(int position) {
				// Tapping the revealed back view closes that row.
				mposition = -1;
				swipeListView.closeAnimate(position);
			}
		});
		
		swipeListView.setOffsetRight(width);

		// On older platform versions ListView accepts addFooterView only before setAdapter. Adding
		// and then removing the footer here lets onScrollStateChanged add it again later.
		swipeListView.addFooterView(footerView);
		swipeListView.setAdapter(mCommentItemsAdapter);
		swipeListView.removeFooterView(footerView);
		swipeListView.setOnScrollListener(this);
		// First page in the current mode.
		getData(0, text);
		return rootView;
	}
	public void changeTextProperties(int fontsize,String fontstyle) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the images held in memory by the loader that getView uses.
		mImageLoader.clearMemoryCache();
	}

	/**
	 * Requests one page of this profile's comments in the given mode. For profileId 42, indexValue
	 * 1 and text "Given" the path is BASE_URL + "comment/42/1/10/Given/0/0/0". Page 0 replaces the
	 * list when it arrives; later pages are appended.
	 */
	public void getData(final int indexValue, final String text) {
		final String uri;
		StringRequest req = null; 
		try {
			uri = Common.BASE_URL + "comment/" + profileId + "/" + indexValue
					+ "/" + pageSize  + "/" + text
					+ "/0/0/0";
			Common.LOG(uri);
			req = new StringRequest(Request.Method.GET, uri,
					new Response.Listener<String>() {
						public void onResponse(String response) {
							try {
								JSONObject resultJsonObject = new JSONObject(
										response);
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
										.extractResponseError(resultJsonObject);
								// A server or logout error ends handling here after hiding the
								// loader, so the list keeps its current rows.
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
								// The payload is taken from the RESULT_OBJECT field; if this JSON
								// parsing fails, the raw response goes on to Gson below.
								response = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);

							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							loadingView.hide();
							swipeListView.removeFooterView(footerView);
							footerView.setVisibility(View.GONE);
							// The list is cleared only when page 0 arrives, so old rows stay on
							// screen while a refresh loads.
							if (indexValue == 0)
								mCommentDataList.clear();

							ProfileCommentData[] profiledata = new Gson()
									.fromJson(response,
											ProfileCommentData[].class);
							
							
							// Both page counters move on together; each mode's scroll guard
							// compares only its own pair.
							if (profiledata.length > 0) {
								index++;
								tempindex++;
								mCommentDataList.addAll(Arrays
										.asList(profiledata));
								mCommentItemsAdapter.notifyDataSetChanged();
							} else {
								// ListView shows the empty view only while the adapter is empty,
								// so an empty later page leaves the loaded rows on screen.
								emptyTextView.setText("There is no comment "+text);
								swipeListView.setEmptyView(emptyTextView);
							}
							mSwipeRefreshLayout.setRefreshing(false);
							topRefresh = false;
						}
					}, new Response.ErrorListener() {

						public void onErrorResponse(VolleyError error) {
							swipeListView.removeFooterView(footerView);
							footerView.setVisibility(View.GONE);
							loadingView.hide();
							mSwipeRefreshLayout.setRefreshing(false);
							topRefresh = false;
							// Resetting both guards lets the next scroll to the end ask for the
							// same page again.
							temp = -1;
							tempcheck = -1;
							CommonApplication.logErrorAPI(uri, error);
						}
					}) {
				@Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					// Every request carries the logged-in user's default headers.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				};
			};
		} catch (Exception e) {
			footerView.setVisibility(View.GONE);
			e.printStackTrace();
		}
		// The retry policy is set before the request is queued.
		req.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			// The full-screen loader appears only for an empty list; later pages use the footer
			// instead. When offline, no request is sent and only the message view is shown.
			if (mCommentDataList.size() == 0)
				loadingView.showWithText("Loading...");

			requestQueue.add(req);
		} else {
			mMessageView.show();
		}

	}

	/**
	 * Caches a row's child views on the row via setTag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView commentNameTextView;
		TextView commentDescriptionTextView;
		CircularImageView commentImageview;
		TextView likecountTextview;
		ImageView commentDeleteImageView;
		TextView commentTimeTextView;
		ImageView likeImageViewComments;
	}

	/**
	 * Shows the shared comment list; each item's id is simply its position.
	 */
	public class ItemsAdapter extends BaseAdapter {
		int commentId;
		ArrayList<ProfileCommentData> list;
		Context context;

		public ItemsAdapter(FragmentActivity activity,
				ArrayList<ProfileCommentData> mCommentDataList) {
			list = mCommentDataList;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			// New rows are inflated, looked up and given fonts once; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.fragment_profile_comment_row, parent, false);
				holder = new ViewHolder();
				holder.commentNameTextView = (TextView) convertView
						.findViewById(R.id.leftCommentNameTextView);
				holder.commentDescriptionTextView = (TextView) convertView
						.findViewById(R.id.leftCommentDescriptionTextView);
				holder.commentDescriptionTextView
						.setMovementMethod(LinkMovementMethod.getInstance());
				holder.commentImageview = (CircularImageView) convertView
						.findViewById(R.id.leftCommentImageView);
				holder.commentTimeTextView = (TextView) convertView
						.findViewById(R.id.rightTimeTextView);
				holder.commentDeleteImageView = (ImageView) convertView
						.findViewById(R.id.rowDeleteImageView);
				holder.commentNameTextView.setTypeface(commonObj
						.getDefaultFontOne());
				holder.commentDescriptionTextView.setTypeface(commonObj
						.getDefaultFontOne());
				holder.commentTimeTextView.setTypeface(commonObj
						.getDefaultFontOne());
				holder.likecountTextview = (TextView) convertView
						.findViewById(R.id.likecount_textview);
				holder.likecountTextview.setTypeface(commonObj
						.getDefaultFontOne());
				holder.likeImageViewComments = (ImageView) convertView
						.findViewById(R.id.like_image_viewComments);
				// Uses the grey like drawable whose bounds onCreateView set, with the padding from
				// resources.
				holder.likecountTextview.setCompoundDrawables(likeImageGrey,
						null, null, null);
				holder.likecountTextview
						.setCompoundDrawablePadding(smallImagepadding);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			((SwipeListView) parent).recycle(convertView, position);

			final ProfileCommentData data = list.get(position);
			if (data != null) {
				holder.commentNameTextView.setText(data
						.getToUserName());
				String finalString = data.getCommentDescription();
				// Tagged names turn the text into clickable spans; otherwise the description is
				// shown as plain text.
				if (data.getTagProfileNameFeed() != null
						&& data.getTagProfileNameFeed().length() > 0) {
					holder.commentDescriptionTextView
							.setText(getSpannableString(finalString,
									data.getTagProfileIDFeed(),
									data.getTagProfileNameFeed()));
				} else {
					holder.commentDescriptionTextView.setText(finalString);
				}
				
				// The delete icon shows on every row of one's own profile; otherwise only on
				// "Received" rows the current user posted or "Given" rows addressed to them.
				if(profileId==mUserData.getUserProfileID())
				{
					holder.commentDeleteImageView.setVisibility(View.VISIBLE);
					swipeListView.setOffsetRight(width);
				}
				else if ((text
						.equals("Received") && data
						.getCommentPostedUserID() == mUserData
						.getUserProfileID())) {
					holder.commentDeleteImageView.setVisibility(View.VISIBLE);
					swipeListView.setOffsetRight(width);
				} else if((text.equals("Given") && data.getToUserProfileID() == mUserData.getUserProfileID()))
				{
					holder.commentDeleteImageView.setVisibility(View.VISIBLE);
					swipeListView.setOffsetRight(width);
				}
				else {
					holder.commentDeleteImageView.setVisibility(View.GONE);
					
				}

				holder.commentTimeTextView.setText(data.getCreatedDate());
				holder.likecountTextview.setText(String.valueOf(data
						.getCommentLikeCount()));
				// A cached flag of 1 means liked and picks the selected icon.
				if (data.getCommentLiked() == 1) {
					holder.likeImageViewComments
							.setImageResource(R.drawable.swipe_like_selected);
				} else {
					holder.likeImageViewComments
							.setImageResource(R.drawable.swipe_like);
					
				}

				// The avatar URL is built for the size of the circular image view.
				mImageLoader.displayImage(Common.getImageUrl(data.getUserImageURL(),
						(int) getResources().getDimension(R.dimen.endrosement_list_circular_imageview_widht), 
						(int) getResources().getDimension(R.dimen.endrosement_list_circular_imageview_height)),
						holder.commentImageview,
						mDisplayImageOptionsWithMemoryCahe);

			}

			// Listeners are set again on every call because rows are recycled; each one captures
			// this row's data and position.
			holder.likecountTextview
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Fragment fragment = new CommentLikedUsersListFragment();
							Bundle bundle = new Bundle();
							// Hands the comment id to the liked-users list.
							bundle.putLong(KEY_CONTENTCOMMENT_ID,
									data.getContentCommentID());
							fragment.setArguments(bundle);
							activityCallback.onButtonClick(fragment, false);
						}
					});

			holder.commentDeleteImageView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The comment id is read from the list at click time, by the captured
							// position.
							deleteCommentRow(list.get(position)
									.getContentCommentID(), position);
						}
					});

			holder.commentNameTextView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Fragment fragment = new DetailProfileFragment();
							Bundle bundle = new Bundle();
							// Which profile opens depends on the mode: the poster in "Received",
							// the recipient in "Given"; any other mode passes no profile id.
							if(text.equals("Received"))
							{
								bundle.putInt(Common.ARG_OTHER_PROFILE_ID,
										(int)data.getCommentPostedUserID());
							}
							if(text.equals("Given"))
							{
								bundle.putInt(Common.ARG_OTHER_PROFILE_ID,
										(int)data.getToUserProfileID());
							}
							bundle.putString(Common.CALLING_FRAGMENT_NAME,
									"");
							fragment.setArguments(bundle);
							activityCallback.onButtonClick(fragment, false);
						}
					});
			
			// Tapping the avatar opens the same profile as tapping the name.
			holder.commentImageview
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Fragment fragment = new DetailProfileFragment();
							Bundle bundle = new Bundle();
							if(text.equals("Received"))
							{
								bundle.putInt(Common.ARG_OTHER_PROFILE_ID,
										(int)data.getCommentPostedUserID());
							}
							if(text.equals("Given"))
							{
								bundle.putInt(Common.ARG_OTHER_PROFILE_ID,
										(int)data.getToUserProfileID());
							}
							bundle.putString(Common.CALLING_FRAGMENT_NAME,
									"");
							fragment.setArguments(bundle);
							activityCallback.onButtonClick(fragment, false);
						}
					});

			holder.likeImageViewComments
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Likes or unlikes this comment, based on its current cached state.
							likeCallForComments(data,position);
						}
					});
			return convertView;
		}
	}

	/**
	 * Posts a like or unlike for one comment. When the reply has Status 1, the cached flag flips
	 * and the count moves by one: a liked comment with 5 likes becomes unliked with 4. The item is
	 * then written back, the list redrawn and open rows closed.
	 */
	private void likeCallForComments(final ProfileCommentData data,final int position) {
		final String uri;
		StringRequest sr = null;
		try {
			uri  = Common.BASE_URL+ "likes/0/0/0/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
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
								}
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									loadingView.hide();
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								response = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);
			
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
								try {
									// The unwrapped payload is parsed again to read its Status
									// field.
									JSONObject respobj = new JSONObject(response);

									int status = respobj.getInt("Status");
									// Only Status 1 changes the cached state; any other status
									// still redraws the list and closes open rows.
									if (status == 1) {
										if (data.getCommentLiked() == 1) {
											data.setCommentLikeCount(data.getCommentLikeCount()-1);
											data.setCommentLiked(0);
										} else {
											data.setCommentLikeCount(data.getCommentLikeCount()+1);
											data.setCommentLiked(1);
										}
									}
									mCommentDataList.set(position, data);
									mCommentItemsAdapter.notifyDataSetChanged();
									loadingView.hide();
									swipeListView.closeOpenedItems();
								} catch (JSONException e) {
									e.printStackTrace();
								}

						}
					}, new Response.ErrorListener() {

						public void onErrorResponse(VolleyError error) {
							loadingView.hide();
							CommonApplication.logErrorAPI(uri, error);
						}
					}) {

				// Volley builds the body when it sends the request, before any reply flips the
				// flag, so a liked comment sends "Unlike".
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
					params.put("ContentID", String.valueOf(data.getContentCommentID()));
					if (data.getCommentLiked() == 1) {
						params.put("LikeUnlike", "Unlike");
					} else {
						params.put("LikeUnlike", "Like");
					}
					params.put("ContentTypeID", "7");
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				};
			};
		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			// A request shows the loader, which its response or error handler hides again.
			loadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}


	}

	/**
	 * Turns numbered placeholders into tagged names and makes each one a colored, clickable span.
	 * Ids and names are comma-separated and paired by index. A placeholder not found keeps -1 and
	 * gets no span.
	 */
	private SpannableString getSpannableString(String paraString,
			String profileIDs, String profileNames) {

		String finalString = paraString;
		String newUsrID[] = profileIDs.split(","); // here get the id value
		String temp[] = profileNames.split(","); // here get the name value
		int[] indexStartPosition = new int[temp.length];

		// Replace each "para:N" placeholder with the N-th tagged name, highest number first, so
		// "para:1" never matches inside "para:10"
		for (int j = temp.length - 1; j >= 0; j--) {
			// Each search runs on the already-replaced text, and positions found after it move by
			// this placeholder's change in length, so stored positions match the final string.
			// For "para:1 and para:2" with names "ab,cde", the positions are 0 and 7, giving spans
			// [0,2) and [7,10) in "ab and cde".
			indexStartPosition[j] = finalString.indexOf("para:" + (j + 1), 0);

			// indexOf returns -1 when the placeholder is absent; replace swaps every copy of it,
			// but only the first position is recorded.
			if (indexStartPosition[j] >= 0) {
				finalString = finalString.replace("para:" + (j + 1), temp[j]);
				for (int k = j + 1; k < temp.length; k++) {
					if (indexStartPosition[k] > indexStartPosition[j]) {
						indexStartPosition[k] += temp[j].length() - ("para:" + (j + 1)).length();
					}
				}
			}
		}
		// Spans are laid on the fully replaced text, using the adjusted positions.
		SpannableString spannableString = new SpannableString(finalString);
		for (int j = 0; j < temp.length; j++) {
			// Long.valueOf on a trimmed id that is not a number throws NumberFormatException.
			if (indexStartPosition[j] >= 0) {
				// To set the color of Highlited string
				spannableString.setSpan(new ForegroundColorSpan(getResources()
						.getColor(R.color.HighlitedNameColor)),
						indexStartPosition[j], indexStartPosition[j]
								+ temp[j].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Make the name clickable to open the tagged profile
				spannableString.setSpan(new UserNameClickableSpan(Long
						.valueOf(newUsrID[j].trim()), temp[j]),
						indexStartPosition[j], indexStartPosition[j]
								+ temp[j].length(), spannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/**
	 * Opens the tagged user's profile, passing both the name and the id.
	 */
	private class UserNameClickableSpan extends ClickableSpan {
		long userIdOrPosition;
		String name;

		public UserNameClickableSpan(long userID, String name) {
			userIdOrPosition = userID;
			this.name = name;
		}

		@Override
		public void onClick(View tv) {

			// An empty name makes the click do nothing.
			if (name.length() != 0) {
				DetailProfileFragment fragment = new DetailProfileFragment();
				Bundle bundle = new Bundle();
				bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, name);
				bundle.putLong(Common.ARG_OTHER_PROFILE_ID, userIdOrPosition);
				bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
				fragment.setArguments(bundle);
				activityCallback.onButtonClick(fragment, false);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// No underline; the color comes from the separate foreground span.
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Posts the comment id for deletion. On a reply the row is found by id and animated out, and
	 * onDismiss removes it from the list. No loader is shown for this request.
	 */
	private void deleteCommentRow(final long commentId, final int position) {
		final String uri;
		StringRequest sr = null;
		try {
			uri = Common.BASE_URL
					+ "comment/0/0/0/0/0/0/0/0";

			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {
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
								}
								if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									loadingView.hide();
									activityCallback
											.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								response = resultJsonObject
										.getString(ModelQResponseHandler.RESULT_OBJECT);

							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							
							try {
								JSONObject respobj = new JSONObject(response);
								// Animates the row out, found by its id now, since the list may have
								// changed. The removal from mCommentDataList happens in onDismiss above.
								for (int i = 0; i < mCommentDataList.size(); i++) {
									if (mCommentDataList.get(i).getContentCommentID() == commentId) {
										swipeListView.dismiss(i);
										break;
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// The toast appears after any reply that gets past the server and
							// logout checks, even if it cannot be parsed.
							Common.LOG(response.toString());
							commonObj.showShortToast("Comment deleted");
						}
					}, new Response.ErrorListener() {

						// On failure the error is only logged, and the row stays in the list.
						public void onErrorResponse(VolleyError error) {
							CommonApplication.logErrorAPI(uri, error);
						}
					}) {

				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("ContentCommentId", String.valueOf(commentId));
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				};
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
	 * Home opens the slide menu; other items are left to other handlers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			MainActivity.slidemenu.show();
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load the next page once the list has been scrolled to its end
		if (scrollState == SCROLL_STATE_IDLE) {
			if (swipeListView.getLastVisiblePosition() >= swipeListView
					.getCount() - 1 + 0) {
				// Paging starts only when at least 10 rows are loaded, one full page at pageSize
				// 10.
				if(mCommentDataList.size()>9)
				{
					// Requests a page only if it differs from the last one asked for. After page 0
					// loads, index is 1 and temp is 0, so page 1 is requested and temp becomes 1.
					// Scrolling again before the reply sees temp == index and does nothing.
					if (text.equals("Received") && temp!= index)
					{
						temp=index;
						// The footer shows loading; both of getData's handlers remove it.
						swipeListView.addFooterView(footerView);
						footerView.setVisibility(View.VISIBLE);
						getData(index, text);
					}
					if (text.equals("Given") && tempcheck!= tempindex)
					{
						tempcheck=tempindex;
						swipeListView.addFooterView(footerView);
						footerView.setVisibility(View.VISIBLE);
						getData(tempindex, text);
					}
				}
			}
		}
			
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Any scroll closes the open row and forgets it, so a swiped row never scrolls off while
		// open.
		mposition = -1;
		swipeListView.closeOpenedItems();
	}

	/**
	 * Only the page counter and last-requested guard of the current mode are reset. getData(0, …)
	 * then clears the list when the response arrives.
	 */
	@Override
	public void onRefresh() {
		// getData's response or error handler sets this back to false.
		topRefresh = true;
		if(text.equals("Received"))
		{
			index = 0;
			temp = 0;
		}
		if(text.equals("Given"))
		{
			tempindex = 0;
			tempcheck = 0;
		}
		getData(0, text);
		
	}
}
