/*
 * Posts the user id and mark code to unbind a device. After a true reply it clears the device on
 * the locally held vehicle and refreshes that vehicle's firmware version in the same thread. It
 * then saves and syncs the current user.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.firmware.GetLastFirmwareVersionTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;

import org.json.JSONObject;

public class UnbindDeviceTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;
    private String markCode = null;

    public UnbindDeviceTask(USER_VEHICLE vehicle, String markCode) {
        super("UserServices/UnBindingDevice");
        this.vehicle = vehicle;
        this.markCode = markCode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("A_USE_ID", vehicle.getU_ID());
        json.put("D_MARK_CODE", markCode);
        if (ApiResult.isTrue(postData(json.toString()))) {
            // Looks the vehicle up again by id, so the cleared device lands on the controller's
            // object rather than on the one passed in.
            USER_VEHICLE cv = VehicleController.getVehicleById(vehicle.getUV_ID());
            if (cv != null) {
                cv.setDEVICE(null);
                // Runs synchronously, so the firmware lookup finishes before the user is saved.
                new GetLastFirmwareVersionTask(cv).doTaskSync();
            }
            UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
