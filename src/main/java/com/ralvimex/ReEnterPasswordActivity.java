/*
 * Lets the user set a new password after a reset step: onCreate reads account data passed as JSON
 * in the "resetdata" extra, onClick checks the two entries, and ResetPasswordCall posts the
 * trimmed new password with that data's email through the shared Volley queue. The response
 * listener maps the JSON "Status" either to a generic error alert from Common or to the local
 * success dialog, whose OK button returns to LoginActivity. The cancel button takes the same route
 * to LoginActivity without sending anything. mLoadingView is shown only when a request is queued,
 * and both listeners hide it.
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
import com.ralvimex.datamodel.SendCodeDataModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReEnterPasswordActivity extends ActionBarActivity implements View.OnClickListener {
	 private String KEYMOBILEDATA = "mobiledata";
	 private String KEYRESETDATA = "resetdata";
	 private String KEYVERIFYDATA = "verifydata";
	private EditText newPasswordEditText;
	private EditText confirmPasswordEditText;
	private Button submitButton;
	private Button cancelButton;
	private RequestQueue requestQueue;
	private Common commonObj;
	private LoadingView mLoadingView;
	private MessageView mMessageView;
	private MobileDataModel data;	
	/**
	 * Parsed in onCreate; getParams reads its email at send time, so it must be set before a
	 * submit reaches the request.
	 */
	private SendCodeDataModel sendCodeDataModel;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);	
		// The queue is obtained with the application context rather than the activity.
		requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();		
		commonObj = Common.getInstance(ReEnterPasswordActivity.this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);		
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		actionBar.setHomeButtonEnabled(true);	
		actionBar.setTitle("ModelQ Account");	
		newPasswordEditText = (EditText) findViewById(R.id.editText_forgotNewPasswordEditTextPassword);
		submitButton = (Button) findViewById(R.id.button_forgot_next);
		cancelButton = (Button) findViewById(R.id.button_forgot_cancel);
		confirmPasswordEditText = (EditText) findViewById(R.id.editText_forgotConfirmPasswordEditTextPassword);
		mMessageView = (MessageView)findViewById(R.id.messageView);
		mLoadingView = (LoadingView)findViewById(R.id.loadingView);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setTextFont();
		Bundle bundle = this.getIntent().getExtras();

		// With extras present, "resetdata" is expected to hold a JSON string that Gson can map to
		// SendCodeDataModel; with no extras the field stays null.
		if(bundle != null){			
		  sendCodeDataModel = new Gson().fromJson(bundle.getString(KEYRESETDATA), SendCodeDataModel.class);
		}
	}
	
	private void setTextFont() {
		((TextView) findViewById(R.id.forgetPasswordResetPasswordTitleTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) findViewById(R.id.forgetPasswordNewPasswordTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) findViewById(R.id.forgetPasswordConfirmPasswordTextView)).setTypeface(commonObj.getDefaultFontOne());		
		newPasswordEditText.setTypeface(commonObj.getDefaultFontOne());
		confirmPasswordEditText.setTypeface(commonObj.getDefaultFontOne());
		submitButton.setTypeface(commonObj.getDefaultFontOne());
		cancelButton.setTypeface(commonObj.getDefaultFontOne());

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			// Every menu item, including the home-as-up back arrow set up in onCreate, closes the
			// activity before the default handling runs.
			finish();
		return super.onOptionsItemSelected(item);
	}
	

	@Override
	public void onClick(View v) {
		Intent i;
	        switch (v.getId()) {
		        case R.id.button_forgot_cancel: 
		        // Cancel returns to LoginActivity; CLEAR_TOP drops activities stacked above an
		        // existing LoginActivity, and this one is finished too.
		        i = new Intent(ReEnterPasswordActivity.this, LoginActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
		        	break;
		        case R.id.button_forgot_next:
		      		
		        		// Both entries are trimmed before they are compared.
		        		String newPassword = newPasswordEditText.getText().toString().trim();
						String confirmPassword = confirmPasswordEditText.getText().toString().trim();
						// Only an empty new password is rejected here; any non-empty entry moves
						// on to the match check.
						if(newPassword.equals(""))
						{
							commonObj.showAlertDialog(getString(R.string.password_should_have_at_least_6_characters_));
							return;
						}
						// Exact, case-sensitive comparison after trimming: "abc " and "abc" match,
						// but "Abc" and "abc" do not.
						if(!newPassword.equals(confirmPassword))
						{
							commonObj.showAlertDialog(getString(R.string.these_passwords_don_t_match_));
							return;						
						}
						ResetPasswordCall();
					
		        	break ;	        
	       } 

	}
	
	/*
	 * Reset password service
	 */
	
	private void ResetPasswordCall()
	{
		StringRequest sr = null;
		try {			
			String url = Common.BASE_URL + "account/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";
			Log.d("url", url);			
			// POST request whose form body comes from getParams and whose headers come from
			// LoginManager; Volley reads both when it sends the request, not when it is built.
			sr = new StringRequest(Request.Method.POST,url, 
			 new Response.Listener<String>() {
			     @Override
			     public void onResponse(String response) {
			        	 Common.LOG(response);
			        	 mLoadingView.hide();
						try {
							JSONObject jsonObject = new JSONObject(response);

							// An empty JSON object shows nothing. Unparsable JSON or a missing
							// "Status" key prints a stack trace and shows the generic error, with
							// the loader already hidden above.
							if (jsonObject.length() > 0) {

								// Status 69 leads to the success dialog; 68 and every other value,
								// including 0, show the generic error alert.
								if ((jsonObject.getInt("Status") != 0)
										&& (jsonObject.getInt("Status") == 68)) {
									commonObj
											.showAlertDialog(getString(R.string.we_encountered_some_error_while_changing_your_password_please_try_again_));
								} else if ((jsonObject.getInt("Status") != 0)
										&& (jsonObject.getInt("Status") == 69)) {

									// The local showAlertDialog is used here rather than
									// commonObj's because its OK button navigates back to login.
									showAlertDialog(getString(R.string.your_password_is_changed_));

								} else {
									commonObj
											.showAlertDialog(getString(R.string.we_encountered_some_error_while_changing_your_password_please_try_again_));
								}

							}
						} catch (JSONException e) {

							e.printStackTrace();
							commonObj.showAlertDialog(getString(R.string.we_encountered_some_error_while_changing_your_password_please_try_again_));
						}
			    
			     }
			 }, new Response.ErrorListener() {
			    @Override
			    public void onErrorResponse(VolleyError error) {
			    		// Any VolleyError hides the loader and shows the same generic error as a
			    		// failed status.
			    		mLoadingView.hide();
			    		commonObj.showAlertDialog(getString(R.string.we_encountered_some_error_while_changing_your_password_please_try_again_));
			    }
			}){
			    @Override
			    protected Map<String, String> getParams()
			    {  
					Map<String, String>  params = new HashMap<String, String>();  
					// The field is read again at send time and trimmed the same way as in onClick.
					params.put("NewPassword", newPasswordEditText.getText().toString().trim()); 
					params.put("UserProfilePrimaryEmail", String.valueOf(sendCodeDataModel.getEmail()));
					return params;  
		        }  
			    @Override
	        	public Map<String, String> getHeaders() throws AuthFailureError {
			    	Map<String, String>  params;
					params = LoginManager.getInstance(ReEnterPasswordActivity.this).getDefaultHeaderKeyOnly();
			        return params;
			    }
	    
			}		
		;} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The request is fully configured before the network check, but it is queued only when
		// that check passes.
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// When offline, nothing is queued and the loader stays hidden; mMessageView is shown
		// instead.
		if(commonObj.isNetworkAvailable()){
			mLoadingView.show();
			 requestQueue.add(sr);
		}
		else
		{	
			
			mMessageView.show();
		}
	}
	
	 private void showAlertDialog(String message)
	    {
	    	// Not cancelable, so OK is the only way out; it starts LoginActivity with CLEAR_TOP |
	    	// NEW_TASK and finishes this activity.
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(R.string.modelq_text);
	        builder.setMessage(message)
	               .setCancelable(false)
	               .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel(); 
	                        Intent intent = new Intent(ReEnterPasswordActivity.this, LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							finish();					
	                   }
	               });
		    	   
	        // Gravity is set after show() because the dialog's views exist only then; the title is
	        // found through the platform "alertTitle" id name and may be absent, hence its null
	        // check.
	        AlertDialog alert = builder.show();
	        TextView messageText = (TextView)alert.findViewById(android.R.id.message);
	        TextView titleText = (TextView)alert.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
	        messageText.setGravity(Gravity.CENTER);
	        if(titleText != null){
	        titleText.setGravity(Gravity.CENTER);}
	    }
	
}
