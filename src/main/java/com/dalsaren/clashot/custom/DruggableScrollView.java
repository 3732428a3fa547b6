/*
 * Wraps its single child between two blank views, each as tall as the default display, so the
 * content can be pulled past either edge into empty space. Every layout pass scrolls to scrollGap,
 * which puts the content's top at the view's top. onTouchEvent records whether a finger is down
 * and which way it last moved. On release, a position inside the top gap snaps back, and fling
 * uses the recorded direction either to fling normally or to jump back to scrollGap. The wrapping
 * happens once, on the first attach, and needs the child to exist by then.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dalsaren.clashot.utils.LogUtils;

public class DruggableScrollView extends ScrollView {

    private static final String LOG_TAG = DruggableScrollView.class.getSimpleName();
    private static final int INVALID_POINTER = -1;

    private boolean mIsBeingDragged = false;
    private int mActivePointerId = INVALID_POINTER;

    private float mLastMotionY;

    /**
     * Height of each gap view in pixels, read from the default display on first attach; it is also
     * the scroll position that shows the content's top, e.g. 1920 on a 1920-pixel-high display.
     */
    private int scrollGap;

    /**
     * True from ACTION_DOWN until ACTION_UP; it is cleared before the up event reaches ScrollView,
     * so fling sees false for a fling started by the release.
     */
    boolean isTouched;

    private View contentView;

    private final Context context;

    /**
     * True when the active pointer's last move went down the screen, i.e. y grew, e.g. from 300 to
     * 340.
     */
    boolean scrollingDown;

    public DruggableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (contentView != null) {
            // Already wrapped on an earlier attach; keep the existing gaps.
            return;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        scrollGap = display.getHeight();
        LogUtils.LOGD(LOG_TAG, "scrollGap: " + scrollGap);
        LinearLayout rootView = new LinearLayout(context);
        LinearLayout containerView = new LinearLayout(context);
        View topScrollGapView = new View(context);
        View bottomScrollGapView = new View(context);
        // The child given in layout is moved into containerView, so afterwards rootView is the
        // ScrollView's only direct child; removing it first keeps the ScrollView at one child.
        contentView = this.getChildAt(0);
        this.removeView(contentView);

        // wrap the content between two screen-high gaps
        rootView.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(rootParams);
        LinearLayout.LayoutParams gapParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollGap);
        topScrollGapView.setLayoutParams(gapParams);
        bottomScrollGapView.setLayoutParams(gapParams);
        containerView.addView(contentView);
        rootView.addView(topScrollGapView);
        rootView.addView(containerView);
        rootView.addView(bottomScrollGapView);
        this.addView(rootView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout, so any relayout, not only the first, jumps back to the content's
        // top.
        scrollTo(0, scrollGap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.LOGD(LOG_TAG, "ACTION_DOWN");
                mIsBeingDragged = getChildCount() != 0;
                if (!mIsBeingDragged) {
                    return false;
                }
                isTouched = true;
                mLastMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.LOGD(LOG_TAG, "ACTION_MOVE");
                final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                final float y = ev.getY(activePointerIndex);
                scrollingDown = mLastMotionY < y;
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;

            case MotionEvent.ACTION_UP:
                LogUtils.LOGD(LOG_TAG, "ACTION_UP");
                isTouched = false;
                int scrollY = getScrollY();
                LogUtils.LOGD(LOG_TAG, "scrollY: " + scrollY);
                // Released with the top gap in view, e.g. scrollY 1500 against a gap of 1920, the
                // view returns to 1920 and the event is consumed without reaching ScrollView.
                if (scrollY < scrollGap) {
                    scrollTo(0, scrollGap);
                    return true;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                if (ev.getPointerId(pointerIndex) == mActivePointerId) {
                    // Only two pointers are handled: when the active one lifts, the other of
                    // indices 0 and 1 becomes active and its y becomes the new reference.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    mLastMotionY = ev.getY(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void fling(int velocityY) {
        LogUtils.LOGD(LOG_TAG, "fling");
        if (isTouched == false) {
            LogUtils.LOGD(LOG_TAG, "scrollingDown: " + scrollingDown);
            if (scrollingDown == true) {
                super.fling(velocityY);
            } else {
                scrollTo(0, scrollGap);
            }
        } else {
            super.fling(velocityY);
        }
    }
}
