/*
 * Lets the user write a status post, optionally with one photo from the camera or an in-app
 * gallery picker, and send it to the backend with flags for sharing to Facebook and Twitter.
 * onCreateView reads the mode ("Status" or "Photo") and the sharing settings from the arguments.
 * The text watcher, onActivityResult and onResume set filePath and showPostMenuButton, then call
 * invalidateOptionsMenu so onPrepareOptionsMenu can add the Post item. Text-only posts go through
 * postTextSattus as a Volley form POST; posts with an image go through SelectedImage, which
 * compresses and uploads the file as a multipart POST. The callMade flag blocks repeat submissions
 * until a response returns, and results go back to the host activity through ToolbarListner.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.ImageUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.common.ModelQResponseHandler.ModelQErrorCode;
import com.ralvimex.common.ModelQRetryPolicy;
import com.ralvimex.datamodel.SocialSharingData;
import com.ralvimex.interfaces.ToolbarListner;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class MyQueueStatusPostFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private EditText meditPostStatus;
    /**
     * Host activity cast in onAttach; used for navigation (onButtonClick) and forced logout
     * (logoutAfterAlertMessage).
     */
    private ToolbarListner activityCallback;
    private ActionBar ab;
    private RelativeLayout myQueueDialogLayout;
    /**
     * Request code passed to startActivityForResult for the camera and matched again in
     * onActivityResult.
     */
    private static final int CAMERA_REQUEST = 1888;
    private CheckBox facebookCheckBox, twitterCheckBox;
    private ImageView mBigImageView;
    /**
     * filePath is the image to upload, with an empty string meaning no image; captureImagePath is
     * the camera output file chosen by setImageUri before the camera starts.
     */
    private String filePath = "", whichFragmentString, captureImagePath;
    /**
     * Controls whether onPrepareOptionsMenu adds the Post item; every change is followed by
     * invalidateOptionsMenu so the menu is rebuilt.
     */
    private Boolean showPostMenuButton = false;
    private Button crossButton;
    private MessageView mMessageView;
    private LoadingView mLoadingView;
    /**
     * slideUpBoolean true means the next camera-icon tap slides the picker panel up.
     * isComingFromGallery is set false by a camera result so onResume keeps the photo instead of
     * reading the gallery selection. callMade is true while a post request is in flight.
     */
    private Boolean slideUpBoolean = true, isComingFromGallery, callMade = false;
    private ActionMode mActionMode;
    /**
     * Y position the picker panel slides up to, computed once in onCreateView from the screen
     * height.
     */
    private int initalTop;

    /**
     * Argument key under which the caller passes a Gson-serialised SocialSharingData.
     */
    private String KEY_SOCIAL_SHARING_DATA = "keysocialsharingdata";
    /**
     * Tells which social accounts are connected; it presets the check boxes and is consulted by
     * onCheckedChanged to reject a box the user cannot use.
     */
    private SocialSharingData socialSharingData = null;

    /**
     * Fails fast with a ClassCastException carrying a readable message if the host activity does
     * not implement ToolbarListner, because every later navigation call depends on that cast.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setTitle(mUserData.getUserName());
        ab.setHomeAsUpIndicator(R.drawable.backbutton);

        View rootView = inflater.inflate(R.layout.fragment_my_queue_status_post, container, false);
        // Adjust-pan keeps the focused field visible by moving the window rather than resizing it
        // when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        meditPostStatus = (EditText) rootView.findViewById(R.id.myQueueRightEditProfile);
        final ImageView userProfileImage = (ImageView) rootView.findViewById(R.id.myQueueLeftProfileImageView);
        final ImageView cameraImage = (ImageView) rootView.findViewById(R.id.myQueueCameraBottom);
        mBigImageView = (ImageView) rootView.findViewById(R.id.myQueueImageView);
        myQueueDialogLayout = (RelativeLayout) rootView.findViewById(R.id.myQueueDialogLayout);
        facebookCheckBox = (CheckBox) rootView.findViewById(R.id.myQueuefacebookCheckBox);
        twitterCheckBox = (CheckBox) rootView.findViewById(R.id.myQueuetwitterCheckBox);
        crossButton = (Button) rootView.findViewById(R.id.my_queue_photoCrossButton);

        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

        setTextFont();
        // Reset on each view creation, so by default onResume takes any gallery selection held by
        // MainActivity.
        isComingFromGallery = true;
        int height = metrics.heightPixels;
        // Places the panel top at 65% of the screen height. For example, a height of 1920 gives
        // 1920 - (1920 * 35) / 100 = 1920 - 672 = 1248.
        initalTop = height - ((height * 35) / 100);

        if (getArguments() != null && getArguments().containsKey(Common.WHICH_BUTTON)) {
            whichFragmentString = getArguments().getString(Common.WHICH_BUTTON);
        }

        if (getArguments() != null && getArguments().containsKey(KEY_SOCIAL_SHARING_DATA)) {
            // The check boxes start checked only for the networks the sharing data marks as
            // enabled; without the argument both start unchecked.
            socialSharingData = new Gson().fromJson(getArguments().getString(KEY_SOCIAL_SHARING_DATA), SocialSharingData.class);
            if (socialSharingData != null && socialSharingData.isIsFeedPostInFaceBook()) {
                facebookCheckBox.setChecked(true);
            }
            if (socialSharingData != null && socialSharingData.isIsFeedPostInTwitter()) {
                twitterCheckBox.setChecked(true);
            }

        }

        // Photo mode opens with the gallery and camera panel already shown and hides the camera
        // icon; Status mode shows the icon, which slides the panel in on demand.
        if (whichFragmentString.equals("Photo")) {
            myQueueDialogLayout.setVisibility(View.VISIBLE);
            cameraImage.setVisibility(View.INVISIBLE);
        } else {
            myQueueDialogLayout.setVisibility(View.INVISIBLE);
            cameraImage.setVisibility(View.VISIBLE);
        }

        mImageLoader.displayImage(mUserData.getUserSmallImageUrl(), userProfileImage, mDisplayImageOptionsWithGrayImage);
        rootView.setOnKeyListener(keylistner);

        meditPostStatus.addTextChangedListener(mTextWatcher);

        ((ImageView) rootView.findViewById(R.id.myQueueDialogChooseFromGallery)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.myQueueDialogTakePhoto)).setOnClickListener(this);

        facebookCheckBox.setOnCheckedChangeListener(this);
        twitterCheckBox.setOnCheckedChangeListener(this);

        cameraImage.setOnClickListener(this);
        // The cross button stays hidden until an image has finished loading, because its position
        // is computed from the displayed bitmap.
        crossButton.setVisibility(View.INVISIBLE);
        crossButton.setOnClickListener(this);
        return rootView;
    }

    /**
     * Returns false for every key, so the back key is never consumed here and the activity's
     * normal back handling proceeds.
     */
    View.OnKeyListener keylistner = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mActionMode != null) {

                }
            }
            return false;
        }
    };

    /**
     * Releases the large image's drawing cache and drops the references to the image view and the
     * panel when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mBigImageView.destroyDrawingCache();
        mBigImageView = null;
        myQueueDialogLayout.removeAllViewsInLayout();
        myQueueDialogLayout = null;
    }

    private void setTextFont() {
        meditPostStatus.setTypeface(commonObj.getDefaultFontOne());
    }

    /**
     * Handles only the camera result. The image is read from the file named in setImageUri,
     * because the capture intent writes to EXTRA_OUTPUT instead of returning the picture in data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_REQUEST) {

            if (resultCode == getActivity().RESULT_OK) {
                // Android delivers onActivityResult before onResume, so clearing this flag here
                // stops onResume from replacing the new photo with an older gallery selection.
                isComingFromGallery = false;
                filePath = getImagePath();
                if (filePath != null) {
                    if (!filePath.equals("") && filePath != null && showPostMenuButton == false) {
                        // Setting showPostMenuButton to true and rebuilding the menu makes the
                        // Post item appear as soon as an image exists, even when no text has been
                        // typed.
                        showPostMenuButton = true;
                        getActivity().invalidateOptionsMenu();
                    }

                    mBigImageView.setVisibility(View.VISIBLE);
                    displayImageFromPath();

                }

            }
        }
    }

    /**
     * Builds a PNG file name from the current time in milliseconds in the public DCIM folder,
     * records its absolute path for getImagePath and returns a file Uri for the camera intent.
     */
    private Uri setImageUri() {

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "image" + new Date().getTime() + ".png");

        Uri imgUri = Uri.fromFile(file);
        this.captureImagePath = file.getAbsolutePath();

        return imgUri;
    }

    public String getImagePath() {
        return captureImagePath;
    }

    /**
     * slideUpBoolean is reset so the next camera-icon tap slides the panel up. When the gallery
     * picker has stored selections in MainActivity, the first path becomes the image to post and
     * is shown.
     */
    @Override
    public void onResume() {
        super.onResume();

        slideUpBoolean = true;
        if (((MainActivity) getActivity()).getSelectedImages() != null && ((MainActivity) getActivity()).getSelectedImages().length > 0 && isComingFromGallery) {

            filePath = ((MainActivity) getActivity()).getSelectedImages()[0];
            if (!filePath.equals("") && filePath != null && showPostMenuButton == false) {
                showPostMenuButton = true;
                getActivity().invalidateOptionsMenu();
            }

            mBigImageView.setVisibility(View.VISIBLE);
            displayImageFromPath();

        }

    }

    /**
     * Hides the activity's two standard items. It adds the Post item only when showPostMenuButton
     * is true, so the item exists only while there is text or an image to send.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);

        activityItem1.setVisible(false);
        activityItem2.setVisible(false);

        if (showPostMenuButton) {
            getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
            menu.add(wrapInSpan("Submit")).setTitle(wrapInSpan("Post")).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    commonObj.hideKeyboard(meditPostStatus);
                    // Status mode sends plain text when there is no image and the text is not
                    // blank, and uploads through SelectedImage when an image is set. Blank text
                    // with no image clears the field and shows an alert. Photo mode always
                    // uploads.
                    if (whichFragmentString.equals("Status")) {

                        if (filePath.equals("") || filePath == null) {

                            if (!meditPostStatus.getText().toString().trim().equals("")) {

                                // callMade is set before the request starts and cleared in the
                                // response or error handlers, so repeated taps while a request is
                                // pending do nothing.
                                if (!callMade) {
                                    callMade = true;
                                    postTextSattus(meditPostStatus.getText().toString());
                                }
                            } else {
                                meditPostStatus.setText("");
                                commonObj.showAlertDialog(getActivity().getString(R.string.please_write_something));
                            }
                        } else {
                            if (!callMade) {
                                callMade = true;
                                new SelectedImage().execute(filePath);
                            }
                        }

                    } else {

                        if (!callMade) {
                            callMade = true;
                            new SelectedImage().execute(filePath);
                        }

                    }

                    return true;
                }

            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns a copy of the text with the object from getDefaultFontOne spanned over its whole
     * length, so the menu title matches the fragment's font.
     */
    private CharSequence wrapInSpan(CharSequence value) {
        SpannableStringBuilder sb = new SpannableStringBuilder(value);
        sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
        return sb;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean toReturn = false;
        switch (item.getItemId()) {
            // Home clears MainActivity's stored selection so a later visit does not pick up this
            // image again. It hides the keyboard and passes this fragment with true to
            // onButtonClick, the same call a successful post makes.
            case android.R.id.home:
                ((MainActivity) getActivity()).setSelectedImages(null);
                commonObj.hideKeyboard(meditPostStatus);
                activityCallback.onButtonClick(this, true);
                toReturn = true;
                break;
        }

        return toReturn;
    }

    /**
     * Only Status mode reacts. Non-blank text shows the Post item, and blank text hides it unless
     * an image is also set. In Photo mode the item depends only on the image.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().trim().length() > 0) {
                if (whichFragmentString.equals("Status")) {
                    showPostMenuButton = true;
                    getActivity().invalidateOptionsMenu();
                }

            } else {
                if (whichFragmentString.equals("Status") && (filePath == null || filePath.equals(""))) {
                    showPostMenuButton = false;
                    getActivity().invalidateOptionsMenu();
                }

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Sends the text as a Volley form POST with the user ids and the two sharing flags. The
     * response is first unwrapped by ModelQResponseHandler, then its inner Status value decides
     * whether to report success and return via the activity callback.
     */
    private void postTextSattus(final String status) {

        StringRequest sr = null;
        try {
            final String uri = Common.BASE_URL + "activity/PostUserStatus/0";

            sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    callMade = false;
                    mLoadingView.hide();
                    try {

                        JSONObject resultJsonObject = new JSONObject(response);
                        ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                        // Server and logout errors end handling here. Otherwise the response
                        // string is replaced by the RESULT_OBJECT payload, which the next block
                        // parses.
                        if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
                            commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                            return;
                        } else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
                            activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                            return;
                        } else {
                            response = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        callMade = false;
                        mLoadingView.hide();
                        Check(response);
                        JSONObject jsonObject = new JSONObject(response);
                        // Status 77, 74 or 75 shows the server message, calls comingFrom(true) on
                        // MainActivity and navigates back. Status 76 shows the message and
                        // navigates back without comingFrom. Any other value only leaves the
                        // loading view hidden and callMade cleared.
                        if (jsonObject.length() > 0 && (jsonObject.getInt("Status") == 77 || jsonObject.getInt("Status") == 74 || jsonObject.getInt("Status") == 75)) {

                            commonObj.showShortToast(jsonObject.getString("Message"));
                            ((MainActivity) getActivity()).comingFrom(true);
                            activityCallback.onButtonClick(MyQueueStatusPostFragment.this, true);

                        } else if (jsonObject.length() > 0 && jsonObject.getInt("Status") == 76) {

                            commonObj.showShortToast(jsonObject.getString("Message"));
                            activityCallback.onButtonClick(MyQueueStatusPostFragment.this, true);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Common.LOG(response.toString());

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    CommonApplication.logErrorAPI(uri, error);
                    callMade = false;
                    Check(error.toString());

                    try {

                        // Tries to show the "Message" field from the error body. Any failure,
                        // including an error that carries no network response, falls through to
                        // the generic toast.
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(responseBody);

                        commonObj.showAlertDialog(jsonObject.getString("Message"));

                    } catch (Exception e) {
                        e.printStackTrace();
                        commonObj.showShortToast("Server Error!");
                    }
                    mLoadingView.hide();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("UserId", String.valueOf(mUserData.getUserId()));
                    params.put("Message", status.trim());
                    params.put("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                    params.put("PostToFacebook", facebookCheckBox.isChecked() ? String.valueOf(1) : String.valueOf(0));
                    params.put("PostToTwitter", twitterCheckBox.isChecked() ? String.valueOf(1) : String.valueOf(0));

                    Check(params.toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return LoginManager.getInstance(getActivity()).getDefaultHeaders();
                }
            };

        } catch (Exception e) {
            mLoadingView.hide();
            e.printStackTrace();
        }

        sr.setRetryPolicy(new ModelQRetryPolicy());

        // The request is queued only when the network is available; otherwise the message view is
        // shown and nothing is sent.
        if (commonObj.isNetworkAvailable()) {
            mLoadingView.show();
            requestQueue.add(sr);

        } else {
            mMessageView.show();
        }

    }

    /**
     * Builds a dialog from my_queue_dialog, anchored to the bottom of the screen with a
     * transparent window background, and shows it immediately.
     */
    void showDialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setContentView(R.layout.my_queue_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.show();

    }

    @Override
    public void onClick(View v) {
        // Every click on any of the four registered views first makes the picker panel visible.
        myQueueDialogLayout.setVisibility(View.VISIBLE);

        if (v.getId() == R.id.myQueueCameraBottom) {

            // The camera icon toggles the panel: sliding up animates y from 2000 to initalTop over
            // 400 ms, and sliding down reverses the move over 500 ms.
            if (slideUpBoolean) {
                slideUpBoolean = false;
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(myQueueDialogLayout, "y", 2000, initalTop));
                set.setDuration(400).start();
            } else {
                slideUpBoolean = true;
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(myQueueDialogLayout, "y", initalTop, 2000));
                set.setDuration(500).start();
            }

        }

        // Opens the gallery picker in single-selection mode. The chosen path comes back through
        // MainActivity.getSelectedImages when onResume runs on return.
        if (v.getId() == R.id.myQueueDialogChooseFromGallery) {

            Bundle bundle = new Bundle();
            Fragment fragment = new GalleriesSavedPhotosFragment();
            bundle.putInt(GalleriesSavedPhotosFragment.KEY_SELECTOR_TYPE, GalleriesSavedPhotosFragment.SELECTOR_TYPE_SINGLE);
            fragment.setArguments(bundle);
            activityCallback.onButtonClick(fragment, false);
        }

        // setImageUri records captureImagePath before the camera starts; onActivityResult reads it
        // back through getImagePath.
        if (v.getId() == R.id.myQueueDialogTakePhoto) {

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        }

        // The cross removes the image by clearing filePath and MainActivity's selection, blanking
        // the preview and hiding itself.
        if (v.getId() == R.id.my_queue_photoCrossButton) {
            filePath = "";
            ((MainActivity) getActivity()).setSelectedImages(null);
            mBigImageView.setImageBitmap(null);
            crossButton.setVisibility(View.GONE);
        }

    }

    private void displayImageFromPath() {

        mImageLoader.displayImage("file://" + filePath, mBigImageView, mDisplayImageOptions, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                crossButton.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                int[] coordinates = getBitmapPositionInsideImageView(mBigImageView);
                crossButton.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(crossButton.getLayoutParams());
                // The left margin is the bitmap's left edge plus its width, so the cross sits just
                // past the image's right edge, level with its top.
                params.setMargins(coordinates[0] + coordinates[2], coordinates[1], 0, 0);

                crossButton.setLayoutParams(params);

                Common.LOG("here" + coordinates[0] + ", " + coordinates[1] + ", " + coordinates[2] + ", " + coordinates[3]);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

    }

    /**
     * Runs on the AsyncTask's background thread. It compresses the source into a temporary PNG in
     * the cache directory and posts it as a multipart request with the caption, profile id and
     * sharing flags. It returns the response body, or "" when compression fails or any exception
     * is thrown.
     */
    public String uploadSelectedImage(String imageSelectedPath) {

        String responseString = "";
        String url = Common.BASE_URL + "activity/PostUserFeedImage/0/0/0";
        File outfile = null;

        try {
            File sourceFile = new File(imageSelectedPath);
            outfile= File.createTempFile( "temp", ".png", getActivity().getCacheDir() );
            boolean isDone = ImageUtils.compressImage(sourceFile.getAbsolutePath(),outfile.getAbsolutePath());
            if(!isDone){
                return  responseString;
            }
            HttpClient httpclient = new DefaultHttpClient();
            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpPost httppost = new HttpPost(url);

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The file part is named "image" and keeps the temporary file's name.
            builder.addBinaryBody("image", outfile, ContentType.MULTIPART_FORM_DATA, outfile.getName());

            builder.addTextBody("PhotoTitle", meditPostStatus.getText().toString().trim());
            builder.addTextBody("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
            builder.addTextBody("PostToFacebook", facebookCheckBox.isChecked() ? String.valueOf(1) : String.valueOf(0));
            builder.addTextBody("PostToTwitter", twitterCheckBox.isChecked() ? String.valueOf(1) : String.valueOf(0));

            HttpEntity entity = builder.build();
            httppost.setEntity(entity);
            LoginManager.getInstance(getActivity()).addDefaultHeadersToPost(httppost);

            System.out.println("executing request " + httppost.getRequestLine());

            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            // BasicResponseHandler returns the body as a string and throws for HTTP status codes
            // of 300 and above; the catch below then logs the error and "" is returned.
            responseString = httpclient.execute(httppost, responseHandler);

        } catch (Exception e) {
            Log.d("readJSONFeed", String.valueOf(e.getLocalizedMessage()));
        } finally {
            // The temporary compressed file is deleted whether or not the upload succeeded.
            if (outfile != null) {
                outfile.delete();
            }
        }

        return responseString;

    }

    private void Check(final String response) {
    }

    /**
     * Runs the image upload off the UI thread. onPreExecute checks the network and shows either
     * the loader or the offline message, and doInBackground skips the upload when offline.
     */
    private class SelectedImage extends AsyncTask<String, Void, String> {

        boolean networkAvailable;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (commonObj.isNetworkAvailable()) {
                mLoadingView.show();
                networkAvailable = true;
            } else {
                mMessageView.show();
                networkAvailable = false;
            }

        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            if (networkAvailable) {
                result = uploadSelectedImage(params[0]);
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // callMade is cleared before any other step, so the Post item works again after every
            // outcome, including failures and the offline case.
            callMade = false;
            super.onPostExecute(result);
            if (networkAvailable) {
                mLoadingView.hide();
                try {
                    // An empty result makes the JSONObject constructor throw. The catch absorbs
                    // it, and the length check below then skips the status handling.
                    JSONObject resultJsonObject = new JSONObject(result);
                    ModelQResponseHandler.ModelQResponseError mQResponseError = ModelQResponseHandler.extractResponseError(resultJsonObject);

                    if (mQResponseError.errorCode == ModelQErrorCode.SERVER_ERROR) {
                        commonObj.showSingleAlertDialog(mQResponseError.errorMessage);
                        return;
                    } else if (mQResponseError.errorCode == ModelQErrorCode.LOGOUT_ERROR) {
                        activityCallback.logoutAfterAlertMessage(mQResponseError.errorMessage);
                        return;
                    } else {
                        result = resultJsonObject.getString(ModelQResponseHandler.RESULT_OBJECT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (getActivity() != null && result.length() > 0) {
                    try {
                        JSONObject jObject = new JSONObject(result);
                        // Status 81, 78 or 79 shows the message, clears MainActivity's selection,
                        // calls comingFrom(true) and navigates back. Status 80 does the same
                        // without comingFrom.
                        if (jObject.getInt("Status") == 81 || jObject.getInt("Status") == 78 || jObject.getInt("Status") == 79) {

                            commonObj.showShortToast(jObject.getString("Message"));
                            ((MainActivity) getActivity()).setSelectedImages(null);
                            ((MainActivity) getActivity()).comingFrom(true);
                            activityCallback.onButtonClick(MyQueueStatusPostFragment.this, true);
                        } else if (jObject.getInt("Status") == 80) {

                            commonObj.showShortToast(jObject.getString("Message"));
                            ((MainActivity) getActivity()).setSelectedImages(null);
                            activityCallback.onButtonClick(MyQueueStatusPostFragment.this, true);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Checking a box for a network that socialSharingData marks as not connected unchecks it at
     * once and shows an alert. That setChecked(false) calls this listener again with isChecked
     * false, which does nothing, so no loop occurs.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView.getId() == R.id.myQueuefacebookCheckBox) {
            if (isChecked) {
                if (!socialSharingData.isIsFeedPostInFaceBook()) {
                    facebookCheckBox.setChecked(false);
                    commonObj.showAlertDialog(getActivity().getString(R.string.to_post_on_social_network_please_connect_to_social_services_in_modelq_settings));
                }
            }
        }
        if (buttonView.getId() == R.id.myQueuetwitterCheckBox) {
            if (isChecked) {
                if (!socialSharingData.isIsFeedPostInTwitter()) {
                    twitterCheckBox.setChecked(false);
                    commonObj.showAlertDialog(getActivity().getString(R.string.to_post_on_social_network_please_connect_to_social_services_in_modelq_settings));
                }
            }
        }

    }

    /**
     * Returns {left, top, width, height} of the drawn bitmap inside the view, assuming it is
     * centred, or all zeros when the view or its drawable is null. For example, a 400x300 drawable
     * at scale 2 in a 1080x800 view gives width 800, height 600, left (1080-800)/2 = 140 and top
     * (800-600)/2 = 100.
     */
    public static int[] getBitmapPositionInsideImageView(ImageView imageView) {
        int[] ret = new int[4];

        if (imageView == null || imageView.getDrawable() == null)
            return ret;

        // Create a float array of the imageMatrix values
        float[] f = new float[9];
        // Indexes 0 and 4 of the 3x3 image matrix hold the X and Y scale factors.
        imageView.getImageMatrix().getValues(f);

        // Get scale values
        float scaleX = f[0];
        float scaleY = f[4];

        // Get the Bitmap actual dimensions
        Drawable d = imageView.getDrawable();
        int origW = d.getIntrinsicWidth();
        int origH = d.getIntrinsicHeight();

        // Calculate the actual dimensions
        int actW = Math.round(origW * scaleX);
        int actH = Math.round(origH * scaleY);

        ret[2] = actW;
        ret[3] = actH;

        // Get image start points
        int imgViewW = imageView.getWidth();
        int imgViewH = imageView.getHeight();

        int top = (imgViewH - actH) / 2;
        int left = (imgViewW - actW) / 2;

        ret[0] = left;
        ret[1] = top;

        return ret;
    }

}
