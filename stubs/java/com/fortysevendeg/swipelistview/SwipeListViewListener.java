// Stands in for com.fortysevendeg.swipelistview.SwipeListViewListener of the SwipeListView library
// (not served by any registry), written from the app's calls: what a SwipeListView tells about its rows.
// Positions are list positions (header rows count).
package com.fortysevendeg.swipelistview;

public interface SwipeListViewListener {

	void onOpened(int position, boolean toRight);

	void onClosed(int position, boolean fromRight);

	void onListChanged();

	void onMove(int position, float x);

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	void onClickFrontView(int position);

	void onClickBackView(int position);

	void onDismiss(int[] reverseSortedPositions);

	int onChangeSwipeMode(int position);

	void onChoiceChanged(int position, boolean selected);

	void onChoiceStarted();

	void onChoiceEnded();

	void onFirstListItem();

	void onLastListItem();
}
