/*
 * A FrameLayout that holds one inner FrameLayout pinned to an edge chosen from the pull mode and
 * scroll direction. Callers resize the outer layout to open or close space. getContentSize reports
 * the inner child's laid-out extent along the scroll axis.
 */
package com.dalsaren.clashot.custom.bounce.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaren.clashot.custom.bounce.BounceBase.Mode;
import com.dalsaren.clashot.custom.bounce.BounceBase.Orientation;

@SuppressLint("ViewConstructor")
public class SpacingLayout extends FrameLayout {

	static final String LOG_TAG = "BounceView-SpacingLayout";

	protected final Mode mMode;
	protected final Orientation mScrollDirection;

	private FrameLayout mInnerLayout;

	public SpacingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;

		// Create Inner Loading View
		mInnerLayout = new FrameLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// PULL_FROM_END pins the inner layout to the top (vertical) or left (horizontal); any
		// other mode pins it to the bottom or right.
		switch (mode) {
			case PULL_FROM_END:
				lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
				break;

			default:
				lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
				break;
		}
		addView(mInnerLayout, lp);

	}

	/**
	 * Edits the existing layout params in place, so the view must already have params, as it gets
	 * when added to a parent; requestLayout makes the new height take effect.
	 */
	public final void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		requestLayout();
	}

	public final void setWidth(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		requestLayout();
	}

	/**
	 * Reads the size from the last layout pass, so it is 0 before the inner layout is first laid
	 * out; HORIZONTAL uses width, every other direction uses height.
	 */
	public final int getContentSize() {
		switch (mScrollDirection) {
			case HORIZONTAL:
				return mInnerLayout.getWidth();

			case VERTICAL:
			default:
				return mInnerLayout.getHeight();
		}
	}

}
