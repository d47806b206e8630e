/*
 * Shows the signed-in user's message threads in a list and opens a chat screen for the thread that
 * is tapped. When the view is created, it builds an adapter over the shared list and calls
 * getMessageData, which sends a Volley GET. The response callback refills that same list and
 * notifies the adapter, so the rows redraw from it. Server errors either show the empty-list text
 * or pass a logout message to the host activity, which must implement ToolbarListner. A tap on a
 * row or on the bottom text switches the activity to fragment index 14.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.ralvimex.datamodel.MessageListData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonMessageListFragment extends BaseFragment implements View.OnClickListener , AdapterView.OnItemClickListener {

	// Model
	private ArrayList<MessageListData> mMyQueueMsgDataList = new ArrayList<MessageListData>();
	
	// Instance Objects
	private ToolbarListner activityCallback;

	// Variables
	private int pageSize = 15;
	
	// UI objects
	private MyAdapter mMyQueueJobListMsgItemsAdapter;
	private SwipeListView swipeListViewMsg;
	private MessageView mMessageView;
	private LoadingView mLoadingView;
	private TextView dataNotFound;

	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails fast with a clearer message when the host activity does not implement
		// ToolbarListner, since the click and response handlers below call it.
		try {
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Instance UI objects
		View rootView = inflater.inflate(R.layout.fragment_common_msg_list_layout, container,
				false);
		swipeListViewMsg = (SwipeListView) rootView.findViewById(R.id.jobMessageMsgList);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		dataNotFound = (TextView) rootView.findViewById(R.id.empty_list_item);
		((TextView) rootView.findViewById(R.id.myQueueBottomTextView)).setTypeface(commonObj.getDefaultFontOne());

		// Swiping is turned off, so rows act as plain tappable items.
		swipeListViewMsg.setSwipeMode(SwipeListView.SWIPE_MODE_NONE);
		mMyQueueJobListMsgItemsAdapter = new MyAdapter(this.getActivity(), mMyQueueMsgDataList);

		swipeListViewMsg.setAdapter(mMyQueueJobListMsgItemsAdapter);
		swipeListViewMsg.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.common_job_list_divider_height));
		swipeListViewMsg.setOnItemClickListener(this);

		((TextView) rootView.findViewById(R.id.myQueueBottomTextView)).setOnClickListener(this);
		// The request is sent on every view creation, so returning to this fragment reloads the
		// list.
		getMessageData();
		return rootView;

	}
	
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

	private void getMessageData() {
		StringRequest sr = null;

		try {
			// The trailing path segments are fixed in the URL, so every call asks for the same
			// slice of messages rather than a page chosen at runtime.
			final String uri = Common.BASE_URL + "messages/" + mUserData.getUserProfileID()+ "/0/10/MESSAGES/message";
			sr = new StringRequest(Request.Method.GET, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					JSONObject resultJsonObject;
					try {
						// Getting data
						resultJsonObject = new JSONObject(response);
						// Server and logout errors end the callback early; any other code falls
						// through, and the payload under RESULT_OBJECT replaces the raw response
						// text.
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
						if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
							mLoadingView.hide();
							dataNotFound.setVisibility(View.VISIBLE);
							return;
						}else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						}
						
						// If this lookup or the parse above throws, response keeps the raw body,
						// and the array parse below runs on that instead.
						response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);

					}catch (JSONException e) {
						e.printStackTrace();
					}

					// Hiding LoadingView
					mLoadingView.hide();

					// Add responsedata
					try {
						// A payload that is not an array throws here and leaves the previous list
						// contents on screen.
						JSONArray jsonArray = new JSONArray(response);
						if (jsonArray != null && !jsonArray.equals("[]")) {
							// The list is rebuilt rather than appended, so repeated loads do not
							// duplicate threads; an empty array clears it and shows the empty-list
							// text.
							mMyQueueMsgDataList.clear();
							// Dates in each item are parsed with this pattern, where kk is the
							// hour of day from 1 to 24.
							Gson mGson = new GsonBuilder().setDateFormat(
									"yyyy-MM-dd kk:mm:ss").create();
							for (int i = 0; i < jsonArray.length(); i++) {
								MessageListData myQueueMsgData = mGson.fromJson(
										jsonArray.getJSONObject(i)
												.toString(),
												MessageListData.class);
								mMyQueueMsgDataList.add(myQueueMsgData);
							}
							mMyQueueJobListMsgItemsAdapter.notifyDataSetChanged();
							if(mMyQueueMsgDataList.size() >  0){
								dataNotFound.setVisibility(View.GONE);
							}else {
								dataNotFound.setVisibility(View.VISIBLE);
							}


						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					Common.LOG(response.toString());
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					mLoadingView.hide();
					dataNotFound.setVisibility(View.VISIBLE);
					// Network or HTTP failures show the empty-list text, as a server error does,
					// and are also reported through CommonApplication.
					CommonApplication.logErrorAPI(uri, error);

				}
			}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Headers come from the login manager each time Volley asks for them.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};

		} catch (Exception e1) {
			mLoadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// Without a connection the request is never queued, and the message view is shown instead
		// of the loading view.
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	@Override
	public void onClick(View v) {
		// This tap and a row tap both set index 14 and hide the message fragment in the activity.
		if (v.getId() == R.id.myQueueBottomTextView) {
			activityCallback.setFragmentAtIndex(14);
			((MainActivity) getActivity()).hideMessageFragmentMethod();
		}

	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		((MainActivity) getActivity()).hideMessageFragmentMethod();
		activityCallback.setFragmentAtIndex(14);
		MessageListData msgData = mMyQueueMsgDataList.get(position);
		
			Fragment fragment = new MessageChatFragment(); 
			Bundle bundle = new Bundle();
			bundle.putString(Common.KEY_OTHER_USER_IMAGE_URL, msgData.getFromUserImageURL());
			// The other participant is whichever side of the message is not the current user. With
			// user 7, a message from 7 to 12 opens a chat with 12, and a message from 12 to 7 also
			// opens a chat with 12. The image URL and name are taken from the sender fields in
			// both cases.
			if(msgData.getFromProfileId() == mUserData.getUserProfileID()){
				bundle.putInt(Common.KEY_OTHER_USER_ID, msgData.getToProfileId());
			}else {
				bundle.putInt(Common.KEY_OTHER_USER_ID, msgData.getFromProfileId());
			}
			bundle.putString(Common.KEY_OTHER_USER_NAME, msgData.getFromUserName());
			fragment.setArguments(bundle);
			activityCallback.onButtonClick(fragment, false);
	}

	/**
	 * Renders each MessageListData as a row and reuses inflated views through a ViewHolders object
	 * stored in the view tag.
	 */
	public class MyAdapter extends BaseAdapter {
		Context context;
		ArrayList<MessageListData> list;
		int commentId;

		public MyAdapter(FragmentActivity context,
				ArrayList<MessageListData> list) {
			this.list = list;
			this.context = context;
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
			// Positions double as ids, so ids change whenever the list is reloaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolders holder;

			// Inflation, view lookup and typeface setup happen only for new rows; recycled rows
			// reuse the holder from the tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.fragment_myqueue_job_list_row, parent, false);
				holder = new ViewHolders();

				holder.NameTextView = (TextView) convertView
						.findViewById(R.id.myQueueJobListFrontNameTextView);
				holder.DescriptionTextView = (TextView) convertView
						.findViewById(R.id.myQueueJobListFrontDescriptionTextView);
				holder.circularImageView=(CircularImageView)convertView.findViewById(R.id.myQueueJobListFrontImageView);
				holder.TimeTextView = (TextView) convertView
						.findViewById(R.id.myQueueJobListFrontRightTimeTextView);
				holder.myQueueJobListFront = (RelativeLayout) convertView.findViewById(R.id.myQueueJobListFront);
				holder.subjectTextView = (TextView) convertView.findViewById(R.id.myQueueJobListFrontSubjectTextView);
				holder.NameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.DescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.TimeTextView.setTypeface(commonObj.getDefaultFontOne());
				convertView.setTag(holder);
			} else {
				holder = (ViewHolders) convertView.getTag();
			}
			
			// These are reset on every bind because a recycled row may still carry state from an
			// earlier use of the same layout.
			holder.subjectTextView.setVisibility(View.GONE);
			holder.DescriptionTextView.setTextColor(Color.BLACK);
			

			((SwipeListView) parent).recycle(convertView, position);
			// Rows alternate colours by position parity: position 0 uses list_color1 and position
			// 1 uses list_color2.
			if(position%2==0) {
				holder.myQueueJobListFront.setBackgroundColor(getResources().getColor(R.color.list_color1));
			}else{
				holder.myQueueJobListFront.setBackgroundColor(getResources().getColor(R.color.list_color2));
			}
			MessageListData data = list.get(position);

			// Null fields become empty text so a recycled row never shows the previous item's name
			// or body.
			if (data.getFromUserName() != null) {
				holder.NameTextView.setText(data.getFromUserName());
			} else {
				holder.NameTextView.setText("");
			}
			if (data.getBodyText() != null) {
				holder.DescriptionTextView.setText(data.getBodyText());
			} else {
				holder.DescriptionTextView.setText("");
			}
			holder.TimeTextView.setText(data.getCreatedDate());
			// The sender's image is requested at the round-large size in both dimensions, using
			// the shared display options with memory caching.
			mImageLoader.displayImage(
					Common.getImageUrl(data.getFromUserImageURL(), MainActivity.ImageSizeRoundL, MainActivity.ImageSizeRoundL), holder.circularImageView, mDisplayImageOptionsWithMemoryCahe);

			return convertView;
		}
	}


	/**
	 * Caches a row's child views so getView skips findViewById when a row is reused.
	 */
	public class ViewHolders {
		TextView NameTextView, DescriptionTextView, TimeTextView, subjectTextView;
		CircularImageView circularImageView;
		RelativeLayout myQueueJobListFront;

	}

}
