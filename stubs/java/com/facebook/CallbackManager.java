// Stand-in for the Facebook SDK's com.facebook.CallbackManager: the stand-in sign-in answers without
// starting an activity (see login.LoginManager), so no activity result is ever its own and
// onActivityResult returns false.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
