/*
 * Concrete detection fragment that adds the RPM chart. newInstance stores the detection in the
 * fragment arguments under its class name, and getRpmChartFragment builds a
 * VehicleSystemDetectChartFragment from the detection it is given.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.check.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirevan.gooddriver.model.bean.VEHICLE_SYSTEM_DETECT;

public class VehicleSystemDetectFragment extends VehicleSystemDetectFragment_
{
    public static VehicleSystemDetectFragment newInstance(VEHICLE_SYSTEM_DETECT vsd)
    {
        VehicleSystemDetectFragment vsdFragment = new VehicleSystemDetectFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(VEHICLE_SYSTEM_DETECT.class.getName(), vsd);
        vsdFragment.setArguments(bundle);
        return vsdFragment;
    }

    /**
     * Each call creates a new chart fragment instance.
     */
    @Override
    protected Fragment getRpmChartFragment(VEHICLE_SYSTEM_DETECT vehicleSystemDetect)
    {
        return VehicleSystemDetectChartFragment.newInstance(vehicleSystemDetect);
    }
}
