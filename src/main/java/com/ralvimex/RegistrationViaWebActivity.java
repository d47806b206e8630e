package com.ralvimex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * "Register" on the login screen. Sign-up goes through the server's account API by the app's own
 * registration pages (RegisterationActivity), so this hands on to them and closes.
 */
public class RegistrationViaWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(RegistrationViaWebActivity.this, RegisterationActivity.class);
		startActivity(intent);
		finish();
	}
}
