/*
 * Holds one event record as package-access fields, each with a getter and setter that read or
 * write only that field, with no checks or conversion. Unset fields return Java defaults (null, 0,
 * false), and setters can run in any order without affecting each other.
 */
package com.ralvimex.datamodel;

public class MyQueueEventDataModel {

	/**
	 * These ids are int, while MyQueueData keeps UserProfileId as a long. Copying a long id into
	 * setUserProfileID needs a cast that wraps values above Integer.MAX_VALUE.
	 */
	int EventID;
	int EventVenueID;
	int UserProfileID;
	String EventTitle;
	String VenueLogo;
	String BriefSummary;
	/**
	 * Start and end are kept as text. Nothing checks that end follows start, so ordering them
	 * requires parsing in caller code.
	 */
	String StartDateandTime;
	String EndDateandTime;
	String StateName;
	String CountryName;
	String CityName;
	String Zip;
	
	String VenueName;
	/**
	 * The accessor for this field is isIsPaid because the "is" prefix is added to a name that
	 * already begins with Is.
	 */
	boolean IsPaid;
	String CompanyWebsite;
	String DetailsDescription;
	/**
	 * Amount and AmountLast are independent ints. Nothing requires AmountLast to be at least
	 * Amount or either to be non-negative.
	 */
	int Amount;
	int AmountLast;
	String RealPhotoURL;
	String UserProfileFirstName;
	
	/**
	 * These three tallies are set separately. Nothing keeps their sum equal to any total, so a
	 * caller that changes one must update the others itself.
	 */
	int Applied;
	int Rejected;
	int Accepted;
	int othereventcount;
	
	String UniqueName;
	String RoleName;
	int CommentCount;
	int LikeCount;
	int ViewCount;

	int Status;
	/**
	 * This is a boolean here, while MyQueueData stores an int under the same name. Values moving
	 * between the two classes need an explicit mapping.
	 */
	boolean CurrentUserLikeIt;
	String JobType;
	String JobRateType;
	String JobTime;
	/**
	 * Rates and fees are text, so currency symbols or empty strings are stored unchanged.
	 * Arithmetic on them needs parsing first.
	 */
	String JobRate;
	String CurrencyType;
	String CoverPictureUrl;
	String EventJobLink;
	String AgeLimit;
	String EntryFee;
	
	/**
	 * Coordinates are Strings here, not doubles as in MyQueueData. Double.parseDouble on them
	 * throws NumberFormatException for non-numeric text and NullPointerException for null.
	 */
	String Latitude;
	String Longitude;
	/**
	 * This is an int rather than a boolean, and no meaning of its values is defined in this class.
	 */
	int IsAttending;
	
	 
	public int getEventID() {
		return EventID;
	}
	public void setEventID(int eventID) {
		EventID = eventID;
	}
	public int getEventVenueID() {
		return EventVenueID;
	}
	public void setEventVenueID(int eventVenueID) {
		EventVenueID = eventVenueID;
	}
	public int getUserProfileID() {
		return UserProfileID;
	}
	public void setUserProfileID(int userProfileID) {
		UserProfileID = userProfileID;
	}
	public String getEventTitle() {
		return EventTitle;
	}
	public void setEventTitle(String eventTitle) {
		EventTitle = eventTitle;
	}
	public String getVenueLogo() {
		return VenueLogo;
	}
	public void setVenueLogo(String venueLogo) {
		VenueLogo = venueLogo;
	}
	public String getBriefSummary() {
		return BriefSummary;
	}
	public void setBriefSummary(String briefSummary) {
		BriefSummary = briefSummary;
	}
	public String getStartDateandTime() {
		return StartDateandTime;
	}
	public void setStartDateandTime(String startDateandTime) {
		StartDateandTime = startDateandTime;
	}
	public String getEndDateandTime() {
		return EndDateandTime;
	}
	public void setEndDateandTime(String endDateandTime) {
		EndDateandTime = endDateandTime;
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
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getZip() {
		return Zip;
	}
	public void setZip(String zip) {
		Zip = zip;
	}
	public String getVenueName() {
		return VenueName;
	}
	public void setVenueName(String venueName) {
		VenueName = venueName;
	}
	/**
	 * This returns false when setIsPaid was never called, the same as an explicit false.
	 */
	public boolean isIsPaid() {
		return IsPaid;
	}
	public void setIsPaid(boolean isPaid) {
		IsPaid = isPaid;
	}
	public String getCompanyWebsite() {
		return CompanyWebsite;
	}
	public void setCompanyWebsite(String companyWebsite) {
		CompanyWebsite = companyWebsite;
	}
	public String getDetailsDescription() {
		return DetailsDescription;
	}
	public void setDetailsDescription(String detailsDescription) {
		DetailsDescription = detailsDescription;
	}
	public int getAmount() {
		return Amount;
	}
	public void setAmount(int amount) {
		Amount = amount;
	}
	public int getAmountLast() {
		return AmountLast;
	}
	public void setAmountLast(int amountLast) {
		AmountLast = amountLast;
	}
	public String getRealPhotoURL() {
		return RealPhotoURL;
	}
	public void setRealPhotoURL(String realPhotoURL) {
		RealPhotoURL = realPhotoURL;
	}
	public String getUserProfileFirstName() {
		return UserProfileFirstName;
	}
	public void setUserProfileFirstName(String userProfileFirstName) {
		UserProfileFirstName = userProfileFirstName;
	}
	
	public int getApplied() {
		return Applied;
	}
	public void setApplied(int applied) {
		Applied = applied;
	}
	public int getRejected() {
		return Rejected;
	}
	public void setRejected(int rejected) {
		Rejected = rejected;
	}
	public int getAccepted() {
		return Accepted;
	}
	public void setAccepted(int accepted) {
		Accepted = accepted;
	}
	public int getOthereventcount() {
		return othereventcount;
	}
	public void setOthereventcount(int othereventcount) {
		this.othereventcount = othereventcount;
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
	public int getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}
	public int getLikeCount() {
		return LikeCount;
	}
	public void setLikeCount(int likeCount) {
		LikeCount = likeCount;
	}
	public int getViewCount() {
		return ViewCount;
	}
	public void setViewCount(int viewCount) {
		ViewCount = viewCount;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}

	/**
	 * This reads false until setCurrentUserLikeIt stores true.
	 */
	public boolean isCurrentUserLikeIt() {
		return CurrentUserLikeIt;
	}
	public void setCurrentUserLikeIt(boolean currentUserLikeIt) {
		CurrentUserLikeIt = currentUserLikeIt;
	}
	public String getJobType() {
		return JobType;
	}
	public void setJobType(String jobType) {
		JobType = jobType;
	}
	public String getJobRateType() {
		return JobRateType;
	}
	public void setJobRateType(String jobRateType) {
		JobRateType = jobRateType;
	}
	public String getJobTime() {
		return JobTime;
	}
	public void setJobTime(String jobTime) {
		JobTime = jobTime;
	}
	public String getJobRate() {
		return JobRate;
	}
	public void setJobRate(String jobRate) {
		JobRate = jobRate;
	}
	public String getCurrencyType() {
		return CurrencyType;
	}
	public void setCurrencyType(String currencyType) {
		CurrencyType = currencyType;
	}
	public String getCoverPictureUrl() {
		return CoverPictureUrl;
	}
	public void setCoverPictureUrl(String coverPictureUrl) {
		CoverPictureUrl = coverPictureUrl;
	}
	public String getEventJobLink() {
		return EventJobLink;
	}
	public void setEventJobLink(String eventJobLink) {
		EventJobLink = eventJobLink;
	}
	public String getAgeLimit() {
		return AgeLimit;
	}
	public void setAgeLimit(String ageLimit) {
		AgeLimit = ageLimit;
	}
	public String getEntryFee() {
		return EntryFee;
	}
	public void setEntryFee(String entryFee) {
		EntryFee = entryFee;
	}
	/**
	 * This returns the raw text, or null if it was never set. No parsing to a number happens here.
	 */
	public String getLatitude() {
		return Latitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	/**
	 * This returns 0 when unset, which matches an explicitly stored 0.
	 */
	public int getIsAttending() {
		return IsAttending;
	}
	public void setIsAttending(int isAttending) {
		IsAttending = isAttending;
	}

}
