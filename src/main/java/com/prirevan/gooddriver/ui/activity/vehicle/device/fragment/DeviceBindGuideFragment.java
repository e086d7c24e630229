/*
 * Guide-flow bind screen: isGuide returns true, which enables the skip button and exitOnDoubleBack
 * handling.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.device.fragment;

/**
 * 盒子绑定UI
 * 
 */
public class DeviceBindGuideFragment extends DeviceBindFragment_
{
	@Override
	protected boolean isGuide()
	{
		return true;
	}
}
