/*
 * Holds one endorsement's text, like and share counts, creation date, and the giving and receiving
 * profiles. Each field is read and written through its own getter and setter, with no checks or
 * conversion. Fields have package access, so code in the same package may set them directly.
 */
package com.ralvimex.datamodel;

public class EndorsementData {

	/**
	 * Six ints share this declaration and all start at 0; CurrentUserLikedIt is an int rather than
	 * a boolean, so its getter returns the stored number and any flag meaning is left to callers.
	 */
	int EndorsementId,Likes,Shares,FromUserProfileId,ToUserProfileId,CurrentUserLikedIt;
	/**
	 * Six strings share this declaration and read null until set; here USERNAME is a String.
	 */
	String CreatedDate,USERNAME,RealPhotoURL,UniqueName,RoleName,EndorsementSummary;
	
	public int getEndorsementId() {
		return EndorsementId;
	}
	public void setEndorsementId(int endorsementId) {
		EndorsementId = endorsementId;
	}
	public String getEndorsementSummary() {
		return EndorsementSummary;
	}
	public void setEndorsementSummary(String endorsementSummary) {
		EndorsementSummary = endorsementSummary;
	}
	public int getLikes() {
		return Likes;
	}
	public void setLikes(int likes) {
		Likes = likes;
	}
	public int getShares() {
		return Shares;
	}
	public void setShares(int shares) {
		Shares = shares;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public int getFromUserProfileId() {
		return FromUserProfileId;
	}
	public void setFromUserProfileId(int fromUserProfileId) {
		FromUserProfileId = fromUserProfileId;
	}
	public int getToUserProfileId() {
		return ToUserProfileId;
	}
	public void setToUserProfileId(int toUserProfileId) {
		ToUserProfileId = toUserProfileId;
	}
	public String getUSERNAME() {
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME) {
		USERNAME = uSERNAME;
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
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public int getCurrentUserLikedIt() {
		return CurrentUserLikedIt;
	}
	public void setCurrentUserLikedIt(int currentUserLikedIt) {
		CurrentUserLikedIt = currentUserLikedIt;
	}
}
