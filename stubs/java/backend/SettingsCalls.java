/*
 * Stands in for the backend's settings calls (part of the backend replacement, see BackendServer):
 * the signed-in user's account data for the settings screen and the settings updates, picked by
 * Type; privacy, profile comments, e-mail notices, job settings and the social sites connected.
 */
package backend;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class SettingsCalls {

	/** The keys of the job settings (JobSettingData), stored as the app sends them. */
	static final String[] JOB_SETTINGS = { "Country", "City", "Zipcode", "Paidfree", "Zipmiles", "Jobtype", "Jobcategory" };

	static void register() {
		route("POST", "showcase", 10, new Call() { public Object run(Req r) { return accountData(r); } });
		route("POST", "profile", 5, new Call() { public Object run(Req r) { return updateSettings(r); } });
		route("POST", "profile", 6, new Call() { public Object run(Req r) { return privacy(r); } });
		route("GET", "JobSettings", 11, new Call() { public Object run(Req r) { return profileComments(r); } });
		route("POST", "JobSettings", 10, new Call() { public Object run(Req r) { return setProfileComments(r); } });
		route("POST", "JobSettings", 9, new Call() { public Object run(Req r) { return plain(r.user().EmailNotifications ? 1 : 0); } });
		route("POST", "JobSettings", 8, new Call() { public Object run(Req r) { return setEmailNotifications(r); } });
		route("GET", "JobSettings", 5, new Call() { public Object run(Req r) { return jobSettings(r); } });
		route("POST", "JobSettings", 4, new Call() { public Object run(Req r) { return setJobSettings(r); } });
		route("GET", "JobSettings", 1, new Call() { public Object run(Req r) { r.user(); return list("jobTypes"); } });
		route("GET", "JobSettings", 3, new Call() { public Object run(Req r) { r.user(); return list("jobCategories"); } });
		route("POST", "Socialmedia", 3, new Call() { public Object run(Req r) { return social(r); } });
		route("POST", "Socialmedia", 2, new Call() { public Object run(Req r) { return connect(r); } });
	}

	/** POST showcase/0×10: the account of UserProfileID as the settings screen shows it. */
	static JsonArray accountData(Req r) {
		r.user();
		Account a = account(r.intParam("UserProfileID"));
		JsonArray result = new JsonArray();
		if (a != null) {
			result.add(obj("UserProfileId", a.UserProfileID, "FirstName", a.FirstName, "LastName", a.LastName,
					"FirstNameGS", a.FirstName, "LastNameGS", a.LastName, "UserProfileSex", a.Gender,
					"UserProfileCompanyName", orNull(a.CompanyName), "UserProfileContactPersonName", orNull(a.ContactPersonName),
					"UserProfileDOB", orNull(a.UserProfileDOB), "CityName", a.City,
					"StateID", a.StateId, "StateName", name("states", "StateID", a.StateId, "StateName"),
					"CountryID", a.CountryId, "CountryName", name("countries", "CountryID", a.CountryId, "CountryName"), "ZipCode", a.Zip,
					"UserProfilePrimaryEmail", a.Email, "UserProfilePrimaryMobile", orNull(a.Mobile),
					"UserProfileOfficePhone", orNull(a.OfficePhone), "UserProfilePrimaryFax", orNull(a.Fax),
					"BriefBio", orNull(a.BriefBio), "RealPhotoURL", orNull(a.UserSmallImageUrl)));
		}
		return result;
	}

	/** POST profile/updateSettings/0×4: one setting of the signed-in user, by Type. */
	static Object updateSettings(Req r) {
		if (!r.seg(0).equalsIgnoreCase("updateSettings")) {
			throw new Refused(404, "No profile call " + r.seg(0) + ".");
		}
		Account a = r.user();
		String type = r.param("Type");
		if (type.equals("UpdateDOB")) {
			a.UserProfileDOB = r.param("UserProfileDOB").trim();
			return "Your date of birth is updated.";
		}
		if (type.equals("UpdateUserName")) {
			a.FirstName = r.param("UserFirstName").trim();
			a.LastName = r.param("UserLastName").trim();
			a.Gender = r.param("UserProfileSex");
			a.CompanyName = r.param("UserProfileCompanyName").trim();
			a.ContactPersonName = r.param("UserProfileContactPersonName").trim();
			return "Your name is updated.";
		}
		if (type.equals("UpdateAddress")) {
			a.CountryId = r.intParam("CountryId");
			a.StateId = r.intParam("StateId");
			a.City = r.param("CityName").trim();
			a.Zip = r.param("ZipCode").trim();
			return "Your address is updated.";
		}
		if (type.equals("UpdateContactDetails")) {
			String email = r.param("UserProfilePrimaryEmail").trim();
			Account other = accountByEmail(email);
			if (other != null && other != a) {
				return error(r, "An account with this e-mail already exists.");
			}
			a.Email = email;
			a.Mobile = r.param("UserProfilePrimaryMobile").trim();
			a.OfficePhone = r.param("UserProfileOfficePhone").trim();
			a.Fax = r.param("UserProfilePrimaryFax").trim();
			return obj("Status", 40, "Message", "Your contact details are updated.");
		}
		if (type.equals("UpdateBriefBio")) {
			a.BriefBio = r.param("BriefBio");
			return "Your biography is updated.";
		}
		if (type.equals("UpdatePassword")) {
			if (!a.Email.equalsIgnoreCase(r.param("UserName")) || !a.UserPassword.equals(r.param("OldPassword"))) {
				throw new Refused(400, "The current password is invalid.");
			}
			a.UserPassword = r.param("NewPassword");
			return obj("Status", 40, "Message", "Your password is updated.");
		}
		if (type.equals("UpdatePrivacySettings")) {
			int role = r.intParam("PrivacyRoleId");
			if (role < 1 || role > 3) {
				return error(r, "Please choose who can see your profile.");
			}
			a.PrivacyRoleId = role;
			return "Your privacy settings are updated.";
		}
		if (type.equals("DisableAccount")) {
			// answered as the account was when asked: the app signs out on its own
			Answer answer = plain(envelope(r, "Your account is disabled.", 0, ""));
			a.Status = Account.DISABLED;
			a.Devices.clear();
			return answer;
		}
		if (type.equals("DeleteAccount")) {
			accounts.remove(a);
			return "Your account is deleted.";
		}
		throw new Refused(400, "Unknown settings type " + type + ".");
	}

	/** POST profile/checkUserPrivacyDetails/0×5: [{PrivacyRoleId}] once set, else []. */
	static JsonArray privacy(Req r) {
		if (!r.seg(0).equalsIgnoreCase("checkUserPrivacyDetails")) {
			throw new Refused(404, "No profile call " + r.seg(0) + ".");
		}
		Account a = r.user();
		JsonArray result = new JsonArray();
		if (a.PrivacyRoleId > 0) {
			result.add(obj("PrivacyRoleId", a.PrivacyRoleId));
		}
		return result;
	}

	/** GET JobSettings/{id}/0×10: 1 if others may comment on the profile, else 0. */
	static int profileComments(Req r) {
		r.user();
		Account a = account(r.segInt(0));
		if (a == null) {
			throw new Refused(404, "The user was not found.");
		}
		return a.ShowProfileComment;
	}

	/** POST JobSettings/0×10: ProfileCommentValue 1 allows comments (Status 83), 0 stops them (84). */
	static JsonObject setProfileComments(Req r) {
		Account a = r.user();
		a.ShowProfileComment = r.intParam("ProfileCommentValue") == 1 ? 1 : 0;
		return a.ShowProfileComment == 1 ? obj("Status", 83, "Message", "Profile comments are allowed.")
				: obj("Status", 84, "Message", "Profile comments are turned off.");
	}

	/** POST JobSettings/0×8: IsNotification true sends notices by e-mail (Status 41), false stops them (42). */
	static JsonObject setEmailNotifications(Req r) {
		Account a = r.user();
		a.EmailNotifications = Boolean.parseBoolean(r.param("IsNotification"));
		return obj("Status", a.EmailNotifications ? 41 : 42);
	}

	/** GET JobSettings/{id}/0×4: [JobSettingData] once saved, else []; empty values as null. */
	static JsonArray jobSettings(Req r) {
		r.user();
		Account a = account(r.segInt(0));
		JsonArray result = new JsonArray();
		if (a != null && a.JobSettings != null) {
			JsonObject o = new JsonObject();
			for (String key : JOB_SETTINGS) {
				o.add(key, gson.toJsonTree(orNull(a.JobSettings.get(key))));
			}
			result.add(o);
		}
		return result;
	}

	/** POST JobSettings/0×4: the job settings of the signed-in user; a key not sent keeps its value. */
	static String setJobSettings(Req r) {
		Account a = r.user();
		if (a.JobSettings == null) {
			a.JobSettings = new HashMap<String, String>();
		}
		for (String key : JOB_SETTINGS) {
			if (r.params.containsKey(key)) {
				a.JobSettings.put(key, r.param(key).trim());
			}
		}
		return "Your job settings are saved.";
	}

	/** POST Socialmedia/0×3: the account of EmailId's social sites (SocialSharingData), not in the envelope. */
	static Object social(Req r) {
		r.user();
		Account a = accountByEmail(r.param("EmailId"));
		JsonArray result = new JsonArray();
		if (a != null) {
			Map<String, String> facebook = a.Social.get("facebook");
			Map<String, String> twitter = a.Social.get("twitter");
			result.add(obj("UserId", a.UserId, "IsFeedPostInFaceBook", facebook != null, "IsFeedPostInTwitter", twitter != null,
					"FaceBookAccessToken", facebook == null ? null : facebook.get("FaceBookAccessToken"),
					"TwitterAccessToken", twitter == null ? null : twitter.get("Token"),
					"IsShowFacebookActivity", facebook != null, "IsShowTwitterActivity", twitter != null));
		}
		return plain(result);
	}

	/** POST Socialmedia/0×2: connects the site ExternalSiteType of the signed-in user, with its token. */
	static Object connect(Req r) {
		Account a = r.user();
		String site = r.param("ExternalSiteType");
		String token = site.equals("facebook") ? r.param("FaceBookAccessToken") : r.param("Token");
		if (!site.equals("facebook") && !site.equals("twitter") || token.length() == 0) {
			throw new Refused(400, "The site or its access token is missing.");
		}
		Map<String, String> sent = new HashMap<String, String>();
		for (String key : new String[] { "ExternalSiteUserID", "FaceBookAccessToken", "Token", "TokenSecret" }) {
			sent.put(key, r.param(key));
		}
		a.Social.put(site, sent);
		return plain(obj("Status", 1, "Message", "Connected."));
	}

	static String orNull(String s) {
		return s == null || s.length() == 0 ? null : s;
	}

	/** The name of the data file's list entry whose id field has that value, or null. */
	static String name(String list, String idField, int id, String nameField) {
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get(idField).getAsInt() == id) {
				return o.get(nameField).getAsString();
			}
		}
		return null;
	}
}
