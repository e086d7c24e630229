/*
 * Unbinds a HUD device from a vehicle by posting the user id, vehicle id and device mark code. On
 * a true reply it clears the HUD of the vehicle with that id held by VehicleController, then saves
 * and syncs the current user.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

/**
 * 解绑HUD设备
 */
public class UnBindHudDeviceTask extends ServiceTask {

    private USER_VEHICLE userVehicle = null;
    private String markCode = null;

    public UnBindHudDeviceTask(USER_VEHICLE userVehicle, String markCode) {
        super("DeviceServices/UnBindHudDevice");
        this.userVehicle = userVehicle;
        this.markCode = markCode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("A_USE_ID", userVehicle.getU_ID());
        jsonObject.put("UV_ID", userVehicle.getUV_ID());
        jsonObject.put("D_MARK_CODE", markCode);

        String data = postData(jsonObject.toString());

        if (ApiResult.isTrue(data))
        {
            // Only the controller's copy is changed; the passed vehicle object keeps its HUD. A
            // missing vehicle is skipped, but the save still runs.
            USER_VEHICLE uv = VehicleController.getVehicleById(userVehicle.getUV_ID());
            if (uv != null) {
                uv.setHUD(null);
            }
            UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());

            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
