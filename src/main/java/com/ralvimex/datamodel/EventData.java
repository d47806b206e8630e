/*
 * Stores one event record as a flat set of fields, each read and written through a matching getter
 * and setter pair, with no logic tying one field to another. Text, ids, counts, flags, price and
 * location values are kept exactly as supplied. Nothing here parses the date strings, checks the
 * currency against the amount, or derives the distance from the coordinates. Unset fields keep
 * Java defaults: null for strings, 0 for numbers and false for booleans. A zero id or count
 * therefore cannot be told apart from one that was never set.
 */
package com.ralvimex.datamodel;

/**
 * Plain holder for one event; fields are package-private, so other classes in com.ralvimex.datamodel
 * can read or write them without the accessors, and setters store values with no checks.
 */
public class EventData {

	String RealPhotoURL		;
	String EventTitle		;
	String VenueName		;
	String DetailsDescription;
	String BriefSummary		;
	int EventID				;
	int UserProfileID		;
	String UserProfileFirstName		;
	String VenueLogo		;
	String CoverPictureUrl;
	/**
	 * Start and end times are plain strings with no format check and no start-before-end check, so
	 * any ordering or comparison needs parsing outside this class.
	 */
	String StartDateandTime	;
	String EndDateandTime	;
	String EventJobLink;
	/**
	 * IsPaid, CurrencyType and Amount are independent, because no setter updates another field;
	 * for example, Amount can be 25.0 while IsPaid is false.
	 */
	boolean IsPaid	;
	String CurrencyType	;
	/**
	 * Amount is a double, so arithmetic on prices follows binary floating point; for example, 0.1
	 * + 0.2 gives 0.30000000000000004.
	 */
	double Amount			;
	int GuestUserProfileID	;
	boolean Attending		;
	int TotalCount			;
	String JobTime			;
	
	String Zip;
	String City;
	String StateName;
	String CountryName;
	
	int ViewCount;
	int LikeCount;
	int CommentCount;
	/**
	 * EventIsLiked is an int rather than a boolean, and its setter stores any number passed, with
	 * no restriction to 0 or 1.
	 */
	int EventIsLiked;
	
	double Latitude	;
	double Longitude;
	/**
	 * Distance is an int set on its own; nothing here computes it from Latitude and Longitude, so
	 * a fractional distance must be converted to an int before setDistance.
	 */
	int Distance;
	

	
	
	
	

	public String getDetailsDescription() {
		return DetailsDescription;
	}

	public void setDetailsDescription(String detailsDescription) {
		DetailsDescription = detailsDescription;
	}

	public String getRealPhotoURL() {
		return RealPhotoURL;
	}

	public int getViewCount() {
		return ViewCount;
	}

	public void setViewCount(int viewCount) {
		ViewCount = viewCount;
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

	public int getLikeCount() {
		return LikeCount;
	}

	public void setLikeCount(int likeCount) {
		LikeCount = likeCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getEventIsLiked() {
		return EventIsLiked;
	}

	public void setEventIsLiked(int eventIsLiked) {
		EventIsLiked = eventIsLiked;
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

	public String getZip() {
		return Zip;
	}

	public void setZip(String zip) {
		Zip = zip;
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

	public int getUserProfileID() {
		return UserProfileID;
	}

	public void setUserProfileID(int userProfileID) {
		UserProfileID = userProfileID;
	}

	public String getVenueLogo() {
		return VenueLogo;
	}

	public void setVenueLogo(String venueLogo) {
		VenueLogo = venueLogo;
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

	public String getVenueName() {
		return VenueName;
	}

	public void setVenueName(String venueName) {
		VenueName = venueName;
	}

	public String getBriefSummary() {
		return BriefSummary;
	}

	public void setBriefSummary(String briefSummary) {
		BriefSummary = briefSummary;
	}

	/**
	 * The boolean is-prefix is applied to a field already named IsPaid, which doubles the name;
	 * code that finds the property by its accessor must use isIsPaid.
	 */
	public boolean isIsPaid() {
		return IsPaid;
	}

	public void setIsPaid(boolean isPaid) {
		IsPaid = isPaid;
	}

	public String getCurrencyType() {
		return CurrencyType;
	}

	public void setCurrencyType(String currencyType) {
		CurrencyType = currencyType;
	}

	public double getAmount() {
		return Amount;
	}

	public void setAmount(double amount) {
		Amount = amount;
	}

	public int getGuestUserProfileID() {
		return GuestUserProfileID;
	}

	public void setGuestUserProfileID(int guestUserProfileID) {
		GuestUserProfileID = guestUserProfileID;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public String getJobTime() {
		return JobTime;
	}

	public void setJobTime(String jobTime) {
		JobTime = jobTime;
	}

	public boolean isAttending() {
		return Attending;
	}

	public void setAttending(boolean attending) {
		Attending = attending;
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

	public int getDistance() {
		return Distance;
	}

	public void setDistance(int distance) {
		Distance = distance;
	}
	
	

}
