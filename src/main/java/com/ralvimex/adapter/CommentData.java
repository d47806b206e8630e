/*
 * Holds one comment record as a plain mutable bean: four integer identifiers, a like count, a
 * recipient name, the comment text, a creation date kept as an unparsed string and an image URL.
 * Nothing is validated or derived, so an unset int reads as 0 and an unset string as null.
 */
package com.ralvimex.adapter;

public class CommentData {
	/**
	 * The fields have package access, so other classes in this package can read or write them
	 * without the setters, which do nothing but assign.
	 */
	int ContentCommentID;
	int ToUserProfileID;
	int CommentPostedUserID;
	int ContentID;
	int CommentLikeCount;
	String ToUserName;
	String CommentDescription;
	String CreatedDate;
	String UserImageURL;

	public int getContentCommentID() {
		return ContentCommentID;
	}

	public void setContentCommentID(int contentCommentID) {
		ContentCommentID = contentCommentID;
	}

	public int getToUserProfileID() {
		return ToUserProfileID;
	}

	public void setToUserProfileID(int toUserProfileID) {
		ToUserProfileID = toUserProfileID;
	}

	public int getCommentPostedUserID() {
		return CommentPostedUserID;
	}

	public void setCommentPostedUserID(int commentPostedUserID) {
		CommentPostedUserID = commentPostedUserID;
	}

	public int getContentID() {
		return ContentID;
	}

	public void setContentID(int contentID) {
		ContentID = contentID;
	}

	public int getCommentLikeCount() {
		return CommentLikeCount;
	}

	public void setCommentLikeCount(int commentLikeCount) {
		CommentLikeCount = commentLikeCount;
	}

	public String getToUserName() {
		return ToUserName;
	}

	public void setToUserName(String toUserName) {
		ToUserName = toUserName;
	}

	public String getCommentDescription() {
		return CommentDescription;
	}

	public void setCommentDescription(String commentDescription) {
		CommentDescription = commentDescription;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getUserImageURL() {
		return UserImageURL;
	}

	public void setUserImageURL(String userImageURL) {
		UserImageURL = userImageURL;
	}

}
