/*
 * Carries values for one notification, activity-feed or photo entry from whatever fills it to
 * whatever reads it. The fields fall into a few groups: the content and its photo URLs and counts,
 * the sending and receiving users, the parent and child activity entries, paging values, tags, a
 * check-in position and image size. No method calls another and no value is derived from another,
 * so setters can be called in any order, or not at all. A field that is never set keeps the Java
 * default: 0 for int and long, 0.0 for double, null for String.
 */
package com.ralvimex.datamodel;

/**
 * Holds one row of push-notification, activity-feed and photo data as flat fields. Setters store
 * whatever they are given with no check or conversion, and getters return the stored value
 * unchanged. The fields have no access modifier, so any class in com.ralvimex.datamodel can read or
 * write them directly without using these methods.
 */
public class PushNotificationsPhotoCommentsData {
	
	
	   


    /**
     * A default of 0 is returned when the setter was never called, so an id of 0 cannot be told
     * apart from a missing one here.
     */
    long ContentID;
    /**
     * Active is text, not a boolean, so this class sets no list of allowed values; any string or
     * null is kept.
     */
    String Active;
    String CreatedBy;
    String LastUpdatedBy;
    /**
     * Date fields such as reatedDate and LastUpdatedDate are plain String values that are never
     * parsed, so they carry no format check and no time zone.
     */
    String reatedDate;
    String LastUpdatedDate;
    String RoleName;
    String ContentDownloadURL;
    String VideoURL;
    String SmallPhotoURL;
    String ExtraSmallPhotoURL;
    
    
    /**
     * The minutes value is text too, so nothing here treats it as a number or checks its range.
     */
    String  minutes;
    
    String PhotoTitle;
    String RealPhotoURL;
    
    /**
     * The content counts are long while the photo, feed and group counts below are int, which tops
     * out at 2147483647; a caller with a larger long must narrow it before setting an int count.
     */
    long ContentLikeCount;
    long ContentCommentCount;
    long contentsharecount;
    
    int photoLikeCount;
    int photocommentcount;
    int ShareCount;
    int LikeCount;
    int CommentCount;
    
    
    int GroupLikeCount;
    int GroupCommentCount;
    
    /* whether the current user likes this photo */
    
    int CurrentUserLikeIt;
   
    
    /**
     * PhotoID is a long, while GroupPhotoId further down is a String, so the two ids cannot be
     * copied into each other without a conversion.
     */
    long PhotoID;

    
     String LoginUserImageUrl;
     
    

    
    String ToUserName;
    String UserImageURL;
    String ToUserImageURL;
    
    /**
     * Both profile ids here are long, while LoginProfileId near the end is an int, so the id types
     * in one object do not match.
     */
    long ToUserProfileID;
    
   
    long UserProfileId ;
    
    String contentTitle ;
    String EventTitle ;
    String  BriefSummary ;
    String    VenueLogo;
    String userName;
    
   
    String ToUserUniqueName;
    String FromUserUniqueName;
   
    String ToUserRole;
    String FromUserRole;
    /**
     * Row is stored as given; nothing here ties it to PageIndex or PageSize.
     */
    int Row;
    String UserActivityDesc;
    
    String    ChildActivityUserName;
    String   ChildActivityDate;
    String   ChildActivityUserImageURL;
        
        
    
    
    String UserFeedDescription;
    long UserActivityDetailID;
    long UserActivityId;
    
    int Feedlikecount;
    
    int FeedCommentCount;
    int userActivityTypeID;
    String ActivityType;
    
    /**
     * PageIndex, PageSize and TotalCount are independent fields; setting PageIndex 3 and PageSize
     * 20 leaves TotalCount unchanged, and nothing computes an offset from them.
     */
    int PageIndex;
    int PageSize;
    
    String GroupPhotoId;
    int GroupShareCount;
    String UserProfileFirstName;
    String ToUserGender;
    
    
    
    //   children activity data 
    
    
    
    long    ChildActivityUserProfileId;
    String  ChildActivityUserRole;
    String ChildActivityUserUniqueName;
    /**
     * This String id is separate from the long ChildActivityUserProfileId above; setting one never
     * updates the other, so a caller that needs both must set each.
     */
    String ChildActivityUserUserProfileId;
    String UserActivityChildDesc;
    
   
    long UserActivityChildId;
   

    
    String dateResult;
    
    /**
     * TotalCount is a long here; nothing in this class counts rows to fill it.
     */
    long TotalCount;
    
    
  long ChildTypeId;
    int ChildUserAge;
    String ChildUserGender;
    String ParentActivityDesc;
    String ParentUserName;
    String ParentUserImageURL;
    String CheckInLocation;
    /**
     * Latitude and Longitude take any double, including NaN or values outside the usual ranges; an
     * unset position reads as 0.0, 0.0, the same as a real point there.
     */
    double Latitude;
    double Longitude;
     
   /**
    * LoginProfileId is an int while the other profile ids are long, so a long id must be cast,
    * which keeps only the low 32 bits; for example 4294967297L becomes 1.
    */
   int LoginProfileId;

/**
 * The photo tag id is an int but the feed tag id below is a String, so the two tag ids use
 * different types.
 */
int TagProfileIDPhoto;
String TagProfileNamePhoto;
String TagProfileIDFeed;
String TagProfileNameFeed;
String TagProfileLink;
/**
 * Both sizes start at 0, so integer division by an unset ImageHeight throws ArithmeticException;
 * nothing here checks the sizes or works out a ratio.
 */
int ImageHeight;
int ImageWidth;
 
							
					
    
    
    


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

	public String getReatedDate() {
		return reatedDate;
	}

	/**
	 * The parameter has the same name as the field, so this. is needed; a bare reatedDate =
	 * reatedDate would assign the parameter to itself and leave the field unchanged.
	 */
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

	/**
	 * Needs this. for the same reason: the parameter shadows the field of the same name.
	 */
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

	public long getContentsharecount() {
		return contentsharecount;
	}

	/**
	 * The field and the parameter share the name contentsharecount, so the this. prefix is what
	 * reaches the field.
	 */
	public void setContentsharecount(long contentsharecount) {
		this.contentsharecount = contentsharecount;
	}

	public int getPhotoLikeCount() {
		return photoLikeCount;
	}

	/**
	 * The parameter shadows photoLikeCount exactly, so the assignment must go through this.
	 */
	public void setPhotoLikeCount(int photoLikeCount) {
		this.photoLikeCount = photoLikeCount;
	}

	public int getPhotocommentcount() {
		return photocommentcount;
	}

	/**
	 * The field and parameter names match, so this. is required here too.
	 */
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

	/**
	 * this. is needed because the parameter has the same name as userActivityTypeID.
	 */
	public void setUserActivityTypeID(int userActivityTypeID) {
		this.userActivityTypeID = userActivityTypeID;
	}

	public long getUserProfileId() {
		return UserProfileId;
	}

	/**
	 * Accepts the full long range, unlike setLoginProfileId, which takes an int.
	 */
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

	/**
	 * The parameter shadows the lower-case contentTitle field, hence the this. prefix.
	 */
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

	/**
	 * The field userName starts in lower case and matches the parameter, so this. picks out the
	 * field.
	 */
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

		/**
		 * The group photo id is taken as text, so a numeric PhotoID must be converted to a String
		 * by the caller.
		 */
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
		
							

		  public String getDateResult() {
				return dateResult;
			}

			/**
			 * dateResult matches the parameter name exactly, so the this. prefix is required.
			 */
			public void setDateResult(String dateResult) {
				this.dateResult = dateResult;
			}

			

			 /**
			  * These two counts are declared here rather than with the other fields; Java gives
			  * them the same default of 0 and the same package access.
			  */
			 int UserProfileCommentCount;
			 int UserProfileLikeCount;
			
			 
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
			
			
			public int getCurrentUserLikeIt() {
				return CurrentUserLikeIt;
			}

			/**
			 * Any int is kept; this class does not limit the value to 0 and 1.
			 */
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

				/**
				 * Sets only the long id; ChildActivityUserUserProfileId keeps whatever it held
				 * before.
				 */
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

				public void setChildActivityUserUniqueName(
						String childActivityUserUniqueName) {
					ChildActivityUserUniqueName = childActivityUserUniqueName;
				}

				public String getChildActivityUserUserProfileId() {
					return ChildActivityUserUserProfileId;
				}

				/**
				 * Takes the child user id as text and does not touch the long
				 * ChildActivityUserProfileId.
				 */
				public void setChildActivityUserUserProfileId(
						String childActivityUserUserProfileId) {
					ChildActivityUserUserProfileId = childActivityUserUserProfileId;
				}

				public String getChildActivityUserImageURL() {
					return ChildActivityUserImageURL;
				}

				public void setChildActivityUserImageURL(
						String childActivityUserImageURL) {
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
				
				/**
				 * Returns the long stored by setTotalCount, or 0 if it was never set.
				 */
				public long getTotalCount() {
					return TotalCount;
				}

				public void setTotalCount(long totalCount) {
					TotalCount = totalCount;
				}
				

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

				public double getLatitude() {
					return Latitude;
				}

				/**
				 * No range check is made, so 200.0 or NaN is stored just like a valid value.
				 */
				public void setLatitude(double latitude) {
					Latitude = latitude;
				}

				public double getLongitude() {
					return Longitude;
				}

				public void setLongitude(double longitude) {
					Longitude = longitude;
				}

				
				public int getLoginProfileId() {
					return LoginProfileId;
				}

				/**
				 * The int parameter means a long profile id must be cast before this call, and the
				 * cast can change the value.
				 */
				public void setLoginProfileId(int loginProfileId) {
					LoginProfileId = loginProfileId;
				}
				
				public int getTagProfileIDPhoto() {
					return TagProfileIDPhoto;
				}

				public void setTagProfileIDPhoto(int tagProfileIDPhoto) {
					TagProfileIDPhoto = tagProfileIDPhoto;
				}

				public String getTagProfileNamePhoto() {
					return TagProfileNamePhoto;
				}

				public void setTagProfileNamePhoto(String tagProfileNamePhoto) {
					TagProfileNamePhoto = tagProfileNamePhoto;
				}

				public String getTagProfileIDFeed() {
					return TagProfileIDFeed;
				}

				/**
				 * Unlike setTagProfileIDPhoto, this takes the id as a String, so the feed and
				 * photo tag ids are not interchangeable.
				 */
				public void setTagProfileIDFeed(String tagProfileIDFeed) {
					TagProfileIDFeed = tagProfileIDFeed;
				}
				
				public String getTagProfileNameFeed() {
					return TagProfileNameFeed;
				}

				public void setTagProfileNameFeed(String tagProfileNameFeed) {
					TagProfileNameFeed = tagProfileNameFeed;
				}
				
				public int getImageHeight() {
					return ImageHeight;
				}

				public void setImageHeight(int imageHeight) {
					ImageHeight = imageHeight;
				}

				public int getImageWidth() {
					return ImageWidth;
				}

				public void setImageWidth(int imageWidth) {
					ImageWidth = imageWidth;
				}
				
				public String getTagProfileLink() {
					return TagProfileLink;
				}

				public void setTagProfileLink(String tagProfileLink) {
					TagProfileLink = tagProfileLink;
				}
				
				
				

			

}
