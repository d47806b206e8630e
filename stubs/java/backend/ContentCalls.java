/*
 * Stands in for the backend's content calls (part of the backend replacement, see BackendServer):
 * the countries and states of the data file.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class ContentCalls {

	static void register() {
		route("GET", "content", 1, new Call() { public Object run(Req r) { named(r, "getCountries"); return countries(); } });
		route("GET", "content", 2, new Call() { public Object run(Req r) { named(r, "getStates"); return states(r.segInt(1)); } });
	}

	static void named(Req r, String name) {
		if (!r.seg(0).equalsIgnoreCase(name)) {
			throw new Refused(404, "No content call " + r.seg(0) + ".");
		}
	}

	/** GET content/getCountries: CountryID, CountryName, CountryCode. */
	static JsonArray countries() {
		JsonArray result = new JsonArray();
		for (JsonElement e : list("countries")) {
			JsonObject c = e.getAsJsonObject();
			result.add(obj("CountryID", c.get("CountryID"), "CountryName", c.get("CountryName"), "CountryCode", c.get("CountryCode")));
		}
		return result;
	}

	/** GET content/getStates/{countryId}: StateID, StateName of that country. */
	static JsonArray states(int countryId) {
		JsonArray result = new JsonArray();
		for (JsonElement e : list("states")) {
			JsonObject s = e.getAsJsonObject();
			if (s.get("CountryID").getAsInt() == countryId) {
				result.add(obj("StateID", s.get("StateID"), "StateName", s.get("StateName")));
			}
		}
		return result;
	}
}
