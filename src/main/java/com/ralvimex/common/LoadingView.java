/*
 * A full-area overlay that inflates loading_overlay into itself, swallows touches and drives a
 * frame animation held as the background of loading_imageView. show makes the overlay visible and
 * starts the animation, and hide stops the animation and removes the overlay from layout.
 */
package com.ralvimex.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralvimex.R;

public class LoadingView extends RelativeLayout {

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li;
		li = (LayoutInflater) context.getSystemService(inflater);
		//Inflate XML file into View
		if (li != null) {
			li.inflate(R.layout.loading_overlay,  this);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consume all touch events on the overlay
		return true;
	}

	public void show() {
		setVisibility(View.VISIBLE);
		ImageView loadingImageView = (ImageView)findViewById(R.id.loading_imageView);
		// The cast requires that image view's background to be an AnimationDrawable.
		AnimationDrawable drawable= (AnimationDrawable) loadingImageView.getBackground();
		drawable.start();
	}
	/**
	 * Show.
	 */
	public void showWithText(String loadingText) {
		// The text argument is not used, so this behaves exactly like show.
		show();
	}

	/**
	 * Hide.
	 */
	public void hide() {
		ImageView loadingImageView = (ImageView)findViewById(R.id.loading_imageView);
		AnimationDrawable drawable= (AnimationDrawable) loadingImageView.getBackground();
		drawable.stop();
		setVisibility(View.GONE);
	}
	
}
