/*
 * A ViewPager whose touch paging can be switched off: when isScrollable is false, both touch
 * handlers return false without calling super, so swipes are neither taken from children nor
 * handled as page changes.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomHudSettingViewPager extends ViewPager {

    public CustomHudSettingViewPager(Context context) {
        super(context);
    }
    public CustomHudSettingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private boolean isScrollable=true;
    @Override
       public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScrollable && super.onInterceptTouchEvent(ev);
       }
    @Override
       public boolean onTouchEvent(MotionEvent ev) {
        return isScrollable && super.onTouchEvent(ev);
       }
    public void setScrollable(boolean isScrollableb){
        isScrollable=isScrollableb;
    }
}
