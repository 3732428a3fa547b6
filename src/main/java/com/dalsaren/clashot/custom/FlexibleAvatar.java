/*
 * Shows an avatar as a circle, or as a square when rounding is off, with an optional small icon on
 * it and a green selection overlay. Every image setter ends in updateCircledBitmap, which scales
 * the current drawable to the measured size, adds the icon and installs the result as a shader on
 * imagePaint. onDraw fills a circle or a rectangle with that paint. setAvatarURL loads through
 * Picasso into a Target that feeds these same setters. onLayout rebuilds both the selection shader
 * and the image shader once a width is known.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.dalsaren.clashot.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class FlexibleAvatar extends ImageView{
	public static final String TAG = FlexibleAvatar.class.getSimpleName();
	/**
	 * setSelected and isSelected use this flag instead of the view's built-in selected state, and
	 * onDraw reads it to add the overlay.
	 */
	protected boolean mSelected = false;
	
	/**
	 * Holds the image as a BitmapShader. It has no shader until updateCircledBitmap runs with a
	 * drawable and a nonzero size.
	 */
	private Paint imagePaint = new Paint();
	
	/**
	 * A centered square half the view wide, set in onLayout. A 100 px view gives (25, 25, 75, 75).
	 */
	private final Rect acceptCoordinates = new Rect();
	private Paint selectionPaint = new Paint();
	/**
	 * Zero means no icon. Any other value is decoded and drawn on each rebuilt bitmap.
	 */
	private int miniIconResId;
	
	private boolean isRounded = true;


	public FlexibleAvatar(Context context) {
		super(context);
	}

	public FlexibleAvatar(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public FlexibleAvatar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setRounded(boolean rounded){
		isRounded = rounded;
	}
	
	public void setAvatarURL(String url, int dimenWidth, int dimenHeight, int placeholderImage, int errorImage, boolean skipCache)
	{
		Log.e("setavatarUrL", "setavatarUrL");
		// An empty URL is passed to Picasso as null, the same as having no URL.
		if (url != null)
			url = url.isEmpty() ? null : url;
		RequestCreator rc = Picasso.with(getContext()).load(url).centerCrop();
		// A value of -1 or below means not given. The size then falls back to the feed avatar
		// dimension, and the placeholder or error image is left unset.
		if (dimenWidth > -1 && dimenHeight > -1)
			rc.resizeDimen(dimenWidth, dimenHeight);
		else
			rc.resizeDimen(R.dimen.feed_useravatar_size, R.dimen.feed_useravatar_size);
		if (placeholderImage > -1)
			rc.placeholder(placeholderImage);
		if (errorImage > -1)
			rc.error(errorImage);		
		if (skipCache)
			rc = rc.skipMemoryCache();
		
		// Loads into target rather than into the view directly, so every result passes through the
		// overridden setters and gets the shader treatment.
		rc.noFade().into(target); 
	}
	
	public void setMiniIcon(int resId){
		miniIconResId = resId;		
	}

	/**
	 * A non-bitmap drawable is drawn at its intrinsic size, or at one pixel per side when it has
	 * none.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Runs only when the bounds changed and the width is positive, because both bitmaps built
		// below need a nonzero size.
		if (changed && getWidth() > 0) {
			int imageWidth = this.getWidth() / 2;
			int imageLeftOffset = getWidth() / 4;
			int imageTopOffset = getWidth() / 4;
			acceptCoordinates.set(imageLeftOffset, imageTopOffset, imageLeftOffset + imageWidth, imageTopOffset + imageWidth);

			initSelection(getWidth());
			updateCircledBitmap();
		}
	}

	/**
	 * Builds an overlay bitmap the view's width square, with a translucent green circle filling it
	 * and the accept icon scaled into acceptCoordinates. The bitmap is then wrapped in a clamped
	 * shader.
	 */
	private void initSelection(int imageWidth) {
		selectionPaint.reset();
		selectionPaint.setColor(Color.WHITE);
		selectionPaint.setDither(true);
		selectionPaint.setAntiAlias(true);
		selectionPaint.setFilterBitmap(true);
		
		Bitmap b = Bitmap.createBitmap(imageWidth, imageWidth, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		Paint greenPaint = new Paint();
		greenPaint.setColor(Color.argb(150, 120, 182, 58));
		greenPaint.setAntiAlias(true);
		canvas.drawCircle(imageWidth / 2, imageWidth / 2, imageWidth / 2, greenPaint);

		greenPaint.reset();
		greenPaint.setColor(Color.WHITE);
		greenPaint.setAntiAlias(true);
		canvas.drawBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.accept), null, acceptCoordinates, imagePaint);

		selectionPaint.setShader(new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
	}

	@Override
	public void invalidateDrawable(Drawable dr) {
		super.invalidateDrawable(dr);
		updateCircledBitmap();
	}
	
	@Override
	public void setImageMatrix(Matrix matrix) {
		super.setImageMatrix(matrix);
		updateCircledBitmap();
	}

	@Override
	public void setSelected(boolean selected) {
		mSelected = selected;
	}

	@Override
	public boolean isSelected() {
		return mSelected;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(isRounded){
			// The radius is half the height, so the circle fits a square view.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2, imagePaint);
		}else{
			canvas.drawRect(0, 0, getWidth(), getHeight(), imagePaint);
		}
		if (mSelected) {
			// The overlay is drawn after the image in the same circle, so the image shows through
			// the green tint.
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2, selectionPaint);
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		updateCircledBitmap();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateCircledBitmap();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		updateCircledBitmap();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		updateCircledBitmap();
	}

	/**
	 * Placeholder, loaded and error images all go through the overridden setters, so each one is
	 * shaped the same way.
	 */
	Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setImageBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            setImageDrawable(errorDrawable);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            setImageDrawable(placeHolderDrawable);
        }
	};
	
	/**
	 * Returns early with no drawable or zero size and keeps the previous shader. Otherwise the
	 * drawable is stretched to the measured size without keeping its aspect ratio, so 200x100 in
	 * an 80x80 view becomes 80x80.
	 */
	void updateCircledBitmap() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0 || getHeight() == 0)
			return;
	
		int scaledWidth = getMeasuredWidth();
		int scaledHeight = getMeasuredHeight();

		Bitmap bitmap = Bitmap.createScaledBitmap(drawableToBitmap(drawable), scaledWidth, scaledHeight, true);
		if (miniIconResId != 0){
			// The scaled bitmap is copied into a mutable ARGB_8888 bitmap so a Canvas can draw the
			// icon on it.
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(bitmap);
			Bitmap icon = BitmapFactory.decodeResource(getResources(), miniIconResId);
			if(isRounded){
				// When rounded, the icon's left edge is at the horizontal center and it rests on
				// the bottom. Otherwise it sits in the bottom-right corner.
				canvas.drawBitmap(icon, canvas.getWidth()/2, canvas.getHeight() - icon.getHeight(), new Paint());
			}else{
				canvas.drawBitmap(icon, canvas.getWidth() - icon.getWidth(), canvas.getHeight() - icon.getHeight(), new Paint());
			}
			icon.recycle();
		}
		
		imagePaint.reset();
		imagePaint.setColor(Color.WHITE);
		imagePaint.setDither(true);
		imagePaint.setAntiAlias(true);
		imagePaint.setFilterBitmap(true);
		imagePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));


		invalidate();
	}
}
