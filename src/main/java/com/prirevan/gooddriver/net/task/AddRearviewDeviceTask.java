/*
 * Registers a rear-view device with the user service by posting the device's JSON. On success the
 * returned device record is saved to the common config store and handed on as the parse result. If
 * the server answers with result code 10060, the task instead clears the local rear-view login for
 * the device's vehicle, broadcasts a logout for that user and vehicle, and still reports success.
 * Any other API error propagates to the caller.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.module.push.PushBroadcaster;
import com.prirevan.gooddriver.module.push.action.LogoutRearviewAction;
import com.prirevan.gooddriver.capture.DeviceInfo;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.VehicleController;

/**
 * 添加后视设备
 */
public class AddRearviewDeviceTask extends ServiceTask
{
    private DeviceInfo rearviewDevice = null;

    public AddRearviewDeviceTask(DeviceInfo rearviewDevice)
    {
        super("UserServices/AddRearviewDeviceNew");
        this.rearviewDevice = rearviewDevice;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        try
        {
            String response = postData(rearviewDevice.toJson());
            if (response != null)
            {
                // The response is parsed into a fresh DeviceInfo. A null parse, like a null
                // response, falls through to the null return at the end.
                DeviceInfo rearview = (DeviceInfo) new DeviceInfo().parseJson(response);
                if (rearview != null)
                {
                    CommonConfigStore.saveRearview(MainApp.instance, rearview);
                    setParseResult(rearview);
                    return TaskStatus.SUCCEED;
                }
            }
        } catch (ApiResultException e)
        {
            if (e.getResult().getCode() != 10060)
                throw e;
            MainApp app = MainApp.instance;
            LogoutRearviewAction.clearRearviewLogin(app, VehicleController.getVehicleById(rearviewDevice.getUV_ID()));
            PushBroadcaster broadcaster = PushBroadcaster.getInstance(app);
            LogoutRearviewAction logoutAction = new LogoutRearviewAction();
            logoutAction.withIds(rearviewDevice.getUserId(), rearviewDevice.getUV_ID());
            broadcaster.sendHebuLogout(logoutAction);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
