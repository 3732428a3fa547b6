/*
 * List view whose stretchable header view grows while the user keeps pulling down at the top of
 * the list, with a background view scaling in step, and eases back on release. overScrollBy
 * recognises the pull and raises the stretching flag. onTouch converts single-pointer moves into
 * height changes measured from the last Y, and up or cancel starts animateToStaticState and resets
 * the tracking. Both views come from setStretchableView, which must run before touches reach the
 * list.
 */
package com.dalsaren.clashot.ui.public_profile;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;

import com.dalsaren.clashot.R;

public class OverScrollingListView extends ListView implements View.OnTouchListener {

    private static final int NO_VALUE = -77777; //any value that doesn't look like a coordinate

    private View stretchableView;
    private View backgroundView;
    private boolean stretching;
    /**
     * Pixel height that the stretchable view rests at, taken from a dimension resource; stretching
     * only raises the height above it.
     */
    private int stretchableStaticHeight;
    /**
     * Last Y seen; NO_VALUE means the next move only records a baseline.
     */
    private float prevY = NO_VALUE;
    private AnimatorSet returnAnimator;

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
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setOnTouchListener(this);
        stretchableStaticHeight = getResources().getDimensionPixelSize(R.dimen.public_profile_header_height);
    }

    public void setStretchableView(@NonNull View v, @NonNull View backView) {
        stretchableView = v;
        backgroundView = backView;

        // A view that has not been laid out reports 0, so its layout params get the resting height
        // for its first layout; those params must already exist.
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
            // A new stretch move stops any return animation, so the animation does not overwrite
            // the dragged height.
            if (returnAnimator != null) returnAnimator.cancel();
            if (event.getPointerCount() != 1) return true;//ignore more than one pointers
            if (prevY == NO_VALUE) {
                prevY = event.getY();
                return true;
            }
            // The divisor rises with the stretch. At 50 px over the resting height it is about
            // 2.32, so a 20 px drag adds about 8 px. At the resting height it is 1.
            double exponent = 1 + Math.pow(stretchableView.getHeight() - stretchableStaticHeight, 0.07); // the exponent will hold the ratio for the moves so as to be smooth
            // The int cast truncates fractional growth, and the height stays between the resting
            // value and the list's own height.
            int newHeight = (int) Math.min(Math.max(stretchableStaticHeight, stretchableView.getHeight() - (prevY - event.getY()) / exponent), getHeight());
            if (stretchableView.getHeight() != newHeight) {
                // Half of the relative growth goes to the background: twice the resting height
                // gives a scale of 1.5.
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
        if (returnAnimator != null) returnAnimator.cancel();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(stretchableView.getHeight(), stretchableStaticHeight);
        heightAnimator.addUpdateListener(valueAnimator -> {
            int mHeight = (Integer) valueAnimator.getAnimatedValue();
            stretchableView.getLayoutParams().height = mHeight;
            stretchableView.requestLayout();
        });
        heightAnimator.setInterpolator(new DecelerateInterpolator());

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(backgroundView.getScaleX(), 1);
        scaleAnimator.addUpdateListener(valueAnimator -> {
            float scale = (float) valueAnimator.getAnimatedValue();
            backgroundView.setScaleX(scale);
            backgroundView.setScaleY(scale);
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // Height and scale run together, with the height easing out, for the platform's medium
        // animation time; the set is stored so a later drag or release can cancel it.
        animatorSet.play(heightAnimator).with(scaleAnimator);
        animatorSet.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animatorSet.start();
        returnAnimator = animatorSet;
    }


    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

        // Only a touch-driven downward pull while scrolled to the top starts a stretch.
        if (isTouchEvent && deltaY < 0 && scrollY == 0) {
            stretching = true;
        }
        // Zero over-scroll limits keep the list content from moving past its edges.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, 0, 0, isTouchEvent);
    }

}
