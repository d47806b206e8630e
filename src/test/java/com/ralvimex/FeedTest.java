package com.ralvimex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.fragments.MyQueueDetailAnnouncementFragment;
import com.ralvimex.fragments.MyQueueFragment;
import com.ralvimex.fragments.MyQueueStatusPostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	@Test
	public void statusPostedFromMyQShowsInIt() {
		// Leo, so that the announcements-only feed of Mia stays as other tests expect it
		MainActivity main = signedIn("leo@example.com", "photo123");
		assertTrue(shown(main) instanceof MyQueueFragment);
		ListView feed = (ListView) shown(main).getView().findViewById(R.id.contentListOtherQueue);
		TestSupport.waitFor("the feed", () -> row(feed, "New: job reminders") != null);

		shown(main).getView().findViewById(R.id.myQueueStatusTextView).performClick();
		TestSupport.waitFor("the post screen", () -> shown(main) instanceof MyQueueStatusPostFragment);
		((EditText) shown(main).getView().findViewById(R.id.myQueueRightEditProfile)).setText("Shooting at the pier today");
		clickMenu(main, "Post");

		TestSupport.waitFor("back on My Q", () -> shown(main) instanceof MyQueueFragment);
		TestSupport.waitFor("the status in the feed", () -> row(feed, "Shooting at the pier today") == feed.getChildAt(0));
		assertNotNull(row(feed, "You updated status"));
	}

	@Test
	public void announcementRowOpensItsText() {
		MainActivity main = signedIn("mia@example.com", "model123");
		ListView feed = (ListView) shown(main).getView().findViewById(R.id.contentListOtherQueue);
		// newest first: the later of the two announcements heads the list
		TestSupport.waitFor("the feed", () -> row(feed, "New: job reminders") == feed.getChildAt(0));

		feed.getChildAt(0).performClick();
		Intent next = shadowOf(main).peekNextStartedActivity();
		assertEquals(MyQueueDetailAnnouncementFragment.class.getName(), next.getComponent().getClassName());
		Activity announcement = TestSupport.startNext(main);
		assertEquals("Set a reminder from any job's More menu.",
				((TextView) announcement.findViewById(R.id.announcementTextView)).getText().toString());
	}

	static MainActivity signedIn(String email, String password) {
		TestSupport.signIn(email, password);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle(200);
		return main;
	}

	static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.mainContentFrame);
	}

	/** The list row that shows the text, or null. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static boolean shows(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Builds the options menu as the action bar does and clicks the item with that title. */
	static void clickMenu(Activity activity, String title) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible() && title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				((RoboMenuItem) menu.getItem(i)).click();
				return;
			}
		}
		fail("no menu item " + title);
	}
}
