package com.dalsaren.clashot.ui.reports;

import android.content.Context;
import android.util.AttributeSet;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

/**
 * ImageViewTouch that reports every change of its image matrix (zoom, pan, a new image or layout)
 * to an OnScaleListener with the current, maximum and minimum scale.
 */
public class ZoomView extends ImageViewTouch {

    public interface OnScaleListener {
        void onScale(float scale, float maxScale, float minScale);
    }

    private OnScaleListener scaleListener;

    public ZoomView(Context context) {
        super(context, null);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScaleListener(OnScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    @Override
    protected void onImageMatrixChanged() {
        super.onImageMatrixChanged();
        if (scaleListener != null) {
            scaleListener.onScale(getScale(), getMaxScale(), getMinScale());
        }
    }
}
