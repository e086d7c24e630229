/*
 * Uploads a vehicle's user manual and, on success, mirrors the result locally. The server replies
 * with a number taken as the new UM_ID. A positive id is written into the manual and into each of
 * its cycles. The manual is then filled with the vehicle's brand, logo, series and model, cached
 * by UV_ID, and a MaintainUpdateTask is started for the vehicle.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_MANUAL_CYCLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.util.HashMap;

/**
 * 完善车辆用户手册设置
 */
public class UpdateUserManualTask extends ServiceTask {

    private USER_MANUAL manual = null;
    private USER_VEHICLE vehicle = null;

    public UpdateUserManualTask(USER_VEHICLE vehicle, USER_MANUAL manual) {
        super("MaintainServices/updUserManual");
        this.vehicle = vehicle;
        this.manual = manual;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String jsonStr = JsonHelper.toJson(manual);
        String data = postData(jsonStr);

        // A reply that is not an integer leaves the id at 0, and like any value up to 0 this fails
        // the task with null.
        int reuslt = 0;
        try {
            reuslt = Integer.parseInt(data);
        } catch (Exception e) {
        }

        if (reuslt > 0) {
            // When isDoStepTwo is false, UV_INITMAINTENANCE is set to 2 both on the server,
            // through a started VehicleParamUpdateTask, and locally, and then the current user is
            // saved.
            if (!vehicle.isDoStepTwo()) {
                // 向服务器同步车辆初始化进度
                HashMap<String, Object> updValues = new HashMap<>();
                updValues.put("UV_INITMAINTENANCE", 2);
                new VehicleParamUpdateTask(vehicle, updValues).start();
                // 更新本地
                vehicle.setUV_INITMAINTENANCE(2);
                UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());
            }
            // 设置本地缓存
            manual.setUM_ID(reuslt);
            for (USER_MANUAL_CYCLE manualCycle : manual.getUSER_MANUAL_CYCLEs()) {
                manualCycle.setUM_ID(reuslt);
            }
            manual.setDVN_BRAND(vehicle.getDB_NAME());
            manual.setDVN_BRAND_LOGO(vehicle.getDB_LOGO_NEW());
            manual.setDVN_SERIES(vehicle.getDVS_NAME());
            manual.setDVN_TYPE(vehicle.getDV_MODEL());
            UserManualStore.saveUserManual(vehicle.getUV_ID(), JsonHelper.toJson(manual));
            MaintainUpdateTask.MaintainRequest request = new MaintainUpdateTask.MaintainRequest();
            request.setVehicle(vehicle);
            request.setMaintainItem(false);
            new MaintainUpdateTask(request).start();

            setParseResult(manual);
            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
