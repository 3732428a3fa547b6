/*
 * Builds a frame animation from six progress-circle images, each decoded from resources and scaled
 * to a size×size square, shown in order 1 to 6 for FRAME_DURATION ms each. Nothing plays until the
 * caller starts the drawable.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.dalsaren.clashot.R;

public class EditTextProgressAnimation extends AnimationDrawable {

    /**
     * Milliseconds per frame; six frames give a 900 ms cycle.
     */
    private static final int FRAME_DURATION = 150;

    /**
     * size is the side length in pixels of every frame.
     */
    public EditTextProgressAnimation(Context context, int size) {
		Resources res = context.getResources();
		Bitmap bitmap1 = BitmapFactory.decodeResource(res, R.drawable.progress_circle_1);
        // Scaling with filtering gives every frame the same square size; size must be positive,
        // because Bitmap.createScaledBitmap rejects zero or negative dimensions.
        bitmap1 = Bitmap.createScaledBitmap(bitmap1, size, size, true);
		BitmapDrawable bitmapDrawable1 = new BitmapDrawable(res, bitmap1);

		Bitmap bitmap2 = BitmapFactory.decodeResource(res, R.drawable.progress_circle_2);
        bitmap2 = Bitmap.createScaledBitmap(bitmap2, size, size, true);
	BitmapDrawable bitmapDrawable2 = new BitmapDrawable(res, bitmap2);

		Bitmap bitmap3 = BitmapFactory.decodeResource(res, R.drawable.progress_circle_3);
        bitmap3 = Bitmap.createScaledBitmap(bitmap3, size, size, true);
		BitmapDrawable bitmapDrawable3 = new BitmapDrawable(res, bitmap3);

        Bitmap bitmap4 = BitmapFactory.decodeResource(res, R.drawable.progress_circle_4);
        bitmap4 = Bitmap.createScaledBitmap(bitmap4, size, size, true);
        BitmapDrawable bitmapDrawable4 = new BitmapDrawable(res, bitmap4);

        Bitmap bitmap5 = BitmapFactory.decodeResource(res, R.drawable.progress_circle_5);
        bitmap5 = Bitmap.createScaledBitmap(bitmap5, size, size, true);
        BitmapDrawable bitmapDrawable5 = new BitmapDrawable(res, bitmap5);

        Bitmap bitmap6 = BitmapFactory.decodeResource(res, R.drawable.progress_circle_6);
        bitmap6 = Bitmap.createScaledBitmap(bitmap6, size, size, true);
        BitmapDrawable bitmapDrawable6 = new BitmapDrawable(res, bitmap6);

		// Frames play in the order they are added, so this sequence sets the animation order.
		addFrame(bitmapDrawable1, FRAME_DURATION);
		addFrame(bitmapDrawable2, FRAME_DURATION);
		addFrame(bitmapDrawable3, FRAME_DURATION);
        addFrame(bitmapDrawable4, FRAME_DURATION);
        addFrame(bitmapDrawable5, FRAME_DURATION);
        addFrame(bitmapDrawable6, FRAME_DURATION);
    }

}
