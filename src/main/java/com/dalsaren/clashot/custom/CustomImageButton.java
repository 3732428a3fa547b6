/*
 * An ImageButton that signals its state through both image alpha and background alpha: 100 of 255
 * when disabled, 40 while pressed, and 255 when enabled or released. A BitmapDrawable background
 * is replaced by a drawable over a mutable ARGB_8888 copy of its bitmap. A disabled button refuses
 * touch events outright.
 */
package com.dalsaren.clashot.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class CustomImageButton extends ImageButton {


	public CustomImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setEnabled(boolean enabled) {
		if(enabled){
			// ImageView's int setAlpha takes 0 to 255 and applies to the image; the background's
			// alpha is set separately.
			setAlpha(255);
			if(getBackground() != null){
				getBackground().setAlpha(255);
			}
		}else{
			setAlpha(100);
			if(getBackground() != null){
				getBackground().setAlpha(100);
			}
		}
		super.setEnabled(enabled);
	}


	@Override
	public void setBackgroundDrawable(Drawable background) {

		// A BitmapDrawable's bitmap is copied so alpha changes stay on this view's own drawable.
		// Any other background is used as given.
		if (!(background instanceof BitmapDrawable)) {
			super.setBackgroundDrawable(background);
			return;
		}
		// The mutable ARGB_8888 copy keeps an alpha channel that setAlpha can change.
		Bitmap btn = ((BitmapDrawable) background).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		super.setBackgroundDrawable(new BitmapDrawable(getResources(), btn));
	}

	/**
	 * The API 16 entry point for backgrounds, with the same copying rule.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void setBackground(Drawable background) {
		if (!(background instanceof BitmapDrawable)) {
			super.setBackground(background);
			return;
		}
		Bitmap btn = ((BitmapDrawable)background).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		super.setBackground(new BitmapDrawable(getResources(), btn));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled button returns false before super, so it neither dims nor handles clicks.
		if(!isEnabled())
			return false;

		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			setAlpha(40);
			if(getBackground() != null){
				getBackground().setAlpha(40);
			}
		}

		// Release or cancel restores 255, undoing the press dimming set on ACTION_DOWN.
		if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			setAlpha(255);
			if (getBackground() != null) {
				getBackground().setAlpha(255);
			}
		}

		return super.onTouchEvent(event);
	}
}
