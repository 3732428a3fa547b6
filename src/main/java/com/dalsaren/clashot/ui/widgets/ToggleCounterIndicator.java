/*
 * A clickable layout that inflates a counter text and an icon into itself and keeps a checked
 * flag. Every state change goes through setChecked. It picks countOn or countOff for the text,
 * refreshes the drawable state so state_checked selectors react, resizes the width through the
 * layout params and calls the listener. Attributes from XML seed the counts, text size, colour and
 * icon in the constructor. The first resize is posted because layout params may not exist yet
 * during construction.
 */
package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalsaren.clashot.R;

/**
 * View that changes it's state between {@code checked} and {@code unchecked}.
 * The view might be initialized with two different counters to show the
 * number of something in checked and unchecked state respectively. The
 * text size and color may also be configured.
 */
public class ToggleCounterIndicator extends RelativeLayout implements Checkable {

    public interface OnCheckedChangeListener {

        void onCheckedChanged(ToggleCounterIndicator v, boolean isChecked);
    }

    private static final String TAG = ToggleCounterIndicator.class.getSimpleName();

    /**
     * Sentinel meaning no text size came from XML; getTextSize returns it until setTextSize is
     * called.
     */
    private static final int NO_SIZE = -1;

    private TextView textView;
    private ImageView iconView;

    private boolean isChecked;
    private boolean isCheckable = true;

    private int countOn;
    private int countOff;
    private float textSize;
    private int textColor = Color.WHITE;
    private Drawable icon;

    private int buttonFullWith;
    private int buttonShrinkedWidth;

    /**
     * This Handler is bound to the constructing thread's Looper, so the view must be built on a
     * thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();

    private OnCheckedChangeListener onCheckedChangeListener;
    private View layout;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public ToggleCounterIndicator(Context context) {
        this(context, null);
    }
    public ToggleCounterIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleCounterIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            Resources.Theme theme = context.getTheme();
            TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.ToggleCounterIndicator,
                    0, 0);
            try {
                // Indexes 0 to 4 follow the order of the ToggleCounterIndicator styleable
                // attributes; recycle in finally releases the array even if a read throws.
                countOn = a.getInt(0, 0);
                countOff = a.getInt(1, 0);
                textSize = a.getDimension(2, NO_SIZE);
                textColor = a.getColor(3, Color.WHITE);
                icon = a.getDrawable(4);
            } finally {
                a.recycle();
            }
        }

        buttonFullWith = getResources().getDimensionPixelSize(R.dimen.feed_report_iv_btn_width);
        buttonShrinkedWidth = getResources().getDimensionPixelSize(R.dimen.feed_report_iv_btn_width_zero);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated children to this layout, so layout is this
        // view itself.
        layout = inflater.inflate(R.layout.toggle_text_indicator, this);

        textView = ButterKnife.findById(layout, R.id.toggle_text_indicator_text);
        iconView = ButterKnife.findById(layout, R.id.toggle_text_indicator_icon);

        // The view starts unchecked, so the off count is shown.
        setCounterValue(countOff);

        if (textSize != NO_SIZE) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        textView.setTextColor(textColor);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }

        // updateButtonSize does nothing without layout params, so the first sizing waits for a
        // later message, after the inflater or parent has had the chance to set them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateButtonSize();
            }
        });

        setClickable(true);
    }

    /**
     * Toggling before super.performClick means any OnClickListener already sees the new state.
     */
    @Override
    public boolean performClick() {
        if (isCheckable) {
            toggle();
        }
        return super.performClick();
    }

    private void setCounterValue(int count) {
        // Zero only hides the text; the TextView keeps its previous text, which getText then still
        // returns.
        if (count == 0) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(Integer.toString(count));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The listener fires on every call, even when checked is unchanged; setCountOn and
        // setCountOff use this path to refresh and so also notify.
        this.isChecked = checked;
        setCounterValue(isChecked ? countOn : countOff);
        refreshDrawableState();
        updateButtonSize();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    /**
     * Enables checkable state of the view. If {@code isCheckable} is {@code true}
     * then clicking the view automatically toggles its state.
     */
    public void setCheckable(boolean isCheckable) {
        this.isCheckable = isCheckable;
    }

    private void updateButtonSize() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // A view not yet in a parent has no layout params and nothing to size.
        if (lp == null) {
            return;
        }

        // The view gets full width when the count now shown is non-zero and the shrunk width
        // otherwise; e.g. checked with countOn 0 and countOff 5 gives the shrunk width.
        if ((isChecked && countOn != 0) || (!isChecked && countOff != 0)) {
            lp.width = buttonFullWith;
        } else if (countOff != 0 && countOn != 0) {
            lp.width = buttonShrinkedWidth;
        } else {
            lp.width = buttonShrinkedWidth;
        }

        invalidate();
        requestLayout();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot leaves room to merge state_checked into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public int getCountOn() {
        return countOn;
    }

    public void setCountOn(int countOn) {
        this.countOn = countOn;
        setChecked(isChecked);
    }

    public int getCountOff() {
        return countOff;
    }

    public void setCountOff(int countOff) {
        this.countOff = countOff;
        setChecked(isChecked);
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * The value is in pixels, matching the XML dimension path.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        invalidate();
        requestLayout();
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        iconView.setImageDrawable(icon);
        invalidate();
        requestLayout();
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textView.setTextColor(textColor);
        invalidate();
        requestLayout();
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * The listener also runs for programmatic setChecked, setCountOn and setCountOff calls, not
     * only for clicks.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
