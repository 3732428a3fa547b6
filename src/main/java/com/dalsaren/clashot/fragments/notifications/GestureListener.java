/*
 * Turns gestures on one notification row into changes to its delete button and into callbacks. The
 * caller must call resetCurrentItemInfo with the row's position and holder before the detector
 * delivers events, because both gesture handlers read viewHolder. A confirmed single tap hides a
 * visible delete button, and a long press toggles it. Each gesture then reports to
 * OnPerformedGestureListener.
 */
package com.dalsaren.clashot.fragments.notifications;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Context context;
    private final OnPerformedGestureListener onPerformedGestureListener;
    private int position;
    private Holder viewHolder;
    float downX;
    float downY;


    GestureListener(final Context context, final OnPerformedGestureListener onPerformedGestureListener) {
        this.context = context;
        this.onPerformedGestureListener = onPerformedGestureListener;
    }

    /**
     * Also zeroes downX and downY, so no coordinates carry over from the previous row.
     */
    void resetCurrentItemInfo(final int position, final Holder viewHolder) {
        downX = 0f;
        downY = 0f;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override public boolean onDown(MotionEvent e) {
        // Returning true claims the down event, so GestureDetector keeps detecting taps and long
        // presses for the rest of the gesture.
        return true;
    }

    /**
     * Fires only after the double-tap timeout passes, so a double tap is never counted as a single
     * click.
     */
    @Override public boolean onSingleTapConfirmed(MotionEvent e) {
        if(viewHolder.deleteBtn.getVisibility() == View.VISIBLE)
            viewHolder.hideDeleteButton(context);
        onPerformedGestureListener.onSingleClick(position, viewHolder);
        return true;
    }

    @Override public void onLongPress(MotionEvent e) {
        if(viewHolder.deleteBtn.getVisibility() != View.VISIBLE)
            viewHolder.showDeleteButton(context);
        else
            viewHolder.hideDeleteButton(context);
        onPerformedGestureListener.onLongClick(position, viewHolder);
    }

    interface OnPerformedGestureListener {
        void onSingleClick(int position, Holder viewHolder);
        void onLongClick(int position, Holder viewHolder);
    }
}
