/*
 * Covers the Events screen: events loading near a simulated location fix, filtering by category,
 * an empty result, attending from the list, and the detail's views, likes and shares. Tests sign
 * in through FeedTest.signedIn, open Events from the left menu, feed a GPS fix through the shadow
 * LocationManager, and then switch to list mode to read rows. The category filters are static and
 * outlive the screen, so the first test clicks back to all categories at its end. View counts are
 * read from EventCalls, and like counts from the detail's label, rather than fixed in the test.
 */
package com.ralvimex;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.fragments.EventDetailFragment;
import com.ralvimex.fragments.EventFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.EventCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@Test
	public void eventsNearTheFirstFixLoadAndFilterByCategory() {
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		openEvents(main);
		TestSupport.settle(300);
		// Before any fix the title carries no count; once events near the fix arrive it becomes
		// "Events (2)".
		assertEquals("Events", title(main));

		fix(main, 34.0160, -118.4960);
		TestSupport.waitFor("the events near Santa Monica", () -> "Events (2)".equals(title(main)));
		ListView list = listMode(main);
		// rowAt binds rows through the adapter, so both positions can be checked whether or not
		// they are laid out.
		assertTrue(FeedTest.shows(rowAt(list, 0), "Sunset runway night"));
		assertTrue(FeedTest.shows(rowAt(list, 1), "Open casting day"));

		ListView categories = (ListView) main.findViewById(R.id.listView_eventTypeListview);
		// Item 2 of the category list must read 'Casting Call(1)' before it is clicked, which pins
		// both its position and its count.
		assertEquals("Casting Call(1)", categories.getAdapter().getItem(2));
		categories.performItemClick(null, 2, 2);
		TestSupport.waitFor("the casting calls", () -> "Events (1)".equals(title(main)));
		assertTrue(FeedTest.shows(rowAt(list, 0), "Open casting day"));
		// the filters are static (they outlive the screen's view): back to all for the other tests
		categories.performItemClick(null, 0, 0);
		TestSupport.waitFor("all events again", () -> "Events (2)".equals(title(main)));
	}

	@Test
	public void noEventNearTheFixShowsTheEmptyList() {
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		openEvents(main);
		ListView list = listMode(main);
		// A fix far from every event, so the backend answers with none.
		fix(main, 43.6500, -79.3800);
		// The subtitle leaving 'Getting location...' is the only sign the answer came, because the
		// title reads 'Events' either way.
		TestSupport.waitFor("the answer", () -> !"Getting location...".equals(String.valueOf(main.getSupportActionBar().getSubtitle())));
		assertEquals("Events", title(main));
		// The adapter counts footer views too, so they are subtracted to leave only event rows.
		assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty_list_item).getVisibility());
	}

	@Test
	public void attendingFromTheListShowsInTheDetail() {
		MainActivity main = FeedTest.signedIn("leo@example.com", "photo123");
		// Here the fix is given before Events opens, so the screen starts with a location already
		// known.
		fix(main, 34.0430, -118.2350);
		openEvents(main);
		ListView list = listMode(main);
		TestSupport.waitFor("the rows", () -> FeedTest.row(list, "Sunset runway night") != null);
		View attend = FeedTest.row(list, "Sunset runway night").findViewById(R.id.imageView_add_event);
		assertTrue(attend.isEnabled());
		TestSupport.tap(attend);
		// The wait finds the row again on each poll, because the list may rebind it after the
		// answer.
		TestSupport.waitFor("attending", () -> !FeedTest.row(list, "Sunset runway night").findViewById(R.id.imageView_add_event).isEnabled());

		TestSupport.tap(FeedTest.row(list, "Sunset runway night").findViewById(R.id.front));
		TestSupport.waitFor("the event", () -> FeedTest.shown(main) instanceof EventDetailFragment);
		TextView button = (TextView) main.findViewById(R.id.textView_eventapply);
		// The detail matches the list: once the event is attended, the button reads 'Attending'
		// and is disabled.
		assertEquals("Attending", button.getText().toString());
		assertFalse(button.isEnabled());
	}

	@Test
	public void eventDetailCountsViewsTakesLikesAndShares() {
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		fix(main, 34.0160, -118.4960);
		openEvents(main);
		ListView list = listMode(main);
		TestSupport.waitFor("the rows", () -> FeedTest.row(list, "Sunset runway night") != null);
		// the detail shows the list's count until the backend answers with this view counted
		int views = EventCalls.views(201) + 1;
		TestSupport.tap(FeedTest.row(list, "Sunset runway night").findViewById(R.id.front));
		TestSupport.waitFor("the event", () -> FeedTest.shown(main) instanceof EventDetailFragment);
		assertEquals("Sunset runway night", text(main, R.id.textView_eventdetail_eventtitle));
		TestSupport.waitFor("the view counted", () -> text(main, R.id.textView_eventdetail_view).equals(views + " Views"));
		// The like count is the label's leading number: '3 Likes' gives 3.
		int likes = Integer.parseInt(text(main, R.id.textView_eventdetail_Like).split(" ")[0]);

		TestSupport.tap(main.findViewById(R.id.event_detail_like1));
		// Right after a tap the label has no space, for example '4Likes', while a fresh load shows
		// '4 Likes'. With likes at 0, taking the like back gives '0like'. Each wait matches the
		// form the app writes at that step.
		TestSupport.waitFor("the like", () -> text(main, R.id.textView_eventdetail_Like).equals((likes + 1) + "Likes"));

		TestSupport.tap(main.findViewById(R.id.event_detail_share));
		// Sharing starts a chooser. The share intent itself is the chooser's EXTRA_INTENT, and its
		// subject must be the event title.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Sunset runway night", share.getStringExtra(Intent.EXTRA_SUBJECT));

		// seen again: one more view, and the like kept by the backend
		openEvents(main);
		ListView again = listMode(main);
		TestSupport.waitFor("the events again", () -> FeedTest.row(again, "Sunset runway night") != null);
		TestSupport.tap(FeedTest.row(again, "Sunset runway night").findViewById(R.id.front));
		// Opening the event a second time counts a second view, so the text must be views + 1.
		TestSupport.waitFor("the event again", () -> FeedTest.shown(main) instanceof EventDetailFragment
				&& text(main, R.id.textView_eventdetail_view).equals((views + 1) + " Views"));
		assertEquals((likes + 1) + " Likes", text(main, R.id.textView_eventdetail_Like));
		TestSupport.tap(main.findViewById(R.id.event_detail_like1));
		TestSupport.waitFor("the like taken back", () -> text(main, R.id.textView_eventdetail_Like).equals(likes + (likes > 0 ? "Likes" : "like")));
	}

	/** Opens Events from the left menu (row 7). */
	static void openEvents(MainActivity main) {
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 7, 7);
		// Waiting for isResumed lets the fragment finish starting before callers tap controls
		// inside it.
		TestSupport.waitFor("the events", () -> FeedTest.shown(main) instanceof EventFragment && FeedTest.shown(main).isResumed());
	}

	/** A location fix on the device, as the fused location stand-in hands it on. */
	static void fix(MainActivity main, double lat, double lng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setTime(System.currentTimeMillis());
		// simulateLocation hands the fix to the listeners registered with the shadow
		// LocationManager, and the settle lets their callbacks run.
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		TestSupport.settle(50);
	}

	/** Row i of the list as its adapter draws it (the list shows only the first rows at once). */
	static View rowAt(ListView list, int i) {
		// getView with no convertView builds a fresh row, even for a position that is not laid
		// out.
		return list.getAdapter().getView(i, null, list);
	}

	static ListView listMode(MainActivity main) {
		// Tapping the list-mode button switches the screen to its ListView, which is returned.
		TestSupport.tap(main.findViewById(R.id.list_event_fragment_imageButton));
		return (ListView) main.findViewById(R.id.listView_eventlist);
	}

	static String title(MainActivity main) {
		// String.valueOf turns a null title into "null" rather than throwing.
		return String.valueOf(main.getSupportActionBar().getTitle());
	}

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
