/*
 * Concrete trouble-code-clear screen: start delegates to the base's _start with this class and the
 * vehicle id, and onNODevice hands the vehicle to ConnectVehicleUI.showNoDevice.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.trouble.fragment;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;

public class VehicleTroubleCodeClearFragment extends VehicleTroubleCodeClearFragment_
{
    public static void start(Context context, int vehicleId)
    {
        VehicleTroubleCodeClearFragment_._start(context, VehicleTroubleCodeClearFragment.class, vehicleId);
    }

    @Override
    protected void onNODevice(USER_VEHICLE vehicle)
    {
        ConnectVehicleUI.showNoDevice(getActivity(), vehicle);
    }
}
