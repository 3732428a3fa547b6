/*
 * A clickable, checkable layout showing an icon and a count, whose width and drawable state follow
 * the checked state. A click toggles it when checkable, and setChecked then shows countOn or
 * countOff, hides the count when it is zero, adds state_checked to the drawable state, resizes the
 * view and notifies the listener. Initial values come from XML attributes, and setCountOn and
 * setCountOff re-apply the current state so the display follows them. The first width update is
 * posted to the handler, because layout params do not exist during construction.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.content.res.TypedArray;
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

public class ToggleCounterIndicator extends RelativeLayout implements Checkable {

    private static final String TAG = "ToggleCounterIndicator";
    /**
     * Marks that XML gave no text size, in which case the layout's own size is kept.
     */
    private static final int NO_SIZE = -1;

    public interface OnCheckedChangeListener {
        public void onCheckedChanged(ToggleCounterIndicator view, boolean isChecked);
    }

    /**
     * When false, clicks still reach click listeners but do not toggle.
     */
    private boolean isCheckable = true;

    private boolean isChecked;
    /**
     * Created on the constructing thread, which must have a Looper; it defers the first size
     * update.
     */
    private Handler handler = new Handler();
    private TextView textView;
    private ImageView iconView;
    private View layout;

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    private int countOn;
    private int countOff;
    private float textSize;
    private int textColor = 0xFFFFFFFF;
    private Drawable icon;
    private OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Pixel widths from resources, written into the layout params by updateButtonSize.
     */
    private int buttonFullWith;
    private int buttonShrinkedWidth;

    public ToggleCounterIndicator(Context context) {
        this(context, null);
    }

    public ToggleCounterIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleCounterIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (attrs != null) {
            // Indexes 0 to 4 are read as on count, off count, text size, text color and icon, so
            // they must match the styleable's attribute order.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ToggleCounterIndicator, 0, 0);
            try {
                countOn = a.getInt(0, 0);
                countOff = a.getInt(1, 0);
                textSize = a.getDimension(2, NO_SIZE);
                textColor = a.getColor(3, 0xFFFFFFFF);
                icon = a.getDrawable(4);

            } finally {
                // Recycled in finally so the array is released even if reading an attribute
                // throws.
                a.recycle();
            }
        }

        buttonFullWith = getResources().getDimensionPixelSize(R.dimen.feed_report_iv_btn_width);
        buttonShrinkedWidth = getResources().getDimensionPixelSize(R.dimen.feed_report_iv_btn_width_zero);
        // Inflating with this as root attaches the children to this view and returns this view, so
        // layout and this are the same object.
        layout = LayoutInflater.from(context).inflate(R.layout.toggle_text_indicator, this);
        textView = (TextView) ButterKnife.findById(layout, R.id.toggle_text_indicator_text);

        iconView = (ImageView) ButterKnife.findById(layout, R.id.toggle_text_indicator_icon);

        // The view starts unchecked, so the off count is shown first.
        setCounterValue(countOff);
        if (textSize != NO_SIZE) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        textView.setTextColor(textColor);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
        // Layout params are not available until the view is attached
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateButtonSize();
            }
        });

        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (isCheckable) {
            toggle();
        }
        return super.performClick();
    }

    private void setCounterValue(int counterVal) {
        // A zero count hides the text instead of showing 0; the text keeps its previous value
        // while hidden.
        if (counterVal == 0) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(Integer.toString(counterVal));
        }
    }

    /**
     * The listener is notified on every call, even when the state is unchanged, including the
     * calls from setCountOn and setCountOff.
     */
    @Override public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        setCounterValue(isChecked ? countOn : countOff);
        refreshDrawableState();
        updateButtonSize();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, isChecked);
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void toggle() {
        setChecked(!isChecked);
    }

    public void setCheckable(boolean checkable) {
        isCheckable = checkable;
    }

    /**
     * Needs layout params, so it does nothing until the view is in a parent; the constructor
     * defers its first call for that reason. Full width is used whenever the shown count is
     * non-zero, and the shrunk width otherwise.
     */
    private void updateButtonSize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        // For example, checked with countOn 3 gives full width, while checked with countOn 0 gives
        // the shrunk width whatever countOff is.
        if ((isChecked && countOn != 0) || (!isChecked && countOff != 0)) {
            params.width = buttonFullWith;
        } else if (countOff != 0 && countOn != 0) {
            params.width = buttonShrinkedWidth;
        } else {
            params.width = buttonShrinkedWidth;
        }
        invalidate();
        requestLayout();
    }

    @Override public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates can write state_checked into the
        // array's free space.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public int getCountOn() {
        return countOn;
    }

    /**
     * Re-applies the current state so the shown count and width follow the new value; this also
     * fires the listener.
     */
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
     * The size is taken in pixels, the same unit as the XML dimension read in the constructor.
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

    /**
     * Returns the last count text set; it is the layout's own text until a non-zero count has been
     * shown.
     */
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

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
