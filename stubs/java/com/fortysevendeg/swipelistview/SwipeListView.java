// Stands in for com.fortysevendeg.swipelistview.SwipeListView of the SwipeListView library (not served
// by any registry), written from the app's calls. A ListView whose rows slide to the right, by the
// right offset, to show their back view. A row's front view is its view with the id "front" (the whole
// row when it has none), its back view the one with the id "back" (lying under the front view).
// Positions handed to the listener are list positions (header rows count).
package com.fortysevendeg.swipelistview;

import java.util.HashMap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeListView extends ListView {

	/**
	 * Only these two modes act here. The library's both-ways and left modes leave every row still,
	 * whether they come from setSwipeMode or from a listener's onChangeSwipeMode, because a row
	 * slides only when its mode is SWIPE_MODE_RIGHT.
	 */
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_RIGHT = 2;
	// Answered by BaseSwipeListViewListener.onChangeSwipeMode: the row takes the list's mode.
	static final int SWIPE_MODE_DEFAULT = -1;
	// The action handed to onStartOpen: the row reveals its back view.
	private static final int SWIPE_ACTION_REVEAL = 0;

	/**
	 * There is no choice mode here, so the listener's onChoiceChanged, onChoiceStarted and
	 * onChoiceEnded are never called, unlike in the library.
	 */
	private SwipeListViewListener listener;
	private int swipeMode = SWIPE_MODE_RIGHT;
	/**
	 * Here the front slides right by exactly this many pixels, and at the default of 0 no row
	 * slides at all. In the library the front slides until only this much of it still shows.
	 */
	private float offsetRight;
	private long animationTime;

	private final int frontId;
	private final int backId;
	private final int touchSlop;

	// Open rows by position, with the offset each one opened by.
	private final SparseArray<Float> opened = new SparseArray<Float>();
	private final HashMap<View, Animator> running = new HashMap<View, Animator>();

	private ListAdapter adapter;
	private float downX, downY;
	private int downPosition = INVALID_POSITION;
	private View downFront;
	private float downOffset;
	private boolean swiping;
	private boolean atFirst, atLast;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		frontId = getResources().getIdentifier("front", "id", context.getPackageName());
		backId = getResources().getIdentifier("back", "id", context.getPackageName());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		animationTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setOffsetRight(float offsetRight) {
		this.offsetRight = offsetRight;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(listObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(listObserver);
		}
		opened.clear();
		super.setAdapter(adapter);
	}

	/** Sets a row the adapter hands out (position as in getView) to the swipe state of its position. */
	public void recycle(View convertView, int position) {
		setUpRow(convertView, position + getHeaderViewsCount());
	}

	public void closeAnimate(int position) {
		if (opened.get(position) == null) {
			return;
		}
		if (listener != null) {
			listener.onStartClose(position, true);
		}
		slide(frontAt(position), position, false);
	}

	public void closeOpenedItems() {
		while (opened.size() > 0) {
			closeAnimate(opened.keyAt(0));
		}
	}

	/** Takes the row out of sight, then hands its position to the listener's onDismiss. */
	public void dismiss(final int position) {
		final View row = rowAt(position);
		if (row == null) {
			dismissed(position);
			return;
		}
		ObjectAnimator fade = ObjectAnimator.ofFloat(row, View.ALPHA, 0f);
		fade.setDuration(animationTime);
		fade.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				row.setAlpha(1f);
				dismissed(position);
			}
		});
		fade.start();
	}

	private void dismissed(int position) {
		if (opened.get(position) != null) {
			opened.remove(position);
			View front = frontAt(position);
			if (front != null) {
				front.setTranslationX(0);
			}
			if (listener != null) {
				listener.onClosed(position, true);
			}
		}
		if (listener != null) {
			listener.onDismiss(new int[] { position });
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return swipe(ev) || super.onTouchEvent(ev);
	}

	// Follows a horizontal drag on a row; true while the drag is the list's.
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			swiping = false;
			downFront = null;
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			if (isItem(downPosition)) {
				View row = rowAt(downPosition);
				bindRow(row);
				if (modeOf(downPosition) == SWIPE_MODE_RIGHT) {
					Float open = opened.get(downPosition);
					downOffset = open != null ? open : offsetRight;
					if (downOffset > 0) {
						downFront = frontOf(row);
					}
				}
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (downFront == null) {
				return false;
			}
			boolean open = opened.get(downPosition) != null;
			float dx = ev.getX() - downX;
			if (!swiping) {
				float dy = ev.getY() - downY;
				if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
					downFront = null;
					return false;
				}
				if (Math.abs(dx) <= touchSlop || (open ? dx > 0 : dx < 0)) {
					return false;
				}
				swiping = true;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				if (listener != null) {
					if (open) {
						listener.onStartClose(downPosition, true);
					} else {
						// The action is always reveal; the library's dismiss and choice actions
						// never start here.
						listener.onStartOpen(downPosition, SWIPE_ACTION_REVEAL, true);
					}
				}
			}
			float x = Math.max(0, Math.min(downOffset, (open ? downOffset : 0) + dx));
			downFront.setTranslationX(x);
			if (listener != null) {
				listener.onMove(downPosition, x);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!swiping) {
				downFront = null;
				return false;
			}
			swiping = false;
			View front = downFront;
			downFront = null;
			// Only where the front lies on release decides: past half the offset it stays open,
			// otherwise it closes. The library also opens or closes on a fast fling, but speed
			// counts for nothing here.
			boolean toOpen = ev.getActionMasked() == MotionEvent.ACTION_UP
					? front.getTranslationX() > downOffset / 2 : opened.get(downPosition) != null;
			if (toOpen) {
				opened.put(downPosition, downOffset);
			}
			slide(front, downPosition, toOpen);
			return true;
		}
		return false;
	}

	// Moves a front view to its open or closed place and tells the listener when it is there.
	private void slide(final View front, final int position, final boolean open) {
		float to = 0;
		if (open) {
			Float offset = opened.get(position);
			to = offset != null ? offset : offsetRight;
			opened.put(position, to);
		} else {
			opened.remove(position);
		}
		if (front == null) {
			slid(position, open);
			return;
		}
		Animator before = running.remove(front);
		if (before != null) {
			before.cancel();
		}
		ObjectAnimator animator = ObjectAnimator.ofFloat(front, View.TRANSLATION_X, to);
		animator.setDuration(animationTime);
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (running.get(front) == animation) {
					running.remove(front);
				}
				if (!cancelled) {
					slid(position, open);
				}
			}
		});
		running.put(front, animator);
		animator.start();
	}

	private void slid(int position, boolean open) {
		if (listener == null) {
			return;
		}
		if (open) {
			listener.onOpened(position, true);
		} else {
			listener.onClosed(position, true);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			int position = first + i;
			if (isItem(position) && !(swiping && position == downPosition)) {
				setUpRow(getChildAt(i), position);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener == null || getChildCount() == 0) {
			return;
		}
		boolean first = getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getListPaddingTop();
		boolean last = getLastVisiblePosition() == getCount() - 1
				&& getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getListPaddingBottom();
		if (first && !atFirst) {
			listener.onFirstListItem();
		}
		if (last && !atLast) {
			listener.onLastListItem();
		}
		atFirst = first;
		atLast = last;
	}

	private void setUpRow(View row, int position) {
		bindRow(row);
		View front = frontOf(row);
		if (!running.containsKey(front)) {
			Float offset = opened.get(position);
			front.setTranslationX(offset != null ? offset : 0);
		}
	}

	private void bindRow(View row) {
		frontOf(row).setOnClickListener(frontClick);
		View back = backId != 0 ? row.findViewById(backId) : null;
		if (back != null) {
			back.setOnClickListener(backClick);
		}
	}

	private View frontOf(View row) {
		View front = frontId != 0 ? row.findViewById(frontId) : null;
		return front != null ? front : row;
	}

	private View rowAt(int position) {
		return getChildAt(position - getFirstVisiblePosition());
	}

	private View frontAt(int position) {
		View row = rowAt(position);
		return row != null && isItem(position) ? frontOf(row) : null;
	}

	private boolean isItem(int position) {
		int headers = getHeaderViewsCount();
		return adapter != null && position >= headers && position < headers + adapter.getCount();
	}

	private int modeOf(int position) {
		if (swipeMode == SWIPE_MODE_NONE) {
			return SWIPE_MODE_NONE;
		}
		int mode = listener != null ? listener.onChangeSwipeMode(position) : SWIPE_MODE_DEFAULT;
		return mode == SWIPE_MODE_DEFAULT ? swipeMode : mode;
	}

	// The data changed, so rows may have moved: every open row closes.
	private final DataSetObserver listObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			changed();
		}

		@Override
		public void onInvalidated() {
			changed();
		}
	};

	private void changed() {
		while (opened.size() > 0) {
			int position = opened.keyAt(0);
			opened.removeAt(0);
			View front = frontAt(position);
			if (front != null) {
				Animator before = running.remove(front);
				if (before != null) {
					before.cancel();
				}
				front.setTranslationX(0);
			}
			if (listener != null) {
				listener.onClosed(position, true);
			}
		}
		if (listener != null) {
			listener.onListChanged();
		}
	}

	private final OnClickListener frontClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = getPositionForView(v);
			if (position == INVALID_POSITION) {
				return;
			}
			if (listener != null) {
				listener.onClickFrontView(position);
			}
			performItemClick(rowAt(position), position, getItemIdAtPosition(position));
		}
	};

	private final OnClickListener backClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = getPositionForView(v);
			if (position != INVALID_POSITION && listener != null) {
				listener.onClickBackView(position);
			}
		}
	};
}
