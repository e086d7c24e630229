/*
 * Posts a user id and a vehicle id, then parses any non-null reply into a PackageStatus that
 * becomes the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.PackageStatus;

import org.json.JSONObject;

/**
 * 获取HUD设备SIM信息
 */
public class GetHudDeviceSimInfoTask extends ServiceTask {

    private int userId;
    private int vehicleId;

    public GetHudDeviceSimInfoTask(int userId, int vehicleId) {
        super("DeviceServices/GetHudDeviceSimInfo");
        this.userId = userId;
        this.vehicleId = vehicleId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject postObj = new JSONObject();
        postObj.put("U_ID", userId);
        postObj.put("UV_ID", vehicleId);

        String data = postData(postObj.toString());
        // Only a null reply returns null. A non-null reply is handed to PackageStatus.parseJson
        // whatever its content.
        if (data != null) {
            setParseResult((PackageStatus) new PackageStatus().parseJson(data));
            return TaskStatus.SUCCEED;
        }

        return null;
    }
}
