/*
 * Builds a VehicleSetting for a vehicle, tagged with its user and vehicle ids and filled by
 * fillSetting, and sends it. Both upload methods skip a null vehicle or one whose UV_ID is 0.
 */
package com.prirevan.gooddriver.setting.vehicle;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UpdUserVehicleSettingTask;

import org.json.JSONObject;

public abstract class VehicleSettingBase extends JsonStateBase {

    public final void uploadVehicle(Context context, USER_VEHICLE v) {
        if (v == null || v.getUV_ID() == 0) {
            return;
        }
        VehicleSetting vs = new VehicleSetting();
        vs.setUserId(v.getU_ID());
        vs.setVehicleId(v.getUV_ID());
        fillSetting(vs);
        // The context path hands off to needsCacheUpdate; the background path below starts
        // UpdUserVehicleSettingTask directly.
        vs.needsCacheUpdate(context, v);
    }

    public final void uploadVehicleInBackground(USER_VEHICLE v) {
        if (v == null || v.getUV_ID() == 0) {
            return;
        }
        VehicleSetting vs = new VehicleSetting();
        vs.setUserId(v.getU_ID());
        vs.setVehicleId(v.getUV_ID());
        fillSetting(vs);
        new UpdUserVehicleSettingTask(null, vs).start();
    }

    // Subclasses copy their own values into the vehicle setting before it is sent.
    protected void fillSetting(VehicleSetting vs) {

    }

    /**
     * Empty hooks: this base writes and reads no keys of its own.
     */
    @Override
    protected void _toJson(JSONObject json) {

    }

    @Override
    protected void _fromJson(JSONObject json) {

    }
}
