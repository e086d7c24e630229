/*
 * Turns ViewPager's horizontal paging vertical on API 11 and above. Below that, no transformer is
 * set and touches pass unswapped, so paging stays horizontal.
 */
package com.prirevan.gooddriver.ui.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/*
 * 竖向滑动的ViewPager：交换触摸事件的X和Y坐标，并把页面的横向位移转换为纵向位移
 */
public class VerticalViewPager extends ViewPager
{
	public VerticalViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public VerticalViewPager(Context context)
	{
		super(context);
		init();
	}
	
	private void init()
	{
		if (Build.VERSION.SDK_INT >= 11)
		{
			setPageTransformer(true, new PageTransformer()
			{
				@TargetApi(11)
				@Override
				public void transformPage(View view, float position)
				{
					// translationX cancels ViewPager's own sideways offset, and translationY moves
					// the page by its height instead. For example, position 0.5 shifts that page
					// half a height down. Pages more than one position away are hidden.
					if (position < -1)
					{
						view.setAlpha(0);
					}
					else if (position <= 1)// a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
					{
						view.setAlpha(1);
						view.setTranslationX(view.getWidth() * -position);
						view.setTranslationY(view.getHeight() * position);
					}
					else view.setAlpha(0);
				}
			});
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}
	
	private MotionEvent swapXY(MotionEvent ev)
	{
		if (Build.VERSION.SDK_INT >= 11)
		{
			float width = getWidth();
			float height = getHeight();
			
			// Each coordinate is rescaled onto the other axis. On a 1080×1920 pager, a touch at
			// (270, 1440) becomes (810, 480), so a vertical swipe reads as a horizontal one.
			float swappedX = (ev.getY() / height) * width;
			float swappedY = (ev.getX() / width) * height;
			
			ev.setLocation(swappedX, swappedY);
		}
		
		return ev;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		
		// The event is changed in place, so a second swap restores it before children receive it;
		// applying the mapping twice gives back the original point.
		swapXY(ev);
		return intercepted;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return super.onTouchEvent(swapXY(ev));
	}
}
