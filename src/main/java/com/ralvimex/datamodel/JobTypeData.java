/*
 * A job type with an id and a description, plus a selection flag for list screens.
 */
package com.ralvimex.datamodel;

public class JobTypeData {
	int Id;
	String Description;
	/**
	 * Starts as false; the list screen sets it.
	 */
	Boolean isSelected = false;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * This is a boxed Boolean, so setIsSelected(null) makes this return null, and unboxing that
	 * value throws NullPointerException.
	 */
	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}
}
