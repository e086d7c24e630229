/*
 * Supplies the rearview and new about-us fragment classes through four class-returning hooks of
 * SettingMainFragmentMirror_, which it extends. Each override returns a class whose type fits the
 * bound its hook declares.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.DrivingAssFragmentRearview;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.DrivingAssFragmentRearview_;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.DrivingPageFragmentRearview;
import com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle.DrivingPageFragment_;

public class SettingMainFragmentMirror extends SettingMainFragmentMirror_
{
	@Override
	protected Class<? extends AboutUsFragmentNew_> getAboutUsFragment()
	{
		return AboutUsFragmentNew.class;
	}

	@Override
	protected Class<? extends CameraMainFragmentRearview_> getCameraFragment()
	{
		return CameraMainFragmentRearview.class;
	}

	@Override
	protected Class<? extends DrivingAssFragmentRearview_> getDrivingAssFragment()
	{
		return DrivingAssFragmentRearview.class;
	}

	@Override
	protected Class<? extends DrivingPageFragment_> getDrivingPageFragment()
	{
		// The hook's bound is DrivingPageFragment_, so the returned rearview class must be one of
		// its subtypes for this to compile.
		return DrivingPageFragmentRearview.class;
	}
}
