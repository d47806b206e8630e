package com.ralvimex.datamodel;

/**
 * Mutable profile snapshot. Most fields are package-private, so code in this package can write
 * them directly and bypass the setters. Only UserProfileIsFeatured and FriendID are private. No
 * setter checks its argument.
 */
public class ProfileAllData 
{
    /**
     * All of these default to 0 when unset. AlreadyLiked, AlreadyInCircles and AlreadyFollowing
     * are longs, not booleans, so callers decide which values mean yes; nothing here limits them
     * to 0 or 1. Age is stored, not derived from UserProfileDOB, so the two can disagree.
     */
    long UserProfileId,UserProfileCommentCount,AlreadyLiked,AlreadyInCircles,ConnectionCount,FollowerCount,FollowingCount,AlreadyFollowing,Age;
    long StateID;
    long CountryID;
    /**
     * WeightValue, WaistValue and HipsValue hold whole numbers only. A fractional measurement must
     * be rounded or truncated by the caller before it is set.
     */
    long WeightValue;
    long WaistValue;
    long HipsValue;
    /**
     * LastLoginDays and lastLoginDate are set independently, and nothing keeps one in step with
     * the other.
     */
    long LastLoginDays;
	/**
	 * ChestCup is a long, while the dress and experience sizes are text.
	 */
	long ChestCup;
    /**
     * HeightValue is a String while the other body measurements are long, so it cannot be compared
     * numerically without parsing. UserProfileDOB is also text and is not parsed here.
     */
    String UserProfileDOB,RealPhotoURL,BriefBio,HeightValue,SkinColorName,HairColorsName,FirstName,LastName;
    String EyeColorName;
    /**
     * ShoeSizesName is a float despite the Name suffix. It defaults to 0.0 and can hold half
     * sizes, for example 7.5.
     */
    float ShoeSizesName;
    /**
     * lastLoginDate starts lowercase unlike the other fields. Its accessors are still
     * getLastLoginDate and setLastLoginDate.
     */
    String DressSizeName,ExperiencesName,BodyType,ModelGenres,lastLoginDate;
    String EthnicityName;
    /**
     * StatusID is an int while the other IDs are long. It defaults to 0, and the values it takes
     * are not defined in this class.
     */
    int StatusID;
    String CityName,StateName,CountryName,ZipCode,Address;
    String UserProfileSex;
    String RoleName;
    String UserProfilePrimaryMobile,UserProfileOfficePhone,UserProfilePrimaryFax,UserProfilePrimaryEmail;
    String CoverPictureURL;
    /**
     * ShowProfileComment is an int rather than a boolean. An unset value reads as 0, and callers
     * decide what each value means.
     */
    int ShowProfileComment;
    /**
     * UserProfileIsFeatured is text, not a boolean, so a check must compare strings. It is null
     * when unset.
     */
    private String UserProfileIsFeatured;
	/**
	 * FriendID is held as a String while UserProfileId is a long, so matching the two needs a
	 * conversion.
	 */
	private String FriendID;
	/**
	 * TotalPhotos is an int while the other counts are long, so it overflows sooner: above
	 * 2147483647.
	 */
	int TotalPhotos;
	
	
	/**
	 * @return the friendID
	 */
	public String getFriendID() {
		return FriendID;
	}
	/**
	 * @param friendID the friendID to set
	 */
	public void setFriendID(String friendID) {
		FriendID = friendID;
	}
	/**
	 * @return the showProfileComment
	 */
	public int getShowProfileComment() {
		return ShowProfileComment;
	}
	/**
	 * @param showProfileComment the showProfileComment to set
	 */
	public void setShowProfileComment(int showProfileComment) {
		ShowProfileComment = showProfileComment;
	}
	/**
	 * @return the userProfileIsFeatured
	 */
	public String getUserProfileIsFeatured() {
		return UserProfileIsFeatured;
	}
	/**
	 * @param userProfileIsFeatured the userProfileIsFeatured to set
	 */
	public void setUserProfileIsFeatured(String userProfileIsFeatured) {
		UserProfileIsFeatured = userProfileIsFeatured;
	}
	/**
	 * @return the statusID
	 */
	public int getStatusID() {
		return StatusID;
	}
	/**
	 * @param statusID the statusID to set
	 */
	public void setStatusID(int statusID) {
		StatusID = statusID;
	}
	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return FirstName;
	}
	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		FirstName = firstName;
	}
	
    /**
	 * @return the userProfileId
	 */
	public long getUserProfileId() {
		return UserProfileId;
	}
	/**
	 * @param userProfileId the userProfileId to set
	 */
	public void setUserProfileId(long userProfileId) {
		UserProfileId = userProfileId;
	}
	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return LastName;
	}
	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		LastName = lastName;
	}
	/**
	 * @return the userProfileDOB
	 */
	public String getUserProfileDOB() {
		return UserProfileDOB;
	}
	/**
	 * @param userProfileDOB the userProfileDOB to set
	 */
	public void setUserProfileDOB(String userProfileDOB) {
		UserProfileDOB = userProfileDOB;
	}
	/**
	 * @return the cityName
	 */
	public String getCityName() {
		return CityName;
	}
	/**
	 * @param cityName the cityName to set
	 */
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	/**
	 * @return the stateName
	 */
	public String getStateName() {
		return StateName;
	}
	/**
	 * @param stateName the stateName to set
	 */
	public void setStateName(String stateName) {
		StateName = stateName;
	}
	/**
	 * @return the stateID
	 */
	public long getStateID() {
		return StateID;
	}
	/**
	 * @param stateID the stateID to set
	 */
	public void setStateID(long stateID) {
		StateID = stateID;
	}
	/**
	 * @return the countryName
	 */
	public String getCountryName() {
		return CountryName;
	}
	/**
	 * @param countryName the countryName to set
	 */
	public void setCountryName(String countryName) {
		CountryName = countryName;
	}
	/**
	 * @return the countryID
	 */
	public long getCountryID() {
		return CountryID;
	}
	/**
	 * @param countryID the countryID to set
	 */
	public void setCountryID(long countryID) {
		CountryID = countryID;
	}
	/**
	 * @return the zipCode
	 */
	public String getZipCode() {
		return ZipCode;
	}
	/**
	 * @param zipCode the zipCode to set
	 */
	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
	/**
	 * @return the address
	 */
	public String getAddress() {
		return Address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		Address = address;
	}
	/**
	 * @return the realPhotoURL
	 */
	public String getRealPhotoURL() {
		return RealPhotoURL;
	}
	/**
	 * @param realPhotoURL the realPhotoURL to set
	 */
	public void setRealPhotoURL(String realPhotoURL) {
		RealPhotoURL = realPhotoURL;
	}
	/**
	 * @return the briefBio
	 */
	public String getBriefBio() {
		return BriefBio;
	}
	/**
	 * @param briefBio the briefBio to set
	 */
	public void setBriefBio(String briefBio) {
		BriefBio = briefBio;
	}
	/**
	 * @return the heightValue
	 */
	public String getHeightValue() {
		return HeightValue;
	}
	/**
	 * @param heightValue the heightValue to set
	 */
	public void setHeightValue(String heightValue) {
		HeightValue = heightValue;
	}
	/**
	 * @return the weightValue
	 */
	public long getWeightValue() {
		return WeightValue;
	}
	/**
	 * @param weightValue the weightValue to set
	 */
	public void setWeightValue(long weightValue) {
		WeightValue = weightValue;
	}
	/**
	 * @return the eyeColorName
	 */
	public String getEyeColorName() {
		return EyeColorName;
	}
	/**
	 * @param eyeColorName the eyeColorName to set
	 */
	public void setEyeColorName(String eyeColorName) {
		EyeColorName = eyeColorName;
	}
	/**
	 * @return the skinColorName
	 */
	public String getSkinColorName() {
		return SkinColorName;
	}
	/**
	 * @param skinColorName the skinColorName to set
	 */
	public void setSkinColorName(String skinColorName) {
		SkinColorName = skinColorName;
	}
	/**
	 * @return the hairColorsName
	 */
	public String getHairColorsName() {
		return HairColorsName;
	}
	/**
	 * @param hairColorsName the hairColorsName to set
	 */
	public void setHairColorsName(String hairColorsName) {
		HairColorsName = hairColorsName;
	}
	/**
	 * @return the shoeSizesName
	 */
	public float getShoeSizesName() {
		return ShoeSizesName;
	}
	/**
	 * @param shoeSizesName the shoeSizesName to set
	 */
	public void setShoeSizesName(float shoeSizesName) {
		ShoeSizesName = shoeSizesName;
	}
	/**
	 * @return the dressSizeName
	 */
	public String getDressSizeName() {
		return DressSizeName;
	}
	/**
	 * @param dressSizeName the dressSizeName to set
	 */
	public void setDressSizeName(String dressSizeName) {
		DressSizeName = dressSizeName;
	}
	/**
	 * @return the experiencesName
	 */
	public String getExperiencesName() {
		return ExperiencesName;
	}
	/**
	 * @param experiencesName the experiencesName to set
	 */
	public void setExperiencesName(String experiencesName) {
		ExperiencesName = experiencesName;
	}
	
	/**
	 * @return the chestCup
	 */
	public long getChestCup() {
		return ChestCup;
	}
	/**
	 * @param chestCup the chestCup to set
	 */
	public void setChestCup(long chestCup) {
		ChestCup = chestCup;
	}
	/**
	 * @return the bodyType
	 */
	public String getBodyType() {
		return BodyType;
	}
	/**
	 * @param bodyType the bodyType to set
	 */
	public void setBodyType(String bodyType) {
		BodyType = bodyType;
	}
	/**
	 * @return the ethnicityName
	 */
	public String getEthnicityName() {
		return EthnicityName;
	}
	/**
	 * @param ethnicityName the ethnicityName to set
	 */
	public void setEthnicityName(String ethnicityName) {
		EthnicityName = ethnicityName;
	}	
    
	/**
	 * @return the hipsValue
	 */
	public long getHipsValue() {
		return HipsValue;
	}
	/**
	 * @param hipsValue the hipsValue to set
	 */
	public void setHipsValue(long hipsValue) {
		HipsValue = hipsValue;
	}
	/**
	 * @return the waistValue
	 */
	public long getWaistValue() {
		return WaistValue;
	}
	/**
	 * @param waistValue the waistValue to set
	 */
	public void setWaistValue(long waistValue) {
		WaistValue = waistValue;
	}
	
	/**
	 * @return the modelGenres
	 */
	public String getModelGenres() {
		return ModelGenres;
	}
	/**
	 * @param modelGenres the modelGenres to set
	 */
	public void setModelGenres(String modelGenres) {
		ModelGenres = modelGenres;
	}
	/**
	 * @return the lastLoginDays
	 */
	public long getLastLoginDays() {
		return LastLoginDays;
	}
	/**
	 * @param lastLoginDays the lastLoginDays to set
	 */
	public void setLastLoginDays(long lastLoginDays) {
		LastLoginDays = lastLoginDays;
	}
	
	
	/**
	 * @return the lastLoginDate
	 */
	public String getLastLoginDate() {
		return lastLoginDate;
	}
	/**
	 * @param lastLoginDate the lastLoginDate to set
	 */
	public void setLastLoginDate(String lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}
	/**
	 * @return the userProfileSex
	 */
	public String getUserProfileSex() {
		return UserProfileSex;
	}
	/**
	 * @param userProfileSex the userProfileSex to set
	 */
	public void setUserProfileSex(String userProfileSex) {
		UserProfileSex = userProfileSex;
	}

	/**
	 * @return the age
	 */
	public long getAge() {
		return Age;
	}
	/**
	 * @param age the age to set
	 */
	public void setAge(long age) {
		Age = age;
	}

	/**
	 * @return the userProfilePrimaryMobile
	 */
	public String getUserProfilePrimaryMobile() {
		return UserProfilePrimaryMobile;
	}
	/**
	 * @param userProfilePrimaryMobile the userProfilePrimaryMobile to set
	 */
	public void setUserProfilePrimaryMobile(String userProfilePrimaryMobile) {
		UserProfilePrimaryMobile = userProfilePrimaryMobile;
	}
	/**
	 * @return the userProfileOfficePhone
	 */
	public String getUserProfileOfficePhone() {
		return UserProfileOfficePhone;
	}
	/**
	 * @param userProfileOfficePhone the userProfileOfficePhone to set
	 */
	public void setUserProfileOfficePhone(String userProfileOfficePhone) {
		UserProfileOfficePhone = userProfileOfficePhone;
	}
	/**
	 * @return the userProfilePrimaryFax
	 */
	public String getUserProfilePrimaryFax() {
		return UserProfilePrimaryFax;
	}
	/**
	 * @param userProfilePrimaryFax the userProfilePrimaryFax to set
	 */
	public void setUserProfilePrimaryFax(String userProfilePrimaryFax) {
		UserProfilePrimaryFax = userProfilePrimaryFax;
	}
	/**
	 * @return the userProfilePrimaryEmail
	 */
	public String getUserProfilePrimaryEmail() {
		return UserProfilePrimaryEmail;
	}
	/**
	 * @param userProfilePrimaryEmail the userProfilePrimaryEmail to set
	 */
	public void setUserProfilePrimaryEmail(String userProfilePrimaryEmail) {
		UserProfilePrimaryEmail = userProfilePrimaryEmail;
	}

	/**
	 * @return the coverPictureURL
	 */
	public String getCoverPictureURL() {
		return CoverPictureURL;
	}
	/**
	 * @param coverPictureURL the coverPictureURL to set
	 */
	public void setCoverPictureURL(String coverPictureURL) {
		CoverPictureURL = coverPictureURL;
	}
	
	/**
	 * @return the alreadyFollowing
	 */
	public long getAlreadyFollowing() {
		return AlreadyFollowing;
	}
	/**
	 * @param alreadyFollowing the alreadyFollowing to set
	 */
	public void setAlreadyFollowing(long alreadyFollowing) {
		AlreadyFollowing = alreadyFollowing;
	}
	/**
	 * @return the alreadyLiked
	 */
	public long getAlreadyLiked() {
		return AlreadyLiked;
	}
	/**
	 * @param alreadyLiked the alreadyLiked to set
	 */
	public void setAlreadyLiked(long alreadyLiked) {
		AlreadyLiked = alreadyLiked;
	}
	/**
	 * @return the alreadyInCircles
	 */
	public long getAlreadyInCircles() {
		return AlreadyInCircles;
	}
	/**
	 * @param alreadyInCircles the alreadyInCircles to set
	 */
	public void setAlreadyInCircles(long alreadyInCircles) {
		AlreadyInCircles = alreadyInCircles;
	}
	
	/**
	 * @return the userProfileCommentCount
	 */
	public long getUserProfileCommentCount() {
		return UserProfileCommentCount;
	}
	/**
	 * @param userProfileCommentCount the userProfileCommentCount to set
	 */
	public void setUserProfileCommentCount(long userProfileCommentCount) {
		UserProfileCommentCount = userProfileCommentCount;
	}
	/**
	 * @return the connectionCount
	 */
	public long getConnectionCount() {
		return ConnectionCount;
	}
	/**
	 * @param connectionCount the connectionCount to set
	 */
	public void setConnectionCount(long connectionCount) {
		ConnectionCount = connectionCount;
	}
	/**
	 * @return the followerCount
	 */
	public long getFollowerCount() {
		return FollowerCount;
	}
	/**
	 * @param followerCount the followerCount to set
	 */
	public void setFollowerCount(long followerCount) {
		FollowerCount = followerCount;
	}
	/**
	 * @return the followingCount
	 */
	public long getFollowingCount() {
		return FollowingCount;
	}
	/**
	 * @param followingCount the followingCount to set
	 */
	public void setFollowingCount(long followingCount) {
		FollowingCount = followingCount;
	}
	/**
	 * @return the roleName
	 */
	public String getRoleName() {
		return RoleName;
	}
	/**
	 * @param roleName the roleName to set
	 */
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	/**
	 * @return the totalPhotos
	 */
	public int getTotalPhotos() {
		return TotalPhotos;
	}
	/**
	 * @param totalPhotos the totalPhotos to set
	 */
	public void setTotalPhotos(int totalPhotos) {
		TotalPhotos = totalPhotos;
	}	
    
}
