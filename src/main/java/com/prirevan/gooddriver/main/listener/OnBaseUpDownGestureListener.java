/*
 * Detects vertical swipes from raw touch events without using GestureDetector. The public
 * handleEvent keeps a copy of the gesture's first event. On ACTION_UP it compares that copy with
 * the up event; when the vertical distance passes 50 px and the average speed passes 500 px/s, it
 * calls the listener's up or down method. status tracks whether a gesture is in progress.
 */
package com.prirevan.gooddriver.main.listener;

import android.view.MotionEvent;

public class OnBaseUpDownGestureListener
{

	private static final int STATUS_UP = 0;

	private static final int STATUS_MOVE = 1;

	private int status = STATUS_UP;

	private final int ABS_UP_DOWN_DISTANCE = 50;

	private final int ABS_UP_DOWN_SPEED = 500;

	private MotionEvent downMotionEvent = null;

	private OnUpDownListener mOnUpDownListener = null;

	public OnBaseUpDownGestureListener()
	{

	}

	/**
	 * Average speed in px/s over the whole gesture: 200 px upward in 250 ms gives -800. When the
	 * elapsed time is zero or negative, both speeds stay 0, so no swipe is reported.
	 */
	private double[] getSpeeds(MotionEvent downMotionEvent, MotionEvent upMotionEvent)
	{
		double[] speeds = new double[2];
		long between = upMotionEvent.getEventTime() - downMotionEvent.getEventTime();
		if (between > 0)
		{
			speeds[0] = (upMotionEvent.getX() - downMotionEvent.getX()) / between * 1000;
			speeds[1] = (upMotionEvent.getY() - downMotionEvent.getY()) / between * 1000;
		}
		return speeds;
	}

	private boolean handleEvent(MotionEvent downMotionEvent, MotionEvent upMotionEvent)
	{
		// A negative Y change means upward on screen. The method returns true only when a listener
		// was actually called, so with no listener the swipe is not reported as handled.
		double[] speeds = getSpeeds(downMotionEvent, upMotionEvent);
		// 从下向上滑动
		if (upMotionEvent.getY() - downMotionEvent.getY() < -ABS_UP_DOWN_DISTANCE && speeds[1] < -ABS_UP_DOWN_SPEED)
		{
			if (mOnUpDownListener != null)
			{
				mOnUpDownListener.fromDownToUp();
				return true;
			}
		}
		// 从上往下滑动
		else if (upMotionEvent.getY() - downMotionEvent.getY() > ABS_UP_DOWN_DISTANCE && speeds[1] > ABS_UP_DOWN_SPEED)
		{
			if (mOnUpDownListener != null)
			{
				mOnUpDownListener.fromUpToDown();
				return true;
			}
		}
		return false;
	}

	public boolean handleEvent(MotionEvent motionEvent)
	{
		MotionEvent upMotionEvent = motionEvent;

		switch (motionEvent.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			status = STATUS_MOVE;
			// obtain makes a copy, so the stored start event stays usable after the framework
			// reuses the original.
			downMotionEvent = MotionEvent.obtain(motionEvent);
			upMotionEvent = null;
			break;
		case MotionEvent.ACTION_UP:
			if (status == STATUS_UP)
			{
				return false;
			}
			status = STATUS_UP;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move while a gesture is in progress returns false at once; a move while status is
			// up starts a gesture from that event, which covers a down event this object never
			// received.
			if (status == STATUS_MOVE)
			{
				return false;
			} else if (status == STATUS_UP)
			{
				status = STATUS_MOVE;
				downMotionEvent = MotionEvent.obtain(motionEvent);
				upMotionEvent = null;
			} else
			{
				upMotionEvent = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			upMotionEvent = null;
			break;
		default:
			upMotionEvent = null;
			break;
		}
		// Only ACTION_UP reaches this check with a non-null up event, so every other action
		// returns false.
		return downMotionEvent == null || upMotionEvent == null ? false : handleEvent(downMotionEvent, upMotionEvent);
	}

	public interface OnUpDownListener
	{
		void fromUpToDown();

		void fromDownToUp();

	}

	public void setOnUpDownListener(OnUpDownListener listener)
	{
		mOnUpDownListener = listener;
	}

}
