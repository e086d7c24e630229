/*
 * Takes the zipped log file and uploads it through the inherited uploadFile. Success needs a true
 * reply. A missing file returns null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.api.VehicleDatabase;
import com.prirevan.gooddriver.net.callback.ApiResult;

import java.io.File;

public class UploadFileTask extends LogUploadTask {

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        final File zippedFile = VehicleDatabase.getZippedLogFile();
        if (zippedFile != null) {
            try {
                if (ApiResult.isTrue(uploadFile(zippedFile))) {
                    return TaskStatus.SUCCEED;
                }
            } finally {
                // Runs whether the upload succeeds, returns a non-true reply or throws, so the zip
                // never outlives one attempt.
                zippedFile.delete();
            }
        }
        return null;
    }
}
