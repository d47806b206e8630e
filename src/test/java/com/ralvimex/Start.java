/*
 * Runs the launch path as a program and asserts nothing. The first activity the splash starts is
 * built with its own intent. The looper is then idled between short sleeps so background answers
 * can land before the screen is read and drawn.
 */
package com.ralvimex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the host's part only. Starts the backend replacement, launches
 * SplashScreenActivity under Robolectric, follows the activity it starts, then prints the screen
 * reached (title and visible texts) and saves a PNG of it to target/start.png.
 * Not a test: surefire runs it only when named, `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = null;
		// Polls for up to fifteen seconds. If nothing is started, next stays null and the splash
		// screen is the one reported.
		for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; ) {
			Thread.sleep(100);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		if (next != null) {
			// The class comes from the intent's component name, and the intent is passed on so its
			// extras reach the new activity.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		// About two seconds of idling lets the new screen's own requests answer before it is read.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName() + " - " + activity.getTitle());
		printTexts(root);
		// The decor view is measured and laid out at exactly the bitmap's 480 by 800, so the
		// drawing fills the whole image.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE hides its whole subtree, because both INVISIBLE and GONE stop
		// the walk there.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// An empty field prints its hint in brackets instead, so it still shows what it is
			// for.
			if (text.length() > 0) System.out.println("  " + text);
			else if (hint != null) System.out.println("  [" + hint + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
