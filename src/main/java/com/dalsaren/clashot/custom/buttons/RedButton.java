package com.dalsaren.clashot.custom.buttons;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.dalsaren.clashot.R;

public class RedButton extends Button {
	public RedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	/**
	 * Restores the idle look on detach, so a button removed while pressed does not come back
	 * dimmed.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	    setTextColor(Color.WHITE);
	    getBackground().setAlpha(255);
	    setBackgroundResource(R.drawable.long_red_btn);

		
	}
	
	/**
	 * Press dims the background to alpha 150. Release or cancel restores full alpha and the red drawable.
	 * The text stays white in both states, and a disabled button returns false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) 
            return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN){
            setTextColor(Color.WHITE);
            getBackground().setAlpha(150);
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setTextColor(Color.WHITE);
            getBackground().setAlpha(255);
            setBackgroundResource(R.drawable.long_red_btn);
        }
        return super.onTouchEvent(event);
	}
}
