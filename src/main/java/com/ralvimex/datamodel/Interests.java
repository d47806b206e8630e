/*
 * Id and name of one interest; private fields with no setters or constructor.
 */
package com.ralvimex.datamodel;

public class Interests {
	private int InterestsId;
	private String InterestsName;

	public int getInterestsId() {
		return InterestsId;
	}

	public String getInterestsName() {
		return InterestsName;
	}
}
