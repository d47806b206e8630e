/*
 * Stands in for the backend's people search (part of the backend replacement, see BackendServer):
 * the active, completed accounts by keyword, by profession, ranked near a place, and by the advanced search
 * form, whose fields (searchFields), choices (attributes) and role ids (roleIds) the data file holds.
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class SearchCalls {

	/** What the advanced search form sends for "any". */
	static final String ANY = "--All--";
	/** Sub-categories of the profession filter (SubCategoryType). */
	static final int MEN = 1, WOMEN = 2, TEENS = 3, KIDS = 4, SENIORS = 5;
	/** Ranked lists (Type). */
	static final int POPULAR = 1, ACTIVE = 2, FEATURED = 3, FRESH = 4;

	static void register() {
		route("POST", "search", 1, new Call() { public Object run(Req r) { return quick(r); } });
		route("POST", "search", 2, new Call() { public Object run(Req r) { return fields(r); } });
		route("POST", "search", 4, new Call() { public Object run(Req r) { return advanced(r); } });
		route("POST", "search", 5, new Call() { public Object run(Req r) { return profession(r); } });
		route("POST", "search", 6, new Call() { public Object run(Req r) { return ranked(r); } });
	}

	/** POST search/0 (JSON): SearchKeyword in the name, unique name or city; UserType "ALL" or a profession. */
	static JsonArray quick(Req r) {
		Account me = r.user();
		String keyword = r.param("SearchKeyword").trim().toLowerCase();
		List<Account> found = new ArrayList<Account>();
		for (Account a : byName()) {
			if (role(a, r.param("UserType")) && (a.name() + " " + a.UniqueName + " " + a.City).toLowerCase().contains(keyword)) {
				found.add(a);
			}
		}
		return page(found, r, me);
	}

	/** POST search/0×5: the profession UserType, narrowed for models by SubCategoryType. */
	static JsonArray profession(Req r) {
		Account me = r.user();
		int sub = r.intParam("SubCategoryType");
		List<Account> found = new ArrayList<Account>();
		for (Account a : byName()) {
			int age = age(a);
			boolean adult = age < 0 || age >= 18;
			if (a.RoleName.equalsIgnoreCase(r.param("UserType")) && (sub == 0
					|| sub == MEN && a.Gender.equals("Male") && adult || sub == WOMEN && a.Gender.equals("Female") && adult
					|| sub == TEENS && age >= 13 && age < 20 || sub == KIDS && age >= 0 && age < 13 || sub == SENIORS && age >= 60)) {
				found.add(a);
			}
		}
		return page(found, r, me);
	}

	/**
	 * POST search/0×6: the accounts within Distance miles of Latitude/Longitude; Type 0 nearest
	 * first, 1 most circle members, 2 most posts, 3 the featured ones, 4 the newest.
	 */
	static JsonArray ranked(Req r) {
		Account me = r.user();
		final double lat = Double.parseDouble(r.param("Latitude"));
		final double lng = Double.parseDouble(r.param("Longitude"));
		final int type = r.intParam("Type");
		List<Account> found = new ArrayList<Account>();
		for (Account a : byName()) {
			if (role(a, r.param("UserType")) && miles(a, lat, lng) <= r.intParam("Distance") && (type != FEATURED || a.Featured)) {
				found.add(a);
			}
		}
		Collections.sort(found, new Comparator<Account>() {
			public int compare(Account a, Account b) {
				int c = type == POPULAR ? b.Friends.size() - a.Friends.size()
						: type == ACTIVE ? posts(b) - posts(a)
						: type == FRESH ? b.UserProfileID - a.UserProfileID : 0;
				return c != 0 ? c : Double.compare(miles(a, lat, lng), miles(b, lat, lng));
			}
		});
		return page(found, r, me);
	}

	/**
	 * POST search/0×2: the advanced search form for UserType ("All" or a profession): its fields
	 * (showFields; the first, the member type, is the form's own), the countries of the accounts
	 * (registeredUserCountry) and the choices of each list field, "--All--" first.
	 */
	static JsonObject fields(Req r) {
		r.user();
		JsonArray showFields = data.getAsJsonObject("searchFields").getAsJsonArray(r.param("UserType"));
		if (showFields == null) {
			showFields = new JsonArray();
		}
		JsonArray countries = new JsonArray();
		for (JsonElement e : list("countries")) {
			JsonObject c = e.getAsJsonObject();
			for (Account a : accounts) {
				if (a.CountryId == c.get("CountryID").getAsInt() && a.Status == Account.ACTIVE) {
					countries.add(obj("RegisteredUserCountryId", c.get("CountryID"), "RegisteredUserCountryName", c.get("CountryName")));
					break;
				}
			}
		}
		JsonObject result = obj("showFields", showFields, "registeredUserCountry", countries);
		for (JsonElement e : showFields) {
			String key = e.getAsJsonObject().get("Value").getAsString();
			JsonArray choices = data.getAsJsonObject("attributes").getAsJsonArray(key);
			if (choices != null) {
				String prefix = key.substring(0, 1).toUpperCase() + key.substring(1);
				JsonArray all = new JsonArray();
				all.add(obj(prefix + "Id", "0", prefix + "Name", ANY));
				all.addAll(choices);
				result.add(key, all);
			}
		}
		return result;
	}

	/**
	 * POST search/0×4 (form): UserType (a role id or "All"), Keyword, country, states, city, zip,
	 * Gender, the age range (the form's "From" box is sent as ToAge, its "To" box as FromAge), the
	 * bust range (inches, or cm when Measurementtype is "0") and the EyeColor, HairColor ids; "any"
	 * is "--All--", "0" or "".
	 */
	static JsonArray advanced(Req r) {
		Account me = r.user();
		String role = r.param("UserType");
		JsonElement name = data.getAsJsonObject("roleIds").get(r.param("UserType"));
		if (name != null) {
			role = name.getAsString();
		}
		String keyword = any(r.param("Keyword")).toLowerCase();
		double toInches = r.param("Measurementtype").equals("0") ? 1 / 2.54 : 1;
		double minBust = number(r.param("MinBust"), 0) * toInches;
		double maxBust = number(r.param("MaxBust"), Double.MAX_VALUE) * toInches;
		List<Account> found = new ArrayList<Account>();
		for (Account a : byName()) {
			int age = age(a);
			if (role(a, role) && (a.name() + " " + a.UniqueName).toLowerCase().contains(keyword)
					&& (r.intParam("country") == 0 || a.CountryId == r.intParam("country"))
					&& (r.intParam("states") == 0 || a.StateId == r.intParam("states"))
					&& (any(r.param("city")).isEmpty() || a.City.equalsIgnoreCase(r.param("city")))
					&& (any(r.param("zip")).isEmpty() || a.Zip.equals(r.param("zip")))
					&& (any(r.param("Gender")).isEmpty() || a.Gender.equalsIgnoreCase(r.param("Gender")))
					&& (r.intParam("ToAge") == 0 || age >= r.intParam("ToAge"))
					&& (r.intParam("FromAge") == 0 || age >= 0 && age <= r.intParam("FromAge"))
					&& (minBust == 0 && maxBust == Double.MAX_VALUE || number(a.BustId, -1) >= minBust && number(a.BustId, -1) <= maxBust)
					&& oneOf(a.EyeColorId, r.param("EyeColor")) && oneOf(a.HairColorId, r.param("HairColor"))) {
				found.add(a);
			}
		}
		return page(found, r, me);
	}

	/** Page PageIndex of PageSize rows, with the keys the search list reads. */
	static JsonArray page(List<Account> found, Req r, Account me) {
		JsonArray page = new JsonArray();
		int size = r.intParam("PageSize");
		for (int i = r.intParam("PageIndex") * size; i >= 0 && i < found.size() && page.size() < size; i++) {
			Account a = found.get(i);
			boolean friend = me.Friends.contains(a.UserProfileID);
			page.add(obj("UserProfileId", a.UserProfileID, "UserName", a.name(), "RoleName", a.RoleName,
					"City", a.City, "State", stateName(a.StateId), "RealPhotoURL", a.UserSmallImageUrl,
					"UserProfilePrimaryEmail", a.Email, "StatusID", friend ? 3 : 0, "FriendId", friend ? a.UserProfileID : null));
		}
		return page;
	}

	/** The active accounts whose sign-up is complete, by name. */
	static List<Account> byName() {
		List<Account> list = new ArrayList<Account>();
		for (Account a : accounts) {
			if (a.Status == Account.ACTIVE && a.IsComplete) {
				list.add(a);
			}
		}
		Collections.sort(list, new Comparator<Account>() {
			public int compare(Account a, Account b) {
				return a.name().compareToIgnoreCase(b.name());
			}
		});
		return list;
	}

	/** Whether the account has the profession; "All" (any case) or "" for any. */
	static boolean role(Account a, String role) {
		return role.isEmpty() || role.equalsIgnoreCase("All") || a.RoleName.equalsIgnoreCase(role);
	}

	/** Whether the id is one of the comma-separated ids; "0" or "" for any. */
	static boolean oneOf(String id, String ids) {
		return ids.isEmpty() || ids.equals("0") || Arrays.asList(ids.split(",")).contains(id);
	}

	static String any(String value) {
		return value.trim().equals(ANY) ? "" : value.trim();
	}

	static double number(String s, double none) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return none;
		}
	}

	/** Age in years from the date of birth (MM/dd/yyyy), or -1 if none. */
	static int age(Account a) {
		Calendar born = Calendar.getInstance();
		try {
			born.setTime(new SimpleDateFormat("MM/dd/yyyy").parse(a.UserProfileDOB));
		} catch (ParseException e) {
			return -1;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		return now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
	}

	static int posts(Account a) {
		int n = 0;
		for (JsonObject x : FeedCalls.activities) {
			if (x.get("UserProfileId").getAsInt() == a.UserProfileID) {
				n++;
			}
		}
		return n;
	}

	static double miles(Account a, double lat, double lng) {
		return MapsCalls.metres(lat, lng, a.Latitude, a.Longitude) / EventCalls.METRES_PER_MILE;
	}

	static String stateName(int id) {
		for (JsonElement e : list("states")) {
			if (e.getAsJsonObject().get("StateID").getAsInt() == id) {
				return e.getAsJsonObject().get("StateName").getAsString();
			}
		}
		return "";
	}
}
