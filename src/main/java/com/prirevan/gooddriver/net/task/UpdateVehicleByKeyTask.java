/*
 * Uploads a VehicleOilRecord. After the server returns a true result, it applies the record to the
 * signed-in user's matching vehicle and saves the user, and it also starts a user status sync
 * marked for oil volume. Success is reported once the server confirms, even when no user or
 * matching vehicle is found locally.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.f.tire.pressure.VehicleOilRecord;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.LogHelper;

public class UpdateVehicleByKeyTask extends ServiceTask {

    private VehicleOilRecord vehicle = null;

    public UpdateVehicleByKeyTask(VehicleOilRecord vehicle) {
        super("UserServices/UpdUserVehicleByKey");

        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(vehicle.toJson());

        if (ApiResult.isTrue(data)) {
            LogHelper.write("VehicleFLIUploadTask" + vehicle.toJson());

            USER user = UserHelper.getCurrentUser();
            USER_VEHICLE userVehicle;
            if (user != null) {
                userVehicle = VehicleController.getVehicleById(vehicle.getUV_ID());
                if (userVehicle != null) {
                    // 此处需同步用户状态表
                    UserStatus us = new UserStatus();
                    us.setVehicle(userVehicle);
                    us.markOilVolume();
                    new UserSyncTask2(us).start();

                    vehicle.applyToVehicle(userVehicle);
                    UserHelper.saveAndSyncUser(user);
                }
            }
            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
