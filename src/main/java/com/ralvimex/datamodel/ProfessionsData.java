package com.ralvimex.datamodel;

/**
 * Fields are package-private, so classes in this package can change them without the setters. The
 * id defaults to 0 and the type to null when unset.
 */
public class ProfessionsData {
	int PrimaryprofessionId;
	String PrimaryprofessionType;
	/**
	 * @return the primaryprofessionId
	 */
	public int getPrimaryprofessionId() {
		return PrimaryprofessionId;
	}
	/**
	 * @param primaryprofessionId the primaryprofessionId to set
	 */
	public void setPrimaryprofessionId(int primaryprofessionId) {
		PrimaryprofessionId = primaryprofessionId;
	}
	/**
	 * @return the primaryprofessionType
	 */
	public String getPrimaryprofessionType() {
		return PrimaryprofessionType;
	}
	/**
	 * @param primaryprofessionType the primaryprofessionType to set
	 */
	public void setPrimaryprofessionType(String primaryprofessionType) {
		PrimaryprofessionType = primaryprofessionType;
	}
	
	

}
