/*
 * Composes and posts a group message. onCreateView reads the circle group id and the selected user
 * names and ids from the arguments, then shows the recipients as a "To:" line and builds the id
 * list. The "Send" menu item checks the text and calls sendMessage, which POSTs through Volley
 * either to the listed users or to the whole circle group. The callMade flag is shared by the menu
 * listener and the request callbacks and blocks a second send while one is pending. The fragment
 * closes through the ToolbarListner host, both on the Up button and after a confirmed send.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.SimpleGestureFilter;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMessageFragment extends BaseFragment{

	private EditText meditGroupMessage;
	private TextView mGroupMesageTextView;
	private ActionBar ab;
	private MessageView mMessageView;
	private LoadingView mLoadingView;
	private ToolbarListner activityCallback;
	private SimpleGestureFilter detector;
	private int circleGroupId;
	private ArrayList<String> mSelectedUsersName = new ArrayList<String>();
	private ArrayList<String> mSelectedUsersIds = new ArrayList<String>();
	/**
	 * Set when a send starts. It is cleared on a server error, a transport error, a completed
	 * response, or no network, so Send can be tapped again.
	 */
	private Boolean callMade = false;
	private String KEY_SELECTED_USER_NAME = "keyselectedusername";
	private String KEY_SELECTED_USER_ID = "keyselecteduserid";
	
	/**
	 * The host must implement ToolbarListner; rethrowing with a message makes a wrong host fail at
	 * attach time rather than at its first callback.
	 */
	@Override
	public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
        	activityCallback = (ToolbarListner)activity;
        }catch(ClassCastException e){
            throw new ClassCastException(
                activity.toString() + " must implement ToolbarListener");
        }
    }
	
	// Comma-separated recipient ids, still carrying the leading ", " separator
	private String sendingUserIds = "";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Group Message");
		ab.setHomeAsUpIndicator(R.drawable.backbutton); 
		// Arguments are optional; a missing key leaves circleGroupId at 0 and the recipient lists
		// empty.
		if(getArguments()!=null){
			if(getArguments().containsKey(TAG_CIRCLE_GROUP_ID)){
				circleGroupId = getArguments().getInt(TAG_CIRCLE_GROUP_ID);
			}
			if(getArguments().containsKey(KEY_SELECTED_USER_NAME)){
				mSelectedUsersName = getArguments().getStringArrayList(KEY_SELECTED_USER_NAME);
			}
			if(getArguments().containsKey(KEY_SELECTED_USER_ID)){
				mSelectedUsersIds = getArguments().getStringArrayList(KEY_SELECTED_USER_ID);
			}
		}
		View rootView = inflater.inflate(R.layout.fragment_gorup_message, container, false);
		
		meditGroupMessage = (EditText) rootView.findViewById(R.id.groupMessageEditView);
		mGroupMesageTextView = (TextView) rootView.findViewById(R.id.groupMessageTextView);
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView = (LoadingView)rootView.findViewById(R.id.loadingView);
		setTextFont();
		// Each non-empty name is appended with a leading ", " and substring(2) drops the first
		// separator. For example, ["Ann","","Bob"] gives ", Ann, Bob" and shows "To: Ann, Bob". A
		// list holding only empty names shows "To: All", and an empty list leaves the layout's own
		// text.
		if(mSelectedUsersName.size()>0){
			String sendingUserNames = "";
			for(int i=0;i<mSelectedUsersName.size();i++){
				if(!mSelectedUsersName.get(i).equals(""))
				sendingUserNames += ", "+ mSelectedUsersName.get(i);
			}
			if(sendingUserNames.length()>0){
				mGroupMesageTextView.setText("To: "+sendingUserNames.substring(2));
			}else{
				mGroupMesageTextView.setText("To: All");
			}			
		}
		
		// The same join is done for the ids. An empty result makes sendMessage post to the circle
		// group instead of to users. For example, ["7","9"] gives ", 7, 9", which getParams trims
		// to "7, 9".
		if(mSelectedUsersIds.size()>0){
			sendingUserIds = "";
			for(int i=0;i<mSelectedUsersIds.size();i++){
				if(!mSelectedUsersIds.get(i).equals(""))
				sendingUserIds += ", "+ mSelectedUsersIds.get(i);
			}
			if(sendingUserIds.length()>0){
				sendingUserIds.substring(2);
			}			
		}
		
		return rootView;
	}
	/**
	 * Both text views use the common default font.
	 */
	private void setTextFont()
	{
		meditGroupMessage.setTypeface(commonObj.getDefaultFontOne());
		mGroupMesageTextView.setTypeface(commonObj.getDefaultFontOne());
	}
	
	@Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Hides the host activity's two menu items, inflates this screen's menu and adds a Send item
     * that is always shown in the action bar.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
		menu.add(wrapInSpan("Submit")).setTitle(wrapInSpan("Send")).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				commonObj.hideKeyboard(meditGroupMessage);
				// Empty text raises an alert and sends nothing; the callMade check ignores taps
				// while a request is pending.
				if(meditGroupMessage.getText().toString().equals("")){
					commonObj.showAlertDialog(getActivity().getString(R.string.please_enter_message));
				}else{
					if(!callMade){
					callMade = true;
					sendMessage();
					}
				}
				return true;
			}
		}).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}
	
	/**
	 * Applies the object from getDefaultFontOne as a span over the whole text, so the menu title
	 * is drawn in the app font.
	 */
	private CharSequence wrapInSpan(CharSequence value) {
		
        SpannableStringBuilder sb = new SpannableStringBuilder(value);
        sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
        return sb;
    }
    
	/**
	 * Up hides the keyboard and asks the host to close this fragment; any other item returns false
	 * so other handlers can take it.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean selectedItem = true;
		
		switch(item.getItemId()){
			case android.R.id.home:
				commonObj.hideKeyboard(meditGroupMessage);
				activityCallback.onButtonClick(GroupMessageFragment.this, true);
				break;
			default:
				selectedItem = false;
		}		
		return selectedItem; 
	}
	
	private void sendMessage() {
		StringRequest sr = null;
		try {
			String url;
			// The endpoint depends on whether recipient ids exist; the user-addressed URL has one
			// more path segment than the group one.
			if(sendingUserIds.length()>0){
				url = Common.BASE_URL + "messages/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
			}else{
				url = Common.BASE_URL + "messages/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
			}
			// The final copy lets the error listener log which URL failed.
			final String s = url;
			sr= new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								JSONObject resultJsonObject = new JSONObject(response);															
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
								// A server error resets the flag and shows the server's message so
								// the user can retry; a logout error hands control to the host.
								if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
									callMade = false;
									mLoadingView.hide();
									commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								}
								if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
									mLoadingView.hide();
									activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								
								// On success the body is replaced by the RESULT_OBJECT string. If
								// parsing throws, the raw body is kept and still goes through the
								// length check below.
								response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
								callMade = false;
								mLoadingView.hide();
								// Any non-empty result counts as delivered. The fragment then
								// confirms and closes itself through the activity callback, unless
								// the user has already left it.
								if (response.length() > 0 && isAdded()) {
									commonObj.showAlertDialog(getActivity().getString(R.string.message_sent_to_group));
									activityCallback.onButtonClick(GroupMessageFragment.this, true);
								}
								Common.LOG(response.toString());
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							callMade = false;
							mLoadingView.hide();
							CommonApplication.logErrorAPI(s, error);
						}
					}) {
				@Override
				protected Map<String, String> getParams() {
					// Volley builds these params when it sends the request. Both branches send the
					// text as Subject. The user branch adds MailBodyText and UserIDs with the
					// leading separator stripped. The group branch adds CircleGroupID,
					// ParentMessageId "0" and Body.
					Map<String, String> params = new HashMap<String, String>();

					params.put("FromProfileId", String.valueOf(mUserData.getUserProfileID()));
					params.put("Subject", meditGroupMessage.getText().toString());
					if(sendingUserIds.length()>0){
						params.put("MailBodyText", meditGroupMessage.getText().toString());
						params.put("UserIDs", sendingUserIds.substring(2));
					}else{
						params.put("ParentMessageId", "0");
						params.put("CircleGroupID", String.valueOf(circleGroupId));
						params.put("Body", meditGroupMessage.getText().toString());
					}						
					Check(params.toString());
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Authentication headers come from the LoginManager singleton.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e) {
			mLoadingView.hide();
			e.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// With a network, the spinner shows and the request is queued. Without one, the flag is
		// cleared and the MessageView is shown so Send can be tried again.
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);	
		} else {
			callMade = false;
			mMessageView.show();
		}
		
	}
	private void Check(String results){
	}

}
