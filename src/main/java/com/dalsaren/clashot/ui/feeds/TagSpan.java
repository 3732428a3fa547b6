/*
 * A clickable text span drawn without underline, with link color black. Its text is white unless a
 * nonzero color is given, so zero means "no color". Subclasses supply onClick.
 */
package com.dalsaren.clashot.ui.feeds;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

abstract public class TagSpan extends ClickableSpan {

    int textColor = 0;

    protected TagSpan(int textColorInt){
        textColor = textColorInt;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        ds.linkColor = Color.BLACK;
        if (textColor!=0){
            ds.setColor(textColor);
        }
        ds.setUnderlineText(false);
    }

}
