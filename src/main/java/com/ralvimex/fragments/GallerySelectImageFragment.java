/*
 * Collects images from four sources (camera, a saved-photos picker fragment, a Flickr activity and
 * an Instagram fragment) into one list. It shows them in a deletable grid and, when Post is
 * tapped, uploads them one at a time as multipart POSTs. Camera shots come back through
 * onActivityResult; the other pickers leave their choices on MainActivity, and onResume copies
 * them into mGallerySavedDataList. The adapter shares that same list, and invalidateOptionsMenu
 * makes onPrepareOptionsMenu show Post only while it is non-empty. Post starts a chain of
 * SelectedImage tasks driven by uploadIndex, each calling uploadSelectedImage off the main thread.
 * While the chain runs, MainActivity.imageUploadingInProgress keeps the Home button from leaving.
 */
package com.ralvimex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.ralvimex.common.ImageUtils;
import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;
import com.ralvimex.common.MessageView;
import com.ralvimex.datamodel.PhotoUploadSourceData;
import com.ralvimex.flickr.FlickrjAndroidActivity;
import com.ralvimex.interfaces.ToolbarListner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

/**
 * Uses commonObj, mImageLoader, mDisplayImageOptionsWithGrayImage and mUserData without declaring
 * them, so they come from BaseFragment or its superclasses.
 */
public class GallerySelectImageFragment extends BaseFragment implements View.OnClickListener {

    private GridView mSelectedGridView;
    /**
     * Request code passed to startActivityForResult for the camera and matched in onActivityResult
     * to recognise its result.
     */
    private static final int CAMERA_REQUEST = 1888;
    private ImageAdapter mGalleryDetailImageAdapter;
    public static EditText meditPhototTitle;
    /**
     * Single source of truth for the selected images: the adapter holds this same reference, so
     * adding or removing here followed by notifyDataSetChanged refreshes the grid, and its size
     * drives Post visibility and the upload progress text.
     */
    private ArrayList<PhotoUploadSourceData> mGallerySavedDataList=new ArrayList<PhotoUploadSourceData>();
    /**
     * Used both to add the Post item and to find it again on later prepares, so the item is
     * created only once.
     */
    private static final int MENU_ITEM_POST = 0;
    /**
     * Static, so the value set from one instance's arguments stays visible to later instances
     * until new arguments replace it; it is sent as CategoryId with every upload.
     */
    private static String photoCategoryId;
    /**
     * Index of the image currently being uploaded; starts at 0 and is only advanced by
     * SelectedImage.onPostExecute after a successful upload.
     */
    private int uploadIndex=0;
    private ToolbarListner activityCallback;
    /**
     * Absolute path of the file the camera was told to write to; set by setImageUri before the
     * camera starts and read back in onActivityResult.
     */
    private String captureImagePath;
    private ArrayList<String> imageUrls;
    private MessageView mMessageView;
    private LoadingView mLoadingView;
    private ActionBar ab;
    /**
     * Bundle keys handed to the picker screens so they know how many more images may be chosen and
     * that they were opened from here.
     */
    private String KEY_MAX_LIMIT="ketmaxlimit";
    private String KEY_COMING_FROM_GALLERY="keycomingfromgallery";
    private Boolean callMade=false;

    // Container Activity must implement this interface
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the source picker as soon as the fragment is created; being in onCreate rather
        // than onCreateView, it is not shown again when the view is rebuilt on return from the
        // back stack.
        showDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would never be
        // called, so Post would not appear.
        setHasOptionsMenu(true);
        // Requires the host to be an ActionBarActivity, otherwise this cast throws.
        ab = ((ActionBarActivity) getActivity()).getSupportActionBar();
        ab.setTitle("Select Image");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);

        // Only an argument actually present overwrites the static category id; otherwise the
        // previous value, or null if none was ever set, is sent on upload.
        if (getArguments() != null) {
            if(getArguments().containsKey("PhotoCategoryId")){
                photoCategoryId = getArguments().getString("PhotoCategoryId");
            }
        }

        View rootView = inflater.inflate(
                R.layout.fragment_gallery_select_image, container, false);
        mSelectedGridView = (GridView) rootView.findViewById(R.id.gallerySelectedGridView);
        mMessageView = (MessageView) rootView.findViewById(R.id.messageView);
        mLoadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        setTextFont();
        ImageView imgSelectCamera=(ImageView) rootView.findViewById(R.id.selectImageCamera);
        imgSelectCamera.setOnClickListener(this);
        mGalleryDetailImageAdapter = new ImageAdapter(getActivity(), mGallerySavedDataList);
        mSelectedGridView.setAdapter(mGalleryDetailImageAdapter);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Picker screens leave their selections on MainActivity; only the first non-empty source
        // in the order gallery, Instagram, Flickr is taken per resume, and each is cleared after
        // copying so the next resume does not add the same images again. For example, returning
        // with two gallery paths appends two entries tagged "App" and makes Post visible.
        if(((MainActivity)getActivity()).getSelectedImages()!=null &&
                ((MainActivity)getActivity()).getSelectedImages().length>0){
            String[] path=((MainActivity) getActivity()).getSelectedImages();
            for(String img:path){
                PhotoUploadSourceData imgData=new PhotoUploadSourceData();
                imgData.setImagePath(img);
                imgData.setUploadSource("App");
                mGallerySavedDataList.add(imgData);
            }
            mGalleryDetailImageAdapter.notifyDataSetChanged();
            // Re-runs onPrepareOptionsMenu so Post becomes visible now that the list has entries.
            getActivity().invalidateOptionsMenu();
            ((MainActivity)getActivity()).setSelectedImages(null);
        }else if(((MainActivity)getActivity()).getSelectedImagesUrl()!=null &&
                ((MainActivity)getActivity()).getSelectedImagesUrl().length>0){
            String[] path=((MainActivity) getActivity()).getSelectedImagesUrl();
            for(String img:path){
                PhotoUploadSourceData imgData=new PhotoUploadSourceData();
                imgData.setImagePath(img);
                imgData.setUploadSource("Instagram-App");
                mGallerySavedDataList.add(imgData);
            }
            mGalleryDetailImageAdapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
            MainActivity.setSelectedImagesUrl(null);
        }
        else if(((MainActivity)getActivity()).getFlickerImageUrl()!=null &&
                ((MainActivity)getActivity()).getFlickerImageUrl().length>0){
            String[] path=((MainActivity) getActivity()).getFlickerImageUrl();
            for(String img:path){
                PhotoUploadSourceData imgData=new PhotoUploadSourceData();
                imgData.setImagePath(img);
                imgData.setUploadSource("Flickr-App");
                mGallerySavedDataList.add(imgData);
            }
            mGalleryDetailImageAdapter.notifyDataSetChanged();
            getActivity().invalidateOptionsMenu();
            MainActivity.setFlickerImageUrl(null);
        }
    }



    private void setTextFont() {
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the activity's own two toolbar items on this screen; both must already exist in
        // the menu, because a null from findItem would make setVisible throw.
        MenuItem activityItem1 = menu.findItem(MainActivity.MenuIdFirst);
        MenuItem activityItem2 = menu.findItem(MainActivity.MenuIdSecond);
        activityItem1.setVisible(false);
        activityItem2.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Title and always-show mode are reapplied on every prepare; visibility follows the list,
        // so removing the last image hides Post.
        MenuItem item = menu.findItem(MENU_ITEM_POST);
        if (item == null) {
            item = menu.add(Menu.NONE, MENU_ITEM_POST, Menu.NONE, "");
        }
        item.setTitle("Post");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if(mGallerySavedDataList.size() > 0){
            item.setVisible(true);
        }
        else{
            item.setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }

    private CharSequence wrapInSpan(CharSequence value) {
        SpannableStringBuilder sb = new SpannableStringBuilder(value);
        sb.setSpan(commonObj.getDefaultFontOne(), 0, value.length(), 0);
        return sb;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;
        // Handle item selection
        switch (item.getItemId()) {
            case MENU_ITEM_POST:

                // The chain starts from the current uploadIndex, not from 0, so after a failed
                // image Post resumes at that image.
                if(mGallerySavedDataList != null && mGallerySavedDataList.size()>0){
                    // callMade keeps repeated Post taps from starting a second upload chain while
                    // one is running; it is reset after the last image uploads or when an upload fails.
                    if(callMade==false){
                        callMade=true;
                        new SelectedImage().execute(mGallerySavedDataList.get(uploadIndex).getImagePath(),mGallerySavedDataList.get(uploadIndex).getUploadSource());
                    }
                }
                handled = true;
                break;

            case android.R.id.home:

                // Taps on Home are ignored while a chain is uploading; otherwise the fragment is
                // passed to the activity callback with true, the same call made after the last
                // upload, and any pending gallery selection is dropped.
                if(MainActivity.imageUploadingInProgress == false){
                    activityCallback.onButtonClick(GallerySelectImageFragment.this, true);	
                    ((MainActivity) getActivity()).setSelectedImages(null);
                }	

                handled = true;
                break;
        }
        return handled;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.selectImageCamera:

                // Five images is the cap: at five or more the picker is not offered and an alert
                // is shown instead.
                if(mGallerySavedDataList.size() < 5){
                    showDialog();
                }
                else{
                    showMaxLimitAlert();
                }

                break;

            default:
                break;
        }

    }



    private void showMaxLimitAlert(){

        commonObj.showAlertDialog(getActivity().getString(R.string.you_already_selected_max_number_of_photos_please_remove_few_of_them_to_and_add_new_photos_));
    }

    /**
     * Creates a path in the public DCIM folder named "image" plus the current millisecond time
     * plus ".png", records it in captureImagePath as a side effect and returns it as a file Uri
     * for the camera.
     */
    private Uri setImageUri() {
        File file=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "image" + new Date().getTime() + ".png");
        Uri imgUri=Uri.fromFile(file);
        captureImagePath=file.getAbsolutePath();
        return imgUri;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera reports here; a cancelled capture leaves the list unchanged, and a
        // successful one adds the path recorded by setImageUri, since the camera wrote to that
        // file rather than returning the image in data.
        if (requestCode == CAMERA_REQUEST) {
            if (getActivity().RESULT_OK == resultCode) {

                final String filePath=getImagePath();
                final PhotoUploadSourceData imgData=new PhotoUploadSourceData();
                imgData.setImagePath(filePath);
                imgData.setUploadSource("App");
                mGallerySavedDataList.add(imgData);
                mGalleryDetailImageAdapter.notifyDataSetChanged();
                getActivity().invalidateOptionsMenu();

            }

        }

    }

    private void showDialog(){

        // The item order matters: onClick maps index 0 to camera, 1 to gallery, 2 to Flickr and
        // anything else to Instagram.
        final String[] chooseImageMode= new String[] {"Take Photo", "Choose From Gallery","Get From Flickr","Get From Instagram"};

        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity()).setTitle("Please select mode").setItems(chooseImageMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

                if(which==0){
                    // EXTRA_OUTPUT makes the camera write the full image to the file from
                    // setImageUri, and that file is what onActivityResult adds.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,setImageUri());
                    startActivityForResult(cameraIntent, CAMERA_REQUEST);
                }
                else if(which==1){
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("GallerySavedPhotosUrl", imageUrls);
                    Fragment obj=new GalleriesSavedPhotosFragment();
                    // Gallery picker in multiple-selection mode, with the remaining room as its
                    // limit: for example, 3 images already selected gives 5 - 3 = 2.
                    bundle.putInt(GalleriesSavedPhotosFragment.KEY_SELECTOR_TYPE, GalleriesSavedPhotosFragment.SELECTOR_TYPE_MULTIPLE);
                    bundle.putInt(KEY_MAX_LIMIT,5-mGallerySavedDataList.size());
                    obj.setArguments(bundle);
                    activityCallback.onButtonClick(obj, false);
                }
                else if(which==2){

                    Bundle bundle = new Bundle();
                    // Started with startActivity rather than for a result, so Flickr picks return
                    // only through MainActivity.getFlickerImageUrl when onResume runs.
                    Intent instgramLoginScreenClass=new Intent(getActivity(),FlickrjAndroidActivity.class);
                    bundle.putBoolean(KEY_COMING_FROM_GALLERY, true);
                    bundle.putInt(KEY_MAX_LIMIT,5-mGallerySavedDataList.size());
                    instgramLoginScreenClass.putExtras(bundle);
                    startActivity(instgramLoginScreenClass);
                }
                else{

                    // Index 3 opens the Instagram fragment with the same remaining-room limit; its
                    // picks return via MainActivity.getSelectedImagesUrl.
                    Bundle bundle = new Bundle();
                    Fragment obj=new RegistrationInstagramFragment();
                    bundle.putBoolean(KEY_COMING_FROM_GALLERY, true);
                    bundle.putInt(KEY_MAX_LIMIT,5-mGallerySavedDataList.size());
                    obj.setArguments(bundle);
                    activityCallback.onButtonClick(obj, false);
                }
            }
        });
        AlertDialog dialog = builder.show();
        // Finds the dialog's title view by the framework's "alertTitle" id name in order to centre
        // it; the lookup can yield no view, hence the null check.
        TextView dialogTitle = (TextView)dialog.findViewById(getResources().getIdentifier("alertTitle", "id", "android"));
        if (dialogTitle != null ) {
            dialogTitle.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Caches a grid cell's two image views so recycled cells skip findViewById.
     */
    public class ViewHolder {
        ImageView gridSelectedPhotosImageView;
        ImageView galleryGridDeleteImageView;
    }


    public class ImageAdapter extends BaseAdapter {
        ArrayList<PhotoUploadSourceData> list;
        Context context;
        int backPosition = 0;
        int size =0;
        int commentId;

        public ImageAdapter(FragmentActivity getSingleProductDetailActivity,ArrayList<PhotoUploadSourceData> mGalleryList) {
            this.list = mGalleryList;
            this.context = getSingleProductDetailActivity;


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
            // Positions serve as ids, so an id changes when an earlier image is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when the grid supplies no recycled cell; a recycled cell reuses the
            // holder stored in its tag.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.fragment_gallery_selected_row_layout, parent, false);

                holder = new ViewHolder();
                holder.gridSelectedPhotosImageView = (ImageView)convertView.findViewById(R.id.galleryGridSelectedImageView);
                holder.galleryGridDeleteImageView = (ImageView)convertView.findViewById(R.id.galleryGridDeleteImageView);


                convertView.setTag(holder);

            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            if(!list.get(position).getImagePath().startsWith("http")){
                mImageLoader.displayImage("file://"+list.get(position).getImagePath(), holder.gridSelectedPhotosImageView, mDisplayImageOptionsWithGrayImage);
            }else{
                mImageLoader.displayImage(list.get(position).getImagePath(), holder.gridSelectedPhotosImageView, mDisplayImageOptionsWithGrayImage);
            }

            // The listener is set again each time the cell is bound; removing by position and
            // calling invalidateOptionsMenu keeps the grid and Post visibility in step with the
            // list.
            holder.galleryGridDeleteImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mGallerySavedDataList.remove(position);
                    mGalleryDetailImageAdapter.notifyDataSetChanged();
                    getActivity().invalidateOptionsMenu();
                }
            });


            return convertView;
        }
    }

    public String getImagePath(){
        return captureImagePath;
    }

    /**
     * Runs on the background thread from SelectedImage. Returns the server response body, or ""
     * when compression fails, the server answers with an error status or any exception is
     * thrown; callers treat "" as a failed upload.
     */
    public String uploadSelectedImage(String imageSelectedPath,String uploadSource){

        // Resolves to BASE_URL followed by "showcase/0/0/0/0/0"; what the image is about travels
        // in the form fields, not in the path.
        final String serverUrl = Common.BASE_URL  + "showcase/" + 0+"/"+ 0 + "/" + 0+"/"+0 + "/" + 0;
        
        HttpClient httpclient = null;
        File downloadedFile = null;
        File outputFile = null;
        try{
        	File fileFromNet;
        	// Remote images are first downloaded into a temp file in the app cache, because
        	// ImageUtils.compressImage takes file paths; downloadedFile records it so finally can
        	// delete it.
        	if(imageSelectedPath.startsWith("http")){
        		URL urls=new URL(imageSelectedPath);
            	final File cacheDir = getActivity().getCacheDir();
            	fileFromNet=File.createTempFile("temppp", ".png", cacheDir);
            	downloadedFile = fileFromNet;
            	fileFromNet.deleteOnExit();
    			FileUtils.copyURLToFile(urls, fileFromNet);
    		}else{
    			fileFromNet=new File(imageSelectedPath);
    		}
        			
        	
        	File appCacheDir = getActivity().getCacheDir();
        	// The compressed copy goes to a second cache temp file, which is the one actually
        	// uploaded and is removed in finally.
        	outputFile = File.createTempFile("temp", ".png", appCacheDir);
        	boolean isImageCompressed = ImageUtils.compressImage(fileFromNet.getAbsolutePath(), outputFile.getAbsolutePath());
        	
        	// If compression reports failure, no request is made and the method falls through to
        	// return "".
        	if(isImageCompressed){

                httpclient = new DefaultHttpClient();
                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                HttpPost httppost = new HttpPost(serverUrl);

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                File file = outputFile;
                // The part is named "image"; its bytes come from the compressed file, but the
                // filename sent is that of the source or downloaded file.
                builder.addBinaryBody(
                        "image",
                        file,
                        ContentType.MULTIPART_FORM_DATA,
                        fileFromNet.getName());

                builder.addTextBody("CategoryId", photoCategoryId);
                builder.addTextBody("UserProfileId", String.valueOf(mUserData.getUserProfileID()));
                builder.addTextBody("UploadPhotoSource",uploadSource);

                HttpEntity entity = builder.build();
                httppost.setEntity(entity);

                // LoginManager adds its default headers to the request before it is sent.
                LoginManager.getInstance(getActivity()).addDefaultHeadersToPost(httppost);

                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode < 200 || statusCode >= 300) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                try {
                    // Reads the body line by line with a 65728-character buffer; readLine strips
                    // line breaks, so a multi-line response is returned joined without them.
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(response.getEntity()
                                    .getContent()), 65728);
                    String line = null;

                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    reader.close();
                    return sb.toString();

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        } catch (Exception exception) {
            Log.d("readJSONFeed", String.valueOf(exception.getLocalizedMessage()));

        } finally {
            // Runs on every exit, including the early non-2xx return and the successful return, so
            // the connection manager is shut down and both temp files are deleted whatever the
            // outcome.
            if (httpclient != null) {
                httpclient.getConnectionManager().shutdown();
            }
            if (outputFile != null) {
                outputFile.delete();
            }
            if (downloadedFile != null) {
                downloadedFile.delete();
            }
        }

        return "";

    }


    /**
     * Each task uploads one image; its two parameters are the image path and its upload source
     * label.
     */
    private class SelectedImage extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress is 1-based: with uploadIndex 1 and three images the text reads "Uploading 2
            // of 3".
            mLoadingView.showWithText("Uploading "+(uploadIndex+1) +" of "+mGallerySavedDataList.size());
            // Set before the upload starts so Home taps are ignored from the first image on.
            MainActivity.imageUploadingInProgress = true;
        }

        @Override
        protected String doInBackground(String... params) {
            String resultString = uploadSelectedImage(params[0],params[1]);
            return resultString;
        }


        /**
         * Uploads run one at a time: each finished upload starts the next task for uploadIndex + 1
         * until the last list entry is done. Only a non-empty result advances; an empty result
         * ends the chain here and resets callMade, the loading view and
         * imageUploadingInProgress, so Post can start again from the failed image.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // uploadSelectedImage always returns a string, so result is never null here; with
            // three images, successes move uploadIndex 0 to 1 to 2, and the third success takes
            // the else branch.
            if (result.length() > 0) {
                if(uploadIndex<mGallerySavedDataList.size()-1){
                    uploadIndex=uploadIndex+1;
                    new SelectedImage().execute(mGallerySavedDataList.get(uploadIndex).getImagePath(),mGallerySavedDataList.get(uploadIndex).getUploadSource());
                }else{
                    callMade=false;
                    mLoadingView.hide();
                    MainActivity.imageUploadingInProgress = false;
                    ((MainActivity) getActivity()).setSelectedImages(null);
                    activityCallback.onButtonClick(GallerySelectImageFragment.this, true);
                }

            } else {
                callMade=false;
                mLoadingView.hide();
                MainActivity.imageUploadingInProgress = false;
            }
        }
    }

}
