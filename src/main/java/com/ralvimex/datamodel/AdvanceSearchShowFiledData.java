package com.ralvimex.datamodel;

/**
 * Fields have package access, so code in com.ralvimex.datamodel can read or set them without these
 * accessors. Until set, the ints read as 0 and the strings as null.
 */
public class AdvanceSearchShowFiledData {

	String Key;
	String Value;
	String ControlType;
	int NoofControl;
	int ReflectType;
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
	public int getReflectType() {
		return ReflectType;
	}
	public void setReflectType(int reflectType) {
		ReflectType = reflectType;
	}
	public String getDependentOnType() {
		return DependentOnType;
	}
	public void setDependentOnType(String dependentOnType) {
		DependentOnType = dependentOnType;
	}
	
}
