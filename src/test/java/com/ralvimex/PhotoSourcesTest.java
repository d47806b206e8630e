/*
 * Checks that photos picked from the Instagram page and from the Flickr activity land on the
 * sign-up's photo page. Each test opens the photo page for an existing account id and stores one
 * new image on the backend so that it becomes the newest. It then opens a source, taps the
 * source's first two grid cells and confirms. assertPhotos then expects the new image in cell 0,
 * another backend upload in cell 1 and an empty cell 2. Instagram runs as a fragment inside the
 * same host, while Flickr runs as a separate activity that finishes on Done.
 */
package com.ralvimex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import com.ralvimex.common.Common;
import com.ralvimex.flickr.FlickrjAndroidActivity;
import com.ralvimex.fragments.RegistrationInstagramFragment;
import com.ralvimex.fragments.RegistrationThirdPageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Instagram and Flickr photos (the backend's stored images) picked on the sign-up's photo page. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSourcesTest {

	@Test
	public void instagramPhotosPickedGoToThePhotoPage() {
		ActivityController<RegisterationActivity> host = photoPage();
		String uploaded = upload();
		TestSupport.tap(host.get().findViewById(R.id.registrationSecondPageUploadImageInstagramImageView));
		TestSupport.waitFor("the Instagram page", () -> RegistrationTest.page(host.get()) instanceof RegistrationInstagramFragment);

		pickTwo(host.get(), R.id.instagramGridView);
		RegistrationTest.select(host.get(), RegistrationTest.menuItem(host.get(), host.get().getString(R.string.instagram_done)));
		TestSupport.waitFor("the photo page", () -> RegistrationTest.page(host.get()) instanceof RegistrationThirdPageFragment);
		assertPhotos(host.get(), uploaded);
	}

	@Test
	public void flickrPhotosPickedGoToThePhotoPage() {
		ActivityController<RegisterationActivity> host = photoPage();
		String uploaded = upload();
		TestSupport.tap(host.get().findViewById(R.id.registrationSecondPageUploadImageFlickrImageView));
		Activity flickr = TestSupport.startNext(host.get());
		assertTrue(flickr instanceof FlickrjAndroidActivity);

		pickTwo(flickr, R.id.flickrGridView);
		RegistrationTest.select((FlickrjAndroidActivity) flickr, RegistrationTest.menuItem((FlickrjAndroidActivity) flickr, flickr.getString(R.string.flickr_done)));
		// Done ends the Flickr activity rather than swapping a fragment. The host is then paused
		// and resumed, as when returning from it, before its grid is read.
		assertTrue(flickr.isFinishing());
		host.pause().resume();
		assertPhotos(host.get(), uploaded);
	}

	/** An image stored by the backend as an upload stores it; the newest photo of the lists. */
	private static String upload() {
		// A 60 by 60 PNG saved through the backend's image store. The URL it returns is the exact
		// value assertPhotos expects in cell 0.
		return BackendServer.saveImage(BackendServer.png(60, 60, 0x3060A0, -1), ".png");
	}

	/** The sign-up's photo page, as the first page opens it for a new account. */
	private static ActivityController<RegisterationActivity> photoPage() {
		TestSupport.startBackend();
		ActivityController<RegisterationActivity> host = Robolectric.buildActivity(RegisterationActivity.class).setup();
		RegistrationThirdPageFragment page = new RegistrationThirdPageFragment();
		Bundle args = new Bundle();
		args.putInt("keyuserprofileid", 2);
		args.putString("keyUserType", "Photographer");
		page.setArguments(args);
		// Passing false to onButtonClick shows the page. The wait needs the page to be the
		// fragment in the content frame and also resumed, so its views exist before the first tap.
		host.get().onButtonClick(page, false);
		TestSupport.waitFor("the photo page", () -> RegistrationTest.page(host.get()) == page && page.isResumed());
		return host;
	}

	/** Waits for the source's grid and taps its first two photos. */
	private static void pickTwo(Activity source, int gridId) {
		// The grid fills once the backend answers, so its count is polled. The grid is looked up
		// again afterwards because the lookup inside the lambda is not kept.
		TestSupport.waitFor("the photo list", () -> ((GridView) source.findViewById(gridId)).getCount() >= 2);
		GridView grid = (GridView) source.findViewById(gridId);
		for (int i = 0; i < 2; i++) {
			// Each tap passes a freshly built cell view, with position i also used as the row id.
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
	}

	/** The photo page shows two picked images, the newest one first, both served by the backend. */
	private static void assertPhotos(RegisterationActivity host, String newest) {
		GridView grid = (GridView) host.findViewById(R.id.registrationSecondPageImageGridView);
		assertEquals(newest, grid.getAdapter().getItem(0));
		String other = (String) grid.getAdapter().getItem(1);
		// The URL itself is the assertion message, so a failure shows which value came back.
		assertTrue(other, !other.equals(newest) && other.startsWith(Common.BASE_URL_IMAGE + "uploadfiles/"));
		// Cell 2 holds an empty string, so only the two picks were placed in the grid.
		assertEquals("", grid.getAdapter().getItem(2));
	}
}
