package com.ralvimex.datamodel;

/**
 * A place of the nearby search (name, vicinity, icon as the service sends them); distance and
 * location are filled in by the check-in screen.
 */
public class GooglePlaceNearByData {
	String name;
	String vicinity;
	String icon;
	Double distance;
	LocationData location;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVicinity() {
		return vicinity;
	}

	public void setVicinity(String vicinity) {
		this.vicinity = vicinity;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public LocationData getLocation() {
		return location;
	}

	public void setLocation(LocationData location) {
		this.location = location;
	}
}
