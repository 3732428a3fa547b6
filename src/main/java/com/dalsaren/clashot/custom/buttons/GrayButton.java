/*
 * A Button that, while pressed, shows white text over a background dimmed to alpha 150. It
 * restores black text, full alpha and the gray drawable on release, on cancel, and when it is
 * detached from the window.
 */
package com.dalsaren.clashot.custom.buttons;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.dalsaren.clashot.R;

public class GrayButton extends Button {

	public GrayButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	    // Resets the pressed look on detach, so a button removed mid-press is not re-attached
	    // still dimmed.
	    setTextColor(Color.BLACK);
	    getBackground().setAlpha(255);
	    setBackgroundResource(R.drawable.long_gray_btn);

		
	}
	
	/**
	 * Press dims the background to alpha 150 with white text. Release or cancel restores black text
	 * and full alpha. A disabled button returns false.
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
            setTextColor(Color.BLACK);
            getBackground().setAlpha(255);
            setBackgroundResource(R.drawable.long_gray_btn);
        }
        // The event still reaches Button, so click listeners and the pressed state keep working;
        // other actions such as ACTION_MOVE change nothing here.
        return super.onTouchEvent(event);
	}
}
