/*
 * Listener for the vehicle-setting fetch that VehicleSettingPush starts. On success it broadcasts
 * the fetched VehicleSetting as a setting change.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.module.push.PushBroadcaster;

class SettingResultCallback extends com.prirevan.gooddriver.net.callback.NoOpTaskListener {
    final VehicleSettingPush owner;
    final Context context;

    SettingResultCallback(VehicleSettingPush owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    /**
     * The parse result is cast without a null check, so a null result is broadcast as a null
     * setting.
     */
    @Override
    public void onSucceed(Object parseResult) {
        // 发送广播
        PushBroadcaster.getInstance(context).sendSettingChanged((VehicleSetting) parseResult);
    }
}
