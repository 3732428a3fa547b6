/*
 * A TextView laid out with width and height swapped and drawn rotated about its center.
 * setText(text, angle) stores the angle with the text, and onDraw turns the canvas by it before
 * the normal text drawing.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class RotatableTextView extends TextView {

	private int DEFAULT_COLOR;
	private Paint paint;
	private Rect bounds;
	private int rotationAngle = 0;

	public RotatableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = context.getResources();
		DEFAULT_COLOR = resources.getColor(android.R.color.white);
		paint = new Paint();
		bounds = new Rect();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures with the specs swapped and then swaps the result, so text 120 px wide and 20 px
		// tall gets a box 20 wide and 120 tall.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());

	}

	public void setText(CharSequence text, int rotationAngle) {
		this.rotationAngle = rotationAngle;
		this.setText(text);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		String text = getText().toString();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(this.getTextColors().getColorForState(EMPTY_STATE_SET, DEFAULT_COLOR));
		paint.setTextSize(this.getTextSize());
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The canvas is rotated about the view's center before super.onDraw, so TextView's own
		// drawing comes out turned.
		canvas.rotate(rotationAngle, width / 2, height / 2);
		
		super.onDraw(canvas);
	}
}
