/*
 * Watches touches that start over an assigned bottom panel and passes them to a GestureDetector
 * supplied from outside, while every event still reaches the children through the normal dispatch.
 * A gesture is tracked from an ACTION_DOWN inside the panel's vertical range until the next UP or
 * CANCEL. If the finger rose more than 4 pixels during it, the UP is sent to the children as a
 * CANCEL. Both setters must be called before the first touch, because ACTION_DOWN reads the
 * panel's bounds and feeds the detector.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalsaren.clashot.utils.LogUtils;

public class ScrollerTouchInterceptor extends RelativeLayout {

    private static final String TAG = "ScrollerTouchInterceptor";
    private GestureDetector gestureDetector;
    private int touchSlop;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; a drag is measured from it.
     */
    private float touchY;
    /**
     * True from a DOWN over the panel until the following UP or CANCEL; only during that span do
     * events reach the gesture detector.
     */
    private boolean isHandling;
    /**
     * Set once the finger has risen more than 4 pixels above touchY, and cleared by UP or CANCEL.
     */
    private boolean isDragged;
    private View bottomPanel;

    public ScrollerTouchInterceptor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollerTouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollerTouchInterceptor(Context context) {
        super(context);
        touchSlop = 4;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchY = ev.getY();
                // Only the vertical position is checked, against the panel's top and bottom as
                // laid out in its parent.
                if (ev.getY() >= getBottomPanel().getTop() && ev.getY() <= getBottomPanel().getBottom()) {
                    LogUtils.LOGD(TAG, "touch event handled");
                    isHandling = true;
                    gestureDetector.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isHandling) {
                    LogUtils.LOGD(TAG, "up event handled");
                    isHandling = false;
                    gestureDetector.onTouchEvent(ev);
                    if (isDragged) {
                        // A drag over the bottom panel must not reach the children as a click
                        isDragged = false;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        return super.dispatchTouchEvent(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isHandling) {
                    // A cancel simply ends tracking; the children already receive this cancel
                    // below.
                    isHandling = false;
                    isDragged = false;
                    gestureDetector.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHandling) {
                    LogUtils.LOGD(TAG, "move event handled: ");
                    gestureDetector.onTouchEvent(ev);
                    // Only upward movement counts: with touchY 500, a move to 495 gives 5 > 4 and
                    // marks a drag, while a move to 505 gives -5 and does not.
                    if (touchY - ev.getY() > 4.0F) {
                        LogUtils.LOGD(TAG, "real move (touchSlop = " + touchSlop + ")");
                        isDragged = true;
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }


    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public View getBottomPanel() {
        return bottomPanel;
    }

    public void setBottomPanel(View bottomPanel) {
        this.bottomPanel = bottomPanel;
    }
}
