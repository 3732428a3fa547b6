/*
 * Places one inner FrameLayout inside this FrameLayout and pins it to an edge chosen from the mode
 * and the scroll orientation. setHeight and setWidth resize this outer view through its own layout
 * params, while getContentSize reads the inner layout's size along the scroll axis.
 */
package com.dalsaren.clashot.ui.widgets.bounce.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaren.clashot.ui.widgets.bounce.BounceBase;

@SuppressLint("ViewConstructor")
public class SpacingLayout extends FrameLayout {

	static final String LOG_TAG = "BounceView-SpacingLayout";

    protected final BounceBase.Mode mMode;
	protected final BounceBase.Orientation mScrollDirection;

	private FrameLayout mInnerLayout;

    public SpacingLayout(Context context, BounceBase.Mode mode, BounceBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;
		
		mInnerLayout = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// PULL_FROM_END pins the inner layout to the top or left; every other mode pins it to the
		// bottom or right.
		switch (mode) {
			case PULL_FROM_END:
				lp.gravity = scrollDirection == BounceBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
				break;

			default:
				lp.gravity = scrollDirection == BounceBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
				break;
		}
		addView(mInnerLayout, lp);

	}

	

	/**
	 * Set the height of this Spacing View.
	 *
	 * @param height Height to set, in pixels.
	 */
	public final void setHeight(int height) {
        // getLayoutParams is null until this view has layout params from a parent, so call these
        // setters only after it is added.
        ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		requestLayout();
	}

	
	/**
	 * Set the width of this Spacing View.
	 *
	 * @param width Width to set, in pixels.
	 */
	public final void setWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		requestLayout();
	}

	public final int getContentSize() {
		// Horizontal gives the inner width, any other orientation the inner height; both read 0
		// before the first layout pass.
		switch (mScrollDirection) {
			case HORIZONTAL:
				return mInnerLayout.getWidth();
			case VERTICAL:
			default:
				return mInnerLayout.getHeight();
		}
	}

}
