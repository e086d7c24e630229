/*
 * A support ViewPager that also feeds each touch to an optional GestureHandler for swipe
 * callbacks.
 */
package com.prirevan.gooddriver.ui.custom.driving.gesture;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GestureViewPager extends ViewPager {
    public GestureViewPager(Context context) {
        super(context);
    }

    public GestureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the layout versions, the pager always sees the event before the handler, so paging
     * keeps working while swipes are reported.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(ev);
        return (mGestureHandler != null && mGestureHandler.handleEvent(ev)) || intercepted;
    }

    /**
     * Returning true when either one handled the event keeps further events of this touch coming
     * here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        return (mGestureHandler != null && mGestureHandler.handleEvent(event)) || handled;
    }

    private GestureHandler mGestureHandler = null;

    /**
     * Null removes the handler; a non-null listener reuses an existing one.
     */
    public final void setOnGestureListener(GestureHandler.OnGestureListener onGestureListener) {
        if (onGestureListener == null) {
            if (mGestureHandler != null) {
                mGestureHandler.setOnGestureListener(null);
                mGestureHandler = null;
            }
        } else {
            if (mGestureHandler == null) {
                mGestureHandler = new GestureHandler();
            }
            mGestureHandler.setOnGestureListener(onGestureListener);
        }
    }
}
