/*
 * Paints a white label inside a translucent black segment at the bottom of a round image, using
 * the same chord geometry as the expert banner in ProfileCircleAvatar. setText and onSizeChanged
 * both rebuild the paints, label position and path through init, which reads the view's current
 * size. onDraw paints them whenever the text is non-empty.
 */
package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalsaren.clashot.utils.ClashotUtils;

public class SellerCircleAvatar extends AppCompatImageView {

    private static final int TEXT_SIZE_DP = 10;
    private static final int TEXT_LEFT_RIGHT_PADDING_DP = 2;

    private Path textBgPath;
    private Paint textBgPaint;
    private Paint textPaint;
    private float[] textPosition;
    private String text;

    public SellerCircleAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SellerCircleAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SellerCircleAvatar(Context context) {
        super(context);
    }

    /**
     * Before the view is measured, init works with a width and height of 0; onSizeChanged later
     * rebuilds everything with the real size.
     */
    public void setText(String text) {
        this.text = text;
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        init();
    }

    private void init() {
        // With no text there is nothing to lay out, and onDraw's isEmpty check keeps the unset
        // path and position from being used.
        if (this.text == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        int r = w / 2;
        int y0 = h / 2;

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);

        int textSizePx = ClashotUtils.convertDpToPx(getContext(), TEXT_SIZE_DP);
        textPaint.setTextSize(textSizePx);
        float textWidth = textPaint.measureText(text);
        int padding =
                ClashotUtils.convertDpToPx(getContext(), TEXT_LEFT_RIGHT_PADDING_DP);
        // The baseline sits at the height where the circle's chord equals the label width plus
        // padding per side; e.g. r 60, width 40, padding 4: 60 + sqrt(3600 - 576) ≈ 115.
        textPosition = new float[]{
                (w - textWidth) / 2,
                y0 + (float) Math.sqrt(Math.pow(r, 2) - Math.pow(textWidth / 2 + padding, 2))
        };

        textBgPath = new Path();
        RectF bgRect = new RectF(0, 0, w, h);
        // This is the angle in degrees, clockwise from 3 o'clock, of the point one text size above
        // the baseline; the arc sweeps to its mirror and close() adds the chord.
        float angle =
                (float) (Math.asin((textPosition[1] - textSizePx - y0) / r) * 180 / Math.PI);
        textBgPath.addArc(bgRect, angle, 180 - 2 * angle);
        textBgPath.close();
        textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setColor(0x50000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!TextUtils.isEmpty(text)) {
            canvas.drawPath(textBgPath, textBgPaint);
            canvas.drawText(text, textPosition[0], textPosition[1], textPaint);
        }
    }
}
