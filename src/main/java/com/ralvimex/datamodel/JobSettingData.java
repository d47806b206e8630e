/*
 * Job search settings, all held as strings: country, city, zip code, paid-or-free, zip miles, job
 * type and category.
 */
package com.ralvimex.datamodel;

public class JobSettingData {
	String Country;
	String City;
	String Zipcode;
	String Paidfree;
	String Zipmiles;
	String Jobtype;
	String Jobcategory;

	public String getCountry() {
		return Country;
	}

	public String getCity() {
		return City;
	}

	public String getZipcode() {
		return Zipcode;
	}

	public String getPaidfree() {
		return Paidfree;
	}

	public String getZipmiles() {
		return Zipmiles;
	}

	/**
	 * Zipmiles is the only field with a setter; the others have getters only.
	 */
	public void setZipmiles(String zipmiles) {
		Zipmiles = zipmiles;
	}

	public String getJobtype() {
		return Jobtype;
	}

	public String getJobcategory() {
		return Jobcategory;
	}
}
