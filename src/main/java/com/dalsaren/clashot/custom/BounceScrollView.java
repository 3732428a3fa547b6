/*
 * A ScrollView that snaps back so a band of staticHeight pixels at the top and bottom of its
 * content stays out of view when not touched. Snaps run on a Scroller with an overshoot curve,
 * driven by scrollerTask reposting itself each frame. Touch handling suppresses snapping while a
 * finger is down and decides on release whether to snap. On attach, a one-time global layout
 * listener sizes two Space views and staticHeight to a quarter of the view's height. Snap
 * durations stay zero until a layout pass finds the view at rest, after which they animate.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.support.v7.widget.Space;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.dalsaren.clashot.R;

public class BounceScrollView extends ScrollView {

	private Scroller scroller;
	private Runnable scrollerTask;
	private boolean isTouching = false;
	private int staticHeight;
	public boolean firstOnLayoutCall = false;
	/**
	 * Duration in ms given to every startScroll; it is 0 until setAnimDelay copies animDelay in,
	 * and a zero-length scroll jumps straight to its end.
	 */
	private int animDelayCurrent = 0;
	private int animDelay = 700;
	private float downY = 0;

	public BounceScrollView(Context context) {
		super(context);
		init();
	}

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setVerticalFadingEdgeEnabled(false);
		setSmoothScrollingEnabled(true);
		scroller = new Scroller(getContext(), new OvershootInterpolator());
		// Each run advances the Scroller and scrolls to its current Y, reposting itself until the
		// animation is finished.
		scrollerTask = new Runnable() {
			@Override
			public void run() {
				scroller.computeScrollOffset();
				scrollTo(0, scroller.getCurrY());
				if (!scroller.isFinished()) {
					post(this);
				}
			}
		};
	}

	public void setStaticHeight(int staticHeight) {
		this.staticHeight = staticHeight;
	}

	public void setAnimDelay() {
		animDelayCurrent = animDelay;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:

				isTouching = true;
				downY = ev.getY();
				break;

			case MotionEvent.ACTION_MOVE:

				// Moving the finger cancels any running snap so the drag alone controls the
				// scroll.
				removeAndStop();
				break;

			case MotionEvent.ACTION_UP:

				removeAndStop();
				// Any vertical travel between down and up counts; a tap with no movement snaps
				// nothing.
				int delta = (int) Math.abs(ev.getY() - downY);
				if(delta > 0) {

					// In the top band the view scrolls down by the full staticHeight, e.g. from
					// scroll 50 with staticHeight 200 the target is 250.
					if(getScrollY() <= staticHeight) {

						scroller.startScroll(0, getScrollY(), 0, staticHeight, animDelayCurrent);
						postScrollerTask();
					} else if(getDiff() <= staticHeight) {

						scroller.startScroll(0, getScrollY(), 0, -staticHeight, animDelayCurrent);
						postScrollerTask();
					}

				}

				isTouching = false;
				break;
		}


		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Pixels of the last child still below the visible area: 0 when its bottom meets the view's
	 * bottom, e.g. child bottom 1200, height 800, scroll 300 gives 100.
	 */
	private int getDiff() {

		int diff = 0;

		View view = (View) getChildAt(getChildCount() - 1);
		diff = (view.getBottom() - (getHeight() + getScrollY()));

		return diff;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Each scroll change re-checks both edges, which does nothing while a finger is down.
		calcTop();
		calcBottom();
	}

	@Override
	protected void onLayout(boolean flag, int left, int top, int right,
							int bottom) {
		super.onLayout(flag, left, top, right, bottom);

		LinearLayout linearLayout = (LinearLayout) getChildAt(0);

		calcTop();
		calcBottom();

		// flag is onLayout's changed argument; a pass with no size change that finds the view at 0
		// or staticHeight turns on animated snaps.
		if (!flag && (getScrollY() == 0 || getScrollY() == staticHeight)) {
			setAnimDelay();
		}
	}

	private void calcTop() {
		// Targets exactly staticHeight: from scroll 50 with staticHeight 200 it scrolls by 150 to
		// land on 200.
		if (!isTouching && getScrollY() <= staticHeight) {
			removeAndStop();
			scroller.startScroll(0, getScrollY(), 0, staticHeight - getScrollY(), animDelayCurrent);
			postScrollerTask();
		}
	}

	private void calcBottom() {
		// Scrolls by |diff| - staticHeight so diff ends at staticHeight: diff 40 with staticHeight
		// 200 scrolls by -160, leaving 200 pixels below.
		if (!isTouching && getDiff() <= staticHeight) {
			removeAndStop();
			scroller.startScroll(0, getScrollY(), 0, 0
					- staticHeight + Math.abs(getDiff()), animDelayCurrent);
			postScrollerTask();
		}
	}

	private void removeAndStop() {
		// Stopping the Scroller and dropping the pending task keeps two snap animations from
		// driving the scroll at once.
		scroller.forceFinished(true);
		removeCallbacks(scrollerTask);
	}

	private void postScrollerTask() {
		super.post(scrollerTask);
	}

	/**
	 * Sizes space1 and space2 to a quarter of the bounce view's height and uses that same value as
	 * staticHeight, e.g. an 800 px view gives 200 px.
	 */
	public void setHeights(final View parentView, final int bounceViewId) {
		final BounceScrollView bounceScrollView = (BounceScrollView) parentView.findViewById(bounceViewId);
		final Space sp1 = (Space) parentView.findViewById(R.id.space1);
		final Space sp2 = (Space) parentView.findViewById(R.id.space2);
		sp1.setLayoutParams(new LinearLayout.LayoutParams(
				bounceScrollView.getWidth(), bounceScrollView.getHeight() / 4));
		sp2.setLayoutParams(new LinearLayout.LayoutParams(
				bounceScrollView.getWidth(), bounceScrollView.getHeight() / 4));
		sp1.requestLayout();
		sp2.requestLayout();
		bounceScrollView.setStaticHeight(bounceScrollView.getHeight() / 4);
		bounceScrollView.requestLayout();
	}

	public void doSetGlobalLayoutListener() {
		final View mainView = (View) getParent();

		final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		if (viewTreeObserver.isAlive()) {
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Waits for a pass where the view has a width, then removes itself so the
					// sizing runs once per attach.
					if (getWidth() > 0) {
						getViewTreeObserver().removeGlobalOnLayoutListener(this);

						final LinearLayout toMeasure = (LinearLayout) mainView.findViewById(R.id.toMeasure);
						setHeights(mainView, R.id.bounceScrollView);

						// A height of match or wrap is negative, so it also counts as smaller and
						// is replaced by this view's pixel size.
						if (toMeasure.getLayoutParams().height < getHeight()) {
							toMeasure.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), getHeight()));
						}

					}
				}
			});
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach adds a fresh listener, and each one removes itself after its first sized
		// layout.
		doSetGlobalLayoutListener();
	}

}
