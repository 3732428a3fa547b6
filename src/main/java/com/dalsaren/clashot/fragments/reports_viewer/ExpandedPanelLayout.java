/*
 * Lets the user drag a panel's height between the action bar height and the parent's height minus
 * the action bar, then lets it coast after release. Each touch move sets the layout height
 * directly and keeps a quarter of that move's change as inertia. On release, an animator decays
 * that inertia to zero and adds each value to the current height until a bound is reached.
 * expand() and shrink() animate the height to the upper or lower bound, and expand() posts a bus
 * event when it finishes. The upper bound is recomputed on every global layout, so it stays 0
 * until the first layout pass.
 */
package com.dalsaren.clashot.fragments.reports_viewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.events.OnScrollSwipeListViewDownEvent;

public class ExpandedPanelLayout extends RelativeLayout {

    /**
     * Milliseconds of coasting per pixel of starting inertia, so an inertia of 12 gives a 240 ms
     * animation.
     */
    private static final int BASE_INERTIA_DURATION = 20;
    /**
     * Divides each move's height change to get the starting inertia, so a 40 pixel move gives 10
     * pixels per animation frame.
     */
    private static final int INERTIA_DIVIDER = 4;

    private int maxHeight;
    private int actionBarSize;
    private int staticHeight;
    private float prevY;
    /**
     * Pixels added to the height on each coast frame: positive grows the panel and negative
     * shrinks it.
     */
    private int inertia;
    /**
     * Set while a shrink animation runs and cleared only when it ends, so overlapping shrink()
     * calls are ignored.
     */
    private boolean shrinking;
    private ValueAnimator inertiaAnimator;

    public ExpandedPanelLayout(Context context) {
        super(context);
        init();
    }

    public ExpandedPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandedPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The theme's action bar size is both the minimum height and the gap kept below the
        // parent's height; it falls back to 0 if the theme does not define it.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarSize = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();
        staticHeight = actionBarSize;
        setOnTouchListener(onTouchListener);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            View parent;
            @Override
            public void onGlobalLayout() {
                // The parent is cached on the first layout callback, which requires the view to be
                // attached by then.
                if(parent == null) parent = (View) getParent();
                // Runs on every layout, so the upper bound follows changes in the parent's size.
                maxHeight = parent.getHeight() - actionBarSize;
            }
        });
    }
    OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            boolean result = false;
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A new touch stops any running coast, so the finger takes over from the current
                // height.
                clearAnimation();
                if (inertiaAnimator != null) inertiaAnimator.cancel();
                prevY = ev.getRawY();
                result = true;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Screen coordinates are used because the view resizes under the finger, which
                // would shift view-relative Y between events.
                float add = ev.getRawY() - prevY;
                // Dragging down (positive add) reduces the height. For example, a height of 500
                // with a 30 pixel downward move gives 470, clamped to the range between
                // actionBarSize and maxHeight.
                int desHeight = (int) Math.min(maxHeight, Math.max(actionBarSize, getHeight() - add));
                // Inertia comes from the clamped change, so a drag pinned at a bound leaves no
                // coast. Integer division also turns changes under 4 pixels into 0.
                inertia = (desHeight - getHeight()) / INERTIA_DIVIDER;
                getLayoutParams().height = desHeight;
                requestLayout();
                prevY = ev.getRawY();
                result = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Coasting uses only the last move's inertia; no velocity history is kept.
                animateInertia();
                result = true;
            }
            return result;
        }
    };

    private void animateInertia() {
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(inertia, 0);
        inertiaAnimator = valueAnimator;
        // Zero inertia gives a zero-length animation.
        valueAnimator.setDuration(Math.abs(inertia) * BASE_INERTIA_DURATION);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                inertia = (int) animation.getAnimatedValue();
                int minHeight = actionBarSize;
                // Each frame adds the current decaying value to the live height, so the total
                // distance depends on how many frames run.
                int desHeight = Math.min(maxHeight, Math.max(minHeight, getHeight() + inertia));
                getLayoutParams().height = desHeight;
                requestLayout();
                // Reaching either bound ends the coast early rather than waiting for the value to
                // decay.
                if (desHeight == maxHeight || desHeight == minHeight) {
                    inertia = 0;
                    valueAnimator.cancel();
                }
            }
        });
        valueAnimator.start();
    }

    public void expand() {
        clearAnimation();
        // Runs from wherever the height is now, so a partially expanded panel finishes faster
        // visually.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getHeight(), maxHeight);
        valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (int) animation.getAnimatedValue();
                requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                App.BUS.post(new OnScrollSwipeListViewDownEvent());
            }
        });
        valueAnimator.start();
    }

    public void shrink() {
        clearAnimation();
        // Repeated calls during a running shrink are ignored; expand() has no such guard.
        if(!shrinking) {
            shrinking = true;
            ValueAnimator valueAnimator = ValueAnimator.ofInt(getHeight(), actionBarSize);
            valueAnimator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    getLayoutParams().height = (int) animation.getAnimatedValue();
                    requestLayout();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    shrinking = false;
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * A height of 0 means the view has not been laid out yet, so it does not count as expanded.
     */
    public boolean isExpanded() {
        return getHeight() != staticHeight && getHeight() != 0;
    }
}
