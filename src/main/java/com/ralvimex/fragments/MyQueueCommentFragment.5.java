package com.ralvimex.fragments;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.RichEditorView;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.JSONUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.common.VolleySingleton;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.datamodel.PushNotificationsPhotoCommentsData;
import com.ralvimex.datamodel.StatusMentionSearchData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one queue item and its comments. It also takes mention query tokens from the
 * comment editor and answers them with user suggestions.
 */
public class MyQueueCommentFragment extends BaseFragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener, QueryTokenReceiver {

	String profileId;

	/**
	 * These ids are compared with getUserActivityTypeID in parseGetPushData and must match the
	 * values the server sends.
	 */
	private int MQ_USER_PROFILE_ACTIVITY = 1;
	private int MQ_BLOG_ACTIVITY = 2;
	private int MQ_PHOTO_ACTIVITY = 4;
	private int MQ_MESSAGE_ACTIVITY = 10;
	private int MQ_EVENTS_ACTIVITY = 11;
	private int MQ_CASTING_ACTIVITY = 12;
	private int MQ_NEWS_ACTIVITY = 13;
	private int MQ_COVER_PICTURE_ACTIVITY = 14;
	private int MQ_GROUP_PHOTO_ACTIVITY = 15;

	private int MQ_ANNOUNCEMENT_ACTIVITY =17;

	private RichEditorView fragment_my_queue_comment_edittext;

	private boolean result=false;
	private MyQueueData myQueueData;
	private MessageView mMessageView;
	private LoadingView loadingView;
	private PushNotificationsPhotoCommentsData mpushNotificationsPhotoCommentsData;

	private ToolbarListner activityCallback;

	public void getPushData(String activityTypeId, String profileId) {
		// The URL has six fixed "/0" segments, then the activity type and profile id. For example,
		// "4" and "25" give BASE_URL + "likes/0/0/0/0/0/0/4/25".
		final String url = Common.BASE_URL + "likes"+"/0"+"/0"+"/0"+"/0"+"/0"+"/0"+"/" + activityTypeId + "/" + profileId;
		Common.LOG(url);

		StringRequest sr = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Common.LOG(response);
				// The loading view is hidden on both success and error, so it cannot stay on
				// screen after a reply.
				loadingView.hide();
				parseGetPushData(response);
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingView.hide();
				CommonApplication.logErrorAPI(url, error);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return LoginManager.getInstance(getActivity()).getDefaultHeaders();
			}
		};
		sr.setRetryPolicy(new ModelQRetryPolicy());
		// The loading view is shown only when the request is actually queued. When offline, the
		// message view is shown and nothing is sent.
		if (commonObj.isNetworkAvailable()) {
			loadingView.show();
			VolleySingleton.getInstance(getActivity()).addRequest(sr);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * A response that arrives after the view is gone is dropped. A body that is not valid JSON is
	 * also ignored without any message.
	 */
	private void parseGetPushData(String response) {
		if(getView() != null) {
			if (JSONUtils.isJSONValid(response) == true) {
				try {
					// Extract response here as we are need just result object
					JSONObject resultJsonObject = new JSONObject(response);
					ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

					// Check if server is having any error
					if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
						loadingView.hide();
						commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
						return;
					}

					if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
						loadingView.hide();
						activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
						return;
					}

					// Get only object which is contained in result string object.
					response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Gson gson = new Gson();
				PushNotificationsPhotoCommentsData[] data = gson.fromJson(response,
						PushNotificationsPhotoCommentsData[].class);
				// Only the first element is used. An empty array leaves the screen unchanged.
				if (data.length > 0) {
					mpushNotificationsPhotoCommentsData=data[0];
					MyQueueData dataFromQ=new MyQueueData();
					dataFromQ.setActivityType(mpushNotificationsPhotoCommentsData.getActivityType());
					dataFromQ.setActive(mpushNotificationsPhotoCommentsData.getActive());
					dataFromQ.setBriefSummary(mpushNotificationsPhotoCommentsData.getBriefSummary());
					dataFromQ.setCheckInLocation(mpushNotificationsPhotoCommentsData.getCheckInLocation());
					dataFromQ.setChildActivityDate(mpushNotificationsPhotoCommentsData.getChildActivityDate());
					dataFromQ.setChildActivityUserImageURL(mpushNotificationsPhotoCommentsData.getChildActivityUserImageURL());
					dataFromQ.setChildActivityUserName(mpushNotificationsPhotoCommentsData.getChildActivityUserName());
					dataFromQ.setChildActivityUserProfileId(mpushNotificationsPhotoCommentsData.getChildActivityUserProfileId());
					dataFromQ.setChildActivityUserRole(mpushNotificationsPhotoCommentsData.getChildActivityUserRole());
					dataFromQ.setChildActivityUserUniqueName(mpushNotificationsPhotoCommentsData.getChildActivityUserUniqueName());
					dataFromQ.setUserActivityChildDesc(mpushNotificationsPhotoCommentsData.getUserActivityChildDesc());

					dataFromQ.setRoleName(mpushNotificationsPhotoCommentsData.getRoleName());
					dataFromQ.setUserImageURL(mpushNotificationsPhotoCommentsData.getUserImageURL());
					dataFromQ.setContentID(mpushNotificationsPhotoCommentsData.getContentID());
					dataFromQ.setCreatedBy(mpushNotificationsPhotoCommentsData.getCreatedBy());
					dataFromQ.setLastUpdatedBy(mpushNotificationsPhotoCommentsData.getLastUpdatedBy());
					dataFromQ.setContentDownloadURL(mpushNotificationsPhotoCommentsData.getContentDownloadURL());
					dataFromQ.setVideoURL(mpushNotificationsPhotoCommentsData.getVideoURL());
					dataFromQ.setSmallPhotoURL(mpushNotificationsPhotoCommentsData.getSmallPhotoURL());
					dataFromQ.setExtraSmallPhotoURL(mpushNotificationsPhotoCommentsData.getExtraSmallPhotoURL());
					dataFromQ.setMinutes(mpushNotificationsPhotoCommentsData.getMinutes());
					dataFromQ.setContentLikeCount(mpushNotificationsPhotoCommentsData.getContentLikeCount());
					dataFromQ.setContentCommentCount(mpushNotificationsPhotoCommentsData.getContentCommentCount());
					dataFromQ.setContentsharecount(mpushNotificationsPhotoCommentsData.getContentsharecount());
					dataFromQ.setPhotocommentcount(mpushNotificationsPhotoCommentsData.getPhotocommentcount());
					dataFromQ.setPhotoLikeCount(mpushNotificationsPhotoCommentsData.getPhotoLikeCount());
					dataFromQ.setRealPhotoURL(mpushNotificationsPhotoCommentsData.getRealPhotoURL());
					dataFromQ.setPhotoTitle(mpushNotificationsPhotoCommentsData.getPhotoTitle());
					dataFromQ.setShareCount(mpushNotificationsPhotoCommentsData.getShareCount());
					dataFromQ.setLikeCount(mpushNotificationsPhotoCommentsData.getLikeCount());
					dataFromQ.setCommentCount(mpushNotificationsPhotoCommentsData.getCommentCount());
					dataFromQ.setGroupLikeCount(mpushNotificationsPhotoCommentsData.getGroupLikeCount());
					dataFromQ.setGroupCommentCount(mpushNotificationsPhotoCommentsData.getGroupCommentCount());
					dataFromQ.setPhotoID(mpushNotificationsPhotoCommentsData.getPhotoID());
					dataFromQ.setUserActivityTypeID(mpushNotificationsPhotoCommentsData.getUserActivityTypeID());
					// A later call to setUserProfileId overwrites this value, so only
					// getUserProfileId ends up stored.
					dataFromQ.setUserProfileId(mpushNotificationsPhotoCommentsData.getLoginProfileId());
					dataFromQ.setToUserProfileID(mpushNotificationsPhotoCommentsData.getToUserProfileID());
					dataFromQ.setToUserImageURL(mpushNotificationsPhotoCommentsData.getToUserImageURL());

					dataFromQ.setToUserName(mpushNotificationsPhotoCommentsData.getToUserName());
					dataFromQ.setContentTitle(mpushNotificationsPhotoCommentsData.getContentTitle());
					dataFromQ.setEventTitle(mpushNotificationsPhotoCommentsData.getEventTitle());
					dataFromQ.setBriefSummary(mpushNotificationsPhotoCommentsData.getBriefSummary());
					dataFromQ.setVenueLogo(mpushNotificationsPhotoCommentsData.getVenueLogo());
					dataFromQ.setUserName(mpushNotificationsPhotoCommentsData.getUserName());

					dataFromQ.setFromUserUniqueName(mpushNotificationsPhotoCommentsData.getFromUserUniqueName());
					dataFromQ.setToUserRole(mpushNotificationsPhotoCommentsData.getToUserRole());
					dataFromQ.setFeedlikecount(mpushNotificationsPhotoCommentsData.getFeedlikecount());
					dataFromQ.setUserFeedDescription(mpushNotificationsPhotoCommentsData.getUserFeedDescription());
					dataFromQ.setFeedCommentCount(mpushNotificationsPhotoCommentsData.getFeedCommentCount());
					dataFromQ.setUserActivityId(mpushNotificationsPhotoCommentsData.getUserActivityId());
					dataFromQ.setPageIndex(mpushNotificationsPhotoCommentsData.getPageIndex());
					dataFromQ.setPageSize(mpushNotificationsPhotoCommentsData.getPageSize());
					dataFromQ.setToUserGender(mpushNotificationsPhotoCommentsData.getToUserGender());
					dataFromQ.setLoginUserImageUrl(mpushNotificationsPhotoCommentsData.getLoginUserImageUrl());
					dataFromQ.setGroupPhotoId(mpushNotificationsPhotoCommentsData.getGroupPhotoId());
					dataFromQ.setGroupShareCount(mpushNotificationsPhotoCommentsData.getGroupShareCount());
					dataFromQ.setUserProfileFirstName(mpushNotificationsPhotoCommentsData.getUserProfileFirstName());
					dataFromQ.setUserProfileCommentCount(mpushNotificationsPhotoCommentsData.getUserProfileCommentCount());
					dataFromQ.setUserProfileLikeCount(mpushNotificationsPhotoCommentsData.getUserProfileLikeCount());
					dataFromQ.setDateResult(mpushNotificationsPhotoCommentsData.getDateResult());
					dataFromQ.setCurrentUserLikeIt(mpushNotificationsPhotoCommentsData.getCurrentUserLikeIt());
					dataFromQ.setUserActivityChildId(mpushNotificationsPhotoCommentsData.getUserActivityChildId());

					dataFromQ.setChildTypeId(mpushNotificationsPhotoCommentsData.getChildTypeId());
					dataFromQ.setTotalCount(mpushNotificationsPhotoCommentsData.getTotalCount());

					dataFromQ.setChildUserAge(mpushNotificationsPhotoCommentsData.getChildUserAge());
					dataFromQ.setChildUserGender(mpushNotificationsPhotoCommentsData.getChildUserGender());
					dataFromQ.setParentActivityDesc(mpushNotificationsPhotoCommentsData.getParentActivityDesc());
					dataFromQ.setParentUserName(mpushNotificationsPhotoCommentsData.getParentUserName());
					dataFromQ.setParentUserImageURL(mpushNotificationsPhotoCommentsData.getParentUserImageURL());
					dataFromQ.setLongitude(mpushNotificationsPhotoCommentsData.getLongitude());
					dataFromQ.setLatitude(mpushNotificationsPhotoCommentsData.getLatitude());
					dataFromQ.setTagProfileIDFeed(mpushNotificationsPhotoCommentsData.getTagProfileIDFeed());
					dataFromQ.setTagProfileNameFeed(mpushNotificationsPhotoCommentsData.getTagProfileNameFeed());

					dataFromQ.setUserActivityDesc(mpushNotificationsPhotoCommentsData.getUserActivityDesc());
					dataFromQ.setUserActivityDetailID(mpushNotificationsPhotoCommentsData.getUserActivityDetailID());
					dataFromQ.setUserProfileId(mpushNotificationsPhotoCommentsData.getUserProfileId());
					// Type mapping: 1 is Profile, 15 is GroupPhoto, 4 and 14 are Photo, 11 and 12
					// are Casting, and 2, 10, 13 and 17 are Content. Any other id leaves the type
					// unset.
					if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
						dataFromQ.setType("Profile");
					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
						dataFromQ.setType("Content");
					}  else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
						dataFromQ.setType("GroupPhoto");
					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY) {
						dataFromQ.setType("Photo");
					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
						dataFromQ.setType("Photo");
					}

					else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY) {
						dataFromQ.setType("Content");
					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
						dataFromQ.setType("Casting");

					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
						dataFromQ.setType("Casting");

					} else if (mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY|| mpushNotificationsPhotoCommentsData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
						dataFromQ.setType("Content");
					}


					// myQueueData must be set before the menu is rebuilt and the data is bound
					// below.
					myQueueData = dataFromQ;

					// Asks the activity to rebuild its options menu now that the queue item is
					// known.
					getActivity().invalidateOptionsMenu();
					// The view is checked again before binding the data and requesting the
					// comments.
					if (getView() != null) {
						setDataNew(myQueueData);
						getCommmentData(false);
					}
				}

			}
		}
	}


	/**
	 * Posts a mention search for the token's keywords, asking for the first page of ten results.
	 */
	public void getSearchData(final QueryToken queryToken) {
		StringRequest sr = null;
		try{
			String uri = Common.BASE_URL + "mention"+"/0"+"/0"+"/0";
			sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Common.LOG("comon" +response);
					parseResponse(response, queryToken);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					CommonApplication.logErrorAPI(uri, error);
				}
			}){
				@Override
				protected Map<String,String> getParams(){
					Map<String,String> params = new HashMap<String, String>();
					// These form field names are sent exactly as spelled.
					params.put("Searchkeyword", queryToken.getKeywords());
					params.put("UserProfileID",String.valueOf(mUserData.getUserProfileID()));
					params.put("PageSize", "10");
					params.put("PageIndex", "0");
					return params;
				}

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return LoginManager.getInstance(getActivity()).getDefaultHeaders();
				}
			};
		}
		catch (Exception e){
			e.printStackTrace();
		}

		sr.setRetryPolicy(new ModelQRetryPolicy());
		if (commonObj.isNetworkAvailable()) {
			// No loading view is shown for suggestion lookups.
			requestQueue.add(sr);
		} else {
			mMessageView.show();
		}
	}

	/**
	 * Unlike parseGetPushData, this does not check getView before using the editor.
	 */
	private void parseResponse(String response, QueryToken queryToken){
		try {
			// Extract response here as we are need just result object
			JSONObject resultJsonObject = new JSONObject(response);
			ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

			// Check if server is having any error
			if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
				commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
				return;
			}

			if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
				activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
				return;
			}

			// Get only array object which is contained in result string object.
			response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Any failure from here on, including a null or empty result, means no suggestions are
		// passed to the editor.
		try {
			Gson gson = new Gson();
			StatusMentionSearchData[] searchData = gson.fromJson(response, StatusMentionSearchData[].class);

			if (searchData.length > 0) {

				List<StatusMentionSearchData> suggestions = new ArrayList<>();

				// The results are copied into an ArrayList because the list from Arrays.asList has
				// a fixed size, and the remove call below would throw
				// UnsupportedOperationException on it.
				suggestions.addAll(Arrays.asList(searchData));

				// Leave out users that are already mentioned in the comment
				List<MentionSpan> mentionData = fragment_my_queue_comment_edittext.getMentionSpans();
				for (MentionSpan data:mentionData) {
					// Every mention span is cast to StatusMentionSearchData. Any other mention
					// type throws, the outer catch swallows it, and no suggestions are shown for
					// this token.
					int profileId = ((StatusMentionSearchData) data.getMention()).getUserProfileID();
					// Each existing mention removes at most one match. A user who appears twice in
					// the results stays listed once.
					int index = commonObj.indexOfSearchData(suggestions, String.valueOf(profileId));
					if (index != -1) {
						suggestions.remove(index);
					}
				}

				SuggestionsResult result = new SuggestionsResult(queryToken, suggestions);
				// The suggestions are delivered under the bucket name "cities-memory".
				fragment_my_queue_comment_edittext.onReceiveSuggestionsResult(result, "cities-memory");
			}

		} catch (Exception e) {
			// No suggestions are shown when the data cannot be read.
		}
	}

}
