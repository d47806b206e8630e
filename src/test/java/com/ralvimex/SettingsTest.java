/*
 * Exercises the Settings screens of a signed-in MainActivity against the local BackendServer,
 * whose store the tests also read and change directly. The screens covered are account details,
 * privacy and ending an account, e-mail and push notices, job settings, social links, the
 * notifications hub and its trash, help, and the glass sign-in code. Each test moves by clicking
 * list rows and menu items. It then checks its change by reopening the screen, signing in again or
 * reading the store. Tests that change an account make a fresh one with newModel; it is listed in
 * the static created list and removed after each test. answered() records the URLs of finished
 * Volley requests. The helpers that take that list clear it before opening their screen, then wait
 * until the screen's own read has been answered.
 */
package com.ralvimex;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.fragments.DetailProfileFragment;
import com.ralvimex.fragments.GlassLoginFragment;
import com.ralvimex.fragments.HelpFragment;
import com.ralvimex.fragments.MyQueueCommentFragment;
import com.ralvimex.fragments.NotificationFragment;
import com.ralvimex.fragments.SettingGeneralFragment;
import com.ralvimex.fragments.SettingGeneralGenderFragment;
import com.ralvimex.fragments.SettingGeneralProfileCommentFragment;
import com.ralvimex.fragments.SettingNotificationFragment;
import com.ralvimex.fragments.SettingSocialFragment;
import com.ralvimex.fragments.SettingsFragment;
import com.ralvimex.fragments.SettingsGeneralOptionsFragment;
import com.ralvimex.fragments.SettingsJobFragment;
import com.ralvimex.fragments.SettingsSecurityFragment;
import com.ralvimex.fragments.TrashFragment;
import com.ralvimex.fragments.UpdateAddressFragment;
import com.ralvimex.fragments.UpdateBiographyFragment;
import com.ralvimex.fragments.UpdateContactInfoFragment;
import com.ralvimex.fragments.UpdateDobFragment;
import com.ralvimex.fragments.UpdateJobTypeFragment;
import com.ralvimex.fragments.UpdateNameFragment;
import com.ralvimex.fragments.UpdatePasswordFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import backend.Account;
import backend.BackendServer;
import backend.FeedCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void birthDateSavedShowsInAccountSettings() {
		// Settings is row 9 of the left menu, and general options and then account settings are
		// row 0 of their lists; accountSettings follows the same path.
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 9, 9);
		TestSupport.waitFor("the settings", () -> FeedTest.shown(main) instanceof SettingsFragment);
		((ListView) FeedTest.shown(main).getView().findViewById(R.id.setting_list)).performItemClick(null, 0, 0);
		TestSupport.waitFor("the general settings", () -> FeedTest.shown(main) instanceof SettingsGeneralOptionsFragment);
		((ListView) FeedTest.shown(main).getView().findViewById(R.id.setting_list)).performItemClick(null, 0, 0);
		// The e-mail text is awaited too, since the fields are filled only once the account has
		// been read.
		TestSupport.waitFor("the account settings", () -> FeedTest.shown(main) instanceof SettingGeneralFragment
				&& "mia@example.com".equals(text(main, R.id.generalEmailTextView)));

		TestSupport.tap(main.findViewById(R.id.generalDOBLayout));
		TestSupport.waitFor("the birth date screen", () -> FeedTest.shown(main) instanceof UpdateDobFragment);
		TestSupport.tap(main.findViewById(R.id.updateDobTextView));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so month 4 is the fifth month and the field is
		// expected to show it as 05.
		picker.updateDate(1995, 4, 17);
		TestSupport.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		TestSupport.waitFor("the date picked", () -> "05/17/1995".equals(text(main, R.id.updateDobTextView)));
		// Save is the options menu item with that title; saving returns to the account settings
		// screen.
		FeedTest.clickMenu(main, "Save");

		TestSupport.waitFor("the account settings again", () -> FeedTest.shown(main) instanceof SettingGeneralFragment
				&& "05/17/1995".equals(text(main, R.id.generalDOBTextView)));
	}

	@Test
	public void nameSavedShowsInAccountSettings() {
		// A fresh account leaves the seeded ones unchanged for the other tests.
		MainActivity main = accountSettings(newModel());
		open(main, R.id.generalUserNameLayout, UpdateNameFragment.class);
		assertEquals("Ada", text(main, R.id.updateFirstNameEditText));
		type(main, R.id.updateFirstNameEditText, "Adele");
		type(main, R.id.updateLastNameEditText, "Moreau");
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the new name", () -> FeedTest.shown(main) instanceof SettingGeneralFragment
				&& "Adele Moreau".equals(text(main, R.id.generalUserNameTextView)));
	}

	@Test
	public void anEmptyNameIsNotSent() {
		MainActivity main = accountSettings(newModel());
		open(main, R.id.generalUserNameLayout, UpdateNameFragment.class);
		// A last name of one space counts as empty: the message shows and the name screen stays
		// instead of returning.
		type(main, R.id.updateLastNameEditText, " ");
		FeedTest.clickMenu(main, "Save");
		waitForMessage("Please fill all fields first");
		assertTrue(FeedTest.shown(main) instanceof UpdateNameFragment);
	}

	@Test
	public void genderSavedShowsInAccountSettings() {
		MainActivity main = accountSettings(newModel());
		// Female is the gender newModel stores.
		assertEquals("Female", text(main, R.id.generalDynamicTextView));
		open(main, R.id.generalDynamicLayout, SettingGeneralGenderFragment.class);
		ListView genders = (ListView) main.findViewById(R.id.notification_setting_list);
		// Row 0 of the gender list is expected to save as Male.
		genders.performItemClick(null, 0, 0);
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the new gender", () -> FeedTest.shown(main) instanceof SettingGeneralFragment
				&& "Male".equals(text(main, R.id.generalDynamicTextView)));
	}

	@Test
	public void addressWithAStateOfTheCountrySavedShowsInAccountSettings() {
		// Recording starts before the screen opens, so the states read cannot be missed.
		List<String> answered = answered();
		MainActivity main = accountSettings(newModel());
		open(main, R.id.generalAddressLayout, UpdateAddressFragment.class);
		// 161 is the CountryId that newModel stores, so the states are read for the account's
		// country.
		TestSupport.waitFor("the states", () -> answered.contains(Common.BASE_URL + "content/getStates/161"));
		TestSupport.tap(main.findViewById(R.id.updateStateNameEditText));
		// The state field opens an AppCompat alert dialog listing states. Row 1 is checked by
		// name, then clicked with a row view built by the adapter.
		ListView states = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("New York", states.getItemAtPosition(1));
		states.performItemClick(states.getAdapter().getView(1, null, states), 1, 1);
		type(main, R.id.updateCityNameEditText, "Buffalo");
		type(main, R.id.updateZipNameEditText, "14201");
		FeedTest.clickMenu(main, "Save");
		// The address reads as city, state, country and zip, joined by commas.
		TestSupport.waitFor("the new address", () -> FeedTest.shown(main) instanceof SettingGeneralFragment
				&& "Buffalo, New York, United States, 14201".equals(text(main, R.id.generalAddressTextView)));
	}

	@Test
	public void contactDetailsSavedChangeTheStoredSignIn() {
		String email = newModel();
		MainActivity main = accountSettings(email);
		open(main, R.id.generalContactInfoLayout, UpdateContactInfoFragment.class);
		// The prefix keeps the e-mail unique, since newModel's address holds a fresh id.
		type(main, R.id.updateEmailEditText, "new." + email);
		type(main, R.id.updatePhoneEditText, "3105550111");
		FeedTest.clickMenu(main, "Save");
		// the screen reads the account again with the stored sign-in, now under the new e-mail
		TestSupport.waitFor("the new contact details", () -> FeedTest.shown(main) instanceof SettingGeneralFragment
				&& ("new." + email).equals(text(main, R.id.generalEmailTextView))
				&& "3105550111".equals(text(main, R.id.generalPhoneTextView)));
		// Signing out, then in again with the new e-mail and the old password, shows the change
		// reached the backend.
		LoginManager.getInstance(main).logout();
		TestSupport.signIn("new." + email, "secret1");
		TestSupport.waitFor("the sign-in", () -> LoginManager.getInstance(main).isUserLoggedIn());
	}

	@Test
	public void anInvalidEmailIsNotSent() {
		MainActivity main = accountSettings(newModel());
		open(main, R.id.generalContactInfoLayout, UpdateContactInfoFragment.class);
		// The malformed address is refused with this message.
		type(main, R.id.updateEmailEditText, "not-an-email");
		FeedTest.clickMenu(main, "Save");
		waitForMessage("Please enter valid email address.");
	}

	@Test
	public void anEmailOfAnotherAccountShowsTheServersMessage() {
		MainActivity main = accountSettings(newModel());
		open(main, R.id.generalContactInfoLayout, UpdateContactInfoFragment.class);
		// This e-mail belongs to a seeded account.
		type(main, R.id.updateEmailEditText, "leo@example.com");
		type(main, R.id.updatePhoneEditText, "3105550111");
		// A stale alert left by an earlier test would keep the server's message from showing.
		noSingleAlert();
		FeedTest.clickMenu(main, "Save");
		waitForMessage("An account with this e-mail already exists.");
		// The seeded account still owns the e-mail, under its id 2.
		assertEquals(2, id("leo@example.com"));
	}

	@Test
	public void biographySavedShowsInAccountSettings() {
		MainActivity main = accountSettings(newModel());
		open(main, R.id.generalUserBiographyLayout, UpdateBiographyFragment.class);
		type(main, R.id.updateBiographyEditText, "Runway and print, based in LA.");
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the new biography", () -> FeedTest.shown(main) instanceof SettingGeneralFragment
				&& "Runway and print, based in LA.".equals(text(main, R.id.generalUserBiographyTextView)));
	}

	@Test
	public void newPasswordSignsInAndTheOldOneNoLonger() {
		String email = newModel();
		MainActivity main = accountSettings(email);
		open(main, R.id.generalPasswordLayout, UpdatePasswordFragment.class);
		type(main, R.id.updateCurrentPasswordEditText, "secret1");
		type(main, R.id.updateNewPasswordEditText, "secret2");
		type(main, R.id.updateConfirmPasswordEditText, "secret2");
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the account settings", () -> FeedTest.shown(main) instanceof SettingGeneralFragment);

		LoginManager.getInstance(main).logout();
		// The old password must no longer sign in.
		TestSupport.signIn(email, "secret1");
		assertFalse(LoginManager.getInstance(main).isUserLoggedIn());
		TestSupport.signIn(email, "secret2");
		TestSupport.waitFor("the sign-in", () -> LoginManager.getInstance(main).isUserLoggedIn());
	}

	@Test
	public void aWrongCurrentPasswordShowsTheAppsMessage() {
		MainActivity main = accountSettings(newModel());
		open(main, R.id.generalPasswordLayout, UpdatePasswordFragment.class);
		type(main, R.id.updateCurrentPasswordEditText, "wrong1");
		type(main, R.id.updateNewPasswordEditText, "secret2");
		type(main, R.id.updateConfirmPasswordEditText, "secret2");
		FeedTest.clickMenu(main, "Save");
		waitForMessage("Current password is invalid");
	}

	@Test
	public void profileCommentsTurnedOffReadBackOff() {
		List<String> answered = answered();
		String email = newModel();
		MainActivity main = FeedTest.signedIn(email, "secret1");
		// The comment setting's read request: the account id followed by ten zero segments. It is
		// awaited each time the screen opens.
		String read = Common.BASE_URL + "JobSettings/" + id(email) + "/0/0/0/0/0/0/0/0/0/0";
		ListView list = profileComments(main, answered, read);
		// Comments start turned on.
		assertTrue(list.isItemChecked(0));
		list.performItemClick(null, 0, 0);
		// Turning them off asks for confirmation first.
		yes();
		waitForMessage("Profile comments are turned off.");

		// Reopening reads the setting back from the server, now off.
		list = profileComments(main, answered, read);
		assertFalse(list.isItemChecked(0));
		// her profile offers Comment no more
		ProfileTest.openOwnProfile(main, "Ada Lind");
		assertEquals(View.GONE, main.findViewById(R.id.profile_commentButtonLayout).getVisibility());
	}

	@Test
	public void privacyChosenReadsBackChosen() {
		List<String> answered = answered();
		MainActivity main = FeedTest.signedIn(newModel(), "secret1");
		ListView list = security(main, answered);
		// Row 0 is the privacy a fresh account starts with. Row 1 is chosen and saved, and saving
		// returns to the settings list.
		assertTrue(list.isItemChecked(0));
		list.performItemClick(null, 1, 1);
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the settings", () -> FeedTest.shown(main) instanceof SettingsFragment);

		// Reopened, the screen reads row 1 back as chosen.
		assertTrue(security(main, answered).isItemChecked(1));
	}

	@Test
	public void theDefaultPrivacySaves() {
		List<String> answered = answered();
		MainActivity main = FeedTest.signedIn(newModel(), "secret1");
		// The screen is saved without any change.
		security(main, answered);
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the settings", () -> FeedTest.shown(main) instanceof SettingsFragment);
	}

	@Test
	public void aDisabledAccountIsSignedOutAndCannotSignIn() {
		List<String> answered = answered();
		String email = newModel();
		MainActivity main = FeedTest.signedIn(email, "secret1");
		security(main, answered);
		// Option 0 disables the account, which signs it out and starts the sign-in screen.
		chooseAccountEnd(main, 0);
		waitForMessage("Your account is disabled.");

		// Cleared so that the sign-in's message can show.
		noSingleAlert();
		TestSupport.signIn(email, "secret1");
		// A disabled account cannot sign in.
		waitForMessage("Your account is no longer active. Please sign in again or contact support.");
	}

	@Test
	public void aDeletedAccountIsSignedOutAndGone() {
		List<String> answered = answered();
		String email = newModel();
		MainActivity main = FeedTest.signedIn(email, "secret1");
		security(main, answered);
		chooseAccountEnd(main, 1);
		waitForMessage("Your account is deleted.");
		// Deleting removes the account from the backend's store.
		assertEquals(null, BackendServer.accountByEmail(email));
	}

	@Test
	public void emailAndPushNoticesTurnedOffReadBackOff() {
		List<String> answered = answered();
		MainActivity main = FeedTest.signedIn(newModel(), "secret1");
		ListView list = notices(main, answered);
		// Row 0 holds e-mail notices and row 1 push notices; both start on.
		assertTrue(list.isItemChecked(0));
		assertTrue(list.isItemChecked(1));
		list.performItemClick(null, 0, 0);
		// Each change is confirmed with Yes, and only the e-mail change is awaited as a message.
		yes();
		waitForMessage("Email notification stopped");
		list.performItemClick(null, 1, 1);
		yes();

		// Reopened, both read back off.
		list = notices(main, answered);
		assertFalse(list.isItemChecked(0));
		assertFalse(list.isItemChecked(1));
	}

	@Test
	public void jobPlaceSavedInCityModeReadsBackTheCity() {
		List<String> answered = answered();
		String email = newModel();
		MainActivity main = FeedTest.signedIn(email, "secret1");
		// The job settings read request: the account id, then four zero segments and a trailing
		// slash.
		String read = Common.BASE_URL + "JobSettings/" + id(email) + "/0/0/0/0/";
		jobSettings(main, answered, read);
		// The first save uses the place mode the screen opens in, with the account's zip.
		type(main, R.id.jobCityEditTextView, "90401");
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the saved notice", () -> "Job settings saved".equals(ShadowToast.getTextOfLatestToast()));
		// The radio switches the place field to city mode before the city is typed.
		TestSupport.tap(main.findViewById(R.id.cityRadioImageView));
		type(main, R.id.jobCityEditTextView, "Venice");
		// The first save's toast had the same text, so toasts are reset and the wait must see a
		// new one.
		ShadowToast.reset();
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the saved notice", () -> "Job settings saved".equals(ShadowToast.getTextOfLatestToast()));

		jobSettings(main, answered, read);
		// Read back, the label shows city mode and the field shows the saved city.
		assertEquals("City", text(main, R.id.jobCityTextView));
		assertEquals("Venice", text(main, R.id.jobCityEditTextView));
	}

	@Test
	public void mileageChosenBeforeAnySettingsWereSavedIsSaved() {
		List<String> answered = answered();
		String email = newModel();
		MainActivity main = FeedTest.signedIn(email, "secret1");
		jobSettings(main, answered, Common.BASE_URL + "JobSettings/" + id(email) + "/0/0/0/0/");
		((android.widget.Spinner) main.findViewById(R.id.jobCountrySpinnerMiles)).setSelection(3);
		type(main, R.id.jobCityEditTextView, "90401");
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the saved notice", () -> "Job settings saved".equals(ShadowToast.getTextOfLatestToast()));
		// Read straight from the backend's store rather than through the screen.
		assertEquals("40", BackendServer.accountByEmail(email).JobSettings.get("Zipmiles"));
	}

	@Test
	public void jobTypesChosenReadBackChosen() {
		List<String> answered = answered();
		String email = newModel();
		MainActivity main = FeedTest.signedIn(email, "secret1");
		String read = Common.BASE_URL + "JobSettings/" + id(email) + "/0/0/0/0/";
		jobSettings(main, answered, read);
		// Opens the type list from the job settings screen and waits for the categories read.
		ListView types = jobTypes(main, answered);
		// all types come chosen; "All" clears them, then Fashion alone
		types.performItemClick(null, 0, 0);
		types.performItemClick(null, 1, 1);
		saveJobTypes(main);

		jobSettings(main, answered, read);
		types = jobTypes(main, answered);
		// Read back, All stays unchecked and Fashion alone is chosen.
		assertFalse(checked(types, "All"));
		assertTrue(checked(types, "Fashion"));
		assertFalse(checked(types, "Commercial"));
	}

	@Test
	public void categoriesOfTypesChosenOutOfOrderReadBackChosen() {
		List<String> answered = answered();
		String email = newModel();
		MainActivity main = FeedTest.signedIn(email, "secret1");
		String read = Common.BASE_URL + "JobSettings/" + id(email) + "/0/0/0/0/";
		jobSettings(main, answered, read);
		ListView types = jobTypes(main, answered);
		// "All" clears every type; Commercial is chosen before Fashion, and Video is left out
		types.performItemClick(null, 0, 0);
		types.performItemClick(null, 2, 2);
		types.performItemClick(null, 1, 1);
		// Categories of the chosen types show in this list. Laying it out creates the rows that
		// FeedTest.row searches.
		ListView categories = (ListView) main.findViewById(R.id.jobCategoryListView);
		TestSupport.layOut(categories);
		View video = FeedTest.row(categories, "Video");
		// The click passes the row and its position, which unchecks Video.
		categories.performItemClick(video, categories.getPositionForView(video), 0);
		saveJobTypes(main);

		jobSettings(main, answered, read);
		jobTypes(main, answered);
		ListView again = (ListView) main.findViewById(R.id.jobCategoryListView);
		TestSupport.layOut(again);
		// After saving and reading back, Runway stays chosen and Video stays out.
		assertTrue(checked(again, "Runway"));
		assertFalse(checked(again, "Video"));
	}

	@Test
	public void twitterConnectedReadsBackConnected() {
		List<String> answered = answered();
		MainActivity main = FeedTest.signedIn(newModel(), "secret1");
		social(main, answered);
		TestSupport.tap(main.findViewById(R.id.twitter_button));
		// Once the connect request has been answered, the link is saved.
		TestSupport.waitFor("the connection", () -> answered.contains(Common.BASE_URL + "Socialmedia/0/0"));

		social(main, answered);
		// Once connected, the connect button hides and the user name returned by the backend
		// shows.
		assertEquals(View.GONE, main.findViewById(R.id.twitter_button).getVisibility());
		assertEquals("jordanreyes", text(main, R.id.settingSocialConntectTwitterUserNameTextView));
	}

	@Test
	public void facebookConnectedSendsItsAccessToken() {
		List<String> answered = answered();
		String email = newModel();
		MainActivity main = FeedTest.signedIn(email, "secret1");
		social(main, answered);
		TestSupport.tap(main.findViewById(R.id.settingSocialConntectFacebookButtonTextView));
		TestSupport.waitFor("the connection", () -> answered.contains(Common.BASE_URL + "Socialmedia/0/0"));
		// The token the local backend issues reaches the account's social map.
		assertEquals("local-facebook-token-100000000000001",
				BackendServer.accountByEmail(email).Social.get("facebook").get("FaceBookAccessToken"));
	}

	@Test
	public void aProfileCommentIsNoticedOpensTheProfileAndIsDeletedThroughTheTrash() {
		Account ada = CirclesTest.account("Ada", "Model");
		Account ben = CirclesTest.account("Ben", "Agency");
		// CirclesTest.call sends an API request as that account. Here it comments on the other
		// account's profile, which produces a notice for that account.
		CirclesTest.call(ben, "POST", "comment", "ToUserProfileID=" + ada.UserProfileID + "&ContentCommentDesc=Great+shots");
		String notice = "Ben Test commented on your profile.";
		MainActivity main = CirclesTest.signedIn(ada);
		ListView notices = rows(hubList(main, 0));
		// Row 0 of the hub is the system notifications list.
		assertEquals("System Notifications", main.getSupportActionBar().getTitle());
		TestSupport.waitFor("the notice", () -> FeedTest.row(notices, notice) != null);
		assertFalse("the empty text shows above the rows", main.findViewById(R.id.empty_list_item).isShown());
		// Tapping the row's front view opens the profile the comment was made on.
		TestSupport.tap(FeedTest.row(notices, notice).findViewById(R.id.front));
		TestSupport.waitFor("Ada's profile", () -> FeedTest.shown(main) instanceof DetailProfileFragment
				&& "Ada Test".equals(text(main, R.id.profile_nameTextView)));

		// deleted, the notice goes to the trash; deleted there, it is gone
		main.onBackPressed();
		// Back from the profile returns to the notices list.
		TestSupport.waitFor("the notices", () -> FeedTest.shown(main) instanceof TrashFragment);
		ListView shown = rows((TrashFragment) FeedTest.shown(main));
		TestSupport.waitFor("the notice again", () -> FeedTest.row(shown, notice) != null);
		// Deleting from the notices moves the notice to the trash rather than erasing it.
		TestSupport.tap(FeedTest.row(shown, notice).findViewById(R.id.rowDeleteImageView));
		TestSupport.waitFor("the notice deleted", () -> FeedTest.row(shown, notice) == null);
		// Row 3 of the hub is the trash.
		ListView trash = rows(hubList(main, 3));
		assertEquals("Trash", main.getSupportActionBar().getTitle());
		TestSupport.waitFor("the notice in the trash", () -> FeedTest.row(trash, notice) != null);
		TestSupport.tap(FeedTest.row(trash, notice).findViewById(R.id.rowDeleteImageView));
		TestSupport.waitFor("the trash emptied", () -> FeedTest.row(trash, notice) == null);
		// The trash messages request for the account returns an empty result list.
		assertTrue(CirclesTest.call(ada, "GET", "messages/" + ada.UserProfileID + "/0/10/TRASHMESSAGE/TRASHMESSAGE", null).contains("\"ResultObj\":[]"));
	}

	@Test
	public void aPostCommentOpensThePostAndAllNoticesGoToTheTrashWhichIsEmptied() {
		Account cy = CirclesTest.account("Cy", "Model");
		Account dee = CirclesTest.account("Dee", "Agency");
		CirclesTest.call(cy, "POST", "activity/PostUserStatus/0", "Message=Shooting+today");
		// The post just made is the last activity in the backend's list, and its ContentID is the
		// target of the comment.
		int post = FeedCalls.activities.get(FeedCalls.activities.size() - 1).get("ContentID").getAsInt();
		CirclesTest.call(dee, "POST", "comment/0/0/0/0/0", "CategoryTypeID=10&ContentID=" + post + "&CommentDesc=Good+luck");
		CirclesTest.call(dee, "POST", "comment", "ToUserProfileID=" + cy.UserProfileID + "&ContentCommentDesc=Hi");
		MainActivity main = CirclesTest.signedIn(cy);
		ListView notices = rows(hubList(main, 0));
		TestSupport.waitFor("the notices", () -> FeedTest.row(notices, "Dee Test commented on your post.") != null
				&& FeedTest.row(notices, "Dee Test commented on your profile.") != null);
		TestSupport.tap(FeedTest.row(notices, "Dee Test commented on your post.").findViewById(R.id.front));
		TestSupport.waitFor("the post", () -> FeedTest.shown(main) instanceof MyQueueCommentFragment);
		ListView thread = (ListView) main.findViewById(R.id.fragment_my_queue_comment_listview);
		// The thread shows two rows, with the comment second.
		TestSupport.waitFor("its comment", () -> thread.getAdapter().getCount() == 2 && FeedTest.shows(EventsTest.rowAt(thread, 1), "Good luck"));

		main.onBackPressed();
		TestSupport.waitFor("the notices", () -> FeedTest.shown(main) instanceof TrashFragment);
		ListView shown = rows((TrashFragment) FeedTest.shown(main));
		TestSupport.waitFor("the rows", () -> shown.getChildCount() == 2);
		// On these lists the Submit menu item deletes every notice after asking the question
		// checked below.
		FeedTest.clickMenu(main, "Submit");
		assertEquals("Are you sure to want to delete all notifications?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		yes();
		TestSupport.waitFor("no notices", () -> shown.getChildCount() == 0);
		ListView trash = rows(hubList(main, 3));
		// Both notices have moved to the trash.
		TestSupport.waitFor("both in the trash", () -> trash.getChildCount() == 2);
		FeedTest.clickMenu(main, "Submit");
		yes();
		TestSupport.waitFor("the trash emptied", () -> trash.getChildCount() == 0);
		// A newly opened trash list shows its empty text.
		TrashFragment again = hubList(main, 3);
		TestSupport.waitFor("the trash empty", () -> again.getView().findViewById(R.id.empty_list_item).getVisibility() == View.VISIBLE);
	}

	@Test
	public void twoNoticesDeletedAtOnceBothGo() {
		Account flo = CirclesTest.account("Flo", "Model");
		Account gil = CirclesTest.account("Gil", "Agency");
		CirclesTest.call(gil, "POST", "comment", "ToUserProfileID=" + flo.UserProfileID + "&ContentCommentDesc=One");
		CirclesTest.call(gil, "POST", "comment", "ToUserProfileID=" + flo.UserProfileID + "&ContentCommentDesc=Two");
		MainActivity main = CirclesTest.signedIn(flo);
		ListView notices = rows(hubList(main, 0));
		// The two comments give two notices.
		TestSupport.waitFor("the notices", () -> notices.getChildCount() == 2);
		// the second is tapped before the first one's reply has come
		TestSupport.tap(notices.getChildAt(0).findViewById(R.id.rowDeleteImageView));
		notices.getChildAt(1).findViewById(R.id.rowDeleteImageView).performClick();
		// Both rows must go even though their deletes overlap.
		TestSupport.waitFor("both deleted", () -> notices.getChildCount() == 0);
	}

	/**
	 * Notices and trash both show in a TrashFragment, whose rows are in this list.
	 */
	private static ListView rows(TrashFragment list) {
		return (ListView) list.getView().findViewById(R.id.contentList);
	}

	@Test
	public void helpShowsTheServersHelpPage() throws Exception {
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 10, 10);
		// Help is row 10 of the left menu.
		TestSupport.waitFor("the help", () -> FeedTest.shown(main) instanceof HelpFragment);
		WebView page = (WebView) main.findViewById(R.id.helpWebView);
		// The page's WebView is pointed at the help URL.
		assertEquals(Common.HELP_URL, shadowOf(page).getLastLoadedUrl());
		// A real HTTP request checks that the local backend serves that page.
		HttpURLConnection c = (HttpURLConnection) new URL(Common.HELP_URL).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(new String(readAll(c.getInputStream()), "UTF-8").contains("<h1>Help</h1>"));
	}

	@Test
	public void glassLoginShowsTheSignInAsAQrCode() throws Exception {
		String email = newModel();
		// a password whose Base64 sign-in data holds a "+"
		BackendServer.accountByEmail(email).UserPassword = "secret~~~~~";
		MainActivity main = FeedTest.signedIn(email, "secret~~~~~");
		// The sign-in text that the code is expected to hold.
		String signIn = LoginManager.getInstance(main).getLoginDetailsForGoogleGlass();
		assertTrue(signIn, signIn.contains("+"));
		settings(main, 5, GlassLoginFragment.class);
		String url = shadowOf((WebView) main.findViewById(R.id.glassLogin_webView)).getLastLoadedUrl();
		// The code is requested as a 500 by 500 chart with the sign-in in the chl query value. A
		// plus there would read as a space unless percent-encoded, so decoding the image shows
		// whether it survived.
		assertTrue(url, url.startsWith(Common.SERVER + "chart?cht=qr&chs=500x500&chl="));
		byte[] png = readAll(new URL(url).openStream());
		BufferedImage awt = ImageIO.read(new ByteArrayInputStream(png));
		// 500 pixels wide, as chs asked.
		assertEquals(500, awt.getWidth());
		// getRGB fills the array row by row with packed ARGB ints, the form RGBLuminanceSource
		// takes.
		int[] pixels = awt.getRGB(0, 0, awt.getWidth(), awt.getHeight(), null, 0, awt.getWidth());
		// read as the plain code it is (the reader's search for a code in a photo misses some contents)
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(awt.getWidth(), awt.getHeight(), pixels))),
				java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		// The decoded text must match the sign-in exactly.
		assertEquals(signIn, text);
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * A new model account in the backend's store (e-mail model{id}@example.com, password secret1), for
	 * the tests that change or end an account: mia and leo stay as the other tests know them.
	 */
	private static final List<Account> created = new ArrayList<Account>();

	/** The accounts made for a test go with it, so that other tests (search) don't meet them. */
	@After
	public void dropCreatedAccounts() {
		// created is static, so a test's accounts stay listed until this runs after it; both lists
		// end empty.
		BackendServer.accounts.removeAll(created);
		created.clear();
	}

	/**
	 * Adds a model account straight to the backend's store and returns its e-mail. The fresh id
	 * makes the e-mail, user id and unique name distinct per id.
	 */
	private static String newModel() {
		// The backend is started first, because its store is changed below and the seeded
		// account's image url is borrowed.
		TestSupport.startBackend();
		Account a = new Account();
		a.UserProfileID = BackendServer.newId();
		a.Email = "model" + a.UserProfileID + "@example.com";
		// A name-based UUID from the e-mail bytes, so the same e-mail yields the same user id.
		a.UserId = UUID.nameUUIDFromBytes(a.Email.getBytes()).toString();
		a.UserPassword = "secret1";
		a.FirstName = "Ada";
		a.LastName = "Lind";
		a.UniqueName = "adalind" + a.UserProfileID;
		a.RoleName = "Model";
		a.PrimaryprofessionId = 2;
		a.Gender = "Female";
		a.Mobile = "3105550100";
		a.CountryId = 161;
		a.StateId = 5;
		a.City = "Santa Monica";
		a.Zip = "90401";
		a.UserSmallImageUrl = BackendServer.accountByEmail("mia@example.com").UserSmallImageUrl;
		BackendServer.accounts.add(a);
		// Listed so that dropCreatedAccounts takes it out after the test.
		created.add(a);
		return a.Email;
	}

	private static int id(String email) {
		return BackendServer.accountByEmail(email).UserProfileID;
	}

	/** The URLs of the requests answered from now on. */
	private static List<String> answered() {
		TestSupport.startBackend();
		final List<String> urls = new ArrayList<String>();
		// The listener goes on the app's shared Volley queue and stays there. The list only grows,
		// so callers clear it before opening the screen whose read they await.
		VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().addRequestFinishedListener(
				new RequestQueue.RequestFinishedListener<Object>() {
					public void onRequestFinished(Request<Object> request) {
						// getUrl gives the full URL, which callers compare with Common.BASE_URL
						// plus a path.
						urls.add(request.getUrl());
					}
				});
		return urls;
	}

	/** Opens the settings (left menu row 9) and their row; waits for the screen of that class. */
	static void settings(MainActivity main, int row, Class<? extends Fragment> screen) {
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 9, 9);
		// The tests pass rows 0 for general options, 1 security, 2 notices, 3 job settings, 4
		// social sites and 5 glass sign-in.
		TestSupport.waitFor("the settings", () -> FeedTest.shown(main) instanceof SettingsFragment);
		((ListView) FeedTest.shown(main).getView().findViewById(R.id.setting_list)).performItemClick(null, row, row);
		// Waits by class, so any screen type fits; the simple name labels the wait.
		TestSupport.waitFor(screen.getSimpleName(), () -> screen.isInstance(FeedTest.shown(main)));
	}

	/** Signs in and opens Settings › General › Account Settings, with the account read. */
	private static MainActivity accountSettings(String email) {
		MainActivity main = FeedTest.signedIn(email, "secret1");
		settings(main, 0, SettingsGeneralOptionsFragment.class);
		((ListView) FeedTest.shown(main).getView().findViewById(R.id.setting_list)).performItemClick(null, 0, 0);
		TestSupport.waitFor("the account settings", () -> FeedTest.shown(main) instanceof SettingGeneralFragment
				&& email.equals(text(main, R.id.generalEmailTextView)));
		return main;
	}

	/** Clicks the view and waits for the screen it opens. */
	private static void open(MainActivity main, int id, Class<? extends Fragment> screen) {
		TestSupport.tap(main.findViewById(id));
		TestSupport.waitFor(screen.getSimpleName(), () -> screen.isInstance(FeedTest.shown(main)));
	}

	/**
	 * Clears the record and opens general options row 1. Waits for both the comment setting screen
	 * and its read request, then returns its on/off list.
	 */
	private static ListView profileComments(MainActivity main, List<String> answered, String read) {
		answered.clear();
		settings(main, 0, SettingsGeneralOptionsFragment.class);
		((ListView) FeedTest.shown(main).getView().findViewById(R.id.setting_list)).performItemClick(null, 1, 1);
		TestSupport.waitFor("the profile comments setting", () -> FeedTest.shown(main) instanceof SettingGeneralProfileCommentFragment
				&& answered.contains(read));
		return (ListView) main.findViewById(R.id.notification_setting_list);
	}

	private static ListView security(MainActivity main, List<String> answered) {
		answered.clear();
		settings(main, 1, SettingsSecurityFragment.class);
		// Waits for the privacy read, so the list's checks come from the server.
		TestSupport.waitFor("the privacy", () -> answered.contains(Common.BASE_URL + "profile/checkUserPrivacyDetails/0/0/0/0/0"));
		return (ListView) main.findViewById(R.id.security_setting_list);
	}

	/** Security's delete row: 0 disables the account, 1 deletes it; waits for the sign-in screen to start. */
	private static void chooseAccountEnd(MainActivity main, int option) {
		TestSupport.tap(main.findViewById(R.id.security_setting_delete_account));
		ListView options = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
		// Ending the account finishes the main screen.
		TestSupport.waitFor("the main screen closed", () -> main.isFinishing());
		Intent next;
		// Started activities are taken in order, skipping any before the sign-in screen's intent.
		do {
			next = shadowOf(main).getNextStartedActivity();
		} while (!next.getComponent().getClassName().equals(LoginActivity.class.getName()));
		// The sign-in screen is built and set up from that intent, so its start-up runs and can
		// show the message.
		Robolectric.buildActivity(LoginActivity.class, next).setup();
	}

	private static ListView notices(MainActivity main, List<String> answered) {
		answered.clear();
		settings(main, 2, SettingNotificationFragment.class);
		// The notices read must be answered before the checks are read.
		TestSupport.waitFor("the e-mail notices setting", () -> answered.contains(Common.BASE_URL + "JobSettings/0/0/0/0/0/0/0/0/0"));
		return (ListView) main.findViewById(R.id.notification_setting_list);
	}

	private static void jobSettings(MainActivity main, List<String> answered, String read) {
		answered.clear();
		settings(main, 3, SettingsJobFragment.class);
		// read is the exact request awaited; it differs with the account id.
		TestSupport.waitFor("the job settings", () -> answered.contains(read));
	}

	private static ListView jobTypes(MainActivity main, List<String> answered) {
		answered.clear();
		open(main, R.id.jobTypeLayout, UpdateJobTypeFragment.class);
		TestSupport.waitFor("the job categories", () -> answered.contains(Common.BASE_URL + "JobSettings/0/0/0"));
		return (ListView) main.findViewById(R.id.jobTypeListView);
	}

	/** Saves the job types screen, then the job settings it returns to. */
	private static void saveJobTypes(MainActivity main) {
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the job settings", () -> FeedTest.shown(main) instanceof SettingsJobFragment);
		// Reset so the wait below cannot match a toast from the earlier save.
		ShadowToast.reset();
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the saved notice", () -> "Job settings saved".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Whether the job type row of that name shows checked. */
	private static boolean checked(ListView types, String name) {
		// The row is found by its text, and its check box shows the choice.
		View row = FeedTest.row(types, name);
		return ((CheckBox) row.findViewById(R.id.jobTypeCheckbox)).isChecked();
	}

	private static void social(MainActivity main, List<String> answered) {
		answered.clear();
		settings(main, 4, SettingSocialFragment.class);
		TestSupport.waitFor("the social sites", () -> answered.contains(Common.BASE_URL + "Socialmedia/0/0/0"));
	}

	/** Opens the notifications hub (left menu row 3) and its list at that row. */
	private static TrashFragment hubList(MainActivity main, int row) {
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 3, 3);
		// The notifications hub is row 3 of the left menu.
		TestSupport.waitFor("the notifications hub", () -> FeedTest.shown(main) instanceof NotificationFragment);
		((ListView) main.findViewById(R.id.notificationListView)).performItemClick(null, row, row);
		// Each row the tests use opens a TrashFragment: 0 for system notices and 3 for trash.
		TestSupport.waitFor("the list", () -> FeedTest.shown(main) instanceof TrashFragment);
		return (TrashFragment) FeedTest.shown(main);
	}

	private static void type(MainActivity main, int id, String text) {
		((EditText) main.findViewById(id)).setText(text);
	}

	private static String text(MainActivity main, int id) {
		TextView view = (TextView) main.findViewById(id);
		// Null when the view is absent from the shown layout, so a wait comparing a literal with
		// equals stays false instead of throwing.
		return view == null ? null : view.getText().toString();
	}

	/** Presses Yes on the question shown last. */
	private static void yes() {
		TestSupport.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		// Idling the main looper runs the work the click posted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Forgets the app's one-at-a-time alert (a static of Common), which an earlier test may have left
	 * showing in its closed activity, so that the next one shows.
	 */
	private static void noSingleAlert() {
		try {
			// The field is private and static, so reflection opens it and sets it to null with no
			// instance.
			java.lang.reflect.Field alert = Common.class.getDeclaredField("singleAlertDialog");
			alert.setAccessible(true);
			alert.set(null, null);
		} catch (ReflectiveOperationException e) {
			// Reflection failures become unchecked and fail the test.
			throw new RuntimeException(e);
		}
	}

	/** Waits for the message, then closes it as its OK button does. */
	private static void waitForMessage(String message) {
		TestSupport.waitFor("the message: " + message, () -> message.equals(TestSupport.shownMessage()));
		// Dismissed so that the next message becomes the latest dialog.
		ShadowDialog.getLatestDialog().dismiss();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
