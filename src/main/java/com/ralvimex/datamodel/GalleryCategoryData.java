/*
 * Holds one photo in a category view: photo, owner and category ids, the image URL, title,
 * category name, like and comment counts, flags for liked, profile and screening state, and two
 * tag strings. Fields are package-private and setters store values unchecked.
 */
package com.ralvimex.datamodel;

public class GalleryCategoryData {

	int PhotoID;
	int UserProfileID;
	String RealPhotoURL;
	int LikeCount;
	int CommentCount;
	String PhotoTitle;
	String PhotoCategoryName;
	/**
	 * IsLiked is an int, so any number passed is stored, with no limit to 0 or 1.
	 */
	int IsLiked;
	/**
	 * IsProfile is a boxed Boolean that starts null, so getIsProfile can return null. Unboxing
	 * that result, as in if (data.getIsProfile()), throws NullPointerException until setIsProfile
	 * is called with a non-null value.
	 */
	Boolean IsProfile;
	int PhotoCategoryID;
	/**
	 * The explicit 0 is the same as the int default, so IsScreening reads 0 whether or not
	 * setIsScreening was called.
	 */
	int IsScreening = 0;

	
	
	public int getIsScreening() {
		return IsScreening;
	}

	public void setIsScreening(int isScreening) {
		IsScreening = isScreening;
	}

	/**
	 * The two tag fields are plain strings stored as given; nothing here parses them or keeps them
	 * in step with each other.
	 */
	String TagProfileIDFeed;
	String TagProfileNameFeed;

	public String getTagProfileIDFeed() {
		return TagProfileIDFeed;
	}

	public void setTagProfileIDFeed(String tagProfileIDFeed) {
		TagProfileIDFeed = tagProfileIDFeed;
	}

	public String getTagProfileNameFeed() {
		return TagProfileNameFeed;
	}

	public void setTagProfileNameFeed(String tagProfileNameFeed) {
		TagProfileNameFeed = tagProfileNameFeed;
	}

	public int getPhotoID() {
		return PhotoID;
	}

	public void setPhotoID(int photoID) {
		PhotoID = photoID;
	}

	public int getUserProfileID() {
		return UserProfileID;
	}

	public void setUserProfileID(int userProfileID) {
		UserProfileID = userProfileID;
	}

	public String getRealPhotoURL() {
		return RealPhotoURL;
	}

	public void setRealPhotoURL(String realPhotoURL) {
		RealPhotoURL = realPhotoURL;
	}

	public Boolean getIsProfile() {
		return IsProfile;
	}

	public void setIsProfile(Boolean isProfile) {
		IsProfile = isProfile;
	}

	public String getPhotoTitle() {
		return PhotoTitle;
	}

	public void setPhotoTitle(String photoTitle) {
		PhotoTitle = photoTitle;
	}

	public String getPhotoCategoryName() {
		return PhotoCategoryName;
	}

	public void setPhotoCategoryName(String photoCategoryName) {
		PhotoCategoryName = photoCategoryName;
	}

	public int getLikeCount() {
		return LikeCount;
	}

	public void setLikeCount(int likeCount) {
		LikeCount = likeCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getPhotoCategoryID() {
		return PhotoCategoryID;
	}

	public void setPhotoCategoryID(int photoCategoryID) {
		PhotoCategoryID = photoCategoryID;
	}

	public int getIsLiked() {
		return IsLiked;
	}

	public void setIsLiked(int isLiked) {
		IsLiked = isLiked;
	}

}
