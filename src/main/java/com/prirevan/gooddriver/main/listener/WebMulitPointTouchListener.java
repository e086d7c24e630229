/*
 * Turns two-finger pinch gestures into zoom callbacks. The starting finger positions are stored
 * when a second pointer goes down. Each two-pointer move compares the old and new distance between
 * the fingers, and a finger lift with fewer than two pointers resets the positions to -1. onTouch
 * always returns false, so the view still handles every touch itself.
 */
package com.prirevan.gooddriver.main.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * WebView对多点触控进行处理
 * 
 */
public class WebMulitPointTouchListener implements View.OnTouchListener
{
	public interface OnZoomListener
	{
		/** 放大 */
		public void onZoomIn();

		/** 缩小 */
		public void onZoomOut();
	}

	private float OldX1, OldY1, OldX2, OldY2;// 初始第一指x、y，初始第二指x、y
	private float NewX1, NewY1, NewX2, NewY2;// 运动中第一指x、y，运动中第二指x、y
	private OnZoomListener mOnZoomListener = null;

	public WebMulitPointTouchListener(OnZoomListener mOnZoomListener)
	{
		this.mOnZoomListener = mOnZoomListener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_POINTER_2_DOWN:// 多点触控
			if (event.getPointerCount() == 2)
			{// 讀取初始坐标
				OldX1 = event.getX(0);
				OldY1 = event.getY(0);
				OldX2 = event.getX(1);
				OldY2 = event.getY(1);
			}
			break;
		case MotionEvent.ACTION_MOVE:// 滑动
			if (event.getPointerCount() == 2)
			{// 两指滑动
				if (OldX1 != -1 || OldX2 != -1)
				{// 讀取初始坐标并记录
					NewX1 = event.getX(0);
					NewY1 = event.getY(0);
					NewX2 = event.getX(1);
					NewY2 = event.getY(1);
					// Straight-line distance between the fingers at the last recorded step. For
					// example, (0,0)-(30,40) gives 50; a new spread of 80 makes MinLen - MaxLen
					// equal 30, which reaches the 25 threshold and calls onZoomIn.
					float MaxLen = (float) (Math.sqrt(Math.pow(OldX2 - OldX1, 2.0) + Math.pow(OldY2 - OldY1, 2.0)));// 手指初始距离
					float MinLen = (float) (Math.sqrt(Math.pow(NewX2 - NewX1, 2.0) + Math.pow(NewY2 - NewY1, 2.0)));// 手指运动结束后距离
					if ((MaxLen - MinLen) >= 25)
					{
						mOnZoomListener.onZoomOut();
					}
					else if ((MinLen - MaxLen) >= 25)
					{
						mOnZoomListener.onZoomIn();
					}
					// The new positions become the baseline, so each callback measures the change
					// since the previous move rather than since the gesture began.
					OldX1 = NewX1;
					OldX2 = NewX2;
					OldY1 = NewY1;
					OldY2 = NewY2;
				}
			}
			break;

		case MotionEvent.ACTION_UP:// 滑动结束
			if (event.getPointerCount() < 2)
			{
				OldX1 = -1;
				OldY1 = -1;
				OldX2 = -1;
				OldY2 = -1;
			}
			break;
		}

		return false;
	}
}
