/*
 * Downloads a vehicle's settings, reconciles them with the local copy by keeping whichever changed
 * last, then caches the winner and attaches it to the vehicle. A token may be supplied through the
 * package-level constructor; it is then sent as a header and no token is requested. On an expired
 * login the task still succeeds. Before returning, it runs a mirror setting task when no extended
 * rearview setting is stored for the user.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.prefs.CommonConfigStore;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class GetUserVehicleSettingTask extends ServiceTask
{

    private USER_VEHICLE vehicle;
    private String token;

    public GetUserVehicleSettingTask(USER_VEHICLE vehicle)
    {
        this(vehicle, null);
    }

    GetUserVehicleSettingTask(USER_VEHICLE vehicle, String token)
    {
        super("UserServices/GetUserVehicleSetting/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID());
        this.vehicle = vehicle;
        this.token = token;
    }

    // the local setting wins only if it was changed after the server setting's sync time
    private static VehicleSetting pickLatestSetting(VehicleSetting serverSetting, VehicleSetting localSetting)
    {
        // Example in milliseconds: local change at 1000 and server sync at 900 picks the local
        // copy, while 900 against 900 keeps the server copy.
        if (localSetting == null || !localSetting.isChanged()) return serverSetting;
        Date localChangeTime = localSetting.getLastChangeTime();
        // A changed local setting with no change time, or a server setting with no sync time,
        // falls back to the server copy.
        if (localChangeTime == null) return serverSetting;
        Date serverSyncTime = serverSetting.getLastSyncTime();
        if (serverSyncTime == null || localChangeTime.getTime() <= serverSyncTime.getTime()) return serverSetting;
        return localSetting;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        try
        {
            String value = getData();
            if (value == null) return null;
            VehicleSetting vehicleSetting = (VehicleSetting) new VehicleSetting().parseJson(value);
            if (vehicleSetting == null) return null;
            VehicleSetting obdSetting = vehicle.getVehicleSetting();
            // The setting attached to the vehicle comes first and the one stored by vehicle id is
            // the fallback; null from both means the server copy is used.
            if (obdSetting == null) obdSetting = VehicleSetting.loadByVehicleId(MainApp.instance, vehicle.getUV_ID());
            vehicleSetting = pickLatestSetting(vehicleSetting, obdSetting);
            // The winner is cached even when it is the local copy, so the cache and the vehicle
            // object hold the same setting.
            VehicleSetting.cacheSetting(MainApp.instance, vehicleSetting);
            vehicle.setSetting(vehicleSetting);
            setParseResult(vehicleSetting);
            return TaskStatus.SUCCEED;
        }
        catch (com.prirevan.gooddriver.net.callback.ApiResultException e)
        {
            if (e.getResult().isLoginExpired())
            {
                if (CommonConfigStore.getRearviewUserSettingExt(MainApp.instance, vehicle.getU_ID()) == null)
                {
                    // Runs synchronously with this task's token, which may be null.
                    new MirrorSettingTask(vehicle.getU_ID(), this.token).doTaskSync();
                }
                return TaskStatus.SUCCEED;
            }
            // Any other API error propagates to the caller.
            throw e;
        }
    }

    @Override
    protected Map<String, String> getHeadExtras()
    {
        // The parent's map may be null, so a map is created only when a token has to be added.
        Map<String, String> headExtras = super.getHeadExtras();
        if (this.token != null)
        {
            if (headExtras == null) headExtras = new HashMap<>();
            headExtras.put("token", token);
        }
        return headExtras;
    }

    // a given token is sent as is instead of requesting one
    @Override
    protected boolean requestToken()
    {
        return this.token == null;
    }
}
