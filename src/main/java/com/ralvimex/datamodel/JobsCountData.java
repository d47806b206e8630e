/*
 * Pairs a job category name with an int count, both stored as given; the count is 0 and the
 * category null until set.
 */
package com.ralvimex.datamodel;

public class JobsCountData {
	
	int TotalCount;
	String JobCategory;
	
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
	
	
	
}
