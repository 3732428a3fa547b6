/*
 * Paints an expert-mode overlay over a round image: a crown bitmap at the upper right of the
 * circle, plus a translucent black bottom segment holding a white label. init computes every
 * overlay position and path from the size on each onSizeChanged. onDraw only paints them while
 * expertMode is set. The geometry uses radius w/2, which matches the w by h arc rectangle only for
 * a square view.
 */
package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.utils.ClashotUtils;

public class ProfileCircleAvatar extends AppCompatImageView {

    private static final int TEXT_SIZE_DP = 12;
    private static final int TEXT_LEFT_RIGHT_PADDING_DP = 2;
    private boolean expertMode;
    private float[] crownPosition;
    private Paint crownPaint;
    private Bitmap crownBitmap;

    private Path textBgPath;
    private Paint textBgPaint;
    private Paint textPaint;
    private float[] textPosition;
    private String text;

    public ProfileCircleAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProfileCircleAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileCircleAvatar(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        init(w, h);
    }

    public void setExpertMode(boolean expertMode) {
        this.expertMode = expertMode;
        invalidate();
    }

    private void init(int w, int h) {
        int r = w / 2;
        int x0 = w / 2;
        int y0 = h / 2;

        float a = (float) (Math.sin(Math.PI / 4));
        crownBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_crown);
        // The crown's right edge and top sit on the circle's 45 degree point; for w = h = 200 that
        // is x 170.7, y 29.3.
        crownPosition =
                new float[]{x0 + r * a - crownBitmap.getWidth(), y0 - r * a};
        crownPaint = new Paint();

        text = getResources().getString(R.string.expert);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);

        int textSizePx = ClashotUtils.convertDpToPx(getContext(), TEXT_SIZE_DP);
        textPaint.setTextSize(textSizePx);
        float textWidth = textPaint.measureText(text);
        int padding =
                ClashotUtils.convertDpToPx(getContext(), TEXT_LEFT_RIGHT_PADDING_DP);
        // The baseline goes where a horizontal chord equals the label width plus padding on each
        // side, assuming that fits inside the diameter; for r 100, width 60, padding 4: 100 +
        // sqrt(10000 - 34²) ≈ 194.
        textPosition = new float[]{
                (w - textWidth) / 2,
                y0 + (float) Math.sqrt(Math.pow(r, 2) - Math.pow(textWidth / 2 + padding, 2))
        };

        textBgPath = new Path();
        RectF bgRect = new RectF(0, 0, w, h);
        // This is the angle, clockwise from 3 o'clock as Path arcs measure it, of the point one
        // text size above the baseline; with textSizePx 24 in that example, asin(0.70) ≈ 44.4.
        float angle =
                (float) (Math.asin((textPosition[1] - textSizePx - y0) / r) * 180 / Math.PI);
        // The arc from 44.4 to 135.6 degrees, plus the chord that close() adds, forms the segment
        // behind the label.
        textBgPath.addArc(bgRect, angle, 180 - 2 * angle);
        textBgPath.close();
        textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setColor(0x50000000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so the whole view, image included, is skipped.
        if (getDrawable() instanceof BitmapDrawable &&
                ((BitmapDrawable) getDrawable()).getBitmap().isRecycled()) {
            return;
        }
        super.onDraw(canvas);

        if (expertMode) {
            if (crownBitmap != null && !crownBitmap.isRecycled()) {
                canvas.drawBitmap(crownBitmap, crownPosition[0], crownPosition[1], crownPaint);
            }

            canvas.drawPath(textBgPath, textBgPaint);
            canvas.drawText(text, textPosition[0], textPosition[1], textPaint);
        }
    }
}
