/*
 * Holds one event or job entry as a plain data object with no logic of its own. Each field is set
 * and read through its own getter and setter pair. The fields are package-private, so other
 * classes in com.ralvimex.common can also read and write them directly without going through these
 * methods. Nothing is validated or converted. Dates, coordinates, rates, fees and age limits are
 * kept as the text they were given, so any parsing falls to the caller.
 */
package com.ralvimex.common;

public class MyQueueJobEventData {

	/**
	 * Numeric fields start at 0, boolean fields at false and String fields at null until a setter
	 * runs, so a reader cannot tell an unset value from a real 0 or false.
	 */
	int EventID;
	int EventVenueID;
	int UserProfileID;
	String EventTitle;
	String VenueLogo;
	String BriefSummary;
	String StartDateandTime;
	String EndDateandTime;
	String StateName;
	String CountryName;
	String CityName;
	String Zip;
	String VenueName;
	boolean IsPaid;
	String CompanyWebsite;
	String DetailsDescription;
	/**
	 * Amount and AmountLast are whole ints, so any fractional amount must be rounded or scaled
	 * before it is set here.
	 */
	int Amount;
	int AmountLast;
	String RealPhotoURL;
	String UserProfileFirstName;
	/**
	 * Applied, IsAttending, Accepted and Rejected are ints rather than booleans, so callers must
	 * agree on which values they use and compare against them; nothing here limits them to 0 or 1.
	 */
	int Applied;
	int othereventcount;
	String UniqueName;
	String RoleName;
	int CommentCount;
	int LikeCount;
	int ViewCount;
	int Status;
	boolean CurrentUserLikeIt;
	String JobType;
	String JobRateType;
	String JobTime;
	String JobRate;
	String CurrencyType;
	String CoverPictureUrl;
	String EventJobLink;
	String AgeLimit;
	String EntryFee;
	/**
	 * Latitude and Longitude are strings, so they must be parsed, for example with
	 * Double.parseDouble, before any distance or map calculation; an empty or non-numeric value
	 * would make that parse throw.
	 */
	String Latitude;
	String Longitude;
	int IsAttending;
	int Accepted;
	int Rejected;
	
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
	 * The generated name isIsPaid repeats the field's Is prefix; bean-style tools that derive
	 * property names from methods would see the property as isPaid.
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

	/**
	 * Here the parameter has the same name as the field, so this. is required; a bare Accepted =
	 * Accepted would assign the parameter to itself and leave the field unchanged.
	 */
	public void setAccepted(int Accepted) {
		this.Accepted = Accepted;
	}

	public int getOthereventcount() {
		return othereventcount;
	}
	/**
	 * othereventcount is the one field with a lower-case first letter, so its accessors use this.
	 * for the same shadowing reason as setAccepted.
	 */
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
	 * As a primitive boolean this reads false both when the flag was cleared and when it was never
	 * set.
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
	public int getIsAttending() {
		return IsAttending;
	}
	public void setIsAttending(int isAttending) {
		IsAttending = isAttending;
	}

}
