/*
 * Draws one rectangle filled with a single colour, kept at a fixed width-to-height ratio, centred
 * in the view and as large as fits. The ratio comes from the rectangleWidth and rectangleHeight
 * attributes at construction and cannot change afterwards, while setRectangleColor repaints with a
 * new colour.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prirevan.gooddriver.app.R;

public class CustomRectangleView extends View
{
	/**
	 * Views made in code are transparent squares until setRectangleColor is called.
	 */
	public CustomRectangleView(Context context)
	{
		super(context);
		
		WIDTH_HEIGHT_RATE = 1;
		setRectangleColor(Color.TRANSPARENT);
	}
	
	public CustomRectangleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomRectangleView);
		int color = ta.getColor(R.styleable.CustomRectangleView_color, Color.TRANSPARENT);
		int rectangleWidth = ta.getInt(R.styleable.CustomRectangleView_rectangleWidth, 0);
		int rectangleHeight = ta.getInt(R.styleable.CustomRectangleView_rectangleHeight, 0);
		ta.recycle();
		// Both sizes must be positive to set the ratio, as 16 and 9 give about 1.78; otherwise the
		// rectangle is a square.
		if (rectangleWidth > 0 && rectangleHeight > 0)
			WIDTH_HEIGHT_RATE = rectangleWidth * 1.0f / rectangleHeight;
		else
			WIDTH_HEIGHT_RATE = 1;
		setRectangleColor(color);
	}
	
	public CustomRectangleView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomRectangleView);
		int color = ta.getColor(R.styleable.CustomRectangleView_color, Color.TRANSPARENT);
		int rectangleWidth = ta.getInt(R.styleable.CustomRectangleView_rectangleWidth, 0);
		int rectangleHeight = ta.getInt(R.styleable.CustomRectangleView_rectangleHeight, 0);
		ta.recycle();
		if (rectangleWidth > 0 && rectangleHeight > 0)
			WIDTH_HEIGHT_RATE = rectangleWidth * 1.0f / rectangleHeight;
		else
			WIDTH_HEIGHT_RATE = 1;
		setRectangleColor(color);
	}
	
	private final float WIDTH_HEIGHT_RATE;
	private final Paint mPaint = new Paint();
	private float mDegrees = 0;
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		int width = getWidth();
		int height = getHeight();
		// Nothing is drawn before layout gives the view a size.
		if (width == 0 || height == 0) return;
		
		RectF rectF;
		// The view is taller than the ratio allows, so the rectangle takes the full width and is
		// centred vertically. With width 160, height 200 and ratio 16/9 it is 90 high, starting at
		// y 55.
		if ((height * WIDTH_HEIGHT_RATE) > width)
		{
			float rectH = width / WIDTH_HEIGHT_RATE;
			float y = (height - rectH) / 2;
			rectF = new RectF(0, y, width, y + rectH);
		}
		else if ((height * WIDTH_HEIGHT_RATE) < width)
		{
			// The view is wider than the ratio allows, so the rectangle takes the full height and
			// is centred horizontally.
			float rectW = height * WIDTH_HEIGHT_RATE;
			float x = (width - rectW) / 2;
			rectF = new RectF(x, 0, x + rectW, height);
		}
		else
			rectF = new RectF(0, 0, width, height);
		
		canvas.drawRect(rectF, mPaint);
	}
	
	public void setRectangleColor(int color)
	{
		mPaint.setColor(color);
		invalidate();
	}
	
	public void setValue(float degrees)
	{
		if (degrees == mDegrees) return;
		mDegrees = degrees;
		postInvalidate();
	}
}
