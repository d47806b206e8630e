/*
 * Holds the same six properties as ShowFields, but with NoofControl typed int; the fields have
 * package access, so classes in com.ralvimex.datamodel can read and write them without the
 * accessors.
 */
package com.ralvimex.datamodel;

public class ShowFieldsDataModel {

	String Key;
	String Value;
	String ControlType;
	/**
	 * Defaults to 0 when never set, unlike the String version in ShowFields, which defaults to
	 * null.
	 */
	int NoofControl;
	String ReflectType;
	String DependentOnType;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getControlType() {
		return ControlType;
	}

	public void setControlType(String controlType) {
		ControlType = controlType;
	}

	public int getNoofControl() {
		return NoofControl;
	}

	public void setNoofControl(int noofControl) {
		NoofControl = noofControl;
	}

	public String getReflectType() {
		return ReflectType;
	}

	public void setReflectType(String reflectType) {
		ReflectType = reflectType;
	}

	public String getDependentOnType() {
		return DependentOnType;
	}

	public void setDependentOnType(String dependentOnType) {
		DependentOnType = dependentOnType;
	}	
	
	
}
