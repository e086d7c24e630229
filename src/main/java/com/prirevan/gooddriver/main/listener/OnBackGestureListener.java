/*
 * Gesture listener that finishes the given activity on a left-to-right fling and does nothing on a
 * right-to-left fling.
 */
package com.prirevan.gooddriver.main.listener;

import com.prirevan.gooddriver.BaseActivity;

public class OnBackGestureListener extends OnBaseGestureListener
{
	public OnBackGestureListener(final BaseActivity activity)
	{
		super(new OnLeftRightListener()
		{
			@Override
			public void fromRightToLeft()
			{
			}

			@Override
			public void fromLeftToRight()
			{
				activity.finish();
			}
		});
	}
}
