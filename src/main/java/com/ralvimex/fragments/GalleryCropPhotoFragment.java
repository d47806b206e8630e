/*
 * Crops one gallery photo and uploads the crop. The photo arrives as JSON in the arguments, is
 * loaded through the image loader, and its disk-cached file goes to the Crop activity, which
 * writes into a fresh CROP_ file. The crop result returns through onActivityResult: success shows
 * the crop, a crop error shows the original, and a cancel hands control back to the host. The
 * Submit menu item runs changeToCropImage, which posts that file in the background and then, on
 * the UI thread, either alerts with the error or returns to the host. The fields file and
 * mCropUploadError carry state between these steps.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.SimpleGestureFilter;
import com.ralvimex.common.Common;
import com.ralvimex.common.GalleryDataManager;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.ModelQResponseHandler;
import com.ralvimex.datamodel.GalleryCategoryData;
import com.ralvimex.interfaces.ToolbarListner;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soundcloud.android.crop.Crop;

import java.io.File;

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
import org.json.JSONObject;

public class GalleryCropPhotoFragment extends BaseFragment {

    /**
     * Host callback; onButtonClick(this, true) is how this fragment leaves the screen after a
     * cancel, the home button or a successful upload.
     */
    private ToolbarListner           activityCallback;
    private SimpleGestureFilter      detector;
    private ImageView                mCropPhotoImage;
    private GalleryCategoryData      galleryCategoryData;
    private Gson                     mGson;
    private int                      width, height;
    private int                      size;
    private LoadingView              mLoadingView;
    /**
     * Crop output file, null until cropCapturedImage runs; a non-null value stops the load
     * listener from starting a second crop, and it is the file sent by uploadCropImage.
     */
    private File                     file;
    /**
     * Upload outcome passed from the background thread to onPostExecute: null means the server
     * reported NO_ERROR, anything else is the message to show.
     */
    private String                   mCropUploadError;
    byte[]                           byteData;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Casting here makes a host that lacks ToolbarListner fail at attach time with a clear
        // message, not at the first onButtonClick.
        try
        {
            activityCallback = (ToolbarListner) activity;
        } catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        // In this date format "kk" is the 1–24 hour, so midnight parses as 24.
        mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd kk:mm:ss").create();
        size = (int) getActivity().getResources().getDimension(R.dimen.galley_grid_image_size);
        // The argument is a GalleryCategoryData serialized as JSON; the rest of this method reads
        // its photo URL.
        if (getArguments() != null && getArguments().containsKey("GalleryCategorySingleData"))
        {
            galleryCategoryData = mGson.fromJson(getArguments().getString("GalleryCategorySingleData"), GalleryCategoryData.class);
        }
        View rootView = inflater.inflate(R.layout.fragment_gallery_crop_photo, container, false);

        mCropPhotoImage = (ImageView) rootView.findViewById(R.id.galleryCropImageView);
        // Stays hidden while the uncropped photo loads into it; handleCrop makes it visible once
        // the crop activity returns.
        mCropPhotoImage.setVisibility(View.INVISIBLE);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        // Crop the cached copy of the photo: at once if an earlier load wrote it, else once this load has
        File cached = mImageLoader.getDiscCache().get(galleryCategoryData.getRealPhotoURL());
        if (cached.exists())
        {
            cropCapturedImage(Uri.fromFile(cached));
        }
        mImageLoader.displayImage(galleryCategoryData.getRealPhotoURL(), mCropPhotoImage, mDisplayImageOptionsWithGrayImage, new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                width = loadedImage.getWidth();
                height = loadedImage.getHeight();
                // file == null means the cached-file path above did not start a crop; isAdded() is
                // checked because cropCapturedImage needs getActivity() to launch the crop.
                if (file == null && isAdded())
                {
                    cropCapturedImage(Uri.fromFile(mImageLoader.getDiscCache().get(galleryCategoryData.getRealPhotoURL())));
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {

            }
        });

        return rootView;

    }

    public void cropCapturedImage(Uri picUri)
    {
        // Each call makes a new file named with the CROP_ prefix and the photo URL's extension,
        // replacing the field.
        file = (commonObj.createNewFile("CROP_", Common.getExtension(galleryCategoryData.getRealPhotoURL())));
        // The result comes back with request code Crop.REQUEST_CROP and is dispatched in
        // onActivityResult.
        new Crop(picUri).output(Uri.fromFile(file)).start(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Success and crop error both go to handleCrop; a cancel is handled below, and results for
        // other request codes are ignored.
        if (requestCode == Crop.REQUEST_CROP && (resultCode == getActivity().RESULT_OK || resultCode == Crop.RESULT_ERROR))
        {
            handleCrop(resultCode, data);
        }
        if (requestCode == Crop.REQUEST_CROP && resultCode == getActivity().RESULT_CANCELED)
        {
            activityCallback.onButtonClick(this, true);
        }

    }

    private void handleCrop(int resultCode, Intent result)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            mCropPhotoImage.setVisibility(View.VISIBLE);
            // Shows the cropped image from the output URI the crop activity returns.
            mCropPhotoImage.setImageURI(Crop.getOutput(result));
        } else if (resultCode == Crop.RESULT_ERROR)
        {
            mCropPhotoImage.setVisibility(View.VISIBLE);
            // On a crop error the original photo is shown instead of a crop.
            mImageLoader.displayImage(galleryCategoryData.getRealPhotoURL(), mCropPhotoImage, mDisplayImageOptionsWithGrayImage);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The host's two activity items are hidden so that only this menu and the Submit item
        // remain.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
        getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);

        MenuItem menuShare = menu.add(wrapInSpan("Submit"));
        menuShare.setTitle(wrapInSpan("Submit")).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {

            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                // An AsyncTask instance runs only once, so each tap builds a new one.
                new changeToCropImage().execute();
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    private CharSequence wrapInSpan(CharSequence title)
    {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title);
        // The default font span covers the whole title; for "Submit" that is characters 0 to 6.
        spannableStringBuilder.setSpan(commonObj.getDefaultFontOne(), 0, title.length(), 0);
        return spannableStringBuilder;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

        // The home (up) button leaves this screen the same way as a cancelled crop.
        case android.R.id.home:
            activityCallback.onButtonClick(this, true);
            return true;
        default:
            return false;
        }
    }

    private void Checkable(String obj)
    {

    }

    private class changeToCropImage extends AsyncTask<Void, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the loading view is up before the
            // upload starts.
            mLoadingView.show();
        }

        @Override
        protected String doInBackground(Void... params)
        {
            // The outcome is left in mCropUploadError instead of being returned, so result is
            // always null.
            uploadCropImage();
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // A failed upload keeps the screen, so that Submit can be tapped again.
            mLoadingView.hide();
            if (mCropUploadError != null)
            {
                commonObj.showSingleAlertDialog(mCropUploadError);
                return;
            }
            // No error: hand control back to the host, leaving the screen.
            activityCallback.onButtonClick(GalleryCropPhotoFragment.this, true);
        }

    }

    public void uploadCropImage()
    {
        String responseString = "";
        // Set before the request so that any exception, or an empty response body, ends with this
        // message shown.
        mCropUploadError = "Unable to upload the photo. Please try again.";
        String url = Common.BASE_URL + "activity/0/0/0/0/0/0/0/0/0/0";

        HttpClient httpclient = new DefaultHttpClient();
        try
        {
            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpPost httppost = new HttpPost(url);
            MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
            // Browser-compatible mode writes only the content disposition and content type headers
            // for each part.
            entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The cropped file goes in the "image" part under its own file name; the text fields
            // carry the photo ID, the user profile ID and the original photo URL.
            entityBuilder.addBinaryBody("image", file, ContentType.MULTIPART_FORM_DATA, file.getName());
            entityBuilder.addTextBody("PhotoID", String.valueOf(galleryCategoryData.getPhotoID()));
            entityBuilder.addTextBody("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
            entityBuilder.addTextBody("FileName", String.valueOf(galleryCategoryData.getRealPhotoURL()));
            HttpEntity httpEntity = entityBuilder.build();
            httppost.setEntity(httpEntity);
            // LoginManager adds its default headers to the post before it is sent.
            LoginManager.getInstance(getActivity()).addDefaultHeadersToPost(httppost);
            Common.LOG("executing request " + httppost.getRequestLine());
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            responseString = httpclient.execute(httppost, responseHandler);
            // Only a non-empty response clears the cache. BasicResponseHandler throws on a status
            // of 300 or above, which the catch below logs, so a failed upload leaves the cached
            // copies in place and the error message set.
            if (responseString != null && responseString.length() > 0)
            {
                Common.LOG("Response image upload" + responseString);
                // Drop stale cached copies of the replaced photo
                removeImageFromCache(galleryCategoryData.getRealPhotoURL());
                // The resized copy is cached under a URL built with the gallery resolution as both
                // width and height, so it is removed as well.
                removeImageFromCache(Common.getImageUrl(galleryCategoryData.getRealPhotoURL(), GalleryDataManager.getInstance().getGalleryImageRes(), GalleryDataManager.getInstance().getGalleryImageRes()));
                // If this body is not valid JSON, the catch below logs it; the cache is already
                // cleared but the default error message stays, so the alert still shows.
                ModelQResponseHandler.ModelQResponseError error = ModelQResponseHandler.extractResponseError(new JSONObject(responseString));
                // Example: a response whose error code is NO_ERROR sets null and the screen
                // closes; any other code keeps the screen and shows the server's message.
                mCropUploadError = error.errorCode == ModelQResponseHandler.ModelQErrorCode.NO_ERROR ? null : error.errorMessage;
            }
        } catch (Exception e)
        {
            Common.LOG("readJSONFeed" + e.getLocalizedMessage());
        } finally
        {
            // The connection manager is shut down in every case, because each upload creates its
            // own client.
            httpclient.getConnectionManager().shutdown();
        }

    }
}
