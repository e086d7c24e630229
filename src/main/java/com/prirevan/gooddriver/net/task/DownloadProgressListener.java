/*
 * Reports app download progress to the user as a toast on each progress event; start and finish
 * events do nothing.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.tool.MessageHelper;

class DownloadProgressListener implements AppUpdateManager.UpdateListener {
    final UpdateDialogClickListener owner;

    DownloadProgressListener(UpdateDialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(AppVersion appVersion) {
    }

    @Override
    public void onDownloadProgress(DownloadTask.DownloadProgress progress) {
        int percent = progress.getPercent();
        // Negative percentages are skipped. The toast tells the user that the install prompt will
        // appear on the next launch.
        if (percent >= 0) {
            MessageHelper.showToast("已下载" + percent + "%，下载完成后，下次启动会提示安装");
        }
    }

    @Override
    public void onDownloadFinish(AppVersion appVersion) {
    }
}
