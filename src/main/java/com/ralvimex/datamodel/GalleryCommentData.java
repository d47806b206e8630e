/*
 * Holds one comment on a photo. It keeps the comment id, the ids of the commenter and the poster,
 * the text, the creation date as a string, several name fields, a photo URL, a role, two tag
 * strings, and the comment's like count and liked state. Fields are package-private, some are
 * declared between methods, and every setter stores its value unchanged.
 */
package com.ralvimex.datamodel;

public class GalleryCommentData {
	int PhotoCommentID;
	/**
	 * UserProfileID and PostedUserID are independent ints, and the class never sets one from the
	 * other.
	 */
	int UserProfileID;
	String Description;
	/**
	 * CreatedDate is stored exactly as passed; no date format is parsed or checked here.
	 */
	String CreatedDate;
	String UserProfileName;
	String FirstName;
	String RealPhotoURL;
	String UniqueName;
	String UserRole;
	int PostedUserID;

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

	/**
	 * CommentLikeCount and CommentLiked are separate fields. Changing the liked value does not
	 * change the count, so a caller that updates one must update the other itself.
	 */
	int CommentLikeCount;
	int CommentLiked;

	

	public int getCommentLiked() {
		return CommentLiked;
	}

	public void setCommentLiked(int commentLiked) {
		CommentLiked = commentLiked;
	}

	public int getPhotoCommentID() {
		return PhotoCommentID;
	}

	public void setPhotoCommentID(int photoCommentID) {
		PhotoCommentID = photoCommentID;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getCommentLikeCount() {
		return CommentLikeCount;
	}

	public void setCommentLikeCount(int commentLikeCount) {
		CommentLikeCount = commentLikeCount;
	}

	public int getUserProfileID() {
		return UserProfileID;
	}

	public void setUserProfileID(int userProfileID) {
		UserProfileID = userProfileID;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getUserProfileName() {
		return UserProfileName;
	}

	public void setUserProfileName(String userProfileName) {
		UserProfileName = userProfileName;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getRealPhotoURL() {
		return RealPhotoURL;
	}

	public void setRealPhotoURL(String realPhotoURL) {
		RealPhotoURL = realPhotoURL;
	}

	public String getUniqueName() {
		return UniqueName;
	}

	public void setUniqueName(String uniqueName) {
		UniqueName = uniqueName;
	}

	public String getUserRole() {
		return UserRole;
	}

	public void setUserRole(String userRole) {
		UserRole = userRole;
	}

	public int getPostedUserID() {
		return PostedUserID;
	}

	public void setPostedUserID(int postedUserID) {
		PostedUserID = postedUserID;
	}

}
