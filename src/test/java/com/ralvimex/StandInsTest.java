/*
 * Drives the app's screens under Robolectric to check how they use the swipe list, location,
 * push-message and mention libraries. Each test first signs in through TestSupport.signIn, which
 * starts the backend replacement and drops the LoginManager singleton. Answers arrive off the main
 * thread, so each assertion that depends on one follows a TestSupport.waitFor, which idles the
 * main looper until its condition holds or fifteen seconds pass.
 */
package com.ralvimex;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvimex.common.LoginManager;
import com.ralvimex.datamodel.StatusMentionSearchData;
import com.ralvimex.fragments.EventDetailFragment;
import com.ralvimex.fragments.EventFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-ins for outside libraries, as the app's own screens use them. */
@RunWith(RobolectricTestRunner.class)
public class StandInsTest {

	@Test
	public void aSwipeOpensAnEventRowAndATapOnItsFrontOpensTheEvent() {
		TestSupport.signIn("mia@example.com", "model123");
		// The position is set before MainActivity is built, and the expected count of two rows
		// depends on it.
		locate(34.0195, -118.4912);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.onButtonClick(new EventFragment(), false);
		// The events screen's views exist only after the main looper has run the fragment change,
		// which waitFor does.
		TestSupport.waitFor("the events screen", () -> main.findViewById(R.id.list_event_fragment_imageButton) != null);
		TestSupport.tap(main.findViewById(R.id.list_event_fragment_imageButton));
		final SwipeListView list = (SwipeListView) main.findViewById(R.id.listView_eventlist);
		TestSupport.waitFor("the events near by", () -> list.getChildCount() > 0 && "Events (2)".equals(String.valueOf(main.getSupportActionBar().getTitle())));
		// The two seeded events within 100 miles; the one in New York is not listed.
		assertEquals("Events (2)", main.getSupportActionBar().getTitle());
		View front = list.getChildAt(0).findViewById(R.id.front);
		// A picture arriving lays the list out again, and the screen closes open rows on that.
		final ImageView picture = (ImageView) front.findViewById(R.id.imageView_event_image);
		// Once no load is pending for the picture, the relayout has already happened, so it cannot
		// close the row opened below.
		TestSupport.waitFor("the row's picture", () -> ImageLoader.getInstance().getLoadingUriForView(picture) == null);

		// Let go past half the way: the row slides on to the screen's offset and shows the back.
		drag(list, 10, 0, list.getWidth() / 2 - 10);
		TestSupport.waitFor("the row to open", () -> front.getTranslationX() > list.getWidth() / 2);
		// The front must slide at least past the right edge of the add button behind it, leaving
		// that button uncovered.
		assertTrue(front.getTranslationX() >= list.getChildAt(0).findViewById(R.id.imageView_add_event).getRight());

		TestSupport.tap(front);
		TestSupport.waitFor("the event", () -> current(main) instanceof EventDetailFragment);
		// The chosen event reaches the detail fragment as the JobData argument string.
		assertTrue(current(main).getArguments().getString("JobData").contains("Sunset runway night"));
	}

	@Test
	public void aLocationOfTheDeviceGoesWithTheAppsRequests() {
		TestSupport.signIn("mia@example.com", "model123");
		// Here the fix comes after the activity is running, so the headers must pick up a location
		// that arrives later.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		locate(34.0195, -118.4912);
		TestSupport.waitFor("the fix in the request headers",
				() -> "34.0195".equals(LoginManager.getInstance(main).getDefaultHeaders().get("Latitude")));
		// The longitude is read only after the latitude has arrived, and both are the fix's
		// decimal text.
		assertEquals("-118.4912", LoginManager.getInstance(main).getDefaultHeaders().get("Longitude"));
	}

	@Test
	public void aPushMessageShowsAsANotification() {
		TestSupport.signIn("mia@example.com", "model123");
		Application app = RuntimeEnvironment.getApplication();
		// Clearing earlier starts makes getNextStartedService return the service this broadcast
		// causes.
		shadowOf(app).clearStartedServices();
		// The broadcast is shaped as a C2DM receive addressed to the app's package, with the
		// message fields as string extras.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("type", "1").putExtra("messageid", "77").putExtra("userprofileid", "2")
				.putExtra("username", "Leo Park").putExtra("message", "See you at the shoot"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent toService = shadowOf(app).getNextStartedService();
		assertNotNull("the receiver started no service", toService);
		// Robolectric only records a started service, so the test builds GCMIntentService with
		// that intent and runs its start command itself.
		Robolectric.buildService(GCMIntentService.class, toService).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		TestSupport.waitFor("the notification", () -> shadowOf(manager).getNotification(101) != null);
		Notification shown = shadowOf(manager).getNotification(101);
		// The notification text joins the username and message extras with a colon.
		assertEquals("Leo Park: See you at the shoot", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void anAtQuerySuggestsThePeopleItNames() {
		TestSupport.signIn("mia@example.com", "model123");
		PostImageFromGalleryCamera post = Robolectric.buildActivity(PostImageFromGalleryCamera.class).setup().get();
		RichEditorView editor = (RichEditorView) post.findViewById(R.id.myQueueRightEditProfile);
		MentionsEditText text = child(editor, MentionsEditText.class);
		final ListView suggestions = child(editor, ListView.class);
		text.requestFocus();
		text.append("@a");
		// The suggestion list is shown and filled only after the search answer, so the test waits
		// for both.
		TestSupport.waitFor("the suggestions", () -> suggestions.getVisibility() == View.VISIBLE && suggestions.getCount() > 0);
		// Both seeded names hold an "a"; the one typing is not suggested.
		assertEquals(1, suggestions.getCount());
		assertEquals("Leo Park", ((StatusMentionSearchData) suggestions.getItemAtPosition(0)).getUserName());
	}

	/** A fix of the device's GPS, as Android's LocationManager reports it. */
	private static void locate(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		// The shadow LocationManager hands the fix to the app as the GPS provider's location.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	private static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.mainContentFrame);
	}

	/** A finger put down at (fromX, y) of the list and moved right to toX in small steps, then lifted. */
	private static void drag(View list, int y, int fromX, int toX) {
		// Every event of one gesture carries the same down time.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		// No move is sent when fromX is not below toX, and the last move lands on the step before
		// toX.
		for (int x = fromX; x < toX; x += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
	}

	/**
	 * Looks only at direct children and returns the first match of the type; if none matches, the
	 * test fails with an AssertionError.
	 */
	private static <T extends View> T child(ViewGroup parent, Class<T> type) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (type.isInstance(parent.getChildAt(i))) {
				return type.cast(parent.getChildAt(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " in " + parent);
	}
}
