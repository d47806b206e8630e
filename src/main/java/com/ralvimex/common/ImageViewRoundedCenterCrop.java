package com.ralvimex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the bitmap itself: scaled to fill the view, centre-cropped, with rounded corners.
 */
public class ImageViewRoundedCenterCrop extends ImageView {
	
	public ImageViewRoundedCenterCrop(Context context) {
		super(context);
	}
	
	public ImageViewRoundedCenterCrop(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public ImageViewRoundedCenterCrop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}




	@Override
	protected void onDraw(Canvas canvas) {
		//retrieve the bitmap from the drawable
		BitmapDrawable drawable = (BitmapDrawable) getDrawable();
		// The drawable must be a BitmapDrawable, or the cast above throws. Nothing is drawn before
		// layout gives the view a size.
		if (drawable ==null || drawable.getBitmap()==null || getWidth() == 0 || getHeight() ==0) {
			return;
		}

		//get the full size bitmap
		Bitmap fullSizeBitmap = drawable.getBitmap();

		//calculate the scaled dimensions and create the image
		float reqHeight = getMeasuredHeight();
		float reqWidth = getMeasuredWidth();


		float imgHeight1=fullSizeBitmap.getHeight();
		float imgWidth1=fullSizeBitmap.getWidth();

		float imgRatio=imgWidth1/imgHeight1;
		float scaleRatio=reqWidth/reqHeight;


		if(imgHeight1==0)
			Common.LOG("0");


		// The aspect ratio is kept, and the bitmap is scaled to cover the view in both
		// directions. For 800x600 into 400x400, the ratio 1.33 is above 1, so the width becomes
		// 400/600*800 = 533 and the height 400.
		if(imgRatio<scaleRatio)
		{

			imgHeight1=(int)(reqWidth/imgWidth1 * imgHeight1);
			imgWidth1=(int)reqWidth;

		}
		else if(imgRatio>scaleRatio){

			imgWidth1=(int)(reqHeight/imgHeight1*imgWidth1);
			imgHeight1=(int)reqHeight;

		}
		else{
			imgHeight1=(int)reqHeight;
			imgWidth1=(int)reqWidth;
			
		}

		// Keeps a rounded-down dimension from being 0, which createScaledBitmap rejects.
		if(imgHeight1==0){
			imgHeight1=reqHeight;
		}
		else if(imgWidth1==0){
			imgWidth1=reqWidth;
		}


		//scale to the computed size
		Bitmap mScaledBitmap = Bitmap.createScaledBitmap(fullSizeBitmap, (int)imgWidth1, (int)imgHeight1, true);

		//if the size differs from the view, center crop
		if(imgHeight1 != reqHeight || imgWidth1 != reqWidth) {
			if(imgHeight1 == reqHeight &&  imgWidth1 != reqWidth){
				// Trims equally from both sides. For the 533 px example, (533 - 400) / 2 = 66 px
				// are cut from the left.
				mScaledBitmap = Bitmap.createBitmap( mScaledBitmap, (int) ((mScaledBitmap.getWidth() - reqWidth) / 2), 0, (int) reqWidth, (int) reqHeight);
				imgWidth1 = (int) reqWidth;
			}
			else if(imgWidth1 == reqWidth && imgHeight1 != reqHeight){
				mScaledBitmap = Bitmap.createBitmap(mScaledBitmap, 0, (int) ((mScaledBitmap.getHeight() - reqHeight) / 2), (int) reqWidth, (int) reqHeight);
				imgHeight1=(int)reqHeight;
				
			}
			else
				mScaledBitmap = Bitmap.createBitmap(mScaledBitmap, 0, 0,(int)reqWidth,(int)reqHeight);
		}

		// The width and height passed here now match the view.
		Bitmap	finalBitmap = ImageUtils.getRoundedCornerBitmap(getContext(),mScaledBitmap,10,(int)imgWidth1,(int)imgHeight1,false,false,false,false);

		//draw bitmap to canvas
		canvas.drawBitmap(finalBitmap, 0, 0, null);
	}
}
