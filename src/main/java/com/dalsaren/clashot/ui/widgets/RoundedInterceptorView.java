package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * View that asks its parent not to intercept touch events while a touch
 * is in progress (from down until up). It never consumes the events itself.
 */

public class RoundedInterceptorView extends View {
    public RoundedInterceptorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundedInterceptorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedInterceptorView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // Releases the block from DOWN so the parent may intercept later gestures again.
            getParent().requestDisallowInterceptTouchEvent(false);
        } else if (action == MotionEvent.ACTION_DOWN) {
            // While a finger is down here, the parent must not take the gesture over, for example
            // to scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
