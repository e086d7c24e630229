/*
 * Normal bind screen: isGuide returns false, so there is no skip button.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.device.fragment;

/**
 * 盒子绑定UI
 * 
 */
public class DeviceBindFragment extends DeviceBindFragment_
{
	@Override
	protected boolean isGuide()
	{
		return false;
	}
}
