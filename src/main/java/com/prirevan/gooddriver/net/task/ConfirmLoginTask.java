/*
 * Sends the current user's accept or reject answer for a scanned login code. After an accepted
 * login, when a default vehicle exists, it polls that vehicle's rearview device until it reports
 * active or the attempts run out. SUCCEED is returned only after that wait ends.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;

import org.json.JSONObject;

public class ConfirmLoginTask extends ServiceTask
{
    private String qrCode = null;
    private final int status;

    public ConfirmLoginTask(String qrCode, boolean isPassed)
    {
        super("UserServices/confirmLogin");

        // 3 is sent for an accepted login and 4 for a rejected one.
        status = isPassed ? 3 : 4;
        this.qrCode = qrCode;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("U_ID", UserHelper.getUserId());
        jsonObject.put("UCL_STATUS", status);
        jsonObject.put("UCL_QR_CODE", qrCode);

        // A reply that ApiResult does not judge true returns null before any polling.
        if (!ApiResult.isTrue(postData(jsonObject.toString())))
            return null;

        if (status == 3) {
            USER_VEHICLE vehicle = VehicleController.getDefaultVehicle();
            if (vehicle != null) {
                // Waits 500 ms before the first check and after every miss, for at most 20 checks.
                // That is about 10.5 s of sleeping plus request time in the worst case, and
                // SUCCEED follows even if the device never turns active.
                Thread.sleep(500);
                for (int i = 0; i < 20; i++) {
                    RearviewDeviceTask rearviewDeviceTask = new RearviewDeviceTask(vehicle);
                    if (rearviewDeviceTask.doTaskSync() == TaskStatus.SUCCEED) {
                        DeviceInfo deviceInfo = (DeviceInfo) rearviewDeviceTask.getParseResult();
                        if (deviceInfo != null && deviceInfo.isActive()) {
                            break;
                        }
                    }
                    Thread.sleep(500);
                }
            }
        }

        return TaskStatus.SUCCEED;
    }

}
