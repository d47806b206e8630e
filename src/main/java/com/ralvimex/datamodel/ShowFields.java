/*
 * Carries one field description as six private String properties, each with a plain getter and
 * setter; ShowFieldsDataModel holds the same six, but with NoofControl as an int.
 */
package com.ralvimex.datamodel;

public class ShowFields {

	private String Value;
	private String DependentOnType;
	private String Key;
	private String ReflectType;
	/**
	 * Kept as a String here, so any numeric use needs parsing by the caller.
	 */
	private String NoofControl;
	private String ControlType;

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public String getDependentOnType() {
		return DependentOnType;
	}

	public void setDependentOnType(String dependentOnType) {
		DependentOnType = dependentOnType;
	}

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getReflectType() {
		return ReflectType;
	}

	public void setReflectType(String reflectType) {
		ReflectType = reflectType;
	}

	public String getNoofControl() {
		return NoofControl;
	}

	public void setNoofControl(String noofControl) {
		NoofControl = noofControl;
	}

	public String getControlType() {
		return ControlType;
	}

	public void setControlType(String controlType) {
		ControlType = controlType;
	}
		
	
}
