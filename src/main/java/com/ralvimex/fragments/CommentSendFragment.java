/*
 * Lets the user write a comment with @-mentions, posts it to the server, and then asks the host
 * activity to close this screen. onCreateView reads the target profile id and email from the
 * arguments and wires the RichEditorView, which calls onQueryReceived while the user types a
 * mention. That starts a mention-search POST, and parseResponse turns its reply into suggestions,
 * leaving out users already mentioned. The Send menu item converts the text, joins the mentioned
 * profile ids and calls postComment. The callMade flag blocks a second send until the request
 * answers, fails, or cannot start for lack of network.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.adapter.CustomSuggestionListBuilder;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.StatusMentionSearchData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentSendFragment extends BaseFragment implements QueryTokenReceiver  {

	/**
	 * Host activity, cast in onAttach; used to close this screen via onButtonClick and to force a
	 * logout when the server reports one.
	 */
	private ToolbarListner activityCallback;
	/**
	 * Target profile read from the arguments; it stays 0 when the key is absent and is sent as
	 * ToUserProfileID.
	 */
	private int profileId;
	/**
	 * Static, so it is reachable without an instance; it points at the live editor only between
	 * onCreateView and onDestroyView, which sets it back to null.
	 */
	public static RichEditorView msendComment;
	/**
	 * Normalized to an empty string in onCreateView when missing, so ToUserEmailId is always sent
	 * as a string.
	 */
	private String primaryEmail;
	/**
	 * True while a comment request is pending; checked and set by the Send item to stop a double
	 * tap from posting twice.
	 */
	private Boolean callMade = false ;
	private ActionBar ab;
	
	private LoadingView mLoadingView;
	private MessageView mMessageView;

	/**
	 * Fails at attach time with a readable message if the host does not implement ToolbarListner,
	 * rather than later at the first callback.
	 */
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
		// Without this, onCreateOptionsMenu is never called and the Send item never appears.
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Enter your comment");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		
		// Arguments are optional, and each key is read only if present, so missing keys leave the
		// field defaults.
		if (getArguments() != null) {
			if(getArguments().containsKey(Common.PROFILE_ID)) {
				profileId = getArguments().getInt(Common.PROFILE_ID);
			}
			if(getArguments().containsKey(Common.PROFILE_USER_EMAIL)) {
				primaryEmail = getArguments().getString(Common.PROFILE_USER_EMAIL);
			}
		}
		
		View rootView = inflater.inflate(R.layout.fragment_comment_send, container, false);
		
		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
		
		msendComment = (RichEditorView) rootView.findViewById(R.id.commentSendEditText);
		
		msendComment.setSuggestionsListBuilder(new CustomSuggestionListBuilder(mImageLoader,mDisplayImageOptions));		
		msendComment.setEditTextBackground(R.drawable.white_edittext_background);
		// Registers this fragment so mention tokens typed in the editor reach onQueryReceived.
		msendComment.setQueryTokenReceiver(this);
		msendComment.setHint(getResources().getString(R.string.enter_a_comment));
		msendComment.displayTextCounter(false);
		setTextFont();
		if(primaryEmail == null || primaryEmail.equals("")) {
			primaryEmail = "";
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		msendComment = null;
	}

	private void setTextFont() {
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Hides the host's two menu items while this screen is shown; the Send item is added
		// below.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);
		
		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
		menu.add(wrapInSpan("Submit"))
	    .setTitle(wrapInSpan("Send"))
        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
            	// Whitespace-only text counts as empty and shows an alert instead of sending.
            	if(msendComment.getText().toString().trim().length() > 0 ) {
            		// The flag is set before the request is built, so a second tap while it is
            		// pending does nothing.
            		if(callMade==false){	  
            			callMade=true;
                    	List<MentionSpan> list = msendComment.getMentionSpans();
                    	StringBuilder tagProfileId = new StringBuilder();
                    	// The text is run through Common.mentionsToPlaceholders with the span
                    	// list, and the ids below are collected in that same list order so they
                    	// line up with the placeholders.
                    	String postMessageString = Common.mentionsToPlaceholders(msendComment.getText(), list).trim();
                    	String tagProfileIdString;
                    	// Collect the profile ids, in the order of the placeholders
                    	for (MentionSpan span : list) {
                    		int id = ((StatusMentionSearchData)span.getMention()).getUserProfileID();
                    		tagProfileId.append(String.valueOf(id));
                    		tagProfileId.append(",");
                    		
                    	}
                    	// Strips the trailing comma: mentions with ids 12 and 40 build "12,40,"
                    	// and send "12,40"; no mentions send "".
                    	if(tagProfileId.length() > 0) {
                    		tagProfileIdString = tagProfileId.substring(0, tagProfileId.length()-1);
                    	} else {
                    		tagProfileIdString = "";
                    	}
                    	postComment(postMessageString ,tagProfileIdString);
            		}
            		
                } else {
                	commonObj.showAlertDialog(getActivity().getString(R.string.please_write_something));
                }
               
                // Always consumes the click, including the empty-text and pending-request cases.
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}
	
	/**
	 * Applies the default font span over the whole label so the menu title uses the app font.
	 */
	private CharSequence wrapInSpan(CharSequence value){
       	SpannableStringBuilder sb = new SpannableStringBuilder(value);
   		sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
   		return sb;
   	 }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		// The up arrow asks the host to close this fragment; other items return false so the
		// activity can handle them.
		switch (menu.getItemId()) {
			case android.R.id.home:
				activityCallback.onButtonClick(this, true);
				return true;
			default:
				return false;
		}
	
	}
	
	
	/**
	 * Builds a form POST to BASE_URL + "comment" with the user's default headers and queues it
	 * only when the network is available; otherwise it clears callMade and shows the message view
	 * so the user can try again.
	 */
	private void postComment(final String postMessageString,final String tagProfileIdString) {
		
		StringRequest sr = null;
		try {
		      final String uri = Common.BASE_URL +"comment";
		       sr = new StringRequest(Request.Method.POST, uri,
		        new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Clears the flag and hides the spinner before any checks, so both happen
						// even when the reply carries an error code.
						callMade = false ;
						mLoadingView.hide();
						try {							
							JSONObject resultJsonObject = new JSONObject(response);
							// A server error shows an alert and a logout error hands off to the
							// host; both return without closing the screen.
							ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
							
							if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
								commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
								return;
							} else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
								activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
								return;
							}
							
							// On success the body is replaced by the result object's string; if
							// JSON parsing fails, the raw body is kept and used for the length
							// check below.
							response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Checkable(response);
						// Only a non-empty result closes this screen.
						if(response.length()>0){
							activityCallback.onButtonClick(CommentSendFragment.this, true);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Clearing the flag on a transport error lets the user press Send again.
						callMade=false;
						Checkable(error.toString());
						mLoadingView.hide();
						CommonApplication.logErrorAPI(uri,error);
					}
				}) {
				@Override
				protected Map<String, String> getParams() {
				
				// Volley calls this while encoding the POST body, so the values are read from the
				// captured text and the current user data at send time.
				Map<String, String> params = new HashMap<String, String>();
				params.put("ContentCommentDesc", postMessageString.trim()); 
				params.put("TagProfileIDFeed", tagProfileIdString);
				params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
				params.put("ToUserProfileID", String.valueOf(profileId));
				params.put("ToUserEmailId",primaryEmail);
				params.put("UserID", String.valueOf(mUserData.getUserId()));
				params.put("UserName", mUserData.getUserName()); 
				Checkable(params.toString());
				return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {

				// Both requests in this class take their headers from LoginManager's defaults.
				return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			mLoadingView.hide();
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			callMade = false;
			mMessageView.show();
		}
	}

	
	
	private void Checkable(String response) {
	}
	
	/**
	 * Returns the bucket name at once and starts the search asynchronously; parseResponse later
	 * delivers results under the same "cities-memory" name, and the two strings must match.
	 */
	@Override
	public List<String> onQueryReceived(@NonNull final QueryToken queryToken) {
		final List<String> buckets = Collections.singletonList("cities-memory");
		getSearchData(queryToken);
		return buckets;
		
     }
	
	
	/**
	 * Posts the typed keyword to the mention endpoint with no loading indicator; transport errors
	 * are only logged, and without network the message view is shown instead.
	 */
	public void getSearchData(final QueryToken queryToken) {
		StringRequest sr = null;
		try {
		      final String uri = Common.BASE_URL +"mention/0/0/0";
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
						CommonApplication.logErrorAPI(uri,error);
					}
				}) {
				@Override
				protected Map<String, String> getParams() {
				
				Map<String, String> params = new HashMap<String, String>();
				params.put("Searchkeyword", queryToken.getKeywords());
				params.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
				// Asks only for the first page, of size 10.
				params.put("PageSize", "10");
				params.put("PageIndex", "0");
				return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {

				return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		if(commonObj.isNetworkAvailable()){
			requestQueue.add(sr);
		}else{
			mMessageView.show();
		}		
	}
	
	/**
	 * Checks the reply for server and logout errors, parses the result into
	 * StatusMentionSearchData records and hands the remaining ones to the editor.
	 */
	private void parseResponse(String response,QueryToken queryToken){

		JSONObject resultJsonObject = null;
		try {
			resultJsonObject = new JSONObject(response);
			
			ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
			
			
			if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
				commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
				return;
			} else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
				activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
				return;
			}
			
			// If JSON parsing fails, the raw body is passed on to Gson below.
			response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			SuggestionsResult result = null;
			StatusMentionSearchData [] mentionDetails = null;
			// A parse failure or missing array ends in the empty catch at the bottom, so the
			// editor gets no new suggestions.
			mentionDetails =  new Gson().fromJson(response, StatusMentionSearchData[].class);
			List<StatusMentionSearchData> suggests = null;
			// An empty array delivers no result, so the previous suggestions stay as they are.
			if(mentionDetails.length > 0) {
				suggests = new ArrayList<StatusMentionSearchData>();
				suggests.addAll(Arrays.asList(mentionDetails));
				// Drop suggestions for users already mentioned in the comment
				List<MentionSpan> mentionData = msendComment.getMentionSpans();
				for (MentionSpan data : mentionData) {
					// Example: suggestions with ids 5, 8 and 9 and an existing mention of 8 give
					// an index of 1, leaving 5 and 9; -1 means the user is not in the list.
					int profileId =  ((StatusMentionSearchData)data.getMention()).getUserProfileID();
					int index = commonObj.indexOfSearchData(suggests, String.valueOf(profileId));
					if(index != -1) {
						suggests.remove(index);
					}
				}
				result = new SuggestionsResult(queryToken, suggests);
				msendComment.onReceiveSuggestionsResult(result, "cities-memory");
			}
			
		} catch (Exception e) {
			
		}
	}

	
}
