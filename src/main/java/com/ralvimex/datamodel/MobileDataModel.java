/*
 * Bundles a verification code, an email, a primary mobile number, a password, a profile id and an
 * int duration field. The fields are private, so unlike several other beans here they change only
 * through the setters, which store values as given with no checks; unset strings stay null and
 * unset ints stay 0.
 */
package com.ralvimex.datamodel;

public class MobileDataModel {

	
	private String VerificationCode;
	private String Email;
	private int TimeDuarion;
	private int UserProfileId;
	private String UserProfilePrimaryMobile;
	private String Password;
	
	
	public int getUserProfileId() {
		return UserProfileId;
	}
	public void setUserProfileId(int userProfileId) {
		UserProfileId = userProfileId;
	}
	
	
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getVerificationCode() {
		return VerificationCode;
	}
	public void setVerificationCode(String verificationCode) {
		VerificationCode = verificationCode;
	}
	public int getTimeDuarion() {
		return TimeDuarion;
	}
	public void setTimeDuarion(int timeDuarion) {
		TimeDuarion = timeDuarion;
	}
	public String getUserProfilePrimaryMobile() {
		return UserProfilePrimaryMobile;
	}
	public void setUserProfilePrimaryMobile(String userProfilePrimaryMobile) {
		UserProfilePrimaryMobile = userProfilePrimaryMobile;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	
	
	
}
