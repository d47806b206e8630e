/*
 * Shows the device's jpg and png images from MediaStore in a grid and lets the user pick either
 * one photo or several, passing the chosen file paths to the hosting activity. onCreateView reads
 * the selection mode, the registration flag and the limit from the arguments, sizes the grid
 * columns from the screen width, and attaches an adapter to the shared path list. onResume fills
 * that list from a MediaStore query if it is still empty and builds a parallel list of checked
 * flags. A tap either returns one path at once or toggles a path in the checked list, capped by
 * maxLimit, and the Done menu item sends that list. The adapter reads the path list and the flag
 * list at the same position, so both must keep the same length and order.
 */
package com.ralvimex.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvimex.MainActivity;
import com.ralvimex.R;
import com.ralvimex.RegisterationActivity;
import com.ralvimex.common.LoadingView;
import com.ralvimex.datamodel.GallerySavedData;
import com.ralvimex.interfaces.ToolbarListner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

public class GalleriesSavedPhotosFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Argument key. The value SELECTOR_TYPE_MULTIPLE turns on multi-selection; any other int keeps
     * single selection.
     */
    public static String KEY_SELECTOR_TYPE = "SelectorType";
    public static int SELECTOR_TYPE_SINGLE = 1;
    public static int SELECTOR_TYPE_MULTIPLE = 2;
    private GridView gallerySavedPhotosGridView;
    private ToolbarListner activityCallback;
    private LoadingView loadingView;
    private ActionBar ab;
    /**
     * Paths the user has ticked in multi-selection mode, in tap order; the Done item converts this
     * list to an array.
     */
    private ArrayList<String> mGalleryCheckedPhotosList;
    /**
     * One checked flag per entry of mGallerySavedDataList, at the same index; it is created in
     * fetchingDataFromGallery, so it stays null until that method has run.
     */
    private ArrayList<GallerySavedData> mGalleryCheckedPhotoData;
    private String photoCategortyId;
    /**
     * Cap on ticked photos. It stays 0 when the argument is absent, and then every tap on an
     * unticked tile shows the limit alert.
     */
    private int maxLimit;
    private String KEY_COMING_FROM_REGISTRATION = "keycomingfromregistration";
    private boolean comingFromRegistration = false;
    private boolean isSingleSelector = true;
    /**
     * Image paths behind the grid. The adapter holds this same list object, so after the adapter
     * is built the list is filled in place and not replaced.
     */
    private ArrayList<String> mGallerySavedDataList = new ArrayList<String>();
    /**
     * Number of photos currently ticked; it is checked against maxLimit before each add.
     */
    private int countImage = 0;
    private String KEY_MAX_LIMIT = "ketmaxlimit";
    /**
     * Spare pixels per column, worked out by initializeGridView and added to the image size in the
     * ImageAdapter constructor.
     */
    private int extraSize = 0;
    private ImageAdapter mGalleryDetailImageAdapter;
    /**
     * With these two flags, image loading keeps running during a normal scroll and pauses only
     * during a fling.
     */
    boolean pauseOnScroll = false; // Or true
    boolean pauseOnFling = true; // Or false
    private static final int REQUEST_READ_STORAGE = 109;


    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        try {
            activityCallback = (ToolbarListner) ctx;
        } catch (ClassCastException e) {
            throw new ClassCastException(ctx.toString() + " must implement ToolbarListener");
        }
    }

    ImageView deleteImageView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu is never called, and the Done item would not
        // appear.
        setHasOptionsMenu(true);
        ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setTitle("Saved Photos");
        ab.setHomeAsUpIndicator(R.drawable.backbutton);
        ab.show();

        // Fresh lists on each new view mean no ticks are carried over, and the empty path list
        // makes onResume query MediaStore again.
        mGallerySavedDataList = new ArrayList<String>();
        mGalleryCheckedPhotosList = new ArrayList<String>();
        countImage = 0;

        if (getArguments() != null) {
            if (getArguments().containsKey(KEY_SELECTOR_TYPE)) {
                isSingleSelector = (getArguments().getInt(KEY_SELECTOR_TYPE) != SELECTOR_TYPE_MULTIPLE);
            }

            if (getArguments().containsKey(KEY_COMING_FROM_REGISTRATION)) {
                comingFromRegistration = getArguments().getBoolean(KEY_COMING_FROM_REGISTRATION);
            }

            if (getArguments().containsKey(KEY_MAX_LIMIT)) {
                maxLimit = getArguments().getInt(KEY_MAX_LIMIT);
            }
        }

        View rootView = inflater.inflate(R.layout.fragment_galleries_saved_photos, container, false);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        gallerySavedPhotosGridView = (GridView) rootView.findViewById(R.id.gallerySavedPhotosGridView);

        // This must run before the adapter is built, because the ImageAdapter constructor reads
        // extraSize.
        initializeGridView();

        PauseOnScrollListener listener = new PauseOnScrollListener(mImageLoader, pauseOnScroll, pauseOnFling);
        // The adapter gets the field list itself, so paths added later in fetchingDataFromGallery
        // show up after notifyDataSetChanged.
        mGalleryDetailImageAdapter = new ImageAdapter(getActivity(), mGallerySavedDataList);

        gallerySavedPhotosGridView.setAdapter(mGalleryDetailImageAdapter);
        gallerySavedPhotosGridView.setOnScrollListener(listener);
        gallerySavedPhotosGridView.setOnItemClickListener(this);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, but the query runs only while the path list is empty, so
        // returning to this screen just refreshes the adapter.
        fetchingDataFromGallery();
    }

    /**
     * The extension is compared without regard to case, so "a/b.JPG" passes but "a/b.jpeg" does
     * not.
     */
    private boolean isValidFileForUpload(String path) {
        if (getFileExt(path).equalsIgnoreCase("jpg") || getFileExt(path).equalsIgnoreCase("png")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the text after the last dot. If there is no dot, lastIndexOf gives -1, so the whole
     * name comes back; for example "photo" returns "photo".
     */
    public static String getFileExt(String fileName) {
        return fileName.substring((fileName.lastIndexOf(".") + 1), fileName.length());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean success = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                activityCallback.onButtonClick(GalleriesSavedPhotosFragment.this, true);
                break;
            default:
                success = false;
        }
        return success;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The two MainActivity items must already be in the menu at this point; when coming from
        // registration this step is skipped.
        if (!comingFromRegistration) {
            MenuItem activityitem1 = menu.findItem(MainActivity.MenuIdFirst);
            MenuItem activityitem2 = menu.findItem(MainActivity.MenuIdSecond);
            activityitem1.setVisible(false);
            activityitem2.setVisible(false);
        }
        getActivity().getMenuInflater().inflate(R.menu.modelqmain, menu);
        // Only multi-selection gets a Done item, because single selection returns as soon as the
        // user taps.
        if (!isSingleSelector) {
            menu.add("Submit").setTitle("Done").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // need to convert ArrayList into Simple T Array
                    String[] tempStrings = new String[mGalleryCheckedPhotosList.size()];
                    mGalleryCheckedPhotosList.toArray(tempStrings);
                    // The host activity is cast to the type the flag implies, so the flag must
                    // match the activity that actually hosts this fragment.
                    if (comingFromRegistration) {
                        ((RegisterationActivity) getActivity()).setSelectedImages(tempStrings);
                    } else {
                        ((MainActivity) getActivity()).setSelectedImages(tempStrings);
                    }
                    activityCallback.onButtonClick(GalleriesSavedPhotosFragment.this, true);
                    return false;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void initializeGridView() {
        // Minimum room for one tile: the image size plus the spacing between tiles.
        int itemMinimumPadding = getResources().getDimensionPixelSize(R.dimen.galley_grid_saved_photos_image_size) + getResources().getDimensionPixelSize(R.dimen.galley_grid_detail_layout_spacing);
        int totalWidth = metrics.widthPixels - getResources().getDimensionPixelSize(R.dimen.galley_detail_layout_padding);
        // totalWidth / itemMinimumPadding is already integer division, so the value is truncated
        // before Math.floor. For example, a total width of 1060 and an item of 110 give 9 columns.
        int numColumn = (int) Math.floor(totalWidth / itemMinimumPadding);
        gallerySavedPhotosGridView.setNumColumns(numColumn);
        // Width left over after the whole columns; in the example above, 1060 - 990 = 70.
        float gridSpace = (totalWidth) - (itemMinimumPadding * numColumn);

        // devide leeways by number of spaces
        extraSize = (int) Math.floor(gridSpace / numColumn);
        gallerySavedPhotosGridView.setColumnWidth(itemMinimumPadding + extraSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // In multi-selection mode a tap toggles the tile; in single selection it returns that one
        // path and closes the screen.
        if (!isSingleSelector) {
            RelativeLayout relativeLayout = (RelativeLayout) v;
            // Whether the shadow view is visible decides if the tile is currently ticked; getView
            // sets it from the flag list, so view and flag agree.
            View deleteImageView = v.findViewById(R.id.galleryGridHoverShadowImageView);
            ImageView hoverImageView = (ImageView) v.findViewById(R.id.galleryGridSavedPhotosDeleteImageView);
            if (comingFromRegistration) {
                if (deleteImageView.isShown()) {
                    // if circle is shown then it means image neesd to be removed
                    countImage--;
                    GallerySavedData gallerySavedData = mGalleryCheckedPhotoData.get(position);
                    gallerySavedData.setIsCheckedBoolean(false);
                    deleteImageView.setVisibility(View.INVISIBLE);
                    hoverImageView.setVisibility(View.INVISIBLE);
                    // The path is removed by value, so the first equal string in the checked list
                    // goes.
                    mGalleryCheckedPhotosList.remove(mGallerySavedDataList.get(position));
                } else if (countImage < maxLimit) {
                    countImage++;
                    GallerySavedData gallerySavedData = mGalleryCheckedPhotoData.get(position);
                    gallerySavedData.setIsCheckedBoolean(true);
                    deleteImageView.setVisibility(View.VISIBLE);
                    hoverImageView.setVisibility(View.VISIBLE);
                    mGalleryCheckedPhotosList.add(mGallerySavedDataList.get(position));
                } else {
                    commonObj.showAlertDialog(getActivity().getString(R.string.you_already_selected_max_number_of_photos_please_remove_few_of_them_to_and_add_new_photos_));
                }
            } else {
                // The non-registration branch keeps the same toggle and limit rules as the
                // registration branch above.
                if (deleteImageView.isShown()) {
                    // if circle is shown then it means image neesd to be removed
                    countImage--;
                    GallerySavedData gallerySavedData = mGalleryCheckedPhotoData.get(position);
                    gallerySavedData.setIsCheckedBoolean(false);
                    deleteImageView.setVisibility(View.INVISIBLE);
                    hoverImageView.setVisibility(View.INVISIBLE);
                    mGalleryCheckedPhotosList.remove(mGallerySavedDataList.get(position));
                } else if (countImage < maxLimit) {
                    countImage++;
                    GallerySavedData gallerySavedData = mGalleryCheckedPhotoData.get(position);
                    gallerySavedData.setIsCheckedBoolean(true);
                    deleteImageView.setVisibility(View.VISIBLE);
                    hoverImageView.setVisibility(View.VISIBLE);
                    mGalleryCheckedPhotosList.add(mGallerySavedDataList.get(position));
                } else {
                    commonObj.showAlertDialog(getActivity().getString(R.string.you_already_selected_max_number_of_photos_please_remove_few_of_them_to_and_add_new_photos_));
                }
            }
        } else {
            if (comingFromRegistration) {
                // Single selection hands the host a one-element array, the same shape that the
                // Done item sends.
                String[] toSetObject = {mGallerySavedDataList.get(position)};
                ((RegisterationActivity) getActivity()).setSelectedImages(toSetObject);
                activityCallback.onButtonClick(GalleriesSavedPhotosFragment.this, true);
            } else {
                String[] toSetObject = {mGallerySavedDataList.get(position)};
                ((MainActivity) getActivity()).setSelectedImages(toSetObject);
                activityCallback.onButtonClick(GalleriesSavedPhotosFragment.this, true);
            }
        }
    }

    /**
     * Queries external images newest first by datetaken, keeps only jpg and png paths, then makes
     * one unchecked flag per kept path. The query is skipped while the list already holds paths,
     * but the adapter is still notified.
     */
    private void fetchingDataFromGallery() {

        if (mGallerySavedDataList.size() < 1) {
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            Cursor imagecursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, "datetaken DESC");

            for (int i = 0; i < imagecursor.getCount(); i++) {
                imagecursor.moveToPosition(i);
                int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (isValidFileForUpload(imagecursor.getString(dataColumnIndex))) {
                    mGallerySavedDataList.add(imagecursor.getString(dataColumnIndex));
                }
            }
            imagecursor.close();
            // The flag list is rebuilt only together with the path list, which keeps exactly one
            // flag for each path.
            mGalleryCheckedPhotoData = new ArrayList<GallerySavedData>(mGallerySavedDataList.size());
            for (int i = 0; i < mGallerySavedDataList.size(); i++) {
                GallerySavedData gallerySavedData = new GallerySavedData();
                gallerySavedData.setIsCheckedBoolean(false);
                mGalleryCheckedPhotoData.add(gallerySavedData);
            }
        }
        mGalleryDetailImageAdapter.notifyDataSetChanged();
    }

    /**
     * Serves tiles for the shared path list and reads the tick state from mGalleryCheckedPhotoData
     * at the same position.
     */
    public class ImageAdapter extends BaseAdapter {
        ArrayList<String> list;
        Context context;
        int backPosition = 0;
        int commentId;
        int size = 0;
        DisplayImageOptions newDisplayImageOptions;

        public ImageAdapter(FragmentActivity fragmentActivity, ArrayList<String> mGalleryList) {
            list = mGalleryList;
            context = fragmentActivity;
            // calculate size of image
            size = (int) context.getResources().getDimension(R.dimen.galley_grid_saved_photos_image_size);
            // The square tile side is the dimension plus the per-column spare width; for example,
            // 100 + 7 gives 107.
            size += extraSize;
            BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
            resizeOptions.inSampleSize = 3;
            resizeOptions.inScaled = true;
            // Shows a placeholder drawable while loading, for an empty uri and on failure, caches
            // in memory and on disc, applies EXIF orientation, decodes to RGB_565, and passes each
            // bitmap through checkBMP.
            newDisplayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.modellingcorner).showImageForEmptyUri(R.drawable.modellingcorner).showImageOnFail(R.drawable.modellingcorner).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).decodingOptions(resizeOptions).bitmapConfig(Bitmap.Config.RGB_565).postProcessor(new BitmapProcessor() {
                @Override
                public Bitmap process(Bitmap bmp) {
                    return checkBMP(bmp);
                }
            }).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        /**
         * Fits the bitmap inside a size-by-size square and keeps its aspect ratio; a bitmap that
         * already fits keeps its own size. For example, with size 107, a 400x200 bitmap has ratio
         * 2, above 1, so its height becomes (107/400)*200 = 53 and its width 107.
         */
        private Bitmap checkBMP(Bitmap convertView) {
            float actualWidth = convertView.getWidth();
            float actualHeight = convertView.getHeight();
            float maxHeight = size;
            float maxWidth = size;
            float imgRatio = actualWidth / actualHeight;
            // size / size is integer division, which gives 1 for any positive size, so the bound
            // is square.
            float maxRatio = size / size;

            if (actualHeight > maxHeight || actualWidth > maxWidth) {
                // width and height values are set maintaining the aspect ratio of
                // the image
                if (imgRatio < maxRatio) {
                    // adjust width according to maxHeight
                    actualWidth = (int) ((maxHeight / actualHeight) * actualWidth);
                    actualHeight = (int) maxHeight;
                } else if (imgRatio > maxRatio) {
                    // adjust height according to maxWidth
                    actualHeight = (int) ((maxWidth / actualWidth) * actualHeight);
                    actualWidth = (int) maxWidth;
                } else {
                    actualHeight = (int) maxHeight;
                    actualWidth = (int) maxWidth;
                }
            }
            return Bitmap.createScaledBitmap(convertView, (int) actualWidth, (int) actualHeight, false);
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
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new tile is inflated only when no view can be recycled; recycled tiles reuse their
            // ViewHolder from the tag.
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(R.layout.fragment_gallery_grid_saved_photos_layout, parent, false);

                viewHolder = new ViewHolder();
                viewHolder.gridSavedPhotosImageView = (ImageView) convertView.findViewById(R.id.galleryGridSavedPhotosImageView);
                viewHolder.gridSavedPhotosDeleteImageView = (ImageView) convertView.findViewById(R.id.galleryGridSavedPhotosDeleteImageView);
                viewHolder.gridSavedPhotosHoverImageView = convertView.findViewById(R.id.galleryGridHoverShadowImageView);

                // The image and shadow views get plain square layout params, which replace
                // whatever params the layout file gave them.
                viewHolder.gridSavedPhotosImageView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
                viewHolder.gridSavedPhotosHoverImageView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));

                convertView.requestLayout();

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // This relies on fetchingDataFromGallery having built a flag for every path before the
            // adapter was notified.
            GallerySavedData gallerySavedData = mGalleryCheckedPhotoData.get(position);
            mImageLoader.displayImage("file://" + list.get(position), viewHolder.gridSavedPhotosImageView, newDisplayImageOptions);

            // Visibility is set both ways because a recycled tile may still show the tick state of
            // another photo.
            if (gallerySavedData.getIsCheckedBoolean()) {
                viewHolder.gridSavedPhotosDeleteImageView.setVisibility(View.VISIBLE);
                viewHolder.gridSavedPhotosHoverImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.gridSavedPhotosDeleteImageView.setVisibility(View.INVISIBLE);
                viewHolder.gridSavedPhotosHoverImageView.setVisibility(View.INVISIBLE);
            }

            // With no images getView never runs, so the loading view stays as the layout left it.
            loadingView.hide();

            return convertView;
        }

    }

    /**
     * Caches a tile's three child views so that recycled tiles skip findViewById.
     */
    public class ViewHolder {
        ImageView gridSavedPhotosImageView;
        ImageView gridSavedPhotosDeleteImageView;
        View gridSavedPhotosHoverImageView;
    }
}
