package com.ralvimex;

import android.widget.TextView;

import com.ralvimex.common.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
		String next = shadowOf(login).getNextStartedActivity().getComponent().getClassName();
		assertTrue(next, next.equals(TourActivity.class.getName()) || next.equals(MainActivity.class.getName()));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = TestSupport.signIn("mia@example.com", "wrong");
		assertFalse(LoginManager.getInstance(RuntimeEnvironment.getApplication()).isUserLoggedIn());
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
