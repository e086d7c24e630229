/*
 * A TextView that draws its text shifted by a fraction of its width and height, computed from a
 * value inside per-axis min–max bounds. setValueX/Y clamp the value, map it to a fraction and
 * store it, and onDraw applies it as a canvas offset; both constructors start at the maximum
 * values.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

/**
 * 百分比位移View
 */
public class CustomTranslateTextView extends TextView
{
	private float mTranslateX = 0.0f;
	private float mTranslateY = 0.0f;

	private final float MIN_VALUE_X;
	private final float MAX_VALUE_X;

	private final float MIN_VALUE_Y;
	private final float MAX_VALUE_Y;

	public CustomTranslateTextView(Context context, float minX, float maxX, float minY, float maxY)
	{
		super(context);

		MIN_VALUE_X = minX;
		MAX_VALUE_X = maxX;

		MIN_VALUE_Y = minY;
		MAX_VALUE_Y = maxY;

		setTranslateTo(0f, 0f);
		setValueX(MAX_VALUE_X);
		setValueY(MAX_VALUE_Y);
	}

	public CustomTranslateTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CustomTranslateTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Uses the same styleable array and index order as CustomTranslateImageView, so both views
		// share attribute definitions; missing bounds default to 0.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTranslateImageView);
		MIN_VALUE_X = ta.getFloat(2, 0.0f);
		MAX_VALUE_X = ta.getFloat(0, 0.0f);

		MIN_VALUE_Y = ta.getFloat(3, 0.0f);
		MAX_VALUE_Y = ta.getFloat(1, 0.0f);
		ta.recycle();

		// Starting at the maximum gives (max - min - max) / (max - min); with min 0 and max 50
		// that is 0, so the text begins unshifted.
		setValueX(MAX_VALUE_X);
		setValueY(MAX_VALUE_Y);
	}

	private float getTranslateValueX(float xValue)
	{
		float dX = MAX_VALUE_X - MIN_VALUE_X;

		if (dX == 0f)
			return 0f;

		// No clamping here, since setValueX clamps first; for min 0, max 50 and value 25 the
		// result is (25 - 0 - 50) / 50 = -0.5.
		return (xValue - MIN_VALUE_X - MAX_VALUE_X) / dX;
	}

	private float getTranslateValueY(float yValue)
	{
		float dY = MAX_VALUE_Y - MIN_VALUE_Y;

		if (dY == 0f)
			return 0f;

		return (yValue - MIN_VALUE_Y - MAX_VALUE_Y) / dY;
	}

	private void setTranslateTo(float x, float y)
	{
		this.mTranslateX = x;
		this.mTranslateY = y;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Unlike the image variant there is no extra multiplier; the fraction is applied to the
		// full width and height.
		canvas.translate(getWidth() * mTranslateX, getHeight() * mTranslateY);
		super.onDraw(canvas);
	}

	public void setColor(int color)
	{
		setBackgroundColor(color);
	}

	public void setValueX(float xValue)
	{
		if (xValue < MIN_VALUE_X)
			xValue = MIN_VALUE_X;
		else if (xValue > MAX_VALUE_X)
			xValue = MAX_VALUE_X;

		float mTranslateX = getTranslateValueX(xValue);

		// Redraw only when the fraction actually changes.
		if (mTranslateX != this.mTranslateX)
			setTranslateTo(mTranslateX, this.mTranslateY);
	}

	public void setValueY(float yValue)
	{
		if (yValue < MIN_VALUE_Y)
			yValue = MIN_VALUE_Y;
		else if (yValue > MAX_VALUE_Y)
			yValue = MAX_VALUE_Y;

		float mTranslateY = getTranslateValueY(yValue);

		if (mTranslateY == this.mTranslateY)
			return;

		setTranslateTo(this.mTranslateX, mTranslateY);
	}
}
