/*
 * Runs the e-mail and Facebook sign-up flows against the test backend and checks what reaches the
 * server and the sign-in that follows. The e-mail path goes from the first page to the photo page,
 * where five Instagram picks are uploaded and one becomes the profile picture; a model also fills
 * an attributes page. The Facebook path goes from the details page to a logo or five photos, then
 * hands its result to the sign-in screen. Options items are found through a RoboMenu filled by the
 * activity's panel callbacks. They fire through onMenuItemSelected or through the item's own
 * listener.
 */
package com.ralvimex;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;
import com.ralvimex.fragments.FcebookAskUserDetailFragment;
import com.ralvimex.fragments.PhotoUploadFragmentRegFacebookFragment;
import com.ralvimex.fragments.RegisterationFirstPageFragment;
import com.ralvimex.fragments.SettingsGeneralOptionsFragment;
import com.ralvimex.fragments.RegistrationInstagramFragment;
import com.ralvimex.fragments.RegistrationSecondPageFragment;
import com.ralvimex.fragments.RegistrationThirdPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Account;
import backend.AccountCalls;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up by e-mail (first page, five photos, profile picture, a model's attributes, the end) and by
 * Facebook (details, a business's logo or five photos, then the sign-in), and cancelling it.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Before
	public void freshSignUpHosts() {
		TestSupport.startBackend();
		// the sign-up hosts keep these in static fields: a new process starts without them
		RegisterationActivity.ImageUploadInProgress = false;
		// Clears the chosen photo URLs held statically, so one test's picks never show up in the
		// next test's grid.
		RegisterationActivity.setSelectedImagesUrl(null);
		RegistrationFromFacebookActivity.ImageUploadInProgress = false;
		RegistrationFromFacebookActivity.setSelectedImagesUrl(null);
	}

	@Test
	public void registerFromTheSignInScreenMakesAnAccountThatSignsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestSupport.tap(login.findViewById(R.id.loginRegisterButton));
		// The register button first starts an activity that is already finishing. That activity
		// then starts the sign-up activity.
		Activity web = TestSupport.startNext(login);
		assertTrue(web.isFinishing());
		RegisterationActivity registration = (RegisterationActivity) TestSupport.startNext(web);
		assertTrue(page(registration) instanceof RegisterationFirstPageFragment);

		fillFirstPage(registration, "ava.reed@example.com");
		select(registration, menuItem(registration, "Submit"));
		TestSupport.waitFor("the photo page", () -> page(registration) instanceof RegistrationThirdPageFragment);
		// The new account's id reaches the photo page as the keyuserprofileid argument. The later
		// sign-in must report the same id.
		int newId = page(registration).getArguments().getInt("keyuserprofileid");
		assertEquals("Photographer", page(registration).getArguments().getString("keyUserType"));

		// The password typed by fillFirstPage signs the new account in.
		TestSupport.signIn("ava.reed@example.com", "secret7");
		assertEquals(newId, LoginManager.getInstance(RuntimeEnvironment.getApplication()).getUserData().getUserProfileID());
	}

	@Test
	public void anEmailAlreadyRegisteredShowsTheServersMessage() {
		RegisterationActivity registration = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
		fillFirstPage(registration, "mia@example.com");
		select(registration, menuItem(registration, "Submit"));
		// The server's refusal arrives in an alert dialog, and the activity stays on the first
		// page.
		TestSupport.waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("An account with this e-mail already exists.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(page(registration) instanceof RegisterationFirstPageFragment);
	}

	@Test
	public void aModelIsAskedGenderAndBirthDate() {
		RegisterationActivity registration = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
		// Picking Model is enough to reveal the gender and birth-date fields, with nothing else
		// filled.
		pickProfession(registration, "Model");
		assertEquals(View.VISIBLE, registration.findViewById(R.id.registration_first_gender_layout).getVisibility());
		assertEquals(View.VISIBLE, registration.findViewById(R.id.registration_first_dob_layout).getVisibility());
	}

	@Test
	public void fivePhotosAndTheProfilePictureFinishTheSignUp() {
		RegisterationActivity registration = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
		fillFirstPage(registration, "nina.cole@example.com");
		select(registration, menuItem(registration, "Submit"));
		TestSupport.waitFor("the photo page", () -> page(registration) instanceof RegistrationThirdPageFragment);
		// The backend's Account object is read again after the app's calls, so its Photos,
		// IsComplete and image URL show what the server stored.
		Account nina = BackendServer.accountByEmail("nina.cole@example.com");

		pickFiveInstagramPhotos(registration);
		// Upload and Done carry their own click listeners, so click is used here rather than
		// select.
		click(menuItem(registration, "Upload"));
		// Done appears in the menu only after all five uploads have finished.
		TestSupport.waitFor("the five uploads", () -> menuHas(registration, "Done"));
		assertEquals(5, nina.Photos.size());
		click(menuItem(registration, "Done"));
		// Done with no picture chosen shows this prompt instead of finishing.
		assertEquals(registration.getString(R.string.please_select_a_profile_picture), TestSupport.shownMessage());

		// Cell 2 becomes the profile picture, so the small image URL must equal the third value of
		// the account's Photos map in its iteration order.
		pickCell(registration, 2);
		click(menuItem(registration, "Done"));
		waitForThankYou(registration);
		ok();
		assertTrue(registration.isFinishing());
		assertTrue(nina.IsComplete);
		assertEquals(new ArrayList<String>(nina.Photos.values()).get(2), nina.UserSmallImageUrl);
		// The confirmation mail is recorded in the backend's outbox as one string: the recipient,
		// a colon, then the text.
		assertTrue(AccountCalls.outbox.contains("nina.cole@example.com: Thank you for submitting your profile. It is added to our waiting list."));

		LoginActivity login = TestSupport.signIn("nina.cole@example.com", "secret7");
		// The sign-in is complete once LoginActivity has queued its next activity, and only then
		// is the stored user data read.
		TestSupport.waitFor("the sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(nina.UserSmallImageUrl, LoginManager.getInstance(RuntimeEnvironment.getApplication()).getUserData().getUserSmallImageUrl());
	}

	@Test
	public void uploadNeedsFivePhotos() {
		// A fresh id with no account. Upload with no photos picked is refused with a message
		// before any call.
		RegisterationActivity registration = photoPageFor(BackendServer.newId());
		click(menuItem(registration, "Upload"));
		assertEquals(registration.getString(R.string.you_must_upload_5_best_quality_professional_photos_), TestSupport.shownMessage());
		// The menu still offers Upload, so the page has not moved on.
		assertTrue(menuHas(registration, "Upload"));
	}

	@Test
	public void photosOfAFinishedSignUpAreRefused() {
		// For account 2 the uploads are expected to be rejected. The loading view goes away, Done
		// never appears and no photo is stored.
		RegisterationActivity registration = photoPageFor(2);
		pickFiveInstagramPhotos(registration);
		click(menuItem(registration, "Upload"));
		// The loading view is waited on rather than Done, since Done must not appear.
		TestSupport.waitFor("the five uploads", () -> registration.findViewById(R.id.loadingView).getVisibility() == View.GONE);
		assertFalse(menuHas(registration, "Done"));
		assertTrue(BackendServer.account(2).Photos.isEmpty());
	}

	@Test
	public void aModelGivesAttributesBeforeTheSignUpEnds() {
		RegisterationActivity registration = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
		fillFirstPage(registration, "rosa.lind@example.com");
		pickProfession(registration, "Model");
		TestSupport.tap(registration.findViewById(R.id.registration_first_gender_TextView));
		pick((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog(), "Female");
		TestSupport.tap(registration.findViewById(R.id.registration_first_dob_EditText));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 3 is April.
		date.updateDate(1996, 3, 12);
		TestSupport.tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
		// Idling the main looper runs the date callback before Submit reads the field.
		shadowOf(Looper.getMainLooper()).idle();
		select(registration, menuItem(registration, "Submit"));
		TestSupport.waitFor("the photo page", () -> page(registration) instanceof RegistrationThirdPageFragment);
		pickFiveInstagramPhotos(registration);
		click(menuItem(registration, "Upload"));
		TestSupport.waitFor("the five uploads", () -> menuHas(registration, "Done"));
		pickCell(registration, 0);
		click(menuItem(registration, "Done"));
		// The wait also needs the submit button to exist, since the attribute rows are built after
		// the fragment shows.
		TestSupport.waitFor("the attribute page", () -> page(registration) instanceof RegistrationSecondPageFragment
				&& registration.findViewById(R.id.registrationFirstPageSubmitButton) != null);

		View rows = page(registration).getView();
		// Rows are tagged with the attribute's name. A model's form has Bust but no Shirt.
		assertNotNull(rows.findViewWithTag("Bust"));
		assertNull(rows.findViewWithTag("Shirt"));
		// the submit button ends the form: scrolled to, as a person would
		((View) rows.findViewById(R.id.container_layout).getParent()).scrollTo(0, 10000);
		TestSupport.tap(registration.findViewById(R.id.registrationFirstPageSubmitButton));
		// With height, weight and bio all empty, the message shown names the brief bio.
		assertEquals("Brief bio is required.", TestSupport.shownMessage());

		// Height takes two boxes, which the server joins with a colon: 5 and 9 become 5:9.
		typeIn(rows.findViewWithTag("Height"), "5", "9");
		typeIn(rows.findViewWithTag("Weight"), "120", null);
		typeIn(rows.findViewWithTag("Brief Bio"), "Runway and print model.", null);
		TestSupport.tap(registration.findViewById(R.id.registrationFirstPageSubmitButton));
		waitForThankYou(registration);
		Account rosa = BackendServer.accountByEmail("rosa.lind@example.com");
		assertEquals("5:9", rosa.ModelAttributes.get("HeightId"));
		assertEquals("120", rosa.ModelAttributes.get("WeightId"));
		// ModelGenresId is checked as 1,2,3 even though no genre was chosen in this test.
		assertEquals("1,2,3", rosa.ModelAttributes.get("ModelGenresId"));
		assertTrue(rosa.IsComplete);
		// her brief bio is on her profile and in her settings
		MainActivity main = FeedTest.signedIn("rosa.lind@example.com", "secret7");
		// The expected name is the one fillFirstPage types, not one tied to this e-mail.
		ProfileTest.openOwnProfile(main, "Ava Reed");
		TestSupport.waitFor("the bio on her profile", () -> "Runway and print model.".equals(ProfileTest.text(main, R.id.profileBiography)));
		SettingsTest.settings(main, 0, SettingsGeneralOptionsFragment.class);
		((ListView) FeedTest.shown(main).getView().findViewById(R.id.setting_list)).performItemClick(null, 0, 0);
		// The same bio must be read back by the settings screen opened from settings row 0.
		TestSupport.waitFor("the bio in her settings", () -> "Runway and print model.".equals(ProfileTest.text(main, R.id.generalUserBiographyTextView)));
	}

	@Test
	public void cancellingTheSignUpAsksThenGoesBackToSignIn() {
		TestSupport.startBackend();
		RegisterationActivity registration = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
		// Jumps straight to the photo page without submitting, so one back returns to the first
		// page.
		registration.onButtonClick(new RegistrationThirdPageFragment(), false);
		shadowOf(Looper.getMainLooper()).idle();
		registration.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(registration) instanceof RegisterationFirstPageFragment);
		// Back on the first page asks for confirmation first. The negative button (button2) keeps
		// the activity open.
		registration.onBackPressed();
		assertEquals("Are you sure you want to cancel registration?", TestSupport.shownMessage());
		press(android.R.id.button2);
		assertFalse(registration.isFinishing());
		registration.onBackPressed();
		// OK finishes the sign-up. assertSignInAgain then expects the sign-in screen started with
		// CLEAR_TASK.
		ok();
		assertTrue(registration.isFinishing());
		assertSignInAgain(registration);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The Facebook sign-up asks the same question on its first back press.
		TestSupport.tap(login.findViewById(R.id.login_with_facebook_Button));
		TestSupport.waitFor("the sign-up", () -> shadowOf(login).peekNextStartedActivity() != null);
		Activity facebook = TestSupport.startNext(login);
		facebook.onBackPressed();
		assertEquals("Are you sure you want to cancel registration?", TestSupport.shownMessage());
		ok();
		assertTrue(facebook.isFinishing());
		assertSignInAgain(facebook);
	}

	@Test
	public void facebookSignUpDetailsThenFivePhotosSignIn() {
		// The finally block removes the account even when an assertion fails part-way.
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			RegistrationFromFacebookActivity facebook = facebookSignUp(login);
			pickFacebookProfession(facebook, "Photographer");
			select(facebook, menuItem(facebook, "Submit"));
			// Submit with no mobile number is refused with this message.
			assertEquals("Please Enter Mobile", TestSupport.shownMessage());
			type(facebook, R.id.facebook_reg_mobile_no_edittext, "3105550177");
			type(facebook, R.id.facebook_reg_zip_EditText, "90401");
			select(facebook, menuItem(facebook, "Submit"));
			TestSupport.waitFor("the photo page", () -> page(facebook) instanceof PhotoUploadFragmentRegFacebookFragment);
			Account jordan = facebookAccount();
			assertEquals("Photographer", jordan.RoleName);
			// The account exists on the server once the details are sent, but it stays incomplete
			// until the photos are uploaded.
			assertFalse(jordan.IsComplete);

			pickFiveInstagramPhotos(facebook);
			click(menuItem(facebook, "Upload"));
			// In the Facebook sign-up the upload itself ends the activity, with no profile-picture
			// step.
			TestSupport.waitFor("the five uploads", () -> facebook.isFinishing());
			assertEquals(5, jordan.Photos.size());
			assertTrue(jordan.IsComplete);
			signedInAfter(login, facebook, jordan);
		} finally {
			removeFacebookAccount();
		}
	}

	@Test
	public void facebookSignUpOfABusinessUploadsItsLogoThenSignsIn() throws IOException {
		try {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			RegistrationFromFacebookActivity facebook = facebookSignUp(login);
			pickFacebookProfession(facebook, "Agency");
			type(facebook, R.id.facebook_reg_mobile_no_edittext, "3105550177");
			type(facebook, R.id.facebook_reg_zip_EditText, "90401");
			select(facebook, menuItem(facebook, "Submit"));
			// A business role needs an image first, so Submit without one is refused.
			assertEquals("Please Select Image", TestSupport.shownMessage());

			TestSupport.tap(facebook.findViewById(R.id.image_view_for_role_types));
			// The camera choice starts ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT file URI. The
			// test writes a PNG to that path itself and then returns RESULT_OK, as the camera
			// would.
			pick((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog(), "Take Image from camera");
			Intent camera = shadowOf(facebook).getNextStartedActivity();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
			byte[] logo = BackendServer.png(120, 120, 0x204080, 0xFFFFFF);
			File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			// The output file's folder is created first, so that opening the stream cannot fail on
			// a missing directory.
			shot.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(shot)) {
				out.write(logo);
			}
			shadowOf(facebook).receiveResult(camera, Activity.RESULT_OK, new Intent());
			select(facebook, menuItem(facebook, "Submit"));
			TestSupport.waitFor("the logo upload", () -> facebook.isFinishing());

			Account jordan = facebookAccount();
			assertEquals("Agency", jordan.RoleName);
			assertTrue(jordan.IsComplete);
			// Stripping the backend root from the small image URL gives the key under which the
			// backend stored the uploaded logo.
			assertTrue(BackendServer.images.containsKey(jordan.UserSmallImageUrl.substring(BackendServer.root.length())));
			signedInAfter(login, facebook, jordan);
		} finally {
			removeFacebookAccount();
		}
	}

	// ---------------------------------------------------------------- helpers

	/** The Facebook stand-in's user, new here: the sign-in opens the sign-up's details page. */
	private static RegistrationFromFacebookActivity facebookSignUp(LoginActivity login) {
		TestSupport.tap(login.findViewById(R.id.login_with_facebook_Button));
		TestSupport.waitFor("the sign-up", () -> shadowOf(login).peekNextStartedActivity() != null);
		RegistrationFromFacebookActivity facebook = (RegistrationFromFacebookActivity) TestSupport.startNext(login);
		assertTrue(page(facebook) instanceof FcebookAskUserDetailFragment);
		return facebook;
	}

	private static void pickFacebookProfession(RegistrationFromFacebookActivity facebook, String profession) {
		// The professions come from the server, so the field is tapped again on each poll until
		// the dialog's list is non-empty. Unlike pickProfession, the empty dialogs are not
		// dismissed here.
		TestSupport.waitFor("the professions", () -> {
			TestSupport.tap(facebook.findViewById(R.id.facebook_reg_SelectProfessionDialog));
			return ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount() > 0;
		});
		pick((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog(), profession);
	}

	private static Account facebookAccount() {
		for (Account a : BackendServer.accounts) {
			// The fixed Facebook id that the sign-in hands over. The method returns null when no
			// account has that id yet.
			if (a.FacebookID.equals("100000000000001")) {
				return a;
			}
		}
		return null;
	}

	/** The account the Facebook stand-in's user made, so that other tests find that user new. */
	private static void removeFacebookAccount() {
		BackendServer.accounts.remove(facebookAccount());
	}

	/** The sign-up hands its result to the sign-in screen, which signs the new account in. */
	private static void signedInAfter(LoginActivity login, Activity facebook, Account account) {
		assertEquals(Activity.RESULT_OK, shadowOf(facebook).getResultCode());
		// The finished sign-up's own intent, RESULT_OK and its result intent are fed to
		// LoginActivity's result handler, as on returning from it.
		shadowOf(login).receiveResult(facebook.getIntent(), Activity.RESULT_OK, shadowOf(facebook).getResultIntent());
		TestSupport.waitFor("the sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(account.UserProfileID, LoginManager.getInstance(login).getUserData().getUserProfileID());
		assertEquals(account.UserSmallImageUrl, LoginManager.getInstance(login).getUserData().getUserSmallImageUrl());
	}

	private static void assertSignInAgain(Activity registration) {
		Intent next = shadowOf(registration).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// CLEAR_TASK means the sign-in screen replaces the task's stack rather than sitting on top
		// of the sign-up.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	/** The photo page for an account id, as the first page opens it. */
	private static RegisterationActivity photoPageFor(int userProfileId) {
		TestSupport.startBackend();
		RegisterationActivity registration = Robolectric.buildActivity(RegisterationActivity.class).setup().get();
		RegistrationThirdPageFragment photos = new RegistrationThirdPageFragment();
		android.os.Bundle args = new android.os.Bundle();
		args.putInt("keyuserprofileid", userProfileId);
		args.putString("keyUserType", "Photographer");
		photos.setArguments(args);
		registration.onButtonClick(photos, false);
		// Both the identity check and isResumed are needed before tapping, as in photoPage of the
		// photo-source tests.
		TestSupport.waitFor("the photo page", () -> page(registration) == photos && photos.isResumed());
		return registration;
	}

	/**
	 * Five photos of the user's Instagram account (the backend's newest stored images, here five
	 * new ones) picked on the page's Instagram picker.
	 */
	private static void pickFiveInstagramPhotos(FragmentActivity host) {
		Fragment photoPage = page(host);
		for (int i = 0; i < 5; i++) {
			// Five new images are stored first, so they are the newest the picker lists. The fill
			// value changes with i, so the five PNGs are not byte-identical.
			BackendServer.saveImage(BackendServer.png(80, 60, 0x405060 + i * 0x101010, -1), ".png");
		}
		TestSupport.tap(host.findViewById(R.id.registrationSecondPageUploadImageInstagramImageView));
		TestSupport.waitFor("the Instagram page", () -> page(host) instanceof RegistrationInstagramFragment);
		TestSupport.waitFor("the photo list", () -> ((GridView) host.findViewById(R.id.instagramGridView)).getCount() >= 5);
		GridView grid = (GridView) host.findViewById(R.id.instagramGridView);
		for (int i = 0; i < 5; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
		select(host, menuItem(host, host.getString(R.string.instagram_done)));
		// Done on the picker must return to the same photo page object captured above, resumed
		// again.
		TestSupport.waitFor("the photo page", () -> page(host) == photoPage && photoPage.isResumed());
		GridView photos = (GridView) host.findViewById(R.id.registrationSecondPageImageGridView);
		// Cell 4 holding an uploadfiles URL shows that all five picks reached the grid.
		assertTrue(((String) photos.getAdapter().getItem(4)).startsWith(Common.BASE_URL_IMAGE + "uploadfiles/"));
	}

	private static void waitForThankYou(Activity registration) {
		String thanks = registration.getString(
				R.string.thank_you_for_submitting_your_profile_with_modelq_your_profile_is_added_to_our_waiting_list_you_will_see_an_email_from_us_once_the_waiting_list_is_cleared_);
		// Polls because the thank-you message only appears after the final server call answers.
		TestSupport.waitFor("the thank-you", () -> thanks.equals(TestSupport.shownMessage()));
	}

	/** Taps a cell of the five-photo grid (choosing the profile picture). */
	private static void pickCell(FragmentActivity host, int position) {
		GridView grid = (GridView) host.findViewById(R.id.registrationSecondPageImageGridView);
		// The position doubles as the row id passed to the click.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static void typeIn(View row, String first, String second) {
		((EditText) row.findViewById(R.id.editText_registration_view1)).setText(first);
		// The second box is optional, so rows with a single field pass null.
		if (second != null) {
			((EditText) row.findViewById(R.id.editText_registration_view2)).setText(second);
		}
	}

	private static void pick(android.support.v7.app.AlertDialog dialog, String item) {
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			// Items are matched by their display text through toString.
			if (list.getItemAtPosition(i).toString().equals(item)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		// fail throws, so a missing item stops the test at this point.
		fail("no item " + item);
	}

	/** Taps an options item that has its own click listener (the photo pages' Upload and Done). */
	private static void click(MenuItem item) {
		((RoboMenuItem) item).click();
	}

	private static boolean menuHas(FragmentActivity activity, String title) {
		// A fresh RoboMenu is filled through the activity's panel callbacks, so it includes the
		// items the fragments add and reflects visibility after prepare.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		for (int i = 0; i < menu.size(); i++) {
			// Both title and visibility must match, so a hidden item with that title counts as
			// absent.
			if (title.equals(String.valueOf(menu.getItem(i).getTitle())) && menu.getItem(i).isVisible()) {
				return true;
			}
		}
		return false;
	}

	/** Presses OK on the dialog shown last. */
	private static void ok() {
		// button1 is the dialog's positive button.
		press(android.R.id.button1);
	}

	private static void press(int button) {
		TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(button));
		// Idling the main looper runs whatever the button posted, such as finishing the activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment page(FragmentActivity activity) {
		// Both sign-up activities show their pages in R.id.contentFrame, so this works for either
		// host.
		return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
	}

	/** A photographer's form (no birth date asked), once the professions have come. */
	private void fillFirstPage(RegisterationActivity registration, String email) {
		pickProfession(registration, "Photographer");
		// Every account made here gets the same password, which the later sign-ins use.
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
		// the list is the one this page loaded: until it has come, the dialog opens empty
		TestSupport.waitFor("the professions", () -> {
			TestSupport.tap(registration.findViewById(R.id.registration_first_SelectProfessionDialog));
			android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
			// An empty dialog is dismissed before the retry, so the next tap opens a fresh one and
			// getLatestDialog returns it.
			if (dialog.getListView().getCount() == 0) {
				dialog.dismiss();
				return false;
			}
			return true;
		});
		// After the wait, the latest dialog is the one whose list is non-empty.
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
		// fail throws, so the null return is only there because the method must return a value.
		fail("no menu item " + title);
		return null;
	}

	/** Taps an options item. */
	static void select(FragmentActivity activity, MenuItem item) {
		// Routes the item through the activity's menu dispatch, which reaches the activity's and
		// its fragments' onOptionsItemSelected. This is unlike click, which fires only the item's
		// own listener.
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}
}
