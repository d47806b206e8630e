/*
 * End-to-end Robolectric tests of the app's messaging: one-to-one chats, the toolbar's message
 * peek and the inbox, messages to profiles outside the circles, deleting conversations, copying
 * and forwarding, chat pushes, group messages to picked circle members, photo attachments and
 * paging of long chats. Each test builds its accounts and friendships on the backend through
 * CirclesTest, drives MainActivity through taps and menu clicks, and checks both the screens and
 * the backend's own inbox listing via inboxOf. The helpers below share one path: inbox opens the
 * list from the peek, chatWith goes from there through the compose item to a friend's chat, and
 * send fills and taps the chat's send button. When a second account signs in on the same app,
 * otherPhone first drops the local chat database, so the second account's screens are built only
 * from the backend.
 */
package com.ralvimex;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoginManager;
import com.ralvimex.datamodel.ChatData;
import com.ralvimex.fragments.AllFriendListFragment;
import com.ralvimex.fragments.CommonMessageListFragment;
import com.ralvimex.fragments.DetailProfileFragment;
import com.ralvimex.fragments.FriendListFragment;
import com.ralvimex.fragments.GroupMessageFragment;
import com.ralvimex.fragments.MessageChatFragment;
import com.ralvimex.fragments.MessageChatImageDetailFragment;
import com.ralvimex.fragments.MessageListFragment;
import com.ralvimex.fragments.MessageSendFragment;
import com.ralvimex.fragments.SearchFragment;
import com.ralvimex.sqlhelperclass.ChatDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import backend.Account;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test signs in through the app and waits on UI or backend conditions with
 * TestSupport.waitFor, since loading and sending finish later than the tap that starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	@Test
	public void messageSentInAChatShowsInTheOthersInboxAndChat() {
		Account hal = CirclesTest.account("Hal", "Model");
		Account ivy = CirclesTest.account("Ivy", "Photographer");
		CirclesTest.befriend(hal, ivy);

		// Hal starts a chat from his inbox's compose item, picking a friend
		MainActivity main = CirclesTest.signedIn(hal);
		chatWith(main, ivy);
		send(main, "Hello Ivy");
		ListView chat = chat(main);
		// Two separate waits: the row proves the chat shows the message, the inbox listing proves
		// the backend stored it for Ivy.
		TestSupport.waitFor("the message shown", () -> FeedTest.row(chat, "Hello Ivy") != null);
		TestSupport.waitFor("the message stored", () -> inboxOf(ivy).size() == 1);

		// Ivy sees it counted, peeks at it from the toolbar and opens the chat
		otherPhone(main);
		MainActivity ivys = CirclesTest.signedIn(ivy);
		// The unread count is read from the value Common keeps under KEY_MESSAGE_COUNT, so it must
		// reach 1 before the peek is opened.
		TestSupport.waitFor("the count", () -> Common.getInstance(ivys).getIntValue(Common.KEY_MESSAGE_COUNT) == 1);
		// MenuIdFirst is the toolbar item that puts CommonMessageListFragment into the overlay
		// frame.
		shadowOf(ivys).clickMenuItem(MainActivity.MenuIdFirst);
		TestSupport.waitFor("the peek", () -> overlay(ivys) instanceof CommonMessageListFragment);
		ListView peek = (ListView) overlay(ivys).getView().findViewById(R.id.jobMessageMsgList);
		TestSupport.waitFor("Hal's message", () -> FeedTest.row(peek, "Hello Ivy") != null);
		// The peek row names the sender as well as showing the message text; the sender's name is
		// what the next tap targets.
		assertNotNull(FeedTest.row(peek, "Hal Test"));
		tap(peek, "Hal Test");
		TestSupport.waitFor("the chat with Hal", () -> FeedTest.shown(ivys) instanceof MessageChatFragment);
		assertEquals("Hal Test", ivys.getSupportActionBar().getTitle().toString());
		ListView ivysChat = chat(ivys);
		TestSupport.waitFor("Hal's message in it", () -> FeedTest.row(ivysChat, "Hello Ivy") != null);
		// read now
		assertEquals("0", CirclesTest.call(ivy, "GET", "notificationcount/" + ivy.UserProfileID, null).replaceAll(".*\"NewMessageCount\":(\\d+).*", "$1"));
	}

	@Test
	public void aMessageTheServerRefusesLeavesTheChatAndGoesBackToTheBox() {
		Account hal = CirclesTest.account("Hal", "Model");
		Account ivy = CirclesTest.account("Ivy", "Agency");
		CirclesTest.befriend(hal, ivy);
		MainActivity main = CirclesTest.signedIn(hal);
		chatWith(main, ivy);
		ListView chat = chat(main);
		// The send runs inside TestSupport.refusing for POST messages, and the test waits there
		// until the failure notice appears.
		TestSupport.refusing("POST", "messages", 31, () -> {
			send(main, "Hello Ivy");
			TestSupport.waitFor("the notice", () -> "Unable to send the message. Please try again.".equals(TestSupport.shownMessage()));
		});
		// After the refusal the message never shows as a row, the typed text is left in the edit
		// box for another try, and nothing reaches Ivy.
		assertEquals(null, FeedTest.row(chat, "Hello Ivy"));
		assertEquals("Hello Ivy", ((EditText) FeedTest.shown(main).getView().findViewById(R.id.message_chat_editText)).getText().toString());
		assertEquals(0, inboxOf(ivy).size());
	}

	/**
	 * Pat and Quinn start without a friendship, so the profile's message button opens
	 * MessageSendFragment rather than a chat.
	 */
	@Test
	public void aProfileOutsideMyCirclesGetsAMessageAndAFriendsOpensTheChat() {
		Account pat = CirclesTest.account("Pat", "Model");
		Account quinn = CirclesTest.account("Quinn", "Photographer");
		MainActivity main = CirclesTest.signedIn(pat);
		ListView people = SearchTest.openSearch(main);
		EditText box = (EditText) main.findViewById(R.id.editsearch_EditTextSearch);
		box.setText("Quinn");
		box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		TestSupport.waitFor("Quinn", () -> SearchTest.people(people) == 1 && FeedTest.row(people, "Quinn Test") != null);
		tap(people, "Quinn Test");
		TestSupport.waitFor("Quinn's profile", () -> "Quinn Test".equals(ProfileTest.text(main, R.id.profile_nameTextView)));
		TestSupport.tap(main.findViewById(R.id.profile_messageButtonLayout));
		TestSupport.waitFor("the message screen", () -> FeedTest.shown(main) instanceof MessageSendFragment);

		EditText message = (EditText) main.findViewById(R.id.messageSendEditText);
		// Text of only spaces counts as empty: Send shows the "Please write something" alert and
		// nothing is sent.
		message.setText("  ");
		FeedTest.clickMenu(main, "Send");
		assertEquals("Please write something", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		message.setText("Free on Friday?");
		FeedTest.clickMenu(main, "Send");
		// A successful send returns to the profile; the one entry in Quinn's inbox is the message
		// just sent.
		TestSupport.waitFor("back on the profile", () -> FeedTest.shown(main) instanceof DetailProfileFragment);
		assertEquals(1, inboxOf(quinn).size());

		// once friends, the same button opens the chat
		CirclesTest.befriend(pat, quinn);
		// Pat befriends Quinn on the backend only, so the profile must be left and opened again
		// for the button to act on the new friendship.
		main.onBackPressed();
		TestSupport.waitFor("the search", () -> FeedTest.shown(main) instanceof SearchFragment);
		tap(people, "Quinn Test");
		TestSupport.waitFor("Quinn's profile", () -> FeedTest.shown(main) instanceof DetailProfileFragment
				&& "Quinn Test".equals(ProfileTest.text(main, R.id.profile_nameTextView)));
		// Lets work started by the reopened profile finish before its message button is tapped.
		TestSupport.settle(300);
		TestSupport.tap(main.findViewById(R.id.profile_messageButtonLayout));
		TestSupport.waitFor("the chat", () -> FeedTest.shown(main) instanceof MessageChatFragment);
	}

	@Test
	public void inboxDeletesAConversationWithItsChatAndThenAll() {
		Account jay = CirclesTest.account("Jay", "Model");
		Account kim = CirclesTest.account("Kim", "Photographer");
		Account lou = CirclesTest.account("Lou", "Agency");
		CirclesTest.befriend(jay, kim);
		// Lou's message is posted straight to the backend, so it reaches Jay's inbox without Lou
		// ever using the app.
		CirclesTest.call(lou, "POST", "messages", "Body=Are+you+free&ToProfileid=" + jay.UserProfileID);

		MainActivity main = CirclesTest.signedIn(jay);
		ListView inbox = inbox(main);
		TestSupport.waitFor("Lou's message", () -> FeedTest.row(inbox, "Are you free") != null);
		// Jay writes to Kim last, so that conversation's row is his own message
		tap(inbox, "Lou Test");
		TestSupport.waitFor("the chat", () -> FeedTest.shown(main) instanceof MessageChatFragment);
		main.onBackPressed();
		TestSupport.waitFor("the inbox", () -> FeedTest.shown(main) instanceof MessageListFragment);
		chatWith(main, kim);
		send(main, "See you at the studio");
		TestSupport.waitFor("the message stored", () -> inboxOf(kim).size() == 1);
		TestSupport.settle(200);
		// The local chat database now holds exactly one row for the Jay and Kim pair, the message
		// just sent.
		ChatDatabaseHelper db = new ChatDatabaseHelper(main);
		assertEquals(1, db.getAllChatData(jay.UserProfileID, kim.UserProfileID).size());

		ListView rows = inbox(main);
		TestSupport.waitFor("both conversations", () -> FeedTest.row(rows, "See you at the studio") != null
				&& FeedTest.row(rows, "Are you free") != null);
		// The delete icon sits inside Kim's conversation row; yes confirms the dialog it opens.
		TestSupport.tap(FeedTest.row(rows, "Kim Test").findViewById(R.id.rowDeleteImageView));
		yes();
		TestSupport.waitFor("Kim's conversation gone", () -> FeedTest.row(rows, "Kim Test") == null);
		// Deleting the conversation clears Jay's local rows for Kim, but Kim's own backend inbox
		// still has the message: only Jay's side goes.
		assertEquals(0, db.getAllChatData(jay.UserProfileID, kim.UserProfileID).size());
		assertEquals(1, inboxOf(kim).size());

		// "Delete all" empties Jay's list, shows the empty-list view and clears his backend inbox,
		// while Lou still sees the conversation in hers.
		FeedTest.clickMenu(main, "Delete all");
		yes();
		TestSupport.waitFor("all gone", () -> rows.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, FeedTest.shown(main).getView().findViewById(R.id.empty_list_item).getVisibility());
		assertEquals(0, inboxOf(jay).size());
		assertEquals(1, inboxOf(lou).size());
	}

	@Test
	public void aMessageIsCopiedOrForwardedToAnotherFriend() {
		Account max = CirclesTest.account("Max", "Model");
		Account ned = CirclesTest.account("Ned", "Photographer");
		Account oli = CirclesTest.account("Oli", "Photographer");
		CirclesTest.befriend(max, ned);
		CirclesTest.befriend(max, oli);
		CirclesTest.call(ned, "POST", "messages", "Body=Meet+at+five&ToProfileid=" + max.UserProfileID);

		MainActivity main = CirclesTest.signedIn(max);
		chatWith(main, ned);
		ListView chat = chat(main);
		TestSupport.waitFor("Ned's message", () -> FeedTest.row(chat, "Meet at five") != null);
		// Tapping a chat message brings up a bar with Copy and Next; click finds those items by
		// their text anywhere in the window.
		tap(chat, "Meet at five");
		click(main, "Copy");
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Meet at five", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		tap(chat, "Meet at five");
		// Next forwards the message: it opens the friend list, and after a friend is picked and
		// the dialog confirmed, the chat with that friend opens.
		click(main, "Next");
		TestSupport.waitFor("the friends", () -> FeedTest.shown(main) instanceof AllFriendListFragment
				&& FeedTest.row(CirclesTest.list(main), "Oli Test") != null);
		tap(CirclesTest.list(main), "Oli Test");
		yes();
		TestSupport.waitFor("the chat with Oli", () -> FeedTest.shown(main) instanceof MessageChatFragment
				&& "Oli Test".equals(main.getSupportActionBar().getTitle().toString()));
		TestSupport.waitFor("the message forwarded", () -> inboxOf(oli).size() == 1);
		// The forwarded entry carries the same body text as Ned's original message.
		assertEquals("Meet at five", inboxOf(oli).get(0).getAsJsonObject().get("BodyText").getAsString());
		assertNotNull(FeedTest.row(chat(main), "Meet at five"));
	}

	@Test
	public void chatPushIsNotifiedOrRefreshesTheOpenChat() {
		Account tom = CirclesTest.account("Tom", "Model");
		Account uma = CirclesTest.account("Uma", "Photographer");
		Account vic = CirclesTest.account("Vic", "Stylist");
		CirclesTest.befriend(tom, uma);
		MainActivity main = CirclesTest.signedIn(tom);
		chatWith(main, uma);
		ListView chat = chat(main);

		// a message from the chat's other party: the open chat fetches it
		CirclesTest.call(uma, "POST", "messages", "Body=Ping&ToProfileid=" + tom.UserProfileID);
		// A push from the party of the open chat refreshes that chat, and the assertion below
		// shows no notification is posted for it.
		push(uma, "Ping", "m1");
		TestSupport.waitFor("the message in the chat", () -> FeedTest.row(chat, "Ping") != null);
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		// one from someone else is notified; its tap opens that chat
		push(vic, "Yo", "m2");
		assertEquals(1, shadowOf(notifications).getAllNotifications().size());
		Notification n = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Vic Test: Yo", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's tap intent holds the same extras that chatFromPush builds, so tapping
		// it opens the chat with Vic.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("1", tap.getStringExtra("push_notification_type"));
		assertEquals(String.valueOf(vic.UserProfileID), tap.getStringExtra("userprofile_id"));
		assertEquals("Vic Test", tap.getStringExtra("user_name"));
	}

	@Test
	public void friendsPickedInACircleGetOneMessage() throws Exception {
		Account pia = CirclesTest.account("Pia", "Model");
		Account quinn = CirclesTest.account("Quinn", "Photographer");
		Account rae = CirclesTest.account("Rae", "Photographer");
		Account sam = CirclesTest.account("Sam", "Photographer");
		for (Account f : new Account[] { quinn, rae, sam }) {
			CirclesTest.befriend(pia, f);
		}
		MainActivity main = CirclesTest.signedIn(pia);
		CirclesTest.circleCounts(main);
		// After circleCounts, the view with this id is tapped, and the test waits for the friend
		// list that includes Sam.
		TestSupport.tap(main.findViewById(204));
		TestSupport.waitFor("the photographers", () -> FeedTest.shown(main) instanceof FriendListFragment
				&& FeedTest.row(CirclesTest.list(main), "Sam Test") != null);
		// a long press flips a member's photo to the message mark: picked
		for (String name : new String[] { "Quinn Test", "Rae Test" }) {
			// Each long press starts a flip animation on the member's photo; frames advances the
			// clock and draws so that it completes and the member is picked.
			FeedTest.row(CirclesTest.list(main), name).findViewById(R.id.searchFront).performLongClick();
			frames(main);
		}
		FeedTest.clickMenu(main, "Message");
		TestSupport.waitFor("the group message", () -> FeedTest.shown(main) instanceof GroupMessageFragment);
		View screen = FeedTest.shown(main).getView();
		// Only the two picked members appear in the To line; Sam was not long-pressed, so he gets
		// nothing below.
		assertEquals("To: Quinn, Rae", ((TextView) screen.findViewById(R.id.groupMessageTextView)).getText().toString());

		FeedTest.clickMenu(main, "Send");
		// Sending with an empty text shows the "Please enter message" alert instead of sending.
		assertEquals("Please enter message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		((EditText) screen.findViewById(R.id.groupMessageEditView)).setText("Casting on Friday");
		FeedTest.clickMenu(main, "Send");
		TestSupport.waitFor("sent", () -> FeedTest.shown(main) instanceof FriendListFragment);
		assertEquals("Casting on Friday", inboxOf(quinn).get(0).getAsJsonObject().get("BodyText").getAsString());
		assertEquals(1, inboxOf(rae).size());
		assertEquals(0, inboxOf(sam).size());

		// left before the answer came, the screen closes nothing more when it comes
		FeedTest.clickMenu(main, "Message");
		TestSupport.waitFor("the group message", () -> FeedTest.shown(main) instanceof GroupMessageFragment);
		((EditText) FeedTest.shown(main).getView().findViewById(R.id.groupMessageEditView)).setText("Call me");
		FeedTest.clickMenu(main, "Send");
		// waits without running the main looper, so the answer is still to be delivered
		for (long end = System.currentTimeMillis() + 15000; inboxOf(quinn).size() < 2 && System.currentTimeMillis() < end; ) {
			Thread.sleep(20);
		}
		// Back is pressed before the answer runs; after settle delivers it, the friend list must
		// still be shown, so the late answer does not close another screen.
		main.onBackPressed();
		TestSupport.settle(300);
		assertTrue(FeedTest.shown(main) instanceof FriendListFragment);
	}

	@Test
	public void aPhotoSentInAChatOpensInTheOthersViewer() throws Exception {
		Account wes = CirclesTest.account("Wes", "Model");
		Account xia = CirclesTest.account("Xia", "Photographer");
		CirclesTest.befriend(wes, xia);
		MainActivity main = CirclesTest.signedIn(wes);
		chatWith(main, xia);
		attachPhoto(main);
		ListView chat = chat(main);
		// Waits for two items in the adapter, with the second row's image view visible, before
		// checking that the photo reached the backend.
		TestSupport.waitFor("the photo in the chat", () -> chat.getAdapter().getCount() == 2
				&& chat.getChildAt(1).findViewById(R.id.message_chat_imageView).getVisibility() == View.VISIBLE);
		TestSupport.waitFor("the photo sent", () -> inboxOf(xia).size() == 1);

		otherPhone(main);
		MainActivity xias = CirclesTest.signedIn(xia);
		ListView inbox = inbox(xias);
		TestSupport.waitFor("Wes's photo", () -> FeedTest.row(inbox, "Wes Test") != null);
		tap(inbox, "Wes Test");
		// Xia's chat is built from the backend after otherPhone, so two child rows mean the photo
		// message has loaded.
		TestSupport.waitFor("the chat", () -> FeedTest.shown(xias) instanceof MessageChatFragment && chat(xias).getChildCount() == 2);
		TestSupport.tap(chat(xias).getChildAt(1).findViewById(R.id.message_chat_imageView));
		TestSupport.waitFor("the viewer", () -> FeedTest.shown(xias) instanceof MessageChatImageDetailFragment);
		ViewPager pager = (ViewPager) FeedTest.shown(xias).getView().findViewById(R.id.imagegalleryPager);
		assertEquals(1, pager.getAdapter().getCount());
		// The stored image URL lies under the backend's uploadfiles path, and the viewer receives
		// exactly that one URL in its "data" argument.
		String url = inboxOf(xia).get(0).getAsJsonObject().get("ImageMessageUrl").getAsString();
		assertTrue(url.startsWith(BackendServer.root + "uploadfiles/"));
		assertEquals(Arrays.asList(url), FeedTest.shown(xias).getArguments().getStringArrayList("data"));
	}

	/**
	 * Native graphics mode lets a real bitmap be decoded and drawn in the viewer; the fixed
	 * accounts 1 and 2 are reached through their e-mail sign-ins and HTTP, and the server is
	 * stopped afterwards in finally.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aChatPhotoIsStoredAndDrawnWhereGraphicsAreReal() throws Exception {
		// another sandbox: its copy of the backend may not be the one serving, so only the app and HTTP are used
		try {
			MainActivity mia = chatFromPush("mia@example.com", "model123", 2, "Leo Park");
			attachPhoto(mia);
			// The first entry of account 2's inbox must have the body text "Photo", the text the
			// photo message is stored with.
			TestSupport.waitFor("the photo sent", () -> "Photo".equals(inboxOf(BackendServer.account(2)).get(0).getAsJsonObject().get("BodyText").getAsString()));
			otherPhone(mia);
			MainActivity leo = chatFromPush("leo@example.com", "photo123", 1, "Mia Stone");
			ListView chat = chat(leo);
			// Waits until the list has scrolled to its last item, so the last child row is the
			// newest message, the photo.
			TestSupport.waitFor("the photo", () -> chat.getChildCount() > 0 && chat.getLastVisiblePosition() == chat.getAdapter().getCount() - 1);
			TestSupport.tap(chat.getChildAt(chat.getChildCount() - 1).findViewById(R.id.message_chat_imageView));
			TestSupport.waitFor("the photo drawn in the viewer", () -> FeedTest.shown(leo) instanceof MessageChatImageDetailFragment
					&& leo.findViewById(R.id.galleryBigImageView) != null && ((ImageView) leo.findViewById(R.id.galleryBigImageView)).getDrawable() != null);
		} finally {
			BackendServer.stop();
		}
	}

	/** Signs in and opens the chat with the other profile as its push notice does. */
	static MainActivity chatFromPush(String email, String password, int other, String name) {
		TestSupport.signIn(email, password);
		TestSupport.waitFor("the sign-in", () -> LoginManager.getInstance(RuntimeEnvironment.getApplication()).getUserData() != null
				&& email.equals(LoginManager.getInstance(RuntimeEnvironment.getApplication()).getUserData().getEmail()));
		Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("push_notification", "New message")
				.putExtra("push_notification_type", "1").putExtra("userprofile_id", String.valueOf(other)).putExtra("user_name", name);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
		TestSupport.waitFor("the chat", () -> FeedTest.shown(main) instanceof MessageChatFragment);
		return main;
	}

	/** Attaches a photo in the shown chat: picked from the library and cropped; the chat sends it. */
	static void attachPhoto(MainActivity main) throws Exception {
		// attach, pick from the library, crop: the chat shows the photo and sends it
		TestSupport.tap(FeedTest.shown(main).getView().findViewById(R.id.imageView_attach_file));
		TestSupport.waitFor("the options", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
		((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		Intent pick = shadowOf(main).peekNextStartedActivityForResult().intent;
		assertEquals("modelq.ACTION_PICK", pick.getAction());
		File picked = new File(main.getCacheDir(), "picked.png");
		Files.write(picked.toPath(), BackendServer.png(40, 30, 0x3366CC, -1));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("single_path", picked.getPath()));
		Intent crop = shadowOf(main).peekNextStartedActivityForResult().intent;
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(output.getPath()).toPath(), BackendServer.png(40, 30, 0x3366CC, -1));
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
	}

	/**
	 * 53 messages exceed the 50 the first page holds, so the shown page runs from Note 4 to Note
	 * 53 (53 - 50 + 1 = 4).
	 */
	@Test
	public void theOlderPageOfALongChatLoadsAboveTheShownOne() {
		Account max = CirclesTest.account("Max", "Model");
		Account nia = CirclesTest.account("Nia", "Photographer");
		CirclesTest.befriend(max, nia);
		for (int i = 1; i <= 53; i++) {
			CirclesTest.call(nia, "POST", "messages", "Body=Note+" + i + "&ToProfileid=" + max.UserProfileID);
		}

		MainActivity main = CirclesTest.signedIn(max);
		chatWith(main, nia);
		ListView chat = chat(main);
		TestSupport.waitFor("the last page", () -> chat.getCount() - chat.getHeaderViewsCount() == 50);
		assertEquals("Note 4", body(chat, 0));
		View older = FeedTest.shown(main).getView().findViewById(R.id.textView_list_header);
		assertTrue(older.isShown());

		// at the top of the list, the header loads the page before it
		TestSupport.tap(older);
		TestSupport.waitFor("the older page", () -> chat.getCount() - chat.getHeaderViewsCount() == 53);
		assertEquals(Arrays.asList("Note 1", "Note 2", "Note 3", "Note 4"),
				Arrays.asList(body(chat, 0), body(chat, 1), body(chat, 2), body(chat, 3)));
		assertEquals("Note 53", body(chat, 52));
		assertFalse(older.isShown());
	}

	/** The text of the chat's message i (below the header), as the list holds it. */
	static String body(ListView chat, int i) {
		return ((ChatData) chat.getItemAtPosition(chat.getHeaderViewsCount() + i)).getBodyText();
	}

	/**
	 * Draws frames while the clock moves on, as the screen would: view animations run on them. Each
	 * frame takes the clock's time as its drawing time, as the view root sets it for a frame.
	 */
	static void frames(MainActivity main) {
		View decor = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		try {
			Field attachInfo = View.class.getDeclaredField("mAttachInfo");
			attachInfo.setAccessible(true);
			Object info = attachInfo.get(decor);
			Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
			drawingTime.setAccessible(true);
			for (int i = 0; i < 50; i++) {
				drawingTime.setLong(info, SystemClock.uptimeMillis());
				decor.draw(new Canvas(bitmap));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The other account signs in on its own phone: none of the chats kept on this one. */
	static void otherPhone(MainActivity main) {
		main.deleteDatabase(Common.DATABASE_NAME);
	}

	/** Opens the inbox as the toolbar's Messages peek does ("See all"); its list. */
	static ListView inbox(MainActivity main) {
		shadowOf(main).clickMenuItem(MainActivity.MenuIdFirst);
		TestSupport.waitFor("the peek", () -> overlay(main) instanceof CommonMessageListFragment
				&& !overlay(main).getView().findViewById(R.id.loadingView).isShown());
		TestSupport.tap(overlay(main).getView().findViewById(R.id.myQueueBottomTextView));
		TestSupport.waitFor("the inbox", () -> FeedTest.shown(main) instanceof MessageListFragment);
		return (ListView) FeedTest.shown(main).getView().findViewById(R.id.contentList);
	}

	/** Opens a chat with a friend from the inbox's compose item. */
	static void chatWith(MainActivity main, Account friend) {
		inbox(main);
		// Lets the inbox finish loading so that preparing the menu sees it as the shown screen.
		TestSupport.settle(200);
		RoboMenu menu = new RoboMenu(main);
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		RoboMenuItem compose = null;
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).isVisible() && "Compose".equals(String.valueOf(menu.getItem(i).getTitle()))) {
				compose = (RoboMenuItem) menu.getItem(i);
			}
		}
		compose.click();
		TestSupport.waitFor("the friends", () -> FeedTest.shown(main) instanceof FriendListFragment
				&& FeedTest.row(CirclesTest.list(main), friend.name()) != null);
		tap(CirclesTest.list(main), friend.name());
		TestSupport.waitFor("the chat", () -> FeedTest.shown(main) instanceof MessageChatFragment);
		assertEquals(friend.name(), main.getSupportActionBar().getTitle().toString());
	}

	/** Taps the list row that shows the text. */
	static void tap(ListView list, String text) {
		View row = FeedTest.row(list, text);
		assertNotNull("no row " + text, row);
		if (list instanceof SwipeListView) {
			// a swipe list hands a tap on the row's front to its listener and on to the item click
			TestSupport.tap(row.findViewById(R.id.front) != null ? row.findViewById(R.id.front) : row);
		} else {
			list.performItemClick(row, list.getPositionForView(row), 0);
		}
	}

	static ListView chat(MainActivity main) {
		return (ListView) FeedTest.shown(main).getView().findViewById(R.id.message_chat_listView);
	}

	/**
	 * Waits for the chat to finish loading, so the typed text is not replaced by the loaded chat.
	 */
	static void send(MainActivity main, String text) {
		TestSupport.waitFor("the chat loaded", () -> FeedTest.loaded(main));
		((EditText) FeedTest.shown(main).getView().findViewById(R.id.message_chat_editText)).setText(text);
		TestSupport.tap(FeedTest.shown(main).getView().findViewById(R.id.message_chat_sendButton));
	}

	/**
	 * The overlay frame holds the toolbar's message peek, separate from the main content that
	 * FeedTest.shown returns.
	 */
	static android.support.v4.app.Fragment overlay(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.mainOverlayFrame);
	}

	/** The conversations of the account's inbox, from the backend. */
	static JsonArray inboxOf(Account a) {
		return JsonParser.parseString(CirclesTest.call(a, "GET", "messages/" + a.UserProfileID + "/0/30/MESSAGES/MESSAGES", null))
				.getAsJsonObject().getAsJsonArray("ResultObj");
	}

	/** Answers the dialog shown last with its positive button. */
	static void yes() {
		TestSupport.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		TestSupport.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		TestSupport.settle(50);
	}

	/** Clicks the shown view with that text (an item of the action bar or a contextual bar). */
	static void click(MainActivity main, String text) {
		TestSupport.waitFor(text, () -> find(main.getWindow().getDecorView(), text) != null);
		TestSupport.tap(find(main.getWindow().getDecorView(), text));
		TestSupport.settle(50);
	}

	/**
	 * Depth-first search of the view tree that skips every view that is not VISIBLE together with
	 * its children, returning the first TextView whose text equals the given text exactly, or
	 * null.
	 */
	static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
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

	/** A chat push from the account, as GCM hands it to the app's service. */
	static void push(Account from, String message, String id) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message)
				.putExtra("userprofileid", String.valueOf(from.UserProfileID)).putExtra("username", from.name())
				.putExtra("type", "1").putExtra("messageid", id);
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
	}
}
