/*
 * Describes one user linked to a posted job: the job and applied ids, a profile id, display and
 * unique names, image link, role, sex and location fields, plus a Total value. Every field, even
 * the ids and Total, is a String with default access, so same-package code can set them directly
 * and callers must parse any number themselves. The setters only store what they receive.
 */
package com.ralvimex.datamodel;

public class MyPostedJobsCommonStatus {
	
	/**
	 * Total is text, not an int as in JobsCountData, so summing or comparing it needs parsing and
	 * a null check.
	 */
	String   Total;
	String   JobId;
	/**
	 * ToProfileID is a String here while other beans hold profile ids as int, so matching them
	 * needs a conversion on one side.
	 */
	String   ToProfileID;
	String   UserName;
	String   AppliedID;
	String   UserImageURL;
	String   UserUniqueName;
	String   RoleName;
	String   UserProfileSex;
	String   City;
	String   State;
	String   Country;
	
	
	
	public String getAppliedID() {
		return AppliedID;
	}
	public void setAppliedID(String appliedID) {
		AppliedID = appliedID;
	}
	public String getJobId() {
		return JobId;
	}
	public void setJobId(String jobId) {
		JobId = jobId;
	}
	public String getToProfileID() {
		return ToProfileID;
	}
	public void setToProfileID(String toProfileID) {
		ToProfileID = toProfileID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserImageURL() {
		return UserImageURL;
	}
	public void setUserImageURL(String userImageURL) {
		UserImageURL = userImageURL;
	}
	public String getUserUniqueName() {
		return UserUniqueName;
	}
	public void setUserUniqueName(String userUniqueName) {
		UserUniqueName = userUniqueName;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public String getUserProfileSex() {
		return UserProfileSex;
	}
	public void setUserProfileSex(String userProfileSex) {
		UserProfileSex = userProfileSex;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	
	
	
	
	

}
