/*
 * Holds one job timeline entry as a mutable bean. It records the job it concerns, the sending and
 * receiving users with their names, roles and image links, the activity text, and a date already
 * held as a string. Nothing here computes or checks a value; each setter stores exactly what it is
 * given. The fields have default access, so code in the same package can also read and write them
 * directly, bypassing the accessors. Int fields start at 0 and strings at null until set, so
 * callers must handle unset values.
 */
package com.ralvimex.datamodel;

public class JobTimeLineDataModel {
	
	int Row;
	int TypeId;
	int JobTimelineId; 
	/**
	 * JobId is a String while the user profile ids beside it are int, so code matching it against
	 * another id must use equals rather than ==.
	 */
	String JobId;
	int FromUserProfileId;
	String FromUserName;
	int ToUserProfileId;
	String ToUserName;
	String JobActivity;
	String JobTitle;
	/**
	 * Dateresult holds the date as text with no parsing or format check, so its format is whatever
	 * the setter was given, and sorting entries by it depends on that format.
	 */
	String Dateresult;

	String UserImageURL;
	String FromUserUniqueName;
	String FromUserRole;
	String ToUserUniqueName;
	String ToUserRole;
	String ToUserImageURL;
	String JobTimeLineDescription;
	
	/**
	 * TotalCount is text here, unlike the int count in JobsCountData, so a caller that adds or
	 * compares it must parse it first and handle null or non-numeric values.
	 */
	String TotalCount;
	
	
	public int getRow() {
		return Row;
	}
	public void setRow(int row) {
		Row = row;
	}
	public int getJobTimelineId() {
		return JobTimelineId;
	}
	public void setJobTimelineId(int jobTimelineId) {
		JobTimelineId = jobTimelineId;
	}
	public int getTypeId() {
		return TypeId;
	}
	public void setTypeId(int typeId) {
		TypeId = typeId;
	}
	public String getJobId() {
		return JobId;
	}
	public void setJobId(String jobId) {
		JobId = jobId;
	}
	public int getFromUserProfileId() {
		return FromUserProfileId;
	}
	public void setFromUserProfileId(int fromUserProfileId) {
		FromUserProfileId = fromUserProfileId;
	}
	public String getFromUserName() {
		return FromUserName;
	}
	public void setFromUserName(String fromUserName) {
		FromUserName = fromUserName;
	}
	public int getToUserProfileId() {
		return ToUserProfileId;
	}
	public void setToUserProfileId(int toUserProfileId) {
		ToUserProfileId = toUserProfileId;
	}
	public String getToUserName() {
		return ToUserName;
	}
	public void setToUserName(String toUserName) {
		ToUserName = toUserName;
	}
	public String getJobActivity() {
		return JobActivity;
	}
	public void setJobActivity(String jobActivity) {
		JobActivity = jobActivity;
	}
	public String getJobTitle() {
		return JobTitle;
	}
	public void setJobTitle(String jobTitle) {
		JobTitle = jobTitle;
	}
	/**
	 * By the JavaBeans naming rule, this accessor pair gives the property name dateresult, all
	 * lower case, which matters to any tool that binds values by property name.
	 */
	public String getDateresult() {
		return Dateresult;
	}
	public void setDateresult(String dateresult) {
		Dateresult = dateresult;
	}
	public String getUserImageURL() {
		return UserImageURL;
	}
	public void setUserImageURL(String userImageURL) {
		UserImageURL = userImageURL;
	}
	public String getFromUserUniqueName() {
		return FromUserUniqueName;
	}
	public void setFromUserUniqueName(String fromUserUniqueName) {
		FromUserUniqueName = fromUserUniqueName;
	}
	public String getFromUserRole() {
		return FromUserRole;
	}
	public void setFromUserRole(String fromUserRole) {
		FromUserRole = fromUserRole;
	}
	public String getToUserUniqueName() {
		return ToUserUniqueName;
	}
	public void setToUserUniqueName(String toUserUniqueName) {
		ToUserUniqueName = toUserUniqueName;
	}
	public String getToUserRole() {
		return ToUserRole;
	}
	public void setToUserRole(String toUserRole) {
		ToUserRole = toUserRole;
	}
	public String getToUserImageURL() {
		return ToUserImageURL;
	}
	public void setToUserImageURL(String toUserImageURL) {
		ToUserImageURL = toUserImageURL;
	}
	public String getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(String totalCount) {
		TotalCount = totalCount;
	}
	public String getJobTimeLineDescription() {
		return JobTimeLineDescription;
	}
	public void setJobTimeLineDescription(String jobTimeLineDescription) {
		JobTimeLineDescription = jobTimeLineDescription;
	}
	
	
	

}
