package com.ralvimex;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.fragments.RegisterationFirstPageFragment;
import com.ralvimex.fragments.RegistrationThirdPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The e-mail sign-up's start: the first page makes the account and hands on to the photo page. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private final List<String> answered = new ArrayList<String>();

	@Before
	public void noteAnsweredCalls() {
		TestSupport.startBackend();
		VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestFinishedListener(
				new RequestQueue.RequestFinishedListener<Object>() {
					public void onRequestFinished(Request<Object> request) {
						answered.add(request.getUrl());
					}
				});
	}

	@Test
	public void registerFromTheSignInScreenMakesAnAccountThatSignsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.loginRegisterButton).performClick();
		Activity web = TestSupport.startNext(login);
		assertTrue(web.isFinishing());
		RegisterationActivity registration = (RegisterationActivity) TestSupport.startNext(web);
		assertTrue(page(registration) instanceof RegisterationFirstPageFragment);

		fillFirstPage(registration, "ava.reed@example.com");
		select(registration, menuItem(registration, "Submit"));
		TestSupport.waitFor("the photo page", () -> page(registration) instanceof RegistrationThirdPageFragment);
		int newId = page(registration).getArguments().getInt("keyuserprofileid");
		assertEquals("Photographer", page(registration).getArguments().getString("keyUserType"));

		TestSupport.signIn("ava.reed@example.com", "secret7");
		assertEquals(newId, LoginManager.getInstance(RuntimeEnvironment.getApplication()).getUserData().getUserProfileID());
	}

	@Test
	public void anEmailAlreadyRegisteredShowsTheServersMessage() {
		RegisterationActivity registration = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
		fillFirstPage(registration, "mia@example.com");
		select(registration, menuItem(registration, "Submit"));
		TestSupport.waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("An account with this e-mail already exists.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(page(registration) instanceof RegisterationFirstPageFragment);
	}

	@Test
	public void aModelIsAskedGenderAndBirthDate() {
		RegisterationActivity registration = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
		pickProfession(registration, "Model");
		assertEquals(View.VISIBLE, registration.findViewById(R.id.registration_first_gender_layout).getVisibility());
		assertEquals(View.VISIBLE, registration.findViewById(R.id.registration_first_dob_layout).getVisibility());
	}

	static Fragment page(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
	}

	/** A photographer's form (no birth date asked), once the professions have come. */
	private void fillFirstPage(RegisterationActivity registration, String email) {
		pickProfession(registration, "Photographer");
		type(registration, R.id.registration_first_email_EditText, email);
		type(registration, R.id.registration_first_password_EditText, "secret7");
		type(registration, R.id.registration_first_confirm_password_EditText, "secret7");
		type(registration, R.id.registration_first_firstname_EditText, "Ava");
		type(registration, R.id.registration_first_lastname_EditText, "Reed");
		type(registration, R.id.registration_first_mobile_EditText, "3105550199");
		type(registration, R.id.registration_first_zip_EditText, "90401");
		((CheckBox) registration.findViewById(R.id.registration_first_CheckBox)).setChecked(true);
	}

	/** Taps the profession field and chooses from the server's list. */
	private void pickProfession(RegisterationActivity registration, String profession) {
		TestSupport.waitFor("the professions", () -> answered.contains(Common.BASE_URL + "account/0/0/0/0/0/0/0/0"));
		registration.findViewById(R.id.registration_first_SelectProfessionDialog).performClick();
		ListView professions = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < professions.getCount(); i++) {
			if (professions.getItemAtPosition(i).toString().equals(profession)) {
				professions.performItemClick(professions.getAdapter().getView(i, null, professions), i, i);
				return;
			}
		}
		fail("no profession " + profession);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The visible options item of that title, as the action bar shows it after the pages add theirs. */
	static MenuItem menuItem(FragmentActivity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle())) && menu.getItem(i).isVisible()) {
				return menu.getItem(i);
			}
		}
		fail("no menu item " + title);
		return null;
	}

	/** Taps an options item. */
	static void select(FragmentActivity activity, MenuItem item) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}
}
