/*
 * Handles a pushed login-state change. The state is read from and written to URD_STATE, and
 * execute refreshes the vehicle's device through RearviewDeviceTask, whose LoginStateCallback
 * broadcasts this action on success.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.net.task.RearviewDeviceTask;
import com.prirevan.gooddriver.session.VehicleController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginStateAction extends PushAction {
    /**
     * Starts at 1 and stays so when URD_STATE is missing.
     */
    private int state = 1;

    @Override
    void _fromJson(JSONObject json) {
        state = JsonModel.getInt(json, "URD_STATE", state);
    }

    @Override
    void _toJson(JSONObject json) {
        try {
            json.put("URD_STATE", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void execute(Context context) {
        // Nothing runs when RearviewController reports enabled, or when UV_ID matches no known
        // vehicle, so neither case starts a task or sends a broadcast.
        if (RearviewController.isEnabled(context)) {
            return;
        }

        USER_VEHICLE userVehicle = VehicleController.getVehicleById(getUV_ID());
        if (userVehicle == null) {
            return;
        }

        new RearviewDeviceTask(userVehicle).start(new LoginStateCallback(this, context));
    }
}
