/*
 * Lets the user type a message to one profile and POST it to the server's messages endpoint, then
 * goes back to the previous screen once the server reports success. onCreateView reads the target
 * profile id and email from the fragment arguments. The Send action built in onCreateOptionsMenu
 * checks the text and calls postMessage. The callMade flag is set before the request and cleared
 * when it finishes or cannot be queued, so repeated taps cannot start a second send while one is
 * pending. getParams reads the text field again, so the body holds whatever the field contains
 * when the request body is built.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSendFragment extends BaseFragment {

	private ToolbarListner activityCallback;
	private ActionBar ab;
	private SimpleGestureFilter detector;
	private LoadingView mLoadingView;
	private MessageView mMessageView;
	/**
	 * Duplicate-send guard: set by the Send tap that starts postMessage, and cleared by each
	 * response branch, the error listener and the no-network branch.
	 */
	private Boolean callMade = false;
	private int profileId;
	private String primaryEmail;
	private EditText msendMessage;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The fragment later calls onButtonClick and logoutAfterAlertMessage on the host, so
			// the host activity must implement ToolbarListner; the rethrow only gives the failure
			// a clearer message.
			activityCallback = (ToolbarListner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
		ab.setTitle("Send A Message");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_message_send, container, false);

		msendMessage = (EditText) rootView.findViewById(R.id.messageSendEditText);

		mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
		mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

		setTextFont();

		// Arguments are read only when PROFILE_ID is present; otherwise profileId stays 0 and
		// primaryEmail stays null, and both go into the request params unchanged.
		if (getArguments() != null && getArguments().containsKey(Common.PROFILE_ID)) {
			profileId = getArguments().getInt(Common.PROFILE_ID);

			primaryEmail = getArguments().getString(Common.PROFILE_USER_EMAIL);

			// Null and empty are both mapped to "", so ToMailId is never null once the PROFILE_ID
			// branch has run.
			if (primaryEmail == null || primaryEmail.equals("")) {
				primaryEmail = "";
			}

		}

		return rootView;
	}

	private void setTextFont() {
		msendMessage.setTypeface(commonObj.getDefaultFontOne());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Hides the activity's own two menu items so only this screen's actions show while it is
		// open.
		MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
		activityItem1.setVisible(false);
		activityItem2.setVisible(false);

		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);

		// The item is created with one label and then retitled, so "Send" is the label shown; both
		// labels are wrapped in the default font span.
		MenuItem item = menu.add(wrapInSpan("Submit"));
		item.setTitle(wrapInSpan("Send"));

		MenuItem shareMenuItem =item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				
				commonObj.hideKeyboard(msendMessage);
				// Trimming makes whitespace-only input count as empty, e.g. "   " has length 0
				// after trim and shows the alert instead of sending.
				if (msendMessage.getText().toString().trim().length() > 0) {
					// While a send is pending, a further tap does nothing but is still reported as
					// handled.
					if (!callMade) {
						callMade = true;
						postMessage();
					}
				} else {
					commonObj.showAlertDialog(getActivity().getString(R.string.please_write_something));
				}
				return true;
			}
		});
		shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	// Function to add Font in title/menus
	private CharSequence wrapInSpan(CharSequence value) {
		SpannableStringBuilder sb = new SpannableStringBuilder(value);
		// The span covers the whole string, from index 0 to its length, with no span flags.
		sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
		return sb;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				commonObj.hideKeyboard(msendMessage);
				// Up/home hides the keyboard and asks the activity to go back; other item ids
				// return false so other handlers can process them.
				activityCallback.onButtonClick(this, true);
				handled = true;
				break;
		}
		return handled;
	}

	private void postMessage() {
		StringRequest sr = null;
		String uri;
		try {
			uri = Common.BASE_URL + "messages";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {

				public void onResponse(String response) {
					try{
					    JSONObject resultJsonObject = new JSONObject(response);
					    // A SERVER_ERROR shows the server's message and a LOGOUT_ERROR hands it to
					    // the activity's logout flow; both clear the guard and return before the
					    // success handling below.
					    ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
					        if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR){
					            callMade = false;
					            mLoadingView.hide();
					            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
					            return;
					        } else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR){
					            callMade = false;
					            mLoadingView.hide();
					            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
					            return;
					        }
					    // Replaces the raw body with the RESULT_OBJECT string; if parsing throws,
					    // response keeps the raw body and the length check below runs on that.
					    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
						} catch (JSONException e) {
						     e.printStackTrace();
						}
					callMade = false;

					// Success is judged only by a non-empty result; an empty one hides the loading
					// view and leaves the user on this screen with the text intact.
					if (response.length() > 0) {
						commonObj.showShortToast("Message sent");
						activityCallback.onButtonClick(MessageSendFragment.this, true);
						mLoadingView.hide();
					} else {
						mLoadingView.hide();
					}

				}
			}, new Response.ErrorListener() {

				// A transport failure clears the guard so the user can retry, and logs the error
				// against the request URI.
				public void onErrorResponse(VolleyError error) {
					callMade = false;
					mLoadingView.hide();
					CommonApplication.logErrorAPI(uri, error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();

					// Body and MailBodyText carry the same trimmed text.
					params.put("Body", String.valueOf(msendMessage.getText().toString().trim()));
					params.put("MailBodyText", String.valueOf(msendMessage.getText().toString().trim()));
					params.put("fromProfileId", String.valueOf(mUserData.getUserProfileID()));
					params.put("ToProfileid", String.valueOf(profileId));
					params.put("ToMailId", primaryEmail);
					params.put("MessageTypeId", "1");
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Each request carries the login manager's default headers.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		} catch (Exception e1) {
			mLoadingView.hide();
			e1.printStackTrace();
		}

		sr.setRetryPolicy(new ModelQRetryPolicy());
		// Offline, nothing is queued: the guard is cleared and the message view is shown, so a
		// later tap can try again.
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			callMade = false;
			mMessageView.show();
		}
	}

}
