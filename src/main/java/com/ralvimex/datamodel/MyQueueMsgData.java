/*
 * Collects message values of many kinds in one mutable bean: ids, sender and recipient details,
 * mail addresses, flags, counters, paging values, push settings and a Result, Message and Status
 * trio. Each value has its own getter and setter pair. No getter computes anything, and no setter
 * touches any field but its own. Callers therefore decide which subset of fields a given instance
 * carries, and every other field reads back as 0 or null.
 */
package com.ralvimex.datamodel;

/**
 * Holds many kinds of values in one object and validates none of them. Fields are package-private
 * and can be written directly by any class in com.ralvimex.datamodel. equals and hashCode are not
 * overridden, so two instances are equal only when they are the same object.
 */
public class MyQueueMsgData {
	/**
	 * Unset int fields read as 0 and unset String and Boolean fields as null, so getMessageId or
	 * getJobId returning 0 looks the same as the value never having been set.
	 */
	int ID;
	int MessageId;
	String Subject;
	String SubjectText;
	String MailBodyText;
	int ParentMessageId;
	int MessageTypeDetailID;
	int TypeID;
	int CircleGroupId;
	String Body;
	int MessageTypeID;
	String FromUserName;
	String FromUserEmail;
	String FromUserUniqueName;
	String FromUserImageURL;
	int FromProfileId;
	String RoleName;
	int ToProfileId;
	String ToMailId;
	String BccMailId;
	String CcMailId;
	/**
	 * IsRead, Active and IsSent are boxed Boolean and start as null. Assigning a getter's result
	 * to a primitive boolean, as in boolean r = m.getIsRead(), throws NullPointerException until
	 * the matching setter has stored a value.
	 */
	Boolean IsRead;
	/**
	 * IsDeleted is a String, not a Boolean, so it holds whatever text the caller passes, and
	 * nothing here converts it to a flag.
	 */
	String IsDeleted;
	String UserID;
	/**
	 * LastUpdatedDateFromApp, CreatedDate and LastUpdatedDate are Strings, so no date format is
	 * enforced or parsed here.
	 */
	String LastUpdatedDateFromApp;
	String CreatedBy;
	String LastUpdatedBy;
	String LastUpdatedByUserID;
	String CreatedDate;
	String LastUpdatedDate;
	Boolean Active;
	Boolean IsSent;
	/**
	 * The Total counters are independent ints. TotalCount is not the sum of the others, and none
	 * of them is incremented here; each is only overwritten by its setter.
	 */
	int TotalCount;
	int TotalCircleRequestCount;
	int TotalNewMessageCount;
	int TotalEndorsementRequestCount;
	int TotalDeleteCount;
	String DataType;
	int StatusID;
	String MessageType;
	String DeleteType;
	String PushDeviceToken;
	String PushMessage;
	int PustMessageCount;
	String PushMessageSound;
	/**
	 * UserProfileId is a String while the other profile ids are int, so a value such as 12a is
	 * kept as given since nothing parses it.
	 */
	String UserProfileId;
	 /**
	  * PageIndex and PageSize take any int, zero and negative included.
	  */
	 int PageIndex;
	 int PageSize;
	 int MutualFriendCount;
	 String NotificationType;
	 int  JobId;
	 int  MailTemplateId;
	 /**
	  * UserIDs is one String, so several ids, if passed, stay in whatever textual form the caller
	  * uses; nothing splits or checks them.
	  */
	 String  UserIDs;
	 String  DeviceId;
	 
	 int EMailType;
	 int MailType;
	 /**
	  * TemplateParameters is also one String, kept verbatim with no parsing here.
	  */
	 String TemplateParameters;
	 String AndroidApplicationId;
	 String AndroidProjectId;
	
	 int FromUserProfileId;
	 String ToUserName;
	 int ToUserProfileId;
	 String ToUserEmail;
	 
	 /**
	  * Result and Status start at 0 and Message at null, so an instance whose result fields were
	  * never filled reads as Result 0 and Status 0 with no message.
	  */
	 int Result;
	 String Message;
	 int Status;
	/**
	 * Under JavaBeans naming, properties take their names from these accessors. getID and
	 * getEMailType keep their case as ID and EMailType because they start with two capitals, while
	 * getMessageId becomes messageId even though the field is MessageId.
	 */
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public int getMessageId() {
		return MessageId;
	}
	public void setMessageId(int messageId) {
		MessageId = messageId;
	}
	public String getSubject() {
		return Subject;
	}
	public void setSubject(String subject) {
		Subject = subject;
	}
	public String getSubjectText() {
		return SubjectText;
	}
	public void setSubjectText(String subjectText) {
		SubjectText = subjectText;
	}
	public String getMailBodyText() {
		return MailBodyText;
	}
	public void setMailBodyText(String mailBodyText) {
		MailBodyText = mailBodyText;
	}
	public int getParentMessageId() {
		return ParentMessageId;
	}
	public void setParentMessageId(int parentMessageId) {
		ParentMessageId = parentMessageId;
	}
	public int getMessageTypeDetailID() {
		return MessageTypeDetailID;
	}
	public void setMessageTypeDetailID(int messageTypeDetailID) {
		MessageTypeDetailID = messageTypeDetailID;
	}
	public int getTypeID() {
		return TypeID;
	}
	public void setTypeID(int typeID) {
		TypeID = typeID;
	}
	public int getCircleGroupId() {
		return CircleGroupId;
	}
	public void setCircleGroupId(int circleGroupId) {
		CircleGroupId = circleGroupId;
	}
	public String getBody() {
		return Body;
	}
	public void setBody(String body) {
		Body = body;
	}
	public int getMessageTypeID() {
		return MessageTypeID;
	}
	public void setMessageTypeID(int messageTypeID) {
		MessageTypeID = messageTypeID;
	}
	public String getFromUserName() {
		return FromUserName;
	}
	public void setFromUserName(String fromUserName) {
		FromUserName = fromUserName;
	}
	public String getFromUserEmail() {
		return FromUserEmail;
	}
	public void setFromUserEmail(String fromUserEmail) {
		FromUserEmail = fromUserEmail;
	}
	public String getFromUserUniqueName() {
		return FromUserUniqueName;
	}
	public void setFromUserUniqueName(String fromUserUniqueName) {
		FromUserUniqueName = fromUserUniqueName;
	}
	public String getFromUserImageURL() {
		return FromUserImageURL;
	}
	public void setFromUserImageURL(String fromUserImageURL) {
		FromUserImageURL = fromUserImageURL;
	}
	/**
	 * FromProfileId and FromUserProfileId, and likewise ToProfileId and ToUserProfileId, are
	 * separate fields. Setting one leaves the other unchanged, so reading the other name gives 0
	 * unless it was set too.
	 */
	public int getFromProfileId() {
		return FromProfileId;
	}
	public void setFromProfileId(int fromProfileId) {
		FromProfileId = fromProfileId;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public int getToProfileId() {
		return ToProfileId;
	}
	public void setToProfileId(int toProfileId) {
		ToProfileId = toProfileId;
	}
	public String getToMailId() {
		return ToMailId;
	}
	public void setToMailId(String toMailId) {
		ToMailId = toMailId;
	}
	public String getBccMailId() {
		return BccMailId;
	}
	public void setBccMailId(String bccMailId) {
		BccMailId = bccMailId;
	}
	public String getCcMailId() {
		return CcMailId;
	}
	public void setCcMailId(String ccMailId) {
		CcMailId = ccMailId;
	}
	/**
	 * Returning the boxed field keeps null visible to the caller, which a primitive boolean return
	 * type could not do.
	 */
	public Boolean getIsRead() {
		return IsRead;
	}
	public void setIsRead(Boolean isRead) {
		IsRead = isRead;
	}
	public String getIsDeleted() {
		return IsDeleted;
	}
	public void setIsDeleted(String isDeleted) {
		IsDeleted = isDeleted;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getLastUpdatedDateFromApp() {
		return LastUpdatedDateFromApp;
	}
	public void setLastUpdatedDateFromApp(String lastUpdatedDateFromApp) {
		LastUpdatedDateFromApp = lastUpdatedDateFromApp;
	}
	public String getCreatedBy() {
		return CreatedBy;
	}
	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}
	public String getLastUpdatedBy() {
		return LastUpdatedBy;
	}
	public void setLastUpdatedBy(String lastUpdatedBy) {
		LastUpdatedBy = lastUpdatedBy;
	}
	public String getLastUpdatedByUserID() {
		return LastUpdatedByUserID;
	}
	public void setLastUpdatedByUserID(String lastUpdatedByUserID) {
		LastUpdatedByUserID = lastUpdatedByUserID;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public String getLastUpdatedDate() {
		return LastUpdatedDate;
	}
	public void setLastUpdatedDate(String lastUpdatedDate) {
		LastUpdatedDate = lastUpdatedDate;
	}
	public Boolean getActive() {
		return Active;
	}
	public void setActive(Boolean active) {
		Active = active;
	}
	public Boolean getIsSent() {
		return IsSent;
	}
	public void setIsSent(Boolean isSent) {
		IsSent = isSent;
	}
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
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
	public String getDataType() {
		return DataType;
	}
	public void setDataType(String dataType) {
		DataType = dataType;
	}
	public int getStatusID() {
		return StatusID;
	}
	public void setStatusID(int statusID) {
		StatusID = statusID;
	}
	public String getMessageType() {
		return MessageType;
	}
	public void setMessageType(String messageType) {
		MessageType = messageType;
	}
	public String getDeleteType() {
		return DeleteType;
	}
	public void setDeleteType(String deleteType) {
		DeleteType = deleteType;
	}
	public String getPushDeviceToken() {
		return PushDeviceToken;
	}
	public void setPushDeviceToken(String pushDeviceToken) {
		PushDeviceToken = pushDeviceToken;
	}
	public String getPushMessage() {
		return PushMessage;
	}
	public void setPushMessage(String pushMessage) {
		PushMessage = pushMessage;
	}
	public int getPustMessageCount() {
		return PustMessageCount;
	}
	public void setPustMessageCount(int pustMessageCount) {
		PustMessageCount = pustMessageCount;
	}
	public String getPushMessageSound() {
		return PushMessageSound;
	}
	public void setPushMessageSound(String pushMessageSound) {
		PushMessageSound = pushMessageSound;
	}
	/**
	 * Unlike getFromUserProfileId and getToUserProfileId, this returns a String, so comparing it
	 * with one of those int ids requires the caller to parse or format one side first.
	 */
	public String getUserProfileId() {
		return UserProfileId;
	}
	public void setUserProfileId(String userProfileId) {
		UserProfileId = userProfileId;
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
	public int getMutualFriendCount() {
		return MutualFriendCount;
	}
	public void setMutualFriendCount(int mutualFriendCount) {
		MutualFriendCount = mutualFriendCount;
	}
	public String getNotificationType() {
		return NotificationType;
	}
	public void setNotificationType(String notificationType) {
		NotificationType = notificationType;
	}
	public int getJobId() {
		return JobId;
	}
	public void setJobId(int jobId) {
		JobId = jobId;
	}
	public int getMailTemplateId() {
		return MailTemplateId;
	}
	public void setMailTemplateId(int mailTemplateId) {
		MailTemplateId = mailTemplateId;
	}
	public String getUserIDs() {
		return UserIDs;
	}
	public void setUserIDs(String userIDs) {
		UserIDs = userIDs;
	}
	public String getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	public int getResult() {
		return Result;
	}
	public void setResult(int result) {
		Result = result;
	}
	public String getMessage() {
		return Message;
	}
	public void setMessage(String message) {
		Message = message;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getEMailType() {
		return EMailType;
	}
	public void setEMailType(int eMailType) {
		EMailType = eMailType;
	}
	public int getMailType() {
		return MailType;
	}
	public void setMailType(int mailType) {
		MailType = mailType;
	}
	public String getTemplateParameters() {
		return TemplateParameters;
	}
	public void setTemplateParameters(String templateParameters) {
		TemplateParameters = templateParameters;
	}
	/**
	 * AndroidApplicationId and AndroidProjectId are plain Strings with no check for format or
	 * emptiness.
	 */
	public String getAndroidApplicationId() {
		return AndroidApplicationId;
	}
	public void setAndroidApplicationId(String androidApplicationId) {
		AndroidApplicationId = androidApplicationId;
	}
	public String getAndroidProjectId() {
		return AndroidProjectId;
	}
	public void setAndroidProjectId(String androidProjectId) {
		AndroidProjectId = androidProjectId;
	}
	public int getFromUserProfileId() {
		return FromUserProfileId;
	}
	public void setFromUserProfileId(int fromUserProfileId) {
		FromUserProfileId = fromUserProfileId;
	}
	public String getToUserName() {
		return ToUserName;
	}
	public void setToUserName(String toUserName) {
		ToUserName = toUserName;
	}
	public int getToUserProfileId() {
		return ToUserProfileId;
	}
	public void setToUserProfileId(int toUserProfileId) {
		ToUserProfileId = toUserProfileId;
	}
	/**
	 * ToUserEmail and ToMailId are separate Strings; setting one does not fill the other, so each
	 * must be set on its own.
	 */
	public String getToUserEmail() {
		return ToUserEmail;
	}
	public void setToUserEmail(String toUserEmail) {
		ToUserEmail = toUserEmail;
	}
	
	
	
	
	
	
}
