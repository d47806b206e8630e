/*
 * Pairs a string id with a name, with the name's accessors listed first; toString returns the
 * name, or null before setEthnicityName is called.
 */
package com.ralvimex.datamodel;

public class Ethnicity {
	private String EthnicityId;
	private String EthnicityName;
	
	public String getEthnicityName() {
		return EthnicityName;
	}
	public void setEthnicityName(String ethnicityName) {
		EthnicityName = ethnicityName;
	}
	public String getEthnicityId() {
		return EthnicityId;
	}
	public void setEthnicityId(String ethnicityId) {
		EthnicityId = ethnicityId;
	}
	public String toString(){
		return EthnicityName;
	}
}
