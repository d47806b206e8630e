/*
 * Starts the local backend, builds the splash screen while nobody is signed in, and checks that
 * the first activity the splash starts is the sign-in screen.
 */
package com.ralvimex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensTheSignInScreenWhenNobodyIsSignedIn() {
		TestSupport.startBackend();
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The splash moves on asynchronously, so the wait only peeks at the queue; the assertion
		// below then takes the queued intent.
		TestSupport.waitFor("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
