/*
 * Shows a Volley NetworkImageView as a circle, optionally with a short text label over a dimmed
 * bottom segment. Whenever the image, its source, its state or the view size changes,
 * updateCircledBitmap turns the current drawable into a bitmap, scales it to the measured size and
 * sets it as a BitmapShader on imagePaint. onDraw does not call the ImageView drawing, so the
 * image appears only through a circle filled with that shader. setText and onSizeChanged compute
 * the label's position and background path in init, and onDraw paints the path and then the text.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.dalsaren.clashot.utils.ClashotUtils;

public class SellerCircleAvatar extends NetworkImageView {
    private static final int TEXT_SIZE_DP = 10;
    private static final int TEXT_LEFT_RIGHT_PADDING_DP = 2;
    /**
     * Holds the scaled image as its shader; until both a drawable and a size exist it has no
     * shader and fills the circle with its plain color.
     */
    private Paint imagePaint = new Paint();

    private String text;
    private Paint textPaint;
    /**
     * x and y of the text baseline, computed in init.
     */
    private float[] textPosition;
    private Path textBgPath;
    private Paint textBgPaint;

    public SellerCircleAvatar(Context context) {
        super(context);
    }

    public SellerCircleAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SellerCircleAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs init at once, so the layout values use the current size; init runs again from
     * onSizeChanged, replacing values computed while the width was still zero.
     */
    public void setText(String text) {
        this.text = text;
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        init();
        updateCircledBitmap();
    }

    private void init() {
        if (text != null) {
            int width = getWidth();
            int height = getHeight();
            // Radius comes from the width and the centre from the height, so the label geometry
            // assumes a square view.
            int radius = width / 2;
            int cy = height / 2;

            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.WHITE);
            int textSize = ClashotUtils.convertDpToPx(getContext(), TEXT_SIZE_DP);
            textPaint.setTextSize(textSize);
            float textWidth = textPaint.measureText(text);

            // The baseline y is where a horizontal chord as wide as the text plus this padding on
            // each side meets the circle: for width and height 100, text 40 wide and padding 4,
            // the half chord is 24, so y = 50 + sqrt(2500 - 576) ≈ 93.9 and x = 30.
            int leftRightPadding = ClashotUtils.convertDpToPx(getContext(), TEXT_LEFT_RIGHT_PADDING_DP);
            // Text is centered horizontally and its baseline sits on the circle edge
            textPosition = new float[]{
                    (width - textWidth) / 2,
                    cy + (float) Math.sqrt(
                            (Math.pow(radius, 2)) - (Math.pow((textWidth / 2) + leftRightPadding, 2))
                    )
            };


            // Background is the circle segment below the top of the text
            textBgPath = new Path();
            RectF rectF = new RectF(0F, 0F, width, height);
            // Angle in degrees, measured clockwise from the 3 o'clock direction, at which the top
            // of the text (baseline minus text size) meets the circle; with the numbers above and
            // text size 20, asin((93.9 - 20 - 50) / 50) gives about 28.5.
            float startAngle = (float)(Math.asin((textPosition[1] - textSize - cy) / radius) * 180.0 / Math.PI);
            // The arc sweeps clockwise through the bottom to its mirror point, 180 - 2 * 28.5 =
            // 123 degrees, and close() joins the ends with a straight chord.
            textBgPath.addArc(rectF, startAngle, 180F - startAngle * 2);
            textBgPath.close();

            textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textBgPaint.setColor(0x50000000);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader bitmap has the view's measured size and starts at the origin, so this circle
        // shows the central disc of the stretched image.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2, imagePaint);
        if (text != null) {
            canvas.drawPath(textBgPath, textBgPaint);
            canvas.drawText(text, textPosition[0], textPosition[1], textPaint);
        }
    }

    /**
     * These overrides all run updateCircledBitmap after the base call, so the shader follows each
     * change of image, drawable state or source.
     */
    @Override protected void drawableStateChanged() {
        super.drawableStateChanged();
        updateCircledBitmap();
    }

    @Override public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        updateCircledBitmap();
    }

    @Override public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        updateCircledBitmap();
    }

    @Override public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateCircledBitmap();
    }

    @Override public void setImageUrl(String url, ImageLoader imageLoader) {
        super.setImageUrl(url, imageLoader);
        updateCircledBitmap();
    }

    @Override public void setErrorImageResId(int errorImage) {
        super.setErrorImageResId(errorImage);
        updateCircledBitmap();
    }

    @Override public void setDefaultImageResId(int defaultImage) {
        super.setDefaultImageResId(defaultImage);
        updateCircledBitmap();
    }

    @Override public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateCircledBitmap();
    }

    /**
     * Returns early while there is no drawable or the laid-out or measured size is zero;
     * onSizeChanged calls it again once a size exists. The bitmap is stretched to the measured
     * width and height without keeping its aspect ratio.
     */
    void updateCircledBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (getMeasuredWidth() == 0 || getMeasuredHeight() == 0) {
            return;
        }
        Bitmap b =  drawableToBitmap(drawable);
        if (b != null) {
            int bitmapWidth = getMeasuredWidth();
            int bitmapHeight = getMeasuredHeight();

            Bitmap roundBitmap =  Bitmap.createScaledBitmap(b, bitmapWidth, bitmapHeight, true);
            // reset drops the previous shader and flags before the new ones are set.
            imagePaint.reset();
            imagePaint.setColor(Color.WHITE);
            imagePaint.setDither(true);
            imagePaint.setAntiAlias(true);
            imagePaint.setFilterBitmap(true);
            imagePaint.setShader(new BitmapShader(roundBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            invalidate();
        }
    }

    /**
     * Convert Drawable to Bitmap
     */
    public static Bitmap drawableToBitmap (Drawable drawable) {
        Bitmap bitmap;

        // A BitmapDrawable already holds a bitmap, which is returned directly without drawing.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            bitmap = bitmapDrawable.getBitmap();
        } else {
            // A drawable without a positive intrinsic size (-1 for size-less drawables) is drawn at
            // one pixel per side, as createBitmap rejects zero or negative dimensions.
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

}
