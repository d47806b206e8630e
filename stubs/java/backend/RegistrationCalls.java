/*
 * Stands in for the backend's sign-up calls (part of the backend replacement, see BackendServer):
 * the list of professions, the account made by the e-mail sign-up's first page or by the Facebook
 * sign-up's details (Step 2 of account/0×32), its five photos, profile picture or logo, a model's
 * attributes, and the end of the sign-up. Until that end the account takes these calls by its id
 * without an Authorization header, as the app sends them.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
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
		route("POST", "account", 36, new Call() { public Object run(Req r) { return photo(r, false); } });
		route("POST", "account", 13, new Call() { public Object run(Req r) { return photo(r, true); } });
		route("POST", "account", 19, new Call() { public Object run(Req r) { return profilePicture(r); } });
		route("POST", "account", 11, new Call() { public Object run(Req r) { return attributeForm(r); } });
		route("POST", "account", 12, new Call() { public Object run(Req r) { return saveAttributes(r); } });
		route("GET", "account", 20, new Call() { public Object run(Req r) { return finish(r); } });
		route("POST", "account", 16, new Call() { public Object run(Req r) { return logo(r); } });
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
		JsonObject profession = profession(r.intParam("PrimaryProfessionTypeId"));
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

	/**
	 * POST account/0×32 Step 2 (from AccountCalls.facebook): the Facebook sign-up's details make the
	 * account linked to FacebookID (or complete the details of one whose sign-up is not finished), which
	 * takes over the AuthenticationHeader issued by Step 1; {"socialaccount": {Status 40, UserProfileID}}.
	 */
	static Object facebookSignUp(Req r) {
		String facebookId = r.param("FacebookID").trim();
		String header = r.param("AuthenticationHeader").trim();
		if (facebookId.length() == 0 || header.length() == 0) {
			return error(r, "Please sign in with Facebook again.");
		}
		JsonObject profession = profession(r.intParam("PrimaryProfessionTypeId"));
		if (profession == null) {
			return error(r, "Please select your primary profession.");
		}
		Account a = null;
		for (Account x : accounts) {
			if (x.FacebookID.equals(facebookId)) {
				a = x;
			}
		}
		if (a != null && a.IsComplete) {
			return error(r, "This Facebook account has already signed up.");
		}
		if (a == null) {
			String email = r.param("Email").trim();
			if (accountByEmail(email) != null) {
				return error(r, "An account with this e-mail already exists.");
			}
			a = new Account();
			a.UserProfileID = newId();
			a.UserId = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
			a.Email = email;
			// it signs in by Facebook (the header), not by a password of its own
			a.UserPassword = Base64.getEncoder().encodeToString(AccountCalls.random(12));
			a.FacebookID = facebookId;
			a.FirstName = r.param("UserProfileFirstName").trim();
			a.LastName = r.param("UserProfileLastName").trim();
			a.UniqueName = uniqueName(a);
			a.IsComplete = false;
			accounts.add(a);
		}
		a.PrimaryprofessionId = profession.get("PrimaryprofessionId").getAsInt();
		a.RoleName = profession.get("PrimaryprofessionType").getAsString();
		a.Gender = r.param("UserProfileSex");
		a.UserProfileDOB = r.param("UserProfileDOB");
		a.Mobile = r.param("UserProfilePrimaryMobile").trim();
		a.Zip = r.param("ZipCode").trim();
		tokens.put(header, a);
		return obj("socialaccount", obj("Status", CREATED, "UserProfileID", a.UserProfileID));
	}

	static JsonObject profession(int id) {
		for (JsonElement e : list("professions")) {
			if (e.getAsJsonObject().get("PrimaryprofessionId").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The account of that id while its sign-up is not finished; else the call is refused. */
	static Account signingUp(int id) {
		Account a = account(id);
		if (a == null || a.IsComplete) {
			throw new Refused(404, "No sign-up of this account is open.");
		}
		return a;
	}

	/**
	 * POST account/0×36 (e-mail sign-up) and account/0×13 (Facebook sign-up): one of the five photos,
	 * multipart "image" with UserProfileId; {"PhotoID": id}, not in the envelope. The Facebook
	 * sign-up ends with its fifth photo.
	 */
	static Object photo(Req r, boolean fifthFinishes) {
		Account a = signingUp(r.intParam("UserProfileId"));
		Part image = r.file("image");
		if (image == null || image.data.length == 0) {
			throw new Refused(400, "No image was sent.");
		}
		int id = newId();
		a.Photos.put(id, saveImage(image.data, ".jpg"));
		if (fifthFinishes && a.Photos.size() >= 5) {
			a.IsComplete = true;
		}
		return plain(obj("PhotoID", id));
	}

	/** POST account/0×19: the sign-up photo PhotoID becomes its account's profile picture; Status 55. */
	static Object profilePicture(Req r) {
		int photoId = r.intParam("PhotoID");
		for (Account a : accounts) {
			if (!a.IsComplete && a.Photos.containsKey(photoId)) {
				a.UserSmallImageUrl = a.Photos.get(photoId);
				return obj("Status", 55);
			}
		}
		return error(r, "The photo was not found.");
	}

	/**
	 * POST account/0×11: the model attribute form for UserProfileSex (fields of the data file whose
	 * DependentOnType is empty or that sex), with the lists its drop-downs and check boxes offer;
	 * not in the envelope.
	 */
	static Object attributeForm(Req r) {
		Account a = signingUp(r.intParam("UserProfileId"));
		JsonObject form = new JsonObject();
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("attributes").entrySet()) {
			form.add(e.getKey(), e.getValue());
		}
		JsonArray fields = new JsonArray();
		for (JsonElement e : list("modelFields")) {
			String sex = e.getAsJsonObject().get("DependentOnType").getAsString();
			if (sex.length() == 0 || sex.equalsIgnoreCase(r.param("UserProfileSex"))) {
				fields.add(e);
			}
		}
		form.add("showFields", fields);
		JsonArray attributes = new JsonArray();
		attributes.add(obj("UserProfileID", String.valueOf(a.UserProfileID)));
		form.add("modelattributes", attributes);
		return plain(form);
	}

	/** POST account/0×12 (RegisterStep 2): keeps the model's attributes as sent, the brief bio as the account's. */
	static Object saveAttributes(Req r) {
		Account a = signingUp(r.intParam("UserProfileId"));
		a.BriefBio = r.param("UserProfileBiography");
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (!e.getKey().equals("UserProfileId") && !e.getKey().equals("RegisterStep") && !e.getKey().equals("UserProfileBiography")) {
				a.ModelAttributes.put(e.getKey(), e.getValue());
			}
		}
		return obj("UserProfileID", a.UserProfileID);
	}

	/** GET account/{id}/0×19: the e-mail sign-up is finished; the account is mailed so. */
	static Object finish(Req r) {
		Account a = signingUp(r.segInt(0));
		a.IsComplete = true;
		AccountCalls.send(a.Email, "Thank you for submitting your profile. It is added to our waiting list.");
		return obj("UserProfileID", a.UserProfileID);
	}

	/**
	 * POST account/0×16: a business's logo (multipart "photo" with UserProfileId) from the Facebook
	 * sign-up becomes its profile picture and ends the sign-up; not in the envelope.
	 */
	static Object logo(Req r) {
		Account a = signingUp(r.intParam("UserProfileId"));
		Part photo = r.file("photo");
		if (photo == null || photo.data.length == 0) {
			throw new Refused(400, "No image was sent.");
		}
		a.UserSmallImageUrl = saveImage(photo.data, ".jpg");
		a.IsComplete = true;
		return plain(obj("UserProfileID", a.UserProfileID, "UserSmallImageUrl", a.UserSmallImageUrl));
	}
}
