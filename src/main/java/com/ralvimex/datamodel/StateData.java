/*
 * State id and name, read-only through getters.
 */
package com.ralvimex.datamodel;

public class StateData {
	int StateID;
	String StateName;

	public int getStateID() {
		return StateID;
	}

	public String getStateName() {
		return StateName;
	}
}
