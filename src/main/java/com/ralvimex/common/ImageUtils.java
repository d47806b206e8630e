package com.ralvimex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/** Longest side, in pixels, of an image after compressImage. */
	private static final int MAX_SIZE = 1024;
	private static final int JPEG_QUALITY = 80;

	/**
	 * Reads the image at sourcePath, shrinks it so that its longest side is at most MAX_SIZE
	 * pixels (keeping its proportions) and writes it as JPEG to destinationPath. Returns false when
	 * the image cannot be read or written.
	 */
	public static boolean compressImage(String sourcePath, String destinationPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sourcePath, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return false;
		}
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIZE) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, options);
		if (bitmap == null) {
			return false;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (Math.max(width, height) > MAX_SIZE) {
			float scale = (float) MAX_SIZE / Math.max(width, height);
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
					Math.max(1, Math.round(height * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destinationPath);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The bitmap drawn into a width x height bitmap with corners rounded by the given dp; a true
	 * square flag keeps that corner square.
	 */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap input, int pixels, int width, int height,
			boolean squareTopLeft, boolean squareTopRight, boolean squareBottomLeft, boolean squareBottomRight) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final float density = context.getResources().getDisplayMetrics().density;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels * density;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		if (squareTopLeft) {
			canvas.drawRect(0, 0, width / 2, height / 2, paint);
		}
		if (squareTopRight) {
			canvas.drawRect(width / 2, 0, width, height / 2, paint);
		}
		if (squareBottomLeft) {
			canvas.drawRect(0, height / 2, width / 2, height, paint);
		}
		if (squareBottomRight) {
			canvas.drawRect(width / 2, height / 2, width, height, paint);
		}

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(input, 0, 0, paint);
		return output;
	}
}
