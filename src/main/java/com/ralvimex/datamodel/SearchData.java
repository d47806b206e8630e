/*
 * Holds one profile result with name, email, photo URLs, location, counts and friend and status
 * values. Each accessor reads or writes one field, and none depends on another, so calls can come
 * in any order. Unset primitive fields read as 0 and unset references read as null.
 */
package com.ralvimex.datamodel;

/**
 * Access to the fields is mixed. RoleName, Age, City, State, the counts, TotalCount and
 * BigPhotoURL have no modifier, so other classes in com.ralvimex.datamodel can change them without
 * going through the setters.
 */
public class SearchData {
	
	private String UserProfilePrimaryEmail;
	/**
	 * Here the profile id is an int, so a caller holding a long id must narrow it, and values
	 * above 2147483647 do not fit.
	 */
	private int UserProfileId ;
	private String UserName;
	private String UniqueName;
	
	 private String RealPhotoURL;
	 private String UserProfileSex;
	 String RoleName;
	
	int Age;
	String City;
	String State;
	
	/**
	 * These counts are separate fields; TotalCount is not worked out from them, so setting
	 * TotalPhotoCount to 5 leaves TotalCount at whatever it held.
	 */
	int userprofileLIkeCount;
	int TotalPhotoCount;
	int TotalCommentCount;
	int TotalViewCount;
	int TotalCircleCount;
	
	/**
	 * TotalCount is an int in this class and is only changed through its setter or by direct
	 * package access.
	 */
	int TotalCount;
	
	String BigPhotoURL;
	/**
	 * FriendId is a boxed Long, so unlike the primitive fields it can hold null, and it does so
	 * until setFriendId is called.
	 */
	private Long FriendId;
	
	/**
	 * StatusID is private and starts at 0; this class gives no meaning to any particular status
	 * value.
	 */
	private int StatusID;

	

	public int getStatusID() {
		return StatusID;
	}

	public void setStatusID(int statusID) {
		StatusID = statusID;
	}

	/**
	 * May return null; unboxing the result into a long throws NullPointerException when no friend
	 * id was set.
	 */
	public Long getFriendId() {
		return FriendId;
	}

	/**
	 * Accepts null, which clears any earlier friend id.
	 */
	public void setFriendId(Long friendId) {
		FriendId = friendId;
	}
	public String getUserProfilePrimaryEmail() {
		return UserProfilePrimaryEmail;
	}

	public void setUserProfilePrimaryEmail(String userProfilePrimaryEmail) {
		UserProfilePrimaryEmail = userProfilePrimaryEmail;
	}

	public int getUserProfileId() {
		return UserProfileId;
	}

	public void setUserProfileId(int userProfileId) {
		UserProfileId = userProfileId;
	}
	
	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUniqueName() {
		return UniqueName;
	}

	public void setUniqueName(String uniqueName) {
		UniqueName = uniqueName;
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

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}
	public int getUserprofileLIkeCount() {
		return userprofileLIkeCount;
	}

	public void setUserprofileLIkeCount(int userprofileLIkeCount) {
		this.userprofileLIkeCount = userprofileLIkeCount;
	}

	public int getTotalPhotoCount() {
		return TotalPhotoCount;
	}

	public void setTotalPhotoCount(int totalPhotoCount) {
		TotalPhotoCount = totalPhotoCount;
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

	public int getTotalCircleCount() {
		return TotalCircleCount;
	}

	public void setTotalCircleCount(int totalCircleCount) {
		TotalCircleCount = totalCircleCount;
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
