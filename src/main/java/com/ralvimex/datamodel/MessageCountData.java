/*
 * Carries message totals for one category as four int counts and a category label, all set and
 * read through plain accessors with no checks. Nothing keeps the read, unread and deleted counts
 * consistent with the total; each is stored exactly as given and defaults to 0.
 */
package com.ralvimex.datamodel;

public class MessageCountData {
	
	int TotalCount;
	int ReadCount;
	int UnreadCount;
	int DeleteCount;
	String CategoryType;
	
	
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	public int getReadCount() {
		return ReadCount;
	}
	public void setReadCount(int readCount) {
		ReadCount = readCount;
	}
	public int getUnreadCount() {
		return UnreadCount;
	}
	public void setUnreadCount(int unreadCount) {
		UnreadCount = unreadCount;
	}
	public int getDeleteCount() {
		return DeleteCount;
	}
	public void setDeleteCount(int deleteCount) {
		DeleteCount = deleteCount;
	}
	public String getCategoryType() {
		return CategoryType;
	}
	public void setCategoryType(String categoryType) {
		CategoryType = categoryType;
	}
	
	
	
	
	

}
