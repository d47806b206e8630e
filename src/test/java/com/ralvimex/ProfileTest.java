/*
 * Drives a signed-in user through the profile hub, their own profile and another account's profile
 * on the shared test backend. It covers likes, follows, followers, comments, comment likes,
 * deletion, reviews, and pending reviews answered from the system notifications. Most tests start
 * from profileOfLeo, which opens the model's own profile, then her reviews, then the reviewer's
 * profile by tapping his name, waiting for a fragment class and a name before each next tap. The
 * static helpers are also called from other test classes. TabHostInItsView shadows TabHost so that
 * a fragment's tab host finds its own tab widget.
 */
package com.ralvimex;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import backend.Account;
import backend.BackendServer;
import backend.ProfileCalls;
import com.google.gson.JsonObject;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.fragments.CommentLikedUsersListFragment;
import com.ralvimex.fragments.CommentSendFragment;
import com.ralvimex.fragments.DetailProfileCommentFragment;
import com.ralvimex.fragments.DetailProfileFragment;
import com.ralvimex.fragments.EndorsementsFragment;
import com.ralvimex.fragments.FollowersFragment;
import com.ralvimex.fragments.NotificationFragment;
import com.ralvimex.fragments.ProfileMenuFragment;
import com.ralvimex.fragments.TrashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Test
	public void hubButtonsOpenTheirScreens() {
		MainActivity main = hub(FeedTest.signedIn("mia@example.com", "model123"));
		// The hub builds its buttons after it shows, so the button with id 102 is waited for. The
		// next lines expect that button to be labelled Messages and to open NotificationFragment.
		TestSupport.waitFor("the hub's buttons", () -> main.findViewById(102) != null);
		assertEquals("Messages", ((TextView) main.findViewById(102).findViewById(R.id.profileMenuTextView)).getText().toString());
		TestSupport.tap(main.findViewById(102).findViewById(R.id.profileMenuButton));
		TestSupport.waitFor("the notifications", () -> FeedTest.shown(main) instanceof NotificationFragment);
		main.onBackPressed();
		TestSupport.waitFor("the hub again", () -> FeedTest.shown(main) instanceof ProfileMenuFragment);
	}

	@Test
	public void hubAvatarShowsOwnProfile() {
		MainActivity main = ownProfile("mia@example.com", "model123");
		assertEquals("Model", text(main, R.id.profile_rollNameTextView));
		assertEquals("Santa Monica, California, United States", text(main, R.id.profile_addressTextView));
		// a model's measurements: eyes, hair and bust (a dot between two values)
		android.view.ViewGroup measures = (android.view.ViewGroup) main.findViewById(R.id.profile_llForMeasurements);
		// Children 4, 6 and 12 are fixed positions in the measurement layout. Adding or removing a
		// child before them shifts these indexes.
		assertEquals("Brown Brown 34", ((TextView) measures.getChildAt(4)).getText() + " " + ((TextView) measures.getChildAt(6)).getText()
				+ " " + ((TextView) measures.getChildAt(12)).getText());
		// one's own profile has no follow or add-to-circle buttons
		assertEquals(View.INVISIBLE, main.findViewById(R.id.profile_followButtonLayout).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.profileBottomLayout).getVisibility());
	}

	@Test
	public void aReviewersNameOpensTheirProfile() {
		MainActivity main = profileOfLeo();
		assertEquals("Photographer", text(main, R.id.profile_rollNameTextView));
		assertEquals("Los Angeles, California, United States", text(main, R.id.profile_addressTextView));
		// Another account's profile shows the bottom bar that the user's own profile hides.
		assertEquals(View.VISIBLE, main.findViewById(R.id.profileBottomLayout).getVisibility());
	}

	@Test
	public void likeAProfile() {
		MainActivity main = profileOfLeo();
		View like = main.findViewById(R.id.profile_likeButtonLayout);
		assertEquals("LIKE", text(main, R.id.profile_likeTextView));
		TestSupport.tap(like);
		// The like button turns disabled once the server accepts the like, and that change is what
		// the wait watches.
		TestSupport.waitFor("the like", () -> !like.isEnabled());
		assertEquals("LIKED", text(main, R.id.profile_likeTextView));

		// shown again, the profile reads the like from the server
		main.onBackPressed();
		TestSupport.waitFor("the reviews", () -> FeedTest.shown(main) instanceof EndorsementsFragment);
		// Tapping the reviewer's name builds the profile again, so the LIKED label here can only
		// come from the server's answer.
		TestSupport.tap(FeedTest.row(list(main), "Leo Park").findViewById(R.id.leftCommentNameTextView));
		TestSupport.waitFor("Leo's profile, liked", () -> "LIKED".equals(text(main, R.id.profile_likeTextView)));
		assertFalse(main.findViewById(R.id.profile_likeButtonLayout).isEnabled());
	}

	@Test
	public void followThenUnfollow() {
		MainActivity main = profileOfLeo();
		String before = text(main, R.id.profile_followTextView);
		// Follow state on the shared backend can carry over from earlier tests, so the expected
		// label is whichever one the current label is not, and two taps restore it.
		String after = before.equals("FOLLOW") ? "FOLLOWING" : "FOLLOW";
		TestSupport.tap(main.findViewById(R.id.profile_followButton));
		TestSupport.waitFor(after, () -> after.equals(text(main, R.id.profile_followTextView)));
		TestSupport.tap(main.findViewById(R.id.profile_followButton));
		TestSupport.waitFor(before, () -> before.equals(text(main, R.id.profile_followTextView)));
	}

	@Test
	public void followersAndFollowing() {
		MainActivity main = profileOfLeo();
		// Makes sure the signed-in user follows this profile first, so that the user's row appears
		// among its followers.
		if (text(main, R.id.profile_followTextView).equals("FOLLOW")) {
			TestSupport.tap(main.findViewById(R.id.profile_followButton));
			TestSupport.waitFor("following", () -> "FOLLOWING".equals(text(main, R.id.profile_followTextView)));
		}
		TestSupport.tap(main.findViewById(R.id.followers_linearLayout));
		TestSupport.waitFor("Leo's followers", () -> FeedTest.shown(main) instanceof FollowersFragment
				&& FeedTest.row(list(main), "Mia Stone") != null);

		// a follower's name opens that profile, whose Following tab lists Leo
		TestSupport.tap(FeedTest.row(list(main), "Mia Stone").findViewById(R.id.leftNameTextView));
		TestSupport.waitFor("Mia's profile", () -> FeedTest.shown(main) instanceof DetailProfileFragment
				&& "Mia Stone".equals(text(main, R.id.profile_nameTextView)));
		TestSupport.tap(main.findViewById(R.id.followers_linearLayout));
		TestSupport.waitFor("Mia's followers", () -> FeedTest.shown(main) instanceof FollowersFragment);
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		TestSupport.waitFor("whom Mia follows", () -> FeedTest.row(list(main), "Leo Park") != null);
	}

	@Test
	public void commentOnAProfile() {
		MainActivity main = profileOfLeo();
		// The nanoTime suffix makes the text unique on a backend that keeps earlier comments, so
		// the row lookup finds only this comment.
		String comment = "Lovely light in your studio " + System.nanoTime();
		postComment(main, comment);
		TestSupport.tap(main.findViewById(R.id.comment_linearLayout));
		TestSupport.waitFor("the comment among Leo's", () -> FeedTest.shown(main) instanceof DetailProfileCommentFragment
				&& FeedTest.row(list(main), comment) != null);
		// A row showing the commenter's name shows the comment is credited to the signed-in user.
		assertNotNull(FeedTest.row(list(main), "Mia Stone"));
	}

	@Test
	public void anEmptyCommentIsNotSent() {
		MainActivity main = profileOfLeo();
		TestSupport.tap(main.findViewById(R.id.profile_commentButtonLayout));
		TestSupport.waitFor("the comment screen", () -> FeedTest.shown(main) instanceof CommentSendFragment);
		((RichEditorView) main.findViewById(R.id.commentSendEditText)).setText("   ");
		FeedTest.clickMenu(main, "Send");
		assertEquals("Please write something", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// After a short settle the send screen is still shown, so the refusal queued no navigation
		// behind the dialog.
		TestSupport.settle(300);
		assertTrue(FeedTest.shown(main) instanceof CommentSendFragment);
	}

	@Test
	public void likeACommentAndSeeWhoLikedIt() {
		MainActivity main = profileOfLeo();
		String comment = "Thanks for the shoot " + System.nanoTime();
		postComment(main, comment);
		TestSupport.tap(main.findViewById(R.id.comment_linearLayout));
		TestSupport.waitFor("the comment", () -> FeedTest.row(list(main), comment) != null);
		View row = FeedTest.row(list(main), comment);
		// A new comment starts at zero likes, and one tap must raise the count to exactly 1.
		assertEquals("0", ((TextView) row.findViewById(R.id.likecount_textview)).getText().toString());
		TestSupport.tap(row.findViewById(R.id.like_image_viewComments));
		TestSupport.waitFor("the like", () -> "1".equals(((TextView) FeedTest.row(list(main), comment)
				.findViewById(R.id.likecount_textview)).getText().toString()));

		// The like count itself is tappable and opens the list of accounts that liked the comment.
		TestSupport.tap(FeedTest.row(list(main), comment).findViewById(R.id.likecount_textview));
		TestSupport.waitFor("who liked it", () -> FeedTest.shown(main) instanceof CommentLikedUsersListFragment
				&& FeedTest.row((ListView) main.findViewById(R.id.fragment_liked_user_listview), "Mia Stone") != null);
	}

	@Test
	public void deleteACommentIGave() {
		MainActivity main = profileOfLeo();
		String kept = "Kept comment " + System.nanoTime();
		String deleted = "Deleted comment " + System.nanoTime();
		postComment(main, kept);
		// Two comments are posted, so the deletion of one can be checked against the one kept.
		postComment(main, deleted);

		// back on the own profile (from Leo's, the reviews), its comments given
		main.onBackPressed();
		TestSupport.waitFor("the reviews", () -> FeedTest.shown(main) instanceof EndorsementsFragment);
		main.onBackPressed();
		TestSupport.waitFor("the own profile", () -> FeedTest.shown(main) instanceof DetailProfileFragment
				&& "Mia Stone".equals(text(main, R.id.profile_nameTextView)));
		TestSupport.tap(main.findViewById(R.id.comment_linearLayout));
		TestSupport.waitFor("the comments", () -> FeedTest.shown(main) instanceof DetailProfileCommentFragment);
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		TestSupport.waitFor("the comments given", () -> FeedTest.row(list(main), deleted) != null);
		// Rows of given comments show the recipient's name.
		assertNotNull(FeedTest.row(list(main), "Leo Park"));
		TestSupport.tap(FeedTest.row(list(main), deleted).findViewById(R.id.rowDeleteImageView));
		TestSupport.waitFor("the row gone", () -> FeedTest.row(list(main), deleted) == null);

		// read again from the server
		main.onBackPressed();
		TestSupport.waitFor("the own profile", () -> FeedTest.shown(main) instanceof DetailProfileFragment);
		TestSupport.tap(main.findViewById(R.id.comment_linearLayout));
		TestSupport.waitFor("the comments", () -> FeedTest.shown(main) instanceof DetailProfileCommentFragment);
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// Waiting for the kept comment first shows the list has reloaded from the server before
		// the deleted one's absence is asserted.
		TestSupport.waitFor("the comments given again", () -> FeedTest.row(list(main), kept) != null);
		assertNull(FeedTest.row(list(main), deleted));
	}

	@Test
	public void pendingReviewsAreAnsweredFromTheSystemNotifications() throws Exception {
		// Two fresh accounts keep this test apart from the seeded accounts and their reviews.
		Account rae = CirclesTest.account("Rae", "Model");
		Account sam = CirclesTest.account("Sam", "Photographer");
		// Both reviews are written straight into the backend's endorsement list with status
		// Pending.
		JsonObject kept = review(sam, rae, "Rae was on time and ready.");
		JsonObject refused = review(sam, rae, "Rae should smile more.");
		// only the reviewed account replies
		assertTrue(JobsTest.post(sam.Email, sam.UserPassword, "endorsement/0/Reply", "EndorsementID=" + kept.get("EndorsementId") + "&Type=CONFIRM")
				.contains("There is no such review waiting for your reply."));

		MainActivity main = CirclesTest.signedIn(rae);
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 3, 3);
		// Slide-menu row 3 opens the hub, and hub row 0 opens the system notifications, where
		// pending reviews are listed.
		TestSupport.waitFor("the hub", () -> FeedTest.shown(main) instanceof NotificationFragment);
		((ListView) main.findViewById(R.id.notificationListView)).performItemClick(null, 0, 0);
		TestSupport.waitFor("the notifications", () -> FeedTest.shown(main) instanceof TrashFragment);
		ListView notices = (ListView) FeedTest.shown(main).getView().findViewById(R.id.contentList);
		TestSupport.waitFor("the reviews", () -> FeedTest.row(notices, "Rae was on time and ready.") != null
				&& FeedTest.row(notices, "Rae should smile more.") != null);
		// Accept confirms the review. The row leaving the list is the sign that the call has
		// finished.
		TestSupport.tap(FeedTest.row(notices, "Rae was on time and ready.").findViewById(R.id.rowCircleRequestAcceptImageView));
		TestSupport.waitFor("the review confirmed", () -> FeedTest.row(notices, "Rae was on time and ready.") == null);
		TestSupport.tap(FeedTest.row(notices, "Rae should smile more.").findViewById(R.id.rowCircleRequestRejectImageView));
		TestSupport.waitFor("the review rejected", () -> FeedTest.row(notices, "Rae should smile more.") == null);
		// review returns the very object it stored in the backend list, so the status the server
		// sets shows through these references.
		assertEquals("Confirmed", kept.get("Status").getAsString());
		assertEquals("Rejected", refused.get("Status").getAsString());
	}

	@Test
	public void aProfileCommentAndAReviewAreCountedOnTheNotificationsRow() throws Exception {
		Account ida = CirclesTest.account("Ida", "Model");
		// One comment from another account and one pending review. The menu's notifications row
		// (index 3) is expected to count both, showing 2.
		JobsTest.post("leo@example.com", "photo123", "comment", "ToUserProfileID=" + ida.UserProfileID + "&ContentCommentDesc=Great+book");
		review(BackendServer.account(2), ida, "Easy to work with.");
		MainActivity main = CirclesTest.signedIn(ida);
		ListView menu = (ListView) main.findViewById(R.id.slidingMenuListView);
		// The menu cell is built fresh from the adapter on each poll, so the count shown reflects
		// the latest data.
		TestSupport.waitFor("the notifications count", () -> FeedTest.text(menu.getAdapter().getView(3, null, menu), R.id.rowCountTextView).equals("2"));
	}

	/** A pending review, as the data file holds them (the app has no screen to write one). */
	private static JsonObject review(Account from, Account to, String summary) {
		// A fresh id for each review, so two reviews between the same pair of accounts stay
		// distinct.
		JsonObject e = new JsonObject();
		e.addProperty("EndorsementId", BackendServer.newId());
		e.addProperty("FromUserProfileId", from.UserProfileID);
		e.addProperty("ToUserProfileId", to.UserProfileID);
		e.addProperty("EndorsementSummary", summary);
		// Local time with no zone, formatted as yyyy-MM-dd'T'HH:mm:ss.
		e.addProperty("CreatedDate", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
		e.addProperty("Status", "Pending");
		// Adds the review to the backend's shared list, which the server reads and updates in
		// place.
		ProfileCalls.endorsements.add(e);
		return e;
	}

	@Test
	public void readLikeAndDeleteReviews() {
		MainActivity main = ownProfile("mia@example.com", "model123");
		TestSupport.tap(main.findViewById(R.id.profile_reviewsLayout));
		String received = "Mia came prepared and made the swimwear shoot easy.";
		TestSupport.waitFor("a review received", () -> FeedTest.shown(main) instanceof EndorsementsFragment
				&& FeedTest.row(list(main), received) != null);
		// The label is checked right after the tap with no wait, so it must update on the tap
		// itself.
		TestSupport.tap(FeedTest.row(list(main), received).findViewById(R.id.rowLikeImageView));
		assertEquals("1 Likes", ((TextView) FeedTest.row(list(main), received).findViewById(R.id.leftLikeTextView)).getText().toString());

		String given = "Leo runs a relaxed, well organised set.";
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		TestSupport.waitFor("a review given", () -> FeedTest.row(list(main), given) != null);
		// Deletes a review the user gave, from tab 1 of the reviews screen.
		TestSupport.tap(FeedTest.row(list(main), given).findViewById(R.id.rowDeleteImageView));
		TestSupport.waitFor("the review gone", () -> FeedTest.row(list(main), given) == null);

		// read again from the server: liked once, the deleted one gone
		main.onBackPressed();
		TestSupport.waitFor("the own profile", () -> FeedTest.shown(main) instanceof DetailProfileFragment);
		TestSupport.tap(main.findViewById(R.id.profile_reviewsLayout));
		TestSupport.waitFor("the like", () -> FeedTest.shown(main) instanceof EndorsementsFragment
				&& FeedTest.row(list(main), received) != null);
		assertEquals("1 Likes", ((TextView) FeedTest.row(list(main), received).findViewById(R.id.leftLikeTextView)).getText().toString());
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// The visible empty-list view shows that the given-reviews tab finished loading with no
		// rows.
		TestSupport.waitFor("no review given", () -> main.findViewById(R.id.empty_list_item).getVisibility() == View.VISIBLE);
		assertNull(FeedTest.row(list(main), given));
	}

	/** On a profile: writes a comment, sends it, and waits to be back on the profile. */
	static void postComment(MainActivity main, String comment) {
		TestSupport.tap(main.findViewById(R.id.profile_commentButtonLayout));
		TestSupport.waitFor("the comment screen", () -> FeedTest.shown(main) instanceof CommentSendFragment);
		((RichEditorView) main.findViewById(R.id.commentSendEditText)).setText(comment);
		// The Send item is chosen by its title. Returning to DetailProfileFragment means the send
		// succeeded and the comment screen closed.
		FeedTest.clickMenu(main, "Send");
		TestSupport.waitFor("back on the profile", () -> FeedTest.shown(main) instanceof DetailProfileFragment);
	}

	/** Opens row 1 (the profile hub). */
	static MainActivity hub(MainActivity main) {
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 1, 1);
		// Hub row 1 shows ProfileMenuFragment. The same activity is returned, so callers chain
		// view lookups on it.
		TestSupport.waitFor("the hub", () -> FeedTest.shown(main) instanceof ProfileMenuFragment);
		return main;
	}

	/** Signs in, opens the own profile from the hub's avatar. */
	static MainActivity ownProfile(String email, String password) {
		MainActivity main = FeedTest.signedIn(email, password);
		// The e-mail prefix picks which of the two seeded display names to expect. Any other
		// address expects the second name.
		openOwnProfile(main, email.startsWith("mia") ? "Mia Stone" : "Leo Park");
		return main;
	}

	/** Opens the own profile (of that name) from the hub's avatar (left menu row 1). */
	static void openOwnProfile(MainActivity main, String name) {
		// Tapping the hub's centre avatar opens the signed-in user's profile. The wait also checks
		// the name, so a stale profile screen is not taken for it.
		TestSupport.tap(hub(main).findViewById(R.id.centerProfileImageView));
		TestSupport.waitFor("the own profile", () -> FeedTest.shown(main) instanceof DetailProfileFragment
				&& name.equals(text(main, R.id.profile_nameTextView)));
	}

	/** Mia opens Leo's profile from the name on his review of her. */
	static MainActivity profileOfLeo() {
		MainActivity main = ownProfile("mia@example.com", "model123");
		TestSupport.tap(main.findViewById(R.id.profile_reviewsLayout));
		TestSupport.waitFor("the reviews", () -> FeedTest.shown(main) instanceof EndorsementsFragment);
		// The reviews list loads after the fragment appears, so the reviewer's row is waited for
		// separately.
		TestSupport.waitFor("Leo's review", () -> FeedTest.row(list(main), "Leo Park") != null);
		View row = FeedTest.row(list(main), "Leo Park");
		TestSupport.tap(row.findViewById(R.id.leftCommentNameTextView));
		TestSupport.waitFor("Leo's profile", () -> FeedTest.shown(main) instanceof DetailProfileFragment
				&& "Leo Park".equals(text(main, R.id.profile_nameTextView)));
		return main;
	}

	static ListView list(MainActivity main) {
		// The same id serves the reviews, followers and comments lists used above, so this returns
		// the list of whichever of those screens is shown.
		return (ListView) main.findViewById(R.id.contentList);
	}

	static String text(MainActivity main, int id) {
		TextView view = (TextView) main.findViewById(id);
		// Returns null when the view is absent, so the waits that call equals on a literal can
		// poll before the screen exists.
		return view == null ? null : view.getText().toString();
	}

	/**
	 * Robolectric's TabHost looks for its tab widget in the activity, where a fragment's tab host
	 * (Reviews) is not yet when the fragment builds it; the real TabHost holds its own. Named in
	 * robolectric.properties, so that every test class has the same TabHost.
	 */
	@Implements(TabHost.class)
	public static class TabHostInItsView extends ShadowTabHost {
		@RealObject
		TabHost tabHost;

		@Implementation
		protected TabWidget getTabWidget() {
			// Searches the tab host's own subtree for android.R.id.tabs, so a host inside a
			// fragment finds its widget before the fragment's view joins the activity.
			return (TabWidget) tabHost.findViewById(android.R.id.tabs);
		}
	}
}
