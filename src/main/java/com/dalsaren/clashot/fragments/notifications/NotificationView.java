/*
 * Tracks how far a touch moves horizontally versus vertically and, once the drag is mostly
 * sideways, asks its parent to stop intercepting. The intercept step resets the counters on each
 * down event, and onTouchEvent accumulates distance and decides.
 */
package com.dalsaren.clashot.fragments.notifications;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.dalsaren.clashot.fragments.FragmentNotifications;

public class NotificationView extends LinearLayout {


	private static final String LOG_TAG = FragmentNotifications.class.getSimpleName() + ":" + NotificationView.class.getSimpleName();
	/**
	 * Number of moves counted before the direction is first decided.
	 */
	private static final int MOVE_SENSITIVITY = 2;

	private float lastX;
	private float lastY;
	private float xDistance;
	private float yDistance;
	private float moveCount;

	public NotificationView(android.content.Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotificationView(android.content.Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			xDistance = yDistance = 0f;
			lastX = ev.getX();
			lastY = ev.getY();
			moveCount = 0;
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveCount++;
			final float curX = event.getX();
			final float curY = event.getY();
			// lastX only advances after the third move, so the first moves each add their full
			// offset from the down point.
			xDistance += Math.abs(curX - lastX);
			yDistance += Math.abs(curY - lastY);
			if (moveCount > MOVE_SENSITIVITY) {
				lastX = curX;
				lastY = curY;
				// curY > 0 requires the touch to be below this view's top edge.
				if (curY > 0 && xDistance > yDistance) {
					getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
