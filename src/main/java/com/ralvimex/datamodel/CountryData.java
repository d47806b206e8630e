/*
 * Read-only country record of id, name and code; its fields have no setters.
 */
package com.ralvimex.datamodel;

public class CountryData {
	int CountryID;
	String CountryName;
	String CountryCode;

	public int getCountryID() {
		return CountryID;
	}

	public String getCountryName() {
		return CountryName;
	}

	public String getCountryCode() {
		return CountryCode;
	}
}
