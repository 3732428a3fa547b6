/*
 * A count badge that styles itself once, on the first layout pass where it has a width: white
 * centered single-line text, hidden at zero, and margins pulled in by part of its measured size.
 * setCount posts its update to the view's message queue, storing the value that the styling step
 * reads and showing the badge for any nonzero count. The badge must sit in a RelativeLayout, since
 * the styling step casts its layout params to that type.
 */
package com.dalsaren.clashot.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CountTextView extends TextView {

    /**
     * Last value applied by setCount's posted runnable; setupView reads it to decide whether to
     * hide the badge.
     */
    private int mCount = 0;

    public CountTextView(Context context) {
        super(context);

        initGlobalLayoutListener();
    }

    public CountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGlobalLayoutListener();
    }

    public CountTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGlobalLayoutListener();
    }

    public void initGlobalLayoutListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                if (getWidth() > 0) {

                    // Before Jelly Bean only the older removeGlobalOnLayoutListener name exists;
                    // both remove the listener so styling runs once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    setupView();
                }
            }
        });
    }

    private void setupView() {
        // Hidden unless setCount has already applied a nonzero value.
        if (mCount == 0) {
            setVisibility(GONE);
        }

        // The parent must be a RelativeLayout, since this cast fails for any other params type.
        RelativeLayout.LayoutParams myparams = (RelativeLayout.LayoutParams) getLayoutParams();

        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        // Two or more characters subtract half the size, one character a quarter: a 40×20 px badge
        // showing "12" loses 20 from rightMargin and 10 from topMargin.
        if (getText().length() > 1) {
            myparams.rightMargin -= getWidth() / 2;
            myparams.topMargin -= getHeight()/2;
        } else {
            myparams.rightMargin -= getWidth() / 4;
            myparams.topMargin -= getHeight()/4;
        }

        setLayoutParams(myparams);
    }

    public void setCount(final int count) {
        // View.post may be called from any thread; the text and visibility change run later on the
        // view's own thread.
        post(new Runnable() {
            @Override
            public void run() {
                mCount = count;
                setText(String.valueOf(count));

                // Zero hides the badge; any other value, negative included, shows it.
                if (count == 0) {
                    setVisibility(View.GONE);
                } else {
                    if (getVisibility() != View.VISIBLE) {
                        setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }



}
