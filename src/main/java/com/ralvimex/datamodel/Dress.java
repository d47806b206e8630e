/*
 * Pairs a string id with a name; toString returns the name, or null before setDressName is called.
 */
package com.ralvimex.datamodel;

public class Dress {
	private String DressId;
	private String DressName;
	public String getDressId() {
		return DressId;
	}
	public void setDressId(String dressId) {
		DressId = dressId;
	}
	public String getDressName() {
		return DressName;
	}
	public void setDressName(String dressName) {
		DressName = dressName;
	}
	public String toString(){
		return DressName;
	}
}
