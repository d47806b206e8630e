/*
 * Holds one record of job or event listing data as separate fields, each read and written through
 * a matching getter and setter pair that does nothing but return or assign that field. No method
 * reads any other field, so the fields can be set in any order and none depends on another. A new
 * instance starts with every String and the Boolean at null and every int at 0, so a getter called
 * before its setter returns those defaults.
 */
package com.ralvimex.datamodel;

/**
 * Plain mutable holder with no validation: every setter stores what it is given, including null
 * strings and negative counts. Fields are package-private, so other classes in
 * com.ralvimex.datamodel can read or write them without going through the accessors.
 */
public class JobAppliedListData {


    String BriefSummary;
    String CountryName;
    String StateName;
    String Zip;
    String City;
    /**
     * TotalCount and PageSize are independent ints: the class neither computes one from the other
     * nor checks that PageSize is positive, so a caller dividing TotalCount by an unset PageSize
     * of 0 gets an ArithmeticException.
     */
    int TotalCount;
    int PageSize;
    int UserProfileID;
    String UniqueUserName;
    /**
     * Boxed Boolean, so it has three states: true, false and the default null; unboxing the result
     * of getIsPaid() into a boolean while it is null throws a NullPointerException.
     */
    Boolean IsPaid;
    String EventTitle;
    String VenueLogo;
    int EventID;
    /**
     * Dates, times and JobRate are kept as unparsed Strings, so nothing here checks their format,
     * and any ordering or arithmetic on them is left to the caller after parsing.
     */
    String StartDate;
    String EndDate;

    /**
     * These counts are only stored, never incremented here, so a new like, view or comment shows
     * up only after a caller sets the new total.
     */
    int CommentCount;
    int LikeCount;
    int ViewCount;
    int Status;
    int AcceptedCount;
    int RejectedCount;
    String JobTime;
    String JobRate;
    String CurrencyType;
    String DetailsDescription;
    String JobRateType;
    String AgencyName;
    /**
     * An int rather than a boolean, so any value is accepted, not only 0 and 1; code testing it
     * should not assume that range.
     */
    int JobIsLiked;

    public int getEventID() {
        return EventID;
    }

    public void setEventID(int eventID) {
        // Fields start with a capital letter and parameters with a lower-case one, so the plain
        // assignment reaches the field without this; the same holds for every setter in the class.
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

    public Boolean getIsPaid() {
        return IsPaid;
    }

    public void setIsPaid(Boolean isPaid) {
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


}
