/*
 * Stands in for the backend's profile calls (part of the backend replacement, see BackendServer):
 * a profile as another account sees it, its showcase, liking and following a profile, followers
 * and following, comments on profiles (post, list, delete, like, likers) and reviews
 * (endorsements: list, like, delete, and the reply of the reviewed account).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class ProfileCalls {

	/** Status of a profile liked, unliked, a profile unfollowed. */
	static final int LIKED = 40;
	static final int UNLIKED = 11;
	static final int FOLLOWED = 43;
	static final int UNFOLLOWED = 44;
	/** StatusID of a friend (accepted circle request) in the profile data. */
	static final int FRIEND = 3;
	/** ContentTypeID of a comment on a profile (likes/0×9, profile/0×7). */
	static final int PROFILE_COMMENT = 7;
	/** Like kinds: a profile, an endorsement; comments are liked under their ContentTypeID. */
	static final String PROFILE = "UserProfile";
	static final String ENDORSEMENT = "Endorsement";

	/**
	 * Who liked what: "kind:id" to the profile ids of the likers, in the order they liked. Profiles
	 * and endorsements go under PROFILE and ENDORSEMENT, comments under their ContentTypeID (7: a
	 * comment on a profile, a job or an event; photo comments keep theirs in GalleryCalls). One store
	 * with the feed's likes.
	 */
	public static Map<String, Set<Integer>> likes = FeedCalls.likes;

	/**
	 * Comments on profiles, with the keys of the app's ProfileCommentData: ContentCommentID, the
	 * author CommentPostedUserID, ToUserProfileID, CommentDescription ("para:N" for the N-th id of
	 * TagProfileIDFeed) and the time posted in CreatedDate ("yyyy-MM-dd'T'HH:mm:ss").
	 */
	public static List<JsonObject> comments = new ArrayList<JsonObject>();

	/**
	 * Reviews, seeded from the data file (the app has no screen to write one), with the keys of the
	 * app's EndorsementData: EndorsementId, FromUserProfileId (the writer), ToUserProfileId,
	 * EndorsementSummary, CreatedDate ("yyyy-MM-dd'T'HH:mm:ss"), and Status: "Pending" until the
	 * reviewed account answers it from its notifications, then "Confirmed" or "Rejected". Only
	 * confirmed reviews show on profiles.
	 */
	public static List<JsonObject> endorsements = new ArrayList<JsonObject>();

	static void register() {
		comments.clear();
		endorsements.clear();
		for (JsonElement e : list("endorsements")) {
			endorsements.add(e.getAsJsonObject().deepCopy());
		}
		route("POST", "profile", 4, new Call() { public Object run(Req r) { return profile(r); } });
		route("GET", "showcase", 11, new Call() { public Object run(Req r) { return showcase(r); } });
		route("POST", "likes", 0, new Call() { public Object run(Req r) { return likeProfile(r); } });
		route("POST", "profile", 3, new Call() { public Object run(Req r) { return follow(r, true); } });
		route("POST", "profile", 12, new Call() { public Object run(Req r) { return follow(r, false); } });
		route("POST", "profile", 9, new Call() { public Object run(Req r) { return follows(r, true); } });
		route("POST", "profile", 10, new Call() { public Object run(Req r) { return follows(r, false); } });
		route("GET", "comment", 7, new Call() { public Object run(Req r) { return comments(r); } });
		route("POST", "comment", 0, new Call() { public Object run(Req r) { return postComment(r); } });
		route("POST", "comment", 8, new Call() { public Object run(Req r) { return deleteComment(r); } });
		route("POST", "likes", 9, new Call() { public Object run(Req r) { return likeComment(r); } });
		route("POST", "profile", 7, new Call() { public Object run(Req r) { return likers(r); } });
		route("GET", "endorsement", 5, new Call() { public Object run(Req r) { return endorsements(r); } });
		route("POST", "endorsement", 6, new Call() { public Object run(Req r) { return deleteEndorsement(r); } });
		route("POST", "likes", 3, new Call() { public Object run(Req r) { return likeEndorsement(r); } });
		route("POST", "endorsement", 2, new Call() { public Object run(Req r) { return replyEndorsement(r); } });
	}

	/** The likers of kind:id (a live set). */
	public static Set<Integer> likers(String kind, long id) {
		String key = kind + ":" + id;
		if (!likes.containsKey(key)) {
			likes.put(key, new LinkedHashSet<Integer>());
		}
		return likes.get(key);
	}

	static Account existing(int id) {
		Account a = account(id);
		if (a == null) {
			throw new Refused(404, "The profile was not found.");
		}
		return a;
	}

	/** POST profile/0×4: GetUserProfileID as the signed-in user sees it, and its experiences. */
	static Object profile(Req r) {
		Account me = r.user();
		Account a = account(r.intParam("GetUserProfileID"));
		if (a == null) {
			return error(r, "The profile was not found.");
		}
		int followers = 0;
		for (Account x : accounts) {
			if (x.Following.contains(a.UserProfileID)) {
				followers++;
			}
		}
		boolean friend = me.Friends.contains(a.UserProfileID);
		JsonObject p = obj("UserProfileId", a.UserProfileID, "FirstName", a.FirstName, "LastName", a.LastName,
				"RoleName", a.RoleName, "RealPhotoURL", a.UserSmallImageUrl, "UserProfilePrimaryEmail", a.Email,
				"CityName", a.City, "StateName", text(SettingsCalls.name("states", "StateID", a.StateId, "StateName")),
				"CountryName", text(SettingsCalls.name("countries", "CountryID", a.CountryId, "CountryName")),
				"FollowerCount", followers, "ConnectionCount", a.Friends.size(),
				"UserProfileCommentCount", commentsOf(a.UserProfileID, true).size(), "TotalPhotos", photos(a).size(),
				"AlreadyLiked", likers(PROFILE, a.UserProfileID).contains(me.UserProfileID) ? 1 : 0,
				"AlreadyFollowing", me.Following.contains(a.UserProfileID) ? 1 : 0,
				"StatusID", friend ? FRIEND : 0, "FriendID", friend ? String.valueOf(a.UserProfileID) : "0",
				"ShowProfileComment", a.ShowProfileComment, "UserProfileIsFeatured", a.Featured ? "1" : null,
				"BriefBio", a.BriefBio, "ModelGenres", "");
		// a model's measurements as the sign-up stored them (the seeded accounts hold eyes, hair and bust)
		Map<String, String> m = new HashMap<String, String>(a.ModelAttributes);
		m.putIfAbsent("EyeColorId", a.EyeColorId);
		m.putIfAbsent("HairColorId", a.HairColorId);
		m.putIfAbsent("BustId", a.BustId);
		p.add("HeightValue", gson.toJsonTree(SettingsCalls.orNull(m.get("HeightId"))));
		p.add("WeightValue", gson.toJsonTree(SettingsCalls.orNull(m.get("WeightId"))));
		p.add("EyeColorName", gson.toJsonTree(attribute("eyecolor", m.get("EyeColorId"))));
		p.add("HairColorsName", gson.toJsonTree(attribute("haircolor", m.get("HairColorId"))));
		p.add("ShoeSizesName", gson.toJsonTree(SettingsCalls.orNull(m.get("ShoeSizesId"))));
		p.add("DressSizeName", gson.toJsonTree(attribute("dress", m.get("DressSizeId"))));
		p.add("ChestCup", gson.toJsonTree(SettingsCalls.orNull(m.get("BustId"))));
		p.add("HipsValue", gson.toJsonTree(SettingsCalls.orNull(m.get("HipsId"))));
		p.add("WaistValue", gson.toJsonTree(SettingsCalls.orNull(m.get("WaistId"))));
		p.add("EthnicityName", gson.toJsonTree(attribute("ethnicity", m.get("EthnicityId"))));
		p.add("BodyType", gson.toJsonTree(attribute("bodytype", m.get("BodyTypeId"))));
		JsonArray profile = new JsonArray();
		profile.add(p);
		return obj("profile", profile, "experiences", new JsonArray());
	}

	/** The name of the choice of that id in the data file's attribute list (eyecolor: EyecolorId, EyecolorName), or null. */
	static String attribute(String list, String id) {
		String key = Character.toUpperCase(list.charAt(0)) + list.substring(1);
		for (JsonElement e : data.getAsJsonObject("attributes").getAsJsonArray(list)) {
			if (e.getAsJsonObject().get(key + "Id").getAsString().equals(id)) {
				return e.getAsJsonObject().get(key + "Name").getAsString();
			}
		}
		return null;
	}

	static String text(String s) {
		return s == null ? "" : s;
	}

	/** The photos of all the albums of an account, newest first. */
	static List<GalleryCalls.Photo> photos(Account a) {
		List<GalleryCalls.Photo> result = new ArrayList<GalleryCalls.Photo>();
		for (GalleryCalls.Photo p : GalleryCalls.photos) {
			if (p.owner == a.UserProfileID) {
				result.add(0, p);
			}
		}
		return result;
	}

	/** GET showcase/{me}/{id}/0×9: the photos of profile id. */
	static JsonArray showcase(Req r) {
		Account me = r.user();
		JsonArray result = new JsonArray();
		for (GalleryCalls.Photo p : photos(existing(r.segInt(1)))) {
			result.add(GalleryCalls.row(p, me));
		}
		return result;
	}

	/** POST Likes: LikeType UserProfile, the signed-in user likes ToContentLikeID (40), or unlikes it (11). */
	static Object likeProfile(Req r) {
		Account me = r.user();
		if (!r.param("LikeType").equals(PROFILE)) {
			return error(r, "Unknown like type " + r.param("LikeType") + ".");
		}
		Account a = account(r.intParam("ToContentLikeID"));
		if (a == null) {
			return error(r, "The profile was not found.");
		}
		Set<Integer> by = likers(PROFILE, a.UserProfileID);
		if (by.add(me.UserProfileID)) {
			return obj("Status", LIKED, "Message", "You like " + a.name() + ".");
		}
		by.remove(me.UserProfileID);
		return obj("Status", UNLIKED, "Message", "You no longer like " + a.name() + ".");
	}

	/** POST profile/0×3 follows FollowingUserID, profile/0×12 stops following it (44). */
	static Object follow(Req r, boolean on) {
		Account me = r.user();
		Account a = account(r.intParam("FollowingUserID"));
		if (a == null || a == me) {
			return error(r, "You cannot follow this profile.");
		}
		if (on) {
			me.Following.add(a.UserProfileID);
			return obj("Status", FOLLOWED, "Message", "You follow " + a.name() + ".");
		}
		me.Following.remove(a.UserProfileID);
		return obj("Status", UNFOLLOWED, "Message", "You no longer follow " + a.name() + ".");
	}

	/** POST profile/0×9 the followers, profile/0×10 the followed of UserProfileId, a page at a time. */
	static JsonArray follows(Req r, boolean followers) {
		r.user();
		Account a = existing(r.intParam("UserProfileId"));
		List<Account> found = new ArrayList<Account>();
		for (Account x : accounts) {
			if (followers ? x.Following.contains(a.UserProfileID) : a.Following.contains(x.UserProfileID)) {
				found.add(x);
			}
		}
		JsonArray result = new JsonArray();
		int size = r.intParam("PageSize");
		for (int i = r.intParam("PageIndex") * size; i >= 0 && i < found.size() && result.size() < size; i++) {
			Account x = found.get(i);
			result.add(obj("FollowerID", followers ? x.UserProfileID : a.UserProfileID,
					"FollowingUserID", followers ? a.UserProfileID : x.UserProfileID, "UserProfileId", x.UserProfileID,
					"UserProfileFirstName", x.FirstName, "UserProfileLastName", x.LastName, "RealPhotoURL", x.UserSmallImageUrl,
					"City", x.City, "State", text(SettingsCalls.name("states", "StateID", x.StateId, "StateName")),
					"Country", text(SettingsCalls.name("countries", "CountryID", x.CountryId, "CountryName")),
					"ActualRoleName", x.RoleName, "RoleName", x.RoleName));
		}
		return result;
	}

	/** Comments received by (or given by) a profile, newest first. */
	static List<JsonObject> commentsOf(int profileId, boolean received) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject c : comments) {
			if (c.get(received ? "ToUserProfileID" : "CommentPostedUserID").getAsInt() == profileId) {
				result.add(c);
			}
		}
		Collections.reverse(result);
		return result;
	}

	/** GET comment/{id}/{page}/{size}/{Received|Given}/0×3: with the other party's name and picture. */
	static JsonArray comments(Req r) {
		Account me = r.user();
		boolean received = r.seg(3).equals("Received");
		if (!received && !r.seg(3).equals("Given")) {
			throw new Refused(404, "No comment list " + r.seg(3) + ".");
		}
		List<JsonObject> found = commentsOf(existing(r.segInt(0)).UserProfileID, received);
		JsonArray result = new JsonArray();
		int size = r.segInt(2);
		for (int i = r.segInt(1) * size; i >= 0 && i < found.size() && result.size() < size; i++) {
			JsonObject c = found.get(i).deepCopy();
			Account other = account(c.get(received ? "CommentPostedUserID" : "ToUserProfileID").getAsInt());
			Set<Integer> by = likers(String.valueOf(PROFILE_COMMENT), c.get("ContentCommentID").getAsLong());
			c.addProperty("TagProfileNameFeed", GalleryCalls.names(c.get("TagProfileIDFeed").getAsString()));
			c.addProperty("ToUserName", other.name());
			c.addProperty("UserImageURL", other.UserSmallImageUrl);
			c.addProperty("RoleName", other.RoleName);
			c.addProperty("UniqueName", other.UniqueName);
			c.addProperty("CommentLikeCount", by.size());
			c.addProperty("CommentLiked", by.contains(me.UserProfileID) ? 1 : 0);
			c.addProperty("CreatedDate", FeedCalls.since(c.get("CreatedDate").getAsString()) + " ago");
			result.add(c);
		}
		return result;
	}

	/** POST comment: ContentCommentDesc from the signed-in user to ToUserProfileID. */
	static Object postComment(Req r) {
		Account me = r.user();
		Account to = account(r.intParam("ToUserProfileID"));
		String text = r.param("ContentCommentDesc").trim();
		if (to == null) {
			return error(r, "The profile was not found.");
		}
		if (to.ShowProfileComment == 0) {
			return error(r, to.name() + " does not take comments on the profile.");
		}
		if (text.length() == 0) {
			return error(r, "Please write a comment.");
		}
		int id = newId();
		comments.add(obj("ContentCommentID", id, "Id", id, "CommentPostedUserID", me.UserProfileID, "ToUserProfileID", to.UserProfileID,
				"CommentDescription", text, "TagProfileIDFeed", r.param("TagProfileIDFeed"), "ContentCommentTypeID", "7",
				"CreatedDate", now()));
		if (to.UserProfileID != me.UserProfileID) {
			// the profile's owner is told; the notice opens the profile (activity type 1)
			NoticeCalls.add(to.UserProfileID, me.UserProfileID, "Notification", 0, obj("ActivityType", "1", "Body", me.name() + " commented on your profile."));
		}
		return obj("Status", 1, "Message", "Your comment is posted.", "ContentCommentID", id);
	}

	/** POST comment/0×8: deletes ContentCommentId, by its author or the profile it is on. */
	static Object deleteComment(Req r) {
		Account me = r.user();
		for (JsonObject c : comments) {
			if (c.get("ContentCommentID").getAsLong() == r.intParam("ContentCommentId")) {
				if (c.get("CommentPostedUserID").getAsInt() != me.UserProfileID && c.get("ToUserProfileID").getAsInt() != me.UserProfileID) {
					return error(r, "You cannot delete this comment.");
				}
				comments.remove(c);
				likes.remove(PROFILE_COMMENT + ":" + c.get("ContentCommentID").getAsLong());
				return obj("Status", 1, "Message", "Comment deleted.");
			}
		}
		return error(r, "The comment was not found.");
	}

	/**
	 * POST likes/0×9: LikeUnlike Like or Unlike of comment ContentID of ContentTypeID 7 (a photo
	 * comment's go to GalleryCalls); Status 1 if it changed.
	 */
	static Object likeComment(Req r) {
		if (r.intParam("ContentTypeID") != PROFILE_COMMENT) {
			return GalleryCalls.likeComment(r);
		}
		Account me = r.user();
		Set<Integer> by = likers(String.valueOf(PROFILE_COMMENT), r.intParam("ContentID"));
		boolean changed = r.param("LikeUnlike").equals("Like") ? by.add(me.UserProfileID) : by.remove(me.UserProfileID);
		return obj("Status", changed ? 1 : 0, "Message", changed ? "Done." : "Nothing changed.", "LikeCount", by.size());
	}

	/**
	 * POST profile/0×7: who liked UserProfileId (the liked item's id) of ContentTypeID; a photo
	 * comment's likers are kept by GalleryCalls.
	 */
	static JsonArray likers(Req r) {
		Account me = r.user();
		Set<Integer> ids = likers(r.param("ContentTypeID"), r.intParam("UserProfileId"));
		if (r.intParam("ContentTypeID") == GalleryCalls.PHOTO_COMMENT) {
			for (GalleryCalls.Comment c : GalleryCalls.comments) {
				if (c.id == r.intParam("UserProfileId")) {
					ids = c.likers;
				}
			}
		}
		JsonArray result = new JsonArray();
		for (int id : ids) {
			Account a = account(id);
			result.add(obj("UserProfileId", a.UserProfileID, "FirstName", a.FirstName, "LastName", a.LastName,
					"City", a.City, "StateName", text(SettingsCalls.name("states", "StateID", a.StateId, "StateName")),
					"CountryName", text(SettingsCalls.name("countries", "CountryID", a.CountryId, "CountryName")),
					"RoleName", a.RoleName, "PhotoUrl", a.UserSmallImageUrl, "UniqueName", a.UniqueName,
					"StatusId", me.Friends.contains(a.UserProfileID) ? 1 : 0));
		}
		return result;
	}

	/** GET endorsement/{id}/all/{Received|Given}/{page}/{size}: confirmed reviews, newest first. */
	static JsonArray endorsements(Req r) {
		Account me = r.user();
		boolean received = r.seg(2).equals("Received");
		if (!received && !r.seg(2).equals("Given")) {
			throw new Refused(404, "No review list " + r.seg(2) + ".");
		}
		int profileId = existing(r.segInt(0)).UserProfileID;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject e : endorsements) {
			if (e.get("Status").getAsString().equals("Confirmed")
					&& e.get(received ? "ToUserProfileId" : "FromUserProfileId").getAsInt() == profileId) {
				found.add(e);
			}
		}
		Collections.sort(found, new java.util.Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return b.get("CreatedDate").getAsString().compareTo(a.get("CreatedDate").getAsString());
			}
		});
		JsonArray result = new JsonArray();
		int size = r.segInt(4);
		for (int i = r.segInt(3) * size; i >= 0 && i < found.size() && result.size() < size; i++) {
			JsonObject e = found.get(i);
			Account other = account(e.get(received ? "FromUserProfileId" : "ToUserProfileId").getAsInt());
			Set<Integer> by = likers(ENDORSEMENT, e.get("EndorsementId").getAsLong());
			result.add(obj("EndorsementId", e.get("EndorsementId"), "FromUserProfileId", e.get("FromUserProfileId"),
					"ToUserProfileId", e.get("ToUserProfileId"), "EndorsementSummary", e.get("EndorsementSummary"),
					"USERNAME", other.name(), "RealPhotoURL", other.UserSmallImageUrl, "UniqueName", other.UniqueName,
					"RoleName", other.RoleName, "Likes", by.size(), "CurrentUserLikedIt", by.contains(me.UserProfileID) ? 1 : 0,
					"CreatedDate", FeedCalls.since(e.get("CreatedDate").getAsString()) + " ago"));
		}
		return result;
	}

	static JsonObject endorsement(int id) {
		for (JsonObject e : endorsements) {
			if (e.get("EndorsementId").getAsInt() == id) {
				return e;
			}
		}
		return null;
	}

	/** A pending review as System Notifications lists it (TrashData), answered by its ID. */
	static JsonObject pendingRow(JsonObject e) {
		Account from = account(e.get("FromUserProfileId").getAsInt());
		return obj("ID", e.get("EndorsementId"), "MessageId", e.get("EndorsementId"), "DataType", "Endorsement",
				"FromProfileId", from.UserProfileID, "ToProfileId", e.get("ToUserProfileId"), "FromUserName", from.name(),
				"FromUserImageURL", from.UserSmallImageUrl, "FromUserUniqueName", from.UniqueName, "RoleName", from.RoleName,
				"SubjectText", e.get("EndorsementSummary"), "CreatedDate", FeedCalls.since(e.get("CreatedDate").getAsString()) + " ago");
	}

	/** POST endorsement/0/Reply: the reviewed account answers its pending review EndorsementID with Type CONFIRM or REJECT. */
	static Object replyEndorsement(Req r) {
		Account me = r.user();
		JsonObject e = endorsement(r.intParam("EndorsementID"));
		if (e == null || e.get("ToUserProfileId").getAsInt() != me.UserProfileID || !e.get("Status").getAsString().equals("Pending")) {
			return error(r, "There is no such review waiting for your reply.");
		}
		e.addProperty("Status", r.param("Type").equalsIgnoreCase("CONFIRM") ? "Confirmed" : "Rejected");
		return obj("Status", 1, "Message", "The review is " + e.get("Status").getAsString().toLowerCase() + ".");
	}

	/** POST endorsement/0×6: deletes EndorsementId, by its writer or the reviewed account. */
	static Object deleteEndorsement(Req r) {
		Account me = r.user();
		JsonObject e = endorsement(r.intParam("EndorsementId"));
		if (e == null) {
			return error(r, "The review was not found.");
		}
		if (e.get("FromUserProfileId").getAsInt() != me.UserProfileID && e.get("ToUserProfileId").getAsInt() != me.UserProfileID) {
			return error(r, "You cannot delete this review.");
		}
		endorsements.remove(e);
		likes.remove(ENDORSEMENT + ":" + e.get("EndorsementId").getAsInt());
		return obj("Status", 1, "Message", "Review deleted.");
	}

	/** POST Likes/0×3: the signed-in user likes review EndorsementId. */
	static Object likeEndorsement(Req r) {
		Account me = r.user();
		JsonObject e = endorsement(r.intParam("EndorsementId"));
		if (e == null) {
			return error(r, "The review was not found.");
		}
		likers(ENDORSEMENT, e.get("EndorsementId").getAsInt()).add(me.UserProfileID);
		return obj("Status", LIKED, "Message", "You like this review.");
	}
}
