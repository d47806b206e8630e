/*
 * Pairs a hair colour id and name, both strings; toString returns the name alone, which stays null
 * until setHaircolorName is called.
 */
package com.ralvimex.datamodel;

public class Haircolor {
	private String HaircolorId;
	private String HaircolorName;

	public String getHaircolorId() {
		return HaircolorId;
	}

	public void setHaircolorId(String haircolorId) {
		HaircolorId = haircolorId;
	}

	public String getHaircolorName() {
		return HaircolorName;
	}

	public void setHaircolorName(String haircolorName) {
		HaircolorName = haircolorName;
	}

	@Override
	public String toString() {
		return HaircolorName;
	}

}
