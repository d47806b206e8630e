/*
 * Holds one URL string and a selection flag that starts false; both fields can be changed through
 * the setters or directly from this package.
 */
package com.ralvimex.datamodel;

public class InstagramData {
	String  urlString;
	boolean isSelected =false;
	
	public String getUrlString() {
		return urlString;
	}
	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	
	
}
