/*
 * Exercises the My Q feed and what opens from it: statuses, photos, check-ins, news, jobs, events,
 * comments and likes, as well as posts shared in from other apps and a tapped push notice. Tests
 * make fresh accounts with member so that counts stay their own, sign in with signedIn, act on the
 * fragment found by shown, and wait for rows found by row (laid-out children) or item (every
 * adapter position). member records each account in members, and dropMembers removes those
 * accounts and what they posted after each test. Tests that change seeded accounts undo the change
 * in finally blocks. CirclesTest and EventsTest reuse the static helpers.
 */
package com.ralvimex;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.datamodel.GooglePlaceNearByData;
import com.ralvimex.datamodel.StatusMentionSearchData;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.Common;
import com.ralvimex.fragments.DetailProfileFragment;
import com.ralvimex.fragments.GalleriesSavedPhotosFragment;
import com.ralvimex.fragments.MyQueueCheckInFragment;
import com.ralvimex.fragments.MyQueueCommentFragment;
import com.ralvimex.fragments.MyQueueDetailFragment;
import com.ralvimex.fragments.MyQueueDetailAnnouncementFragment;
import com.ralvimex.fragments.MyQueueFragment;
import com.ralvimex.fragments.MyQueueLikeFragment;
import com.ralvimex.fragments.MyQueueNewsDetailFragment;
import com.ralvimex.fragments.MyQueueStatusPostFragment;
import com.ralvimex.fragments.NotificationMyQueueCommentFragment;
import com.ralvimex.fragments.OtherUserQueueFragment;
import com.ralvimex.fragments.MyQueueJobDetailFragment;
import com.ralvimex.fragments.MyQueueEventDetailFragment;
import com.ralvimex.fragments.CommentLikedUsersListFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.Account;
import backend.BackendServer;
import backend.EventCalls;
import backend.FeedCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
		// Signing in lands on MyQueueFragment as the first screen.
		assertTrue(shown(main) instanceof MyQueueFragment);
		ListView feed = (ListView) shown(main).getView().findViewById(R.id.contentListOtherQueue);
		// The feed counts as loaded once the seeded announcement row is laid out.
		TestSupport.waitFor("the feed", () -> row(feed, "New: job reminders") != null);

		TestSupport.tap(shown(main).getView().findViewById(R.id.myQueueStatusTextView));
		TestSupport.waitFor("the post screen", () -> shown(main) instanceof MyQueueStatusPostFragment);
		((EditText) shown(main).getView().findViewById(R.id.myQueueRightEditProfile)).setText("Shooting at the pier today");
		clickMenu(main, "Post");

		TestSupport.waitFor("back on My Q", () -> shown(main) instanceof MyQueueFragment);
		// Comparing with getChildAt(0) requires the new status to head the feed, not merely to
		// appear in it.
		TestSupport.waitFor("the status in the feed", () -> row(feed, "Shooting at the pier today") == feed.getChildAt(0));
		assertNotNull(row(feed, "You updated status"));
	}

	@Test
	public void announcementRowOpensItsText() {
		MainActivity main = signedIn("mia@example.com", "model123");
		ListView feed = (ListView) shown(main).getView().findViewById(R.id.contentListOtherQueue);
		// newest first: the later of the two announcements heads the list
		TestSupport.waitFor("the feed", () -> row(feed, "New: job reminders") == feed.getChildAt(0));

		TestSupport.tap(feed.getChildAt(0));
		// Peeking leaves the intent queued, so startNext can start the announcement screen from
		// it.
		Intent next = shadowOf(main).peekNextStartedActivity();
		assertEquals(MyQueueDetailAnnouncementFragment.class.getName(), next.getComponent().getClassName());
		Activity announcement = TestSupport.startNext(main);
		assertEquals("Set a reminder from any job's More menu.",
				((TextView) announcement.findViewById(R.id.announcementTextView)).getText().toString());
	}

	@Test
	public void friendsStatusLikedAndCommentedIsCountedInBothFeeds() {
		Account ana = member("Ana", "Reyes");
		Account ben = member("Ben", "Cole");
		// Friendship is set on both accounts' Friends sets, so Ben's status reaches Ana's feed.
		ana.Friends.add(ben.UserProfileID);
		ben.Friends.add(ana.UserProfileID);
		// Ben posts first through his own sign-in; Ana signs in afterwards and reads her feed.
		post(signedIn(ben.Email, PASSWORD), "Golden hour at the pier");

		MainActivity main = signedIn(ana.Email, PASSWORD);
		ListView feed = feed(main);
		TestSupport.waitFor("Ben's status", () -> row(feed, "Golden hour at the pier") != null);
		assertNotNull(row(feed, "Ben Cole has updated status"));
		assertEquals("0", text(row(feed, "Golden hour at the pier"), R.id.myQueueBottomLikeTextView));
		TestSupport.tap(row(feed, "Golden hour at the pier").findViewById(R.id.rowLikeImageView));
		// The like count in the row goes from "0" to "1" once the backend answers.
		TestSupport.waitFor("the like", () -> text(row(feed, "Golden hour at the pier"), R.id.myQueueBottomLikeTextView).equals("1"));

		TestSupport.tap(row(feed, "Golden hour at the pier").findViewById(R.id.rowMsgImageView));
		// loaded requires the loading overlay to be gone, so the comment box is used on a screen
		// whose data has arrived.
		TestSupport.waitFor("the comments", () -> shown(main) instanceof MyQueueCommentFragment && loaded(main));
		View comments = shown(main).getView();
		((RichEditorView) comments.findViewById(R.id.fragment_my_queue_comment_edittext)).setText("Lovely light");
		TestSupport.tap(comments.findViewById(R.id.fragment_my_queue_comment_post));
		// the count goes up once the stored comments are read back
		TestSupport.waitFor("the comment stored", () -> text(comments, R.id.myQueueBottomCommentTextView).equals("1"));
		// The comment's own row must also show the text in the comment list.
		assertNotNull(row((ListView) comments.findViewById(R.id.fragment_my_queue_comment_listview), "Lovely light"));

		// the author's Q counts them too
		MainActivity author = signedIn(ben.Email, PASSWORD);
		ListView own = feed(author);
		TestSupport.waitFor("the status", () -> row(own, "Golden hour at the pier") != null);
		// The author's feed reads the same counts from the backend: one like and one comment.
		assertEquals("1", text(row(own, "Golden hour at the pier"), R.id.myQueueBottomLikeTextView));
		assertEquals("1", text(row(own, "Golden hour at the pier"), R.id.myQueueBottomCommentTextView));
		// and the like count lists who liked it
		TestSupport.tap(row(own, "Golden hour at the pier").findViewById(R.id.myQueueBottomLikeTextView));
		TestSupport.waitFor("the likers", () -> shown(author) instanceof MyQueueLikeFragment);
		ListView likers = (ListView) shown(author).getView().findViewById(R.id.contentListt);
		// item binds every adapter position, so Ana is found even if her row is off screen.
		TestSupport.waitFor("Ana among them", () -> item(likers, "Ana Reyes") >= 0);
	}

	@Test
	public void photoPostedFromMyQShowsInItAndOpens() throws Exception {
		Account ana = member("Ana", "Berg");
		// devicePhoto lists one PNG in the device's image table, so the gallery grid holds exactly
		// one item.
		devicePhoto("beach.png", 0x3070A0);
		MainActivity main = signedIn(ana.Email, PASSWORD);
		ListView feed = feed(main);
		TestSupport.tap(shown(main).getView().findViewById(R.id.myQueuePhotoTextView));
		TestSupport.waitFor("the post screen", () -> shown(main) instanceof MyQueueStatusPostFragment);
		TestSupport.tap(shown(main).getView().findViewById(R.id.myQueueDialogChooseFromGallery));
		TestSupport.waitFor("the device photos", () -> shown(main) instanceof GalleriesSavedPhotosFragment);
		GridView photos = (GridView) shown(main).getView().findViewById(R.id.gallerySavedPhotosGridView);
		TestSupport.waitFor("the photo", () -> photos.getAdapter() != null && photos.getAdapter().getCount() == 1);
		// The click passes a freshly bound view of item 0, because the grid may have no child laid
		// out.
		photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
		// The wait requires the post screen to be resumed again, so the text and the menu act on
		// the returned fragment.
		TestSupport.waitFor("the post screen", () -> shown(main) instanceof MyQueueStatusPostFragment && shown(main).isResumed());
		((EditText) shown(main).getView().findViewById(R.id.myQueueRightEditProfile)).setText("Beach set");
		clickMenu(main, "Post");

		TestSupport.waitFor("the photo in the feed", () -> shown(main) instanceof MyQueueFragment && row(feed, "Beach set") == feed.getChildAt(0));
		assertNotNull(row(feed, "You added a photo"));
		TestSupport.tap(feed.getChildAt(0));
		TestSupport.waitFor("the photo screen", () -> shown(main) instanceof MyQueueDetailFragment);
		View detail = shown(main).getView();
		assertEquals("Ana Berg", text(detail, R.id.UserNametextView));
		// sharing is enabled once the stored photo has loaded
		TestSupport.waitFor("the photo", () -> detail.findViewById(R.id.imageButtonShare).isEnabled()
				&& ((ImageView) detail.findViewById(R.id.route_view_imageView)).getDrawable() != null);

		// liked on its screen: the row counts it and its likers name who liked it
		View like = detail.findViewById(R.id.imageButtonLike);
		android.graphics.drawable.Drawable unliked = like.getBackground();
		TestSupport.tap(like);
		// The like button swaps its background, so a different Drawable instance shows that the
		// tap took effect.
		TestSupport.waitFor("the like", () -> like.getBackground() != unliked);
		main.onBackPressed();
		// After going back, the feed row's like count must read "1" from the backend.
		TestSupport.waitFor("the count", () -> shown(main) instanceof MyQueueFragment && text(row(feed, "Beach set"), R.id.myQueueBottomLikeTextView).equals("1"));
		TestSupport.tap(row(feed, "Beach set").findViewById(R.id.myQueueBottomLikeTextView));
		TestSupport.waitFor("the likers", () -> shown(main) instanceof MyQueueLikeFragment
				&& item((ListView) shown(main).getView().findViewById(R.id.contentListt), "Ana Berg") >= 0);
	}

	@Test
	public void notifiedActivityOpensAndTakesAComment() {
		Account ben = member("Ben", "Hart");
		post(signedIn(ben.Email, PASSWORD), "Casting call recap");
		// The last entry of FeedCalls.activities is taken as the status just posted; its
		// UserActivityDetailID goes into the notice below.
		JsonObject status = FeedCalls.activities.get(FeedCalls.activities.size() - 1);

		// the tapped notice: MainActivity started with the push's extras
		Intent notice = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("push_notification_type", "StatusUpdateComments")
				.putExtra("user_activity_type_id", status.get("UserActivityDetailID").getAsString())
				.putExtra("userprofile_id", String.valueOf(ben.UserProfileID));
		// Built with the notice's extras, MainActivity opens the notified activity's screen rather
		// than My Q.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, notice).setup().get();
		TestSupport.waitFor("the notified activity", () -> shown(main) instanceof NotificationMyQueueCommentFragment
				&& shows(shown(main).getView(), "Casting call recap") && loaded(main));
		View screen = shown(main).getView();
		// This screen's label reads 'N Comments', unlike the bare number on the comments screen.
		assertEquals("0 Comments", text(screen, R.id.myQueueBottomCommentTextView));
		((RichEditorView) screen.findViewById(R.id.fragment_my_queue_comment_edittext)).setText("Thanks all");
		TestSupport.tap(screen.findViewById(R.id.fragment_my_queue_comment_post));
		TestSupport.waitFor("the comment stored", () -> text(screen, R.id.myQueueBottomCommentTextView).equals("1 Comments"));
		assertTrue(item((ListView) screen.findViewById(R.id.fragment_my_queue_comment_listview), "Thanks all") > 0);
	}

	@Test
	public void newsReadLikedAndItsPosterOpened() {
		MainActivity main = signedIn(member("Ana", "Vale").Email, PASSWORD);
		ListView feed = feed(main);
		TestSupport.waitFor("the news", () -> item(feed, "Agency open call this Saturday") >= 0);
		// setSelection scrolls to the news item, so row, which only searches laid-out children,
		// can find it.
		feed.setSelection(item(feed, "Agency open call this Saturday"));
		TestSupport.waitFor("the news row", () -> row(feed, "Agency open call this Saturday") != null);
		assertNotNull(row(feed, "Leo Park has posted news"));
		TestSupport.tap(row(feed, "Agency open call this Saturday"));
		TestSupport.waitFor("the news screen", () -> shown(main) instanceof MyQueueNewsDetailFragment);
		View news = shown(main).getView();
		TestSupport.waitFor("the story", () -> text(news, R.id.textView_newsdetail_newstitle).equals("Agency open call this Saturday") && loaded(main));
		assertEquals("Leo Park", text(news, R.id.newslistdetail_postedUserTextView));
		// The like count is the leading number of the label: '2 Likes' gives 2.
		int likes = Integer.parseInt(text(news, R.id.textView_newsdetail_Like).split(" ")[0]);
		TestSupport.tap(news.findViewById(R.id.news_detail_like));
		TestSupport.waitFor("the like", () -> text(news, R.id.textView_newsdetail_Like).equals((likes + 1) + " Likes"));

		// the poster's name opens the poster's profile
		TestSupport.tap(news.findViewById(R.id.newslistdetail_postedUserTextView));
		TestSupport.waitFor("the profile", () -> shown(main) instanceof DetailProfileFragment);
		// The profile opened must carry ID 2, the same account BackendServer.account(2) returns in
		// the job test.
		assertEquals(2, shown(main).getArguments().getInt(Common.ARG_OTHER_PROFILE_ID));
	}

	@Test
	public void checkInListsNearbyPlacesNearestFirstAndPostsThePicked() {
		Account ana = member("Ana", "Shore");
		Account ben = member("Ben", "Shore");
		ana.Friends.add(ben.UserProfileID);
		ben.Friends.add(ana.UserProfileID);
		MainActivity main = signedIn(ana.Email, PASSWORD);
		ListView places = checkIn(main);
		// The check uses > 0 because index 0 is taken by the locality row, as the next assertion
		// requires.
		TestSupport.waitFor("the places", () -> item(places, "Promenade Coffee House") > 0);
		// the locality of the fix heads the list, then the places by distance
		assertEquals(0, item(places, "Santa Monica"));
		assertTrue(item(places, "Ocean View Photo Studio") < item(places, "Promenade Coffee House"));

		int at = item(places, "Ocean View Photo Studio");
		// The item is clicked with a freshly bound view of its position, as for the gallery grid.
		places.performItemClick(places.getAdapter().getView(at, null, places), at, at);
		TestSupport.waitFor("back on My Q", () -> shown(main) instanceof MyQueueFragment);
		// feed(main) is looked up again inside the wait rather than captured, so the list of the
		// returned My Q is used.
		TestSupport.waitFor("the check-in", () -> row(feed(main), "in Ocean View Photo Studio") == feed(main).getChildAt(0));
		ListView friends = feed(signedIn(ben.Email, PASSWORD));
		TestSupport.waitFor("the check-in for a friend", () -> row(friends, "in Ocean View Photo Studio") != null);
	}

	@Test
	public void aPlaceHeadingTheListWithoutAnAddressRowKeepsItsOwnCoordinates() {
		Account ana = member("Ana", "Pier");
		MainActivity main = signedIn(ana.Email, PASSWORD);
		// the geocoder knows a single address, too few for the current-address row
		BackendServer.Call geocode = BackendServer.paged("/maps/api/geocode/json");
		BackendServer.page("/maps/api/geocode/json", new BackendServer.Call() {
			public Object run(BackendServer.Req r) {
				com.google.gson.JsonArray results = new com.google.gson.JsonArray();
				results.add(BackendServer.obj("formatted_address", "Ocean Ave, Santa Monica"));
				// One result with status OK, too few for the current-address row, so item 0 of the
				// list is a place.
				return BackendServer.plain(BackendServer.obj("results", results, "status", "OK"));
			}
		});
		try {
			ListView places = checkIn(main);
			TestSupport.waitFor("the places", () -> item(places, "Promenade Coffee House") >= 0);
			// With no address row, item 0 is a place, and its own latitude must be the one the
			// posted check-in carries.
			GooglePlaceNearByData first = (GooglePlaceNearByData) places.getAdapter().getItem(0);
			String lat = first.getLocation().getLat();
			places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
			TestSupport.waitFor("the check-in", () -> row(feed(main), "in " + first.getName()) != null);
			JsonObject status = FeedCalls.activities.get(FeedCalls.activities.size() - 1);
			// The string latitude is parsed and compared with the stored double within 1e-9.
			assertEquals(Double.parseDouble(lat), status.get("Latitude").getAsDouble(), 1e-9);
		} finally {
			BackendServer.page("/maps/api/geocode/json", geocode);
		}
	}

	@Test
	public void aSharedPostAnsweredWithAnotherStatusSignsOut() {
		Account ana = member("Ana", "Gone");
		signedIn(ana.Email, PASSWORD);
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Last post");
		PostImageFromGalleryCamera post = Robolectric.buildActivity(PostImageFromGalleryCamera.class, share).setup().get();
		// The account's Status changes only after the share screen has opened, so the post itself
		// meets the new status.
		ana.Status = 3;
		clickMenu(post, "Post");
		TestSupport.waitFor("the notice", () -> Account.statusMessage(3).equals(TestSupport.shownMessage()));
		// button1 is the dialog's positive button; pressing it must sign the account out and start
		// the sign-in screen.
		TestSupport.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
		TestSupport.waitFor("signed out", () -> !LoginManager.getInstance(post).isUserLoggedIn());
		assertTrue(TestSupport.startNext(post) instanceof LoginActivity);
	}

	@Test
	public void emptyCommentIsRefused() {
		Account ana = member("Ana", "Lind");
		MainActivity main = signedIn(ana.Email, PASSWORD);
		post(main, "Test shoot tomorrow");
		ListView feed = feed(main);
		TestSupport.tap(row(feed, "Test shoot tomorrow").findViewById(R.id.rowMsgImageView));
		TestSupport.waitFor("the comments", () -> shown(main) instanceof MyQueueCommentFragment && loaded(main));
		View comments = shown(main).getView();
		((RichEditorView) comments.findViewById(R.id.fragment_my_queue_comment_edittext)).setText("   ");
		TestSupport.tap(comments.findViewById(R.id.fragment_my_queue_comment_post));
		assertEquals(main.getString(R.string.please_enter_comment_first),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void someonesQOpensFromTheirProfile() {
		MainActivity leo = signedIn("leo@example.com", "photo123");
		post(leo, "Studio day recap");
		// The last activity is taken as this status, so it can be removed in finally.
		JsonObject status = FeedCalls.activities.get(FeedCalls.activities.size() - 1);
		try {
			MainActivity main = ProfileTest.profileOfLeo();
			TestSupport.tap(main.findViewById(R.id.profile_other_userQ_Layout));
			TestSupport.waitFor("Leo's Q", () -> shown(main) instanceof OtherUserQueueFragment && !(shown(main) instanceof MyQueueFragment));
			ListView feed = feed(main);
			TestSupport.waitFor("Leo's status", () -> row(feed, "Studio day recap") != null);
			assertNotNull(row(feed, "Leo Park has updated status"));
			// someone else's Q has no announcements of one's own
			assertEquals(-1, item(feed, "New: job reminders"));
		} finally {
			// The status belongs to a seeded account, which dropMembers does not clean, so it is
			// removed here.
			FeedCalls.activities.remove(status);
		}
	}

	@Test
	public void commentLikedAndItsLikersListed() {
		Account ana = member("Ana", "Quill");
		MainActivity main = signedIn(ana.Email, PASSWORD);
		post(main, "Lookbook done");
		TestSupport.tap(row(feed(main), "Lookbook done").findViewById(R.id.rowMsgImageView));
		TestSupport.waitFor("the comments", () -> shown(main) instanceof MyQueueCommentFragment && loaded(main));
		View comments = shown(main).getView();
		ListView list = (ListView) comments.findViewById(R.id.fragment_my_queue_comment_listview);
		((RichEditorView) comments.findViewById(R.id.fragment_my_queue_comment_edittext)).setText("Proud of this one");
		TestSupport.tap(comments.findViewById(R.id.fragment_my_queue_comment_post));
		// the count goes up once the stored comments are read back
		TestSupport.waitFor("the comment", () -> text(comments, R.id.myQueueBottomCommentTextView).equals("1") && item(list, "Proud of this one") > 0
				&& row(list, "Proud of this one") != null);
		// the list may lay out fewer rows than it holds: the row is read as its adapter binds it
		int at = item(list, "Proud of this one");
		// The like count starts at "0" in the comment's bound row.
		assertEquals("0", text(list.getAdapter().getView(at, null, list), R.id.likecount_textview));
		// The tap needs a laid-out row, which the wait above made sure of.
		TestSupport.tap(row(list, "Proud of this one").findViewById(R.id.like_image_viewComments));
		// the comments are read anew once the answer comes
		TestSupport.waitFor("the like", () -> item(list, "Proud of this one") == at
				&& text(list.getAdapter().getView(at, null, list), R.id.likecount_textview).equals("1"));

		// Tapping the comment's like count opens the list of who liked it, which must include the
		// commenter.
		TestSupport.tap(row(list, "Proud of this one").findViewById(R.id.likecount_textview));
		TestSupport.waitFor("who liked it", () -> shown(main) instanceof CommentLikedUsersListFragment
				&& row((ListView) main.findViewById(R.id.fragment_liked_user_listview), "Ana Quill") != null);
	}

	@Test
	public void photoSharedFromAnotherAppIsPosted() throws Exception {
		Account ana = member("Ana", "Sharp");
		// a photo of another app's: outside this app's data folder, which the screen refuses to share
		File file = File.createTempFile("shared", ".png");
		// deleteOnExit removes the temporary file when the JVM ends.
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(BackendServer.png(80, 60, 0xA07030, -1));
		out.close();
		// MediaImages is registered as the MediaStore provider, so the insert returns a content
		// URI that points at the file.
		Robolectric.setupContentProvider(PickerTest.MediaImages.class, MediaStore.AUTHORITY);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		android.net.Uri photo = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		signedIn(ana.Email, PASSWORD);
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photo);
		PostImageFromGalleryCamera post = Robolectric.buildActivity(PostImageFromGalleryCamera.class, share).setup().get();
		((RichEditorView) post.findViewById(R.id.myQueueRightEditProfile)).setText("Shared sunset");
		clickMenu(post, "Post");

		// The share screen finishes once the post is done; afterPost then builds the My Q it
		// started.
		TestSupport.waitFor("the photo posted", () -> post.isFinishing());
		MainActivity main = afterPost(post);
		ListView feed = feed(main);
		TestSupport.waitFor("the photo in the feed", () -> row(feed, "Shared sunset") != null && row(feed, "Shared sunset") == feed.getChildAt(0));
		assertNotNull(row(feed, "You added a photo"));
	}

	@Test
	public void textSharedFromAnotherAppIsPostedAsStatusWithItsMention() {
		Account ana = member("Ana", "Text");
		signedIn(ana.Email, PASSWORD);
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Read this casting tip");
		PostImageFromGalleryCamera post = Robolectric.buildActivity(PostImageFromGalleryCamera.class, share).setup().get();
		// Child 0 of the RichEditorView is its MentionsEditText, where text is appended and the
		// mention inserted.
		MentionsEditText text = (MentionsEditText) ((RichEditorView) post.findViewById(R.id.myQueueRightEditProfile)).getChildAt(0);
		text.append(" with ");
		// The cursor is moved to the end, so the mention lands after " with ".
		text.setSelection(text.length());
		// Leo as the mention search answers him, chosen from the suggestions
		text.insertMentionWithoutToken(new Gson().fromJson("{\"UserProfileID\": 2, \"UserName\": \"Leo Park\"}", StatusMentionSearchData.class));
		clickMenu(post, "Post");

		TestSupport.waitFor("the status posted", () -> post.isFinishing());
		MainActivity main = afterPost(post);
		ListView feed = feed(main);
		// The mention posts as the plain name, so the row reads the whole sentence 'Read this
		// casting tip with Leo Park'.
		TestSupport.waitFor("the status in the feed", () -> row(feed, "Read this casting tip with Leo Park") != null
				&& row(feed, "Read this casting tip with Leo Park") == feed.getChildAt(0));
	}

	@Test
	public void friendsJobOpensFromTheQAndIsLiked() {
		Account ana = member("Ana", "Cast");
		// account(2) is a seeded account, so the friendship and the like added here are undone in
		// finally.
		Account leo = BackendServer.account(2);
		ana.Friends.add(leo.UserProfileID);
		leo.Friends.add(ana.UserProfileID);
		try {
			MainActivity main = signedIn(ana.Email, PASSWORD);
			ListView feed = feed(main);
			TestSupport.waitFor("Leo's job", () -> item(feed, "Magazine editorial") >= 0);
			feed.setSelection(item(feed, "Magazine editorial"));
			TestSupport.waitFor("the job row", () -> row(feed, "Magazine editorial") != null);
			assertNotNull(row(feed, "Autumn editorial for a fashion magazine."));
			// scrolled back, the announcement's row shows no job's sub-line
			feed.setSelection(0);
			TestSupport.waitFor("the announcement", () -> row(feed, "New: job reminders") != null);
			// isShown is false when the view or any ancestor is hidden. The announcement row must
			// keep its sub-line hidden after the list has shown the job row.
			assertFalse(row(feed, "New: job reminders").findViewById(R.id.leftMyQueueMiddleNameTextView).isShown());
			feed.setSelection(item(feed, "Magazine editorial"));
			TestSupport.waitFor("the job row", () -> row(feed, "Magazine editorial") != null);
			TestSupport.tap(row(feed, "Magazine editorial"));
			TestSupport.waitFor("the job", () -> shown(main) instanceof MyQueueJobDetailFragment
					&& text(shown(main).getView(), R.id.textView_jobdetail_eventtitle).equals("Magazine editorial"));
			View job = shown(main).getView();
			// The like count is the leading number of the label, as in the news test.
			int likes = Integer.parseInt(text(job, R.id.textView_jobdetail_Like).split(" ")[0]);
			TestSupport.tap(job.findViewById(R.id.job_detail_like));
			TestSupport.waitFor("the like", () -> text(job, R.id.textView_jobdetail_Like).equals((likes + 1) + " Likes"));
		} finally {
			// Only the seeded side is undone here, because dropMembers removes Ana's account. Her
			// like is taken out of the seeded job's likers so other tests see the usual count.
			leo.Friends.remove(ana.UserProfileID);
			EventCalls.likers(12, 104).remove(ana.UserProfileID);
		}
	}

	@Test
	public void friendsEventOpensFromTheQAndIsLiked() {
		Account ana = member("Ana", "Gala");
		Account leo = BackendServer.account(2);
		ana.Friends.add(leo.UserProfileID);
		leo.Friends.add(ana.UserProfileID);
		try {
			MainActivity main = signedIn(ana.Email, PASSWORD);
			ListView feed = feed(main);
			// an event whose views no other test counts
			TestSupport.waitFor("Leo's event", () -> item(feed, "Open casting day") >= 0);
			feed.setSelection(item(feed, "Open casting day"));
			TestSupport.waitFor("the event row", () -> row(feed, "Open casting day") != null);
			TestSupport.tap(row(feed, "Open casting day"));
			TestSupport.waitFor("the event", () -> shown(main) instanceof MyQueueEventDetailFragment
					&& text(shown(main).getView(), R.id.textView_eventdetail_eventtitle).equals("Open casting day"));
			View event = shown(main).getView();
			int likes = Integer.parseInt(text(event, R.id.textView_eventdetail_Like).split(" ")[0]);
			TestSupport.tap(event.findViewById(R.id.event_detail_like1));
			TestSupport.waitFor("the like", () -> text(event, R.id.textView_eventdetail_Like).equals((likes + 1) + " Likes"));
		} finally {
			leo.Friends.remove(ana.UserProfileID);
			// As in the job test, Ana's like is taken out of the seeded event's likers.
			EventCalls.likers(11, 202).remove(ana.UserProfileID);
		}
	}

	/**
	 * Every member account shares this password, so signedIn(a.Email, PASSWORD) works for any of
	 * them.
	 */
	static final String PASSWORD = "queue123";
	/**
	 * Static so that member can record accounts across helper calls; dropMembers clears it after
	 * each test.
	 */
	static final java.util.List<Account> members = new java.util.ArrayList<Account>();

	/** The members a test made leave the store with what they posted, so other classes find the seeded accounts only. */
	@After
	public void dropMembers() {
		for (Account a : members) {
			BackendServer.accounts.remove(a);
			// Activities and comments are matched by the author's ID, under a field name spelled
			// differently in each store.
			FeedCalls.activities.removeIf(x -> x.get("UserProfileId").getAsInt() == a.UserProfileID);
			FeedCalls.comments.removeIf(x -> x.get("UserprofileID").getAsInt() == a.UserProfileID);
			// The account's likes are removed from every liker set, whatever it liked.
			for (java.util.Set<Integer> likers : FeedCalls.likes.values()) {
				likers.remove(a.UserProfileID);
			}
		}
		// Clearing the list keeps the next test from removing these accounts again.
		members.clear();
	}

	/** A new signed-up account of the backend's store (its own data, so other tests' counts stay). */
	static Account member(String first, String last) {
		TestSupport.startBackend();
		Account a = new Account();
		a.UserProfileID = BackendServer.newId();
		a.FirstName = first;
		a.LastName = last;
		// The email embeds the fresh ID, so two members with the same first name never share a
		// sign-in.
		a.Email = first.toLowerCase() + "." + a.UserProfileID + "@example.com";
		a.UserPassword = PASSWORD;
		a.RoleName = "Model";
		a.UserId = java.util.UUID.randomUUID().toString();
		// A 60x60 PNG is saved to the backend, and the account's small image URL points at it.
		a.UserSmallImageUrl = BackendServer.saveImage(BackendServer.png(60, 60, 0x806040, -1), ".png");
		BackendServer.accounts.add(a);
		members.add(a);
		return a;
	}

	/** Posts a status from My Q's Status screen and waits for it to head the feed. */
	static void post(MainActivity main, String status) {
		// The feed list is taken before leaving My Q and is checked again after Post, so the
		// status must head this same list once My Q returns.
		ListView feed = feed(main);
		TestSupport.tap(shown(main).getView().findViewById(R.id.myQueueStatusTextView));
		TestSupport.waitFor("the post screen", () -> shown(main) instanceof MyQueueStatusPostFragment);
		((EditText) shown(main).getView().findViewById(R.id.myQueueRightEditProfile)).setText(status);
		clickMenu(main, "Post");
		TestSupport.waitFor("the status in the feed", () -> shown(main) instanceof MyQueueFragment
				&& row(feed, status) == feed.getChildAt(0));
	}

	/** The adapter position of the list item that shows the text (on screen or not), or -1. */
	/** Opens the check-in screen at a fix on the Santa Monica shore; its list of places. */
	static ListView checkIn(MainActivity main) {
		// A GPS fix at these coordinates is simulated before the check-in screen opens, so the
		// nearby search can use it.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(34.0151);
		here.setLongitude(-118.4981);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		TestSupport.tap(shown(main).getView().findViewById(R.id.myQueueCheckInTextView));
		TestSupport.waitFor("the check-in screen", () -> shown(main) instanceof MyQueueCheckInFragment);
		return (ListView) shown(main).getView().findViewById(R.id.checkinListView);
	}

	/**
	 * Binds each position with getView and a null convertView and returns the first position whose
	 * view shows the text, so rows not laid out are found too.
	 */
	static int item(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	/** A photo on the device: a PNG file listed in the device's image table. */
	static void devicePhoto(String name, int rgb) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// MediaImages is registered for MediaStore's authority before the insert below, so the
		// device's image table exists.
		Robolectric.setupContentProvider(PickerTest.MediaImages.class, MediaStore.AUTHORITY);
		// The file goes in the app's cache directory and holds an 80x60 PNG of the given colour.
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(BackendServer.png(80, 60, rgb, -1));
		out.close();
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
	}

	/** The My Q the share screen opened once it posted (the last My Q started; the sign-in starts its tour too). */
	static MainActivity afterPost(Activity post) {
		Intent last = null;
		// Drains every intent the share screen started and keeps the last one for MainActivity;
		// the assertion fails when none was started.
		for (Intent next = shadowOf(post).getNextStartedActivity(); next != null; next = shadowOf(post).getNextStartedActivity()) {
			last = next.getComponent().getClassName().equals(MainActivity.class.getName()) ? next : last;
		}
		assertNotNull("My Q not started", last);
		return Robolectric.buildActivity(MainActivity.class, last).setup().get();
	}

	/** The shown screen's loading overlay is gone: its answer has come. */
	static boolean loaded(MainActivity main) {
		// isShown is false when the overlay or any of its ancestors is hidden.
		return !shown(main).getView().findViewById(R.id.loadingView).isShown();
	}

	static ListView feed(MainActivity main) {
		return (ListView) shown(main).getView().findViewById(R.id.contentListOtherQueue);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static MainActivity signedIn(String email, String password) {
		LoginActivity login = TestSupport.signIn(email, password);
		// an earlier dialog of the same test also ends the wait of signIn: wait for this account
		TestSupport.waitFor("the sign-in of " + email, () -> LoginManager.getInstance(login).getUserData() != null
				&& LoginManager.getInstance(login).getUserData().getEmail().equals(email));
		// Built only after the stored account's email matches, so the new MainActivity belongs to
		// this account.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.settle(200);
		return main;
	}

	static Fragment shown(MainActivity main) {
		// The fragment in mainContentFrame is the current screen; it is null before any fragment
		// has been added.
		return main.getSupportFragmentManager().findFragmentById(R.id.mainContentFrame);
	}

	/** The list row that shows the text, or null. */
	static View row(ListView list, String text) {
		// Only laid-out children are searched, so callers scroll with setSelection first for rows
		// further down.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static boolean shows(View view, String text) {
		// Views that are not VISIBLE never match, and neither does anything inside them, so text
		// in a hidden subtree does not count.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		// The text is trimmed and must match whole: '  Hi ' matches 'Hi', while 'Hi there' does
		// not.
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			// Children are searched depth first, and the first match stops the search.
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
		// onCreatePanelMenu fills the menu and onPreparePanel lets the screen hide items; this
		// order matches the action bar's.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		for (int i = 0; i < menu.size(); i++) {
			// Only a visible item whose title equals the text exactly is clicked.
			if (menu.getItem(i).isVisible() && title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				((RoboMenuItem) menu.getItem(i)).click();
				return;
			}
		}
		// No visible item had that title, so the test fails and names it.
		fail("no menu item " + title);
	}
}
