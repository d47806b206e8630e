/*
 * Shows a friend list in a swipe list so that a message can be forwarded to one of the friends.
 * onCreateView builds the views once and calls getData(0). The Volley response parses a JSON array
 * into the master list mtempFriendDataList and copies it into mFriendDataList, which is the list
 * the adapter shows. Typing in the search box narrows mFriendDataList by first name, and the
 * cancel button restores it from the master list. Tapping a row asks for confirmation and then
 * hands a MessageChatFragment, carrying the recipient and the text from the arguments, to the
 * activity through the ToolbarListner callback.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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
import com.ralvimex.datamodel.FriendListData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllFriendListFragment extends BaseFragment implements AbsListView.OnScrollListener ,View.OnClickListener ,AdapterView.OnItemClickListener{

	private EditText	searchEditText;
	private ImageView photoImageView,msgImageView;
	private ItemsAdapter mFriendItemsAdapter;
	private FriendListData friendData;
	
	private TextView cancelTextButton;
	private TextView searchNoRecordText;

	private Animation animation1,animation2;
	/**
	 * index is the page number sent by the next scroll-triggered load. temp is the index last
	 * requested that way, so the same page is not fetched twice. mposition is reset to -1 on
	 * create and on every scroll.
	 */
	private int index,mposition,temp;
	private float width;

	private View footeView,rootView;
	private SwipeListView swipeListView;
	private ArrayList<FriendListData> mFriendDataList=new ArrayList<FriendListData>();
	private ArrayList<FriendListData> mtempFriendDataList=new ArrayList<FriendListData>();
	private ArrayList<Integer> mAnimationList=new ArrayList<Integer>();
	private ArrayList<String> mSelectedNameList=new ArrayList<String>();
	private ArrayList<String> mSeelctedUserIdList=new ArrayList<String>();
	private Boolean optionMenuEnable=false;
	/**
	 * circleGroupId is assigned only here, so getData always builds its first URL form.
	 * userProfileId is copied from the user data in onCreateView.
	 */
	private int circleGroupId=0,userProfileId=0,pageSize=10;
	private LoadingView loadingView;
	private ToolbarListner activityCallback;
	private ActionBar actionBar;
	private MessageView mMessageView ;
	private Boolean isComingFromMessage=true;
	private int MQ_REQUEST_STATUS_ID_ACCEPTED = 3;
	private int MQ_REQUEST_STATUS_ID_PENDING = 5;
	private int MQ_REQUEST_STATUS_ID_REJECTED = 4;
	private int MQ_REQUEST_STATUS_ID_NO_FRIEND = 0;
	private String KEY_SELECTED_USER_NAME= "keyselectedusername";
	private String KEY_SELECTED_USER_ID = "keyselecteduserid";
	private String KEY_COMING_FROM_ALL_FRIEND = "keycomingfromallfriend";
    private String KEY_MESSAGE_SEND_TEXT = "keymessagesendtext";
    private String messageToSend = "";
    private String titleString = "";
	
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
		// Without this call onCreateOptionsMenu is not invoked, and the two activity menu items
		// would stay visible.
		setHasOptionsMenu(true);
		actionBar=((ActionBarActivity)getActivity()).getSupportActionBar();
		actionBar.setTitle("Friends");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		
		mposition=-1;
		index=0;
		userProfileId=mUserData.getUserProfileID();
		// The text to forward is read on every onCreateView, even when the view built below is
		// reused.
		if(getArguments()!=null)
        {
	    	if(getArguments().containsKey(Common.TEXT_TO_FORWARD))
	    	{
	    		messageToSend = getArguments().getString(Common.TEXT_TO_FORWARD);
	    	}
        }

		// rootView survives across onCreateView calls. Views, listeners and the first load are
		// therefore set up only once, and later calls return the same view.
		if(rootView==null)
		{
			rootView = inflater.inflate(R.layout.fragment_friends_list, container, false);
			swipeListView=(SwipeListView)rootView.findViewById(R.id.contentListt);

				footeView = inflater.inflate(R.layout.list_footer, null);
			
			cancelTextButton=(TextView)rootView.findViewById(R.id.textsearch_TextViewCancel);
			searchEditText=(EditText)rootView.findViewById(R.id.editsearch_EditTextSearch);
			searchNoRecordText=(TextView)rootView.findViewById(R.id.searchNoRecordText);
			loadingView=(LoadingView)rootView.findViewById(R.id.loadingView);
			mMessageView = (MessageView)rootView.findViewById(R.id.messageView);
			
			cancelTextButton.setTypeface(commonObj.getDefaultFontOne());
			searchNoRecordText.setTypeface(commonObj.getDefaultFontOne());
			cancelTextButton.setEnabled(false);

			swipeListView.setOffsetRight(0);
			swipeListView.setDividerHeight(0);
			
			// The footer serves as the loading row. It is added before setAdapter and removed when
			// a response arrives.
			swipeListView.addFooterView(footeView);
			mFriendItemsAdapter=new ItemsAdapter(getActivity(), mFriendDataList);
			swipeListView.setAdapter(mFriendItemsAdapter);
			
			swipeListView.setOnItemClickListener(this);
			swipeListView.setOnScrollListener(this);
			cancelTextButton.setOnClickListener(this);
			searchEditText.addTextChangedListener(mTextWatcher);
			
			// Page 0 starts the first load, and its response also clears the visible list.
			getData(0);

		}

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// Home is passed to the activity callback with this fragment and true. Any other item
		// returns false so that other handlers can process it.
		switch (item.getItemId()) {
		case android.R.id.home: {
			activityCallback.onButtonClick(this, true);
			break;
		}

		default:
			result = false;
			break;
		}
		return result;
	}


	@Override 
	public void onDestroy() { 
		super.onDestroy();
		mImageLoader.clearMemoryCache();
		mtempFriendDataList.clear();
		mFriendDataList.clear();
		mSelectedNameList.clear();
		mSeelctedUserIdList.clear();
		photoImageView=null;
		msgImageView=null;
		animation1=null;
		animation2=null;
		// getData tags each request with this fragment, so cancelAll(this) drops the pending ones
		// and their callbacks do not reach the views released below.
		requestQueue.cancelAll(this);
		loadingView.removeAllViewsInLayout();
		loadingView=null;
		mMessageView.removeAllViewsInLayout();
		mMessageView=null; 
	} 

	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)
	{
		MenuItem showItem1 =menu.findItem(MainActivity.MenuIdFirst);
		MenuItem deleteItem=menu.findItem(MainActivity.MenuIdSecond);

		// Both items, added by the activity under these ids, are hidden while this list is shown.
		showItem1.setVisible(false);
		deleteItem.setVisible(false);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling stops with the last row (the footer included) in view and
		// index differs from temp. temp is set first, so a second idle event at the bottom does
		// not request the same page again. Example: once a page has moved index to 1 while temp is
		// 0, reaching the bottom requests page 1 and sets temp to 1.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && swipeListView.getLastVisiblePosition() >= swipeListView.getCount()-1 && temp!=index)
		{
			temp=index;
			swipeListView.addFooterView(footeView);
			footeView.setVisibility(View.VISIBLE);

			getData(index);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Any scroll closes rows that were swiped open, so their buttons do not stay visible over
		// moving rows.
		mposition=-1;
		swipeListView.closeOpenedItems();//Hide open buttons
	}

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Cancel is enabled only while the box holds text.
			if(s.length()==0)
				cancelTextButton.setEnabled(false);
			else
				cancelTextButton.setEnabled(true);
			filterData(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {}
	};

	/**
	 * Rebuilds the visible list from the master list using a case-insensitive substring match on
	 * the first name. Entries with a null first name are left out, even for empty text, which
	 * otherwise matches every entry. Example: "an" keeps "Dana" and "ANNA" but not "Bob".
	 */
	void filterData(CharSequence s) 
	{
		mFriendDataList.clear();
		
		for(int i=0;i<mtempFriendDataList.size();i++)
		{
			String firstName = mtempFriendDataList.get(i).getUserProfileFirstName();
			if(firstName!=null && firstName.toLowerCase().contains(s.toString().toLowerCase()))
			{
				mFriendDataList.add(mtempFriendDataList.get(i));
			}
		}
		mFriendItemsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// A position at or past the list size is the footer row, which has no data, so the click
		// is ignored.
		if(position>=mFriendDataList.size())
			return;
		// A null first name becomes a space and a null last name becomes nothing. Example: first
		// name "Ann" with no last name gives "Forward to Ann ?".
		String name =  "Forward to "+(mFriendDataList.get(position).getUserProfileFirstName()!=null?mFriendDataList.get(position).getUserProfileFirstName():" ") 
				+ (mFriendDataList.get(position).getUserProfileLastName()!=null?mFriendDataList.get(position).getUserProfileLastName():"")+ " ?";
		
		showAlertDialog(name,position);
		
	}
	
	/**
	 * position is final because the OK listener reads it later to pick the recipient from
	 * mFriendDataList.
	 */
	public void showAlertDialog(String name,final int position)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.modelq_text);			            // Add the buttons 
	
			builder.setMessage(name).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) 
				{
					dialog.cancel();
				}
			}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) 
				{
					// The new fragment receives the recipient's photo URL, id and full name, the
					// text to forward, and a flag marking that it was opened from this list. The
					// activity callback is then called with false.
					Fragment fragment = new MessageChatFragment();
					FriendListData data = mFriendDataList.get(position);
					Bundle args = new Bundle();
					
					args.putString(Common.KEY_OTHER_USER_IMAGE_URL, data.getRealPhotoURL());
					args.putInt(Common.KEY_OTHER_USER_ID, data.getToUserProfileID());
					args.putString(KEY_MESSAGE_SEND_TEXT, messageToSend);
					args.putString(Common.KEY_OTHER_USER_NAME,(data.getUserProfileFirstName() != null ? data.getUserProfileFirstName():"")+ " "+(data.getUserProfileLastName()!=null?data.getUserProfileLastName():""));
				
					args.putBoolean(KEY_COMING_FROM_ALL_FRIEND, true);
					fragment.setArguments(args);
					activityCallback.onButtonClick(fragment,false);
					
				}
			});
			
            // Views inside the dialog exist only after show, so the message and title are looked
            // up afterwards. The title id is resolved by name from the platform resources and may
            // not be found, hence the null check.
            AlertDialog dialog = builder.show();            
            TextView messageText = (TextView)dialog.findViewById(android.R.id.message);            
            
            TextView textView = (TextView) dialog.findViewById(getActivity().getResources().getIdentifier("alertTitle","id", "android"));            
                        
            messageText.setGravity(Gravity.CENTER);            
            
            if(textView!=null)
			{            
            	textView.setGravity(Gravity.CENTER); 
			}
	}

	/**
	 * Holds one friend row's views, found once when the row is inflated and reused through the
	 * row's tag.
	 */
	public class ViewHolder
	{
		RelativeLayout searchListRowView;
		TextView commentNameTextView;
		TextView commentDescriptionTextView;
		TextView rollNameTextView;
		TextView moveTextView,unfriendTextView;
		ImageView msgImageView;
		ImageView commentImageview;
		ImageView circleRequestImageView;
		ImageView rowMessageImageView;
	}

	/**
	 * Keeps the list reference passed in, not a copy. Changes the fragment makes to
	 * mFriendDataList appear after notifyDataSetChanged.
	 */
	public class ItemsAdapter extends BaseAdapter {

		ArrayList<FriendListData> list;
		Context context;
		int animationListPosition;

		public ItemsAdapter(FragmentActivity activity,	ArrayList<FriendListData> mFriendDataList) {
			super();
			list=mFriendDataList;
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
			return position;
		}

		int commentId;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views and fonts are set up only on first inflation, and recycled rows keep them.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.fragment_friend_list_row, parent, false);
				holder=new ViewHolder();
				holder.rowMessageImageView=(ImageView)convertView.findViewById(R.id.rowMessageImageView);

				holder.searchListRowView=(RelativeLayout)convertView.findViewById(R.id.searchFront);
				holder.commentNameTextView=(TextView)convertView.findViewById(R.id.leftSearchNameTextView);
				holder.rollNameTextView=(TextView)convertView.findViewById(R.id.leftRollTypeTextView);
				holder.unfriendTextView=(TextView)convertView.findViewById(R.id.rowUnfriendTextView);
				holder.msgImageView=(ImageView)convertView.findViewById(R.id.leftSearchMsgImageView);
				holder.commentDescriptionTextView=(TextView)convertView.findViewById(R.id.leftSearchAddressTextView);
				holder.commentImageview=(ImageView)convertView.findViewById(R.id.leftSearchImageView);
				holder.moveTextView=(TextView)convertView.findViewById(R.id.rowMoveTextView);
				holder.circleRequestImageView=(ImageView)convertView.findViewById(R.id.rowcircleRequestImageView);
				holder.commentNameTextView.setTypeface(commonObj.getDefaultFontOne(),Typeface.BOLD);
				holder.rollNameTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.unfriendTextView.setTypeface(commonObj.getDefaultFontOne());
				holder.commentDescriptionTextView.setTypeface(commonObj.getDefaultFontOne());

				convertView.setTag(holder);
			}else {
				holder = (ViewHolder)convertView.getTag();
			}
			((SwipeListView)parent).recycle(convertView,position);

			// Before this, the reused row is handed back to SwipeListView.recycle with its
			// position. Even positions get list_color1 and odd positions list_color2.
			if(position%2==0)
				holder.searchListRowView.setBackgroundColor(getResources().getColor(R.color.list_color1));
			else
				holder.searchListRowView.setBackgroundColor(getResources().getColor(R.color.list_color2));


			FriendListData mData = list.get(position);
			// A null first or last name is replaced by an empty string, and the two names are
			// joined with one space.
			holder.commentNameTextView.setText(((mData.getUserProfileFirstName()!=null?mData.getUserProfileFirstName():"")+" "+(mData.getUserProfileLastName()!=null?mData.getUserProfileLastName():"")));
			holder.commentDescriptionTextView.setText(mData.getCity()+", "+mData.getState()+", "+mData.getCountry());
			
			// Only the first letter of the role name is kept upper case, so "ADMIN" becomes
			// "Admin".
			if(mData.getRoleName()!=null)
				holder.rollNameTextView.setText(mData.getRoleName().substring(0, 1).toUpperCase()+mData.getRoleName().substring(1).toLowerCase());
			// The photo URL is sized through Common.getImageUrl with the rectangle dimensions from
			// MainActivity and loaded with the memory-cached display options.
			if(mData.getRealPhotoURL()!=null)
				mImageLoader.displayImage(Common.getImageUrl(mData.getRealPhotoURL(), MainActivity.ImageSizeRectWidth, MainActivity.ImageSizeRectHeight), holder.commentImageview, mDisplayImageOptionsWithMemoryCahe);
			// Every row bind hides the loading view, so it disappears once the first row is drawn.
			loadingView.hide();			
			return convertView;
		}
	}
	@Override
	public void onClick(View v) {
		searchNoRecordText.setVisibility(View.GONE);
		searchEditText.setText("");

		if(v.getId()==R.id.textsearch_TextViewCancel)// Cancel the search text
		{
			commonObj.hideKeyboard(searchEditText);
			cancelTextButton.setEnabled(false);
			mFriendDataList.clear();
			mFriendDataList.addAll(mtempFriendDataList);
			mFriendItemsAdapter.notifyDataSetChanged();
			temp=0;
		}
	}
	/**
	 * Builds a circle URL and attaches the login headers and ModelQRetryPolicy. The request is
	 * queued, tagged with this fragment, only when the network is available. Otherwise the message
	 * view is shown and nothing is sent. indexValue appears in the URL only when circleGroupId is
	 * non-zero.
	 */
	public void getData(int indexValue)
	{
		StringRequest req = null;

		try
		{
			String url1;
			if(circleGroupId==0)
				url1=Common.BASE_URL+"circle/"+userProfileId+"/0/0/"+mUserData.getUserProfileID()+"/0/0";
			else
				url1=Common.BASE_URL+"circle/"+mUserData.getUserProfileID()+"/"+userProfileId+"/"+circleGroupId+"/"+indexValue+"/"+pageSize+"/0/0/0";
			
			Common.LOG(url1);
			req  = new StringRequest(url1, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					
					try {
						// The reply is first read as an object and its error code checked. A
						// server error shows its message and a logout error starts the logout
						// flow, both after hiding the loader. Otherwise response is replaced by
						// the result field. If the object cannot be parsed, the original text is
						// parsed as an array below.
						JSONObject resultJsonObject = new JSONObject(response);
						ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject); 
						if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
							loadingView.hide();
							commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
							return;
						} else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
							loadingView.hide();
							activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
							return;
						} else {
							response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						}
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					
				try {
					JSONArray jArray = new JSONArray(response);

				 Gson mGson=new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
				 // index counts paged responses that returned at least one row. It is the page
				 // number sent next. With circleGroupId 0 the whole list has already arrived.
				 if(jArray.length()>0 && circleGroupId!=0)
					 index++;

				 swipeListView.removeFooterView(footeView);
				 footeView.setVisibility(View.GONE);
				 // Only a first-page load clears the visible list before rows are added.
				 if(indexValue==0)
				 {
					 mFriendDataList.clear();
					 mFriendItemsAdapter.notifyDataSetChanged();
				 }
				 // Each parsed friend is appended to the master list along with a placeholder in
				 // the animation, name and user-id lists, keeping all four lists the same length.
				 for(int i=0;i<jArray.length();i++)
				 {
					friendData=mGson.fromJson(jArray.getJSONObject(i).toString(),FriendListData.class);
					 mtempFriendDataList.add(friendData);
					 mAnimationList.add(0);
					 mSelectedNameList.add("");
					 mSeelctedUserIdList.add("");
				 }

				 loadingView.hide();

				 // The visible list is replaced by the whole master list. The adapter is notified
				 // only when the master list has entries.
				 mFriendDataList.clear();
				 mFriendDataList.addAll(mtempFriendDataList);
				 if(mtempFriendDataList.size()>0)
				 {
					 footeView.setVisibility(View.GONE);
					 mFriendItemsAdapter.notifyDataSetChanged();
				 }
				} catch (JsonSyntaxException e1) {
					footeView.setVisibility(View.GONE);
					loadingView.hide();
					e1.printStackTrace();
				} catch (JSONException e) {
					footeView.setVisibility(View.GONE);
					loadingView.hide();

					e.printStackTrace();
				}
				
				
				}
			},new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					footeView.setVisibility(View.GONE);
					loadingView.hide();
					Common.LOG(error.toString());
					CommonApplication.logErrorAPI(url1, error);
				}
			}){
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};

		}
		catch(Exception ex){
			footeView.setVisibility(View.GONE);
			loadingView.hide();
			ex.printStackTrace();
		}
		req.setRetryPolicy(new ModelQRetryPolicy());
		// The tag set here is what cancelAll in onDestroy matches.
		if(commonObj.isNetworkAvailable()){
			loadingView.showWithText("Loading...");
			req.setTag(this);
			requestQueue.add(req);
		}
		else
			mMessageView.show();		
	}

}
