/*
 * Holds one row of a followers listing: the profile's id, names, photo URL, location, company,
 * role names and follower total, along with the follow state and the paging values that came with
 * the row. Fields are package-private and setters store values unchecked, so other classes in this
 * package can bypass the accessors.
 */
package com.ralvimex.datamodel;

public class FollowersData {
	int FollowerID;
	int UserProfileId;
	String UserProfileFirstName;
	String UserProfileLastName;
	String RealPhotoURL;
	int TotalFollowers;
	String City;
	String State;
    String Country;
    /**
     * IsUserFollowing is an int, not a boolean, and any number passed is stored; the default 0
     * cannot be told apart from an explicit 0.
     */
    int IsUserFollowing;
    String UserProfileCompanyName;
    /**
     * PageSize and PageIndex are kept on each row, so every row in a page carries its own copy;
     * nothing here checks that they are positive or the same across rows.
     */
    int PageSize;
    int PageIndex;
    /**
     * RoleName and ActualRoleName have separate setters, so setting one leaves the other
     * unchanged.
     */
    String RoleName;
    String ActualRoleName;
    /**
     * FollowingUserID is stored separately from FollowerID and UserProfileId, and no setter
     * derives it from either.
     */
    int FollowingUserID;
	
	
	public int getFollowingUserID() {
		return FollowingUserID;
	}
	public void setFollowingUserID(int followingUserID) {
		FollowingUserID = followingUserID;
	}
	public String getRoleName() {
		return RoleName;
	}
	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public String getActualRoleName() {
		return ActualRoleName;
	}
	public void setActualRoleName(String actualRoleName) {
		ActualRoleName = actualRoleName;
	}
	public int getFollowerID() {
		return FollowerID;
	}
	public void setFollowerID(int followerID) {
		FollowerID = followerID;
	}
	public int getUserProfileId() {
		return UserProfileId;
	}
	public void setUserProfileId(int userProfileId) {
		UserProfileId = userProfileId;
	}
	public String getUserProfileFirstName() {
		return UserProfileFirstName;
	}
	public void setUserProfileFirstName(String userProfileFirstName) {
		UserProfileFirstName = userProfileFirstName;
	}
	public String getUserProfileLastName() {
		return UserProfileLastName;
	}
	public void setUserProfileLastName(String userProfileLastName) {
		UserProfileLastName = userProfileLastName;
	}
	public String getRealPhotoURL() {
		return RealPhotoURL;
	}
	public void setRealPhotoURL(String realPhotoURL) {
		RealPhotoURL = realPhotoURL;
	}
	public int getTotalFollowers() {
		return TotalFollowers;
	}
	public void setTotalFollowers(int totalFollowers) {
		TotalFollowers = totalFollowers;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getCountry() {
		return Country;
	}
	public void setCountry(String country) {
		Country = country;
	}
	public String getUserProfileCompanyName() {
		return UserProfileCompanyName;
	}
	public void setUserProfileCompanyName(String userProfileCompanyName) {
		UserProfileCompanyName = userProfileCompanyName;
	}
	public int getIsUserFollowing() {
		return IsUserFollowing;
	}
	public void setIsUserFollowing(int isUserFollowing) {
		IsUserFollowing = isUserFollowing;
	}
	public int getPageSize() {
		return PageSize;
	}
	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}
	public int getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}
	
}
