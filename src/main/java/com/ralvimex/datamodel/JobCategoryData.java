/*
 * Holds a category's name, int id, String type id and a selection flag, each behind a getter and
 * setter that only return or assign it.
 */
package com.ralvimex.datamodel;

public class JobCategoryData {
    String ContentCategoryName;

    int JobCategoryId;


    String JobTypeId;
    Boolean isSelected=false;

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        // The parameter shadows the field, so this. is needed to store it; null is accepted and
        // replaces the initial false.
        this.isSelected = isSelected;
    }



    public String getContentCategoryName() {
        return ContentCategoryName;
    }

    public void setContentCategoryName(String contentCategoryName) {
        ContentCategoryName = contentCategoryName;
    }

    public String getJobTypeId() {
        return JobTypeId;
    }

    public void setJobTypeId(String jobTypeId) {
        JobTypeId = jobTypeId;
    }

    public int getJobCategoryId() {
        return JobCategoryId;
    }

    public void setJobCategoryId(int jobCategoryId) {
        JobCategoryId = jobCategoryId;
    }
}
