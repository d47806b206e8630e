/*
 * Hides the action bar, then plays a video bundled in the app's raw resources in a VideoView with
 * standard playback controls, finishing itself once playback completes.
 */
package com.ralvimex;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the intro video offered on the login screen, from the raw resource, and closes when it
 * ends.
 */
public class VideoPlayerActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}
		setContentView(R.layout.activity_video_player);

		VideoView videoView = (VideoView) findViewById(R.id.videoPlayerVideoView);
		MediaController mediaController = new MediaController(this);
		// Anchoring places the controller's play, pause and seek bar over the video view.
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro_video));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Finishing returns to whichever screen started this one.
				finish();
			}
		});
		videoView.start();
	}
}
