/*
 * Holds one job-category entry in four private fields, reached only through getters and setters
 * that store and return values unchanged. JobTypeId is a String, not a number, and TotalCount is
 * never computed here.
 */
package com.ralvimex.datamodel;

public class MyPostedJobsType {

	private String JobCategory;
	private int TotalCount;
	private String JobTypeId;
	private String JobTypeName;
	
	
	public String getJobCategory() {
		return JobCategory;
	}
	public void setJobCategory(String jobCategory) {
		JobCategory = jobCategory;
	}
	public int getTotalCount() {
		return TotalCount;
	}
	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}
	public String getJobTypeId() {
		return JobTypeId;
	}
	public void setJobTypeId(String jobTypeId) {
		JobTypeId = jobTypeId;
	}
	public String getJobTypeName() {
		return JobTypeName;
	}
	public void setJobTypeName(String jobTypeName) {
		JobTypeName = jobTypeName;
	}
	
	
}
