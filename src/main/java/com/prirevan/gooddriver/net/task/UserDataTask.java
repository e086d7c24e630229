/*
 * Shared flow for tasks whose reply is a full USER, such as login and register. A subclass builds
 * and sends the request; the reply is then parsed, a vehicle is picked and its settings are
 * loaded, the local setting is merged in, and the user is saved. The vehicleId, autoSelect and
 * localOnly flags decide which vehicle is picked, whether local state is consulted, and whether
 * the user is synced or only saved.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_SETTING;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;

public abstract class UserDataTask extends ServiceTask {
    private boolean autoSelect = true;
    /**
     * Explicit vehicle to select; zero means falling back to the shown vehicle or the default one.
     */
    private int vehicleId = 0;
    /**
     * When true, the shown vehicle and stored settings are ignored and the user is saved without
     * syncing.
     */
    private boolean localOnly = false;

    UserDataTask(String path) {
        super(path);
        setAutoSelect(true);
    }

    /**
     * Decides which setting survives. A missing side loses, and a locally changed setting wins
     * outright. Otherwise the later US_LAST_TIME wins and ties go to the server: local 10:00
     * against web 10:00 returns web, while local 10:05 against web 10:00 returns local. If either
     * time is missing, web wins.
     */
    private static USER_SETTING chooseNewerSetting(USER_SETTING web, USER_SETTING local) {
        if (web == null) return local;
        if (local == null) return web;

        if (local.getIS_CHANGE()) return local;

        if (local.getUS_LAST_TIME() != null && web.getUS_LAST_TIME() != null) {  // 二次判断时间
            return local.getUS_LAST_TIME().getTime() <= web.getUS_LAST_TIME().getTime() ? web : local;
        } else {
            return web;
        }
    }

    private static void mergeLocalSetting(USER user) {
        final USER currentUser = UserHelper.getCurrentUser();
        if (currentUser == null) return;
        // The merged setting is written into the newly parsed user, not into the cached one.
        user.setUSER_SETTING(chooseNewerSetting(user.getUSER_SETTING(), currentUser.getUSER_SETTING()));
    }

    public final UserDataTask setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
        return this;
    }

    public final UserDataTask setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
        return this;
    }

    private boolean isLocalOnly() {
        return localOnly;
    }

    final UserDataTask setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
        return this;
    }

    private boolean isAutoSelect() {
        return autoSelect;
    }

    protected abstract String buildRequestBody() throws Exception;

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // A null body from the subclass ends the task with a null status.
        final String json = buildRequestBody();
        if (json == null) return null;

        final USER user = JsonListParser.parseObject(json, USER.class);
        // A reply without a positive U_ID is rejected before anything is stored.
        if (user == null || user.getU_ID() <= 0) return null;

        if (isAutoSelect() && user.getUSER_VEHICLEs() != null && !user.getUSER_VEHICLEs().isEmpty()) {
            USER_VEHICLE selVehicle = null;

            int localSelId = vehicleId;
            // Without an explicit id, the currently shown vehicle is used, unless local-only mode
            // forbids reading it.
            if (localSelId <= 0) {
                // 本地选中的车辆
                USER_VEHICLE showVehicle = isLocalOnly() ? null : VehicleController.getShowVehicle();
                localSelId = showVehicle != null ? showVehicle.getUV_ID() : 0;
            }

            if (localSelId > 0) {
                for (USER_VEHICLE userVehicle : user.getUSER_VEHICLEs()) {
                    if (userVehicle.getUV_ID() != localSelId) continue;
                    selVehicle = userVehicle;
                    break;
                }
            }

            // If no vehicle matched, the first vehicle flagged as default is used; if none is
            // flagged, the first in the list is used.
            if (selVehicle == null) {
                selVehicle = user.getUSER_VEHICLEs().get(0);
                for (USER_VEHICLE userVehicle : user.getUSER_VEHICLEs()) {
                    if (!userVehicle.isDefault()) continue;
                    selVehicle = userVehicle;
                    break;
                }
            }

            // Settings are fetched with the token from this reply, before the user is saved below.
            new GetUserVehicleSettingTask(selVehicle, user.getU_ACCESS_TOKEN()).doTaskSync();
        }

        if (!isLocalOnly()) {
            mergeLocalSetting(user);
        }

        // A cancelled task still publishes the parsed user as its result, but stores nothing and
        // selects no vehicle.
        if (!isCancel()) {
            if (isLocalOnly()) {
                UserHelper.saveUser(user);
            } else {
                // Outside local-only mode the user is saved and synced only when a current user
                // already exists; otherwise it is not saved at all.
                if (UserHelper.getCurrentUser() != null) UserHelper.saveAndSyncUser(user);
            }

            // The explicit vehicle is made current only after saving; autoSelect on its own never
            // changes the current vehicle.
            if (vehicleId > 0 && user.getUSER_VEHICLEs() != null && !user.getUSER_VEHICLEs().isEmpty()) {
                for (USER_VEHICLE userVehicle : user.getUSER_VEHICLEs()) {
                    if (userVehicle.getUV_ID() != vehicleId) continue;
                    VehicleController.setCurrentVehicle(userVehicle);
                    break;
                }
            }
        }

        setParseResult(user);

        return TaskStatus.SUCCEED;
    }
}
