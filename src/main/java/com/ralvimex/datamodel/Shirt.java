/*
 * Mutable pair of a string id and a name for a shirt.
 */
package com.ralvimex.datamodel;

public class Shirt {
	private String ShirtId;
	private String ShirtName;
	
	public String getShirtId() {
		return ShirtId;
	}
	public void setShirtId(String shirtId) {
		ShirtId = shirtId;
	}
	public String getShirtName() {
		return ShirtName;
	}
	public void setShirtName(String shirtName) {
		ShirtName = shirtName;
	}
	
	/**
	 * Returns the name alone, so the id never appears and an unset name gives null.
	 */
	@Override
	    public String toString() {
	        return ShirtName;
	    }
	
	
}
