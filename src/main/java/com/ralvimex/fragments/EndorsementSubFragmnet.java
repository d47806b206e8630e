/*
 * Shows one page at a time of a profile's endorsements of one kind, "Received" or "Given", in a
 * swipeable list with pull-to-refresh and load-more on scroll. onCreateView wires the views and
 * asks getData for the first page. Scrolling to the bottom or pulling down calls getData again
 * with a page counter kept per kind. getData merges each server page into mEndorsementDataList,
 * which ItemsAdapter shares. Row taps can delete an endorsement, like it, or open the other
 * person's profile through the hosting activity's ToolbarListner callback.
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
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom Fragment Class To Show Endorsements
 */

public class EndorsementSubFragmnet extends BaseFragment implements AbsListView.OnScrollListener,SwipeRefreshLayout.OnRefreshListener { 
	/**
	 * Backing list shared by reference with ItemsAdapter, so changes here appear after
	 * notifyDataSetChanged. It is cleared on a page-0 response and in onDestroy.
	 */
	private ArrayList<EndorsementData> mEndorsementDataList=new ArrayList<>();
	private ToolbarListner activityCallback;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ItemsAdapter mEndorsementItemsAdapter;
	/**
	 * Right offset for swiped rows, set to half the screen width in onCreateView.
	 */
	private float width;
	private TextView dataNotFoundImageView;
	private SwipeListView swipeListView;
	/**
	 * Next page to request for the "Received" kind. getData raises it after each non-empty page
	 * and onRefresh resets it.
	 */
	private int index;
	private int profileId;
	/**
	 * Position of the row whose swipe is open, or -1 when no row is open.
	 */
	private int mposition;
	private int pageSize=10;
	/**
	 * True while a pull-to-refresh load runs, so getData skips the full-screen loading view
	 * because the refresh spinner already shows.
	 */
	private Boolean topRefresh;
	private LoadingView loadingView;
	private MessageView mMessageView;
	private String text;
	/**
	 * temp remembers the last "Received" page asked for by scrolling, and tempcheck does the same
	 * for "Given". tempindex is the next "Given" page, moved in step with index.
	 */
	private int temp,tempcheck,tempindex;
	private View footerView;
	/**
	 * Holds only the item parsed most recently in getData's loop.
	 */
	private EndorsementData endorsementData;
	@Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			activityCallback = (ToolbarListner) activity;  
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");  
		}   
	}    
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.fragment_endorsement_sub, container, false);
		
		// Footer row shown while a further page loads. It is added and removed as loads start and
		// finish.
		footerView  = getActivity().getLayoutInflater().inflate(R.layout.list_footer, null);
	    mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.ptr_layout);
		dataNotFoundImageView = (TextView) rootView.findViewById(R.id.empty_list_item);
		swipeListView = (SwipeListView) rootView.findViewById(R.id.contentList);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		    
		dataNotFoundImageView.setTypeface(commonObj.getDefaultFontOne());
		
        mSwipeRefreshLayout.setColorSchemeResources(R.color.action_bar_background);
			
		mposition=-1;
		topRefresh = false;
		index = 0;
		tempindex=0;
		
		swipeListView.setOnScrollListener(this);
		
		// The argument under "String A" names the kind, and both the URL and the scroll and
		// refresh logic compare it with "Received" or "Given".
		text=getArguments().getString("String A");
		profileId = getArguments().getInt(Common.PROFILE_ID);
		
       	// Gives half the screen width. For example, 1080 pixels becomes 1080 - 540.0 = 540.
       	width = (float) (metrics.widthPixels - (metrics.widthPixels/2.0));
      	
        mSwipeRefreshLayout.setOnRefreshListener(this);
        
		mEndorsementItemsAdapter = new ItemsAdapter(getActivity(), mEndorsementDataList);  	
		 // Lets only one row stay swiped open at a time, and turns pull-to-refresh off while a
		 // swipe is in progress.
		 swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onOpened(int position, boolean toRight) {
            }

            @Override
            public void onStartOpen(int position, int action, boolean right) {
            	// If another row is already open, it is closed with a 100 ms animation before this
            	// row's position is recorded.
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
                // Pull-to-refresh comes back only when a row closes. mposition is cleared only if
                // the closed row is the one recorded.
                mSwipeRefreshLayout.setEnabled(true);
                if(mposition == position){
                	mposition = -1;
                }
            }

            @Override
            public void onClickBackView(int position) {
            	mposition = -1;
            	swipeListView.closeAnimate(position);
            }
        });

        
		// Adapter Class Call for List adapter initialization

        swipeListView.setOffsetRight(width);
        // The footer is added before the adapter is set, which older ListView versions require.
        swipeListView.addFooterView(footerView);
        swipeListView.setAdapter(mEndorsementItemsAdapter);
        // getData only queues the request. The rows arrive later, in the listener.
        getData(0,text);
        
        // Since the request has not answered yet, the list can hold rows only if the fragment kept
        // them from an earlier view. In that case the loading footer is dropped at once.
        if(mEndorsementDataList!=null)
            if (!mEndorsementDataList.isEmpty()) {
        	    swipeListView.removeFooterView(footerView);
        	}
        
		return rootView;
	}
					  
	@Override
	public void onDestroy() {
		super.onDestroy();
		mEndorsementDataList.clear();
	}
	 

	/**
	 * Sends a request to the server for one page of endorsements of the given kind
	 * ("Received" or "Given") starting at indexValue, and merges the new ones into the list.
	 */

	public void getData(final int indexValue,final String text) {
		// Collects the parsed rows of this page. After rows already in the list are removed from
		// it, it is appended.
		final ArrayList<EndorsementData> mtempCommentDataList = new ArrayList<EndorsementData>();
		StringRequest req = null;
		
		try {
			// For example, profile 42, kind "Received" and page 0 give BASE_URL +
			// "endorsement/42/all/Received/0/10".
			final String uri = Common.BASE_URL + "endorsement/" + profileId + "/all/" + text + "/" + indexValue + "/" + pageSize;
			Common.LOG(uri);
			
			req = new StringRequest(uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						 // The reply is a wrapper object. Server and logout errors stop here after
						 // clearing every spinner. Otherwise the result field's text replaces
						 // response so it can be parsed as an array.
						 JSONObject resultJsonObject = new JSONObject(response);
				          ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
		                             .extractResponseError(resultJsonObject);	
				          if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
	                             loadingView.hide();
	                             mSwipeRefreshLayout.setRefreshing(false);
	                             topRefresh = false;
	                             commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
	                             return;
	                         } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
	                             loadingView.hide();
	                             mSwipeRefreshLayout.setRefreshing(false);
	                             topRefresh = false;
	                             activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
	                             return;
	                         }
			                  response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
							} catch (JSONException e) {
								  e.printStackTrace();
							}
							try {
								JSONArray jArray = new JSONArray (response);
								loadingView.hide();
						        // Date fields of EndorsementData are read with this pattern. "kk"
						        // is the hour of day from 1 to 24.
						        Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
						        
						        // Both kinds' counters move together, but each kind reads only its
						        // own counter. An empty page leaves them unchanged, so the scroll
						        // check does not ask for the same empty page again.
						        if(jArray.length()>0)
						        {
						        	index++;
						        	tempindex++;
						        }
						       
						        // The footer comes off after every response. onScrollStateChanged
						        // adds it back before the next load.
						        swipeListView.removeFooterView(footerView);
								footerView.setVisibility(View.GONE);
						        // Page 0 comes from the first load or from a pull-to-refresh, so
						        // it replaces the list instead of appending to it. An empty page 0
						        // shows the empty-list text, and a page 0 with rows hides it.
						        if(indexValue==0)
						        {
						        	mEndorsementDataList.clear();
						        	
						        	dataNotFoundImageView.setVisibility(jArray.length() <= 0 ? View.VISIBLE : View.GONE);
						        }
						        
						        for (int i = 0; i < jArray.length(); i++) {
						        	endorsementData= mGson.fromJson(jArray.getJSONObject(i).toString(), EndorsementData.class);
                                    mtempCommentDataList.add(endorsementData);
						        }
	                       
		           // drop entries that are already in the list
		           for(int j=mEndorsementDataList.size()-1;j>=0;j--)
		                       {
                          // For each existing row, scanning from the end, the first new row with
                          // the same id is removed. For example, a list [3,5] and a page [5,6]
                          // leave [6], so the list becomes [3,5,6].
                          for(int k=0;k<mtempCommentDataList.size();k++)
                          {
					       EndorsementData data=mEndorsementDataList.get(j);
					         
                 		   EndorsementData datatemp=mtempCommentDataList.get(k);
		                 		   if(data.getEndorsementId()==datatemp.getEndorsementId())
		                 		   {
		                 			   mtempCommentDataList.remove(k);
		                 			   break;
		                 		   }
		                 		  
		                     }
	                   }
						   							    
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						// A reply that is not an array still stops the loading view and the
						// footer. The code after this still runs with whatever rows were
						// collected.
						loadingView.hide();
						swipeListView.removeFooterView(footerView);
						footerView.setVisibility(View.GONE);
						e.printStackTrace();
					}
					
						// This runs after both parse blocks, even when parsing failed, so the
						// refresh spinner and topRefresh are always reset here.
						mEndorsementDataList.addAll(mtempCommentDataList);
				  	mSwipeRefreshLayout.setRefreshing(false);
					topRefresh = false;
						// Page 0 has cleared the list, so the adapter is told even when it brings
						// no rows. A later page with nothing new does not trigger a redraw.
						if(mtempCommentDataList.size()>0 || indexValue==0)
						{
							footerView.setVisibility(View.GONE);
						mEndorsementItemsAdapter.notifyDataSetChanged();
						}
						
						
				} 

			}, new Response.ErrorListener() { @Override 
				public void onErrorResponse(VolleyError error) {
						
					// A network or HTTP failure clears every spinner and logs the URL with the
					// error. The page counters stay unchanged, so the same page is asked for on
					// the next scroll to the bottom.
					loadingView.hide();
					footerView.setVisibility(View.GONE);
					mSwipeRefreshLayout.setRefreshing(false);
					topRefresh = false;
					  	CommonApplication.logErrorAPI(uri, error);
				}

			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Every request carries the default headers from LoginManager.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			loadingView.hide();
			footerView.setVisibility(View.GONE);
				e.printStackTrace();
			}			
			// The request is queued only when the network is up. Otherwise the message view is
			// shown and nothing is sent.
			req.setRetryPolicy(new ModelQRetryPolicy());
			if(commonObj.isNetworkAvailable())
			{
				// A pull-to-refresh already shows its own spinner, so the loading view is shown
				// only for the first load and for scroll loads.
				if(!topRefresh)
					loadingView.showWithText("Loading...");
				requestQueue.add(req);
			}
			else
				mMessageView.show();
	}
	
	/**
	 * Sends a request to delete the endorsement with the given id and, on success,
	 * removes the row with that id from the list.
	 */
	
	private void deleteCommentRow(final String commentId ,final int position) {

		StringRequest sr = null;
		try {
			// The id to delete goes in the POST body as EndorsementId. The path segments are
			// fixed.
			final String uri = Common.BASE_URL + "endorsement/0/0/0/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
								@Override
								public void onResponse(String  response) {
									
									try {
										// This uses the same wrapper handling as getData. Server
										// and logout errors stop the delete before the list is
										// touched.
										JSONObject resultJsonObject = new JSONObject(response);
								        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler
				                                 .extractResponseError(resultJsonObject);
				                         if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
				                                 loadingView.hide();
				                                 commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
				                                 return;
				                         } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
				                                 loadingView.hide();
				                                 activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
				                                 return;
				                         }
				                         response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
				            			
									} catch (JSONException e) {
				            			  e.printStackTrace();
				            		 }
		            				    try {
											// A result that parses as a JSON object counts as
											// success. Only then is the first row whose id, as
											// text, equals commentId removed. For example, id 15
											// matches "15".
											new JSONObject(response);
											for (int i = 0; i < mEndorsementDataList.size(); i++) {
												if (String.valueOf(mEndorsementDataList.get(i).getEndorsementId()).equals(commentId)) {
													mEndorsementDataList.remove(i);
													break;
												}
											}
											mEndorsementItemsAdapter.notifyDataSetChanged();
		            				    } catch (JSONException e) {
											 e.printStackTrace();
										}									           	 
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								 // A failed delete is only logged, and the row stays in the list.
								 CommonApplication.logErrorAPI(uri, error);
							}
						}) {

					@Override 
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
					    params.put("EndorsementId", commentId);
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
			if(commonObj.isNetworkAvailable())
				requestQueue.add(sr);
			else
					mMessageView.show();
				   	}
	
	/**
	 * Posts a like for one endorsement. The row has already been updated on screen by the adapter,
	 * so the reply is not read.
	 */
	private void likeEndorsementRow(final String endorsementId,final String fromUserProfileId,final String toUserProfileId) {

		StringRequest sr = null;
		try {
			final String uri = Common.BASE_URL + "Likes/0/0/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
								@Override
								public void onResponse(String  response) {
								
									  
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
					    // FromUserProfileID and UserID come from mUserData, not from the
					    // fromUserProfileId argument.
					    params.put("FromUserProfileID", String.valueOf(mUserData.getUserProfileID()));
					    params.put("UserID",mUserData.getUserId());
					    params.put("ToUserProfileID",toUserProfileId);
					    params.put("EndorsementId", endorsementId);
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
			if(commonObj.isNetworkAvailable())
				requestQueue.add(sr);
			else
					mMessageView.show();
				   	}

	
	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	   switch (item.getItemId()) {
	      case android.R.id.home:
	            // The home button opens the static slide menu and consumes the event. Other items
	            // return false so other handlers can take them.
	            MainActivity.slidemenu.show();  
	         return true;
	    }
	    return false;
	 }
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
			
		 // Runs once scrolling stops with the last row, the footer included, in view.
		 if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                 swipeListView.getLastVisiblePosition() >= swipeListView.getCount() - 1) {
			    
			    if(text.equals("Received"))
			    {
			    	 // A page is requested only if the counter has moved since the last request.
			    	 // For example, after page 0 returns rows, index is 1 and temp is 0, so page 1
			    	 // is asked for and temp becomes 1. If page 1 is empty, index stays 1 and no
			    	 // more requests are sent until a refresh.
			    	 if(temp!=index)
				  	      {
			    		  temp=index;
							
	
						     swipeListView.addFooterView(footerView);
							footerView.setVisibility(View.VISIBLE);
						  getData(index,text);
				  	      }
			    }
			    if(text.equals("Given"))
			    {
			    // This does the same as the "Received" branch, using the tempindex and tempcheck
			    // counters.
			    if(tempcheck!=tempindex)
			    {
			    	     tempcheck=tempindex;
			    	
							
			    	     swipeListView.addFooterView(footerView);
				  	     footerView.setVisibility(View.VISIBLE);
						getData(tempindex,text);
			    }
			    }
		 }
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Any scroll closes every open swipe and clears the recorded position.
		mposition = -1;
		swipeListView.closeOpenedItems();
	}
	
	@Override
	public void onRefresh() {
	
		// Set before getData so that it skips the full-screen loading view. getData's listeners
		// set it back to false.
		topRefresh =true;
		
		// Only the counters for the kind shown here are reset. The others belong to the
		// other kind.
		if(text.equals("Received")) {
			index=0;
			temp=0;
		}
		if(text.equals("Given")) {
			tempindex=0;
			tempcheck=0;
		}
		
		// Page 0 replaces the list in getData's listener instead of being appended.
		getData(0,text);
	}
	
	 /**
	  * Binds each EndorsementData to a swipe row. The front shows name, summary, time, likes and
	  * photo, and the back has delete and like buttons.
	  */
	 public class ItemsAdapter extends BaseAdapter {

		Context context;
		/**
		 * Holds only the id of the row bound most recently.
		 */
		int commentId;
	    ArrayList<EndorsementData> list;
		
		public ItemsAdapter(FragmentActivity activity,ArrayList<EndorsementData> list) {

		   this.list = list;
			context=activity;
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
			// Uses the position as the id, so ids move when rows are removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Uses the ViewHolder pattern. Views are looked up and fonts set once per inflated
			// row, and reused views return them through the tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_endorsement_sub_list_row, parent, false);
				holder = new ViewHolder();
				holder.commentNameTextView =  (TextView) convertView.findViewById(R.id.leftCommentNameTextView);
				holder.commentDescriptionTextView = (TextView) convertView.findViewById(R.id.leftCommentDescriptionTextView);
				holder.commentImageview = (CircularImageView) convertView.findViewById(R.id.leftCommentImageView);
				holder.commentTimeTextView = (TextView) convertView.findViewById(R.id.rightTimeTextView);
				holder.commentDeleteImageView = (ImageView) convertView.findViewById(R.id.rowDeleteImageView);
				holder.likeTextView =  (TextView) convertView.findViewById(R.id.leftLikeTextView);
				holder.rowLikeImageView=(ImageView)convertView.findViewById(R.id.rowLikeImageView);
			
		       
				holder.commentNameTextView.setTypeface(commonObj.getDefaultFontOne());
	            holder.commentDescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
	            holder.commentTimeTextView.setTypeface(commonObj.getDefaultFontOne());
	            holder.likeTextView.setTypeface(commonObj.getDefaultFontOne());
	           
				convertView.setTag(holder); 
						                     
			} else {
					holder = (ViewHolder) convertView.getTag();
			}
			((SwipeListView)parent).recycle(convertView, position);
			
			final EndorsementData data = list.get(position);
			
			// A value of 1 means the current user liked this row, so the like icon is greyed out
			// and taps on it do nothing.
			if(data.getCurrentUserLikedIt()==1)
			{
				holder.rowLikeImageView.setImageResource(R.drawable.swipe_like_disabled);
				holder.rowLikeImageView.setClickable(false);
			}else
			{
				holder.rowLikeImageView.setImageResource(R.drawable.swipe_like);
				holder.rowLikeImageView.setClickable(true);
				}
			
            if(data.getUSERNAME()!=null){
				holder.commentNameTextView.setText(data.getUSERNAME());
			}else
			{
				holder.commentNameTextView.setText("");
				}
        
            holder.commentDescriptionTextView.setText(data.getEndorsementSummary());
			holder.likeTextView.setText(data.getLikes() + " Likes");
			holder.commentTimeTextView.setText(data.getCreatedDate());
			
			 commentId=data.getEndorsementId();
			// The photo is loaded only when a URL exists. Otherwise the image view keeps whatever
			// it held before.
			if(data.getRealPhotoURL()!=null)
			mImageLoader.displayImage(Common.getImageUrl(
					data.getRealPhotoURL(),
					MainActivity.ImageSizeRoundL, MainActivity.ImageSizeRoundL),
					 holder.commentImageview, mDisplayImageOptionsWithMemoryCahe);
			
			final int value=position;
			// The listener captures this binding's data, so a reused view deletes the row it now
			// shows.
			holder.commentDeleteImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                      
                	// value is the position at bind time. The delete removes the row with that
                	// endorsement id from the list once the server answers.
                	deleteCommentRow(String.valueOf(data.getEndorsementId()),value);
               	
                }
            });
			
			
			final ViewHolder itemHolder=holder;
			// The like listener is attached only to rows not yet liked.
			if(data.getCurrentUserLikedIt()==0){
				holder.rowLikeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { 
                	// The icon, count and data are updated at once without waiting for the server,
                	// so a later rebind keeps the row liked and not clickable.
                	data.setCurrentUserLikedIt(1);
                	data.setLikes(data.getLikes() + 1);
                	itemHolder.rowLikeImageView.setImageResource(R.drawable.swipe_like_disabled);
                	itemHolder.rowLikeImageView.setClickable(false);
                	// All three ids are sent as text. The like count shown is the locally raised
                	// one.
                	likeEndorsementRow(String.valueOf(data.getEndorsementId()),String.valueOf(data.getFromUserProfileId()),String.valueOf(data.getToUserProfileId()));
                	itemHolder.likeTextView.setText(data.getLikes() + " Likes");
                }
            });			
			}
			
		    
			holder.commentImageview.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            
	            	// Opens the other person's profile. For "Received" that is the endorser
	            	// (fromUserProfileId), and for "Given" it is the recipient (toUserProfileId).
	            	Fragment fragment= new DetailProfileFragment();
	    			Bundle b = new Bundle();

	    			b.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,
	    					data.getRoleName());
	    			if(text.equals("Received"))
	    				b.putInt(Common.ARG_OTHER_PROFILE_ID,data.getFromUserProfileId());
	    			if(text.equals("Given"))
	    				b.putInt(Common.ARG_OTHER_PROFILE_ID,data.getToUserProfileId());
	    			b.putString(Common.CALLING_FRAGMENT_NAME, "");
	    			fragment.setArguments(b);
	    			activityCallback.onButtonClick(
									fragment, false);
	            }
	        });
			
			// The name acts like the photo and opens the same profile.
			holder.commentNameTextView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	        
	            	Fragment fragment= new DetailProfileFragment();
	    			Bundle b = new Bundle();

	    			b.putString(Common.DATA_FOR_PROFILE_ROLL_NAME,
	    					data.getRoleName());
	    			if(text.equals("Received"))
	    				b.putInt(Common.ARG_OTHER_PROFILE_ID,data.getFromUserProfileId());
	    			if(text.equals("Given"))
	    				b.putInt(Common.ARG_OTHER_PROFILE_ID,data.getToUserProfileId());
	    			b.putString(Common.CALLING_FRAGMENT_NAME, "");
	    			fragment.setArguments(b);
	    			activityCallback.onButtonClick(
									fragment, false);
	            }
	        });
			
			
			// Binding any row hides the loading view.
			loadingView.hide();
			return convertView;
		}
		
		
	}
		
	// Hold childview items of a list.
	public class ViewHolder {
		/**
		 * Circular photo on the row front. Tapping it opens the profile.
		 */
		CircularImageView commentImageview;
		TextView commentNameTextView;
		TextView commentDescriptionTextView;
		TextView commentTimeTextView;
		/**
		 * Delete button on the row's swipe-back side.
		 */
		ImageView commentDeleteImageView;
		TextView likeTextView;
		/**
		 * Like button. Its image and clickability follow getCurrentUserLikedIt.
		 */
		ImageView rowLikeImageView;
	} 
}
