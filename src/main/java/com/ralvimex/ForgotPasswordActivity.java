/*
 * Lets a user recover account access by email or by text message. A radio group sets the submit
 * button's label to Done or Next, and that label decides which request a valid email triggers.
 * Done posts the email to the account endpoint and reports by dialog whether a password was sent;
 * Next fetches the account's mobile data by email and, when both Email and
 * UserProfilePrimaryMobile are non-empty, forwards it as JSON to SendCodeActivity. Both requests
 * share the Volley queue, headers and retry policy, show the loading view while pending, and show
 * the message view instead when no network is available.
 */
package com.ralvimex;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.MobileDataModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends ActionBarActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	
	private EditText email_idEditText;
	private Button submitButton;
	private Common commonObj;
	private LoadingView mLoadingView;
	private MessageView mMessageView;
	private RequestQueue requestQueue;
	private MobileDataModel data;
	/**
	 * Bundle key under which SendCodeActivity receives the mobile data JSON.
	 */
	private String KEYMOBILEDATA = "mobiledata";
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password_new);
		
	    requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
	    
		commonObj = Common.createNewInstance(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle("ModelQ Account");
		
		email_idEditText = (EditText)findViewById(R.id.editText_forgotPassword);
		submitButton =	(Button)findViewById(R.id.button_forgot_submit);
		mMessageView = (MessageView)findViewById(R.id.messageView);
		mLoadingView = (LoadingView)findViewById(R.id.loadingView);
		
		submitButton.setOnClickListener(this);
		((RadioGroup)findViewById(R.id.forget_password_choice_radio_group)).setOnCheckedChangeListener(this);
		// Must run after the lookups above, since it sets fonts on submitButton and
		// email_idEditText through those fields.
		setTextFont();
	}

	private void setTextFont(){
		((TextView)findViewById(R.id.forgetPasswordTitleTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)findViewById(R.id.forgetPasswordTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)findViewById(R.id.forgetPasswordModelqTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView)findViewById(R.id.forgetPasswordRadioGroupTitleTextView)).setTypeface(commonObj.getDefaultFontOne());
		email_idEditText.setTypeface(commonObj.getDefaultFontOne());
		((RadioButton)findViewById(R.id.forget_password_email_radio_button)).setTypeface(commonObj.getDefaultFontOne());
		((RadioButton)findViewById(R.id.forget_password_text_radio_button)).setTypeface(commonObj.getDefaultFontOne());
		submitButton.setTypeface(commonObj.getDefaultFontOne());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item, including the home-as-up arrow, closes the screen.
		finish();
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		
		case R.id.button_forgot_submit:
			
			String email = email_idEditText.getText().toString().trim();
			commonObj.hideKeyboard(email_idEditText);
			// Blank input and malformed addresses stop here with a dialog, so neither request is
			// sent.
			if(!email.equals("")){
				if(Common.validateEmail(email)){
					// The button text is the only record of the chosen option: exactly "Done"
					// takes the email path, and any other label, including whatever the layout
					// starts with, takes the mobile path.
					if(submitButton.getText().toString().equals("Done"))ForgotPassword(email);
					else getMobileNumberData();
				}else{
					commonObj.showAlertDialog(getString(R.string.invalid_email_address));
				}
			}else{
				commonObj.showAlertDialog(getString(R.string.please_enter_your_email_address));
			}
			break;
		}
		
	}
	
	/**
	 * Posts the reset request; the email argument is only checked by onClick before this call.
	 */
	private void ForgotPassword(String email){ 
		
        StringRequest sr = null;
		try {
			// Create the request
			String uri = Common.BASE_URL+"account/"+0+"/"+0+"/"+0+"/"+0;
			Log.d("url", uri);
			sr = new StringRequest(Request.Method.POST,uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Common.LOG(response);
					mLoadingView.hide();
					try {
						JSONObject jsonObject = new JSONObject(response);
						// An empty JSON object hides the loading view and shows nothing further.
						if(jsonObject.length() > 0){
							// Only a Status of 31 counts as sent; that dialog is the local
							// showAlertDialog, whose Ok also closes the screen, while any other
							// status goes to commonObj's dialog.
							if(jsonObject.getInt("Status") == 31){
								showAlertDialog(getString(R.string.we_ve_sent_password_to_your_email_address_if_you_don_t_receive_mail_check_your_email_s_spam_and_junk_filters_or_try_resending_your_request_));
							}else{
								commonObj.showAlertDialog(getString(R.string.we_were_not_able_send_password_to_your_email_address_try_resending_your_request_));
							}
						}
					} catch (JSONException e) {
						// A response that is not JSON, or has no integer Status, is only logged
						// after the loading view is hidden.
						e.printStackTrace();
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					mLoadingView.hide();
					// Every Volley error, timeouts included, is reported with the same
					// user-not-found text.
					commonObj.showAlertDialog("The user was not found.");
				}
			}){
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> params = new HashMap<String, String>();
					// Read from the field when Volley builds the body, trimmed, not from the
					// email argument.
					params.put("Email", email_idEditText.getText().toString().trim());
					return params;
				}
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Header map comes from LoginManager; the mobile lookup uses the same call.
					Map<String, String> params = LoginManager.getInstance(ForgotPasswordActivity.this).getDefaultHeaderKeyOnly();
					return params;
				}
			};
		}catch (Exception e1) {e1.printStackTrace();}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// Offline, the built request is never queued and the message view is shown instead.
		if(commonObj.isNetworkAvailable()){
			mLoadingView.show();
			requestQueue.add(sr);
		}else{
			mMessageView.show();
		}
	}
	
	private void getMobileNumberData(){
		
        StringRequest sr = null;
		try {
			// Create the request
			String uri = Common.BASE_URL+"account/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/"+email_idEditText.getText().toString().trim();
			Log.d("url", uri);
			sr = new StringRequest(Request.Method.GET, uri,new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Common.LOG(response);
					mLoadingView.hide();
					try {
						JSONObject jsonObject = new JSONObject(response);
						if(jsonObject.length()>0){
							// Both keys must be present and non-empty; a missing key makes
							// getString throw JSONException, so the catch below logs it and no
							// dialog appears.
							if(jsonObject.getString("Email") != null && jsonObject.getString("Email").length()> 0
									&& jsonObject.getString("UserProfilePrimaryMobile") != null && jsonObject.getString("UserProfilePrimaryMobile").length() > 0)
							{
								
								// The response is mapped into MobileDataModel and serialised
								// again, so SendCodeActivity receives only the fields that model
								// declares.
								data = new Gson().fromJson(jsonObject.toString(),MobileDataModel.class);
				                check(data.toString());
				                Intent intent = new Intent(ForgotPasswordActivity.this, SendCodeActivity.class);
	                            Bundle bundle = new Bundle();
	                            bundle.putString(KEYMOBILEDATA, new Gson().toJson(data,MobileDataModel.class).toString());
	                            intent.putExtras(bundle);
	                            // This screen stays open under SendCodeActivity; nothing here
	                            // finishes it.
	                            startActivity(intent);
	                          
							}else{
								// An account without a mobile number keeps the user here with a
								// prompt to use the email option.
								commonObj.showAlertDialog(getString(R.string.you_don_t_registered_mobile_number_for_your_account_please_use_email_option_to_reset_your_password_));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Same handling as the email path: any error becomes a user-not-found dialog.
					mLoadingView.hide();
					commonObj.showAlertDialog("The user was not found.");
				}
			}){
				
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					Map<String, String> params = LoginManager.getInstance(ForgotPasswordActivity.this).getDefaultHeaderKeyOnly();
					return params;
				}
			};
		}catch (Exception e1) {e1.printStackTrace();}
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// Same offline rule as the email path: build the request, but queue it only when the
		// network is available.
		if(commonObj.isNetworkAvailable()){
			mLoadingView.show();
			requestQueue.add(sr);
		}else{
			mMessageView.show();
		}
	}
	private void check(String data){
		
	}
	/**
	 * Used only for the email-sent result: its Ok cancels the dialog and then finishes the
	 * activity.
	 */
	private void showAlertDialog(String message){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.modelq_text);
		builder.setMessage(message)
		.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog,
					final int id) {
				dialog.cancel();
				finish();
			}
		});
		AlertDialog dialog = builder.show();
		// These views are looked up after show(), because the dialog's content views only exist
		// once it is shown.
		TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
		TextView titleText  = (TextView)dialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
		messageText.setGravity(Gravity.CENTER);
		// The title view is found by the platform identifier alertTitle and may be absent, hence
		// the null check.
		if(titleText != null) titleText.setGravity(Gravity.CENTER);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The email option labels the button Done; any other checked id, including -1 when the
		// group is cleared, labels it Next.
		if(checkedId == R.id.forget_password_email_radio_button){
			submitButton.setText("Done");
		}else{
			submitButton.setText("Next");
		}
	}
	
}
