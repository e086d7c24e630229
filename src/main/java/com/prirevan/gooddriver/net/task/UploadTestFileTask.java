/*
 * Uploads the zipped test file of a performance record. On a true reply it deletes the record's
 * OBD data from the local table, and the zip file is deleted afterwards whatever the outcome.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.data.calc.VehiclePerformObdTableOperation;
import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;
import com.prirevan.gooddriver.net.callback.ApiResult;

import java.io.File;

/**
 * 二代性能项目
 *
 */
public class UploadTestFileTask extends BaseRestTask {
    private USER_VEHICLE_PERFORM perform;

    public UploadTestFileTask(USER_VEHICLE_PERFORM perform) {
        super("UploadServices/UploadTestFile");
        this.perform = perform;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // With no zip file there is nothing to upload, so the task returns null at once.
        File file = VehiclePerformRecordTableOperation.getZipFile(perform);
        if (file == null) return null;
        try {
            String data = uploadFile(file);
            if (ApiResult.isTrue(data)) {
                VehiclePerformObdTableOperation.deleteData(perform.getLUVP_ID());
                return TaskStatus.SUCCEED;
            }
            return null;
        } finally {
            file.delete();
        }
    }
}
