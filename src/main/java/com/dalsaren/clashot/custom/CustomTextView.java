/*
 * A TextView whose enable state and touches change its background's alpha: 255 when enabled, 100
 * when disabled, 40 while pressed and 255 again on release or cancel. Its own setAlpha calls are
 * made only on API 11 and above. Both background setters simply forward to super, and a disabled
 * view refuses touch events.
 */
package com.dalsaren.clashot.custom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	@SuppressLint("NewApi")
	public void setEnabled(boolean enabled) {
		// The background is changed only when one is set; with none, only the view alpha call
		// runs.
		if(enabled){
			if (Build.VERSION.SDK_INT >= 11)
				setAlpha(40);
			if(getBackground() != null){
				getBackground().setAlpha(255);
			}
		}else{
			if (Build.VERSION.SDK_INT >= 11)
				setAlpha(40);
			if(getBackground() != null){
				getBackground().setAlpha(100);
			}
		}

		super.setEnabled(enabled);
	}


	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackground(Drawable background) {
		super.setBackground(background);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When disabled the event never reaches super, so there is no click and no alpha change.
		if(!isEnabled())
			return false;

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			if (Build.VERSION.SDK_INT >= 11)
				setAlpha(40);
			if(getBackground() != null) {
				getBackground().setAlpha(40);
			}
		}

		// Release or cancel returns the background to 255 after the press set it to 40.
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (Build.VERSION.SDK_INT >= 11)
				setAlpha(40);
			if (getBackground() != null) {
				getBackground().setAlpha(255);
			}
		}

		return super.onTouchEvent(event);
	}
}
