package com.dalsaren.clashot.ui.feeds.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * SwipeRefreshLayout used only as a progress spinner: setRefreshing shows and hides it, but no
 * pull gesture or nested scroll ever starts a refresh, and every touch reaches the content.
 */
public class NoSwipeableRefreshLayout extends SwipeRefreshLayout {

    public NoSwipeableRefreshLayout(Context context) {
        super(context);
    }

    public NoSwipeableRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return false;
    }
}
