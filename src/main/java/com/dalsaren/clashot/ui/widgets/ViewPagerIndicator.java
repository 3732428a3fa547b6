/*
 * Draws a horizontally centred row of numbered page markers, with the current page in the selected
 * colours and the rest in the normal ones. setCount and setCurrent store the page count and
 * selection and invalidate. onDraw reads the size and shifts the canvas to centre the row. It then
 * draws the markers left to right, and each drawElement call moves the canvas on by the marker
 * width plus a gap. Above seven pages the row is cut to seven slots: the first three, one middle
 * slot and the last three.
 */
package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaren.clashot.utils.UiUtils;

public class ViewPagerIndicator extends View {

    private final int NORMAL_BACKGROUND = Color.rgb(255, 255, 255);
    private final int NORMAL_TEXT_COLOR = Color.BLACK;
    private final int SELECTED_BACKGROUND = Color.rgb(114, 179, 49);
    private final int SELECTED_TEXT_COLOR = Color.WHITE;
    private int spaceW;
    private TextPaint textPaint;
    private int circleR;
    private int count;
    private Paint paint;
    /**
     * One-based, since setCurrent stores its argument plus one; it stays 0 until then, so no
     * marker is selected.
     */
    private int current;
    private RectF circleRect;
    private float circleX;
    private float circleY;
    private int rootW;
    private int rootH;
    private int circlePadding;

    public ViewPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        spaceW = UiUtils.fromDpInPx(context, 7);
        circleR = UiUtils.fromDpInPx(context, 5);
        // This is the inner margin of a marker: a label wider than the circle minus this margin on
        // each side gets a wider rounded rectangle.
        circlePadding = UiUtils.fromDpInPx(context, 1) + 1;
        textPaint = new TextPaint();
        textPaint.setTextSize(UiUtils.fromDpInPx(context, 8));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With fewer than two pages nothing is drawn.
        if (count >= 2) {
            canvas.clipRect(0, 0, getWidth(), getHeight());
            rootW = getWidth();
            rootH = getHeight();
            offsetCanvasToBeInCenter(canvas);
            // For count 10 and current 5 the slots read 1 2 3 5 8 9 10; with current 2 or 8 the
            // middle slot is an ellipsis and the selection shows in its own slot.
            boolean needEllipsize = count > 7 ? true : false;
            makeCalculations();
            if (needEllipsize) {
                for (int i = 1; i <= 3; i++) {
                    drawElement(canvas, Integer.toString(i), isCircleSelected(i));
                }

                final boolean isCircleSelected;
                final String symbol;
                if (current > 3 && current < count - 2) {
                    isCircleSelected = true;
                    symbol = Integer.toString(current);
                } else {
                    isCircleSelected = false;
                    symbol = "…";
                }
                drawElement(canvas, symbol, isCircleSelected);

                for (int i = count - 2; i <= count; i++) {
                    drawElement(canvas, Integer.toString(i), isCircleSelected(i));
                }
            } else {
                for (int i = 1; i <= count; i++) {
                    drawElement(canvas, Integer.toString(i), isCircleSelected(i));
                }
            }
        }
    }

    private void offsetCanvasToBeInCenter(Canvas canvas) {
        // Centres the nominal width of at most seven circle diameters plus gaps; e.g. width 300,
        // circleR 10, spaceW 14, five pages: (300 - 100 - 56) / 2 = 72.
        int countOfElements = count < 8 ? count : 7;
        int offset = (rootW - circleR * 2 * countOfElements - spaceW * (countOfElements - 1)) / 2;
        canvas.translate(offset, 0);
    }

    private boolean isCircleSelected(int realN) {
        return current == realN;
    }

    private void drawElement(Canvas canvas, String label, boolean isCircleSelected) {
        float textW = textPaint.measureText(label);
        float addToTranslateWidth = circleR * 2;
        int circleW = (circleR - circlePadding) * 2;
        // A label wider than the circle's inner diameter gets a rounded rectangle of text width
        // plus padding on both sides, and the next marker shifts right by that width instead.
        if (textW > circleW) {
            addToTranslateWidth = textW + circlePadding * 2;
            drawOval(canvas, label, isCircleSelected, addToTranslateWidth);
        } else {
            drawCicle(canvas, label, isCircleSelected);
        }
        // Translations accumulate on the canvas, so the markers must be drawn in left-to-right
        // order.
        canvas.translate(spaceW + addToTranslateWidth, 0);
    }

    private void makeCalculations() {
        // The marker box sits at the canvas origin, vertically centred; circleX and circleY are
        // its centre, reused for every marker because the canvas moves instead.
        circleRect = new RectF(0, rootH / 2 - circleR, (circlePadding + circleR) * 2, rootH / 2 + circleR);
        circleX = circleRect.left + circleRect.width() / 2;
        circleY = circleRect.top + circleRect.height() / 2;
    }

    private void drawOval(Canvas canvas, String label, boolean isCircleSelected, float addToTranslateWidth) {

        RectF ovalRect = new RectF(circleRect);
        ovalRect.right = ovalRect.left + addToTranslateWidth;
        paint.setStyle(Paint.Style.FILL);
        if (isCircleSelected) {
            paint.setColor(SELECTED_BACKGROUND);
            textPaint.setColor(SELECTED_TEXT_COLOR);
        } else {
            paint.setColor(NORMAL_BACKGROUND);
            textPaint.setColor(NORMAL_TEXT_COLOR);
        }
        canvas.drawRoundRect(ovalRect, 7, 7, paint);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
        // This baseline centres the height of the text bounds vertically in the box.
        float textTop = ovalRect.bottom - (ovalRect.height() - textBounds.height()) / 2;
        float x = ovalRect.left + ovalRect.width() / 2;
        canvas.drawText(label,
                x,
                textTop,
                textPaint);
    }

    private void drawCicle(Canvas canvas, String label, boolean isCircleSelected) {
        paint.setStyle(Paint.Style.FILL);
        if (isCircleSelected) {
            paint.setColor(SELECTED_BACKGROUND);
            textPaint.setColor(SELECTED_TEXT_COLOR);
        } else {
            paint.setColor(NORMAL_BACKGROUND);
            textPaint.setColor(NORMAL_TEXT_COLOR);
        }
        canvas.drawCircle(circleX, circleY, circleR, paint);
        Rect textBounds = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), textBounds);
        float textTop = circleRect.bottom - (circleRect.height() - textBounds.height()) / 2;
        float x = circleRect.left + circleRect.width() / 2;
        canvas.drawText(label,
                x,
                textTop,
                textPaint);
    }

    /**
     * Redraws only when the count actually changes.
     */
    public void setCount(int count) {
        if(this.count != count) {
            this.count = count;
            invalidate();
        }
    }

    public void setCurrent(int current) {
        // Stores the argument plus one; calls made while count is below 2 are dropped, so setCount
        // must come first.
        if (this.current != current + 1 && count >= 2) {
            this.current = current + 1;
            invalidate();
        }
    }
}
