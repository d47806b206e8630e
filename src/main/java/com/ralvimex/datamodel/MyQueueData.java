/*
 * Holds one queue row as plain fields, each paired with accessors that read or write only that one
 * field. No method checks, converts or derives a value, and no method touches another member. Each
 * getter returns what its setter last stored, or the Java default if nothing was set. Code
 * elsewhere fills an instance with setters in any order and reads it back later, and the result
 * does not depend on that order. The one exception is the boolean isPhotoLikes, which two setters
 * write, so the later call decides its value.
 */
package com.ralvimex.datamodel;

/**
 * Mutable holder for one queue row. Every setter stores its argument as given, with no checks, so
 * null strings, negative counts and any date text are accepted. Fields have package access, so
 * code in com.ralvimex.datamodel can read or write them without the accessors. There is no equals or
 * hashCode, so two instances with identical values still compare unequal.
 */
public class MyQueueData {

	/**
	 * Unset fields keep Java defaults: null for String, 0 for int and long, 0.0 for double, false
	 * for boolean. So a getter called before its setter returns that default, and a caller cannot
	 * tell an unset 0 from a stored 0.
	 */
	String Type;
	int Row;
	long UserActivityDetailID;
	String UserActivityDesc;
	String RoleName;
	String Active;
	String CreatedBy;
	String LastUpdatedBy;
	/**
	 * The value is kept as raw text, not a date type, so sorting or comparing by it works on
	 * characters only. The getter and setter use the same spelling as the field, so renaming any
	 * one of the three means renaming all of them.
	 */
	String reatedDate;
	String LastUpdatedDate;
	String ContentDownloadURL;
	String VideoURL;
	String SmallPhotoURL;
	String ExtraSmallPhotoURL;
	/**
	 * This is a String, so nothing here does arithmetic on it. A caller that needs a number must
	 * parse it and handle null or non-numeric text itself.
	 */
	String minutes;
	/**
	 * These three content counts are long, while the photo, group and feed counts below are int.
	 * Copying a long count into an int setter needs a cast that wraps above Integer.MAX_VALUE. For
	 * example, (int) 3000000000L becomes -1294967296.
	 */
	long ContentLikeCount;
	long ContentCommentCount;
	long contentsharecount;
	int photoLikeCount;
	int photocommentcount;
	String PhotoTitle;
	String RealPhotoURL;
	int ShareCount;
	int LikeCount;
	int CommentCount;
	int GroupLikeCount;
	int GroupCommentCount;
	/**
	 * PhotoID is a long, while GroupPhotoId further down is a String, so moving an id between them
	 * needs an explicit conversion in caller code.
	 */
	long PhotoID;
	int userActivityTypeID;
	long UserProfileId;
	long ToUserProfileID;
	String ToUserImageURL;
	String contentTitle;
	String EventTitle;
	String BriefSummary;
	String VenueLogo;
	String userName;
	String ToUserUniqueName;
	String FromUserUniqueName;
	String ToUserRole;
	String FromUserRole;
	int Feedlikecount;
	String UserFeedDescription;
	int FeedCommentCount;
	long UserActivityId;
	String ActivityType;
	String ToUserGender;
	String LoginUserImageUrl;
	/**
	 * This id is a String, so it can hold text that no numeric id field here would accept. Setting
	 * it leaves PhotoID unchanged.
	 */
	String GroupPhotoId;
	int GroupShareCount;
	String UserProfileFirstName;
	int UserProfileCommentCount;
	int UserProfileLikeCount;
	/**
	 * Both setPhotoLikes and setIsPhotoLikes write this one field, and isPhotoLikes() reads it.
	 */
	boolean isPhotoLikes;
	int listPosition;
	String dateResult;
	/**
	 * This is an int here but a boolean in MyQueueEventDataModel. No conversion exists between the
	 * two, and no meaning is given to its values in this class.
	 */
	int CurrentUserLikeIt;
	long UserActivityChildId;
	String UserImageURL;
	String UserActivityChildDesc;
	long ChildActivityUserProfileId;
	String ChildActivityUserRole;
	String ChildActivityUserUniqueName;
	String ChildActivityUserImageURL;
	String ChildActivityUserName;
	String ChildActivityDate;
	long ChildTypeId;
	/**
	 * TotalCount is a long, so it can exceed any int count field here. Nothing ties it to the
	 * other counts.
	 */
	long TotalCount;
	/**
	 * No range check is applied, so negative or zero ages are stored as given.
	 */
	int ChildUserAge;
	String ChildUserGender;
	String ParentActivityDesc;
	String ParentUserName;
	String ParentUserImageURL;
	String CheckInLocation;
	/**
	 * These coordinates have no range check. An unset 0.0 cannot be told apart from a real
	 * coordinate of 0.0, so a caller that needs to know "missing" must track it separately.
	 */
	double Latitude;
	double Longitude;
	/**
	 * This String sits alongside the long ChildActivityUserProfileId. The two are separate fields,
	 * and setting one leaves the other untouched.
	 */
	String ChildActivityUserUserProfileId;
	String TagProfileIDFeed;
	String TagProfileNameFeed;
	/**
	 * PageIndex and PageSize are declared together and stored as given. Nothing here requires a
	 * positive size or computes an offset from them.
	 */
	int PageIndex, PageSize;
	
	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	/**
	 * This follows the boolean accessor form "is" plus the property name, reading the field shared
	 * by both photo-like setters.
	 */
	public boolean isPhotoLikes() {
		return isPhotoLikes;
	}

	/**
	 * This writes the same field as setIsPhotoLikes, so whichever of the two runs last determines
	 * what isPhotoLikes() returns.
	 */
	public void setPhotoLikes(boolean isPhotoLikes) {
		this.isPhotoLikes = isPhotoLikes;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public int getRow() {
		return Row;
	}

	public void setRow(int row) {
		Row = row;
	}

	public long getUserActivityDetailID() {
		return UserActivityDetailID;
	}

	public void setUserActivityDetailID(long userActivityDetailID) {
		UserActivityDetailID = userActivityDetailID;
	}

	public String getUserActivityDesc() {
		return UserActivityDesc;
	}

	public void setUserActivityDesc(String userActivityDesc) {
		UserActivityDesc = userActivityDesc;
	}

	public String getRoleName() {
		return RoleName;
	}

	public void setRoleName(String roleName) {
		RoleName = roleName;
	}

	/**
	 * ToUserName is declared at the end of the class. Java instance fields are visible to methods
	 * regardless of where they are declared in the body.
	 */
	public String getToUserName() {
		return ToUserName;
	}

	public void setToUserName(String toUserName) {
		ToUserName = toUserName;
	}

	public String getUserImageURL() {
		return UserImageURL;
	}

	public void setUserImageURL(String userImageURL) {
		UserImageURL = userImageURL;
	}

	/**
	 * ContentID is also declared at the bottom of the class. It reads 0 until this setter runs.
	 */
	public long getContentID() {
		return ContentID;
	}

	public void setContentID(long contentID) {
		ContentID = contentID;
	}

	public String getActive() {
		return Active;
	}

	public void setActive(String active) {
		Active = active;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getLastUpdatedBy() {
		return LastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		LastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * This returns the stored text unparsed. If nothing was set, it returns null.
	 */
	public String getReatedDate() {
		return reatedDate;
	}

	public void setReatedDate(String reatedDate) {
		this.reatedDate = reatedDate;
	}

	public String getLastUpdatedDate() {
		return LastUpdatedDate;
	}

	public void setLastUpdatedDate(String lastUpdatedDate) {
		LastUpdatedDate = lastUpdatedDate;
	}

	public String getContentDownloadURL() {
		return ContentDownloadURL;
	}

	public void setContentDownloadURL(String contentDownloadURL) {
		ContentDownloadURL = contentDownloadURL;
	}

	public String getVideoURL() {
		return VideoURL;
	}

	public void setVideoURL(String videoURL) {
		VideoURL = videoURL;
	}

	public String getSmallPhotoURL() {
		return SmallPhotoURL;
	}

	public void setSmallPhotoURL(String smallPhotoURL) {
		SmallPhotoURL = smallPhotoURL;
	}

	public String getExtraSmallPhotoURL() {
		return ExtraSmallPhotoURL;
	}

	public void setExtraSmallPhotoURL(String extraSmallPhotoURL) {
		ExtraSmallPhotoURL = extraSmallPhotoURL;
	}

	public String getMinutes() {
		return minutes;
	}

	public void setMinutes(String minutes) {
		this.minutes = minutes;
	}

	public long getContentLikeCount() {
		return ContentLikeCount;
	}

	public void setContentLikeCount(long contentLikeCount) {
		ContentLikeCount = contentLikeCount;
	}

	public long getContentCommentCount() {
		return ContentCommentCount;
	}

	public void setContentCommentCount(long contentCommentCount) {
		ContentCommentCount = contentCommentCount;
	}

	/**
	 * The lower-case spelling carries into the accessor names, so code that finds properties from
	 * getter names sees "contentsharecount".
	 */
	public long getContentsharecount() {
		return contentsharecount;
	}

	public void setContentsharecount(long contentsharecount) {
		this.contentsharecount = contentsharecount;
	}

	public int getPhotoLikeCount() {
		return photoLikeCount;
	}

	public void setPhotoLikeCount(int photoLikeCount) {
		this.photoLikeCount = photoLikeCount;
	}

	public int getPhotocommentcount() {
		return photocommentcount;
	}

	public void setPhotocommentcount(int photocommentcount) {
		this.photocommentcount = photocommentcount;
	}

	public String getPhotoTitle() {
		return PhotoTitle;
	}

	public void setPhotoTitle(String photoTitle) {
		PhotoTitle = photoTitle;
	}

	public String getRealPhotoURL() {
		return RealPhotoURL;
	}

	public void setRealPhotoURL(String realPhotoURL) {
		RealPhotoURL = realPhotoURL;
	}

	public int getShareCount() {
		return ShareCount;
	}

	public void setShareCount(int shareCount) {
		ShareCount = shareCount;
	}

	public int getLikeCount() {
		return LikeCount;
	}

	public void setLikeCount(int likeCount) {
		LikeCount = likeCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

	public int getGroupLikeCount() {
		return GroupLikeCount;
	}

	public void setGroupLikeCount(int groupLikeCount) {
		GroupLikeCount = groupLikeCount;
	}

	public int getGroupCommentCount() {
		return GroupCommentCount;
	}

	public void setGroupCommentCount(int groupCommentCount) {
		GroupCommentCount = groupCommentCount;
	}

	public long getPhotoID() {
		return PhotoID;
	}

	public void setPhotoID(long photoID) {
		PhotoID = photoID;
	}

	public int getUserActivityTypeID() {
		return userActivityTypeID;
	}

	public void setUserActivityTypeID(int userActivityTypeID) {
		this.userActivityTypeID = userActivityTypeID;
	}

	public long getUserProfileId() {
		return UserProfileId;
	}

	public void setUserProfileId(long userProfileId) {
		UserProfileId = userProfileId;
	}

	public long getToUserProfileID() {
		return ToUserProfileID;
	}

	public void setToUserProfileID(long toUserProfileID) {
		ToUserProfileID = toUserProfileID;
	}

	public String getToUserImageURL() {
		return ToUserImageURL;
	}

	public void setToUserImageURL(String toUserImageURL) {
		ToUserImageURL = toUserImageURL;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getEventTitle() {
		return EventTitle;
	}

	public void setEventTitle(String eventTitle) {
		EventTitle = eventTitle;
	}

	public String getBriefSummary() {
		return BriefSummary;
	}

	public void setBriefSummary(String briefSummary) {
		BriefSummary = briefSummary;
	}

	public String getVenueLogo() {
		return VenueLogo;
	}

	public void setVenueLogo(String venueLogo) {
		VenueLogo = venueLogo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToUserUniqueName() {
		return ToUserUniqueName;
	}

	public void setToUserUniqueName(String toUserUniqueName) {
		ToUserUniqueName = toUserUniqueName;
	}

	public String getFromUserUniqueName() {
		return FromUserUniqueName;
	}

	public void setFromUserUniqueName(String fromUserUniqueName) {
		FromUserUniqueName = fromUserUniqueName;
	}

	public String getToUserRole() {
		return ToUserRole;
	}

	public void setToUserRole(String toUserRole) {
		ToUserRole = toUserRole;
	}

	public String getFromUserRole() {
		return FromUserRole;
	}

	public void setFromUserRole(String fromUserRole) {
		FromUserRole = fromUserRole;
	}

	public int getFeedlikecount() {
		return Feedlikecount;
	}

	public void setFeedlikecount(int feedlikecount) {
		Feedlikecount = feedlikecount;
	}

	public String getUserFeedDescription() {
		return UserFeedDescription;
	}

	public void setUserFeedDescription(String userFeedDescription) {
		UserFeedDescription = userFeedDescription;
	}

	public int getFeedCommentCount() {
		return FeedCommentCount;
	}

	public void setFeedCommentCount(int feedCommentCount) {
		FeedCommentCount = feedCommentCount;
	}

	public long getUserActivityId() {
		return UserActivityId;
	}

	public void setUserActivityId(long userActivityId) {
		UserActivityId = userActivityId;
	}

	public String getActivityType() {
		return ActivityType;
	}

	public void setActivityType(String activityType) {
		ActivityType = activityType;
	}

	/**
	 * This returns 0 when no page index was set, the same as an explicit index of 0.
	 */
	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageSize() {
		return PageSize;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public String getToUserGender() {
		return ToUserGender;
	}

	public void setToUserGender(String toUserGender) {
		ToUserGender = toUserGender;
	}

	public String getLoginUserImageUrl() {
		return LoginUserImageUrl;
	}

	public void setLoginUserImageUrl(String loginUserImageUrl) {
		LoginUserImageUrl = loginUserImageUrl;
	}

	public String getGroupPhotoId() {
		return GroupPhotoId;
	}

	public void setGroupPhotoId(String groupPhotoId) {
		GroupPhotoId = groupPhotoId;
	}

	public int getGroupShareCount() {
		return GroupShareCount;
	}

	public void setGroupShareCount(int groupShareCount) {
		GroupShareCount = groupShareCount;
	}

	public String getUserProfileFirstName() {
		return UserProfileFirstName;
	}

	public void setUserProfileFirstName(String userProfileFirstName) {
		UserProfileFirstName = userProfileFirstName;
	}

	public int getUserProfileCommentCount() {
		return UserProfileCommentCount;
	}

	public void setUserProfileCommentCount(int userProfileCommentCount) {
		UserProfileCommentCount = userProfileCommentCount;
	}

	public int getUserProfileLikeCount() {
		return UserProfileLikeCount;
	}

	public void setUserProfileLikeCount(int userProfileLikeCount) {
		UserProfileLikeCount = userProfileLikeCount;
	}

	public String getDateResult() {
		return dateResult;
	}

	public void setDateResult(String dateResult) {
		this.dateResult = dateResult;
	}

	/**
	 * The value is an int passed through unchanged. A caller converting it to a flag must choose
	 * its own rule, such as nonzero meaning true.
	 */
	public int getCurrentUserLikeIt() {
		return CurrentUserLikeIt;
	}

	public void setCurrentUserLikeIt(int currentUserLikeIt) {
		CurrentUserLikeIt = currentUserLikeIt;
	}

	public long getUserActivityChildId() {
		return UserActivityChildId;
	}

	public void setUserActivityChildId(long userActivityChildId) {
		UserActivityChildId = userActivityChildId;
	}

	public long getChildActivityUserProfileId() {
		return ChildActivityUserProfileId;
	}

	public void setChildActivityUserProfileId(long childActivityUserProfileId) {
		ChildActivityUserProfileId = childActivityUserProfileId;
	}

	public String getChildActivityUserRole() {
		return ChildActivityUserRole;
	}

	public void setChildActivityUserRole(String childActivityUserRole) {
		ChildActivityUserRole = childActivityUserRole;
	}

	public String getChildActivityUserUniqueName() {
		return ChildActivityUserUniqueName;
	}

	public void setChildActivityUserUniqueName(String childActivityUserUniqueName) {
		ChildActivityUserUniqueName = childActivityUserUniqueName;
	}

	public String getChildActivityUserImageURL() {
		return ChildActivityUserImageURL;
	}

	public void setChildActivityUserImageURL(String childActivityUserImageURL) {
		ChildActivityUserImageURL = childActivityUserImageURL;
	}

	public String getUserActivityChildDesc() {
		return UserActivityChildDesc;
	}

	public void setUserActivityChildDesc(String userActivityChildDesc) {
		UserActivityChildDesc = userActivityChildDesc;
	}

	public String getChildActivityUserName() {
		return ChildActivityUserName;
	}

	public void setChildActivityUserName(String childActivityUserName) {
		ChildActivityUserName = childActivityUserName;
	}

	public String getChildActivityDate() {
		return ChildActivityDate;
	}

	public void setChildActivityDate(String childActivityDate) {
		ChildActivityDate = childActivityDate;
	}

	public long getChildTypeId() {
		return ChildTypeId;
	}

	public void setChildTypeId(long childTypeId) {
		ChildTypeId = childTypeId;
	}

	public long getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(long totalCount) {
		TotalCount = totalCount;
	}

	/**
	 * This returns 0 for an unset age, which is indistinguishable from a stored 0.
	 */
	public int getChildUserAge() {
		return ChildUserAge;
	}

	public void setChildUserAge(int childUserAge) {
		ChildUserAge = childUserAge;
	}

	public String getChildUserGender() {
		return ChildUserGender;
	}

	public void setChildUserGender(String childUserGender) {
		ChildUserGender = childUserGender;
	}

	public String getParentActivityDesc() {
		return ParentActivityDesc;
	}

	public void setParentActivityDesc(String parentActivityDesc) {
		ParentActivityDesc = parentActivityDesc;
	}

	public String getParentUserName() {
		return ParentUserName;
	}

	public void setParentUserName(String parentUserName) {
		ParentUserName = parentUserName;
	}

	public String getParentUserImageURL() {
		return ParentUserImageURL;
	}

	public void setParentUserImageURL(String parentUserImageURL) {
		ParentUserImageURL = parentUserImageURL;
	}

	public String getCheckInLocation() {
		return CheckInLocation;
	}

	public void setCheckInLocation(String checkInLocation) {
		CheckInLocation = checkInLocation;
	}

	/**
	 * This returns a primitive double, so it never yields null. An unset latitude reads 0.0.
	 */
	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public String getChildActivityUserUserProfileId() {
		return ChildActivityUserUserProfileId;
	}

	/**
	 * The parameter is a String, so a numeric id arriving as a long must be converted before this
	 * call.
	 */
	public void setChildActivityUserUserProfileId(
			String childActivityUserUserProfileId) {
		ChildActivityUserUserProfileId = childActivityUserUserProfileId;
	}

	/**
	 * This is a second writer of isPhotoLikes. A call here overwrites any value set by
	 * setPhotoLikes, and the reverse is also true.
	 */
	public void setIsPhotoLikes(boolean isPhotoLikes) {
		this.isPhotoLikes = isPhotoLikes;
	}

	public String getTagProfileIDFeed() {
		return TagProfileIDFeed;
	}

	public void setTagProfileIDFeed(String tagProfileIDFeed) {
		TagProfileIDFeed = tagProfileIDFeed;
	}

	public String getTagProfileNameFeed() {
		return TagProfileNameFeed;
	}

	public void setTagProfileNameFeed(String tagProfileNameFeed) {
		TagProfileNameFeed = tagProfileNameFeed;
	}

	/**
	 * This field is declared after the methods but is still a package-access instance field,
	 * starting as null.
	 */
	String ToUserName;
	/**
	 * This long starts as 0, which is also what getContentID returns before any setter call.
	 */
	long ContentID;
}
