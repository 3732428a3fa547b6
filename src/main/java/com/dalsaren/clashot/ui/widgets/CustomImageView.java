/*
 * ImageView that dims its image and background when disabled or pressed. Disabled sets both alphas
 * to 100 of 255, ACTION_DOWN sets 40, and ACTION_UP or ACTION_CANCEL returns them to 255. While
 * disabled, touches are not handled at all, so no dimming or click happens. Bitmap backgrounds go
 * through the copy described at the background setters before any alpha change reaches them.
 */
package com.dalsaren.clashot.ui.widgets;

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

    @SuppressWarnings("deprecation")
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // ImageView's int setAlpha, which applies to the image drawable on a 0 to 255 scale
            // rather than View's float alpha.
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
        // The alpha changes come first and the base class then records the enabled state.
        super.setEnabled(enabled);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // A BitmapDrawable background has its bitmap copied so alpha changes affect only this
        // view; any other background, or null, is used as given.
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
        // Same rule as setBackgroundDrawable: a BitmapDrawable has its bitmap copied, anything
        // else is used as given.
        if (!(background instanceof BitmapDrawable)) {
            super.setBackground(background);
            return;
        }
        Bitmap btn = ((BitmapDrawable) background).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        super.setBackground(new BitmapDrawable(getResources(), btn));
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled skips the dimming and the base class's click handling.
        if (!isEnabled()) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setAlpha(40);
            if (getBackground() != null) {
                getBackground().setAlpha(40);
            }

        }

        // Up and cancel both restore full opacity, so a press that is cancelled, for example by a
        // parent taking over the gesture, does not leave the view dimmed.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setAlpha(255);
            if (getBackground() != null) {
                getBackground().setAlpha(255);
            }
        }
        return super.onTouchEvent(event);
    }

}
