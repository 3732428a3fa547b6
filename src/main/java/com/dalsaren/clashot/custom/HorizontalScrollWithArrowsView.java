/*
 * A horizontal scroll view that tells a listener when its left and right arrows should appear or
 * disappear. onMeasure stores the farthest scroll offset from the first child's width.
 * onScrollChanged compares each new offset against 0 and that maximum and fires a callback only
 * when an arrow's visibility flips.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class HorizontalScrollWithArrowsView extends HorizontalScrollView {

    private static final String TAG = "HorizontalScrollWithArrowsView";
    /**
     * Both flags start false, so no arrow is reported until the first scroll event. They stop a
     * callback from repeating on every scroll step.
     */
    private boolean isRightArrowVisible;
    private boolean isLeftArrowVisible;
    /**
     * The child's width minus this view's width. 900 px of content in a 300 px view gives 600.
     */
    private int maxScrollX;

    private OnArrowVisibilityChangeListener onArrowVisibilityChangeListener;

    public HorizontalScrollWithArrowsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalScrollWithArrowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollWithArrowsView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, the flags are not updated either.
        if (onArrowVisibilityChangeListener != null) {
            // Left and right are checked on their own, so one scroll can fire two callbacks. The
            // first scroll to l=10 with a maximum of 600 shows both arrows.
            if (l < maxScrollX && !isRightArrowVisible) {
                isRightArrowVisible = true;
                onArrowVisibilityChangeListener.onRightArrowShow();
            } else if (l == maxScrollX && isRightArrowVisible){
                isRightArrowVisible = false;
                onArrowVisibilityChangeListener.onRightArrowHide();
            }
            if (l > 0 && !isLeftArrowVisible) {
                isLeftArrowVisible = true;
                onArrowVisibilityChangeListener.onLeftArrowShow();
            } else if (l == 0 && isLeftArrowVisible){
                isLeftArrowVisible = false;
                onArrowVisibilityChangeListener.onLeftArrowHide();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View view = getChildAt(0);
        maxScrollX = view.getMeasuredWidth() - getMeasuredWidth();
    }

    public OnArrowVisibilityChangeListener getOnArrowVisibilityChange() {
        return onArrowVisibilityChangeListener;
    }

    public void setOnArrowVisibilityChange(OnArrowVisibilityChangeListener onArrowVisibilityChange) {
        this.onArrowVisibilityChangeListener = onArrowVisibilityChange;
    }

    public interface OnArrowVisibilityChangeListener {
        void onRightArrowShow();
        void onRightArrowHide();
        void onLeftArrowShow();
        void onLeftArrowHide();
    }
}
