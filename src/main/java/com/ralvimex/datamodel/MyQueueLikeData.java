/*
 * Holds one record of profile values in package-private fields, each read and written through a
 * plain getter and setter pair with no checks, so nulls, empty strings and any numbers are kept as
 * given.
 */
package com.ralvimex.datamodel;

public class MyQueueLikeData {
	String FirstName;
	/**
	 * UserProfileId, PhotoId and FromUserProfileId are long here, while the related profile ids in
	 * MyQueueJobData and MyQueueMsgData are int or String. Copying into an int field needs a cast
	 * that keeps only the low 32 bits, so 4294967297L becomes 1.
	 */
	long UserProfileId;
	String LastName;
	String UniqueName;
	String Sex;
	int Age;
	String City;
	String StateName;
	String CountryName;
	String PhotoUrl;
	String RoleName;
	long PhotoId;
	long FromUserProfileId;
	String PrimaryEmail;
	int StatusId;
	
	
	
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public long getUserProfileId() {
		return UserProfileId;
	}
	public void setUserProfileId(long userProfileId) {
		UserProfileId = userProfileId;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public String getUniqueName() {
		return UniqueName;
	}
	public void setUniqueName(String uniqueName) {
		UniqueName = uniqueName;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	/**
	 * Age defaults to 0 and accepts any int, negative included; StatusId likewise reads 0 until
	 * set.
	 */
	public int getAge() {
		return Age;
	}
	public void setAge(int age) {
		Age = age;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getStateName() {
		return StateName;
	}
	public void setStateName(String stateName) {
		StateName = stateName;
	}
	public String getCountryName() {
		return CountryName;
	}
	public void setCountryName(String countryName) {
		CountryName = countryName;
	}
	public String getPhotoUrl() {
		return PhotoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public long getPhotoId() {
		return PhotoId;
	}
	public void setPhotoId(long photoId) {
		PhotoId = photoId;
	}
	public long getFromUserProfileId() {
		return FromUserProfileId;
	}
	public void setFromUserProfileId(long fromUserProfileId) {
		FromUserProfileId = fromUserProfileId;
	}
	/**
	 * PrimaryEmail is stored as given, with no format check.
	 */
	public String getPrimaryEmail() {
		return PrimaryEmail;
	}
	public void setPrimaryEmail(String primaryEmail) {
		PrimaryEmail = primaryEmail;
	}
	public int getStatusId() {
		return StatusId;
	}
	public void setStatusId(int statusId) {
		StatusId = statusId;
	}
	
	
	
	
	
	

}
