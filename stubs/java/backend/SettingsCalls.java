/*
 * Stands in for the backend's settings calls (part of the backend replacement, see BackendServer):
 * the signed-in user's account data for the settings screen and the settings updates, picked by
 * Type (so far the date of birth).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class SettingsCalls {

	static void register() {
		route("POST", "showcase", 10, new Call() { public Object run(Req r) { return accountData(r); } });
		route("POST", "profile", 5, new Call() { public Object run(Req r) { return updateSettings(r); } });
	}

	/** POST showcase/0×10: the account of UserProfileID as the settings screen shows it. */
	static JsonArray accountData(Req r) {
		r.user();
		Account a = account(r.intParam("UserProfileID"));
		JsonArray result = new JsonArray();
		if (a != null) {
			result.add(obj("UserProfileId", a.UserProfileID, "FirstName", a.FirstName, "LastName", a.LastName,
					"FirstNameGS", a.FirstName, "LastNameGS", a.LastName, "UserProfileSex", a.Gender,
					"UserProfileDOB", a.UserProfileDOB.length() > 0 ? a.UserProfileDOB : null, "CityName", a.City,
					"StateName", name("states", "StateID", a.StateId, "StateName"),
					"CountryName", name("countries", "CountryID", a.CountryId, "CountryName"), "ZipCode", a.Zip,
					"UserProfilePrimaryEmail", a.Email, "UserProfilePrimaryMobile", a.Mobile.length() > 0 ? a.Mobile : null,
					"RealPhotoURL", a.UserSmallImageUrl.length() > 0 ? a.UserSmallImageUrl : null));
		}
		return result;
	}

	/** POST profile/updateSettings/0×4: Type UpdateDOB sets UserProfileDOB of the signed-in user. */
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
		throw new Refused(400, "Unknown settings type " + type + ".");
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
