/*
 * Pairs a string id with a name; toString returns the name, or null before setCupsName is called.
 */
package com.ralvimex.datamodel;

public class Cups {
	private String CupsId;
	private String CupsName;
	public String getCupsId() {
		return CupsId;
	}
	public void setCupsId(String cupsId) {
		CupsId = cupsId;
	}
	public String getCupsName() {
		return CupsName;
	}
	public void setCupsName(String cupsName) {
		CupsName = cupsName;
	}
	public String toString(){
		return CupsName;
	}
}
