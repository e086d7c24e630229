/*
 * Sends the confirm or reject answer for a mirror login code on behalf of the given vehicle. With
 * mode 0 and an accepted login, it then polls that vehicle's rearview device until isUsable is
 * true, for at most 20 checks, before returning SUCCEED.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.capture.DeviceInfo;

import org.json.JSONObject;

public class ConfirmMirrorLoginTask extends ServiceTask
{
    private USER_VEHICLE userVehicle = null;
    private String qrCode = null;
    /**
     * 3 or 4 as documented on the constructor.
     */
    private int status = 0;

    /**
     * status
     * 3 - 确认登录
     * 4 - 拒绝登录
     */
    public ConfirmMirrorLoginTask(USER_VEHICLE uv, String qrCode, boolean isPassed)
    {
        super("UserServices/confirmMirrorLogin");

        this.userVehicle = uv;
        this.qrCode = qrCode;

        this.status = isPassed ? 3 : 4;
    }

    /**
     * Any mode other than 0 skips the polling, so the task returns as soon as the server accepts.
     * setMode returns this for chaining and has to be called before the task runs.
     */
    private int mode = 0;
    public ConfirmMirrorLoginTask setMode(int mode) {
        this.mode = mode;
        return this;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject jsonObject = new JSONObject();

        // Both ids come from the passed vehicle, not from the session user.
        jsonObject.put("U_ID", userVehicle.getU_ID());
        jsonObject.put("UV_ID", userVehicle.getUV_ID());

        jsonObject.put("UVML_QR_CODE", qrCode);
        jsonObject.put("UVML_STATUS", status);

        if (!ApiResult.isTrue(postData(jsonObject.toString())))
            return null;

        // Same schedule as ConfirmLoginTask: 500 ms before the first check and after each miss, up
        // to 20 checks, about 10.5 s of sleeping. The exit test here is isUsable rather than
        // isActive, and SUCCEED is returned either way.
        if (status == 3 && mode == 0) {
            Thread.sleep(500);
            for (int i = 0; i < 20; i++) {
                RearviewDeviceTask rearviewDeviceTask = new RearviewDeviceTask(userVehicle);
                if (rearviewDeviceTask.doTaskSync() == TaskStatus.SUCCEED) {
                    DeviceInfo deviceInfo = (DeviceInfo) rearviewDeviceTask.getParseResult();
                    if (deviceInfo != null && deviceInfo.isUsable()) {
                        break;
                    }
                }
                Thread.sleep(500);
            }
        }

        return TaskStatus.SUCCEED;
    }

}
