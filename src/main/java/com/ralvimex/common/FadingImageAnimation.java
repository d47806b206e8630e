/*
 * Runs a slideshow over an array of drawable resource ids using two stacked image views. The front
 * view shows the current image and the back view the next one, wrapping to the first, so the next
 * image is already in place beneath the front when it fades out. Each finished animation calls
 * animateAlphaAndZoom again with the next index. After the last image the cycle goes back to 0
 * only when forever is true; otherwise it stops.
 */
package com.ralvimex.common;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class FadingImageAnimation {

	private ImageView mfrontImageView;
	private ScaleAnimation littleZoom;

	private ImageView mbackImageView;
	private Animation fadeIn;
	private Animation fadeOut;
	/**
	 * Both values are in milliseconds, and together they set the zoom length: 1000 + 3000 = 4000.
	 */
	private int timeBetween=3000;
	private int fadeOutDuration = 1000;
	private int[] mimages;
	private int index;
	private AnimationSet animation;

	public FadingImageAnimation(final int images[], final ImageView front, ImageView back){
		mimages = images;
		mfrontImageView = front;
		mbackImageView = back;
	}

	/**
	 * Reuses the current index, so that index must be a valid position in the new array.
	 */
	public void changeImagesArray(int images[]){
		mimages = images;
		mfrontImageView.setImageResource(mimages[index]);
		if(mimages.length-1 > index) mbackImageView.setImageResource(mimages[index + 1]);
		else mbackImageView.setImageResource(mimages[0]);
	}

	public void animateAlphaAndZoom(final int imageIndex,final boolean forever){
		index = imageIndex;
		mfrontImageView.setImageResource(mimages[imageIndex]);
		if(mimages.length-1 > imageIndex) mbackImageView.setImageResource(mimages[imageIndex + 1]);
		else mbackImageView.setImageResource(mimages[0]);


		//define fade in
		fadeIn = new AlphaAnimation(0.99f, 1.0f);
		fadeIn.setInterpolator(new LinearInterpolator());
		fadeIn.setDuration(1000);

		// A 3% zoom about the centre that starts at 600 ms and lasts 4000 ms, ending at 4600 ms,
		// while the fade-out runs from 4000 to 5000 ms.
		littleZoom = new ScaleAnimation(1.0f,1.03f, 1.0f, 1.03f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

		littleZoom.setInterpolator(new LinearInterpolator());
		littleZoom.setStartOffset(600);
		littleZoom.setDuration(fadeOutDuration+timeBetween);

		//define fade out
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new AccelerateInterpolator());
		fadeOut.setStartOffset(4000);
		fadeOut.setDuration(fadeOutDuration);

		//create animation set
		animation = new AnimationSet(true);
		animation.addAnimation(fadeIn);
		animation.addAnimation(fadeOut);
		animation.addAnimation(littleZoom);
		animation.setRepeatCount(1);
		mfrontImageView.setAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				if(mimages.length -1 > imageIndex) {
					animateAlphaAndZoom(imageIndex + 1,forever);
				}
				else {
					if (forever == true){
						animateAlphaAndZoom(0,forever);
					}
				}
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
	}

}
