/*
 * Stands in for the backend's mention search (part of the backend replacement, see BackendServer):
 * the people an @-query in a post, comment or photo title may name.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;

import static backend.BackendServer.*;

public class MentionCalls {

	static void register() {
		route("POST", "mention", 3, new Call() { public Object run(Req r) { return search(r); } });
	}

	/**
	 * POST mention/0×3: the accounts other than UserProfileID whose name holds Searchkeyword, its
	 * friends first, then by name; page PageIndex of PageSize. UserProfileID, UserName, RealPhotoURL.
	 */
	static JsonArray search(Req r) {
		r.user();
		final Account me = account(r.intParam("UserProfileID"));
		String keyword = r.param("Searchkeyword").trim().toLowerCase();
		List<Account> found = new ArrayList<Account>();
		for (Account a : accounts) {
			if (a != me && (a.name() + " " + a.UniqueName).toLowerCase().contains(keyword)) {
				found.add(a);
			}
		}
		Collections.sort(found, new Comparator<Account>() {
			public int compare(Account a, Account b) {
				boolean fa = me != null && me.Friends.contains(a.UserProfileID);
				boolean fb = me != null && me.Friends.contains(b.UserProfileID);
				return fa != fb ? (fa ? -1 : 1) : a.name().compareToIgnoreCase(b.name());
			}
		});
		int size = Math.max(1, r.intParam("PageSize"));
		JsonArray result = new JsonArray();
		for (int i = r.intParam("PageIndex") * size; i < found.size() && result.size() < size; i++) {
			Account a = found.get(i);
			result.add(obj("UserProfileID", a.UserProfileID, "UserName", a.name(), "RealPhotoURL", a.UserSmallImageUrl));
		}
		return result;
	}
}
