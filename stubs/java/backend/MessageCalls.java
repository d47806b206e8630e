/*
 * Stands in for the backend's message calls (part of the backend replacement, see BackendServer):
 * messages between two profiles (text or a photo), the inbox of conversations, the chat pages,
 * deleting a conversation or all of them, messages to several friends or a circle, and the lists
 * of messages/{me}/{page}/{size}/{kind}/{kind} (conversations, circle requests, notifications).
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import com.google.gson.JsonArray;

import static backend.BackendServer.*;

public class MessageCalls {

	/** Messages a chat page holds at most (MessageChatFragment.MAXIMUM_ITEMS). */
	static final int CHAT_PAGE = 50;

	/** A message; image is the URL of a photo message, null for text. */
	static class Message {
		int id, from, to;
		String body, image, random, date, utc;
		boolean read;
		/** Accounts that deleted it from their inbox. */
		Set<Integer> deletedFor = new HashSet<Integer>();
	}

	static List<Message> messages = new ArrayList<Message>();

	static void register() {
		messages.clear();
		route("GET", "messages", 5, new Call() { public Object run(Req r) { return list(r); } });
		route("POST", "messages", 9, new Call() { public Object run(Req r) { return chat(r); } });
		route("POST", "messages", 31, new Call() { public Object run(Req r) { return sendChat(r); } });
		route("POST", "messages", 0, new Call() { public Object run(Req r) { return sendOne(r); } });
		route("POST", "messages", 18, new Call() { public Object run(Req r) { return sendToUsers(r); } });
		route("POST", "messages", 17, new Call() { public Object run(Req r) { return sendToCircle(r); } });
		route("POST", "messages", 4, new Call() { public Object run(Req r) { return delete(r); } });
		route("POST", "messages", 30, new Call() { public Object run(Req r) { return deleteAll(r); } });
	}

	/**
	 * GET messages/{me}/{page}/{size}/{kind}/{kind}: MESSAGES the conversations (the last message of
	 * each, newest first), CIRCLEREQUEST the pending circle requests (NoticeCalls shows them among
	 * the notifications); other kinds hold nothing stored here.
	 */
	static JsonArray list(Req r) {
		Account me = r.user();
		if (r.segInt(0) != me.UserProfileID) {
			throw new Refused(403, "These are not your messages.");
		}
		String kind = r.seg(3).toUpperCase();
		List<Object> rows = new ArrayList<Object>();
		if (kind.equals("MESSAGES")) {
			Map<Integer, Message> last = new LinkedHashMap<Integer, Message>();
			for (int i = messages.size() - 1; i >= 0; i--) {
				Message m = messages.get(i);
				int other = m.from == me.UserProfileID ? m.to : m.from;
				if ((m.from == me.UserProfileID || m.to == me.UserProfileID) && !m.deletedFor.contains(me.UserProfileID)
						&& !last.containsKey(other)) {
					last.put(other, m);
				}
			}
			for (Map.Entry<Integer, Message> e : last.entrySet()) {
				Account other = account(e.getKey());
				Message m = e.getValue();
				rows.add(obj("MessageId", m.id, "FromProfileId", m.from, "ToProfileId", m.to, "FromUserName", other.name(),
						"FromUserImageURL", other.UserSmallImageUrl, "BodyText", m.image != null ? "Photo" : m.body,
						"ImageMessageUrl", m.image, "CreatedDate", FeedCalls.since(m.date) + " ago",
						"IsRead", unread(me, other.UserProfileID) > 0 ? "0" : "1"));
			}
		} else if (kind.equals("CIRCLEREQUEST")) {
			for (CircleCalls.Request q : CircleCalls.pendingTo(me)) {
				rows.add(CircleCalls.requestRow(q));
			}
		}
		JsonArray page = new JsonArray();
		int size = r.segInt(2);
		for (int i = r.segInt(1) * size; i >= 0 && i < rows.size() && page.size() < size; i++) {
			page.add(gson.toJsonTree(rows.get(i)));
		}
		return page;
	}

	/**
	 * POST messages/0×9: a chat page between FromProfileId (the signed-in user) and ToProfileId, oldest
	 * first: PagingType 0 the last CHAT_PAGE before MessageId (the latest for 0), 1 all after it. The
	 * other's messages read are marked read.
	 */
	static JsonArray chat(Req r) {
		Account me = r.user();
		int other = r.intParam("ToProfileId");
		long anchor = r.intParam("MessageId");
		boolean next = r.intParam("PagingType") == 1;
		List<Message> found = new ArrayList<Message>();
		for (Message m : messages) {
			boolean between = (m.from == me.UserProfileID && m.to == other) || (m.from == other && m.to == me.UserProfileID);
			if (between && !m.deletedFor.contains(me.UserProfileID) && (next ? m.id > anchor : anchor == 0 || m.id < anchor)) {
				found.add(m);
			}
		}
		if (!next && found.size() > CHAT_PAGE) {
			found = found.subList(found.size() - CHAT_PAGE, found.size());
		}
		JsonArray result = new JsonArray();
		for (Message m : found) {
			if (m.to == me.UserProfileID) {
				m.read = true;
			}
			Account from = account(m.from);
			result.add(obj("MessageId", String.valueOf(m.id), "FromSenderProfileId", String.valueOf(m.from), "ToProfileId", m.to,
					"UserProfileId", me.UserProfileID, "SenderProfileName", from.name(), "SenderProfileImageURL", from.UserSmallImageUrl,
					"BodyText", m.body, "ImageMessageUrl", m.image, "MediaType", m.image != null ? "Media" : "Text",
					"CreatedDateNew", m.utc, "CreatedDate", m.date, "messageRandomString", m.random));
		}
		return result;
	}

	/** POST messages/0×31 (multipart): MailBodyText or the photo FileName to ToProfileId, with MessageRandomString. */
	static Object sendChat(Req r) {
		Account me = r.user();
		Part photo = r.file("FileName");
		String image = photo == null ? null : saveImage(photo.data, photo.data.length > 0 && photo.data[0] == (byte) 0x89 ? ".png" : ".jpg");
		Message m = store(me, r.intParam("ToProfileId"), r.param("MailBodyText").trim(), image, r.param("MessageRandomString"));
		return m == null ? error(r, "Please write a message.") : obj("MessageId", m.id, "ImageMessageUrl", m.image);
	}

	/** POST messages: Body to ToProfileid. */
	static Object sendOne(Req r) {
		Message m = store(r.user(), r.intParam("ToProfileid"), r.param("Body").trim(), null, "");
		return m == null ? error(r, "Please write a message.") : m.id;
	}

	/** POST messages/0×18: MailBodyText to each of UserIDs ("12, 34"). */
	static Object sendToUsers(Req r) {
		Account me = r.user();
		int sent = 0;
		for (String id : r.param("UserIDs").split(",")) {
			if (store(me, toInt(id), r.param("MailBodyText").trim(), null, "") != null) {
				sent++;
			}
		}
		return sent == 0 ? error(r, "The message reached no one.") : sent;
	}

	/** POST messages/0×17: Body to each friend in the signed-in user's circle CircleGroupID (all friends for 0). */
	static Object sendToCircle(Req r) {
		Account me = r.user();
		int sent = 0;
		for (Account f : CircleCalls.friendsOf(me, r.intParam("CircleGroupID"))) {
			if (store(me, f.UserProfileID, r.param("Body").trim(), null, "") != null) {
				sent++;
			}
		}
		return sent == 0 ? error(r, "There is no one in this circle.") : sent;
	}

	/**
	 * POST messages/0×4: MessageType Message deletes the conversation of message MessageId from the
	 * signed-in user's inbox, Circle the circle request MessageId; 1 when done.
	 */
	static Object delete(Req r) {
		Account me = r.user();
		int id = r.intParam("MessageId");
		if (r.param("MessageType").equalsIgnoreCase("Circle")) {
			CircleCalls.Request q = CircleCalls.request(me, id);
			if (q == null) {
				return error(r, "This circle request is no longer there.");
			}
			CircleCalls.requests.remove(q);
			return 1;
		}
		for (Message m : messages) {
			if (m.id == id && (m.from == me.UserProfileID || m.to == me.UserProfileID)) {
				int other = m.from == me.UserProfileID ? m.to : m.from;
				for (Message x : messages) {
					if ((x.from == me.UserProfileID && x.to == other) || (x.from == other && x.to == me.UserProfileID)) {
						x.deletedFor.add(me.UserProfileID);
					}
				}
				return 1;
			}
		}
		return error(r, "This conversation is no longer there.");
	}

	/** POST messages/0×30: every conversation leaves the signed-in user's inbox; 1 when done. */
	static Object deleteAll(Req r) {
		Account me = r.user();
		for (Message m : messages) {
			if (m.from == me.UserProfileID || m.to == me.UserProfileID) {
				m.deletedFor.add(me.UserProfileID);
			}
		}
		return 1;
	}

	/** The messages to the account not yet read, from one profile (all for 0). */
	static int unread(Account a, int from) {
		int n = 0;
		for (Message m : messages) {
			if (m.to == a.UserProfileID && !m.read && !m.deletedFor.contains(a.UserProfileID) && (from == 0 || m.from == from)) {
				n++;
			}
		}
		return n;
	}

	/** Stores a message from the signed-in user; null (nothing stored) without text or photo. */
	static Message store(Account me, int to, String body, String image, String random) {
		if (account(to) == null) {
			throw new Refused(404, "No profile " + to + ".");
		}
		if (body.length() == 0 && image == null) {
			return null;
		}
		Message m = new Message();
		m.id = newId();
		m.from = me.UserProfileID;
		m.to = to;
		m.body = body;
		m.image = image;
		m.random = random.length() > 0 ? random : UUID.randomUUID().toString().substring(0, 6);
		Date now = new Date();
		m.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(now);
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		m.utc = utc.format(now);
		messages.add(m);
		return m;
	}
}
