/*
 * Robolectric tests that drive the sign-in, password-reset and notice screens against
 * BackendServer, checking both what the screens show and what the backend records. Each flow
 * builds LoginActivity through login(), which starts the backend first, then steps from screen to
 * screen with TestSupport.startNext. Server replies arrive asynchronously, so the outcome of a
 * network call is awaited with TestSupport.waitFor, while checks the app makes before calling the
 * server are asserted right after the click. Mail and texts are read from AccountCalls.outbox, and
 * a test that changes a shared account restores it in a finally block.
 */
package com.ralvimex;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import backend.Account;
import backend.AccountCalls;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start & sign-in and sign-out: terms, password reset by e-mail and SMS code, notices, forced sign-out, Facebook. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void termsLinkOpensTheBackendsTermsPage() throws Exception {
		// Tapping the terms link starts the help screen; its web view's last URL must be the
		// backend's terms page, which is then fetched over HTTP to prove the page serves the
		// heading.
		Activity terms = TestSupport.startNext(click(login(), R.id.loginScreenTermAndConditionTextView));
		String url = shadowOf((WebView) terms.findViewById(R.id.helpWebView)).getLastLoadedUrl();
		assertEquals(BackendServer.root + "pages/terms.html", url);
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = page.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>Terms and Conditions</h1>"));
		}
	}

	@Test
	public void resetByEmailMailsThePassword() {
		Activity forgot = TestSupport.startNext(click(login(), R.id.loginScreenForgetPassword));
		click(forgot, R.id.button_forgot_submit);
		// An empty address is refused on the device, so the message is present right after the
		// click without waiting.
		assertEquals(forgot.getString(R.string.please_enter_your_email_address), TestSupport.shownMessage());

		type(forgot, R.id.editText_forgotPassword, "nobody@example.com");
		click(forgot, R.id.button_forgot_submit);
		// An unknown address reaches the server, whose error text is shown unchanged.
		waitForMessage("The user was not found.");

		type(forgot, R.id.editText_forgotPassword, "mia@example.com");
		click(forgot, R.id.button_forgot_submit);
		waitForMessage(forgot.getString(R.string.we_ve_sent_password_to_your_email_address_if_you_don_t_receive_mail_check_your_email_s_spam_and_junk_filters_or_try_resending_your_request_));
		// An outbox line is the recipient, a colon, then the body; the mail must carry the
		// account's current password.
		assertEquals("mia@example.com: Your password is: model123", last(AccountCalls.outbox));
	}

	@Test
	public void resetBySmsCodeThenTheNewPasswordSignsIn() {
		// The finally block restores account 1's original password, because this test changes it
		// and other tests sign in with the old one.
		try {
			Activity verify = codeSent();
			String code = textedCode();
			// the code reaches the app only through the user, not in the answer to the send call
			assertFalse(verify.getIntent().getStringExtra("verifydata").contains(code));
			type(verify, R.id.editText_forgotVerifyCodePassword, code);
			click(verify, R.id.button_forgot_sendcode);
			// The verify screen only moves on once the server has accepted the code.
			TestSupport.waitFor("the new password screen", () -> shadowOf(verify).peekNextStartedActivity() != null);

			Activity reset = TestSupport.startNext(verify);
			type(reset, R.id.editText_forgotNewPasswordEditTextPassword, "sunset42");
			type(reset, R.id.editText_forgotConfirmPasswordEditTextPassword, "sunset41");
			click(reset, R.id.button_forgot_next);
			// A password mismatch is caught on the device before any request is sent.
			assertEquals(reset.getString(R.string.these_passwords_don_t_match_), TestSupport.shownMessage());
			// the same password with a trailing space in both fields matches
			type(reset, R.id.editText_forgotNewPasswordEditTextPassword, "sunset42 ");
			type(reset, R.id.editText_forgotConfirmPasswordEditTextPassword, "sunset42 ");
			click(reset, R.id.button_forgot_next);
			waitForMessage(reset.getString(R.string.your_password_is_changed_));
			ok();
			// After OK is pressed on the success dialog, the app returns to the sign-in screen.
			assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

			TestSupport.signIn("mia@example.com", "sunset42");
			// Signing in with the new password must leave a logged-in session.
			TestSupport.waitFor("the sign-in", () -> LoginManager.getInstance(RuntimeEnvironment.getApplication()).isUserLoggedIn());
		} finally {
			BackendServer.account(1).UserPassword = "model123";
		}
	}

	@Test
	public void wrongOrExpiredCodeGetsTheAppsMessage() {
		Activity verify = codeSent();
		String code = textedCode();
		// With the field still empty, the local check fires first.
		click(verify, R.id.button_forgot_sendcode);
		assertEquals(verify.getString(R.string.please_enter_a_valid_verification_code_), TestSupport.shownMessage());

		type(verify, R.id.editText_forgotVerifyCodePassword, "000000");
		click(verify, R.id.button_forgot_sendcode);
		waitForMessage("That code didn't work. Check the code and try again.");

		// Moving the expiry one millisecond into the past makes the code just texted expire, so
		// the message must come from the expiry and not from a wrong code.
		BackendServer.account(1).ResetCodeExpires = System.currentTimeMillis() - 1;
		type(verify, R.id.editText_forgotVerifyCodePassword, code);
		click(verify, R.id.button_forgot_sendcode);
		waitForMessage(verify.getString(R.string.verification_code_expired_try_agiain));
		// No screen may follow a refused code.
		assertNull(shadowOf(verify).getNextStartedActivity());
	}

	@Test
	public void smsResetNeedsAMobileNumberAndItsLastDigits() {
		Activity forgot = TestSupport.startNext(click(login(), R.id.loginScreenForgetPassword));
		click(forgot, R.id.forget_password_text_radio_button);
		// This account has no mobile number, so the server refuses the SMS option.
		type(forgot, R.id.editText_forgotPassword, "leo@example.com");
		click(forgot, R.id.button_forgot_submit);
		waitForMessage(forgot.getString(R.string.you_don_t_registered_mobile_number_for_your_account_please_use_email_option_to_reset_your_password_));

		type(forgot, R.id.editText_forgotPassword, "mia@example.com");
		click(forgot, R.id.button_forgot_submit);
		TestSupport.waitFor("the send code screen", () -> shadowOf(forgot).peekNextStartedActivity() != null);
		Activity send = TestSupport.startNext(forgot);
		// The send-code screen shows the number masked, except for its last two digits.
		assertEquals("Text me on: xxxxxxxx42", text(send, R.id.forgetPasswordSendCodeModelqTextView));
		int sent = AccountCalls.outbox.size();
		// These digits differ only in the last one from those that codeSent gets accepted, and the
		// device rejects them.
		type(send, R.id.editText_forgotSendCodePassword, "0143");
		click(send, R.id.button_forgot_sendcode);
		assertEquals(send.getString(R.string.that_doesn_t_match_the_phone_number_associated_with_your_account_), TestSupport.shownMessage());
		// No text goes out for the wrong digits, so the outbox has not grown.
		assertEquals(sent, AccountCalls.outbox.size());
	}

	@Test
	public void replyWithAnotherStatusSignsOutWithTheInactiveNotice() {
		try {
			// Signing in queues a started activity; reading it here clears it before the test goes
			// on.
			shadowOf(TestSupport.signIn("leo@example.com", "photo123")).getNextStartedActivity();
			// The status changes on the server after sign-in, so the next reply MainActivity
			// receives carries it.
			BackendServer.account(2).Status = 3;
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The notice text must be Account.statusMessage for that same status.
			waitForMessage(Account.statusMessage(3));
			ok();
			assertFalse(LoginManager.getInstance(main).isUserLoggedIn());

			Activity login = TestSupport.startNext(main);
			assertTrue(login instanceof LoginActivity);
			// The sign-in screen that follows shows the inactive-account notice again.
			assertEquals(login.getString(R.string.inactive_account_text), TestSupport.shownMessage());
		} finally {
			// This puts the account back to Account.ACTIVE for the other tests.
			BackendServer.account(2).Status = Account.ACTIVE;
		}
	}

	@Test
	public void inactiveAccountIsNotSignedIn() {
		try {
			// The same status change happens here before sign-in, so the sign-in is refused with
			// the notice, no screen opens and no session is kept.
			BackendServer.account(2).Status = 3;
			LoginActivity login = TestSupport.signIn("leo@example.com", "photo123");
			waitForMessage(Account.statusMessage(3));
			assertNull(shadowOf(login).getNextStartedActivity());
			assertFalse(LoginManager.getInstance(login).isUserLoggedIn());
		} finally {
			BackendServer.account(2).Status = Account.ACTIVE;
		}
	}

	@Test
	public void closedAccountNoticeTellsWhich() {
		// as SettingsSecurityFragment opens the sign-in screen after closing the account
		for (String type : new String[] {"DisableAccount", "DeleteAccount"}) {
			// Each pass starts the backend and opens the sign-in screen with the
			// "keydisableaccount" extra; DisableAccount must pick the disable text and
			// DeleteAccount the delete text.
			TestSupport.startBackend();
			Intent closed = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("keydisableaccount", type);
			Activity login = Robolectric.buildActivity(LoginActivity.class, closed).setup().get();
			assertEquals(login.getString(type.equals("DisableAccount") ? R.string.disable_account_text : R.string.delete_account_text), TestSupport.shownMessage());
		}
	}

	@Test
	public void unknownFacebookUserGoesToSignUp() {
		LoginActivity login = login();
		// The Facebook profile seen in this test matches no account, so the app opens the Facebook
		// sign-up with that profile's e-mail and profile JSON as extras, and stays signed out.
		click(login, R.id.login_with_facebook_Button);
		TestSupport.waitFor("the sign-up", () -> shadowOf(login).peekNextStartedActivity() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(RegistrationFromFacebookActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("jordan.reyes@example.com", next.getStringExtra("keyuseremailfromfacebook"));
		assertTrue(next.getStringExtra("keyuserprofiledatafromfacebook").contains("\"Status\":1"));
		assertFalse(LoginManager.getInstance(login).isUserLoggedIn());
	}

	@Test
	public void facebookIdLinkedByOneEmailSignInThenSignsIn() {
		// This adds an account with the Facebook profile's e-mail but no FacebookID; the finally
		// block removes it again.
		Account jordan = new Account();
		jordan.UserProfileID = BackendServer.newId();
		jordan.Email = "jordan.reyes@example.com";
		jordan.UserPassword = "jordan123";
		jordan.FirstName = "Jordan";
		BackendServer.accounts.add(jordan);
		try {
			LoginActivity login = login();
			click(login, R.id.login_with_facebook_Button);
			// On the first Facebook sign-in the server asks for one e-mail sign-in, and the app
			// pre-fills the e-mail field.
			waitForMessage("Your FacebookID is not registered with us, please login with your email and password once.");
			assertEquals("jordan.reyes@example.com", text(login, R.id.loginSignEditText));
			type(login, R.id.loginPasswordEditText, "jordan123");
			click(login, R.id.loginSingInImage);
			TestSupport.waitFor("the e-mail sign-in", () -> shadowOf(login).peekNextStartedActivity() != null);
			// The e-mail sign-in has stored the Facebook profile's id on the account.
			assertEquals("100000000000001", jordan.FacebookID);
			shadowOf(login).getNextStartedActivity();
			// Logging out makes the second Facebook sign-in start with no session.
			LoginManager.getInstance(login).logout();

			LoginActivity again = login();
			click(again, R.id.login_with_facebook_Button);
			TestSupport.waitFor("the Facebook sign-in", () -> shadowOf(again).peekNextStartedActivity() != null);
			// Now the Facebook sign-in alone reaches MainActivity as the added account.
			assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
			assertEquals(jordan.UserProfileID, LoginManager.getInstance(again).getUserData().getUserProfileID());
		} finally {
			BackendServer.accounts.remove(jordan);
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Asks for a reset code for Mia by SMS and returns the screen where it is typed. */
	private static Activity codeSent() {
		Activity forgot = TestSupport.startNext(click(login(), R.id.loginScreenForgetPassword));
		click(forgot, R.id.forget_password_text_radio_button);
		type(forgot, R.id.editText_forgotPassword, "mia@example.com");
		click(forgot, R.id.button_forgot_submit);
		TestSupport.waitFor("the send code screen", () -> shadowOf(forgot).peekNextStartedActivity() != null);
		Activity send = TestSupport.startNext(forgot);
		// These are the last four digits of the stored mobile number, which the send-code screen
		// requires before it texts a code.
		type(send, R.id.editText_forgotSendCodePassword, "0142");
		click(send, R.id.button_forgot_sendcode);
		TestSupport.waitFor("the verify screen", () -> shadowOf(send).peekNextStartedActivity() != null);
		// This returns the verify screen only after the server has texted a code.
		return TestSupport.startNext(send);
	}

	/** The code in the last text message to Mia's phone (the backend's outbox stands for it). */
	private static String textedCode() {
		String sms = last(AccountCalls.outbox);
		// If the last outbox line is not a code text to the account's phone, the test fails with
		// that line as the message.
		assertTrue(sms, sms.startsWith("3105550142: Your verification code is "));
		// The code is the text after the last space: a line ending in "code is 483920" gives
		// "483920".
		return sms.substring(sms.lastIndexOf(' ') + 1);
	}

	private static LoginActivity login() {
		TestSupport.startBackend();
		// setup() takes the activity through create, start and resume, so its views are ready for
		// clicks.
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * The activity is returned so that a click can be nested inside TestSupport.startNext.
	 */
	private static <T extends Activity> T click(T activity, int id) {
		TestSupport.tap(activity.findViewById(id));
		return activity;
	}

	/**
	 * The text is set directly, without key events, so spaces are kept as given.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String last(List<String> list) {
		// This throws on an empty list, so a test that expects a message fails here if nothing was
		// sent.
		return list.get(list.size() - 1);
	}

	/** Presses OK on the dialog shown last. */
	private static void ok() {
		// button1 is the dialog's positive button; idling the main looper then runs whatever the
		// tap posted.
		TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitForMessage(String message) {
		// This polls until the shown message equals the text exactly; the label names what was
		// being awaited.
		TestSupport.waitFor("the message: " + message, () -> message.equals(TestSupport.shownMessage()));
	}
}
