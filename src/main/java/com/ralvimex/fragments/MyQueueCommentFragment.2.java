package com.ralvimex.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.interfaces.ToolbarListner;

/**
 * Binds a single MyQueueData item into a MyQueueHolder and opens profile fragments when an avatar
 * is tapped. It also implements the Spyglass QueryTokenReceiver.
 */
public class MyQueueCommentFragment extends BaseFragment implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,QueryTokenReceiver {
	private ToolbarListner activityCallback;
	private MyQueueData myQueueData;
	/**
	 * This is static, so every instance of this fragment shares the same padding value.
	 */
	private static int smallImagepadding;
	private Drawable likeImageGrey,likeImageWhite,commentImageGrey,commentImageWhite;
	
	/**
	 * These ids are compared with both getUserActivityTypeID() and getChildTypeId(). Changing a
	 * value changes which branch renders an item.
	 */
	private int MQ_USER_PROFILE_ACTIVITY = 1, MQ_BLOG_ACTIVITY = 2,
			MQ_PHOTO_ACTIVITY = 4, MQ_ENDORSEMENT_ACTIVITY = 5,
			MQ_COMMENT_ACTIVITY = 7, MQ_MESSAGE_ACTIVITY = 10,
			MQ_EVENTS_ACTIVITY = 11, MQ_CASTING_ACTIVITY = 12,
			MQ_NEWS_ACTIVITY = 13, MQ_COVER_PICTURE_ACTIVITY = 14,MQ_GROUP_PHOTO_ACTIVITY = 15,
			MQ_LIKE_ACTIVITY=16, MQ_ANNOUNCEMENT_ACTIVITY = 17,
			MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY = 20, MQ_PHOTO_ON_OTHER_ACTIVITY = 21;
	private int TYPE_JOB = 12;

	private int width, height;
	
	/**
	 * There is one holder per fragment, so each call to setDataNew overwrites the views bound by
	 * the previous call.
	 */
	private MyQueueFragment.MyQueueHolder myQueueHolder = new MyQueueFragment.MyQueueHolder();
	private boolean isDetailActivity = false;
	
	// Binds one queue item's data to the holder views.
	private void setDataNew(MyQueueData myQueueData) {
		// The holder is reused across binds, and the announcement style changes drawables, colors
		// and time visibility. Each bind therefore resets them to the default grey and white look
		// before any branch runs.
		myQueueHolder.myQueueLikeTextView.setCompoundDrawables(likeImageGrey, null, null, null);
		myQueueHolder.myQueueLikeTextView.setCompoundDrawablePadding(smallImagepadding);
		myQueueHolder.myqueueCommenTextView.setCompoundDrawables(commentImageGrey, null, null, null);
		myQueueHolder.myqueueCommenTextView.setCompoundDrawablePadding(smallImagepadding);
		myQueueHolder.mMyQueueMiddleTopLayout.setBackgroundColor(getResources().getColor(R.color.White));
		myQueueHolder.myQueueBottomLayout.setBackgroundColor(getResources().getColor(R.color.White));
		myQueueHolder.myQueueTimeTextView.setVisibility(View.VISIBLE);
		myQueueHolder.myQueueAddressTextView.setVisibility(View.GONE);
		myQueueHolder.myQueueDescTextView.setTextColor(getResources().getColor(R.color.myqueue_text_color_new));
		
		long mainUserId=0,mainSecondUserId=0;
		String mainUserName = "",mainSecondUserName="";
		String mainDescriptionText=" ";
		
		// Only photo, group-photo and "on other" items can carry a second clickable name on the
		// main line.
		if((myQueueData.getUserActivityTypeID()==MQ_PHOTO_ACTIVITY || myQueueData.getUserActivityTypeID()==MQ_GROUP_PHOTO_ACTIVITY ||myQueueData.getUserActivityTypeID()==MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY || myQueueData.getUserActivityTypeID()==MQ_PHOTO_ON_OTHER_ACTIVITY) )

		{
			// The child description is matched by substring, so any text containing "like" or
			// "commented" counts. Status-on-other items never take a second name on this path.
			if(myQueueData.getChildActivityUserProfileId()!=0 && myQueueData.getUserActivityChildDesc()!=null && (myQueueData.getUserActivityChildDesc().contains("like")||myQueueData.getUserActivityChildDesc().contains("commented"))){
				//ADD NAME OF TOUSERNAME WHEN PHOTOLIKE ACTIVITY IS COME.
				if(myQueueData.getUserActivityTypeID()!=MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)
				{
					mainSecondUserName = myQueueData.getToUserName();
					mainSecondUserId = myQueueData.getUserProfileId();
				}
			}else if(myQueueData.getChildActivityUserProfileId()==0){
				// getToUserName() must be non-null here because it is dereferenced for the
				// comparison. A status posted on one's own wall (same name) gets no second name.
				if(myQueueData.getUserActivityTypeID()==MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY && !myQueueData.getToUserName().equalsIgnoreCase(myQueueData.getUserName()))
				{
					mainSecondUserName = myQueueData.getUserName();
					mainSecondUserId = myQueueData.getUserProfileId();
				}
				else if(myQueueData.getUserActivityTypeID()==MQ_PHOTO_ON_OTHER_ACTIVITY)
				{
					mainSecondUserName = myQueueData.getUserName();
					mainSecondUserId = myQueueData.getUserProfileId();
				}
			}
		}
		
		String subUsertext = "",subDescriptiontext="",subSecondDescriptionUsertext="";
		long subUserID=0,subSecondDescriptionUserID=0;
		// A sub line is built only for items with a child or parent image, or for the listed
		// profile, casting, endorsement, event, blog and news types. Photo and photo-on-other
		// items never get one.
		if ((myQueueData.getChildActivityUserImageURL() != null
				|| myQueueData.getParentUserImageURL() != null
				|| (
						myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY ||
						myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY ||
						myQueueData.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY ||
						myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY ||
						myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY ||
						myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY
					))
					&& myQueueData.getUserActivityTypeID() != MQ_PHOTO_ACTIVITY
					&& myQueueData.getUserActivityTypeID() != MQ_PHOTO_ON_OTHER_ACTIVITY) {

					
			// TYPE_JOB has the same value as MQ_CASTING_ACTIVITY (12), so this check also excludes
			// casting items.
			if(myQueueData.getUserActivityTypeID()!=TYPE_JOB)
			{
				if(myQueueData.getUserActivityTypeID()!= MQ_EVENTS_ACTIVITY && myQueueData.getUserActivityTypeID()!= MQ_USER_PROFILE_ACTIVITY &&  myQueueData.getUserActivityTypeID()!=MQ_ENDORSEMENT_ACTIVITY){
				
					// A sub description follows the name only for blog and news items, or when the
					// child description mentions a like or a comment. It starts with a space so it
					// does not touch the name.
					if(myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY||(myQueueData.getUserActivityChildDesc()!=null && (myQueueData.getUserActivityChildDesc().contains("like")||myQueueData.getUserActivityChildDesc().contains("commented"))))
						subDescriptiontext=" "+myQueueData.getUserActivityDesc();
				}
			}
			// For a status posted on someone else's wall, the sub line reads as the first name, "
			// > ", then the poster's name linked to the recipient's profile id.
			if(myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY){
				subSecondDescriptionUsertext = myQueueData.getUserName();
				subSecondDescriptionUserID = myQueueData.getToUserProfileID();
				subDescriptiontext=" > ";
			}
			// A check-in location replaces any sub description set above, including the " > "
			// separator.
			if(myQueueData.getCheckInLocation()!=null)
				subDescriptiontext=" in "+myQueueData.getCheckInLocation();
		}
		
		// A child type id of 0 marks a top-level activity. Any other value is a child activity,
		// such as a comment or like on it, and is bound by the final else branch.
		if (myQueueData.getChildTypeId() == 0) {
			myQueueHolder.mMyQueueTopLayout.setVisibility(View.VISIBLE);
			if (myQueueData.getUserActivityTypeID() == MQ_ENDORSEMENT_ACTIVITY) {
				myQueueHolder.myQueueBottomLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueShareImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
				
				myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.VISIBLE);
				
				// For endorsements the main avatar is tied to the item's user and the second
				// avatar to the recipient.
				if (myQueueData.getUserProfileId() == mUserData.getUserProfileID()) {
					mainUserName = "You";
					// When the viewer is the actor, the name becomes "You" and a leading "has "
					// (four characters) is cut. For example "has joined" becomes "joined", so the
					// line reads "You joined". getUserActivityDesc() is dereferenced here, so it
					// must be non-null for the viewer's own items. The shortened text is written
					// back into the data object, so later reads see it.
					if (myQueueData.getUserActivityDesc().trim().indexOf("has") == 0) {
						myQueueData.setUserActivityDesc(myQueueData.getUserActivityDesc()
								.substring(4));
					}
				} else {
					mainUserName = myQueueData.getToUserName();
				}
				
				mainUserId = myQueueData.getUserProfileId();
				mainDescriptionText=myQueueData.getUserActivityDesc();
				
				if (myQueueData.getUserActivityDesc() != null) {
					subUsertext = myQueueData.getUserName();
					subUserID = myQueueData.getUserProfileId();
				}
				myQueueHolder.circularImageView.setTag(myQueueData.getUserProfileId());
				subUserID = myQueueData.getToUserProfileID();
				myQueueHolder.circularImageViewSecond.setTag(myQueueData.getToUserProfileID());
				
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageView,
						mDisplayImageOptionsWithMemoryCahe);
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getToUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageViewSecond,
						mDisplayImageOptionsWithMemoryCahe);
				myQueueHolder.myQueueTimeTextView.setText(myQueueData
						.getDateResult() + " ago");

				if (myQueueData.getUserFeedDescription() != null) {
					myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
					// 3 is the value of Gravity.LEFT.
					myQueueHolder.myQueueDescTextView.setGravity(3);
					String finalString = myQueueData.getUserFeedDescription();
					
					if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
						myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
					}
					else
						myQueueHolder.myQueueDescTextView.setText(finalString);
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}

				// A photo URL equal to the ImageNotFound placeholder on the image base URL is
				// treated the same as no photo.
				if (myQueueData.getRealPhotoURL() != null
						&& !myQueueData.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE
										+ "uploadfiles/ImageNotFound.jpg")) {
					// The photo title writes to the same description view as the feed description
					// above, so a non-null title replaces that text.
					if (myQueueData.getPhotoTitle() != null) {
						myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView.setGravity(3);
						String finalString = myQueueData.getPhotoTitle();
						
						if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
							myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
						}
						else
							myQueueHolder.myQueueDescTextView.setText(finalString);
					} else {
						myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
							.getLayoutParams();
					layoutParams.width = width;
					layoutParams.addRule(RelativeLayout.BELOW,
							R.id.myQueueCircularImageLayout);
					myQueueHolder.myQueueSubQueueMapImageView
							.setLayoutParams(layoutParams);

					mImageLoader.displayImage(
							Common.getImageUrl(myQueueData.getRealPhotoURL(),
									width, height),
							myQueueHolder.myQueueSubQueueMapImageView,
							mDisplayImageOptionsWithMemoryCaheForMyQueue);

				} else {
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.GONE);
				}
				myQueueHolder.myQueueAddressTextView.setText("");
			}else if (myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
				myQueueHolder.myQueueBottomLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueShareImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
				
				myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.VISIBLE);
				
				// For profile activities, "You" depends on the recipient's id, not the actor's.
				if (myQueueData.getToUserProfileID() == mUserData
						.getUserProfileID()) {
					mainUserName = "You";
					if (myQueueData.getUserActivityDesc().trim().indexOf("has") == 0) {
						myQueueData.setUserActivityDesc(myQueueData.getUserActivityDesc()
								.substring(4));
					}
				} else {
					mainUserName = myQueueData.getUserName();
				}
				mainUserId = myQueueData.getToUserProfileID();
				mainDescriptionText=myQueueData.getUserActivityDesc();
				
				subUsertext = myQueueData.getToUserName();
				subUserID = myQueueData.getUserProfileId();
				
				// The avatars are swapped compared with endorsements: the main avatar shows and
				// links to the recipient, and the second shows the item's user.
				myQueueHolder.circularImageView.setTag(myQueueData.getToUserProfileID());
				myQueueHolder.circularImageViewSecond.setTag(myQueueData.getUserProfileId());
				
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageViewSecond,
						mDisplayImageOptionsWithMemoryCahe);
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getToUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageView,
						mDisplayImageOptionsWithMemoryCahe);
				myQueueHolder.myQueueTimeTextView.setText(myQueueData
						.getDateResult() + " ago");
				myQueueHolder.myQueueAddressTextView.setText("");

				if (myQueueData.getUserFeedDescription() != null) {
					myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(3);
					String finalString = myQueueData.getUserFeedDescription();
					
					if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
						myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
					}
					else
						myQueueHolder.myQueueDescTextView.setText(finalString);
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}

				if (myQueueData.getRealPhotoURL() != null
						&& !myQueueData.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE
										+ "uploadfiles/ImageNotFound.jpg")) {
					if (myQueueData.getPhotoTitle() != null) {
						myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView.setGravity(3);
						String finalString = myQueueData.getPhotoTitle();
						
						if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
							myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
						}
						else
							myQueueHolder.myQueueDescTextView.setText(finalString);
					} else {
						myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
							.getLayoutParams();
					layoutParams.width = width;
					layoutParams.addRule(RelativeLayout.BELOW,
							R.id.myQueueCircularImageLayout);
					myQueueHolder.myQueueSubQueueMapImageView
							.setLayoutParams(layoutParams);

					mImageLoader.displayImage(
							Common.getImageUrl(myQueueData.getRealPhotoURL(),
									width, height),
							myQueueHolder.myQueueSubQueueMapImageView,
							mDisplayImageOptionsWithMemoryCaheForMyQueue);

				} else {
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.GONE);
				}
			} else if (myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY
					|| myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {

				myQueueHolder.myQueueBottomLayout.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
				
				myQueueHolder.myQueueLikeTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
				myQueueHolder.myqueueCommenTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
				myQueueHolder.myQueueShareImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
				
				myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.VISIBLE);
				
				if(myQueueData.getCurrentUserLikeIt() > 0) {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
				}else {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);	
				}
				
				if (myQueueData.getUserProfileId() == mUserData.getUserProfileID()) {
					mainUserName = "You";
					if (myQueueData.getUserActivityDesc().trim().indexOf("has") == 0) {
						myQueueData.setUserActivityDesc(myQueueData.getUserActivityDesc()
								.substring(4));
					}
				} else {
					mainUserName = myQueueData.getToUserName();
				}
				subUsertext = myQueueData.getEventTitle();
				// -1 marks the sub text as an event title, so its clickable span is not tied to a
				// person's id.
				subUserID = -1;
				
				// Inside the detail screen the main name links to the item's user. In the list it
				// links to the recipient.
				if(isDetailActivity)
					mainUserId = myQueueData.getUserProfileId();
				else 
					mainUserId = myQueueData.getToUserProfileID();
				if(myQueueData.getUserActivityDesc()!=null) {
					mainDescriptionText = myQueueData.getUserActivityDesc();
				}

				myQueueHolder.circularImageView.setTag(myQueueData.getUserProfileId());
				// A null tag sends a tap on the venue logo to moveToDetailActivityType.
				myQueueHolder.circularImageViewSecond.setTag(null);
				
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getVenueLogo(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageViewSecond,
						mDisplayImageOptionsWithMemoryCahe);
				
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
						myQueueHolder.circularImageView,
						mDisplayImageOptionsWithMemoryCahe);
				
				myQueueHolder.myQueueTimeTextView.setText(myQueueData.getDateResult()+ " ago");
				myQueueHolder.myQueueAddressTextView.setText("");
				
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getCommentCount()));

				if (myQueueData.getBriefSummary() != null) {
					myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView
							.setText(myQueueData.getBriefSummary());
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}

				if (myQueueData.getRealPhotoURL() != null
						&& !myQueueData.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE
										+ "uploadfiles/ImageNotFound.jpg")) {

					if (myQueueData.getPhotoTitle() != null) {
						myQueueHolder.myQueueDescTextView
						.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView
						.setGravity(3);
						
						String finalString = myQueueData.getPhotoTitle();
						
						if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
							myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
						}
						else
							myQueueHolder.myQueueDescTextView.setText(finalString);
					} else {
						myQueueHolder.myQueueDescTextView
						.setVisibility(View.GONE);
					}
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
							.getLayoutParams();
					layoutParams.width = width;
					layoutParams.addRule(RelativeLayout.BELOW,
							R.id.myQueueCircularImageLayout);
					myQueueHolder.myQueueSubQueueMapImageView
					.setLayoutParams(layoutParams);

					mImageLoader.displayImage(
							Common.getImageUrl(myQueueData.getRealPhotoURL(),
									width, height),
									myQueueHolder.myQueueSubQueueMapImageView,
									mDisplayImageOptionsWithMemoryCaheForMyQueue);

				}
				else {
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.GONE);
				}
			} else {
				// && binds tighter than ||, so the single-image layout is used when there is a
				// real photo (non-null and not the ImageNotFound placeholder) or when there is any
				// check-in location.
				if (myQueueData.getRealPhotoURL() != null
						&& !myQueueData.getRealPhotoURL().equals(
								Common.BASE_URL_IMAGE
										+ "uploadfiles/ImageNotFound.jpg") || myQueueData.getCheckInLocation() != null) {
					myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
				} else {
					myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
					myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.GONE);
				}
				
				myQueueHolder.myQueueBottomLayout.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMiddleSubQueueLayout.setVisibility(View.GONE);
				myQueueHolder.myQueueShareImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
				
				myQueueHolder.myQueueLikeTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
				myQueueHolder.myqueueCommenTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
				
				// Each activity type keeps its like and comment counts in different fields. Types
				// not listed here show "0" for both.
				if(myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getPhotoLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getPhotocommentcount()));
				}
				else if(myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getGroupLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getGroupCommentCount()));
				}
				else if(myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getFeedlikecount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getFeedCommentCount()));
				}
				else if(myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY){
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getCommentCount()));
				}else if(myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && myQueueData.getChildTypeId()!=MQ_USER_PROFILE_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getUserProfileLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getUserProfileCommentCount()));
				}
				else if(myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
					myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getContentLikeCount()));
					myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getContentCommentCount()));
				}else {
					myQueueHolder.myQueueLikeTextView.setText("0");
					myQueueHolder.myqueueCommenTextView.setText("0");
				}
				
				if (myQueueData.getCurrentUserLikeIt() > 0) {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
				} else {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);
				}
				
				// Announcements use a colored background with white counters and white icons. The
				// time and top layout are hidden, and the actor is shown as "Public" instead of a
				// person.
				if(myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
					myQueueHolder.mMyQueueMiddleTopLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));
					myQueueHolder.myQueueBottomLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));
					myQueueHolder.myQueueLikeTextView.setTextColor(Color.WHITE);
					myQueueHolder.myqueueCommenTextView.setTextColor(Color.WHITE);
					myQueueHolder.myQueueTimeTextView.setVisibility(View.GONE);
					myQueueHolder.myQueueLikeTextView.setCompoundDrawables(likeImageWhite, null, null, null);
					myQueueHolder.myQueueLikeTextView.setCompoundDrawablePadding(smallImagepadding);
					myQueueHolder.myqueueCommenTextView.setCompoundDrawables(commentImageWhite, null, null, null);
					myQueueHolder.myqueueCommenTextView.setCompoundDrawablePadding(smallImagepadding);
					
					myQueueHolder.mMyQueueTopLayout.setVisibility(View.GONE);
					mainUserName = "Public";
				}else {
					myQueueHolder.mMyQueueTopLayout.setVisibility(View.VISIBLE);
					if (myQueueData.getUserProfileId() == mUserData.getUserProfileID()) {
						mainUserName = "You";
						if (myQueueData.getUserActivityDesc().trim().indexOf("has") == 0) {
							myQueueData.setUserActivityDesc(myQueueData.getUserActivityDesc()
									.substring(4));
						}
					} else {
						mainUserName = myQueueData.getToUserName();
					}
				}
				
				myQueueHolder.myQueueTimeTextView.setText(myQueueData.getDateResult()+ " ago");
				
				// For the "on other" types the main line becomes "A > B". ">" is the description,
				// the first name links to the item's user, and the second name links to the
				// recipient.
				if(myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
					mainDescriptionText=">";
					mainUserId=myQueueData.getUserProfileId();
					
					mainSecondUserName=myQueueData.getUserName();
					mainSecondUserId=myQueueData.getToUserProfileID();
				}else {
					mainDescriptionText=myQueueData.getUserActivityDesc();
				}
				
				myQueueHolder.circularImageView.setTag(myQueueData.getUserProfileId());
				myQueueHolder.circularImageViewSecond.setTag(null);
				
				mImageLoader.displayImage(Common.getImageUrl(myQueueData.getUserImageURL(),MainActivity.ImageSizeRound,MainActivity.ImageSizeRound),myQueueHolder.circularImageView,mDisplayImageOptionsWithMemoryCahe);
				// Here the image goes below the single-image map layout. The other branches place
				// it below the circular image layout.
				if ((myQueueData.getRealPhotoURL() != null && !myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) || myQueueData.getCheckInLocation() != null) {
					if (myQueueData.getUserFeedDescription() != null) {
						myQueueHolder.myQueueSingleTextView.setVisibility(View.VISIBLE);
						String finalString = myQueueData.getUserFeedDescription();
						
						if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
							myQueueHolder.myQueueSingleTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
						}
						else
							myQueueHolder.myQueueSingleTextView.setText(finalString);
					} else {
						myQueueHolder.myQueueSingleTextView.setVisibility(View.GONE);
					}
					
					if(myQueueData.getRealPhotoURL() != null && !myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) {
						myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
						
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView.getLayoutParams();
						layoutParams.width = width;
						layoutParams.addRule(RelativeLayout.BELOW,	R.id.myQueueSingleImageMapLayout);
						myQueueHolder.myQueueSubQueueMapImageView.setLayoutParams(layoutParams);
						
						if (myQueueData.getCheckInLocation() != null) {
							myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
							myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
						}else {
							myQueueHolder.myQueueAddressTextView.setText("");
						}
						
						//IMAGE TITLE
						if (myQueueData.getPhotoTitle() != null) {
							myQueueHolder.myQueueSingleTextView.setVisibility(View.VISIBLE);
							String finalString = myQueueData.getPhotoTitle();
							
							if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
								myQueueHolder.myQueueSingleTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
							}
							else
								myQueueHolder.myQueueSingleTextView.setText(finalString);
						} else {
							myQueueHolder.myQueueSingleTextView.setVisibility(View.GONE);
						}
						
						//IMAGE
						 mImageLoader.displayImage( Common.getImageUrl(myQueueData.getRealPhotoURL(),width,height),
						 myQueueHolder.myQueueSubQueueMapImageView,mDisplayImageOptionsWithMemoryCaheForMyQueue);
					}else {
						// With only a check-in location and no real photo, a static map centred on
						// the item's latitude and longitude is loaded in place of a photo.
						myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
						myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
						
						// 600 is an int but getDimension returns a float, so this is float
						// division. Example: a map width dimension of 300 px gives factor 2.0; a
						// list image height of 200 px then gives newHeight 400, so the map request
						// asks for 600x400 and keeps the view's aspect ratio.
						float factor = 600 / getResources().getDimension(R.dimen.my_queue_sub_photo_size_map_width);
						int newHeight = (int) ((int) getResources().
					    		getDimension(R.dimen.my_queue_list_image_height) * factor);
					    
					    // Latitude and longitude go into the query string exactly as their string
					    // forms. The zoom and the 600 px width are fixed.
					    String staticImageUrl = "http://maps.google.com/maps/api/staticmap?markers="+myQueueData.getLatitude() +","+myQueueData.getLongitude()+"&zoom=15&size=600x"+newHeight+"&sensor=false";
					    
					    myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView.getLayoutParams();
						layoutParams.width = width;
						layoutParams.addRule(RelativeLayout.BELOW,	R.id.myQueueSingleImageMapLayout);
						myQueueHolder.myQueueSubQueueMapImageView
						.setLayoutParams(layoutParams);
			     
					    mImageLoader.displayImage(staticImageUrl,myQueueHolder.myQueueSubQueueMapImageView,mDisplayImageOptionsWithMemoryCaheForMyQueue);
					}
				}
				else {
					if (myQueueData.getCheckInLocation() != null) {
						myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
						myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
					}else {
						myQueueHolder.myQueueAddressTextView.setText("");
					}
					
					// Announcement, news and blog items show their content title instead of a feed
					// description. Announcements center it in white with fixed pixel padding.
					if(myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
						if (myQueueData.getContentTitle() != null) {
							myQueueHolder.myQueueSingleMsgTextView.setVisibility(View.VISIBLE);
							if(myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
								myQueueHolder.myQueueSingleMsgTextView.setGravity(Gravity.CENTER);
								myQueueHolder.myQueueSingleMsgTextView.setTextColor(getResources().getColor(R.color.White));
								myQueueHolder.myQueueSingleMsgTextView.setPadding(5, 25, 5, 25);
							}
							else {
								myQueueHolder.myQueueSingleMsgTextView.setTextColor(getResources().getColor(R.color.myqueue_text_color));
								myQueueHolder.myQueueSingleMsgTextView.setGravity(3);
							}
								
							myQueueHolder.myQueueSingleMsgTextView.setText(myQueueData.getContentTitle());
						} else {
							myQueueHolder.myQueueSingleMsgTextView.setVisibility(View.GONE);
						}
					}
					else if (myQueueData.getUserFeedDescription() != null) {
						myQueueHolder.myQueueSingleMsgTextView.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueSingleMsgTextView.setTextColor(getResources().getColor(R.color.myqueue_text_color));
						myQueueHolder.myQueueSingleMsgTextView.setGravity(3);
						String finalString = myQueueData.getUserFeedDescription();
						
						if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
							myQueueHolder.myQueueSingleMsgTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
						}
						else
							myQueueHolder.myQueueSingleMsgTextView.setText(finalString);
					} else {
						myQueueHolder.myQueueSingleMsgTextView.setVisibility(View.GONE);
					}
					
				}

				if (myQueueData.getCurrentUserLikeIt() > 0) {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
				} else {
					myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);
				}

			}
		} else {
			myQueueHolder.mMyQueueTopLayout.setVisibility(View.VISIBLE);
			myQueueHolder.myQueueBottomLayout.setVisibility(View.VISIBLE);
			myQueueHolder.myQueueMiddleSingleImageLayout.setVisibility(View.GONE);
			myQueueHolder.myQueueMiddleSingleTextLayout.setVisibility(View.GONE);
			myQueueHolder.myQueueMiddleSubQueueLayout.setVisibility(View.VISIBLE);
			
			myQueueHolder.myQueueLikeTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
			myQueueHolder.myqueueCommenTextView.setTextColor(getResources().getColor(R.color.ListLikeColor));
			
			myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
			myQueueHolder.circularImageViewSecond.setVisibility(View.VISIBLE);
			
			// 5 is the value of MQ_ENDORSEMENT_ACTIVITY. Endorsements keep only the delete action,
			// as in the top-level endorsement branch.
			if(myQueueData.getUserActivityTypeID() == 5 ) {
				myQueueHolder.myQueueShareImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.GONE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
			}else {
				myQueueHolder.myQueueShareImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueLikeImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueMsgImageView.setVisibility(View.VISIBLE);
				myQueueHolder.myQueueDeleteImageView.setVisibility(View.VISIBLE);
			}
			// The map image view is shown here only when exactly one of a real photo or a check-in
			// exists. The check-in block and the photo block below also set it visible.
			if ((myQueueData.getRealPhotoURL() != null && !myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")) || myQueueData.getCheckInLocation() != null) {
				if(myQueueData.getRealPhotoURL() != null && !myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg")  && myQueueData.getCheckInLocation() == null) {
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
				}
				else if((myQueueData.getRealPhotoURL() == null || myQueueData.getRealPhotoURL().equals(Common.BASE_URL_IMAGE + "uploadfiles/ImageNotFound.jpg"))  && myQueueData.getCheckInLocation() != null) {
					myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
				}
			}
			else {
				myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.GONE);
			}
			if(myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getFeedlikecount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getFeedCommentCount()));
			}
			else if(myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY ||myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getPhotoLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getPhotocommentcount()));
			}
			else if(myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getGroupLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getGroupCommentCount()));
			}
			else if(myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getCommentCount()));
			}
			else if(myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && myQueueData.getChildTypeId()!=MQ_USER_PROFILE_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getUserProfileLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getUserProfileCommentCount()));
			}
			else if(myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
				myQueueHolder.myQueueLikeTextView.setText(String.valueOf(myQueueData.getContentLikeCount()));
				myQueueHolder.myqueueCommenTextView.setText(String.valueOf(myQueueData.getContentCommentCount()));
			}else {
				myQueueHolder.myQueueLikeTextView.setText("0");
				myQueueHolder.myqueueCommenTextView.setText("0");
			}
			
			if(myQueueData.getChildActivityUserProfileId() == mUserData.getUserProfileID()) {
				mainUserName = "You";
				// The child actor is the viewer, so the name is "You" and a leading "has " is cut
				// from the child description, which must be non-null here. The cut text is stored
				// back into the data object.
				if (myQueueData.getUserActivityChildDesc().trim().indexOf("has") == 0) {
					myQueueData.setUserActivityChildDesc(myQueueData.getUserActivityChildDesc().substring(4));
				}
			}else if(myQueueData.getChildActivityUserName()!=null){
				mainUserName = myQueueData.getChildActivityUserName();
			}else if(myQueueData.getChildActivityUserUniqueName() != null){
			 		// Builds a display name from the unique name. It is trimmed, dots become
			 		// spaces, it is lowercased and the first character is uppercased; for example
			 		// "ab.cd" becomes "Ab cd". The trimmed value must hold at least one character,
			 		// or substring(0,1) throws.
			 		String mInfoUniqueName = myQueueData.getChildActivityUserUniqueName().trim().replace(".", " ").toLowerCase();
			 		mInfoUniqueName = mInfoUniqueName.substring(0,1).toUpperCase() + mInfoUniqueName.substring(1).toLowerCase();
			 		mainUserName= mInfoUniqueName;
			}else{
				mainUserName="" ;
			}
			// With a null child description the main description keeps its default single space.
			if(myQueueData.getUserActivityChildDesc()!=null){
				mainDescriptionText=myQueueData.getUserActivityChildDesc();	
			}
			
			myQueueHolder.myQueueTimeTextView.setText(myQueueData.getDateResult()+ " ago");
			mainUserId = myQueueData.getChildActivityUserProfileId();
			
			if(myQueueData.getCheckInLocation() != null) {
				myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
				
				// Comment and like children show the map but blank the address text.
				if(myQueueData.getChildTypeId()==MQ_COMMENT_ACTIVITY || myQueueData.getChildTypeId()==MQ_LIKE_ACTIVITY)
					myQueueHolder.myQueueAddressTextView.setText("");
				else{
					myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
					myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
				}
				
				// Same scaling as in the top-level map case. The requested width is fixed at 600,
				// and the height is scaled by 600 divided by the map width dimension. Example: a
				// 300 px width and a 150 px height give a factor of 2.0 and a size of 600x300.
				float factor = 600 / getResources().getDimension(R.dimen.my_queue_sub_photo_size_map_width);
				int newHeight = (int) ((int) getResources().
						getDimension(R.dimen.my_queue_list_image_height) * factor);
				String staticImageUrl = "http://maps.google.com/maps/api/staticmap?markers="+myQueueData.getLatitude() +","+myQueueData.getLongitude()+"&zoom=15&size=600x"+newHeight+"&sensor=false";
				myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
						.getLayoutParams();
				layoutParams.width = width;
				layoutParams.addRule(RelativeLayout.BELOW,
						R.id.myQueueCircularImageLayout);
				myQueueHolder.myQueueSubQueueMapImageView
				.setLayoutParams(layoutParams);
				mImageLoader.displayImage(staticImageUrl,myQueueHolder.myQueueSubQueueMapImageView,mDisplayImageOptionsWithMemoryCaheForMyQueue);
		    }

			if (myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
				if (myQueueData.getCheckInLocation() != null && myQueueData.getChildTypeId()!=MQ_COMMENT_ACTIVITY && myQueueData.getChildTypeId()!=MQ_LIKE_ACTIVITY) {
					myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
					myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
				}else {
					myQueueHolder.myQueueAddressTextView.setText("");
				}
				myQueueHolder.mMyQueueMiddleTopLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));
				myQueueHolder.myQueueBottomLayout.setBackgroundColor(getResources().getColor(R.color.my_queue_list_announcement_activity_background_color));
				myQueueHolder.myQueueLikeTextView.setTextColor(Color.WHITE);
				myQueueHolder.myqueueCommenTextView.setTextColor(Color.WHITE);
				myQueueHolder.myQueueTimeTextView.setVisibility(View.GONE);
				myQueueHolder.myQueueLikeTextView.setCompoundDrawables(likeImageWhite, null, null, null);
				myQueueHolder.myQueueLikeTextView.setCompoundDrawablePadding(smallImagepadding);
				myQueueHolder.myqueueCommenTextView.setCompoundDrawables(commentImageWhite, null, null, null);
				myQueueHolder.myqueueCommenTextView.setCompoundDrawablePadding(smallImagepadding);
				myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.GONE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.GONE);
				myQueueHolder.myQueueSubQueueNameTextView.setText("Public");
									
				if (myQueueData.getContentTitle() != null) {
					myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(Gravity.CENTER);
					myQueueHolder.myQueueDescTextView.setTextColor(getResources().getColor(R.color.White));
					myQueueHolder.myQueueDescTextView.setPadding(5, 25, 5, 25);
					myQueueHolder.myQueueDescTextView.setText(myQueueData.getContentTitle());

				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}
								
			} else if (myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				if (myQueueData.getCheckInLocation() != null && myQueueData.getChildTypeId()!=MQ_COMMENT_ACTIVITY && myQueueData.getChildTypeId()!=MQ_LIKE_ACTIVITY) {
					myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
					myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
				}else {
					myQueueHolder.myQueueAddressTextView.setText("");
				}

				subUsertext = myQueueData.getEventTitle();
				subUserID = -1;

				if (myQueueData.getBriefSummary() != null) {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(3);
					myQueueHolder.myQueueDescTextView
					.setText(myQueueData.getBriefSummary());
				} else {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.GONE);
				}
			}else if (myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY) {
				myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.GONE);
				myQueueHolder.circularImageViewSecond.setVisibility(View.GONE);
				myQueueHolder.myQueueAddressTextView.setText("");
			}else {
				if (myQueueData.getCheckInLocation() != null && myQueueData.getChildTypeId()!=MQ_COMMENT_ACTIVITY && myQueueData.getChildTypeId()!=MQ_LIKE_ACTIVITY) {
					myQueueHolder.myQueueAddressTextView.setText("in "+ myQueueData.getCheckInLocation());
					// Comment and like children never show the check-in address, even when a
					// location exists.
					myQueueHolder.myQueueAddressTextView.setVisibility(View.VISIBLE);
				}else {
					myQueueHolder.myQueueAddressTextView.setText("");
				}

				subUsertext = myQueueData.getToUserName();
				subUserID = myQueueData.getUserProfileId();

				if(myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
					if (myQueueData.getContentTitle() != null) {
						myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
						myQueueHolder.myQueueDescTextView.setGravity(3);
						myQueueHolder.myQueueDescTextView.setText(myQueueData.getContentTitle());
					} else {
						myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
					}
				}
				else if (myQueueData.getUserFeedDescription() != null) {
					myQueueHolder.myQueueDescTextView.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(3);
					String finalString = myQueueData.getUserFeedDescription();
					
					if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
						myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
					}
					else
						myQueueHolder.myQueueDescTextView.setText(finalString);
				} else {
					myQueueHolder.myQueueDescTextView.setVisibility(View.GONE);
				}
			}
			
			// This runs after the type-specific text above. A real photo's title therefore
			// overrides the content title or feed description in myQueueDescTextView, and a null
			// title hides the view.
			if (myQueueData.getRealPhotoURL() != null
					&& !myQueueData.getRealPhotoURL().equals(
							Common.BASE_URL_IMAGE
							+ "uploadfiles/ImageNotFound.jpg")) {
				if (myQueueData.getPhotoTitle() != null) {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView
					.setGravity(3);
					
					String finalString = myQueueData.getPhotoTitle();
					
					if(myQueueData.getTagProfileNameFeed()!=null && myQueueData.getTagProfileNameFeed().length()>0){
						myQueueHolder.myQueueDescTextView.setText(getSpannableString(finalString,myQueueData.getTagProfileIDFeed(),myQueueData.getTagProfileNameFeed()));
					}
					else
						myQueueHolder.myQueueDescTextView.setText(finalString);
				} else {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.GONE);
				}
				myQueueHolder.myQueueSubQueueMapImageView.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myQueueHolder.myQueueSubQueueMapImageView
						.getLayoutParams();
				layoutParams.width = width;
				layoutParams.addRule(RelativeLayout.BELOW,
						R.id.myQueueCircularImageLayout);
				myQueueHolder.myQueueSubQueueMapImageView
				.setLayoutParams(layoutParams);
				
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData.getRealPhotoURL(),
								width, height),
								myQueueHolder.myQueueSubQueueMapImageView,
								mDisplayImageOptionsWithMemoryCaheForMyQueue);

			}
			// The first avatar is replaced by the child actor's image only when that URL is
			// non-null. Otherwise it keeps what the previous bind loaded.
			if (myQueueData.getChildActivityUserImageURL() != null) {
				myQueueHolder.circularImageView
				.setTag(myQueueData.getChildActivityUserProfileId());
				mImageLoader.displayImage(
						Common.getImageUrl(myQueueData
								.getChildActivityUserImageURL(),
								MainActivity.ImageSizeRound,
								MainActivity.ImageSizeRound),
								myQueueHolder.circularImageView,
								mDisplayImageOptionsWithMemoryCahe);
			}
			
			// Casting and event items show the venue logo, or the bundled default image when there
			// is no logo. The second avatar's tag is set to null, so tapping it opens the detail
			// screen instead of a profile.
			if (myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
				
				if (myQueueData.getVenueLogo() != null) {
					myQueueHolder.circularImageViewSecond.setTag(null);
					mImageLoader.displayImage(
							Common.getImageUrl(myQueueData.getVenueLogo(),
									MainActivity.ImageSizeRound,
									MainActivity.ImageSizeRound),
									myQueueHolder.circularImageViewSecond,
									mDisplayImageOptionsWithMemoryCahe);
				}
				else {
					myQueueHolder.circularImageViewSecond.setTag(null);
					myQueueHolder.circularImageViewSecond.setImageResource(R.drawable.modellingcorner);
				}
			}else if(myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
				myQueueHolder.circularImageViewSecond.setVisibility(View.GONE);
			}
			else {
				subUserID = myQueueData.getUserProfileId();
				myQueueHolder.circularImageViewSecond.setTag(myQueueData.getUserProfileId());
				if (myQueueData.getUserImageURL() != null) {
					mImageLoader.displayImage(
							Common.getImageUrl(myQueueData.getUserImageURL(),
									MainActivity.ImageSizeRound,
									MainActivity.ImageSizeRound),
									myQueueHolder.circularImageViewSecond,
									mDisplayImageOptionsWithMemoryCahe);
				}
			}
			
			if (myQueueData.getCurrentUserLikeIt() > 0) {
				myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like_selected);
			} else {
				myQueueHolder.myQueueLikeImageView.setImageResource(R.drawable.swipe_like);
			}
			
			// For casting children, the event title becomes the sub text with the -1 marker. A
			// null title hides the sub-name view.
			if(myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
				if(myQueueData.getEventTitle()!=null){
					myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.VISIBLE);
					subUsertext = myQueueData.getEventTitle();
					subUserID = -1;
				}
				else {
					myQueueHolder.myQueueSubQueueNameTextView.setVisibility(View.GONE);
				}
				if (myQueueData.getBriefSummary() != null) {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.VISIBLE);
					myQueueHolder.myQueueDescTextView.setGravity(3);
					myQueueHolder.myQueueDescTextView
					.setText(myQueueData.getBriefSummary());
				} else {
					myQueueHolder.myQueueDescTextView
					.setVisibility(View.GONE);
				}
			}

		}
		
		// The flag icon appears only on items posted by someone other than the viewer.
		if (myQueueData.getUserProfileId() != mUserData.getUserProfileID()) {
			myQueueHolder.myQueueFlagImageView.setVisibility(View.VISIBLE);
		} else {
			myQueueHolder.myQueueFlagImageView.setVisibility(View.GONE);
		}
		if (myQueueData.getRealPhotoURL() != null
				&& !myQueueData
				.getRealPhotoURL()
				.equals(Common.BASE_URL_IMAGE
						+ "uploadfiles/ImageNotFound.jpg")) {
		}

		// The sub line is set only when there is sub user text. Otherwise the view keeps its
		// previous text.
		if (subUsertext.length() > 0) {
			// The sub line is the user text, then the description, then the second user text.
			// Example: a 4-character user text, " > " (3 characters) and a 5-character second name
			// give span 0 to 4 for the first name and span 7 to 12 for the second.
			SpannableString subNameActivityString = new SpannableString(subUsertext+subDescriptiontext+subSecondDescriptionUsertext);
			subNameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), 0, subUsertext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// subUserID -1 marks the sub text as an event title, not a person. The clickable span
			// then links to the item's own profile id with an empty name.
			if(subUserID == -1)
				subNameActivityString.setSpan(new UserNameClickableSpan(myQueueData.getUserProfileId(),""), 0, subUsertext.length(),Color.BLACK);
		    else
		    	subNameActivityString.setSpan(new UserNameClickableSpan(subUserID,subUsertext), 0, subUsertext.length(),Color.BLACK);
		    
		    if(subSecondDescriptionUsertext.length()>0){
		    	subNameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), subUsertext.length()+subDescriptiontext.length(), subUsertext.length()+subDescriptiontext.length()+subSecondDescriptionUsertext.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		    	
		    	if(subSecondDescriptionUserID == -1)
		    		subNameActivityString.setSpan(new UserNameClickableSpan(myQueueData.getUserProfileId(),""), subUsertext.length()+subDescriptiontext.length(), subUsertext.length()+subDescriptiontext.length()+subSecondDescriptionUsertext.length(),Color.BLACK);
				else
					subNameActivityString.setSpan(new UserNameClickableSpan(subSecondDescriptionUserID,subSecondDescriptionUsertext), subUsertext.length()+subDescriptiontext.length(), subUsertext.length()+subDescriptiontext.length()+subSecondDescriptionUsertext.length(),Color.BLACK);
		    }
		    
			myQueueHolder.myQueueSubQueueNameTextView.setText(subNameActivityString);
		}
		
		// The main line is set only when a name was resolved. An empty name leaves the previous
		// text in place.
		if (mainUserName.length() > 0) {
			// 0 means no main user id was set on any branch, so the link falls back to the item's
			// own profile id.
			if(mainUserId == 0)
				mainUserId = myQueueData.getUserProfileId();
			
			// The description is padded on both sides so the names do not run into it. Example:
			// "You" (3) plus " liked " (7) puts the second name's span at offset 10. The default "
			// " becomes three spaces here.
			if(mainDescriptionText.length()>0)
				mainDescriptionText=" "+mainDescriptionText+" ";
			
			// The span offsets below depend on this exact order: main name, padded description,
			// second name. Changing the order means recomputing every start and end offset.
			SpannableString nameActivityString = new SpannableString(mainUserName +mainDescriptionText+ mainSecondUserName);
			nameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), 0, mainUserName.length(), Color.BLACK);
		    nameActivityString.setSpan(new UserNameClickableSpan(mainUserId,mainUserName), 0, mainUserName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			     
			if(mainSecondUserName.length()>0){
				nameActivityString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.HighlitedNameColor)), mainUserName.length()+mainDescriptionText.length(), mainUserName.length()+mainDescriptionText.length()+mainSecondUserName.length(), Color.BLACK);
				nameActivityString.setSpan(new UserNameClickableSpan(mainSecondUserId,mainSecondUserName), mainUserName.length()+mainDescriptionText.length(), mainUserName.length()+mainDescriptionText.length()+mainSecondUserName.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			myQueueHolder.myQueueNameTextView.setText(nameActivityString);
			
		}
		
		// The listeners are attached again on every bind. They read the tag at tap time, so they
		// always follow the latest bound item.
		myQueueHolder.circularImageView
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (myQueueHolder.circularImageView.getTag() != null) {
					// The tag holds a profile id set during binding. It is parsed back through its
					// string form, so an id outside the int range would throw
					// NumberFormatException. A null tag means there is no profile to open, and the
					// tap does nothing.
					int mOtherProfileID = Integer
							.valueOf(myQueueHolder.circularImageView
									.getTag().toString());
					DetailProfileFragment detailProfileFragment = new DetailProfileFragment();
					Bundle args = new Bundle();
					args.putString(
							Common.DATA_FOR_PROFILE_ROLL_NAME,
							MyQueueCommentFragment.this.myQueueData.getRoleName());
					args.putInt(
							Common.ARG_OTHER_PROFILE_ID,
							mOtherProfileID);
					args.putString(Common.CALLING_FRAGMENT_NAME,"");
					detailProfileFragment
					.setArguments(args);
					// activityCallback is dereferenced here, so it must be set before an avatar
					// can be tapped.
					activityCallback.onButtonClick(
							detailProfileFragment, false);
				}
			}
		});
		
		myQueueHolder.circularImageViewSecond
		.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A null tag marks the second avatar as a venue or event image, not a person. The
				// tap then goes to moveToDetailActivityType instead of a profile.
				if (myQueueHolder.circularImageViewSecond.getTag() != null) {
					int mOtherProfileID = Integer
							.valueOf(myQueueHolder.circularImageViewSecond
									.getTag().toString());
					DetailProfileFragment detailProfileFragment = new DetailProfileFragment();
					Bundle args = new Bundle();
					args.putString(
							Common.DATA_FOR_PROFILE_ROLL_NAME,
							MyQueueCommentFragment.this.myQueueData.getRoleName());
					args.putInt(
							Common.ARG_OTHER_PROFILE_ID,
							mOtherProfileID);
					args.putString(Common.CALLING_FRAGMENT_NAME,"");
					detailProfileFragment
					.setArguments(args);
					activityCallback.onButtonClick(
							detailProfileFragment, false);
				}else {
					moveToDetailActivityType();
				}
			}
		});
	}

}
