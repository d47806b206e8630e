/*
 * Shows one profile's gallery photos as a swipeable full-screen pager, taken from the shared
 * GalleryDataManager, with like, comment, share, set-profile-photo, edit-title and crop buttons
 * and a delete menu item. onCreateView fills a local list from the manager, builds the pager and
 * its adapter, and installs a page-change listener. That listener keeps listPosition,
 * gridImagePosition, photoIdString, imageUrl and the button states pointing at the shown photo,
 * and posts a view-count request. The button handlers and the menu read those fields. Like,
 * set-profile and delete send POST requests through the inherited request queue; on success they
 * write changes back to the local list and the manager, then update the visible page through the
 * adapter's position map. Share downloads the photo on a background task and hands the file to a
 * chooser.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.GalleryDataManager;
import com.ralvimex.common.HackyViewPager;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.GalleryCategoryData;
import com.ralvimex.interfaces.ToolbarListner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the fragment which hosts each of the individual pager fragments.
 */
public class GalleryDetailImagePagerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Item id of the delete action; onPrepareOptionsMenu adds it and onOptionsItemSelected matches
     * it.
     */
    private static final int MENU_ITEM_DELETE_GALLERY = 1026;
    /**
     * Local photo list for this pager. The adapter is given this same list object, so a removal
     * here changes the pager's page count once notifyDataSetChanged runs.
     */
    private ArrayList<GalleryCategoryData> mGalleryDetailDataList = new ArrayList<GalleryCategoryData>();
    private GalleryDataManager mGalleryDataManager;
    /**
     * Makes onCreateView jump to the photo picked in the grid only once; it is set to false right
     * after the first setCurrentItem.
     */
    private Boolean isFirst = true;
    /**
     * Photo most recently picked by a page change or by the edit, crop or comment buttons;
     * changeGalleryCategoryList edits its title and stores it back at listPosition.
     */
    private GalleryCategoryData galleryCategoryData;
    /**
     * Hosting activity, cast in onAttach; used to push follow-up screens, go back, and log out on
     * a logout error.
     */
    private ToolbarListner activityCallback;
    /**
     * Index of the shown photo as last reported by the pager. Like, edit, crop, comment,
     * set-profile and delete all act on this index.
     */
    private int listPosition = 0;
    /**
     * Kept so that a successful delete can run the page-selected logic by hand.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Profile whose gallery is shown. A value of 0 or the signed-in user's own id counts as the
     * user's own gallery, which shows the owner buttons and the delete item.
     */
    private int profileId;
    /**
     * Starts at the manager's current position and then follows page changes; used for the "n of
     * m" title, the delete-item check and looking up the shown page fragment.
     */
    private int gridImagePosition;
    /**
     * Id of the shown photo, sent as PhotoID by the like and set-profile requests and as PhotoIds
     * by delete.
     */
    private String photoIdString;
    /**
     * Category id taken from the arguments; onPrepareOptionsMenu compares it with "12".
     */
    private String photoCategoryId;
    /**
     * Full-size URL of the shown photo. Share downloads it, and set-profile stores it as the
     * user's image.
     */
    private String imageUrl;
    private ImageView galleryLikeImageView, galleryCommentImageView;
    private LoadingView loadingView;
    private MessageView mMessageView;
    private View rootView;
    private ProgressBar likeProgressBar;
    /**
     * Bundle key under which the comment screen receives the photo as JSON.
     */
    private String KEY_GALLERY_SINGLE_DATA = "gallerysingledata";
    private ActionBar ab;
    ScreenSlidePagerAdapter imageAdapter;
    /**
     * Page fragments keyed by pager position. getItem fills it and destroyItem empties it, so it
     * only holds pages the adapter currently keeps alive.
     */
    HashMap<Integer, Fragment> mFragmentMap = new HashMap<Integer, Fragment>();
    private GallerySingleImagePagerFragment viewPagerFragment;
    /**
     * Stops a second like request from being sent while one is pending; both the response listener
     * and the error listener clear it.
     */
    private Boolean callMade = false;

    /**
     * Fails fast, with a ClassCastException naming the activity, when the host does not implement
     * ToolbarListner, since every navigation path here goes through that callback.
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
     * Sets up the action bar and reads the arguments on every call, but builds the view hierarchy
     * only once. Later calls return the kept rootView, so the pager's position survives a return
     * from a pushed screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onPrepareOptionsMenu to run, which swaps in the delete item.
        setHasOptionsMenu(true);
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        // The title stays blank here; onResume or a page change writes it as "n of m".
        ab.setTitle("");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);
        ab.show();

        // The arguments are optional. A missing key leaves profileId at 0, which means the user's
        // own gallery, and leaves photoCategoryId null.
        if (getArguments() != null) {
            if (getArguments().containsKey(Common.PROFILE_ID)) {
                profileId = getArguments().getInt(Common.PROFILE_ID);
            }
            if (getArguments().containsKey("CategoryIdFromGallery")) {
                photoCategoryId = getArguments().getString("CategoryIdFromGallery");
            }
        }
        mGalleryDataManager = GalleryDataManager.getInstance();

        // Only the first call inflates and wires the layout; after that the same view and adapter
        // are reused.
        if (rootView == null) {
            // Index of the photo that was tapped in the grid; the pager opens on it.
            gridImagePosition = mGalleryDataManager.getCurrentPosition(profileId);
            rootView = inflater.inflate(R.layout.fragment_gallery_detail_image_pager_layout,
                    container, false);

            galleryLikeImageView = (ImageView) rootView.findViewById(R.id.galleryLikePhoto);
            galleryCommentImageView = (ImageView) rootView.findViewById(R.id.galleryCommentPhoto);

            likeProgressBar = (ProgressBar) rootView.findViewById(R.id.galleryLikeProgressBar);

            loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
            mMessageView = (MessageView) rootView.findViewById(R.id.messageView);

            // Both branches append the profile's photos from the shared manager to the local list.
            if (mGalleryDetailDataList.isEmpty()) {
                mGalleryDetailDataList.addAll(mGalleryDataManager.getCategoryData(profileId));
            } else {
                mGalleryDetailDataList.addAll(mGalleryDataManager.getCategoryData(profileId));
            }

            // The opening photo's id and URL are taken from the manager's current position, and
            // its view is counted right away.
            photoIdString = String.valueOf(mGalleryDetailDataList.get(mGalleryDataManager.getCurrentPosition(profileId)).getPhotoID());

            if (photoIdString != null && photoIdString.length() > 0)
                increaseViewCount(photoIdString);

            imageUrl = mGalleryDetailDataList.get(mGalleryDataManager.getCurrentPosition(profileId)).getRealPhotoURL();

            ((ImageView) rootView.findViewById(R.id.gallerySharePhoto)).setOnClickListener(this);
            ((ImageView) rootView.findViewById(R.id.gallerySetProfilePhoto)).setOnClickListener(this);
            ((ImageView) rootView.findViewById(R.id.galleryEditPhotoTitle)).setOnClickListener(this);
            ((ImageView) rootView.findViewById(R.id.galleryCropPhoto)).setOnClickListener(this);

            galleryLikeImageView.setOnClickListener(this);
            galleryCommentImageView.setOnClickListener(this);

            // Any positive isLiked value shows the selected heart.
            if (mGalleryDetailDataList.get(gridImagePosition).getIsLiked() > 0) {
                galleryLikeImageView
                        .setImageResource(R.drawable.swipe_like_selected);
            } else {
                galleryLikeImageView
                        .setImageResource(R.drawable.swipe_like);
            }

            // A photo whose screening flag is 1 gets like, comment, share, set-profile and crop
            // disabled and dimmed to half opacity. Edit-title is not part of either branch, so it
            // stays usable.
            if (mGalleryDetailDataList.get(gridImagePosition).getIsScreening() == 1) {

                galleryLikeImageView.setEnabled(false);
                galleryCommentImageView.setEnabled(false);
                ((ImageView) rootView.findViewById(R.id.gallerySharePhoto)).setEnabled(false);
                ((ImageView) rootView.findViewById(R.id.gallerySetProfilePhoto)).setEnabled(false);
                ((ImageView) rootView.findViewById(R.id.galleryCropPhoto)).setEnabled(false);

                galleryLikeImageView.setAlpha(0.5f);
                galleryCommentImageView.setAlpha(0.5f);
                ((ImageView) rootView.findViewById(R.id.gallerySharePhoto)).setAlpha(0.5f);
                ((ImageView) rootView.findViewById(R.id.gallerySetProfilePhoto)).setAlpha(0.5f);
                ((ImageView) rootView.findViewById(R.id.galleryCropPhoto)).setAlpha(0.5f);

            } else {


                galleryLikeImageView.setEnabled(true);
                galleryCommentImageView.setEnabled(true);
                ((ImageView) rootView.findViewById(R.id.gallerySharePhoto)).setEnabled(true);
                ((ImageView) rootView.findViewById(R.id.gallerySetProfilePhoto)).setEnabled(true);
                ((ImageView) rootView.findViewById(R.id.galleryCropPhoto)).setEnabled(true);

                galleryLikeImageView.setAlpha(1f);
                galleryCommentImageView.setAlpha(1f);
                ((ImageView) rootView.findViewById(R.id.gallerySharePhoto)).setAlpha(1f);
                ((ImageView) rootView.findViewById(R.id.gallerySetProfilePhoto)).setAlpha(1f);
                ((ImageView) rootView.findViewById(R.id.galleryCropPhoto)).setAlpha(1f);


            }


            // When viewing another user's gallery, set-profile, edit-title and crop are hidden.
            // INVISIBLE keeps their space, so the remaining buttons do not shift.
            if ((profileId != 0) && (profileId != mUserData.getUserProfileID())) {

                ((ImageView) rootView.findViewById(R.id.gallerySetProfilePhoto)).setVisibility(View.INVISIBLE);
                ((ImageView) rootView.findViewById(R.id.galleryEditPhotoTitle)).setVisibility(View.INVISIBLE);
                ((ImageView) rootView.findViewById(R.id.galleryCropPhoto)).setVisibility(View.INVISIBLE);

            }

            HackyViewPager galleryPager = (HackyViewPager) rootView.findViewById(R.id.galleryPager);
            // The listener is stored in a field as well as installed, so deleteImagesGalleryCall
            // can call onPageSelected itself.
            galleryPager.setOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {

                    // Stored first, because every button handler reads listPosition.
                    listPosition = position;

                    if (mGalleryDetailDataList.get(position).getIsScreening() == 1) {

                        galleryLikeImageView.setEnabled(false);
                        galleryCommentImageView.setEnabled(false);
                        ((ImageView) rootView.findViewById(R.id.gallerySharePhoto)).setEnabled(false);
                        ((ImageView) rootView.findViewById(R.id.gallerySetProfilePhoto)).setEnabled(false);
                        ((ImageView) rootView.findViewById(R.id.galleryCropPhoto)).setEnabled(false);

                        galleryLikeImageView.setAlpha(0.5f);
                        galleryCommentImageView.setAlpha(0.5f);
                        ((ImageView) rootView.findViewById(R.id.gallerySharePhoto)).setAlpha(0.5f);
                        ((ImageView) rootView.findViewById(R.id.gallerySetProfilePhoto)).setAlpha(0.5f);
                        ((ImageView) rootView.findViewById(R.id.galleryCropPhoto)).setAlpha(0.5f);

                    } else {

                        galleryLikeImageView.setEnabled(true);
                        galleryCommentImageView.setEnabled(true);
                        ((ImageView) rootView.findViewById(R.id.gallerySharePhoto)).setEnabled(true);
                        ((ImageView) rootView.findViewById(R.id.gallerySetProfilePhoto)).setEnabled(true);
                        ((ImageView) rootView.findViewById(R.id.galleryCropPhoto)).setEnabled(true);

                        galleryLikeImageView.setAlpha(1f);
                        galleryCommentImageView.setAlpha(1f);
                        ((ImageView) rootView.findViewById(R.id.gallerySharePhoto)).setAlpha(1f);
                        ((ImageView) rootView.findViewById(R.id.gallerySetProfilePhoto)).setAlpha(1f);
                        ((ImageView) rootView.findViewById(R.id.galleryCropPhoto)).setAlpha(1f);

                    }


                    // Applies the same liked and screening rules as onCreateView, this time to the
                    // newly selected photo.
                    if (mGalleryDetailDataList.get(position).getIsLiked() > 0) {
                        galleryLikeImageView
                                .setImageResource(R.drawable.swipe_like_selected);
                    } else {
                        galleryLikeImageView
                                .setImageResource(R.drawable.swipe_like);
                    }
                    // All per-photo state moves to the new page together. For example, swiping
                    // from index 2 to 3 in a list of 10 points the data, id and URL at photo 3 and
                    // sets the title to "4 of 10".
                    galleryCategoryData = mGalleryDetailDataList.get(position);
                    photoIdString = String.valueOf(mGalleryDetailDataList.get(position).getPhotoID());
                    imageUrl = mGalleryDetailDataList.get(position).getRealPhotoURL();
                    gridImagePosition = position;

                    // A view is posted on every page selection, so swiping back to a photo counts
                    // it again.
                    if (photoIdString != null && photoIdString.length() > 0)
                        increaseViewCount(photoIdString);

                    ab.setTitle((gridImagePosition + 1) + " of " + mGalleryDetailDataList.size());
                    // Rebuilds the menu so that delete visibility is worked out again for the new
                    // photo.
                    getActivity().invalidateOptionsMenu();
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                    // During a drag the id is read again from listPosition, which still holds the
                    // last settled page. The size check keeps an empty list from throwing.
                    if (mGalleryDetailDataList.size() > 0)
                        photoIdString = String.valueOf(mGalleryDetailDataList.get((listPosition)).getPhotoID());
                    getActivity().invalidateOptionsMenu();
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

            });
            // The adapter receives the same list object, so later removals from
            // mGalleryDetailDataList are what it counts.
            imageAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager(), mGalleryDetailDataList);
            galleryPager.setAdapter(imageAdapter);
            // Opens on the grid's photo and keeps listPosition in step with it, since a page
            // change might not be reported for this first jump.
            if (isFirst) {
                listPosition = gridImagePosition;
                galleryPager.setCurrentItem(gridImagePosition);
                isFirst = false;
            }


        }
        return rootView;
    }

    /**
     * Refreshes the title and the shown page's title, comment count, like count and profile
     * marker. The values are read from the manager's entry at gridImagePosition, not from the
     * local list.
     */
    @Override
    public void onResume() {
        super.onResume();
        ab.setTitle((gridImagePosition + 1) + " of " + mGalleryDetailDataList.size());
        // Null when the adapter has not created that page yet or has already destroyed it; in that
        // case only the title is refreshed.
        viewPagerFragment = imageAdapter.getFragmentAtIndex(gridImagePosition);

        if (viewPagerFragment != null) {
            viewPagerFragment.setPhotoTitle(mGalleryDataManager.getCategoryDataAtIndex(profileId, gridImagePosition).getPhotoTitle());
            viewPagerFragment.setPhotoComment(mGalleryDataManager.getCategoryDataAtIndex(profileId, gridImagePosition).getCommentCount());
            viewPagerFragment.setPhotoLike(mGalleryDataManager.getCategoryDataAtIndex(profileId, gridImagePosition).getLikeCount());
            viewPagerFragment.setProfilePicInvalidate(mGalleryDataManager.getCategoryDataAtIndex(profileId, gridImagePosition).getIsProfile());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Delete opens a confirmation and, on OK, deletes the photo whose id is in photoIdString at
     * that moment. Home hands control back to the activity. Any other id returns false, so the
     * activity can still handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case MENU_ITEM_DELETE_GALLERY:
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        getActivity());
                builder.setTitle(R.string.modelq_text);
                builder.setMessage("Are you sure you want to delete photo?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteImagesGalleryCall(photoIdString);
                        dialog.cancel();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.show();
                TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                // Finds the framework's dialog title view by name so it can be centred. A name
                // that does not resolve gives id 0, which yields a null view, hence the null check
                // below.
                int dividerId = getActivity().getResources().getIdentifier("alertTitle", "id", "android");

                TextView titleText = (TextView) dialog.findViewById(dividerId);
                messageText.setGravity(Gravity.CENTER);

                if (titleText != null) {
                    titleText.setGravity(Gravity.CENTER);
                }
                break;
            case android.R.id.home:
                activityCallback.onButtonClick(GalleryDetailImagePagerFragment.this, true);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Hides the activity's two menu items, then clears the menu and adds only the delete icon. The
     * icon is shown for the user's own gallery, except for the current profile photo in category
     * "12".
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
        // The activity's items are hidden before the clear, so they stay hidden if the activity
        // adds them again.
        menu.clear();

        MenuItem item2 = menu.add(0, MENU_ITEM_DELETE_GALLERY, 0, "");
        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item2.setIcon(R.drawable.swipe_delete);

        if ((profileId != 0) && (profileId != mUserData.getUserProfileID())) {
            item2.setVisible(false);
        } else {
            // In category "12", the photo currently marked as the profile photo cannot be deleted,
            // so the item is hidden for it.
            if ((photoCategoryId.equals("12") && mGalleryDetailDataList.get(gridImagePosition).getIsProfile()))
                item2.setVisible(false);
            else
                item2.setVisible(true);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each button is tested with its own if; a view has only one id, so at most one branch runs
     * per click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gallerySharePhoto) {
            // The download runs on an AsyncTask, so network and file work stay off the UI thread.
            new ImageDownloadAndSave().execute(imageUrl);
        }

        if (v.getId() == R.id.gallerySetProfilePhoto)

        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getActivity());

            alertDialogBuilder.setTitle(getActivity().getString(R.string.modelq_text));
            // Not cancelable, so the dialog ends only through Yes or No. Yes sends the
            // photoIdString current at the moment of the click.
            alertDialogBuilder.setMessage(R.string.set_profile_photo)
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    setProfilePhoto(photoIdString);
                                }
                            }
                    )
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }
                    );

            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();

            TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
            int dividerId = getActivity().getResources().getIdentifier("alertTitle", "id", "android");

            TextView titleText = (TextView) alertDialog.findViewById(dividerId);
            messageText.setGravity(Gravity.CENTER);

            if (titleText != null) {
                titleText.setGravity(Gravity.CENTER);
            }
        }

        if (v.getId() == R.id.galleryEditPhotoTitle)

        {

            // Dates in the JSON use this pattern; "kk" is the 1–24 hour of the day.
            Gson mGson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd kk:mm:ss").create();

            // The edit screen gets the photo as JSON together with its list position.
            galleryCategoryData = mGalleryDetailDataList.get((listPosition));
            Bundle bundle = new Bundle();
            bundle.putString("GalleryCategorySingleData",
                    mGson.toJson(galleryCategoryData, GalleryCategoryData.class).toString());
            bundle.putInt("GalleryPosition", listPosition);
            Fragment fragment = new GalleryEditPhotoFragment();
            fragment.setArguments(bundle);
            activityCallback.onButtonClick(fragment, false);
        }

        if (v.getId() == R.id.galleryCropPhoto)

        {

            Gson mGson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd kk:mm:ss").create();

            // Crop receives only the photo JSON, with no position.
            galleryCategoryData = mGalleryDetailDataList.get((listPosition));
            Bundle bundle = new Bundle();
            bundle.putString("GalleryCategorySingleData",
                    mGson.toJson(galleryCategoryData, GalleryCategoryData.class).toString());
            Fragment fragment = new GalleryCropPhotoFragment();
            fragment.setArguments(bundle);
            activityCallback.onButtonClick(fragment, false);

        }

        if (v.getId() == R.id.galleryLikePhoto) {

            // The spinner appears on every tap, but while callMade is set no second request goes
            // out; the pending response hides the spinner.
            likeProgressBar.setVisibility(View.VISIBLE);

            if (!callMade) {
                callMade = true;
                photoLikeCall();
            }


        }

        // The comment screen receives the photo JSON under KEY_GALLERY_SINGLE_DATA, plus its
        // position.
        if (v.getId() == R.id.galleryCommentPhoto) {
            Gson mGson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd kk:mm:ss").create();
            galleryCategoryData = mGalleryDetailDataList.get((listPosition));
            Bundle bundle = new Bundle();
            bundle.putInt("GalleryPosition", listPosition);
            bundle.putString(KEY_GALLERY_SINGLE_DATA,
                    mGson.toJson(galleryCategoryData, GalleryCategoryData.class).toString());
            Fragment fragment = new GalleryCommentFragment();
            fragment.setArguments(bundle);
            activityCallback.onButtonClick(fragment, false);
        }

    }

    /**
     * Posts a like for the shown photo; the server's reply decides the new state. A Status of 40
     * takes the liked branch and raises the count, while any other status takes the unliked
     * branch. The result is written to the local list and the manager at listPosition, and then
     * pushed to the visible page.
     */
    private void photoLikeCall() {
        StringRequest sr = null;
        try {
            String uri = Common.BASE_URL + "likes/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Hidden and unlocked before the visibility check, so a reply that
                            // arrives after the fragment was hidden still frees the next like.
                            likeProgressBar.setVisibility(View.INVISIBLE);
                            callMade = false;

                            // A reply that arrives after the fragment stopped being visible, or
                            // with no photos left, changes nothing.
                            if (!isVisible() || mGalleryDetailDataList.size() == 0) {
                                return;
                            }

                            JSONObject resultJsonObject;
                            try {
                                resultJsonObject = new JSONObject(response);
                                // Handles the reply envelope. A server error shows an alert, and a
                                // logout error logs the user out through the activity. Otherwise
                                // the response is replaced by its RESULT_OBJECT string, which is
                                // parsed next; if the envelope fails to parse, the raw response is
                                // parsed instead.
                                ModelQResponseHandler.ModelQResponseError mQResponseError =
                                        ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showAlertDialog(mQResponseError.errorMessage);
                                    return;
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                } else {
                                    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            JSONObject jsonObject;

                            try {
                                jsonObject = new JSONObject(response);
                                // Liked branch: for example, a count of 7 becomes 8 and isLiked
                                // becomes 1, and both are stored in the manager at the same index.
                                if (jsonObject.getInt("Status") == 40) {
                                    galleryLikeImageView
                                            .setImageResource(R.drawable.swipe_like_selected);
                                    mGalleryDetailDataList.get(listPosition).setIsLiked(1);
                                    mGalleryDetailDataList.get(listPosition).setLikeCount((mGalleryDetailDataList.get(listPosition).getLikeCount()) + 1);
                                    mGalleryDataManager.setCategoryDataAtIndex(profileId, mGalleryDetailDataList.get(listPosition), listPosition);

                                    if (getView() != null) {

                                        // The page is looked up by gridImagePosition, which the
                                        // page listener sets together with listPosition.
                                        GallerySingleImagePagerFragment viewPagerFragment = imageAdapter.getFragmentAtIndex(gridImagePosition);
                                        if (viewPagerFragment != null) {
                                            viewPagerFragment.setPhotoLike((mGalleryDataManager.getCategoryDataAtIndex(profileId, gridImagePosition).getLikeCount()));
                                        }
                                    }
                                } else {
                                    galleryLikeImageView
                                            .setImageResource(R.drawable.swipe_like);
                                    mGalleryDetailDataList.get(listPosition).setIsLiked(0);
                                    // The count never drops below zero: 3 becomes 2, and 0 stays
                                    // 0.
                                    if (mGalleryDetailDataList.get(listPosition).getLikeCount() > 0) {

                                        mGalleryDetailDataList.get(listPosition).setLikeCount((mGalleryDetailDataList.get(listPosition).getLikeCount()) - 1);


                                    } else {
                                        mGalleryDetailDataList.get(listPosition).setLikeCount((mGalleryDetailDataList.get(listPosition).getLikeCount()));
                                    }

                                    mGalleryDataManager.setCategoryDataAtIndex(profileId, mGalleryDetailDataList.get(listPosition), listPosition);

                                    GallerySingleImagePagerFragment viewPagerFragment = imageAdapter.getFragmentAtIndex(gridImagePosition);
                                    if (viewPagerFragment != null) {
                                        viewPagerFragment.setPhotoLike((mGalleryDataManager.getCategoryDataAtIndex(profileId, gridImagePosition).getLikeCount()));
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    likeProgressBar.setVisibility(View.INVISIBLE);
                    callMade = false;
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                // ToUserProfileId names the gallery owner. For the user's own gallery (profileId 0
                // or equal to their own id), the user's own profile id is sent.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UserProfileID",
                            String.valueOf(mUserData.getUserProfileID()));
                    params.put("UserID",
                            String.valueOf(mUserData.getUserId()));
                    params.put("PhotoID", photoIdString);
                    if ((profileId != 0) && (profileId != mUserData.getUserProfileID())) {
                        params.put("ToUserProfileId", String.valueOf(profileId));
                    } else {
                        params.put("ToUserProfileId",
                                String.valueOf(mUserData.getUserProfileID()));
                    }
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Every request in this class sends the login manager's default headers.
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e1) {
            likeProgressBar.setVisibility(View.INVISIBLE);
            e1.printStackTrace();
        }

        // With no network the request is not queued and the message view is shown instead.
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }

    /**
     * Asks the server to make the photo the user's profile photo. On Status 1 it confirms, stores
     * imageUrl as the user's image and marks only the photo at listPosition as the profile photo.
     * That entry is written back to the manager; the others are cleared through the local list.
     */
    private void setProfilePhoto(final String photoIdString) {

        StringRequest sr = null;
        try {
            String uri = Common.BASE_URL + "showcase/0/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObject, resultJsonObject;
                            try {
                                resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError =
                                        ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                    return;
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                    return;
                                } else {
                                    // As in the like call, the RESULT_OBJECT string replaces the
                                    // raw response before the Status is read.
                                    response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("Status") == 1) {
                                    commonObj.showAlertDialog(getActivity().getString(R.string.profile_photo_set));
                                    // Uses the imageUrl current when the reply arrives, which
                                    // follows the shown page.
                                    mLoginManager.updateUserImageUrl(imageUrl);
                                    for (int i = 0; i < mGalleryDetailDataList.size(); i++) {

                                        if (i == listPosition) {
                                            mGalleryDetailDataList.get(i).setIsProfile(true);
                                            mGalleryDataManager.setCategoryDataAtIndex(profileId, mGalleryDetailDataList.get(i), listPosition);
                                        } else {
                                            mGalleryDetailDataList.get(i).setIsProfile(false);

                                        }
                                    }
                                    GallerySingleImagePagerFragment viewPagerFragment = imageAdapter.getFragmentAtIndex(gridImagePosition);
                                    if (viewPagerFragment != null) {
                                        viewPagerFragment.setProfilePicInvalidate((mGalleryDataManager.getCategoryDataAtIndex(profileId, gridImagePosition).getIsProfile()));
                                    }

                                    // Because getItemPosition returns POSITION_NONE, this rebuilds
                                    // every page, so each one picks up its new profile flag.
                                    imageAdapter.notifyDataSetChanged();


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonApplication.logErrorAPI(uri, error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UserProfileID",
                            String.valueOf(mUserData.getUserProfileID()));
                    params.put("PhotoID",
                            photoIdString);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }

    /**
     * Fire-and-forget view counter; the reply is only logged, and a failure is only reported to
     * the error logger.
     */
    private void increaseViewCount(final String photoId) {

        StringRequest sr = null;
        try {
            String uri = Common.BASE_URL + "showcase/0/0/0/0/0/0/0/0/0/0/0/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {


                        @Override
                        public void onResponse(String response) {
                            Common.LOG("response gallery" + response);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CommonApplication.logErrorAPI(uri, error);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("PhotoID", photoId);
                    params.put("UserProfileID",
                            String.valueOf(mUserData.getUserProfileID()));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }

    /**
     * Called with a new title for the photo last picked in this fragment; galleryCategoryData must
     * already have been set by a page change or by the edit, crop or comment buttons. It replaces
     * the list entry at listPosition.
     */
    public void changeGalleryCategoryList(String photoTitle) {

        galleryCategoryData.setPhotoTitle(photoTitle);
        mGalleryDetailDataList.set(listPosition, galleryCategoryData);

    }

    /**
     * Deletes one photo by id on the server while the loading view is shown. A non-empty result
     * object counts as success; the photo is then removed at listPosition from both the local list
     * and the manager's list, and the pager is refreshed.
     */
    private void deleteImagesGalleryCall(final String photoIdString) {

        StringRequest sr = null;
        try {
            String uri = Common.BASE_URL + "showcase/0";
            sr = new StringRequest(Request.Method.POST, uri,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            loadingView.hide();
                            JSONObject resultJsonObject;
                            try {
                                resultJsonObject = new JSONObject(response);
                                ModelQResponseHandler.ModelQResponseError mQResponseError =
                                        ModelQResponseHandler.extractResponseError(resultJsonObject);
                                if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.SERVER_ERROR) {
                                    loadingView.hide();
                                    commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                                } else if (mQResponseError.errorCode == ModelQResponseHandler.ModelQErrorCode.LOGOUT_ERROR) {
                                    loadingView.hide();
                                    activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                                } else if (resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT).length() > 0) {
                                    loadingView.hide();
                                    commonObj.showShortToast("Photo deleted.");
                                    // The index is captured before removal, because onPageSelected
                                    // below rewrites listPosition.
                                    int deleted = listPosition;
                                    mGalleryDetailDataList.remove(deleted);
                                    mGalleryDataManager.getCategoryData(profileId).remove(deleted);
                                    imageAdapter.notifyDataSetChanged();
                                    // The pager selects a new page only when the last one went;
                                    // otherwise the next photo takes the deleted one's place.
                                    if (deleted < mGalleryDetailDataList.size()) {
                                        // Points the shown-photo fields at the photo that moved
                                        // into the deleted slot. For example, deleting index 2 of
                                        // 5 leaves 4 photos and selects index 2 again, which now
                                        // holds the former index 3.
                                        pageChangeListener.onPageSelected(deleted);
                                    }
                                    // Refreshes the "n of m" title with the reduced count.
                                    ab.setTitle((gridImagePosition + 1) + " of " + mGalleryDetailDataList.size());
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
                    Map<String, String> params = new HashMap<String, String>();
                    // Sends the single id under the PhotoIds key.
                    params.put("PhotoIds", photoIdString);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };
        } catch (Exception e1) {
            loadingView.hide();
            e1.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());
        if (commonObj.isNetworkAvailable()) {
            // The loading view is shown only when the request is actually queued; the listeners
            // hide it.
            loadingView.show();
            requestQueue.add(sr);
        } else {
            mMessageView.show();
        }

    }


    /**
     * Pager adapter used to fill individual pages of the image pager.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Same list object as the fragment's mGalleryDetailDataList, so getCount follows its
         * removals.
         */
        ArrayList<GalleryCategoryData> galleryDetailDataList;

        public ScreenSlidePagerAdapter(FragmentManager fm, ArrayList<GalleryCategoryData> galleryDetailDataList) {
            super(getChildFragmentManager());
            this.galleryDetailDataList = galleryDetailDataList;

        }

        /**
         * Drops the map entry together with the page, so getFragmentAtIndex never returns a page
         * the adapter has released.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            mFragmentMap.remove(position);
        }


        /**
         * Returns null for a position whose page has not been created or has been destroyed; every
         * caller checks for that.
         */
        public GallerySingleImagePagerFragment getFragmentAtIndex(int position) {
            GallerySingleImagePagerFragment singleImagePagerFragment = null;
            if (mFragmentMap.containsKey(position)) {
                singleImagePagerFragment = (GallerySingleImagePagerFragment) mFragmentMap.get(position);
            }
            return singleImagePagerFragment;
        }


        /**
         * Each new page receives its photo as JSON, its position and the total photo count, and is
         * recorded in mFragmentMap for later lookups.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle mBundle = new Bundle();
            Gson gson = new Gson();
            String dataString = gson.toJson(galleryDetailDataList.get(position));
            mBundle.putString("GallerySingleImageData", dataString);
            mBundle.putInt("GridImagePosition", position);
            mBundle.putInt("GridDataSize", galleryDetailDataList.size());
            GallerySingleImagePagerFragment fragment = new GallerySingleImagePagerFragment();
            fragment.setArguments(mBundle);

            mFragmentMap.put(position, fragment);
            return fragment;

        }

        @Override
        public int getCount() {
            return galleryDetailDataList.size();
        }

        /**
         * POSITION_NONE makes each notifyDataSetChanged discard and recreate all pages through
         * getItem, so pages never keep stale data after a delete or a profile change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


    }

    /**
     * Downloads one image URL on a background thread into a temporary .png in external storage and
     * returns the file, or null on any failure. onPostExecute runs on the UI thread and either
     * offers the file through a share chooser or shows a toast.
     */
    private class ImageDownloadAndSave extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... params) {

            File myDir = null;
            try {
                URL url = new URL(params[0]);
                // createTempFile creates the file to get a unique name; it is then deleted, and
                // the FileOutputStream below creates it again.
                myDir = File.createTempFile("tmp", ".png", Environment.getExternalStorageDirectory());

                if (myDir.exists()) {
                    myDir.delete();
                }
                URLConnection ucon = url.openConnection();

                InputStream inputStream = null;
                HttpURLConnection httpConn = (HttpURLConnection) ucon;
                httpConn.setRequestMethod("GET");
                httpConn.connect();

                // Any status other than 200 ends the task with null, which leads to the "Unable to
                // share" toast.
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = httpConn.getInputStream();
                } else {
                    httpConn.disconnect();
                    return null;
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(myDir);
                    // The content length is used only in the progress log and may be -1 when the
                    // server does not send it.
                    int totalSize = httpConn.getContentLength();
                    int downloadedSize = 0;
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;

                    // Copies the body in 1 KB chunks until read returns -1 at the end of the
                    // stream.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, bufferLength);
                        downloadedSize += bufferLength;
                        Log.i("Progress:", "downloadedSize:" + downloadedSize + "totalSize:" + totalSize);

                    }
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    inputStream.close();
                    httpConn.disconnect();
                }
                Log.d("test", "Image Saved in sdcard..");

                return myDir;

            } catch (IOException io) {
                io.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When an exception is thrown, any partly written file is removed before null is
            // returned.
            if (myDir != null) {
                myDir.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(File result) {
            super.onPostExecute(result);

            if (result == null) {
                commonObj.showShortToast("Unable to share image.");
                return;
            }

            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("image/*");

            Uri uri = Uri.fromFile(result);

            share.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(share, "Share Image!"));

        }
    }

}
