/*
 * Wraps one Flickr photo from the flickrj-android library with a private selection flag that
 * starts false and changes only through setSelected.
 */
package com.ralvimex.datamodel;

import com.googlecode.flickrjandroid.photos.Photo;

public class FlickrData {

	private Photo flickPhoto;
	private boolean isSelected = false;
	public Photo getFlickPhoto() {
		return flickPhoto;
	}
	public void setFlickPhoto(Photo flickPhoto) {
		this.flickPhoto = flickPhoto;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
