/*
 * A checkable button laid out by hand from three children inflated from a layout: left icon, text
 * and right icon. init reads the icons, text and background selector from styled attributes and
 * hides any child it has nothing for. onMeasure takes whatever size the parent offers. onLayout
 * centers the row horizontally and aligns the icons slightly above the text's bottom. setChecked
 * mirrors the checked state into the children's selected state and adds state_checked to this
 * view's drawable state, so the child selectors and the background selector can both show it.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.utils.UiUtils;

public class FeedCellBottomButton extends ViewGroup implements Checkable {

    private boolean isChecked;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private StateListDrawable leftIcon;

    private StateListDrawable rightIcon;

    private String text;

    private boolean isCheckIgnoreClick;

    private ColorStateList colorStateList;

    private int space;

    private ImageView leftIconView;

    private ImageView rightIconView;

    private TextView textView;

    private int iconsVerticalShift;

    private StateListDrawable selector;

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
        // Attributes are read by index, so indices 0 to 4 must follow the order of the attributes
        // in the FeedCellBottomButton styleable.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FeedCellBottomButton,
                0, 0);

        try {

            // Icons and selector are cast to StateListDrawable, so these attributes must refer to
            // selector drawables or construction fails with ClassCastException.
            leftIcon = (StateListDrawable) typedArray.getDrawable(0);

            rightIcon = (StateListDrawable) typedArray.getDrawable(1);

            text = typedArray.getString(2);

            isCheckIgnoreClick = typedArray.getBoolean(3, false);

            selector = (StateListDrawable) typedArray.getDrawable(4);

        } finally {
            typedArray.recycle();
        }

        // Adds the layout's views as children of this view; the three findViewById calls below
        // need those ids in that layout.
        inflate(context, R.layout.feed_cell_bottom_button, this);

        leftIconView = (ImageView) findViewById(R.id.feed_cell_bottom_left_button_icon);
        rightIconView = (ImageView) findViewById(R.id.feed_cell_bottom_right_button_icon);
        textView = (TextView) findViewById(R.id.feed_cell_bottom_button_text);
        space = UiUtils.fromDpInPx(context, 5);
        // Text padding is part of the text view's measured width, so it widens the centered row.
        textView.setPadding(space, 0, space, 0);

        if (leftIcon != null) {
            leftIconView.setBackgroundDrawable(leftIcon);
        } else {
            leftIconView.setVisibility(GONE);
        }

        if (rightIcon != null) {
            rightIconView.setBackgroundDrawable(rightIcon);
        } else {
            rightIconView.setVisibility(GONE);
        }

        if (text == null || text.length() == 0) {
            textView.setVisibility(GONE);
        } else {
            textView.setText(text);
        }

        if (selector != null) {
            setBackgroundDrawable(selector);
        }

        iconsVerticalShift = UiUtils.fromDpInPx(getContext(), 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rootW = MeasureSpec.getSize(widthMeasureSpec);
        int rootH = MeasureSpec.getSize(heightMeasureSpec);
        // Children may use up to the full offered size; this view reports the offered size as its
        // own whatever the measure mode.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(rootW, MeasureSpec.AT_MOST);
        int childHeighMeasureSpec = MeasureSpec.makeMeasureSpec(rootH, MeasureSpec.AT_MOST);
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

        int sumW = leftIconView.getMeasuredWidth()
                + textView.getMeasuredWidth()
                + rightIconView.getMeasuredWidth()
                + space;
        // Example: width 200, icons of 24, a 60-pixel text view and space 10 give sumW 118 and a
        // side offset of 41. space is counted here but no gap is placed in the row, so the row
        // sits space/2 left of center.
        int sidesPadding = (rootW - sumW) / 2;

        int leftStart = sidesPadding;
        int leftIconEnd = leftStart + leftIconView.getMeasuredWidth();
        int textViewEnd = leftIconEnd + textView.getMeasuredWidth();

        int textBottom = centerTop + textView.getMeasuredHeight() / 2;
        // Icons are bottom-aligned iconsVerticalShift above the text's bottom, while the text is
        // centered vertically.
        int iconsBottom = textBottom - iconsVerticalShift;
        leftIconView.layout(leftStart, iconsBottom - leftIconView.getMeasuredHeight(), leftIconEnd, iconsBottom);
        textView.layout(leftIconEnd, textBottom - textView.getMeasuredHeight(), textViewEnd, textBottom);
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
        // Children get the selected state so their own selectors can switch images; the checked
        // flag is set before refreshDrawableState, which rebuilds this view's state through
        // onCreateDrawableState.
        dispatchCheckeChange(checked);
        isChecked = checked;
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

    public void setText(String text) {
        this.text = text;
        textView.setText(text);
        // The cast needs LinearLayout params, so this must be called once the view has them,
        // inside a LinearLayout parent.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
        // Non-empty text shares free width by weight; empty text gets a fixed width from
        // fromDpInPx(60) and no text padding. The text view's visibility is left as init set it.
        if (text != null && !text.isEmpty()) {
            lp.width = 0;
            lp.weight = 1;
            setLayoutParams(lp);
            space = UiUtils.fromDpInPx(getContext(), 5);
        } else {
            lp.width = UiUtils.fromDpInPx(getContext(), 60);
            lp.weight = 0;
            setLayoutParams(lp);
            space = UiUtils.fromDpInPx(getContext(), 0);
        }

        textView.setPadding(space, 0, space, 0);
    }

    public void setSelector(StateListDrawable selector) {
        setBackgroundDrawable(selector);
    }

    public void setTextColor(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
        textView.setTextColor(colorStateList);
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;

    }

}
