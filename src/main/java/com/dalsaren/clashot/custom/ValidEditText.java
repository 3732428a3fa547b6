/*
 * An EditText with three validity states: null after construction or resetState, and true or false
 * after setValid or setError. Each state sets its own border background and right-hand icon: green
 * with the correct indicator, red with the error indicator, or the regular border with no icon.
 * Icons are scaled to iconSize, which onMeasure derives from the measured height. setError also
 * shows a red message in a block inserted after this view into the parent LinearLayout found on
 * attachment, while setValid and resetState hide that block.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class ValidEditText extends EditText {
    /**
     * -1 until the first measure; setValid uses it as the bitmap size, and createScaledBitmap
     * rejects a non-positive size, so setValid must follow measuring.
     */
    public int iconSize = -1;
    public Boolean isValid;
    private TextView errorMessage;
    private LinearLayout errorBlock;
    private LinearLayout parentView;
    private Bitmap iconCorrect;
    private Bitmap iconError;
    private int errorTextSize = 10;

    /**
     * Keeps the default error text size of 10 pixels.
     */
    public ValidEditText(Context context) {
        super(context);
        isValid = null;
        init();
    }

    public ValidEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        isValid = null;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValidInput);
        errorTextSize = a.getDimensionPixelSize(0, errorTextSize);
        a.recycle();
        init();
    }

    private void init() {
        Resources res = getResources();
        // Both indicator bitmaps are decoded once here and rescaled on each setValid call.
        iconCorrect = BitmapFactory.decodeResource(res, R.drawable.indicator_input_correct);
        iconError = BitmapFactory.decodeResource(res, R.drawable.indicator_input_error);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        parentView = (LinearLayout) getParent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The values cross over twice, so width ends up as the measured width and height as the
        // measured height; the measured size stays as the base class computed it, and only
        // iconSize is derived.
        int desiredHeight = getMeasuredWidth();
        int desiredWidth = getMeasuredHeight();
        int width;
        int height;

        width = desiredHeight;
        height = desiredWidth;
        setMeasuredDimension(width, height);
        // A measured height of 120 pixels gives a 78-pixel square icon.
        iconSize = (int) (height * 0.65);
    }

    public Boolean isValid() {
        return isValid;
    }

    /**
     * Builds a new scaled bitmap and drawable on each call, and hides the error block even for
     * false, so setError shows it again afterwards.
     */
    public void setValid(boolean state) {
        isValid = state;
        if (isValid) {
            setBackgroundResource(R.drawable.edit_text_border_green);
            Drawable d = new BitmapDrawable(Bitmap.createScaledBitmap(iconCorrect, iconSize, iconSize, true));
            d.setBounds(0, 0, iconSize, iconSize);
            setCompoundDrawables(null, null, d, null);
        } else {
            setBackgroundResource(R.drawable.edit_text_border_red);
            Drawable d = new BitmapDrawable(Bitmap.createScaledBitmap(iconError, iconSize, iconSize, true));
            d.setBounds(0, 0, iconSize, iconSize);
            setCompoundDrawables(null, null, d, null);
        }

        if(errorBlock!=null) {
            errorBlock.setVisibility(View.GONE);
        }
    }

    @Override
    public void setError(CharSequence error) {
        // setValid(false) hides the block first, so setError(null) leaves the red state with no
        // message shown.
        setValid(false);
        if(error!=null) {
            if (errorMessage == null) {
                errorMessage = new TextView(getContext());
                errorMessage.setTextColor(Color.RED);
                // Converts the pixel size to scaled pixels, as ValidCheckBox does.
                errorMessage.setTextSize(errorTextSize / getContext().getResources().getDisplayMetrics().scaledDensity);
            }

            if(errorBlock==null){
                errorBlock = new LinearLayout(getContext());
                float errorIndent = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                errorBlock.setPadding(0, (int) errorIndent, 0, 0);
                errorBlock.addView(errorMessage);
                // parentView is set on attachment, so the first call with a message must come
                // after it; later calls reuse this block.
                parentView.addView(errorBlock, parentView.indexOfChild(this) + 1);
            }

            errorMessage.setText(error);
            errorBlock.setVisibility(View.VISIBLE);
        }
    }

    public void resetState(){
        isValid = null;
        setBackgroundResource(R.drawable.edit_text_border_regular);
        // With all four drawables null this simply removes the icon.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if(errorBlock!=null){
            errorBlock.setVisibility(View.GONE);
        }
    }
}
