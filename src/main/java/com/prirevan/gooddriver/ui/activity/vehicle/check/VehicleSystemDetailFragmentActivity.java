/*
 * Concrete system-detail screen that supplies the two fragment factories
 * VehicleSystemDetailFragmentActivity_ calls in onCreate. It returns a chat fragment built from
 * the vehicle id and a detect fragment built from the system data.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check;

import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleChatLayoutFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleSystemDetectFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.check.fragment.VehicleSystemDetectFragment_;

/**
 * 车辆监测-系统诊断
 */
public class VehicleSystemDetailFragmentActivity extends
		VehicleSystemDetailFragmentActivity_ {

	@Override
	protected Fragment getChatFragment(int uvId) {
		// Never returns null, so the base class always adds the chat panel.
		return VehicleChatLayoutFragment.newInstance(uvId);
	}

	@Override
	protected VehicleSystemDetectFragment_ getDetectFragment(
			VEHICLE_SYSTEM_DETECT mVehicleSystemDetect) {
		return VehicleSystemDetectFragment.newInstance(mVehicleSystemDetect);
	}

}
