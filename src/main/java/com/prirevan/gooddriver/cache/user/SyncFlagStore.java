/*
 * Saves a user status as JSON under USER_SYNC_FLAG for the vehicle id it carries. Reading it back
 * returns null when no text is stored.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.capture.UserStatus;

public class SyncFlagStore extends UserVehicleDataAccess {
    public static int saveSyncFlag(UserStatus userStatus) {
        return saveData(userStatus.getUV_ID(), "USER_SYNC_FLAG", userStatus.toJson());
    }

    public static UserStatus getSyncFlag(int uvId) {
        String json = getData(uvId, "USER_SYNC_FLAG");
        return json == null ? null : (UserStatus) new UserStatus().parseJson(json);
    }
}
