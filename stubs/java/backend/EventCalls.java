/*
 * Stands in for the backend's event calls (part of the backend replacement, see BackendServer): the
 * upcoming events of the data file by time window, category and distance, one event as the Q shows
 * it, attending them, and the view counts and likes that event and job details share (events and
 * jobs are one kind of record there, told apart in likes by CategoryTypeID: 11 an event, 12 a job).
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class EventCalls {

	static final double METRES_PER_MILE = 1609.344;
	/** CategoryTypeID of an event's likes. */
	static final int EVENT = 11;

	/** Profile ids attending, by event id. */
	static Map<Integer, Set<Integer>> attending = new HashMap<Integer, Set<Integer>>();
	/** Profile ids that like it, by CategoryTypeID + ":" + id. */
	static Map<String, Set<Integer>> likes = new HashMap<String, Set<Integer>>();
	/** Views of an event's or a job's detail, by id. */
	static Map<Integer, Integer> views = new HashMap<Integer, Integer>();

	static void register() {
		attending.clear();
		likes.clear();
		views.clear();
		route("GET", "events", 2, new Call() { public Object run(Req r) { return categories(r); } });
		route("POST", "events", 3, new Call() { public Object run(Req r) { return near(r); } });
		route("POST", "events", 4, new Call() { public Object run(Req r) { return attend(r); } });
		route("GET", "events", 7, new Call() { public Object run(Req r) { return view(r); } });
		route("POST", "jobs", 12, new Call() { public Object run(Req r) { return like(r); } });
	}

	/** GET Events/{window}/11: the categories that have events in the window, with their counts. */
	static JsonArray categories(Req r) {
		r.user();
		JsonArray result = new JsonArray();
		for (JsonElement e : list("eventCategories")) {
			JsonObject c = e.getAsJsonObject();
			int count = 0;
			for (JsonElement x : list("events")) {
				JsonObject event = x.getAsJsonObject();
				if (inWindow(event, r.seg(0)) && event.get("ContentCategoryId").getAsInt() == c.get("ContentCategoryId").getAsInt()) {
					count++;
				}
			}
			if (count > 0) {
				result.add(obj("ContentCategoryId", c.get("ContentCategoryId"), "ContentCategoryName", c.get("ContentCategoryName"),
						"EventCount", count));
			}
		}
		return result;
	}

	/**
	 * POST Events/0×3: the events of SearchType's window and CategoryType ("All" or an id) within
	 * Distance miles of Latitude/Longitude, soonest first; page PageIndex of PageSize.
	 */
	static JsonArray near(Req r) {
		Account me = r.user();
		double lat = Double.parseDouble(r.param("Latitude"));
		double lng = Double.parseDouble(r.param("Longitude"));
		String category = r.param("CategoryType");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonElement x : list("events")) {
			JsonObject event = x.getAsJsonObject();
			double miles = MapsCalls.metres(lat, lng, event.get("Latitude").getAsDouble(), event.get("Longitude").getAsDouble()) / METRES_PER_MILE;
			if (inWindow(event, r.param("SearchType")) && miles <= r.intParam("Distance")
					&& (category.equalsIgnoreCase("All") || toInt(category) == event.get("ContentCategoryId").getAsInt())) {
				JsonObject row = event.deepCopy();
				row.addProperty("Distance", (int) Math.round(miles));
				found.add(row);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return start(a).compareTo(start(b));
			}
		});
		int size = Math.max(1, r.intParam("PageSize"));
		JsonArray result = new JsonArray();
		for (int i = r.intParam("PageIndex") * size; i < found.size() && result.size() < size; i++) {
			JsonObject row = found.get(i);
			Account owner = account(row.get("UserProfileID").getAsInt());
			// only the keys of EventData
			row.remove("ContentCategoryId");
			row.remove("EntryFee");
			row.addProperty("StartDateandTime", shown(start(row)));
			row.addProperty("EndDateandTime", shown(date(row.get("EndDateandTime").getAsString())));
			row.addProperty("UserProfileFirstName", owner == null ? "" : owner.FirstName);
			row.addProperty("RealPhotoURL", owner == null ? "" : owner.UserSmallImageUrl);
			row.addProperty("TotalCount", found.size());
			int id = row.get("EventID").getAsInt();
			row.addProperty("Attending", attending(id).contains(me.UserProfileID));
			row.addProperty("LikeCount", likers(EVENT, id).size());
			row.addProperty("EventIsLiked", likers(EVENT, id).contains(me.UserProfileID) ? 1 : 0);
			row.addProperty("ViewCount", views(id));
			row.addProperty("CommentCount", FeedCalls.commentsOn(EVENT + ":" + id).size());
			result.add(row);
		}
		return result;
	}

	/** POST jobs/0×14 with JobType 11: the event EventID as the Q's event page shows it, in a one-row array. */
	static Object detail(Req r) {
		Account me = r.user();
		JsonObject event = JobCalls.jobOrEvent(r.intParam("EventID"));
		if (event == null || JobCalls.job(r.intParam("EventID")) != null) {
			return error(r, "This event no longer exists.");
		}
		Account owner = account(event.get("UserProfileID").getAsInt());
		int id = event.get("EventID").getAsInt();
		JsonObject row = event.deepCopy();
		row.addProperty("CityName", event.get("City").getAsString());
		row.addProperty("UserProfileFirstName", owner.FirstName);
		row.addProperty("RealPhotoURL", owner.UserSmallImageUrl);
		row.addProperty("RoleName", owner.RoleName);
		row.addProperty("UniqueName", owner.UniqueName);
		row.addProperty("Attending", attending(id).contains(me.UserProfileID));
		row.addProperty("LikeCount", likers(EVENT, id).size());
		row.addProperty("CurrentUserLikeIt", likers(EVENT, id).contains(me.UserProfileID));
		row.addProperty("ViewCount", views(id));
		row.addProperty("CommentCount", FeedCalls.commentsOn(EVENT + ":" + id).size());
		JsonArray result = new JsonArray();
		result.add(row);
		return result;
	}

	/** POST Events/0×4: the signed-in user attends EventID. */
	static Object attend(Req r) {
		Account me = r.user();
		int id = r.intParam("EventID");
		boolean known = false;
		for (JsonElement x : list("events")) {
			known |= x.getAsJsonObject().get("EventID").getAsInt() == id;
		}
		if (!known) {
			return error(r, "This event no longer exists.");
		}
		if (!attending(id).add(me.UserProfileID)) {
			return error(r, "You are already attending this event.");
		}
		return obj("EventID", id, "Attending", true);
	}

	/** GET events/{id}/0×6: one more view of an event's or a job's detail; the views so far. */
	static int view(Req r) {
		r.user();
		int id = r.segInt(0);
		views.put(id, views(id) + 1);
		return views(id);
	}

	/**
	 * POST jobs/0×12: the signed-in user likes EventID of CategoryTypeID (11 an event, 12 a job), or
	 * takes the like back; Status 40 liked, 11 no longer.
	 */
	static JsonObject like(Req r) {
		Account me = r.user();
		Set<Integer> who = likers(r.intParam("CategoryTypeID"), r.intParam("EventID"));
		boolean liked = who.add(me.UserProfileID);
		if (!liked) {
			who.remove(me.UserProfileID);
		}
		return obj("Status", liked ? 40 : 11);
	}

	/** Who likes the event (type 11) or job (type 12) with that id. */
	public static Set<Integer> likers(int type, int id) {
		Set<Integer> who = likes.get(type + ":" + id);
		if (who == null) {
			who = new HashSet<Integer>();
			likes.put(type + ":" + id, who);
		}
		return who;
	}

	/** Views of the event's or job's detail so far. */
	public static int views(int id) {
		return views.containsKey(id) ? views.get(id) : 0;
	}

	static Set<Integer> attending(int id) {
		Set<Integer> who = attending.get(id);
		if (who == null) {
			who = new HashSet<Integer>();
			attending.put(id, who);
		}
		return who;
	}

	/** Upcoming, and in the window named: All, Today, ThisWeek, NextWeek or ThisMonth. */
	static boolean inWindow(JsonObject event, String window) {
		Date start = start(event);
		Calendar from = Calendar.getInstance();
		if (start.before(from.getTime())) {
			return false;
		}
		from.set(Calendar.HOUR_OF_DAY, 0);
		from.set(Calendar.MINUTE, 0);
		from.set(Calendar.SECOND, 0);
		from.set(Calendar.MILLISECOND, 0);
		Calendar to = (Calendar) from.clone();
		if (window.equalsIgnoreCase("Today")) {
			to.add(Calendar.DAY_OF_MONTH, 1);
		} else if (window.equalsIgnoreCase("ThisWeek") || window.equalsIgnoreCase("NextWeek")) {
			from.set(Calendar.DAY_OF_WEEK, from.getFirstDayOfWeek());
			if (window.equalsIgnoreCase("NextWeek")) {
				from.add(Calendar.WEEK_OF_YEAR, 1);
			}
			to = (Calendar) from.clone();
			to.add(Calendar.WEEK_OF_YEAR, 1);
		} else if (window.equalsIgnoreCase("ThisMonth")) {
			to.set(Calendar.DAY_OF_MONTH, 1);
			to.add(Calendar.MONTH, 1);
		} else {
			return true;
		}
		return !start.before(from.getTime()) && start.before(to.getTime());
	}

	static Date start(JsonObject event) {
		return date(event.get("StartDateandTime").getAsString());
	}

	static Date date(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(s);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/** The way the event screens read dates, e.g. "Monday June 02 2025 06:00 PM". */
	static String shown(Date date) {
		return new SimpleDateFormat("EEEE MMMM dd yyyy hh:mm a", Locale.US).format(date);
	}
}
