/*
 * Account values: status code, profile id, user id, email, authentication header and small image
 * URL. They have getters only, with no setters or constructor.
 */
package com.ralvimex.datamodel;

/**
 * One row of the "account" array of the Facebook sign-in answer.
 */
public class LoginFromFacebookData {
	int Status;
	int UserProfileID;
	String UserId;
	String Email;
	String AuthenticationHeader;
	String UserSmallImageUrl;

	public int getStatus() {
		return Status;
	}

	public int getUserProfileID() {
		return UserProfileID;
	}

	public String getUserId() {
		return UserId;
	}

	public String getEmail() {
		return Email;
	}

	public String getAuthenticationHeader() {
		return AuthenticationHeader;
	}

	public String getUserSmallImageUrl() {
		return UserSmallImageUrl;
	}
}
