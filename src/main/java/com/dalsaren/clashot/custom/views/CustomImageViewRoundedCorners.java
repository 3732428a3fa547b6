/*
 * An ImageView that clips its drawing to a rounded rectangle inside the padding and strokes a
 * white border along the same shape. onSizeChanged rebuilds the rectangle and clip path from the
 * new size. onDraw clips first, lets ImageView draw the image, then paints the border, so image
 * and border always share one outline.
 */
package com.dalsaren.clashot.custom.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint({ "DrawAllocation", "NewApi" })
public class CustomImageViewRoundedCorners extends ImageView  {
	
	
	public CustomImageViewRoundedCorners(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomImageViewRoundedCorners(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}

	public CustomImageViewRoundedCorners(Context context){
		super(context);
		init();
	}
	Path clip = new Path();
	// Corner radius in pixels, used for both the clip path and the border.
	int radius = 10;	
	private Paint _borderPaint;
	private RectF _borderRect = new RectF();

	private void init() {
		// Software layer, because canvas.clipPath is not supported under hardware acceleration on
		// older API levels.
		ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
		if (_borderPaint == null) {
			_borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			_borderPaint.setColor(Color.WHITE);
			_borderPaint.setStyle(Style.STROKE);
			// The 3-pixel stroke is centred on the rectangle's edge, so the outer half falls
			// outside the clip and about 1.5 pixels of border show.
			_borderPaint.setStrokeWidth(3);
			// SRC makes the stroke replace the pixels beneath it instead of blending with them.
			_borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}
	}
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Example: w=100, h=80 with 5 pixels of padding on every side gives the rectangle (5, 5, 95,
      // 75).
      _borderRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());      

      clip.reset();
      clip.addRoundRect(_borderRect, radius, radius, Path.Direction.CW);
      
    }
    @Override
    protected void onDraw(Canvas canvas)    {
    	canvas.clipPath(clip);  
    	super.onDraw(canvas);
    	canvas.drawRoundRect(_borderRect, radius, radius, _borderPaint);
    }
 }
