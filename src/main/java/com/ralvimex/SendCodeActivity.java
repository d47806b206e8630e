/*
 * Reads a mobile profile passed as JSON in the launching intent and shows the registered number
 * masked except for its last two digits. It then asks the user to type the last four digits. When
 * they match, it posts a form request with the number and profile id through the shared Volley
 * queue. A reply with a non-empty verification code and Status 1 is re-serialized and handed to
 * VerifyCodeActivity. Any other reply, a parse error or a network error shows the same failure
 * alert. The profile parsed in onCreate is read again by onClick and by the request's getParams.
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
import com.android.volley.Request.Method;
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

@SuppressWarnings("deprecation")
public class SendCodeActivity extends ActionBarActivity implements View.OnClickListener {

	private EditText verfication_idEditText;
	private Button submitButton;
	private RequestQueue requestQueue;
	private Common commonObj;
	private MobileDataModel data;
	/**
	 * Extras key under which the caller stores the profile as a JSON string.
	 */
	private String KEYMOBILEDATA = "mobiledata";
	/**
	 * Extras key for the send-code result; VerifyCodeActivity reads the same string.
	 */
	private String KEYVERIFYDATA = "verifydata";
	private MessageView mMessageView;
	private LoadingView mLoadingView;
	/**
	 * Set in onCreate only when the intent carries extras.
	 */
	private MobileDataModel mobileData;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_code);

		// The queue comes from the application context, so requests are not tied to this
		// activity's lifetime.
		requestQueue = VolleySingleton.getInstance(getApplicationContext())
				.getRequestQueue();

		commonObj = Common.createNewInstance(this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle("ModelQ Account");
		

		verfication_idEditText = (EditText) findViewById(R.id.editText_forgotSendCodePassword);
		submitButton = (Button) findViewById(R.id.button_forgot_sendcode);
		mMessageView = (MessageView) findViewById(R.id.messageView);
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);


		submitButton.setOnClickListener(this);
		
		setTextFont();


		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			mobileData = new Gson().fromJson(bundle.getString(KEYMOBILEDATA),
					MobileDataModel.class);
			
			// Example: for "0123456789" size is 8, so the label reads "Text me on: xxxxxxxx89". A
			// number of nine or fewer characters gets the dialog instead.
			if (mobileData.getUserProfilePrimaryMobile().length() > 9) {
				// mask all but the last two digits of the number
				int size = mobileData.getUserProfilePrimaryMobile().length() - 2;
				String text = "";
				for (int i = 0; i < size; i++) {
					text += "x";
				}
				((TextView) findViewById(R.id.forgetPasswordSendCodeModelqTextView)).setText("Text me on: "
						+ text +  mobileData.getUserProfilePrimaryMobile().substring(mobileData.getUserProfilePrimaryMobile().length() - 2, mobileData.getUserProfilePrimaryMobile().length()));
			} else {
				// Passing true makes showAlertDialog set the dialog non-cancelable, so the user
				// can leave only through OK, which finishes this screen.
				showAlertDialog("Your mobile number is not valid go back and get password by email.", true);
			}

		}

	}
	 
	/**
	 * All five views get the same default font from Common.
	 */
	private void setTextFont() {
		((TextView) findViewById(R.id.forgetPasswordSendCodeTitleTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) findViewById(R.id.forgetPasswordSendCodeTextView)).setTypeface(commonObj.getDefaultFontOne());
		((TextView) findViewById(R.id.forgetPasswordSendCodeModelqTextView)).setTypeface(commonObj.getDefaultFontOne());
		verfication_idEditText.setTypeface(commonObj.getDefaultFontOne());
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

		switch (v.getId()) {
		case R.id.button_forgot_sendcode:
			// the entered text must match the last 4 digits of the registered number
			String verificationCode = verfication_idEditText.getText().toString().trim();
			if (!verificationCode.equals("")) {
				// Example: for "0123456789", substring(length - 4) is "6789", and the user must
				// type exactly that. The length test keeps the substring index in range.
				if (mobileData.getUserProfilePrimaryMobile().length() > 9 && verificationCode.equals(mobileData.getUserProfilePrimaryMobile().substring(mobileData.getUserProfilePrimaryMobile().length() - 4))) {
					SendVerificationCode();
				} else {
					commonObj
					.showAlertDialog(getString(R.string.that_doesn_t_match_the_phone_number_associated_with_your_account_));
				}
				
			} else {
				commonObj.showAlertDialog(getString(R.string.please_enter_last_4_digits_for_your_registered_phone_number_));
			}
			break;
		}
	}

	/**
	 * The request is always built and given a retry policy, but it is queued only when a network
	 * is available. Otherwise the message view is shown and nothing is sent.
	 */
	private void SendVerificationCode() {

		StringRequest sr = null;

		try {
			String uri = Common.BASE_URL + "phone";

			Log.d("url", uri);

			sr = new StringRequest(Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Common.LOG(response);

							// The spinner is hidden before parsing, so every branch below leaves
							// it off.
							mLoadingView.hide();
							// getting response

							try {
								final JSONObject jsonObject = new JSONObject(
										response);

								// An empty JSON object falls through: there is no navigation and
								// no alert.
								if (jsonObject.length() > 0) {

									// getString and getInt throw JSONException for a missing key,
									// which lands in the catch and its alert. Both a non-empty
									// code and a Status of exactly 1 are required.
									if( jsonObject.getString("VerificationCode").length() >  0 && jsonObject.getString("VerificationCode") != null && jsonObject.getInt("Status") == 1){

										SendCodeDataModel sendCodeDataModel = new SendCodeDataModel();

										// Gson maps the whole reply onto SendCodeDataModel,
										// replacing the instance created just above.
										sendCodeDataModel = new Gson().fromJson(jsonObject.toString(), SendCodeDataModel.class);

										Intent i = new Intent(SendCodeActivity.this, VerifyCodeActivity.class);
										Bundle bundle = new Bundle();
										// The model is turned back into a JSON string, because the
										// extras carry it as a string under KEYVERIFYDATA.
										bundle.putString(KEYVERIFYDATA,new Gson().toJson(sendCodeDataModel, SendCodeDataModel.class).toString());
										i.putExtras(bundle);
										// This activity is not finished, so back from the verify
										// screen returns here.
										startActivity(i);

									} else {
										commonObj
										.showAlertDialog(getString(R.string.we_were_not_able_to_send_verification_code_to_your_mobile_number_please_try_again_or_use_email_option_to_reset_your_password_));
									}


							

								}
							} catch (JSONException e) {

								e.printStackTrace();
								commonObj
								.showAlertDialog(getString(R.string.we_were_not_able_to_send_verification_code_to_your_mobile_number_please_try_again_or_use_email_option_to_reset_your_password_));
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							check(error.toString());
							// Network and HTTP failures hide the spinner and show the same alert
							// as a bad reply.
							mLoadingView.hide();
							commonObj
									.showAlertDialog(getString(R.string.we_were_not_able_to_send_verification_code_to_your_mobile_number_please_try_again_or_use_email_option_to_reset_your_password_));
						}
					}) {
				/**
				 * Passing the request form parameters
				 * */
				@Override
				protected Map<String, String> getParams() {
					// Volley sends these entries as the form-encoded POST body. CallType is always
					// "1".
					Map<String, String> params = new HashMap<String, String>();
					params.put("CallType", "1");
					params.put("UserMobileNumber", mobileData.getUserProfilePrimaryMobile());
					params.put("UserProfileId",String.valueOf(mobileData.getUserProfileId()));
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {

					 // Every request carries LoginManager's default headers.
					 Map<String, String> headers =
					 LoginManager.getInstance(SendCodeActivity.this).getDefaultHeaderKeyOnly();

					return headers;
				}

			};

		} catch (Exception e1) {

			e1.printStackTrace();
		}

		// This policy replaces Volley's default timeout and retry settings for this request.
		sr.setRetryPolicy(new ModelQRetryPolicy());

		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}

	}

	private void check(String response) {
		
		
	}

	/**
	 * Builds an alert whose OK button cancels the dialog and finishes the activity. It then
	 * centers the message and title text.
	 */
	private void showAlertDialog(String message, boolean cancelable) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.modelq_text);

		builder.setMessage(message)
		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {

						dialog.cancel();
						finish();
					}
				});
		// True disables dismissal by back or an outside touch.
		if (cancelable) {
			builder.setCancelable(false);
		}

		AlertDialog dialog = builder.show();

		TextView messageText = (TextView) dialog
				.findViewById(android.R.id.message);

		@SuppressWarnings("deprecation")
		TextView titleText = (TextView) dialog.findViewById(getResources()
				.getIdentifier("alertTitle", "id", "android"));

		messageText.setGravity(Gravity.CENTER);

		if (titleText != null) {
			titleText.setGravity(Gravity.CENTER);
		}

	}

}
