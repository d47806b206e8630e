/*
 * Plain holder for one gallery entry's path and whether it is selected.
 */
package com.norravan.librarymultipickerimage;

//custom gallery class
public class CustomGallery {
	public String sdcardPath;

	/**
	 * Entries start unselected.
	 */
	public boolean isSeleted = false;

	public CustomGallery() {

	}
}
