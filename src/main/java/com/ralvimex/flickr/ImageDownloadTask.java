/*
 * Downloads one image on a background thread and, on the UI thread, sets it on an ImageView held
 * only weakly. The caller must put on the view an ImageUtils.DownloadedDrawable that holds this
 * task; onPostExecute checks for it before setting the bitmap.
 */
package com.ralvimex.flickr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads one thumbnail from its URL off the UI thread and sets it on the ImageView, unless the view
 * has since been given to another task (see ImageUtils.DownloadedDrawable).
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
	/**
	 * The weak reference lets the view, and the screen around it, be collected while the download
	 * is still running.
	 */
	private final WeakReference<ImageView> imageViewReference;

	public ImageDownloadTask(ImageView imageView) {
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		HttpURLConnection connection = null;
		try {
			// params[0] is the image URL, and it is the only parameter read.
			connection = (HttpURLConnection) new URL(params[0]).openConnection();
			InputStream input = connection.getInputStream();
			// decodeStream returns null for data it cannot decode; that null then flows to
			// onPostExecute like a failed download.
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, network or URL, ends in null, so the view keeps its placeholder.
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A cancelled task or a null bitmap leaves the view untouched.
		if (isCancelled() || bitmap == null) {
			return;
		}
		ImageView imageView = imageViewReference.get();
		if (imageView != null) {
			// If the view's drawable is not a DownloadedDrawable that points to this task, the
			// bitmap is dropped. That also happens when the drawable's weak reference has been
			// cleared.
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof ImageUtils.DownloadedDrawable
					&& ((ImageUtils.DownloadedDrawable) drawable).getImageDownloadTask() == this) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
