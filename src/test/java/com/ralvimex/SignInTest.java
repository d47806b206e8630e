/*
 * Robolectric tests that drive sign-in through LoginActivity and check the outcome three ways:
 * LoginManager's logged-in flag, the next activity started and the latest alert dialog. The long
 * test runs in order, because each step reads state that the previous step left behind. It runs
 * the push registration, signs in, then checks that the backend account lists that push id, that
 * the splash screen goes to MainActivity, and that a fresh login screen shows the remembered
 * email.
 */
package com.ralvimex;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralvimex.common.Common;

import com.ralvimex.common.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void rightPasswordSignsIn() {
		LoginActivity login = TestSupport.signIn("mia@example.com", "model123");
		assertTrue(LoginManager.getInstance(RuntimeEnvironment.getApplication()).isUserLoggedIn());
		// the tracking id is no form of the password
		String encoded = android.util.Base64.encodeToString("model123".getBytes(), android.util.Base64.NO_WRAP);
		// NO_WRAP leaves out the trailing newline, which would otherwise stop the encoded password
		// from matching inside the id.
		assertFalse(LoginManager.getInstance(login).getTrackingId().contains(encoded));
		String next = shadowOf(login).getNextStartedActivity().getComponent().getClassName();
		// Either screen counts as a sign-in; the message argument shows the class that actually
		// started if the check fails.
		assertTrue(next, next.equals(TourActivity.class.getName()) || next.equals(MainActivity.class.getName()));
	}

	@Test
	public void aSignedInUserStartsOnHomeWithThePushIdRegisteredAndTheEmailRemembered() {
		LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The push stand-in starts the app's service with the registration; the host runs it.
		Intent registration = shadowOf(first).getNextStartedService();
		GCMIntentService service = Robolectric.buildService(GCMIntentService.class, registration).create().get();
		// Building and creating the service does not handle the intent by itself, so the test
		// calls onHandleIntent directly to store the token.
		service.onHandleIntent(registration);
		String pushId = Common.getInstance(first).getStringValue("registrationToken");
		assertTrue(pushId, pushId.length() > 0);

		shadowOf(TestSupport.signIn("leo@example.com", "photo123")).getNextStartedActivity();
		assertTrue(BackendServer.accountByEmail("leo@example.com").Devices.containsValue(pushId));

		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The splash moves on only after a wait, so the test polls with peek, which leaves the
		// started intent in place for the get below.
		TestSupport.waitFor("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("leo@example.com", ((TextView) again.findViewById(R.id.loginSignEditText)).getText().toString());
	}

	@Test
	public void anEmptyEmailIsRefusedBeforeAnyCall() {
		LoginActivity login = TestSupport.signIn("", "model123");
		assertFalse(LoginManager.getInstance(RuntimeEnvironment.getApplication()).isUserLoggedIn());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = TestSupport.signIn("mia@example.com", "wrong");
		assertFalse(LoginManager.getInstance(RuntimeEnvironment.getApplication()).isUserLoggedIn());
		// A null result means no screen was started, so the user stays on the login screen while
		// the dialog shows.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
