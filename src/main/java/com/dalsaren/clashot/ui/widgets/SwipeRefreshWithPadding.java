/*
 * Swipe-to-refresh layout that never intercepts a touch event whose x falls within a strip along
 * its right edge, leaving such events to its children; the strip width is read once at
 * construction.
 */
package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dalsaren.clashot.R;

public class SwipeRefreshWithPadding extends SwipeRefreshLayout {

    private float padding;

    public SwipeRefreshWithPadding(Context context) {
        super(context);
        init();
    }

    public SwipeRefreshWithPadding(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // getDimension already returns pixels, so padding compares directly with ev.getX().
        padding = getResources().getDimension(R.dimen.screen_general_spacing) * 3;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // touches within the padding strip on the right edge are not intercepted
        if (ev.getX() > getWidth() - padding) return false;
        return super.onInterceptTouchEvent(ev);
    }
}
