/*
 * Stands in for the backend's feed calls (part of the backend replacement, see BackendServer): the
 * Q of a profile (the activities, jobs and events of the profile and its friends, with the
 * announcements of the data file on one's own Q, newest first, a page at a time), posting a status
 * or a photo to it, liking its items and listing who liked them, commenting on them (and on jobs and
 * events), one activity as a notice opens it, the news and blogs of the data file (on one's own Q)
 * read in full, and the home screen's counters of new items.
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class FeedCalls {

	/** Activity type of a photo posted to the Q (MyQueueData.userActivityTypeID). */
	static final int PHOTO = 4;
	/** Activity types of a blog and of news, of the data file (MyQueueData.userActivityTypeID). */
	static final int BLOG = 2;
	static final int NEWS = 13;
	/** Activity type of a status update (MyQueueData.userActivityTypeID). */
	static final int STATUS = 10;
	/** Activity type of an announcement. */
	static final int ANNOUNCEMENT = 17;
	/** ContentTypeID under which the app likes a comment on a Q item (likes/0×9). */
	static final int COMMENT = 7;

	/**
	 * Activities stored by the calls that post them, with the keys of the app's MyQueueData: the
	 * author in UserProfileId and the time posted in reatedDate ("yyyy-MM-dd'T'HH:mm:ss").
	 */
	public static List<JsonObject> activities = new ArrayList<JsonObject>();

	/** Who liked what: "ContentTypeID:ContentID" to the profile ids of the likers, in the order they liked. */
	public static Map<String, Set<Integer>> likes = new HashMap<String, Set<Integer>>();

	/**
	 * Comments on Q items, with the keys of the app's MyQueueCommentData: CommentID, the author in
	 * UserprofileID, Description ("para:N" for the N-th id of TagProfileIDFeed), CreatedDate
	 * ("yyyy-MM-dd'T'HH:mm:ss"), and the item in CategoryTypeID and ContentID.
	 */
	public static List<JsonObject> comments = new ArrayList<JsonObject>();

	/** How often the news and blogs of the data file were read, by ContentID. */
	static Map<Integer, Integer> reads = new HashMap<Integer, Integer>();

	static void register() {
		activities.clear();
		likes.clear();
		comments.clear();
		reads.clear();
		route("POST", "content", 4, new Call() { public Object run(Req r) { return news(r); } });
		route("POST", "activity", 14, new Call() { public Object run(Req r) { return feed(r); } });
		route("POST", "activity", 2, new Call() { public Object run(Req r) { return postStatus(r); } });
		route("GET", "notificationcount", 1, new Call() { public Object run(Req r) { return counts(r); } });
		route("POST", "activity", 4, new Call() { public Object run(Req r) { return postPhoto(r); } });
		route("POST", "Likes", 2, new Call() { public Object run(Req r) { return like(r); } });
		route("POST", "comment", 5, new Call() { public Object run(Req r) { return comment(r); } });
		route("GET", "comment", 11, new Call() { public Object run(Req r) { return jobEventComments(r); } });
		route("POST", "activity", 7, new Call() { public Object run(Req r) { return comments(r, r.intParam("CommentID"), false); } });
		route("POST", "activity", 9, new Call() { public Object run(Req r) { return comments(r, r.intParam("ContentID"), true); } });
		route("GET", "likes", 8, new Call() { public Object run(Req r) { return activity(r, r.segInt(6)); } });
		route("POST", "activity", 15, new Call() { public Object run(Req r) { return activity(r, r.intParam("MessageTypeDetailID")); } });
	}

	/** POST activity/0×14: the Q of UserProfileID, page PageIndex of PageSize rows. */
	static JsonArray feed(Req r) {
		Account me = r.user();
		Account owner = account(r.intParam("UserProfileID"));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject a : activities) {
			Account author = account(a.get("UserProfileId").getAsInt());
			if (owner != null && (author == owner || owner.Friends.contains(author.UserProfileID))) {
				rows.add(row(a, me));
			}
		}
		for (JsonObject j : JobCalls.jobs) {
			Account poster = JobCalls.poster(j);
			if (owner != null && (poster == owner || owner.Friends.contains(poster.UserProfileID))) {
				rows.add(jobRow(j, JobCalls.JOB, me));
			}
		}
		for (JsonElement e : list("events")) {
			Account poster = JobCalls.poster(e.getAsJsonObject());
			if (owner != null && (poster == owner || owner.Friends.contains(poster.UserProfileID))) {
				rows.add(jobRow(e.getAsJsonObject(), EventCalls.EVENT, me));
			}
		}
		if (owner == me) {
			for (JsonElement e : list("announcements")) {
				JsonObject c = e.getAsJsonObject();
				String key = ANNOUNCEMENT + ":" + c.get("ContentID").getAsInt();
				rows.add(obj("UserActivityDetailID", c.get("ContentID"), "userActivityTypeID", ANNOUNCEMENT, "UserProfileId", 0,
						"ContentID", c.get("ContentID"), "contentTitle", c.get("ContentTitle"), "BriefSummary", c.get("ContentDescription"),
						"UserActivityDesc", "", "ContentLikeCount", likers(key).size(), "ContentCommentCount", commentsOn(key).size(),
						"CurrentUserLikeIt", likers(key).contains(me.UserProfileID) ? 1 : 0, "reatedDate", c.get("PostedDate")));
			}
			for (JsonElement e : list("news")) {
				JsonObject c = e.getAsJsonObject();
				Account author = account(c.get("UserProfileID").getAsInt());
				String key = c.get("ContentTypeID").getAsInt() + ":" + c.get("ContentID").getAsInt();
				rows.add(obj("UserActivityDetailID", c.get("ContentID"), "userActivityTypeID", c.get("ContentTypeID"),
						"UserProfileId", author.UserProfileID, "ToUserName", author.name(), "userName", author.name(),
						"UserImageURL", author.UserSmallImageUrl, "RoleName", author.RoleName, "ContentID", c.get("ContentID"),
						"contentTitle", c.get("ContentTitle"), "BriefSummary", c.get("ContentDescription"),
						"UserActivityDesc", c.get("ContentTypeID").getAsInt() == NEWS ? "has posted news" : "has written a blog",
						"ContentLikeCount", likers(key).size(), "ContentCommentCount", commentsOn(key).size(),
						"CurrentUserLikeIt", likers(key).contains(me.UserProfileID) ? 1 : 0, "reatedDate", c.get("PostedDate")));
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

	/**
	 * A job of JobCalls (type 12, a casting row) or an event of the data file (type 11) as a row of
	 * the Q (MyQueueData): its id in ContentID, its title and summary, its likes (counted for the
	 * viewer) and comments, dated when it was posted.
	 */
	static JsonObject jobRow(JsonObject j, int type, Account viewer) {
		Account poster = JobCalls.poster(j);
		int id = JobCalls.id(j);
		Set<Integer> by = EventCalls.likers(type, id);
		return obj("UserActivityDetailID", id, "userActivityTypeID", type, "UserProfileId", poster.UserProfileID,
				"ToUserName", poster.name(), "userName", poster.name(), "UserImageURL", poster.UserSmallImageUrl, "RoleName", poster.RoleName,
				"ContentID", id, "EventTitle", j.get("EventTitle"), "BriefSummary", j.get("BriefSummary"), "VenueLogo", poster.UserSmallImageUrl,
				"UserActivityDesc", type == JobCalls.JOB ? "has posted a job" : "has posted an event", "LikeCount", by.size(), "CommentCount", commentsOn(type + ":" + id).size(),
				"CurrentUserLikeIt", by.contains(viewer.UserProfileID) ? 1 : 0, "reatedDate", j.get("CreatedDate"));
	}

	/**
	 * POST activity/PostUserStatus/0: Message becomes a status of the signed-in user (the mentioned in
	 * TagProfileID; a check-in's place in CheckInLocation, Latitude, Longitude); Status 74 posted.
	 */
	static Object postStatus(Req r) {
		if (!r.seg(0).equalsIgnoreCase("PostUserStatus")) {
			throw new Refused(404, "No activity call " + r.seg(0) + ".");
		}
		Account a = r.user();
		int id = newId();
		JsonObject status = obj("UserActivityDetailID", id, "UserActivityId", id, "ContentID", id, "userActivityTypeID", STATUS,
				"UserProfileId", a.UserProfileID, "ToUserProfileID", a.UserProfileID, "UserActivityDesc", "has updated status",
				"UserFeedDescription", r.param("Message").trim(), "TagProfileIDFeed", r.param("TagProfileID"), "reatedDate", now());
		// a check-in: the place's name and location (MyQueueFragment)
		if (r.param("CheckInLocation").length() > 0) {
			status.addProperty("CheckInLocation", r.param("CheckInLocation"));
			status.addProperty("Latitude", Double.parseDouble(r.param("Latitude")));
			status.addProperty("Longitude", Double.parseDouble(r.param("Longitude")));
		}
		activities.add(status);
		return obj("Status", 74, "Message", "Your status is posted.");
	}

	/**
	 * GET notificationcount/{me}: the counters of new items: unread messages, pending circle requests
	 * and reviews, unread notices and job notices.
	 */
	static JsonObject counts(Req r) {
		Account a = r.user();
		int reviews = 0;
		for (JsonObject e : ProfileCalls.endorsements) {
			reviews += e.get("Status").getAsString().equals("Pending") && e.get("ToUserProfileId").getAsInt() == a.UserProfileID ? 1 : 0;
		}
		return obj("UserProfileId", a.UserProfileID, "NewMessageCount", MessageCalls.unread(a, 0), "NewCircleRequestCount", CircleCalls.pendingTo(a).size(),
				"NewEndorsementRequestCount", reviews, "NewNotificationsCount", NoticeCalls.unread(a, "Notification"),
				"NewJobNotificationsCount", NoticeCalls.unread(a, "JobNotification"));
	}

	/**
	 * POST activity/PostUserFeedImage/0/0/0 (multipart: image, PhotoTitle): the image becomes a
	 * photo on the signed-in user's Q; Status 78 posted.
	 */
	static Object postPhoto(Req r) {
		if (!r.seg(0).equalsIgnoreCase("PostUserFeedImage")) {
			throw new Refused(404, "No activity call " + r.seg(0) + ".");
		}
		Account a = r.user();
		Part image = r.file("image");
		if (image == null || image.data.length == 0) {
			return error(r, "Please choose a photo to post.");
		}
		String url = saveImage(image.data, image.data[0] == (byte) 0x89 ? ".png" : ".jpg");
		int id = newId();
		activities.add(obj("UserActivityDetailID", id, "UserActivityId", id, "PhotoID", id, "userActivityTypeID", PHOTO,
				"UserProfileId", a.UserProfileID, "ToUserProfileID", a.UserProfileID, "UserActivityDesc", "has added a photo",
				"RealPhotoURL", url, "PhotoTitle", r.param("PhotoTitle").trim(), "TagProfileIDFeed", r.param("TagProfileID"), "reatedDate", now()));
		return obj("Status", 78, "Message", "Your photo is posted.");
	}

	/** An activity as the app reads it: its author's name and picture, its likes and comments counted for the viewer. */
	static JsonObject row(JsonObject a, Account viewer) {
		Account author = account(a.get("UserProfileId").getAsInt());
		JsonObject row = a.deepCopy();
		row.addProperty("userName", author.name());
		row.addProperty("ToUserName", author.name());
		row.addProperty("UserImageURL", author.UserSmallImageUrl);
		row.addProperty("RoleName", author.RoleName);
		row.addProperty("TagProfileNameFeed", names(a.get("TagProfileIDFeed").getAsString()));
		int type = a.get("userActivityTypeID").getAsInt();
		String key = type == PHOTO ? PHOTO + ":" + a.get("PhotoID").getAsInt() : type + ":" + a.get("ContentID").getAsInt();
		row.addProperty(type == PHOTO ? "photoLikeCount" : "Feedlikecount", likers(key).size());
		row.addProperty(type == PHOTO ? "photocommentcount" : "FeedCommentCount", commentsOn(key).size());
		row.addProperty("CurrentUserLikeIt", likers(key).contains(viewer.UserProfileID) ? 1 : 0);
		row.addProperty("dateResult", since(a.get("reatedDate").getAsString()));
		return row;
	}

	/** The likers of a "ContentTypeID:ContentID" (a live set). */
	static Set<Integer> likers(String key) {
		if (!likes.containsKey(key)) {
			likes.put(key, new LinkedHashSet<Integer>());
		}
		return likes.get(key);
	}

	/** Whether ContentID of ContentTypeID is a status on the Q or an announcement, news or blog of the data file. */
	static boolean exists(int type, int contentId) {
		if (type == ANNOUNCEMENT || type == NEWS || type == BLOG) {
			return content(type == ANNOUNCEMENT ? "announcements" : "news", contentId) != null;
		}
		if (type == JobCalls.JOB || type == EventCalls.EVENT) {
			return JobCalls.jobOrEvent(contentId) != null;
		}
		return feedItem(type, contentId) != null;
	}

	/** The feed item of that type and ContentID, or null. */
	static JsonObject feedItem(int type, int contentId) {
		for (JsonObject a : activities) {
			if (a.get("userActivityTypeID").getAsInt() == type && a.has("ContentID") && a.get("ContentID").getAsInt() == contentId) {
				return a;
			}
		}
		return null;
	}

	/** The entry of that data file list with that ContentID, or null. */
	static JsonObject content(String list, int contentId) {
		for (JsonElement e : list(list)) {
			if (e.getAsJsonObject().get("ContentID").getAsInt() == contentId) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** POST content/0×4 (ContentID): the news or blog as NewsBlogDataModel, read once more, in a one-row array. */
	static JsonArray news(Req r) {
		Account me = r.user();
		JsonArray result = new JsonArray();
		JsonObject c = content("news", r.intParam("ContentID"));
		if (c != null) {
			int id = c.get("ContentID").getAsInt();
			reads.put(id, reads.containsKey(id) ? reads.get(id) + 1 : 1);
			Account author = account(c.get("UserProfileID").getAsInt());
			String key = c.get("ContentTypeID").getAsInt() + ":" + id;
			result.add(obj("ContentID", id, "ContentTitle", c.get("ContentTitle"), "ContentDescription", c.get("ContentDescription"),
					"UserProfileID", author.UserProfileID, "USERNAME", author.name(), "SmallPhotoURL", author.UserSmallImageUrl,
					"RoleName", author.RoleName, "CreatedDate", c.get("PostedDate"), "ContentReadCount", reads.get(id),
					"ContentLikeCount", likers(key).size(), "ContentCommentCount", commentsOn(key).size(),
					"CurrentUserLikeIt", likers(key).contains(me.UserProfileID)));
		}
		return result;
	}

	/** POST Likes/0/0: the signed-in user likes ContentID of ContentTypeID (Status 40), or unlikes it (11). */
	static Object like(Req r) {
		Account me = r.user();
		if (!exists(r.intParam("ContentTypeID"), r.intParam("ContentID"))) {
			return error(r, "This item no longer exists.");
		}
		Set<Integer> by = likers(r.intParam("ContentTypeID") + ":" + r.intParam("ContentID"));
		if (by.remove(me.UserProfileID)) {
			return obj("Status", 11, "Message", "You unliked it.");
		}
		by.add(me.UserProfileID);
		return obj("Status", 40, "Message", "You liked it.");
	}

	/** The comments on a "CategoryTypeID:ContentID", oldest first. */
	static List<JsonObject> commentsOn(String key) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject c : comments) {
			if ((c.get("CategoryTypeID").getAsInt() + ":" + c.get("ContentID").getAsInt()).equals(key)) {
				found.add(c);
			}
		}
		return found;
	}

	/**
	 * POST comment/0×5: CommentDesc on ContentID of CategoryTypeID by the signed-in user (the
	 * mentioned in TagProfileIDFeed); answers the new comment's id.
	 */
	static Object comment(Req r) {
		Account me = r.user();
		int type = r.intParam("CategoryTypeID");
		if (r.param("CommentDesc").trim().isEmpty()) {
			return error(r, "Please enter a comment.");
		}
		if (!exists(type, r.intParam("ContentID"))) {
			return error(r, "This item no longer exists.");
		}
		int id = newId();
		comments.add(obj("CommentID", id, "CategoryTypeID", type, "ContentID", r.intParam("ContentID"), "UserprofileID", me.UserProfileID,
				"Description", r.param("CommentDesc").trim(), "TagProfileIDFeed", r.param("TagProfileIDFeed"), "CreatedDate", now()));
		// the poster of a feed item is told; the notice opens the item and its comments (activity type 7)
		JsonObject a = feedItem(type, r.intParam("ContentID"));
		if (a != null && a.get("UserProfileId").getAsInt() != me.UserProfileID) {
			NoticeCalls.add(a.get("UserProfileId").getAsInt(), me.UserProfileID, "Notification", 0, obj("ActivityType", "7",
					"MessageTypeId", type, "MessageTypeDetailId", a.get("UserActivityDetailID").getAsInt(), "Body", me.name() + " commented on your post."));
		}
		return id;
	}

	/**
	 * POST activity/0×7 (a status: CommentID) and activity/0×9 (news, blogs, announcements:
	 * ContentID): the item's comments as MyQueueCommentData, oldest first.
	 */
	static JsonArray comments(Req r, int contentId, boolean content) {
		Account me = r.user();
		JsonArray result = new JsonArray();
		for (JsonObject c : comments) {
			int type = c.get("CategoryTypeID").getAsInt();
			if (c.get("ContentID").getAsInt() == contentId && content == (type != STATUS) && type != JobCalls.JOB && type != EventCalls.EVENT) {
				Account a = account(c.get("UserprofileID").getAsInt());
				Set<Integer> by = likers(COMMENT + ":" + c.get("CommentID").getAsInt());
				JsonObject row = c.deepCopy();
				row.addProperty("UserpostedId", a.UserProfileID);
				row.addProperty("NAME", a.name());
				row.addProperty("RealPhotoURL", a.UserSmallImageUrl);
				row.addProperty("UserRole", a.RoleName);
				row.addProperty("UserUniqueName", a.UniqueName);
				row.addProperty("TagProfileNameFeed", names(c.get("TagProfileIDFeed").getAsString()));
				row.addProperty("CommentLikeCount", by.size());
				row.addProperty("CommentLiked", by.contains(me.UserProfileID) ? 1 : 0);
				row.addProperty("dateresult", since(c.get("CreatedDate").getAsString()) + " ago");
				result.add(row);
			}
		}
		return result;
	}

	/**
	 * GET comment/{CategoryTypeID}/{ContentID}/{page}/{size}/0×7: the comments on a job (12) or an
	 * event (11) as JobEventCommentData, oldest first, page by page.
	 */
	static JsonArray jobEventComments(Req r) {
		Account me = r.user();
		List<JsonObject> all = commentsOn(r.segInt(0) + ":" + r.segInt(1));
		int size = Math.max(1, r.segInt(3));
		JsonArray result = new JsonArray();
		for (int i = r.segInt(2) * size; i < all.size() && result.size() < size; i++) {
			JsonObject c = all.get(i);
			Account a = account(c.get("UserprofileID").getAsInt());
			Set<Integer> by = likers(COMMENT + ":" + c.get("CommentID").getAsInt());
			result.add(obj("ContentCommentID", c.get("CommentID"), "ToUserName", a.name(), "UserImageURL", a.UserSmallImageUrl,
					"CommentDescription", c.get("Description"), "TagProfileIDFeed", c.get("TagProfileIDFeed"),
					"TagProfileNameFeed", names(c.get("TagProfileIDFeed").getAsString()), "CommentLikeCount", by.size(),
					"CommentLiked", by.contains(me.UserProfileID) ? 1 : 0, "CreatedDate", since(c.get("CreatedDate").getAsString()) + " ago"));
		}
		return result;
	}

	/** The names of the profiles of a comma separated id list, comma separated. */
	static String names(String ids) {
		StringBuilder s = new StringBuilder();
		for (String id : ids.split(",")) {
			Account a = id.trim().isEmpty() ? null : account(toInt(id));
			if (a != null) {
				s.append(s.length() > 0 ? "," : "").append(a.name());
			}
		}
		return s.toString();
	}

	/**
	 * GET likes/0×6/{activity}/{from} (a notice) and POST activity/0×15 (MessageTypeDetailID): the
	 * activity as the viewer's Q shows it, in a one-row array.
	 */
	static JsonArray activity(Req r, int id) {
		Account me = r.user();
		JsonArray result = new JsonArray();
		for (JsonObject a : activities) {
			if (a.get("UserActivityDetailID").getAsInt() == id) {
				result.add(row(a, me));
			}
		}
		return result;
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
