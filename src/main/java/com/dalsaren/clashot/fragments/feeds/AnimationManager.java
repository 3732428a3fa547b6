/*
 * Plays short decorative animations on a temporary ImageView that is added to the source view's
 * root view and removed again when the animation ends. showCoinAnimation flies a coin icon from
 * one view toward another in two stages, and showPopAnimation fades and grows an icon centered on
 * a view. Both methods are static and keep no state between calls.
 */
package com.dalsaren.clashot.fragments.feeds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsaren.clashot.R;

public class AnimationManager {

	/**
	 * Shows animation of coins flyby. Starts in <code>sourceView</code>, ends
	 * in <code>endView</code>.
	 * 
	 * @param sourceView
	 * @param endView
	 */
	public static void showCoinAnimation(View sourceView, View endView) {
		Context context = sourceView.getContext();
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.icon_big_coin);

		final ViewGroup rootView = (ViewGroup) sourceView.getRootView();
		final ImageView image = new ImageView(context);
		image.setImageDrawable(drawable);
		image.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView.addView(image);

		// Window coordinates are used for both views so the distances share one frame.
		int[] sourceViewLocation = new int[2];
		int[] endViewLocation = new int[2];
		sourceView.getLocationInWindow(sourceViewLocation);
		endView.getLocationInWindow(endViewLocation);
		int viewXLeft = sourceViewLocation[0];
		int viewYTop = sourceViewLocation[1];

		ViewGroup.MarginLayoutParams imageLp = (ViewGroup.MarginLayoutParams) image
				.getLayoutParams();
		// The margins put the image's top-left at the source view's top-left; the translations
		// below are relative to that point.
		imageLp.leftMargin = viewXLeft;
		imageLp.topMargin = viewYTop;

		// The X target adds the end view's width, so the coin heads for its right edge. Example: a
		// source at (100, 800) and an end at (600, 100) with width 50 give whole distances of 550
		// and -700, and a first stage to 275 and -525.
		float wholeXDistance = (float) endViewLocation[0] + endView.getWidth()
				- sourceViewLocation[0];
		float wholeYDistance = (float) endViewLocation[1] - sourceViewLocation[1];
		float firstXDistance = wholeXDistance / 2;
		float firstYDistance = wholeYDistance * 3 / 4;

		ObjectAnimator moveUpX = ObjectAnimator.ofFloat(image,
				"translationX", firstXDistance);
		ObjectAnimator moveUpY = ObjectAnimator.ofFloat(image,
				"translationY", firstYDistance);
		ObjectAnimator moveDownX = ObjectAnimator.ofFloat(image,
				"translationX", firstXDistance, wholeXDistance);
		ObjectAnimator moveDownY = ObjectAnimator.ofFloat(image,
				"translationY", firstYDistance, wholeYDistance);
		ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(image, "scaleX",
				0.5f, 1.5f);
		ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(image, "scaleY",
				0.5f, 1.5f);
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(image,
				"scaleX", 1.5f, 0.5f);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(image,
				"scaleY", 1.5f, 0.5f);
		// Rotates to 720 degrees, two full turns, during the first stage only.
		ObjectAnimator rotate = ObjectAnimator.ofFloat(image, "rotation",
				720);

		AnimatorSet firstStep = new AnimatorSet();
		firstStep.play(moveUpX).with(moveUpY).with(scaleUpX).with(scaleUpY)
				.with(rotate);
		firstStep.setDuration(600);

		AnimatorSet secondStep = new AnimatorSet();
		secondStep.play(moveDownX).with(moveDownY).with(scaleDownX)
				.with(scaleDownY);
		secondStep.setDuration(400);
		// The second stage waits 150 ms after the first ends, so the whole flight takes about 600
		// + 150 + 400 = 1150 ms.
		secondStep.setStartDelay(150);

		AnimatorSet wholeAnimation = new AnimatorSet();
		wholeAnimation.play(firstStep).before(secondStep);
		wholeAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rootView.removeView(image);
			}
		});
		wholeAnimation.start();
	}

	public static void showPopAnimation(View sourceView, int drawableIconId) {
		Context context = sourceView.getContext();
		Drawable drawable = context.getResources().getDrawable(drawableIconId);

		final ViewGroup rootView = (ViewGroup) sourceView.getRootView();
		final ImageView image = new ImageView(context);
		image.setImageDrawable(drawable);
		image.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView.addView(image);

		int[] viewLocation = new int[2];
		sourceView.getLocationInWindow(viewLocation);

		// Centers the icon on the source view using integer math: a view at x 200 that is 100
		// wide, with a 40 px icon, puts the icon at 200 + 50 - 20 = 230.
		image.setX(viewLocation[0] + sourceView.getWidth() / 2
				- drawable.getIntrinsicWidth() / 2);
		image.setY(viewLocation[1] + sourceView.getHeight() / 2
				- drawable.getIntrinsicHeight() / 2);

		// Fades from the current alpha to fully transparent while growing from half to full size.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(image, "alpha", 0.f);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(image, "scaleX", 0.5F,
				1.f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(image, "scaleY", 0.5F,
				1.f);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(alpha).with(scaleX).with(scaleY);
		animatorSet.setDuration(600);
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rootView.removeView(image);
			}
		});
		animatorSet.start();
	}
}
