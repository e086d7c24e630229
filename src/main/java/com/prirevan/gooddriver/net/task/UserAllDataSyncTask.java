/*
 * Reloads all server data for a user, starting with the user info. If that call succeeds, each of
 * the user's vehicles has its local config cleared and its vehicle and brand command lists fetched
 * synchronously, then its stored brand command version is reset. One dictionary command code fetch
 * for the user follows.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.cache.user.BrandCommandStore;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.config.VehicleConfig;
import com.prirevan.gooddriver.obd.dict.BrandDataCommand;
import com.prirevan.gooddriver.tool.LogHelper;

import java.util.List;

public class UserAllDataSyncTask extends ServiceTask {

    private USER user = null;

    public UserAllDataSyncTask(USER user) {
        super("UserDataAllLoadTaskStack");
        this.user = user;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // Vehicles are later taken from the USER passed to the constructor, not from anything this
        // call returns.
        TaskStatus status = new UserInfoByUserIdTask(user.getU_ID()).doWebTask();

        if (status == TaskStatus.SUCCEED) {
            List<USER_VEHICLE> userVehicles = user.getUSER_VEHICLEs();
            if (userVehicles != null) {
                for (USER_VEHICLE userVehicle : userVehicles) {
                    // Clearing comes first, so the fetches below run against an empty local config
                    // for this vehicle.
                    VehicleConfig.clearVehicle(MainApp.instance, userVehicle.getUV_ID());
                    new VehicleCommandListTask(userVehicle).doTaskSync();
                    new GetBrandCommandListTask(userVehicle).doTaskSync();

                    new GetBrandCommandsOfClearTask(userVehicle).doTaskSync();

                    {
                        // After the fetches, any stored brand command version for the vehicle is
                        // reset and saved back; a missing version is skipped.
                        BrandDataCommand.Version brandDataVersion = BrandCommandStore.getBrandCommand(userVehicle.getUV_ID());
                        if (brandDataVersion != null) {
                            brandDataVersion.reset();
                            BrandCommandStore.saveBrandCommand(brandDataVersion);
                        }
                    }
                }
                // Runs once per user, and only when the user has a vehicle list; the list may be
                // empty.
                new GetDictCommandCodeListTask(user.getU_ID()).doTaskSync();
            }
            LogHelper.write("同步设置信息成功");
        }

        // The user info status is the task's result; the outcomes of the synchronous sub-tasks are
        // not checked.
        return status;
    }
}
