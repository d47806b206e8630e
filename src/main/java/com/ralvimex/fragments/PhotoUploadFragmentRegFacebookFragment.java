/*
 * Lets a user collect exactly five profile photos while registering from a Facebook sign-in, and
 * then uploads them one at a time. Local paths and remote URLs come from the camera, a multi-pick
 * gallery intent, an Instagram fragment or a Flickr activity. They are inserted into
 * mGallerySavedDataList at countPosition, ahead of five blank placeholders, and a five-cell grid
 * shows the first five entries. The Upload menu item starts a chain of SelectedImage tasks. Each
 * task posts one entry through uploadSelectedImage and starts the next one when it finishes. After
 * the fifth, five returned photo ids finish the host activity with the Facebook id as its result;
 * any other outcome resets the chain so the user can retry.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvimex.LoginActivity;
import com.ralvimex.R;
import com.ralvimex.RegistrationFromFacebookActivity;
import com.ralvimex.applications.CommonApplication;
import com.ralvimex.common.Common;
import com.ralvimex.common.ImageUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.flickr.FlickrjAndroidActivity;
import com.ralvimex.interfaces.ToolbarListner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoUploadFragmentRegFacebookFragment extends BaseFragment implements OnClickListener, OnItemClickListener {

    /**
     * Host activity as a ToolbarListner; used to push fragments and to hand control back when the
     * user goes home.
     */
    private ToolbarListner activityCallback;
    private TextView topTextView;
    private LinearLayout registrationSecondPageUploadPhotosLayout;
    private GridView imageGridView;
    private LoadingView mLoadingView;
    private MessageView mMessageView;
    private ImageAdapter mGalleryDetailImageAdapter;


    /**
     * Photo ids parsed from upload responses, in upload order; after a full run its size decides
     * success.
     */
    private ArrayList<String> photoIdList = new ArrayList<String>();
    /**
     * One flag per grid cell, marking which cell shows the hover overlay; always holds five
     * entries, filled in onCreate.
     */
    private ArrayList<Boolean> selectedImageList = new ArrayList<Boolean>();

    /**
     * Chosen paths or URLs sit at indices below countPosition, followed by blank entries. The
     * delete icon is hidden for blank entries, so the five blanks added in onCreate stay behind
     * the real items and the adapter's five cells always have an entry.
     */
    private ArrayList<String> mGallerySavedDataList = new ArrayList<String>();
    private static final int CAMERA_REQUEST = 1888;
    private static final int GALLERY_REQUEST = 1889;

    private String captureImagePath;
    private String[] chooseImageMode = { "Take Picture From Camera", "Select Picture From Gallery" };
    /**
     * Argument keys passed to the Instagram fragment and Flickr activity; the same keys must be
     * read on their side.
     */
    private String KEY_COMING_FROM_REGISTRATION = "keycomingfromregistration";
    private String KEY_COMING_FROM_FACEBOOK_REGISTRATION_ACTIVITY = "keycomingfromfacebookregistrationActivity";
    private String KEY_MAX_LIMIT = "ketmaxlimit";
    private String KEY_USER_PROFILE_ID = "keyuserprofileid";
    /**
     * Sent as the UserProfileId form field with each upload.
     */
    private int userProfileId;
    /**
     * Index of the entry the running upload task is sending, from 0 to 4.
     */
    private int uploadIndex = 0;
    /**
     * While true the Upload menu item is not built; it is set when uploading starts and cleared
     * again if the run fails.
     */
    private boolean uploadingImageDone = false;

    private boolean doneButonVisible = false;
    private boolean setProfilePic = false;
    private int[] arr;
    private String filePath = "";
    private String photoIdString = "";
    private String facebook_ID;

    /**
     * Number of real photos in mGallerySavedDataList and the insertion point for new ones. For
     * example, with two chosen, a new photo goes to index 2 and the remaining limit passed to
     * pickers is 5 - 2 = 3.
     */
    private int countPosition = 0;


    /**
     * The cast fails fast if the host does not implement ToolbarListner; it is rethrown with a
     * message naming the host.
     */
    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            activityCallback = (ToolbarListner) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + " must implement ToolbarListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Five blank slots so the adapter's fixed count of five can always index the list.
        mGallerySavedDataList.add("");
        mGallerySavedDataList.add("");
        mGallerySavedDataList.add("");
        mGallerySavedDataList.add("");
        mGallerySavedDataList.add("");

        selectedImageList.add(false);
        selectedImageList.add(false);
        selectedImageList.add(false);
        selectedImageList.add(false);
        selectedImageList.add(false);



        // The profile id and the Facebook id are both optional; missing keys leave userProfileId
        // at 0 and facebook_ID null.
        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_USER_PROFILE_ID)) {
                userProfileId = getArguments().getInt(KEY_USER_PROFILE_ID);
            }
            if (getArguments().containsKey(LoginActivity.KEY_FB_ID)) {
                facebook_ID = getArguments().getString(LoginActivity.KEY_FB_ID);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Build your profile");

        setHasOptionsMenu(true);
        // Views are looked up from the inflated layout; the grid adapter shares
        // mGallerySavedDataList with this fragment, so changes here only need
        // notifyDataSetChanged.
        View rootView = inflater.inflate(R.layout.registration_third_page_layout, container, false);

        mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        topTextView = (TextView) rootView.findViewById(R.id.registrationSecondPageTopText);
        registrationSecondPageUploadPhotosLayout = (LinearLayout) rootView.findViewById(R.id.registrationSecondPageUploadPhotosLayout);
        imageGridView = (GridView) rootView.findViewById(R.id.registrationSecondPageImageGridView);


        topTextView.setTypeface(commonObj.getDefaultFontOne());
        ((TextView) rootView.findViewById(R.id.registrationSecondPageUploadPhotosTextView)).setTypeface(commonObj.getDefaultFontOne());

        mGalleryDetailImageAdapter = new ImageAdapter(getActivity(), mGallerySavedDataList);
        imageGridView.setAdapter(mGalleryDetailImageAdapter);
        imageGridView.setOnItemClickListener(this);

        ((ImageView) rootView.findViewById(R.id.registrationSecondPageUploadImageCameraImageView)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.registrationSecondPageUploadImageInstagramImageView)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.registrationSecondPageUploadImageFlickrImageView)).setOnClickListener(this);
        ((ImageView) rootView.findViewById(R.id.registrationSecondPageUploadImageFacebookImageView)).setVisibility(View.GONE);
        // The Facebook source icon is hidden here, leaving camera, Instagram and Flickr as click
        // targets handled by onClick.
        return rootView;
    }

    /**
     * Camera results use the path recorded by setImageUri, because the capture intent writes to
     * that file instead of returning data. Gallery results carry an all_path string array, and
     * each entry is inserted in turn at countPosition.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                filePath = getImagePath();
                if (filePath != null) {
                    // Insertion at countPosition pushes the blank slots right, so the new photo
                    // takes the first empty cell.
                    mGallerySavedDataList.add(countPosition, filePath);
                    countPosition++;
                    mGalleryDetailImageAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == GALLERY_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                String[] all_path = data.getStringArrayExtra("all_path");

                for (int i = 0; i < all_path.length; i++) {
                    mGallerySavedDataList.add(countPosition, all_path[i]);
                    countPosition++;
                }

                mGalleryDetailImageAdapter.notifyDataSetChanged();

            }
        }
    }


    /**
     * Picks made in the Instagram fragment or the Flickr activity are left on the host activity,
     * and they are collected here when this fragment becomes visible again. Local selections are
     * checked first, then URL selections; only one set is taken per resume. Each source is cleared
     * after it is read, so a later resume does not insert it twice.
     */
    @Override
    public void onResume() {
        super.onResume();

        super.onResume();

        if (((RegistrationFromFacebookActivity) getActivity()).getSelectedImages() != null && ((RegistrationFromFacebookActivity) getActivity()).getSelectedImages().length > 0) {
            mGallerySavedDataList.addAll(countPosition, Arrays.asList(((RegistrationFromFacebookActivity) getActivity()).getSelectedImages()));
            // Both branches give the same count; for example, countPosition 1 plus three picked
            // images gives 4.
            if (countPosition == 0) {
                countPosition = ((RegistrationFromFacebookActivity) getActivity()).getSelectedImages().length;
            } else {
                countPosition += ((RegistrationFromFacebookActivity) getActivity()).getSelectedImages().length;
            }
            mGalleryDetailImageAdapter.notifyDataSetChanged();
            ((RegistrationFromFacebookActivity) getActivity()).setSelectedImages(null);
        } else if (((RegistrationFromFacebookActivity) getActivity()).getSelectedImagesUrl() != null && ((RegistrationFromFacebookActivity) getActivity()).getSelectedImagesUrl().length > 0) {
            mGallerySavedDataList.addAll(countPosition, Arrays.asList(((RegistrationFromFacebookActivity) getActivity()).getSelectedImagesUrl()));
            if (countPosition == 0){
                countPosition = ((RegistrationFromFacebookActivity) getActivity()).getSelectedImagesUrl().length;
            } else {
                countPosition += ((RegistrationFromFacebookActivity) getActivity()).getSelectedImagesUrl().length;
            }
            mGalleryDetailImageAdapter.notifyDataSetChanged();
            RegistrationFromFacebookActivity.setSelectedImagesUrl(null);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
        // Replace the inflated items with a single upload action
        menu.clear();

        // Once uploading starts the item is not added, so the toolbar shows no upload action until
        // a failed run resets the flag.
        if (!uploadingImageDone) {
            menu.add("Submit").setTitle("Upload").setOnMenuItemClickListener(new OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // Uploading needs all five slots filled. The first entry starts the chain, and
                    // onPostExecute moves through the other four.
                    if (countPosition >= 5) {
                        new SelectedImage().execute(mGallerySavedDataList.get(0));
                        uploadingImageDone = true;
                        // Rebuilding the menu drops the Upload item now that uploadingImageDone is
                        // true.
                        getActivity().invalidateOptionsMenu();
                    } else {
                        commonObj.showAlertDialog(getActivity().getString(R.string.you_must_upload_5_best_quality_professional_photos_));
                    }
                    return false;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {

            // Going home is ignored after uploading has started. Before that, pending picks on the
            // activity are cleared so they do not reappear on a later resume, and control is
            // passed back through the callback.
            case android.R.id.home:

                if (!uploadingImageDone) {
                    ((RegistrationFromFacebookActivity) getActivity()).setSelectedImages(null);
                    ((RegistrationFromFacebookActivity) getActivity()).setSelectedImagesUrl(null);
                    activityCallback.onButtonClick(this, true);
                }

                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Caches the three image views of one grid cell so recycled cells skip findViewById.
     */
    public class ViewHolder {

        ImageView gridSelectedPhotosImageView;
        ImageView gridDeleteImageView;
        ImageView gridHoverImageView;
    }

    /**
     * Grid adapter over the shared path list. It always reports five cells, whatever the list's
     * length, and reads each cell's path and overlay flag by position.
     */
    public class ImageAdapter extends BaseAdapter {

        ArrayList<String> list;
        Context context;
        int commentId;
        int backPosition = 0;
        int size = 0;

        public ImageAdapter(FragmentActivity fragmentActivity, ArrayList<String> mGalleryList) {
            this.list = mGalleryList;
            this.context = fragmentActivity;

            // Options for the image loader: a placeholder drawable shown while loading, for an
            // empty URI and on failure, with memory and disk caching, EXIF orientation applied and
            // RGB_565 bitmaps to halve memory per pixel.
            mDisplayImageOptionsWithGrayImage = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.modellingcorner).showImageForEmptyUri(R.drawable.modellingcorner).showImageOnFail(R.drawable.modellingcorner).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            // Fixed at five, the number of photos the upload requires; extra blank entries beyond
            // index 4 are never shown.
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int value, View view, ViewGroup viewGroup) {
            ViewHolder holder;

            if (view == null) {
                view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.registration_image_grid_layout, viewGroup, false);
                holder = new ViewHolder();
                holder.gridSelectedPhotosImageView = (ImageView) view.findViewById(R.id.galleryGridDetailImageView);
                holder.gridDeleteImageView = (ImageView) view.findViewById(R.id.galleryGridDeleteImageView);
                holder.gridHoverImageView = (ImageView) view.findViewById(R.id.galleryGridSelectImageView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (list.get(value) != null) {
                if (!list.get(value).startsWith("http")) {
                    mImageLoader.displayImage("file://" + list.get(value), holder.gridSelectedPhotosImageView, mDisplayImageOptionsWithGrayImage);
                } else {
                    mImageLoader.displayImage(list.get(value), holder.gridSelectedPhotosImageView, mDisplayImageOptionsWithGrayImage);
                }

                // The delete icon is hidden on blank cells, and on every cell when setProfilePic
                // is set.
                if (list.get(value).equals("") || setProfilePic) {
                    holder.gridDeleteImageView.setVisibility(View.GONE);
                } else {
                    holder.gridDeleteImageView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.gridDeleteImageView.setVisibility(View.GONE);
            }

            if (selectedImageList.get(value)) {
                holder.gridHoverImageView.setVisibility(View.VISIBLE);
            } else {
                holder.gridHoverImageView.setVisibility(View.GONE);
            }

            // The listener captures this cell's position. Removing the entry shifts later items
            // and blanks left, and countPosition drops by one so the next pick fills the freed
            // slot.
            holder.gridDeleteImageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    countPosition--;
                    mGallerySavedDataList.remove(value);
                    mGalleryDetailImageAdapter.notifyDataSetChanged();
                    imageGridView.startLayoutAnimation();
                }
            });

            return view;
        }

    }

    /**
     * Each source is offered only while fewer than five photos are chosen. Instagram and Flickr
     * receive the remaining number of slots; for example, 3 chosen passes a limit of 2.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.registrationSecondPageUploadImageCameraImageView) {
            if (countPosition < 5) {
                new AlertDialog.Builder(getActivity()).setTitle("Choose Option:").setItems(chooseImageMode, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        dialog.cancel();

                        if (item == 0) {
                            fromCamera();
                        } else {
                            fromGallery();
                        }
                    }
                }).show();
            } else {
                showMaxLimitAlert();
            }
        } else if (v.getId() == R.id.registrationSecondPageUploadImageInstagramImageView) {
            if (countPosition < 5) {

                Bundle bundle = new Bundle();
                // The Instagram picker is pushed as a fragment through the host callback, while
                // Flickr runs as its own activity. Both hand their picks back through the host
                // activity, where onResume reads them.
                Fragment fragment = new RegistrationInstagramFragment();
                bundle.putBoolean(KEY_COMING_FROM_FACEBOOK_REGISTRATION_ACTIVITY, true);
                bundle.putInt(KEY_MAX_LIMIT, 5 - countPosition);
                fragment.setArguments(bundle);
                activityCallback.onButtonClick(fragment, false);
            } else {
                showMaxLimitAlert();
            }
        } else if (v.getId() == R.id.registrationSecondPageUploadImageFlickrImageView) {
            if (countPosition < 5) {

                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), FlickrjAndroidActivity.class);
                bundle.putBoolean(KEY_COMING_FROM_FACEBOOK_REGISTRATION_ACTIVITY, true);
                bundle.putInt(KEY_MAX_LIMIT, 5 - countPosition);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                showMaxLimitAlert();
            }
        }
    }


    private void showMaxLimitAlert() {
        commonObj.showAlertDialog(getActivity().getString(R.string.you_already_selected_max_number_of_photos_please_remove_few_of_them_to_and_add_new_photos_));
    }

    /**
     * Uploads one entry per instance, off the main thread. Each instance's onPostExecute starts
     * the next, so the five uploads run strictly in order rather than in parallel.
     */
    private class SelectedImage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows progress by position; uploadIndex 0 gives "Uploading 1 of 5".
            mLoadingView.showWithText("Uploading " + (uploadIndex + 1) + " of 5");
            // This flag is cleared when the last of the five uploads has finished.
            RegistrationFromFacebookActivity.ImageUploadInProgress = true;
        }

        @Override
        protected String doInBackground(String... params) {
            String result = uploadSelectedImage(params[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty result means the upload failed, so no id is recorded. A response without an
            // integer PhotoID is caught and also records nothing, which leaves photoIdList short
            // at the end.
            if (result.length() > 0) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    photoIdList.add(String.valueOf(jsonObject.getInt("PhotoID")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Indexes 0 to 3 chain on to the next entry; the task for index 4 is the last one and
            // evaluates the whole run.
            if (uploadIndex < 4) {
                uploadIndex++;
                new SelectedImage().execute(mGallerySavedDataList.get(uploadIndex));
            } else {
                // Success needs an id for every one of the five uploads. The result intent carries
                // the Facebook id back to the caller of the activity.
                if (photoIdList.size() == 5) {
                    uploadingImageDone = true;
                    RegistrationFromFacebookActivity.ImageUploadInProgress = false;
                    Intent data = new Intent().putExtra(LoginActivity.KEY_FB_ID, facebook_ID);
                    getActivity().setResult(getActivity().RESULT_OK, data);
                    getActivity().finish();
                } else {
                    // On a short run everything is reset, ids are discarded and the menu is
                    // rebuilt with Upload, so a retry uploads all five again.
                    uploadingImageDone = false;
                    RegistrationFromFacebookActivity.ImageUploadInProgress = false;
                    uploadIndex = 0;
                    photoIdList.clear();
                    getActivity().invalidateOptionsMenu();
                }

                mLoadingView.hide();
            }
        }
    }

    /**
     * Runs on the background thread. A remote URL is first copied into a cache file. The image is
     * then compressed into a second cache file, which is posted as multipart form data with the
     * category and profile id. It returns the response body on HTTP 200, and an empty string on
     * any other status, on compression failure or on any exception. Both cache files are deleted
     * in the outer finally, whichever path returns.
     */
    public String uploadSelectedImage(final String imageSelectedPath) {

        final String finalUrl = Common.BASE_URL + "account/0/0/0/0/0/0/0/0/0/0/0/0/0";
        final File file;
        File downloaded = null;
        File temp = null;
        try {

            // Remote images are downloaded to a cache file first
            if (imageSelectedPath.startsWith("http")) {
                final URL urlImage = new URL(imageSelectedPath);
                File outputDir = getActivity().getCacheDir();
                downloaded = File.createTempFile("temppp", ".png", outputDir);
                downloaded.deleteOnExit();
                FileUtils.copyURLToFile(urlImage, downloaded);

                file = downloaded;
            } else {
                file = new File(imageSelectedPath);
            }

            File outputDir = getActivity().getCacheDir();
            temp = null;

            temp = File.createTempFile("temp", ".png", outputDir);

            // When compression fails nothing is sent and an empty string is returned.
            if (ImageUtils.compressImage(file.getAbsolutePath(),temp.getAbsolutePath())) {

                HttpClient httpclient = new DefaultHttpClient();
                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                HttpPost httppost = new HttpPost(finalUrl);

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                // The compressed temp file is sent as the body, but the part keeps the source
                // file's name.
                builder.addBinaryBody("image", temp, ContentType.MULTIPART_FORM_DATA, file.getName());
                builder.addTextBody("CategoryId", "12");
                builder.addTextBody("UserProfileId", String.valueOf(userProfileId));
                HttpEntity entity = builder.build();

                httppost.setEntity(entity);
                LoginManager.getInstance(getActivity()).addDefaultHeadersToPostWithoutAuthorization(httppost);

                System.out.println("executing request " + httppost.getRequestLine());
                StringBuilder sb = new StringBuilder();

                try {
                    HttpResponse response = httpclient.execute(httppost);
                    StatusLine status = response.getStatusLine();

                    // Only a 200 response is read. Other statuses are logged, and their entity is
                    // consumed so the connection can be released before shutdown.
                    if (status.getStatusCode() == HttpStatus.SC_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()), 65729);

                        String line = null;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        return sb.toString();
                    } else {
                        CommonApplication.logErrorAPI(finalUrl,status.getStatusCode(),response.getStatusLine().getReasonPhrase());
                        EntityUtils.consume(response.getEntity());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                finally {
                    // Each call builds its own client, so its connection manager is shut down here
                    // whether the request succeeded or threw.
                    httpclient.getConnectionManager().shutdown();
                }
                return "";
            }
            else {
                return "";
            }
        }

        catch (Exception e) {
            Log.d("readJSONFeed", String.valueOf(e.getLocalizedMessage()));
            return "";
        }
        finally {
            if (downloaded != null) {
                downloaded.delete();
            }
            if (temp != null) {
                temp.delete();
            }
        }
    }

    /**
     * Acts only while setProfilePic is true. Tapping a cell with the overlay showing clears the
     * selection. Tapping another cell selects it, clears the flags of the other four and keeps
     * that cell's uploaded photo id, which relies on photoIdList being in grid order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (setProfilePic) {

            RelativeLayout layout = (RelativeLayout) view;
            // The third child of the cell layout is treated as the overlay view whose visibility
            // marks selection.
            ImageView imageViewx = (ImageView) layout.getChildAt(2);
            if (imageViewx.isShown()) {
                photoIdString = "";
                imageViewx.setVisibility(View.INVISIBLE);
                selectedImageList.set(position, false);
            } else {
                photoIdString = photoIdList.get(position);

                for (int i = 0; i < 5; i++) {
                    if (i != position) {
                        selectedImageList.set(i, false);
                    }
                }


                selectedImageList.set(position, true);
                mGalleryDetailImageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows a modal message whose OK button finishes the host activity; tapping outside does not
     * dismiss it. The title view is looked up by its framework id and centered only when found.
     */
    public void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.modelq_text);
        builder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
        TextView titleText = (TextView) dialog.findViewById(getActivity().getResources().getIdentifier("alertTitle", "id", "android"));
        messageText.setGravity(Gravity.CENTER);

        if (titleText != null) {
            titleText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Uses a custom multi-pick action, limited to the free slots; the picker returns its choices
     * as all_path in onActivityResult.
     */
    private void fromGallery() {
        Intent i = new Intent("modelq.ACTION_MULTIPLE_PICK");
        i.putExtra("modelq.ACTION_MAX", 5 - countPosition);
        startActivityForResult(i, GALLERY_REQUEST);

    }

    private void fromCamera() {
        // create Intent to take a picture and return control to the calling
        // application
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The output URI makes the camera save the full picture to a known file, whose path
        // onActivityResult reads back through getImagePath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri());

        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Builds a file name from the current time in milliseconds so repeated captures do not
     * overwrite each other, and records its absolute path for when the result comes back.
     */
    private Uri setImageUri() {
        // Store image in dcim
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/", "image" + new Date().getTime() + ".png");
        Uri imgUri = Uri.fromFile(file);
        this.captureImagePath = file.getAbsolutePath();
        return imgUri;
    }

    public String getImagePath() {
        return captureImagePath;
    }
}
