/*
 * A ToggleButton that a click or setChecked can turn on but not off; only setUnchecked clears it.
 */
package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class MenuItemButton extends ToggleButton{

    public MenuItemButton(Context context) {
        super(context);
    }

    public MenuItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItemButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked) {
        if (!isChecked())
            super.setChecked(checked);
    }

    /**
     * Goes straight to the superclass, skipping the guard in setChecked.
     */
    public void setUnchecked() {
        super.setChecked(false);
    }
}
