/*
 * Subclasses the app-version update task so that each download progress report reaches its
 * AppUpdateManager. The manager keeps the latest value and relays it to a listener if one is set.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.AppVersion;

class ProgressForwarder extends AppVersionUpdateTask
{
    final AppUpdateManager manager;

    ProgressForwarder(AppUpdateManager manager, AppVersion version)
    {
        super(version);
        this.manager = manager;
    }

    @Override
    protected void onProgressUpdate(DownloadTask.DownloadProgress progress)
    {
        // 先处理进度
        this.manager.onDownloadProgressUpdate(progress);
        // 然后保存到last中
        this.manager.lastProgress = progress;
        // 最后将进度传递给监听器
        if (this.manager.listener != null)
        {
            this.manager.listener.onDownloadProgress(progress);
        }
    }
}
