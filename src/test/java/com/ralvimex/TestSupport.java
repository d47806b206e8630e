package com.ralvimex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralvimex.common.LoadingView;
import com.ralvimex.common.LoginManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend replacement, waiting for its answers, and signing in. */
public final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Starts the backend replacement. Each test gets a fresh application, but the app's singletons
	 * outlive it in the same class loader: LoginManager is dropped so that it reads this test's
	 * preferences.
	 */
	public static void startBackend() {
		BackendServer.start();
		forget(LoginManager.class, "mInstance");
	}

	/** Sets the class's private static field back to null. */
	public static void forget(Class<?> type, String field) {
		try {
			java.lang.reflect.Field f = type.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds; answers arrive from Volley's threads. */
	public static void waitFor(String what, BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Runs the steps while the backend answers that call with a server error. */
	public static void refusing(String method, String name, int segments, Runnable steps) {
		BackendServer.Call call = BackendServer.routed(method, name, segments);
		BackendServer.route(method, name, segments, new BackendServer.Call() {
			public Object run(BackendServer.Req r) {
				return BackendServer.error(r, "Not now");
			}
		});
		try {
			steps.run();
		} finally {
			BackendServer.route(method, name, segments, call);
		}
	}

	/** Lets pending work settle for a while (for checks that something did not happen). */
	public static void settle(long millis) {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Signs in through the sign-in screen; returns that screen once it has started the next one. */
	public static LoginActivity signIn(String email, String password) {
		startBackend();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// what an earlier sign-in started is not this one's answer
		shadowOf(login).clearNextStartedActivities();
		((EditText) login.findViewById(R.id.loginSignEditText)).setText(email);
		((EditText) login.findViewById(R.id.loginPasswordEditText)).setText(password);
		tap(login.findViewById(R.id.loginSingInImage));
		waitFor("the sign-in answer", () -> shadowOf(login).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null);
		return login;
	}

	/** The message of the dialog shown last (the app's own and the support library's alerts), or null. */
	public static String shownMessage() {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		android.widget.TextView message = (android.widget.TextView) dialog.findViewById(android.R.id.message);
		return message == null ? null : message.getText().toString();
	}

	/** Starts the activity that the given one started last. */
	public static Activity startNext(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", next);
		try {
			return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Taps a control as a person would: its window is laid out again (an activity's is the 480x800
	 * screen of robolectric.properties, a dialog keeps its own size), and the control must be shown,
	 * have a size on that screen and come out from under any shown LoadingView within waitFor's time.
	 */
	public static void tap(View control) {
		shadowOf(Looper.getMainLooper()).idle();
		Rect area = onScreen(control);
		// a person waits for a loading overlay to go before tapping what lies under it
		waitFor(name(control) + " out from under a shown loading overlay", () -> !covered(layOut(control), area));
		control.performClick();
	}

	/** Lays the window out and asserts the view is shown and has a size on that screen; returns its area there. */
	public static Rect onScreen(View view) {
		layOut(view);
		assertTrue(name(view) + " is not shown", view.isShown());
		Rect area = new Rect();
		assertTrue(name(view) + " has no size on the screen", view.getGlobalVisibleRect(area) && !area.isEmpty());
		return area;
	}

	private static String name(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (android.content.res.Resources.NotFoundException e) {
			return view.toString();
		}
	}

	/** Lays the view's window out again, as a frame does on a device; returns the window's root view. */
	public static View layOut(View view) {
		View root = view.getRootView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		return root;
	}

	private static boolean covered(View view, Rect area) {
		Rect overlay = new Rect();
		if (view instanceof LoadingView) {
			return view.isShown() && view.getGlobalVisibleRect(overlay) && overlay.contains(area.centerX(), area.centerY());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (covered(((ViewGroup) view).getChildAt(i), area)) return true;
			}
		}
		return false;
	}
}
