/*
 * Holds the values of one verification-code exchange (profile id, code, mobile number, email, and
 * several integer status and type fields) as a mutable bean: each private field has one plain
 * getter and setter, with no validation or derived values.
 */
package com.ralvimex.datamodel;

public class SendCodeDataModel {
	private int UserProfileId;
	private String VerificationCode;
	private String UserMobileNumber;
	/**
	 * Status, CallType and VerificationStatus are plain ints, so an object whose setters were
	 * never called reports 0 for each, while the String fields report null.
	 */
	private int Status;
	private String Message;
	private int CallType;
	private int VerificationStatus;
	private String Email;
	
	
	public int getUserProfileId() {
		return UserProfileId;
	}
	public void setUserProfileId(int userProfileId) {
		UserProfileId = userProfileId;
	}
	public String getVerificationCode() {
		return VerificationCode;
	}
	public void setVerificationCode(String verificationCode) {
		VerificationCode = verificationCode;
	}
	public String getUserMobileNumber() {
		return UserMobileNumber;
	}
	public void setUserMobileNumber(String userMobileNumber) {
		UserMobileNumber = userMobileNumber;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public int getCallType() {
		return CallType;
	}
	public void setCallType(int callType) {
		CallType = callType;
	}
	public int getVerificationStatus() {
		return VerificationStatus;
	}
	public void setVerificationStatus(int verificationStatus) {
		VerificationStatus = verificationStatus;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	
	
	
}
