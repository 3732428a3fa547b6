/*
 * Badge-style TextView that shows a number and hides itself when the number is 0. On the first
 * layout with a nonzero width, a one-time listener styles the text as white, centered, single-line
 * and end-ellipsized, and reduces its RelativeLayout right and top margins. setCount posts its
 * update to the view's message queue, so the text and visibility change after the current call
 * returns.
 */
package com.dalsaren.clashot.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CountTextView extends TextView {

    /**
     * Last value applied by setCount; setupView reads it to decide the initial visibility.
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

            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                if(getWidth() > 0){
                    // removeOnGlobalLayoutListener exists only from Jelly Bean, so older versions
                    // use the older name. Either call limits the listener to one styling pass.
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
        // Requires the parent to be a RelativeLayout; any other LayoutParams type fails this cast.
        RelativeLayout.LayoutParams myparams = (RelativeLayout.LayoutParams) getLayoutParams();
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        // Text of two or more characters is offset by half the view's size, so a 40 px wide badge
        // has its right margin cut by 20. A single character is offset by a quarter, or 10 px. The
        // text at this one-time pass decides which.
        if (getText().length() > 1) {
            myparams.rightMargin = myparams.rightMargin - getWidth() / 2;
            myparams.topMargin = myparams.topMargin - getHeight() / 2;
        } else {
            myparams.rightMargin = myparams.rightMargin - (getWidth() / 4);
            myparams.topMargin = myparams.topMargin - getHeight() / 4;
        }

        setLayoutParams(myparams);
    }

    public void setCount(final int count) {
        // The queued runnable both stores mCount and sets the text, so setupView sees the value
        // only if the runnable has already run.
        post(new Runnable() {

            @Override
            public void run() {
                mCount = count;
                setText(String.valueOf(count));
                if (count == 0) {
                    setVisibility(GONE);
                } else if (getVisibility() != VISIBLE) {
                    setVisibility(VISIBLE);
                }
            }
        });
    }
}
