/*
 * Two static one-shot effects, each laying a temporary ImageView over the window's root view and
 * removing it when its animation set ends. showCoinAnimation flies a coin from startView to
 * endView's right edge in two chained phases. The first phase grows the coin and spins it; the
 * second shrinks it to the target. showPopAnimation moves a drawable from a view's center to the
 * root's center while fading and growing it in, then fades and shrinks it out in place.
 */
package com.dalsaren.clashot.ui.feeds;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.dalsaren.clashot.R;

public class AnimationManager {

	public static void showCoinAnimation(View startView, View endView) {
		final Context context = startView.getContext();
		final Drawable drawable = context.getResources().getDrawable(R.drawable.icon_big_coin);
		// The overlay is added to the root, which must be a ViewGroup, so the coin can be drawn
		// above every other view.
		final ViewGroup rootView = (ViewGroup)startView.getRootView();
		
		final ImageView image = new ImageView(context);
	    image.setImageDrawable(drawable);
	
	    image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	    rootView.addView(image);
	
	    int[] coords = new int[2];
	    int[] coords2 = new int[2];
	    
	    startView.getLocationInWindow(coords);
	    endView.getLocationInWindow(coords2);

	    int viewX = coords[0];
	    int viewY = coords[1];
	    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) image.getLayoutParams();
	    params.leftMargin = viewX;
	    params.topMargin = viewY;
	    
		// The translations are differences of window coordinates. For example, a start at (100,
		// 800) and an end at x=500, width 60, y=80 give a whole distance of (460, -720). The first
		// phase then covers (230, -540): half across and three quarters of the way vertically.
		float wholeXDistance = (coords2[0] + endView.getWidth()) - coords[0];
		float wholeYDistance = coords2[1] - coords[1];
		float firstXDistance = wholeXDistance / 2;
		float firstYDistance = 3 * wholeYDistance / 4;
		
		ObjectAnimator xMover = ObjectAnimator.ofFloat(image, "translationX", firstXDistance);
		ObjectAnimator yMover = ObjectAnimator.ofFloat(image, "translationY", firstYDistance);
		AnimatorSet first = new AnimatorSet();
		first.play(xMover).with(yMover);
		
		// The second phase starts at the first phase's end values, so the coin continues without a
		// jump.
		ObjectAnimator xStrighter = ObjectAnimator.ofFloat(image, "translationX", firstXDistance, wholeXDistance);
		ObjectAnimator yStrighter = ObjectAnimator.ofFloat(image, "translationY", firstYDistance, wholeYDistance);
		AnimatorSet second = new AnimatorSet();
		second.play(xStrighter).with(yStrighter);
		
		// The scale runs from 0.5 to 1.5 in the first phase and back from 1.5 to 0.5 in the
		// second. The rotator adds two full turns, 720 degrees, during the first phase.
		ObjectAnimator xJazzyScale = ObjectAnimator.ofFloat(image, "scaleX", 0.5f, 1.5f);
		ObjectAnimator yJazzyScale = ObjectAnimator.ofFloat(image, "scaleY", 0.5f, 1.5f);
		ObjectAnimator scaler = ObjectAnimator.ofFloat(image, "scaleX", 1.5f, 0.5f);
		ObjectAnimator scaler2 = ObjectAnimator.ofFloat(image, "scaleY", 1.5f, 0.5f);
		ObjectAnimator rotator = ObjectAnimator.ofFloat(image, "rotation", 720f);
		
		first.play(xJazzyScale).with(yJazzyScale).with(rotator);
		second.play(scaler).with(scaler2);
		
		AnimatorSet mainSet = new AnimatorSet();
		mainSet.play(first).before(second);
		
		// Durations set on a set apply to all its children: the growing spin takes 600 ms, and the
		// shrinking leg starts 150 ms later and takes 400 ms.
		first.setDuration(600);
		second.setDuration(400);
		second.setStartDelay(150);

		mainSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the ImageView on end keeps finished coins from piling up in the root
				// view.
				rootView.removeView(image);
			}
		});
		mainSet.start();
	}
	
	public static void showPopAnimation(View view, int anim) {
		final Context context = view.getContext();
		final Drawable drawable = context.getResources().getDrawable(anim);
		final ViewGroup rootView = (ViewGroup)view.getRootView();

		final ImageView animatedView = new ImageView(context);
		animatedView.setImageDrawable(drawable);

		animatedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rootView.addView(animatedView);

		// findViewCoordinates
		int[] viewPosition = new int[2];
		view.getLocationInWindow(viewPosition);
		// The start position centers the drawable on the view. For example, a view at x=40 with
		// width 100 and a 60 px drawable gives 40 + 50 - 30 = 60.
		final int startX = viewPosition[0] + view.getWidth() / 2 - drawable.getIntrinsicWidth() / 2;
		animatedView.setX(startX);
		final int startY = viewPosition[1] + view.getHeight() / 2 - drawable.getIntrinsicHeight() / 2;
		animatedView.setY(startY);

		int[] rootPosition = new int[2];
		rootView.getLocationInWindow(rootPosition);
		// The stop position centers the drawable the same way on the whole root view.
		final int stopX = rootPosition[0] + rootView.getWidth() / 2 - drawable.getIntrinsicWidth() / 2;
		final int stopY = rootPosition[1] + rootView.getHeight() / 2 - drawable.getIntrinsicHeight() / 2;

		final int xDiff = stopX - startX;
		final int yDiff = stopY - startY;

		ValueAnimator inAnimator = new ValueAnimator();
		inAnimator.setDuration(500).setFloatValues(0f, 1f);
		inAnimator.setInterpolator(new DecelerateInterpolator());
		// One fraction from 0 to 1 drives the position, alpha and scale together. For example,
		// with xDiff 200, startX 60 and fraction 0.5, x is 160 and the view is half visible at
		// half size; the DecelerateInterpolator makes the fraction move fast first.
		inAnimator.addUpdateListener((ValueAnimator animation) -> {
			float animatedValue = (float)animation.getAnimatedValue();
			animatedView.setX(xDiff * animatedValue + startX);
			animatedView.setY(yDiff * animatedValue + startY);
			animatedView.setAlpha(animatedValue);
			animatedView.setScaleX(animatedValue);
			animatedView.setScaleY(animatedValue);
		});

		ValueAnimator outAnimator = new ValueAnimator();
		outAnimator.setDuration(300).setFloatValues(1f, 0f);
		outAnimator.setInterpolator(new AccelerateInterpolator());
		// The out phase leaves the position at the root's center and only fades and shrinks the
		// drawable over 300 ms.
		outAnimator.addUpdateListener((ValueAnimator animation) -> {
			float animatedValue = (float)animation.getAnimatedValue();
			animatedView.setAlpha(animatedValue);
			animatedView.setScaleX(animatedValue);
			animatedView.setScaleY(animatedValue);
		});

		AnimatorSet mainSet = new AnimatorSet();
		mainSet.play(inAnimator).before(outAnimator);
		mainSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rootView.removeView(animatedView);
			}
		});
		mainSet.start();
	}
}
