/*
 * Adds optional swipe detection to VerticalViewPager while leaving the pager's own touch handling
 * intact.
 */
package com.prirevan.gooddriver.ui.custom.driving.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prirevan.gooddriver.ui.custom.VerticalViewPager;

public class GestureVerticalViewPager extends VerticalViewPager {
    public GestureVerticalViewPager(Context context) {
        super(context);
    }

    public GestureVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The superclass runs first on every event, so its state stays in step even when the handler
     * claims the swipe; the result is true if either wants it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(ev);
        return (mGestureHandler != null && mGestureHandler.handleEvent(ev)) || intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        return (mGestureHandler != null && mGestureHandler.handleEvent(event)) || handled;
    }

    private GestureHandler mGestureHandler = null;

    /**
     * Final, so subclasses keep this lazy create-or-drop logic; null discards the handler.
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
