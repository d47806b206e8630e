/*
 * Holds one message entry: body text, an image link, the sender's name and image, sender and
 * recipient profile ids, a message id, a creation date and a read flag. Each field sits behind a
 * getter and setter that store values as given, with no validation.
 */
package com.ralvimex.datamodel;

public class MessageListData {
	
	String BodyText;
	String FromUserName;
	String FromUserImageURL;
	int ToProfileId;
	int FromProfileId;
	/**
	 * CreatedDate is stored as text without parsing, so ordering messages by it depends on the
	 * string format the caller supplies.
	 */
	String CreatedDate;
	int MessageId;
	/**
	 * IsRead is a String rather than a boolean, so callers test it by its text value; null means
	 * it was never set.
	 */
	String IsRead;
	String ImageMessageUrl;
	
	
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
	public String getCreatedDate() {
		return CreatedDate;
	}
	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}
	public int getMessageId() {
		return MessageId;
	}
	public void setMessageId(int messageId) {
		MessageId = messageId;
	}
	public String getIsRead() {
		return IsRead;
	}
	public void setIsRead(String isRead) {
		IsRead = isRead;
	}
	public String getImageMessageUrl() {
		return ImageMessageUrl;
	}
	public void setImageMessageUrl(String imageMessageUrl) {
		ImageMessageUrl = imageMessageUrl;
	}
	
	

}
