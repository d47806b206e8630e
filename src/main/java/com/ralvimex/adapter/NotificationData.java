/*
 * Carries a profile id and five counters of new items (messages, circle requests, endorsement
 * requests, notifications and job notifications) as a plain mutable bean. The setters store any
 * int unchanged, including negatives, and a counter that was never set reads as 0.
 */
package com.ralvimex.adapter;

public class NotificationData {

	/**
	 * Package-access fields let code in this package bypass the accessors, and each getter returns
	 * its field exactly as stored.
	 */
	int UserProfileId;
	int NewMessageCount;
	int NewCircleRequestCount;
	int NewEndorsementRequestCount;
	int NewNotificationsCount;
	int NewJobNotificationsCount;

	public int getUserProfileId() {
		return UserProfileId;
	}

	public void setUserProfileId(int userProfileId) {
		UserProfileId = userProfileId;
	}

	public int getNewMessageCount() {
		return NewMessageCount;
	}

	public void setNewMessageCount(int newMessageCount) {
		NewMessageCount = newMessageCount;
	}

	public int getNewCircleRequestCount() {
		return NewCircleRequestCount;
	}

	public void setNewCircleRequestCount(int newCircleRequestCount) {
		NewCircleRequestCount = newCircleRequestCount;
	}

	public int getNewEndorsementRequestCount() {
		return NewEndorsementRequestCount;
	}

	public void setNewEndorsementRequestCount(int newEndorsementRequestCount) {
		NewEndorsementRequestCount = newEndorsementRequestCount;
	}

	public int getNewNotificationsCount() {
		return NewNotificationsCount;
	}

	public void setNewNotificationsCount(int newNotificationsCount) {
		NewNotificationsCount = newNotificationsCount;
	}

	public int getNewJobNotificationsCount() {
		return NewJobNotificationsCount;
	}

	public void setNewJobNotificationsCount(int newJobNotificationsCount) {
		NewJobNotificationsCount = newJobNotificationsCount;
	}
	
}
