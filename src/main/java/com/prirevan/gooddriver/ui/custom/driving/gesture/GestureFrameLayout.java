/*
 * A FrameLayout that first offers every touch it sees to an optional GestureHandler, which turns
 * swipes into listener calls.
 */
package com.prirevan.gooddriver.ui.custom.driving.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class GestureFrameLayout extends FrameLayout {
    public GestureFrameLayout(Context context) {
        super(context);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A true from the handler here takes the touch away from child views and skips FrameLayout's
     * own interception; false falls through to it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (mGestureHandler != null && mGestureHandler.handleEvent(ev)) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (mGestureHandler != null && mGestureHandler.handleEvent(event)) || super.onTouchEvent(event);
    }

    private GestureHandler mGestureHandler = null;

    /**
     * The handler is created lazily and reused; passing null drops it, so events go straight to
     * FrameLayout and any half-tracked gesture is lost.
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
