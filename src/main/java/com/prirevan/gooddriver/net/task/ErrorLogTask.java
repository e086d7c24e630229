/*
 * Builds an app error report for a vehicle's device and posts it to the error-log endpoint.
 * ErrorLogParams gathers the vehicle, firmware, app and system details plus the error code and
 * message. Its create method returns null when the user id, vehicle id or device code is missing,
 * and the task then returns null without posting. Both public constructors lead to the private
 * one, and the ObdError form first turns the error into a code and a message.
 */
package com.prirevan.gooddriver.net.task;

import android.content.Context;

import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.cache.user.FirmwareStore;
import com.prirevan.gooddriver.f.firmware.FirmwareUpgradeHistory;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.DeviceType;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.util.SystemInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLogTask extends ServiceTask
{
    /**
     * Request payload whose fields are written into JSON by the overridden toJson(JSONObject)
     * hook.
     */
    private static class ErrorLogParams extends FlagEntity
    {
        private int userId;
        private int vehicleId;
        private String deviceCode;
        private String appVersionCode;
        private int fvcId;
        private int deviceType;
        private int versionType;
        private int versionCode;
        private String versionName;
        private String systemVersion;
        private String systemModel;
        private String errorCode;
        private String errorMessage;

        /**
         * Vehicle info is filled and validated before app and system info, so an incomplete
         * vehicle returns null without the further lookups.
         */
        public static ErrorLogParams create(Context context, USER_VEHICLE uv, String errorCode, String errorMessage)
        {
            ErrorLogParams result = new ErrorLogParams();

            result.fillVehicleInfo(uv);

            if (!result.isValid())
                return null;

            result.fillAppAndSystemInfo(context);
            result.setErrorInfo(errorCode, errorMessage);

            return result;
        }

        private void fillAppAndSystemInfo(Context context)
        {
            // Device type is 3 when DeviceType.hebu is set, 1 when the rearview feature is
            // disabled for this context, and -3 otherwise.
            if (DeviceType.hebu)
            {
                deviceType = 3;
            } else if (!RearviewController.isEnabled(context))
            {
                deviceType = 1;
            } else
            {
                deviceType = -3;
            }
            // Version type is 2 in debug mode and 1 otherwise.
            versionType = ServerConfig.debugMode ? 2 : 1;
            versionCode = AppUtils.getVersionCode(context);
            versionName = AppUtils.getVersionName(context);
            systemVersion = SystemInfo.getSystemVersion();
            systemModel = SystemInfo.getSystemModel();
        }

        private void fillVehicleInfo(USER_VEHICLE uv)
        {
            // Returning early leaves userId and vehicleId at 0 and deviceCode null, so isValid
            // then fails.
            if (uv == null || uv.getDEVICE() == null)
                return;

            userId = uv.getU_ID();
            vehicleId = uv.getUV_ID();
            deviceCode = uv.getDEVICE().getD_MARK_CODE();
            appVersionCode = uv.getDEVICE().getD_ATI_VERSION();

            // fvcId stays 0 unless the stored config, its history and the history's config are all
            // present; at 0, toJson leaves FVC_ID out.
            FirmwareVersionConfig firmwareVersionConfig = FirmwareStore.getFirmwareConfig(uv.getUV_ID());
            if(firmwareVersionConfig != null)
            {
                FirmwareUpgradeHistory firmwareUpgradeHistory = firmwareVersionConfig.getHistory();
                if(firmwareUpgradeHistory != null)
                {
                    FirmwareVersionConfig firmwareVersionConfig1 = firmwareUpgradeHistory.getConfig();
                    if(firmwareVersionConfig1 != null)
                        fvcId = firmwareVersionConfig1.getId();
                }
            }
        }

        private void setErrorInfo(String errorCode, String errorMessage)
        {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        private boolean isValid()
        {
            // All three must be set; a device with a null mark code still fails even when both ids
            // are positive.
            return (userId > 0 && vehicleId > 0 && deviceCode != null);
        }

        @Override
        protected void toJson(JSONObject jsonObject)
        {
            try
            {
                jsonObject.put("U_ID", userId);
                jsonObject.put("UV_ID", vehicleId);
                jsonObject.put("D_MARK_CODE", deviceCode);
                jsonObject.put("D_ATI_VERSION", appVersionCode);
                if(fvcId>0)
                {
                    jsonObject.put("FVC_ID", fvcId);
                }
                jsonObject.put("AEL_DEVICE_TYPE", deviceType);
                jsonObject.put("AEL_VERSION_TYPE", versionType);
                jsonObject.put("AEL_VERSION_CODE", versionCode);
                jsonObject.put("AEL_VERSION_NAME", versionName);
                jsonObject.put("AEL_SYSTEM_VERSION", systemVersion);
                jsonObject.put("AEL_SYSTEM_MODEL", systemModel);
                jsonObject.put("AEL_ERROR_CODE", errorCode);
                jsonObject.put("AEL_ERROR_MESSAGE", errorMessage);
            } catch (JSONException e)
            {
                // A JSON error is only printed, and keys put before it stay in the object.
                e.printStackTrace();
            }
        }
    }

    private ErrorLogParams body;

    public ErrorLogTask(Context context, USER_VEHICLE uv, int errorCode, String errorMessage)
    {
        // The int code is sent as its decimal string, so 1203 becomes "1203".
        this(ErrorLogParams.create(context, uv, String.valueOf(errorCode), errorMessage));
    }

    public ErrorLogTask(Context context, USER_VEHICLE uv, ObdError obdError)
    {
        this(context, uv, ObdError.codeOf(obdError), ObdError.formatMessage(obdError));
    }

    private ErrorLogTask(ErrorLogParams forUploadCfg)
    {
        super("AppServices/AddAppErrorLog");

        this.body = forUploadCfg;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        // Checked again because create can return null and the private constructor accepts it.
        if (body != null && body.isValid())
        {
            if (ApiResult.isTrue(postData(body.toJson())))
                return TaskStatus.SUCCEED;
        }
        return null;
    }
}
