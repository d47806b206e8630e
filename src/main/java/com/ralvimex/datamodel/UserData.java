/*
 * Holds one user's account record: string and numeric ids, email, password, names, role, image
 * URL, device id, status flags and counts. Fields have package access and each has a plain getter
 * and setter, except that the password is reached through getPassword and setPassword, whose names
 * do not match the field.
 */
package com.ralvimex.datamodel;

public class UserData {

	String UserId;
	String Email;
	/**
	 * Kept as a String and returned unchanged by getPassword.
	 */
	String UserPassword;
	String UserName;
	String RoleName;
	String UniqueName;
	/**
	 * UserProfileID is an int and UserId a String; they are separate fields, and neither is filled
	 * from the other.
	 */
	int UserProfileID;
	String UserSmallImageUrl;
	boolean IsComplete;
	boolean IsActive;
	int Status;
	int CountryId;
	String UniqueDeviceId;
	int TotalFriendCount;
	/**
	 * TwitterConnect and FacebookConnect are ints rather than booleans, and default to 0 when
	 * unset.
	 */
	int TwitterConnect;
	int FacebookConnect;
	

	public String getPassword() {
		return UserPassword;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	public String getUniqueName() {
		return UniqueName;
	}

	public void setUniqueName(String uniqueName) {
		UniqueName = uniqueName;
	}

	public int getUserProfileID() {
		return UserProfileID;
	}

	public void setUserProfileID(int userProfileID) {
		UserProfileID = userProfileID;
	}

	public String getUserSmallImageUrl() {
		return UserSmallImageUrl;
	}

	public void setUserSmallImageUrl(String userSmallImageUrl) {
		UserSmallImageUrl = userSmallImageUrl;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	/**
	 * Writes UserPassword; the parameter name differs from the field, but the value is assigned
	 * directly.
	 */
	public void setPassword(String stringValue) {
		UserPassword = stringValue;
	}

	/**
	 * The getter keeps the Is prefix as isIsComplete, and isIsActive below does the same.
	 */
	public boolean isIsComplete() {
		return IsComplete;
	}

	public void setIsComplete(boolean isComplete) {
		IsComplete = isComplete;
	}

	public boolean isIsActive() {
		return IsActive;
	}

	public void setIsActive(boolean isActive) {
		IsActive = isActive;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getCountryId() {
		return CountryId;
	}

	public void setCountryId(int countryId) {
		CountryId = countryId;
	}

	public String getUniqueDeviceId() {
		return UniqueDeviceId;
	}

	public void setUniqueDeviceId(String uniqueDeviceId) {
		UniqueDeviceId = uniqueDeviceId;
	}

	public int getTotalFriendCount() {
		return TotalFriendCount;
	}

	public void setTotalFriendCount(int totalFriendCount) {
		TotalFriendCount = totalFriendCount;
	}

	public int getTwitterConnect() {
		return TwitterConnect;
	}

	public void setTwitterConnect(int twitterConnect) {
		TwitterConnect = twitterConnect;
	}

	public int getFacebookConnect() {
		return FacebookConnect;
	}

	public void setFacebookConnect(int facebookConnect) {
		FacebookConnect = facebookConnect;
	}	
	
	
}
