/*
 * Receives the send-code result as JSON under "verifydata" and posts the code the user types,
 * together with the profile id, through the shared Volley queue. The Status in the reply picks the
 * outcome. Status 71 forwards the same send-code model to ReEnterPasswordActivity under
 * "resetdata". Statuses 70, 73 and 72 show specific alerts, and any other status or a parse error
 * shows a generic alert. Cancel returns to LoginActivity. The model parsed in onCreate is read
 * later by getParams and the success branch.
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
public class VerifyCodeActivity extends ActionBarActivity implements
		View.OnClickListener {

	private EditText verfication_idEditText;
	private Button submitButton;
	private Button cancelButton;
	private RequestQueue requestQueue;
	private Common commonObj;
	private MobileDataModel data;
	private String KEYMOBILEDATA = "mobiledata";
	private String KEYVERIFYDATA = "verifydata";
	/**
	 * Extras key under which ReEnterPasswordActivity receives the model.
	 */
	private String KEYRESETDATA = "resetdata";

	private MessageView mMessageView;
	private LoadingView mLoadingView;
	/**
	 * Set in onCreate only when the intent carries extras.
	 */
	private SendCodeDataModel sendCodeDataModel;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_code);

		requestQueue = VolleySingleton.getInstance(getApplicationContext())
				.getRequestQueue();

		commonObj = Common.createNewInstance(this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.backbutton);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle("ModelQ Account");

		verfication_idEditText = (EditText) findViewById(R.id.editText_forgotVerifyCodePassword);
		submitButton = (Button) findViewById(R.id.button_forgot_sendcode);
		cancelButton = (Button) findViewById(R.id.button_forgot_cancel);
		mMessageView = (MessageView) findViewById(R.id.messageView);
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);

		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		setTextFont();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// The string was produced by Gson in SendCodeActivity from the same model class.
			sendCodeDataModel = new Gson().fromJson(bundle
					.getString(KEYVERIFYDATA), SendCodeDataModel.class);

		}
	}

	private void setTextFont() {
		((TextView) findViewById(R.id.forgetPasswordSendCodeTitleTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		((TextView) findViewById(R.id.forgetPasswordSendCodeTextView))
				.setTypeface(commonObj.getDefaultFontOne());
		verfication_idEditText.setTypeface(commonObj.getDefaultFontOne());
		submitButton.setTypeface(commonObj.getDefaultFontOne());
		cancelButton.setTypeface(commonObj.getDefaultFontOne());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		finish();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.button_forgot_cancel:
			Intent intent = new Intent(
					VerifyCodeActivity.this,
					LoginActivity.class);
			// CLEAR_TOP removes activities stacked above LoginActivity if one is already in the
			// task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			break;

		case R.id.button_forgot_sendcode:
			String verificationCode = verfication_idEditText.getText().toString().trim();
			// Only emptiness is checked here; the server decides whether the code is valid.
			if (!verificationCode.equals("")) {
				SendVerificationCode();
			} else {
				commonObj
						.showAlertDialog(getString(R.string.please_enter_a_valid_verification_code_));
			}
			break;
		}
	}

	private void SendVerificationCode() {

		StringRequest sr = null;

		try {
			// The endpoint path is used exactly as written.
			String uri = Common.BASE_URL + "account/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0/0";

			Log.d("url", uri);

			sr = new StringRequest(Method.POST, uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Common.LOG(response);

							mLoadingView.hide();
							// getting response

							try {
								final JSONObject jsonObject = new JSONObject(
										response);

								// Status 70/73: wrong code, 71: verified, 72: expired
								if (jsonObject.length() > 0) {

									// Example: Status 70 or 73 shows the wrong-code alert, 71
									// moves on, 72 shows the expired alert, and 0 or any other
									// value falls to the generic alert.
									if (jsonObject.getInt("Status") != 0
											&& (jsonObject.getInt("Status") == 70 || jsonObject.getInt("Status") == 73)) {
										commonObj.showAlertDialog("That code didn't work. Check the code and try again.");
									} else if (jsonObject.getInt("Status") != 0 && jsonObject.getInt("Status") == 71) {
										
										Intent i = new Intent(VerifyCodeActivity.this, ReEnterPasswordActivity.class);
										Bundle bundle = new Bundle();
										// The original send-code model is forwarded unchanged;
										// nothing from this reply is added.
										bundle.putString(KEYRESETDATA,new Gson().toJson(sendCodeDataModel, SendCodeDataModel.class).toString());
										i.putExtras(bundle);
										startActivity(i);
									} else if (jsonObject.getInt("Status") != 0 && jsonObject.getInt("Status") == 72) {
										commonObj.showAlertDialog(getString(R.string.verification_code_expired_try_agiain));
									} else {
										commonObj
										.showAlertDialog(getString(R.string.could_not_validate_verification_code_try_again));
									}
								}
							} catch (JSONException e) {

								e.printStackTrace();
								commonObj
								.showAlertDialog(getString(R.string.could_not_validate_verification_code_try_again));
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							// On any Volley error the spinner is hidden before the alert is shown.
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
					Map<String, String> params = new HashMap<String, String>();
					// The field is read again when Volley builds the body, so an edit made after
					// the tap is what gets sent.
					params.put("VerificationCode",verfication_idEditText.getText().toString().trim());
					params.put("UserProfileId",String.valueOf(sendCodeDataModel.getUserProfileId()));
					
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {

					Map<String, String> headers = LoginManager.getInstance(
							VerifyCodeActivity.this).getDefaultHeaderKeyOnly();

					return headers;
				}

			};

		} catch (Exception e1) {

			e1.printStackTrace();
		}

		// This policy replaces Volley's default timeout and retry settings for this request.
		sr.setRetryPolicy(new ModelQRetryPolicy());

		// Without a network the request is never queued and the message view is shown instead.
		if (commonObj.isNetworkAvailable()) {
			mLoadingView.show();
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}

	}

	/**
	 * Unlike SendCodeActivity's version, this dialog stays cancelable. OK still finishes the
	 * activity.
	 */
	private void showAlertDialog(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.modelq_text);

		builder.setMessage(message).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
						finish();
					}
				});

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
