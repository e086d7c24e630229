/*
 * Fetches the base firmware version config for a vehicle, runs a FileUploadTask for its URL and
 * cache file when that file does not exist yet, and returns the config. A login-expired API error
 * yields SUCCEED with no result set, other API errors are rethrown, and a null or unparseable
 * reply returns null.
 */
package com.prirevan.gooddriver.net.firmware;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.firmware.FirmwareVersionConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.FileUploadTask;
import com.prirevan.gooddriver.net.callback.ApiResultException;

import java.io.File;

public class GetBaseFirmwareVersionTask extends FirmwareServiceTask {

    public GetBaseFirmwareVersionTask(USER_VEHICLE vehicle) {
        super("FirmwareServices/GetBaseFirmwareVersion/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID());
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            String back = getData();
            if (back != null) {
                FirmwareVersionConfig config = JsonModel.parseObject(back, FirmwareVersionConfig.class);
                if (config != null) {
                    File file = config.getCacheFile(MainApp.instance);
                    if (!file.exists()) {
                        // Runs only when the cache file is missing, so an existing file is reused.
                        new FileUploadTask(config.getUrl(), file, -1).doWebTask();
                    }

                    setParseResult(config);
                    return TaskStatus.SUCCEED;
                }
            }
            return null;
        } catch (ApiResultException ae) {
            if (!ae.getResult().isLoginExpired()) {
                throw ae;
            }
        }
        return TaskStatus.SUCCEED;
    }
}
