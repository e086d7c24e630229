package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;

import com.prirevan.gooddriver.driving.DeviceAdjustHelper;

/**
 * The box entered calibration: the calibration page opens for the vehicle (its result comes back
 * to the guide); otherwise the guide unlocks with the reason.
 */
public class DeviceAdjustGuideStartListener implements DeviceAdjustHelper.StartListener {
    private final VehicleDeviceAdjustGuideActivity activity;

    public DeviceAdjustGuideStartListener(VehicleDeviceAdjustGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActivityFinish() {
        return activity.isFinishing();
    }

    @Override
    public void onStartSucceed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setConnectState(true, null);
                Intent intent = new Intent(activity, VehicleDeviceAdjustActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("USER_VEHICLE", activity.userVehicle);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onStartFailed(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.setConnectState(true, message == null ? "无法启动校准" : message);
            }
        });
    }
}
