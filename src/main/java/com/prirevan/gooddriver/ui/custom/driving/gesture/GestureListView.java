/*
 * Offers every touch event to an optional gesture handler before normal ListView handling, in both
 * the intercept path and the touch path. The handler is created lazily when a listener is set and
 * dropped when the listener is cleared. With no listener, the list behaves as a plain ListView.
 */
package com.prirevan.gooddriver.ui.custom.driving.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class GestureListView extends ListView {
	private GestureHandler mGestureHandler = null;

	public GestureListView(Context context) {
		super(context);
	}

	public GestureListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GestureListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true here takes the gesture away from the child rows, so later events of it
		// come to onTouchEvent and then to the handler.
		if (mGestureHandler != null && mGestureHandler.handleEvent(ev))
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mGestureHandler != null && mGestureHandler.handleEvent(ev))
			return true;
		return super.onTouchEvent(ev);
	}

	public void setOnGestureListener(GestureHandler.OnGestureListener onGestureListener) {
		if (onGestureListener == null) {
			if (mGestureHandler != null) {
				// Detach the listener from the old handler before dropping the reference.
				mGestureHandler.setOnGestureListener(null);
				mGestureHandler = null;
			}
		} else {
			if (mGestureHandler == null)
				mGestureHandler = new GestureHandler();
			mGestureHandler.setOnGestureListener(onGestureListener);
		}
	}
}
