package com.ralvimex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Lays its children out evenly on a circle, the first at the top and the rest clockwise. The
 * radius is the minimum radius, or larger when the children would not fit around it side by
 * side. The layout is a square just big enough for the circle of children.
 */
public class CircleMenuLayout extends ViewGroup {

	private static final long ANIMATION_DURATION = 300;

	private int mChildSize;
	private int mMinRadius;
	private boolean mExpanded = false;

	public CircleMenuLayout(Context context) {
		super(context);
	}

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setChildSize(int size) {
		if (mChildSize != size && size >= 0) {
			mChildSize = size;
			requestLayout();
		}
	}

	public void setMinimimRadius(int radius) {
		if (mMinRadius != radius && radius >= 0) {
			mMinRadius = radius;
			requestLayout();
		}
	}

	/** Radius of the circle the children's centres lie on, for the current settings. */
	public float getCalcutatedRadius() {
		int count = getChildCount();
		if (count < 2) {
			return mMinRadius;
		}
		// Neighbouring centres must be at least one child size apart.
		float radius = (float) ((mChildSize / 2f) / Math.sin(Math.PI / count));
		return Math.max(radius, mMinRadius);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (2 * getCalcutatedRadius()) + mChildSize;
		setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(), size + getPaddingTop() + getPaddingBottom());
		int childSpec = MeasureSpec.makeMeasureSpec(mChildSize, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childSpec, childSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		float radius = getCalcutatedRadius();
		int count = getChildCount();
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
			int x = Math.round(centerX + (float) (radius * Math.cos(angle)) - mChildSize / 2f);
			int y = Math.round(centerY + (float) (radius * Math.sin(angle)) - mChildSize / 2f);
			getChildAt(i).layout(x, y, x + mChildSize, y + mChildSize);
		}
	}

	/**
	 * Brings the children out onto the circle; with animation they move out from the centre.
	 * The app only ever opens the menu, so a further call leaves it open.
	 */
	public void switchState(Boolean showAnimation) {
		boolean animate = showAnimation != null && showAnimation.booleanValue();
		if (animate && !mExpanded) {
			float radius = getCalcutatedRadius();
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				double angle = -Math.PI / 2 + 2 * Math.PI * i / count;
				Animation animation = new TranslateAnimation((float) (-radius * Math.cos(angle)), 0,
						(float) (-radius * Math.sin(angle)), 0);
				animation.setDuration(ANIMATION_DURATION);
				animation.setInterpolator(new DecelerateInterpolator());
				getChildAt(i).startAnimation(animation);
			}
		}
		mExpanded = true;
		requestLayout();
		invalidate();
	}
}
