/*
 * Holds the details of one booked job or event: ids, title and descriptions, venue and address,
 * dates and times, pay, poster profile, application counts and social counts. Each field is read
 * and written through its own getter and setter. The accessors store and return values unchanged,
 * with no parsing, range check or link between fields, so an instance is filled one setter at a
 * time and then read. Fields have package access, so classes in com.ralvimex.datamodel may also
 * read or set them directly.
 */
package com.ralvimex.datamodel;

public class BookingJobDetailModel {
    /**
     * Unset ints read as 0, so an id of 0 can mean either a real id of 0 or that the setter was
     * never called.
     */
    int BookingId;
    int EventID;
    int EventVenueID;
    int UserProfileID;
    /**
     * Strings start as null, so getters such as getEventTitle return null for any field never set,
     * and callers that display or concatenate them must handle that.
     */
    String EventTitle;
    String VenueLogo;
    String BriefSummary;
    String AddressLine1;
    /**
     * Dates and times are kept as strings in whatever format the caller supplies, and nothing here
     * checks that the end follows the start.
     */
    String StartDateandTime;
    String EndDateandTime;
    String StateName;
    String CountryName;
    String CityName;
    String Zip;
    String VenueName;
    /**
     * Starts false until setIsPaid(true) is called.
     */
    boolean IsPaid;
    String CompanyWebsite;
    String DetailsDescription;
    /**
     * Amount and AmountLast are ints, while JobRate and EntryFee below are strings, so the two
     * kinds of price values need different handling by readers; nothing here converts between
     * them.
     */
    int Amount;
    int AmountLast;
    String RealPhotoURL;
    String UserProfileFirstName;
    /**
     * Applied, Rejected and Accepted are stored separately, and no code here keeps them consistent
     * with each other or with any total.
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
    /**
     * Status is a plain int with no named values here; whatever its numbers mean lies with the
     * code that sets and reads it.
     */
    int Status;
    /**
     * A boolean that starts false; it is stored as given, not worked out from LikeCount.
     */
    boolean CurrentUserLikeIt;
    String JobType;
    String JobRateType;
    String JobTime;
    String JobRate;
    String CurrencyType;
    String CoverPictureUrl;
    /**
     * Several fields are declared per line here, and each still gets its own getter and setter
     * further down.
     */
    String EventJobLink,AgeLimit,EntryFee;
    /**
     * Coordinates are held as text, so a reader must parse them before any numeric use; a null or
     * non-numeric string is stored without complaint.
     */
    String Latitude,Longitude;
    /**
     * The plain and AMPM forms of the start and end times are independent fields, so setting one
     * does not update the other.
     */
    String StartTime,EndTime,StartTimeWithAMPM,EndTimeWithAMPM;
    /**
     * An int, not a boolean; it reads 0 until set.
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
     * This boolean getter puts the is prefix before the field name, which gives the doubled name
     * isIsPaid.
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

    /**
     * The parameter shares the field's lower-case name, so this. is required; without it the
     * assignment would hit the parameter and leave the field at its old value.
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
     * Returns only the stored flag and does not look at LikeCount.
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

    /**
     * The accessors for BookingId, the time fields and AddressLine1 sit at the end, apart from the
     * order of the field list, which has no effect on behavior.
     */
    public int getBookingId() {
        return BookingId;
    }

    public void setBookingId(int bookingId) {
        BookingId = bookingId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStartTimeWithAMPM() {
        return StartTimeWithAMPM;
    }

    public void setStartTimeWithAMPM(String startTimeWithAMPM) {
        StartTimeWithAMPM = startTimeWithAMPM;
    }

    public String getEndTimeWithAMPM() {
        return EndTimeWithAMPM;
    }

    public void setEndTimeWithAMPM(String endTimeWithAMPM) {
        EndTimeWithAMPM = endTimeWithAMPM;
    }

    public String getAddressLine1() {
        return AddressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        AddressLine1 = addressLine1;
    }
}
