/*
 * A compound button showing an optional left icon, a text label and an optional right icon as one
 * horizontally centred row, with an optional background selector. Attributes read in init decide
 * which children are shown. onMeasure takes the full given size and onLayout places the three
 * children side by side, with both icons shifted slightly up from the text's bottom edge. The
 * Checkable state is pushed down to the children as their selected state and exposed as
 * state_checked in this view's drawable state. setText also rewrites the LinearLayout params, so
 * the parent must be a LinearLayout.
 */
package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.utils.UiUtils;

public class FeedCellBottomButton extends ViewGroup implements Checkable {

    /**
     * Appended to the drawable state while checked, so selectors can react to state_checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    private ImageView leftIconView;
    private ImageView rightIconView;
    private TextView textView;
    private StateListDrawable leftIcon;
    private StateListDrawable rightIcon;
    private String text;
    /**
     * Horizontal padding on each side of the text: 5dp normally, 0 when setText clears the text.
     */
    private int space;
    private boolean isChecked;
    private boolean isCheckIgnoreClick;
    private StateListDrawable selector;
    private ColorStateList colorStateList;
    /**
     * How far the icons' bottom sits above the text's bottom, 2dp.
     */
    private int iconsVerticalShift;

    public FeedCellBottomButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FeedCellBottomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FeedCellBottomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Attributes are read by index 0 to 4, which must match the declaration order of the
        // FeedCellBottomButton styleable; the drawable casts require StateListDrawable resources.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.FeedCellBottomButton, 0, 0);
        try {
            leftIcon = (StateListDrawable) a.getDrawable(0);
            rightIcon = (StateListDrawable) a.getDrawable(1);
            text = a.getString(2);
            isCheckIgnoreClick = a.getBoolean(3, false);
            selector = (StateListDrawable) a.getDrawable(4);
        } finally {
            // Recycled in finally so the TypedArray goes back to the pool even if a cast fails.
            a.recycle();
        }
        // Inflates the child layout directly into this view; the findViewById calls below depend
        // on that.
        inflate(context, R.layout.feed_cell_bottom_button, this);

        leftIconView = (ImageView) findViewById(R.id.feed_cell_bottom_left_button_icon);
        rightIconView = (ImageView) findViewById(R.id.feed_cell_bottom_right_button_icon);
        textView = (TextView) findViewById(R.id.feed_cell_bottom_button_text);
        space = UiUtils.fromDpInPx(context, 5);
        textView.setPadding(space, 0, space, 0);
        // A missing icon or empty text hides that child instead of leaving an empty slot.
        if(leftIcon != null)
            leftIconView.setBackgroundDrawable(leftIcon);
        else
            leftIconView.setVisibility(View.GONE);

        if(rightIcon != null)
            rightIconView.setBackgroundDrawable(rightIcon);
        else
            rightIconView.setVisibility(View.GONE);

        if(text != null && text.length() != 0)
            textView.setText(text);
        else
            textView.setVisibility(View.GONE);

        if(selector != null) {
            setBackgroundDrawable(selector);
        }
        iconsVerticalShift = UiUtils.fromDpInPx(getContext(), 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever the mode is, so the button fills the space it is offered,
        // and children get AT_MOST limits of that size.
        int rootW = View.MeasureSpec.getSize(widthMeasureSpec);
        int rootH = View.MeasureSpec.getSize(heightMeasureSpec);

        int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(rootW, View.MeasureSpec.AT_MOST);
        int childHeighMeasureSpec = View.MeasureSpec.makeMeasureSpec(rootH, View.MeasureSpec.AT_MOST);

        leftIconView.measure(childWidthMeasureSpec, childHeighMeasureSpec);
        rightIconView.measure(childWidthMeasureSpec, childHeighMeasureSpec);
        textView.measure(childWidthMeasureSpec, childHeighMeasureSpec);

        setMeasuredDimension(rootW, rootH);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int rootW = r - l;
        int rootH = b - t;

        int centerTop = rootH / 2;

        // Row width adds space once; e.g. a 300px button with 24px icons, an 80px text and space
        // 10 gives sumW 138 and a left start of 81.
        int sumW = leftIconView.getMeasuredWidth() +
                textView.getMeasuredWidth() +
                rightIconView.getMeasuredWidth() +
                space;
        // Center the icon-text-icon row horizontally
        int sidesPadding = (rootW - sumW) / 2;

        int leftStart = sidesPadding;
        int leftIconEnd = leftStart + leftIconView.getMeasuredWidth();
        int textViewEnd = leftIconEnd + textView.getMeasuredWidth();

        // The text is centred vertically on the middle of the button; the icons' bottoms are
        // placed iconsVerticalShift above the text's bottom.
        int textBottom = centerTop + textView.getMeasuredHeight() / 2;
        int iconsBottom = textBottom - iconsVerticalShift;

        leftIconView.layout(leftStart,
                iconsBottom - leftIconView.getMeasuredHeight(),
                leftIconEnd,
                iconsBottom);
        textView.layout(leftIconEnd,
                textBottom - textView.getMeasuredHeight(),
                textViewEnd, textBottom);
        rightIconView.layout(textViewEnd,
                iconsBottom - rightIconView.getMeasuredHeight(),
                textViewEnd + rightIconView.getMeasuredWidth(),
                iconsBottom);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    @Override
    public void setChecked(boolean checked) {
        dispatchCheckeChange(checked);
        isChecked = checked;
        // Triggers onCreateDrawableState, which adds state_checked when isChecked is true.
        refreshDrawableState();
        invalidate();
        requestLayout();
    }

    private void dispatchCheckeChange(boolean checked) {
        leftIconView.setSelected(checked);
        rightIconView.setSelected(checked);
        textView.setSelected(checked);
    }

    public void setCheckIgnoreClick(boolean isCheckIgnoreClick) {
        this.isCheckIgnoreClick = isCheckIgnoreClick;
    }

    /**
     * Empty or null text gives a fixed 60dp width with weight 0 and no text padding; otherwise
     * width 0 with weight 1, so the button shares the row with its siblings. The text view's
     * visibility is not changed here.
     */
    public void setText(String text) {
        this.text = text;
        textView.setText(text);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        if (text == null || text.isEmpty()) {
            lp.width = UiUtils.fromDpInPx(getContext(), 60);
            lp.weight = 0.0f;
            setLayoutParams(lp);
            space = UiUtils.fromDpInPx(getContext(), 0);
        } else {
            lp.width = 0;
            lp.weight = 1.0f;
            setLayoutParams(lp);
            space = UiUtils.fromDpInPx(getContext(), 5);
        }
        textView.setPadding(space, 0, space, 0);
    }

    public void setSelector(StateListDrawable selector) {
        setBackgroundDrawable(selector);
    }


    /**
     * One extra slot is requested so the checked state can be merged into the returned array.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setTextColor(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
        textView.setTextColor(colorStateList);
    }
}
