/*
 * A signature pad built from three parts. An outer layout inflates sign_view and forwards its
 * public calls to the surface view with id sv_sign. That surface view records touches and paints
 * strokes into an off-screen bitmap that it copies to the screen. A background view draws ruled
 * guide lines. Each touch point goes into a flat float array as an x,y pair, and a pair of
 * PEN_IS_UP values marks where the pen lifted; every redraw replays the whole array. The bitmap is
 * rebuilt on each surface change, and a signature restored from saved state is painted back once
 * the surface exists.
 */
package com.dalsaren.clashot.fragments.expert_agreement;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalsaren.clashot.R;

import java.io.ByteArrayOutputStream;

///////////////////////////////////////////////////////////////////////////////////////////////////
// ViewGroup
///////////////////////////////////////////////////////////////////////////////////////////////////

public class SignView extends RelativeLayout {

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true the layout's children become children of this view, and that
        // layout must hold a SignSurfaceView with id sv_sign or the casts below fail.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sign_view, this, true);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    public byte[] getSignInByteArray() {
        // Returns the current bitmap as PNG bytes; the bitmap only exists after surfaceChanged, so
        // calling this earlier throws NullPointerException.
        return ((SignSurfaceView) findViewById(R.id.sv_sign)).getSignInByteArray();
    }

    /**
     * True once a move has been drawn since the last full clear, or when a saved true value was
     * restored.
     */
    public boolean isDone() {
        return ((SignSurfaceView) findViewById(R.id.sv_sign)).isDone();
    }

    /**
     * Passing true also resets isDone and discards any restored bitmap, unlike the internal clear
     * done on a surface change.
     */
    public void clear() {
        ((SignSurfaceView) findViewById(R.id.sv_sign)).clear(true);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // SurfaceView
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    public static class SignSurfaceView extends SurfaceView implements SurfaceHolder.Callback, OnTouchListener {

        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Constructor
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        public SignSurfaceView(Context context, AttributeSet attrs) {
            super(context, attrs);

            // Puts the surface above the window, so the strokes show over the SignBackgroundView
            // beneath it.
            setZOrderOnTop(true);

            // add callbacks
            holder = getHolder();
            // Only surfaceChanged has work to do; it allocates the bitmap once the size is known.
            holder.addCallback(this);
            // A transparent format lets the ruled background show through wherever nothing has
            // been drawn.
            holder.setFormat(PixelFormat.TRANSPARENT);
            setOnTouchListener(this);

            // init paint
            penPaint = new Paint();
            penPaint.setColor(COLOR_PEN);
            penPaint.setStrokeWidth(WIDTH_PEN);
            penPaint.setAntiAlias(true);

            // init points
            points = new float[POINTS_CAPACITY];
        }


        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Constants
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        private static final int COLOR_PEN = 0xFF000000;

        /**
         * Stroke width in pixels.
         */
        private static final int WIDTH_PEN = 2;

        /**
         * Capacity counted in floats, so 4096 slots hold 2048 x,y pairs; later points are dropped.
         */
        private static final int POINTS_CAPACITY = 1024 * 4;

        /**
         * Sentinel written into both slots of a pair on ACTION_UP; draw never draws a segment into
         * or out of such a pair.
         */
        private static final int PEN_IS_UP = -8000;

        /**
         * Bundle keys; SAVED_DIRTY stores the isDone flag.
         */
        private static final String SAVED_SUPER = "super";
        private static final String SAVED_BITMAP = "bitmap";
        private static final String SAVED_DIRTY = "dirty";


        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Fields
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        private int width;
        /**
         * Copied from the view size in surfaceChanged and used by draw's bounds test.
         */
        private int height;

        /**
         * Set on the first ACTION_MOVE, so a bare tap does not count as a signature.
         */
        private boolean isDone;


        private SurfaceHolder holder;

        private Paint penPaint;


        /**
         * Holds every stroke drawn so far, through signCanvas; it is the source of the PNG export
         * and of each frame.
         */
        private Bitmap signBitmap;
        private Canvas signCanvas;

        /**
         * Signature decoded from saved state; draw repaints it under new strokes until clear(true)
         * recycles it.
         */
        private Bitmap savedBitmap;

        /**
         * Index of the last written slot, -1 when empty, so pointer + 1 floats are in use.
         */
        private float[] points;
        private int pointer;


        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Hooks (need for save/restore state)
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        @Override
        protected Parcelable onSaveInstanceState() {
            Bundle bundle = new Bundle();
            // The parent state is nested under its own key so onRestoreInstanceState can pass it
            // back unchanged.
            bundle.putParcelable(SAVED_SUPER, super.onSaveInstanceState());
            // The drawn bitmap is saved as PNG bytes, so the signature survives view recreation.
            if (signBitmap != null) {
                bundle.putByteArray(SAVED_BITMAP, getSignInByteArray());
            }
            bundle.putBoolean(SAVED_DIRTY, isDone);

            return bundle;
        }

        @Override
        protected void onRestoreInstanceState(Parcelable state) {
            // Assumes the state is the Bundle built by onSaveInstanceState above.
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(SAVED_SUPER));
            byte[] savedBytes = bundle.getByteArray(SAVED_BITMAP);
            // Only decoded here, because the surface may not exist yet; surfaceChanged paints it
            // once the bitmap is allocated.
            savedBitmap = savedBytes != null ? BitmapFactory.decodeByteArray(savedBytes, 0, savedBytes.length) : null;
            isDone = bundle.getBoolean(SAVED_DIRTY);
        }


        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Getters / Setters
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        private synchronized boolean isDone() {
            return isDone;
        }


        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Implemented interface SurfaceHolder.Callback
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // init width and height
            width = getWidth();
            height = getHeight();

            // create bitmap and canvas
            if (signBitmap != null) {
                // Frees the old pixels before a new bitmap is made; strokes drawn before a size
                // change are not carried over.
                signBitmap.recycle();
            }
            signBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            signCanvas = new Canvas(signBitmap);

            // Wipes the points, the bitmap and the surface but keeps savedBitmap and isDone, so a
            // restored signature survives the resize.
            clear(false);

            if (savedBitmap != null) {
                drawSavedBitmap();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }


        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Implemented interface OnTouchListener
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only these three action values are handled; any other action, such as ACTION_CANCEL,
            // records nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Stops ancestor views from intercepting the rest of this gesture, so the
                        // stroke is not taken over mid-drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (!isDone && event.getAction() == MotionEvent.ACTION_MOVE) {
                        isDone = true;
                    }
                    // Both pre-increments write pointer + 1 and pointer + 2, and the check keeps
                    // these at most 4095; with pointer at 4093, slots 4094 and 4095 are filled and
                    // later points are dropped.
                    if (pointer < POINTS_CAPACITY - 2) {
                        points[++pointer] = event.getX();
                        points[++pointer] = event.getY();
                    }
                    // The whole point history is replayed on every down and move event.
                    draw();

                    break;
                case MotionEvent.ACTION_UP:
                    if (pointer < POINTS_CAPACITY - 2) {
                        // Marks the pen lift so the next ACTION_DOWN starts a new stroke rather
                        // than joining the last one.
                        points[++pointer] = PEN_IS_UP;
                        points[++pointer] = PEN_IS_UP;
                    }
                    break;
            }

            // Consumes every event so this view keeps receiving the gesture.
            return true;
        }


        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Private Methods
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        private byte[] getSignInByteArray() {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            signBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }

        private synchronized void draw() {
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas(null);

                boolean inCanvas = true;
                // Starting at index 2 joins each pair to the one before it, and i < pointer
                // ensures i + 1 was written. Take the points (10,20), (15,25), a pen-up pair and
                // then (50,60), with pointer at 7. At i=2 a segment is drawn and inCanvas stays
                // true. At i=4 the pen-up pair is skipped and inCanvas becomes false because -8000
                // < 0. At i=6 nothing is drawn, so the lift never becomes a line.
                for (int i = 2; i < pointer; i += 2) {
                    if (inCanvas && points[i] != PEN_IS_UP && points[i + 1] != PEN_IS_UP) {
                        // Repaints the restored signature into the bitmap before each segment, so
                        // it stays under the new strokes.
                        if (savedBitmap != null) {
                            signCanvas.drawBitmap(savedBitmap, 0, 0, null);
                        }
                        signCanvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], penPaint);
                        // Copies the whole accumulated bitmap to the surface after each segment.
                        canvas.drawBitmap(signBitmap, 0, 0, null);
                    }
                    // The bounds test on this pair decides whether the next segment, which starts
                    // here, may be drawn; a pen-up pair always fails it.
                    inCanvas = !(points[i] < 0 || points[i] > width || points[i + 1] < 0 || points[i + 1] > height);
                }
            } finally {
                // Unlocks only when lockCanvas returned a canvas.
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        private synchronized void clear(boolean withSavedBitmap) {
            // Empties the point history; the next point written goes to index 0.
            pointer = -1;
            if (withSavedBitmap) {
                isDone = false;
                if (savedBitmap != null) {
                    savedBitmap.recycle();
                    savedBitmap = null;
                }
            }

            for (int i = 0; i < 5; ++i) {
                Canvas canvas = null;
                try {
                    canvas = holder.lockCanvas(null);
                    // CLEAR mode sets pixels to fully transparent rather than painting over them,
                    // for both the bitmap and the surface.
                    signCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                } finally {
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }

        /**
         * Paints the restored image on screen and into signBitmap.
         */
        private void drawSavedBitmap() {
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas(null);

                // Drawing into signBitmap too means later redraws and the PNG export include the
                // restored signature.
                signCanvas.drawBitmap(savedBitmap, 0, 0, null);
                canvas.drawBitmap(savedBitmap, 0, 0, null);
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Background View
    ///////////////////////////////////////////////////////////////////////////////////////////////////

    public static class SignBackgroundView extends View {

        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Constructor
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        public SignBackgroundView(Context context, AttributeSet attrs) {
            super(context, attrs);

            // The line paint keeps its default stroke width; only its colour is set.
            linesPaint.setColor(COLOR_LINES);

            linesY = new float[LINES_NUMBER];
        }


        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Constants
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        private static final int COLOR_BG = 0xFFF0F0F0;
        private static final int COLOR_LINES = 0xFFC8C8C8;

        /**
         * Number of horizontal guide lines, placed evenly with equal gaps above the first and
         * below the last.
         */
        private static final int LINES_NUMBER = 4;


        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Fields
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        private int width;
        private int height;

        private Paint linesPaint = new Paint();
        private float[] linesY;


        ///////////////////////////////////////////////////////////////////////////////////////////////////
        // Hooks
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            width = w;
            height = h;

            // Integer division comes before the float conversion, so a height of 203 gives a step
            // of 40 and lines at 40, 80, 120 and 160.
            float step = height / (LINES_NUMBER + 1);
            for (int i = 0; i < linesY.length; ++i) {
                linesY[i] = (i + 1) * step;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Fills the whole view first so each guide line runs across the full width on a flat
            // colour.
            canvas.drawColor(COLOR_BG);

            for (float y : linesY) {
                canvas.drawLine(0, y, width, y, linesPaint);
            }
        }

    }
}
