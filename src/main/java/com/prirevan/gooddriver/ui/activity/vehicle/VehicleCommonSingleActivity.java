/*
 * Variant of the vehicle activity that hosts the fragment in VehicleCommonSingleActivity instead.
 * It reuses bindVehicle, so the vehicle id is attached the same way and only when positive.
 */
package com.prirevan.gooddriver.ui.activity.vehicle;

import android.content.Context;
import android.content.Intent;

import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;

public class VehicleCommonSingleActivity extends VehicleCommonActivity
{

    public static Intent getVehicleIntent(Context context, Class<? extends VehicleCommonActivity.BaseVehicleFragment> fragmentClass)
    {
        return CommonFragmentActivity.getCommonIntent(context, VehicleCommonSingleActivity.class, fragmentClass);
    }

    public static Intent getVehicleIntent(Context context, Class<? extends VehicleCommonActivity.BaseVehicleFragment> fragmentClass, int _UV_ID)
    {
        // Same chaining as in the parent class, but the base intent targets this subclass.
        return VehicleCommonActivity.bindVehicle(getVehicleIntent(context, fragmentClass), _UV_ID);
    }
}
