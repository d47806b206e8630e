/*
 * Robolectric tests that drive the gallery screens of MainActivity from the sliding menu down to
 * single photos, against an in-process backend. Each test seeds photos first, either server-side
 * through GalleryCalls.add with images from image(), or on the device through devicePhotos. It
 * then signs in with albums() and navigates with openAlbum and openPhoto. Every step that waits on
 * network or UI work polls with TestSupport.waitFor until the expected fragment is on top and its
 * content has settled. The helpers shown, pager and page find the current fragment and the visible
 * pager page so the assertions can read labels, counts and visibility.
 */
package com.ralvimex;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.HackyViewPager;
import com.ralvimex.datamodel.GalleryCategoryData;
import com.ralvimex.datamodel.StatusMentionSearchData;
import com.ralvimex.fragments.GalleriesDetailFragment;
import com.ralvimex.fragments.GalleriesFragment;
import com.ralvimex.fragments.GalleriesSavedPhotosFragment;
import com.ralvimex.fragments.GalleryChooseImageFromGalleryFragment;
import com.ralvimex.fragments.GalleryCommentFragment;
import com.ralvimex.fragments.GalleryCropPhotoFragment;
import com.ralvimex.fragments.GalleryDetailImagePagerFragment;
import com.ralvimex.fragments.GalleryEditPhotoFragment;
import com.ralvimex.fragments.GalleryNewCateogryFragment;
import com.ralvimex.fragments.GallerySelectImageFragment;
import com.ralvimex.fragments.GallerySingleImagePagerFragment;
import com.ralvimex.fragments.MyQueueLikeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import backend.BackendServer;
import backend.GalleryCalls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Albums and their photos (left-menu row 5): add, open, swipe, like, comment, title, crop, delete. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	/** The album the tests put their own photos in (the newest shows first). */
	private static final int RUNWAY = 2;

	/**
	 * Walks the whole device-pick path: add screen, device albums, device photos, back to the add
	 * screen, then Post, which creates the album and lists it with its count.
	 */
	@Test
	public void photoPickedFromTheDeviceShowsInItsAlbum() throws Exception {
		// One registered PNG is what makes the device album label read "(1)" below.
		devicePhotos(1);
		MainActivity main = albums("mia@example.com", "model123");
		FeedTest.clickMenu(main, "Submit");
		TestSupport.waitFor("the add screen", () -> shown(main) instanceof GalleryNewCateogryFragment);
		assertEquals("Category: Portfolio", text(main, R.id.newCategoryTextview));

		TestSupport.tap(main.findViewById(R.id.newCategoryChoosePhoto));
		TestSupport.waitFor("the device albums", () -> shown(main) instanceof GalleryChooseImageFromGalleryFragment);
		assertEquals("Saved Photos (1)", text(main, R.id.chooseFromGalleryTextView));
		TestSupport.tap(main.findViewById(R.id.chooseFromGalleryTextView));
		TestSupport.waitFor("the device photos", () -> shown(main) instanceof GalleriesSavedPhotosFragment);
		// Picking a photo returns straight to the device albums, so going up is what reaches the
		// add screen where Post is available.
		tap(grid(main, R.id.gallerySavedPhotosGridView), 0);
		TestSupport.waitFor("the device albums", () -> shown(main) instanceof GalleryChooseImageFromGalleryFragment);
		up(main);
		TestSupport.waitFor("the add screen", () -> shown(main) instanceof GalleryNewCateogryFragment);
		FeedTest.clickMenu(main, "Post");

		TestSupport.waitFor("the albums", () -> shown(main) instanceof GalleriesFragment);
		// The label carries the photo count in brackets, the same form openAlbum matches by
		// prefix.
		TestSupport.waitFor("the new album", () -> FeedTest.shows(main.findViewById(R.id.galleryGridView), "Portfolio (1)"));
		openAlbum(main, "Portfolio");
		openPhoto(main, 0);
		// The pager title is the one-based position followed by the total, so a single photo reads
		// "1 of 1".
		assertEquals("1 of 1", main.getSupportActionBar().getTitle().toString());
	}

	/**
	 * Six device photos give the selection one more than its limit of five.
	 */
	@Test
	public void upToFivePhotosAddedToAnAlbum() throws Exception {
		devicePhotos(6);
		MainActivity main = albums("mia@example.com", "model123");
		openAlbum(main, "Profile Pictures");
		GridView album = grid(main, R.id.galleryGridView);
		// The count is taken first so the final check is relative to whatever the album already
		// held.
		int before = album.getCount();
		FeedTest.clickMenu(main, "Add");
		TestSupport.waitFor("the photo sources", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
		ListView sources = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("Choose From Gallery", sources.getItemAtPosition(1));
		// The second row of the source dialog is clicked via a view built from its adapter,
		// because the dialog's list may have no laid-out rows to take one from.
		sources.performItemClick(sources.getAdapter().getView(1, null, sources), 1, 1);
		TestSupport.waitFor("the device photos", () -> shown(main) instanceof GalleriesSavedPhotosFragment);

		GridView device = grid(main, R.id.gallerySavedPhotosGridView);
		for (int i = 0; i < 6; i++) {
			tap(device, i);
		}
		// the sixth is one too many
		assertEquals(main.getString(R.string.you_already_selected_max_number_of_photos_please_remove_few_of_them_to_and_add_new_photos_),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		FeedTest.clickMenu(main, "Done");
		// Only five of the six taps were kept, so the chosen-photos grid must hold exactly five.
		TestSupport.waitFor("the chosen photos", () -> shown(main) instanceof GallerySelectImageFragment
				&& grid(main, R.id.gallerySelectedGridView).getCount() == 5);
		RegistrationTest.select(main, RegistrationTest.menuItem(main, "Post"));

		// For example, an album that held 3 photos must show 8 once the post has gone through.
		TestSupport.waitFor("the album", () -> shown(main) instanceof GalleriesDetailFragment
				&& grid(main, R.id.galleryGridView).getCount() == before + 5);
	}

	@Test
	public void photoLikedListsWhoLikedIt() {
		BackendServer.start();
		// The photo goes into the Runway album of backend account 1 before sign-in, so it is there
		// when the album loads.
		GalleryCalls.add(BackendServer.account(1), RUNWAY, image(0x406080));
		MainActivity main = albums("mia@example.com", "model123");
		openAlbum(main, "Runway");
		openPhoto(main, 0);
		// With no likes yet, the like label is hidden rather than showing zero.
		assertEquals(View.GONE, page(main).getView().findViewById(R.id.galleryPhotoLike).getVisibility());

		TestSupport.tap(main.findViewById(R.id.galleryLikePhoto));
		// The like is sent to the backend, and the label appears only once the page shows the new
		// count.
		TestSupport.waitFor("the like", () -> "1 Like".equals(visibleText(page(main).getView(), R.id.galleryPhotoLike)));
		TestSupport.tap(page(main).getView().findViewById(R.id.galleryPhotoLike));
		TestSupport.waitFor("the likers", () -> shown(main) instanceof MyQueueLikeFragment);
		ListView likers = (ListView) shown(main).getView().findViewById(R.id.contentListt);
		// The likers list fills asynchronously, so the row is polled for rather than read at once.
		TestSupport.waitFor("Mia in the likers", () -> FeedTest.row(likers, "Mia Stone") != null);

		up(main);
		TestSupport.waitFor("the photo", () -> shown(main) instanceof GalleryDetailImagePagerFragment && page(main) != null);
		TestSupport.tap(main.findViewById(R.id.galleryLikePhoto));
		// A second tap on the same button takes the like back, and the label hides again.
		TestSupport.waitFor("the like taken back", () -> page(main).getView().findViewById(R.id.galleryPhotoLike).getVisibility() == View.GONE);
	}

	@Test
	public void commentOnAPhotoCountsOnThePhoto() {
		BackendServer.start();
		GalleryCalls.add(BackendServer.account(1), RUNWAY, image(0x608040));
		MainActivity main = albums("mia@example.com", "model123");
		openAlbum(main, "Runway");
		openPhoto(main, 0);
		TestSupport.tap(main.findViewById(R.id.galleryCommentPhoto));
		// The loading overlay must be gone before posting, otherwise the list could still be
		// refilled under the test.
		TestSupport.waitFor("the comments", () -> shown(main) instanceof GalleryCommentFragment
				&& !shown(main).getView().findViewById(R.id.loadingView).isShown());

		// An empty comment is refused with a dialog before anything is sent.
		TestSupport.tap(main.findViewById(R.id.fragment_gallery_comment_post));
		assertEquals("Please enter comment first", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((RichEditorView) main.findViewById(R.id.fragment_gallery_comment_edittext)).setText("Great light");
		TestSupport.tap(main.findViewById(R.id.fragment_gallery_comment_post));
		ListView comments = (ListView) main.findViewById(R.id.fragment_gallery_comment_listview);
		// the server's row replaces the one shown at once ("Just Now")
		TestSupport.waitFor("the comment", () -> FeedTest.row(comments, "Great light") != null
				&& FeedTest.row(comments, "Just Now") == null);
		View row = FeedTest.row(comments, "Great light");
		assertEquals("Mia Stone", text(row, R.id.leftCommentNameTextView));
		// The comment's own like is separate from the photo's, and its count shows in the row.
		TestSupport.tap(row.findViewById(R.id.like_image_viewComments));
		TestSupport.waitFor("the comment's like", () -> "1".equals(text(FeedTest.row(comments, "Great light"), R.id.likecount_textview)));

		up(main);
		TestSupport.waitFor("the photo", () -> shown(main) instanceof GalleryDetailImagePagerFragment && page(main) != null);
		// Going back to the photo shows the comment count that the comment screen produced.
		TestSupport.waitFor("the count", () -> "1 Comment".equals(visibleText(page(main).getView(), R.id.galleryPhotoComment)));
		// no likes: the like label stays hidden
		assertEquals(View.GONE, page(main).getView().findViewById(R.id.galleryPhotoLike).getVisibility());
	}

	@Test
	public void titleEditedWithATaggedProfile() {
		BackendServer.start();
		GalleryCalls.add(BackendServer.account(1), RUNWAY, image(0x804060));
		MainActivity main = albums("mia@example.com", "model123");
		openAlbum(main, "Runway");
		openPhoto(main, 0);
		TestSupport.tap(main.findViewById(R.id.galleryEditPhotoTitle));
		TestSupport.waitFor("the title editor", () -> shown(main) instanceof GalleryEditPhotoFragment);

		// The editable field is the first child of the rich editor view, and mentions are inserted
		// through it.
		MentionsEditText title = (MentionsEditText) ((RichEditorView) main.findViewById(R.id.galleryRightEditProfile)).getChildAt(0);
		title.setText("Shot by ");
		// The caret goes to the end so the mention lands after the typed text.
		title.setSelection(title.length());
		// Leo as the mention search answers him, chosen from the suggestions
		title.insertMentionWithoutToken(new Gson().fromJson("{\"UserProfileID\": 2, \"UserName\": \"Leo Park\"}", StatusMentionSearchData.class));
		// Saving sends the title together with its mention and returns to the pager, with a toast
		// as confirmation.
		FeedTest.clickMenu(main, "Save");
		TestSupport.waitFor("the photo", () -> shown(main) instanceof GalleryDetailImagePagerFragment);
		assertEquals("Photo title updated.", ShadowToast.getTextOfLatestToast());

		// the album shows the title again with the tagged name
		up(main);
		// The album grid's data carries the tagged profile's name, which is how the test learns
		// the album has been reloaded.
		TestSupport.waitFor("the album again", () -> shown(main) instanceof GalleriesDetailFragment
				&& "Leo Park".equals(((GalleryCategoryData) grid(main, R.id.galleryGridView).getAdapter().getItem(0)).getTagProfileNameFeed()));
		openPhoto(main, 0);
		// The page shows the plain text of the title, with the mention rendered as the name.
		assertEquals("Shot by Leo Park", text(page(main).getView(), R.id.galleryPhotoTitle));
	}

	@Test
	public void photoMadeTheProfilePicture() {
		BackendServer.start();
		String url = image(0x80A040);
		// The photo belongs to account 2, the account that signs in below, so that user may set it
		// as their own picture.
		GalleryCalls.add(BackendServer.account(2), RUNWAY, url);
		MainActivity main = albums("leo@example.com", "photo123");
		openAlbum(main, "Runway");
		openPhoto(main, 0);
		TestSupport.tap(main.findViewById(R.id.gallerySetProfilePhoto));
		// The positive button of the confirmation dialog is what sends the request.
		TestSupport.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

		TestSupport.waitFor("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Profile photo set", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Both the cached login data and the backend record must now hold the photo's URL.
		assertEquals(url, LoginManager.getInstance(main).getUserData().getUserSmallImageUrl());
		assertEquals(url, BackendServer.account(2).UserSmallImageUrl);
	}

	@Test
	public void photosDeletedFromTheAlbumAndThePager() throws Exception {
		BackendServer.start();
		GalleryCalls.add(BackendServer.account(1), RUNWAY, image(0x202020));
		GalleryCalls.add(BackendServer.account(1), RUNWAY, image(0x404040));
		MainActivity main = albums("mia@example.com", "model123");
		openAlbum(main, "Runway");
		GridView album = grid(main, R.id.galleryGridView);
		int before = album.getCount();
		// The photo ID of the first item identifies the newest photo, which this step deletes.
		long newest = ((GalleryCategoryData) album.getAdapter().getItem(0)).getPhotoID();

		// long-press selection, then the action mode's delete
		album.setItemChecked(0, true);
		// Checking an item starts the multi-choice action mode; the mode and its callback sit in
		// private AbsListView fields, read by reflection so the delete item can be fired without a
		// real action bar.
		ActionMode mode = (ActionMode) field(album, "mChoiceActionMode");
		((ActionMode.Callback) field(album, "mMultiChoiceModeCallback")).onActionItemClicked(mode, mode.getMenu().getItem(0));
		TestSupport.waitFor("the answer", () -> "Photo deleted.".equals(ShadowToast.getTextOfLatestToast()));
		// The grid shrinks by one as soon as the toast shows, and its new first item is another
		// photo.
		assertEquals(before - 1, album.getCount());
		assertTrue(((GalleryCategoryData) album.getAdapter().getItem(0)).getPhotoID() != newest);

		// the photo next in the album, from its pager
		openPhoto(main, 0);
		deleteShownPhoto(main);
		// After one more deletion the title total drops again: 5 photos at the start give "1 of
		// 3".
		assertEquals("1 of " + (before - 2), main.getSupportActionBar().getTitle().toString());

		up(main);
		TestSupport.waitFor("the album", () -> shown(main) instanceof GalleriesDetailFragment
				&& grid(main, R.id.galleryGridView).getCount() == before - 2);
	}

	@Test
	public void aPhotoDeletedMidAlbumHandsItsPlaceToTheNext() {
		BackendServer.start();
		// Newest shows first, so the grid runs Right, Gone, Left and position 1 opens "Gone".
		GalleryCalls.add(BackendServer.account(1), RUNWAY, image(0x103050)).title = "Left";
		GalleryCalls.add(BackendServer.account(1), RUNWAY, image(0x305010)).title = "Gone";
		GalleryCalls.add(BackendServer.account(1), RUNWAY, image(0x501030)).title = "Right";
		MainActivity main = albums("mia@example.com", "model123");
		openAlbum(main, "Runway");
		openPhoto(main, 1);
		deleteShownPhoto(main);

		// back from its comments, the page still shows the photo after the deleted one
		TestSupport.tap(main.findViewById(R.id.galleryCommentPhoto));
		TestSupport.waitFor("the comments", () -> shown(main) instanceof GalleryCommentFragment);
		up(main);
		TestSupport.waitFor("the photo", () -> shown(main) instanceof GalleryDetailImagePagerFragment && page(main) != null);
		// The page that took the deleted photo's place keeps the next photo, "Left", when the
		// pager is rebuilt on return.
		assertEquals("Left", text(page(main).getView(), R.id.galleryPhotoTitle));
	}

	@Test
	public void theProfilePictureCannotBeSelectedForDeleting() throws Exception {
		MainActivity main = albums("mia@example.com", "model123");
		openAlbum(main, "Profile Pictures");
		GridView album = grid(main, R.id.galleryGridView);
		int profile = 0;
		// The scan stops at the first item marked as the profile picture.
		while (!((GalleryCategoryData) album.getAdapter().getItem(profile)).getIsProfile()) {
			profile++;
		}
		// Checking that item is refused with a dialog, and it is left unchecked.
		album.setItemChecked(profile, true);
		assertEquals("Can't delete profile picture", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(0, album.getCheckedItemCount());
	}

	@Test
	public void croppedPhotoReplacesTheStoredOne() throws Exception {
		BackendServer.start();
		String url = image(0xA06040);
		GalleryCalls.add(BackendServer.account(1), RUNWAY, url);
		MainActivity main = albums("mia@example.com", "model123");
		openAlbum(main, "Runway");
		// The grid item holds the same URL the backend stored, which the cropped upload will
		// overwrite.
		assertEquals(url, ((GalleryCategoryData) grid(main, R.id.galleryGridView).getAdapter().getItem(0)).getRealPhotoURL());
		Intent crop = openCrop(main);
		assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
		// The crop request names the file its result should be written to.
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 40 by 40 image, distinct from the 60 by 40 original, so the stored bytes show which
		// one was kept.
		byte[] cropped = BackendServer.png(40, 40, 0xA06040, 0xFFFFFF);
		// The test plays the crop screen by writing the result file itself.
		write(new File(output.getPath()), cropped);
		// the crop screen's answer names its output; as a plain path, since the host's graphics
		// (legacy, SDK 35) cannot decode file: URIs for the preview
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(output.getPath())));
		assertEquals(View.VISIBLE, main.findViewById(R.id.galleryCropImageView).getVisibility());

		FeedTest.clickMenu(main, "Submit");
		TestSupport.waitFor("the photo", () -> shown(main) instanceof GalleryDetailImagePagerFragment);
		// Reading the same URL back must give exactly the cropped bytes, so the upload replaced
		// the stored image in place.
		InputStream in = new URL(url).openStream();
		assertArrayEquals(cropped, in.readAllBytes());
		in.close();
	}

	@Test
	public void aFailedCropIsRefusedAndItsScreenStays() {
		BackendServer.start();
		GalleryCalls.add(BackendServer.account(1), RUNWAY, image(0xA06040));
		MainActivity main = albums("mia@example.com", "model123");
		openAlbum(main, "Runway");
		Intent crop = openCrop(main);
		// An error result with no output leaves no cropped image in the fragment.
		shadowOf(main).receiveResult(crop, com.soundcloud.android.crop.Crop.RESULT_ERROR, new Intent());

		// nothing was cropped, so the server refuses the empty image
		FeedTest.clickMenu(main, "Submit");
		// The backend's refusal is surfaced as a shown message, and the crop screen stays on top.
		TestSupport.waitFor("the refusal", () -> "This photo can't be changed.".equals(TestSupport.shownMessage()));
		assertTrue(shown(main) instanceof GalleryCropPhotoFragment);
	}

	@Test
	public void swipingCountsViewsAndShareSendsTheImage() {
		BackendServer.start();
		// The older photo's record is kept so its view counter can be read directly.
		GalleryCalls.Photo older = GalleryCalls.add(BackendServer.account(1), RUNWAY, image(0x204060));
		GalleryCalls.add(BackendServer.account(1), RUNWAY, image(0x602040));
		MainActivity main = albums("mia@example.com", "model123");
		openAlbum(main, "Runway");
		openPhoto(main, 0);
		int count = pager(main).getAdapter().getCount();
		assertEquals("1 of " + count, main.getSupportActionBar().getTitle().toString());

		// With newest first, page 1 is the older photo, and swiping to it counts one view on the
		// backend.
		pager(main).setCurrentItem(1);
		assertEquals("2 of " + count, main.getSupportActionBar().getTitle().toString());
		TestSupport.waitFor("the view counted", () -> older.views == 1);

		// Pending started activities are drained so the next one taken is the share chooser.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the intro tour of the first sign-in
		}
		TestSupport.tap(main.findViewById(R.id.gallerySharePhoto));
		// Peeking waits without consuming; the intent is taken on the next line.
		TestSupport.waitFor("the share sheet", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent, which carries the image as a stream extra.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Signed in, the albums of left-menu row 5, once they have come. */
	private static MainActivity albums(String email, String password) {
		// Row 5 of the sliding menu is clicked directly, with no row view, by position and id.
		MainActivity main = FeedTest.signedIn(email, password);
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 5, 5);
		// Waiting for at least one album cell means the albums have loaded from the backend, not
		// just that the fragment was created.
		TestSupport.waitFor("the albums", () -> shown(main) instanceof GalleriesFragment
				&& grid(main, R.id.galleryGridView).getCount() > 0);
		return main;
	}

	private static void openAlbum(MainActivity main, String name) {
		// Only laid-out cells are scanned, so an album scrolled off the grid is not found and the
		// search fails with an AssertionError.
		GridView albums = grid(main, R.id.galleryGridView);
		for (int i = 0; i < albums.getChildCount(); i++) {
			// The match is on the name followed by " (", so "Portfolio (1)" matches "Portfolio"
			// and a longer name that merely starts with it does not.
			if (text(albums.getChildAt(i), R.id.galleryGridCategoryTextView).startsWith(name + " (")) {
				tap(albums, i);
				TestSupport.waitFor("the album", () -> shown(main) instanceof GalleriesDetailFragment
						&& grid(main, R.id.galleryGridView).getCount() > 0);
				return;
			}
		}
		throw new AssertionError("no album " + name);
	}

	/** Deletes the photo the pager shows through its menu's delete, once confirmed; waits for the answer. */
	private static void deleteShownPhoto(MainActivity main) {
		// Resetting toasts first keeps an earlier "Photo deleted." from satisfying the wait below.
		ShadowToast.reset();
		// The menu item is passed straight to the activity instead of opening the options menu.
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(1026));
		TestSupport.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		TestSupport.waitFor("the answer", () -> "Photo deleted.".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the album's first photo and its crop screen; the crop the screen asked for. */
	private static Intent openCrop(MainActivity main) {
		openPhoto(main, 0);
		TestSupport.tap(main.findViewById(R.id.galleryCropPhoto));
		TestSupport.waitFor("the crop screen", () -> shown(main) instanceof GalleryCropPhotoFragment);
		// Taking the started-for-result intent consumes it, so each call returns the crop request
		// made by this visit.
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	private static void openPhoto(MainActivity main, int position) {
		// The album grid is tapped at the given position, counted from the newest photo.
		tap(grid(main, R.id.galleryGridView), position);
		// the page's overlay lies over it until its image has loaded
		TestSupport.waitFor("the photo", () -> shown(main) instanceof GalleryDetailImagePagerFragment && page(main) != null
				&& !page(main).getView().findViewById(R.id.loadingView).isShown());
	}

	/** The page of the photo pager that shows. */
	private static GallerySingleImagePagerFragment page(MainActivity main) {
		// Returns null until the pager fragment exists and has a view, so wait conditions can call
		// this safely.
		if (!(shown(main) instanceof GalleryDetailImagePagerFragment) || shown(main).getView() == null) {
			return null;
		}
		// The ViewPager keeps neighbouring pages alive too, so the page is chosen by matching its
		// GridImagePosition argument against the current item.
		for (Fragment f : shown(main).getChildFragmentManager().getFragments()) {
			if (f instanceof GallerySingleImagePagerFragment && f.getView() != null
					&& f.getArguments().getInt("GridImagePosition") == pager(main).getCurrentItem()) {
				return (GallerySingleImagePagerFragment) f;
			}
		}
		return null;
	}

	private static HackyViewPager pager(MainActivity main) {
		return (HackyViewPager) main.findViewById(R.id.galleryPager);
	}

	/**
	 * Delegates to FeedTest, so both test classes agree on which fragment counts as shown.
	 */
	private static Fragment shown(MainActivity main) {
		return FeedTest.shown(main);
	}

	private static GridView grid(Activity activity, int id) {
		return (GridView) activity.findViewById(id);
	}

	private static void tap(AbsListView list, int position) {
		// Child views are indexed from the first visible position: with position 5 and the first
		// visible at 2, child 3 is the cell. When the cell is not laid out, a fresh view is built
		// from the adapter.
		View cell = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(cell != null ? cell : list.getAdapter().getView(position, null, list), position, position);
	}

	private static void up(MainActivity main) {
		// android.R.id.home is the id the action bar's up button sends, so this acts as pressing
		// up.
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The text of the view if it shows, else null. */
	private static String visibleText(View view, int id) {
		TextView t = (TextView) view.findViewById(id);
		// Returns null for hidden labels, so conditions compare against a constant string first
		// and never dereference null.
		return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
	}

	/** An image stored by the backend, as an upload stores it. */
	private static String image(int rgb) {
		// Each test passes its own colour so the stored images differ; the returned string is the
		// URL the backend serves the image under.
		return BackendServer.saveImage(BackendServer.png(60, 40, rgb, -1), ".png");
	}

	/** Photos on the device: PNG files listed in the device's image table. */
	private static void devicePhotos(int n) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The test's media provider is registered under the MediaStore authority, so the inserts
		// below and the app's image queries both reach it.
		Robolectric.setupContentProvider(PickerTest.MediaImages.class, MediaStore.AUTHORITY);
		for (int i = 0; i < n; i++) {
			File file = new File(app.getCacheDir(), "shoot" + i + ".png");
			// The colour steps by 0x101010 per photo, so for example photo 2 gets 0x507090.
			write(file, BackendServer.png(80, 60, 0x305070 + i * 0x101010, -1));
			ContentValues row = new ContentValues();
			// The DATA column holds the absolute file path, which is how a row points to its image
			// file.
			row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		}
	}

	private static void write(File file, byte[] bytes) throws Exception {
		// Parent folders are created first, since the crop output path may name a directory that
		// does not exist yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	private static Object field(AbsListView list, String name) throws Exception {
		// The fields are declared on AbsListView itself, not on GridView, so they are looked up on
		// that class and made accessible before reading.
		java.lang.reflect.Field f = AbsListView.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(list);
	}
}
