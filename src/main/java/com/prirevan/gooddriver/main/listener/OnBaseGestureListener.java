/*
 * Turns horizontal flings into left and right callbacks. onTouch passes each touch event to a
 * GestureDetector built around this object. The detector's onFling call checks the distance and
 * the X velocity before calling the OnLeftRightListener.
 */
package com.prirevan.gooddriver.main.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnBaseGestureListener implements GestureDetector.OnGestureListener, View.OnTouchListener
{
	private final int RIGHT_DISTANCE = 50;

	/**
	 * Negative because a leftward fling has a negative X velocity; the fling must move left faster
	 * than 500 px/s.
	 */
	private final int RIGHT_SPEED = -500;

	private final int LEFT_DISTANCE = 50;

	private final int LEFT_SPEED = 500;

	private OnLeftRightListener onLeftRightListener = null;

	private GestureDetector gestureDetector = null;

	public OnBaseGestureListener(OnLeftRightListener onLeftRightListener)
	{
		this.onLeftRightListener = onLeftRightListener;

		gestureDetector = new GestureDetector(this);
	}

	@Override
	public boolean onDown(MotionEvent arg0)
	{
		// Returning true on down makes the detector report the gesture as handled, so the later
		// events needed for onFling keep arriving.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		if (e1 == null || e2 == null)
		{
			return true;
		}

		// Example: start x 300 and end x 200 is 100 px; at -800 px/s this counts as right to left,
		// but the same move at -300 px/s triggers nothing.
		if (e1.getX() - e2.getX() > RIGHT_DISTANCE && velocityX < RIGHT_SPEED)
		{
			// 从右向左
			onLeftRightListener.fromRightToLeft();
		} else if (e2.getX() - e1.getX() > LEFT_DISTANCE && velocityX > LEFT_SPEED)
		{
			// 从左向右
			onLeftRightListener.fromLeftToRight();
		}

		return true;
	}

	@Override
	public void onLongPress(MotionEvent arg0)
	{
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0)
	{
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}

	public interface OnLeftRightListener
	{
		void fromRightToLeft();

		void fromLeftToRight();
	}
}
