/*
 * A composite view that inflates its own layout and passes item management to the inner
 * CircleMenuLayout. Items added through addItem start invisible and get a wrapping click listener.
 * showViews later makes every child visible and asks the inner layout to switch state, with or
 * without animation. Size and radius setters go straight through to that layout, so init must have
 * run first, which both constructors ensure.
 */
package com.ralvimex.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.ralvimex.R;

public class CircleMenu extends RelativeLayout {

	private CircleMenuLayout mCircleLayout;

	public CircleMenu(Context context) {
		super(context);
		init(context);
	}

	public CircleMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The inflate must come before findViewById, because the inner layout exists only after
	 * circle_menu has been added as a child of this view.
	 */
	private void init(Context context) {
		/*
		 * Inflate circle menu view from xml
		 */
		LayoutInflater layoutInflater = (LayoutInflater) context
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.circle_menu, this);
		/*
		 * Set internal circle layout
		 */
		mCircleLayout = (CircleMenuLayout) findViewById(R.id.item_layout);
	}

	/**
	 * Every child, including those hidden by addItem, becomes visible before the inner layout
	 * switches state.
	 */
	public void showViews(Boolean withAnimation) {
		final	int size = mCircleLayout.getChildCount();
		for (int i = 0; i < size; i++) {
			final View view = mCircleLayout.getChildAt(i);
			view.setVisibility(View.VISIBLE);
		}
		mCircleLayout.switchState(withAnimation);
	}

	/**
	 * clickanim chooses whether a tap first pulses the item. The supplied listener may be null, in
	 * which case the pulse is all that happens.
	 */
	public void addItem(View item, View.OnClickListener OnClickListener,boolean clickanim) {
		mCircleLayout.addView(item);
		item.setOnClickListener(getItemClickListener(OnClickListener, clickanim));
		item.setVisibility(View.INVISIBLE);
	}

	public void setChildSize(int dimensionInPX) {
		mCircleLayout.setChildSize(dimensionInPX);
	}

	public void setMinRadius(int dimensionInPX) {
		mCircleLayout.setMinimimRadius(dimensionInPX);
	}

	public float getCalculatedRadius()
	{
		return mCircleLayout.getCalcutatedRadius();
	}
	private OnClickListener getItemClickListener(final OnClickListener OnClickListener, final boolean clickAnimation) {
		return new OnClickListener() {
			@Override
			public void onClick(final View viewClicked) {
				// The 100 ms pulse runs only when clickAnimation is true. The caller's listener
				// runs either way.
				if (clickAnimation) {
					final Animation animation = bindItemAnimation(
							viewClicked, true,
							100);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							CircleMenu.this.postDelayed(new Runnable() {
								@Override
								public void run() {
								}
							}, 0);
						}
					});
					// setAnimation only attaches the pulse to the child, and invalidating the
					// parent forces the redraw that plays it.
					mCircleLayout.invalidate();
				}
				if (OnClickListener != null) {
					OnClickListener.onClick(viewClicked);
				}
			}
		};
	}

	private Animation bindItemAnimation(final View child,
										final boolean isClicked, final long duration) {
		final Animation animation = createItemDisapperAnimation(
				duration, isClicked);
		child.setAnimation(animation);
		return animation;
	}

	/**
	 * When isClicked is true the item scales from 100% to 110% about its centre; otherwise the
	 * scale stays at 1.0. With fillAfter false the view returns to its normal size once the
	 * animation ends.
	 */
	private static Animation createItemDisapperAnimation(final long duration,
														 final boolean isClicked) {
		final AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(new ScaleAnimation(1.0f, isClicked ? 1.1f
				: 1.0f, 1.0f, isClicked ? 1.1f : 1.0f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		animationSet.setDuration(duration);
		animationSet.setInterpolator(new DecelerateInterpolator());
		animationSet.setFillAfter(false);
		return animationSet;
	}
}
