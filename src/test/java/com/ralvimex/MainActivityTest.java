/*
 * Starts MainActivity with Robolectric after TestSupport signs Mia in, then checks badge counts,
 * the drawer and its menu rows, a screen's own action item, a chat push and sign-out. shown reads
 * the fragment in the main content frame, and find and shows search the window's view tree by
 * exact text. Answers arrive asynchronously, so tests wait on them with TestSupport.waitFor. slide
 * draws frames while moving the main looper's clock, so the drawer's slide can run.
 */
package com.ralvimex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;
import com.ralvimex.fragments.CirclesFragment;
import com.ralvimex.fragments.EventFragment;
import com.ralvimex.fragments.GalleriesFragment;
import com.ralvimex.fragments.HelpFragment;
import com.ralvimex.fragments.JobListMapFragment;
import com.ralvimex.fragments.MessageChatFragment;
import com.ralvimex.fragments.MoreForwardFragment;
import com.ralvimex.fragments.MyQueueFragment;
import com.ralvimex.fragments.NotificationFragment;
import com.ralvimex.fragments.ProfileMenuFragment;
import com.ralvimex.fragments.SearchFragment;
import com.ralvimex.fragments.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import backend.Account;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void badgesShowTheServersCounts() {
		TestSupport.signIn("mia@example.com", "model123");
		// a count left from before; nothing new is stored for Mia
		Common.getInstance(RuntimeEnvironment.getApplication()).setIntValue(Common.KEY_MESSAGE_COUNT, 3);
		MainActivity main = start(new Intent());
		View screen = main.getWindow().getDecorView();
		TestSupport.waitFor("the counts", () -> shows(screen, main.getString(R.string.main_menu_messages)));
		// The 3 stored above must be replaced by the server's count, so 0 shows the count was read
		// from the server rather than kept.
		assertEquals(0, Common.getInstance(main).getIntValue(Common.KEY_MESSAGE_COUNT));
	}

	@Test
	public void opensOnMyQueueAndEachMenuRowOpensItsScreen() {
		MainActivity main = signedIn(new Intent());
		// the start screen (its feed: FeedTest)
		assertTrue(shown(main) instanceof MyQueueFragment);
		// Index 0 is null because the loop starts at row 1, so screens[row] is the class that row
		// must open; for example, row 3 expects NotificationFragment.
		Class<?>[] screens = { null, ProfileMenuFragment.class, MyQueueFragment.class, NotificationFragment.class,
				CirclesFragment.class, GalleriesFragment.class, JobListMapFragment.class, EventFragment.class,
				SearchFragment.class, SettingsFragment.class, HelpFragment.class };
		ListView menu = (ListView) main.findViewById(R.id.slidingMenuListView);
		for (int row = 1; row < screens.length; row++) {
			final Class<?> screen = screens[row];
			// With a null view, row is passed as both position and id.
			menu.performItemClick(null, row, row);
			TestSupport.waitFor(screen.getSimpleName(), () -> screen.isInstance(shown(main)));
			// its first calls are answered (or refused) without a crash
			TestSupport.settle(300);
			assertTrue(screen.getSimpleName(), screen.isInstance(shown(main)));
		}
	}

	@Test
	public void homeOpensTheDrawer() {
		MainActivity main = signedIn(new Intent());
		assertFalse(MainActivity.slidemenu.isShowing());
		shadowOf(main).clickMenuItem(android.R.id.home);
		// The home click only starts the slide. slide draws 50 frames 16 ms apart, about 800 ms of
		// clock, so it can finish before isShowing is read.
		slide(main);
		assertTrue(MainActivity.slidemenu.isShowing());
	}

	@Test
	public void aScreensOwnActionItemKeepsItsClick() {
		MainActivity main = signedIn(new Intent());
		// MoreForwardFragment puts its Send listener on the menu's first item
		MoreForwardFragment forward = new MoreForwardFragment();
		forward.setArguments(new Bundle());
		main.onButtonClick(forward, false);
		View screen = main.getWindow().getDecorView();
		// Waits until the Send label exists and is actually shown, not merely present in the tree.
		TestSupport.waitFor("the Send item", () -> find(screen, "Send") != null && find(screen, "Send").isShown());
		TestSupport.tap(find(screen, "Send"));
		// No email was entered, so Send must raise an alert with this message instead of sending.
		assertNotNull("Send did nothing", ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Please enter email address", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void chatPushOpensTheChat() {
		// the extras GCMIntentService puts on its notification's intent
		Intent push = new Intent().putExtra("push_notification", "New message").putExtra("push_notification_type", "1")
				.putExtra("userprofile_id", "2").putExtra("user_name", "Leo Park");
		MainActivity main = signedIn(push);
		TestSupport.waitFor("the chat", () -> shown(main) instanceof MessageChatFragment);
		// The string extra "2" must arrive as the int 2 under KEY_OTHER_USER_ID.
		assertEquals(2, shown(main).getArguments().getInt(Common.KEY_OTHER_USER_ID));
		assertEquals("Leo Park", shown(main).getArguments().getString(Common.KEY_OTHER_USER_NAME));
	}

	@Test
	public void signOutReturnsToSignInAndEndsTheSession() {
		MainActivity main = signedIn(new Intent());
		Account mia = BackendServer.accountByEmail("mia@example.com");
		// Signing in registered this device's code under Mia's Devices.
		String device = Common.getInstance(main).generateUniqueCode();
		assertTrue(mia.Devices.containsKey(device));
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 11, 11);
		// Row 11, one past the last screen row above, signs out and finishes MainActivity.
		assertTrue(main.isFinishing());
		// startNext starts the activity MainActivity asked for, which must be LoginActivity
		// carrying keylogout.
		LoginActivity login = (LoginActivity) TestSupport.startNext(main);
		assertTrue(login.getIntent().getBooleanExtra("keylogout", false));
		// The sign-out finishes asynchronously, so the test waits for it before checking that the
		// device was removed.
		TestSupport.waitFor("the sign-out", () -> !LoginManager.getInstance(login).isUserLoggedIn());
		assertFalse(mia.Devices.containsKey(device));
	}

	private static MainActivity signedIn(Intent intent) {
		TestSupport.signIn("mia@example.com", "model123");
		return start(intent);
	}

	private static MainActivity start(Intent intent) {
		// setClass keeps the intent's extras, such as the push data, and only points it at
		// MainActivity.
		intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views are laid out.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static Fragment shown(MainActivity main) {
		// Null when no fragment is in the frame.
		return main.getSupportFragmentManager().findFragmentById(R.id.mainContentFrame);
	}

	/** Draws frames while the clock moves on, as the screen would: the drawer slides in on them. */
	private static void slide(MainActivity main) {
		// The bitmap only gives the draw calls a target the size of the window.
		Bitmap screen = Bitmap.createBitmap(main.getWindow().getDecorView().getWidth(), main.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 50; i++) {
			main.getWindow().getDecorView().draw(new Canvas(screen));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	private static boolean shows(View view, String text) {
		View found = find(view, text);
		// Checks only the found view's own visibility, unlike the isShown check used for the Send
		// item.
		return found != null && found.getVisibility() == View.VISIBLE;
	}

	/** The text view in view's tree that shows text, or null. */
	private static View find(View view, String text) {
		// The whole text must match; the search goes depth first, so the first match in child
		// order wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
