/*
 * Pairs an int job id with a title through plain accessors; the id reads 0 and the title null
 * until set.
 */
package com.ralvimex.datamodel;

public class BookingJobList {
    int JobId;
    String JobTitle;


    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public int getJobId() {
        return JobId;
    }

    public void setJobId(int jobId) {
        JobId = jobId;
    }
}
