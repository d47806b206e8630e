/*
 * Inflates every layout that the generated R.layout class lists, under the app theme, and records
 * the name of each one that throws, followed by its chain of causes. rootTag reads a layout's
 * first start tag so that a merge layout can be given a parent to attach to.
 */
package com.ralvimex;

import android.content.res.XmlResourceParser;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	@Test
	public void everyLayoutInflates() throws Exception {
		ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		LayoutInflater inflater = LayoutInflater.from(context);
		StringBuilder failed = new StringBuilder();
		for (Field field : R.layout.class.getFields()) {
			int layout = field.getInt(null);
			try {
				// A merge root has no view of its own, so inflate accepts it only when attached to
				// a parent. Other layouts are inflated unattached, and the throwaway FrameLayout
				// only supplies their layout params.
				inflater.inflate(layout, new FrameLayout(context), "merge".equals(rootTag(context, layout)));
			} catch (Throwable e) {
				failed.append('\n').append(field.getName());
				for (Throwable cause = e; cause != null; cause = cause.getCause()) {
					failed.append("\n    ").append(cause);
				}
			}
		}
		// Comparing against "" fails once, with every failing layout in the message, instead of
		// stopping at the first.
		assertEquals("layouts that do not inflate:", "", failed.toString());
	}

	private static String rootTag(ContextThemeWrapper context, int layout) throws Exception {
		XmlResourceParser parser = context.getResources().getLayout(layout);
		try {
			// Skips the document start and anything else before the root element.
			while (parser.next() != XmlPullParser.START_TAG) {
			}
			return parser.getName();
		} finally {
			parser.close();
		}
	}
}
