/*
 * A camera dictionary update task that forwards each download progress update to its
 * CameraDictDownloadManager.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;

/**
 * 监听下载进度的任务
 */
class ProgressRelay extends CameraDictUpdateTask {
    final CameraDictDownloadManager owner;

    ProgressRelay(CameraDictDownloadManager mgr, UpdatePackage callback) {
        super(callback);
        owner = mgr;
    }

    @Override
    protected void onProgressUpdate(DownloadTask.DownloadProgress progress) {
        owner.onTaskProgress(progress);
    }
}
