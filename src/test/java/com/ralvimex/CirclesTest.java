/*
 * Drives the circle features against the local backend: sending requests, answering them from
 * Notifications, and listing, paging, searching, moving and unfriending people in a circle. Each
 * test makes fresh accounts with account. It links them either directly on the store with befriend
 * or over HTTP with call, acting as the other side. It then signs in with signedIn and reaches
 * screens through requests, circleCounts and list. Waits go through TestSupport.waitFor.
 * waitAnimating also moves the main looper clock for steps that end in animations. Rows and the
 * shown screen are found with FeedTest's row and shown helpers.
 */
package com.ralvimex;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;
import com.ralvimex.datamodel.FriendListData;
import com.ralvimex.fragments.CircleRequestSendFragment;
import com.ralvimex.fragments.CirclesFragment;
import com.ralvimex.fragments.FriendListFragment;
import com.ralvimex.fragments.MessageCircleRequestListFragment;
import com.ralvimex.fragments.NotificationFragment;
import com.ralvimex.fragments.TrashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Account;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

	@Test
	public void acceptedRequestMakesFriendsInTheirCircles() {
		Account ann = account("Ann", "Model");
		Account ben = account("Ben", "Photographer");

		// Ann asks Ben from his profile (the profile's circle button sends these arguments)
		MainActivity main = signedIn(ann);
		CircleRequestSendFragment send = requestTo(main, ben, "Let's work together");
		// clickMenu builds MainActivity's options menu as the action bar would and clicks Send
		// while the request screen is the shown fragment.
		FeedTest.clickMenu(main, "Send");
		// a request from a profile marks no row of people search as pending
		assertEquals(-1, main.GetUpdatedSearchData());

		// Ben answers it from Notifications > Circle Requests
		MainActivity bens = signedIn(ben);
		ListView requests = requests(bens);
		TestSupport.waitFor("Ann's request", () -> FeedTest.row(requests, "Let's work together") != null);
		// Rows are found by full name such as 'Ann Test' because account always sets the last name
		// to Test; the accept control is that row's accept image.
		TestSupport.tap(FeedTest.row(requests, "Ann Test").findViewById(R.id.rowCircleRequestAcceptImageView));
		// The answered row leaves the list through an animation, so the looper clock has to move
		// on before the count can reach 0.
		waitAnimating("the request answered", () -> requests.getCount() == 0);

		// each is in the other's circles: Ann among Ben's models, Ben among Ann's photographers
		assertEquals("0 0 1 0 0 0 0", circleCounts(bens));
		MainActivity anns = signedIn(ann);
		assertEquals("0 0 0 1 0 0 0", circleCounts(anns));
		// The tap on the centre image must lead to the friend list, and the wait holds until Ben's
		// row is laid out there.
		TestSupport.tap(FeedTest.shown(anns).getView().findViewById(R.id.centerProfileImageView));
		TestSupport.waitFor("all of Ann's friends", () -> FeedTest.shown(anns) instanceof FriendListFragment
				&& FeedTest.row(list(anns), "Ben Test") != null);
	}

	@Test
	public void aRequestSentOfflineKeepsItsScreen() {
		Account ann = account("Ann", "Model");
		Account ben = account("Ben", "Agency");
		MainActivity main = signedIn(ann);
		CircleRequestSendFragment send = requestTo(main, ben, "Let's work together");
		// With no active network the app finds no connection, so Send must leave the request
		// screen in place.
		shadowOf((android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FeedTest.clickMenu(main, "Send");
		// A fixed settle rather than a wait, because the test checks that nothing changes and
		// there is no condition to wait for.
		TestSupport.settle(300);
		// Identity comparison: the very same fragment instance must still be in the main frame,
		// not a new copy of the screen.
		assertTrue(FeedTest.shown(main) == send);
		assertEquals(View.VISIBLE, send.getView().findViewById(R.id.messageView).getVisibility());
	}

	@Test
	public void anItemAddedWithoutTheClickPulseStillAnswersATap() {
		MainActivity main = signedIn(account("Cy", "Model"));
		com.ralvimex.common.CircleMenu menu = new com.ralvimex.common.CircleMenu(main);
		View item = new View(main);
		// A one-element array lets the lambda set a flag, since locals captured by a lambda must
		// be effectively final.
		boolean[] tapped = { false };
		// The third argument, false, adds the item without the click pulse; a plain performClick
		// must still reach the listener.
		menu.addItem(item, v -> tapped[0] = true, false);
		item.performClick();
		assertTrue(tapped[0]);
	}

	@Test
	public void circleListPagesSearchesMovesAndUnfriends() {
		Account cam = account("Cam", "Model");
		// Twelve photographers are befriended directly on the store: enough for a first page of 10
		// and a second page of 2.
		for (int i = 1; i <= 12; i++) {
			befriend(cam, account(String.format("Pat%02d", i), "Photographer"));
		}
		MainActivity main = signedIn(cam);
		assertEquals("0 0 0 12 0 0 0", circleCounts(main));
		TestSupport.tap(main.findViewById(204));
		TestSupport.waitFor("the photographers", () -> FeedTest.shown(main) instanceof FriendListFragment);
		// The action bar title confirms which circle the tap opened before the list is read.
		assertEquals("Photographers", main.getSupportActionBar().getTitle().toString());
		ListView list = list(main);
		// Only the first page of 10 is loaded at first; the next page is asked for only when a
		// scroll reaches the end.
		TestSupport.waitFor("the first page", () -> list.getAdapter().getCount() == 10);

		// scrolled to its end, the list asks for the next page and adds just that
		list.setSelection(9);
		// The settle lets the selection lay out, so the listener sees row 9 as the last visible
		// row when it is called.
		TestSupport.settle(100);
		// The list's own listener is called with SCROLL_STATE_IDLE after selecting the last row,
		// the way a finished scroll to the end reaches it.
		scrollListener(list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Wait for at least 12 rows, then settle and require exactly 12: a repeated page load
		// would push the count past 12 and fail the check below.
		TestSupport.waitFor("the second page", () -> list.getAdapter().getCount() >= 12);
		TestSupport.settle(300);
		assertEquals(12, list.getAdapter().getCount());
		// The twelfth adapter item must be Pat12, the last account created, so the second page is
		// appended after the first.
		assertEquals("Pat12", ((FriendListData) list.getAdapter().getItem(11)).getUserProfileFirstName());

		EditText search = (EditText) FeedTest.shown(main).getView().findViewById(R.id.editsearch_EditTextSearch);
		search.setText("pat1");
		// "pat1" matches Pat10, Pat11 and Pat12 but not Pat01, and those three matches need a
		// case-insensitive comparison; the count must be 3.
		assertEquals(3, list.getAdapter().getCount());
		TestSupport.tap(FeedTest.shown(main).getView().findViewById(R.id.textsearch_TextViewCancel));
		// Cancel clears the search, and all 12 loaded rows come back.
		assertEquals(12, list.getAdapter().getCount());

		// Pat01 moves to Models, Pat02 leaves the circles
		list.setSelection(0);
		// After scrolling back to the top, the wait holds until Pat02's row is laid out, since row
		// only searches laid-out children.
		TestSupport.waitFor("the first rows", () -> FeedTest.row(list, "Pat02 Test") != null);
		TestSupport.tap(FeedTest.row(list, "Pat01 Test").findViewById(R.id.rowMoveTextView));
		android.support.v7.app.AlertDialog groups = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		// The move opens a dialog listing the circles; clicking item 2 of its list picks the
		// target circle for Pat01.
		groups.getListView().performItemClick(null, 2, 2);
		// Moved out of Photographers, Pat01's row is dismissed with an animation: 12 becomes 11.
		waitAnimating("Pat01 moved", () -> list.getAdapter().getCount() == 11);
		TestSupport.tap(FeedTest.row(list, "Pat02 Test").findViewById(R.id.rowUnfriendTextView));
		// Unfriending dismisses Pat02 the same way: 11 becomes 10.
		waitAnimating("Pat02 gone", () -> list.getAdapter().getCount() == 10);
		assertNull(FeedTest.row(list, "Pat01 Test"));

		main.onBackPressed();
		TestSupport.waitFor("the circles again", () -> FeedTest.shown(main) instanceof CirclesFragment);
		View circles = FeedTest.shown(main).getView();
		// Back on the circles screen the labels update asynchronously, so the wait holds until
		// they read 1 in the third label and 10 in the fourth.
		TestSupport.waitFor("the new counts", () -> "1".equals(label(circles, 2)) && "10".equals(label(circles, 3)));
	}

	@Test
	public void requestsAreRejectedDeletedOrAcceptedFromNotifications() {
		Account dee = account("Dee", "Model");
		Account eve = account("Eve", "Photographer");
		Account fay = account("Fay", "Stylist");
		Account gus = account("Gus", "Agency");
		for (Account from : new Account[] { eve, fay, gus }) {
			// Each sender posts its request over HTTP as itself. The form is URL-encoded, so
			// Hi+from+Eve arrives as 'Hi from Eve', the text the rows are later found by.
			call(from, "POST", "circle/0/0/0/0/0", "ReceiverUserProfileID=" + dee.UserProfileID + "&CircleGroupID=3&Message=Hi+from+" + from.FirstName);
		}
		MainActivity main = signedIn(dee);
		// The badge count stored under KEY_CIRCLE_COUNT reaching 3 shows the app has fetched the
		// notification counts.
		TestSupport.waitFor("the circle request count", () -> Common.getInstance(main).getIntValue(Common.KEY_CIRCLE_COUNT) == 3);

		ListView requests = requests(main);
		// Waiting for the last message and exactly three laid-out rows makes sure every request
		// row exists before any is tapped.
		TestSupport.waitFor("the requests", () -> FeedTest.row(requests, "Hi from Gus") != null && requests.getChildCount() == 3);
		TestSupport.tap(FeedTest.row(requests, "Eve Test").findViewById(R.id.rowCircleRequestRejectImageView));
		// Both the count and the missing name are checked, so removing the wrong row would fail
		// the wait.
		waitAnimating("Eve's rejected", () -> requests.getAdapter().getCount() == 2 && FeedTest.row(requests, "Eve Test") == null);
		TestSupport.tap(FeedTest.row(requests, "Fay Test").findViewById(R.id.rowCircleRequestDeleteImageView));
		waitAnimating("Fay's deleted", () -> requests.getAdapter().getCount() == 1 && FeedTest.row(requests, "Fay Test") == null);

		// Gus's shows among the system notifications too, and is accepted there
		main.onBackPressed();
		TestSupport.waitFor("the hub", () -> FeedTest.shown(main) instanceof NotificationFragment);
		((ListView) FeedTest.shown(main).getView().findViewById(R.id.notificationListView)).performItemClick(null, 0, 0);
		// Row 0 of the hub opens the notification list, where Gus's pending request also shows
		// with its own accept control.
		TestSupport.waitFor("the notifications", () -> FeedTest.shown(main) instanceof TrashFragment);
		ListView notifications = (ListView) FeedTest.shown(main).getView().findViewById(R.id.contentList);
		TestSupport.waitFor("Gus's request", () -> FeedTest.row(notifications, "Gus Test") != null);
		assertTrue(FeedTest.shows(FeedTest.row(notifications, "Gus Test"), "wants to add you to circles"));
		TestSupport.tap(FeedTest.row(notifications, "Gus Test").findViewById(R.id.rowCircleRequestAcceptImageView));
		TestSupport.waitFor("Gus's accepted", () -> FeedTest.row(notifications, "Gus Test") == null);

		// The store's Friends sets are checked directly: Gus is a friend on both sides, and Eve
		// and Fay are friends of neither.
		assertTrue(dee.Friends.contains(gus.UserProfileID) && gus.Friends.contains(dee.UserProfileID));
		assertFalse(dee.Friends.contains(eve.UserProfileID) || dee.Friends.contains(fay.UserProfileID));
		// After one request was accepted, one rejected and one deleted, the backend's badge count
		// is back to "0".
		assertEquals("0", requestCount(dee));
	}

	@Test
	public void requestPagesDropRowsAlreadyShown() {
		Account zoe = account("Zoe", "Model");
		for (int i = 1; i <= 11; i++) {
			// Eleven requests: 10 fill the first page and 1 is left for the second.
			call(account(String.format("Fan%02d", i), "Photographer"), "POST", "circle/0/0/0/0/0", "ReceiverUserProfileID=" + zoe.UserProfileID);
		}
		MainActivity main = signedIn(zoe);
		ListView requests = requests(main);
		TestSupport.waitFor("the first page", () -> requests.getAdapter().getCount() == 10);
		// one more arrives: the next page starts with the last row shown
		call(account("Fan12", "Photographer"), "POST", "circle/0/0/0/0/0", "ReceiverUserProfileID=" + zoe.UserProfileID);
		// The new request shifts the backend's order by one, so the next page repeats the last row
		// already shown; the adapter must drop that repeat and end with 11 rows.
		requests.setSelection(9);
		TestSupport.settle(100);
		scrollListener(requests).onScrollStateChanged(requests, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitFor("the next page", () -> requests.getAdapter().getCount() >= 11);
		// The settle after the wait lets any late page load land, so the exact count of 11 catches
		// a second, repeated load.
		TestSupport.settle(300);
		assertEquals(11, requests.getAdapter().getCount());
	}

	/**
	 * Signs in as the account and starts the home screen. A test may sign in as several accounts:
	 * it waits until the sign-in has stored this one (an earlier sign-in's start is still queued).
	 */
	static MainActivity signedIn(Account a) {
		LoginActivity login = TestSupport.signIn(a.Email, a.UserPassword);
		TestSupport.waitFor("signed in as " + a.FirstName, () -> LoginManager.getInstance(login).getUserData() != null
				&& LoginManager.getInstance(login).getUserData().getUserProfileID() == a.UserProfileID);
		// A fresh MainActivity is built after the stored account matches; the 200 ms settle lets
		// its first screen load before the caller acts.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle(200);
		return main;
	}

	/** An account of the backend's store, with a name no other test uses. */
	/** Opens the circle request screen for the profile as its circle button does, with the message typed. */
	static CircleRequestSendFragment requestTo(MainActivity main, Account to, String message) {
		// The bundle carries the receiver's id, email and profession under the same keys the
		// profile's circle button uses.
		Bundle args = new Bundle();
		args.putInt(Common.PROFILE_ID, to.UserProfileID);
		args.putString(Common.PROFILE_USER_EMAIL, to.Email);
		args.putString(Common.PROFILE_USER_PROFESSION, to.RoleName);
		CircleRequestSendFragment send = new CircleRequestSendFragment();
		send.setArguments(args);
		// onButtonClick puts the fragment in the main content frame, where FeedTest.shown finds it
		// for the wait below.
		main.onButtonClick(send, false);
		// The wait also needs the fragment's view, because the message field is looked up in it
		// next.
		TestSupport.waitFor("the request screen", () -> FeedTest.shown(main) == send && send.getView() != null);
		((EditText) send.getView().findViewById(R.id.circleSendEditText)).setText(message);
		return send;
	}

	/**
	 * Each account gets a fresh backend ID, and its email and password embed that ID, so first
	 * names repeated across tests never clash at sign-in. The last name is always Test, which is
	 * why rows are found as 'Ann Test'.
	 */
	static Account account(String first, String role) {
		// The backend has to be running before newId and the store are used, so each account made
		// starts it.
		TestSupport.startBackend();
		Account a = new Account();
		a.UserProfileID = BackendServer.newId();
		a.Email = first.toLowerCase() + a.UserProfileID + "@example.com";
		a.UserPassword = "secret" + a.UserProfileID;
		a.FirstName = first;
		a.LastName = "Test";
		a.RoleName = role;
		a.City = "Los Angeles";
		a.StateId = 5;
		a.CountryId = 161;
		// Added to the shared store, the account can sign in and be found by the app's calls.
		BackendServer.accounts.add(a);
		return a;
	}

	/** Opens Notifications > Circle Requests; its list. */
	static ListView requests(MainActivity main) {
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 3, 3);
		// Row 3 of the sliding menu opens the notification hub, and row 2 of the hub opens the
		// circle requests.
		TestSupport.waitFor("the hub", () -> FeedTest.shown(main) instanceof NotificationFragment);
		((ListView) FeedTest.shown(main).getView().findViewById(R.id.notificationListView)).performItemClick(null, 2, 2);
		TestSupport.waitFor("the requests", () -> FeedTest.shown(main) instanceof MessageCircleRequestListFragment);
		return (ListView) FeedTest.shown(main).getView().findViewById(R.id.contentList);
	}

	/** Opens Circles (menu row 4) and reads the count labels of the seven circles once shown. */
	static String circleCounts(MainActivity main) {
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 4, 4);
		TestSupport.waitFor("the circles", () -> FeedTest.shown(main) instanceof CirclesFragment);
		View circles = FeedTest.shown(main).getView();
		TestSupport.waitFor("the counts", () -> circles.findViewById(R.id.circleMenuForLabels).getVisibility() == View.VISIBLE);
		// The labels are joined with single spaces, so seven zero counts read "0 0 0 0 0 0 0".
		// Label i comes from the view with id 101 + i.
		String counts = "";
		for (int i = 0; i < 7; i++) {
			counts += (i > 0 ? " " : "") + label(circles, i);
		}
		return counts;
	}

	/** Makes the two friends, each in the circle of the other's profession. */
	static void befriend(Account a, Account b) {
		// No request is sent: only the store's Friends sets change, and the app sees the
		// friendship on its next load.
		a.Friends.add(b.UserProfileID);
		b.Friends.add(a.UserProfileID);
	}

	/** Calls the backend as that account (for what the other side of a job does). */
	static String call(Account as, String method, String path, String form) {
		try {
			// The path is appended to Common.BASE_URL, so the request reaches the same backend the
			// app calls.
			HttpURLConnection c = (HttpURLConnection) new URL(Common.BASE_URL + path).openConnection();
			c.setRequestMethod(method);
			// The API key header is sent along with Basic authorization, which carries
			// 'email:password' encoded as UTF-8 and then Base64.
			c.setRequestProperty("X-ModelingApiKey", Common.KEY);
			c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(
					(as.Email + ":" + as.UserPassword).getBytes(StandardCharsets.UTF_8)));
			// A null form sends no body, as in requestCount's GET.
			if (form != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
			}
			// Reading the input stream sends the request and returns the body. An error status
			// surfaces as an IOException, which is rethrown unchecked so tests need no throws
			// clause.
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The pending circle requests of the account, as the badge counts them. */
	static String requestCount(Account a) {
		// ResultObj.NewCircleRequestCount is read as a string, so it compares directly with "0".
		return new JsonParser().parse(call(a, "GET", "notificationcount/" + a.UserProfileID, null)).getAsJsonObject()
				.getAsJsonObject("ResultObj").get("NewCircleRequestCount").getAsString();
	}

	static String label(View circles, int i) {
		// Each circle view holds its own countLabelTextView, hence the two-step lookup.
		return ((TextView) circles.findViewById(101 + i).findViewById(R.id.countLabelTextView)).getText().toString();
	}

	/** The scroll listener the list calls. */
	static AbsListView.OnScrollListener scrollListener(ListView list) {
		try {
			// The listener lives in AbsListView's private field mOnScrollListener, and the
			// platform offers no getter for it, so reflection reads it.
			java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
			f.setAccessible(true);
			return (AbsListView.OnScrollListener) f.get(list);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static ListView list(MainActivity main) {
		// The friend list's ListView has id contentListt, not the contentList of the request
		// screens.
		return (ListView) FeedTest.shown(main).getView().findViewById(R.id.contentListt);
	}

	/** Waits while the clock moves on, for what runs on animations (rows dismissed, flips). */
	static void waitAnimating(String what, BooleanSupplier condition) {
		TestSupport.waitFor(what, () -> {
			// Each poll moves the main looper 50 ms forward, so animation frames and delayed posts
			// run before the condition is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}
}
