package com.ralvimex.datamodel;

/**
 * Mutable holder for one comment. Every field is private and reached only through its getter and
 * setter, and none of them validates input.
 */
public class ProfileCommentData 
{
	/**
	 * Id and ContentCommentID are separate fields with no link kept between them. Each must be set
	 * on its own.
	 */
	private long Id;
	private String CommentDescription;
	/**
	 * CreatedDate is kept as text and never parsed here, so sorting by it orders strings, not
	 * times.
	 */
	private String CreatedDate;
	private String UserImageURL;
	private long ContentCommentID;
	private String RoleName;
	private String ToUserName;
	/**
	 * ToUserProfileID, CommentPostedUserID and ContentID are longs that default to 0, so an unset
	 * ID reads as 0.
	 */
	private long ToUserProfileID;
	private long CommentPostedUserID;
	private long ContentID;
	private String UniqueName;
	/**
	 * CommentLikeCount is an int while the IDs are long. It defaults to 0 and accepts any value,
	 * negative included.
	 */
	private int CommentLikeCount;
	/**
	 * TagProfileIDFeed and TagProfileNameFeed are stored as whole strings. Nothing here parses
	 * them or keeps them in step with each other.
	 */
	private String TagProfileIDFeed;
	private String TagProfileNameFeed;
	/**
	 * ContentCommentTypeID is a String though the other IDs are long, so numeric use needs a
	 * parse. It is null when unset.
	 */
	private String ContentCommentTypeID;
	/**
	 * CommentLiked is an int, not a boolean, and defaults to 0. Which values mean liked is left to
	 * callers.
	 */
	private int CommentLiked;
	
	
	
	public int getCommentLiked() {
		return CommentLiked;
	}
	public void setCommentLiked(int commentLiked) {
		CommentLiked = commentLiked;
	}
	/**
	 * @return the id
	 */
	public long getId() {
		return Id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		Id = id;
	}
	/**
	 * @return the contentCommentTypeID
	 */
	public String getContentCommentTypeID() {
		return ContentCommentTypeID;
	}
	/**
	 * @param contentCommentTypeID the contentCommentTypeID to set
	 */
	public void setContentCommentTypeID(String contentCommentTypeID) {
		ContentCommentTypeID = contentCommentTypeID;
	}
	/**
	 * @return the toUserName
	 */
	public String getToUserName() {
		return ToUserName;
	}
	/**
	 * @param toUserName the toUserName to set
	 */
	public void setToUserName(String toUserName) {
		ToUserName = toUserName;
	}
	/**
	 * @return the commentDescription
	 */
	public String getCommentDescription() {
		return CommentDescription;
	}
	/**
	 * @param commentDescription the commentDescription to set
	 */
	public void setCommentDescription(String commentDescription) {
		CommentDescription = commentDescription;
	}
	/**
	 * @return the createdDate
	 */
	public String getCreatedDate() {
		return CreatedDate;
	}
	/**
	 * @param createdDate the createdDate to set
	 */
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	/**
	 * @return the userImageURL
	 */
	public String getUserImageURL() {
		return UserImageURL;
	}
	/**
	 * @param userImageURL the userImageURL to set
	 */
	public void setUserImageURL(String userImageURL) {
		UserImageURL = userImageURL;
	}
	/**
	 * @return the contentCommentID
	 */
	public long getContentCommentID() {
		return ContentCommentID;
	}
	/**
	 * @param contentCommentID the contentCommentID to set
	 */
	public void setContentCommentID(long contentCommentID) {
		ContentCommentID = contentCommentID;
	}
	/**
	 * @return the roleName
	 */
	public String getRoleName() {
		return RoleName;
	}
	/**
	 * @param roleName the roleName to set
	 */
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	/**
	 * @return the toUserProfileID
	 */
	public long getToUserProfileID() {
		return ToUserProfileID;
	}
	/**
	 * @param toUserProfileID the toUserProfileID to set
	 */
	public void setToUserProfileID(long toUserProfileID) {
		ToUserProfileID = toUserProfileID;
	}
	/**
	 * @return the commentPostedUserID
	 */
	public long getCommentPostedUserID() {
		return CommentPostedUserID;
	}
	/**
	 * @param commentPostedUserID the commentPostedUserID to set
	 */
	public void setCommentPostedUserID(long commentPostedUserID) {
		CommentPostedUserID = commentPostedUserID;
	}
	/**
	 * @return the contentID
	 */
	public long getContentID() {
		return ContentID;
	}
	/**
	 * @param contentID the contentID to set
	 */
	public void setContentID(long contentID) {
		ContentID = contentID;
	}	
    
	/**
	 * @return the uniqueName
	 */
	public String getUniqueName() {
		return UniqueName;
	}
	/**
	 * @param uniqueName the uniqueName to set
	 */
	public void setUniqueName(String uniqueName) {
		UniqueName = uniqueName;
	}
	
	/**
	 * @return the commentLikeCount
	 */
	public int getCommentLikeCount() {
		return CommentLikeCount;
	}
	/**
	 * @param commentLikeCount the commentLikeCount to set
	 */
	public void setCommentLikeCount(int commentLikeCount) {
		CommentLikeCount = commentLikeCount;
	}
	/**
	 * @return the tagProfileIDFeed
	 */
	public String getTagProfileIDFeed() {
		return TagProfileIDFeed;
	}
	/**
	 * @param tagProfileIDFeed the tagProfileIDFeed to set
	 */
	public void setTagProfileIDFeed(String tagProfileIDFeed) {
		TagProfileIDFeed = tagProfileIDFeed;
	}
	/**
	 * @return the tagProfileNameFeed
	 */
	public String getTagProfileNameFeed() {
		return TagProfileNameFeed;
	}
	/**
	 * @param tagProfileNameFeed the tagProfileNameFeed to set
	 */
	public void setTagProfileNameFeed(String tagProfileNameFeed) {
		TagProfileNameFeed = tagProfileNameFeed;
	}
	
	
}
