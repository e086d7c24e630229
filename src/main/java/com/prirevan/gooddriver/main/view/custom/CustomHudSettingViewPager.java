/*
 * A ViewPager whose touch paging can be switched off with setScrollable; it pages normally by
 * default.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomHudSettingViewPager extends ViewPager
{
    private boolean isScrollable = true;
    
    public CustomHudSettingViewPager(Context context)
    {
	super(context);
    }

    public CustomHudSettingViewPager(Context context, AttributeSet attrs)
    {
	super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
	if(isScrollable)
	    return super.onInterceptTouchEvent(ev);
	
	// When paging is off it neither intercepts nor handles touches, so child views still receive
	// them and swiping does not change pages.
	return false;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
	if(isScrollable)
	    return super.onTouchEvent(ev);
	
	return false;
    }
    
    public void setScrollable(boolean isScrollable)
    {
	this.isScrollable = isScrollable;
    }
}
