/*
 * Holds one content item's display data (title, descriptions, media URLs, counts and poster
 * details) as plain values, each with its own getter and setter. Nothing is computed or checked:
 * each setter stores its argument as given and each getter returns what was last stored. An
 * instance is filled field by field and then read. Since every field is private, the accessors are
 * the only way in from other classes.
 */
package com.ralvimex.datamodel;

public class AnnouncementData {
	/**
	 * The int fields start at 0 and the String fields at null until their setters run, so a reader
	 * cannot tell an unset count from a real zero.
	 */
	private int ContentID;
	private int ContentLikeCount ;
	private int ContentCommentCount ;
	private String ContentTitle;
	private String ContentDescription;
	private String ContentDetailDescription ;
	private String VideoURL;
	private String imageURL;
	private String CategoryName;
	private int Views;
	/**
	 * The posted date is kept as text, and no parsing or format check happens here, so any date
	 * handling is left to the code that reads it.
	 */
	private String PostedDate;
	private int UserProfileID;
	private int ContentUserProfileId;
	private String ToUserProfileName;
	/**
	 * Unlike the other name-like fields this one is an int, so its setter and getter take and
	 * return int.
	 */
	private int USERNAME;
	private String SmallPhotoURL;
	private String UniqueName;
	public int getContentID() {
		return ContentID;
	}
	public void setContentID(int contentID) {
		ContentID = contentID;
	}
	public int getContentLikeCount() {
		return ContentLikeCount;
	}
	public void setContentLikeCount(int contentLikeCount) {
		ContentLikeCount = contentLikeCount;
	}
	public int getContentCommentCount() {
		return ContentCommentCount;
	}
	public void setContentCommentCount(int contentCommentCount) {
		ContentCommentCount = contentCommentCount;
	}
	public String getContentTitle() {
		return ContentTitle;
	}
	public void setContentTitle(String contentTitle) {
		ContentTitle = contentTitle;
	}
	public String getContentDescription() {
		return ContentDescription;
	}
	public void setContentDescription(String contentDescription) {
		ContentDescription = contentDescription;
	}
	public String getVideoURL() {
		return VideoURL;
	}
	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}
	public String getImageURL() {
		return imageURL;
	}
	/**
	 * The parameter shares the field's name, so this.imageURL is needed; a bare imageURL =
	 * imageURL would assign the parameter to itself and leave the field unchanged.
	 */
	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public int getViews() {
		return Views;
	}
	public void setViews(int views) {
		Views = views;
	}
	public String getPostedDate() {
		return PostedDate;
	}
	public void setPostedDate(String postedDate) {
		PostedDate = postedDate;
	}
	public int getUserProfileID() {
		return UserProfileID;
	}
	public void setUserProfileID(int userProfileID) {
		UserProfileID = userProfileID;
	}
	public int getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(int uSERNAME) {
		USERNAME = uSERNAME;
	}
	public String getSmallPhotoURL() {
		return SmallPhotoURL;
	}
	public void setSmallPhotoURL(String smallPhotoURL) {
		SmallPhotoURL = smallPhotoURL;
	}
	public String getUniqueName() {
		return UniqueName;
	}
	public void setUniqueName(String uniqueName) {
		UniqueName = uniqueName;
	}
	/**
	 * The accessors for the detail description, content owner id and recipient name come after the
	 * rest, out of field order, which has no effect on behavior.
	 */
	public String getContentDetailDescription() {
		return ContentDetailDescription;
	}
	public void setContentDetailDescription(String contentDetailDescription) {
		ContentDetailDescription = contentDetailDescription;
	}
	public int getContentUserProfileId() {
		return ContentUserProfileId;
	}
	public void setContentUserProfileId(int contentUserProfileId) {
		ContentUserProfileId = contentUserProfileId;
	}
	public String getToUserProfileName() {
		return ToUserProfileName;
	}
	public void setToUserProfileName(String toUserProfileName) {
		ToUserProfileName = toUserProfileName;
	}
	
	
	
}
