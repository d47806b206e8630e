/*
 * Holds one job or event entry with a location, using the same field names as JobAppliedListData
 * plus coordinates, distance, venue name, job type, poster first name and several picture and link
 * strings. Every method only returns or assigns one field, so no field is computed from another
 * and the setters can run in any order. A fresh instance has null Strings, 0 ints, 0.0 coordinates
 * and IsPaid false.
 */
package com.ralvimex.datamodel;

public class JobListMapData {


    String BriefSummary;
    String CountryName;
    String StateName;
    String Zip;
    String City;
    int TotalCount;
    int PageSize;
    int UserProfileID;
    String UniqueUserName;
    /**
     * A primitive boolean, unlike the boxed Boolean of the same name in JobAppliedListData, so it
     * cannot be null and defaults to false; its getter is isIsPaid rather than getIsPaid, so calls
     * written against that other class's getter name will not compile here.
     */
    boolean IsPaid;
    String EventTitle;
    String VenueLogo;
    int EventID;
    /**
     * StartDate and EndDate are unparsed Strings; nothing orders or validates them.
     */
    String StartDate;
    String EndDate;

    /**
     * The count fields are only stored and never incremented here, so they change only when a
     * caller sets a new value.
     */
    int CommentCount;
    int LikeCount;
    int ViewCount;
    /**
     * Status holds any int; no set of allowed values is defined in this class.
     */
    int Status;
    int AcceptedCount;
    int RejectedCount;
    String JobTime;
    String JobRate;
    String CurrencyType;
    String DetailsDescription;
    String JobRateType;
    String AgencyName;
    int JobIsLiked;
    /**
     * Coordinates are doubles starting at 0.0, so an instance whose setters were never called
     * reports a point at latitude 0, longitude 0 rather than no point; nothing checks the -90 to
     * 90 latitude range or the -180 to 180 longitude range.
     */
    double Longitude;

    double Latitude;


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

    public boolean isIsPaid() {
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
    /**
     * Distance is an int, so only whole numbers can be stored: a value such as 2.7 must be
     * converted by the caller, and a plain cast to int turns it into 2. No unit is recorded
     * alongside it.
     */
    int Distance;

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }
    String VenueName;

    public String getVenueName() {
        return VenueName;
    }

    public void setVenueName(String venueName) {
        VenueName = venueName;
    }
    String JobType;

    public String getJobType() {
        return JobType;
    }

    public void setJobType(String jobType) {
        JobType = jobType;
    }

    /**
     * The accessors for UserProfileFirstName and RealPhotoURL sit above their field declarations,
     * which Java allows because a method may refer to a field declared later in the class.
     */
    public String getUserProfileFirstName() {
        return UserProfileFirstName;
    }

    public void setUserProfileFirstName(String userProfileFirstName) {
        UserProfileFirstName = userProfileFirstName;
    }

    String UserProfileFirstName;

    public String getRealPhotoURL() {
        return RealPhotoURL;
    }

    public void setRealPhotoURL(String realPhotoURL) {
        RealPhotoURL = realPhotoURL;
    }

    /**
     * Picture and link values are plain Strings; nothing checks that they form a valid URL, so a
     * caller loading them must handle malformed or null text.
     */
    String RealPhotoURL;
    String EventJobLink;

    public String getEventJobLink() {
        return EventJobLink;
    }

    public void setEventJobLink(String eventJobLink) {
        EventJobLink = eventJobLink;
    }

    String CoverPictureUrl;

    public String getCoverPictureUrl() {
        return CoverPictureUrl;
    }

    public void setCoverPictureUrl(String coverPictureUrl) {
        CoverPictureUrl = coverPictureUrl;
    }
}
