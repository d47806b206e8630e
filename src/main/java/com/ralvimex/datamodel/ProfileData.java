/*
 * Holds one user profile's details on a single mutable object: appearance and measurements,
 * contact and address values, location names and ids, social counts and interaction flags, all as
 * Strings or ints. Values go in through the setters, or by direct package access, and come back
 * unchanged through the matching getters. No method reads or writes any field but its own, so
 * calls can come in any order and no field is derived from another. Until set, String fields read
 * as null and int fields as 0, so a getter cannot tell an unset value from a stored null or 0.
 */
package com.ralvimex.datamodel;

/**
 * Plain holder for one profile's values. Setters store the argument unchanged with no checks, so
 * null, empty or out-of-range values pass straight through. Fields are package-private, so other
 * classes in com.ralvimex.datamodel can read and write them without going through the accessors.
 */
public class ProfileData {

	/**
	 * TotalPhotos and PhotoID are stored independently, so setting one leaves the other untouched;
	 * both read 0 until their setters run.
	 */
	int TotalPhotos;
	int  PhotoID;
	/**
	 * Age is free text and is never computed from UserProfileDOB, so the two agree only if the
	 * caller sets both consistently.
	 */
	String Age;
  /**
   * Measurement values are kept as Strings with no unit or number parsing. For example,
   * setHeightValue("") makes getHeightValue return "" rather than null.
   */
  public String getHeightValue() {
		return HeightValue;
	}
	public void setHeightValue(String heightValue) {
		HeightValue = heightValue;
	}
	public String getWeightValue() {
		return WeightValue;
	}
	public void setWeightValue(String weightValue) {
		WeightValue = weightValue;
	}
	public String getEyeColorName() {
		return EyeColorName;
	}
	public void setEyeColorName(String eyeColorName) {
		EyeColorName = eyeColorName;
	}
	public String getSkinColorName() {
		return SkinColorName;
	}
	public void setSkinColorName(String skinColorName) {
		SkinColorName = skinColorName;
	}
	public String getHairColorsName() {
		return HairColorsName;
	}
	public void setHairColorsName(String hairColorsName) {
		HairColorsName = hairColorsName;
	}
	public String getShoeSizesName() {
		return ShoeSizesName;
	}
	public void setShoeSizesName(String shoeSizesName) {
		ShoeSizesName = shoeSizesName;
	}
	public String getDressSizeName() {
		return DressSizeName;
	}
	public void setDressSizeName(String dressSizeName) {
		DressSizeName = dressSizeName;
	}
	/**
	 * The experience name is separate from the int ExperiencesId further down, and changing either
	 * one does not update the other.
	 */
	public String getExperiencesName() {
		return ExperiencesName;
	}
	public void setExperiencesName(String experiencesName) {
		ExperiencesName = experiencesName;
	}
	public String getChestCup() {
		return ChestCup;
	}
	public void setChestCup(String chestCup) {
		ChestCup = chestCup;
	}
	public String getBodyType() {
		return BodyType;
	}
	public void setBodyType(String bodyType) {
		BodyType = bodyType;
	}
	public String getEthnicityName() {
		return EthnicityName;
	}
	public void setEthnicityName(String ethnicityName) {
		EthnicityName = ethnicityName;
	}
	public String getHipsValue() {
		return HipsValue;
	}
	public void setHipsValue(String hipsValue) {
		HipsValue = hipsValue;
	}
	public String getWaistValue() {
		return WaistValue;
	}
	public void setWaistValue(String waistValue) {
		WaistValue = waistValue;
	}
	public String getModelGenres() {
		return ModelGenres;
	}
	public void setModelGenres(String modelGenres) {
		ModelGenres = modelGenres;
	}
	/**
	 * LastLoginDays is separate from the String lastLoginDate, so a caller that changes one must
	 * set the other itself if both are to match.
	 */
	int LastLoginDays;
	int UserProfileCommentCount;
	/**
	 * These fields back the appearance accessors declared above them. Field order in a class body
	 * does not affect method access, so the getters can come before the declarations.
	 */
	String HeightValue;
	String WeightValue;
	String EyeColorName;
	String SkinColorName;
	String HairColorsName;
	String ShoeSizesName;
	String DressSizeName;
	String ExperiencesName;
	String ChestCup;
	String BodyType;
	String EthnicityName;
	String HipsValue;
	String WaistValue;
	String ModelGenres;
	public int getLastLoginDays() {
		return LastLoginDays;
	}
	public void setLastLoginDays(int lastLoginDays) {
		LastLoginDays = lastLoginDays;
	}
	public String getLastLoginDate() {
		return  lastLoginDate;
	}
	/**
	 * The three interaction markers are plain ints, not booleans, and their getters return
	 * whatever int was stored. They read 0 until set.
	 */
	int AlreadyFollowing;
	int  AlreadyLiked;
	int AlreadyInCircles;
	/**
	 * The parameter has the same name as the field, so the assignment needs this. to reach the
	 * field. Without it, the parameter would be assigned to itself and the field would stay null.
	 * The other setters avoid the clash because their fields start with a capital letter.
	 */
	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}
	/**
	 * This is the only field named in lower camel case, and it is why its setter alone needs this.
	 */
	String lastLoginDate;
	public String getUserProfileSex() {
		return UserProfileSex;
	}
	public void setUserProfileSex(String userProfileSex) {
		UserProfileSex = userProfileSex;
	}
	public String getAge() {
	return Age;
	}
	public void setAge(String age) {
		Age = age;
	}
	public String getCoverPictureURL() {
		return CoverPictureURL;
	}
	public void setCoverPictureURL(String coverPictureURL) {
		CoverPictureURL = coverPictureURL;
	}
	public int getAlreadyFollowing() {
		return AlreadyFollowing;
	}
	public void setAlreadyFollowing(int alreadyFollowing) {
		AlreadyFollowing = alreadyFollowing;
	}
	public int getAlreadyLiked() {
		return AlreadyLiked;
	}
	public void setAlreadyLiked(int alreadyLiked) {
		AlreadyLiked = alreadyLiked;
	}
	public int getAlreadyInCircles() {
		return AlreadyInCircles;
	}
	public void setAlreadyInCircles(int alreadyInCircles) {
		AlreadyInCircles = alreadyInCircles;
	}
	public int getUserProfileCommentCount() {
		return UserProfileCommentCount;
	}
	public void setUserProfileCommentCount(int userProfileCommentCount) {
		UserProfileCommentCount = userProfileCommentCount;
	}
	/**
	 * The counts are stored exactly as given, negatives included. None of them is linked to
	 * another count or to the interaction markers, so setFollowerCount leaves FollowingCount
	 * unchanged.
	 */
	int  ConnectionCount;
	int  FollowerCount;
	int  FollowingCount;
	String RoleName;
	String CoverPictureURL;
	String UserProfileSex;
	public int getConnectionCount() {
		return ConnectionCount;
	}
	public void setConnectionCount(int connectionCount) {
		ConnectionCount = connectionCount;
	}
	public int getFollowerCount() {
		return FollowerCount;
	}
	public void setFollowerCount(int followerCount) {
		FollowerCount = followerCount;
	}
	public int getFollowingCount() {
		return FollowingCount;
	}
	public void setFollowingCount(int followingCount) {
		FollowingCount = followingCount;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public String getUserProfileCompanyName() {
		return UserProfileCompanyName;
	}
	public void setUserProfileCompanyName(String userProfileCompanyName) {
		UserProfileCompanyName = userProfileCompanyName;
	}
	/**
	 * StatusID is an int with no range check, and it reads 0 until set.
	 */
	public int getStatusID() {
		return StatusID;
	}
	public void setStatusID(int statusID) {
		StatusID = statusID;
	}
	public int getExperiencesId() {
		return ExperiencesId;
	}
	public void setExperiencesId(int experiencesId) {
		ExperiencesId = experiencesId;
	}
	/**
	 * The featured marker is a String rather than a boolean, so its content is returned as stored
	 * with no conversion.
	 */
	public String getUserProfileIsFeatured() {
		return UserProfileIsFeatured;
	}
	public void setUserProfileIsFeatured(String userProfileIsFeatured) {
		UserProfileIsFeatured = userProfileIsFeatured;
	}
	public int getTotalPhotos() {
		return TotalPhotos;
	}
	public void setTotalPhotos(int totalPhotos) {
		TotalPhotos = totalPhotos;
	}
	public int getPhotoID() {
		return PhotoID;
	}
	public void setPhotoID(int photoID) {
		PhotoID = photoID;
	}
	public String getUserProfileContactPersonName() {
		return UserProfileContactPersonName;
	}
	public void setUserProfileContactPersonName(String userProfileContactPersonName) {
		UserProfileContactPersonName = userProfileContactPersonName;
	}
	/**
	 * FriendID is a String, while UserProfileId is an int, so the two cannot be compared without
	 * converting one of them.
	 */
	public String getFriendID() {
		return FriendID;
	}
	public void setFriendID(String friendID) {
		FriendID = friendID;
	}
	/**
	 * FirstNameGS and LastNameGS are separate from FirstName and LastName further down. Setting
	 * one pair leaves the other pair as it was.
	 */
	public String getFirstNameGS() {
		return FirstNameGS;
	}
	public void setFirstNameGS(String firstNameGS) {
		FirstNameGS = firstNameGS;
	}
	public String getLastNameGS() {
		return LastNameGS;
	}
	public void setLastNameGS(String lastNameGS) {
		LastNameGS = lastNameGS;
	}
	/**
	 * The location names are not tied to StateID or CountryID. For example, setStateName("X") does
	 * not change getStateID, which stays 0 unless set.
	 */
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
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
	public String getZipCode() {
		return ZipCode;
	}
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	String UserProfileCompanyName;
	public int getUserProfileId() {
		return UserProfileId;
	}
	public void setUserProfileId(int userProfileId) {
		UserProfileId = userProfileId;
	}
	String UserProfileContactPersonName;
	String FriendID;
	int StatusID;
	int ExperiencesId;
	String UserProfileIsFeatured;
	String FirstNameGS;
	String LastNameGS;
	String CityName;
	String StateName;
	String CountryName;
	
	/**
	 * UserProfileId is an int and reads 0 until setUserProfileId runs.
	 */
	int UserProfileId;
	public String getFirstName() {
		return FirstName;
	}
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	public String getLastName() {
		return LastName;
	}
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	public String getUserProfileDOB() {
		return UserProfileDOB;
	}
	public void setUserProfileDOB(String userProfileDOB) {
		UserProfileDOB = userProfileDOB;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getRealPhotoURL() {
		return RealPhotoURL;
	}
	public void setRealPhotoURL(String realPhotoURL) {
		RealPhotoURL = realPhotoURL;
	}
	public String getBriefBio() {
		return BriefBio;
	}
	public void setBriefBio(String briefBio) {
		BriefBio = briefBio;
	}
	public String getUserProfilePrimaryMobile() {
		return UserProfilePrimaryMobile;
	}
	public void setUserProfilePrimaryMobile(String userProfilePrimaryMobile) {
		UserProfilePrimaryMobile = userProfilePrimaryMobile;
	}
	public String getUserProfileOfficePhone() {
		return UserProfileOfficePhone;
	}
	public void setUserProfileOfficePhone(String userProfileOfficePhone) {
		UserProfileOfficePhone = userProfileOfficePhone;
	}
	public String getUserProfilePrimaryFax() {
		return UserProfilePrimaryFax;
	}
	public void setUserProfilePrimaryFax(String userProfilePrimaryFax) {
		UserProfilePrimaryFax = userProfilePrimaryFax;
	}
	public String getUserProfilePrimaryEmail() {
		return UserProfilePrimaryEmail;
	}
	public void setUserProfilePrimaryEmail(String userProfilePrimaryEmail) {
		UserProfilePrimaryEmail = userProfilePrimaryEmail;
	}
	public int getStateID() {
		return StateID;
	}
	public void setStateID(int stateID) {
		StateID = stateID;
	}
	public int getCountryID() {
		return CountryID;
	}
	public void setCountryID(int countryID) {
		CountryID = countryID;
	}
	/**
	 * One declaration creates eleven String fields, all null until set. ZipCode is declared here,
	 * though its accessors appear earlier with the location accessors.
	 */
	String  FirstName,LastName,UserProfileDOB,Address,RealPhotoURL,BriefBio,UserProfilePrimaryMobile,UserProfileOfficePhone,
	UserProfilePrimaryFax,UserProfilePrimaryEmail,ZipCode;
	/**
	 * StateID and CountryID are ints that read 0 until their setters run.
	 */
	int StateID,CountryID;
}
