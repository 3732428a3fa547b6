/*
 * Turns horizontal drags on ListView rows into swipe-to-dismiss gestures. ACTION_DOWN picks the
 * dismissable row under the finger and starts a VelocityTracker. ACTION_MOVE turns the drag into a
 * swipe once it is mostly horizontal, then slides and fades the row. ACTION_UP either slides the
 * row out and hands it to collapse, which shrinks it and reports it, or slides it back. The
 * gesture fields are shared across events and cleared by resetGesture, while dismissing blocks new
 * gestures until a collapse has finished.
 */
package com.dalsaren.clashot.ui.messages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets a ListView row be swiped sideways to dismiss it. A row that is dragged past half its width,
 * or flung sideways, slides out and collapses, and then DismissCallbacks.onDismiss gets its
 * position; any other release slides it back. While a row is dragged the SwipeRefreshLayout is
 * disabled, so the gesture cannot start a refresh. Set it as the list's OnTouchListener and its
 * makeScrollListener as the list's OnScrollListener.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        /** Whether the row at this position may be swiped away. */
        boolean canDismiss(int position);

        /**
         * Called once a dismissed row has collapsed, with its position. The callback removes the
         * rows from the adapter, in the given (descending) order.
         */
        void onDismiss(ListView listView, int[] reverseSortedPositions);
    }

    private final ListView listView;
    private final SwipeRefreshLayout refreshLayout;
    private final DismissCallbacks callbacks;

    /**
     * Horizontal distance in pixels the finger must travel before a drag counts as a swipe.
     */
    private final int slop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Shared duration for the slide-out, the snap-back and the collapse animations.
     */
    private final long animationTime;

    /**
     * Starts at 1 so onTouch reads the real list width; it is re-read while below 2, which covers
     * a list not yet laid out (width 0).
     */
    private int viewWidth = 1;
    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Signed slop subtracted from the translation so the row starts moving from 0: with slop 16
     * and deltaX 20 the row is moved 4 pixels.
     */
    private int swipingSlop;
    /**
     * Non-null only during a gesture that began on a dismissable row; MOVE, UP and CANCEL ignore
     * events while it is null.
     */
    private VelocityTracker velocityTracker;
    private int downPosition;
    private View downView;
    /** True while the list scrolls or a dismissed row is collapsing; no swipe starts then. */
    private boolean paused;
    /**
     * True from the start of the slide-out until collapse ends, so ACTION_DOWN starts nothing
     * meanwhile.
     */
    private boolean dismissing;

    public SwipeDismissListViewTouchListener(ListView listView, SwipeRefreshLayout refreshLayout,
                                             DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        this.slop = vc.getScaledTouchSlop();
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.animationTime = listView.getContext().getResources()
                .getInteger(android.R.integer.config_shortAnimTime);
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.callbacks = callbacks;
    }

    /**
     * Swiping is paused while the list is scrolling, so a vertical scroll never turns into a
     * dismissal.
     */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only a finger-driven scroll pauses swiping; idle and fling states both clear the
                // flag.
                paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The width is read lazily because it is needed for the fade, the half-width test and the
        // slide-out distance.
        if (viewWidth < 2) {
            viewWidth = listView.getWidth();
        }

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (paused || dismissing) {
                    // Returning false leaves the down event to the list, so presses and scrolls
                    // still work.
                    return false;
                }
                downView = findChildUnder(motionEvent);
                if (downView != null) {
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    downPosition = listView.getPositionForView(downView);
                    // A row the callbacks refuse gets no tracker, so the rest of its gesture is
                    // ignored.
                    if (downPosition != ListView.INVALID_POSITION && callbacks.canDismiss(downPosition)) {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(motionEvent);
                    } else {
                        downView = null;
                    }
                }
                return false;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || paused) {
                    break;
                }
                velocityTracker.addMovement(motionEvent);
                float deltaX = motionEvent.getRawX() - downX;
                float deltaY = motionEvent.getRawY() - downY;
                // Starts a swipe once the drag passes the slop and is at least twice as wide as
                // tall: with slop 16 and deltaX 30, deltaY 10 starts it but deltaY 20 does not.
                if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    swipingSlop = deltaX > 0 ? slop : -slop;
                    // Stops the list's parents from taking over the gesture once the swipe has
                    // begun.
                    listView.requestDisallowInterceptTouchEvent(true);
                    setRefreshEnabled(false);
                    // Cancels the list's own handling (row press, long press) of this gesture.
                    MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                    // Keeps the pointer index bits of the original event alongside ACTION_CANCEL.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                            | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (swiping) {
                    downView.setTranslationX(deltaX - swipingSlop);
                    // Fades linearly to 0 at half the width: with viewWidth 1000 and deltaX 250,
                    // alpha is 0.5; anything past 500 is clamped to 0.
                    downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / viewWidth)));
                    // Consuming the move keeps the list from scrolling while the row is dragged.
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = motionEvent.getRawX() - downX;
                velocityTracker.addMovement(motionEvent);
                // Velocities come out in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // The distance test wins over the fling test; viewWidth / 2 is integer division.
                if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (swiping && minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && (velocityX < 0) == (deltaX < 0)) {
                    dismiss = true;
                    dismissRight = velocityX > 0;
                }
                if (dismiss && downView != null) {
                    // Copied into finals because resetGesture clears downView and downPosition
                    // before the animation ends.
                    final View dismissView = downView;
                    final int dismissPosition = downPosition;
                    dismissing = true;
                    dismissView.animate()
                            .translationX(dismissRight ? viewWidth : -viewWidth)
                            .alpha(0)
                            .setDuration(animationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Listeners stay on a view's animator across animations, so
                                    // this is cleared to keep later animations of the row from
                                    // collapsing it again.
                                    dismissView.animate().setListener(null);
                                    collapse(dismissView, dismissPosition);
                                }
                            });
                } else if (downView != null) {
                    downView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animationTime)
                            .setListener(null);
                }
                // Runs as soon as the animation starts, which also re-enables the refresh layout.
                resetGesture();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                // A row that never started swiping was not moved, so only a swiping row is
                // animated back.
                if (downView != null && swiping) {
                    downView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animationTime)
                            .setListener(null);
                }
                resetGesture();
                break;
            }
        }
        return false;
    }

    /**
     * Converts the raw screen point into list coordinates and returns the first visible child
     * whose hit rectangle contains it, or null over empty space.
     */
    private View findChildUnder(MotionEvent motionEvent) {
        Rect rect = new Rect();
        int[] listViewCoords = new int[2];
        listView.getLocationOnScreen(listViewCoords);
        int x = (int) motionEvent.getRawX() - listViewCoords[0];
        int y = (int) motionEvent.getRawY() - listViewCoords[1];
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
                return child;
            }
        }
        return null;
    }

    private void resetGesture() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        downX = 0;
        downY = 0;
        downView = null;
        // INVALID_POSITION marks that no row is held between gestures.
        downPosition = ListView.INVALID_POSITION;
        swiping = false;
        setRefreshEnabled(true);
    }

    /**
     * Shrinks the swiped-out row to nothing, then reports it and gives the recycled row view back
     * its original look and height.
     */
    private void collapse(final View dismissView, final int dismissPosition) {
        final ViewGroup.LayoutParams lp = dismissView.getLayoutParams();
        // Keeps both the layout height (possibly WRAP_CONTENT) and the measured pixel height; the
        // first is restored, the second is animated.
        final int originalLayoutHeight = lp.height;
        final int originalHeight = dismissView.getHeight();

        // Shrinks the row from its measured height down to 1 pixel, setting the layout height on
        // each frame.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(animationTime);
        animator.addUpdateListener(valueAnimator -> {
            lp.height = (Integer) valueAnimator.getAnimatedValue();
            dismissView.setLayoutParams(lp);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The row is reported first, then its alpha, translation and layout height are put
                // back, since the list may reuse the view for another row.
                callbacks.onDismiss(listView, new int[]{dismissPosition});
                dismissView.setAlpha(1f);
                dismissView.setTranslationX(0);
                lp.height = originalLayoutHeight;
                dismissView.setLayoutParams(lp);
                // Cleared last, so a new swipe can start only after the callback has run.
                dismissing = false;
            }
        });
        animator.start();
    }

    /**
     * A null refresh layout is allowed; then nothing is toggled.
     */
    private void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }
}
