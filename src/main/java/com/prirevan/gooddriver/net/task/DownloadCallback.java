/*
 * Routes the life-cycle events of a camera dictionary download to its CameraDictDownloadManager.
 * Start shows a notification, and success hands the downloaded File to the owner and then releases
 * the manager. Both error paths cancel the task and show a failure message.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.RequestError;
import com.prirevan.gooddriver.net.callback.TaskResultDispatcher;

import java.io.File;

/**
 * 任务状态回调
 */
class DownloadCallback extends TaskResultDispatcher {
    final CameraDictDownloadManager owner;
    final UpdatePackage callback;

    DownloadCallback(CameraDictDownloadManager mgr, UpdatePackage callback) {
        this.owner = mgr;
        this.callback = callback;
    }

    @Override
    public boolean isCancel() {
        // The download counts as cancelled once the owner has cleared its downloadTask reference.
        return owner.downloadTask == null;
    }

    @Override
    public void onPreExecute() {
        owner.showInitialNotification();
    }

    /**
     * Shared by onError and onFailed: onError passes a fixed message, and onFailed passes the text
     * derived from the RequestError.
     */
    private void reportError(String message) {
        owner.cancelTask();
        owner.showDownloadFailed(callback, message);
    }

    @Override
    public void onSucceed(Object parseResult) {
        owner.onTaskSucceed((File) parseResult);
        CameraDictDownloadManager.release();
    }

    @Override
    public void onError(ApiResult result) {
        reportError("无法生成文件");
    }

    @Override
    public void onFailed(RequestError error) {
        reportError(RequestError.messageOf(error));
    }

    @Override
    public void onPostExecute() {
    }
}
