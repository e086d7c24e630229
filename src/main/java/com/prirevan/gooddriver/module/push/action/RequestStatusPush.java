/*
 * Push action carrying a request state and type (URR_STATE, URR_TYPE). On execute it fetches the
 * latest auto-navigation record for this push's user and vehicle. StateReportCallback then
 * broadcasts this push as a ride request.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.task.GetLastAutoNavigationTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestStatusPush extends PushAction {
    private int state;
    private int type;

    @Override
    void _fromJson(JSONObject jsonObject) {
        state = JsonModel.getInt(jsonObject, "URR_STATE", state);
        type = JsonModel.getInt(jsonObject, "URR_TYPE", type);
    }

    @Override
    public void execute(Context context) {
        // The broadcast waits for the fetch, so a fetch that does not succeed sends no ride
        // request.
        new GetLastAutoNavigationTask(getUserId(), getUV_ID()).start(new StateReportCallback(this, context));
    }

    @Override
    void _toJson(JSONObject jsonObject) {
        try {
            jsonObject.put("URR_STATE", state);
            jsonObject.put("URR_TYPE", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
