/*
 * An ImageView that reflects enabled state and touches through alpha: image and background go to
 * 100 of 255 when disabled, 40 while pressed, and back to 255 on enable, release or cancel. A
 * BitmapDrawable background is swapped for a drawable over a mutable ARGB_8888 copy of its bitmap,
 * while any other background passes through unchanged. It offers all three standard constructors,
 * so it can be built in code or inflated with a style.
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
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // ImageView's int setAlpha works on the 0 to 255 image alpha, and the background is
        // changed separately only when one exists.
        if (enabled) {
            setAlpha(255);
            if (getBackground() != null) {
                getBackground().setAlpha(255);
            }
        } else {
            setAlpha(100);
            if (getBackground() != null) {
                getBackground().setAlpha(100);
            }
        }
        // super.setEnabled runs after the alpha change, so isEnabled still returns the old value
        // while the alpha is applied.
        super.setEnabled(enabled);
    }


    @Override
    public void setBackgroundDrawable(Drawable background) {

        // A BitmapDrawable's bitmap is copied, which gives this view its own drawable. Any other
        // background is used as given.
        if (!(background instanceof BitmapDrawable)) {
            super.setBackgroundDrawable(background);
            return;
        }
        // The mutable copy has an alpha channel, so later setAlpha calls affect only this view's
        // drawable.
        Bitmap btn = ((BitmapDrawable) background).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        super.setBackgroundDrawable(new BitmapDrawable(getResources(), btn));
    }

    /**
     * The API 16 entry point for backgrounds, with the same copying rule as setBackgroundDrawable.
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
        // A disabled view refuses the event before super, so it gets no press dimming and no
        // click.
        if (!isEnabled())
            return false;

        // Pressing drops the image and the background to alpha 40 until ACTION_UP or
        // ACTION_CANCEL.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setAlpha(40);
            if (getBackground() != null) {
                getBackground().setAlpha(40);
            }
        }

        // Full alpha returns on ACTION_UP or ACTION_CANCEL.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setAlpha(255);
            if (getBackground() != null) {
                getBackground().setAlpha(255);
            }
        }

        return super.onTouchEvent(event);
    }
}
