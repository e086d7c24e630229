/*
 * A ViewPager that reads the gooddriver inScrollView attribute (default false) at inflation and
 * passes it to setInScrollView. That method has an empty body, so the flag changes nothing.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.prirevan.gooddriver.R;

public class CustomViewPager extends ViewPager
{
	public CustomViewPager(Context context)
	{
		super(context);
		setInScrollView(false);
	}

	public CustomViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		setInScrollView(array.getBoolean(R.styleable.gooddriver_inScrollView, false));
		array.recycle();
	}

	/**
	 * 目前不做任何处理
	 */
	public void setInScrollView(boolean isInScrollView)
	{
	}
}
