/*
 * Loads the rearview device bound to a user's vehicle, saves it with CommonConfigStore and exposes
 * it as the parse result. A login-expired API error removes the stored rearview entry for that
 * vehicle and counts as success, while other API errors propagate.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.prefs.CommonConfigStore;

/**
 * 获取后视镜信息
 */
public class RearviewDeviceTask extends ServiceTask {
    private int vehicleId;

    public RearviewDeviceTask(USER_VEHICLE vehicle) {
        super("UserServices/GetRearviewDevice/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID());

        // Only the vehicle id is kept, for removing the stored entry in the error path.
        this.vehicleId = vehicle.getUV_ID();
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            final String data = getData();
            if (data != null) {
                DeviceInfo bean = (DeviceInfo) new DeviceInfo().parseJson(data);
                if (bean != null) {
                    CommonConfigStore.saveRearview(MainApp.mainApp, bean);
                    setParseResult(bean);
                    return TaskStatus.SUCCEED;
                }
            }
            return null;
        } catch (ApiResultException e) {
            // Removes the saved rearview entry for this vehicle and reports SUCCEED; any other
            // ApiResultException is rethrown.
            if (e.getResult().isLoginExpired()) {
                CommonConfigStore.removeRearview(MainApp.mainApp, vehicleId);
                return TaskStatus.SUCCEED;
            }

            throw e;
        }
    }
}
