/*
 * A Volley NetworkImageView that paints its image inside a circle. In expert mode it also draws a
 * crown at the upper right of the circle and a label on a darkened band across the bottom. Every
 * image setter, drawable state change and size change calls updateCircledBitmap, which stretches
 * the drawable to the measured size and installs it as a shader on imagePaint. onSizeChanged first
 * calls init to work out the crown and text geometry from the size, so those fields stay null
 * until the view has been sized.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.utils.ClashotUtils;

public class ProfileCircleAvatar extends NetworkImageView {
	private static final int TEXT_LEFT_RIGHT_PADDING_DP = 2;
	private static final int TEXT_SIZE_DP = 12;
	private Paint imagePaint = new Paint();

	/**
	 * The x and y of the crown bitmap's top-left corner, in view pixels.
	 */
	private float[] crownPosition;

	/**
	 * The x and the baseline y of the label.
	 */
	private float[] textPosition ;
	
	private boolean expertMode;
	
	private Paint crownPaint;
	
	private String text;
	private Paint textPaint;
	private Paint textBgPaint;
	private Bitmap crownBitmap;
	private Path textBgPath;
	
	public ProfileCircleAvatar(Context context) {
		super(context);
	}

	public ProfileCircleAvatar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProfileCircleAvatar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		init(w, h);
		updateCircledBitmap();
	}
	
	public void setExpertMode(boolean value) {
		expertMode = value;
		invalidate();
	}
	
	/**
	 * Initialize frequently used variables.	 
	 */
	private void init(int w, int h)	{
		// The radius comes from the width and the center from each side, so the geometry assumes a
		// square view.
		int radius = w / 2;
		int cx = w / 2;
		int cy = h / 2;
		float rot45 = (float)Math.sin(Math.PI / 4);
		
		crownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_crown);
		// The crown's top-right corner sits on the circle 45 degrees up and right of center. With
		// w=h=200 the corner is near (170.7, 29.3), so a 30 px crown starts at x≈140.7.
		crownPosition = new float[] {cx + radius * rot45 - crownBitmap.getWidth(), cy - radius * rot45};
		crownPaint = new Paint();
		
		text = getResources().getString(R.string.expert);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		int textSize = ClashotUtils.convertDpToPx(getContext(), TEXT_SIZE_DP);
		textPaint.setTextSize(textSize);
		float textWidth = textPaint.measureText(text);
		int tlpPx = ClashotUtils.convertDpToPx(getContext(), TEXT_LEFT_RIGHT_PADDING_DP);
		// The baseline is placed where the circle's chord equals the text width plus padding on
		// both sides. For radius 100 and a half-width plus padding of 40, that is 100 + √8400 ≈
		// 191.7.
		textPosition = new float[] {(w - textWidth) / 2, cy + (float)Math.sqrt(Math.pow(radius, 2) - Math.pow(textWidth / 2 + tlpPx, 2))};
		
		textBgPath = new Path();
		RectF oval = new RectF(0, 0, w, h);
		// arc symmetric around the bottom of the circle, starting at the text's top line
		float ba = (float)(Math.asin((textPosition[1] - textSize - cy) / radius) * 180 / Math.PI); //background angle from circle point
		// addArc counts degrees clockwise from 3 o'clock, and close() joins the ends into a
		// segment. A baseline of 191.7 with 30 px text gives asin(0.617) ≈ 38.1°, sweeping about
		// 103.8°.
		textBgPath.addArc(oval, ba, 180 - ba * 2); 
		textBgPath.close();
		textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// A translucent black with alpha 0x50.
		textBgPaint.setColor(0x50000000);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2, imagePaint);
		
		if (expertMode) {
			// draw crown
			canvas.drawBitmap(crownBitmap, crownPosition[0], crownPosition[1], 
					crownPaint);
			
			// draw text background
			canvas.drawPath(textBgPath, textBgPaint);
			
			// draw "expert" text
			canvas.drawText(text, textPosition[0], textPosition[1], textPaint);		
		}
	}

	/**
	 * Rebuilds the shader on every drawable state change, so the circle shows the drawable's
	 * current state.
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		updateCircledBitmap();
	}
	
	@Override
	public void invalidateDrawable(Drawable dr) {
		super.invalidateDrawable(dr);
		updateCircledBitmap();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		updateCircledBitmap();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateCircledBitmap();
	}

	@Override
	public void setImageUrl(String url, ImageLoader imageLoader) {
		super.setImageUrl(url, imageLoader);
		updateCircledBitmap();
	}

	@Override
	public void setErrorImageResId(int errorImage) {
		super.setErrorImageResId(errorImage);
		updateCircledBitmap();
	}

	@Override
	public void setDefaultImageResId(int defaultImage) {
		super.setDefaultImageResId(defaultImage);
		updateCircledBitmap();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateCircledBitmap();
	}
	
	/**
	 * Does nothing until there is a drawable and both the laid-out and measured sizes are nonzero.
	 * The drawable is then stretched to the measured size without keeping its aspect ratio.
	 */
	void updateCircledBitmap() {
		Drawable drawable = getDrawable();
		if (drawable == null || drawable == null || getWidth() == 0 || getHeight() == 0 || getMeasuredWidth() == 0
				|| getMeasuredHeight() == 0)
			return;
		
		Bitmap fullSizeBitmap = drawableToBitmap(drawable);
		if (fullSizeBitmap != null) {
			int scaledWidth = getMeasuredWidth();
			int scaledHeight = getMeasuredHeight();
			
			// Scale the image to the view size.
			Bitmap bitmap = Bitmap.createScaledBitmap(fullSizeBitmap, scaledWidth, scaledHeight, true);
			
			imagePaint.reset();
			imagePaint.setColor(Color.WHITE);
			imagePaint.setDither(true);
			imagePaint.setAntiAlias(true);
			imagePaint.setFilterBitmap(true);
			
			imagePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

			invalidate();
		}
	}
	
	/**
	 * A non-bitmap drawable without a positive intrinsic size is drawn at one pixel per side.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}
}
