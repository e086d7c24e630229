/*
 * Tracks the device orientation reported in degrees: isNormal becomes false for 0 to 179 and true
 * for 180 to 359.
 */
package com.prirevan.gooddriver.main.listener;

import android.content.Context;
import android.view.OrientationEventListener;

public class OnOrientationChangedListener extends OrientationEventListener
{

	private boolean isNormal = true;

	public OnOrientationChangedListener(Context context)
	{
		super(context);
	}

	@Override
	public void disable()
	{
		super.disable();
	}

	@Override
	public void enable()
	{
		super.enable();
	}

	@Override
	public void onOrientationChanged(int orientation)
	{
		// Negative values such as ORIENTATION_UNKNOWN (-1), sent while the device lies flat, match
		// neither range and leave isNormal unchanged.
		if (orientation >= 0 && orientation < 180)
		{
			if (isNormal)
			{
				isNormal = false;
			}
		} else if (orientation >= 180 && orientation < 360)
		{
			if (!isNormal)
			{
				isNormal = true;
			}
		}
	}

}
