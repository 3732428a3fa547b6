/*
 * Shows an image cropped to a circle, with a ring when selected, and loads avatars by URL as a
 * Picasso Target. onDraw draws only a circle filled through imagePaint's BitmapShader, so every
 * source of an image ends in updateBitmapPaint. Local image setters go through
 * updateCircledBitmap, which converts the current drawable to a bitmap at the view's measured
 * size. Loaded avatars arrive in onBitmapLoaded and are applied 100 ms later. The placeholder is
 * rebuilt in onLayout and shown when a request starts or fails, and currentUrl and pendingBitmap
 * let a new URL cancel work for the previous one.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dalsaren.clashot.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class FeedCircleAvatar extends ImageView implements Target {

    public static final String TAG = FlexibleAvatar.class.getSimpleName();

    protected boolean mSelected = false;

    private String currentUrl;

    private Paint imagePaint = new Paint();

    private Paint selectionPaint = new Paint();

    Bitmap placeholder;

    private Bitmap decodedPlaceholder;

    /**
     * The delayed runnable posted by onBitmapLoaded, kept so a new URL can remove it before it
     * runs.
     */
    private Runnable pendingBitmap;


    public FeedCircleAvatar(Context context) {
        super(context);
        initSelectionPaint();
    }

    public FeedCircleAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelectionPaint();
    }

    public FeedCircleAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelectionPaint();
    }

    private void initSelectionPaint() {
        selectionPaint.reset();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setDither(true);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(0xff55acee);
        selectionPaint.setStrokeWidth(3);
        imagePaint.reset();
        imagePaint.setColor(0xffffffff);
        imagePaint.setDither(true);
        imagePaint.setAntiAlias(true);
        imagePaint.setFilterBitmap(true);
    }

    public void setAvatarURL(String url, int dimenWidth, int dimenHeight, int placeholderImage, int errorImage,
            boolean skipCache) {
        // An empty URL is treated as null, and null always passes the check below, so it is never
        // skipped as a repeat.
        if (url != null && url.isEmpty()) {
            url = null;
        }
        if (url == null || !url.equals(currentUrl)) {
            currentUrl = url;
            // Cancels any earlier request for this target, and a loaded bitmap not yet shown, so a
            // late result cannot replace the new one.
            Picasso.with(getContext()).cancelRequest((Target) this);
            removeCallbacks(pendingBitmap);
            RequestCreator rc = Picasso.with(getContext())
                    .load(url)
                    .centerCrop();

            // The two size arguments are dimension resource ids; unless both are zero or more,
            // feed_useravatar_size is used for both.
            if (dimenWidth > -1 && dimenHeight > -1) {
                rc.resizeDimen(dimenWidth, dimenHeight);
            } else {
                rc.resizeDimen(R.dimen.feed_useravatar_size, R.dimen.feed_useravatar_size);
            }

            // Only the sign of placeholderImage is used: when it is zero or more, the placeholder
            // from the last layout, if any, is shown while loading.
            if (placeholderImage > -1) {
                drawPlaceHolder();
            }

            if (skipCache) {
                rc = rc.skipMemoryCache();
            }

            rc.noFade()
                    .into((Target) this);
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        // A BitmapDrawable hands back its own bitmap; other drawables are drawn into a new
        // ARGB_8888 bitmap at their intrinsic size, which must be positive for createBitmap.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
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
        // Rebuilds the placeholder whenever the bounds change to a non-zero size. It is decoded at
        // half width and height into the last decode's memory, which has that same size, then
        // stretched to the view.
        if (changed && getWidth() > 0 && getHeight() > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inBitmap = decodedPlaceholder;
            // inMutable makes the result reusable as inBitmap by the next decode.
            options.inMutable = true;
            options.inPreferQualityOverSpeed = false;
            options.inSampleSize = 2;
            decodedPlaceholder = BitmapFactory.decodeResource(this.getResources(), R.drawable.circle_avatar_default, options);
            placeholder = Bitmap.createScaledBitmap(decodedPlaceholder, getWidth(), getHeight(), true);
            // Runs after the placeholder is built; if a drawable is already set, its bitmap
            // replaces the placeholder in the shader.
            updateCircledBitmap();
        }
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
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Overrides View's selected handling without calling super, so View's own selected flag
        // and drawable state stay unchanged.
        mSelected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the height, using integer division. When the shader's bitmap is
        // view-sized, it is anchored at the origin, so the circle shows the image's centered
        // circle; with no shader set, the circle is white.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2, imagePaint);
        if (mSelected) {
            // Ring radius is width/2 - strokeWidth + 1; with stroke 3 and width 100 that is 48, so
            // the 3-pixel stroke spans 46.5 to 49.5 and stays inside the view.
            canvas.drawCircle(getWidth() / 2,
                    getHeight() / 2,
                    getWidth() / 2 - selectionPaint.getStrokeWidth() + 1,
                    selectionPaint);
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
     * Held as a Thread, but only its run() is called, which runs on the caller's thread; no
     * separate thread is started.
     */
    Thread bitmapUpdater = new Thread(new Runnable() {

        @Override
        public void run() {
            Drawable drawable = getDrawable();
            if (drawable == null || getWidth() == 0 || getHeight() == 0) {
                return;     // no drawable or not laid out yet
            }
            int scaledWidth = getMeasuredWidth();
            int scaledHeight = getMeasuredHeight();

            Bitmap b = drawableToBitmap(drawable);
            b = Bitmap.createScaledBitmap(b, scaledWidth, scaledHeight, true);
            updateBitmapPaint(b);
        }
    });

    /**
     * Called from every image setter, from invalidateDrawable and from setImageMatrix. The super
     * constructor sets a layout's source image before bitmapUpdater exists; that image is drawn
     * at the first layout.
     */
    void updateCircledBitmap() {
        if (bitmapUpdater != null) {
            bitmapUpdater.run();
        }
    }

    void updateBitmapPaint(Bitmap b) {
        imagePaint.setShader(new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        invalidate();
    }

    @Override
    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        // The Picasso bitmap is used at the size it was resized to, not scaled to the view; the
        // 100 ms delay is what pendingBitmap lets setAvatarURL cancel.
        postDelayed(pendingBitmap = new Runnable() {

            @Override
            public void run() {
                updateBitmapPaint(bitmap);
            }
        }, 100);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Falls back to the placeholder, or keeps the current shader if no placeholder has been
        // built yet.
        drawPlaceHolder();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    private void drawPlaceHolder() {
        if (placeholder != null) {
            updateBitmapPaint(placeholder);
        }
    }


}
