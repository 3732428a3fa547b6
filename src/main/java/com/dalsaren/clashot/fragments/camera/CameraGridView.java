/*
 * Draws a rule-of-thirds overlay, two horizontal and two vertical white lines that split the view
 * into nine cells.
 */
package com.dalsaren.clashot.fragments.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

class CameraGridView extends View {

    private Paint paint = new Paint();

    public CameraGridView(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Opaque white in ARGB.
        paint.setColor(0xFFFFFFFF);

    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (null != paint) {

            int h = getHeight();
            int w = getWidth();

            //horizontal lines
            canvas.drawLine(0, h * 1 / 3, w, h * 1 / 3, paint);
            canvas.drawLine(0, h * 2 / 3, w, h * 2 / 3, paint);

            //vertical lines
            canvas.drawLine(w * 1 / 3, 0, w * 1 / 3, h, paint);
            canvas.drawLine(w * 2 / 3, 0, w * 2 / 3, h, paint);

        }
    }

}
