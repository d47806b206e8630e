/*
 * Holds one search result for a job or event, with each field declared directly above its getter
 * and setter. Every accessor only returns or assigns its own field, so nothing is derived,
 * validated or kept in step between fields, and the setters can run in any order. Several fields
 * share names with JobListMapData but use other types here: Latitude and Longitude are Strings,
 * JobRate and JobType are ints, and IsPaid is a primitive boolean read by getIsPaid. A new
 * instance has null Strings, 0 ints and false booleans.
 */
package com.ralvimex.datamodel;

public class JobSearchData {
    /**
     * Accepted, Applied and Rejected are plain ints; nothing here treats them as flags or counts
     * or checks one against another.
     */
    int Accepted;

    public int getAccepted() {
        return Accepted;
    }

    public void setAccepted(int accepted) {
        Accepted = accepted;
    }

    String AgeLimit;

    public String getAgeLimit() {
        return AgeLimit;
    }

    public void setAgeLimit(String ageLimit) {
        AgeLimit = ageLimit;
    }

    /**
     * Amount and AmountLast are separate ints with no link between them, so setting Amount does
     * not move the old value into AmountLast.
     */
    int Amount;

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    int AmountLast;

    public int getAmountLast() {
        return AmountLast;
    }

    public void setAmountLast(int amountLast) {
        AmountLast = amountLast;
    }

    int Applied;

    public int getApplied() {
        return Applied;
    }

    public void setApplied(int applied) {
        Applied = applied;
    }

    int BookingId;

    public int getBookingId() {
        return BookingId;
    }

    public void setBookingId(int bookingId) {
        BookingId = bookingId;
    }

    String BriefSummary;

    public String getBriefSummary() {
        return BriefSummary;
    }

    public void setBriefSummary(String briefSummary) {
        BriefSummary = briefSummary;
    }

    String CityName;

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    int CommentCount;

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    String CompanyWebsite;

    public String getCompanyWebsite() {
        return CompanyWebsite;
    }

    public void setCompanyWebsite(String companyWebsite) {
        CompanyWebsite = companyWebsite;
    }

    String CountryName;

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    String CoverPictureUrl;

    public String getCoverPictureUrl() {
        return CoverPictureUrl;
    }

    public void setCoverPictureUrl(String coverPictureUrl) {
        CoverPictureUrl = coverPictureUrl;
    }

    String CurrencyType;

    public String getCurrencyType() {
        return CurrencyType;
    }

    public void setCurrencyType(String currencyType) {
        CurrencyType = currencyType;
    }

    /**
     * A primitive boolean whose getter uses a get prefix; it defaults to false and can never be
     * null.
     */
    boolean CurrentUserLikeIt;

    public boolean getCurrentUserLikeIt() {
        return CurrentUserLikeIt;
    }

    public void setCurrentUserLikeIt(boolean currentUserLikeIt) {
        CurrentUserLikeIt = currentUserLikeIt;
    }

    String DetailsDescription;

    public String getDetailsDescription() {
        return DetailsDescription;
    }

    public void setDetailsDescription(String detailsDescription) {
        DetailsDescription = detailsDescription;
    }

    /**
     * Start and end times are kept as unparsed Strings, so nothing here checks their format or
     * that the end comes after the start.
     */
    String EndDateandTime;

    public String getEndDateandTime() {
        return EndDateandTime;
    }

    public void setEndDateandTime(String endDateandTime) {
        EndDateandTime = endDateandTime;
    }

    /**
     * EntryFee is a String while Amount and JobRate are ints, so fee text is stored as given and
     * never turned into a number here.
     */
    String EntryFee;

    public String getEntryFee() {
        return EntryFee;
    }

    public void setEntryFee(String entryFee) {
        EntryFee = entryFee;
    }

    int EventID;

    public int getEventID() {
        return EventID;
    }

    public void setEventID(int eventID) {
        EventID = eventID;
    }

    String EventJobLink;

    public String getEventJobLink() {
        return EventJobLink;
    }

    public void setEventJobLink(String eventJobLink) {
        EventJobLink = eventJobLink;
    }

    String EventTitle;

    public String getEventTitle() {
        return EventTitle;
    }

    public void setEventTitle(String eventTitle) {
        EventTitle = eventTitle;
    }

    int EventVenueID;

    public int getEventVenueID() {
        return EventVenueID;
    }

    public void setEventVenueID(int eventVenueID) {
        EventVenueID = eventVenueID;
    }

    /**
     * IsAttending is an int, not a boolean, so any value is stored, not just 0 and 1.
     */
    int IsAttending;

    public int getIsAttending() {
        return IsAttending;
    }

    public void setIsAttending(int isAttending) {
        IsAttending = isAttending;
    }

    boolean IsPaid;

    public boolean getIsPaid() {
        return IsPaid;
    }

    public void setIsPaid(boolean isPaid) {
        IsPaid = isPaid;
    }

    /**
     * An int, so a rate with a fraction cannot be kept; a cast from 12.5 would store 12.
     */
    int JobRate;

    public int getJobRate() {
        return JobRate;
    }

    public void setJobRate(int jobRate) {
        JobRate = jobRate;
    }

    String JobRateType;

    public String getJobRateType() {
        return JobRateType;
    }

    public void setJobRateType(String jobRateType) {
        JobRateType = jobRateType;
    }

    String JobTime;

    public String getJobTime() {
        return JobTime;
    }

    public void setJobTime(String jobTime) {
        JobTime = jobTime;
    }

    int JobType;

    public int getJobType() {
        return JobType;
    }

    public void setJobType(int jobType) {
        JobType = jobType;
    }

    /**
     * Being Strings, these coordinates start as null rather than 0.0 and must be parsed, for
     * example with Double.parseDouble, before any distance math; parsing null throws a
     * NullPointerException and non-numeric text a NumberFormatException.
     */
    String Latitude;

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    int LikeCount;

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    String Longitude;

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    String RealPhotoURL;

    public String getRealPhotoURL() {
        return RealPhotoURL;
    }

    public void setRealPhotoURL(String realPhotoURL) {
        RealPhotoURL = realPhotoURL;
    }

    int Rejected;

    public int getRejected() {
        return Rejected;
    }

    public void setRejected(int rejected) {
        Rejected = rejected;
    }

    String RoleName;

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }

    String StartDateandTime;

    public String getStartDateandTime() {
        return StartDateandTime;
    }

    public void setStartDateandTime(String startDateandTime) {
        StartDateandTime = startDateandTime;
    }

    String StateName;

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    /**
     * Status holds any int; no set of allowed values is defined in this class.
     */
    int Status;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    String UniqueName;

    public String getUniqueName() {
        return UniqueName;
    }

    public void setUniqueName(String uniqueName) {
        UniqueName = uniqueName;
    }

    String UserProfileFirstName;

    public String getUserProfileFirstName() {
        return UserProfileFirstName;
    }

    public void setUserProfileFirstName(String userProfileFirstName) {
        UserProfileFirstName = userProfileFirstName;
    }

    int UserProfileID;

    public int getUserProfileID() {
        return UserProfileID;
    }

    public void setUserProfileID(int userProfileID) {
        UserProfileID = userProfileID;
    }

    String VenueLogo;

    public String getVenueLogo() {
        return VenueLogo;
    }

    public void setVenueLogo(String venueLogo) {
        VenueLogo = venueLogo;
    }

    String VenueName;

    public String getVenueName() {
        return VenueName;
    }

    public void setVenueName(String venueName) {
        VenueName = venueName;
    }

    int ViewCount;

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    String Zip;

    public String getZip() {
        return Zip;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    /**
     * The only lower-case field name here, so the setter parameter shadows it and this. is
     * required; without it the setter would assign the parameter to itself and leave the field at
     * 0.
     */
    int othereventcount;

    public int getOthereventcount() {
        return othereventcount;
    }

    public void setOthereventcount(int othereventcount) {
        this.othereventcount = othereventcount;
    }

}
