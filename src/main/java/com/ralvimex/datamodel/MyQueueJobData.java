/*
 * Carries one record of values between callers as a mutable bean. Each field is written through
 * its setter and read back unchanged through the matching getter, and no field is derived from
 * another. PageIndex, PageSize and TotalCount sit beside the record values and are never computed
 * from them.
 */
package com.ralvimex.datamodel;

/**
 * Plain holder with only the implicit no-argument constructor. No setter checks its input, so
 * every value is kept exactly as the caller passes it, null included. Fields are package-private,
 * so any class in com.ralvimex.datamodel can change them without going through the setters. Nothing
 * is synchronized, so an instance shared across threads needs outside locking.
 */
public class MyQueueJobData {
	/**
	 * Every int field starts at 0 and every String field at null until a setter runs, so an ID of
	 * 0 cannot be told apart from an ID that was never set.
	 */
	int ID;
	int JobId;
	String Subject;
	String Body;
	String SubjectText;
	String FromUserName;
	String FromUserImageURL;
	int ToUserProfileId;
	int FromUserProfileId;
	int StatusID;
	int JobRequestStatus;
	String FromUserUniqueName;
	String RoleName;
	String VenueLogo;
	int VenueId;
	String JobOwnerUserUniqueName;
	String JobOwnerRoleName;
	int AlreadyApplied;
	String City;
	String StateName;
	String CountryName;
	/**
	 * StartDate, EndDate and createddate are plain Strings, so nothing here checks or parses their
	 * format, and an empty or malformed date is stored as given.
	 */
	String StartDate;
	String EndDate;
	String Zip;
	String Descrip;
	
	
	
	String MessageType; 
	String DataType;
	int TotalCount;

	String createddate;
	
	int UserProfileID;

	 /**
	  * PageIndex and PageSize accept any int, zero and negative values included, because no setter
	  * checks range.
	  */
	 int PageIndex;
	 int PageSize;
	
	/**
	 * Under JavaBeans naming, property names come from these accessors rather than the fields.
	 * getID gives property ID, because a name starting with two capitals keeps its case, while
	 * getJobId gives jobId even though the field is JobId.
	 */
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getJobId() {
		return JobId;
	}
	public void setJobId(int jobId) {
		JobId = jobId;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getBody() {
		return Body;
	}
	public void setBody(String body) {
		Body = body;
	}
	public String getSubjectText() {
		return SubjectText;
	}
	public void setSubjectText(String subjectText) {
		SubjectText = subjectText;
	}
	public String getFromUserName() {
		return FromUserName;
	}
	public void setFromUserName(String fromUserName) {
		FromUserName = fromUserName;
	}
	public String getFromUserImageURL() {
		return FromUserImageURL;
	}
	public void setFromUserImageURL(String fromUserImageURL) {
		FromUserImageURL = fromUserImageURL;
	}
	public int getToUserProfileId() {
		return ToUserProfileId;
	}
	public void setToUserProfileId(int toUserProfileId) {
		ToUserProfileId = toUserProfileId;
	}
	public int getFromUserProfileId() {
		return FromUserProfileId;
	}
	public void setFromUserProfileId(int fromUserProfileId) {
		FromUserProfileId = fromUserProfileId;
	}
	public int getStatusID() {
		return StatusID;
	}
	public void setStatusID(int statusID) {
		StatusID = statusID;
	}
	public int getJobRequestStatus() {
		return JobRequestStatus;
	}
	public void setJobRequestStatus(int jobRequestStatus) {
		JobRequestStatus = jobRequestStatus;
	}
	public String getFromUserUniqueName() {
		return FromUserUniqueName;
	}
	public void setFromUserUniqueName(String fromUserUniqueName) {
		FromUserUniqueName = fromUserUniqueName;
	}
	
	
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public String getCreateddate() {
		return createddate;
	}
	/**
	 * The parameter has the same name as the field, so this. is what makes the assignment reach
	 * the field; without it the parameter would be assigned to itself and the field would stay
	 * null.
	 */
	public void setCreateddate(String createddate) {
		this.createddate = createddate;
	}
	public int getUserProfileID() {
		return UserProfileID;
	}
	public void setUserProfileID(int userProfileID) {
		UserProfileID = userProfileID;
	}
	
	
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	
	
	public String getMessageType() {
		return MessageType;
	}
	public void setMessageType(String messageType) {
		MessageType = messageType;
	}
	
	
	public String getDataType() {
		return DataType;
	}
	public void setDataType(String dataType) {
		DataType = dataType;
	}
	
	
	/**
	 * TotalCount is stored exactly as set and is not tied to PageIndex or PageSize, so it can be
	 * smaller than PageSize or zero without any check here.
	 */
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	
	
	public String getVenueLogo() {
		return VenueLogo;
	}
	public void setVenueLogo(String venueLogo) {
		VenueLogo = venueLogo;
	}
	public int getVenueId() {
		return VenueId;
	}
	public void setVenueId(int venueId) {
		VenueId = venueId;
	}
	public String getJobOwnerUserUniqueName() {
		return JobOwnerUserUniqueName;
	}
	public void setJobOwnerUserUniqueName(String jobOwnerUserUniqueName) {
		JobOwnerUserUniqueName = jobOwnerUserUniqueName;
	}
	public String getJobOwnerRoleName() {
		return JobOwnerRoleName;
	}
	public void setJobOwnerRoleName(String jobOwnerRoleName) {
		JobOwnerRoleName = jobOwnerRoleName;
	}
	/**
	 * AlreadyApplied is an int rather than a boolean, so any int value is stored; nothing here
	 * limits it to 0 and 1.
	 */
	public int getAlreadyApplied() {
		return AlreadyApplied;
	}
	public void setAlreadyApplied(int alreadyApplied) {
		AlreadyApplied = alreadyApplied;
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
	public String getZip() {
		return Zip;
	}
	public void setZip(String zip) {
		Zip = zip;
	}
	public String getDescrip() {
		return Descrip;
	}
	public void setDescrip(String descrip) {
		Descrip = descrip;
	}
	
}
