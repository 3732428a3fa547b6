package com.dalsaren.clashot.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose ClickableSpans react to taps while every other touch falls through to the parent,
 * so a row holding it stays clickable. Unlike LinkMovementMethod, it neither scrolls nor selects
 * the text.
 */
public class LinkifiedTextView extends TextView {

    /**
     * The span under the last ACTION_DOWN; a tap fires only when ACTION_UP lands on the same span.
     */
    private ClickableSpan pressedSpan;

    public LinkifiedTextView(Context context) {
        super(context);
    }

    public LinkifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkifiedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = findSpan(event);
                return pressedSpan != null;
            case MotionEvent.ACTION_MOVE:
                return pressedSpan != null;
            case MotionEvent.ACTION_UP:
                ClickableSpan span = findSpan(event);
                boolean handled = pressedSpan != null;
                if (span != null && span == pressedSpan) {
                    span.onClick(this);
                }
                pressedSpan = null;
                return handled;
            case MotionEvent.ACTION_CANCEL:
                pressedSpan = null;
                return false;
            default:
                return false;
        }
    }

    /**
     * Returns the first ClickableSpan under the touch point, or null when there is none or the
     * point is past the end of its line.
     */
    private ClickableSpan findSpan(MotionEvent event) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
