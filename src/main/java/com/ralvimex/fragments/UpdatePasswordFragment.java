/*
 * Lets the user change their password: the Save menu action validates three fields, then a form
 * POST sends the old and new password, and a success status makes it rebuild the stored
 * credentials and call back to the host activity. The callMade flag prevents duplicate requests.
 * It is set just before a request is built and cleared when a response or error arrives, or when
 * no network is available. While it is set, the home action is ignored. onAttach must run first so
 * activityCallback exists, then onCreateView binds the views, and onCreateOptionsMenu installs
 * Save.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.SpannableStringBuilder;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.ProfileData;
import com.ralvimex.interfaces.ToolbarListner;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordFragment extends BaseFragment
{
	private EditText meditCurrentPassword;
	private EditText meditNewPassword;
	private EditText meditConfirmPassword;
	private MessageView mMessageView;
	private ActionBar ab;
	private TextView currentPasswordTextView ;

	private TextView newPasswordTextView ;
	private TextView confirmPasswordTextView ;

	/**
	 * True from the moment Save starts a request until its response or error arrives; a second
	 * Save tap and the home action are ignored meanwhile.
	 */
	private Boolean callMade = false;

	/**
	 * Key under which the Base64 of "email:newPassword" is saved through commonObj after a
	 * successful change.
	 */
	public static String KEY_USER_AUTH = "UserAuth";
	/**
	 * Key under which the new password itself is saved; the auth string is then built from the
	 * value read back under this key.
	 */
	private static String KEY_PASSWORD = "XP";

	private ToolbarListner activityCallback;
	private ProfileData profileData;
	private Gson mGson;
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		try
		{
			// The host activity must implement ToolbarListner; a failed cast is rethrown with a
			// readable message.
			activityCallback = (ToolbarListner) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString()+ " must implement ToolbarListener");
		}
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		// Without this, onCreateOptionsMenu is never called and the Save action never appears.
		setHasOptionsMenu(true);
		ab = ((ActionBarActivity)getActivity()).getSupportActionBar();
		ab.setTitle("Update Password");
		ab.setHomeAsUpIndicator(R.drawable.backbutton);
		// "kk" is the 1-24 hour-of-day field, matching the date format expected in the ProfileData
		// JSON.
		mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
		// profileData stays null when no "ProfileData" argument was passed.
		if(getArguments() != null && getArguments().containsKey("ProfileData"))
		{
			profileData= mGson.fromJson(getArguments().getString("ProfileData"), ProfileData.class);
		}
		View rootView = inflater.inflate(R.layout.fragment_updatepassword, container, false);
		mMessageView = (MessageView)rootView.findViewById(R.id.messageView);

		meditCurrentPassword= (EditText)rootView.findViewById(R.id.updateCurrentPasswordEditText);
		meditNewPassword= (EditText)rootView.findViewById(R.id.updateNewPasswordEditText);
		meditConfirmPassword= (EditText)rootView.findViewById(R.id.updateConfirmPasswordEditText);
		currentPasswordTextView = (TextView)rootView.findViewById(R.id.updateCurrentPasswordTextView);
		newPasswordTextView = (TextView)rootView.findViewById(R.id.updateNewPasswordTextView);
		confirmPasswordTextView = (TextView)rootView.findViewById(R.id.updateConfirmPasswordTextView);
		// Must come after all six views are looked up, since it sets a typeface on each.
		setTextFont();

		return rootView;
	}

	private static TextView textview;
	public void changeTextProperties(int fontsize, String text){
		textview.setText(text);
	}

	private void setTextFont(){

		meditCurrentPassword.setTypeface(commonObj.getDefaultFontOne());
		meditNewPassword.setTypeface(commonObj.getDefaultFontOne());
		meditConfirmPassword.setTypeface(commonObj.getDefaultFontOne());
		currentPasswordTextView.setTypeface(commonObj.getDefaultFontOne());
		newPasswordTextView.setTypeface(commonObj.getDefaultFontOne());
		confirmPasswordTextView.setTypeface(commonObj.getDefaultFontOne());

	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){

		// Hides the two shared activity menu items so only this screen's Save action shows.
		MenuItem item = menu.findItem(MainActivity.MenuIdFirst);
		MenuItem item_second = menu.findItem(MainActivity.MenuIdSecond);

		item.setVisible(false);
		item_second.setVisible(false);


		getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);

		MenuItem item_done = menu.add(wrapInSpan("Save")).setTitle(wrapInSpan("Save"))
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem upload) {

						// Checks run in order: all fields filled, then new equals confirm and
						// differs from current, then length. For example, current "old1", new and
						// confirm "abc12" pass the match check but fail the length check, because
						// 5 is not greater than 5.
						if( (!meditConfirmPassword.getText().toString().equals(""))&&(!meditCurrentPassword.getText().toString().equals(""))&&(!meditNewPassword.getText().toString().equals(""))){

							// When this fails, the else-if below reports "same as current" ahead
							// of "mismatch": current "pass99", new "pass99", confirm "other" gets
							// the same-password alert.
							if((meditNewPassword.getText().toString().equals(meditConfirmPassword.getText().toString()) )&& (!meditCurrentPassword.getText().toString().equals(meditNewPassword.getText().toString()) )){
								
								if(meditNewPassword.length() >5 )
								{
									// A tap while a request is in flight is dropped without any
									// message.
									if(!callMade)
									{
										callMade=true;
										UpdatePassword();
									}
								}
								else
									commonObj.showAlertDialog(getActivity().getString(R.string.new_password_should_be_atleast_6_charater_long));
							}

							else if (meditCurrentPassword.getText().toString().equals(meditNewPassword.getText().toString() )){

								commonObj.showAlertDialog(getActivity().getString(R.string.current_password_and_new_password_can_t_be_same));
							}

							else {

								commonObj.showAlertDialog(getActivity().getString(R.string.new_and_confirm_password_does_not_match));
							}

						}
						else{
							commonObj.showAlertDialog(getActivity().getString(R.string.please_fill_all_fields_first));
						}

						// Returns true in every branch so the click is always consumed.
						return true;
					}
				});
		item_done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

	}

	private CharSequence wrapInSpan(CharSequence title) {

		SpannableStringBuilder boldSpan = new SpannableStringBuilder(title);
		boldSpan.setSpan(commonObj.getDefaultFontOne(), 0, title.length(), 0);
		return boldSpan;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// Navigates only when no request is in flight, but consumes the press either way.
			case android.R.id.home:
				// app icon in action bar clicked
				if(!callMade)
					activityCallback.onButtonClick(this, true);
				return true;

			default:
				return false;
		}
	}


	private void UpdatePassword()
	{
		StringRequest sr = null;
		try
		{
			String uri=Common.BASE_URL +"profile/"+"updateSettings/"+ 0+"/"+ 0+"/"+ 0+"/"+ 0 ;
			sr= new StringRequest(Request.Method.POST,uri,
					new Response.Listener<String>()
					{
						@Override
						public void onResponse(String response)
						{
							// Cleared first so Save works again even if parsing below fails.
							callMade=false;

							try{
								JSONObject resultJsonObject = new JSONObject(response);
								// A server error shows a dialog and a logout error goes to the
								// activity. Otherwise the body is replaced by its RESULT_OBJECT
								// string. If the body is not JSON, response keeps the raw text and
								// is parsed again below.
								ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
								if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR)
								{
									commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
									return;
								}else if(mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR)
								{
									activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
									return;
								}
								response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
								
							}catch (JSONException e) {
								e.printStackTrace();
							}
							Common.LOG("password response"+ response);
							// An empty result skips the status check entirely.
							if (response.length() > 0)
							{

								try
								{

									// Parse failures and any status other than 40 leave the screen
									// as it is, with no message.
									int status= (new JSONObject(response)).getInt("Status");
									// status 40: update succeeded
									if(status == 40){

										String tempUserAuth = "";


										try
										{
											commonObj.setStringValue(KEY_PASSWORD, meditNewPassword.getText().toString());
											tempUserAuth = mUserData.getEmail() + ":" + commonObj.getStringValue(KEY_PASSWORD);
											tempUserAuth = Base64.encodeToString(tempUserAuth.getBytes("UTF-8"), Base64.NO_WRAP);

										}
										catch (UnsupportedEncodingException e){
											e.printStackTrace();
										}

										commonObj.setStringValue(KEY_USER_AUTH, tempUserAuth);

										// Same callback the home action uses, passing this
										// fragment and true.
										activityCallback.onButtonClick(UpdatePasswordFragment.this, true);
									}
								}
								catch (Exception e)
								{

								}
							}
							Common.LOG(response.toString());
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error)
						{
							CommonApplication.logErrorAPI(uri, error);
							callMade=false;
			                // Only a 400 with a body gets special handling: its "message" field is
			                // shown as a toast. Other statuses fall through.
			                NetworkResponse response = error.networkResponse;
			                if(response != null && response.data != null){
			                    switch(response.statusCode){
			                    case 400:
			                        String json = new String(response.data);
			                        json = trimMessage(json, "message");
			                        if(json != null) displayMessage(json);
			                        break;
			                    }
			                }
				
							// Shown for every error, after any toast above.
							commonObj.showAlertDialog(getActivity().getString(R.string.current_password_is_invalid));
						}
					})
			{

				@Override
				protected Map<String, String> getParams()
				{

					// Volley reads these form fields when it builds the POST body, so they hold
					// the field contents at send time.
					Map<String, String> params = new HashMap<>();
					params.put("Type", "UpdatePassword");
					params.put("UserName", mUserData.getEmail());
					params.put("OldPassword", meditCurrentPassword.getText().toString());
					params.put("NewPassword", meditNewPassword.getText().toString());
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Request headers come from LoginManager for the current activity.
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// When offline the request is not queued; the flag is cleared so the user can retry, and
		// the message view is shown.
		if(commonObj.isNetworkAvailable())
			requestQueue.add(sr);
		else {
			callMade=false;
			mMessageView.show();
		}
	}
	
	/**
	 * Returns the string under key, or null if json is not valid JSON or lacks the key, since
	 * getString throws JSONException then. For example, {"message":"Bad"} with key "message"
	 * returns "Bad".
	 */
	public String trimMessage(String json, String key){
        String trimmedString = null;

        try{
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch(JSONException e){
            e.printStackTrace();
            return null;
        }

        return trimmedString;
    }

    /**
     * Shows the text as a long toast in the host activity.
     */
    public void displayMessage(String toastString){
        Toast.makeText(getActivity(), toastString, Toast.LENGTH_LONG).show();
    }

	
}
