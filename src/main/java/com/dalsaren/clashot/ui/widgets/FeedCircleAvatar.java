/*
 * An ImageView for feed avatars that loads a circle-cropped bitmap through Glide. setSelected is
 * overridden so that it only redraws a thin blue ring around the avatar. setAvatarURL skips a new
 * load when the same non-null Uri is already current.
 */
package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.GlideRequest;

public class FeedCircleAvatar extends ImageView {

    public static final String TAG = FlexibleAvatar.class.getSimpleName();
    /**
     * Kept here instead of the View selected flag; setSelected does not call super, so the
     * framework's selected state is left unchanged.
     */
    protected boolean mSelected = false;
    private Uri currentUrl;
    private Paint selectionPaint = new Paint();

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
        selectionPaint.setColor(0xFF55ACEE);
        selectionPaint.setStrokeWidth(3);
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mSelected) {
            // The ring radius is half the width minus the stroke plus 1; e.g. a 100px view gives
            // 50 - 3 + 1 = 48, keeping the 3px stroke inside the bounds.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                    getWidth() / 2 - selectionPaint.getStrokeWidth() + 1,
                    selectionPaint);
        }
    }

    public void setAvatarURL(Uri url, int dimenWidth, int dimenHeight, int placeholderImage, int errorImage, boolean skipCache) {
        // Uri.EMPTY is treated the same as null.
        if (url != null && url.equals(Uri.EMPTY)) url = null;

        // A null url always starts a load (so the placeholder is shown); a url equal to the
        // current one is skipped.
        if (url == null || !url.equals(currentUrl)) {
            currentUrl = url;

            GlideRequest<Bitmap> glide = GlideApp.with(getContext()).asBitmap().load(url).centerCrop();
            // Passing -1 or less for the placeholder or error resource means none is set.
            if(placeholderImage > -1) {glide.placeholder(placeholderImage);}
            if(errorImage > -1) {glide.error(errorImage);}
            glide.apply(RequestOptions.circleCropTransform()).into(this);

        }
    }
}
