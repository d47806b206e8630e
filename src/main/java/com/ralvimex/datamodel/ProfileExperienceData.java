/*
 * One work experience entry of a profile: title, company, start and end dates, year, month,
 * location and description. Every value, the dates included, is a string with a getter and no
 * setter.
 */
package com.ralvimex.datamodel;

public class ProfileExperienceData {
	String Title;
	String CompanyName;
	String StartDate;
	String EndDate;
	String Year;
	String Month;
	String Location;
	String Description;

	public String getTitle() {
		return Title;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getStartDate() {
		return StartDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public String getYear() {
		return Year;
	}

	public String getMonth() {
		return Month;
	}

	public String getLocation() {
		return Location;
	}

	public String getDescription() {
		return Description;
	}
}
