package com.dalsaren.clashot.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.dalsaren.clashot.utils.LogUtils;

/**
 * A LinearLayout that forwards its checked state to a Checkable given later through
 * setCheckableView, reporting unchecked while none is set.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable{

    private Checkable checkableView;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checkableView != null ? checkableView.isChecked() : false;
    }

    @Override
    public void setChecked(boolean bool) {
        // Only unchecking is passed on; a true value changes nothing and is only logged.
        if (checkableView != null && !bool) checkableView.setChecked(bool);
        LogUtils.LOGD("View", "checked: "+bool);
    }

    @Override
    public void toggle() {
        // Toggling only ever turns a checked view off and never turns it on.
        if (checkableView != null && checkableView.isChecked()) checkableView.toggle();

    }

    public void setCheckableView(Checkable view) {
        checkableView = view;
    }

}
