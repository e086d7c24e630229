/*
 * Posts the local sync status for one vehicle, merges the server's reply with the locally stored
 * sync flags, saves the merged result and starts syncing for that vehicle when it is known.
 * Posting is serialised across all instances, while parsing, merging and saving are not.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.SyncFlagStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.LogHelper;

/**
 * 同步数据
 *
 */
public class UserSyncTask2 extends ServiceTask {

    private UserStatus localUser;

    public UserSyncTask2(UserStatus localUser) {
        super("UserServices/UpdateUserSync");

        this.localUser = localUser;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // 防止并发提交
        final String result2Data;
        // The lock is the class object, so only one post runs at a time across all instances in
        // the process.
        synchronized (UserSyncTask2.class) {
            result2Data = postData(localUser.toJson());
        }

        if (result2Data == null) {
            return null;
        }
        UserStatus result2UserSync = (UserStatus) new UserStatus().parseJson(result2Data);

        if (result2UserSync != null) {
            // Fields from the local status are copied onto the server reply before it is merged
            // and saved.
            result2UserSync.copyJsonFrom(localUser);

            UserStatus local = SyncFlagStore.getSyncFlag(localUser.getUV_ID());
            // With no stored flags the local status is the comparison base; otherwise the local
            // counts are added onto the stored ones and the reply takes its times from that sum.
            if (local == null) {
                local = localUser;
            } else {
                local.add(localUser);

                result2UserSync.mergeTimes(local);
            }

            // Saved before the checks below, which only log and do not change what is stored.
            SyncFlagStore.saveSyncFlag(result2UserSync);

            if (result2UserSync.hasNew(local)) {
                LogHelper.write("VehicleSyncFlagUpdateTask add:" + localUser.toJson());
                LogHelper.write("VehicleSyncFlagUpdateTask service:" + result2Data);
                LogHelper.write("VehicleSyncFlagUpdateTask local:" + local.toJson());
            }

            if (result2UserSync.hasBetterValues(local)) {
                LogHelper.write("VehicleSyncFlagUpdateTask add:" + localUser.toJson());
                LogHelper.write("VehicleSyncFlagUpdateTask service:" + result2Data);
                LogHelper.write("VehicleSyncFlagUpdateTask local error:" + local.toJson());
            }

            USER_VEHICLE vehicle = VehicleController.getVehicleById(localUser.getUV_ID());
            // Sync starts only for a vehicle known to VehicleController; the merged result is
            // returned either way.
            if (vehicle != null) {
                UserStatus.startSync(result2UserSync, local, vehicle);
            }

            setParseResult(result2UserSync);
            return TaskStatus.SUCCEED;
        }

        return null;
    }
}
