/*
 * Holds one posted job or event listing as plain mutable state: engagement counts, poster details,
 * venue and location, schedule text, pay terms and paging values. Every method is a getter or
 * setter that reads or writes exactly one field, with no validation, conversion or side effect.
 * Fields that are never set keep Java defaults: null, 0, 0.0 or false. No method derives one field
 * from another, so callers must fill related fields, such as the applied, rejected and accepted
 * counts, themselves.
 */
package com.ralvimex.datamodel;

public class MyPostedJobsModel {

/**
 * Fields have no access modifier, so any class in com.ralvimex.datamodel can read or write them
 * directly without going through the setters.
 */
String UniqueUserName;
/**
 * These engagement counters are stored exactly as given. Their setters accept any int, including
 * negatives, and nothing in this class increments them.
 */
int CommentCount;
int LikeCount;
int ViewCount;
/**
 * TotalCount is not computed from the other counters. It holds whatever setTotalCount last stored,
 * or 0 if it was never set.
 */
int TotalCount;
/**
 * Status is a raw int. No constants or range check exist in this class, so any int can be stored.
 */
int Status;

String RealPhotoURL ;
String CoverPictureUrl;
String UserProfileFirstName ;
String EventJobLink;
/**
 * JobCloseDate and the other date fields are plain Strings with no parsing or format check.
 * Comparing two of them as Strings compares text, not points in time.
 */
String JobCloseDate;
String RoleName;
/**
 * Applied, Rejected and Accepted are separate fields from AppliedCount, RejectedCount and
 * AcceptedCount. Writing one never updates its counterpart.
 */
int Applied;
int Rejected;
int Accepted;

/**
 * Unset coordinates read 0.0, which is also a valid position. A value of 0.0 alone therefore
 * cannot show that a location is missing.
 */
double Latitude;
double Longitude;

String EndDateandTime;
String StartDateandTime;


/**
 * CityName and City are independent fields with their own accessors, and neither setter copies
 * into the other.
 */
String CityName;

int EventID;
String EventTitle;
String VenueLogo;
String BriefSummary;
/**
 * The getter for this flag is isPaid() and the setter is setIsPaid(boolean). Unset, it reads
 * false.
 */
boolean IsPaid;
String City;
String StateName;
String CountryName;
String Zip;
String StartDate;
String EndDate;
String VenueName;

/**
 * Distance is an int, so it holds whole numbers only, and it reads 0 when unset.
 */
int Distance;
String JobType;
int AppliedCount;
int RejectedCount;
int AcceptedCount;
/**
 * JobIsLiked is an int while CurrentUserLikeIt is a boolean. They are stored separately and
 * nothing keeps them in step.
 */
int JobIsLiked;
boolean  CurrentUserLikeIt;



/**
 * Row and PageSize are stored alongside the job data. The class itself never reads them.
 */
int Row;
int PageSize;
int UserProfileID;
/**
 * IsPrivate is an int rather than a boolean, so any int value can be stored, not just two states.
 */
int IsPrivate;


String JobTime;
String JobRate;
String CurrencyType;
String DetailsDescription;
String AgencyName;
String JobRateType;

public boolean isCurrentUserLikeIt() {
	return CurrentUserLikeIt;
}

public void setCurrentUserLikeIt(boolean currentUserLikeIt) {
	CurrentUserLikeIt = currentUserLikeIt;
}

public String getEndDateandTime() {
	return EndDateandTime;
}

public void setEndDateandTime(String endDateandTime) {
	EndDateandTime = endDateandTime;
}

public String getStartDateandTime() {
	return StartDateandTime;
}

public void setStartDateandTime(String startDateandTime) {
	StartDateandTime = startDateandTime;
}

public String getCityName() {
	return CityName;
}

public void setCityName(String cityName) {
	CityName = cityName;
}



public double getLatitude() {
	return Latitude;
}

public void setLatitude(double latitude) {
	Latitude = latitude;
}

public double getLongitude() {
	return Longitude;
}

public void setLongitude(double longitude) {
	Longitude = longitude;
}

public int getEventID() {
	return EventID;
}

public void setEventID(int eventID) {
	EventID = eventID;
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



public boolean isPaid() {
	return IsPaid;
}

public void setIsPaid(boolean isPaid) {
	IsPaid = isPaid;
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

public String getZip() {
	return Zip;
}

public void setZip(String zip) {
	Zip = zip;
}

public String getStartDate() {
	return StartDate;
}

public void setStartDate(String startDate) {
	StartDate = startDate;
}

public String getEndDate() {
	return EndDate;
}

public void setEndDate(String endDate) {
	EndDate = endDate;
}

public int getUserProfileID() {
	return UserProfileID;
}

public void setUserProfileID(int userProfileID) {
	UserProfileID = userProfileID;
}

public int getTotalCount() {
	return TotalCount;
}

public void setTotalCount(int totalCount) {
	TotalCount = totalCount;
}


public String getUniqueUserName() {
	return UniqueUserName;
}

public void setUniqueUserName(String uniqueUserName) {
	UniqueUserName = uniqueUserName;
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

public int getRejectedCount() {
	return RejectedCount;
}

public void setRejectedCount(int rejectedCount) {
	RejectedCount = rejectedCount;
}

public int getAcceptedCount() {
	return AcceptedCount;
}

public void setAcceptedCount(int acceptedCount) {
	AcceptedCount = acceptedCount;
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

public String getDetailsDescription() {
	return DetailsDescription;
}

public void setDetailsDescription(String detailsDescription) {
	DetailsDescription = detailsDescription;
}

public String getAgencyName() {
	return AgencyName;
}

public void setAgencyName(String agencyName) {
	AgencyName = agencyName;
}

public String getJobRateType() {
	return JobRateType;
}

public void setJobRateType(String jobRateType) {
	JobRateType = jobRateType;
}

public int getPageSize() {
	return PageSize;
}

public void setPageSize(int pageSize) {
	PageSize = pageSize;
}

public int getJobIsLiked() {
	return JobIsLiked;
}

public void setJobIsLiked(int jobIsLiked) {
	JobIsLiked = jobIsLiked;
}

public int getDistance() {
	return Distance;
}

public void setDistance(int distance) {
	Distance = distance;
}

public String getVenueName() {
	return VenueName;
}

public void setVenueName(String venueName) {
	VenueName = venueName;
}

public String getJobType() {
	return JobType;
}

public void setJobType(String jobType) {
	JobType = jobType;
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

public int getRow() {
	return Row;
}

public void setRow(int row) {
	Row = row;
}

public String getJobCloseDate() {
	return JobCloseDate;
}

public void setJobCloseDate(String jobCloseDate) {
	JobCloseDate = jobCloseDate;
}

public String getRoleName() {
	return RoleName;
}

public void setRoleName(String roleName) {
	RoleName = roleName;
}

/**
 * Returns the raw int unchanged; the class gives no meaning to any particular value.
 */
public int getIsPrivate() {
	return IsPrivate;
}

public void setIsPrivate(int isPrivate) {
	IsPrivate = isPrivate;
}

public int getAppliedCount() {
	return AppliedCount;
}

public void setAppliedCount(int appliedCount) {
	AppliedCount = appliedCount;
}

/**
 * Returns Applied, not AppliedCount. The two fields are set independently.
 */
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
 * Like every other setter here, stores the value as given with no range check.
 */
public void setAccepted(int accepted) {
	Accepted = accepted;
}




}
