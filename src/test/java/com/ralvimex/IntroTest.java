/*
 * Checks, under Robolectric, what follows sign-in and the login screen's video button. A profile's
 * first sign-in leads to the tour, whose button starts MainActivity and finishes the tour. A
 * second sign-in of the same profile goes straight to MainActivity. The video player loads the raw
 * intro resource, starts it, and finishes when playback completes.
 */
package com.ralvimex;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro tour at a profile's first sign-in and the intro video of the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	@Test
	public void firstSignInShowsTheTourWhoseButtonOpensTheApp() {
		// The returned activity must be the tour rather than MainActivity, because this is the
		// profile's first sign-in within this test.
		Activity tour = TestSupport.startNext(TestSupport.signIn("mia@example.com", "model123"));
		assertTrue(tour instanceof TourActivity);
		TestSupport.tap(tour.findViewById(R.id.tourStartButton));
		// The tour both starts MainActivity and finishes itself, so it does not stay on the back
		// stack beneath the main screen.
		assertEquals(MainActivity.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tour.isFinishing());
	}

	@Test
	public void theTourIsShownOnlyOnce() {
		LoginActivity first = TestSupport.signIn("mia@example.com", "model123");
		assertEquals(TourActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		// The same profile signs in again in the same test and must skip the tour, so the first
		// sign-in has to be recorded somewhere that outlives the first LoginActivity.
		LoginActivity again = TestSupport.signIn("mia@example.com", "model123");
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void videoButtonPlaysTheIntroVideoAndClosesAtItsEnd() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestSupport.tap(login.findViewById(R.id.loginScreenVideoButton));
		Intent next = shadowOf(login).getNextStartedActivity();
		// The player is built from the exact intent the login screen started, so it sees whatever
		// the login screen put into that intent.
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, next).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoPlayerVideoView));
		assertEquals("android.resource://com.ralvimex/" + R.raw.intro_video, video.getVideoURIString());
		// START is the shadow's state after start() was called on the view, so playback begins
		// without any further tap.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The shadow plays nothing, so the completion listener is called by hand with a null
		// player.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}
}
