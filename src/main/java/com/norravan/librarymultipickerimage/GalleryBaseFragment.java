package com.norravan.librarymultipickerimage;

import android.support.v4.app.Fragment;

/**
 * A page of the picker. CustomGalleryActivity calls getPhotoList() once the read permission is
 * granted.
 */
public abstract class GalleryBaseFragment extends Fragment {

	/**
	 * Loads the device's photos into the page.
	 */
	public abstract void getPhotoList();
}
