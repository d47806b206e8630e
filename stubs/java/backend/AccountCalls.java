/*
 * Stands in for the backend's account calls (part of the backend replacement, see BackendServer):
 * sign-in by e-mail or Facebook, sign-out, and the password reset by e-mail or by an SMS code. Mails and text
 * messages go to the outbox (and the console) in place of a mail and SMS service.
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class AccountCalls {

	/** Minutes an SMS code stays valid (TimeDuarion); a verified code allows a new password as long. */
	static final int CODE_MINUTES = 10;

	/** Mails and text messages sent, as "to: text". */
	public static List<String> outbox = new ArrayList<String>();

	static void register() {
		outbox.clear();
		route("POST", "account", 2, new Call() { public Object run(Req r) { return signIn(r); } });
		route("POST", "account", 32, new Call() { public Object run(Req r) { return facebook(r); } });
		route("POST", "account", 18, new Call() { public Object run(Req r) { return signOut(r); } });
		route("POST", "account", 4, new Call() { public Object run(Req r) { return mailPassword(r); } });
		route("GET", "account", 22, new Call() { public Object run(Req r) { return mobileOf(r); } });
		route("POST", "phone", 0, new Call() { public Object run(Req r) { return sendCode(r); } });
		route("POST", "account", 23, new Call() { public Object run(Req r) { return verifyCode(r); } });
		route("POST", "account", 24, new Call() { public Object run(Req r) { return resetPassword(r); } });
	}

	/** POST account/0/0: Name and Password (or the header issued for a Facebook sign-in). */
	static Object signIn(Req r) {
		Account a;
		String facebookId = r.param("FacebookID");
		if (facebookId.length() > 0 && r.param("Password").length() == 0) {
			a = r.me != null && r.me.Email.equalsIgnoreCase(r.param("Name")) && r.me.FacebookID.equals(facebookId) ? r.me : null;
		} else {
			a = accountByEmail(r.param("Name"));
			if (a != null && !a.UserPassword.equals(r.param("Password"))) {
				a = null;
			}
		}
		if (a == null) {
			throw new Refused(401, "The email or password you entered is incorrect.");
		}
		if (a.Status != Account.ACTIVE) {
			return inactive(a);
		}
		if (facebookId.length() > 0) {
			// signing in by e-mail once links the Facebook id to the account
			a.FacebookID = facebookId;
		}
		String device = r.param("UniqueDeviceId");
		if (device.length() > 0) {
			a.Devices.put(device, r.param("DeviceId"));
		}
		JsonObject o = user(a);
		o.addProperty("UserPassword", a.UserPassword);
		o.addProperty("UniqueDeviceId", device);
		return plain(o);
	}

	/** The account as the app keeps it once signed in (LoginManager.saveUserData). */
	static JsonObject user(Account a) {
		return obj("UserId", a.UserId, "Email", a.Email, "UserName", a.name(),
				"RoleName", a.RoleName, "UniqueName", a.UniqueName, "UserProfileID", a.UserProfileID,
				"UserSmallImageUrl", a.UserSmallImageUrl, "IsComplete", a.IsComplete, "IsActive", true,
				"Status", a.Status, "CountryId", a.CountryId,
				"TotalFriendCount", a.Friends.size(), "TwitterConnect", a.TwitterConnect,
				"FacebookConnect", a.FacebookID.length() > 0 ? 1 : 0);
	}

	/** The answer to a sign-in of an account that is not active: its status and why. */
	static Object inactive(Account a) {
		JsonObject o = new JsonObject();
		o.add("ErrorObject", obj("ErrorCode", 0, "ErrorMessage", "", "UserProfileCurrentStatus", a.Status,
				"UserProfileMessage", Account.statusMessage(a.Status)));
		return plain(o);
	}

	/**
	 * POST account/0×32, Step 1 of a Facebook sign-in (FacebookID, Email), answered as {"account": [...]}:
	 * Status 8 and a new AuthenticationHeader for the finished account linked to the id (it signs in);
	 * 7 for a linked sign-up not finished; 105 when the e-mail has an account not yet linked (an
	 * e-mail sign-in with the FacebookID links it); 1 for a new user, who goes to the sign-up.
	 * Step 2 is that sign-up's details (RegistrationCalls.facebookSignUp).
	 */
	static Object facebook(Req r) {
		if (r.intParam("Step") == 2) {
			return RegistrationCalls.facebookSignUp(r);
		}
		String facebookId = r.param("FacebookID").trim();
		Account a = null;
		for (Account x : accounts) {
			if (facebookId.length() > 0 && x.FacebookID.equals(facebookId)) {
				a = x;
			}
		}
		if (a != null && a.Status != Account.ACTIVE) {
			return inactive(a);
		}
		Account byEmail = accountByEmail(r.param("Email"));
		JsonObject row;
		if (a != null) {
			row = a.IsComplete ? user(a) : obj("UserProfileID", a.UserProfileID, "UserId", a.UserId, "Email", a.Email,
					"RoleName", a.RoleName, "UserSmallImageUrl", a.UserSmallImageUrl);
			row.addProperty("Status", a.IsComplete ? 8 : 7);
			String header = Base64.getEncoder().encodeToString(random(18));
			tokens.put(header, a);
			row.addProperty("AuthenticationHeader", header);
		} else if (byEmail != null) {
			row = obj("Status", 105, "UserProfileID", 0, "UserId", "", "Email", byEmail.Email,
					"AuthenticationHeader", "", "UserSmallImageUrl", "");
		} else {
			// no account yet: the sign-up (Step 2) makes it and takes this header for it
			row = obj("Status", 1, "UserProfileID", 0, "UserId", "", "Email", r.param("Email").trim(),
					"AuthenticationHeader", Base64.getEncoder().encodeToString(random(18)), "UserSmallImageUrl", "", "RoleName", "");
		}
		JsonArray list = new JsonArray();
		list.add(row);
		return obj("account", list);
	}

	static byte[] random(int n) {
		byte[] b = new byte[n];
		new SecureRandom().nextBytes(b);
		return b;
	}

	/** POST account/0×18: the device (uniquedeviceid) no longer receives the account's notices. */
	static Object signOut(Req r) {
		Account a = r.user();
		if (a.Devices.remove(r.param("uniquedeviceid")) != null) {
			return plain(obj("Status", 3, "Message", "Device deactivated."));
		}
		return plain(obj("Status", 0, "Message", "Device not registered."));
	}

	/** POST account/0×4: mails the password to Email. */
	static Object mailPassword(Req r) {
		Account a = accountByEmail(r.param("Email"));
		if (a == null) {
			throw new Refused(404, "The user was not found.");
		}
		send(a.Email, "Your password is: " + a.UserPassword);
		return plain(obj("Status", 31, "Message", "Password sent to " + a.Email + "."));
	}

	/** GET account/0×21/{email}: the mobile number on file, for the SMS reset. */
	static Object mobileOf(Req r) {
		Account a = accountByEmail(r.seg(21));
		if (a == null) {
			throw new Refused(404, "The user was not found.");
		}
		return plain(obj("Email", a.Email, "UserProfileId", a.UserProfileID, "UserProfilePrimaryMobile", a.Mobile,
				"TimeDuarion", CODE_MINUTES));
	}

	/** POST phone: issues a code and texts it to the account's mobile number. */
	static Object sendCode(Req r) {
		Account a = account(r.intParam("UserProfileId"));
		String mobile = r.param("UserMobileNumber");
		if (a == null || a.Mobile.length() == 0 || !a.Mobile.equals(mobile)) {
			return plain(obj("UserProfileId", r.intParam("UserProfileId"), "VerificationCode", "", "UserMobileNumber", mobile,
					"Status", 0, "Message", "The mobile number is not registered for this account.", "CallType", r.intParam("CallType"),
					"VerificationStatus", 0, "Email", ""));
		}
		a.ResetCode = String.valueOf(100000 + new SecureRandom().nextInt(900000));
		a.ResetCodeExpires = System.currentTimeMillis() + CODE_MINUTES * 60000L;
		a.ResetAllowedUntil = 0;
		send(a.Mobile, "Your verification code is " + a.ResetCode);
		// The code goes to the phone only: the app checks that the answer names one, and sends back
		// what the user types (VerifyCodeActivity), so the answer holds the code masked.
		return plain(obj("UserProfileId", a.UserProfileID, "VerificationCode", a.ResetCode.replaceAll(".", "x"), "UserMobileNumber", a.Mobile,
				"Status", 1, "Message", "Verification code sent.", "CallType", r.intParam("CallType"),
				"VerificationStatus", 0, "Email", a.Email));
	}

	/** POST account/0×23: 71 verified, 70 wrong code, 72 expired, 73 no code issued. */
	static Object verifyCode(Req r) {
		Account a = account(r.intParam("UserProfileId"));
		int status;
		if (a == null || a.ResetCode.length() == 0) {
			status = 73;
		} else if (System.currentTimeMillis() > a.ResetCodeExpires) {
			a.ResetCode = "";
			status = 72;
		} else if (!a.ResetCode.equals(r.param("VerificationCode").trim())) {
			status = 70;
		} else {
			a.ResetCode = "";
			a.ResetAllowedUntil = System.currentTimeMillis() + CODE_MINUTES * 60000L;
			status = 71;
		}
		return plain(obj("Status", status, "Message", status == 71 ? "Verified." : "Not verified."));
	}

	/** POST account/0×24: after a verified code, sets NewPassword: 69 changed, 68 refused. */
	static Object resetPassword(Req r) {
		Account a = accountByEmail(r.param("UserProfilePrimaryEmail"));
		String password = r.param("NewPassword").trim();
		if (a == null || System.currentTimeMillis() > a.ResetAllowedUntil || password.length() < 6) {
			return plain(obj("Status", 68, "Message", "The password was not changed."));
		}
		a.UserPassword = password;
		a.ResetAllowedUntil = 0;
		return plain(obj("Status", 69, "Message", "Your password is changed."));
	}

	static void send(String to, String text) {
		outbox.add(to + ": " + text);
		System.out.println("backend outbox: " + to + ": " + text);
	}
}
