/*
 * Posts a vehicle setting and, once it is accepted, clears the changed flag on the local setting
 * and caches it, so pickLatestSetting no longer prefers that copy over the server one.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.setting.vehicle.VehicleSetting;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class UpdUserVehicleSettingTask extends ServiceTask
{
    private VehicleSetting localSetting;
    private VehicleSetting setting;

    public UpdUserVehicleSettingTask(VehicleSetting setting)
    {
        // The one-argument form posts the same object it later marks unchanged.
        this(setting, setting);
    }

    public UpdUserVehicleSettingTask(VehicleSetting localSetting, VehicleSetting setting)
    {
        super("UserServices/UpdUserVehicleSetting");
        this.localSetting = localSetting;
        this.setting = setting;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        if (!ApiResult.isTrue(postData(this.setting.toJson()))) return null;
        // A null local setting skips the cache update after a successful post.
        if (this.localSetting != null)
        {
            this.localSetting.markChanged(false);
            VehicleSetting.cacheSetting(MainApp.instance, this.localSetting);
        }
        return TaskStatus.SUCCEED;
    }
}
