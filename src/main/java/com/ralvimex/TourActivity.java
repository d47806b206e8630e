package com.ralvimex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ralvimex.common.FadingImageAnimation;

/**
 * Intro tour shown once, at a profile's first sign-in. The tour images fade one into the next and
 * stop on the last; the button goes on to MainActivity.
 */
public class TourActivity extends AppCompatActivity implements View.OnClickListener {

	private int[] tourImages = {R.drawable.tour_image_one, R.drawable.tour_image_two,
			R.drawable.tour_image_three, R.drawable.tour_image_four};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		setContentView(R.layout.activity_tour);

		ImageView frontImageView = (ImageView) findViewById(R.id.tourFrontImageView);
		ImageView backImageView = (ImageView) findViewById(R.id.tourBackImageView);
		new FadingImageAnimation(tourImages, frontImageView, backImageView).animateAlphaAndZoom(0, false);

		((Button) findViewById(R.id.tourStartButton)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tourStartButton) {
			Intent intent = new Intent(TourActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
