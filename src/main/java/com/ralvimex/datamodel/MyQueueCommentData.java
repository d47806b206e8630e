/*
 * Holds one comment record with its author details, like status and paging values, as
 * package-private fields. Each accessor reads or writes one field with no checks, so unset fields
 * keep Java defaults: null or 0.
 */
package com.ralvimex.datamodel;

public class MyQueueCommentData {
	
	
/**
 * CommentID, UserpostedId and UserprofileID are longs, so they can hold values beyond the int
 * range.
 */
long CommentID;
String Description;
/**
 * CommentLiked is an int kept apart from CommentLikeCount, and neither setter changes the other.
 */
int CommentLiked;
int CommentLikeCount;



int ContentCommentTypeID;
/**
 * CreatedDate and dateresult are independent Strings. Nothing here derives one from the other or
 * parses either.
 */
String CreatedDate;

long UserpostedId;
long UserprofileID;
String dateresult;

String NAME;
String RealPhotoURL;
String UserRole;

String UserUniqueName;

int TotalCount;
String Type;
/**
 * The paging fields are stored as given. No check ties them together, so FromCount may exceed
 * ToCount.
 */
int FromCount;
int ToCount;
int PageIndex;
int PageSize;
int StatusID;

/**
 * The tag fields are plain Strings, and nothing here checks their form.
 */
String TagProfileIDFeed;
String TagProfileNameFeed;






public int getCommentLikeCount() {
	return CommentLikeCount;
}
public void setCommentLikeCount(int commentLikeCount) {
	CommentLikeCount = commentLikeCount;
}
public int getCommentLiked() {
	return CommentLiked;
}
public void setCommentLiked(int commentLiked) {
	CommentLiked = commentLiked;
}
public String getDescription() {
	return Description;
}
public void setDescription(String description) {
	Description = description;
}



public long getCommentID() {
	return CommentID;
}
public void setCommentID(long commentID) {
	CommentID = commentID;
}

public long getUserprofileID() {
	return UserprofileID;
}
public void setUserprofileID(long userprofileID) {
	UserprofileID = userprofileID;
}
public long getUserpostedId() {
	return UserpostedId;
}
public void setUserpostedId(long userpostedId) {
	UserpostedId = userpostedId;
}
public String getDateresult() {
	return dateresult;
}
/**
 * This is the only setter that needs "this." because the field name starts in lowercase and
 * matches the parameter. Without "this." the assignment would write the parameter to itself and
 * leave the field null.
 */
public void setDateresult(String dateresult) {
	this.dateresult = dateresult;
}
public String getCreatedDate() {
	return CreatedDate;
}
public void setCreatedDate(String createdDate) {
	CreatedDate = createdDate;
}
public int getContentCommentTypeID() {
	return ContentCommentTypeID;
}
public void setContentCommentTypeID(int contentCommentTypeID) {
	ContentCommentTypeID = contentCommentTypeID;
}
public String getNAME() {
	return NAME;
}
public void setNAME(String nAME) {
	NAME = nAME;
}
public String getRealPhotoURL() {
	return RealPhotoURL;
}
public void setRealPhotoURL(String realPhotoURL) {
	RealPhotoURL = realPhotoURL;
}
public String getUserRole() {
	return UserRole;
}
public void setUserRole(String userRole) {
	UserRole = userRole;
}
public String getUserUniqueName() {
	return UserUniqueName;
}
public void setUserUniqueName(String userUniqueName) {
	UserUniqueName = userUniqueName;
}
public int getTotalCount() {
	return TotalCount;
}
public void setTotalCount(int totalCount) {
	TotalCount = totalCount;
}
public String getType() {
	return Type;
}
public void setType(String type) {
	Type = type;
}
public int getFromCount() {
	return FromCount;
}
public void setFromCount(int fromCount) {
	FromCount = fromCount;
}
public int getToCount() {
	return ToCount;
}
public void setToCount(int toCount) {
	ToCount = toCount;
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
public int getStatusID() {
	return StatusID;
}
public void setStatusID(int statusID) {
	StatusID = statusID;
}
public String getTagProfileIDFeed() {
	return TagProfileIDFeed;
}
public void setTagProfileIDFeed(String tagProfileIDFeed) {
	TagProfileIDFeed = tagProfileIDFeed;
}
public String getTagProfileNameFeed() {
	return TagProfileNameFeed;
}
public void setTagProfileNameFeed(String tagProfileNameFeed) {
	TagProfileNameFeed = tagProfileNameFeed;
}






}
