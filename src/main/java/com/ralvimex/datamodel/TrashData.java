/*
 * Holds one item's data: ids, subject and body text, sender and recipient details, dates, type and
 * status codes, a read flag and several counters. Every field has package access and a plain
 * getter and setter with no validation, so values stay exactly as the caller set them, and dates
 * are kept as Strings rather than parsed.
 */
package com.ralvimex.datamodel;

public class TrashData {

	/**
	 * ID is a boxed Long and is therefore null until set, so assigning getID() to a long then
	 * throws NullPointerException; MessageId and MessageTypeDetailId are primitive longs that
	 * default to 0.
	 */
	Long ID;
	/**
	 * Subject and SubjectText, like Body and BodyText, are separate fields with independent
	 * setters, and nothing derives one from the other.
	 */
	String Subject;
	String Body;
	String BodyText;
	/**
	 * CreatedDate and MessageDate are Strings, so ordering or comparing them depends on whatever
	 * format the caller supplies.
	 */
	String CreatedDate;
	String FromUserEmail;
	String DataType;
	String FromUserName;
	String FromUserImageURL;
	/**
	 * ToProfileId and FromProfileId are ints, so they hold values only up to Integer.MAX_VALUE,
	 * unlike the long message ids.
	 */
	int ToProfileId;
	int FromProfileId;
	String FromUserUniqueName;
	String RoleName;
	/**
	 * TotalCount, MutualFriendCount and the Total counters below are independent ints that default
	 * to 0; no method sums them or keeps TotalCount in line with the others.
	 */
	int TotalCount;
	int MutualFriendCount;
	int JobId;
	String ToUserName;
	String ToUserEmail;
	int TotalEndorsementRequestCount;
	int TotalCircleRequestCount;
	int TotalNewMessageCount;
	int TotalDeleteCount;
	/**
	 * TypeID, StatusID and MessageTypeId are raw int codes with no mapping here, and each reports
	 * 0 when never set.
	 */
	int TypeID;
	int StatusID;
	long MessageId;
	String SubjectText;
	String MessageDate;
	/**
	 * The getter for this flag is isRead(), while the setter keeps the prefix as setIsRead.
	 */
	boolean IsRead;
	String Descrip;
	String ActivityType;
	String ImageMessageUrl;
	/**
	 * MessageTypeDetailId is a long while MessageTypeId is an int, and the two are set and read
	 * independently.
	 */
	long MessageTypeDetailId;
	int MessageTypeId;
	
	
	public int getStatusID() {
		return StatusID;
	}

	public void setStatusID(int statusID) {
		StatusID = statusID;
	}

	public Long getID() {
		return ID;
	}

	public void setID(Long iD) {
		ID = iD;
	}

	public int getTypeID() {
		return TypeID;
	}

	public void setTypeID(int typeID) {
		TypeID = typeID;
	}

	public String getSubjectText() {
		return SubjectText;
	}

	public void setSubjectText(String subjectText) {
		SubjectText = subjectText;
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

	public String getBodyText() {
		return BodyText;
	}

	public void setBodyText(String bodyText) {
		BodyText = bodyText;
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

	public int getToProfileId() {
		return ToProfileId;
	}

	public void setToProfileId(int toProfileId) {
		ToProfileId = toProfileId;
	}

	public int getFromProfileId() {
		return FromProfileId;
	}

	public void setFromProfileId(int fromProfileId) {
		FromProfileId = fromProfileId;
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

	public String getFromUserEmail() {
		return FromUserEmail;
	}

	public void setFromUserEmail(String fromUserEmail) {
		FromUserEmail = fromUserEmail;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public String getDataType() {
		return DataType;
	}

	public void setDataType(String dataType) {
		DataType = dataType;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public int getMutualFriendCount() {
		return MutualFriendCount;
	}

	public void setMutualFriendCount(int mutualFriendCount) {
		MutualFriendCount = mutualFriendCount;
	}

	public int getJobId() {
		return JobId;
	}

	public void setJobId(int jobId) {
		JobId = jobId;
	}

	public String getToUserName() {
		return ToUserName;
	}

	public void setToUserName(String toUserName) {
		ToUserName = toUserName;
	}

	public String getToUserEmail() {
		return ToUserEmail;
	}

	public void setToUserEmail(String toUserEmail) {
		ToUserEmail = toUserEmail;
	}

	public String getMessageDate() {
		return MessageDate;
	}

	public void setMessageDate(String messageDate) {
		MessageDate = messageDate;
	}

	public int getTotalCircleRequestCount() {
		return TotalCircleRequestCount;
	}

	public void setTotalCircleRequestCount(int totalCircleRequestCount) {
		TotalCircleRequestCount = totalCircleRequestCount;
	}

	public int getTotalNewMessageCount() {
		return TotalNewMessageCount;
	}

	public void setTotalNewMessageCount(int totalNewMessageCount) {
		TotalNewMessageCount = totalNewMessageCount;
	}

	public int getTotalEndorsementRequestCount() {
		return TotalEndorsementRequestCount;
	}

	public void setTotalEndorsementRequestCount(int totalEndorsementRequestCount) {
		TotalEndorsementRequestCount = totalEndorsementRequestCount;
	}

	public int getTotalDeleteCount() {
		return TotalDeleteCount;
	}

	public void setTotalDeleteCount(int totalDeleteCount) {
		TotalDeleteCount = totalDeleteCount;
	}

	public long getMessageId() {
		return MessageId;
	}

	public void setMessageId(long messageId) {
		MessageId = messageId;
	}

	/**
	 * Returns false for an object whose setIsRead was never called.
	 */
	public boolean isRead() {
		return IsRead;
	}

	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}

	public String getDescrip() {
		return Descrip;
	}

	public void setDescrip(String descrip) {
		Descrip = descrip;
	}

	public String getImageMessageUrl() {
		return ImageMessageUrl;
	}

	public void setImageMessageUrl(String imageMessageUrl) {
		ImageMessageUrl = imageMessageUrl;
	}

	public long getMessageTypeDetailId() {
		return MessageTypeDetailId;
	}

	public void setMessageTypeDetailId(long messageTypeDetailId) {
		MessageTypeDetailId = messageTypeDetailId;
	}

	public int getMessageTypeId() {
		return MessageTypeId;
	}

	public void setMessageTypeId(int messageTypeId) {
		MessageTypeId = messageTypeId;
	}

	public String getActivityType() {
		return ActivityType;
	}

	public void setActivityType(String activityType) {
		ActivityType = activityType;
	}
	
	
	
}
