/*
 * A ScrollView that caps its own height at the maxHeight attribute by measuring under an AT_MOST
 * spec of that size.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.prirevan.gooddriver.R;

/**
 * 最大高度的ScrollView
 */
public class MaxHeightScrollView extends ScrollView
{
	/**
	 * Stays 0 when the view is built from code or the attribute is absent. Zero, or the negative
	 * values for match_parent and wrap_content, mean no cap.
	 */
	private int mMaxHeight;

	public MaxHeightScrollView(Context context)
	{
		super(context);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialize(context, attrs);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs)
	{
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
		mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightScrollView_maxHeight, mMaxHeight);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// When a cap is set, the parent's height spec is dropped. For example, maxHeight 300 px
		// measures at most 300 px whether the parent allows 800 px or only 200 px.
		super.onMeasure(widthMeasureSpec, mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
	}

}
