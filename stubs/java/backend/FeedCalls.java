/*
 * Stands in for the backend's feed calls (part of the backend replacement, see BackendServer): the
 * Q of a profile (the activities of the profile and its friends, with the announcements of the data
 * file on one's own Q, newest first, a page at a time), posting a status to it, and the home
 * screen's counters of new items.
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class FeedCalls {

	/** Activity type of a status update (MyQueueData.userActivityTypeID). */
	static final int STATUS = 10;
	/** Activity type of an announcement. */
	static final int ANNOUNCEMENT = 17;

	/**
	 * Activities stored by the calls that post them, with the keys of the app's MyQueueData: the
	 * author in UserProfileId and the time posted in reatedDate ("yyyy-MM-dd'T'HH:mm:ss").
	 */
	public static List<JsonObject> activities = new ArrayList<JsonObject>();

	static void register() {
		activities.clear();
		route("POST", "activity", 14, new Call() { public Object run(Req r) { return feed(r); } });
		route("POST", "activity", 2, new Call() { public Object run(Req r) { return postStatus(r); } });
		route("GET", "notificationcount", 1, new Call() { public Object run(Req r) { return counts(r); } });
	}

	/** POST activity/0×14: the Q of UserProfileID, page PageIndex of PageSize rows. */
	static JsonArray feed(Req r) {
		Account me = r.user();
		Account owner = account(r.intParam("UserProfileID"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : activities) {
			Account author = account(a.get("UserProfileId").getAsInt());
			if (owner != null && (author == owner || owner.Friends.contains(author.UserProfileID))) {
				JsonObject row = a.deepCopy();
				row.addProperty("userName", author.name());
				row.addProperty("ToUserName", author.name());
				row.addProperty("UserImageURL", author.UserSmallImageUrl);
				rows.add(row);
			}
		}
		if (owner == me) {
			for (JsonElement e : list("announcements")) {
				JsonObject c = e.getAsJsonObject();
				rows.add(obj("UserActivityDetailID", c.get("ContentID"), "userActivityTypeID", ANNOUNCEMENT, "UserProfileId", 0,
						"ContentID", c.get("ContentID"), "contentTitle", c.get("ContentTitle"), "BriefSummary", c.get("ContentDescription"),
						"UserActivityDesc", "", "ContentLikeCount", 0, "ContentCommentCount", 0, "CurrentUserLikeIt", 0,
						"reatedDate", c.get("PostedDate")));
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int c = b.get("reatedDate").getAsString().compareTo(a.get("reatedDate").getAsString());
				return c != 0 ? c : Long.compare(b.get("UserActivityDetailID").getAsLong(), a.get("UserActivityDetailID").getAsLong());
			}
		});
		JsonArray page = new JsonArray();
		int size = r.intParam("PageSize");
		for (int i = r.intParam("PageIndex") * size; i >= 0 && i < rows.size() && page.size() < size; i++) {
			JsonObject row = rows.get(i);
			row.addProperty("dateResult", since(row.get("reatedDate").getAsString()));
			page.add(row);
		}
		return page;
	}

	/** POST activity/PostUserStatus/0: Message becomes a status of the signed-in user; Status 74 posted. */
	static Object postStatus(Req r) {
		if (!r.seg(0).equalsIgnoreCase("PostUserStatus")) {
			throw new Refused(404, "No activity call " + r.seg(0) + ".");
		}
		Account a = r.user();
		int id = newId();
		activities.add(obj("UserActivityDetailID", id, "UserActivityId", id, "userActivityTypeID", STATUS,
				"UserProfileId", a.UserProfileID, "ToUserProfileID", a.UserProfileID, "UserActivityDesc", "has updated status",
				"UserFeedDescription", r.param("Message").trim(), "Feedlikecount", 0, "FeedCommentCount", 0, "CurrentUserLikeIt", 0,
				"reatedDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())));
		return obj("Status", 74, "Message", "Your status is posted.");
	}

	/** GET notificationcount/{me}: the counters of new items; none of what they count is stored yet. */
	static JsonObject counts(Req r) {
		Account a = r.user();
		return obj("UserProfileId", a.UserProfileID, "NewMessageCount", 0, "NewCircleRequestCount", 0,
				"NewEndorsementRequestCount", 0, "NewNotificationsCount", 0, "NewJobNotificationsCount", 0);
	}

	/** "5 minutes", "1 hour", "3 days": the time since a "yyyy-MM-dd'T'HH:mm:ss" date. */
	static String since(String date) {
		long minutes;
		try {
			minutes = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date).getTime()) / 60000;
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
		long n = minutes < 60 ? minutes : minutes < 1440 ? minutes / 60 : minutes / 1440;
		String unit = minutes < 60 ? "minute" : minutes < 1440 ? "hour" : "day";
		return n + " " + unit + (n == 1 ? "" : "s");
	}
}
