/*
 * Read-only record of one user who liked a comment: names, city, state, country, role, photo URL
 * and profile id. The fields are package-private and have getters only, so nothing here sets them.
 */
package com.ralvimex.datamodel;

public class CommentLikedUsersDataModel {
	String FirstName;
	String LastName;
	String City;
	String StateName;
	String CountryName;
	String RoleName;
	String PhotoUrl;
	int UserProfileId;

	public String getFirstName() {
		return FirstName;
	}

	public String getLastName() {
		return LastName;
	}

	public String getCity() {
		return City;
	}

	public String getStateName() {
		return StateName;
	}

	public String getCountryName() {
		return CountryName;
	}

	public String getRoleName() {
		return RoleName;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public int getUserProfileId() {
		return UserProfileId;
	}
}
