/*
 * Asks the server for the newest HUD firmware, given the current version, and parses the
 * application and UI firmware entries into FaultCode objects. If either entry is present, it
 * builds a HudUpdateInfo with state and process set to 0, saves it through
 * HudFirmwareDatabaseAgent and returns it. If neither is present, it returns null.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.f.firmware.FaultCode;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;
import com.prirevan.gooddriver.net.task.ServiceTask;
import com.prirevan.gooddriver.database.hud.HudFirmwareDatabaseAgent;
import com.prirevan.gooddriver.database.hud.HudUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LastHudFirmwareTask extends ServiceTask {

    private int userId;
    private USER_VEHICLE vehicle;
    private String firmwareVersion;

    public LastHudFirmwareTask(int userId, USER_VEHICLE uservehicle, String firmwareVersion) {
        super("DeviceServices/GetLastHudFirmware");
        this.userId = userId;
        this.vehicle = uservehicle;
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", userId);
        jsonObject.put("UV_ID", vehicle.getUV_ID());
        jsonObject.put("CURRENT_VERSION", firmwareVersion);
        String d = postData(jsonObject.toString());
        if (d == null) return null;
        // The reply must be a JSON object; otherwise the JSONException propagates out of the task.
        jsonObject = new JSONObject(d);

        FaultCode appFaultCode, uiFaultCode;

        // Each section is parsed in its own try block, so a missing or malformed section nulls
        // only its own part.
        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("FIRMWARE_APPLICATION");
            if (jsonObject1 != null) appFaultCode = (FaultCode) new FaultCode().parseJson(jsonObject1);
            else appFaultCode = null;
        } catch (JSONException e) {
            appFaultCode = null;
        }

        try {
            JSONObject jsonObject1 = jsonObject.getJSONObject("FIRMARE_UI");
            if (jsonObject1 != null) uiFaultCode = (FaultCode) new FaultCode().parseJson(jsonObject1);
            else uiFaultCode = null;
        } catch (JSONException e) {
            uiFaultCode = null;
        }

        // A single present section is enough; the absent one is stored as null.
        if (appFaultCode != null || uiFaultCode != null) {
            HudUpdateInfo hudUpdateInfo = new HudUpdateInfo();
            hudUpdateInfo.setUId(userId);
            hudUpdateInfo.setUvId(vehicle.getUV_ID());
            // The product id and mark code are read from vehicle.getHUD(), so this step requires a
            // non-null HUD.
            hudUpdateInfo.setPId(vehicle.getHUD().getP_ID());
            hudUpdateInfo.setDictMark(vehicle.getHUD().getD_MARK_CODE());
            // The stored version is the one that was sent, not a version read from the reply.
            hudUpdateInfo.setVersion(firmwareVersion);
            hudUpdateInfo.setAppFirmware(appFaultCode);
            hudUpdateInfo.setUiFirmware(uiFaultCode);
            hudUpdateInfo.setState(0);
            hudUpdateInfo.setProcess(0);

            HudFirmwareDatabaseAgent.addOrUpdateHudUpdateInfo(hudUpdateInfo);

            setParseResult(hudUpdateInfo);
            return TaskStatus.SUCCEED;
        }

        return null;
    }
}
