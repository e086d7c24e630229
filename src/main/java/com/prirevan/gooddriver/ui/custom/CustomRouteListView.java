/*
 * A list view that lets a GestureHandler see every touch first, both when deciding whether to
 * intercept events meant for its rows and when handling its own. Whatever the handler consumes
 * never reaches the list. setOnGestureListener creates the handler for the first listener, reuses
 * it for later ones and drops it on null, after which the list handles touches alone.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prirevan.gooddriver.ui.custom.driving.gesture.GestureHandler;

public class CustomRouteListView extends CustomListView {
    public CustomRouteListView(Context context) {
        super(context);
    }

    public CustomRouteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRouteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private GestureHandler mGestureHandler = null;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes the gesture from the child rows, and the following events arrive at
        // onTouchEvent.
        if (mGestureHandler != null && mGestureHandler.handleEvent(event)) return true;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureHandler != null && mGestureHandler.handleEvent(event)) return true;
        return super.onTouchEvent(event);
    }

    public void setOnGestureListener(GestureHandler.OnGestureListener onGestureListener) {
        // Passing null when no handler exists changes nothing.
        if (onGestureListener == null) {
            if (mGestureHandler != null) {
                mGestureHandler.setOnGestureListener(null);
                mGestureHandler = null;
            }
        } else {
            if (mGestureHandler == null) mGestureHandler = new GestureHandler();
            mGestureHandler.setOnGestureListener(onGestureListener);
        }
    }
}
