/*
 * Connection flow whose no-device case always brings up a binding prompt. When the vehicle has no
 * box, the user is asked to bind one and, on confirming, is sent to the device binding screen for
 * that vehicle.
 */
package com.prirevan.gooddriver.ui.activity.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.connect.VehicleConnector;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.device.fragment.DeviceBindFragment;

public abstract class ConnectVehicleUI extends VehicleConnector
{
    /***
     * 显示没有绑定优驾盒子的提示
     *
     * @param context
     * @param vehicle
     */
    public static void showNoDevice(final Context context, final USER_VEHICLE vehicle)
    {
        MessageHelper.showConfirmDialog(context, "绑定", "您还没有绑定优驾盒子！\n立刻去绑定？", new MessageHelper.ButtonCallback()
        {
            @Override
            public void onCallback(int which)
            {
                // Only button value 1 opens the binding screen; any other choice just closes the
                // dialog.
                if (which == 1) VehicleCommonActivity.toVehicleActivity(context, DeviceBindFragment.class, vehicle.getUV_ID());
            }
        });
    }

    @Override
    protected final void onNODevice(Context context, USER_VEHICLE vehicle)
    {
        showNoDevice(context, vehicle);
    }
}
