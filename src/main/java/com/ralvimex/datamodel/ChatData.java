/*
 * Holds one chat message's data: sender and recipient ids, sender name and image, subject and
 * body, an optional image and media type, dates, a random string and an upload status. Each field
 * has its own getter and setter. Values are stored and returned unchanged, and nothing here sends,
 * parses or validates them. Fields have package access, so classes in the same package can read or
 * set them directly.
 */
package com.ralvimex.datamodel;

public class ChatData {
	int ToProfileId;
	int UserProfileId;
	/**
	 * MessageId and FromSenderProfileId are strings while ToProfileId and UserProfileId are ints,
	 * and this class does not convert between them.
	 */
	String MessageId;
	String FromSenderProfileId;
	/**
	 * This is the only field with an initializer, so a new instance reports true from isDateMine
	 * until setDateMine(false) is called.
	 */
	boolean dateMine=true;
	/**
	 * CreatedDate, CreatedDateNew and MessageDate are separate strings, so setting one leaves the
	 * others untouched.
	 */
	String CreatedDateNew;
	String SenderProfileName;
	String SenderProfileImageURL;
	String CreatedDate;
	String SubjectText; //message subject or name
	String BodyText; // message text body
	String ImageMessageUrl; //message image URL
	String MediaType; // message media type
	String MessageDate;
	String messageRandomString;
	String uploadStatus; // this is determine the message upload/ sending status

	public int getUserProfileId() {
		return UserProfileId;
	}
	public void setUserProfileId(int userProfileId) {
		UserProfileId = userProfileId;
	}
	public int getToProfileId() {
		return ToProfileId;
	}
	public void setToProfileId(int toProfileId) {
		ToProfileId = toProfileId;
	}
	public String getFromSenderProfileId() {
		return FromSenderProfileId;
	}
	public void setFromSenderProfileId(String fromSenderProfileId) {
		FromSenderProfileId = fromSenderProfileId;
	}
	public String getMessageId() {
		return MessageId;
	}
	public void setMessageId(String messageId) {
		MessageId = messageId;
	}
	public String getSenderProfileName() {
		return SenderProfileName;
	}
	public void setSenderProfileName(String senderProfileName) {
		SenderProfileName = senderProfileName;
	}
	public String getSenderProfileImageURL() {
		return SenderProfileImageURL;
	}
	public void setSenderProfileImageURL(String senderProfileImageURL) {
		SenderProfileImageURL = senderProfileImageURL;
	}
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public String getSubjectText() {
		return SubjectText;
	}
	public void setSubjectText(String subjectText) {
		SubjectText = subjectText;
	}
	public String getBodyText() {
		return BodyText;
	}
	public void setBodyText(String bodyText) {
		BodyText = bodyText;
	}
	public String getMessageDate() {
		return MessageDate;
	}
	public void setMessageDate(String messageDate) {
		MessageDate = messageDate;
	}
	public String getCreatedDateNew() {
		return CreatedDateNew;
	}
	public void setCreatedDateNew(String createdDateNew) {
		CreatedDateNew = createdDateNew;
	}
	public String getImageMessageUrl() {
		return ImageMessageUrl;
	}
	public void setImageMessageUrl(String imageMessageUrl) {
		ImageMessageUrl = imageMessageUrl;
	}
	public String getMediaType() {
		return MediaType;
	}
	public void setMediaType(String mediaType) {
		MediaType = mediaType;
	}
	public String getMessageRandomString() {
		return messageRandomString;
	}
	/**
	 * The parameter has the same name as the field, so this. is what makes the assignment reach
	 * the field; the same holds in setDateMine and setUploadStatus.
	 */
	public void setMessageRandomString(String messageRandomString) {
		this.messageRandomString = messageRandomString;
	}
	public boolean isDateMine() {
		return dateMine;
	}
	public void setDateMine(boolean dateMine) {
		this.dateMine = dateMine;
	}
	public String getUploadStatus() {
		return uploadStatus;
	}
	public void setUploadStatus(String uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

}
