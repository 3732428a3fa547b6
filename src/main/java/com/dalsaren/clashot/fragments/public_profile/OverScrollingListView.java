/*
 * ListView that turns a downward pull at the top into a taller stretchable view and a scaled-up
 * background, then animates both back on release. overScrollBy sets stretching when a touch drag
 * tries to scroll above the top. While it is set, onTouch consumes single-finger moves to resize.
 * Up or cancel animates back and clears the state. setStretchableView must be called before
 * touches arrive, since the touch and animation code dereference both views.
 */
package com.dalsaren.clashot.fragments.public_profile;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.dalsaren.clashot.R;

public class OverScrollingListView extends ListView implements View.OnTouchListener {
    /**
     * prevY holds this value until a move records a real Y.
     */
    private static final int NO_VALUE = -77777;

    private View stretchableView;
    private View backgroundView;
    private float prevY = NO_VALUE;
    private int stretchableStaticHeight;
    private boolean stretching;

    public OverScrollingListView(Context context) {
        super(context);
        init();
    }

    public OverScrollingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverScrollingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        setOnTouchListener(this);
        // The resting height of the stretchable view comes from a dimension resource.
        stretchableStaticHeight = getResources().getDimensionPixelSize(R.dimen.public_profile_header_height);
    }

    public void setStretchableView(View stretchableView, View backgroundView) {
        this.stretchableView = stretchableView;
        this.backgroundView = backgroundView;
        // A view not yet laid out is given the resting height directly.
        if (this.stretchableView.getHeight() == 0) {
            stretchableView.getLayoutParams().height = stretchableStaticHeight;
            stretchableView.requestLayout();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A new finger resets the baseline to its own Y, so switching fingers causes no jump.
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) prevY = event.getY(event.getActionIndex());
        else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            animateToStaticState();
            prevY = NO_VALUE;
            stretching = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && stretching) {
            // Multi-finger moves are consumed without resizing.
            if (event.getPointerCount() != 1) return true;
            // The first stretching move only records the baseline.
            if (prevY == NO_VALUE) {
                prevY = event.getY();
                return true;
            }
            // Dragging down makes change negative, which grows the height. At resting height the
            // divisor is 1 + 0^0.07 = 1. At 100 px over rest it is about 1 + 1.38 = 2.38, so the
            // same drag adds less than half as much.
            double change = (prevY - event.getY()) / (1 + Math.pow(stretchableView.getHeight() - stretchableStaticHeight, 0.07)); // damps the stretch as the view grows
            // The height is clamped between the resting height and this list's own height.
            int newHeight = (int) Math.min(Math.max(stretchableStaticHeight, stretchableView.getHeight() - change), getHeight());
            if (stretchableView.getHeight() != newHeight) {
                // The scale grows half as fast as the height: a resting height of 200 stretched to
                // 300 gives 1 + (1.5 - 1) / 2 = 1.25.
                float newScale = 1 + ((float) newHeight / stretchableStaticHeight - 1) / 2f;
                backgroundView.setScaleX(newScale);
                backgroundView.setScaleY(newScale);
                stretchableView.getLayoutParams().height = newHeight;
                stretchableView.requestLayout();
            }
            prevY = event.getY();
            return true;
        }
        // Other events get the normal ListView handling and its result.
        return super.onTouchEvent(event);
    }

    private void animateToStaticState() {
        // Height and scale run together over the platform medium animation time, decelerating back
        // to the resting height and scale 1.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(stretchableView.getHeight(), stretchableStaticHeight);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                stretchableView.getLayoutParams().height = value;
                stretchableView.requestLayout();
            }
        });
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(backgroundView.getScaleX(), 1);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                backgroundView.setScaleX(value);
                backgroundView.setScaleY(value);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(heightAnimator).with(scaleAnimator);
        animatorSet.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animatorSet.start();
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY, int maxOverScrollX,
                                   int maxOverScrollY, boolean isTouchEvent) {
        // A negative deltaY at scrollY 0 is a touch pull above the top of the list.
        if (isTouchEvent && deltaY < 0 && scrollY == 0) stretching = true;
        // Zero over-scroll distance keeps the list content from shifting, so the pull shows only
        // as the stretch.
        maxOverScrollX = 0;
        maxOverScrollY = 0;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
