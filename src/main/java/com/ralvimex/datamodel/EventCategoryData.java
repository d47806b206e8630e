/*
 * Holds a content category's int id, its name and an int event count; the accessors store and
 * return the values, and nothing here updates the count.
 */
package com.ralvimex.datamodel;

public class EventCategoryData {
	int ContentCategoryId;
	String  ContentCategoryName;
	int EventCount;
	public int getContentCategoryId() {
		return ContentCategoryId;
	}
	public void setContentCategoryId(int contentCategoryId) {
		ContentCategoryId = contentCategoryId;
	}
	public String getContentCategoryName() {
		return ContentCategoryName;
	}
	public void setContentCategoryName(String contentCategoryName) {
		ContentCategoryName = contentCategoryName;
	}
	public int getEventCount() {
		return EventCount;
	}
	public void setEventCount(int eventCount) {
		EventCount = eventCount;
	}
}
