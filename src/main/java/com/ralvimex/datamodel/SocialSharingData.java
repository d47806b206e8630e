/*
 * Holds one user's link to external social accounts: a String user id, numeric external and
 * Facebook user ids, access tokens and a verifier code, plus four on/off flags for feed posting
 * and activity display. Every field has package access and a matching getter and setter that
 * copies the value without checks.
 */
package com.ralvimex.datamodel;

public class SocialSharingData {

	/**
	 * UserId is a String while ExternalSiteUserID and FacebookUserID are longs, so these ids
	 * cannot be swapped for one another without conversion.
	 */
	String UserId;
	long ExternalSiteUserID;
	String ExternalSiteType;
	/**
	 * The boolean getters keep the field's Is prefix, giving names such as isIsFeedPostInFaceBook,
	 * and callers must use them as spelled.
	 */
	boolean IsFeedPostInFaceBook;
	boolean IsFeedPostInTwitter;
	/**
	 * The tokens and the verifier code stay null until their setters are called.
	 */
	String FaceBookAccessToken;
	String TwitterAccessToken;
	String TwitterVerifierCode;
	boolean IsShowFacebookActivity;
	boolean IsShowTwitterActivity;
	/**
	 * Stored separately from ExternalSiteUserID, and nothing here keeps the two in step.
	 */
	long FacebookUserID;
	
	
	
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public long getExternalSiteUserID() {
		return ExternalSiteUserID;
	}
	public void setExternalSiteUserID(long externalSiteUserID) {
		ExternalSiteUserID = externalSiteUserID;
	}
	public String getExternalSiteType() {
		return ExternalSiteType;
	}
	public void setExternalSiteType(String externalSiteType) {
		ExternalSiteType = externalSiteType;
	}
	public boolean isIsFeedPostInFaceBook() {
		return IsFeedPostInFaceBook;
	}
	public void setIsFeedPostInFaceBook(boolean isFeedPostInFaceBook) {
		IsFeedPostInFaceBook = isFeedPostInFaceBook;
	}
	public boolean isIsFeedPostInTwitter() {
		return IsFeedPostInTwitter;
	}
	public void setIsFeedPostInTwitter(boolean isFeedPostInTwitter) {
		IsFeedPostInTwitter = isFeedPostInTwitter;
	}
	public String getFaceBookAccessToken() {
		return FaceBookAccessToken;
	}
	public void setFaceBookAccessToken(String faceBookAccessToken) {
		FaceBookAccessToken = faceBookAccessToken;
	}
	public String getTwitterAccessToken() {
		return TwitterAccessToken;
	}
	public void setTwitterAccessToken(String twitterAccessToken) {
		TwitterAccessToken = twitterAccessToken;
	}
	public String getTwitterVerifierCode() {
		return TwitterVerifierCode;
	}
	public void setTwitterVerifierCode(String twitterVerifierCode) {
		TwitterVerifierCode = twitterVerifierCode;
	}
	public boolean isIsShowFacebookActivity() {
		return IsShowFacebookActivity;
	}
	public void setIsShowFacebookActivity(boolean isShowFacebookActivity) {
		IsShowFacebookActivity = isShowFacebookActivity;
	}
	public boolean isIsShowTwitterActivity() {
		return IsShowTwitterActivity;
	}
	public void setIsShowTwitterActivity(boolean isShowTwitterActivity) {
		IsShowTwitterActivity = isShowTwitterActivity;
	}
	public long getFacebookUserID() {
		return FacebookUserID;
	}
	public void setFacebookUserID(long facebookUserID) {
		FacebookUserID = facebookUserID;
	}
	
	
}
