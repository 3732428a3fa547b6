/*
 * Scroll view that lets the user pull a header view taller by dragging down past the top, scales a
 * background view along with it, and animates both back on release. overScrollBy detects the pull
 * at the top and sets the stretching flag. onTouch then turns each single-pointer move into a
 * height change measured from prevY. Lifting or cancelling the touch runs animateToStaticState and
 * clears the flag. setStretchableView must be called before any touch, because onTouch and the
 * animation use both views.
 */
package com.dalsaren.clashot.ui.profile;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.dalsaren.clashot.R;

public class OverScrollingScrollView extends ScrollView implements View.OnTouchListener {

    private static final int NO_VALUE = -77777; //any value that doesn't look like a coordinate

    private View stretchableView;
    private View backgroundView;
    /**
     * Set by overScrollBy when a touch pull begins at the top and cleared on up or cancel; moves
     * only change the height while it is true.
     */
    private boolean stretching;
    /**
     * Resting height of the stretchable view in pixels, read from a dimension resource; dragging
     * never takes the height below it.
     */
    private int stretchableStaticHeight;
    /**
     * Y of the previous move, or NO_VALUE when the next move should only record a fresh baseline.
     */
    private float prevY = NO_VALUE;
    private AnimatorSet returnAnimator;

    public OverScrollingScrollView(Context context) {
        super(context);
        init();
    }

    public OverScrollingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverScrollingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setOnTouchListener(this);
        stretchableStaticHeight = getResources().getDimensionPixelSize(R.dimen.private_profile_header_height);
    }

    public void setStretchableView(@NonNull View v, @NonNull View backView) {
        stretchableView = v;
        backgroundView = backView;

        // A view not yet laid out reports height 0, so its layout params get the resting height
        // for its first layout; the view must already have layout params.
        if (stretchableView.getHeight() == 0) {
            stretchableView.getLayoutParams().height = stretchableStaticHeight;
            stretchableView.requestLayout();
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "NewApi"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {//continue tracking from the newly added pointer
            prevY = event.getY(event.getActionIndex());
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {//restart tracking from the remaining pointer
            prevY = NO_VALUE;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            animateToStaticState();
            prevY = NO_VALUE;
            stretching = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && stretching) {
            if (returnAnimator != null) returnAnimator.cancel();
            if (event.getPointerCount() != 1) return true;//ignore more than one pointers
            if (prevY == NO_VALUE) {
                prevY = event.getY();
                return true;
            }
            // The divisor grows with the stretch so the pull stiffens. At the resting height it is
            // 1 and a 10 px drag adds 10 px. At 100 px over, it is about 2.38 and the same drag
            // adds about 4 px.
            double exponent = 1 + Math.pow(stretchableView.getHeight() - stretchableStaticHeight, 0.07); // the exponent will hold the ratio for the moves so as to be smooth
            // A downward move makes prevY - getY negative, so the height grows; the result is
            // clamped between the resting height and this view's own height.
            int newHeight = (int) Math.min(Math.max(stretchableStaticHeight, stretchableView.getHeight() - (prevY - event.getY()) / exponent), getHeight());
            if (stretchableView.getHeight() != newHeight) {
                // The background scales half as fast as the height: at 1.5 times the resting
                // height the scale is 1.25.
                float newScale = 1 + (((float) newHeight / stretchableStaticHeight) - 1) / 2;
                backgroundView.setScaleX(newScale);
                backgroundView.setScaleY(newScale);
                stretchableView.getLayoutParams().height = newHeight;
                stretchableView.requestLayout();
            }
            prevY = event.getY();
            return true;
        }

        return super.onTouchEvent(event);
    }

    private void animateToStaticState() {
        // Cancelling a running return keeps two animator sets from writing height and scale at the
        // same time.
        if (returnAnimator != null) returnAnimator.cancel();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(stretchableView.getHeight(), stretchableStaticHeight);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int mHeight = (Integer) valueAnimator.getAnimatedValue();
                stretchableView.getLayoutParams().height = mHeight;
                stretchableView.requestLayout();
            }
        });
        heightAnimator.setInterpolator(new DecelerateInterpolator());

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(backgroundView.getScaleX(), 1);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                backgroundView.setScaleX(scale);
                backgroundView.setScaleY(scale);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The height eases back to the resting value while the background scale returns to 1, both
        // over the system medium animation time; the set is kept so a new drag can cancel it.
        animatorSet.play(heightAnimator).with(scaleAnimator);
        animatorSet.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animatorSet.start();
        returnAnimator = animatorSet;
    }


    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // A touch-driven negative delta while scrolled to the top, meaning a downward pull, starts
        // a stretch.
        if (isTouchEvent && deltaY < 0 && scrollY == 0) {
            stretching = true;
        }
        // Passing 0 as the over-scroll limits keeps the content itself from moving past its edges,
        // so the stretch is the only visible response.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 0, 0, isTouchEvent);
    }

}
