package com.ralvimex;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvimex.fragments.SettingGeneralFragment;
import com.ralvimex.fragments.SettingsFragment;
import com.ralvimex.fragments.SettingsGeneralOptionsFragment;
import com.ralvimex.fragments.UpdateDobFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void birthDateSavedShowsInAccountSettings() {
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 9, 9);
		TestSupport.waitFor("the settings", () -> FeedTest.shown(main) instanceof SettingsFragment);
		((ListView) FeedTest.shown(main).getView().findViewById(R.id.setting_list)).performItemClick(null, 0, 0);
		TestSupport.waitFor("the general settings", () -> FeedTest.shown(main) instanceof SettingsGeneralOptionsFragment);
		((ListView) FeedTest.shown(main).getView().findViewById(R.id.setting_list)).performItemClick(null, 0, 0);
		TestSupport.waitFor("the account settings", () -> FeedTest.shown(main) instanceof SettingGeneralFragment
				&& "mia@example.com".equals(text(main, R.id.generalEmailTextView)));

		main.findViewById(R.id.generalDOBLayout).performClick();
		TestSupport.waitFor("the birth date screen", () -> FeedTest.shown(main) instanceof UpdateDobFragment);
		main.findViewById(R.id.updateDobTextView).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1995, 4, 17);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor("the date picked", () -> "05/17/1995".equals(text(main, R.id.updateDobTextView)));
		FeedTest.clickMenu(main, "Save");

		TestSupport.waitFor("the account settings again", () -> FeedTest.shown(main) instanceof SettingGeneralFragment
				&& "05/17/1995".equals(text(main, R.id.generalDOBTextView)));
	}

	private static String text(MainActivity main, int id) {
		TextView view = (TextView) main.findViewById(id);
		return view == null ? null : view.getText().toString();
	}
}
