/*
 * Draws an outlined "add photos" placeholder: a grey rectangle inside the padding, with an icon
 * and two lines of text stacked and centred within it. On every draw the text size is rescaled
 * first, so that the second line is as wide as the drawn icon. The icon's height and the first
 * line's bounds are then used to work out where the icon and both lines go. It has only a code
 * constructor, and init sets up the paints, bitmap and strings that onDraw relies on.
 */
package com.dalsaren.clashot.ui.widgets;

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

public class FastReportAddPhoto extends ImageView {

    /**
     * Cap on the icon's drawn width as a fraction of the view width; e.g. a 600px-wide view lets
     * the icon take at most 198px.
     */
    private static final float MAXIMUM_IMAGE_WIDTH_PORTION = 0.33F;

    private Paint paint = new Paint();
    private TextPaint textPaint = new TextPaint();
    private Rect imageRect;
    private Rect textRect = new Rect();
    private int grayColor = getResources().getColor(R.color.grey);
    private Bitmap image;
    private String firstLineText;
    private String secondLineText;

    public FastReportAddPhoto(Context context) {
        super(context);
        init();
    }

    private void init() {
        paint.setColor(grayColor);
        paint.setStrokeWidth(UiUtils.fromDpInPx(getContext(), 1));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        imageRect = new Rect();
        // Decoded once; its natural size is the upper bound for the drawn icon.
        image = BitmapFactory.decodeResource(getResources(), (R.drawable.add_photos_icon));

        textPaint.setColor(grayColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(UiUtils.fromDpInPx(getContext(), 19));

        firstLineText = getContext().getString(R.string.add);
        secondLineText = getContext().getString(R.string.photos);

        // Needed so onDraw is called for this view.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Runs before any text is measured below, so the bounds and widths all use the rescaled
        // size.
        adjustFontSize(Math.min(image.getWidth(), getWidth() * MAXIMUM_IMAGE_WIDTH_PORTION));

        canvas.drawRect(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom(), paint);

        int yCenter = getHeight() / 2;
        int xCenter = getWidth() / 2;

        float imageW = Math.min(image.getWidth(), getWidth() * MAXIMUM_IMAGE_WIDTH_PORTION);
        // When the width was clamped, height is scaled to keep the aspect ratio; e.g. a 200x100
        // bitmap in a 300px view gives imageW 99 and imageHeight 100*99/200 = 49.5.
        float imageHeight = (imageW != image.getWidth()) ? (image.getHeight() * imageW / image.getWidth())
                : image.getHeight();

        // Full line height (ascent is negative), used as the gap term in the stacked block height.
        float yMargin = textPaint.descent() - textPaint.ascent();

        textPaint.getTextBounds(firstLineText, 0, firstLineText.length(), textRect);
        // Total height of icon plus first line plus gap, centred on yCenter so the block sits in
        // the middle vertically.
        float summaryHeight = yMargin + textRect.height() + imageHeight;

        imageRect.set((int) (xCenter - imageW / 2),
                (int) (yCenter - summaryHeight / 2),
                (int) (xCenter + imageW / 2),
                (int) (yCenter - summaryHeight / 2 + imageHeight));
        canvas.drawBitmap(image, null, imageRect, null);
        float textX = xCenter - textRect.width() / 2;
        // The first baseline is the block's bottom edge minus the first line's text height.
        float firstLineY = yCenter + summaryHeight / 2 - textRect.height();
        // Line spacing for the second line: descent minus 1.5 times the negative ascent, i.e. one
        // line height plus half an ascent.
        float textMargin = textPaint.descent() - (int) (textPaint.ascent() * 1.5);
        canvas.drawText(firstLineText,
                textX,
                firstLineY,
                textPaint);

        canvas.drawText(secondLineText,
                xCenter - textPaint.measureText(secondLineText) / 2, firstLineY + textMargin, textPaint);

    }


    /**
     * Scales the current size by imageW / width of the second line, so afterwards the second line
     * measures about imageW; e.g. a 200px-wide line at 50px size with imageW 100 gives ratio 0.5
     * and size 25px. Because each call starts from the size the previous call left, repeated draws
     * keep it at the same size.
     */
    private void adjustFontSize(float imageW) {
        float fontSize = textPaint.getTextSize();

        float textW = textPaint.measureText(secondLineText);
        float ratio = imageW / textW;

        fontSize = fontSize * ratio;
        textPaint.setTextSize(fontSize);
    }
}
