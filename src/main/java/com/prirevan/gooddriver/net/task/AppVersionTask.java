/*
 * Reports the installed app version together with the device's id, system version, model and type
 * to the AddUserAppVersion service. The parameters are collected once when the task is built and
 * posted as JSON when it runs. Success is counted only when the server reply passes
 * ApiResult.isTrue.
 */
package com.prirevan.gooddriver.net.task;

import android.content.Context;

import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionTask extends ServiceTask {
    private AppVersionParams params;

    /**
     * Private, so callers go through the context constructor, which captures the device details at
     * build time, not at run time.
     */
    private AppVersionTask(AppVersionParams params) {
        super("AppServices/AddUserAppVersion");

        this.params = params;
    }

    AppVersionTask(Context context, int userId) {
        this(AppVersionParams.create(context, userId));
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // Any reply that is not a true result returns null rather than SUCCEED, leaving that
        // outcome to ServiceTask.
        String data = postData(params.toJson());
        if (ApiResult.isTrue(data)) {
            return TaskStatus.SUCCEED;
        }
        return null;
    }

    // UAV_VERSION_TYPE : 1 正式发布 ，2 测试版本
    public static class AppVersionParams extends FlagEntity {
        private int userId;
        private int deviceType;
        private int versionType;
        private int versionCode;
        private String versionName;
        private String deviceId;
        private String systemVersion;
        private String systemModel;

        /**
         * Device info is filled before the user id; the two do not depend on each other.
         */
        public static AppVersionParams create(Context context, int userId) {
            AppVersionParams params = new AppVersionParams();
            params.fillDeviceInfo(context);
            params.setUserId(userId);
            return params;
        }

        private void setUserId(int userId) {
            this.userId = userId;
        }

        private void fillDeviceInfo(Context context) {
            // Device type 3 when the hebu flag is set or the rearview module is enabled, otherwise
            // 1.
            if (DeviceType.hebu || (RearviewController.isEnabled(context))) {
                deviceType = 3;
            } else {
                deviceType = 1;
            }

            versionType = ServerConfig.debugMode ? 2 : 1;
            // Version code and name come from the installed package, so they describe the running
            // build.
            versionCode = AppUtils.getVersionCode(context);
            versionName = AppUtils.getVersionName(context);

            deviceId = DeviceUtils.getDeviceId(context);
            systemVersion = DeviceUtils.getSystemVersion();
            systemModel = DeviceUtils.getSystemModel();
        }

        @Override
        protected void toJson(JSONObject json) {
            // A JSONException is only printed; keys put before the failing one stay in the object.
            try {
                json.put("U_ID", userId);
                json.put("UAV_DEVICE_TYPE", deviceType);
                json.put("UAV_VERSION_TYPE", versionType);
                json.put("UAV_VERSION_CODE", versionCode);
                json.put("UAV_VERSION_NAME", versionName);

                json.put("UAV_DEVICE_ID", deviceId);
                json.put("UAV_SYSTEM_VERSION", systemVersion);
                json.put("UAV_SYSTEM_MODEL", systemModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
