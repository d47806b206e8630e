/*
 * Drives the Search screen of a signed-in MainActivity. Each test opens the screen from the left
 * menu and acts through its views: the filter popup, the keyword box, the profession panel and the
 * advanced form. Results arrive asynchronously from the local backend, so the test then polls with
 * TestSupport.waitFor until the result list matches. Rows are read through the FeedTest and
 * EventsTest helpers. people() leaves the list's footer views out of the count, and shows() and
 * shown() rely on it.
 */
package com.ralvimex;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.ralvimex.fragments.CircleRequestSendFragment;
import com.ralvimex.fragments.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void rankedPeopleNearTheFixThenTheFeatured() {
		MainActivity main = FeedTest.signedIn("mia@example.com", "model123");
		// Sets the device's location to these coordinates before the search opens, so people are
		// ranked from that point.
		EventsTest.fix(main, 34.0160, -118.4960);
		ListView list = openSearch(main);
		// At least two people besides the footer rows must have loaded, with the expected person
		// first; the second row's name and place are then checked.
		TestSupport.waitFor("the people near", () -> list.getAdapter().getCount() >= 2 + list.getFooterViewsCount()
				&& FeedTest.shows(EventsTest.rowAt(list, 0), "Mia Stone"));
		assertTrue(FeedTest.shows(EventsTest.rowAt(list, 1), "Leo Park"));
		assertTrue(FeedTest.shows(EventsTest.rowAt(list, 1), "Los Angeles, California"));

		TestSupport.tap(main.findViewById(R.id.ic_filter_imgButton));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// The popup's listener is called directly with the featured item, as a tap on that menu
		// entry would call it.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.featured));
		TestSupport.waitFor("the featured", () -> people(list) == 1 && FeedTest.shows(EventsTest.rowAt(list, 0), "Leo Park"));
	}

	@Test
	public void keywordSearchFindsByNameAndSaysWhenNoneMatches() {
		MainActivity main = FeedTest.signedIn("leo@example.com", "photo123");
		ListView list = openSearch(main);
		EditText box = (EditText) main.findViewById(R.id.editsearch_EditTextSearch);
		// Until a search has run, the text view beside the box is disabled.
		assertFalse(main.findViewById(R.id.textsearch_TextViewSearch).isEnabled());

		box.setText("stone");
		// Sends the keyboard's search action to the box, which starts the keyword search.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.waitFor("Mia", () -> people(list) == 1 && FeedTest.shows(EventsTest.rowAt(list, 0), "Mia Stone"));
		box.setText("nobody");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A word that matches nobody shows the no-record text and leaves no person rows.
		TestSupport.waitFor("no match", () -> main.findViewById(R.id.searchNoRecordText).getVisibility() == View.VISIBLE);
		assertEquals(0, people(list));
	}

	@Test
	public void aRowsCircleIconAsksToJoinCircles() {
		MainActivity main = CirclesTest.signedIn(CirclesTest.account("Ada", "Model"));
		ListView list = openSearch(main);
		EditText box = (EditText) main.findViewById(R.id.editsearch_EditTextSearch);
		box.setText("stone");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.waitFor("Mia", () -> FeedTest.row(list, "Mia Stone") != null);
		TestSupport.tap(FeedTest.row(list, "Mia Stone").findViewById(R.id.rowcircleRequestImageView));
		TestSupport.waitFor("the circle request", () -> FeedTest.shown(main) instanceof CircleRequestSendFragment);
	}

	@Test
	public void professionPanelFiltersByProfessionAndModelGroup() {
		MainActivity main = FeedTest.signedIn("leo@example.com", "photo123");
		ListView list = openSearch(main);
		ExpandableListView panel = (ExpandableListView) main.findViewById(R.id.searchExpandableList);
		TestSupport.tap(main.findViewById(R.id.menu_type));
		// With every group collapsed, flat position 1 is the second group, the photographers.
		panel.performItemClick(null, 1, 1);
		TestSupport.waitFor("the photographers", () -> shows(list, "Leo Park"));
		// Each listed person's row shows the profession, so the number of rows showing it equals
		// the number of people.
		assertEquals(people(list), shown(list, "Photographer"));
		assertFalse(shows(list, "Mia Stone"));

		// Model, then Women (the group's children: All, Men, Women, Teens, Kids, Seniors)
		TestSupport.tap(main.findViewById(R.id.menu_type));
		// Position 0 is the Model group and clicking it expands it. Its children then take
		// positions 1 to 6, so Women, the third child, sits at position 3.
		panel.performItemClick(null, 0, 0);
		panel.performItemClick(null, 3, 3);
		TestSupport.waitFor("the women models", () -> shows(list, "Mia Stone"));
		assertEquals(people(list), shown(list, "Model"));
		assertFalse(shows(list, "Leo Park"));
		TestSupport.tap(main.findViewById(R.id.menu_type));
		// The Model group is still expanded here, so position 6 is its last child: 0 Model, 1 All,
		// 2 Men, 3 Women, 4 Teens, 5 Kids, 6 Seniors.
		panel.performItemClick(null, 6, 6);
		TestSupport.waitFor("no senior models", () -> main.findViewById(R.id.searchNoRecordText).getVisibility() == View.VISIBLE);
		assertEquals(0, people(list));
	}

	@Test
	public void advancedSearchByStateAndBustInCentimetres() {
		MainActivity main = FeedTest.signedIn("leo@example.com", "photo123");
		ListView list = openSearch(main);
		Spinner member = (Spinner) main.findViewById(R.id.advanceSearchMemberSpinner);
		Spinner states = (Spinner) main.findViewById(R.id.advanceSearchStateSpinner);
		LinearLayout rows = (LinearLayout) main.findViewById(R.id.advanceSearchModelLayout);
		// The form is ready when three things hold: the states spinner has four entries, one row
		// of fields shows for all members, and the loading view has gone.
		TestSupport.waitFor("the form for all members and the states of the US", () -> states.getAdapter() != null
				&& states.getAdapter().getCount() == 4 && rows.getChildCount() == 1
				&& main.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
		assertEquals("All", states.getAdapter().getItem(0));

		TestSupport.tap(main.findViewById(R.id.imageButton_advance_searcht));
		// laid out, the member type reports its choice and the form is asked for again: one form at a time
		TestSupport.waitFor("the form again", () -> main.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
		// Index 1 of the member type picks models, and false skips the selection animation.
		member.setSelection(1, false);
		TestSupport.layOut(member);
		// The model choice brings five rows of fields.
		TestSupport.waitFor("the model fields", () -> rows.getChildCount() == 5
				&& main.findViewById(R.id.loadingView).getVisibility() != View.VISIBLE);
		states.setSelection(2);
		assertEquals("New York", states.getSelectedItem());
		TestSupport.tap(main.findViewById(R.id.advanceSearchBottomBarSearchButton));
		TestSupport.waitFor("no model in New York", () -> main.findViewById(R.id.searchNoRecordText).getVisibility() == View.VISIBLE);

		TestSupport.tap(main.findViewById(R.id.imageButton_advance_searcht));
		states.setSelection(1);
		// The bust fields are looked up by the ids the form gives them.
		EditText minBust = (EditText) rows.findViewById(4002);
		EditText maxBust = (EditText) rows.findViewById(4003);
		minBust.setText("30");
		maxBust.setText("36");
		((Spinner) main.findViewById(R.id.advance_search_measurement_spinner)).setSelection(1);
		TestSupport.waitFor("the bust in cm", () -> "77".equals(minBust.getText().toString()) && "92".equals(maxBust.getText().toString()));
		TestSupport.tap(main.findViewById(R.id.advanceSearchBottomBarSearchButton));
		// With state index 1 and that bust range, exactly one model matches.
		TestSupport.waitFor("Mia", () -> people(list) == 1 && FeedTest.shows(EventsTest.rowAt(list, 0), "Mia Stone"));

		// The field keeps its value while the form is reopened, and with the upper bound at 80 cm
		// the search is expected to find no model.
		maxBust.setText("80");
		TestSupport.tap(main.findViewById(R.id.imageButton_advance_searcht));
		TestSupport.tap(main.findViewById(R.id.advanceSearchBottomBarSearchButton));
		TestSupport.waitFor("no model of that bust", () -> main.findViewById(R.id.searchNoRecordText).getVisibility() == View.VISIBLE);
	}

	/** Opens Search from the left menu (row 8). */
	static ListView openSearch(MainActivity main) {
		((ListView) main.findViewById(R.id.slidingMenuListView)).performItemClick(null, 8, 8);
		// Waits until the fragment is resumed as well as shown, so its views are in place before
		// the test uses the list.
		TestSupport.waitFor("the search", () -> FeedTest.shown(main) instanceof SearchFragment && FeedTest.shown(main).isResumed());
		return (ListView) main.findViewById(R.id.contentListt);
	}

	/** Whether a row of the list shows the text. */
	static boolean shows(ListView list, String text) {
		return shown(list, text) > 0;
	}

	/** How many rows of the list show the text. */
	static int shown(ListView list, String text) {
		int n = 0;
		// Only indexes below the people count are visited, so footer rows never add to the count.
		for (int i = 0; i < people(list); i++) {
			if (FeedTest.shows(EventsTest.rowAt(list, i), text)) {
				n++;
			}
		}
		return n;
	}

	/** The people the list holds (its footer aside). */
	static int people(ListView list) {
		// For example, three adapter items with one footer view give two people.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}
}
