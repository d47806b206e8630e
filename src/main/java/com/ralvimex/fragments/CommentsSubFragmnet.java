/*
 * Shows a swipeable, paged list of comments for one profile, fetched from the server as JSON, and
 * lets the user delete or like a row from its swiped-open back view. onCreateView reads the
 * "String A" mode and profile id from the arguments, wires the list, adapter and refresh layout,
 * and requests the first page. getData appends each page to mCommentDataList, which the adapter
 * reads directly. Scrolling to the bottom while idle loads the next page, and pull-to-refresh
 * reloads page 0. The "Received" and "Given" modes each keep their own page counter and a guard
 * that stops a page from being requested twice.
 */
package com.ralvimex.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.EndorsementData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsSubFragmnet extends BaseFragment implements OnScrollListener ,SwipeRefreshLayout.OnRefreshListener{

	private SwipeListView swipeListView;
	private ArrayList<EndorsementData> mCommentDataList = new ArrayList<EndorsementData>();
	private ItemsAdapter mEndorsementItemsAdapter;
	/**
	 * Position of the row whose back view is open, or -1 when no row is open; used so that only
	 * one row is open at a time.
	 */
	private int mposition;
	private Boolean check;
	private RelativeLayout footerLayout;
    private LoadingView loadingView;
    private EndorsementData endorsementData;
    private int pageSize = 10;
    /**
     * Next page offset passed in the URL.
     */
    private int nextPageToken = 0;
    private float width;
    private MessageView mMessageView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private int profileId;
    private SharedPreferences preference;
    private String text;
    private View footerView;
    private Boolean topRefresh;
    /**
     * Next page numbers for the "Received" (index) and "Given" (tempindex) modes; each response
     * with at least one item advances both by one.
     */
    private int index,tempindex;
    /**
     * Last page numbers already requested from scrolling in each mode (temp for "Received",
     * tempcheck for "Given"); a new load fires only when they differ from index or tempindex.
     */
    private int temp, tempcheck;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		if(getArguments()!=null) {
			if (getArguments().containsKey("String A")) {
				text = getArguments().getString("String A");
			}
			if (getArguments().containsKey(Common.PROFILE_ID)) {
                profileId=getArguments().getInt(Common.PROFILE_ID);
			}
		}


		View rootView = inflater.inflate(R.layout.fragment_comment_sub, container, false);
        footerView= getActivity().getLayoutInflater().inflate(R.layout.list_footer, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.action_bar_background);
		mEndorsementItemsAdapter = new ItemsAdapter(getActivity(), mCommentDataList);
		swipeListView = (SwipeListView) rootView.findViewById(R.id.contentList);
        loadingView=(LoadingView)rootView.findViewById(R.id.loadingView);
        mMessageView=(MessageView)rootView.findViewById(R.id.messageView);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		mposition = -1;
		check=false;
        topRefresh=false;
        index=0;
        tempindex=0;
        // Swiping open leaves half the screen width visible; for example, 1080 px minus 540.0
        // gives a right offset of 540.
        width = (float) (metrics.widthPixels-(metrics.widthPixels/2.0));
        swipeListView.setOffsetRight(width);
          // The footer is added before setAdapter so the list shows its loading footer during the
          // first fetch.
          swipeListView.addFooterView(footerView);

		swipeListView.setAdapter(mEndorsementItemsAdapter);

        swipeListView.setOnScrollListener(this);
		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			// Disables pull-to-refresh while a row is swiped, so the horizontal swipe is not taken
			// as a refresh gesture. It also closes any other open row quickly, over 100 ms.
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
			public void onClosed(int position, boolean fromRight) {
				mSwipeRefreshLayout.setEnabled(true);

				if (mposition == position) {
					mposition = -1;
				}
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				for (int position : reverseSortedPositions) {
					swipeListView.setAnimationTime(200);
                    mCommentDataList.remove(position);
				}

				mEndorsementItemsAdapter.notifyDataSetChanged();
				super.onDismiss(reverseSortedPositions);
			}

			@Override
			public void onClickBackView(int position) {
				mposition = -1;
				swipeListView.closeAnimate(position);
			}
		});
        mSwipeRefreshLayout.setOnRefreshListener(this);
        getData(0,text);
        // The request is asynchronous, so this check sees only what the list already held before
        // this call.
        if(mCommentDataList!=null && !mCommentDataList.isEmpty() ) {
            swipeListView.removeFooterView(footerView);
        }
		return rootView;
	}

	
	public void changeTextProperties(int fontsize, String text) {

    }

	/**
	 * Adapter over the fragment's own comment list, which it shares rather than copies, so changes
	 * made by getData and onDismiss show up after notifyDataSetChanged.
	 */
	public class ItemsAdapter extends BaseAdapter {

		ArrayList<EndorsementData> list;
		Context context;
		/**
		 * Overwritten with the id of the row bound most recently.
		 */
		int commentId;

		public ItemsAdapter(FragmentActivity activity,
				ArrayList<EndorsementData> mEndorsementDataList) {
			list = mEndorsementDataList;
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
				final ViewGroup parent) {
			ViewHolder holder;

			// Inflates the row and caches its views and typefaces in a ViewHolder only on first
			// use; recycled rows reuse the holder stored in the tag.
			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.fragment_comment_sub_list_row, parent, false);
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
				holder.likeTextView=(TextView)convertView.findViewById(R.id.leftLikeTextView);
				holder.rowLikeImageView=(ImageView)convertView.findViewById(R.id.rowLikeImageView);
				holder.commentNameTextView.setTypeface(commonObj.getDefaultFontOne());
			    holder.commentDescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
			    holder.commentTimeTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.likeTextView.setTypeface(commonObj.getDefaultFontOne());
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			((SwipeListView) parent).recycle(convertView, position);

			final EndorsementData data = list.get(position);


			// A value of 1 means the current user already liked the comment, so the like icon is
			// shown disabled and made unclickable; any other value restores it, which matters for
			// recycled rows.
			if(data.getCurrentUserLikedIt()==1){
					holder.rowLikeImageView.setImageResource(R.drawable.swipe_like_disabled);
				      holder.rowLikeImageView.setClickable(false);
			   }
            else {
                 holder.rowLikeImageView.setImageResource(R.drawable.swipe_like);
                 holder.rowLikeImageView.setClickable(true);
			}

			if (data.getUSERNAME() != null) {
				holder.commentNameTextView.setText(data.getUSERNAME());
			} else {
				holder.commentNameTextView.setText("");
			}
			holder.commentDescriptionTextView.setText(data
					.getEndorsementSummary());
			holder.likeTextView.setText(data.getLikes()+" Likes");
			holder.commentTimeTextView.setText(data.getCreatedDate());
			commentId = data.getEndorsementId();
            if(data.getRealPhotoURL()!=null) {
                mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(),
                        MainActivity.ImageSizeRoundL, MainActivity.ImageSizeRoundL),
                        holder.commentImageview, mDisplayImageOptionsWithMemoryCahe);
            }
			final ViewHolder rowHolder=holder;

			final int value=position;


			// The listener captures this row's position at bind time; deleteCommentRow later
			// dismisses that position.
			holder.commentDeleteImageView
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							deleteCommentRow(
									String.valueOf(data.getEndorsementId()),
									value);
						}
					});

			// A click listener is attached only for value 0. The like count shown is raised by one
			// right away, without waiting for the server reply.
			if(data.getCurrentUserLikedIt()==0) {
				holder.rowLikeImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						likeEndorsementRow(String.valueOf(data.getEndorsementId()),
								String.valueOf(data.getFromUserProfileId()),
								String.valueOf(data.getToUserProfileId()));
						rowHolder.likeTextView.setText(data.getLikes() + 1 + " Likes");
					}
				});
			}

			// Hides the loading indicator once any row is bound, which means data has arrived.
			loadingView.hide();
			return convertView;

		}

	}

	public class ViewHolder {
		TextView commentNameTextView, commentDescriptionTextView,likeTextView,commentTimeTextView;
		CircularImageView commentImageview;
		ImageView commentDeleteImageView,rowLikeImageView;

	}

    /**
     * Call the service and fill the list with some items
     */
    public void getData(final int indexValue,String text) {
        // Holds the new page separately so duplicates can be removed before it is merged into the
        // shown list.
        final ArrayList<EndorsementData> mtempCommentDataList=new ArrayList<EndorsementData>();
        StringRequest req=null;
        final String uri;
        try {
             // Builds the URL from the profile id, the mode text, the page value and the page size
             // of 10.
             uri = Common.BASE_URL + "comment/" + profileId + "/all/" + text + "/" + indexValue + "/" + pageSize;
             Common.LOG(uri);

            req = new StringRequest(uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                // Server and logout errors hide the loader, show the message and
                                // stop there, leaving the list unchanged.
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                }
                                else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                }
                                // Unwraps the result payload. If the reply cannot be parsed as an
                                // object, the catch leaves response as the raw text, and that text
                                // is then parsed as an array.
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONArray jArray=new JSONArray(response);
                                // The pattern uses kk, the hour from 1 to 24, for parsing dates in
                                // each item.
                                Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();

                                // Only a non-empty page advances the counters, so the scroll guard
                                // stops asking once the server returns an empty page.
                                if(jArray.length()>0){
                                    index++;
                                    tempindex++;
                                }

                                swipeListView.removeFooterView(footerView);
                                footerView.setVisibility(View.GONE);
                                // Page 0 means a fresh load or refresh, so the old rows are
                                // dropped before the new ones are merged.
                                if(indexValue==0){
                                    mCommentDataList.clear();
                                }

                               for(int i=0;i<jArray.length();i++){
                                   check=true;

                                        endorsementData
                                                = mGson.fromJson(
                                                jArray.getJSONObject(i).toString(),
                                                EndorsementData.class);


                                      mtempCommentDataList.add(endorsementData);
                               }


                             // Drops from the new page any item whose endorsement id is already in
                             // the list, so an overlapping page does not show a row twice.
                             for(int i=mCommentDataList.size()-1;i>=0;i--){
                               for(int j=0;j<mtempCommentDataList.size();j++) {
                                   EndorsementData data=mCommentDataList.get(i);
                                   EndorsementData datatemp=mtempCommentDataList.get(j);
                                if(data.getEndorsementId() == datatemp.getEndorsementId()){
                                     mtempCommentDataList.remove(j);
                                      break;
                                }
                               }
                              }
                            } catch (com.google.gson.JsonSyntaxException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs even after a parse exception, in which case the temporary list
                            // may be empty or hold only the items parsed before the failure.
                            mCommentDataList.addAll(mtempCommentDataList);

                                mSwipeRefreshLayout.setRefreshing(false);
                                topRefresh = false;

                                // The adapter is notified only when new rows were added; an empty
                                // page leaves the list as it is.
                                if(mtempCommentDataList.size()>0){
                                    footerView.setVisibility(View.GONE);
                                    mEndorsementItemsAdapter.notifyDataSetChanged();
                                }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the footer is hidden and the error logged; the page
                    // counters stay the same.
                    footerView.setVisibility(View.GONE);
                    CommonApplication.logErrorAPI(uri,error);
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Each request sends the session's default headers from LoginManager.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
            footerView.setVisibility(View.GONE);
            e.printStackTrace();

        }
        req.setRetryPolicy(new ModelQRetryPolicy());

        // Request the queue to fetch more data from the server side
        if (commonObj.isNetworkAvailable()) {
            // Pull-to-refresh shows its own spinner, so the centred loading view is shown only for
            // other loads.
            if(!topRefresh) {
                loadingView.showWithText("Loading...");
            }
            requestQueue.add(req);
        }
        else
        {
            mMessageView.show();
        }
    }

	// this method is used for deleting a comment
	private void deleteCommentRow(final String ContentCommentId, final int position) {
        StringRequest sr=null;
        final String uri;
        try {
             // Deletion is a POST whose path is fixed; the comment id travels in the form body.
             uri = Common.BASE_URL + "comment/0/0/0/0/0/0/0/0";
             sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                }
                                else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                }
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                // A result that parses as a JSON object counts as success. dismiss
                                // animates the row away, and onDismiss then removes it from the
                                // list.
                                new JSONObject(response);
                                swipeListView.dismiss(position);
                            }

                         catch (JSONException e) {
                            e.printStackTrace();

                        }

                            Common.LOG(response.toString());
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonApplication.logErrorAPI(uri,error);
                }
            })

                    {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ContentCommentId",
                            ContentCommentId);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {

            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());

        if (commonObj.isNetworkAvailable()) {

            requestQueue.add(sr);

        }
        else
        {
            mMessageView.show();
        }
          }

	// this method is used for liking an endorsement
	private void likeEndorsementRow(final String endorsementId,final String fromUserProfileId,final String toUserProfileId) {
        StringRequest sr=null;
        final String uri;
        try {
            uri = Common.BASE_URL + "Likes/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        // The reply is ignored; the count the user sees was already raised in the
                        // click handler.
                        @Override
                        public void onResponse(String response) {
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonApplication.logErrorAPI(uri,error);
                }
            })

            {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The sender id is read from the logged-in user's data, not from the
                    // fromUserProfileId argument.
                    params.put("FromUserProfileID",
                            String.valueOf(mUserData.getUserProfileID()));
                    params.put("UserID", mUserData.getUserId());
                    params.put("ToUserProfileID", toUserProfileId);
                    params.put("EndorsementId", endorsementId);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }


            };
        }
        catch (Exception e) {

            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());

            if (commonObj.isNetworkAvailable()) {

                requestQueue.add(sr);


            }
        else
        {
            mMessageView.show();
        }


    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {

		// The home button opens the slide menu, and the event is reported as handled.
		case android.R.id.home: {

			MainActivity.slidemenu.show();
			result = true;
			break;
		}
		default: {
			result = false;
		}
		}
		return result;
	}

@Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    // Fires once scrolling stops with the last row (the footer counts as a row) in view. For
    // example, after page 0 arrives, index is 1 and temp is 0, so page 1 is requested and temp
    // becomes 1. If page 1 comes back empty, index stays 1 and no further request is made.
    if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && swipeListView.getLastVisiblePosition() >= swipeListView.getCount()-1+0)
{
  // Only the counters that match the current mode are checked and advanced, so "Received" and
  // "Given" page on their own.
  if(text.equals("Received")&& temp!=index ){
      temp=index;
        swipeListView.addFooterView(footerView);
        footerView.setVisibility(View.VISIBLE);
	    getData(index,text);	  
}
  if(text.equals("Given")&& tempcheck!=tempindex ){
    tempcheck=tempindex;
    swipeListView.addFooterView(footerView);
    footerView.setVisibility(View.VISIBLE);
    getData(tempindex,text);
}

}
}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any scroll closes the open row and forgets it, so a half-open row never scrolls out of
        // view.
        mposition = -1;
        swipeListView.closeOpenedItems();
    }

    @Override
    public void onRefresh() {
     // Setting topRefresh before the reload keeps the loading view hidden; getData resets it when
     // the reply arrives.
     topRefresh=true;
        // Resets only the current mode's page counter, so later pages after the refresh are
        // counted from zero again.
        if(text.equals("Received")) {
            index = 0;
        }
        if(text.equals("Given")) {
            tempindex = 0;}
            getData(0,text);

    }
}
