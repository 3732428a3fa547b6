/*
 * ScrollView that keeps a staticHeight-sized margin at both its top and bottom and springs back
 * when the scroll position enters either one. After attach, a one-time global layout listener sets
 * the space1 and space2 spacers and staticHeight to a quarter of the view's height, and stretches
 * the toMeasure container. On finger lift, scroll changes and layout, the view checks whether it
 * is within staticHeight of either end. If it is, it starts an overshooting Scroller animation
 * back to that boundary, driven by a self-reposting Runnable. isTouching keeps the automatic
 * checks out of the way of a live drag.
 */
package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.support.v4.widget.Space;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.dalsaren.clashot.R;

public class BounceScrollView extends ScrollView {

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; calcTop and calcBottom do nothing
     * while it is set.
     */
    private boolean isTouching = false;
    private Scroller scroller;
    private Runnable scrollerTask;
    private int staticHeight;

    public boolean firstOnLayoutCall = false;

    /**
     * Duration in ms of each spring-back. It stays 0 until setAnimDelay copies animDelay into it,
     * and a 0-duration Scroller jumps straight to its target on the first run.
     */
    private int animDelayCurrent = 0;
    private int animDelay = 700;

    private float downY = 0;

    public BounceScrollView(Context context) {
        super(context);
        init();
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {


        setVerticalFadingEdgeEnabled(false);
        setSmoothScrollingEnabled(true);

        scroller = new Scroller(getContext(), new OvershootInterpolator());
        // Each run advances the Scroller, applies its current y, and reposts itself until the
        // animation finishes; removeAndStop cancels both the animation and any pending run.
        scrollerTask = new Runnable() {

            public void run() {
                scroller.computeScrollOffset();
                scrollTo(0, scroller.getCurrY());

                if (!scroller.isFinished()) {
                    post(this);
                }
            }
        };
    }

    public void setStaticHeight(int staticHeight) {
        this.staticHeight = staticHeight;
    }

    public void setAnimDelay(){
        animDelayCurrent = animDelay;
    }

    /* (non-Javadoc)
     * @see android.widget.ScrollView#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Any drag cancels a running spring-back so that it cannot move the content under
                // the finger.
                removeAndStop();
                break;
            case MotionEvent.ACTION_UP:
                removeAndStop();
                // A lift with no vertical movement (delta 0) triggers no snap here.
                int delta = (int) Math.abs(ev.getY() - downY);
                if(delta > 0) {
                    // Near the top, with staticHeight 200 and scrollY 50, this animates by +150 to
                    // rest at 200. Near the bottom, getDiff() - staticHeight is negative: a diff
                    // of 80 gives -120, scrolling up until 200 px remain below.
                    if (getScrollY() <= staticHeight) {
                        scroller.startScroll(0, getScrollY(), 0, staticHeight - getScrollY(), animDelayCurrent);
                        postScrollerTask();
                    } else if (getDiff() <= staticHeight) {
                        scroller.startScroll(0, getScrollY(), 0, getDiff() - staticHeight, animDelayCurrent);
                        postScrollerTask();
                    }
                }
                isTouching = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int getDiff() {
        // Pixels of the last child still below the visible area; this is 0 when scrolled to the
        // very end.
        View view = getChildAt(getChildCount() - 1);
        return view.getBottom() - (getHeight() + getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Both boundary checks run on every scroll change but act only with no finger down, so a
        // fling that enters a margin is pulled back.
        calcTop();
        calcBottom();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LinearLayout childAt = (LinearLayout) getChildAt(0);
        calcTop();
        calcBottom();
        // When layout leaves the bounds unchanged and the view rests at 0 or exactly at
        // staticHeight, later snaps use the full animDelay.
        if (!changed) {
            if (getScrollY() == 0 || getScrollY() == staticHeight) {
                setAnimDelay();
            }
        }
    }

    /**
     * Same target as the ACTION_UP case. removeAndStop first restarts the animation from the
     * current position rather than stacking runs.
     */
    private void calcTop() {
        if (!isTouching) {
            if (getScrollY() <= staticHeight) {
                removeAndStop();
                scroller.startScroll(0, getScrollY(), 0, staticHeight - getScrollY(), animDelayCurrent);
                postScrollerTask();
            }
        }
    }

    private void calcBottom() {
        if (!isTouching) {
            if (getDiff() <= staticHeight) {
                removeAndStop();
                // -staticHeight + |diff| equals diff - staticHeight for a non-negative diff,
                // matching the ACTION_UP case.
                scroller.startScroll(0, getScrollY(), 0, -staticHeight
                        + Math.abs(getDiff()), animDelayCurrent);
                postScrollerTask();
            }
        }
    }

    private void removeAndStop() {
        scroller.forceFinished(true);
        removeCallbacks(scrollerTask);
    }

    private void postScrollerTask() {
        super.post(scrollerTask);
    }

    public void setHeights(View view, int bounceScrollViewId){
        BounceScrollView sv = (BounceScrollView) view.findViewById(bounceScrollViewId);
        Space sp1 = (Space) view.findViewById(R.id.space1);
        Space sp2 = (Space) view.findViewById(R.id.space2);
        // Each spacer and staticHeight become a quarter of the scroll view's height; for example,
        // 800 px gives 200 px spacers and a 200 px margin.
        sp1.setLayoutParams(new LinearLayout.LayoutParams(sv.getWidth(), sv.getHeight() / 4));
        sp2.setLayoutParams(new LinearLayout.LayoutParams(sv.getWidth(), sv.getHeight() / 4));
        sp1.requestLayout();
        sp2.requestLayout();
        sv.setStaticHeight(sv.getHeight() / 4);
        sv.requestLayout();
    }

    public void doSetGlobalLayoutListener() {
        final View mainView = (View) getParent();
        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                public void onGlobalLayout() {
                    int width = getWidth();
                    // Width stays 0 until the first real layout. The listener removes itself on
                    // the first pass with a width, so sizing happens once per attach.
                    if(width > 0){
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        LinearLayout sv_container = (LinearLayout) mainView.findViewById(R.id.toMeasure);
                        setHeights(mainView, R.id.bounceScrollView);
                        // The container is reset to the view's width and height only when its
                        // layout height is smaller. A MATCH_PARENT or WRAP_CONTENT height is
                        // negative, so it always counts as smaller.
                        if (sv_container.getLayoutParams().height < getHeight()) {
                            sv_container.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), getHeight()));
                        }
                    }

                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        doSetGlobalLayoutListener();
    }

}
