/*
 * TextView that changes its whole-view alpha and its background alpha on enable changes and
 * touches. The view alpha call is made only on Honeycomb or later, where View.setAlpha(float)
 * exists; the background alpha is set on every version. Both background setters hand the drawable
 * straight to the base class.
 */
package com.dalsaren.clashot.ui.widgets;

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

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setAlpha(40);
            }

            // The background goes to 255 when enabled and 100 when disabled, on the 0 to 255
            // scale.
            if (getBackground() != null) {
                getBackground().setAlpha(255);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setAlpha(40);
            }

            if (getBackground() != null) {
                getBackground().setAlpha(100);
            }
        }
        super.setEnabled(enabled);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The drawable is passed through as given; unlike the button and image view here, no
        // bitmap copy is made.
        super.setBackgroundDrawable(background);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touches are left unhandled and skip the alpha changes.
        if (!isEnabled()) {
            return false;
        }

        // A press sets the background alpha to 40; up or cancel sets it back to 255.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setAlpha(40);
            }

            if (getBackground() != null) {
                getBackground().setAlpha(40);
            }

        }

        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                setAlpha(40);
            }

            if (getBackground() != null) {
                getBackground().setAlpha(255);
            }
        }
        return super.onTouchEvent(event);
    }

}
