package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UploadLogTask;

/**
 * Uploads the app's log files; the answer is null when there was nothing to upload.
 */
public class UploadLogRequest extends UploadLogTask {

    /** After a first upload pass true, so only the newest part of the log is sent. */
    public UploadLogRequest setLimitSize(boolean limitSize) {
        setFileMode(limitSize);
        return this;
    }
}
