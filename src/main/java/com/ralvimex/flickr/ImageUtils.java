package com.ralvimex.flickr;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

/**
 * Helpers for the Flickr thumbnails.
 */
public class ImageUtils {

	/**
	 * Placeholder set on an ImageView while its thumbnail loads. It remembers the task that loads
	 * it, so a recycled view only takes the bitmap of the task it holds now.
	 */
	public static class DownloadedDrawable extends ColorDrawable {
		private final WeakReference<ImageDownloadTask> imageDownloadTaskReference;

		public DownloadedDrawable(ImageDownloadTask imageDownloadTask) {
			super(Color.LTGRAY);
			imageDownloadTaskReference = new WeakReference<ImageDownloadTask>(imageDownloadTask);
		}

		public ImageDownloadTask getImageDownloadTask() {
			return imageDownloadTaskReference.get();
		}
	}
}
