/*
 * Static helpers for the soft keyboard, synthetic taps, dp-to-pixel conversion, screen size and
 * switch styling. The keyboard helpers look up InputMethodManager from the given view or context.
 * emulateTouchForKeyboard sends a down and an up event to a view as if it had been tapped, which
 * can focus an input field.
 */
package com.dalsaren.clashot.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.activities.ClashotActivity;

public class UiUtils {
	/**
	 * Throwing here makes the class impossible to instantiate, even through reflection.
	 */
	private UiUtils() {
		throw new AssertionError();
	}

	/**
	 * Shows soft keyboard after a short delay
	 *
	 */
	public static Runnable showKeyboard(EditText editText) {
		final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		Runnable showKeaboardTask = () -> imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
		// The 300 ms delay runs on the view's message queue; the returned Runnable lets a caller
		// cancel it with removeCallbacks before it fires.
		editText.postDelayed(showKeaboardTask, 300);
		return showKeaboardTask;
	}

	/**
	 * Hides soft keyboard
	 *
	 */
	public static void hideKeyboard(EditText editText) {
		final InputMethodManager mInputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void hideKeyBoard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The context must be a ClashotActivity, or the cast throws ClassCastException.
		imm.hideSoftInputFromWindow(((ClashotActivity) context).getWindow().getDecorView().getApplicationWindowToken(), 0);
	}

	public static void hideKeyBoard(FragmentActivity fragmentActivity) {
		InputMethodManager imm = (InputMethodManager) fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(fragmentActivity.getWindow().getDecorView().getApplicationWindowToken(), 0);
	}

	/**
	 * Emulates a fake touch event on {@link EditText} into the middle of its
	 * bounds
	 *
	 */
	public static void emulateTouchForKeyboard(View editText) {
		int[] location = new int[2];
		editText.getLocationOnScreen(location);
		int viewWidth = editText.getWidth();
		int viewHeight = editText.getHeight();
		// A view at (100, 200) that is 300x60 px gets the tap point (250, 230).
		float x = location[0] + viewWidth / 2f;
		float y = location[1] + viewHeight / 2f;

		long downTime = SystemClock.uptimeMillis();
		long eventTime = SystemClock.uptimeMillis();
		MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0);
		editText.onTouchEvent(motionEvent);
		eventTime = SystemClock.uptimeMillis();
		ViewConfiguration viewConfiguration = ViewConfiguration.get(editText.getContext());
		int touchSlop = viewConfiguration.getScaledTouchSlop();
		// The first event is recycled before obtaining the second, since obtain may return a
		// pooled object.
		motionEvent.recycle();
		// The up point moves by half the touch slop on each axis, about 0.71 slop in total, which
		// is still under the slop, so the pair counts as a tap rather than a drag.
		motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x + touchSlop / 2f, y + touchSlop / 2f, 0);
		editText.onTouchEvent(motionEvent);
		motionEvent.recycle();
	}

	public static int fromDpInPx(Context context, int dps){
		Resources r = context.getResources();
		// The float result is truncated, e.g. 10 dp at density 1.5 gives 15 px, and at density
		// 1.33 gives 13.3, which becomes 13.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
				r.getDisplayMetrics());
	}
	public static class ScreenSize{
		public int width;
		public int height;
	}

	public static ScreenSize getScreenSize(Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		ScreenSize screenSize = new ScreenSize();
		screenSize.width = metrics.widthPixels;
		screenSize.height = metrics.heightPixels;
		return screenSize;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setThumbTrackResourceToSwitch(Switch switchControl){
		// Devices whose brand is "lenovo" keep their default switch drawables.
		if (Build.BRAND.toLowerCase().equals("lenovo")) {
			return;
		}
		// TargetApi only silences lint, so this runtime check keeps the JELLY_BEAN-only setters
		// from running on older releases.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			switchControl.setThumbResource(R.drawable.clashot_switch_inner_holo_light);
			switchControl.setTrackResource(R.drawable.clashot_switch_track_holo_light);
		}
	}

}
