/*
 * Stands in for the backend's gallery calls (part of the backend replacement, see BackendServer):
 * the albums (photo categories of the data file) of a profile and their photos, photos uploaded to
 * an album, re-uploaded after a crop, titled (with tagged profiles), made the profile picture,
 * viewed, liked and deleted, the profiles that liked a photo, and the comments on a photo with
 * their likes. The profile pictures of the seeded accounts are their first photos.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class GalleryCalls {

	/** The album of profile pictures. */
	static final int PROFILE_PICTURES = 12;
	/** ContentTypeID of a comment on a photo (likes/0×9). */
	static final int PHOTO_COMMENT = 9;

	/** A photo of a profile's album. */
	public static class Photo {
		public int id;
		public int owner;
		public int category;
		public String url;
		public String title = "";
		/** Tagged profile ids, "7,9", for the "para:N" placeholders of the title. */
		public String tagIds = "";
		public int views;
		public Set<Integer> likers = new LinkedHashSet<Integer>();
	}

	/** A comment on a photo. */
	static class Comment {
		int id;
		int photo;
		int author;
		String text;
		String tagIds;
		String date;
		Set<Integer> likers = new LinkedHashSet<Integer>();
	}

	/** Photos in the order uploaded. */
	public static List<Photo> photos = new ArrayList<Photo>();
	static List<Comment> comments = new ArrayList<Comment>();

	static void register() {
		photos.clear();
		comments.clear();
		for (JsonElement e : list("photoCategories")) {
			JsonObject c = e.getAsJsonObject();
			images.put(icon(c.get("PhotoCategoryId").getAsInt()), png(120, 120, Integer.parseInt(c.get("Icon").getAsString(), 16), -1));
		}
		for (Account a : accounts) {
			if (a.UserSmallImageUrl.length() > 0) {
				add(a, PROFILE_PICTURES, a.UserSmallImageUrl);
			}
		}
		route("GET", "showcase", 8, new Call() { public Object run(Req r) { return showcase(r); } });
		route("POST", "showcase", 5, new Call() { public Object run(Req r) { return upload(r); } });
		route("POST", "showcase", 1, new Call() { public Object run(Req r) { return delete(r); } });
		route("POST", "showcase", 2, new Call() { public Object run(Req r) { return profilePicture(r); } });
		route("POST", "showcase", 12, new Call() { public Object run(Req r) { return viewed(r); } });
		route("POST", "activity", 10, new Call() { public Object run(Req r) { return cropped(r); } });
		route("POST", "profile", 11, new Call() { public Object run(Req r) { return title(r); } });
		route("POST", "likes", 1, new Call() { public Object run(Req r) { return like(r); } });
		route("POST", "profile", 8, new Call() { public Object run(Req r) { return likers(r); } });
		route("GET", "comment", 10, new Call() { public Object run(Req r) { return comments(r); } });
		route("POST", "comment", 6, new Call() { public Object run(Req r) { return comment(r); } });
	}

	static String icon(int category) {
		return "uploadfiles/categories/" + category + ".png";
	}

	public static Photo add(Account owner, int category, String url) {
		Photo p = new Photo();
		p.id = newId();
		p.owner = owner.UserProfileID;
		p.category = category;
		p.url = url;
		photos.add(p);
		return p;
	}

	static Photo photo(int id) {
		for (Photo p : photos) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	/** The photo of that id if it is the signed-in user's, else null. */
	static Photo own(Req r, int id) {
		Photo p = photo(id);
		return p != null && p.owner == r.user().UserProfileID ? p : null;
	}

	static JsonObject category(int id) {
		for (JsonElement e : list("photoCategories")) {
			if (e.getAsJsonObject().get("PhotoCategoryId").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The owner's photos of the album, newest first. */
	static List<Photo> album(int owner, int category) {
		List<Photo> result = new ArrayList<Photo>();
		for (Photo p : photos) {
			if (p.owner == owner && p.category == category) {
				result.add(0, p);
			}
		}
		return result;
	}

	/**
	 * GET showcase/{id}/0/0/2/0×4: the albums of profile id (PhotoCategoryId, PhotoCategoryName,
	 * IconURL, NoOfPhoto, RealPhotoURL of the newest photo or null); GET showcase/{me}/{owner}/{cat}/1/0×4:
	 * the photos of that album, newest first.
	 */
	static Object showcase(Req r) {
		Account me = r.user();
		boolean albums = r.seg(3).equals("2");
		Account owner = account(r.segInt(albums ? 0 : 1));
		if (owner == null) {
			return error(r, "This profile no longer exists.");
		}
		JsonArray result = new JsonArray();
		if (albums) {
			for (JsonElement e : list("photoCategories")) {
				JsonObject c = e.getAsJsonObject();
				List<Photo> album = album(owner.UserProfileID, c.get("PhotoCategoryId").getAsInt());
				result.add(obj("PhotoCategoryId", c.get("PhotoCategoryId"), "PhotoCategoryName", c.get("PhotoCategoryName"),
						"IconURL", icon(c.get("PhotoCategoryId").getAsInt()), "NoOfPhoto", album.size(),
						"RealPhotoURL", album.isEmpty() ? null : album.get(0).url));
			}
		} else {
			for (Photo p : album(owner.UserProfileID, r.segInt(2))) {
				result.add(row(p, me));
			}
		}
		return result;
	}

	/** A photo as the album and the pager read it (GalleryCategoryData). */
	public static JsonObject row(Photo p, Account viewer) {
		int count = 0;
		for (Comment c : comments) {
			if (c.photo == p.id) {
				count++;
			}
		}
		return obj("PhotoID", p.id, "UserProfileID", p.owner, "RealPhotoURL", p.url, "PhotoTitle", p.title,
				"PhotoCategoryID", p.category, "PhotoCategoryName", category(p.category).get("PhotoCategoryName"),
				"LikeCount", p.likers.size(), "IsLiked", p.likers.contains(viewer.UserProfileID) ? 1 : 0, "CommentCount", count,
				"IsProfile", p.url.equals(account(p.owner).UserSmallImageUrl), "IsScreening", 0,
				"TagProfileIDFeed", p.tagIds, "TagProfileNameFeed", names(p.tagIds));
	}

	/** The names of the profiles "7,9" in the same order, "Ann Lee,Bo Ray". */
	static String names(String ids) {
		StringBuilder s = new StringBuilder();
		for (String id : ids.split(",")) {
			if (id.trim().length() > 0) {
				Account a = account(toInt(id));
				s.append(s.length() > 0 ? "," : "").append(a == null ? "" : a.name());
			}
		}
		return s.toString();
	}

	/** POST showcase/0×5 (multipart image, CategoryId): a new photo of the signed-in user's album. */
	static Object upload(Req r) {
		Account me = r.user();
		Part image = r.file("image");
		if (image == null || image.data.length == 0) {
			return error(r, "Please choose a photo.");
		}
		if (category(r.intParam("CategoryId")) == null) {
			return error(r, "Please choose an album.");
		}
		Photo p = add(me, r.intParam("CategoryId"), saveImage(image.data, extension(image.data)));
		return obj("Status", 1, "PhotoID", p.id, "RealPhotoURL", p.url);
	}

	static String extension(byte[] image) {
		return image.length > 0 && image[0] == (byte) 0x89 ? ".png" : ".jpg";
	}

	/** POST activity/0×10 (multipart image, PhotoID): the cropped image replaces the photo's own. */
	static Object cropped(Req r) {
		Photo p = own(r, r.intParam("PhotoID"));
		Part image = r.file("image");
		if (p == null || image == null || image.data.length == 0) {
			return error(r, "This photo can't be changed.");
		}
		images.put(p.url.substring(root.length()), image.data);
		return obj("Status", 1, "RealPhotoURL", p.url);
	}

	/** POST showcase/0: deletes the signed-in user's photos PhotoIds ("3,1"), all or none. */
	static Object delete(Req r) {
		Account me = r.user();
		List<Photo> gone = new ArrayList<Photo>();
		for (String id : r.param("PhotoIds").split(",")) {
			Photo p = own(r, toInt(id));
			if (p == null) {
				return error(r, "This photo can't be deleted.");
			}
			if (p.url.equals(me.UserSmallImageUrl)) {
				return error(r, "Your profile picture can't be deleted.");
			}
			gone.add(p);
		}
		for (Photo p : gone) {
			photos.remove(p);
			images.remove(p.url.substring(root.length()));
			for (int i = comments.size() - 1; i >= 0; i--) {
				if (comments.get(i).photo == p.id) {
					comments.remove(i);
				}
			}
		}
		return obj("Status", 1, "Deleted", gone.size());
	}

	/** POST showcase/0/0 (PhotoID): the photo becomes the signed-in user's profile picture; Status 1. */
	static Object profilePicture(Req r) {
		Photo p = own(r, r.intParam("PhotoID"));
		if (p == null) {
			return error(r, "This photo can't be your profile picture.");
		}
		r.user().UserSmallImageUrl = p.url;
		return obj("Status", 1);
	}

	/** POST showcase/0×12 (PhotoID): one more view of the photo. */
	static Object viewed(Req r) {
		r.user();
		Photo p = photo(r.intParam("PhotoID"));
		if (p == null) {
			return error(r, "This photo no longer exists.");
		}
		p.views++;
		return obj("Status", 1, "ViewCount", p.views);
	}

	/** POST profile/0×11 (PhotoID, PhotoDescription with "para:N", TagProfileIDFeed): the photo's title. */
	static Object title(Req r) {
		Photo p = own(r, r.intParam("PhotoID"));
		if (p == null) {
			return error(r, "This photo can't be changed.");
		}
		p.title = r.param("PhotoDescription").trim();
		p.tagIds = r.param("TagProfileIDFeed");
		return obj("Status", 1);
	}

	/** The likers of a gallery photo or of a photo posted to the Q (FeedCalls' likes of it), or null. */
	static Set<Integer> likersOf(int id) {
		Photo p = photo(id);
		if (p != null) {
			return p.likers;
		}
		for (JsonObject a : FeedCalls.activities) {
			if (a.has("PhotoID") && a.get("PhotoID").getAsInt() == id) {
				return FeedCalls.likers(FeedCalls.PHOTO + ":" + id);
			}
		}
		return null;
	}

	/** POST likes/0 (PhotoID): likes the photo, Status 40, or takes the like back, Status 11. */
	static Object like(Req r) {
		int me = r.user().UserProfileID;
		Set<Integer> likers = likersOf(r.intParam("PhotoID"));
		if (likers == null) {
			return error(r, "This photo no longer exists.");
		}
		if (likers.remove(me)) {
			return obj("Status", 11);
		}
		likers.add(me);
		return obj("Status", 40);
	}

	/** POST profile/0×8 (PhotoId): the profiles that like the photo (MyQueueLikeData). */
	static Object likers(Req r) {
		Account me = r.user();
		Set<Integer> likers = likersOf(r.intParam("PhotoId"));
		if (likers == null) {
			return error(r, "This photo no longer exists.");
		}
		JsonArray result = new JsonArray();
		for (int id : likers) {
			Account a = account(id);
			result.add(obj("UserProfileId", a.UserProfileID, "FirstName", a.FirstName, "LastName", a.LastName,
					"UniqueName", a.UniqueName, "RoleName", a.RoleName, "PhotoUrl", a.UserSmallImageUrl, "PrimaryEmail", a.Email,
					"City", a.City, "StateName", name("states", "StateID", a.StateId, "StateName"),
					"CountryName", name("countries", "CountryID", a.CountryId, "CountryName"),
					"StatusId", me.Friends.contains(a.UserProfileID) ? 1 : 0));
		}
		return result;
	}

	/** The text field of the data file's row whose id field has that value, or "". */
	static String name(String list, String idField, int id, String field) {
		for (JsonElement e : list(list)) {
			if (e.getAsJsonObject().get(idField).getAsInt() == id) {
				return e.getAsJsonObject().get(field).getAsString();
			}
		}
		return "";
	}

	/** GET comment/{photo}/{pageIndex}/{pageSize}/0×7: the photo's comments, oldest first. */
	static Object comments(Req r) {
		Account me = r.user();
		if (photo(r.segInt(0)) == null) {
			return error(r, "This photo no longer exists.");
		}
		List<Comment> all = new ArrayList<Comment>();
		for (Comment c : comments) {
			if (c.photo == r.segInt(0)) {
				all.add(c);
			}
		}
		JsonArray page = new JsonArray();
		int size = r.segInt(2);
		for (int i = r.segInt(1) * size; i >= 0 && i < all.size() && page.size() < size; i++) {
			Comment c = all.get(i);
			Account a = account(c.author);
			page.add(obj("PhotoCommentID", c.id, "UserProfileID", a.UserProfileID, "UserProfileName", a.name(),
					"UserRole", a.RoleName, "RealPhotoURL", a.UserSmallImageUrl, "Description", c.text,
					"TagProfileIDFeed", c.tagIds, "TagProfileNameFeed", names(c.tagIds), "CreatedDate", FeedCalls.since(c.date),
					"CommentLikeCount", c.likers.size(), "CommentLiked", c.likers.contains(me.UserProfileID) ? 1 : 0));
		}
		return page;
	}

	/** POST comment/0×6 (PhotoID, CommentDesc with "para:N", TagProfileIDFeed): a comment on the photo. */
	static Object comment(Req r) {
		Account me = r.user();
		if (photo(r.intParam("PhotoID")) == null) {
			return error(r, "This photo no longer exists.");
		}
		if (r.param("CommentDesc").trim().length() == 0) {
			return error(r, "Please enter a comment.");
		}
		Comment c = new Comment();
		c.id = newId();
		c.photo = r.intParam("PhotoID");
		c.author = me.UserProfileID;
		c.text = r.param("CommentDesc").trim();
		c.tagIds = r.param("TagProfileIDFeed");
		c.date = now();
		comments.add(c);
		return obj("Status", 1, "PhotoCommentID", c.id);
	}

	/** POST likes/0×9 (ContentID, LikeUnlike, ContentTypeID 9): likes a photo comment or takes it back; Status 1. */
	static Object likeComment(Req r) {
		int me = r.user().UserProfileID;
		Comment comment = null;
		for (Comment c : comments) {
			if (c.id == r.intParam("ContentID") && r.intParam("ContentTypeID") == PHOTO_COMMENT) {
				comment = c;
			}
		}
		if (comment == null) {
			return error(r, "This comment no longer exists.");
		}
		boolean changed = r.param("LikeUnlike").equals("Unlike") ? comment.likers.remove(me) : comment.likers.add(me);
		return obj("Status", changed ? 1 : 0);
	}
}
