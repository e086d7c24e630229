/*
 * A ViewPager that, on every dispatched touch event, asks its parent not to intercept, so an
 * enclosing scroll container cannot take over the gesture.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止父控件拦截触摸事件的ViewPager
 */
public class CustomNoScrollViewPager extends ViewPager {
    public CustomNoScrollViewPager(Context context) {
        super(context);
    }

    public CustomNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // The request passes up through all ancestors, and the framework clears it at the
            // start of each new gesture, which is why it is repeated for every event.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
