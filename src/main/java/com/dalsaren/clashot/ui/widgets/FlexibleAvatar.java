/*
 * An ImageView avatar that loads its image through Glide and draws extra layers over it. When
 * rounded, the image is clipped to a circle; a mini icon can be drawn at the bottom, and when
 * selected a translucent green overlay with a centred check mark covers the view. setAvatarURL
 * stores every argument and starts a new load on each call, sizing the request from dimension
 * resources or falling back to the icon_size dimension. The selection flag replaces the View one,
 * so setSelected only redraws.
 */
package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.GlideRequest;
import com.dalsaren.clashot.R;

public class FlexibleAvatar extends ImageView {

    public static final String TAG = FlexibleAvatar.class.getSimpleName();
    private final Rect acceptCoordinates = new Rect();
    protected boolean mSelected = false;
    private Uri url;
    private Paint imagePaint = new Paint();
    private Paint iconPaint = new Paint();
    private Bitmap checkMark;
    private Bitmap iconBitmap;
    @DrawableRes
    private int miniIconResId;
    private Paint selectionPaint = new Paint();
    private int placeHolder;
    private int errorImage;
    private boolean skipCache;
    private int dimenWidth;
    private int dimenHeight;
    /**
     * Fallback square size for loads when no dimension resources are given; read in init.
     */
    private int avatarSize;
    private boolean rounded = true;

    public FlexibleAvatar(Context context) {
        super(context);
        init(context);
    }

    public FlexibleAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlexibleAvatar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
        invalidate();
    }

    public void setMiniIcon(@DrawableRes int resId) {
        miniIconResId = resId;
        iconBitmap = BitmapFactory.decodeResource(getResources(), miniIconResId);
        invalidate();
    }

    public void setRounded(boolean rounded) {
        this.rounded = rounded;
        invalidate();
    }

    /**
     * dimenWidth and dimenHeight are dimension resource ids, not pixels; both must be positive for
     * them to be used. skipCache only controls Glide's memory cache. Unlike FeedCircleAvatar, an
     * equal url is loaded again.
     */
    public void setAvatarURL(Uri url, int dimenWidth, int dimenHeight, int placeholderImage, int errorImage, boolean skipCache) {
        if (url != null && url.equals(Uri.EMPTY)) url = null;

        this.url = url;
        this.placeHolder = placeholderImage;
        this.errorImage = errorImage;
        this.skipCache = skipCache;
        this.dimenWidth = dimenWidth;
        this.dimenHeight = dimenHeight;

        Log.e("Loading ava: ",url + "");
        GlideRequest<Drawable> glide = GlideApp.with(getContext()).load(url);
        if(dimenWidth > 0 && dimenHeight > 0) {
            glide.override(getResources().getDimensionPixelOffset(dimenWidth),
                    getResources().getDimensionPixelOffset(dimenHeight));
        } else {
            // e.g. with no dimensions passed, the request is overridden to icon_size by icon_size
            // pixels.
            glide.override(avatarSize, avatarSize);
        }
        if(placeholderImage > -1) {glide.placeholder(placeholderImage);}
        if(errorImage > -1) {glide.error(errorImage);}
        glide.skipMemoryCache(skipCache);
        glide.into(this);
    }

    private void init(Context context) {
        avatarSize = context.getResources().getDimensionPixelOffset(R.dimen.icon_size);

        checkMark = BitmapFactory.decodeResource(this.getResources(), R.drawable.accept);
        // Alpha 150 of 255, so the avatar still shows through the green overlay.
        selectionPaint.setColor(Color.argb(150, 120, 182, 58));
        selectionPaint.setDither(true);
        selectionPaint.setAntiAlias(true);
        selectionPaint.setFilterBitmap(true);

        imagePaint.setColor(Color.WHITE);
        imagePaint.setDither(true);
        imagePaint.setAntiAlias(true);
        imagePaint.setFilterBitmap(true);
        imagePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is centred with radius half the height; the clip is set before super.onDraw
        // so the image itself is cut to the circle.
        Path path = new Path();
        path.addCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2, Path.Direction.CW);
        if (rounded)
            canvas.clipPath(path);
        super.onDraw(canvas);
        if (iconBitmap != null) {
            // When rounded, the icon's left edge is at the horizontal centre and it sits on the
            // bottom edge, which keeps it inside the clipped circle; otherwise it sits in the
            // bottom-right corner.
            if (rounded)
                canvas.drawBitmap(iconBitmap, canvas.getWidth() / 2, canvas.getHeight() - iconBitmap.getHeight(), new Paint());
            else
                canvas.drawBitmap(iconBitmap, canvas.getWidth() - iconBitmap.getWidth(), canvas.getHeight() - iconBitmap.getHeight(), new Paint());
        }
        if (mSelected) {
            // When rounded, this rectangle is clipped too, so the overlay appears as a circle.
            canvas.drawRect(0, 0, getWidth(), getHeight(), selectionPaint);
            canvas.drawBitmap(checkMark, (getWidth() - checkMark.getWidth()) / 2, (getHeight() - checkMark.getHeight()) / 2, imagePaint);
        }
    }
}
