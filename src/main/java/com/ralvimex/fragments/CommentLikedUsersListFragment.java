/*
 * Shows the list of people who liked a comment or content item, loaded from the server, with each
 * row linking to that user's profile. onCreateView reads the item id, and sometimes an activity
 * type id, from whichever argument key the caller used, then builds the list and starts
 * getlikedData. That POST request's success callback passes the body to parseGetLikedData, which
 * checks it for error codes, turns the result array into models and appends them to likedDataList.
 * ItemsAdapter holds that same list, so notifyDataSetChanged is enough to redraw the rows.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.CommentLikedUsersDataModel;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentLikedUsersListFragment extends BaseFragment{
	private ActionBar actionBar;
	private View rootView;
	private ListView mlikedUserlistview;
	/**
	 * Shared with ItemsAdapter by reference; parseGetLikedData appends to it, so it must stay the
	 * same instance for the adapter to see new rows.
	 */
	private ArrayList<CommentLikedUsersDataModel> likedDataList = new ArrayList<CommentLikedUsersDataModel>();
	private ItemsAdapter mItemsAdapter;
	private ToolbarListner activityCallback;
	private LoadingView loadingView;
	private Long contentCommentId;
	/**
	 * Argument keys; each caller uses one id key, and the id key that is present decides which
	 * activity type key, if any, is also read.
	 */
	private final String KEY_CONTENTCOMMENT_ID ="contentcometnid";
	private String KEY_CONTENT_COMMENT_ID_MYQCOMMENT="keycontentidfrommyQComment";
	private String KEY_ACTIVITY_TYPE_ID="keyActvityTYPEfrommyQComment";
	private String KEY_CONTENT_COMMENT_ID_JOBEVENT="keycontentcommentidfromjobevent";
	private String KEY_CONTENT_COMMENT_ID_GALLRYCOMMNT="keycontentcommentidfromgallery";
	private String KEY_USER_ACTIVITY_ID_GALLRYCOMMNT="keyactivityidfromgallery";
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Not read or written anywhere else in this class.
	 */
	private Boolean topRefresh = false;
	private MessageView mMessageView;
	/**
	 * Activity type ids that switch ContentTypeID from "7" to "9" in getParams.
	 */
	private int MQ_PHOTO_ACTIVITY = 4;
	private int MQ_COVER_PICTURE_ACTIVITY = 14;
	private int MQ_GROUP_PHOTO_ACTIVITY = 15;
	private int MQ_PHOTO_ON_OTHER_ACTIVITY = 21;
	/**
	 * Stays 0 unless the arguments carry an activity type, and 0 selects ContentTypeID "7".
	 */
	private int activityTypeId;

	@Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // The cast fails at attach time rather than at the first toolbar or row click if the host
        // activity lacks ToolbarListner.
        try {
        	activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement ToolbarListener");

        }

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		actionBar = (((ActionBarActivity) getActivity()).getSupportActionBar());
		actionBar.setTitle("People who liked this");
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		// The checks run in order and the first key found wins; the job event key brings no
		// activity type, so activityTypeId keeps its earlier value, which is 0 on a new instance.
		if(getArguments()!=null)
		{
			if(getArguments().containsKey(KEY_CONTENTCOMMENT_ID))
			{
				 contentCommentId = (getArguments().getLong(KEY_CONTENTCOMMENT_ID));
				
			} else if(getArguments().containsKey(KEY_CONTENT_COMMENT_ID_MYQCOMMENT))
			{
				activityTypeId = (getArguments().getInt(KEY_ACTIVITY_TYPE_ID));
				contentCommentId =(getArguments().getLong(KEY_CONTENT_COMMENT_ID_MYQCOMMENT)); 

			} else if(getArguments().containsKey(KEY_CONTENT_COMMENT_ID_JOBEVENT))
			{
				contentCommentId =(getArguments().getLong(KEY_CONTENT_COMMENT_ID_JOBEVENT)); 
			}else if(getArguments().containsKey(KEY_CONTENT_COMMENT_ID_GALLRYCOMMNT))
			{
				 contentCommentId =(getArguments().getLong(KEY_CONTENT_COMMENT_ID_GALLRYCOMMNT));
				 activityTypeId = (getArguments().getInt((KEY_USER_ACTIVITY_ID_GALLRYCOMMNT)));
			}
		}

	    // The inflated view is kept across onCreateView calls, so returning to this fragment
	    // reuses the loaded rows; since parseGetLikedData appends with addAll, fetching again here
	    // would add the same users twice.
	    if (rootView == null) {

			rootView = inflater.inflate(R.layout.fragment_comment_liked_users_list_layout, container, false);
			mlikedUserlistview = (ListView) rootView.findViewById(R.id.fragment_liked_user_listview);
			loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
			mMessageView = (MessageView) rootView.findViewById(R.id.messageView);

			 mItemsAdapter = new ItemsAdapter(getActivity(),likedDataList);
			 mlikedUserlistview.setAdapter(mItemsAdapter);
			 getlikedData();
	    }

		 return rootView;
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Both shared toolbar items from MainActivity are hidden because this screen has no
		// actions of its own.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
	    activityItem1.setVisible(false);
	    activityItem2.setVisible(false);

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Any selected item, including the home-as-up back arrow set above, is passed to the
		// activity with this fragment and true.
		activityCallback.onButtonClick(this,true);
		return super.onOptionsItemSelected(item);
	}

	public class ItemsAdapter  extends BaseAdapter{
		
		Context context;
		ArrayList<CommentLikedUsersDataModel> list;
		/**
		 * Not read or written anywhere in the adapter.
		 */
		int commentId;

		public ItemsAdapter(FragmentActivity activity,ArrayList<CommentLikedUsersDataModel> mDataList) {

			list = mDataList;
			context =activity;
			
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
			
			// The row position is used as the id, so ids are only stable while the list order is
			// unchanged.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final CommentLikedUsersDataModel data = list.get(position);
			ViewHolder holder=null;
			
			// Views are inflated and looked up once per row view, and the ViewHolder stored in the
			// tag lets recycled rows skip findViewById.
			if(convertView == null){
				
				LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_comment_liked_users_list_row,parent,false);
				
				holder=new ViewHolder();
				holder.likedRowlayout =(RelativeLayout)convertView.findViewById(R.id.likedFront);
				holder.likedNameTextView = (TextView) convertView.findViewById(R.id.likedNameTextView);
				holder.likedDescriptionTextView = (TextView) convertView.findViewById(R.id.likedAddressTextView);
				holder.likedUserImageview = (ImageView) convertView.findViewById(R.id.liked_Image_View);
				holder.rollNameTextView = (TextView) convertView.findViewById(R.id.liked_roll_Type_TextView);
				holder.likedNameTextView.setTypeface(commonObj.getDefaultFontOne(),Typeface.BOLD);
				holder.likedDescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.rollNameTextView.setTypeface(commonObj.getDefaultFontOne());
				convertView.setTag(holder);

			}else{
				holder=(ViewHolder) convertView.getTag();
			}

			// Rows are striped by position: even positions such as 0 and 2 get the gray color, odd
			// ones white.
			if(list.size() > 0){
				if(position%2 == 0){
					holder.likedRowlayout.setBackgroundColor(Color.parseColor("#ECECEC"));
				}else{
					holder.likedRowlayout.setBackgroundColor(Color.WHITE);
				}
			}else{
				holder.likedRowlayout.setBackgroundColor(Color.WHITE);
			}

			// Null name parts become empty strings, so first name "Ann" with no last name shows
			// "Ann " with a trailing space.
			holder.likedNameTextView.setText((data.getFirstName()!= null? data.getFirstName():"")+ " "+ (data.getLastName()!=null?data.getLastName():""));
			holder.likedDescriptionTextView.setText(data.getCity() + "," + data.getStateName() + "," + data.getCountryName());
			holder.rollNameTextView.setText(data.getRoleName());
			// Without a photo the loader is still called with null, so a recycled row is handed to
			// the loader again for this position.
			if (data.getPhotoUrl() != null) {
				String filePath = Common.getImageUrl(data.getPhotoUrl(), MainActivity.ImageSizeRectWidth, MainActivity.ImageSizeRectHeight);
				mImageLoader.displayImage(filePath,holder.likedUserImageview,mDisplayImageOptionsWithMemoryCahe);
			} else {
				mImageLoader.displayImage(null,holder.likedUserImageview,mDisplayImageOptionsWithMemoryCahe);
			}
			// Listeners are set again on each bind because a recycled view must open the profile
			// of the user now at this position, not the one it showed before.
			holder.likedUserImageview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment fragment = new DetailProfileFragment();
					Bundle bundle = new Bundle();
					bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, data.getRoleName());
					// The profile screen gets the liked user's role name and profile id, with an
					// empty calling fragment name.
					bundle.putInt(Common.ARG_OTHER_PROFILE_ID, data.getUserProfileId());
					bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);

				}
			});
			holder.likedNameTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Fragment fragment = new DetailProfileFragment();
					Bundle bundle = new Bundle();
					bundle.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, data.getRoleName());
					bundle.putInt(Common.ARG_OTHER_PROFILE_ID, data.getUserProfileId());
					bundle.putString(Common.CALLING_FRAGMENT_NAME, "");
					fragment.setArguments(bundle);
					activityCallback.onButtonClick(fragment, false);

				}
			});


			return convertView;
		}

		public class ViewHolder {

			 RelativeLayout likedRowlayout;
			 TextView likedNameTextView,likedDescriptionTextView,rollNameTextView;
			 ImageView likedUserImageview;
		}
	}
	private void getlikedData() {
		// The request goes to a fixed path; which item is queried is sent only in the POST
		// parameters.
		String uri = Common.BASE_URL+"profile/0/0/0/0/0/0/0";
StringRequest sr = null;
		try {
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// Both callbacks hide the spinner that is shown just before the request is
					// queued below.
					loadingView.hide();
					Common.LOG("liked users " + response);
					parseGetLikedData(response);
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
					// The viewer's own profile id is sent as FromUserProfileId, and the item id
					// read from the arguments is sent as UserProfileId.
					params.put("FromUserProfileId", String.valueOf(mUserData.getUserProfileID()));
					params.put("UserProfileId",String.valueOf(contentCommentId));
					// Example: activityTypeId 14 sends ContentTypeID "9"; 0 or any id not in the
					// four constants sends "7".
					if(activityTypeId!=0){
						if(activityTypeId==MQ_PHOTO_ACTIVITY||activityTypeId==MQ_COVER_PICTURE_ACTIVITY||activityTypeId==MQ_GROUP_PHOTO_ACTIVITY||activityTypeId==MQ_PHOTO_ON_OTHER_ACTIVITY){
							params.put("ContentTypeID", "9");
						}
						else {
							params.put("ContentTypeID", "7");
						}

					}else{
						params.put("ContentTypeID", "7");

					}
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Headers come from LoginManager, so the request carries the same default
					// headers as other calls made through it.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();

				}
			};
		} catch (Exception e) {
			loadingView.hide();
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());

		// When the network is down the request is built but never queued, and the message view is
		// shown instead of the spinner.
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			requestQueue.add(sr);
		}else{
			mMessageView.show();
		}
	}
	private void parseGetLikedData(String response) {
		// A response that arrives after the view is destroyed is dropped, as is a body that is not
		// valid JSON.
		if(getView() == null || !JSONUtils.isJSONValid(response)){
			return;
		}

		try {
			JSONObject resultJsonObject = new JSONObject(response);
			ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
			// Server and logout errors stop parsing before any rows are added; a logout error is
			// handed to the activity with the server's message.
			if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
				loadingView.hide();
				commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
				return;
			}
			if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
				loadingView.hide();
				activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
				return;
			}
			// On success only the result field, which should hold an array of users, is passed on;
			// if a JSONException is thrown, the whole original body is given to Gson instead.
			response =  resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
		}catch (JSONException e) {
			e.printStackTrace();
		}

	    Gson gson = new Gson();
	    CommentLikedUsersDataModel[] data = gson.fromJson(response, CommentLikedUsersDataModel[].class);
		// An empty array leaves the list and adapter as they were; otherwise the new users are
		// appended and the list view is redrawn.
		if(data.length > 0){
			likedDataList.addAll(Arrays.asList(data));
		 	mItemsAdapter.notifyDataSetChanged();
	}
		}

}
