/*
 * Holds one experience entry: a name, an integer id and a row counter kept as a string.
 */
package com.ralvimex.datamodel;

public class Experiences {

	private String Row_Counter;
	private String ExperiencesName;
	private int ExperiencesId;

	public String getRow_Counter() {
		return Row_Counter;
	}

	public void setRow_Counter(String row_Counter) {
		Row_Counter = row_Counter;
	}

	public String getExperiencesName() {
		return ExperiencesName;
	}

	public void setExperiencesName(String experiencesName) {
		ExperiencesName = experiencesName;
	}

	public int getExperiencesId() {
		return ExperiencesId;
	}

	public void setExperiencesId(int experiencesId) {
		ExperiencesId = experiencesId;
	}

	/**
	 * Returns only the name, so showing the object as text shows the name, or null if
	 * setExperiencesName was never called.
	 */
	@Override
	public String toString() {
		return ExperiencesName;
	}

}
