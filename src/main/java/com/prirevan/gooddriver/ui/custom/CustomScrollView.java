/*
 * A ScrollView whose touch scrolling can be switched off, and which passes its scroll and
 * over-scroll callbacks on to one registered listener. The scrollable flag comes from the
 * gooddriver scrollable attribute when the view is inflated, defaulting to true, or from
 * setScrollable at any time. onTouchEvent reads the flag on every event. The static helpers sort
 * an over-scroll event by the scrollY and clampedY values the listener receives.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.prirevan.gooddriver.R;

/**
 * 可控制滑动与否，带监听的ScrollView
 */
public class CustomScrollView extends ScrollView
{
	private OnScrollChangedListener mListener;

	/**
	 * 控制能否滑动
	 */
	private boolean scrollable = true;

	public CustomScrollView(Context context)
	{
		super(context);
		mListener = null;
		setScrollable(true);
	}

	public CustomScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mListener = null;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		// A missing scrollable attribute falls back to true, so scrolling stays on unless the
		// layout turns it off.
		setScrollable(array.getBoolean(R.styleable.gooddriver_scrollable, true));
		array.recycle();
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mListener = null;
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
		setScrollable(array.getBoolean(R.styleable.gooddriver_scrollable, true));
		array.recycle();
	}

	/**
	 * 是否滚动到底部
	 */
	public static boolean isScrollToBottom(int scrollY, boolean clampedY)
	{
		// Any clamped offset other than zero counts as the bottom edge, so scrollY 480 with
		// clampedY true is bottom, while scrollY 0 with clampedY true is top in the check below.
		return (scrollY != 0) && clampedY;
	}

	/**
	 * 是否滚动到顶部
	 */
	public static boolean isScrollToTop(int scrollY, boolean clampedY)
	{
		return (scrollY == 0) && clampedY;
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
	{
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// The listener runs after ScrollView has handled the over-scroll itself, and it receives
		// this view as its source.
		if (mListener != null) mListener.onOverScrolled(this, scrollX, scrollY, clampedX, clampedY);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (mListener != null) mListener.onScrollChanged(this, l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// With scrollable false this returns false and never calls super, so ScrollView does not
		// see the touch.
		return scrollable && super.onTouchEvent(ev);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener)
	{
		// Only one listener is kept; passing null stops forwarding.
		this.mListener = listener;
	}

	/**
	 * 设置能否滑动
	 */
	public void setScrollable(boolean scrollable)
	{
		this.scrollable = scrollable;
	}
}
