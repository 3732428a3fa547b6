/*
 * A Button that shows its state through alpha on both text and background: 100 of 255 when
 * disabled, 40 while pressed, and 255 when enabled or released. A BitmapDrawable background is
 * replaced by a drawable over a mutable ARGB_8888 copy of its bitmap. All text alpha changes are
 * applied to the color list captured at construction.
 */
package com.dalsaren.clashot.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class CustomButton extends Button {

    /**
     * Captured once in the constructor; each enable change or touch resets the text color from
     * this list, so a later setTextColor is overwritten.
     */
    ColorStateList textColors;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        textColors = getTextColors();
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {

        // A BitmapDrawable's bitmap is copied so this button gets its own drawable to change alpha
        // on. Any other background is used as given.
        if (!(background instanceof BitmapDrawable)) {
            super.setBackgroundDrawable(background);
            return;
        }
        // The copy is mutable and ARGB_8888, which keeps an alpha channel for the setAlpha calls
        // below.
        Bitmap btn = ((BitmapDrawable) background).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        super.setBackgroundDrawable(new BitmapDrawable(getResources(), btn));
    }

    /**
     * The API 16 entry point for backgrounds, with the same copying rule as setBackgroundDrawable.
     */
    @Override
    @TargetApi(16)
    public void setBackground(Drawable background) {
        if (!(background instanceof BitmapDrawable)) {
            super.setBackground(background);
            return;
        }
        Bitmap btn = ((BitmapDrawable) background).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        super.setBackground(new BitmapDrawable(getResources(), btn));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Alpha is set before super.setEnabled, and a null background gets only the text change.
        if(enabled){
            if(getBackground() != null){
                getBackground().setAlpha(255);
            }
            setTextColor(textColors.withAlpha(255));
        }else{
            if(getBackground() != null){
                getBackground().setAlpha(100);
            }
            setTextColor(textColors.withAlpha(100));
        }

        super.setEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled the event is refused without reaching super, so there is neither press
        // dimming nor click handling.
        if(!isEnabled())
            return false;

        // Dims on press and restores full alpha on ACTION_UP or ACTION_CANCEL.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            setTextColor(textColors.withAlpha(40));
            if(getBackground() != null) {
                getBackground().setAlpha(40);
            }
        }

        // CANCEL is included so a press interrupted by a parent still returns to full alpha.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setTextColor(textColors.withAlpha(255));
            if (getBackground() != null) {
                getBackground().setAlpha(255);
            }
        }

        return super.onTouchEvent(event);
    }
}
