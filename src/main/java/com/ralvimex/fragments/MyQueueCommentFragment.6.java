package com.ralvimex.fragments;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.MyQueueCommentData;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQueueCommentFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, QueryTokenReceiver {

    /**
     * Binds comment rows for one queue item. The list is used as passed in, so changes to it show
     * on the next refresh of the adapter.
     */
    public class ItemsAdapter extends BaseAdapter {
        Context context;
        ArrayList<MyQueueCommentData> list;
        int commentId;


        public ItemsAdapter(FragmentActivity activity, ArrayList<MyQueueCommentData> listCommentData) {
            list = listCommentData;
            context = activity;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in its tag. Only a new row is inflated and has
            // its fonts and icons set up.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.fragment_my_queue_comment_row_list, parent, false);
                holder = new ViewHolder();
                holder.NameTextView = (TextView) convertView.findViewById(R.id.leftCommentNameTextView);
                holder.likecountTextview=(TextView)convertView.findViewById(R.id.likecount_textview);
                holder.DescriptionTextView = (TextView) convertView.findViewById(R.id.leftCommentDescriptionTextView);
                holder.likeImageViewComments = (ImageView) convertView.findViewById(R.id.like_image_viewComments);
                // Without a link movement method, taps on the ClickableSpans in the description
                // would not reach them.
                holder.DescriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.circularImageView = (CircularImageView) convertView.findViewById(R.id.leftCommentImageView);
                holder.TimeTextView = (TextView) convertView.findViewById(R.id.rightTimeTextView);
                holder.myQueueCommentRowLayout = (RelativeLayout) convertView.findViewById(R.id.front_view);
                holder.NameTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.DescriptionTextView.setTypeface(commonObj.getDefaultFontOne());
                holder.TimeTextView.setTypeface(commonObj.getDefaultFontOne());
                // setCompoundDrawables uses the drawable's own bounds, so likeImageGrey must have
                // bounds set or no icon is drawn.
                holder.likecountTextview.setCompoundDrawables(likeImageGrey,null,null,null);
                holder.likecountTextview.setCompoundDrawablePadding(smallImagepadding);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows alternate two background colors by position. This is set on every bind because
            // a recycled row may come from the other parity.
            if(position % 2 == 0)
                holder.myQueueCommentRowLayout.setBackgroundColor(getResources().getColor(R.color.list_color2));
            else
                holder.myQueueCommentRowLayout.setBackgroundColor(getResources().getColor(R.color.list_color1));

            final MyQueueCommentData data = list.get(position);
            holder.NameTextView.setText(data.getNAME());
            String finalString=data.getDescription();
            // Tagged names are turned into clickable spans only when a non-empty tag name list is
            // present. Otherwise the plain description is shown.
            if (data.getTagProfileNameFeed() != null &&
                    data.getTagProfileNameFeed().length() > 0) {

                holder.DescriptionTextView.setText(getSpannableString(finalString, data.getTagProfileIDFeed(), data.getTagProfileNameFeed()));
            }
            else {
                holder.DescriptionTextView.setText(finalString);
            }
            holder.likecountTextview.setText(String.valueOf(data.getCommentLikeCount()));
            // A value of 1 means the current user liked this comment, and any other value shows
            // the unliked icon.
            if(data.getCommentLiked() == 1)
                holder.likeImageViewComments.setImageResource(R.drawable.swipe_like_selected);
            else
                holder.likeImageViewComments.setImageResource(R.drawable.swipe_like);

            holder.TimeTextView.setText(data.getDateresult());
            if (data.getRealPhotoURL() != null)
                mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), MainActivity.ImageSizeRound, MainActivity.ImageSizeRound), holder.circularImageView, mDisplayImageOptionsWithMemoryCahe);
            // Listeners are set again on every bind so a recycled row acts on its current comment
            // and not the one it last showed.
            holder.circularImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailProfileFragment detailProfileFragment = new DetailProfileFragment();
                    Bundle data1 = new Bundle();
                    data1.putInt(Common.ARG_OTHER_PROFILE_ID, (int) data.getUserprofileID());
                    data1.putString(Common.CALLING_FRAGMENT_NAME, "");
                    detailProfileFragment.setArguments(data1);
                    activityCallback.onButtonClick(detailProfileFragment, false);
                }
            });
            holder.NameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailProfileFragment detailProfileFragment = new DetailProfileFragment();
                    Bundle data1 = new Bundle();
                    data1.putInt(Common.ARG_OTHER_PROFILE_ID, (int) data.getUserprofileID());
                    data1.putString(Common.CALLING_FRAGMENT_NAME, "");
                    detailProfileFragment.setArguments(data1);
                    activityCallback.onButtonClick(detailProfileFragment, false);
                }
            });
            holder.likeImageViewComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    likeCallForComments(data,position);
                }
            });
            holder.likecountTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Fragment commenLikedUsers = new CommentLikedUsersListFragment();
                    Bundle bundle = new Bundle();
                    bundle.putLong(KEY_CONTENT_COMMENT_ID_MYQCOMMENT, data.getCommentID());
                    // The activity type comes from the queue item, not the comment, so every row
                    // passes the same type.
                    bundle.putInt(KEY_ACTIVITY_TYPE_ID, myQueueData.getUserActivityTypeID());
                    commenLikedUsers.setArguments(bundle);
                    activityCallback.onButtonClick(commenLikedUsers, false);
                }
            });
            // Binding any row hides the loading spinner.
            loadingView.hide();
            return convertView;
        }
    }

    /**
     * Caches row views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        CircularImageView circularImageView;
        TextView NameTextView, likecountTextview;
        TextView TimeTextView,DescriptionTextView;
        ImageView likeImageViewComments;
        RelativeLayout myQueueCommentRowLayout;
    }

    /**
     * Span for a tagged name in a comment. An empty name opens the activity detail, and any other
     * name opens that user's profile.
     */
    private class UserNameClickableSpan extends ClickableSpan {
        String name;
        long userIdOrPosition;

        public UserNameClickableSpan(long ProfileID, String Name) {
            userIdOrPosition = ProfileID;
            name = Name;
        }

        @Override
        public void onClick(View tv) {
            if(name.length() == 0)
                moveToDetailActivityType();
            else {
                DetailProfileFragment detailProfileFragment = new DetailProfileFragment();
                Bundle args = new Bundle();
                args.putString(Common.DATA_FOR_PROFILE_ROLL_NAME, name);
                args.putLong(Common.ARG_OTHER_PROFILE_ID, userIdOrPosition);
                args.putString(Common.CALLING_FRAGMENT_NAME, "");
                detailProfileFragment.setArguments(args);
                activityCallback.onButtonClick(detailProfileFragment, false);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Tagged names are drawn without the default link underline.
            ds.setUnderlineText(false);
        }
    }

    // Toggles the like on the queue item from the action bar
    private void likeCallFromActionBar(final MyQueueData data, final int position) {
        StringRequest sr = null;
        try {
            String url;
            // The endpoint depends on the activity type. The zero path segments are sent as they
            // stand, and the real values travel in the POST body built by getParams.
            if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY)
                url = Common.BASE_URL + "likes" + "/" + 0;
            else if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY || data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY)
                url = Common.BASE_URL + "jobs/0/0/0/0/0/0/0/0/0/0/0/0";
            else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY)
                url = Common.BASE_URL + "likes" + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0 + "/" + 0;
            else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY)
                url = Common.BASE_URL + "likes";
            else
                url = Common.BASE_URL + "Likes" + "/" + 0 + "/" + 0;
            // A final copy of url so the error listener can log which endpoint failed.
            final String s = url;
            sr = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                // Server and logout errors end handling here, so no like state is
                                // changed for them.
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showAlertDialog(mQResponseError.errorMessage);
                                    return;
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }
                                // If the response is an envelope, continue with its RESULT_OBJECT.
                                // If this parse fails, the raw response string is kept and parsed
                                // again below.
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The server's Status code says which way the toggle went: 40
                                // means the item is now liked and 11 means it is now unliked. Any
                                // other value changes no count or flag, but the queue data is
                                // still pushed and the spinner hidden.
                                if (jsonObject.getInt("Status") == 40) // liked
                                {
                                    // The counter to bump depends on the activity type, and this
                                    // must match the branches in getParams. Message and
                                    // status-on-other items have no URL branch of their own and
                                    // post to the default Likes endpoint. A user profile item only
                                    // counts when its child type is not also a user profile.
                                    // Unlisted types only get the liked flag.
                                    if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY)
                                        data.setPhotoLikeCount(data.getPhotoLikeCount() + 1);
                                    else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY)
                                        data.setGroupLikeCount(data.getGroupLikeCount() + 1);
                                    else if (data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)
                                        data.setFeedlikecount(data.getFeedlikecount() + 1);
                                    else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)
                                        data.setLikeCount(data.getLikeCount() + 1);
                                    else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY)
                                        data.setUserProfileLikeCount(data.getUserProfileLikeCount() + 1);
                                    else if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)
                                        data.setContentLikeCount(data.getContentLikeCount() + 1);

                                    data.setCurrentUserLikeIt(1);

                                    // Rebuilding the options menu lets the action bar like icon
                                    // show the new state.
                                    if (getActivity() != null)
                                        getActivity().invalidateOptionsMenu();
                                } else if (jsonObject.getInt("Status") == 11) // unliked
                                {
                                    // Same branches as the liked case. Each decrement is held at 0
                                    // so a stale count never goes negative.
                                    if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY)
                                        data.setPhotoLikeCount(data.getPhotoLikeCount() == 0 ? data.getPhotoLikeCount() : data.getPhotoLikeCount() - 1);
                                    else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY)
                                        data.setGroupLikeCount(data.getGroupLikeCount() == 0 ? data.getGroupLikeCount() : data.getGroupLikeCount() - 1);
                                    else if (data.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY || data.getUserActivityTypeID() == MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY)
                                        data.setFeedlikecount(data.getFeedlikecount() == 0 ? data.getFeedlikecount() : data.getFeedlikecount() - 1);
                                    else if (data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY || data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY)
                                        data.setLikeCount(data.getLikeCount() == 0 ? data.getLikeCount() : data.getLikeCount() - 1);
                                    else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY && data.getChildTypeId() != MQ_USER_PROFILE_ACTIVITY)
                                        data.setUserProfileLikeCount(data.getUserProfileLikeCount() == 0 ? data.getUserProfileLikeCount() : data.getUserProfileLikeCount() - 1);
                                    else if (data.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY || data.getUserActivityTypeID() == MQ_NEWS_ACTIVITY || data.getUserActivityTypeID() == MQ_BLOG_ACTIVITY)
                                        data.setContentLikeCount(data.getContentLikeCount() == 0 ? data.getContentLikeCount() : data.getContentLikeCount() - 1);

                                    data.setCurrentUserLikeIt(0);

                                    if (getActivity() != null)
                                        getActivity().invalidateOptionsMenu();
                                }
                                if (getActivity() != null)
                                    ((MainActivity) getActivity()).UpdateMyQueueData(myQueueData);
                                loadingView.hide();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    CommonApplication.logErrorAPI(s, error);
                }
            }) {


                @Override
                protected Map<String, String> getParams() {
                    // UserID is always sent. The other keys follow the same type branches as the
                    // URL, so adding a type means changing both, and the counters in onResponse.
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("UserID", String.valueOf(mUserData.getUserId()));
                    if (data.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || data.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || data.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY) {
                        parameters.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        parameters.put("PhotoID", String.valueOf(data.getPhotoID()));
                        parameters.put("ToUserProfileId", String.valueOf(data.getUserProfileId()));
                    } else if (data.getUserActivityTypeID() == MQ_CASTING_ACTIVITY || data.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY) {
                        parameters.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        parameters.put("EventID", String.valueOf(data.getContentID()));
                        parameters.put("CategoryTypeID", String.valueOf(data.getUserActivityTypeID()));
                    } else if (data.getUserActivityTypeID() == MQ_GROUP_PHOTO_ACTIVITY) {
                        parameters.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        parameters.put("ContentTypeID", String.valueOf(data.getUserActivityTypeID()));
                        parameters.put("ToUserProfileID", String.valueOf(data.getUserProfileId()));
                        parameters.put("GroupActivityId", String.valueOf(data.getUserActivityDetailID()));
                    } else if (data.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
                        // Profile likes use From/To keys and a LikeType in place of UserProfileID
                        // and a content id.
                        parameters.put("FromUserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        parameters.put("ToContentLikeID", String.valueOf(data.getUserProfileId()));
                        parameters.put("LikeType", "UserProfile");
                    } else {
                        parameters.put("UserProfileID", String.valueOf(mUserData.getUserProfileID()));
                        parameters.put("ContentID", String.valueOf(data.getContentID()));
                        parameters.put("ContentTypeID", String.valueOf(data.getUserActivityTypeID()));
                    }
                    return parameters;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request carries the login headers from LoginManager.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
            loadingView.hide();
            e.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // The spinner is shown only when the request is actually queued. Offline, the message view
        // is shown and nothing is sent.
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    private Drawable likeImageGrey;
    /**
     * Static, so it is shared by every instance of this fragment.
     */
    private static int smallImagepadding;
    /**
     * Activity type ids are matched against getUserActivityTypeID. Ids not listed here fall to the
     * default branches above.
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
    private int MQ_ANNOUNCEMENT_ACTIVITY=17;
    private int MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY=20;
    private int MQ_PHOTO_ON_OTHER_ACTIVITY=21;
    private MessageView mMessageView;
    private LoadingView loadingView;
    private ToolbarListner activityCallback;
    private MyQueueData myQueueData;
    /**
     * Bundle keys read by the liked users list for a comment.
     */
    private String KEY_CONTENT_COMMENT_ID_MYQCOMMENT = "keycontentidfrommyQComment";
    private String KEY_ACTIVITY_TYPE_ID = "keyActvityTYPEfrommyQComment";

}
