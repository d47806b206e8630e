/*
 * Pairs an eye colour id and name, both strings; toString returns the name alone, which stays null
 * until setEyecolorName runs.
 */
package com.ralvimex.datamodel;

public class Eyecolor {

	private String EyecolorId;
	private String EyecolorName;

	public String getEyecolorName() {
		return EyecolorName;
	}

	public void setEyecolorName(String eyecolorName) {
		EyecolorName = eyecolorName;
	}

	public String getEyecolorId() {
		return EyecolorId;
	}

	public void setEyecolorId(String eyecolorId) {
		EyecolorId = eyecolorId;
	}

	@Override
	public String toString() {
		return EyecolorName;
	}

}
