/*
 * Holds one news or blog content item as a mutable bean whose private fields are read and written
 * through matching get and set pairs, with no checks or conversions in between. Each field keeps
 * its Java default (null, zero or false) until its setter runs, so setters can be called in any
 * order and unset values read back as those defaults.
 */
package com.ralvimex.datamodel;

public class NewsBlogDataModel 
{
	
	/**
	 * String fields stay null until set, so callers must handle null from these getters.
	 */
	private String  CategoryName;
	private int     Views;
	/**
	 * PostedDate is a plain String, and no date format is checked or parsed here.
	 */
	private String  imageURL,PostedDate;
	private String  USERNAME;
	private String  SmallPhotoURL;
	private int     UserProfileID;
	private String  UniqueName;
	/**
	 * The three counters are ints that start at zero, so a zero count can mean either a real zero
	 * or a value that was never set.
	 */
	private int     ContentID,ContentLikeCount,ContentCommentCount;
	private String	ContentTitle;
	private String	ContentDescription;
	private String	VideoURL;
	private String ContentDetailDescription;
	/**
	 * This id is a separate field from UserProfileID, and nothing here keeps the two in step.
	 */
	private int ContentUserProfileId;
	private String ToUserProfileName;
	private String ContentTags;
	private int    ContentReadCount;
	private String ContentTypeName;
	/**
	 * ContentBelongTypeID is a String, not an int like the other ids, so it is compared and passed
	 * around as text.
	 */
	private String ContentBelongTypeID,CreatedDate;
	private String CoverPictureUrl;
	private String RoleName;
	private String ContentURL;
	/**
	 * This flag defaults to false until setCurrentUserLikeIt is called.
	 */
	private boolean CurrentUserLikeIt;
	
	
	public boolean isCurrentUserLikeIt() {
		return CurrentUserLikeIt;
	}
	/**
	 * The field name differs from the parameter only in its first letter's case, so no this
	 * qualifier is needed here.
	 */
	public void setCurrentUserLikeIt(boolean currentUserLikeIt) {
		CurrentUserLikeIt = currentUserLikeIt;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public String getCoverPictureUrl() {
		return CoverPictureUrl;
	}
	public void setCoverPictureUrl(String coverPictureUrl) {
		CoverPictureUrl = coverPictureUrl;
	}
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
	 * The parameter has exactly the same name as the field, so this.imageURL is required; without
	 * it, the line would assign the parameter to itself and the field would stay null.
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
	public String getUSERNAME() {
		return USERNAME;
	}
	/**
	 * The parameter is named uSERNAME only to differ in case from the USERNAME field.
	 */
	public void setUSERNAME(String uSERNAME) {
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
	public String getContentDetailDescription() {
		return ContentDetailDescription;
	}
	public void setContentDetailDescription(String contentDetailDescription) {
		ContentDetailDescription = contentDetailDescription;
	}

	/**
	 * This int getter is independent of getUserProfileID, and either one can be set without the
	 * other.
	 */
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
	public String getContentTags() {
		return ContentTags;
	}
	public void setContentTags(String contentTags) {
		ContentTags = contentTags;
	}
	public int getContentReadCount() {
		return ContentReadCount;
	}
	public void setContentReadCount(int contentReadCount) {
		ContentReadCount = contentReadCount;
	}
	public String getContentTypeName() {
		return ContentTypeName;
	}
	public void setContentTypeName(String contentTypeName) {
		ContentTypeName = contentTypeName;
	}
	/**
	 * The value is returned as the String it was stored as, with no numeric conversion.
	 */
	public String getContentBelongTypeID() {
		return ContentBelongTypeID;
	}
	public void setContentBelongTypeID(String contentBelongTypeID) {
		ContentBelongTypeID = contentBelongTypeID;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public String getContentURL() {
		return ContentURL;
	}
	public void setContentURL(String contentURL) {
		ContentURL = contentURL;
	}
		
	
}
