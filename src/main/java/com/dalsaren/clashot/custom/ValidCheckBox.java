/*
 * A CheckBox that records whether it is valid and shows a red error message in a block inserted
 * into the enclosing LinearLayout right after itself or its wrapping block. The enclosing layout
 * is looked up in onAttachedToWindow, so setError with a message must come after attachment.
 * setError builds the message view and block once and later only updates and shows them; setValid
 * hides the block.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaren.clashot.R;

public class ValidCheckBox extends CheckBox {

    private TextView errorMessage;
    private LinearLayout errorBlock;
    private LinearLayout checkBoxBlock;
    private LinearLayout parentView;
    private int errorTextSize = 10;
    /**
     * null until setValid or setError is called, then true or false.
     */
    private Boolean isValid;

    /**
     * Keeps the default error text size of 10 pixels.
     */
    public ValidCheckBox(Context context) {
        super(context);
    }

    public ValidCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValidInput);
        // Read in pixels, with 10 as the fallback when the attribute is absent.
        errorTextSize = a.getDimensionPixelSize(0, errorTextSize);
                a.recycle();

    }

    public ValidCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValidInput);
        errorTextSize = a.getDimensionPixelSize(0, errorTextSize);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without its own text the check box is wrapped in a block together with a label
        if(getText().toString().length()==0){
            // Expects this check box two levels inside a block that is itself a child of a
            // LinearLayout; the casts throw ClassCastException if those views are of another type.
            checkBoxBlock = (LinearLayout) getParent().getParent();
            parentView = (LinearLayout) checkBoxBlock.getParent();
        }else{
            parentView = (LinearLayout) getParent();
        }
    }

    public Boolean isValid(){
        return  isValid;
    }

    public void setValid(){
        isValid = true;
        if(errorBlock!=null) {
            errorBlock.setVisibility(View.GONE);
        }
    }

    @Override
    public void setError(CharSequence error) {
        // Marks the box invalid even when error is null, in which case no message is shown or
        // changed.
        isValid = false;
        if(error!=null) {
            if (errorMessage == null) {
                errorMessage = new TextView(getContext());
                errorMessage.setTextColor(Color.RED);
                // errorTextSize is in pixels and setTextSize takes scaled pixels, so dividing by
                // scaledDensity keeps the pixel size: 30 px at scaled density 3 becomes 10 sp.
                errorMessage.setTextSize(errorTextSize / getContext().getResources().getDisplayMetrics().scaledDensity);
            }

            if(errorBlock==null){
                errorBlock = new LinearLayout(getContext());
                float errorIndent = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                errorBlock.setPadding(0, (int) errorIndent, 0, 0);
                errorBlock.addView(errorMessage);
                if(checkBoxBlock==null){
                    // The block is inserted directly after this view, or after its wrapping block,
                    // and is added only once.
                    parentView.addView(errorBlock, parentView.indexOfChild(this) + 1);
                }else {
                    parentView.addView(errorBlock, parentView.indexOfChild(checkBoxBlock) + 1);
                }

            }

            errorMessage.setText(error);
            errorBlock.setVisibility(View.VISIBLE);
        }
    }
}
