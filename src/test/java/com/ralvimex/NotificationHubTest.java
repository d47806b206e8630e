/*
 * Signs in as a model account, opens the notifications hub from slide-menu row 3, and checks that
 * hub rows 0, 2 and 3 each open a screen of the expected class and action-bar title, and that back
 * returns to the hub. The three arrays are read with the same index, so they must keep the same
 * length and order.
 */
package com.ralvimex;

import android.widget.ListView;

import com.ralvimex.fragments.MessageCircleRequestListFragment;
import com.ralvimex.fragments.NotificationFragment;
import com.ralvimex.fragments.TrashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationHubTest {

	@Test
	public void hubRowsOpenTheirLists() {
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 3, 3);
		TestSupport.waitFor("the hub", () -> FeedTest.shown(main) instanceof NotificationFragment);
		assertEquals("Notifications", main.getSupportActionBar().getTitle().toString());

		// Rows 0 and 3 both open a TrashFragment, so only the title assertion tells those two
		// screens apart.
		Class<?>[] screens = { TrashFragment.class, MessageCircleRequestListFragment.class, TrashFragment.class };
		int[] rows = { 0, 2, 3 };
		String[] titles = { "System Notifications", "Circle Requests", "Trash" };
		for (int i = 0; i < rows.length; i++) {
			// Copied to a final local because the lambda below cannot capture the changing loop
			// index.
			final Class<?> screen = screens[i];
			((ListView) FeedTest.shown(main).getView().findViewById(R.id.notificationListView)).performItemClick(null, rows[i], rows[i]);
			TestSupport.waitFor(titles[i], () -> screen.isInstance(FeedTest.shown(main)));
			assertEquals(titles[i], main.getSupportActionBar().getTitle().toString());
			main.onBackPressed();
			TestSupport.waitFor("the hub again", () -> FeedTest.shown(main) instanceof NotificationFragment);
		}
	}
}
