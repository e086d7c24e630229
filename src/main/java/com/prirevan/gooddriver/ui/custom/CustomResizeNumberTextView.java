/*
 * A number-font TextView that picks its own text size whenever layout changes its bounds. It fits
 * a given count of characters across the width without exceeding the height. setTextLength and
 * setAutoResize only store values, which take effect at the next layout that changes the bounds.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.prirevan.gooddriver.app.R;

public class CustomResizeNumberTextView extends CustomNumberTextView
{
	public CustomResizeNumberTextView(Context context)
	{
		super(context);
	}
	
	public CustomResizeNumberTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomResizeNumberTextView);
		textLength = ta.getFloat(R.styleable.CustomResizeNumberTextView_max_length, 0);
		ta.recycle();
	}
	
	public CustomResizeNumberTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomResizeNumberTextView);
		textLength = ta.getFloat(R.styleable.CustomResizeNumberTextView_max_length, 0);
		ta.recycle();
	}
	
	/**
	 * How many text sizes fit across the width. The value 1 applies only to views made in code,
	 * because the XML constructors set the attribute or 0. A value of 0 or less makes the size
	 * follow the height alone.
	 */
	private float textLength = 1;
	private float size = 0;
	private boolean autoResize = true;
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		
		if (changed && autoResize)
		{
			float w = getWidth(), h = getHeight();
			float sz = h;
			// With width 300, height 100 and length 4 the size is 75 px; with length 2 the 150
			// exceeds the height, so 100 is kept.
			if (textLength > 0)
			{
				float sz2 = w / textLength;
				if (sz2 <= h) sz = sz2;
			}
			// Skips setTextSize when nothing changed, since that call would request another layout
			// pass.
			if (sz != size)
			{
				setTextSize(TypedValue.COMPLEX_UNIT_PX, size = sz);
			}
		}
	}
	
	public void setAutoResize(boolean autoResize)
	{
		this.autoResize = autoResize;
	}
	
	public void setTextLength(float textLength)
	{
		this.textLength = textLength;
	}
}
