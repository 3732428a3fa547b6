/*
 * A view that asks its parent not to intercept the gesture on touch down and allows interception
 * again on touch up.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RoundedInterceptorView extends View {

	public RoundedInterceptorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	public RoundedInterceptorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public RoundedInterceptorView(Context context) {
		super(context);
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP)
			getParent().requestDisallowInterceptTouchEvent(false);
		else if(action == MotionEvent.ACTION_DOWN)
			getParent().requestDisallowInterceptTouchEvent(true);
		// Returning false leaves the event unconsumed, so it passes on to other handlers.
		return false;
	}
}
