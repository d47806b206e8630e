/*
 * Shows one user's profile header (photo, name, address, counters, model measurements and a grid
 * of gallery photos) and turns taps on it into network calls or navigation to other fragments.
 * Profile data arrives as JSON in the arguments and, in full, through setValues, which fills the
 * views and then starts getGalleryData. The gallery response refills the list shared with the
 * inner ImageAdapter that feeds the grid. Like, follow and remove-from-circle each post a request
 * through the inherited queue, unwrap the response, and update both the views and the held
 * ProfileAllData so later taps see the new state. Navigation and forced logout go through the
 * hosting activity, which must implement ToolbarListner.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.CircularImageView;
import com.ralvimex.common.Common;
import com.ralvimex.common.GalleryDataManager;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.GalleryCategoryData;
import com.ralvimex.datamodel.ProfileAllData;
import com.ralvimex.interfaces.ToolbarListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for grid item taps and for the tappable header views, so onItemClick
 * dispatches by grid position and onClick by view id rather than through separate listener
 * objects.
 */
public class DetailProfileSegmentOneFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Friend-request status ids compared against ProfileAllData.getStatusID(): 0 and 4 leave the
     * add button active, 5 dims it and blocks taps, and 3 switches it to remove-from-circle mode.
     */
    private static final int MQ_REQUEST_STATUS_ID_ACCEPTED = 3;

    private static final int MQ_REQUEST_STATUS_ID_REJECTED = 4;
    private static final int MQ_REQUEST_STATUS_ID_NO_FRIEND = 0;

    private static final int MQ_REQUEST_STATUS_ID_PENDING = 5;



    /**
     * Same list instance the ImageAdapter holds; it is refilled in place with clear and addAll, so
     * assigning a new list here would leave the grid showing the old items.
     */
    private ArrayList<GalleryCategoryData> mGalleryDetailDataList = new ArrayList<>();
    private GalleryDataManager mGalleryDataManager;
    private ToolbarListner activityCallback;
    private View rootView;
    private ImageAdapter mGalleryDetailImageAdapter;
    private GridView galleryGridView;
    /**
     * Raw array from the last gallery response; the pager receives this array, not the list,
     * serialized as JSON.
     */
    private GalleryCategoryData[] mGalleryData;
    private Button profileLikeButton;
    private CircularImageView profileImageBoundryCircularImageView;
    private LinearLayout profileLikeButtonLayout;
    /**
     * Profile id of the shown user, narrowed from the long in ProfileAllData; it goes into the
     * gallery URL, the navigation bundles and the like and follow parameters.
     */
    private int userProfileIdString;
    /**
     * True only while the add-to-circle button should react to taps; set in setValues from the
     * status id and by a successful removal.
     */
    private Boolean checkClickable=false;
    private LoadingView loadingView;
    private MessageView mMessageView;
    /**
     * Argument key whose value is a ProfileAllData object serialized as JSON.
     */
    private String KEY_DATA_FOR_PROFILE="dataforprofile";
    private String profileImageString;
    private ProfileAllData profileAllData;
    /**
     * Index of the first gallery item flagged as the profile photo; it stays 0 when no item
     * carries the flag, so a tap on the circle image then opens the first item.
     */
    private int profileImagePositionInImageList = 0;

    /**
     * Extra pixels per grid column beyond the small image size, computed in initializeGridView
     * before the adapter constructor reads it.
     */
    private int extraSize = 0;

    /**
     * Sent as FriendID by removeFriend; holds "0" until setValues copies the friend id from the
     * profile data.
     */
    private String friendId = "0";
    /**
     * Pixel edge of the centre profile photo, requested from Common.getImageUrl as a square.
     */
    private int imageSize;
    private String userPrimaryEmail;
    /**
     * False after the first inflation, true when onCreateView returns the cached root view.
     */
    private boolean isFragmentCreated=false;


    /**
     * Square edge in pixels of each grid cell, written by the ImageAdapter constructor and passed
     * to the gallery manager when an item is tapped.
     */
    private int size=0;
    /**
     * Photo category id of the profile-flagged gallery item, sent when the circle image opens the
     * pager.
     */
    private String mPhotoCategoryId = "";

    /**
     * Keeps the activity as the callback for navigation and forced logout. An activity that does
     * not implement ToolbarListner fails here with a message naming it, instead of failing later
     * at the first tap.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    /**
     * Restores the profile from its JSON argument when present. Without that argument
     * profileAllData stays null until setValues runs, and several click branches check for that
     * null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            if(getArguments().containsKey(KEY_DATA_FOR_PROFILE)) {
                profileAllData = new Gson().fromJson(getArguments().getString(KEY_DATA_FOR_PROFILE), ProfileAllData.class);
            }
        }
    }

    /**
     * Inflates and wires the layout only once and keeps rootView across view recreations.
     * Returning to this fragment therefore shows the same views with their earlier content and
     * listeners, without running setup again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read on every call, so the size follows the current resources even when the cached view
        // is reused.
        imageSize = getActivity().getResources().getDimensionPixelSize(R.dimen.profile_top_image_size);

        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_detail_profile_segment_one, container, false);
            mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
            loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
            galleryGridView = (GridView) rootView.findViewById(R.id.profile_galleryGridView);
            profileImageBoundryCircularImageView  = (CircularImageView) rootView.findViewById(R.id.profile_circle_image_boundry);
            profileLikeButton = (Button) rootView.findViewById(R.id.profile_likeButton);
            profileLikeButtonLayout  = (LinearLayout) rootView.findViewById(R.id.profile_likeButtonLayout);

            ((LinearLayout) rootView.findViewById(R.id.profile_bookButtonLayout)).setOnClickListener(this);
            ((RelativeLayout) rootView.findViewById(R.id.profile_circle_image_layout)).setOnClickListener(this);
            ((Button) rootView.findViewById(R.id.profile_addToCircleButton)).setOnClickListener(this);
            ((Button) rootView.findViewById(R.id.profile_followButton)).setOnClickListener(this);

            ((LinearLayout) rootView.findViewById(R.id.followers_linearLayout)).setOnClickListener(this);
            ((LinearLayout) rootView.findViewById(R.id.comment_linearLayout)).setOnClickListener(this);
            ((LinearLayout) rootView.findViewById(R.id.connections_linearLayout)).setOnClickListener(this);
            ((LinearLayout) rootView.findViewById(R.id.gallery_linearLayout)).setOnClickListener(this);
            ((LinearLayout) rootView.findViewById(R.id.profile_reviewsLayout)).setOnClickListener(this);

            ((LinearLayout) rootView.findViewById(R.id.profile_messageButtonLayout)).setOnClickListener(this);
            ((LinearLayout) rootView.findViewById(R.id.profile_other_userQ_Layout)).setOnClickListener(this);
            ((LinearLayout) rootView.findViewById(R.id.profile_commentButtonLayout)).setOnClickListener(this);
            // Fonts and the grid are set up after the views above are found, because both look
            // them up or use them.
            setTextFont(rootView);
            mGalleryDataManager = GalleryDataManager.getInstance();
            // Must run after galleryGridView is assigned; it also sizes the columns from the
            // screen metrics.
            initializeGridView();
            profileLikeButtonLayout.setOnClickListener(this);
            // Marks a fresh inflation; the else branch marks reuse of the cached view.
            isFragmentCreated=false;
        }else{
            isFragmentCreated=true;
        }



        return rootView;
    }


    /**
     * Re-reads the profile from the arguments on every start, replacing whatever object setValues
     * or the like and follow handlers last held with the copy stored in the arguments.
     */
    @Override
    public void onStart() {
        super.onStart();

        if(getArguments() != null){
            if(getArguments().containsKey(KEY_DATA_FOR_PROFILE)) {
                profileAllData = new Gson()
                        .fromJson(getArguments().getString(KEY_DATA_FOR_PROFILE), ProfileAllData.class);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Empties the shared gallery list and clears the image loader's memory cache once the fragment
     * itself is destroyed, not merely its view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mGalleryDetailDataList.clear();
        // Clears the loader's whole memory cache, not only this grid's images.
        mImageLoader.clearMemoryCache();

    }

    /**
     * Applies the default font to labels and the number font to the four counters. Each id looked
     * up here must exist in the inflated layout, or the setTypeface call on a null view throws.
     */
    private void setTextFont(View rootview) {
        ((TextView) rootview.findViewById(R.id.profile_rollNameTextView)).setTypeface(commonObj.getDefaultFontOne());
        ((TextView) rootview.findViewById(R.id.profile_nameTextView)).setTypeface(commonObj.getDefaultFontOne());
        ((TextView) rootview.findViewById(R.id.profile_addressTextView)).setTypeface(commonObj.getDefaultFontOne());
        ((TextView) rootview.findViewById(R.id.profile_followersTextView)).setTypeface(commonObj.getdefaultFontNumber());
        ((TextView) rootview.findViewById(R.id.profile_connectionsTextView)).setTypeface(commonObj.getdefaultFontNumber());
        ((TextView) rootview.findViewById(R.id.profile_commentsTextView)).setTypeface(commonObj.getdefaultFontNumber());
        ((TextView) rootview.findViewById(R.id.profile_galleryTextView)).setTypeface(commonObj.getdefaultFontNumber());


        ((TextView) rootview.findViewById(R.id.profile_likeTextView)).setTypeface(commonObj.getDefaultFontOne());
        ((TextView) rootview.findViewById(R.id.profile_commentTextView)).setTypeface(commonObj.getDefaultFontOne());
        ((TextView) rootview.findViewById(R.id.profile_messageTextView)).setTypeface(commonObj.getDefaultFontOne());
        ((TextView) rootview.findViewById(R.id.profile_bookTextView)).setTypeface(commonObj.getDefaultFontOne());





        ((TextView) rootview.findViewById(R.id.profile_followTextView)).setTypeface(commonObj.getDefaultFontOne());
        ((TextView) rootview.findViewById(R.id.profile_addToCircleTextView)).setTypeface(commonObj.getDefaultFontOne());

    }

    /**
     * Fills the header from a profile and then fetches its gallery. It calls getView() directly,
     * so it needs the fragment's view to exist. userProfileIdString is assigned before
     * getGalleryData is called because the gallery URL is built from it.
     */
    public void setValues(ProfileAllData data) {

        profileAllData=data;
        friendId = data.getFriendID();
        // 0 hides the comment button; any other value shows it.
        if(data.getShowProfileComment()==0){
            ((LinearLayout) getView().findViewById(R.id.profile_commentButtonLayout)).setVisibility(View.GONE);
        }
        else{
            ((LinearLayout) getView().findViewById(R.id.profile_commentButtonLayout)).setVisibility(View.VISIBLE);
        }
        // On the viewer's own profile the follow controls are hidden; INVISIBLE keeps their space
        // in the layout so the row does not shift.
        if (data.getUserProfileId() == mUserData.getUserProfileID()) {
            ((RelativeLayout) getView().findViewById(R.id.profile_followButtonLayout)).setVisibility(View.INVISIBLE);

        }
        else{
            // Only a value of exactly 1 counts as already following.
            setFollowValue(data.getAlreadyFollowing() == 1L ? true : false);
        }

        // Any non-null featured value, whatever it holds, gets the featured ring and badge; null
        // gets the plain circle.
        if(data.getUserProfileIsFeatured() != null){
            profileImageBoundryCircularImageView.setBackgroundResource(R.drawable.user_featured_lightgrey_circle);
            ((ImageView) getView().findViewById(R.id.profile_featured_image)).setVisibility(View.VISIBLE);
        }else{
            ((ImageView) getView().findViewById(R.id.profile_featured_image)).setVisibility(View.GONE);
            profileImageBoundryCircularImageView.setBackgroundResource(R.drawable.user_circle_background);
        }


        // Status 0 or 4 makes the add button fully opaque and tappable. 5 dims the button and its
        // label to half alpha and blocks taps. 3 shows the approve icon and routes taps to the
        // remove dialog. Any other id leaves the button and checkClickable as they were.
        if (data.getStatusID() == MQ_REQUEST_STATUS_ID_NO_FRIEND || data.getStatusID() == MQ_REQUEST_STATUS_ID_REJECTED) {
            ((Button) getView().findViewById(R.id.profile_addToCircleButton)).setAlpha(1f);
            ((Button) getView().findViewById(R.id.profile_addToCircleButton)).setBackgroundResource(R.drawable.mq_profile_add);
            checkClickable = true;
        }
        else if (data.getStatusID() == MQ_REQUEST_STATUS_ID_PENDING) {
            ((Button) getView().findViewById(R.id.profile_addToCircleButton)).setBackgroundResource(R.drawable.ic_profile_friend_pending11);
            ((TextView) getView().findViewById(R.id.profile_addToCircleTextView)).setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(R.id.profile_addToCircleTextView)).setAlpha(0.5f);
            ((Button) getView().findViewById(R.id.profile_addToCircleButton)).setAlpha(0.5f);
            checkClickable = false;
        }
        else if (data.getStatusID() == MQ_REQUEST_STATUS_ID_REJECTED) {
            ((Button) getView().findViewById(R.id.profile_addToCircleButton)).setAlpha(0.5f);
            checkClickable = false;
        }

        else if (data.getStatusID() == MQ_REQUEST_STATUS_ID_ACCEPTED) {
            ((Button) getView().findViewById(R.id.profile_addToCircleButton)).setAlpha(1f);
            ((Button) getView().findViewById(R.id.profile_addToCircleButton)).setBackgroundResource(R.drawable.mq_profile_approve);
            checkClickable = true;
        }

        // Measurements strip is shown only for the Model role, compared ignoring case.
        if(data.getRoleName().equalsIgnoreCase("Model")){
            ((HorizontalScrollView) getView().findViewById(R.id.profile_llForMeasurementsLayout)).setVisibility(View.VISIBLE);
        }
        else{
            ((HorizontalScrollView) getView().findViewById(R.id.profile_llForMeasurementsLayout)).setVisibility(View.GONE);
        }
        // A prior like shows the selected icon and disables the layout at half alpha, so the like
        // request cannot be sent twice from this view.
        if ((data.getAlreadyLiked() == 1L)) {
            profileLikeButton.setBackgroundResource(R.drawable.swipe_like_selected);
            ((TextView) getView().findViewById(R.id.profile_likeTextView)).setText("LIKED");
            profileLikeButtonLayout.setEnabled(false);
            profileLikeButtonLayout.setAlpha(0.5f);
        }
        else{
            ((TextView) getView().findViewById(R.id.profile_likeTextView)).setText("LIKE");
            profileLikeButton.setBackgroundResource(R.drawable.swipe_like);
        }
        // Narrowed from long to int; ids beyond the int range would wrap to a different number.
        userProfileIdString = (int) data.getUserProfileId();
        ((Button) getView().findViewById(R.id.profile_addToCircleButton)).setVisibility(View.GONE);
        ((LinearLayout) getView().findViewById(R.id.profileBottomLayout)).setVisibility(View.GONE);
        // Add button and bottom action bar are hidden first and shown again only for someone
        // else's profile, so a reused view cannot keep them from a previous profile.
        if(userProfileIdString != mUserData.getUserProfileID()) {
            ((Button) getView().findViewById(R.id.profile_addToCircleButton)).setVisibility(View.VISIBLE);
            ((LinearLayout) getView().findViewById(R.id.profileBottomLayout)).setVisibility(View.VISIBLE);
        }
        profileImageString=data.getRealPhotoURL();
        userPrimaryEmail = data.getUserProfilePrimaryEmail();

        // Gallery fetch is queued before the header text is filled; Volley delivers the response
        // on the main thread later, so the views below are set before it arrives.
        getGalleryData();

        // Tag holds the last loaded photo URL; a load is requested only when the URL changed, so
        // calling setValues again with the same profile does not reload the photo.
        if (getView().findViewById(R.id.profile_centerImageView1).getTag() == null ||
                !getView().findViewById(R.id.profile_centerImageView1).getTag().equals(data.getRealPhotoURL())) {
            mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), imageSize, imageSize),(ImageView) getView().findViewById(R.id.profile_centerImageView1), mDisplayImageOptionsWithMemoryCahe);
            getView().findViewById(R.id.profile_centerImageView1).setTag(data.getRealPhotoURL());
        }
        ((TextView) getView().findViewById(R.id.profile_rollNameTextView)).setText(data.getRoleName());

        ((TextView) getView().findViewById(R.id.profile_nameTextView)).setText(data.getFirstName() + " " + (data.getLastName() != null? data.getLastName() : ""));
        // Built as the city, then the state and the country, each preceded by ", " when non-empty.
        // For example, city "Lyon", state "" and country "France" gives "Lyon, France". With a
        // null city the address text is left as it was. When a city is set, state and country must
        // be non-null, since length() is called on them.
        if (data.getCityName() != null) {
            StringBuilder mAddressBuilder = new StringBuilder(data.getCityName());
            if (data.getStateName().length() > 0) {
                mAddressBuilder.append(", ");
                mAddressBuilder.append(data.getStateName());
            }
            if (data.getCountryName().length() > 0) {
                mAddressBuilder.append(", ");
                mAddressBuilder.append(data.getCountryName());
            }
            ((TextView) getView().findViewById(R.id.profile_addressTextView)).setText(mAddressBuilder.toString());
        }
        ((TextView) getView().findViewById(R.id.profile_followersTextView)).setText(""+data.getFollowerCount());
        ((TextView) getView().findViewById(R.id.profile_galleryTextView)).setText(""+data.getTotalPhotos());
        ((TextView) getView().findViewById(R.id.profile_connectionsTextView)).setText(""+data.getConnectionCount());
        ((TextView) getView().findViewById(R.id.profile_commentsTextView)).setText(""+data.getUserProfileCommentCount());



        // Eleven entries in a fixed order that setMeasurementValues depends on: index 1 is weight
        // and index 7 is hips. Entries built with +"" become the text "null" instead of null, so
        // only the plain getters can end up showing N/A.
        String values[] = {data.getHeightValue(),
                data.getWeightValue()+"",
                data.getEyeColorName(),
                data.getHairColorsName(),
                data.getShoeSizesName()+"",
                data.getDressSizeName(),
                data.getChestCup()+"",
                data.getHipsValue()+"",
                data.getWaistValue()+"",
                data.getEthnicityName(),
                data.getBodyType()
        };

        // Exact-case match, unlike the visibility check above.
        if(data.getRoleName().equals("Model")){
            setMeasurementValues(values);
        }
    }

    /**
     * Switches the follow button icon, label and colour between following and not following. It
     * does nothing when no view exists, which matters because followMe calls it from a network
     * callback that can arrive after the view is destroyed.
     */
    private void setFollowValue(boolean follow) {
         if (getView() != null) {
            if (follow) {
                ((Button) getView().findViewById(R.id.profile_followButton)).setBackgroundResource(R.drawable.mq_profile_followed);
                ((TextView) getView().findViewById(R.id.profile_followTextView)).setText(getResources().getString(R.string.profile_following));
                ((TextView) getView().findViewById(R.id.profile_followTextView)).setTextColor(getResources().getColor(R.color.user_following_color));


            } else {
                ((Button) getView().findViewById(R.id.profile_followButton)).setBackgroundResource(R.drawable.mq_profile_follow);
                ((TextView) getView().findViewById(R.id.profile_followTextView)).setText(getResources().getString(R.string.profile_follow));
                ((TextView) getView().findViewById(R.id.profile_followTextView)).setTextColor(getResources().getColor(R.color.user_image_circle_color));

            }
        }
    }

    /**
     * Rebuilds the strip from scratch: removeAllViews comes first so repeated calls do not stack
     * entries. Then each value gets a padded TextView, with a 20x20 px grey dot between
     * neighbours. The eleven values from setValues yield eleven labels and ten dots.
     */
    void setMeasurementValues(String[] values)
    {

        LinearLayout mLayout=( LinearLayout) getView().findViewById(R.id.profile_llForMeasurements);
        mLayout.removeAllViews();
        Activity mActivity=getActivity();
        for(int i=0;i<values.length;i++)
        {
            TextView textView=new TextView(mActivity);

            textView.setTextAppearance(mActivity,R.style.profileMeasurementTextView);
            if(values[i]!=null)
            {
                // Weight gets " lbs" and the eighth entry gets " C"; the others are shown as
                // given.
                if(i == 1) {
                    textView.setText(values[i] + " lbs");
                } else if(i==7){
                    textView.setText(values[i]+" C");
                }  else {
                    textView.setText(values[i]);
                }
            }
            else{
                // A null entry is shown as N/A rather than left blank.
                textView.setText("N/A");
            }

            textView.setPadding(10,0,10,0);
            mLayout.addView(textView);

            // No dot after the last entry.
            if(i<values.length-1)
            {
                ImageView mImageView=new ImageView(mActivity);
                // Size is in raw pixels, not scaled by screen density.
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(20, 20);
                mLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                mImageView.setBackgroundResource(R.drawable.profile_gray_dot);

                mImageView.setLayoutParams(mLayoutParams);
                mLayout.addView(mImageView);

            }

        }


    }

    /**
     * Fetches the shown user's gallery with a GET whose path holds the viewer's profile id, then
     * the shown profile id, then fixed zero segments. The shown id must already be set by
     * setValues. When offline the request is not queued and the message view appears instead.
     */
    public void getGalleryData() {
        StringRequest req = null;
        try {
            final String uri = Common.BASE_URL + "showcase/" + mUserData.getUserProfileID() + "/" + userProfileIdString + "/0/0/0/0/0/0/0/0/0";
            req = new StringRequest(Request.Method.GET, uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                // Server and logout errors stop here without touching the list;
                                // otherwise response is replaced by the wrapped result string.
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                }else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }else{
                                    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                                }
                            } catch (JSONException e) {
                                // When the body is not a JSON object, the raw string falls through
                                // and Gson tries to parse it directly as the array.
                                e.printStackTrace();
                            }
                            mGalleryData = new Gson().fromJson(response, GalleryCategoryData[].class);

                            // Refilled in place so the adapter, which holds this same list, sees
                            // the new items at notifyDataSetChanged.
                            if (!mGalleryDetailDataList.isEmpty()) {
                                mGalleryDetailDataList.clear();
                            }

                            mGalleryDetailDataList.addAll(Arrays.asList(mGalleryData));
                            // Only the first profile-flagged item is used; with none, the previous
                            // position and category id are kept.
                            for (int i = 0; i < mGalleryDetailDataList.size(); i++) {
                                if (mGalleryDetailDataList.get(i).getIsProfile()) {
                                    profileImagePositionInImageList = i;
                                    mPhotoCategoryId = String.valueOf(mGalleryDetailDataList.get(i).getPhotoCategoryID());
                                    break;
                                }
                            }
                            mGalleryDetailImageAdapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are logged with the request URI; the grid keeps whatever it showed
                    // before.
                    loadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Auth headers come from the login manager on each send.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e) {
             e.printStackTrace();
        }

        req.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(req);
        } else {
            mMessageView.show();
        }
    }

    /**
     * Spreads leftover screen width over six columns. With a 1080 px screen and a 150 px image,
     * (1080 − 900) / 6 = 30, so each column is 180 px wide. On a screen narrower than six images
     * the share goes negative: 840 px gives −10 and 140 px columns.
     */
    private void initializeGridView() {
        int normalImageSize = getResources().getDimensionPixelSize(R.dimen.profile_galley_grid_small_image_size);
        int totalAvailableWidth = metrics.widthPixels ;
        extraSize = (int) Math.floor((totalAvailableWidth - (normalImageSize * 6)) / 6f);
        galleryGridView.setColumnWidth(extraSize + normalImageSize);

        // Adapter is created after extraSize is computed because its constructor adds extraSize
        // into the cell size.
        mGalleryDetailImageAdapter = new ImageAdapter(getActivity(), mGalleryDetailDataList);
        galleryGridView.setAdapter(mGalleryDetailImageAdapter);
        galleryGridView.setOnItemClickListener(this);
    }

    /**
     * Opens the full-screen pager at the tapped item. It hands the list, position and cell size to
     * the shared GalleryDataManager, keyed by profile id, and also passes the raw array as JSON in
     * the arguments.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mGalleryDataManager.setCategoryData(userProfileIdString, mGalleryDetailDataList);
        mGalleryDataManager.setCurrentPosition(userProfileIdString, position);
        mGalleryDataManager.setGalleryImageRes(size);
        String PhotoCategoryId= String.valueOf(mGalleryDetailDataList.get(position).getPhotoCategoryID());
        // kk formats hours 1 to 24, so a midnight timestamp serializes with hour 24 rather than
        // 00.
        Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
        Bundle bundle = new Bundle();
        bundle.putInt(Common.PROFILE_ID, userProfileIdString);
        bundle.putInt("GridImagePosition", position);
        // Serializes mGalleryData, the array from the last response, rather than the list.
        bundle.putString("GalleryCategoryData", mGson.toJson(mGalleryData, GalleryCategoryData[].class).toString());
        bundle.putString("CategoryIdFromGallery", PhotoCategoryId);
        Fragment fragment = new GalleryDetailImagePagerFragment();
        fragment.setArguments(bundle);
        activityCallback.onButtonClick(fragment, false);


    }

    /**
     * Dispatches by view id through independent if statements, and nothing happens while mUserData
     * is null. Most branches put the shown profile id in a bundle and hand a new fragment to the
     * activity callback. Like, follow and remove-from-circle go to the network instead.
     */
    @Override
    public void onClick(View v) {
        if(mUserData != null){
            // Followers and reviews pass the id under PROFILE_ID_ENDORSEMENT; the other screens
            // read PROFILE_ID.
            if (v.getId() == R.id.followers_linearLayout) {
                Bundle bundle = new Bundle();
                bundle.putInt(Common.PROFILE_ID_ENDORSEMENT, userProfileIdString);
                Fragment fragment = new FollowersFragment();
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            }
            if (v.getId() == R.id.comment_linearLayout) {
                Bundle bundle = new Bundle();
                bundle.putInt(Common.PROFILE_ID, userProfileIdString);
                Fragment fragment = new DetailProfileCommentFragment();
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            }
            if (v.getId() == R.id.connections_linearLayout) {
                Bundle bundle = new Bundle();
                bundle.putInt(Common.PROFILE_ID, userProfileIdString);
                // Connections screen also gets the photo URL saved by setValues.
                bundle.putString(Common.ARG_OTHER_PROFILE_IMAGE, profileImageString);
                Fragment fragment = new CirclesFragment();
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            }
            if (v.getId() == R.id.gallery_linearLayout) {
                Bundle bundle = new Bundle();
                bundle.putInt(Common.PROFILE_ID, userProfileIdString);
                // Tells the galleries screen whether the viewer is looking at their own profile.
                bundle.putBoolean(Common.IS_USER, userProfileIdString == mUserData.getUserProfileID());
                bundle.putBoolean(Common.COMING_FROM_ANOTHER_FRAGMENT, true);
                Fragment fragment = new GalleriesFragment();
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            }
            if (v.getId() == R.id.profile_reviewsLayout) {
                Bundle bundle = new Bundle();
                bundle.putInt(Common.PROFILE_ID_ENDORSEMENT, userProfileIdString);
                Fragment fragment = new EndorsementsFragment();
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            }
            // Like is wired on its layout, while follow below is wired on the button itself.
            if (v.getId() == R.id.profile_likeButtonLayout) {
                likeMe();
            }
            if (v.getId() == R.id.profile_followButton) {
                followMe();
            }
            // Someone outside the user's circles gets a message; a friend, the chat.
            if (v.getId() == R.id.profile_messageButtonLayout) {
                // Any status other than accepted, pending included, opens the message screen; when
                // no profile data is held, neither branch runs and the tap does nothing.
                if(profileAllData != null && profileAllData.getStatusID() != MQ_REQUEST_STATUS_ID_ACCEPTED) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(Common.PROFILE_ID, userProfileIdString);
                    bundle.putString(Common.PROFILE_USER_EMAIL, userPrimaryEmail);
                    Fragment fragment = new MessageSendFragment();
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                }
                else if(profileAllData != null) {
                    Fragment fragment = new MessageChatFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(Common.KEY_OTHER_USER_IMAGE_URL, profileImageString);
                    bundle.putInt(Common.KEY_OTHER_USER_ID, userProfileIdString);
                    // Display name is the first name plus the last name, with an empty string when
                    // the last name is null.
                    bundle.putString(Common.KEY_OTHER_USER_NAME, profileAllData.getFirstName() + " " + (profileAllData.getLastName() != null? profileAllData.getLastName() : ""));
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                }
            }
            // 0 shows a refusal alert and 1 opens the comment composer; any other value, or
            // missing data, does nothing.
            if (v.getId() == R.id.profile_commentButtonLayout) {
                if(profileAllData != null && (profileAllData.getShowProfileComment()==0)){
                    commonObj.showAlertDialog(getActivity().getString(R.string.not_allowed_to_comment));
                }
                else if(profileAllData != null && (profileAllData.getShowProfileComment()==1)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(Common.PROFILE_ID, userProfileIdString);
                    bundle.putString(Common.PROFILE_USER_EMAIL, userPrimaryEmail);
                    Fragment fragment = new CommentSendFragment();
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                }
            }
            // checkClickable gates the tap. An accepted status asks whether to remove the friend.
            // Any other clickable status sends a circle request, passing the role name as the
            // profession.
            if (v.getId() == R.id.profile_addToCircleButton) {
                if (checkClickable) {
                    if(profileAllData.getStatusID() == MQ_REQUEST_STATUS_ID_ACCEPTED){
                        showUnFriendDialog();
                    }
                    else{
                        Fragment fragment = new CircleRequestSendFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt(Common.PROFILE_ID, userProfileIdString);
                        bundle.putString(Common.PROFILE_USER_EMAIL, userPrimaryEmail);
                        bundle.putString(Common.PROFILE_USER_PROFESSION, profileAllData.getRoleName());
                        fragment.setArguments(bundle);
                        activityCallback.onButtonClick(fragment, false);
                    }
                }
            }
            // Opens the pager at the profile photo once the gallery has loaded; while the list is
            // empty the tap is ignored.
            if (v.getId() == R.id.profile_circle_image_layout) {
                if(profileImagePositionInImageList>=0 && mGalleryDetailDataList.size()>0){
                    mGalleryDataManager.setCategoryData(userProfileIdString, mGalleryDetailDataList);
                    mGalleryDataManager.setCurrentPosition(userProfileIdString, profileImagePositionInImageList);
                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
                    Bundle bundle = new Bundle();
                    bundle.putInt(Common.PROFILE_ID, userProfileIdString);
                    bundle.putInt("GridImagePosition", profileImagePositionInImageList);
                    bundle.putString("GalleryCategoryData", mGson.toJson(mGalleryData, GalleryCategoryData[].class).toString());
                    bundle.putString("CategoryIdFromGallery", mPhotoCategoryId);
                    Fragment fragment = new GalleryDetailImagePagerFragment();
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                }
            }

            // Booking needs only the profile id, but still waits for profile data to be present.
            if(v.getId()==R.id.profile_bookButtonLayout) {

                if(profileAllData != null) {

                    Fragment fragment = new BookingFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt(Common.PROFILE_ID, userProfileIdString);
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                }
            }

            if(v.getId()==R.id.profile_other_userQ_Layout) {
                if(profileAllData != null) {
                    Fragment fragment = new OtherUserQueueFragment();
                    Bundle bundle = new Bundle();
                    // Concatenation yields a non-null string, so the id and name are put into the
                    // bundle whenever profile data exists.
                    userName = profileAllData.getFirstName() + " " + (profileAllData.getLastName() != null ? profileAllData.getLastName() : "");
                    if (userName != null) {
                        bundle.putInt(Common.PROFILE_ID, userProfileIdString);
                        bundle.putString("username", userName);
                    }
                    fragment.setArguments(bundle);
                    activityCallback.onButtonClick(fragment, false);
                }
            }

        }

    }
    /**
     * Holds the display name last built for the queue screen.
     */
    String userName;

    /**
     * Asks for confirmation before removing. The dialog cannot be dismissed by back or an outside
     * touch, so only YES or NO closes it. YES starts removeFriend and then closes the dialog
     * without waiting for the result.
     */
    private void showUnFriendDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("ModelQ");
        alertDialogBuilder.setMessage("Remove from circle?").setCancelable(false);
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                removeFriend();
                dialog.cancel();
            }
        });
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        // show() returns the dialog with its views created, which the lookups below need.
        AlertDialog alertDialog = alertDialogBuilder.show();
        TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
        // Title view is found through the platform's id name "alertTitle", which may not resolve,
        // hence the null check before centring.
        TextView titleText = (TextView) alertDialog.findViewById(getActivity().getResources().getIdentifier("alertTitle", "id", "android"));
        messageText.setGravity(Gravity.CENTER);
        if (titleText != null) {
            titleText.setGravity(Gravity.CENTER);
        }

    }

    /**
     * Posts the friend id to the circle endpoint while the loading view is shown. On a result
     * Status of 95, the add button returns to its add state and becomes tappable again, and the
     * held status becomes no-friend, so the next tap sends a request instead of opening the remove
     * dialog. Other status values leave everything unchanged.
     */
    private void removeFriend() {

        StringRequest sr = null;
        try {
            final String uri = Common.BASE_URL + "circle/0/0/0/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.POST,uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                }else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }else{
                                    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Hidden here for the success path; the error branches above hide it
                            // themselves before returning.
                            loadingView.hide();

                            try {
                                if(new JSONObject(response).getInt("Status")==95){
                                    ((Button) rootView.findViewById(R.id.profile_addToCircleButton)).setAlpha(1f);
                                    ((Button) rootView.findViewById(R.id.profile_addToCircleButton)).setBackgroundResource(R.drawable.mq_profile_add);
                                    checkClickable=true;
                                    profileAllData.setStatusID(MQ_REQUEST_STATUS_ID_NO_FRIEND);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {


                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();


                    // friendId comes from setValues and stays "0" if setValues never ran.
                    params.put("FriendID", String.valueOf(friendId));
                    return params;

                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        }catch (Exception e){
            // Shown only when building the request throws.
            commonObj.showShortToast("Cant Like");
            e.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }

    /**
     * Posts a like from the viewer's profile to the shown profile with type UserProfile. A result
     * Status of 40 marks the profile liked, updates the parent's copy, and disables the button at
     * half alpha.
     */
    private void likeMe() {

        StringRequest sr = null;
        try {
            final String uri = Common.BASE_URL + "Likes";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                }else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }else{
                                    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            loadingView.hide();

                            // An empty result string skips the status check and leaves the button
                            // as it was.
                            if (response.length() > 0) {
                                try {
                                    if (new JSONObject(response).getInt("Status") == 40) {
                                        profileAllData.setAlreadyLiked(1L);
                                        ((DetailProfileFragment) getParentFragment()).setProfileAllData(profileAllData);
                                        profileLikeButton.setBackgroundResource(R.drawable.swipe_like_selected);
                                        ((TextView) rootView.findViewById(R.id.profile_likeTextView)).setText("LIKED");
                                        profileLikeButtonLayout.setEnabled(false);
                                        profileLikeButtonLayout.setAlpha(0.5f);
                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingView.hide();
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("FromUserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("ToContentLikeID", String.valueOf(userProfileIdString));
                    // Sends both the viewer's profile id and user id, plus the shown profile id as
                    // the liked content.
                    params.put("UserID", String.valueOf(mUserData.getUserId()));
                    params.put("LikeType", "UserProfile");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        }catch (Exception e1){
            commonObj.showShortToast("Cant Like");
            e1.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }
    }

    /**
     * Toggles the follow state on the server and does nothing while profileAllData is null. The
     * current AlreadyFollowing value picks the endpoint and decides how the reply is read.
     */
    private void followMe() {
        if (profileAllData != null) {
            StringRequest sr = null;
            try {
                // Following users get the unfollow endpoint, others the follow endpoint
                final String uri = profileAllData.getAlreadyFollowing() == 1L
                        ? Common.BASE_URL + "profile/0/0/0/0/0/0/0/0/0/0/0/0"
                        : Common.BASE_URL + "profile/0/0/0";
                sr = new StringRequest(Request.Method.POST, uri,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    JSONObject resultJsonObject = new JSONObject(response);
                                    ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                    if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                        loadingView.hide();
                                        commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                        return;
                                    }else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                        loadingView.hide();
                                        activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                        return;
                                    }else{
                                        response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                loadingView.hide();

                                // Unfollowing changes state only on a result Status of 44.
                                // Following sets the flag and the followed look on any reply that
                                // is not a server or logout error, without checking a status.
                                if (profileAllData.getAlreadyFollowing() == 1L) {
                                    try {
                                        if (new JSONObject(response).getInt("Status") == 44) {
                                            profileAllData.setAlreadyFollowing(0L);
                                            setFollowValue(false);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    profileAllData.setAlreadyFollowing(1L);
                                    setFollowValue(true);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingView.hide();
                        CommonApplication.logErrorAPI(uri, error);
                    }
                }) {

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        // The viewer's profile id is the follower and the shown profile id the one
                        // followed.
                        params.put("FollowerID", String.valueOf(mUserData.getUserProfileID()));
                        params.put("FollowingUserID", String.valueOf(userProfileIdString));
                        params.put("UserID", String.valueOf(mUserData.getUserId()));
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                    }
                };
            }catch (Exception e1){
                e1.printStackTrace();
            }

            // Retry policy and loading view are set only when the request is actually queued.
            if (commonObj.isNetworkAvailable()) {
                sr.setRetryPolicy(new ModelQRetryPolicy());
                loadingView.show();
                requestQueue.add(sr);
            } else {
                mMessageView.show();
            }
        }
    }



    /**
     * Feeds the gallery grid from the fragment's shared list and draws each cell as a square of
     * the fragment's size field. getCount reads list.size() live, so clearing and refilling the
     * list changes the count at the next notify.
     */
    public class ImageAdapter extends BaseAdapter {

        int commentId;
        int backPosition = 0;
        Context context;
        ArrayList<GalleryCategoryData> list;


        public ImageAdapter(FragmentActivity activity, ArrayList<GalleryCategoryData> mCommentGalleryList) {
            list = mCommentGalleryList;
            context = activity;

            // Writes the fragment's size field as the small grid size plus extraSize, e.g. 150 +
            // 30 = 180 px; extraSize must already be computed when the adapter is built.
            size = context.getResources().getDimensionPixelSize(R.dimen.profile_galley_grid_small_image_size);
            size = size+extraSize;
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
            // Position doubles as the id; items carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // New cells get their fixed square size once; recycled cells reuse the holder stored
            // in their tag.
            if (convertView == null) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_gallery_small_grid_detail_layout, parent, false);
                holder = new ViewHolder();

                holder.gridDetailImageView = (ImageView) convertView.findViewById(R.id.galleryGridDetailImageView);
                holder.gridDetailImageView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));

                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            GalleryCategoryData data = list.get(position);
            // Tag holds the URL currently loaded into a recycled image view; a load starts only
            // when the cell now shows a different photo.
            if (holder.gridDetailImageView.getTag() == null ||  !holder.gridDetailImageView.getTag().equals(data.getRealPhotoURL())) {
                // Grid thumbnails use the no-cache display options, unlike the centre photo's
                // memory-cached options.
                mImageLoader.displayImage(Common.getImageUrl(data.getRealPhotoURL(), size, size), holder.gridDetailImageView, mDisplayImageOptionsWithNoCacheEmpty);
                holder.gridDetailImageView.setTag(data.getRealPhotoURL());
            }
            return convertView;
        }
    }

    /**
     * Holds the cell's image view so recycled cells skip findViewById.
     */
    public class ViewHolder {
        ImageView gridDetailImageView;
    }
}
