/*
 * Subclass of VehicleVoltageActivity_ that fills in two hooks: a vehicle with no device opens the
 * shared no-device screen, and choosing a voltage record opens the detail screen with that record
 * and its reading type.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.voltage;

import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.voltage.fragment.VehicleVoltageDetailMainFragment;

public class VehicleVoltageActivity extends VehicleVoltageActivity_
{

	@Override
	protected void onNODevice(USER_VEHICLE userVehicle)
	{
		ConnectVehicleUI.showNoDevice(this, userVehicle);
	}

	@Override
	protected void toDetail(VoltageRecord vehicleVoltage, int type)
	{
		VehicleVoltageDetailMainFragment.start(getContext(), vehicleVoltage, type);
	}

}
