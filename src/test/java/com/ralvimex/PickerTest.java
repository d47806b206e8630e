/*
 * Checks that the app's pick intent resolves to the multi-picker library's gallery activity and
 * that tapping a photo returns that photo's file path. Robolectric has no media store, so
 * MediaImages is registered under the MediaStore authority. Its inserts append a DATA path to a
 * static list, and its queries return every stored path with a 1-based id. The test inserts one
 * path, grants read-storage permission, starts the gallery with the pick intent, taps the only
 * cell, and reads RESULT_OK and the single_path extra.
 */
package com.ralvimex;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.norravan.librarymultipickerimage.CustomGalleryActivity;
import com.norravan.librarymultipickerimage.GalleryListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device photo picker as the chat and Facebook sign-up screens start it (modelq.ACTION_PICK). */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	/** The device's image table (MediaStore, absent under Robolectric): rows as inserted, path only. */
	public static class MediaImages extends ContentProvider {
		/**
		 * Static, so rows inserted through the resolver are visible to later queries. onCreate
		 * clears it, so each registration of the provider starts with no rows.
		 */
		static List<String> paths = new ArrayList<String>();

		public boolean onCreate() {
			paths.clear();
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID });
			for (int i = 0; i < paths.size(); i++) {
				// Ids follow row order from 1. For example, the second path inserted gets id 2.
				c.addRow(new Object[] { paths.get(i), i + 1 });
			}
			return c;
		}

		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// The returned URI ends with the new row count. The first insert yields a URI ending
			// in 1, which is the same id that query reports for that row.
			return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickingAPhotoReturnsItsPath() {
		Application app = RuntimeEnvironment.getApplication();
		// Registered before the insert, so the resolver routes the EXTERNAL_CONTENT_URI insert to
		// MediaImages.
		Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DATA, "/sdcard/DCIM/shoot.jpg");
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		// The read permission is already granted when the gallery activity is set up below.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

		Intent pick = new Intent("modelq.ACTION_PICK");
		// Resolving with MATCH_DEFAULT_ONLY checks the manifest's intent filter, and not only the
		// class that the next lines start directly.
		String picker = app.getPackageManager().resolveActivity(pick, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
		assertEquals(CustomGalleryActivity.class.getName(), picker);
		Activity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, pick).setup().get();
		assertTrue(((CustomGalleryActivity) gallery).getSupportFragmentManager().findFragmentById(
				com.norravan.librarymultipickerimage.R.id.content_frame) instanceof GalleryListFragment);

		GridView grid = (GridView) gallery.findViewById(R.id.galleryListGridView);
		// One inserted row gives exactly one cell, so a count of 1 also shows the gallery read the
		// table.
		assertEquals(1, grid.getAdapter().getCount());
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals("/sdcard/DCIM/shoot.jpg", shadowOf(gallery).getResultIntent().getStringExtra("single_path"));
		assertTrue(gallery.isFinishing());
	}
}
