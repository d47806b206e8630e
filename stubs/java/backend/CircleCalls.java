/*
 * Stands in for the backend's circle calls (part of the backend replacement, see BackendServer): the
 * circles of a profile with their counts and members, circle requests (sent, answered, deleted), and
 * unfriending or moving a friend to another circle. Friends are Account.Friends (the feed reads
 * them too); each account keeps its friends in one of seven circles (Account.CircleGroups).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class CircleCalls {

	/** The circles by CircleGroupID (1-7), named as the app names them. */
	static final String[] GROUPS = { "", "Studios", "Event/Talent Managers", "Models", "Photographers", "Others", "Stylists",
			"Agencies/Businesses" };
	/** StatusID of a pair of profiles: friends, last request rejected, request pending, none (0). */
	static final int ACCEPTED = 3, REJECTED = 4, PENDING = 5;

	/** A circle request: the sender puts the receiver in circle group once it is accepted. */
	static class Request {
		int id, from, to, group, status = PENDING;
		String body, date;
	}

	static List<Request> requests = new ArrayList<Request>();

	static void register() {
		requests.clear();
		route("GET", "circle", 1, new Call() { public Object run(Req r) { return circles(r); } });
		route("GET", "circle", 8, new Call() { public Object run(Req r) { return members(r); } });
		route("GET", "circle", 6, new Call() { public Object run(Req r) { return friends(r); } });
		route("POST", "circle", 5, new Call() { public Object run(Req r) { return send(r); } });
		route("POST", "circle", 2, new Call() { public Object run(Req r) { return reply(r); } });
		route("POST", "circle", 4, new Call() { public Object run(Req r) { return delete(r); } });
		route("POST", "circle", 9, new Call() { public Object run(Req r) { return unfriend(r); } });
		route("POST", "circle", 10, new Call() { public Object run(Req r) { return move(r); } });
	}

	/** GET circle/{id}: CircleGroupID, CircleGroupName and Count of friends of each circle of the profile. */
	static JsonArray circles(Req r) {
		r.user();
		Account a = profile(r.segInt(0));
		JsonArray result = new JsonArray();
		for (int g = 1; g < GROUPS.length; g++) {
			result.add(obj("CircleGroupID", g, "CircleGroupName", GROUPS[g], "Count", friendsOf(a, g).size()));
		}
		return result;
	}

	/** GET circle/{me}/{uid}/{group}/{page}/{size}/0/0/0: a page of the friends of uid in one of its circles. */
	static JsonArray members(Req r) {
		Account me = r.user();
		List<Account> all = friendsOf(profile(r.segInt(1)), r.segInt(2));
		JsonArray result = new JsonArray();
		int size = r.segInt(4);
		for (int i = r.segInt(3) * size; i >= 0 && i < all.size() && result.size() < size; i++) {
			result.add(row(me, all.get(i), r.segInt(1)));
		}
		return result;
	}

	/** GET circle/{uid}/0/0/{me}/0/0: all friends of uid (the signed-in user's for 0). */
	static JsonArray friends(Req r) {
		Account me = r.user();
		Account a = r.segInt(0) == 0 ? me : profile(r.segInt(0));
		JsonArray result = new JsonArray();
		for (Account f : friendsOf(a, 0)) {
			result.add(row(me, f, a.UserProfileID));
		}
		return result;
	}

	/** POST circle/0×5: a request from the signed-in user to ReceiverUserProfileID for circle CircleGroupID. */
	static Object send(Req r) {
		Account me = r.user();
		Account to = profile(r.intParam("ReceiverUserProfileID"));
		int group = r.intParam("CircleGroupID");
		if (to == me) {
			return error(r, "You can not add yourself to your circles.");
		}
		if (status(me, to) == ACCEPTED || status(me, to) == PENDING) {
			return error(r, to.name() + " is already in your circles or has a request from you.");
		}
		Request q = new Request();
		q.id = newId();
		q.from = me.UserProfileID;
		q.to = to.UserProfileID;
		q.group = group >= 1 && group < GROUPS.length ? group : groupOf(to);
		q.body = r.param("Message").trim();
		q.date = now();
		requests.add(q);
		return obj("Status", 1, "Message", "Your circle request is sent.");
	}

	/**
	 * POST Circle/0/Reply: the receiver answers request FriendID with Type CONFIRM (both become friends,
	 * the sender in circle ReceiverCircleGroupId, or the one of the sender's profession for 0) or REJECT.
	 */
	static Object reply(Req r) {
		if (!r.seg(1).equalsIgnoreCase("Reply")) {
			throw new Refused(404, "No circle call " + r.seg(1) + ".");
		}
		Account me = r.user();
		Request q = request(me, r.intParam("FriendID"));
		if (q == null) {
			return error(r, "This circle request is no longer there.");
		}
		requests.remove(q);
		Account from = account(q.from);
		if (r.param("Type").equalsIgnoreCase("CONFIRM")) {
			int group = r.intParam("ReceiverCircleGroupId");
			from.Friends.add(me.UserProfileID);
			from.CircleGroups.put(me.UserProfileID, q.group);
			me.Friends.add(from.UserProfileID);
			me.CircleGroups.put(from.UserProfileID, group >= 1 && group < GROUPS.length ? group : groupOf(from));
			return obj("Status", ACCEPTED, "Message", from.name() + " is added to your circles.");
		}
		q.status = REJECTED;
		requests.add(q);
		return obj("Status", REJECTED, "Message", "The circle request is rejected.");
	}

	/** POST circle/0×4: the receiver deletes request FriendID. */
	static Object delete(Req r) {
		Request q = request(r.user(), r.intParam("FriendID"));
		if (q == null) {
			return error(r, "This circle request is no longer there.");
		}
		requests.remove(q);
		return obj("Status", 1, "Message", "The circle request is deleted.");
	}

	/** POST circle/0×9: the signed-in user and friend FriendID are friends no more (Status 95, as the profile reads it). */
	static Object unfriend(Req r) {
		Account me = r.user();
		Account f = account(r.intParam("FriendID"));
		if (f == null || !me.Friends.contains(f.UserProfileID)) {
			return error(r, "This profile is not in your circles.");
		}
		me.Friends.remove(f.UserProfileID);
		me.CircleGroups.remove(f.UserProfileID);
		f.Friends.remove(me.UserProfileID);
		f.CircleGroups.remove(me.UserProfileID);
		return obj("Status", 95, "Message", f.name() + " is removed from your circles.");
	}

	/** POST circle/0×10: the signed-in user keeps friend ReceiverUserProfileID in circle CircleGroupID. */
	static Object move(Req r) {
		Account me = r.user();
		int friend = r.intParam("ReceiverUserProfileID");
		int group = r.intParam("CircleGroupID");
		if (!me.Friends.contains(friend) || group < 1 || group >= GROUPS.length) {
			return error(r, "This profile can not be moved to that circle.");
		}
		me.CircleGroups.put(friend, group);
		return obj("Status", 1, "Message", "Moved to " + GROUPS[group] + ".");
	}

	/** The pending circle requests to the account, newest first. */
	static List<Request> pendingTo(Account a) {
		List<Request> result = new ArrayList<Request>();
		for (Request q : requests) {
			if (q.to == a.UserProfileID && q.status == PENDING) {
				result.add(0, q);
			}
		}
		return result;
	}

	/** A circle request as the request and notification lists read it (TrashData). */
	static JsonObject requestRow(Request q) {
		Account from = account(q.from);
		return obj("ID", q.id, "MessageId", q.id, "DataType", "Circle", "TypeID", q.group, "StatusID", q.status,
				"FromProfileId", q.from, "ToProfileId", q.to, "FromUserName", from.name(), "FromUserImageURL", from.UserSmallImageUrl,
				"RoleName", from.RoleName, "Body", q.body, "SubjectText", "wants to add you to circles",
				"CreatedDate", FeedCalls.since(q.date) + " ago");
	}

	/** The friends of the account in circle group (all of them for 0), by name. */
	static List<Account> friendsOf(Account a, int group) {
		List<Account> result = new ArrayList<Account>();
		for (int id : a.Friends) {
			if (group == 0 || groupOf(a, id) == group) {
				result.add(account(id));
			}
		}
		Collections.sort(result, new Comparator<Account>() {
			public int compare(Account x, Account y) {
				return x.name().compareToIgnoreCase(y.name());
			}
		});
		return result;
	}

	/** The circle in which the account keeps a friend. */
	static int groupOf(Account a, int friend) {
		Integer g = a.CircleGroups.get(friend);
		return g != null ? g : groupOf(account(friend));
	}

	/** The circle that fits a profession (as the request screen preselects it); Others otherwise. */
	static int groupOf(Account a) {
		String role = a.RoleName.toLowerCase();
		return role.equals("model") ? 3 : role.equals("photographer") ? 4 : role.equals("agency") ? 7
				: role.contains("stylist") || role.contains("makeup") ? 6 : 5;
	}

	/** StatusID of the profile for the signed-in user. */
	static int status(Account me, Account a) {
		if (me.Friends.contains(a.UserProfileID)) {
			return ACCEPTED;
		}
		int status = 0;
		for (Request q : requests) {
			if ((q.from == me.UserProfileID && q.to == a.UserProfileID) || (q.to == me.UserProfileID && q.from == a.UserProfileID)) {
				status = q.status;
			}
		}
		return status;
	}

	/** A friend as the friend lists read it (FriendListData). */
	static JsonObject row(Account me, Account f, int owner) {
		int group = groupOf(account(owner), f.UserProfileID);
		return obj("FriendID", f.UserProfileID, "ToUserProfileID", f.UserProfileID, "LoginProfileId", me.UserProfileID,
				"CircleGroupID", group, "CircleGroupName", GROUPS[group], "StatusID", status(me, f), "Email", f.Email,
				"UniqueName", f.UniqueName, "UserProfileFirstName", f.FirstName, "UserProfileLastName", f.LastName,
				"RealPhotoURL", f.UserSmallImageUrl.length() > 0 ? f.UserSmallImageUrl : null, "RoleName", f.RoleName, "City", f.City,
				"State", SettingsCalls.name("states", "StateID", f.StateId, "StateName"),
				"Country", SettingsCalls.name("countries", "CountryID", f.CountryId, "CountryName"));
	}

	static Request request(Account to, int id) {
		for (Request q : requests) {
			if (q.id == id && q.to == to.UserProfileID) {
				return q;
			}
		}
		return null;
	}

	static Account profile(int id) {
		Account a = account(id);
		if (a == null) {
			throw new Refused(404, "No profile " + id + ".");
		}
		return a;
	}
}
