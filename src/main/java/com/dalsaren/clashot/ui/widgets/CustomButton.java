/*
 * Button that dims itself when disabled or pressed by changing the alpha of both its text colors
 * and its background. The text colors captured at construction are reused with alpha 255 for
 * normal, 100 for disabled and 40 while pressed. Backgrounds set through either setter go through
 * the bitmap copy described at those methods before any of these alpha changes apply.
 */
package com.dalsaren.clashot.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class CustomButton extends Button {

    /**
     * Captured once in the constructor. A later setTextColor from outside is replaced by this
     * original list at the next enable change or touch.
     */
    ColorStateList textColors;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor exists, so the button is built through layout
        // inflation or with explicit attrs.
        textColors = getTextColors();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // A BitmapDrawable's bitmap is copied into a mutable ARGB_8888 one, so later setAlpha
        // calls change only this button's drawable. Any other background is used as given.
        if (!(background instanceof BitmapDrawable)) {
            super.setBackgroundDrawable(background);
            return;
        }
        Bitmap btn = ((BitmapDrawable) background).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        super.setBackgroundDrawable(new BitmapDrawable(getResources(), btn));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setBackground(Drawable background) {
        // Same rule as setBackgroundDrawable: a BitmapDrawable's bitmap is copied, any other
        // background is used as given.
        if (!(background instanceof BitmapDrawable)) {
            super.setBackground(background);
            return;
        }
        Bitmap btn = ((BitmapDrawable) background).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        super.setBackground(new BitmapDrawable(getResources(), btn));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setEnabled(boolean enabled) {
        // Alpha 255 restores full opacity; 100 of 255 leaves about 39% when disabled. The
        // background and the text both change before the base class records the new state.
        if (enabled) {
            if (getBackground() != null) {
                getBackground().setAlpha(255);
            }
            setTextColor(textColors.withAlpha(255));
        } else {
            if (getBackground() != null) {
                getBackground().setAlpha(100);
            }
            setTextColor(textColors.withAlpha(100));
        }
        super.setEnabled(enabled);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled skips both the pressed dimming and the base class's click
        // handling.
        if (!isEnabled()) {
            return false;
        }
        // A press dims to 40 of 255; release or cancel restores 255 before the base class handles
        // the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setTextColor(textColors.withAlpha(40));
            if (getBackground() != null) {
                getBackground().setAlpha(40);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setTextColor(textColors.withAlpha(255));
            if (getBackground() != null) {
                getBackground().setAlpha(255);
            }
        }
        return super.onTouchEvent(event);
    }

}
