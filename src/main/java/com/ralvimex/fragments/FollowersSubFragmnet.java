/*
 * Shows a swipeable, paged list of profiles for a user in one of two modes, "Followers" or
 * "Following", which the "String A" argument selects, and loads each page by POST from the server.
 * onCreateView wires the views, gives the adapter the shared list and requests page 0. Scrolling
 * to the last row requests the next page, and pull-to-refresh requests page 0 again. getData's
 * response callback clears the list for page 0 and appends every parsed page. Each mode has its
 * own page counter (index or tempindex) and last-requested marker (temp or tempcheck), which keep
 * a page from being requested twice.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.FollowersData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowersSubFragmnet extends BaseFragment implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Backing list shared with the adapter by reference, so changes show once notifyDataSetChanged
	 * is called.
	 */
	private ArrayList<FollowersData> mFollowersDataList = new ArrayList<FollowersData>();
	private ItemsAdapter mFollowersItemsAdapter;

	private SwipeListView swipeListView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private MessageView mMessageView;
	private LoadingView loadingView;
	/**
	 * Next page to request in Followers mode; advanced only when a page returns at least one item,
	 * and reset to 0 by a Followers refresh.
	 */
	private int index;
	/**
	 * Next page to request in Following mode, kept the same way as index.
	 */
	private int tempindex;
	/**
	 * Last page requested by scrolling in Followers mode; a network error sets it to -1 so that
	 * scrolling can ask for the same page again.
	 */
	private int temp;
	/**
	 * Last page requested by scrolling in Following mode, reset to -1 on a network error like
	 * temp.
	 */
	private int tempcheck;
	private TextView dataNotFound;
	/**
	 * True while a pull-to-refresh load runs, so that getData does not also show the full-screen
	 * loading view.
	 */
	private Boolean topRefresh;
	private int pageSize=10;
	private View footerView;
	private ToolbarListner activityCallback;
	/**
	 * Position of the row whose back view is swiped open, or -1 when no row is open.
	 */
	private int mposition;
	private String text;
	private int profileId;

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
		setHasOptionsMenu(true);
		// Both keys are optional; profileId stays 0 when it is absent.
		if (this.getArguments() != null) {
			if(this.getArguments().containsKey("String A"))
				text = this.getArguments().getString("String A");
			if(this.getArguments().containsKey(Common.PROFILE_ID))
				profileId = this.getArguments().getInt(Common.PROFILE_ID);
		}
		View rootView = inflater.inflate(R.layout.fragment_followers_sub,container, false);

		dataNotFound=(TextView) rootView.findViewById(R.id.empty_list_item);
		// Footer shown under the list while a further page loads; it is attached and detached as
		// paging starts and ends.
		footerView = getActivity().getLayoutInflater().inflate(R.layout.list_footer, null);
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);

		swipeListView = (SwipeListView)  rootView.findViewById(R.id.contentList);
		loadingView = (LoadingView)  rootView.findViewById(R.id.loadingView);
		mMessageView = (MessageView)  rootView.findViewById(R.id.messageView);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.action_bar_background);

		mFollowersItemsAdapter = new ItemsAdapter(getActivity(), mFollowersDataList);

		mposition = -1;
		topRefresh = false;
		index = 0;
		tempindex = 0;

		swipeListView.setOnScrollListener(this);
		mSwipeRefreshLayout.setOnRefreshListener(this);

		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {

			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				super.onStartOpen(position, action, right);
				mSwipeRefreshLayout.setEnabled(false);
				if(mposition!=-1){
					swipeListView.setAnimationTime(100);
					swipeListView.closeAnimate(mposition);
				}
				mposition = position;
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				mSwipeRefreshLayout.setEnabled(true);
				// mposition is cleared only if the closed row is the tracked one, because the old
				// row's close can finish after a new row has started opening.
				if(mposition==position) {
					mposition = -1;
				}
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				// Positions come in descending order, so each removal leaves the lower positions
				// still to remove valid; for [5, 2], removing 5 first keeps 2 pointing at the same
				// item.
				for (int position : reverseSortedPositions) {
					swipeListView.setAnimationTime(200);
					mFollowersDataList.remove(position);
				}
				mFollowersItemsAdapter.notifyDataSetChanged();
				super.onDismiss(reverseSortedPositions);
			}

			@Override
			public void onClickBackView(int position) {
				mposition=-1;
				swipeListView.closeAnimate(position);
			}
		});
		// Adding and then removing the footer around setAdapter lets later addFooterView calls
		// work on platform versions that only accept footers added before an adapter is set.
		swipeListView.addFooterView(footerView);
		swipeListView.setAdapter(mFollowersItemsAdapter);
		swipeListView.removeFooterView(footerView);
		getData(0,profileId,text);
		return rootView;
	}

	public void changeTextProperties(int pageIndex, String text) {
	}

	/**
	 * Caches a row's subviews in the row's tag, so reused rows skip findViewById.
	 */
	public class ViewHolder{
		TextView followerNameTextView;
		TextView followerRoleNameTextView;
		TextView followertDescriptionTextView;
		ImageView followersImageView;
		RelativeLayout searchListRowView;
	}

	/**
	 * Binds each FollowersData in the shared list to a swipeable row and sends taps on the photo
	 * or name to a profile screen.
	 */
	public class ItemsAdapter extends BaseAdapter {
		ArrayList<FollowersData> list;
		Context context;
		int commentId,width, height;
		public ItemsAdapter(FragmentActivity activity,
				ArrayList<FollowersData> mFollowersList) {
			list = mFollowersList;
			context = activity;
			width = MainActivity.ImageSizeRectMedium;
			height = MainActivity.ImageSizeRectHeight;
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
			ViewHolder holder; 
			// New rows are inflated and given their fonts once; recycled rows get their holder
			// back from the tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_followers_sub_list_row, parent, false);
				holder = new ViewHolder();
				holder.searchListRowView = (RelativeLayout)convertView.findViewById(R.id.searchFront);
				holder.followerNameTextView = (TextView)convertView.findViewById(R.id.leftNameTextView);
				holder.followerRoleNameTextView = (TextView)convertView.findViewById(R.id.leftRollTypeTextView);
				holder.followertDescriptionTextView = (TextView)convertView.findViewById(R.id.leftAddressTextView);
				holder.followersImageView = (ImageView)convertView.findViewById(R.id.leftSearchImageView);

				holder.followerNameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.followertDescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.followerRoleNameTextView.setTypeface(commonObj.getDefaultFontOne());

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			((SwipeListView)parent).recycle(convertView, position);
			// Alternate row background colors
			if (list.size() > 1) {
				if (position % 2 == 0) {
					holder.searchListRowView.setBackgroundColor(getResources().getColor(R.color.list_color1));
				} else {
					holder.searchListRowView.setBackgroundColor(getResources().getColor(R.color.list_color2));
				}
			}else {
				// A lone row gets list_color2, the same colour as an odd row.
				holder.searchListRowView.setBackgroundColor(getResources().getColor(R.color.list_color2));
			}

			final FollowersData data = list.get(position);

			// Null name parts become empty strings; first name "Ann" with a null last name shows
			// "Ann ".
			holder.followerNameTextView.setText(((data.getUserProfileFirstName()!=null?data.getUserProfileFirstName():""))+" "+((data.getUserProfileLastName()!=null?data.getUserProfileLastName():"")));
			holder.followerRoleNameTextView.setText(data.getActualRoleName()!=null?data.getActualRoleName():"");
			holder.followertDescriptionTextView.setText(data.getCity()+", "+data.getState()+", "+data.getCountry());

			// The loader is called even without a URL, so a reused row shows what the display
			// options set for an empty URL rather than its earlier photo.
			if(data.getRealPhotoURL()!=null){
				mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(),width,height), 
						holder.followersImageView,mDisplayImageOptionsWithMemoryCahe); 
			}else{
				mImageLoader.displayImage(null, holder.followersImageView, mDisplayImageOptionsWithMemoryCahe);
			}

			// The listener is rebuilt at every bind so that it captures this row's data; Followers
			// mode opens the follower's id, the other mode the followed user's id.
			holder.followersImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(text.equals("Followers")){
						Fragment fragment = new DetailProfileFragment();
						Bundle args = new Bundle();
						args.putInt(Common.ARG_OTHER_PROFILE_ID,data.getFollowerID());
						args.putString(Common.CALLING_FRAGMENT_NAME,"");
						fragment.setArguments(args);
						activityCallback.onButtonClick(fragment,false);	
					}else{
						Fragment fragment = new DetailProfileFragment();
						Bundle args = new Bundle();
						args.putInt(Common.ARG_OTHER_PROFILE_ID,data.getFollowingUserID());
						args.putString(Common.CALLING_FRAGMENT_NAME,"");
						fragment.setArguments(args);
						activityCallback.onButtonClick(fragment,false);	
					}
				}
			});

			// Tapping the name opens the same profile as tapping the photo.
			holder.followerNameTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(text.equals("Followers")){
						Fragment fragment = new DetailProfileFragment();
						Bundle args = new Bundle();
						args.putInt(Common.ARG_OTHER_PROFILE_ID,data.getFollowerID());
						args.putString(Common.CALLING_FRAGMENT_NAME,"");
						fragment.setArguments(args);
						activityCallback.onButtonClick(fragment,false);	
					}else{
						Fragment fragment = new DetailProfileFragment();
						Bundle args = new Bundle();
						args.putInt(Common.ARG_OTHER_PROFILE_ID,data.getFollowingUserID());
						args.putString(Common.CALLING_FRAGMENT_NAME,"");
						fragment.setArguments(args);
						activityCallback.onButtonClick(fragment,false);	
					}
				}
			});
			// The full-screen loading view is hidden as soon as any row is bound.
			loadingView.hide();
			return convertView;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mImageLoader.clearMemoryCache();
	}	

	/**
	 * Sends the page indexValue for profileId as form fields, with the login headers; the request
	 * is queued only when the network is available, and otherwise only the message view is shown.
	 */
	public void getData(final int indexValue,final int profileId,String text) {
		StringRequest sr = null;
		try
		 { 
            final String s;
            // The two modes use different endpoints.
            if(text.equals("Followers")){
            	s=Common.BASE_URL+"profile/0/0/0/0/0/0/0/0/0";
            }else{
            	s=Common.BASE_URL+"profile/0/0/0/0/0/0/0/0/0/0";
            }
      
			
			sr = new StringRequest(Request.Method.POST,s,
					new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

						// On a server error an alert is shown, every progress indicator is stopped
						// and the list stays as it was.
						if(mQResponseError.errorCode==ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							swipeListView.removeFooterView(footerView);
							footerView.setVisibility(View.GONE);
							loadingView.hide();
							mSwipeRefreshLayout.setRefreshing(false);
							topRefresh=false;
							return;
						}
						// A logout error is handed to the activity and returns at once, without
						// hiding the loading indicators.
						if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						// Unwraps the result payload; if parsing fails, response keeps the raw
						// text and is parsed as an array below.
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					swipeListView.removeFooterView(footerView);
					footerView.setVisibility(View.GONE);

					try {
						JSONArray jArray = new JSONArray(response);
						// Page 0, from the first load or a refresh, replaces the whole list.
						if(indexValue==0){
							mFollowersDataList.clear();
							mFollowersItemsAdapter.notifyDataSetChanged();
						}
						// An empty page does not advance the counter, and since temp or tempcheck
						// already equals it, further scrolls send no more requests.
						if(jArray.length()<1){
							if(mFollowersDataList.isEmpty()){
								dataNotFound.setVisibility(View.VISIBLE);
							}
							loadingView.hide();
						}
						if(jArray.length()>0){
							// Both counters advance whatever the mode; for example, in Followers
							// mode page 0 with 10 items sets index to 1, and the next scroll to
							// the end requests page 1.
							index++;
							tempindex++;
							// The same payload is then mapped by Gson onto FollowersData objects.
							FollowersData[] followersDatas = new Gson().fromJson(response,FollowersData[].class);
							if (followersDatas.length >0){
								mFollowersDataList.addAll(Arrays.asList(followersDatas));
								mFollowersItemsAdapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mSwipeRefreshLayout.setRefreshing(false);
					topRefresh=false;
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Failures are logged, the progress indicators are hidden and the page may be
					// requested again.
					CommonApplication.logErrorAPI(s,error);
					swipeListView.removeFooterView(footerView);
					footerView.setVisibility(View.GONE);
					loadingView.hide();
					mSwipeRefreshLayout.setRefreshing(false);
					topRefresh=false;
					// Both markers are cleared so that the next scroll to the end requests the
					// failed page again.
					temp = -1;
					tempcheck = -1;
				}
			}) {
				@Override 
				protected Map<String, String> getParams() { 
					Map<String, String> params = new HashMap<String, String>();
					params.put("UserProfileId",String.valueOf(profileId));
					params.put("PageIndex",String.valueOf(indexValue));
					params.put("PageSize",String.valueOf(pageSize));
					return params; 
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}

			};

		}catch(Exception e)
		{
			// The footer is hidden if building the request throws.
			footerView.setVisibility(View.GONE);
			e.printStackTrace();

		}
		sr.setRetryPolicy(new ModelQRetryPolicy()); 
		if(commonObj.isNetworkAvailable())
		{
			// A pull-to-refresh uses the refresh spinner, so the full-screen loading view appears
			// only for other loads.
			if(topRefresh == false) {
				loadingView.showWithText("Loading...");
			}
			requestQueue.add(sr);
		}
		else
		{
			mMessageView.show();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button opens the slide menu.
		case android.R.id.home :
			MainActivity.slidemenu.show();
			return true;
		default:
			return false;
		}
	}



	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging starts only after scrolling stops at the last row.
		if (scrollState == SCROLL_STATE_IDLE) {
			// getCount includes the footer while it is attached, so this holds only when the last
			// row is in view.
			if (swipeListView.getLastVisiblePosition() >= (swipeListView.getCount() - 1 + 0))
				if(mFollowersDataList.size()>9){// Check if next page data is available.
					if(text.equals("Followers")){
						// Prevents a second request for a page already asked for while scrolling
						// keeps stopping at the end.
						if(temp != index) {
							temp = index;
							swipeListView.addFooterView(footerView);
							footerView.setVisibility(View.VISIBLE);
							getData(index,profileId,text);	
						}
					}
					
					if(text.equals("Following")){
						if(tempcheck != tempindex) {
							tempcheck = tempindex;
							swipeListView.addFooterView(footerView);
							footerView.setVisibility(View.VISIBLE);
							getData(tempindex,profileId,text);
						}
					}
				}
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Any scroll closes every open row and forgets the tracked one.
		mposition=-1;
		swipeListView.closeOpenedItems();
	}


	@Override
	public void onRefresh() {
		// A refresh resets only the current mode's counter and asks for page 0, whose response
		// clears the list.
		topRefresh = true;
		if(text.equals("Followers")){
			index = 0;
		}
		if(text.equals("Following")){
			tempindex = 0;
		}
		getData(0,profileId,text);
	}
}
