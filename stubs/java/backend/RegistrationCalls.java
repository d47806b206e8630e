/*
 * Stands in for the backend's sign-up calls (part of the backend replacement, see BackendServer):
 * the list of professions and the account made by the e-mail sign-up's first page.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class RegistrationCalls {

	/** Status of the answer to a new account. */
	static final int CREATED = 40;

	static void register() {
		route("GET", "account", 8, new Call() { public Object run(Req r) { return professions(); } });
		route("POST", "account", 0, new Call() { public Object run(Req r) { return create(r); } });
	}

	/** GET account/0×8: PrimaryprofessionId, PrimaryprofessionType, not in the envelope. */
	static Object professions() {
		JsonArray result = new JsonArray();
		for (JsonElement e : list("professions")) {
			JsonObject p = e.getAsJsonObject();
			result.add(obj("PrimaryprofessionId", p.get("PrimaryprofessionId"), "PrimaryprofessionType", p.get("PrimaryprofessionType")));
		}
		return plain(result);
	}

	/**
	 * POST account: a new account from the first sign-up page, active at once (it signs in by e-mail
	 * with its password); Status 40 and its UserProfileID, or a Message.
	 */
	static Object create(Req r) {
		String email = r.param("Email").trim();
		if (accountByEmail(email) != null) {
			return obj("Status", 0, "Message", "An account with this e-mail already exists.");
		}
		JsonObject profession = null;
		for (JsonElement e : list("professions")) {
			if (e.getAsJsonObject().get("PrimaryprofessionId").getAsInt() == r.intParam("PrimaryProfessionTypeId")) {
				profession = e.getAsJsonObject();
			}
		}
		if (profession == null) {
			return obj("Status", 0, "Message", "Please select your primary profession.");
		}
		Account a = new Account();
		a.UserProfileID = newId();
		a.UserId = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
		a.Email = email;
		a.UserPassword = r.param("Password");
		a.FirstName = r.param("UserProfileFirstName").trim();
		a.LastName = r.param("UserProfileLastName").trim();
		a.UniqueName = uniqueName(a);
		a.PrimaryprofessionId = profession.get("PrimaryprofessionId").getAsInt();
		a.RoleName = profession.get("PrimaryprofessionType").getAsString();
		a.Gender = r.param("UserProfileSex");
		a.Mobile = r.param("UserProfilePrimaryMobile").trim();
		a.Zip = r.param("ZipCode").trim();
		a.IsComplete = false;
		accounts.add(a);
		return obj("Status", CREATED, "UserProfileID", a.UserProfileID);
	}

	/** The names in lower case letters and digits, with the id added if another account has it. */
	static String uniqueName(Account a) {
		String name = (a.FirstName + a.LastName).toLowerCase().replaceAll("[^a-z0-9]", "");
		for (Account other : accounts) {
			if (other.UniqueName.equalsIgnoreCase(name)) {
				return name + a.UserProfileID;
			}
		}
		return name;
	}
}
