/*
 * Uploads a vehicle's last stop and keeps the cached vehicle in step with it. On a true reply, the
 * cached vehicle gets the station and stay time, the current user is saved and a UserSyncTask2 is
 * started with a stay status. Failures are logged with the request body and then either return
 * null or rethrow. doLocalTask applies the same cache update without a server reply, and
 * onTaskResult adds a log line when the status is NETWORK.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.capture.VehicleStay;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.CrashHandler;

/**
 * 上传停车位置
 * */
public class UpdateLastCarStopInfoTask extends ServiceTask {

    private VehicleStay lastStopInfo = null;

    public UpdateLastCarStopInfoTask(VehicleStay lastStopInfo) {
        super("UserServices/updateLastCarStopInfo");
        this.lastStopInfo = lastStopInfo;
    }

    private static void logMessage(String message) {
        LogHelper.write(message);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        String params = lastStopInfo.toJson();

        try {

            String result = postData(params);

            // A reply that is not true returns null after logging. That path throws nothing, so
            // the catch below does not see it.
            if (ApiResult.isTrue(result)) {
                USER user = UserHelper.getCurrentUser();

                USER_VEHICLE cacheVehicle = VehicleController.getVehicleById(lastStopInfo.getUV_ID());
                if (cacheVehicle != null) {
                    // 更新停车信息
                    cacheVehicle.setUV_LAST_STATION(lastStopInfo.getLastStation());
                    cacheVehicle.setUV_LAST_STAYTIME(lastStopInfo.getLastStayTime());
                }

                UserHelper.saveAndSyncUser(user);

                UserStatus userStatus = new UserStatus();
                // Built even when the vehicle is not cached, in which case setVehicle receives
                // null.
                userStatus.setVehicle(cacheVehicle);
                userStatus.markStay();

                new UserSyncTask2(userStatus).start();

                logMessage("上传停车位置成功");
            } else {
                logMessage("上传停车位置失败:" + (params + "," + "return " + result));
                return null;
            }
        } catch (Exception ex) {
            // Logs the body and stack trace, then rethrows so the caller still sees the original
            // exception.
            logMessage("上传停车位置失败:" + (params + "," + CrashHandler.getStackTrace(ex)));
            throw ex;
        }
        return TaskStatus.SUCCEED;
    }


    @Override
    protected TaskStatus doLocalTask() {
        // Same cache update and user save as the success path, but no sync task is started and
        // nothing is logged.
        USER_VEHICLE cacheUserVehicle = VehicleController.getVehicleById(lastStopInfo.getUV_ID());
        if (cacheUserVehicle != null) {
            cacheUserVehicle.setUV_LAST_STATION(lastStopInfo.getLastStation());
            cacheUserVehicle.setUV_LAST_STAYTIME(lastStopInfo.getLastStayTime());
        }

        USER user = UserHelper.getCurrentUser();
        UserHelper.saveAndSyncUser(user);

        return super.doLocalTask();
    }

    @Override
    protected void onTaskResult(TaskStatus taskStatus, Object result) {
        super.onTaskResult(taskStatus, result);

        if (taskStatus == TaskStatus.NETWORK) {
            logMessage("上传停车位置失败:网络不可用");
        }
    }
}
