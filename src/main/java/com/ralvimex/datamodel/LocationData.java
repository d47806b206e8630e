/*
 * Latitude and longitude kept as strings, with a getter and a setter for each.
 */
package com.ralvimex.datamodel;

public class LocationData {
	String lat;
	String lng;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
