/*
 * Stands in for the backend's job calls (part of the backend replacement, see BackendServer): the
 * jobs of backend-data.json and what the accounts do with them. Jobs near a place by real distance
 * and by their relation to the account (matching, applied, scheduled, saved); search with filters,
 * sort orders and paging; details (their views and likes are EventCalls'); applying, saving, removing and forwarding
 * by e-mail; one's job counts and lists; one's posted jobs with their applicants (confirm, reject),
 * closing and deleting them; the job timeline; booking requests and their answers; the job notices
 * (kept among NoticeCalls' notices).
 */
package backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.BackendServer.*;

public class JobCalls {

	/** Relation of a job to an account: JobType of the job lists. */
	static final int MATCHING = 1, APPLIED = 2, SCHEDULED = 3, SAVED = 4;
	/** Status of an application (also the codes of the applicant lists), and of a closed job. */
	static final int STATUS_APPLIED = 13, STATUS_SCHEDULED = 3, STATUS_NOT_SELECTED = 4, STATUS_CLOSED = 12;
	/** Status of a scheduled application as the saved list reads it. */
	static final int SAVED_LIST_SCHEDULED = 14;
	/** Types of one's posted jobs (MyJobs): open and closed. */
	static final String OPEN = "5", CLOSED = "6";
	/** Apply answers: sent, not possible (own or closed job), already applied. */
	static final int APPLY_SENT = 23, APPLY_REFUSED = 24, APPLY_TWICE = 82;
	/** The content type of a job among likes (EventCalls keeps the likes and views of jobs and events). */
	static final int JOB = 12;
	/** Job notices (JobRequestStatus) besides the application statuses. */
	static final int NOTICE_BOOKING = 15, NOTICE_TIMELINE = 43;
	/** Timeline entry types. */
	static final int TIMELINE_POSTED = 1, TIMELINE_APPLIED = 2, TIMELINE_SCHEDULED = 3, TIMELINE_NOT_SELECTED = 4,
			TIMELINE_UPDATE = 5;

	/** The jobs: copies of the data file's, with "Closed" kept up to date. */
	public static List<JsonObject> jobs = new ArrayList<JsonObject>();
	/** Profile ids that like a job (or an event), by its EventID. */
	/** Applications: EventID, UserProfileID, Status, Description, RejectComments. */
	static List<JsonObject> applications = new ArrayList<JsonObject>();
	/** "profile/job" of saved jobs, and of jobs an account removed from its lists. */
	static Set<String> saved = new HashSet<String>();
	static Set<String> removed = new HashSet<String>();
	/** Timeline entries: JobTimelineId, JobId, TypeId, FromUserProfileId, ToUserProfileId, JobTimeLineDescription, Date. */
	public static List<JsonObject> timeline = new ArrayList<JsonObject>();
	/** The mails a forward sends: To, From, CastingID, CastingTitle, Description, Location, StartDate, EndDate. */
	public static List<JsonObject> mails = new ArrayList<JsonObject>();
	/** Booking requests: FromProfileId, UserProfileId, JobId; once answered Status (Accepted, Rejected) and Comments. */
	public static List<JsonObject> bookings = new ArrayList<JsonObject>();

	static void register() {
		jobs.clear();
		applications.clear();
		saved.clear();
		removed.clear();
		timeline.clear();
		mails.clear();
		bookings.clear();
		for (JsonElement e : list("jobs")) {
			JsonObject j = e.getAsJsonObject().deepCopy();
			j.addProperty("Closed", false);
			jobs.add(j);
			addTimeline(j, TIMELINE_POSTED, j.get("UserProfileID").getAsInt(), 0, "posted the job.", j.get("CreatedDate").getAsString());
		}
		route("POST", "jobs", 15, new Call() { public Object run(Req r) { return nearby(r); } });
		route("POST", "jobs", 13, new Call() { public Object run(Req r) { return search(r); } });
		route("POST", "jobs", 0, new Call() { public Object run(Req r) { return apply(r); } });
		route("POST", "jobs", 1, new Call() { public Object run(Req r) { return forward(r); } });
		route("POST", "jobs", 7, new Call() { public Object run(Req r) { return save(r); } });
		route("POST", "jobs", 3, new Call() { public Object run(Req r) { return remove(r); } });
		route("GET", "jobs", 2, new Call() { public Object run(Req r) { return counts(r); } });
		route("GET", "jobs", 5, new Call() { public Object run(Req r) { return category(r); } });
		route("GET", "jobs", 6, new Call() { public Object run(Req r) { return savedJobs(r); } });
		route("POST", "jobs", 8, new Call() { public Object run(Req r) { return jobNotices(r); } });
		route("POST", "jobs", 9, new Call() { public Object run(Req r) { return answer(r, STATUS_SCHEDULED); } });
		route("POST", "jobs", 10, new Call() { public Object run(Req r) { return answer(r, STATUS_NOT_SELECTED); } });
		route("POST", "jobs", 14, new Call() { public Object run(Req r) { return detail(r); } });
		route("POST", "jobs", 18, new Call() { public Object run(Req r) { return answerBooking(r); } });
		route("GET", "MyJobs", 1, new Call() { public Object run(Req r) { return postedTypes(r); } });
		route("GET", "MyJobs", 9, new Call() { public Object run(Req r) { return posted(r); } });
		route("POST", "MyJobs", 3, new Call() { public Object run(Req r) { return close(r); } });
		route("POST", "MyJobs", 4, new Call() { public Object run(Req r) { return delete(r); } });
		route("GET", "MyJobs", 7, new Call() { public Object run(Req r) { return applicants(r); } });
		route("GET", "MyJobs", 5, new Call() { public Object run(Req r) { return timelinePage(r); } });
		route("POST", "MyJobs", 6, new Call() { public Object run(Req r) { return timelineUpdate(r); } });
		route("GET", "bookingrequest", 2, new Call() { public Object run(Req r) { return bookableJobs(r); } });
		route("GET", "bookingrequest", 3, new Call() { public Object run(Req r) { return bookingJob(r); } });
		route("POST", "bookingrequest", 0, new Call() { public Object run(Req r) { return book(r); } });
		route("GET", "JobSettings", 6, new Call() { public Object run(Req r) { r.user(); return obj("jobRateType", list("jobRateTypes")); } });
	}

	// ---------------------------------------------------------------- finding jobs

	/** POST jobs/0×15: jobs within Distance miles of Latitude/Longitude whose relation is in JobType, nearest first. */
	static JsonArray nearby(Req r) {
		Account me = r.user();
		double[] at = { Double.parseDouble(r.param("Latitude")), Double.parseDouble(r.param("Longitude")) };
		Set<String> types = new HashSet<String>();
		for (String t : r.param("JobType").split(",")) {
			types.add(t.trim());
		}
		final double[] from = at;
		List<JsonObject> near = visible(me);
		Collections.sort(near, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Double.compare(miles(from, a), miles(from, b));
			}
		});
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject j : near) {
			int relation = relation(j, me);
			if ((types.contains("0") || types.contains(String.valueOf(relation))) && !(relation == MATCHING && closed(j))
					&& miles(at, j) <= r.intParam("Distance")) {
				rows.add(row(j, me, at, false));
			}
		}
		return page(rows, r.intParam("PageIndex"), r.intParam("PageSize"));
	}

	/**
	 * POST jobs/0×13 (form or JSON): open jobs by CountryId, CityName, ZipCode, JobType (the job's
	 * type ids), Paid ("true": paid only), Privacy, FromDate/ToDate ("MM/d/yyyy"), sorted by SortBy
	 * ("CreatedDate desc|asc", "ViewCount desc") then SortByPay ("amount desc|asc"), a page at a time.
	 */
	static JsonArray search(Req r) {
		Account me = r.user();
		String country = SettingsCalls.name("countries", "CountryID", r.intParam("CountryId"), "CountryName");
		String city = r.param("CityName").trim();
		String zip = r.param("ZipCode").trim();
		List<String> types = new ArrayList<String>();
		for (String t : r.param("JobType").split(",")) {
			if (t.trim().length() > 0) {
				types.add(t.trim());
			}
		}
		String from = day(r.param("FromDate"), "T00:00:00");
		String to = day(r.param("ToDate"), "T23:59:59");
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject j : visible(me)) {
			String start = j.get("StartDateandTime").getAsString();
			if (!closed(j) && (country == null || country.equals(s(j, "CountryName")))
					&& (city.length() == 0 || city.equalsIgnoreCase(s(j, "City")))
					&& (zip.length() == 0 || zip.equals(s(j, "Zip")))
					&& (types.isEmpty() || types.contains(s(j, "JobType")))
					&& (!r.param("Paid").equals("true") || j.get("IsPaid").getAsBoolean())
					&& (r.param("Privacy").length() == 0 || r.param("Privacy").equals(j.has("Privacy") ? s(j, "Privacy") : "0"))
					&& (from == null || start.compareTo(from) >= 0) && (to == null || start.compareTo(to) <= 0)) {
				rows.add(row(j, me, new double[] { me.Latitude, me.Longitude }, false));
			}
		}
		final String sortBy = r.param("SortBy");
		final String sortByPay = r.param("SortByPay");
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				int c = sortBy.startsWith("ViewCount") ? Integer.compare(b.get("ViewCount").getAsInt(), a.get("ViewCount").getAsInt())
						: sortBy.equals("CreatedDate asc") ? s(a, "CreatedDate").compareTo(s(b, "CreatedDate"))
						: s(b, "CreatedDate").compareTo(s(a, "CreatedDate"));
				if (c == 0) {
					c = Integer.compare(a.get("JobRate").getAsInt(), b.get("JobRate").getAsInt());
					c = sortByPay.equals("amount asc") ? c : -c;
				}
				return c;
			}
		});
		return page(rows, r.intParam("PageIndex"), r.intParam("PageSize"));
	}

	/** "MM/d/yyyy" as "yyyy-MM-dd" with the time given, or null if empty or not a date. */
	static String day(String date, String time) {
		try {
			return date.trim().length() == 0 ? null
					: new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("MM/dd/yyyy").parse(date.trim())) + time;
		} catch (ParseException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- one job

	/** POST jobs/0×14: the job EventID as its poster's detail page shows it (JobType 11: the event EventID). */
	static Object detail(Req r) {
		Account me = r.user();
		if (r.intParam("JobType") == EventCalls.EVENT) {
			return EventCalls.detail(r);
		}
		JsonObject j = job(r.intParam("EventID"));
		if (j == null) {
			return error(r, "This job no longer exists.");
		}
		JsonArray a = new JsonArray();
		a.add(row(j, me, null, poster(j) == me));
		return a;
	}

	// ---------------------------------------------------------------- what an account does with a job

	/** POST jobs: the signed-in user applies to EventID with a note (Description). */
	static Object apply(Req r) {
		Account me = r.user();
		JsonObject j = job(r.intParam("EventID"));
		if (j == null) {
			return error(r, "This job no longer exists.");
		}
		if (poster(j) == me) {
			return obj("Status", APPLY_REFUSED, "Message", "You cannot apply for your own job.");
		}
		if (closed(j)) {
			return obj("Status", APPLY_REFUSED, "Message", "This job is closed.");
		}
		if (application(j, me.UserProfileID) != null) {
			return obj("Status", APPLY_TWICE, "Message", "You have already applied for this job.");
		}
		applications.add(obj("EventID", id(j), "UserProfileID", me.UserProfileID, "Status", STATUS_APPLIED,
				"Description", r.param("Description").trim(), "RejectComments", ""));
		addTimeline(j, TIMELINE_APPLIED, me.UserProfileID, 0, "applied for the job.", now());
		addNotice(j, poster(j), me, STATUS_APPLIED, "applied for");
		return obj("Status", APPLY_SENT, "Message", "Your application is sent.");
	}

	/** POST jobs/0: CastingID forwarded to each address of EmailData (comma separated). */
	static Object forward(Req r) {
		Account me = r.user();
		JsonObject j = job(r.intParam("CastingID"));
		if (j == null) {
			return error(r, "This job no longer exists.");
		}
		List<String> to = new ArrayList<String>();
		for (String address : r.param("EmailData").split(",")) {
			if (address.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				to.add(address.trim());
			}
		}
		if (to.isEmpty()) {
			return error(r, "Please enter a valid e-mail address.");
		}
		for (String address : to) {
			mails.add(obj("To", address, "From", me.Email, "CastingID", id(j), "CastingTitle", r.param("CastingTitle"),
					"Description", r.param("Description"), "Location", r.param("Location"), "StartDate", r.param("StartDate"),
					"EndDate", r.param("EndDate")));
		}
		return "The job is forwarded to " + to.size() + (to.size() == 1 ? " address." : " addresses.");
	}

	/** POST jobs/0×7: EventID saved by the signed-in user. */
	static Object save(Req r) {
		Account me = r.user();
		JsonObject j = job(r.intParam("EventID"));
		if (j == null) {
			return error(r, "This job no longer exists.");
		}
		saved.add(me.UserProfileID + "/" + id(j));
		return "The job is saved.";
	}

	/** POST jobs/0×3: EventID deleted if the signed-in user posted it, else taken off that user's lists. */
	static Object remove(Req r) {
		Account me = r.user();
		JsonObject j = job(r.intParam("EventID"));
		if (j == null) {
			return error(r, "This job no longer exists.");
		}
		if (poster(j) == me) {
			jobs.remove(j);
			return "The job is deleted.";
		}
		removed.add(me.UserProfileID + "/" + id(j));
		return "The job is removed from your lists.";
	}

	// ---------------------------------------------------------------- one's jobs

	/** GET jobs/{id}/jobscount: how many jobs the account has Applied, Scheduled, Matching, Saved (in that order). */
	static JsonArray counts(Req r) {
		Account me = r.user();
		if (!r.seg(1).equalsIgnoreCase("jobscount")) {
			throw new Refused(404, "No jobs call " + r.seg(1) + ".");
		}
		Account a = account(r.segInt(0));
		JsonArray result = new JsonArray();
		for (String name : new String[] { "Applied", "Scheduled", "Matching", "Saved" }) {
			result.add(obj("JobCategory", name, "TotalCount", a == null ? 0 : mine(a, name).size()));
		}
		return result;
	}

	/** GET jobs/{id}/{page}/{size}/12/{Applied|Scheduled|Matching}: a page of the account's jobs of that kind. */
	static JsonArray category(Req r) {
		r.user();
		Account a = account(r.segInt(0));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		if (a != null) {
			for (JsonObject j : mine(a, r.seg(4))) {
				rows.add(row(j, a, null, false));
			}
		}
		return page(rows, r.segInt(1), r.segInt(2));
	}

	/** GET jobs/{id}/1/2/3/4/5: all jobs the account saved, Status as the saved list reads it. */
	static JsonArray savedJobs(Req r) {
		r.user();
		Account a = account(r.segInt(0));
		JsonArray result = new JsonArray();
		if (a != null) {
			for (JsonObject j : mine(a, "Saved")) {
				JsonObject row = row(j, a, null, false);
				if (row.get("Status").getAsInt() == STATUS_SCHEDULED) {
					row.addProperty("Status", SAVED_LIST_SCHEDULED);
				}
				result.add(row);
			}
		}
		return result;
	}

	/** The account's jobs of a kind (Applied, Scheduled, Matching, Saved), soonest first. */
	static List<JsonObject> mine(Account a, String kind) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject j : visible(a)) {
			JsonObject app = application(j, a.UserProfileID);
			int status = app == null ? 0 : app.get("Status").getAsInt();
			if (kind.equals("Applied") ? app != null && status != STATUS_SCHEDULED
					: kind.equals("Scheduled") ? status == STATUS_SCHEDULED
					: kind.equals("Matching") ? relation(j, a) == MATCHING && !closed(j)
					: kind.equals("Saved") && saved.contains(a.UserProfileID + "/" + id(j))) {
				result.add(j);
			}
		}
		Collections.sort(result, new Comparator<JsonObject>() {
			public int compare(JsonObject x, JsonObject y) {
				return s(x, "StartDateandTime").compareTo(s(y, "StartDateandTime"));
			}
		});
		return result;
	}

	/** POST jobs/0×8: a page of the signed-in user's job notices, newest first. */
	static JsonArray jobNotices(Req r) {
		Account me = r.user();
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = NoticeCalls.notices.size() - 1; i >= 0; i--) {
			NoticeCalls.Notice n = NoticeCalls.notices.get(i);
			if (n.to == me.UserProfileID && n.dataType.equals("JobNotification") && !n.trashed) {
				JsonObject row = n.row.deepCopy();
				row.addProperty("createddate", FeedCalls.since(s(n.row, "Date")) + " ago");
				rows.add(row);
				n.row.addProperty("IsRead", true);
			}
		}
		return page(rows, r.intParam("PageIndex"), r.intParam("PageSize"));
	}

	// ---------------------------------------------------------------- one's posted jobs

	/** GET MyJobs/{id}: the account's posted jobs counted by type, open and closed. */
	static JsonArray postedTypes(Req r) {
		r.user();
		int owner = r.segInt(0);
		int open = 0;
		int closed = 0;
		for (JsonObject j : jobs) {
			if (j.get("UserProfileID").getAsInt() == owner) {
				if (closed(j)) {
					closed++;
				} else {
					open++;
				}
			}
		}
		JsonArray result = new JsonArray();
		result.add(obj("JobTypeId", OPEN, "JobTypeName", "Open", "JobCategory", "Open", "TotalCount", open));
		result.add(obj("JobTypeId", CLOSED, "JobTypeName", "Closed", "JobCategory", "Closed", "TotalCount", closed));
		return result;
	}

	/** GET MyJobs/0/{id}/{size}/{page}/12/{type}/{lat}/{lng}/0: a page of the account's posted jobs of that type. */
	static JsonArray posted(Req r) {
		r.user();
		Account owner = account(r.segInt(1));
		double[] at = MapsCalls.latLng(r.seg(6) + "," + r.seg(7));
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject j : jobs) {
			if (poster(j) == owner && owner != null && r.seg(5).equals(closed(j) ? CLOSED : OPEN)) {
				rows.add(row(j, owner, at, true));
			}
		}
		Collections.sort(rows, new Comparator<JsonObject>() {
			public int compare(JsonObject x, JsonObject y) {
				return s(x, "StartDateandTime").compareTo(s(y, "StartDateandTime"));
			}
		});
		return page(rows, r.segInt(3), r.segInt(2));
	}

	/** POST MyJobs/0×3: JobId closed by its poster. */
	static Object close(Req r) {
		JsonObject j = own(r);
		if (j == null) {
			return error(r, "Only the poster of a job can close it.");
		}
		j.addProperty("Closed", true);
		return "The job is closed.";
	}

	/** POST MyJobs/0×4: JobId deleted by its poster. */
	static Object delete(Req r) {
		JsonObject j = own(r);
		if (j == null) {
			return error(r, "Only the poster of a job can delete it.");
		}
		jobs.remove(j);
		return "The job is deleted.";
	}

	/** GET MyJobs/0/0/0/0/0/{status}/{job}: the applicants of the job with that status (13, 3 or 4). */
	static JsonArray applicants(Req r) {
		r.user();
		int status = r.segInt(5);
		int job = r.segInt(6);
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject app : applications) {
			if (app.get("EventID").getAsInt() == job && app.get("Status").getAsInt() == status) {
				found.add(app);
			}
		}
		JsonArray result = new JsonArray();
		for (JsonObject app : found) {
			Account a = account(app.get("UserProfileID").getAsInt());
			result.add(obj("Total", found.size(), "JobId", job, "ToProfileID", a.UserProfileID, "AppliedID", a.UserProfileID,
					"UserName", a.name(), "UserImageURL", a.UserSmallImageUrl, "UserUniqueName", a.UniqueName,
					"RoleName", a.RoleName, "UserProfileSex", a.Gender, "City", a.City,
					"State", orEmpty(SettingsCalls.name("states", "StateID", a.StateId, "StateName")),
					"Country", orEmpty(SettingsCalls.name("countries", "CountryID", a.CountryId, "CountryName"))));
		}
		return result;
	}

	/** POST jobs/0×9 (confirm) and jobs/0×10 (reject with RejectComments): the poster answers the applicant UserProfileId. */
	static Object answer(Req r, int status) {
		JsonObject j = own(r);
		if (j == null) {
			return error(r, "Only the poster of a job can answer its applicants.");
		}
		Account applicant = account(r.intParam("UserProfileId"));
		JsonObject app = applicant == null ? null : application(j, applicant.UserProfileID);
		if (app == null) {
			return error(r, "This applicant has not applied for the job.");
		}
		app.addProperty("Status", status);
		dropNotice(r.me, applicant, j, STATUS_APPLIED);
		if (status == STATUS_SCHEDULED) {
			addTimeline(j, TIMELINE_SCHEDULED, r.me.UserProfileID, applicant.UserProfileID, "is scheduled for the job.", now());
			addNotice(j, applicant, r.me, STATUS_SCHEDULED, "scheduled you for");
			return "The applicant is scheduled.";
		}
		app.addProperty("RejectComments", r.param("RejectComments").trim());
		addTimeline(j, TIMELINE_NOT_SELECTED, r.me.UserProfileID, applicant.UserProfileID, "is not selected for the job.", now());
		addNotice(j, applicant, r.me, STATUS_NOT_SELECTED, "did not select you for");
		return "The applicant is not selected.";
	}

	/** The job JobId if the signed-in user posted it, else null. */
	static JsonObject own(Req r) {
		Account me = r.user();
		JsonObject j = job(r.intParam("JobId"));
		return j != null && poster(j) == me ? j : null;
	}

	// ---------------------------------------------------------------- timeline

	/** GET MyJobs/0/0/{job}/{page}/{size}: a page of the job's timeline, newest first. */
	static JsonArray timelinePage(Req r) {
		r.user();
		int job = r.segInt(2);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (int i = timeline.size() - 1; i >= 0; i--) {
			JsonObject t = timeline.get(i);
			if (t.get("JobId").getAsInt() == job) {
				JsonObject row = t.deepCopy();
				Account from = account(t.get("FromUserProfileId").getAsInt());
				Account to = account(t.get("ToUserProfileId").getAsInt());
				int type = t.get("TypeId").getAsInt();
				row.addProperty("JobActivity", type == TIMELINE_POSTED ? "Posted" : type == TIMELINE_APPLIED ? "Applied" : "Update");
				row.addProperty("FromUserName", from.name());
				row.addProperty("FromUserUniqueName", from.UniqueName);
				row.addProperty("FromUserRole", from.RoleName);
				row.addProperty("UserImageURL", from.UserSmallImageUrl);
				row.addProperty("ToUserName", to == null ? null : to.name());
				row.addProperty("ToUserUniqueName", to == null ? null : to.UniqueName);
				row.addProperty("ToUserRole", to == null ? null : to.RoleName);
				row.addProperty("ToUserImageURL", to == null ? null : to.UserSmallImageUrl);
				row.addProperty("Dateresult", FeedCalls.since(s(t, "Date")) + " ago");
				rows.add(row);
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			rows.get(i).addProperty("Row", i + 1);
		}
		return page(rows, r.segInt(3), r.segInt(4));
	}

	/** POST MyJobs/0×6: an update (JobTimeLineDescription) on the timeline of JobId; the scheduled applicants are told. */
	static Object timelineUpdate(Req r) {
		Account me = r.user();
		JsonObject j = job(r.intParam("JobId"));
		String text = r.param("JobTimeLineDescription").trim();
		if (j == null) {
			return error(r, "This job no longer exists.");
		}
		if (text.length() == 0) {
			return error(r, "Timeline text can not be blank.");
		}
		addTimeline(j, TIMELINE_UPDATE, me.UserProfileID, 0, text, now());
		for (JsonObject app : applications) {
			if (app.get("EventID").getAsInt() == id(j) && app.get("Status").getAsInt() == STATUS_SCHEDULED) {
				addNotice(j, account(app.get("UserProfileID").getAsInt()), me, NOTICE_TIMELINE, text);
			}
		}
		return "The timeline is updated.";
	}

	static void addTimeline(JsonObject j, int type, int from, int to, String text, String date) {
		timeline.add(obj("JobTimelineId", newId(), "JobId", id(j), "JobTitle", s(j, "EventTitle"), "TypeId", type,
				"FromUserProfileId", from, "ToUserProfileId", to, "JobTimeLineDescription", text, "Date", date));
	}

	// ---------------------------------------------------------------- booking

	/** GET bookingrequest/0/{id}: the account's open posted jobs, to book someone for. */
	static JsonArray bookableJobs(Req r) {
		r.user();
		JsonArray result = new JsonArray();
		for (JsonObject j : jobs) {
			if (j.get("UserProfileID").getAsInt() == r.segInt(1) && !closed(j)) {
				result.add(obj("JobId", id(j), "JobTitle", j.get("EventTitle")));
			}
		}
		return result;
	}

	/** GET bookingrequest/0/0/{job}: the job as the booking form shows it. */
	static Object bookingJob(Req r) {
		Account me = r.user();
		JsonObject j = job(r.segInt(2));
		if (j == null) {
			return error(r, "This job no longer exists.");
		}
		JsonArray a = new JsonArray();
		a.add(row(j, me, null, poster(j) == me));
		return a;
	}

	/** POST bookingrequest: FromProfileId (the signed-in poster) asks UserProfileId to take JobId. */
	static Object book(Req r) {
		JsonObject j = own(r);
		Account to = account(r.intParam("UserProfileId"));
		if (j == null || to == null) {
			return error(r, "You can book someone only for a job you posted.");
		}
		for (JsonObject b : bookings) {
			if (b.get("JobId").getAsInt() == id(j) && b.get("UserProfileId").getAsInt() == to.UserProfileID) {
				return obj("Message", "You have already sent " + to.name() + " a booking request for this job.");
			}
		}
		bookings.add(obj("FromProfileId", r.me.UserProfileID, "UserProfileId", to.UserProfileID, "JobId", id(j)));
		addNotice(j, to, r.me, NOTICE_BOOKING, "is interested in booking you for");
		return obj("Message", "Your booking request is sent to " + to.name() + ".");
	}

	/**
	 * POST jobs/0×18: the booked account answers the booking request of its notice BookingId,
	 * AcceptRejectBookingType 1 (accept) or 2 (reject), with Comments.
	 */
	static Object answerBooking(Req r) {
		Account me = r.user();
		NoticeCalls.Notice n = NoticeCalls.find(me, r.param("BookingId"), "JobNotification");
		JsonObject booking = null;
		for (JsonObject b : bookings) {
			if (n != null && b.get("UserProfileId").getAsInt() == me.UserProfileID && b.get("JobId").getAsInt() == n.row.get("JobId").getAsInt()
					&& b.get("FromProfileId").getAsInt() == n.row.get("FromProfileId").getAsInt()) {
				booking = b;
			}
		}
		if (booking == null) {
			return error(r, "There is no such booking request.");
		}
		booking.addProperty("Status", r.param("AcceptRejectBookingType").equals("1") ? "Accepted" : "Rejected");
		booking.addProperty("Comments", r.param("Comments").trim());
		NoticeCalls.notices.remove(n);
		return obj("Message", "The booking request is " + booking.get("Status").getAsString().toLowerCase() + ".");
	}

	// ---------------------------------------------------------------- notices

	/**
	 * A job notice among NoticeCalls' (JobNotification), with the keys of the app's MyQueueJobData
	 * besides: the account notified in ToUserProfileId, the kind in JobRequestStatus, the time in
	 * Date ("yyyy-MM-dd'T'HH:mm:ss").
	 */
	static void addNotice(JsonObject j, Account to, Account from, int kind, String subject) {
		NoticeCalls.add(to.UserProfileID, from.UserProfileID, "JobNotification", 0, obj("JobId", id(j), "ToUserProfileId", to.UserProfileID,
				"FromUserProfileId", from.UserProfileID, "JobRequestStatus", kind, "StatusID", kind, "Subject", subject,
				"SubjectText", s(j, "EventTitle"), "JobOwnerUserUniqueName", poster(j).UniqueName, "JobOwnerRoleName", poster(j).RoleName,
				"City", s(j, "City"), "StateName", s(j, "StateName"), "CountryName", s(j, "CountryName"), "Zip", s(j, "Zip"),
				"StartDate", s(j, "StartDateandTime"), "EndDate", s(j, "EndDateandTime"), "UserProfileID", to.UserProfileID,
				"MessageType", "JOBNOTIFICATIONS", "Date", now()));
	}

	/** Drops the notice of that kind to me from that account about the job, once it is answered. */
	static void dropNotice(Account me, Account from, JsonObject j, int kind) {
		for (Iterator<NoticeCalls.Notice> i = NoticeCalls.notices.iterator(); i.hasNext();) {
			NoticeCalls.Notice n = i.next();
			if (n.to == me.UserProfileID && n.dataType.equals("JobNotification") && n.row.get("FromProfileId").getAsInt() == from.UserProfileID
					&& n.row.get("JobId").getAsInt() == id(j) && n.row.get("JobRequestStatus").getAsInt() == kind) {
				i.remove();
			}
		}
	}

	// ---------------------------------------------------------------- rows

	/**
	 * A job as the app's job models read it (JobListMapData, JobSearchData, JobAppliedListData,
	 * MyPostedJobsModel, BookingJobDetailModel): JobType and Status as the account sees it (or the
	 * posted-job type for its poster's lists), Distance in miles from a place (0 without one).
	 */
	static JsonObject row(JsonObject j, Account me, double[] from, boolean postedType) {
		Account poster = poster(j);
		int id = id(j);
		JsonObject app = application(j, me.UserProfileID);
		int applied = 0;
		int accepted = 0;
		int rejected = 0;
		for (JsonObject a : applications) {
			if (a.get("EventID").getAsInt() == id) {
				int st = a.get("Status").getAsInt();
				applied += st == STATUS_APPLIED ? 1 : 0;
				accepted += st == STATUS_SCHEDULED ? 1 : 0;
				rejected += st == STATUS_NOT_SELECTED ? 1 : 0;
			}
		}
		boolean liked = EventCalls.likers(JOB, id).contains(me.UserProfileID);
		String link = s(j, "EventJobLink").length() > 0 ? s(j, "EventJobLink") : root + "jobs/" + id;
		JsonObject row = obj("EventID", id, "UserProfileID", poster.UserProfileID, "EventTitle", j.get("EventTitle"),
				"BriefSummary", j.get("BriefSummary"), "DetailsDescription", j.get("DetailsDescription"),
				"VenueName", j.get("VenueName"), "VenueLogo", poster.UserSmallImageUrl, "City", j.get("City"), "CityName", j.get("City"),
				"StateName", j.get("StateName"), "CountryName", j.get("CountryName"), "Zip", j.get("Zip"),
				"Latitude", j.get("Latitude"), "Longitude", j.get("Longitude"),
				"StartDate", j.get("StartDateandTime"), "EndDate", j.get("EndDateandTime"),
				"StartDateandTime", j.get("StartDateandTime"), "EndDateandTime", j.get("EndDateandTime"), "CreatedDate", j.get("CreatedDate"),
				"JobTime", j.get("JobTime"), "JobRate", j.get("JobRate"), "Amount", j.get("JobRate"), "JobRateType", j.get("JobRateType"),
				"CurrencyType", j.get("CurrencyType"), "IsPaid", j.get("IsPaid"), "AgeLimit", j.get("AgeLimit"),
				"CompanyWebsite", j.get("CompanyWebsite"), "EventJobLink", link,
				"JobType", postedType ? (closed(j) ? CLOSED : OPEN) : String.valueOf(relation(j, me)),
				"Status", app != null ? app.get("Status").getAsInt() : closed(j) ? STATUS_CLOSED : 0,
				"Distance", from == null ? 0 : (int) Math.round(miles(from, j)),
				"LikeCount", EventCalls.likers(JOB, id).size(), "JobIsLiked", liked ? 1 : 0, "CurrentUserLikeIt", liked, "CommentCount", FeedCalls.commentsOn(JOB + ":" + id).size(),
				"ViewCount", EventCalls.views(id), "UniqueName", poster.UniqueName, "UniqueUserName", poster.UniqueName,
				"AgencyName", poster.CompanyName.length() > 0 ? poster.CompanyName : poster.name(),
				"UserProfileFirstName", poster.FirstName, "RealPhotoURL", poster.UserSmallImageUrl, "RoleName", poster.RoleName,
				"Applied", applied, "Accepted", accepted, "Rejected", rejected,
				"AppliedCount", applied, "AcceptedCount", accepted, "RejectedCount", rejected);
		return row;
	}

	static JsonArray page(List<JsonObject> rows, int index, int size) {
		JsonArray a = new JsonArray();
		for (int i = index * size; i >= 0 && i < rows.size() && a.size() < size; i++) {
			JsonObject row = rows.get(i);
			row.addProperty("TotalCount", rows.size());
			a.add(row);
		}
		return a;
	}

	// ---------------------------------------------------------------- the store

	static JsonObject job(int id) {
		for (JsonObject j : jobs) {
			if (id(j) == id) {
				return j;
			}
		}
		return null;
	}

	/** A job, or else an event of the data file (their ids do not overlap). */
	static JsonObject jobOrEvent(int id) {
		JsonObject j = job(id);
		if (j == null) {
			for (JsonElement e : list("events")) {
				if (e.getAsJsonObject().get("EventID").getAsInt() == id) {
					return e.getAsJsonObject();
				}
			}
		}
		return j;
	}

	/** The jobs an account has not removed from its lists. */
	static List<JsonObject> visible(Account me) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (JsonObject j : jobs) {
			if (!removed.contains(me.UserProfileID + "/" + id(j))) {
				result.add(j);
			}
		}
		return result;
	}

	static JsonObject application(JsonObject j, int profile) {
		for (JsonObject a : applications) {
			if (a.get("EventID").getAsInt() == id(j) && a.get("UserProfileID").getAsInt() == profile) {
				return a;
			}
		}
		return null;
	}

	static int relation(JsonObject j, Account me) {
		JsonObject app = application(j, me.UserProfileID);
		if (app != null) {
			return app.get("Status").getAsInt() == STATUS_SCHEDULED ? SCHEDULED : APPLIED;
		}
		return saved.contains(me.UserProfileID + "/" + id(j)) ? SAVED : MATCHING;
	}

	static boolean closed(JsonObject j) {
		return j.get("Closed").getAsBoolean();
	}

	static Account poster(JsonObject j) {
		return account(j.get("UserProfileID").getAsInt());
	}

	static int id(JsonObject j) {
		return j.get("EventID").getAsInt();
	}

	static double miles(double[] at, JsonObject j) {
		return MapsCalls.metres(at[0], at[1], j.get("Latitude").getAsDouble(), j.get("Longitude").getAsDouble()) / 1609.344;
	}

	static String s(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}

	static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
