/*
 * Holds one entry of a friend or connection list. It keeps ids for the friendship, circle group,
 * target profile, logged-in profile, visited profile and status, along with the profile's names,
 * photos, sex, age, location, role and several totals. All fields are private, and each has one
 * getter and one setter that store and return the value unchanged, with no validation and no
 * cross-field rules. Unset numbers read as 0 and unset strings as null.
 */
package com.ralvimex.datamodel;

public class FriendListData {

	private int FriendID;
	private int CircleGroupID;
	private int ToUserProfileID;
	private int LoginProfileId;
	/**
	 * StatusID and Status are set separately, and nothing keeps the number and the text in step.
	 */
	private int StatusID;
	private String Email;
	private String Status;
	private String UniqueName;
	private String CircleGroupName;
	private String UserProfileFirstName;
	private String UserProfileLastName;
	private String RealPhotoURL;
	private String UserProfileSex;
	/**
	 * Age is stored as given; there is no range check, so zero or negative values pass through.
	 */
	private int Age;
	private String City;
	private String State;
	private String Country;
	private int userprofileLIkeCount;
	private int TotalConnection;
	private int TotalLikesCount;
	private int TotalCommentCount;
	private int TotalViewCount;
	/**
	 * TotalCount sits beside the per-profile totals, but nothing here sums TotalLikesCount,
	 * TotalCommentCount or TotalViewCount into it.
	 */
	private int TotalCount;
	private String RoleName;
	/**
	 * BigPhotoURL and RealPhotoURL are independent, and neither getter falls back to the other
	 * when its own value is null.
	 */
	private String BigPhotoURL;
	private int VisitProfileID;

	public int getStatusID() {
		return StatusID;
	}

	public void setStatusID(int statusID) {
		StatusID = statusID;
	}

	public int getLoginProfileId() {
		return LoginProfileId;
	}

	public void setLoginProfileId(int loginProfileId) {
		LoginProfileId = loginProfileId;
	}

	public int getVisitProfileID() {
		return VisitProfileID;
	}

	public void setVisitProfileID(int visitProfileID) {
		VisitProfileID = visitProfileID;
	}

	public int getToUserProfileID() {
		return ToUserProfileID;
	}

	public void setToUserProfileID(int toUserProfileID) {
		ToUserProfileID = toUserProfileID;
	}

	public int getTotalConnection() {
		return TotalConnection;
	}

	public void setTotalConnection(int totalConnection) {
		TotalConnection = totalConnection;
	}

	public int getCircleGroupID() {
		return CircleGroupID;
	}

	public void setCircleGroupID(int circleGroupID) {
		CircleGroupID = circleGroupID;
	}

	public int getTotalLikesCount() {
		return TotalLikesCount;
	}

	public void setTotalLikesCount(int totalLikesCount) {
		TotalLikesCount = totalLikesCount;
	}

	public int getFriendID() {
		return FriendID;
	}

	public void setFriendID(int friendID) {
		FriendID = friendID;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getUniqueName() {
		return UniqueName;
	}

	public void setUniqueName(String uniqueName) {
		UniqueName = uniqueName;
	}

	public String getCircleGroupName() {
		return CircleGroupName;
	}

	public void setCircleGroupName(String circleGroupName) {
		CircleGroupName = circleGroupName;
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

	public String getUserProfileSex() {
		return UserProfileSex;
	}

	public void setUserProfileSex(String userProfileSex) {
		UserProfileSex = userProfileSex;
	}

	public int getAge() {
		return Age;
	}

	public void setAge(int age) {
		Age = age;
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

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	/**
	 * The accessor names keep the field's irregular spelling with a capital I, so callers must
	 * write getUserprofileLIkeCount exactly.
	 */
	public int getUserprofileLIkeCount() {
		return userprofileLIkeCount;
	}

	public void setUserprofileLIkeCount(int userprofileLIkeCount) {
		// The parameter has the same name as the field and hides it, so this. is required. Without
		// it, the assignment would copy the parameter onto itself and the field would stay 0.
		this.userprofileLIkeCount = userprofileLIkeCount;
	}

	public int getTotalCommentCount() {
		return TotalCommentCount;
	}

	public void setTotalCommentCount(int totalCommentCount) {
		TotalCommentCount = totalCommentCount;
	}

	public int getTotalViewCount() {
		return TotalViewCount;
	}

	public void setTotalViewCount(int totalViewCount) {
		TotalViewCount = totalViewCount;
	}

	public int getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(int totalCount) {
		TotalCount = totalCount;
	}

	public String getBigPhotoURL() {
		return BigPhotoURL;
	}

	public void setBigPhotoURL(String bigPhotoURL) {
		BigPhotoURL = bigPhotoURL;
	}

}
