/*
 * Drives the jobs screens end to end under Robolectric. Each test signs in, often simulates a GPS
 * fix, and moves through the sliding menu, the toolbar menu, dialogs and list rows. It then polls
 * the fragment shown, the action bar title and the list rows until the expected state appears.
 * Some tests first seed state by posting form data straight to the backend with post. The app must
 * then read that state back. Most helpers go through drawn, which advances the paused main looper
 * by 50 ms so that queued callbacks and layout run before views are read. Row lookups select each
 * position in turn, because a ListView only has child views for the rows on screen.
 */
package com.ralvimex;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.Account;
import backend.JobCalls;
import com.google.gson.JsonObject;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.common.Common;
import com.ralvimex.fragments.JobApplyForwordFragment;
import com.ralvimex.fragments.JobListDetailFragment;
import com.ralvimex.fragments.JobsEventCommentFragment;
import com.ralvimex.fragments.TrashFragment;
import com.ralvimex.fragments.JobListMapFragment;
import com.ralvimex.fragments.BookingFragment;
import com.ralvimex.fragments.CommonJobListFragment;
import com.ralvimex.fragments.DetailProfileFragment;
import com.ralvimex.fragments.JobAppliedFragment;
import com.ralvimex.fragments.JobTimelineFragment;
import com.ralvimex.fragments.MyPostedJobsDetailPage;
import com.ralvimex.fragments.MyPostedJobsFragment;
import com.ralvimex.fragments.PostedJobCommonStatusFragment;
import com.ralvimex.fragments.JobSearchDetailFragment;
import com.ralvimex.fragments.JobSearchFragment;
import com.ralvimex.fragments.JobsNewFragment;
import com.ralvimex.fragments.MoreForwardFragment;
import com.ralvimex.fragments.ProfileMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs: the job map (left menu row 6) and its list, a job's detail, applying, forwarding, saving,
 * reminders, searching, one's job counts and lists, one's posted jobs and their applicants, the job
 * timeline, booking and the job notices. Mia (a model in Santa Monica) looks for jobs; Leo posted
 * them (the backend replacement's data file). Each test works on jobs no other test changes.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * Latitude then longitude in degrees, read by fix as at[0] and at[1]; from this fix three jobs
	 * fall within range.
	 */
	static final double[] SANTA_MONICA = { 34.016, -118.496 };
	/**
	 * From this fix only one job is within range, which onlyJobsWithinTheDistanceShow relies on.
	 */
	static final double[] NEW_YORK = { 40.75, -73.99 };

	@Test
	public void jobsNearMeLoadWhenTheFixArrives() {
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 6, 6);
		// Position 6 of the sliding menu opens the job map; the fragment appears asynchronously,
		// hence the wait rather than an assertion.
		TestSupport.waitFor("the job map", () -> FeedTest.shown(main) instanceof JobListMapFragment);
		// Settling lets the title and subtitle reach the state they show before any fix has
		// arrived, which the next two assertions check.
		TestSupport.settle(300);
		assertEquals("Jobs", String.valueOf(main.getSupportActionBar().getTitle()));
		assertEquals("Getting location...", String.valueOf(main.getSupportActionBar().getSubtitle()));

		// Unlike jobMap, the fix comes only after the screen is open, so this covers the path
		// where the location arrives late.
		fix(main, SANTA_MONICA);
		// The count in the title is the sign that the jobs near the fix have loaded.
		TestSupport.waitFor("the jobs near Santa Monica", () -> "Jobs (3)".equals(String.valueOf(main.getSupportActionBar().getTitle())));
		ListView list = showList(main);
		// nearest first, with the distance computed from the fix
		assertEquals("[Coffee commercial extras, Beach swimwear shoot, Streetwear lookbook]", titles(list));
		// The farthest of the three jobs reads 15 miles from this fix.
		assertEquals("15 miles", text(row(list, "Streetwear lookbook"), R.id.textView_job_distance_textview));
	}

	@Test
	public void onlyJobsWithinTheDistanceShow() {
		// From the New York fix only the one nearby job is listed, 2 miles away; the jobs around
		// Los Angeles fall outside the distance.
		MainActivity main = jobMap("mia@example.com", "model123", NEW_YORK);
		ListView list = showList(main);
		assertEquals("[Magazine editorial]", titles(list));
		assertEquals("2 miles", text(row(list, "Magazine editorial"), R.id.textView_job_distance_textview));
	}


	@Test
	public void jobDetailCountsTheViewAndTakesLikesAndShares() {
		MainActivity main = jobMap("mia@example.com", "model123", SANTA_MONICA);
		TestSupport.tap(row(showList(main), "Streetwear lookbook"));
		// Tapping the row itself, not its Apply or More text, opens the detail fragment.
		TestSupport.waitFor("the job's detail", () -> FeedTest.shown(main) instanceof JobListDetailFragment);
		// titled with its poster's name, as the poster's account holds it
		assertEquals("Leo Park", String.valueOf(main.getSupportActionBar().getTitle()));
		assertEquals("Streetwear lookbook", text(main, R.id.textView_jobdetail_eventtitle));
		assertEquals("Los Angeles, California, United States, 90013", text(main, R.id.textView_jobdetail_address));
		// Any count of one or more is accepted, so the check does not depend on how many views
		// earlier openings recorded.
		TestSupport.waitFor("the view counted", () -> text(main, R.id.textView_jobdetail_view).matches("[1-9][0-9]* Views"));

		// Each tap flips the like: the first adds one, the second takes it back, so the count ends
		// where it started.
		TestSupport.tap(main.findViewById(R.id.job_detail_like));
		TestSupport.waitFor("the like", () -> "1 Likes".equals(text(main, R.id.textView_jobdetail_Like)));
		TestSupport.tap(main.findViewById(R.id.job_detail_like));
		TestSupport.waitFor("the like taken back", () -> "0 Likes".equals(text(main, R.id.textView_jobdetail_Like)));

		TestSupport.tap(main.findViewById(R.id.job_detail_share));
		// Sharing starts a chooser; the share intent itself travels inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Streetwear lookbook", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared link is BASE_URL_IMAGE followed by "jobs/" and the job's id.
		assertEquals(Common.BASE_URL_IMAGE + "jobs/102", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void applyingWithANoteMakesTheJobApplied() {
		MainActivity main = jobMap("mia@example.com", "model123", SANTA_MONICA);
		// The Apply text inside the row opens the apply form, not the detail.
		TestSupport.tap(row(showList(main), "Beach swimwear shoot").findViewById(R.id.JobList_Apply_Textview));
		TestSupport.waitFor("the apply screen", () -> FeedTest.shown(main) instanceof JobApplyForwordFragment);
		assertEquals("Apply Job", String.valueOf(main.getSupportActionBar().getTitle()));
		((EditText) main.findViewById(R.id.JobApplyEmailID)).setText("I have done two swimwear catalogues.");
		// Submit is a toolbar item, so it is tapped through menu, which builds the options menu as
		// the action bar would.
		menu(main, "Submit");

		TestSupport.waitFor("the application sent", () -> "Congratulations. Job application sent".equals(ShadowToast.getTextOfLatestToast()));
		// Back on the map, the applied job's Apply text is hidden; the row is looked up again on
		// each poll because the list may be rebuilt after the reload.
		TestSupport.waitFor("the map again, the job applied", () -> FeedTest.shown(main) instanceof JobListMapFragment
				&& row(list(main), "Beach swimwear shoot") != null
				&& row(list(main), "Beach swimwear shoot").findViewById(R.id.JobList_Apply_Textview).getVisibility() == View.GONE);
	}

	@Test
	public void applyingForOnesOwnJobIsRefused() {
		// The posting account applies for its own job; the refusal arrives as an alert dialog and
		// the apply screen stays.
		MainActivity main = jobMap("leo@example.com", "photo123", SANTA_MONICA);
		TestSupport.tap(row(showList(main), "Beach swimwear shoot").findViewById(R.id.JobList_Apply_Textview));
		TestSupport.waitFor("the apply screen", () -> FeedTest.shown(main) instanceof JobApplyForwordFragment);
		menu(main, "Submit");
		TestSupport.waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("You cannot apply for your own job.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(FeedTest.shown(main) instanceof JobApplyForwordFragment);
	}

	@Test
	public void forwardingByEmailChecksTheAddresses() {
		MainActivity main = jobMap("mia@example.com", "model123", SANTA_MONICA);
		TestSupport.tap(row(showList(main), "Streetwear lookbook").findViewById(R.id.JobList_Forword_Textview));
		TestSupport.waitFor("the forward screen", () -> FeedTest.shown(main) instanceof JobApplyForwordFragment);
		assertEquals("Forward Job", String.valueOf(main.getSupportActionBar().getTitle()));
		EditText emails = (EditText) main.findViewById(R.id.JobApplyEmailID);
		// One bad entry in a comma-separated list is enough to stop the submit.
		emails.setText("ann@example.com,not an address");
		menu(main, "Submit");
		// Validation is synchronous: the toast is there right after the tap and the screen does
		// not change.
		assertEquals("This is not a vaild email", ShadowToast.getTextOfLatestToast());
		assertTrue(FeedTest.shown(main) instanceof JobApplyForwordFragment);

		// With every address valid, the job is forwarded and the map comes back.
		emails.setText("ann@example.com,bob@example.com");
		menu(main, "Submit");
		TestSupport.waitFor("the job forwarded", () -> "Job forwarded".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(FeedTest.shown(main) instanceof JobListMapFragment);
	}

	@Test
	public void savingAJobKeepsItsApplyButton() {
		MainActivity main = jobMap("mia@example.com", "model123", SANTA_MONICA);
		// more opens the row's More dialog from the list view of the map.
		more(main, "Coffee commercial extras");
		// A job not yet saved offers both Save and Set Reminder.
		assertEquals("[Save, Set Reminder]", items());
		choose("Save");
		// The dialog is reopened on each poll until Save is gone from it, which shows that the
		// save reached the app's state. Each dialog is dismissed so that the next poll's latest
		// dialog is a fresh one.
		TestSupport.waitFor("the job saved", () -> {
			more(main, "Coffee commercial extras");
			boolean saved = items().equals("[Set Reminder]");
			ShadowDialog.getLatestDialog().dismiss();
			return saved;
		});
		// Saving, unlike applying, leaves the Apply text visible.
		assertEquals(View.VISIBLE, row(list(main), "Coffee commercial extras").findViewById(R.id.JobList_Apply_Textview).getVisibility());
	}

	@Test
	public void reminderAlarmIsSetForTheStart() throws Exception {
		MainActivity main = jobMap("mia@example.com", "model123", SANTA_MONICA);
		more(main, "Streetwear lookbook");
		choose("Set Reminder");
		// The alarm is set as soon as the item is chosen, so no wait is needed.
		assertEquals("Alarm set", ShadowToast.getTextOfLatestToast());
		android.app.AlarmManager alarms = (android.app.AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The expected trigger is 10:00 on the day nine days from today; comparing the formatted
		// strings ignores seconds and milliseconds.
		java.util.Calendar start = java.util.Calendar.getInstance();
		start.add(java.util.Calendar.DAY_OF_MONTH, 9);
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd 10:00").format(start.getTime()),
				new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(alarm.getTriggerAtMs())));
		// The alarm's PendingIntent carries the job title as its "title" extra.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals("Streetwear lookbook", fired.getStringExtra("title"));
	}

	@Test
	public void searchFiltersAndSortsJobs() {
		MainActivity main = jobMap("mia@example.com", "model123", SANTA_MONICA);
		// The search button opens a dialog whose items include Search Job and My Posted Jobs.
		TestSupport.tap(main.findViewById(R.id.JobSearch_ImageButton));
		choose("Search Job");
		TestSupport.waitFor("the search", () -> FeedTest.shown(main) instanceof JobSearchFragment);
		// The results list is fetched once from the search fragment's view and polled through
		// drawn.
		ListView results = (ListView) FeedTest.shown(main).getView().findViewById(R.id.contentList);
		// paid jobs in Mia's country from today on, newest first
		TestSupport.waitFor("the first results", () -> titles(drawn(results)).equals("[Magazine editorial, Streetwear lookbook, Beach swimwear shoot]"));

		// Opening the filter, choosing the city option, entering a city and clearing paid-only
		// widens the search to unpaid jobs in that city.
		TestSupport.tap(main.findViewById(R.id.jobSearchFilterLayout));
		TestSupport.tap(main.findViewById(R.id.cityRadioImageView));
		((EditText) main.findViewById(R.id.jobCityEditTextView)).setText("Santa Monica");
		((android.widget.CheckBox) main.findViewById(R.id.paidOnlyCheck)).setChecked(false);
		TestSupport.tap(main.findViewById(R.id.jobFilterSearchImage));
		// Two jobs are in that city once unpaid ones are included.
		TestSupport.waitFor("the filtered results", () -> titles(drawn(results)).equals("[Coffee commercial extras, Beach swimwear shoot]"));

		// Only the city text changes here; the city option and the cleared paid-only box from the
		// previous search are not set again.
		TestSupport.tap(main.findViewById(R.id.jobSearchFilterLayout));
		((EditText) main.findViewById(R.id.jobCityEditTextView)).setText("Chicago");
		TestSupport.tap(main.findViewById(R.id.jobFilterSearchImage));
		// Both the empty view and an empty title list are required, so a stale result list cannot
		// pass.
		TestSupport.waitFor("nothing found", () -> main.findViewById(R.id.empty_list_item).getVisibility() == View.VISIBLE
				&& titles(drawn(results)).equals("[]"));
	}


	@Test
	public void searchedJobSharesItsLink() {
		MainActivity main = jobMap("mia@example.com", "model123", SANTA_MONICA);
		TestSupport.tap(main.findViewById(R.id.JobSearch_ImageButton));
		choose("Search Job");
		TestSupport.waitFor("the search", () -> FeedTest.shown(main) instanceof JobSearchFragment);
		ListView results = (ListView) FeedTest.shown(main).getView().findViewById(R.id.contentList);
		// The wait draws the list until the row exists; the tap then uses the row found on the
		// already drawn list.
		TestSupport.waitFor("the results", () -> row(drawn(results), "Magazine editorial") != null);
		TestSupport.tap(row(results, "Magazine editorial"));
		TestSupport.waitFor("the job's detail", () -> FeedTest.shown(main) instanceof JobSearchDetailFragment);
		TestSupport.tap(main.findViewById(R.id.job_detail_share));
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The link from a searched job's detail is built the same way as from the map's detail.
		assertEquals(Common.BASE_URL_IMAGE + "jobs/104", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void jobCountsOpenTheirLists() throws Exception {
		// A save of event 104 is seeded through the backend, so the Saved count is at least one
		// when the screen loads.
		post("mia@example.com", "model123", "jobs/0/0/0/0/0/0/0", "EventID=104");
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		ListView counts = myJobs(main);
		// The counts load asynchronously; a Saved count other than "0" is the sign they have
		// arrived.
		TestSupport.waitFor("the counts", () -> !count(drawn(counts), "Saved").equals("0"));
		// The count is read once here and compared with the list's row count after the list opens.
		String saved = count(counts, "Saved");

		// Position 3 of the counts list is the Saved row; the row view is passed along with the
		// position.
		counts.performItemClick(row(counts, "Saved"), 3, 3);
		TestSupport.waitFor("the saved jobs", () -> FeedTest.shown(main) instanceof JobAppliedFragment);
		assertEquals("Saved", String.valueOf(main.getSupportActionBar().getTitle()));
		ListView list = (ListView) FeedTest.shown(main).getView().findViewById(R.id.contentList);
		TestSupport.waitFor("the saved job", () -> row(drawn(list), "Magazine editorial") != null);
		// The saved list's rows, less its footer, must equal the count that was shown.
		assertEquals(Integer.parseInt(saved), list.getCount() - list.getFooterViewsCount());
	}

	@Test
	public void applyAndForwardFromMyList() throws Exception {
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		ListView counts = myJobs(main);
		TestSupport.waitFor("the counts", () -> row(drawn(counts), "Matching") != null);
		// Position 2 is the Matching row.
		counts.performItemClick(row(counts, "Matching"), 2, 2);
		TestSupport.waitFor("the matching jobs", () -> FeedTest.shown(main) instanceof JobAppliedFragment
				&& row(category(main), "Streetwear lookbook") != null);
		// The row's more text opens a dialog with Apply and Forward.
		TestSupport.tap(row(category(main), "Streetwear lookbook").findViewById(R.id.joblistMoreTextView));
		choose("Apply");
		TestSupport.waitFor("the apply screen", () -> FeedTest.shown(main) instanceof MoreForwardFragment);
		assertEquals("Apply Job", String.valueOf(main.getSupportActionBar().getTitle()));
		// Sending with an empty description shows an alert instead of sending.
		menu(main, "Send");
		assertEquals("Please enter description", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) main.findViewById(R.id.moreForwardEditText)).setText("Available all week.");
		menu(main, "Send");
		// After sending, the matching list reloads without the job just applied for.
		TestSupport.waitFor("the matching jobs again", () -> loaded(main));
		assertNull(row(category(main), "Streetwear lookbook"));

		// Back returns to the counts screen; its list is looked up again from the fragment now
		// shown.
		main.onBackPressed();
		TestSupport.waitFor("the counts", () -> FeedTest.shown(main) instanceof JobsNewFragment);
		ListView counts2 = (ListView) FeedTest.shown(main).getView().findViewById(R.id.job_list);
		TestSupport.waitFor("the counts", () -> row(drawn(counts2), "Applied") != null);
		// Position 0 is the Applied row, where the job just applied for must now appear.
		counts2.performItemClick(row(counts2, "Applied"), 0, 0);
		TestSupport.waitFor("the applied jobs", () -> FeedTest.shown(main) instanceof JobAppliedFragment
				&& row(category(main), "Streetwear lookbook") != null);
		TestSupport.tap(row(category(main), "Streetwear lookbook").findViewById(R.id.joblistMoreTextView));
		choose("Forward");
		TestSupport.waitFor("the forward screen", () -> FeedTest.shown(main) instanceof MoreForwardFragment);
		((EditText) main.findViewById(R.id.moreForwardEditText)).setText("ann@example.com");
		// Forwarding to one address returns to the applied list.
		menu(main, "Send");
		TestSupport.waitFor("the applied jobs again", () -> FeedTest.shown(main) instanceof JobAppliedFragment);
	}

	@Test
	public void removedJobLeavesMyLists() {
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		ListView counts = myJobs(main);
		TestSupport.waitFor("the counts", () -> row(drawn(counts), "Matching") != null);
		counts.performItemClick(row(counts, "Matching"), 2, 2);
		TestSupport.waitFor("the matching jobs", () -> FeedTest.shown(main) instanceof JobAppliedFragment
				&& row(category(main), "Vancouver denim lookbook") != null);
		// The row's delete image removes the job with no dialog in between.
		TestSupport.tap(row(category(main), "Vancouver denim lookbook").findViewById(R.id.jobRowDeleteImageView));
		TestSupport.waitFor("the row gone", () -> row(category(main), "Vancouver denim lookbook") == null);

		main.onBackPressed();
		TestSupport.waitFor("the counts", () -> FeedTest.shown(main) instanceof JobsNewFragment);
		ListView counts2 = (ListView) FeedTest.shown(main).getView().findViewById(R.id.job_list);
		TestSupport.waitFor("the counts", () -> row(drawn(counts2), "Matching") != null);
		// Reopening Matching checks that the removal holds after a reload, not only in the
		// adapter.
		counts2.performItemClick(row(counts2, "Matching"), 2, 2);
		TestSupport.waitFor("the matching jobs again", () -> loaded(main));
		assertNull(row(category(main), "Vancouver denim lookbook"));
	}


	@Test
	public void myPostedJobsListByType() {
		MainActivity main = postedJobs();
		// The posted jobs screen holds two lists: the job types used as a filter and the jobs
		// themselves.
		ListView types = (ListView) FeedTest.shown(main).getView().findViewById(R.id.List_posted_jobs);
		ListView jobs = (ListView) FeedTest.shown(main).getView().findViewById(R.id.listView_joblist);
		TestSupport.waitFor("the open jobs", () -> row(drawn(jobs), "Coffee commercial extras") != null);
		// The filter button shows the types list, whose first entry must be Open.
		TestSupport.tap(main.findViewById(R.id.joblist_filter_button));
		assertEquals("Open", text(drawn(types).getChildAt(0), R.id.jobType_textView));
		// In this list, Coffee commercial extras reads "Close by" while Streetwear lookbook shows
		// its mile count.
		assertEquals("Close by", text(row(jobs, "Coffee commercial extras"), R.id.textView_job_distance_textview));
		assertEquals("15 miles", text(row(jobs, "Streetwear lookbook"), R.id.textView_job_distance_textview));
		// The types list was already drawn by the first check, so its second child is read
		// directly.
		assertEquals("Closed", text(types.getChildAt(1), R.id.jobType_textView));
	}

	@Test
	public void closingMyJobMovesItToClosed() {
		MainActivity main = postedJob("London runway casting");
		// Close Job is a toolbar item of the posted job's detail.
		menu(main, "Close Job");
		// The loading view going away is the sign that the close call has returned.
		TestSupport.waitFor("the job closed", () -> main.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
		// Two backs leave the detail and then the posted list, returning to the map.
		main.onBackPressed();
		main.onBackPressed();
		TestSupport.waitFor("the map", () -> FeedTest.shown(main) instanceof JobListMapFragment);
		TestSupport.tap(main.findViewById(R.id.JobSearch_ImageButton));
		choose("My Posted Jobs");
		TestSupport.waitFor("my posted jobs", () -> FeedTest.shown(main) instanceof MyPostedJobsFragment);
		ListView types = drawn((ListView) FeedTest.shown(main).getView().findViewById(R.id.List_posted_jobs));
		ListView jobs = (ListView) FeedTest.shown(main).getView().findViewById(R.id.listView_joblist);
		TestSupport.waitFor("the open jobs", () -> row(drawn(jobs), "Coffee commercial extras") != null);
		// The closed job is no longer among the open jobs.
		assertNull(row(jobs, "London runway casting"));
		TestSupport.tap(main.findViewById(R.id.joblist_filter_button));
		// Tapping the Closed type's back layer switches the jobs list to closed jobs.
		TestSupport.tap(row(drawn(types), "Closed").findViewById(R.id.linear_backview));
		TestSupport.waitFor("the closed jobs", () -> row(drawn(jobs), "London runway casting") != null);
		TestSupport.tap(row(jobs, "London runway casting").findViewById(R.id.front_layout));
		TestSupport.waitFor("its detail", () -> FeedTest.shown(main) instanceof MyPostedJobsDetailPage
				&& "London runway casting".equals(text(main, R.id.job_title_textview)));
		// A closed job's detail no longer offers Close Job.
		assertMenuLacks(main, "Close Job");
	}

	@Test
	public void deletedJobLeavesMyPostedJobs() {
		MainActivity main = postedJob("London fragrance campaign");
		// The delete image removes the job with no confirmation step.
		TestSupport.tap(main.findViewById(R.id.delete_job_image));
		TestSupport.waitFor("the job deleted", () -> main.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
		main.onBackPressed();
		main.onBackPressed();
		TestSupport.waitFor("the map", () -> FeedTest.shown(main) instanceof JobListMapFragment);
		TestSupport.tap(main.findViewById(R.id.JobSearch_ImageButton));
		choose("My Posted Jobs");
		TestSupport.waitFor("my posted jobs", () -> FeedTest.shown(main) instanceof MyPostedJobsFragment);
		ListView jobs = (ListView) FeedTest.shown(main).getView().findViewById(R.id.listView_joblist);
		TestSupport.waitFor("the open jobs", () -> row(drawn(jobs), "Coffee commercial extras") != null);
		assertNull(row(jobs, "London fragrance campaign"));
	}

	@Test
	public void confirmedApplicantIsScheduled() throws Exception {
		// An application to event 105 is seeded, so the poster's Applied count starts at one.
		post("mia@example.com", "model123", "jobs", "EventID=105&Description=Available");
		MainActivity main = postedJob("Toronto catalogue shoot");
		TestSupport.waitFor("the counts", () -> "(1)".equals(text(main, R.id.applied_count_button)));
		TestSupport.tap(main.findViewById(R.id.layout_applied_button));
		TestSupport.waitFor("the applicants", () -> FeedTest.shown(main) instanceof PostedJobCommonStatusFragment
				&& applicant(main) != null);
		assertEquals("Applied", String.valueOf(main.getSupportActionBar().getTitle()));
		assertEquals("Female, Model", text(applicant(main), R.id.leftRollTypeTextView));
		assertEquals("Santa Monica, California, United States", text(applicant(main), R.id.AddressTextView));
		// Accepting removes the applicant from the Applied list.
		TestSupport.tap(applicant(main).findViewById(R.id.rowAcceptImageView));
		TestSupport.waitFor("the applicant answered", () -> applicant(main) == null);

		main.onBackPressed();
		TestSupport.waitFor("the detail again", () -> FeedTest.shown(main) instanceof MyPostedJobsDetailPage
				&& "(1)".equals(text(main, R.id.scheduled_button_count)));
		assertEquals("(0)", text(main, R.id.applied_count_button));
		TestSupport.tap(main.findViewById(R.id.layout_Scheduled_button));
		TestSupport.waitFor("the scheduled", () -> FeedTest.shown(main) instanceof PostedJobCommonStatusFragment
				&& applicant(main) != null);
		// A scheduled applicant's row hides the accept button.
		assertEquals(View.GONE, applicant(main).findViewById(R.id.rowAcceptImageView).getVisibility());
	}

	@Test
	public void rejectedApplicantIsNotSelected() throws Exception {
		post("mia@example.com", "model123", "jobs", "EventID=106&Description=Available");
		MainActivity main = postedJob("Toronto knitwear campaign");
		TestSupport.waitFor("the counts", () -> "(1)".equals(text(main, R.id.applied_count_button)));
		TestSupport.tap(main.findViewById(R.id.layout_applied_button));
		TestSupport.waitFor("the applicants", () -> FeedTest.shown(main) instanceof PostedJobCommonStatusFragment
				&& applicant(main) != null);
		TestSupport.tap(applicant(main).findViewById(R.id.rowRejectImageView));
		// Rejecting asks for a reason in an AlertDialog whose custom frame holds the EditText as
		// its first child.
		android.support.v7.app.AlertDialog reason = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ((android.widget.FrameLayout) reason.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0))
				.setText("Looking for a taller model");
		// The positive button sends the rejection with its reason.
		TestSupport.tap(reason.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
		TestSupport.waitFor("the applicant answered", () -> applicant(main) == null);

		main.onBackPressed();
		TestSupport.waitFor("the detail again", () -> FeedTest.shown(main) instanceof MyPostedJobsDetailPage
				&& "(1)".equals(text(main, R.id.not_selected_button_count)));
		// The rejected applicant is listed under Not Selected.
		TestSupport.tap(main.findViewById(R.id.layout_not_selected));
		TestSupport.waitFor("the not selected", () -> FeedTest.shown(main) instanceof PostedJobCommonStatusFragment
				&& applicant(main) != null);
		assertEquals("Not Selected", String.valueOf(main.getSupportActionBar().getTitle()));
	}

	@Test
	public void timelineTellsTheJobsStoryAndTakesUpdates() throws Exception {
		post("mia@example.com", "model123", "jobs", "EventID=104&Description=Available");
		// An application and then the poster's confirmation are seeded, so the job's timeline
		// already holds three events before the screen opens.
		post("leo@example.com", "photo123", "jobs/0/0/0/0/0/0/0/0/0", "JobId=104&Type=CONFIRM&UserProfileId=1");
		MainActivity main = postedJob("Magazine editorial");
		TestSupport.waitFor("the counts", () -> "(1)".equals(text(main, R.id.scheduled_button_count)));
		TestSupport.tap(main.findViewById(R.id.timeline_list_jobs_image));
		TestSupport.waitFor("the timeline", () -> FeedTest.shown(main) instanceof JobTimelineFragment
				&& timeline(main).equals("[Mia Stone is scheduled for the job., Mia Stone applied for the job., Leo Park posted the job.]"));

		TestSupport.tap(main.findViewById(R.id.time_line_post_button));
		// A blank update is refused with an alert.
		assertEquals("Timeline text can not be blank.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) main.findViewById(R.id.edit_text_timeline)).setText("Call time moves to 8 am.");
		TestSupport.tap(main.findViewById(R.id.time_line_post_button));
		// The new update comes first, ahead of the earlier events.
		TestSupport.waitFor("the update", () -> timeline(main).startsWith("[Leo Park Call time moves to 8 am., Mia Stone is scheduled"));

		// the name opens the profile
		TextView name = (TextView) drawn(timelineList(main)).getChildAt(1).findViewById(R.id.user_name_jobtimeline);
		((android.text.Spanned) name.getText()).getSpans(0, name.length(), android.text.style.ClickableSpan.class)[0].onClick(name);
		// The span's onClick is called directly on the name view, and the profile screen must
		// follow.
		TestSupport.waitFor("Mia's profile", () -> FeedTest.shown(main) instanceof DetailProfileFragment);
	}


	@Test
	public void bookingSomeoneForMyJob() {
		MainActivity main = FeedTest.signedIn("leo@example.com", "photo123");
		// as Mia's profile's Book button opens it
		BookingFragment booking = new BookingFragment();
		// The profile id goes under Common.PROFILE_ID, as the profile's Book button would pass it.
		android.os.Bundle arguments = new android.os.Bundle();
		arguments.putInt(Common.PROFILE_ID, 1);
		booking.setArguments(arguments);
		main.onButtonClick(booking, false);
		TestSupport.waitFor("the booking form", () -> FeedTest.shown(main) instanceof BookingFragment
				&& main.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
		// Sending before a job is chosen gives an alert.
		TestSupport.tap(main.findViewById(R.id.bookingRequestSendBookingRequest));
		assertEquals("Please select a job.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// the jobs come with the form's last call: until then the choice opens no list
		TestSupport.waitFor("the jobs to choose from", () -> {
			// Each poll taps the job chooser. A dialog without jobs is dismissed, so the next
			// poll's latest dialog is the new one.
			TestSupport.tap(main.findViewById(R.id.bookingRequestSelectAJobDialog));
			android.app.Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog instanceof android.support.v7.app.AlertDialog && ((android.support.v7.app.AlertDialog) dialog).getListView() != null
					&& ((android.support.v7.app.AlertDialog) dialog).getListView().getCount() > 0) {
				return true;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			return false;
		});
		// an unpaid job, then a paid one: the paid job's payment is open again
		choose("Coffee commercial extras");
		// Choosing an unpaid job disables the paid option.
		TestSupport.waitFor("the unpaid job's details", () -> !main.findViewById(R.id.bookingRequestPaidRadioButton).isEnabled());
		TestSupport.tap(main.findViewById(R.id.bookingRequestSelectAJobDialog));
		choose("Streetwear lookbook");
		// Choosing the paid job fills the location, amount and rate unit from that job.
		TestSupport.waitFor("the job's details", () -> "Arts District Loft".equals(text(main, R.id.bookingRequestSelectALocationDialog)));
		assertTrue(main.findViewById(R.id.bookingRequestPaidRadioButton).isEnabled());
		assertEquals("45", text(main, R.id.bookingRequestAmountEditText));
		assertEquals("Per Hour", text(main, R.id.bookingRequestPerJobTextView));
		View currency = main.findViewById(R.id.bookingRequestCurrencyTextView);
		// Laying out the view first gives it a size, so the rectangle passed below is not empty.
		TestSupport.layOut(currency);
		// as a person scrolls the form down to it
		currency.requestRectangleOnScreen(new android.graphics.Rect(0, 0, currency.getWidth(), currency.getHeight()), true);
		TestSupport.onScreen(currency);
		assertEquals("USD", text(main, R.id.bookingRequestCurrencyTextView));
		TestSupport.tap(main.findViewById(R.id.bookingRequestSendBookingRequest));
		// The confirmation comes as an AlertDialog; its text is read from android.R.id.message
		// once that view exists.
		TestSupport.waitFor("the answer", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
				&& ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()
						.equals("Your booking request is sent to Mia Stone."));
	}

	@Test
	public void jobNoticesShowInTheToolbarList() throws Exception {
		// A booking request for job 101 is seeded from the poster to the job seeker.
		post("leo@example.com", "photo123", "bookingrequest", "FromProfileId=2&UserProfileId=1&JobId=101");
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		// The Jobs toolbar item opens the notices overlay in mainOverlayFrame.
		menu(main, main.getString(R.string.main_menu_jobs));
		TestSupport.waitFor("the job notices", () -> main.getSupportFragmentManager().findFragmentById(R.id.mainOverlayFrame) instanceof CommonJobListFragment
				&& row(drawn((ListView) main.findViewById(R.id.jobMessageList)), "Leo Park is interested in booking you for Beach swimwear shoot") != null);
	}

	@Test
	public void commentOnAJobAndLikeTheComment() {
		MainActivity main = jobMap("mia@example.com", "model123", SANTA_MONICA);
		TestSupport.tap(row(showList(main), "Streetwear lookbook"));
		TestSupport.waitFor("the job's detail", () -> FeedTest.shown(main) instanceof JobListDetailFragment);
		TestSupport.tap(main.findViewById(R.id.job_detail_comment));
		TestSupport.waitFor("the comments", () -> FeedTest.shown(main) instanceof JobsEventCommentFragment);
		View screen = FeedTest.shown(main).getView();
		ListView list = (ListView) screen.findViewById(R.id.fragment_my_queue_comment_listview);
		((RichEditorView) screen.findViewById(R.id.fragment_my_queue_comment_edittext)).setText("Is the loft heated?");
		// Posting adds a local row first; the existing comment explains what the wait looks for.
		TestSupport.tap(screen.findViewById(R.id.fragment_my_queue_comment_post));
		// the stored comment read back replaces the local "Just Now" row
		TestSupport.waitFor("the comment stored", () -> FeedTest.row(list, "Is the loft heated?") != null
				&& !FeedTest.shows(FeedTest.row(list, "Is the loft heated?"), "Just Now"));
		// The comment is shown under the commenter's name.
		assertEquals("Mia Stone", text(FeedTest.row(list, "Is the loft heated?"), R.id.leftCommentNameTextView));

		TestSupport.tap(FeedTest.row(list, "Is the loft heated?").findViewById(R.id.like_image_viewComments));
		// Liking the comment raises its count to 1.
		TestSupport.waitFor("the like", () -> "1".equals(text(FeedTest.row(list, "Is the loft heated?"), R.id.likecount_textview)));
	}

	@Test
	public void aCommentNeedsAnExistingJob() throws Exception {
		// The backend answers a comment on content with no job with an error text, checked on the
		// raw response.
		assertTrue(post("mia@example.com", "model123", "comment/0/0/0/0/0", "CategoryTypeID=12&ContentID=999&CommentDesc=Hello")
				.contains("This item no longer exists."));
	}

	@Test
	public void anApplicationIsConfirmedFromTheJobNotifications() throws Exception {
		// A fresh account means the poster's notices hold no earlier answer from it.
		Account ivy = CirclesTest.account("Ivy", "Model");
		post(ivy.Email, ivy.UserPassword, "jobs", "EventID=103&Description=Available");
		ListView notices = jobNotifications(FeedTest.signedIn("leo@example.com", "photo123"));
		TestSupport.waitFor("Ivy's application", () -> FeedTest.row(notices, "Ivy Test") != null);
		assertTrue(FeedTest.shows(FeedTest.row(notices, "Ivy Test"), "applied for Coffee commercial extras"));
		// Accepting in the notices answers the application.
		TestSupport.tap(FeedTest.row(notices, "Ivy Test").findViewById(R.id.rowCircleRequestAcceptImageView));
		TestSupport.waitFor("the application answered", () -> FeedTest.row(notices, "Ivy Test") == null);

		// answered, it is gone from the poster's notices; Ivy's tell her she is scheduled
		MainActivity leo = FeedTest.signedIn("leo@example.com", "photo123");
		ListView again = jobNotifications(leo);
		// The reload is done once rows exist or the empty view is shown.
		TestSupport.waitFor("the notices again", () -> again.getAdapter().getCount() > 0
				|| FeedTest.shown(leo).getView().findViewById(R.id.empty_list_item).isShown());
		assertNull(FeedTest.row(again, "Ivy Test"));
		ListView hers = jobNotifications(CirclesTest.signedIn(ivy));
		TestSupport.waitFor("Ivy's notice", () -> FeedTest.row(hers, "Leo Park") != null);
		assertTrue(FeedTest.shows(FeedTest.row(hers, "Leo Park"), "scheduled you for Coffee commercial extras"));
	}

	@Test
	public void aBookingRequestIsRejectedFromTheJobNotifications() throws Exception {
		Account jon = CirclesTest.account("Jon", "Model");
		// A booking request for job 103 is seeded to a fresh account, which then rejects it.
		post("leo@example.com", "photo123", "bookingrequest", "FromProfileId=2&UserProfileId=" + jon.UserProfileID + "&JobId=103");
		ListView notices = jobNotifications(CirclesTest.signedIn(jon));
		TestSupport.waitFor("the booking request", () -> FeedTest.row(notices, "Leo Park") != null);
		TestSupport.tap(FeedTest.row(notices, "Leo Park").findViewById(R.id.rowCircleRequestRejectImageView));
		android.support.v7.app.AlertDialog reason = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ((android.widget.FrameLayout) reason.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0))
				.setText("Away that week");
		TestSupport.tap(reason.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
		TestSupport.waitFor("the request answered", () -> FeedTest.row(notices, "Leo Park") == null);

		// The backend's bookings are scanned, keeping the last one for the new account's profile.
		JsonObject booking = null;
		for (JsonObject b : JobCalls.bookings) {
			booking = b.get("UserProfileId").getAsInt() == jon.UserProfileID ? b : booking;
		}
		// The rejection is stored with its status and the reason typed into the dialog.
		assertEquals("Rejected", booking.get("Status").getAsString());
		assertEquals("Away that week", booking.get("Comments").getAsString());
	}

	// ---------------------------------------------------------------- helpers

	/** The job notices, opened from the toolbar's list by its "see all" row. */
	static ListView jobNotifications(MainActivity main) {
		// The Jobs toolbar item opens the overlay list first; its bottom text then opens the full
		// list, a TrashFragment titled Job Notifications.
		menu(main, main.getString(R.string.main_menu_jobs));
		TestSupport.waitFor("the job notices", () -> main.getSupportFragmentManager().findFragmentById(R.id.mainOverlayFrame) instanceof CommonJobListFragment);
		TestSupport.tap(main.findViewById(R.id.myQueueBottomTextView));
		TestSupport.waitFor("all job notices", () -> FeedTest.shown(main) instanceof TrashFragment
				&& "Job Notifications".equals(String.valueOf(main.getSupportActionBar().getTitle())));
		return (ListView) FeedTest.shown(main).getView().findViewById(R.id.contentList);
	}

	/** Mia's (or Leo's) job map after a fix at the place, once its jobs have loaded. */
	static MainActivity jobMap(String email, String password, double[] at) {
		// The fix is simulated before the jobs menu row is clicked, so the map finds a location at
		// once. The wait ends when the title carries a count.
		MainActivity main = FeedTest.signedIn(email, password);
		fix(main, at);
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 6, 6);
		TestSupport.waitFor("the jobs", () -> FeedTest.shown(main) instanceof JobListMapFragment
				&& String.valueOf(main.getSupportActionBar().getTitle()).startsWith("Jobs ("));
		return main;
	}

	/** A location fix as the device would report it. */
	static void fix(MainActivity main, double[] at) {
		// The fix is stamped with the current time; latitude and longitude come from at, latitude
		// first.
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(at[0]);
		location.setLongitude(at[1]);
		location.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		// Settling lets the app handle the simulated fix before the caller goes on.
		TestSupport.settle(100);
	}

	/** Switches the job map to its list and returns the list. */
	static ListView showList(MainActivity main) {
		// The list button switches the map screen to its list view.
		TestSupport.tap(main.findViewById(R.id.imageButton_joblist_fragment));
		return list(main);
	}


	/**
	 * Builds the options menu as the action bar does and taps the item with that title as a device
	 * does: its click listener first, else the activity's and the screens' onOptionsItemSelected.
	 */
	static void menu(MainActivity main, String title) {
		// Calling the activity's panel callbacks lets the activity and each shown screen add items
		// and set their visibility, as on a device.
		RoboMenu menu = new RoboMenu(main);
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// the title as shown, less its count of new items
			if (item.isVisible() && title.equals(String.valueOf(item.getTitle()).replaceFirst(" [0-9]+$", ""))) {
				MenuItem.OnMenuItemClickListener listener;
				try {
					// The listener is read by reflection from RoboMenuItem's private field, since
					// MenuItem has no getter for it.
					java.lang.reflect.Field field = RoboMenuItem.class.getDeclaredField("menuItemClickListener");
					field.setAccessible(true);
					listener = (MenuItem.OnMenuItemClickListener) field.get(item);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
				// Without a listener, or when it returns false, the click goes through the
				// activity's onMenuItemSelected, which reaches the screens' onOptionsItemSelected.
				if (listener == null || !listener.onMenuItemClick(item)) {
					main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
				}
				TestSupport.settle(50);
				return;
			}
		}
		// Only visible items are matched, so a hidden item with that title also ends here.
		throw new AssertionError("no menu item " + title);
	}

	/** The row of a job list that shows the title, scrolled into view; null if none. */
	static View row(ListView list, String title) {
		// Starting at -1 searches the rows on screen first without scrolling. Each position is
		// then selected and drawn, since only rows on screen have views. The first match is
		// returned.
		for (int i = -1; i < list.getCount(); i++) {
			if (i >= 0) {
				list.setSelection(i);
				drawn(list);
			}
			View row = FeedTest.row(list, title);
			if (row != null) {
				return row;
			}
		}
		return null;
	}


	/** Opens one's job counts from the profile hub's Jobs circle; returns the counts list. */
	static ListView myJobs(MainActivity main) {
		// The wait lasts until the hub's view with id 103 exists; its profileMenuButton opens the
		// job counts.
		main.onButtonClick(new ProfileMenuFragment(), false);
		TestSupport.waitFor("the profile hub", () -> FeedTest.shown(main) instanceof ProfileMenuFragment
				&& FeedTest.shown(main).getView().findViewById(103) != null);
		TestSupport.tap(FeedTest.shown(main).getView().findViewById(103).findViewById(R.id.profileMenuButton));
		TestSupport.waitFor("the job counts", () -> FeedTest.shown(main) instanceof JobsNewFragment);
		return (ListView) FeedTest.shown(main).getView().findViewById(R.id.job_list);
	}

	/** The count shown in the job counts row of that name. */
	static String count(ListView counts, String name) {
		// A missing row gives "" rather than throwing, so a caller's poll can run before the
		// counts arrive.
		View row = row(counts, name);
		return row == null ? "" : text(row, R.id.messageUnreadCountTextView);
	}

	/** Whether a job category screen is shown with its list loaded (rows, or its empty text). */
	static boolean loaded(MainActivity main) {
		// Any other screen means the category screen is not shown yet.
		if (!(FeedTest.shown(main) instanceof JobAppliedFragment)) {
			return false;
		}
		ListView list = category(main);
		// Footer rows are left out, so a list that holds only its footer does not count as loaded.
		return list.getCount() - list.getFooterViewsCount() > 0
				|| FeedTest.shown(main).getView().findViewById(R.id.empty_list_item).getVisibility() == View.VISIBLE;
	}

	/** The list of the job category screen shown. */
	static ListView category(MainActivity main) {
		return drawn((ListView) FeedTest.shown(main).getView().findViewById(R.id.contentList));
	}

	/** Does through the backend what another account or screen would do first; returns the answer. */
	static String post(String email, String password, String path, String form) throws Exception {
		// The backend is started here so a test can seed data before any screen has started it.
		TestSupport.startBackend();
		HttpURLConnection c = (HttpURLConnection) new URL(Common.BASE_URL + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// The API key header and Basic authorization built from email:password in UTF-8 make the
		// request look like the app's own.
		c.setRequestProperty("X-ModelingApiKey", Common.KEY);
		c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString((email + ":" + password).getBytes(StandardCharsets.UTF_8)));
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes(StandardCharsets.UTF_8));
		out.close();
		// For an error status, getInputStream throws, which fails the test.
		InputStream in = c.getInputStream();
		String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		return answer;
	}


	/** Leo's posted jobs, opened from the job map's search button. */
	static MainActivity postedJobs() {
		// The poster's account opens the map at Santa Monica, then the search dialog's My Posted
		// Jobs item.
		MainActivity main = jobMap("leo@example.com", "photo123", SANTA_MONICA);
		TestSupport.tap(main.findViewById(R.id.JobSearch_ImageButton));
		choose("My Posted Jobs");
		TestSupport.waitFor("my posted jobs", () -> FeedTest.shown(main) instanceof MyPostedJobsFragment);
		return main;
	}

	/** The detail page of one of Leo's open posted jobs. */
	static MainActivity postedJob(String title) {
		MainActivity main = postedJobs();
		ListView jobs = (ListView) FeedTest.shown(main).getView().findViewById(R.id.listView_joblist);
		// The row must be drawn before its front layer is tapped; that tap opens the job's detail.
		TestSupport.waitFor("the job", () -> row(drawn(jobs), title) != null);
		TestSupport.tap(row(jobs, title).findViewById(R.id.front_layout));
		TestSupport.waitFor("its detail", () -> FeedTest.shown(main) instanceof MyPostedJobsDetailPage
				&& title.equals(text(main, R.id.job_title_textview)));
		return main;
	}

	/** Mia's row in the applicant list shown, or null. */
	static View applicant(MainActivity main) {
		// The applicant list is drawn, then searched for the one applicant the tests use.
		return row(drawn((ListView) FeedTest.shown(main).getView().findViewById(R.id.jobstatus_listview)), "Mia Stone");
	}

	static ListView timelineList(MainActivity main) {
		return (ListView) FeedTest.shown(main).getView().findViewById(R.id.timeline_listview);
	}

	/** The timeline's lines, newest first. */
	static String timeline(MainActivity main) {
		ListView list = drawn(timelineList(main));
		java.util.List<String> lines = new java.util.ArrayList<String>();
		// Only children on screen are read; rows without the name view are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView line = (TextView) list.getChildAt(i).findViewById(R.id.user_name_jobtimeline);
			if (line != null) {
				lines.add(line.getText().toString());
			}
		}
		return lines.toString();
	}

	static void assertMenuLacks(MainActivity main, String title) {
		RoboMenu menu = new RoboMenu(main);
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		for (int i = 0; i < menu.size(); i++) {
			// An item fails only if it is visible and its title matches exactly; unlike menu, no
			// trailing count is stripped.
			assertTrue(title + " shown", !menu.getItem(i).isVisible() || !title.equals(String.valueOf(menu.getItem(i).getTitle())));
		}
	}

	/** The job map's list as it is now. */
	static ListView list(MainActivity main) {
		// The map's list view is drawn before it is returned.
		return drawn((ListView) main.findViewById(R.id.listView_joblist));
	}

	/** The list once the screen is drawn (frames run as the clock moves on). */
	static ListView drawn(ListView list) {
		// Advancing the paused main looper by 50 ms runs the tasks that have come due, including
		// posted frame callbacks.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		return list;
	}

	/** Opens the "More" dialog of the job map's row with that title. */
	static void more(MainActivity main, String title) {
		TestSupport.tap(row(showList(main), title).findViewById(R.id.JobList_More_Textview));
	}

	/** The items of the dialog shown last. */
	static String items() {
		// Each item's text is taken from its adapter item at that position.
		ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		java.util.List<String> texts = new java.util.ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++) {
			texts.add(String.valueOf(items.getItemAtPosition(i)));
		}
		return texts.toString();
	}

	/** Chooses the item with that text in the dialog shown last. */
	static void choose(String item) {
		ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(String.valueOf(items.getItemAtPosition(i)))) {
				// A row view for the position is built from the adapter, since the dialog's list
				// may not be laid out yet.
				items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
				TestSupport.settle(50);
				return;
			}
		}
		// The error names the item and lists the items offered.
		throw new AssertionError("no item " + item + " in " + items());
	}

	/** The titles of a job list's rows, in order (each row scrolled into view). */
	static String titles(ListView list) {
		java.util.List<String> texts = new java.util.ArrayList<String>();
		// Footers are skipped. After each selection, the child at i minus the first visible
		// position is the row for i. Rows without a title view are left out.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			list.setSelection(i);
			drawn(list);
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			TextView title = row == null ? null : (TextView) row.findViewById(R.id.textView_job_event_title);
			if (title != null) {
				texts.add(title.getText().toString());
			}
		}
		return texts.toString();
	}

	static String text(MainActivity main, int id) {
		// A missing view gives "" so that polling checks can run before the screen has the view.
		TextView view = (TextView) main.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	static String text(View row, int id) {
		// Unlike the activity version, this throws if the row lacks the view.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
