/*
 * Shows one queue item, received as a Gson JSON string in the fragment arguments, either as a
 * Google map centred on a marker at its check-in location or as a zoomable photo. The map is
 * chosen when the item has a check-in location but no photo URL, and each lifecycle method repeats
 * that test before forwarding calls to the MapView. Buttons on the bottom strip post a like, open
 * the comment screen, share the shown image or open a profile, and screens are switched through
 * the ToolbarListner callback held from onAttach. While a like request is pending, the callMade
 * and isCallFinished flags stop a second like and the home button's callback. After each like
 * response the edited item is handed back to MainActivity.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.MyQueueData;
import com.ralvimex.interfaces.ToolbarListner;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implementing View.OnClickListener lets a single onClick serve the like, comment, share and
 * user-name views, told apart by view id.
 */
public class MyQueueDetailFragment extends BaseFragment implements
        View.OnClickListener {

    public static String TAG_USER_PROFILE_ID = "UserProfileId";

    private View rootView;
    /**
     * Set in onAttach and used to swap in the profile and comment fragments, to handle home and to
     * log out after a server alert.
     */
    private ToolbarListner activityCallback;

    private ImageView mImageView;

    private ImageView likeImageButton;
    private ImageView commentImageButton;
    private ImageView imageButtonShare;
    /**
     * Adds pinch zoom and tap detection to mImageView; it must be told to update once a new bitmap
     * arrives so its zoom matrix fits the image.
     */
    private PhotoViewAttacher mAttacher;

    private TextView userNameTextView;
    /**
     * Parsed from the arguments in onCreateView; callers must pass it under KEY_MY_QUEUE_DATA
     * because the lifecycle methods read it with no null check. Like responses and
     * SwitchToCommentView change it in place.
     */
    private MyQueueData myQueueData;
    /**
     * Taken from mMapView; onPause sets it to null so onResume fetches it again.
     */
    private GoogleMap map;

    /**
     * Only looked up in the map branch of onCreateView and stays null for photo items, which is
     * why every use sits behind the same map test or a null check.
     */
    private MapView mMapView;

    private ActionBar actionBar;
    private LoadingView loadingView;
    private int listposition;

    private RelativeLayout useractivityRelativeLayout;
    /**
     * Latest fix passed to locationUpdated; navigation does nothing until one has arrived.
     */
    private Location currentLocation;
    /**
     * Id of the one menu item this fragment adds; onOptionsItemSelected matches it to start
     * navigation.
     */
    private static final int MENU_ITEM_POST = 0;

    /**
     * Set by setData when the map branch runs; it drives the action bar title, the navigate icon
     * and whether navigation may start.
     */
    private boolean ismap = false;

    private RelativeLayout bottomLinearStripLayout;

    /**
     * Blocks a second like request while one is pending; set on a like tap and cleared on
     * response, on error or when there is no network.
     */
    private boolean callMade = false;
    /**
     * Set and cleared at the same moments as callMade, but read only by the home button handler.
     */
    private boolean isCallFinished = false;

    /**
     * Argument key holding the item as Gson JSON.
     */
    private String KEY_MY_QUEUE_DATA = "myqueuedata";
    /**
     * Argument key under which the item is handed to MyQueueCommentFragment.
     */
    private String KEY_MY_QUEUE_COMMENT_DATA = "myqueuecommentdata";
    private String KEY_LIST_POSITION = "listPosition";

    /**
     * Activity type ids compared with getUserActivityTypeID to pick the like endpoint and its
     * parameters, the comment type string and the group photo like lookup.
     */
    private int MQ_USER_PROFILE_ACTIVITY = 1;
    private int MQ_BLOG_ACTIVITY = 2;
    private int MQ_VIDEO_ACTIVITY = 3;
    private int MQ_PHOTO_ACTIVITY = 4;
    private int MQ_ENDORSEMENT_ACTIVITY = 5;
    private int MQ_BOOKING_ACTIVITY = 6;
    private int MQ_COMMENT_ACTIVITY = 7;
    private int MQ_ARTICLE_ACTIVITY = 8;
    private int MQ_PHOTOCOMMENT_ACTIVITY = 9;
    private int MQ_MESSAGE_ACTIVITY = 10;
    private int MQ_EVENTS_ACTIVITY = 11;
    private int MQ_CASTING_ACTIVITY = 12;
    private int MQ_NEWS_ACTIVITY = 13;
    private int MQ_COVER_PICTURE_ACTIVITY = 14;
    private int MQ_GROUP_PHOTO__ACTIVITY = 15;
    private int MQ_LIKE_ACTIVITY = 16;
    private int MQ_ANNOUNCEMENT_ACTIVITY = 17;

    private int MQ_UPDATE_STATUS_ON_OTHER_ACTIVITY = 20;
    private int MQ_PHOTO_ON_OTHER_ACTIVITY = 21;

    private MessageView mMessageView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and the navigate item is added.
        setHasOptionsMenu(true);

        actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        // On first creation ismap is still false, so the title starts empty and setData sets it to
        // the location for map items; if the view is created again after a map was shown, the
        // location title is restored here.
        actionBar.setTitle(ismap ? myQueueData.getCheckInLocation() : "");
        actionBar.setHomeAsUpIndicator(R.drawable.backbutton);

        // Arguments are parsed again on every onCreateView, even when the cached rootView is
        // reused below.
        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_MY_QUEUE_DATA)) {
                myQueueData = new Gson().fromJson(
                        getArguments().getString(KEY_MY_QUEUE_DATA),
                        MyQueueData.class);
            }
            if (getArguments().containsKey(KEY_LIST_POSITION)) {
                listposition = getArguments().getInt(KEY_LIST_POSITION);
            }
        }

        // The inflated view is kept across view recreation, so lookups, listeners and setData run
        // only once per fragment instance; onDestroy drops it.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_my_queue_detail,
                    container, false);
            bottomLinearStripLayout = (RelativeLayout) rootView
                    .findViewById(R.id.myDetailBottomLayout);
            userNameTextView = (TextView) rootView
                    .findViewById(R.id.UserNametextView);
            loadingView = (LoadingView) rootView
                    .findViewById(R.id.loadingView);
            mMessageView = (MessageView) rootView
                    .findViewById(R.id.messageView);

            useractivityRelativeLayout = (RelativeLayout) rootView
                    .findViewById(R.id.myDetailBaseLayout);
            imageButtonShare = (ImageView) rootView
                    .findViewById(R.id.imageButtonShare);
            likeImageButton = (ImageView) rootView
                    .findViewById(R.id.imageButtonLike);
            commentImageButton = (ImageView) rootView
                    .findViewById(R.id.imageButton_comment);

            mImageView = (ImageView) rootView
                    .findViewById(R.id.route_view_imageView);

            likeImageButton.setOnClickListener(this);
            userNameTextView.setOnClickListener(this);
            commentImageButton.setOnClickListener(this);
            imageButtonShare.setOnClickListener(this);

            mAttacher = new PhotoViewAttacher(mImageView);
            mAttacher
                    .setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                        @Override
                        public void onViewTap(View view, float x, float y) {
                            // A tap toggles the strip between VISIBLE and INVISIBLE; any other
                            // visibility, such as GONE, is left as it is.
                            if (bottomLinearStripLayout.getVisibility() == View.INVISIBLE) {
                                bottomLinearStripLayout
                                        .setVisibility(View.VISIBLE);
                            } else if (bottomLinearStripLayout.getVisibility() == View.VISIBLE) {
                                bottomLinearStripLayout
                                        .setVisibility(View.INVISIBLE);
                            }
                        }
                    });

            // The map test: a check-in location and no photo URL. setData, onResume, onPause and
            // onDestroy repeat the same test and must stay in step with it, since mMapView is only
            // set here.
            if (myQueueData.getCheckInLocation() != null
                    && myQueueData.getRealPhotoURL() == null) {
                try {
                    // Maps classes such as BitmapDescriptorFactory need this before use; a failure
                    // is swallowed and setup continues.
                    MapsInitializer.initialize(getActivity());
                } catch (Exception e) {
                    // initialization failures are ignored
                }
                mMapView = (MapView) rootView.findViewById(R.id.map);
                // MapView needs its host's lifecycle calls forwarded, starting with onCreate;
                // onResume, onPause, onDestroy and onLowMemory forward the rest.
                mMapView.onCreate(savedInstanceState);
            }

            // Fills the views only on first inflation, since a reused rootView already holds this
            // data.
            setData();
        }
        return rootView;
    }

    @Override
    public void locationUpdated(Location mCurrentLocation) {
        super.locationUpdated(mCurrentLocation);
        currentLocation = mCurrentLocation;
    }

    private void setData() {
        // If the item's profile id equals the signed-in user's, the user's own name is shown;
        // otherwise the item's getToUserName.
        if (myQueueData.getUserProfileId() == mUserData.getUserProfileID()) {
            userNameTextView.setText(mUserData.getUserName());
        } else {
            userNameTextView.setText(myQueueData.getToUserName());
        }
        // For every type but group photos the like icon comes from getCurrentUserLikeIt (above 0
        // means liked). Group photos ask the server instead and the icon changes when the reply
        // arrives.
        if (myQueueData.getUserActivityTypeID() != MQ_GROUP_PHOTO__ACTIVITY) {
            if (myQueueData.getCurrentUserLikeIt() > 0) {
                likeImageButton.setBackgroundResource(R.drawable.myque_like);
            } else {
                likeImageButton
                        .setBackgroundResource(R.drawable.myque_like_white);
            }

        } else {
            getCurrentUserLikeItForGroupPhotos();
        }
        if (myQueueData.getCheckInLocation() != null
                && myQueueData.getRealPhotoURL() == null) {
            // Hides the photo layout and shows the map in its place.
            useractivityRelativeLayout.setVisibility(View.GONE);
            mMapView.setVisibility(View.VISIBLE);
            actionBar.setTitle(myQueueData.getCheckInLocation());

            // The first path sets up the map only if getMap returned one; the second path calls
            // setUpMap without that check.
            if (map == null) {

                map = mMapView.getMap();
                if (map != null) {

                    setUpMap(new LatLng(myQueueData.getLatitude(), myQueueData
                            .getLongitude()));
                }
            } else {
                map = mMapView.getMap();
                setUpMap(new LatLng(myQueueData.getLatitude(), myQueueData
                        .getLongitude()));
            }

            ismap = true;
            // ismap must be set first, because the rebuilt menu reads it to show the navigate
            // icon.
            getActivity().invalidateOptionsMenu();

        } else {
            // Photo branch: share stays disabled and half transparent until the bitmap is loaded,
            // because ShareImage reads the image straight from mImageView.
            mImageLoader
                    .displayImage(myQueueData.getRealPhotoURL(), mImageView,
                            mDisplayImageOptionsWithNoCacheEmpty,
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String imageUri,
                                                             View view) {
                                    loadingView.show();
                                    imageButtonShare.setEnabled(false);
                                    imageButtonShare.setAlpha(0.5f);
                                }

                                @Override
                                public void onLoadingFailed(String imageUri,
                                                            View view, FailReason failReason) {

                                    // Loader callbacks can arrive after the fragment has left its
                                    // activity; the views are only touched while one is attached.
                                    if (getActivity() != null) {
                                        loadingView.hide();
                                    }

                                }

                                @Override
                                public void onLoadingComplete(String imageUri,
                                                              View view, Bitmap loadedImage) {
                                    if (getActivity() != null) {
                                        loadingView.hide();

                                        // Refits PhotoViewAttacher's zoom to the new bitmap;
                                        // without it the old image's bounds would still apply.
                                        mAttacher.update();
                                        imageButtonShare.setEnabled(true);
                                        imageButtonShare.setAlpha(1f);

                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri,
                                                               View view) {
                                    // Hides the spinner on cancel, but share stays disabled
                                    // because only a completed load enables it.
                                    loadingView.hide();
                                }
                            });
            ismap = false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // getView is null before the view exists; setUpMapIfNeeded then fetches the map again
        // after onPause dropped it.
        if (getView() != null && myQueueData.getCheckInLocation() != null
                && myQueueData.getRealPhotoURL() == null) {

            setUpMapIfNeeded(getView());
            mMapView.onResume();
            if (map != null) {
                // Zoom buttons are turned off on each resume because the map object may be a fresh
                // one.
                map.getUiSettings().setZoomControlsEnabled(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (myQueueData.getCheckInLocation() != null
                && myQueueData.getRealPhotoURL() == null) {
            mMapView.onPause();
            // Dropping the map here makes onResume fetch it again from the view.
            map = null;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Asks the JVM to collect garbage whenever the fragment stops; the runtime may ignore
        // this.
        System.gc();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Map test again, because mMapView is null for photo items.
        if (myQueueData.getCheckInLocation() != null
                && myQueueData.getRealPhotoURL() == null) {
            mMapView.onDestroy();
        }
        mImageView = null;
        rootView.destroyDrawingCache();
        // Clearing the cached view means a later onCreateView would inflate and fill everything
        // again.
        rootView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves nothing beyond super, so a recreated fragment rebuilds from its arguments.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Null check because only map items have a MapView.
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    /**
     * Fetches the map from the view only when none is held, so an existing map is kept.
     */
    private void setUpMapIfNeeded(View inflatedView) {
        // Do a null check to confirm that we have not already instantiated the
        // map.
        if (map == null) {
            map = ((MapView) inflatedView.findViewById(R.id.map)).getMap();
        }
    }

    private void setUpMap(LatLng position) {

        // The camera jumps to the point first, then animates to zoom level 15 around it.
        map.moveCamera(CameraUpdateFactory.newLatLng(position));
        map.animateCamera(CameraUpdateFactory.zoomTo(15));

        // A new marker is added on each setUpMap call and titled with the check-in location.
        map.addMarker(new MarkerOptions().position(position)
                .icon(BitmapDescriptorFactory.defaultMarker())
                .title(myQueueData.getCheckInLocation()));

        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                map.animateCamera(CameraUpdateFactory.newLatLng(marker
                        .getPosition()));
                // Returning false also lets the map's default marker handling run after the info
                // window and camera move.
                return false;
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Hides the activity's two shared toolbar items while this screen shows; both must exist
        // in the menu, since they are used without a null check.
        MenuItem mActivityIconItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem mActivityIconItem2 = menu.findItem(MainActivity.MenuIdSecond);
        mActivityIconItem1.setVisible(false);
        mActivityIconItem2.setVisible(false);

        // Added with an empty title, so in photo mode it has no icon and shows blank.
        MenuItem item = menu.add(Menu.NONE, MENU_ITEM_POST, Menu.NONE, "");
        if (ismap) {
            item.setIcon(R.drawable.navigate_icon);
        }
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ITEM_POST:
                navigation();
                break;

            // Home is passed on to the activity only when no like is pending.
            case android.R.id.home:
                // isCallFinished is set on a like tap and cleared when the like request ends or
                // cannot be sent.
                // While it is set, the home button does not call back to the activity.
                if (!isCallFinished)
                    activityCallback.onButtonClick(this, true);
                break;

            default:
                break;
        }
        // Every item, handled or not, is then passed to super.
        return super.onOptionsItemSelected(item);
    }

    private void navigation() {
        // Routes from the current fix to the item's check-in point; without map mode or a fix, the
        // tap does nothing.
        if (ismap && currentLocation != null) {
            commonObj.startNavigation(currentLocation.getLatitude(),
                    currentLocation.getLongitude(), mUserData.getUserName(),
                    myQueueData.getLatitude(), myQueueData.getLongitude(),
                    myQueueData.getCheckInLocation());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_comment:
                SwitchToCommentView();
                break;
            case R.id.imageButtonLike:
                // While callMade is true further like taps are dropped, so only one like request
                // is in flight.
                if (!callMade) {
                    callMade = true;
                    isCallFinished = true;
                    LikeComment();
                }
                break;
            case R.id.imageButtonShare:
                ShareImage();
                break;
            case R.id.UserNametextView:

                DetailProfileFragment detailProfileFragment = new DetailProfileFragment();
                Bundle detailProfileBundle = new Bundle();
                // Opens the signed-in user's own profile when the item is theirs; otherwise the
                // item owner's profile and role.
                if (myQueueData.getUserProfileId() == mUserData
                        .getUserProfileID()) {
                    detailProfileBundle.putString(
                            Common.DATA_FOR_PROFILE_ROLL_NAME,
                            mUserData.getRoleName());
                    detailProfileBundle.putLong(Common.ARG_OTHER_PROFILE_ID,
                            mUserData.getUserProfileID());
                } else {
                    detailProfileBundle.putString(
                            Common.DATA_FOR_PROFILE_ROLL_NAME,
                            myQueueData.getRoleName());
                    detailProfileBundle.putLong(Common.ARG_OTHER_PROFILE_ID,
                            myQueueData.getUserProfileId());
                }
                // An empty calling fragment name is passed on.
                detailProfileBundle.putString(Common.CALLING_FRAGMENT_NAME, "");
                detailProfileFragment.setArguments(detailProfileBundle);
                activityCallback.onButtonClick(detailProfileFragment, false);

                break;

        }

    }

    private void ShareImage() {
        // Turns the bitmap shown in mImageView into a local Uri; when none comes back, no share
        // chooser opens.
        Uri bmpUri = commonObj.getLocalBitmapUri(mImageView);
        if (bmpUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }

    /**
     * Sets a type string from the activity type id before handing the item on; ids not listed keep
     * whatever type the item already had, and the change stays on myQueueData after the switch.
     */
    private void SwitchToCommentView() {
        // Go to comment screen

        if (myQueueData.getUserActivityTypeID() == MQ_USER_PROFILE_ACTIVITY) {
            myQueueData.setType("Profile");
        } else if (myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO__ACTIVITY) {
            myQueueData.setType("GroupPhoto");
        } else if (myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
                || myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
            myQueueData.setType("Photo");
        } else if (myQueueData.getUserActivityTypeID() == MQ_BLOG_ACTIVITY) {
            myQueueData.setType("Blog");
        } else if (myQueueData.getUserActivityTypeID() == MQ_MESSAGE_ACTIVITY
                || myQueueData.getUserActivityTypeID() == MQ_ANNOUNCEMENT_ACTIVITY) {
            myQueueData.setType("Content");
        } else if (myQueueData.getUserActivityTypeID() == MQ_EVENTS_ACTIVITY
                || myQueueData.getUserActivityTypeID() == MQ_CASTING_ACTIVITY) {
            myQueueData.setType("Casting");
        } else if (myQueueData.getUserActivityTypeID() == MQ_NEWS_ACTIVITY) {
            myQueueData.setType("News");
        }

        MyQueueCommentFragment myQueueCommentFragment = new MyQueueCommentFragment();
        Bundle bundle = new Bundle();
        // The whole item, with its new type, travels to the comment screen as Gson JSON.
        bundle.putString(
                KEY_MY_QUEUE_COMMENT_DATA,
                new Gson().toJson(myQueueData, MyQueueData.class).toString());
        myQueueCommentFragment.setArguments(bundle);
        activityCallback.onButtonClick(myQueueCommentFragment, false);

    }

    private void LikeComment() {

        StringRequest sr = null;
        try {
            String uri = "";
            // Photo, cover picture, photo-on-other and group photo types post to "likes/0", all
            // others to "Likes/0/0". getParams groups types differently: group photos hit the
            // photo endpoint but send ContentID and ContentTypeID.
            if (myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY
                    || myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_GROUP_PHOTO__ACTIVITY) {
                uri = Common.BASE_URL + "likes/0";

            } else {
                uri = Common.BASE_URL + "Likes/0/0";
            }
            // Final copy of the url so the error listener can log it.
            final String requestUrl = uri;
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Flags and spinner are reset before any parsing, so every return path
                            // below leaves liking enabled again.
                            callMade = false;
                            isCallFinished = false;
                            loadingView.hide();
                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                // These returns happen after callMade, isCallFinished and the
                                // loading view are reset above.
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    //if server error , show alert message
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    //if logout error, call the logout method with alert message
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }
                                //get result string from Object
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                            Common.LOG(response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Status 40 sets the liked icon, adds one to the like count (3
                                // becomes 4) and marks the item liked. Status 11 sets the unliked
                                // icon, takes one off the count but never below zero (0 stays 0)
                                // and marks it unliked. Other statuses change nothing.
                                if (jsonObject.getInt("Status") == 40) {
                                    likeImageButton
                                            .setBackgroundResource(R.drawable.myque_like);
                                    myQueueData.setPhotoLikeCount(myQueueData
                                            .getPhotoLikeCount() + 1);

                                    myQueueData.setCurrentUserLikeIt(1);
                                } else if (jsonObject.getInt("Status") == 11) {
                                    likeImageButton
                                            .setBackgroundResource(R.drawable.myque_like_white);

                                    if (myQueueData.getPhotoLikeCount() > 0) {
                                        myQueueData.setPhotoLikeCount(myQueueData
                                                .getPhotoLikeCount() - 1);
                                    } else {
                                        myQueueData
                                                .setPhotoLikeCount(myQueueData
                                                        .getPhotoLikeCount());
                                    }

                                    myQueueData.setCurrentUserLikeIt(0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Passes the edited item to MainActivity, which must be the host
                            // activity, for its own copy; skipped if the fragment has already left
                            // its activity.
                            if (getActivity() != null) {
                                ((MainActivity)getActivity()).UpdateMyQueueData(myQueueData);
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Clears callMade and isCallFinished so the like can be tried again.
                    callMade = false;
                    isCallFinished = false;
                    loadingView.hide();
                    // Only logged; the user sees no message, but the like can be tapped again.
                    CommonApplication.logErrorAPI(requestUrl, error);

                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley form-encodes these as the POST body.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("UserProfileID",
                            String.valueOf(mUserData.getUserProfileID()));
                    map.put("UserID", mUserData.getUserId());

                    // Photo, photo-on-other and cover picture likes send the photo id and the
                    // owner's profile id; every other type sends ContentID, with ContentTypeID set
                    // to the activity type id.
                    if (myQueueData.getUserActivityTypeID() == MQ_PHOTO_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_PHOTO_ON_OTHER_ACTIVITY || myQueueData.getUserActivityTypeID() == MQ_COVER_PICTURE_ACTIVITY) {
                        map.put("PhotoID",
                                String.valueOf(myQueueData.getPhotoID()));
                        map.put("ToUserProfileId",
                                String.valueOf(myQueueData.getUserProfileId()));
                    } else {
                        map.put("ContentID",
                                String.valueOf(myQueueData.getContentID()));
                        map.put("ContentTypeID",
                                String.valueOf(myQueueData
                                        .getUserActivityTypeID()));
                    }

                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Each request carries the default headers from LoginManager.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Assumes the try block built the request; the retry policy is set before it is queued.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        // With no network the request is never queued; the flags are reset so the like can be
        // tapped again and a message view is shown instead.
        if (commonObj.isNetworkAvailable()) {
            loadingView.show();
            requestQueue.add(sr);

        } else {
            callMade = false;
            isCallFinished = false;
            mMessageView.show();
        }
    }

    /**
     * Asks the server whether the user already likes this group photo: status 51 sets the liked
     * icon, 52 the unliked one, and any other reply leaves it. Unlike LikeComment it shows no
     * spinner and leaves myQueueData and the like flags untouched.
     */
    private void getCurrentUserLikeItForGroupPhotos() {

        StringRequest sr = null;
        try {
            // Final so the error listener can log the same url.
            final String uri = Common.BASE_URL + "likes/0/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    //if server error , show alert message
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    //if logout error, call the logout method with alert message
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                }
                                //get result string from Object
                                response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("Status") == 51) {
                                    likeImageButton
                                            .setBackgroundResource(R.drawable.myque_like);
                                } else if (jsonObject.getInt("Status") == 52) {
                                    likeImageButton
                                            .setBackgroundResource(R.drawable.myque_like_white);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed lookup is only logged, so the icon keeps the state it had.
                    CommonApplication.logErrorAPI(uri, error);

                }
            }) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("UserProfileID",
                            String.valueOf(mUserData.getUserProfileID()));
                    // Only the user and the photo id are sent; no content or type id is needed for
                    // this lookup.
                    map.put("PhotoID", String.valueOf(myQueueData.getPhotoID()));
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };

        } catch (Exception e) {
            e.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);

        } else {
            // With no network the lookup is skipped and the message view is shown.
            mMessageView.show();
        }
    }

}
