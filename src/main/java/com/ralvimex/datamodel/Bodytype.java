/*
 * Pairs a string id with a name. toString returns the name, or null before setBodytypeName runs,
 * and the constructor does nothing beyond super().
 */
package com.ralvimex.datamodel;

public class Bodytype {
	public Bodytype() {
		super();
	}
	private String BodytypeId;
	private String BodytypeName;
	public String getBodytypeId() {
		return BodytypeId;
	}
	public void setBodytypeId(String bodytypeId) {
		BodytypeId = bodytypeId;
	}
	public String getBodytypeName() {
		return BodytypeName;
	}
	public void setBodytypeName(String bodytypeName) {
		BodytypeName = bodytypeName;
	}
	public String toString(){
		return BodytypeName;
	}
}
