/*
 * Stands in for the backend's notices and trash (part of the backend replacement, see
 * BackendServer): the system and job notifications of an account and its trash, as TrashFragment
 * lists them, and their deletion (to the trash, then for good). Notices are added by the calls of
 * other areas whose actions notify someone (add); the lists and deletions of those areas' own
 * records (messages, circle requests) stay with them: the shared routes hand on what is not a notice.
 */
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class NoticeCalls {

	/** A notice to an account: the row TrashFragment shows, and whether it is in the trash. */
	public static class Notice {
		public long id;
		public int to;
		public String dataType;
		public boolean trashed;
		public JsonObject row;
	}

	/** Every notice, oldest first. */
	public static List<Notice> notices = new ArrayList<Notice>();

	static void register() {
		notices.clear();
		final Call lists = routed("GET", "messages", 5);
		route("GET", "messages", 5, new Call() { public Object run(Req r) throws Exception { return list(r, lists); } });
		final Call delete = routed("POST", "messages", 4);
		route("POST", "messages", 4, new Call() { public Object run(Req r) throws Exception { return delete(r, delete); } });
		final Call deleteAll = routed("POST", "messages", 30);
		route("POST", "messages", 30, new Call() { public Object run(Req r) throws Exception { return trashAll(r, deleteAll); } });
		final Call endorsement = routed("POST", "endorsement", 4);
		route("POST", "endorsement", 4, new Call() { public Object run(Req r) throws Exception { return trashEndorsement(r, endorsement); } });
		route("POST", "messages", 24, new Call() { public Object run(Req r) { return emptyTrash(r); } });
		route("POST", "thrash", 5, new Call() { public Object run(Req r) { return deleteFromTrash(r); } });
	}

	/**
	 * Adds a notice to account to from account from. dataType is "Notification", "JobNotification",
	 * "Endorsement" or "Circle"; id is the record it tells of (the endorsement, the circle request)
	 * or 0 for a new one; fields are more TrashData keys (Subject, Body, SubjectText, ActivityType,
	 * MessageTypeId, MessageTypeDetailId, StatusID, JobId, ...).
	 */
	public static Notice add(int to, int from, String dataType, long id, JsonObject fields) {
		Account sender = account(from);
		Notice n = new Notice();
		n.id = id != 0 ? id : newId();
		n.to = to;
		n.dataType = dataType;
		n.row = obj("ID", n.id, "MessageId", n.id, "ToProfileId", to, "FromProfileId", from,
				"FromUserName", sender == null ? null : sender.name(), "FromUserUniqueName", sender == null ? null : sender.UniqueName,
				"FromUserImageURL", sender == null ? null : SettingsCalls.orNull(sender.UserSmallImageUrl),
				"RoleName", sender == null ? null : sender.RoleName, "IsRead", false,
				"CreatedDate", now());
		if (fields != null) {
			for (java.util.Map.Entry<String, JsonElement> e : fields.entrySet()) {
				n.row.add(e.getKey(), e.getValue());
			}
		}
		notices.add(n);
		return n;
	}

	/** How many notices of that dataType to the account are neither read (listed) nor in the trash. */
	static int unread(Account a, String dataType) {
		int count = 0;
		for (Notice n : notices) {
			count += n.to == a.UserProfileID && n.dataType.equals(dataType) && !n.trashed && !n.row.get("IsRead").getAsBoolean() ? 1 : 0;
		}
		return count;
	}

	/**
	 * GET messages/{me}/{page}/{size}/{list}/{list}: NOTIFICATIONS (the pending circle requests and reviews first),
	 * JOBNOTIFICATIONS or TRASHMESSAGE of the signed-in user, newest first; other lists go to the call
	 * registered before.
	 */
	static Object list(Req r, Call other) throws Exception {
		String name = r.seg(3).toUpperCase();
		if (!name.equals("NOTIFICATIONS") && !name.equals("JOBNOTIFICATIONS") && !name.equals("TRASHMESSAGE")) {
			return handOn(r, other);
		}
		Account me = r.user();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (name.equals("NOTIFICATIONS")) {
			// the circle requests waiting for an answer show among the notifications
			for (CircleCalls.Request q : CircleCalls.pendingTo(me)) {
				rows.add(gson.toJsonTree(CircleCalls.requestRow(q)).getAsJsonObject());
			}
			// and so do the reviews of the user waiting for a reply
			for (JsonObject e : ProfileCalls.endorsements) {
				if (e.get("Status").getAsString().equals("Pending") && e.get("ToUserProfileId").getAsInt() == me.UserProfileID) {
					rows.add(ProfileCalls.pendingRow(e));
				}
			}
		}
		for (int i = notices.size() - 1; i >= 0; i--) {
			Notice n = notices.get(i);
			if (n.to != me.UserProfileID) {
				continue;
			}
			if (name.equals("TRASHMESSAGE") && n.trashed) {
				JsonObject row = n.row.deepCopy();
				// in the trash a notification shows as a message; reviews and circle requests keep their type
				row.addProperty("DataType", n.dataType.equals("Endorsement") || n.dataType.equals("Circle") ? n.dataType : "TrashMessage");
				rows.add(row);
			} else if (!name.equals("TRASHMESSAGE") && !n.trashed && n.dataType.equals("JobNotification") == name.equals("JOBNOTIFICATIONS")) {
				JsonObject row = n.row.deepCopy();
				row.addProperty("DataType", n.dataType);
				rows.add(row);
				n.row.addProperty("IsRead", true);
			}
		}
		JsonArray page = new JsonArray();
		int size = r.segInt(2);
		for (int i = r.segInt(1) * size; i >= 0 && i < rows.size() && page.size() < size; i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	/**
	 * POST messages/0×4: MessageID (MessageId) of a notice of the signed-in user; DeleteType
	 * Partially moves it to the trash, Permanent deletes it. Other ids go to the call registered before.
	 */
	static Object delete(Req r, Call other) throws Exception {
		String id = r.param("MessageID").length() > 0 ? r.param("MessageID") : r.param("MessageId");
		Notice n = find(r.user(), id, null);
		if (n == null) {
			return handOn(r, other);
		}
		if (r.param("DeleteType").equalsIgnoreCase("Permanent")) {
			notices.remove(n);
			return obj("Message", "The notice is deleted.");
		}
		n.trashed = true;
		return obj("Message", "The notice is moved to the trash.");
	}

	/** POST messages/0×30: MessageType NOTIFICATION moves all system notifications of the user to the trash. */
	static Object trashAll(Req r, Call other) throws Exception {
		if (!r.param("MessageType").equalsIgnoreCase("NOTIFICATION")) {
			return handOn(r, other);
		}
		Account me = r.user();
		for (Notice n : notices) {
			if (n.to == me.UserProfileID && !n.dataType.equals("JobNotification")) {
				n.trashed = true;
			}
		}
		return obj("Message", "All notifications are moved to the trash.");
	}

	/** POST endorsement/0×4: a review's notice (EndorsementID) goes to the trash; other calls go on. */
	static Object trashEndorsement(Req r, Call other) throws Exception {
		Notice n = find(r.user(), r.param("EndorsementID"), "Endorsement");
		if (n == null || !r.param("DeleteType").equalsIgnoreCase("partially")) {
			return handOn(r, other);
		}
		n.trashed = true;
		return obj("Message", "The review is moved to the trash.");
	}

	/** POST messages/0×24: empties the trash of the signed-in user. */
	static Object emptyTrash(Req r) {
		Account me = r.user();
		for (Iterator<Notice> i = notices.iterator(); i.hasNext();) {
			Notice n = i.next();
			if (n.to == me.UserProfileID && n.trashed) {
				i.remove();
			}
		}
		return obj("Message", "The trash is empty.");
	}

	/** POST thrash/circle/0×4 (FriendID), thrash/endorsement/0×4 (EndorsementID): deletes that trash row. */
	static Object deleteFromTrash(Req r) {
		Account me = r.user();
		String type = r.seg(0).toLowerCase();
		Notice n = null;
		if (type.equals("circle")) {
			n = find(me, r.param("FriendID"), "Circle");
		} else if (type.equals("endorsement")) {
			n = find(me, r.param("EndorsementID"), "Endorsement");
		}
		if (n == null || !n.trashed) {
			return error(r, "The item is not in your trash.");
		}
		notices.remove(n);
		return obj("Message", "Deleted from the trash.");
	}

	/** The notice of that id to the account (of that type, if not null), or null. */
	static Notice find(Account me, String id, String dataType) {
		for (Notice n : notices) {
			if (n.to == me.UserProfileID && String.valueOf(n.id).equals(id.trim()) && (dataType == null || n.dataType.equals(dataType))) {
				return n;
			}
		}
		return null;
	}

	static Object handOn(Req r, Call other) throws Exception {
		if (other == null) {
			throw new Refused(404, "No such item.");
		}
		return other.run(r);
	}
}
