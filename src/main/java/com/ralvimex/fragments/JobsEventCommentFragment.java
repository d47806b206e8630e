/*
 * Shows the comment thread for one job (casting), event, or news/blog item in a swipeable list,
 * and lets the user post comments, like them and tag people in them. onCreateView decodes the item
 * from the arguments bundle and sets categoryId plus jobId or eventId. getCommmentData then loads
 * page 0 of up to 2000 comments with one GET and refills mMyQueueCommentDataList, which the inner
 * ItemsAdapter reads directly. A post goes through onClick, which adds a provisional row at once
 * and calls postCommentCall; a successful post reloads the list and pushes the new count to
 * MainActivity. Typing a mention makes the editor call onQueryReceived, and filtered user
 * suggestions come back through getSearchData and parseResponse.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.adapter.CustomSuggestionListBuilder;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.MyQueueJobEventData;
import com.ralvimex.datamodel.EventData;
import com.ralvimex.datamodel.JobEventCommentData;
import com.ralvimex.datamodel.JobListMapData;
import com.ralvimex.datamodel.JobSearchData;
import com.ralvimex.datamodel.MyPostedJobsModel;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.datamodel.MyQueueEventDataModel;
import com.ralvimex.datamodel.NewsBlogDataModel;
import com.ralvimex.datamodel.StatusMentionSearchData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the Post button, pull-to-refresh listener, and query
 * receiver for mention lookups in the rich editor.
 */
public class JobsEventCommentFragment extends BaseFragment implements
													View.OnClickListener,SwipeRefreshLayout.OnRefreshListener, QueryTokenReceiver {
															
	private TextView fragment_my_queue_comment_post;
	private RichEditorView fragment_my_queue_comment_edittext;
	private ItemsAdapter myQueueCommentItemsAdapter;
	private SwipeListView fragment_my_queue_comment_listview;
	/**
	 * The adapter holds this same list object. It is cleared and refilled on each successful load,
	 * and it also holds the provisional row that onClick adds until that reload replaces it.
	 */
	private ArrayList<JobEventCommentData> mMyQueueCommentDataList = new ArrayList<JobEventCommentData>();
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private LoadingView loadingView;
	private MessageView mMessageView;
	/**
	 * Stays false throughout the shown code; a load with this false and an empty list shows the
	 * Loading view.
	 */
	private Boolean topRefresh = false;
	/**
	 * Blocks a second post while one is in flight. It is set in onClick before posting and cleared
	 * when the post gets a response or an error, or when there is no network.
	 */
	private Boolean callMade = false;
	private boolean result = false;
	/**
	 * The host activity, cast in onAttach; used for navigation, the back action and forced logout.
	 */
	private ToolbarListner activityCallback;
	private ActionBar actionBar;
	private String rollName;
	/**
	 * Pixel size and padding of the like drawables, read from dimension resources in onCreateView.
	 */
	private static int smallImageSize, smallImagepadding;
	private Drawable likeImageWhite, likeImageGrey;
	/**
	 * Three quarters of the screen width, passed to the swipe list as its right offset.
	 */
	private float widthSwipe;
	/**
	 * Argument keys. Which of them is present in the bundle tells onCreateView where the screen
	 * was opened from and which model class to decode.
	 */
	private String KEY_JOB_EVENT_COMMENT_DATA  =  "jobeventcommentdata";
	private String KEY_POSTED_JOB_EVENT_COMMENT_DATA = "postedjobeventcommentdata";
	private String KEY_JOB_EVENT_MYQUEUE_DATA = "keyjobeventmyqueuedata";
	private String KEY_JOB_SEARCH_EVENT_COMMENT_DATA  =  "jobsercheventcommentdata";
	private String KEY_CATEGORY_ID = "keycategoryid";
	/**
	 * Key under which a comment's id is passed to the screen listing users who liked it.
	 */
	private String KEY_CONTENT_COMMENT_ID_JOBEVENT = "keycontentcommentidfromjobevent";
	private JobListMapData jobListData;
	private JobSearchData jobserchData;
	/**
	 * jobId goes into requests only when categoryId is the casting category. eventId holds an
	 * event id or, for news and blogs, the content id.
	 */
	private int jobId,categoryId,eventId;
	private MyPostedJobsModel mJobDetailData;
	private EventData eventListData;
	private MyQueueData myQueueData;
	private MyQueueJobEventData myQueueJobListData;
	private MyQueueEventDataModel myQueueEventListData;
	private NewsBlogDataModel newsBlogDataModel;
	/**
	 * Source flags. They pick which model receives the refreshed comment count and which model
	 * supplies ContentID; all three false with the casting category means the posted-jobs model.
	 */
	private boolean isComingFromJobList,isComingFromJobSearch,isComingFromMyQueue;
	/**
	 * Only page 0 is ever requested, so a single load covers threads of up to 2000 comments.
	 */
	private int pageIndex = 0, pageSize = 2000;
	private int profileId;
	private int position;
	/**
	 * Position of the row currently swiped open, or -1 when none is tracked.
	 */
	private int mposition = -1;
	
	/**
	 * Category ids compared against categoryId. Events, jobs (castings), news and blogs are used
	 * by the comment load and post code.
	 */
	private int MQ_BLOG_ACTIVITY = 2;
	private int MQ_VIDEO_ACTIVITY = 3;
	private int MQ_PHOTO_ACTIVITY = 4;
	private int MQ_ENDORSEMENT_ACTIVITY = 5;
	private int MQ_BOOKING_ACTIVITY = 6;
	private int MQ_COMMENT_ACTIVITY = 7;
	private int MQ_ARTICLE_ACTIVITY = 8;
	private int MQ_PHOTOCOMMENT_ACTIVITY = 9;
	private int MQ_MESSAGE_ACTIVITY = 10; 
	private int MQ_EVENTS_ACTIVITY = 11;
	/**
	 * Casting is the only category whose requests use jobId; every other category uses eventId.
	 */
	private int MQ_CASTING_ACTIVITY = 12; 
	private int MQ_NEWS_ACTIVITY = 13; 
	private int MQ_COVER_PICTURE_ACTIVITY = 14;
	private int MQ_GROUP_PHOTO_ACTIVITY = 15;
	private int MQ_LIKE_ACTIVITY = 16;
	private int MQ_ANNOUNCEMENT_ACTIVITY = 17;
	private int MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY = 20;
	private int MQ_PHOTO_ON_OTHER_ACTIVITY = 21;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity); 
		try{
			activityCallback  = (ToolbarListner) activity;
			}catch (ClassCastException e) {
				throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
			}
	}


	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Makes the window resize for the soft keyboard, so the layout shrinks above the keyboard
		// instead of being covered by it.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Needed for onCreateOptionsMenu to be called, which is where the activity's own items are
		// hidden.
		setHasOptionsMenu(true);
		actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle("");
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		topRefresh = false;
		smallImageSize = getResources().getDimensionPixelOffset(R.dimen.comments_like_image_size);
		smallImagepadding = getResources().getDimensionPixelOffset(R.dimen.my_queue_like_image_padding);
		
		likeImageWhite = getResources().getDrawable(R.drawable.myque_like_white);
		// Bounds must be set here because the grey drawable is later attached with
		// setCompoundDrawables, which draws a drawable using its bounds as given.
		likeImageWhite.setBounds(0, 0, smallImageSize, smallImageSize);
		
		likeImageGrey = getResources().getDrawable(R.drawable.myque_like);
		likeImageGrey.setBounds(0, 0, smallImageSize, smallImageSize);
		
		
		// Example: a screen 1080 px wide gives 1080 - 270 = 810.
		widthSwipe = (float) (metrics.widthPixels - (metrics.widthPixels/4.0));
		
				
		// Each branch decodes the item from its JSON argument. Under KEY_JOB_EVENT_COMMENT_DATA, a
		// CALLING_FRAGMENT_NAME of "Job" picks the job list model and the casting category; any
		// other name picks the event model and the events category.
		if(getArguments()!=null){
			if(getArguments().containsKey(KEY_JOB_EVENT_COMMENT_DATA)){
				isComingFromMyQueue = false;
				isComingFromJobSearch = false;
				isComingFromJobList = true;
				
				if(getArguments().getString(Common.CALLING_FRAGMENT_NAME).equals("Job")){
					jobListData =  new Gson().fromJson(getArguments().getString(KEY_JOB_EVENT_COMMENT_DATA), JobListMapData.class);
					jobId = jobListData.getEventID();
					categoryId = MQ_CASTING_ACTIVITY;
				}
				else{
					eventListData =  new Gson().fromJson(getArguments().getString(KEY_JOB_EVENT_COMMENT_DATA), EventData.class);
					eventId = eventListData.getEventID();
					categoryId = MQ_EVENTS_ACTIVITY;
				}
				
			}
			
			// This check is separate from the one above. The chain that follows handles posted
			// jobs or events, job search results and My Queue items, again choosing the model by
			// CALLING_FRAGMENT_NAME.
			if(getArguments().containsKey(KEY_POSTED_JOB_EVENT_COMMENT_DATA)){
				isComingFromMyQueue = false;
				isComingFromJobSearch = false;
				isComingFromJobList = false;
				
				if(getArguments().getString(Common.CALLING_FRAGMENT_NAME).equals("Job")){
					mJobDetailData = new Gson().fromJson(getArguments().getString(KEY_POSTED_JOB_EVENT_COMMENT_DATA), MyPostedJobsModel.class);
					jobId = mJobDetailData.getEventID();
					categoryId = MQ_CASTING_ACTIVITY;
				}else{
					eventListData =  new Gson().fromJson(getArguments().getString(KEY_POSTED_JOB_EVENT_COMMENT_DATA), EventData.class);
					eventId = eventListData.getEventID();
					categoryId = MQ_EVENTS_ACTIVITY;
				}	
			}else if(getArguments().containsKey(KEY_JOB_SEARCH_EVENT_COMMENT_DATA)){
				// A job search result is always treated as a casting; only the My Queue and job
				// search flags are assigned in this branch.
				isComingFromMyQueue = false;
				isComingFromJobSearch = true;
				
				jobserchData =  new Gson().fromJson(getArguments().getString(KEY_JOB_SEARCH_EVENT_COMMENT_DATA), JobSearchData.class);
				jobId = jobserchData.getEventID();
				categoryId = MQ_CASTING_ACTIVITY;
			}else if(getArguments().containsKey(KEY_JOB_EVENT_MYQUEUE_DATA)){
				isComingFromMyQueue = true;
				isComingFromJobSearch = false;
				isComingFromJobList = false;
				
				if(getArguments().getString(Common.CALLING_FRAGMENT_NAME).equals("Job")){
					myQueueJobListData = new Gson().fromJson(getArguments().getString(KEY_JOB_EVENT_MYQUEUE_DATA), MyQueueJobEventData.class);
					jobId = myQueueJobListData.getEventID();
					categoryId = MQ_CASTING_ACTIVITY;
				}else if(getArguments().getString(Common.CALLING_FRAGMENT_NAME).equals("Event")){
					myQueueEventListData = new Gson().fromJson(getArguments().getString(KEY_JOB_EVENT_MYQUEUE_DATA), MyQueueEventDataModel.class);
					eventId = myQueueEventListData.getEventID();
					categoryId = MQ_EVENTS_ACTIVITY;
				}else if(getArguments().getString(Common.CALLING_FRAGMENT_NAME).equals("News")){
					newsBlogDataModel = new Gson().fromJson(getArguments().getString(KEY_JOB_EVENT_MYQUEUE_DATA), NewsBlogDataModel.class);
					eventId = newsBlogDataModel.getContentID();
					categoryId = Integer.parseInt(getArguments().getString(KEY_CATEGORY_ID));
				}
			}
		}
				
		// Views are created only after categoryId and the ids are set, because getCommmentData
		// below builds its URL from them.
		View view = inflater.inflate(R.layout.fragment_my_queue_comment_layout, container, false);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ptr_layout);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.action_bar_background,
												    R.color.action_bar_background, R.color.action_bar_background);
		loadingView =  (LoadingView) view.findViewById(R.id.loadingView);
		mMessageView =  (MessageView) view.findViewById(R.id.messageView);
		
		// The adapter receives the same list object, so later changes to mMyQueueCommentDataList
		// appear after notifyDataSetChanged.
		myQueueCommentItemsAdapter = new ItemsAdapter(getActivity(),mMyQueueCommentDataList);
		initializeVariables(view);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// The first load passes false, so no comment count is pushed back to MainActivity.
		getCommmentData(false);
		return view;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the two activity-level menu items on this screen, looked up by the ids that
		// MainActivity exposes.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Every selected item, including the home-up arrow set in onCreateView, is handed to the
		// host along with this fragment and true.
		activityCallback.onButtonClick(this,true);
		return super.onOptionsItemSelected(item);
	}



	/**
	 * Sets up the editor for mentions (suggestion row builder, query receiver and the list that
	 * shows suggestions) and sets up the swipe list. widthSwipe and the adapter must already exist
	 * when this runs.
	 */
	private void initializeVariables(View view) {
		fragment_my_queue_comment_listview = (com.fortysevendeg.swipelistview.SwipeListView)view.findViewById(R.id.fragment_my_queue_comment_listview);
		fragment_my_queue_comment_edittext = (RichEditorView) view.findViewById(R.id.fragment_my_queue_comment_edittext);
		fragment_my_queue_comment_edittext.setSuggestionsListBuilder(new CustomSuggestionListBuilder(mImageLoader,mDisplayImageOptions));
		fragment_my_queue_comment_edittext.setEditTextBackground(R.drawable.my_queue_edittext_custom_background);
		fragment_my_queue_comment_edittext.setQueryTokenReceiver(this);
		fragment_my_queue_comment_edittext.setHint(getResources().getString(R.string.my_queue_comment_edittext_hint));
		fragment_my_queue_comment_edittext.displayTextCounter(false);
		fragment_my_queue_comment_edittext.setEditTextShouldWrapContent(true);
		fragment_my_queue_comment_edittext.setListView((ListView) view.findViewById(R.id.suggestions_list1));
		fragment_my_queue_comment_post = (TextView) view.findViewById(R.id.fragment_my_queue_comment_post);	
		
		fragment_my_queue_comment_listview.setOffsetRight(widthSwipe);
		
		// Closes any open row when another one starts to open. Pull-to-refresh is disabled while a
		// row is open, so its gesture can't compete with the swipe.
		fragment_my_queue_comment_listview.setSwipeListViewListener(new BaseSwipeListViewListener() {

		     @Override
		     public void onOpened(int position, boolean toRight) {
		     }

		     @Override
		     public int onChangeSwipeMode(int position) {
		      // Every row swipes only to the right.
		      return SwipeListView.SWIPE_MODE_RIGHT;
		     }

		     @Override
		     public void onStartOpen(int position, int action, boolean right) {
		    	 super.onStartOpen(position, action, right);
	    	      // Turned back on in onClosed.
	    	      mSwipeRefreshLayout.setEnabled(false);

		            	// Close the previously opened row before another one opens
		            	if(mposition != -1){
		            		// A short 100 ms animation closes the earlier row quickly.
		            		fragment_my_queue_comment_listview.setAnimationTime(100);
			            	fragment_my_queue_comment_listview.closeAnimate(mposition);
		            	}
			            mposition = position;
	     }

		    @Override
		    public void onClosed(int position, boolean fromRight) {
		    	 // Clears mposition only when the closed row is the tracked one, so closing an
		    	 // older row doesn't lose track of the row now open.
		    	 mSwipeRefreshLayout.setEnabled(true);
		    	 
		    	 if(mposition == position){
		    		 mposition =-1;
		    	 }
		    }

		    @Override
		    public void onClickFrontView(int position) {
		    	super.onClickFrontView(position);
		    }

		    @Override
		    public void onDismiss(int[] reverseSortedPositions) {
		    	super.onDismiss(reverseSortedPositions);
		    }

		    @Override
		    public void onClickBackView(int position) {
		    	// Tapping the revealed back view forgets the tracked row and closes it.
		    	mposition = -1;
		    	fragment_my_queue_comment_listview.closeAnimate(position);
		    }


		   });
		
		fragment_my_queue_comment_listview.setAdapter(myQueueCommentItemsAdapter);
		fragment_my_queue_comment_post.setOnClickListener(this);
	}
	
	/**
	 * Loads the thread with a GET and replaces the list contents. When postCommentBoolean is true,
	 * the number of comments returned also becomes the item's comment count in its source model
	 * and is sent to MainActivity.
	 */
	private void getCommmentData(final Boolean postCommentBoolean) {
		
		final String uri ;
		// Example: a casting with jobId 57 gives the path comment/12/57/0/2000/0/0/0/0/0/0/0 after
		// BASE_URL.
		if(categoryId == MQ_CASTING_ACTIVITY){
		uri = Common.BASE_URL + "comment/" + categoryId + "/" + jobId + "/"+pageIndex
								+"/"+pageSize+ "/0" +"/"+"0"+"/"+"0"+"/0"+"/0/0/0";
		} else {
			uri = Common.BASE_URL + "comment/" + categoryId + "/" + eventId + "/"+pageIndex
								+"/"+pageSize+ "/0" +"/"+"0"+"/"+"0"+"/0"+"/0/0/0";
		}
		StringRequest sr = null;
		
		try {			
			sr = new StringRequest(Request.Method.GET,uri,new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					Common.LOG(response);
					loadingView.hide();
					mSwipeRefreshLayout.setRefreshing(false);
					
					// Extract JSON `result` data
					try {
						// The reply is a wrapper object. A server error shows a dialog and a
						// logout error ends the session through the host, and both stop here;
						// otherwise response is swapped for the result field. If the wrapper can't
						// be parsed, the raw text is tried as the array below.
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError modelQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if (modelQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
							commonObj.showSingleAlertDialog(modelQResponseError.errorMessage);
							return;
						} else if (modelQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
							activityCallback.logoutAfterAlertMessage(modelQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mSwipeRefreshLayout.setRefreshing(false);
					try {
						// Any text that parses as an array is at least two characters long ("[]"),
						// so the list is cleared on every successful parse. That also drops the
						// provisional row added by onClick.
						JSONArray jArray = new JSONArray(response);
						@SuppressWarnings("unused")  Gson gson;
						       gson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
						       	if(response.length() > 0){
									mMyQueueCommentDataList.clear();
								}
						       
						// Each row needs all nine keys. getString, getLong and getInt throw
						// JSONException on a missing key, and the JsonSyntaxException catch
						// doesn't take it, so it lands in the outer catch.
						for (int i = 0; i < jArray.length(); i++) { //to parse each object individually
							try {																
								JobEventCommentData myQueueCommentData = new JobEventCommentData();
								JSONObject jobjt = jArray.getJSONObject(i);							
								
								myQueueCommentData.setToUserName( jobjt.getString("ToUserName"));

								myQueueCommentData.setCommentDescription(
										 jobjt.getString("CommentDescription"));	
								
				
								myQueueCommentData.setCreatedDate(
										 jobjt.getString("CreatedDate"));
								
								myQueueCommentData.setUserImageURL(
										 jobjt.getString("UserImageURL"));
								
								
								
								myQueueCommentData.setTagProfileIDFeed(
										 jobjt.getString("TagProfileIDFeed"));
								
								myQueueCommentData.setTagProfileNameFeed(
										 jobjt.getString("TagProfileNameFeed"));
								
								myQueueCommentData.setContentCommentID(
										 jobjt.getLong("ContentCommentID"));
													
								myQueueCommentData.setCommentLiked(
										 jobjt.getInt("CommentLiked"));
								
								myQueueCommentData.setCommentLikeCount(
										 jobjt.getInt("CommentLikeCount"));
								
								mMyQueueCommentDataList.add(myQueueCommentData);
							    }
							catch (JsonSyntaxException e) {
									
								e.printStackTrace();
							}
						}
						// Runs only after a post. jArray.length() becomes the count, e.g. 5
						// returned comments set a count of 5, and MainActivity is told through the
						// update method for the screen the item came from. getActivity() is
						// checked because the fragment may be detached when the reply arrives.
						if(postCommentBoolean)
						{
						if(categoryId == MQ_CASTING_ACTIVITY){
							if(!isComingFromMyQueue){
								if(isComingFromJobSearch){
									jobserchData.setCommentCount(jArray.length());
									if(getActivity() != null)
									((MainActivity) getActivity()).UpdateJobSearchMapData(jobserchData);
								}
								if(isComingFromJobList){
									jobListData.setCommentCount(jArray.length());
									if(getActivity() != null)
									((MainActivity) getActivity()).UpdateJobMapData(jobListData);
								}
							}else{
								myQueueJobListData.setCommentCount(jArray.length());
            					if(getActivity() != null)
            						((MainActivity) getActivity()).UpdateMYQueueJobMapData(myQueueJobListData);
							}
						}else if(categoryId == MQ_EVENTS_ACTIVITY){
							if(!isComingFromMyQueue){
								eventListData.setCommentCount(jArray.length());
								if(getActivity() != null)
								((MainActivity) getActivity()).UpdateEventMapData(eventListData);	
							}else{
            					myQueueEventListData.setCommentCount(jArray.length());
            					if(getActivity() != null)
            						((MainActivity) getActivity()).UpdateMYQueueEventMapData(myQueueEventListData);
							}
						} else if(categoryId == MQ_NEWS_ACTIVITY || categoryId == MQ_BLOG_ACTIVITY){
							// News and blog counts are updated only when the item was opened from
							// My Queue.
							if(isComingFromMyQueue){
								newsBlogDataModel.setContentCommentCount(jArray.length());
								if(getActivity() != null)
									((MainActivity) getActivity()).UpdateMYQueueNewsBlogData(newsBlogDataModel);
							}			
						}
						}
						topRefresh = false;
						// A non-empty list is redrawn and then scrolled to its last row.
						if(mMyQueueCommentDataList.size() > 0){
							loadingView.hide();
							myQueueCommentItemsAdapter.notifyDataSetChanged();
							scrollMyListViewToBottom();
						} else {
							myQueueCommentItemsAdapter.notifyDataSetChanged();
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
						loadingView.hide();
					}
				}
			}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or HTTP error, both progress indicators stop and the failure is
				// logged with the URL.
				loadingView.hide();
				mSwipeRefreshLayout.setRefreshing(false);
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Auth headers come from the login manager for each request.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};

		} catch (Exception e) {
			loadingView.hide();
			mSwipeRefreshLayout.setRefreshing(false);
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) 
		{
			// The Loading view appears only when the list is empty; a pull-to-refresh with rows
			// present relies on the refresh spinner.
			if((!topRefresh) && mMyQueueCommentDataList.size()==0){
				loadingView.showWithText("Loading...");}
			requestQueue.add(sr);
		} else {
			// With no network, no request is queued and the message view is shown.
			mMessageView.show();
		}
	}
	
/**
 * Posts the comment text and the comma-joined tagged profile ids. The item's id travels in the
 * form params, so the path segments are all zeros.
 */
private void postCommentCall(final String postMessageString, final String tagProfileIdString) {
	final String uri ;
		
		uri = Common.BASE_URL + "comment" + "/" + 0 + "/" +0 + "/"+0						
				+"/"+0+ "/" +0;
		StringRequest sr = null;
			
			try {
				sr = new StringRequest(Request.Method.POST,uri,new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// Cleared first, so the Post button works again whatever the reply says.
						callMade = false;
						try{
							JSONObject resultJsonObject = new JSONObject(response);
							ModelQResponseHandler.ModelQResponseError modelQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
							if (modelQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
								commonObj.showSingleAlertDialog(modelQResponseError.errorMessage);
								return;
							} else if (modelQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
								activityCallback.logoutAfterAlertMessage(modelQResponseError.errorMessage);
								return;
							} else {
								response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
							}
						}catch(JSONException e){
							e.printStackTrace();
						}
						
						callMade = false;
						// Clears the editor again; onClick already cleared it after queuing the
						// post.
						fragment_my_queue_comment_edittext.setText("");
						try {
								// A result of "0" skips the reload and leaves the provisional row
								// as shown. Any other result reloads with postCommentBoolean true,
								// so server rows replace that row and the new count is pushed
								// back.
								if(!response.equals("0")){ 
										getCommmentData(true);								
						} 
						} catch (Exception e) {
							e.printStackTrace();
							loadingView.hide();
						}
					}
				}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					callMade = false;
					CommonApplication.logErrorAPI(uri, error);
				}
				}) {
					@Override
					protected Map<String, String> getParams() {
						Map<String, String> params = new HashMap<String, String>();
						
						params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
						params.put("CommentDesc", postMessageString.trim());
						params.put("TagProfileIDFeed",tagProfileIdString);
						// ContentID comes from whichever model the screen was opened with,
						// following the flags set in onCreateView. News or blog items not opened
						// from My Queue send no ContentID.
						if(categoryId == MQ_CASTING_ACTIVITY){
							if(!isComingFromMyQueue){
								if(isComingFromJobSearch){
									params.put("ContentID",String.valueOf(jobserchData.getEventID()));
								}else if(isComingFromJobList){
									params.put("ContentID", String.valueOf(jobListData.getEventID()));
								}else{
									params.put("ContentID", String.valueOf(mJobDetailData.getEventID()));
								}
								
							}else{
								params.put("ContentID",String.valueOf(myQueueJobListData.getEventID()));
							}
						}else if(categoryId == MQ_EVENTS_ACTIVITY){
							if(!isComingFromMyQueue){
								params.put("ContentID",String.valueOf(eventListData.getEventID()));
							}else{
								params.put("ContentID",String.valueOf(myQueueEventListData.getEventID()));
							}
							
						}else if(categoryId == MQ_NEWS_ACTIVITY || categoryId == MQ_BLOG_ACTIVITY){
							if(isComingFromMyQueue){
								params.put("ContentID",String.valueOf(newsBlogDataModel.getContentID()));
							}							
                         }
						// ActivityID is always 0. CategoryTypeID tells the server which kind of
						// item ContentID refers to.
						params.put("ActivityID", String.valueOf(0));
						params.put("CategoryTypeID", String.valueOf(categoryId));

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
			if (commonObj.isNetworkAvailable()) 
			{
				requestQueue.add(sr);
			} else {
				mMessageView.show();
				// Reset so the user can post again once back online; the provisional row added by
				// onClick stays in the list.
				callMade = false;
			}
	}

	@Override
	public List<String> onQueryReceived(@NonNull QueryToken queryToken) {

		List<String> buckets = Collections.singletonList("cities-memory");

		// Suggestions are delivered later from the mention search response
		getSearchData(queryToken);

		return buckets;
	}

	
	
	/**
	 * Adapter over the fragment's comment list. Each row wires its own like icon and like count to
	 * this comment's data.
	 */
	public class ItemsAdapter extends BaseAdapter {
		ArrayList<JobEventCommentData> list;
		Context context;
		int commentId ;
		
		
		public ItemsAdapter(FragmentActivity activity,
				ArrayList<JobEventCommentData> listCommentData) {
			list = listCommentData;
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
			// Ids are positions, so they change when rows are inserted or the list is reloaded.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// New rows look up their views once and store them in a ViewHolder tag, and recycled
			// rows reuse it. Fonts and the grey like drawable are therefore set only when a row is
			// created.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.fragment_my_queue_comment_row_list, parent,
						false);
				
				holder = new ViewHolder();
				
				holder.NameTextView = (TextView) convertView.findViewById(R.id.leftCommentNameTextView);
				
				holder.likecountTextview = (TextView) convertView.findViewById(R.id.likecount_textview);
				holder.likeImageViewComments = (ImageView) convertView.findViewById(R.id.like_image_viewComments);
				
				holder.DescriptionTextView = (TextView) convertView.findViewById(R.id.leftCommentDescriptionTextView);
				holder.DescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
				holder.circularImageView = (CircularImageView) convertView.findViewById(R.id.leftCommentImageView); 
				holder.TimeTextView = (TextView) convertView.findViewById(R.id.rightTimeTextView);
				holder.myQueueCommentRowLayout =(RelativeLayout) convertView.findViewById(R.id.front_view);
				holder.NameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.DescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.TimeTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.likecountTextview.setCompoundDrawables(likeImageGrey, null, null, null);
				holder.likecountTextview.setCompoundDrawablePadding(smallImagepadding);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
				// Backgrounds alternate by position: even rows use list_color2, odd rows use
				// list_color1.
				if (position % 2 == 0) {

					holder.myQueueCommentRowLayout
							.setBackgroundColor(getResources().getColor(
									R.color.list_color2));
				} else {

					holder.myQueueCommentRowLayout
							.setBackgroundColor(getResources().getColor(
									R.color.list_color1));
				}
				
				
				
				final JobEventCommentData data = list.get(position);
				holder.NameTextView.setText(data.getToUserName());
				holder.likecountTextview.setText(String.valueOf(data.getCommentLikeCount()));
				// CommentLiked 1 means the current user has liked this comment, which selects the
				// highlighted icon.
				if(data.getCommentLiked() == 1){
					holder.likeImageViewComments.setImageResource(R.drawable.swipe_like_selected);
				}else{
					holder.likeImageViewComments.setImageResource(R.drawable.swipe_like);
				}
				String finalString = data.getCommentDescription();
				// Only comments with tagged names go through getSpannableString, which turns the
				// placeholders into clickable names.
				if(data.getTagProfileNameFeed()!= null && data.getTagProfileNameFeed().length() >0){
					holder.DescriptionTextView.setText(getSpannableString(finalString,data.getTagProfileIDFeed(),data.getTagProfileNameFeed()));
				}else{
					holder.DescriptionTextView.setText(finalString);
				}
				
				holder.TimeTextView.setText(data.getCreatedDate());
				// Rows without an image URL don't start an image load.
				if(data.getUserImageURL() != null)
					mImageLoader.displayImage(Common.getImageUrl(data.getUserImageURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageView, mDisplayImageOptionsWithMemoryCahe);
				// Listeners are set again on every bind so they capture this row's current data
				// and position.
				holder.likeImageViewComments.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						likeCallForComments(data,position);
						
					}
				});
				holder.likecountTextview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the list of users who liked this comment, passing its
						// ContentCommentID.
						Fragment fragment = new CommentLikedUsersListFragment();
						Bundle bundle = new Bundle();
						bundle.putLong(KEY_CONTENT_COMMENT_ID_JOBEVENT, data.getContentCommentID());
						fragment.setArguments(bundle);
						activityCallback.onButtonClick(fragment,false);
						
					}
				});
				return convertView;
			}
		}
	
	/**
	 * Holds a row's cached views; it is stored as the row view's tag.
	 */
	public class ViewHolder {
		TextView NameTextView,TimeTextView;
		CircularImageView circularImageView;
		TextView DescriptionTextView;
		TextView likecountTextview;
		ImageView likeImageViewComments;
		RelativeLayout  myQueueCommentRowLayout ;
	}
	
	/**
	 * Toggles the current user's like on one comment. getParams picks Like or Unlike from the
	 * state before the reply, and the local state flips only when the server reports Status 1.
	 */
	private void likeCallForComments(final JobEventCommentData data,final int position) {
		
		StringRequest sr = null;
		try {
			// The comment id goes in the ContentID param, not the path.
			final String uri = Common.BASE_URL + "likes" + "/" + 0 + "/" + 0
					+ "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/"
					+ 0 + "/" + 0;

			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try{
								JSONObject resultJsonObject = new JSONObject(response);
								ModelQResponseHandler.ModelQResponseError modelQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
								if (modelQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
									loadingView.hide();
									commonObj.showAlertDialog(modelQResponseError.errorMessage);
									return;
								} else if (modelQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
									loadingView.hide();
									activityCallback.logoutAfterAlertMessage(modelQResponseError.errorMessage);
									return;
								} else {
									response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
								}
							}catch(JSONException e){
								e.printStackTrace();
							}
							
							try {
							  // Example: liked 1 with count 4 becomes liked 0 with count 3; liked
							  // 0 with count 4 becomes liked 1 with count 5.
							  if(new JSONObject(response).getInt("Status") == 1){
								   if(data.getCommentLiked() == 1){
									   data.setCommentLikeCount(data.getCommentLikeCount() - 1);
									   data.setCommentLiked(0);
								   }else{
									   data.setCommentLikeCount(data.getCommentLikeCount() + 1);
									   data.setCommentLiked(1);
								   }
							   }	
								// The same object is put back at its position. The adapter refresh
								// redraws the icon and count, and any swiped-open rows are closed.
								mMyQueueCommentDataList.set(position, data);
								myQueueCommentItemsAdapter.notifyDataSetChanged();
								loadingView.hide();
								fragment_my_queue_comment_listview.closeOpenedItems();
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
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
					     
					params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
					params.put("ContentID", String.valueOf(data.getContentCommentID()));
					// Read before the reply toggles the state, so a comment already liked sends
					// Unlike.
					if(data.getCommentLiked() == 1){
						params.put("LikeUnlike", "Unlike");
					}else{
						params.put("LikeUnlike", "Like");
					}
					
					
					
					
					params.put("ContentTypeID", "7");//Like for comment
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
			// The Loading view is shown while the like request runs; the response and error paths
			// hide it.
			loadingView.show();
			requestQueue.add(sr);
		}else{
			mMessageView.show();
		}
	}
	
	@SuppressWarnings("unchecked")
	private SpannableString getSpannableString(String paraString, String profileIDs, String profileNames ){
	
		String finalString = paraString;
		String[] idSeparated = profileIDs.split(",");
		String[] nameSeparated = profileNames.split(",");
		int[] separatorIndex = new int[nameSeparated.length];
		// Highest number first, so "para:1" never matches inside "para:10".
		for(int i=nameSeparated.length-1;i>=0;i--){
			// The index is taken from the string after the higher-numbered names have been put in,
			// and the indexes found after it move by this placeholder's change in length. Example:
			// "Hi para:1 and para:2" with names "Ann,Bob" gives index 14 for Bob, in "Hi para:1 and
			// Bob", then index 3 for Ann, and Bob moves to 11 in "Hi Ann and Bob".
			separatorIndex[i] = finalString.indexOf("para:"+(i+1), 0);			
				if(separatorIndex[i]>=0)
					{
					// String.replace changes every occurrence of the placeholder, but only the
					// index of the first occurrence is kept, so only that one receives spans.
					finalString=finalString.replace("para:"+(i+1) ,nameSeparated[i] );
					// Only the names already put in (higher numbers) that sit after this one move.
					// Their indexes shift by the name's length minus the placeholder's length,
					// which can be negative.
					for(int j=i+1;j<nameSeparated.length;j++){
						if(separatorIndex[j]>separatorIndex[i]){
							separatorIndex[j]+=nameSeparated[i].length()-("para:"+(i+1)).length();
						}
					}
					}
			}
		SpannableString  spannableString = new SpannableString(finalString);
		
		// A placeholder that wasn't found keeps index -1 and gets no span.
		for(int i=0;i<nameSeparated.length;i++){
			if(separatorIndex[i]>=0){
				spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), separatorIndex[i],  separatorIndex[i] + nameSeparated[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Both spans cover exactly the name's characters, and the matching id string is
				// parsed as a long for the profile link.
				spannableString.setSpan(new UserNameClickableSpan(Long.valueOf(idSeparated[i].toString()), nameSeparated[i]), separatorIndex[i],  separatorIndex[i] + nameSeparated[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		
		return spannableString;
	}
	
	/**
	 * Opens the tagged user's profile when the name is tapped. Taps reach it because every row
	 * sets LinkMovementMethod on its description view.
	 */
	private class UserNameClickableSpan extends ClickableSpan{

	       
	        long userIdOrPosition;
	        String name;
	        public UserNameClickableSpan(long id, String s){
	                super();
	                userIdOrPosition = id;
	                name = s;
	        }

	        @Override
	        public void onClick(View tv) {
	        	
	                // An empty name opens nothing.
	                if(name.length() != 0 ){
	                	DetailProfileFragment fragment = new DetailProfileFragment();
		    			Bundle bundle = new Bundle();
		    			bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, name);
		    			bundle.putLong(Common.ARG_OTHER_PROFILE_ID, userIdOrPosition);// userprofile id
		    			bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
		    			fragment.setArguments(bundle);
		    			activityCallback.onButtonClick(fragment,false);
	                }
	        }

	        @Override
	        public void updateDrawState(TextPaint ds) {
	                ds.setUnderlineText(false);
	        }

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	@Override
	public void onClick(View v) {
		// Closes whichever row is swiped open before handling the click.
		fragment_my_queue_comment_listview.closeAnimate(mposition);
		switch (v.getId()) {
		case R.id.fragment_my_queue_comment_post:
			if((fragment_my_queue_comment_edittext.getText().toString().trim().length() > 0 )){
				// callMade stops a second tap from posting again until postCommentCall gets a
				// result.
				if(callMade == false){
					callMade = true;
					List<MentionSpan> list = fragment_my_queue_comment_edittext.getMentionSpans();
					// Mentions in the editor become placeholders through
					// Common.mentionsToPlaceholders. Their ids and names are collected in the
					// order of the mention span list.
					String postMessageString = Common.mentionsToPlaceholders(fragment_my_queue_comment_edittext.getText(), list).trim();
					StringBuilder tagProfileId =  new StringBuilder();
					StringBuilder tagProfileName = new StringBuilder();
					for(MentionSpan mention : list){
						int id = ((StatusMentionSearchData) mention.getMention()).getUserProfileID();
						String name = ((StatusMentionSearchData) mention.getMention()).getUserName();
						tagProfileId.append(String.valueOf(id)).append(",");
						tagProfileName.append(name).append(",");
					}
					String tagProfileIdString ;
					String tagProfileNameString;
					// Example: mentions of profiles 12 and 40 named Ann and Bob give "12,40" and
					// "Ann,Bob" once the trailing comma is cut.
					if(tagProfileId.length() >0){
						tagProfileIdString = tagProfileId.substring(0, tagProfileId.length() - 1);
					}else{
						tagProfileIdString = "";
					}
					
					if(tagProfileName.length() >0){
						tagProfileNameString = tagProfileName.substring(0, tagProfileName.length() - 1);
					}else{
						tagProfileNameString = "";
					}
					
					// A provisional row with the current user's name and picture and "Just Now" is
					// shown and scrolled to at once. The reload after a successful post replaces
					// it.
					JobEventCommentData mJobEventCommentData = new JobEventCommentData();
					mJobEventCommentData.setCommentDescription(postMessageString);
					mJobEventCommentData.setTagProfileIDFeed(tagProfileIdString);
					mJobEventCommentData.setTagProfileNameFeed(tagProfileNameString);
					mJobEventCommentData.setCreatedDate("Just Now");
					mJobEventCommentData.setUserImageURL(LoginManager.getInstance(getActivity()).getUserData().getUserSmallImageUrl());
					mJobEventCommentData.setToUserName(LoginManager.getInstance(getActivity()).getUserData().getUserName());
					mMyQueueCommentDataList.add(mJobEventCommentData);
					myQueueCommentItemsAdapter.notifyDataSetChanged();
					fragment_my_queue_comment_listview.setSelection(myQueueCommentItemsAdapter.getCount()-1);
					
					
					if(tagProfileId.length() >0){
					 tagProfileIdString = tagProfileId.substring(0, tagProfileId.length() - 1);
					}else{
						tagProfileIdString = "";
					}
					postCommentCall(postMessageString, tagProfileIdString);
					
					// Clearing the editor right after queuing keeps a second tap from finding text
					// to post.
					fragment_my_queue_comment_edittext.setText("");
				
				}
					
				}else{
					// Blank or whitespace-only text only shows an alert.
					commonObj.showAlertDialog(getActivity().getString(R.string.please_enter_comment_first));
				}			
			break;
		default:
			break;
		}		
	}

	@Override
	public void onRefresh() {
		getCommmentData(false);
	}

	
	/**
	 * Searches users for the typed mention keyword, asking for the first page of 10 results, and
	 * passes the reply and token to parseResponse.
	 */
	public void getSearchData(final QueryToken queryToken) {
		
		StringRequest sr = null;

		
		
		try {
			// The path segments are zeros; the keyword and user id go in the form params.
			final String uri = Common.BASE_URL + "mention" + "/" + 0 + "/" + 0
					+ "/" + 0;

			sr = new StringRequest(Request.Method.POST, uri,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							Common.LOG("comon"+response);
							parseResponse(response,queryToken);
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
							params.put("Searchkeyword",
									queryToken.getKeywords());
							params.put("UserProfileID",
									String.valueOf(mUserData
											.getUserProfileID()));
							params.put("PageSize", "10");
							params.put("PageIndex", "0");
					return params;

				}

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
		if (commonObj.isNetworkAvailable()) {
			requestQueue.add(sr);
		}else{
			// With no network, no suggestions are requested and the message view is shown.
			mMessageView.show();
		}
	

	}
	
	/**
	 * Unwraps the reply the same way as the other handlers, then decodes an array of users with
	 * Gson.
	 */
	private void parseResponse(String response, QueryToken queryToken ) {
		
		try {
			JSONObject resultJsonObject = new JSONObject(response);
			ModelQResponseHandler.ModelQResponseError modelQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
			if (modelQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
				commonObj.showSingleAlertDialog(modelQResponseError.errorMessage);
				return;
			} else if (modelQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
				activityCallback.logoutAfterAlertMessage(modelQResponseError.errorMessage);
				return;
			} else {
				response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		try{
			StatusMentionSearchData[] jarray = new Gson().fromJson(response,StatusMentionSearchData[].class);
			
			// An empty result sends no SuggestionsResult to the editor.
			if(jarray.length>0)
			{
				List<StatusMentionSearchData> suggestions = new ArrayList<StatusMentionSearchData>();
				suggestions.addAll(Arrays.asList(jarray));
				List<MentionSpan> mentionData= fragment_my_queue_comment_edittext.getMentionSpans();
				// Drops users already mentioned in the editor, matched by profile id through
				// commonObj.indexOfSearchData, so the same person isn't offered twice.
				for(MentionSpan data : mentionData) {
					int profileId = ((StatusMentionSearchData) data.getMention()).getUserProfileID();
					int index = commonObj.indexOfSearchData(suggestions, String.valueOf(profileId));
					if(index != -1){
						suggestions.remove(index);
					}
				}
				SuggestionsResult result = new SuggestionsResult(queryToken,suggestions);
				// Delivered under the bucket name that onQueryReceived returned.
				fragment_my_queue_comment_edittext.onReceiveSuggestionsResult(result, "cities-memory");
			}
			} catch (Exception e) {
			}
		
	
	}
	private void scrollMyListViewToBottom() {
		// Posted to the list's message queue so the selection runs after the list has handled the
		// data change notified just before.
		fragment_my_queue_comment_listview.post(new Runnable() {
		    @Override
		    public void run() {
		    	fragment_my_queue_comment_listview.setSelection(myQueueCommentItemsAdapter.getCount() - 1);
		    }
		});
	}

}
