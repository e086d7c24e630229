/*
 * Sends the user id, vehicle id and a deep-check status value for one vehicle. It succeeds only
 * when ApiResult.isTrue accepts the reply and otherwise returns null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

/**
 * 添加或更新车辆的深度车检状态
 */
public class AddOrUpdDeepCheckTask extends ServiceTask {
    private USER_VEHICLE vehicle;
    /**
     * Sent as UVD_STATUS. The constructor always overwrites this initial value.
     */
    private int status = 0;


    public AddOrUpdDeepCheckTask(USER_VEHICLE vehicle, int status) {
        super("UserVehicle/AddOrUpdDeepCheck");
        this.vehicle = vehicle;
        this.status = status;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", vehicle.getU_ID());
        json.put("UV_ID", vehicle.getUV_ID());
        json.put("UVD_STATUS", status);
        String result = postData(json.toString());
        return ApiResult.isTrue(result) ? TaskStatus.SUCCEED : null;
    }

}
