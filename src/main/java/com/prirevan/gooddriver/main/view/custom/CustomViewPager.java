/*
 * A ViewPager whose paging can be switched off and which also feeds touch events to an up/down
 * gesture detector. When scrollable, onInterceptTouchEvent notifies an optional listener, lets
 * ViewPager decide, and asks the gesture listener only if ViewPager does not intercept. When not
 * scrollable, both touch methods return false so events pass on to child views.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prirevan.gooddriver.util.LogUtil;
import com.prirevan.gooddriver.main.listener.OnBaseUpDownGestureListener;

/**
 * <p>标题: 自定义滚动效果控制</p>
 * <p>描述：禁用ViewPager左右滑动的监听</p>
 */
public class CustomViewPager extends ViewPager
{
	private static final String TAG = "CustomViewPager";

	private OnBaseUpDownGestureListener mOnBaseUpDownGestureListener = null;

	public interface OnInterceptTouchListener
	{
		void onInterceptTouchEvent();
	}

	private OnInterceptTouchListener mOnInterceptTouchListener = null;

	private boolean isScrollable = true;// 是否可滚动

	public CustomViewPager(Context context)
	{
		super(context);
		// Created in both constructors, so onInterceptTouchEvent can call handleEvent without a
		// null check.
		mOnBaseUpDownGestureListener = new OnBaseUpDownGestureListener();
	}

	public CustomViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mOnBaseUpDownGestureListener = new OnBaseUpDownGestureListener();
	}

	// 	屏蔽viewPager的滑动
	// 	不处理该方法，界面滑动时，调用super.onInterceptTouchEvent，
	// 	事件会传递到其里面的控件或者viewPager本身的onTouchEvent来响应。
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		LogUtil.log(TAG, "onInterceptTouchEvent " + event.getAction());

		if (isScrollable)
		{
			// Called on every event that reaches interception while scrollable, before ViewPager
			// sees it.
			if (mOnInterceptTouchListener != null)
				mOnInterceptTouchListener.onInterceptTouchEvent();

			boolean isScroll = super.onInterceptTouchEvent(event);

			if (!isScroll)
				isScroll = mOnBaseUpDownGestureListener.handleEvent(event);

			return isScroll;
		} else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		LogUtil.log(TAG, "onTouchEvent " + ev.getAction());

		// Short-circuit: when scrolling is off, ViewPager's own handling never runs, so pages
		// cannot be dragged.
		return isScrollable && super.onTouchEvent(ev);
	}

	public void setOnInterceptTouchListener(OnInterceptTouchListener listener)
	{
		this.mOnInterceptTouchListener = listener;
	}

	public void setOnUpDownListener(OnBaseUpDownGestureListener.OnUpDownListener onUpDownListener)
	{
		// Delegates to the detector created in the constructor.
		mOnBaseUpDownGestureListener.setOnUpDownListener(onUpDownListener);
	}

	/**
	 * @param scrollable
	 *            true可滚动 false不可滚动
	 */
	public void setScrollable(boolean scrollable)
	{
		isScrollable = scrollable;
	}
}
