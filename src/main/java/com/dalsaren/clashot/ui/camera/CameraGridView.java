/*
 * Draws a white rule-of-thirds grid: two horizontal and two vertical lines split the view into
 * nine cells, recomputed from the current size on every draw.
 */
package com.dalsaren.clashot.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

class CameraGridView extends View{
    
    private Paint paint;

    public CameraGridView(Context context, AttributeSet attrs){
        super(context, attrs);
        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas){
        if(paint == null) return;

        int height = getHeight();
        int width = getWidth();
        // Multiplying before the integer division keeps the positions whole pixels; a height of
        // 1000 puts the lines at 333 and 666.
        canvas.drawLine(0, height * 1 / 3, width, height * 1 / 3, paint);
        canvas.drawLine(0, height * 2 / 3, width, height * 2 / 3, paint);

        canvas.drawLine(width * 1 / 3, 0, width * 1 / 3, height, paint);
        canvas.drawLine(width * 2 / 3, 0, width * 2 / 3, height, paint);
    }
}
