/*
 * A LinearLayout that offers each touch to an optional GestureHandler before its own handling,
 * turning swipes into listener calls.
 */
package com.prirevan.gooddriver.ui.custom.driving.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class GestureLinearLayout extends LinearLayout {
    public GestureLinearLayout(Context context) {
        super(context);
    }

    public GestureLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (mGestureHandler != null && mGestureHandler.handleEvent(ev)) || super.onInterceptTouchEvent(ev);
    }

    /**
     * Events reach here when no child took the touch or after interception; LinearLayout's
     * handling runs only if the handler returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (mGestureHandler != null && mGestureHandler.handleEvent(event)) || super.onTouchEvent(event);
    }

    private GestureHandler mGestureHandler = null;

    /**
     * Creates the handler on the first non-null listener and discards it on null, resetting any
     * gesture in progress.
     */
    public void setOnGestureListener(GestureHandler.OnGestureListener onGestureListener) {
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
