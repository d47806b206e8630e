/*
 * Holds one gallery category summary: a count, a photo category id, a number of photos, a photo
 * URL, an icon URL and the category name, each stored unchanged by its setter.
 */
package com.ralvimex.datamodel;

public class GalleryData {

	/**
	 * Count and NoOfPhoto are separate fields, and neither is derived from the other.
	 */
	int Count;
	/**
	 * The field is spelled PhotoCategoryId while its accessors say ID, so code that reads the
	 * field by name must use the field's spelling.
	 */
	int PhotoCategoryId;
	int NoOfPhoto;
	String RealPhotoURL;
	String IconURL;
	String PhotoCategoryName;




	public int getNoOfPhoto() {
		return NoOfPhoto;
	}

	public void setNoOfPhoto(int noOfPhoto) {
		NoOfPhoto = noOfPhoto;
	}

	public int getPhotoCategoryID() {
		return PhotoCategoryId;
	}

	public void setPhotoCategoryID(int photoCategoryID) {
		PhotoCategoryId = photoCategoryID;
	}

	public String getPhotoCategoryName() {
		return PhotoCategoryName;
	}

	public void setPhotoCategoryName(String photoCategoryName) {
		PhotoCategoryName = photoCategoryName;
	}

	public String getRealPhotoURL() {
		return RealPhotoURL;
	}

	public void setRealPhotoURL(String realPhotoURL) {
		RealPhotoURL = realPhotoURL;
	}

	public String getIconURL() {
		return IconURL;
	}

	public void setIconURL(String iconURL) {
		IconURL = iconURL;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
}
