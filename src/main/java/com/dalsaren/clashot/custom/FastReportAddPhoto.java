/*
 * Draws a stroked rectangle inside the padding, with an icon and two text lines stacked and
 * centered in it. onDraw first resizes the text so the second line is as wide as the drawn icon.
 * It then sizes the icon, stacks the icon and first line around the vertical center, and puts the
 * second line below. ImageView's own drawing is not used, because onDraw does not call super.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.widget.ImageView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.utils.UiUtils;

/**
 * Custom "Add photos" view: a bordered box with an icon and a two-line caption
 */
public class FastReportAddPhoto extends ImageView {

    /**
     * Maximum part of the view width which could be used for image
     */
    private static final float MAXIMUM_IMAGE_WIDTH_PORTION = 0.33F;

    private int grayColor;

    private Paint paint;

    private TextPaint textPaint;

    private Rect imageRect;

    private Rect textRect;

    private Bitmap image;

    private String firstLineText;

    private String secondLineText;

    /**
     * Only a Context constructor exists, so the view is built in code rather than inflated from
     * layout XML.
     */
    public FastReportAddPhoto(Context context) {
        super(context);
        this.grayColor = getResources().getColor(R.color.light_grey);
        this.paint = new Paint();
        this.textPaint = new TextPaint();
        this.textRect = new Rect();

        init();
    }

    private void init() {
        paint.setColor(grayColor);
        paint.setStrokeWidth(UiUtils.fromDpInPx(getContext(), 1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        imageRect = new Rect();
        image = BitmapFactory.decodeResource(getResources(), R.drawable.add_photos_icon);

        textPaint.setColor(grayColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(UiUtils.fromDpInPx(getContext(), 19));
        firstLineText = getContext().getString(R.string.add);
        secondLineText = getContext().getString(R.string.photos);

        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs on every draw; because text width grows with text size, rescaling from the current
        // size lands on about the same size each time.
        adjustFontSize(Math.min(image.getWidth(), getWidth() * MAXIMUM_IMAGE_WIDTH_PORTION));

        // draw around rectangle
        canvas.drawRect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);

        int yCenter = getHeight() / 2;
        int xCenter = getWidth() / 2;

        // The icon is capped at a third of the view width and keeps its aspect ratio: a 120×100
        // icon in a 300-pixel view gets width 99 and height 100*99/120 = 82.5.
        float imageW = Math.min(image.getWidth(), getWidth() * MAXIMUM_IMAGE_WIDTH_PORTION);
        float imageH;
        if (imageW == image.getWidth()) {
            imageH = image.getHeight();
        } else {
            imageH = image.getHeight() * imageW / image.getWidth();
        }

        float textMargin = textPaint.descent() - textPaint.ascent();
        textPaint.getTextBounds(firstLineText, 0, firstLineText.length(), textRect);
        // Total block height: the icon, one full line height (descent minus the negative ascent),
        // and the first line's tight bounds.
        float summaryHeight = imageH + textMargin + textRect.height();

        // set image rect
        imageRect.set((int) (xCenter - imageW / 2),
                (int) (yCenter - summaryHeight / 2),
                (int) (xCenter + imageW / 2),
                (int) (yCenter - summaryHeight / 2 + imageH));

        // draw image icon
        canvas.drawBitmap(image, null, imageRect, null);

        // measure text width and draw first line
        float xTextPoint = xCenter - textRect.width() / 2;
        // The first baseline sits the text's bounds height above the block's bottom edge.
        float yTextPoint = yCenter + summaryHeight / 2 - textRect.height();

        // The second line's offset is the descent plus one and a half times the ascent height, so
        // the lines sit further apart than one line height.
        textMargin = textPaint.descent() - (int) (textPaint.ascent() * 1.5);
        canvas.drawText(firstLineText, xTextPoint, yTextPoint, textPaint);
        xTextPoint = xCenter - textPaint.measureText(secondLineText) / 2;
        canvas.drawText(secondLineText, xTextPoint, yTextPoint + textMargin, textPaint);
    }

    /**
     * Scales the text size by maximumWidth over the second line's current width: a size of 57,
     * with the line measuring 200 against a limit of 100, becomes 28.5.
     */
    private void adjustFontSize(float maximumWidth) {
        float originalTextSize = textPaint.getTextSize();
        float originalWidth = textPaint.measureText(secondLineText);
        float ratio = maximumWidth / originalWidth;
        originalTextSize *= ratio;

        textPaint.setTextSize(originalTextSize);
    }

}
