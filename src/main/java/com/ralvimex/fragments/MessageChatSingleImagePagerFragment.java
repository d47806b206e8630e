/*
 * Shows one chat image full-size as a page, with pinch-zoom and a progress bar while it loads. The
 * static factory stores the image URL and page position in the fragment arguments, and onCreate
 * reads them back into fields. onCreateView then inflates the page, attaches zoom handling to the
 * image view and starts an asynchronous load through the inherited image loader. The load listener
 * hides the progress bar when loading ends and refreshes the zoom handler on success.
 */
package com.ralvimex.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralvimex.R;
import com.ralvimex.common.Common;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MessageChatSingleImagePagerFragment extends BaseFragment {
    int fragVal ;
    private ImageView galleryBigImageView;
    String imageUrl;
    PhotoViewAttacher mAttacher;
    private ProgressBar progressBar;

    /**
     * Values go into the arguments Bundle rather than straight into fields so the system can
     * restore them when it recreates the fragment.
     */
    static MessageChatSingleImagePagerFragment init(int val, String imageUrl) {
        MessageChatSingleImagePagerFragment myFragment = new MessageChatSingleImagePagerFragment();
        Bundle args = new Bundle();
        String dataString = imageUrl;
        args.putString("GallerySingleImageData", dataString);
        args.putInt("position", val);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int i;
        // With no arguments the position falls back to 1 and imageUrl stays null.
        if (getArguments() != null) {
            i = this.getArguments().getInt("position");
        } else {
            i = 1;
        }
        this.fragVal = i;
        if (this.getArguments() != null && this.getArguments().containsKey("GallerySingleImageData")) {
            this.imageUrl = this.getArguments().getString("GallerySingleImageData");
        }
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_chat_single_page, container, false);
        this.galleryBigImageView = (ImageView) rootView.findViewById(R.id.galleryBigImageView);
        // The attacher is created before any bitmap exists, so it must be refreshed once the image
        // arrives.
        this.mAttacher = new PhotoViewAttacher(this.galleryBigImageView);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // The bar is shown here, which is why onLoadingStarted needs no body.
        this.progressBar.setVisibility(View.VISIBLE);
        this.mImageLoader.displayImage(Common.getImageUrl(this.imageUrl), this.galleryBigImageView, this.mDisplayImageOptionsWithNoCacheEmpty, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
            }

            // Failure, cancellation and completion each hide the bar, so it never stays visible
            // after loading stops.
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                MessageChatSingleImagePagerFragment.this.progressBar.setVisibility(View.GONE);
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                MessageChatSingleImagePagerFragment.this.progressBar.setVisibility(View.GONE);
                // Makes the attacher recompute its zoom bounds for the newly loaded bitmap.
                MessageChatSingleImagePagerFragment.this.mAttacher.update();
            }

            public void onLoadingCancelled(String imageUri, View view) {
                MessageChatSingleImagePagerFragment.this.progressBar.setVisibility(View.GONE);
            }
        });
        return rootView;
    }

    public void onResume() {
        super.onResume();
    }
}
