/*
 * Calibrates a vehicle's mileage. Once the server accepts the new mileage, the session vehicle
 * gets a new correction time and current mileage. The user is then saved and synced, a maintenance
 * update and a mileage-marked user sync task are started, and a mileage history entry is stored.
 * doLocalTask applies the same local changes for type-two users without calling the server and
 * without starting the follow-up tasks. VehicleCorrectionParam builds the request body.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.MileageHistoryStore;
import com.prirevan.gooddriver.model.bean.USER_MILEAGE_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.CrashHandler;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校准
 */
public class VehicleCorrectionTask extends ServiceTask {
    private VehicleCorrectionParam mParam;

    public VehicleCorrectionTask(VehicleCorrectionParam param) {
        super("UserServices/UpdUserVehicleParamesByKey");
        mParam = param;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            if (ApiResult.isTrue(postData(mParam.toJson()))) {
                // The session vehicle is looked up by id; if it is absent, only the history entry
                // below is written.
                USER_VEHICLE vehicle = VehicleController.getVehicleById(mParam.getUV_ID());
                if (vehicle != null) {
                    vehicle.setUV_CORRECTIONTIME(new Date());
                    vehicle.setUV_CURRENT_MILEAGE(mParam.getMileage());
                    // The whole current user is saved and synced after the vehicle change.
                    UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());//保存用户

                    // Both follow-up tasks are started only when the session vehicle was found.
                    MaintainUpdateTask.MaintainRequest request = new MaintainUpdateTask.MaintainRequest();
                    request.setVehicle(vehicle);
                    request.setMaintainItem(false);
                    new MaintainUpdateTask(request).start();//保养数据更新

                    UserStatus us = new UserStatus();
                    us.setVehicle(vehicle);
                    us.markMileage();
                    new UserSyncTask2(us).start();//用户整体数据上传
                }

                // The history entry records the mileage with the current time. It is stored under
                // the vehicle id even when no session vehicle was found.
                USER_MILEAGE_HISTORY history = new USER_MILEAGE_HISTORY();
                history.setUMH_MILEAGE(mParam.getMileage());
                history.setUMH_TIME(new Date());
                MileageHistoryStore.saveMileageHistory(mParam.getUV_ID(), JsonHelper.toJson(history));

                return TaskStatus.SUCCEED;
            }
        } catch (Exception e) {
            LogHelper.write("校准里程失败" + CrashHandler.getStackTrace(e));
            throw e;
        }
        return null;
    }

    @Override
    protected TaskStatus doLocalTask() {
        // Type-two users are updated locally and never reach the server from here; all other users
        // fall back to ServiceTask's local handling.
        if (UserHelper.isTypeTwoUser()) {
            USER_VEHICLE vehicle = VehicleController.getVehicleById(mParam.getUV_ID());
            if (vehicle != null) {
                vehicle.setUV_CORRECTIONTIME(new Date());
                vehicle.setUV_CURRENT_MILEAGE(mParam.getMileage());
                UserHelper.saveAndSyncUser(UserHelper.getCurrentUser());//保存用户
            }

            USER_MILEAGE_HISTORY history = new USER_MILEAGE_HISTORY();
            history.setUMH_MILEAGE(mParam.getMileage());
            history.setUMH_TIME(new Date());
            MileageHistoryStore.saveMileageHistory(mParam.getUV_ID(), JsonHelper.toJson(history));

            return TaskStatus.SUCCEED;
        }
        return super.doLocalTask();
    }

    /**
     * Request body for calibration. The setters return this for chaining, and the ids and mileage
     * stay 0 unless set.
     */
    public static class VehicleCorrectionParam extends FlagEntity {

        private int userId = 0;
        private int vehicleId = 0;
        private int mileage = 0;
        private boolean atkm = false;
        private boolean isStat = false;

        public VehicleCorrectionParam setMileage(int mileage) {
            this.mileage = mileage;
            return this;
        }

        public VehicleCorrectionParam setVehicleId(int vehicleId) {
            this.vehicleId = vehicleId;
            return this;
        }

        public VehicleCorrectionParam setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public VehicleCorrectionParam setAtkm(boolean atkm) {
            this.atkm = atkm;
            return this;
        }

        public VehicleCorrectionParam setStat(boolean stat) {
            isStat = stat;
            return this;
        }

        public int getMileage() {
            return mileage;
        }

        public int getUV_ID() {
            return vehicleId;
        }

        /**
         * Copies only the user and vehicle ids; the mileage and flags must be set separately.
         */
        public VehicleCorrectionParam setData(USER_VEHICLE vehicle) {
            setUserId(vehicle.getU_ID());
            setVehicleId(vehicle.getUV_ID());
            return this;
        }

        @Override
        protected void toJson(JSONObject json) {
            try {
                json.put("U_ID", userId);
                json.put("UV_ID", vehicleId);
                json.put("UV_CORRECTION_KILO", mileage);
                // The optional flags are written only when set, so a false flag leaves its key out
                // instead of sending false.
                if (atkm) json.put("ATKM", 1);
                if (isStat) json.put("IS_STAT", true);
            } catch (JSONException e) {
            }
        }
    }
}
