package com.dalsaren.clashot.ui.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose clickable spans can swallow the view's own click. A tap on a span reaches the
 * span first; the span calls preventNextClick so the click that TextView performs for the same tap
 * does not also reach the OnClickListener.
 */
public class ClickPreventableTextView extends TextView {

    private boolean preventClick;

    public ClickPreventableTextView(Context context) {
        super(context);
    }

    public ClickPreventableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickPreventableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True while a prevented click is still pending, i.e. this tap has already been handled.
     */
    public boolean shouldIgnoreClick() {
        return preventClick;
    }

    /**
     * Drops the next performClick, and only that one.
     */
    public void preventNextClick() {
        preventClick = true;
    }

    @Override
    public boolean performClick() {
        if (preventClick) {
            preventClick = false;
            return true;
        }
        return super.performClick();
    }
}
