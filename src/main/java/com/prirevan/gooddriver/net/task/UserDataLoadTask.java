/*
 * Runs the same refresh as UserAllDataSyncTask for a single vehicle. After user info loads
 * successfully for the vehicle's owner, the vehicle's local config is cleared, and its vehicle and
 * brand command lists are fetched. Its stored brand command version is then reset and the owner's
 * dictionary command codes are fetched.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.cache.user.BrandCommandStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.obd.dict.BrandDataCommand;
import com.prirevan.gooddriver.tool.LogHelper;

public class UserDataLoadTask extends ServiceTask {
    private USER_VEHICLE userVehicle = null;

    public UserDataLoadTask(USER_VEHICLE userVehicle) {
        super("UserDataLoadTaskStack");
        this.userVehicle = userVehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        TaskStatus status = new UserInfoByUserIdTask(userVehicle.getU_ID()).doWebTask();
        if (status == TaskStatus.SUCCEED) {
            // Clearing happens before the fetches, so the command lists are written into an empty
            // config for this vehicle.
            VehicleConfig.clearVehicle(MainApp.instance, userVehicle.getUV_ID());
            new VehicleCommandListTask(userVehicle).doTaskSync();
            new GetBrandCommandListTask(userVehicle).doTaskSync();

            new GetBrandCommandsOfClearTask(userVehicle).doTaskSync();

            {
                BrandDataCommand.Version brandDataVersion = BrandCommandStore.getBrandCommand(userVehicle.getUV_ID());
                if (brandDataVersion != null) {
                    brandDataVersion.reset();
                    BrandCommandStore.saveBrandCommand(brandDataVersion);
                }
            }
            // Unlike the all-vehicles sync, this dictionary fetch runs on every successful load.
            new GetDictCommandCodeListTask(userVehicle.getU_ID()).doTaskSync();
            LogHelper.write("同步设置信息成功");
        }

        // Returns the user info status; the results of the sub-tasks do not affect it.
        return status;
    }
}
