/*
 * Saves a user's vehicle on the server and merges the returned record into the cached current
 * user. The request carries selected USER_VEHICLE fields. The reply replaces the cached vehicle
 * with the same UV_ID, or is appended when the sent vehicle had UV_ID 0. When an existing
 * vehicle's DVN_ID changes, its stored manual and purchase records are cleared and a firmware task
 * is started. After a successful merge the user is saved and synced, and a brand command load task
 * is started.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.FirmwareStore;
import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.capture.VehicleInfo;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.firmware.FirmwareTaskStackTask;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserVehicleTask extends ServiceTask {
    private USER_VEHICLE userVehicle = null;
    private VehicleInfo dictInfo = null;

    public UpdateUserVehicleTask(USER_VEHICLE userVehicle) {
        super("UserServices/UpdUserVehicle");
        this.userVehicle = userVehicle;
    }

    private static JSONObject toJsonObject(USER_VEHICLE userVehicle) throws JSONException {
        JSONObject userVehicleJson = new JSONObject();
        userVehicleJson.put("U_ID", userVehicle.getU_ID());
        userVehicleJson.put("UV_ID", userVehicle.getUV_ID());
        userVehicleJson.put("DVN_ID", userVehicle.getDVN_ID());
        userVehicleJson.put("UV_GAS", userVehicle.getUV_GAS());
        userVehicleJson.put("UV_OIL_VOLUME", userVehicle.getUV_OIL_VOLUME());
        userVehicleJson.put("UV_COMMON_JSON", userVehicle.getUV_COMMON_JSON());
        userVehicleJson.put("DGT_FRONT_TIRES", userVehicle.getDGT_FRONT_TIRES());
        userVehicleJson.put("DGT_REAR_TIRES", userVehicle.getDGT_REAR_TIRES());
        // UV_CITY is sent only for a new vehicle (UV_ID 0) that has a city, so updates to an
        // existing vehicle never carry it.
        if (userVehicle.getUV_ID() == 0L && userVehicle.getUV_CITY() != null) {
            userVehicleJson.put("UV_CITY", userVehicle.getUV_CITY());
        }
        userVehicleJson.put("DGT_GEARBOXES", userVehicle.getDGT_GEARBOXES());

        return userVehicleJson;
    }

    /**
     * Optional vehicle info, used only when the server's reply has no DICT_VEHICLE_NEW.
     */
    public UpdateUserVehicleTask setDictInfo(VehicleInfo dictInfo) {
        this.dictInfo = dictInfo;
        return this;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        final String json = postData(toJsonObject(userVehicle).toString());
        USER_VEHICLE newUserVehicle = JsonListParser.parseObject(json, USER_VEHICLE.class);
        // A reply that cannot be parsed ends the task with null before any cached state is
        // touched.
        if (newUserVehicle == null) return null;

        if (newUserVehicle.getDICT_VEHICLE_NEW() == null && this.dictInfo != null) {
            newUserVehicle.setDICT_VEHICLE_NEW(this.dictInfo.toDictVehicle());
        }

        USER currentUser = UserHelper.getCurrentUser();
        // Without a current user the reply is not stored and no follow-up tasks are started.
        if (currentUser == null) return null;

        {
            List<USER_VEHICLE> userVehicles = currentUser.getUSER_VEHICLEs();
            // The list is created and then read back through the getter, so later changes land in
            // the list the user object holds.
            if (userVehicles == null) {
                currentUser.setUSER_VEHICLEs(new ArrayList<USER_VEHICLE>());
                userVehicles = currentUser.getUSER_VEHICLEs();
            }
            // A nonzero id on the sent vehicle means an update, and the reply replaces the cached
            // entry with the same UV_ID. If no entry matches, nothing is replaced or added.
            if (userVehicle.getUV_ID() != 0) {
                for (int si = 0; si < userVehicles.size(); si++) {
                    if (userVehicles.get(si).getUV_ID() == newUserVehicle.getUV_ID()) {
                        USER_VEHICLE old = userVehicles.get(si);
                        // Copies the cached DEVICE onto the reply before the reply takes the old
                        // entry's place.
                        newUserVehicle.setDEVICE(old.getDEVICE());
                        userVehicles.set(si, newUserVehicle);
                        // A changed DVN_ID, for example from 5 to 7, clears the manual and
                        // purchase records and starts a firmware fetch; when the DVN_ID is
                        // unchanged, none of the three happens.
                        if (old.getDVN_ID() != newUserVehicle.getDVN_ID()) {
                            UserManualStore.saveUserManual(newUserVehicle.getUV_ID(), null); // 新设备删除说明书
                            FirmwareStore.savePurchaseRecords(userVehicle.getUV_ID(), null); // 新设备删除购买记录
                            // 获取最新固件
                            new FirmwareTaskStackTask(newUserVehicle).start();
                        }
                        break;
                    }
                }
            } else {
                // A vehicle sent with UV_ID 0 is appended as the server returned it.
                userVehicles.add(newUserVehicle);
            }
        }

        // The whole user is persisted and synced before the result is published and the brand
        // command load is started.
        UserHelper.saveAndSyncUser(currentUser);

        setParseResult(newUserVehicle);

        new BrandCommandLoadTask(newUserVehicle).start();
        return TaskStatus.SUCCEED;
    }
}
