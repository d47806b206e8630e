/*
 * Holds one checked flag as a boxed Boolean that starts false; setting it to null makes a later
 * unboxing throw.
 */
package com.ralvimex.datamodel;

public class GallerySavedData {

	private Boolean isCheckedBoolean = false;

	public Boolean getIsCheckedBoolean() {
		return isCheckedBoolean;
	}

	public void setIsCheckedBoolean(Boolean isCheckedBoolean) {
		this.isCheckedBoolean = isCheckedBoolean;
	}

}
