/*
 * Push action carrying a TYPE value. On execute it refetches the vehicle's settings only when the
 * type differs from the current mode code. SettingResultCallback then broadcasts the fetched
 * settings.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.GetUserVehicleSettingTask;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新车辆参数
 */
public class VehicleSettingPush extends PushAction {
    private int type = 0;

    /**
     * Example: with the rearview controller enabled the mode code is 3, so a type-3 push is
     * ignored and a type-2 push triggers a fetch; with it disabled the reverse holds. The default
     * type 0 differs from both codes, so it always triggers a fetch.
     */
    private boolean isTypeChanged(Context context) {
        // 推送类型与当前模式（后视镜为3，否则为2）不同时才处理
        return type != (com.prirevan.gooddriver.module.rearview.RearviewController.isEnabled(context) ? 3 : 2);
    }

    @Override
    void _fromJson(JSONObject jsonObject) {
        type = JsonModel.getInt(jsonObject, "TYPE", type);
    }

    @Override
    public void execute(Context context) {
        if (isTypeChanged(context)) {
            USER_VEHICLE userVehicle = com.prirevan.gooddriver.session.VehicleController.getVehicleById(getUV_ID());
            // An unknown vehicle id skips the fetch and the log entry.
            if (userVehicle != null) {
                LogHelper.write("接收到更新车辆设置推送");
                new GetUserVehicleSettingTask(userVehicle).start(new SettingResultCallback(this, context));
            }
        }
    }

    @Override
    void _toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("TYPE", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
